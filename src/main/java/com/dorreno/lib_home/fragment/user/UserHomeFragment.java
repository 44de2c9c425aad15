/*
 * Builds a home screen from a server menu. After the layout is bound, it reads the "code" argument
 * and fetches menu info for it. The response fills a banner, a tab strip bound to a ViewPager of
 * child pages, and two optional shortcut buttons. Tab titles and child pages are appended in step
 * to shared lists that the pager adapter receives. A pull-to-refresh is passed to the page the
 * pager currently shows, which ends the pull through a callback.
 */
package com.dorreno.lib_home.fragment.user;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorreno.lib_base.base.BaseRxFragment;
import com.dorreno.lib_base.base.resp.DataResp;
import com.dorreno.lib_base.core.Const;
import com.dorreno.lib_base.http.APIContext;
import com.dorreno.lib_base.http.HttpUtil;
import com.dorreno.lib_base.rx.RestSubscriberListener;
import com.dorreno.lib_base.utils.ImageUtil;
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
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * Registers itself as the refresh listener of its layout and as the click listener of both
 * shortcut views, so onRefresh and onClick below are reached only through those registrations.
 */
public class UserHomeFragment extends BaseRxFragment implements OnRefreshListener, View.OnClickListener {

    private Banner userBanner;
    private MagicIndicator mMagicIndicator;
    private ViewPager userViewPager;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Titles are appended here by initMagicIndicator and handed, with the page list below, to one
     * ViewPagerAdapter that pairs them by index.
     */
    private List<String> tabTitleList = new ArrayList<>();
    /**
     * Starts empty and stays empty until the menu arrives with tabs, which onRefresh checks before
     * indexing into it.
     */
    private List<BaseHomeFragment> fragments = new ArrayList<>();
    private LinearLayout searchLl;
    private LinearLayout speedVideoLl;
    private TextView speedUserNumTv;
    private CommonNavigator mCommonNavigator;
    private ViewPagerAdapter mViewPagerAdapter;
    /**
     * Filled by initBtns from the search entry's link; while it stays empty, a tap on the search
     * view does nothing.
     */
    private String searchUrl = "";

    /**
     * Stores the menu code in the arguments so homeRequest can read it back once the view is set
     * up.
     */
    public static UserHomeFragment newInstance(String code) {
        UserHomeFragment fragment = new UserHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_home;
    }

    @Override
    protected void initView() {
        super.initView();
        // Views must be found before loadUI registers on them and before the request's callback
        // fills them, so this order is fixed.
        findView();
        loadUI();
        homeRequest();
    }

    private void findView() {
        userBanner = rootView.findViewById(R.id.user_banner);
        userViewPager = rootView.findViewById(R.id.user_view_pager);
        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        mMagicIndicator = rootView.findViewById(R.id.magic_indicator);
        speedVideoLl = rootView.findViewById(R.id.speed_video_ll);
        speedUserNumTv = rootView.findViewById(R.id.speed_user_num_tv);
        searchLl = rootView.findViewById(R.id.search_ll);

        // Both views go to this fragment's onClick, which tells them apart by identity.
        speedVideoLl.setOnClickListener(this);
        searchLl.setOnClickListener(this);
    }

    @Override
    protected void handleStateMessage(Message msg) {
    }

    private void homeRequest() {
        // With no arguments or an empty code, no request is sent and the banner, tabs and buttons
        // keep their layout state.
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        String code = bundle.getString("code");
        if (StringUtil.isEmpty(code)) {
            return;
        }
        request(RetrofitServiceUtils.getHttpHomeService().getMenuInfo(APIContext.getInstance().getMenuUrl(), HttpUtil.getMenuMap(code)), new RestSubscriberListener<DataResp<HomeInfo>>() {
            @Override
            public void onSuccess(DataResp<HomeInfo> homeInfoResp) {
                // A non-success code or a missing body is dropped without feedback, so nothing on
                // the screen changes.
                if (homeInfoResp.getCode() != Const.GlobalData.SUCCESS_CODE) {
                    return;
                }
                if (homeInfoResp.getData() == null) {
                    return;
                }
                HomeInfo homeInfo = homeInfoResp.getData();
                if (homeInfo != null) {
                    // Each section is built only when its own list is present, so a menu with tabs
                    // but no banners still gets its pager.
                    if (homeInfo.getBanners() != null) {
                        initBanner(homeInfo.getBanners());
                    }
                    if (homeInfo.getTabs() != null) {
                        initMagicIndicator(homeInfo.getTabs());
                    }
                    if (homeInfo.getBtns() != null) {
                        initBtns(homeInfo.getBtns());
                    }
                }
            }
        });
    }


    private void loadUI() {
        // Load-more is off here, so the only gesture this layout reports is the pull-down handled
        // in onRefresh.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(this);

        Random random = new Random();
        // nextInt(50) yields 0 to 49, and 100 + randomNum is added as ints before the text is
        // appended, so a draw of 23 shows "123人在玩"; the range is 100 to 149.
        int randomNum = random.nextInt(50);
        speedUserNumTv.setText(100 + randomNum + "人在玩");
    }

