/*
 * Shows a paged list of nearby users, ten per page, and lets the provider open a profile, greet a
 * user, or open a chat with one already greeted. Its own pull-down header is suppressed, so a
 * refresh arrives from the parent through refreshData, and the RefreshCallback passed to
 * refreshCallback is finished when a list response or failure comes back. pageNum is the shared
 * counter: refreshData resets it, and onLoadMore and a failed load-more move it. A card asks for
 * location permission while it is missing, and a location success message reloads the first page.
 */
package com.dorreno.lib_home.fragment.provider;

import android.Manifest;
import android.os.Message;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorreno.lib_base.base.manager.MessageCenter;
import com.dorreno.lib_base.base.resp.BaseResp;
import com.dorreno.lib_base.base.resp.DataResp;
import com.dorreno.lib_base.config.SystemConfig;
import com.dorreno.lib_base.core.Const;
import com.dorreno.lib_base.helper.PermissionCallback;
import com.dorreno.lib_base.helper.PermissionXHelper;
import com.dorreno.lib_base.http.APIContext;
import com.dorreno.lib_base.http.HttpUtil;
import com.dorreno.lib_base.model.BaseListInfo;
import com.dorreno.lib_base.rx.RestSubscriberListener;
import com.dorreno.lib_base.utils.GsonUtil;
import com.dorreno.lib_base.utils.Logger;
import com.dorreno.lib_home.R;
import com.dorreno.lib_home.adapter.UserInfoAdapter;
import com.dorreno.lib_home.api.RefreshCallback;
import com.dorreno.lib_home.fragment.homeFragment.BaseHomeFragment;
import com.dorreno.lib_home.http.RetrofitServiceUtils;
import com.dorreno.lib_home.model.vo.UserVo;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

public class ProviderNearbyFragment extends BaseHomeFragment implements OnItemClickListener, OnLoadMoreListener, OnItemChildClickListener {

