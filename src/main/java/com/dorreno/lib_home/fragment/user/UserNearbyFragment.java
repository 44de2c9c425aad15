/*
 * Shows a two-column grid of nearby providers fetched a page at a time, with load-more as its only
 * active gesture. A full reload comes from refreshData, which the parent page or a
 * location-success message triggers. pageNum is the shared paging state: refreshData resets it to
 * 1, onLoadMore raises it before requesting, and a failed load-more lowers it again. Each request
 * result ends both the parent's pull, through the stored callback, and the local load-more. The
 * two call buttons check and, if needed, request permissions before starting a call through
 * TalkManager.
 */
package com.dorreno.lib_home.fragment.user;

import android.Manifest;
import android.os.Message;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorreno.lib_base.base.manager.MessageCenter;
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
import com.dorreno.lib_base.utils.ResUtil;
import com.dorreno.lib_base.utils.SpacesItemDecoration;
import com.dorreno.lib_call.manager.TalkManager;
import com.dorreno.lib_home.R;
import com.dorreno.lib_home.adapter.NearbyProviderInfoAdapter;
import com.dorreno.lib_home.api.RefreshCallback;
import com.dorreno.lib_home.fragment.homeFragment.BaseHomeFragment;
import com.dorreno.lib_home.http.RetrofitServiceUtils;
import com.dorreno.lib_home.model.vo.ProviderVo;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

public class UserNearbyFragment extends BaseHomeFragment implements OnItemClickListener, OnLoadMoreListener, OnItemChildClickListener {

    private RecyclerView mRecyclerView;
    private NearbyProviderInfoAdapter providerInfoAdapter;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * 1-based page index sent with each request; pageSize sets how many entries a page asks for.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Set by the parent through refreshCallback and null until then, so results check it before
     * calling finish.
     */
    private RefreshCallback refreshCallback;
    private CardView openLocationTipsCV;

