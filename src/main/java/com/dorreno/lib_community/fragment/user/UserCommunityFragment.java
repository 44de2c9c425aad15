/*
 * Hosts the community pages for the code passed to newInstance. It fetches a tab menu for that
 * code and builds one child page for each tab code it recognizes, then shows them in a ViewPager
 * under a MagicIndicator title bar. Control runs from initView to findView, then communityRequest,
 * whose success callback calls initMagicIndicator, which calls addFragment once per tab. The title
 * list and the page list are shared by the navigator adapter and the pager adapter and must stay
 * index-aligned. A tap on the release area opens the publishing screen through ARouter.
 */
package com.dorreno.lib_community.fragment.user;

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

public class UserCommunityFragment extends BaseRxFragment implements View.OnClickListener{
    private LinearLayout userReleaseLl;
    private ViewPager userViewPager;
    private MagicIndicator mMagicIndicator;
    private ViewPagerAdapter mViewPagerAdapter;
    private CommonNavigator mCommonNavigator;
    /**
     * Parallel lists: title i and page i describe the same tab. Both are filled only by
     * initMagicIndicator and are handed as is to the pager adapter and read by the navigator
     * adapter.
     */
    private List<String> tabTitleList = new ArrayList<>();
    private List<BaseCommunityFragment> fragments = new ArrayList<>();

    /**
     * Stores the code in the fragment's arguments, which the framework keeps across recreation;
     * communityRequest reads it back under the same "code" key.
     */
    public static UserCommunityFragment newInstance(String code) {
        UserCommunityFragment fragment = new UserCommunityFragment();
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_community;
    }

    @Override
    protected void handleStateMessage(Message msg) {

    }

    @Override
    protected void initView() {
        super.initView();
        findView();
        // The request is sent only after findView, because its success callback uses the indicator
        // and pager views that findView looks up.
        communityRequest();
    }

    private void findView() {
        userReleaseLl = rootView.findViewById(R.id.user_release_ll);
        userViewPager = rootView.findViewById(R.id.user_view_pager);
        mMagicIndicator = rootView.findViewById(R.id.user_magic_indicator);
        userReleaseLl.setOnClickListener(this);
    }

    /**
     * With no arguments or an empty code, no request is made and the pager stays without an
     * adapter or tabs.
     */
    private void communityRequest() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        String code = bundle.getString("code");
        if (StringUtil.isEmpty(code)) {
            return;
        }
        request(RetrofitServiceUtils
                .getCommunityService()
                .getCommunityMenuInfo(APIContext.getInstance().getMenuUrl(),
                        HttpUtil.getMenuMap(code)),
                new RestSubscriberListener<DataResp<CommunityInfo>>() {
                    @Override
                    public void onSuccess(DataResp<CommunityInfo> dataResp) {
                        // A non-success code, null data or a null tab list all leave the indicator
                        // and pager unset; nothing is retried.
                        if (dataResp.getCode() != Const.GlobalData.SUCCESS_CODE) {
                            return;
                        }
                        if (dataResp.getData() == null) {
                            return;
                        }
                        CommunityInfo communityInfo = dataResp.getData();
                        if (communityInfo != null) {
                            if (communityInfo.getTabs() != null) {
                                initMagicIndicator(communityInfo.getTabs());
                            }
                            Logger.d(TAG, "Community = " + GsonUtil.GsonToString(dataResp.getData()));
                        }
                    }
                });
    }

    /**
     * Example: tab codes [COMMUNITY_USER_ALL, an unknown code, COMMUNITY_USER_FOLLOW] give pages
     * [UserAllFragment, UserFollowFragment] and titles [title 0, title 2]; the unknown tab is
     * dropped from both lists.
     */
    private void initMagicIndicator(List<TabVo> tabs) {
        for (int i = 0; i < tabs.size(); i++) {
            // addFragment adds a page only for the codes it matches, and only a tab that got a
            // page gets a title, so title i and page i are the same tab.
            int pages = fragments.size();
            addFragment(tabs.get(i).getCode());
            if (fragments.size() > pages) tabTitleList.add(tabs.get(i).getTitle());
        }
        mMagicIndicator.setBackgroundColor(getResources().getColor(R.color.color_white));
        mCommonNavigator = new CommonNavigator(getContext());
        // In adjust mode the titles share the bar's width instead of scrolling.
        mCommonNavigator.setAdjustMode(true);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // One title per page.
                return tabTitleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ColorFlipPagerTitleView colorFlipPagerTitleView = new ColorFlipPagerTitleView(context);
                colorFlipPagerTitleView.setText(tabTitleList.get(index));
                colorFlipPagerTitleView.setNormalTextSize(17);
                colorFlipPagerTitleView.setSelectedTextSize(23);
                colorFlipPagerTitleView.setTypeface(null, Typeface.BOLD);
                colorFlipPagerTitleView.setNormalColor(Color.parseColor("#222222"));
                colorFlipPagerTitleView.setSelectedColor(Color.parseColor("#FFFF3570"));
                colorFlipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        userViewPager.setCurrentItem(index);
                    }
                });
                return colorFlipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 12));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#FFFF2C8E"),
                        Color.parseColor("#FFFF4959"));
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(mCommonNavigator);
        // Binding makes the indicator follow the pager's scroll and selection; the pager adapter
        // is set right after.
        ViewPagerHelper.bind(mMagicIndicator, userViewPager);
        // The child fragment manager makes the pages children of this fragment. The adapter is
        // built after the loop, so it sees the finished lists.
        mViewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragments, tabTitleList);
        userViewPager.setAdapter(mViewPagerAdapter);
    }

    /**
     * Unknown codes add no page. A null code throws NullPointerException, as any switch on a null
     * String does.
     */
    private void addFragment(String code) {
        switch (code) {
            case Const.TabCode.COMMUNITY_USER_ALL:
                fragments.add(new UserAllFragment());
                break;
            case Const.TabCode.COMMUNITY_USER_CITY:
                fragments.add(new UserCityFragment());
                break;
            case Const.TabCode.COMMUNITY_USER_FOLLOW:
                fragments.add(new UserFollowFragment());
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Only the release layout registers this listener (in findView), so other views never
        // reach here.
        if (view == userReleaseLl) {
            ARouter.getInstance()
                    .build(Const.ARouterAddress.RELEASE_COMMUNITY_ACTIVITY)
                    .navigation();
        }
    }
}
