/*
 * Shows two swipeable pages, a FollowFragment and a FansFragment, under a tab strip built with
 * MagicIndicator. initView finds the ViewPager and the indicator, then loadUI fills two parallel
 * lists, tab titles and fragments, where title i belongs to fragment i. The CommonNavigator
 * adapter reads the title list for its tab count and labels. ViewPagerHelper.bind keeps the
 * indicator in step with pager swipes, and a tab click moves the pager. findView must run before
 * loadUI because loadUI dereferences both views.
 */
package com.dorreno.lib_call.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.viewpager.widget.ViewPager;

import com.dorreno.lib_base.base.BaseRxActivity;
import com.dorreno.lib_base.base.BaseRxFragment;
import com.dorreno.lib_base.utils.StatusBarUtil;
import com.dorreno.lib_base.utils.UITools;
import com.dorreno.lib_base.widget.tab_view.ColorFlipPagerTitleView;
import com.dorreno.lib_call.R;
import com.dorreno.lib_call.adapter.ViewPagerAdapter;
import com.dorreno.lib_call.fragment.FansFragment;
import com.dorreno.lib_call.fragment.FollowFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class FollowActivity extends BaseRxActivity {

    private ViewPagerAdapter mViewPagerAdapter;
    private CommonNavigator mCommonNavigator;
    private MagicIndicator mMagicIndicator;
    private ViewPager friendViewPager;

    /**
     * Parallel to fragments: loadUI appends to both in the same order, so index 0 pairs the first
     * title with FollowFragment and index 1 pairs the second with FansFragment. loadUI never
     * clears these lists, so running it twice would double every tab.
     */
    private List<String> tabTitleList = new ArrayList<>();
    private List<BaseRxFragment> fragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        // Status bar styling is applied as a side effect of supplying the layout id.
        StatusBarUtil.setTransparentForImageView(this, null);
        UITools.setAndroidNativeLightStatusBar(this, true);
        return R.layout.activity_follow;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        findView();
        loadUI();
    }

    private void findView() {
        friendViewPager = findViewById(R.id.friend_view_pager);
        mMagicIndicator = findViewById(R.id.friend_magic_indicator);
    }

    private void loadUI() {
        tabTitleList.add("关注");
        tabTitleList.add("粉丝");
        fragments.add(new FollowFragment());
        fragments.add(new FansFragment());

        mMagicIndicator.setBackgroundColor(getResources().getColor(R.color.color_transparent));
        mCommonNavigator = new CommonNavigator(this);
        // Adjust mode lays the tabs out to share the indicator's width rather than as a scrolling
        // row.
        mCommonNavigator.setAdjustMode(true);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorFlipPagerTitleView colorFlipPagerTitleView = new ColorFlipPagerTitleView(context);
                colorFlipPagerTitleView.setText(tabTitleList.get(index));
                // Each title is bold and switches between size 17 and 23, and between the normal
                // and selected colors, as its page loses or gains selection.
                colorFlipPagerTitleView.setNormalTextSize(17);
                colorFlipPagerTitleView.setSelectedTextSize(23);
                colorFlipPagerTitleView.setTypeface(null, Typeface.BOLD);
                colorFlipPagerTitleView.setNormalColor(Color.parseColor("#222222"));
                colorFlipPagerTitleView.setSelectedColor(Color.parseColor("#FFFF3570"));
                colorFlipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is captured per title, so tapping the second title calls
                        // setCurrentItem(1); the indicator then follows through the binding made
                        // below.
                        friendViewPager.setCurrentItem(index);
                    }
                });
                return colorFlipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 12dp width set below instead of
                // matching the title width. With a 4dp height and a 2dp corner radius, the ends
                // are fully rounded.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 12));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                // Using different interpolators for the line's two edges makes it stretch while a
                // swipe is in progress.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                // One color per page: page 0 uses the first color, page 1 the second, and the line
                // blends between them while swiping.
                indicator.setColors(Color.parseColor("#FFFF2C8E"), Color.parseColor("#FFFF4959"));
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(mCommonNavigator);
        ViewPagerHelper.bind(mMagicIndicator, friendViewPager);
        // The adapter gets the same two lists, so pages and titles stay aligned with the tab
        // strip.
        mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, tabTitleList);
        friendViewPager.setAdapter(mViewPagerAdapter);
    }

    public void onBackClick(View view) {
        finish();
    }

    @Override
    protected void handleStateMessage(Message msg) {

    }
}
