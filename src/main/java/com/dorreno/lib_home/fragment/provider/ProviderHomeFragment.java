/*
 * Builds the provider home screen from one menu request. The fragment's "code" argument picks the
 * menu, and the response fills a banner of images, a row of tabs bound to a pager of pages, and an
 * optional search entry. Tabs become pages through addFragment, and the fragments list holds those
 * pages so the pager index picks one. A pull on the refresh layout is forwarded to the current
 * page, which ends the indicator through a RefreshCallback. The banner's autoplay follows the
 * fragment's start, stop and destroy.
 */
package com.dorreno.lib_home.fragment.provider;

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
import com.google.android.material.appbar.AppBarLayout;
import com.dorreno.lib_base.base.BaseRxFragment;
import com.dorreno.lib_base.base.resp.DataResp;
import com.dorreno.lib_base.core.Const;
import com.dorreno.lib_base.http.APIContext;
import com.dorreno.lib_base.http.HttpUtil;
import com.dorreno.lib_base.rx.RestSubscriberListener;
import com.dorreno.lib_base.utils.GsonUtil;
import com.dorreno.lib_base.utils.ImageUtil;
import com.dorreno.lib_base.utils.Logger;
import com.dorreno.lib_base.widget.tab_view.ColorFlipPagerTitleView;
import com.dorreno.lib_common.model.mian.vo.TabVo;
import com.dorreno.lib_home.R;
import com.dorreno.lib_home.adapter.ViewPagerAdapter;
import com.dorreno.lib_home.api.RefreshCallback;
import com.dorreno.lib_home.fragment.homeFragment.BaseHomeFragment;
import com.dorreno.lib_home.http.RetrofitServiceUtils;
import com.dorreno.lib_home.model.HomeInfo;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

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

public class ProviderHomeFragment extends BaseRxFragment implements OnRefreshListener, AppBarLayout.OnOffsetChangedListener, View.OnClickListener {

    private SmartRefreshLayout mRefreshLayout;
    private AppBarLayout mAppbarLayout;
    private MagicIndicator mMagicIndicator;
    private ViewPager providerViewPager;
    private CommonNavigator mCommonNavigator;
    /**
     * Both lists are filled from the tabs in response order, and the pager adapter is built from
     * them.
     */
    private List<String> tabTitleList = new ArrayList<>();
    private List<BaseHomeFragment> fragments = new ArrayList<>();
    private Banner providerBanner;
    private ViewPagerAdapter mViewPagerAdapter;
    private LinearLayout searchLl;

    /**
     * Link for the search entry, taken from the search button in the menu response; while it is
     * empty, a tap on the entry does nothing.
     */
    private String searchUrl = "";

    @Override
    protected void handleStateMessage(Message msg) {

    }

    /**
     * Stores the menu code under "code"; homeRequest reads it back, and without a non-empty code
     * no menu is requested.
     */
    public static ProviderHomeFragment newInstance(String code) {
        ProviderHomeFragment homeFragment = new ProviderHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_provider_home;
    }

    @Override
    protected void initView() {
        // findView must run first, since loadUI and the response handlers use the views it looks
        // up.
        super.initView();
        findView();
        loadUI();
        homeRequest();
    }

    private void loadUI() {
        // Only pull-to-refresh is used here: load-more is turned off, and pulls go to onRefresh.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(this);
        mAppbarLayout.addOnOffsetChangedListener(this);
    }

    private void findView() {
        providerBanner = rootView.findViewById(R.id.provider_banner);
        providerViewPager = rootView.findViewById(R.id.provider_view_pager);
        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        mAppbarLayout = rootView.findViewById(R.id.appbar_layout);
        mMagicIndicator = rootView.findViewById(R.id.magic_indicator);
        searchLl = rootView.findViewById(R.id.search_ll);
        // The search entry is wired here, but only initBtns makes it visible, and only when the
        // menu does not hide it.
        searchLl.setOnClickListener(this);
    }