    private RecyclerView providerNearbyRlv;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Set by the parent on each pull; finished on every list response, whether it came from a
     * refresh or a load-more.
     */
    private RefreshCallback refreshCallback;
    /**
     * 1-based number of the page the next request asks for; pageSize is the number of rows per
     * page.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private UserInfoAdapter userInfoAdapter;
    private CardView providerOpenLocationTipsCV;

    @Override
    protected void handleStateMessage(Message msg) {
        // Only a location success message acts here: it requests the list again from page 1.
        switch (msg.what) {
            case Const.APIMessageCode.LOCATION_SUCCESS_REQUEST:
                refreshData();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_provider_nearby;
    }

    @Override
    protected void initView() {
        // Views and the adapter are set up before the first request, since its handlers write to
        // mRefreshLayout and userInfoAdapter.
        super.initView();
        initRefresh();
        initRlv();
        initLocationTip();
        nearbyRequest(Const.RefreshType.REFRESH);
    }

    private void initRefresh() {
        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        // Refresh is off and a dragged header is closed at once, so this layout never refreshes on
        // a pull; refreshes reach the page through refreshData, while load-more stays on.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(this);
        mRefreshLayout.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                if (isDragging) {
                    mRefreshLayout.closeHeaderOrFooter();
                }
            }

        });
    }

    private void initLocationTip() {
        providerOpenLocationTipsCV = rootView.findViewById(R.id.provider_open_location_tip_cv);
        // The permission flag is read once, when the view is created; a later grant through the
        // card hides the card directly.
        providerOpenLocationTipsCV.setVisibility(SystemConfig.hasLocationPermission ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.provider_dismiss_location_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                providerOpenLocationTipsCV.setVisibility(View.GONE);
            }
        });
        providerOpenLocationTipsCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for coarse and fine location together; on a grant the card hides and a
                // REQUEST_LOCATION message is posted, while a refusal leaves the card shown.
                PermissionXHelper.requestPermissions(getCtx(), new PermissionCallback() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean) {
                            providerOpenLocationTipsCV.setVisibility(View.GONE);
                            MessageCenter.getInstance().sendEmptyMessage(Const.APIMessageCode.REQUEST_LOCATION);
                        }
                    }
                }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
            }
        });
    }


    private void nearbyRequest(final int type) {
        // Requests the nearby tab at the current pageNum, so callers set pageNum before calling.
        request(RetrofitServiceUtils.getHttpHomeService().getUserInfo(APIContext.getInstance().getUserInfoListUrl(), HttpUtil.getUserInfoListMap(Const.HomeTabCode.TAB_NEARBY, pageNum, pageSize)), new RestSubscriberListener<DataResp<BaseListInfo<UserVo>>>() {
            @Override
            public void onSuccess(DataResp<BaseListInfo<UserVo>> baseListInfoDataResp) {
                // Indicators are finished before the checks below, so they stop even on an error
                // code or empty data.
                if (refreshCallback != null)
                    refreshCallback.finish();
                mRefreshLayout.finishLoadMore();
                if (baseListInfoDataResp.getCode() != Const.GlobalData.SUCCESS_CODE)
                    return;
                if (baseListInfoDataResp.getData() == null)
                    return;
                BaseListInfo<UserVo> baseListInfo = baseListInfoDataResp.getData();
                if (baseListInfo == null) return;
                if (baseListInfo.getList() != null) {
                    Logger.d(TAG, "providerVoDataResp = " + GsonUtil.GsonToString(baseListInfoDataResp.getData()));

                    // REFRESH replaces the adapter's rows and LOAD_MORE appends to them; a null
                    // list leaves the rows as they were. Example: a refresh followed by one
                    // load-more shows pages 1 and 2 in order.
                    switch (type) {
                        case Const.RefreshType.REFRESH:
                            userInfoAdapter.setNewInstance(baseListInfo.getList());
                            break;
                        case Const.RefreshType.LOAD_MORE:
                            userInfoAdapter.addData(baseListInfo.getList());
                            break;
                    }
                }
            }

            @Override
            public void onFail(int code) {
                super.onFail(code);
                if (refreshCallback != null)
                    refreshCallback.finish();
                mRefreshLayout.finishLoadMore();
                // A failed load-more gives its page back, so the next one asks for it again.
                if (type == Const.RefreshType.LOAD_MORE) pageNum--;
            }
        });
    }

    private void initRlv() {
        providerNearbyRlv = rootView.findViewById(R.id.provider_nearby_rlv);
        providerNearbyRlv.setLayoutManager(new LinearLayoutManager(getCtx()));
        userInfoAdapter = new UserInfoAdapter();
        providerNearbyRlv.setAdapter(userInfoAdapter);
        userInfoAdapter.setOnItemClickListener(this);
        userInfoAdapter.addChildClickViewIds(R.id.user_chat);
        userInfoAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // position indexes the adapter's current rows and opens that user's profile by user id.
        UserVo userVo = userInfoAdapter.getData().get(position);
        ARouter.getInstance().build("/common/user_info_activity")
                .withString("toUserId", userVo.getUserId())
                .navigation();
    }

    @Override
    public void refreshData() {
        // Resetting to 1 makes the request fetch the first page, whose rows replace the list.
        pageNum = 1;
        nearbyRequest(Const.RefreshType.REFRESH);
    }

    @Override
    public void refreshCallback(RefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Incremented before the request: after page 1 is shown, the next load asks for page 2,
        // and onFail gives that number back if the load fails.
        pageNum++;
        nearbyRequest(Const.RefreshType.LOAD_MORE);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        UserVo userVo = userInfoAdapter.getData().get(position);
        if (view.getId() == R.id.user_chat) {
            // Greet status 0 sends a greeting; any other value opens the chat, but only when the
            // user has an IM id.
            if (userVo.getGreetStatus() == 0) {
                sayHelloRequest(userVo, position);
            } else {
                if (userVo == null) return;
                if (StringUtil.isEmpty(userVo.getImId())) return;
                ARouter.getInstance().build("/im/chat_activity")
                        .withString("contactId", userVo.getImId())
                        .navigation();
            }
        }
    }

    private void sayHelloRequest(final UserVo userVo, final int position) {
        if (userVo == null) return;
        request(com.dorreno.lib_common.http.RetrofitServiceUtils.getCommonService().providerSayHello(APIContext.getInstance().getProviderSayHelloUrl(), HttpUtil.getUserInfoMap(userVo.getUserId())), new RestSubscriberListener<BaseResp>() {
            @Override
            public void onSuccess(BaseResp baseResp) {
                if (baseResp.getCode() != Const.GlobalData.SUCCESS_CODE) return;
                // Marking the row as greeted and rebinding it means the next tap on this row opens
                // the chat instead of greeting again.
                userVo.setGreetStatus(1);
                userInfoAdapter.setData(position, userVo);
                showToast("打招呼成功");
            }

        });
    }
}
