/*
 * Main screen whose bottom tabs come from a server navigation list. initView binds the music
 * service and sends two requests: one returns the tab list, which initTabs turns into fragments
 * and tab views, and the other stores the user's own name and face in UserContext. mFragments and
 * mTabViews are parallel lists indexed by tab position, mCurrent holds the shown index, and
 * selectTab is the only place pages are added, shown or hidden. The tab to open comes from the
 * "tabIndex" intent extra, both on first load and on every new intent. A REQUEST_LOCATION message
 * fetches the location, uploads it and broadcasts success.
 */
package com.dorreno.talk.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.amap.api.location.AMapLocation;
import com.dorreno.lib_base.base.BaseRxActivity;
import com.dorreno.lib_base.base.manager.MessageCenter;
import com.dorreno.lib_base.base.resp.BaseResp;
import com.dorreno.lib_base.base.resp.DataResp;
import com.dorreno.lib_base.core.Const;
import com.dorreno.lib_base.helper.LocationManager;
import com.dorreno.lib_base.http.APIContext;
import com.dorreno.lib_base.http.HttpUtil;
import com.dorreno.lib_base.rx.RestSubscriberListener;
import com.dorreno.lib_base.utils.ResUtil;
import com.dorreno.lib_base.utils.StringUtils;
import com.dorreno.lib_call.fragment.MessageFragment;
import com.dorreno.lib_common.common.UserContext;
import com.dorreno.lib_common.manager.MusicManager;
import com.dorreno.lib_common.model.mian.MainInfo;
import com.dorreno.lib_common.model.mian.vo.TabVo;
import com.dorreno.lib_community.fragment.provider.ProviderCommunityFragment;
import com.dorreno.lib_community.fragment.user.UserCommunityFragment;
import com.dorreno.lib_home.fragment.provider.ProviderHomeFragment;
import com.dorreno.lib_home.fragment.user.UserHomeFragment;
import com.dorreno.lib_mine.fragment.provider.ProviderMineFragment;
import com.dorreno.lib_mine.fragment.user.UserMineFragment;
import com.dorreno.lib_web.activity.fragment.HomeWebFragment;
import com.dorreno.talk.R;
import com.dorreno.talk.http.RetrofitServiceUtils;
import com.dorreno.talk.model.MyUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页：底部导航按用户类型切换首页、社区、消息、我的
 */