    private void initBanner(List<TabVo> tabs) {
        // Only entries with hide status 0 become slides; if the list is empty or every entry is
        // hidden, the banner gets no adapter and keeps its layout visibility.
        if (tabs == null || tabs.size() <= 0) {
            return;
        }
        List<TabVo> tabVos = new ArrayList<>();
        for (TabVo tabVo : tabs) {
            if (tabVo.getHideStatus() == 0) {
                tabVos.add(tabVo);
            }
        }
        if (tabVos.size() <= 0) {
            return;
        }
        // Made visible only here, once at least one slide remains after filtering.
        userBanner.setVisibility(View.VISIBLE);
        userBanner.setAdapter(new BannerImageAdapter<TabVo>(tabVos) {
            @Override
            public void onBindView(BannerImageHolder holder, TabVo data, int position, int size) {
                // Reads from the filtered list by position, which matches the data given to the
                // adapter, and rounds the image corners with radius 10.
                ImageUtil.displayWithRadius(holder.imageView, tabVos.get(position).getIconActive(), 10);
            }
        }).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // A slide tap opens the web route with that slide's link and title.
                ARouter.getInstance().build("/web/web_activity").withString("mUrl", tabVos.get(position).getLink()).withString("title", tabVos.get(position).getTitle()).navigation();
            }
        }).addBannerLifecycleObserver(this).setIndicator(new CircleIndicator(getCtx()));
    }

    private void initMagicIndicator(List<TabVo> tabs) {
        // Every tab adds a title, but addFragment adds a page only for the three codes it
        // recognises.
        for (int i = 0; i < tabs.size(); i++) {
            tabTitleList.add(tabs.get(i).getTitle());
            addFragment(tabs.get(i).getCode());
        }
        // 设置背景颜色
        mMagicIndicator.setBackgroundColor(getResources().getColor(R.color.color_white));
        // getCount and getTitleView below read the tabs argument captured here, not tabTitleList.
        mCommonNavigator = new CommonNavigator(getContext());
        mCommonNavigator.setAdjustMode(true);//自适应模式
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorFlipPagerTitleView cftv = new ColorFlipPagerTitleView(context);
                cftv.setText(tabs.get(index).getTitle());
                cftv.setNormalTextSize(17);//未选中文字大小
                cftv.setSelectedTextSize(23);//选中
                cftv.setTypeface(null, Typeface.BOLD);
                cftv.setNormalColor(Color.parseColor("#222222"));//未选中颜色
                cftv.setSelectedColor(Color.parseColor("#FFFF3570"));//选中颜色
                cftv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A title tap moves the pager; ViewPagerHelper.bind further down carries
                        // pager scrolling back to the indicator.
                        userViewPager.setCurrentItem(index);
                    }
                });
                return cftv;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Draws a fixed-size rounded line, 12dp wide and 4dp tall with a 2dp radius, whose
                // two ends move with different interpolators when switching tabs.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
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
        ViewPagerHelper.bind(mMagicIndicator, userViewPager);
        // Child pages are managed by this fragment's child FragmentManager and are paired with
        // titles by list index.
        mViewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragments, tabTitleList);
        userViewPager.setAdapter(mViewPagerAdapter);
    }


    /**
     * Only the search and speed-video codes are acted on. The search link is stored even when its
     * entry is hidden, but each view is shown only when its hide status is 0.
     */
    private void initBtns(List<TabVo> tabVos) {
        for (TabVo tabVo : tabVos) {
            if (tabVo.getCode().equals(Const.FunctionCode.FUNCTION_SEARCH)) {
                searchUrl = tabVo.getLink();
                if (tabVo.getHideStatus() == 0) {
                    searchLl.setVisibility(View.VISIBLE);
                }
            } else if (tabVo.getCode().equals(Const.FunctionCode.FUNCTION_SPEED_VIDEO)) {
                if (tabVo.getHideStatus() == 0) {
                    speedVideoLl.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void addFragment(String code) {
        // An unrecognised code adds no page here, while initMagicIndicator has already added its
        // title.
        switch (code) {
            case Const.TabCode.HOME_USER_NEARBY:
                fragments.add(new UserNearbyFragment());
                break;
            case Const.TabCode.HOME_USER_RECOMMEND:
                fragments.add(new UserRecommendedFragment());
                break;
            case Const.TabCode.HOME_USER_NEW_USER:
                fragments.add(new UserNewUserFragment());
                break;
            default:
                break;
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // The banner plays while the fragment is started, pauses in onStop and is released in
        // onDestroy.
        userBanner.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        userBanner.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        userBanner.destroy();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The pager index selects the page to refresh, so fragments must line up with the pager's
        // pages. Without a page yet (no menu tabs) the pull just ends.
        if (fragments.isEmpty()) {
            refreshLayout.finishRefresh();
            return;
        }
        int currentCheckFragment = userViewPager.getCurrentItem();
        fragments.get(currentCheckFragment).refreshData();
        // The callback is stored by the page after refreshData has started its request.
        // UserNearbyFragment calls it on both success and failure, which ends this pull.
        fragments.get(currentCheckFragment).refreshCallback(new RefreshCallback() {
            @Override
            public void finish() {
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Matches by identity against the two views registered in findView; other views are
        // ignored.
        if (v == speedVideoLl) {
            ARouter.getInstance().build("/call/voice_fast_mating_activity").navigation();
        } else if (v == searchLl) {
            // Until the menu supplies a search link, the tap is ignored.
            if (StringUtil.isEmpty(searchUrl)) {
                return;
            }
            // Opens the web route with the stored link, a fixed title and a "search" tag.
            ARouter.getInstance().build("/web/web_activity").withString("mUrl", searchUrl).withString("title", "搜索").withString("tag", "search").navigation();
        }
    }
}