    @Override
    protected void handleStateMessage(Message msg) {
        // A location-success message reloads from page 1 through refreshData.
        switch (msg.what) {
            case Const.APIMessageCode.LOCATION_SUCCESS_REQUEST:
                refreshData();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_nearby;
    }

    @Override
    protected void initView() {
        super.initView();
        initRefresh();
        initRlv();
        initLocationTip();
        // The first load runs with pageNum still 1, so it replaces the adapter's contents.
        nearbyRequest(Const.RefreshType.REFRESH);
    }


    private void initRefresh() {
        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        // Pull-down is off on this layout, and any header drag is closed at once, leaving refresh
        // to the parent and refreshData.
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
        openLocationTipsCV = rootView.findViewById(R.id.user_open_location_tip_cv);
        // Visibility comes from a global permission flag read once at setup; it is not re-read
        // when the flag later changes.
        openLocationTipsCV.setVisibility(SystemConfig.hasLocationPermission ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.user_dismiss_location_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLocationTipsCV.setVisibility(View.GONE);
            }
        });
        openLocationTipsCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a grant hides the card and sends a location request message; a refusal
                // leaves the card showing.
                PermissionXHelper.requestPermissions(getCtx(), new PermissionCallback() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean) {
                            openLocationTipsCV.setVisibility(View.GONE);
                            MessageCenter.getInstance().sendEmptyMessage(Const.APIMessageCode.REQUEST_LOCATION);
                        }
                    }
                }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
            }
        });
    }

    private void initRlv() {
        mRecyclerView = rootView.findViewById(R.id.user_nearby_rlv);
        // Two columns with 10dp spacing in both directions.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getCtx(), 2));
        providerInfoAdapter = new NearbyProviderInfoAdapter(getCtx());
        mRecyclerView.setAdapter(providerInfoAdapter);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(ResUtil.dp2Px(getCtx(), 10), ResUtil.dp2Px(getCtx(), 10)));

        providerInfoAdapter.setOnItemClickListener(this);
        // Only these two child views are reported to onItemChildClick; taps elsewhere on an item
        // go to onItemClick.
        providerInfoAdapter.addChildClickViewIds(R.id.provider_video_chat_tv, R.id.provider_voice_chat_tv);
        providerInfoAdapter.setOnItemChildClickListener(this);
    }


    private void nearbyRequest(int refreshType) {
        request(RetrofitServiceUtils.getHttpHomeService().getProviderInfo(APIContext.getInstance().getProviderInfoListUrl(), HttpUtil.getProviderInfoListMap(Const.HomeTabCode.TAB_NEARBY, pageNum, pageSize)), new RestSubscriberListener<DataResp<BaseListInfo<ProviderVo>>>() {
            @Override
            public void onSuccess(DataResp<BaseListInfo<ProviderVo>> baseListDataResp) {
                // Both finishers run before any checks, so the parent's pull and the local
                // load-more stop even when the response is rejected.
                if (refreshCallback != null) {
                    refreshCallback.finish();
                }
                mRefreshLayout.finishLoadMore();
                if (baseListDataResp.getCode() != Const.GlobalData.SUCCESS_CODE) {
                    return;
                }
                if (baseListDataResp.getData() == null) {
                    return;
                }
                BaseListInfo<ProviderVo> baseListInfo = baseListDataResp.getData();
                if (baseListInfo == null){
                    return;
                }
                if (baseListInfo.getList() != null) {
                    Logger.d(TAG, "providerVoDataResp = " + GsonUtil.GsonToString(baseListDataResp.getData()));
                    // REFRESH replaces the list and LOAD_MORE appends to it. For example,
                    // refreshData loads page 1 as a replacement, and the next onLoadMore asks for
                    // page 2 and appends it.
                    if (refreshType == Const.RefreshType.REFRESH) {
                        providerInfoAdapter.setNewInstance(baseListInfo.getList());
                    } else if (refreshType == Const.RefreshType.LOAD_MORE) {
                        providerInfoAdapter.addData(baseListInfo.getList());
                    }
                }
            }

            @Override
            public void onFail(int code) {
                super.onFail(code);
                if (refreshCallback != null) {
                    refreshCallback.finish();
                }
                mRefreshLayout.finishLoadMore();
                // A failed load-more gives its page back, so the next one asks for it again.
                if (refreshType == Const.RefreshType.LOAD_MORE) pageNum--;
            }
        });
    }


    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Position indexes the adapter's current data, which the grid displays in the same order.
        ProviderVo providerVo = providerInfoAdapter.getData().get(position);
        ARouter.getInstance().build("/common/provider_info_activity").withString("toUserId", providerVo.getUserId()).navigation();
    }

    @Override
    public void refreshData() {
        // Reset before the request so the REFRESH result is page 1.
        this.pageNum = 1;
        nearbyRequest(Const.RefreshType.REFRESH);
    }

    @Override
    public void refreshCallback(RefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Raised before the request, so from 1 the load asks for page 2; if that fails, onFail
        // brings it back to 1.
        this.pageNum++;
        nearbyRequest(Const.RefreshType.LOAD_MORE);
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The video button passes call type "2" and the voice button passes "1"; no other child
        // view reaches here.
        ProviderVo providerVo = providerInfoAdapter.getData().get(position);
        if (view.getId() == R.id.provider_video_chat_tv) {
            if (providerVo == null) {
                showToast("呼叫失败");
                return;
            }
            checkPermissions(providerVo, "2");
        }
        if (view.getId() == R.id.provider_voice_chat_tv) {
            if (providerVo == null) {
                showToast("呼叫失败");
                return;
            }
            checkPermissions(providerVo, "1");
        }
    }

    private void checkPermissions(final ProviderVo providerVo, String callType) {
        boolean isOk = false;
        // Call type "2" needs camera and microphone; any other type needs only the microphone.
        if (callType.equals("2")) {
            isOk = PermissionXHelper.checkPermissions(getCtx(), Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        } else {
            isOk = PermissionXHelper.checkPermissions(getCtx(), Manifest.permission.RECORD_AUDIO);
        }
        if (!isOk) {
            requestPermissions(providerVo, callType);
        } else {
            // 有麦克风权限
            call(providerVo, callType);
        }
    }


    private void requestPermissions(final ProviderVo providerVo, final String callType) {
        // A grant places the call with the same provider and type; a refusal shows a toast and
        // places no call.
        PermissionXHelper.requestPermissions(getCtx(), new PermissionCallback() {

            @Override
            public void accept(Boolean aBoolean) {
                if (aBoolean) {
                    call(providerVo, callType);
                } else {
                    showToast("呼叫失败,请开启权限");
                }
            }
        }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }


    private void call(final ProviderVo providerVo, String callType) {
        // Both the user id and the IM id must be non-empty, otherwise a toast replaces the call;
        // the fixed "4" is passed through as given.
        if (StringUtil.isEmpty(providerVo.getUserId()) || StringUtil.isEmpty(providerVo.getImId())) {
            showToast("呼叫失败");
            return;
        }
        TalkManager.startCallRequest(this, callType, "4", providerVo.getUserId(), providerVo.getImId());
    }

}