public class MainActivity extends BaseRxActivity {
    /**
     * Kept in the same order as mTabViews: entry i of each list belongs to tab i.
     */
    private final List<Fragment> mFragments = new ArrayList<>();
    private final List<TextView> mTabViews = new ArrayList<>();
    private LinearLayout mTabsLl;
    /**
     * -1 means no tab is shown yet, so the first selectTab has nothing to hide.
     */
    private int mCurrent = -1;
    private MyUserInfo mMyUserInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTabsLl = findViewById(R.id.main_tabs_ll);
        // Bound here and unbound in onDestroy, so the binding matches the activity's lifetime.
        MusicManager.getInstance().bindServiceConnection(this);
        // The two requests run independently. Tabs appear only after this one succeeds with a
        // navigation list, so if it fails the bar stays empty.
        request(RetrofitServiceUtils.getHttpAppService().initMainInfo(APIContext.getInstance().getMainMenuUrl()),
                new RestSubscriberListener<DataResp<MainInfo>>() {
                    @Override
                    public void onSuccess(DataResp<MainInfo> response) {
                        if (response.getData() != null && response.getData().getNavigation() != null) {
                            initTabs(response.getData().getNavigation());
                        }
                    }
                });
        request(RetrofitServiceUtils.getHttpAppService().getMyUserInfo(APIContext.getInstance().getMyUserInfo()),
                new RestSubscriberListener<DataResp<MyUserInfo>>() {
                    @Override
                    public void onSuccess(DataResp<MyUserInfo> response) {
                        // The data may be null, in which case UserContext keeps its previous name
                        // and face.
                        mMyUserInfo = response.getData();
                        if (mMyUserInfo != null) {
                            // Written to static UserContext fields, which are shared beyond this
                            // activity.
                            UserContext.userName = mMyUserInfo.getNickName();
                            UserContext.userFace = mMyUserInfo.getFace();
                        }
                    }
                });
    }

    /** 按导航配置生成底部标签与对应页面 */
    private void initTabs(List<TabVo> navigation) {
        for (TabVo tab : navigation) {
            // Only tabs with hideStatus 0 get a page and a button; hidden entries take no index.
            if (tab.getHideStatus() != 0) {
                continue;
            }
            Fragment fragment = createFragment(tab.getCode(), tab.getLink());
            // The index is read before the add, so it equals the fragment's position: with two
            // tabs already added it is 2, and the click listener captures that value.
            final int index = mFragments.size();
            mFragments.add(fragment);

            TextView tabView = new TextView(this);
            tabView.setText(tab.getTitle());
            tabView.setGravity(Gravity.CENTER);
            tabView.setOnClickListener(v -> selectTab(index));
            // Width 0 with weight 1 splits the bar equally among the visible tabs.
            mTabsLl.addView(tabView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            mTabViews.add(tabView);
        }
        // With no visible tabs nothing is selected, and mCurrent stays -1.
        if (!mFragments.isEmpty()) {
            selectTab(tabIndex());
        }
    }

    /** H5 的 showHomeView 以 tabIndex 指定显示的标签，没有时显示第一个 */
    private int tabIndex() {
        String tabIndex = getIntent().getStringExtra("tabIndex");
        // The extra is a string, so "2" opens the third tab.
        return tabIndex == null ? 0 : Integer.parseInt(tabIndex);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes tabIndex read the new extras instead of those of the launching intent.
        setIntent(intent);
        // If the tabs have not loaded yet, nothing is selected here; initTabs reads the same
        // intent when they arrive.
        if (!mFragments.isEmpty()) {
            selectTab(tabIndex());
        }
    }

    /** 标签编码对应的页面，没有原生页面而有链接的标签为 H5 页面 */
    private Fragment createFragment(String code, String link) {
        // The message tabs of both user types share MessageFragment, and every native page
        // receives its tab code.
        switch (code) {
            case Const.TabCode.USER_HOME:
                return UserHomeFragment.newInstance(code);
            case Const.TabCode.USER_COMMUNITY:
                return UserCommunityFragment.newInstance(code);
            case Const.TabCode.USER_MESSAGE:
            case Const.TabCode.PROVIDER_MESSAGE:
                return MessageFragment.newInstance(code);
            case Const.TabCode.USER_MINE:
                return UserMineFragment.newInstance(code);
            case Const.TabCode.PROVIDER_HOME:
                return ProviderHomeFragment.newInstance(code);
            case Const.TabCode.PROVIDER_COMMUNITY:
                return ProviderCommunityFragment.newInstance(code);
            case Const.TabCode.PROVIDER_MINE:
                return ProviderMineFragment.newInstance(code);
            default:
                // An unknown code without a link still gets an empty Fragment, so the page list
                // and the tab list stay the same length.
                if (StringUtils.isEmpty(link)) {
                    return new Fragment();
                }
                Bundle bundle = new Bundle();
                bundle.putString("url", link);
                // createFragment runs before the fragment is added to the list, so
                // mFragments.size() is the index this tab will get.
                bundle.putInt("tab", mFragments.size());
                Fragment web = new HomeWebFragment();
                web.setArguments(bundle);
                return web;
        }
    }

    private void selectTab(int index) {
        // Reselecting the shown tab returns early and commits no transaction.
        if (index == mCurrent) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrent >= 0) {
            // The old page is hidden, not removed, so its state survives while another tab is
            // shown.
            transaction.hide(mFragments.get(mCurrent));
            mTabViews.get(mCurrent).setSelected(false);
            mTabViews.get(mCurrent).setTextColor(ResUtil.getColor(R.color.color_ff999999));
        }
        // A page is made when its tab is first shown, so it loads what is current then (e.g. the mine counts).
        if (!mFragments.get(index).isAdded()) {
            transaction.add(R.id.main_content_fl, mFragments.get(index));
        }
        // Hide, add and show go in one transaction, so only the selected page is visible after the
        // commit.
        transaction.show(mFragments.get(index)).commit();
        mTabViews.get(index).setSelected(true);
        mTabViews.get(index).setTextColor(ResUtil.getColor(R.color.color_ff3570));
        mCurrent = index;
    }

    @Override
    protected void handleStateMessage(Message msg) {
        if (msg.what == Const.APIMessageCode.REQUEST_LOCATION) {
            // The location is fetched asynchronously and then handed to uploadLocation.
            LocationManager.getLocation(this::uploadLocation);
        }
    }

    /** 上传定位，成功后通知附近页刷新 */
    private void uploadLocation(AMapLocation location) {
        // AMapLocation uses error code 0 for success, so a null or failed fix is dropped without
        // an upload.
        if (location == null || location.getErrorCode() != 0) {
            return;
        }
        // Uses the home module's RetrofitServiceUtils rather than this app's, which is why the
        // full class name is written out.
        request(com.dorreno.lib_home.http.RetrofitServiceUtils.getHttpHomeService().uploadLocation(
                APIContext.getInstance().uploadLocation(), HttpUtil.getLocationMap(location.getLongitude(), location.getLatitude())),
                new RestSubscriberListener<BaseResp>() {
                    @Override
                    public void onSuccess(BaseResp response) {
                        // Other listeners receive LOCATION_SUCCESS_REQUEST through MessageCenter
                        // only after the upload request succeeds.
                        MessageCenter.getInstance().sendEmptyMessage(Const.APIMessageCode.LOCATION_SUCCESS_REQUEST);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Unbound before super.onDestroy, mirroring the bind in initView.
        MusicManager.getInstance().unbindServiceConnection(this);
        super.onDestroy();
    }
}
