/*
 * Builds the user's "mine" screen with the same two-step flow as the provider screen. It first
 * loads the user center info into the user and VIP headers, then loads the menu for the "code"
 * argument. After the rows are set, it passes the user info to the adapter so the wallet and
 * chat-card rows show the balance and card count. Tapping the wallet row always navigates, and any
 * other row navigates only when it has a link.
 */
package com.dorreno.lib_mine.fragment.user;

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
import com.dorreno.lib_mine.model.UserCenterInfo;
import com.dorreno.lib_mine.widget.MineBannerHeader;
import com.dorreno.lib_mine.widget.MineBottomRadiusHeader;
import com.dorreno.lib_mine.widget.MineTopRadiusHeader;
import com.dorreno.lib_mine.widget.MineVipHeader;
import com.dorreno.lib_mine.widget.UserInfoHeader;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class UserMineFragment extends BaseRxFragment implements OnItemClickListener {

    /**
     * Set by a successful user center response before mineRequest can run. setUserInfo
     * dereferences it, so this ordering keeps it non-null there.
     */
    private UserCenterInfo userCenterInfo;

    private RecyclerView userMineRlv;
    private MineFunctionAdapter mineFunctionAdapter;

    private UserInfoHeader userInfoHeader;
    private MineBannerHeader mineBannerHeader;
    private MineVipHeader mineVipHeader;

    /**
     * The code stored under "code" selects which menu mineRequest loads; a missing or empty code
     * skips the menu entirely.
     */
    public static UserMineFragment newInstance(String code) {
        UserMineFragment fragment = new UserMineFragment();

        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_mine;
    }

    @Override
    protected void initView() {
        super.initView();
        // Views must exist before the request, since its callback fills the header fields.
        bindView();
        mineUserRequest();
    }

    private void bindView() {
        userMineRlv = rootView.findViewById(R.id.user_mine_rlv);
        userMineRlv.setLayoutManager(new LinearLayoutManager(getCtx()));
        mineFunctionAdapter = new MineFunctionAdapter();
        userMineRlv.setAdapter(mineFunctionAdapter);

        userInfoHeader = new UserInfoHeader(getCtx());
        mineVipHeader = new MineVipHeader(getCtx());
        mineBannerHeader = new MineBannerHeader(getCtx());

        // Header order from the top: user info, VIP, banner, top rounded edge; the bottom rounded
        // edge follows the rows as a footer.
        mineFunctionAdapter.addHeaderView(userInfoHeader);
        mineFunctionAdapter.addHeaderView(mineVipHeader);
        mineFunctionAdapter.addHeaderView(mineBannerHeader);
        mineFunctionAdapter.addHeaderView(new MineTopRadiusHeader(getCtx()));
        mineFunctionAdapter.addFooterView(new MineBottomRadiusHeader(getCtx()));

        mineFunctionAdapter.setOnItemClickListener(this);
    }

    private void mineUserRequest() {
        request(RetrofitServiceUtils.getHttpMimeService().getUserCenterInfo(APIContext.getInstance().getUserCenterUrl()), new RestSubscriberListener<DataResp<UserCenterInfo>>() {
            @Override
            public void onSuccess(DataResp<UserCenterInfo> response) {
                // On a failed code or null data nothing is shown and the menu request never
                // starts.
                if (response.getCode() != Const.GlobalData.SUCCESS_CODE) return;
                if (response.getData() == null) return;

                userCenterInfo = response.getData();
                userInfoHeader.setUserCenterInfo(userCenterInfo);
                mineVipHeader.setVipInfo(userCenterInfo);
                // Starting the menu request only from this callback guarantees userCenterInfo is
                // set before the rows are drawn.
                mineRequest();
            }

            @Override
            public void onFail(int code) {
                // Defers to the base listener only; there is no retry or fallback menu load.
                super.onFail(code);
            }
        });
    }

    private void mineRequest() {
        Bundle bundle = getArguments();

        if (bundle == null) return;

        String code = bundle.getString("code");

        if (StringUtil.isEmpty(code)) return;

        request(RetrofitServiceUtils.getHttpMimeService().getMenuInfo(APIContext.getInstance().getMenuUrl(), HttpUtil.getMenuMap(code)), new RestSubscriberListener<DataResp<MineInfo>>() {
            @Override
            public void onSuccess(DataResp<MineInfo> response) {
                if (response.getCode() != Const.GlobalData.SUCCESS_CODE) return;
                if (response.getData() == null) return;

                MineInfo mineInfo = response.getData();

                if (mineInfo != null) {
                    if (mineInfo.getBanners() != null)
                        mineBannerHeader.setBanner(UserMineFragment.this, mineInfo.getBanners());

                    // Keeps only tabs with hideStatus 0. For example, statuses 0, 0, 1 leave two
                    // rows, which replace the adapter's list.
                    if (mineInfo.getFuncList() != null) {
                        List<TabVo> tabVos = new ArrayList<>();
                        for (TabVo tab : mineInfo.getFuncList())
                            if (tab.getHideStatus() == 0)
                                tabVos.add(tab);

                        mineFunctionAdapter.setNewInstance(tabVos);
                    }
                    // Called after setNewInstance so the redraw applies to the new rows. For
                    // example, a balance of 8.0 and 3 cards show "8.0" and "3张".
                    mineFunctionAdapter.setUserInfo(userCenterInfo);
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
        // The position is used as-is to index the adapter's data list.
        TabVo tabVo = mineFunctionAdapter.getData().get(position);

        if (tabVo == null) return;

        // The row with code 11421 opens its own link, or without one the wallet page (setting talk.walletUrl).
        if (tabVo.getCode().equals(Const.FunctionCode.FUNCTION_WALLET)) {
            ARouter.getInstance()
                    .build("/web/web_activity")
                    .withString("mUrl", StringUtil.isEmpty(tabVo.getLink()) ? System.getProperty("talk.walletUrl", "http://192.168.4.13:8080/#/wallet") : tabVo.getLink())
                    .withString("title", tabVo.getTitle())
                    .navigation();
            // Returning here keeps the wallet row from reaching the generic branch, which would
            // show a toast when its link is empty.
            return;
        }

        // Other rows need a non-empty link. Without one, a toast is shown and nothing opens.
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
