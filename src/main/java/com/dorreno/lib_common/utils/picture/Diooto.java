/*
 * Shows an array of image or video URLs full screen in a black Dialog holding a ViewPager, with an
 * "n/total" indicator at the top and, when a DynamicInfo is set, its text at the bottom. Callers
 * chain the setters, which only store values, and then call start, which builds the views and
 * shows the dialog; nothing is read before start. Each page is a DragDiootoView that the pager
 * creates on demand. Loading the image, supplying the video view and reacting to the loading
 * overlay are left to the listener interfaces, and tapping any page closes the dialog and then
 * reports that page to the finish listener.
 */
package com.dorreno.lib_common.utils.picture;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dorreno.lib_common.model.dynamic.DynamicInfo;
import com.dorreno.lib_common.utils.picture.config.DiootoConfig;

import me.panpf.sketch.SketchImageView;

/**
 * 全屏查看动态的图片与视频：左右滑动翻页，点击关闭
 */
public class Diooto {

    /**
     * Supplies the video view placed under each page's cover; it is used only when the type is
     * VIDEO.
     */
    public interface OnProvideViewListener {
        View provideView();
    }

    /**
     * Called for every created page with its cover image view and pager position, so the caller
     * can load the picture into it.
     */
    public interface OnLoadPhotoBeforeShowBigImageListener {
        void loadView(SketchImageView sketchImageView, int position);
    }

    /**
     * For VIDEO pages, receives the page, its cover and its loading overlay; the overlay is then
     * left visible for the listener to handle.
     */
    public interface OnShowToMaxFinishListener {
        void onShowToMax(DragDiootoView dragDiootoView, SketchImageView sketchImageView, View progressView);
    }

    public interface OnFinishListener {
        void finish(DragDiootoView dragDiootoView);
    }

    private final Activity mActivity;
    /**
     * Starts empty, so getCount returns 0 and the pager shows no page if urls is never called.
     */
    private String[] mUrls = new String[0];
    /**
     * Compared with DiootoConfig.VIDEO in instantiateItem; any other value, including this PHOTO
     * default, gives photo pages.
     */
    private int mType = DiootoConfig.PHOTO;
    private int mPosition;
    private int mIndicatorVisibility = View.VISIBLE;
    private boolean mImmersive;
    private DynamicInfo mDynamicInfo;
    private OnProvideViewListener mProvideViewListener;
    private OnLoadPhotoBeforeShowBigImageListener mLoadPhotoListener;
    private OnShowToMaxFinishListener mShowToMaxListener;
    private OnFinishListener mFinishListener;

    public Diooto(Activity activity) {
        mActivity = activity;
    }

    public Diooto indicatorVisibility(int visibility) {
        mIndicatorVisibility = visibility;
        return this;
    }

    public Diooto urls(String[] urls) {
        mUrls = urls;
        return this;
    }

    public Diooto type(int type) {
        mType = type;
        return this;
    }

    public Diooto immersive(boolean immersive) {
        mImmersive = immersive;
        return this;
    }

    /** 从第 position 张开始；headerSize 为列表头部的条目数 */
    public Diooto position(int position, int headerSize) {
        // Subtracting the header rows maps a list adapter position to an index into the URL array,
        // and the result is clamped at 0: position(5, 1) gives 4, and position(0, 1) gives 0
        // rather than -1. The upper bound is applied later in start.
        mPosition = Math.max(0, position - headerSize);
        return this;
    }

    public Diooto setDynamicInfo(DynamicInfo dynamicInfo) {
        mDynamicInfo = dynamicInfo;
        return this;
    }

    /** 缩略图所在的列表；本查看器打开时不做从缩略图放大的动画 */
    public Diooto views(RecyclerView recyclerView, int viewId) {
        return this;
    }

    public Diooto onProvideVideoView(OnProvideViewListener listener) {
        mProvideViewListener = listener;
        return this;
    }

    public Diooto loadPhotoBeforeShowBigImage(OnLoadPhotoBeforeShowBigImageListener listener) {
        mLoadPhotoListener = listener;
        return this;
    }

    public Diooto onVideoLoadEnd(OnShowToMaxFinishListener listener) {
        mShowToMaxListener = listener;
        return this;
    }

    public Diooto onFinish(OnFinishListener listener) {
        mFinishListener = listener;
        return this;
    }

    public void start() {
        Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // getWindow can return null, so the flag is added only when a window exists and immersive
        // was requested.
        if (mImmersive && dialog.getWindow() != null) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        FrameLayout root = new FrameLayout(mActivity);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(mActivity);
        root.addView(pager);
        TextView indicator = new TextView(mActivity);
        indicator.setTextColor(Color.WHITE);
        indicator.setVisibility(mIndicatorVisibility);
        root.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        // The caption is added after the pager, so in the FrameLayout it draws on top of the pages
        // along the bottom edge.
        if (mDynamicInfo != null) {
            TextView caption = new TextView(mActivity);
            caption.setTextColor(Color.WHITE);
            caption.setText(mDynamicInfo.getContent());
            root.addView(caption, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mUrls.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as the key object, so an identity
                // comparison is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Pages are built on demand, and ViewPager by default keeps one page on each side
                // of the current one, so the listeners run again whenever a page is recreated
                // after scrolling away.
                DragDiootoView page = new DragDiootoView(mActivity);
                if (mType == DiootoConfig.VIDEO && mProvideViewListener != null) {
                    // setContentView inserts the video view beneath the cover and the loading
                    // overlay, so the cover still shows over it until something hides it.
                    page.setContentView(mProvideViewListener.provideView());
                }
                if (mLoadPhotoListener != null) {
                    mLoadPhotoListener.loadView(page.getCoverView(), position);
                }
                if (mType == DiootoConfig.VIDEO && mShowToMaxListener != null) {
                    mShowToMaxListener.onShowToMax(page, page.getCoverView(), page.getLoadingView());
                } else {
                    // Photo pages, and video pages without a listener, hide the loading overlay at
                    // once because nothing else would.
                    page.getLoadingView().setVisibility(View.GONE);
                }
                page.setOnClickListener(v -> {
                    // The dialog is dismissed first, so the finish listener runs after the viewer
                    // has closed.
                    dialog.dismiss();
                    if (mFinishListener != null) {
                        mFinishListener.finish(page);
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removes the page that instantiateItem added, so only pages near the current one
                // stay attached.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions are 0-based, so with three URLs the first page reads "1/3".
                indicator.setText((position + 1) + "/" + mUrls.length);
            }
        });
        // Clamps the start page to the last URL: with 3 URLs and position 4 the pager opens on
        // index 2, and with no URLs it uses 0. The false argument skips the scroll animation.
        pager.setCurrentItem(Math.min(mPosition, Math.max(0, mUrls.length - 1)), false);
        // setCurrentItem does not fire onPageSelected when the item stays at 0, so the indicator
        // is filled here from the item actually selected.
        indicator.setText((pager.getCurrentItem() + 1) + "/" + mUrls.length);
        dialog.setContentView(root);
        dialog.show();
    }
}
