/*
 * Shows a community screen made of tabs: it reads a code argument, asks the server for the tab
 * menu under that code, builds one child page for each tab it recognizes and ties a title strip to
 * a ViewPager. newInstance stores the code, and initView binds the views and then sends the
 * request. On success, initMagicIndicator uses addFragment to fill the parallel title and page
 * lists, builds a navigator whose adapter reads tabTitleList, and hands both lists to the
 * ViewPagerAdapter. A separate release button opens another screen through ARouter.
 */
package com.dorreno.lib_community.fragment.provider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorreno.lib_base.base.BaseRxFragment;
import com.dorreno.lib_base.base.resp.DataResp;
import com.dorreno.lib_base.core.Const;
import com.dorreno.lib_base.http.APIContext;
import com.dorreno.lib_base.http.HttpUtil;
import com.dorreno.lib_base.rx.RestSubscriberListener;
import com.dorreno.lib_base.utils.GsonUtil;
import com.dorreno.lib_base.utils.Logger;
import com.dorreno.lib_base.widget.tab_view.ColorFlipPagerTitleView;
import com.dorreno.lib_common.model.mian.vo.TabVo;
import com.dorreno.lib_community.R;
import com.dorreno.lib_community.adapter.ViewPagerAdapter;
import com.dorreno.lib_community.fragment.base.BaseCommunityFragment;
import com.dorreno.lib_community.http.RetrofitServiceUtils;
import com.dorreno.lib_community.model.CommunityInfo;
import com.netease.nim.uikit.common.util.string.StringUtil;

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

/**
 * 陪聊社区
 */
public class ProviderCommunityFragment extends BaseRxFragment implements View.OnClickListener{
    //视图
    private MagicIndicator mMagicIndicator ;
    /**
     * Created in initMagicIndicator, so it stays null until a menu response with tabs arrives.
     */
    private CommonNavigator mCommonNavigator;
    private ViewPager providerViewPager;
    private LinearLayout providerReleaseLl;
    //数据
    private List<String> tabTitleList = new ArrayList<>();
    /**
     * Holds the child pages in tab order; the same list is given to the ViewPagerAdapter, with
     * tabTitleList as the matching titles.
     */
    private List<BaseCommunityFragment> fragments = new ArrayList<>();
    //适配器
    private ViewPagerAdapter mViewPagerAdapter;

    /**
     * Stores the code under the key "code", which is the key communityRequest reads back; a
     * fragment built without this factory never loads its tabs.
     */
    public static ProviderCommunityFragment newInstance(String code) {
        ProviderCommunityFragment fragment = new ProviderCommunityFragment();
        Bundle args = new Bundle();
        args.putString("code",code);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_provider_community;
    }

    @Override
    protected void initView() {
        super.initView();
        // Must come before communityRequest, because the response callback uses mMagicIndicator
        // and providerViewPager.
        bindView();
        communityRequest();
    }

    private void bindView() {
        providerReleaseLl = rootView.findViewById(R.id.provider_release_ll);
        providerViewPager = rootView.findViewById(R.id.provider_view_pager);
        mMagicIndicator = rootView.findViewById(R.id.provider_magic_indicator);
        providerReleaseLl.setOnClickListener(this);
    }

    //获取标题菜单
    private void communityRequest(){
        Bundle bundle = getArguments();
        // With no arguments, or an empty code below, no request is made and the screen keeps an
        // empty tab strip and pager.
        if (bundle==null){
            return;
        }
        String code = bundle.getString("code");
        if (StringUtil.isEmpty(code)){
            return;
        }
        // Only onSuccess is overridden here, so a failed request leaves the strip and pager empty.
        request(RetrofitServiceUtils.getCommunityService().getCommunityMenuInfo(APIContext.getInstance().getMenuUrl(), HttpUtil.getMenuMap(code)), new RestSubscriberListener<DataResp<CommunityInfo>>() {
            @Override
            public void onSuccess(DataResp<CommunityInfo> communityInfoDataResp) {
                // A response with any code other than the success code is ignored.
                if (communityInfoDataResp.getCode() != Const.GlobalData.SUCCESS_CODE) {
                    return;
                }

                if (communityInfoDataResp.getData() == null) {
                    return;
                }

                CommunityInfo communityInfo = communityInfoDataResp.getData();
                if (communityInfo!=null){
                    // A menu with a null tab list builds no indicator or adapter at all.
                    if (communityInfo.getTabs()!=null){
                        initMagicIndicator(communityInfo.getTabs());
                    }

                    Logger.d(TAG,"Community = " + GsonUtil.GsonToString(communityInfoDataResp.getData()));
                }
            }
        });
    }

    // 初始化标题
    private void initMagicIndicator(List<TabVo> tabs) {
        // Titles and pages are appended in tab order, and only a tab whose code matches a case in
        // addFragment gets a title, so title i and page i describe the same tab. Each call appends
        // to the existing lists.
        for (int i = 0; i < tabs.size(); i++) {
            // Example: tabs ALL, an unknown code, then FOLLOW. The page count goes 0→1 (title
            // added), then 1→1 (title skipped), then 1→2 (title added), which leaves two titles
            // and two pages.
            int pages = fragments.size();
            addFragment(tabs.get(i).getCode());
            if (fragments.size() > pages) tabTitleList.add(tabs.get(i).getTitle());
        }
        mMagicIndicator.setBackgroundColor(getResources().getColor(R.color.color_white));

        mCommonNavigator = new CommonNavigator(getContext());
        // In adjust mode the titles share the strip's width instead of scrolling.
        mCommonNavigator.setAdjustMode(true);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // One title per page.
                return tabTitleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {

                ColorFlipPagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                // index runs from 0 to getCount() - 1, so it always falls inside tabTitleList.
                simplePagerTitleView.setText(tabTitleList.get(index));
                simplePagerTitleView.setNormalTextSize(17);
                simplePagerTitleView.setSelectedTextSize(23);
                simplePagerTitleView.setTypeface(null, Typeface.BOLD);
                simplePagerTitleView.setNormalColor(Color.parseColor("#222222"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#FFFF3570"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The final index is captured, so tapping title i moves the pager to page
                        // i, which holds the same tab.
                        providerViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 12dp width set below rather than at the
                // title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 12));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#FFFF2C8E"), Color.parseColor("#FFFF4959"));
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(mCommonNavigator);
        // Ties the indicator to the pager so that swiping pages moves the title highlight and
        // line.
        ViewPagerHelper.bind(mMagicIndicator, providerViewPager);
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        mViewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragments, tabTitleList);
        providerViewPager.setAdapter(mViewPagerAdapter);
    }

    //添加Fragment
    private void addFragment(String code){
        // A code matching none of these cases adds no page.
        switch (code){
            // The tab code must be non-null, since switching on a null String throws
            // NullPointerException.
            case Const.TabCode.COMMUNITY_PROVIDER_ALL:
                fragments.add(new ProviderAllFragment());//全国
                break;
            case Const.TabCode.COMMUNITY_PROVIDER_CITY:
                fragments.add(new ProviderCityFragment());//同城
                break;
            case Const.TabCode.COMMUNITY_PROVIDER_FOLLOW:
                fragments.add(new ProviderFollowFragment());//关注
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the release layout registers this listener, in bindView.
        if (v==providerReleaseLl){
            ARouter.getInstance().build(Const.ARouterAddress.RELEASE_COMMUNITY_ACTIVITY).navigation();
        }
    }

    @Override
    protected void handleStateMessage(Message message) {

    }
}
