/*
 * Overlay layout holding four mutually exclusive state panels: network error, not-found error,
 * service error and loading. initView inflates them by resource name through ResUtil and registers
 * them in mViews. Each show method calls showView, which makes this view visible and leaves only
 * the chosen panel visible. A separate progress image plays an animated GIF via Glide and is
 * hidden once progress reaches 100.
 */
package com.dorreno.lib_web.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.dorreno.lib_base.utils.ResUtil;
import com.dorreno.lib_web.R;

import java.util.ArrayList;

public class WebLoadingView extends RelativeLayout implements View.OnClickListener {

    private ImageView mLoadProgress;

    private View mNetError;
    private View mNotFoundError;
    private View mServiceError;
    private View mWebLoading;
    private Button mTvJumpHome;
    private Button mTvJumpHome2;


    /**
     * Every panel that showView should toggle must be added here, or it stays visible when another
     * state is shown.
     */
    private ArrayList<View> mViews = new ArrayList<>();

    public WebLoadingView(Context context) {
        this(context, null);
    }

    public WebLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout to this RelativeLayout, so the later
        // lookups search the inflated children.
        View view = LayoutInflater.from(context).inflate(ResUtil.getLayoutId("web_web_loading_view"), this);
        mNetError = view.findViewById(ResUtil.getId("ll_net_error"));
        // Registering a click listener makes each panel clickable, so taps on a panel are consumed
        // here instead of reaching views beneath the overlay.
        mNetError.setOnClickListener(this);
        mNotFoundError = view.findViewById(ResUtil.getId("ll_not_found_error"));
        mNotFoundError.setOnClickListener(this);
        mServiceError = view.findViewById(ResUtil.getId("ll_service_error"));
        mServiceError.setOnClickListener(this);
        mWebLoading = view.findViewById(ResUtil.getId("ll_web_loading"));
        mWebLoading.setOnClickListener(this);

        mLoadProgress = findViewById(ResUtil.getId("web_progress"));

        // Each button is searched only within its own panel, so its id must sit inside that panel
        // in the layout.
        mTvJumpHome = mNotFoundError.findViewById(ResUtil.getId("btn_back_home"));
        mTvJumpHome2 = mServiceError.findViewById(ResUtil.getId("btn_service_back_home"));
        Glide.with(context).asGif().load(R.mipmap.loading).into(mLoadProgress);

        mViews.add(mNetError);
        mViews.add(mNotFoundError);
        mViews.add(mServiceError);
        mViews.add(mWebLoading);
    }

    @Override
    public void onClick(View v) {

    }


    public void setLoadProgress(int progress) {

        // Any value other than exactly 100 shows the indicator: 99 keeps it visible, 100 hides it.
        mLoadProgress.setVisibility(progress== 100?GONE:VISIBLE);
    }

    //显示加载
    public void showWebLoading() {
        showView(mWebLoading);
    }

    public void stopWebLoading() {

    }

    public void showNetError() {
        showView(mNetError);
    }

    public void showNotFoundError() {
        showView(mNotFoundError);
    }

    public void showServiceError() {
        showView(mServiceError);
    }

    /**
     * Affects only the not-found panel's button; hideHomeBtnToService affects only the
     * service-error panel's button.
     */
    public void hideHomeBtn() {
        mTvJumpHome.setVisibility(GONE);
    }

    public void hideHomeBtnToService() {
        mTvJumpHome2.setVisibility(GONE);
    }

    /**
     * Compares by reference, so passing a view that is not in mViews hides all four panels while
     * still making this view visible.
     */
    void showView(View v) {
        setVisibility(VISIBLE);
        for (View view : mViews) {
            if (view == v) {
                view.setVisibility(VISIBLE);
            } else {
                view.setVisibility(GONE);
            }
        }
    }

}