    private void initMagicIndicator(List<TabVo> tabs) {
        // Each tab adds a title and, through addFragment, possibly a page; a tab whose code
        // matches none of the known cases adds a title only.
        for (int i = 0; i < tabs.size(); i++) {
            tabTitleList.add(tabs.get(i).getTitle());
            addFragment(tabs.get(i).getCode());
        }
        mMagicIndicator.setBackgroundColor(getResources().getColor(R.color.color_white));
        mCommonNavigator = new CommonNavigator(getContext());
        // Adjust mode spreads the titles across the navigator's width instead of letting them
        // scroll.
        mCommonNavigator.setAdjustMode(true);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorFlipPagerTitleView colorFlipPagerTitleView = new ColorFlipPagerTitleView(context);
                colorFlipPagerTitleView.setText(tabs.get(index).getTitle());
                // Titles grow from 17 to 23 when selected and switch to the selected color.
                colorFlipPagerTitleView.setNormalTextSize(17);
                colorFlipPagerTitleView.setSelectedTextSize(23);
                colorFlipPagerTitleView.setTypeface(null, Typeface.BOLD);
                colorFlipPagerTitleView.setNormalColor(Color.parseColor("#222222"));
                colorFlipPagerTitleView.setSelectedColor(Color.parseColor("#FFFF3570"));
                colorFlipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap on a title moves the pager; the binding below keeps the indicator
                        // in step when the pager is swiped.
                        providerViewPager.setCurrentItem(index);
                    }
                });
                return colorFlipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 4));
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 12));
                linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 2));
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                linePagerIndicator.setColors(Color.parseColor("#FFFF2C8E"), Color.parseColor("#FFFF4959"));
                return linePagerIndicator;
            }
        });
        mMagicIndicator.setNavigator(mCommonNavigator);
        // Binding forwards the pager's scroll and page changes to the indicator, so both stay in
        // step.
        ViewPagerHelper.bind(mMagicIndicator, providerViewPager);
        // The adapter is created only after the lists are filled, so it sees every tab from this
        // response.
        mViewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragments, tabTitleList);
        providerViewPager.setAdapter(mViewPagerAdapter);

    }

    /**
     * Skips the request when the fragment has no arguments or an empty code, leaving banner, tabs
     * and search entry as the layout defines them.
     */
    private void homeRequest() {
        Bundle bundle = getArguments();
        if (bundle == null) return;
        String menuCode = bundle.getString("code");
        if (StringUtil.isEmpty(menuCode)) return;
        request(RetrofitServiceUtils.getHttpHomeService().getMenuInfo(APIContext.getInstance().getMenuUrl(), HttpUtil.getMenuMap(menuCode)), new RestSubscriberListener<DataResp<HomeInfo>>() {
            @Override
            public void onSuccess(DataResp<HomeInfo> dataResp) {
                // Only a success code with data goes further, and banners, tabs and buttons are
                // each applied only when present; a response without tabs leaves fragments empty,
                // so onRefresh ends at once.
                if (dataResp.getCode() != Const.GlobalData.SUCCESS_CODE) return;
                if (dataResp.getData() == null) return;
                HomeInfo homeInfo = dataResp.getData();
                if (homeInfo == null) return;
                if (homeInfo.getBanners() != null)
                    initBanner(homeInfo.getBanners());
                if (homeInfo.getTabs() != null)
                    initMagicIndicator(homeInfo.getTabs());
                if (homeInfo.getBtns() != null)
                    initBtns(homeInfo.getBtns());
                Logger.d(TAG, "Home = " + GsonUtil.GsonToString(dataResp.getData()));
            }
        });
    }

    /**
     * Only the search function's button is used: its link is kept even when the button is hidden,
     * but the entry is shown only for hide status 0.
     */
    private void initBtns(List<TabVo> btns) {
        for (TabVo tabVo : btns) {
            if (tabVo.getCode().equals(Const.FunctionCode.PROVIDER_FUNCTION_SEARCH)) {
                searchUrl = tabVo.getLink();
                if (tabVo.getHideStatus() == 0) {
                    searchLl.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Example: banners with hide status 0, 1, 0 give a list of two and a visible banner; if all
     * are hidden, the method returns and leaves the banner's visibility untouched.
     */
    private void initBanner(List<TabVo> banners) {
        if (banners != null && banners.size() > 0) {
            // keep only the banners that are not hidden
            List<TabVo> list = new ArrayList<>();
            for (TabVo tabVo : banners) {
                if (tabVo.getHideStatus() == 0) {
                    list.add(tabVo);
                }
            }
            if (list.size() <=  0) return;
            providerBanner.setVisibility(View.VISIBLE);
            providerBanner.setAdapter(new BannerImageAdapter<TabVo>(list) {
                @Override
                public void onBindView(BannerImageHolder holder, TabVo data, int position, int size) {
                    // position indexes the filtered list the adapter was given, so hidden banners
                    // never take a slot; images are drawn with a corner radius of 10.
                    ImageUtil.displayWithRadius(holder.imageView, list.get(position).getIconActive(), 10);
                }
            }).addBannerLifecycleObserver(this).setIndicator(new CircleIndicator(getCtx()));
        }
    }

    /**
     * Maps a tab code to its page; a code that matches none of the three cases adds nothing to
     * fragments.
     */
    private void addFragment(String code) {
        switch (code) {
            case Const.TabCode.HOME_PROVIDER_RECOMMEND:
                fragments.add(new ProviderRecommendedFragment());
                break;
            case Const.TabCode.HOME_PROVIDER_NEW_USER:
                fragments.add(new ProviderNewUserFragment());
                break;
            case Const.TabCode.HOME_PROVIDER_NEARBY:
                fragments.add(new ProviderNearbyFragment());
                break;

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // 开始轮播
        providerBanner.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // 结束轮播
        providerBanner.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 销毁轮播
        providerBanner.destroy();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

    }

    /**
     * The refresh indicator stays until the current page calls finish, or ends at once while there
     * is no page. The pager index is used directly as an index into fragments. Each pull gives the
     * page a new callback; in ProviderNearbyFragment it replaces the one held before.
     */
    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        if (fragments.isEmpty()) {
            refreshLayout.finishRefresh();
            return;
        }
        int currentItem = providerViewPager.getCurrentItem();
        fragments.get(currentItem).refreshData();
        fragments.get(currentItem).refreshCallback(new RefreshCallback() {
            @Override
            public void finish() {
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == searchLl) {
            if (StringUtil.isEmpty(searchUrl)) return;
            // Opens the in-app web page route with the search link as mUrl, plus a title and a
            // search tag.
            ARouter.getInstance().build("/web/web_activity")
                    .withString("mUrl", searchUrl)
                    .withString("title", "搜索")
                    .withString("tag", "search")
                    .navigation();
        }
    }

}
