/*
 * Builds the provider's "mine" screen as a list of function rows under stacked header views,
 * filled by two requests run one after the other. initView binds the views, then fetches the
 * provider center info. Only when that succeeds does it fetch the menu for the "code" argument, so
 * providerCenterInfo is already set when the menu callback uses it. The menu response fills the
 * banner header and the visible rows. Tapping a row opens its link on the web route through
 * ARouter.
 */
package com.dorreno.lib_mine.fragment.provider;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorreno.lib_base.base.BaseRxFragment;
import com.dorreno.lib_base.base.resp.DataResp;
import com.dorreno.lib_base.core.Const;
import com.dorreno.lib_base.http.APIContext;
import com.dorreno.lib_base.http.HttpUtil;
import com.dorreno.lib_base.rx.RestSubscriberListener;
import com.dorreno.lib_base.utils.GsonUtil;
import com.dorreno.lib_base.utils.Logger;
import com.dorreno.lib_common.model.mian.vo.TabVo;
import com.dorreno.lib_mine.R;
import com.dorreno.lib_mine.adapter.MineFunctionAdapter;
import com.dorreno.lib_mine.http.RetrofitServiceUtils;
import com.dorreno.lib_mine.model.MineInfo;
import com.dorreno.lib_mine.model.ProviderCenterInfo;
import com.dorreno.lib_mine.widget.MineBannerHeader;
import com.dorreno.lib_mine.widget.MineBottomRadiusHeader;
import com.dorreno.lib_mine.widget.MineProviderCenterHeader;
import com.dorreno.lib_mine.widget.MineTopRadiusHeader;
import com.dorreno.lib_mine.widget.ProviderChatSettingHeader;
import com.dorreno.lib_mine.widget.ProviderDNDHeader;
import com.dorreno.lib_mine.widget.UserInfoHeader;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ProviderMineFragment extends BaseRxFragment implements OnItemClickListener {

    /**
     * Set only by a successful provider center response, and mineRequest runs only after that, so
     * it is non-null when handed to the adapter.
     */
    private ProviderCenterInfo providerCenterInfo;

    private RecyclerView providerMineRlv;
    private MineFunctionAdapter mineFunctionAdapter;

    private UserInfoHeader userInfoHeader;
    private MineBannerHeader mineBannerHeader;
    private MineProviderCenterHeader mineProviderCenterHeader;
    private ProviderChatSettingHeader providerChatSettingHeader;
    private ProviderDNDHeader providerDNDHeader;

    /**
     * Stores the menu code under "code". mineRequest reads it back and skips the menu request when
     * it is missing or empty.
     */
    public static ProviderMineFragment newInstance(String code) {
        ProviderMineFragment fragment = new ProviderMineFragment();

        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_provider_mine;
    }

    @Override
    protected void initView() {
        super.initView();
        // bindView must come first because the request callback writes into the header fields it
        // creates.
        bindView();
        mineUserRequest();
    }

    private void bindView() {
        providerMineRlv = rootView.findViewById(R.id.provider_mine_rlv);
        providerMineRlv.setLayoutManager(new LinearLayoutManager(getCtx()));
        mineFunctionAdapter = new MineFunctionAdapter();
        providerMineRlv.setAdapter(mineFunctionAdapter);

        userInfoHeader = new UserInfoHeader(getCtx());
        mineProviderCenterHeader = new MineProviderCenterHeader(getCtx());
        mineBannerHeader = new MineBannerHeader(getCtx());
        providerChatSettingHeader = new ProviderChatSettingHeader(getCtx());
        providerDNDHeader = new ProviderDNDHeader(getCtx());

        // Headers stack above the rows in the order added: user info, provider center, banner,
        // then the top rounded edge. The bottom-edge footer closes the list.
        mineFunctionAdapter.addHeaderView(userInfoHeader);
        mineFunctionAdapter.addHeaderView(mineProviderCenterHeader);
        mineFunctionAdapter.addHeaderView(mineBannerHeader);
        mineFunctionAdapter.addHeaderView(new MineTopRadiusHeader(getCtx()));
        mineFunctionAdapter.addFooterView(new MineBottomRadiusHeader(getCtx()));

        mineFunctionAdapter.setOnItemClickListener(this);
    }

    private void mineUserRequest() {
        request(RetrofitServiceUtils.getHttpMimeService().getProviderCenterInfo(APIContext.getInstance().getProviderCenterUrl()), new RestSubscriberListener<DataResp<ProviderCenterInfo>>() {
            @Override
            public void onSuccess(DataResp<ProviderCenterInfo> response) {
                // A failed code or empty data ends the chain silently: the menu is never requested
                // and the list keeps only its headers and footer.
                if (response.getCode() != Const.GlobalData.SUCCESS_CODE) return;
                if (response.getData() == null) return;

                providerCenterInfo = response.getData();
                userInfoHeader.setProviderCenterInfo(providerCenterInfo);
                mineProviderCenterHeader.setProviderInfo(providerCenterInfo);
                providerChatSettingHeader.setProviderInfo(providerCenterInfo);
                providerDNDHeader.setProviderInfo(providerCenterInfo);
                // Chaining the menu call from this callback is what keeps the two requests in
                // order.
                mineRequest();
            }

            @Override
            public void onFail(int code) {
                // Only defers to the base listener. There is no retry, and the menu request is not
                // made.
                super.onFail(code);
            }
        });
    }

    private void mineRequest() {
        Bundle bundle = getArguments();

        if (bundle == null) return;

        String code = bundle.getString("code");

        // Without a code there is no menu, so banners and rows stay empty.
        if (StringUtil.isEmpty(code)) return;

        request(RetrofitServiceUtils.getHttpMimeService().getMenuInfo(APIContext.getInstance().getMenuUrl(), HttpUtil.getMenuMap(code)), new RestSubscriberListener<DataResp<MineInfo>>() {
            @Override
            public void onSuccess(DataResp<MineInfo> response) {
                if (response.getCode() != Const.GlobalData.SUCCESS_CODE) return;
                if (response.getData() == null) return;

                MineInfo mineInfo = response.getData();

                if (mineInfo != null) {
                    if (mineInfo.getBanners() != null)
                        mineBannerHeader.setBanner(ProviderMineFragment.this, mineInfo.getBanners());

                    // Only rows with hideStatus 0 are kept. For example, three tabs with statuses
                    // 0, 1, 0 yield two rows. setNewInstance then replaces the adapter's list with
                    // the filtered one.
                    if (mineInfo.getFuncList() != null) {
                        List<TabVo> tabVos = new ArrayList<>();
                        for (TabVo tab : mineInfo.getFuncList())
                            if (tab.getHideStatus() == 0)
                                tabVos.add(tab);

                        mineFunctionAdapter.setNewInstance(tabVos);
                    }
                    // This only triggers a redraw; the adapter keeps nothing from the provider
                    // info, so wallet and chat-card rows show its default zeros.
                    mineFunctionAdapter.setProviderInfo(providerCenterInfo);
                    Logger.d(TAG, "Mine = " + GsonUtil.GsonToString(response.getData()));
                }
            }
        });
    }

    /**
     * Empty: this screen acts on no state messages.
     */
    @Override
    protected void handleStateMessage(Message msg) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The tapped position is used directly as an index into the adapter's data list.
        TabVo tabVo = mineFunctionAdapter.getData().get(position);

        if (tabVo == null) return;

        // The link must be non-null and non-empty, otherwise a toast is shown instead. The web
        // route receives the link as "mUrl" and the row title as "title".
        if (tabVo.getLink() != null && !tabVo.getLink().equals("")) {
            ARouter.getInstance()
                    .build("/web/web_activity")
                    .withString("mUrl", tabVo.getLink())
                    .withString("title", tabVo.getTitle())
                    .navigation();
        } else {
            showToast("H5链接为空");
        }
    }
}
