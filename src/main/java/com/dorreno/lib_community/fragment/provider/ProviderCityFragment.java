/*
 * Shows the city-tab feed of dynamics, ten per page, in a RecyclerView under a SmartRefreshLayout,
 * together with a card prompting for location permission. Pull-to-refresh resets pageNum to 1 and
 * replaces the list; load-more raises it and appends, stepping back when that page fails or
 * returns no data. The card shows when SystemConfig.hasLocationPermission is false at start-up,
 * and tapping it asks for coarse and fine location. Row buttons send a like or, after a permission
 * check, start a video or voice call, and tapping a row opens its detail screen through ARouter.
 */
package com.dorreno.lib_community.fragment.provider;

import android.Manifest;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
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
import com.dorreno.lib_call.manager.TalkManager;
import com.dorreno.lib_common.model.dynamic.DynamicInfo;
import com.dorreno.lib_community.R;
import com.dorreno.lib_community.adapter.DynamicAdapter;
import com.dorreno.lib_community.api.RefreshCallback;
import com.dorreno.lib_community.fragment.base.BaseCommunityFragment;
import com.dorreno.lib_community.http.RetrofitServiceUtils;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class ProviderCityFragment extends BaseCommunityFragment implements OnRefreshListener, OnLoadMoreListener, OnItemChildClickListener, OnItemClickListener {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView cityRlv;
    private DynamicAdapter dynamicAdapter;
    /**
     * One-based page index shared by refresh and load-more; onLoadMore raises it before the
     * request, and cityRequest lowers it again when a load-more page fails or comes back without
     * data.
     */
    private int pageNum = 1;
    /**
     * Items asked for per page; nothing here changes it.
     */
    private int pageSize = 10;
    /**
     * The location prompt card is found in initLocationTip rather than findView, so it is set only
     * once that method has run.
     */
    private CardView providerOpenLocationTipsCV;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_provider_city;
    }

    @Override
    protected void initView() {
        // findView runs before loadUI, which wires listeners onto the views it finds. The first
        // page is fetched last, once the adapter and the location card are in place.
        super.initView();
        findView();
        loadUI();
        initLocationTip();
        cityRequest(Const.RefreshType.REFRESH);
    }

    private void findView() {
        mRefreshLayout = rootView.findViewById(R.id.refresh_layout);
        cityRlv = rootView.findViewById(R.id.provider_city_rlv);
    }

    private void loadUI() {
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

        cityRlv.setLayoutManager(new LinearLayoutManager(getCtx()));
        dynamicAdapter = new DynamicAdapter(getCtx());
        cityRlv.setAdapter(dynamicAdapter);

        // Only child views with these ids are reported to onItemChildClick; a new clickable button
        // in the row needs its id added here.
        dynamicAdapter.addChildClickViewIds(R.id.dynamic_like_ll, R.id.video_price_ll, R.id.voice_price_ll);
        dynamicAdapter.setOnItemChildClickListener(this);
        dynamicAdapter.setOnItemClickListener(this);
    }

    private void initLocationTip() {
        providerOpenLocationTipsCV = rootView.findViewById(R.id.provider_open_location_tip_cv);

        // Visibility follows the shared flag as read at this moment; the card does not react if
        // the flag changes later.
        if (SystemConfig.hasLocationPermission) {
            providerOpenLocationTipsCV.setVisibility(View.GONE);
        } else {
            providerOpenLocationTipsCV.setVisibility(View.VISIBLE);
        }

        // The close button only hides the card on this view; nothing is saved, so the card shows
        // again whenever initView runs while the flag is still false.
        rootView.findViewById(R.id.provider_dismiss_location_tip).setOnClickListener(view -> {
            providerOpenLocationTipsCV.setVisibility(View.GONE);
        });

        // Tapping the card asks for both coarse and fine location. A refusal does nothing, leaving
        // the card on screen.
        providerOpenLocationTipsCV.setOnClickListener(view -> {
            PermissionXHelper.requestPermissions(getCtx(),
                new PermissionCallback() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            providerOpenLocationTipsCV.setVisibility(View.GONE);
                            // After the grant, other listeners are notified through MessageCenter
                            // with code Const.APIMessageCode.REQUEST_LOCATION.
                            MessageCenter.getInstance().sendEmptyMessage(Const.APIMessageCode.REQUEST_LOCATION);
                        }
                    }
                },
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        });
    }

    /**
     * Requests the current pageNum of the city tab; refreshType decides whether the reply replaces
     * the list or is appended to it.
     */
    private void cityRequest(int refreshType) {
        request(RetrofitServiceUtils.getCommunityService()
                .getDynamicListInfo(APIContext.getInstance().getDynamicListUrl(), HttpUtil.getDynamicListMap(Const.CommunityTabCode.TAB_CITY, pageNum, pageSize)), new RestSubscriberListener<DataResp<BaseListInfo<DynamicInfo>>>() {

            @Override
            public void onSuccess(DataResp<BaseListInfo<DynamicInfo>> baseListInfoDataResp) {

                // Both spinners are stopped on every reply, whatever its code, so neither is left
                // running.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();

                // A non-success code leaves the list as it is.
                if (baseListInfoDataResp.getCode() != Const.GlobalData.SUCCESS_CODE) {
                    return;
                }

                if (baseListInfoDataResp.getData() == null) {
                    // Empty data on a load-more gives the page back: with pageNum at 3 it drops to
                    // 2, so the next load-more asks for page 3 again.
                    if (refreshType != Const.RefreshType.REFRESH) pageNum --;
                    return;
                }

                // A refresh swaps in the new page as the whole list; a load-more adds it after the
                // rows already shown.
                if (refreshType == Const.RefreshType.REFRESH) {
                    dynamicAdapter.setNewInstance(baseListInfoDataResp.getData().getList());
                } else {
                    dynamicAdapter.addData(baseListInfoDataResp.getData().getList());
                }
                Logger.d(TAG, "baseListInfoDataResp = " + GsonUtil.GsonToString(baseListInfoDataResp.getData()));
            }

            @Override
            public void onFail(int code) {
                // A failed page ends the spinners too. A failed load-more gives its
                // page back, so the next one asks for that page again.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                if (refreshType != Const.RefreshType.REFRESH) pageNum --;
            }
        });
    }

    /**
     * Required by the base class; the callback is neither stored nor invoked here.
     */
    @Override
    public void refreshCallback(RefreshCallback refreshCallback) {

    }

    @Override
    protected void handleStateMessage(Message msg) {

    }

    /**
     * Empty here, so outside calls to refresh this fragment have no effect; only the pull gesture
     * reloads.
     */
    @Override
    public void refreshData() {

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Starting over from page 1 keeps later load-more pages in step with the fresh list.
        pageNum = 1;
        cityRequest(Const.RefreshType.REFRESH);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Raised before the request so it asks for the next page; for example, 1 becomes 2 after
        // the first page. cityRequest undoes this if that page fails.
        pageNum ++;
        cityRequest(Const.RefreshType.LOAD_MORE);
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // The item is looked up by adapter position. The three id checks below are independent,
        // and only the two call buttons guard against a null item.
        DynamicInfo dynamicInfo = dynamicAdapter.getData().get(position);

        //点赞
        if (view.getId() == R.id.dynamic_like_ll) {
            dynamicLikeRequest(dynamicInfo, position);
        }

        if (view.getId() == R.id.video_price_ll) {
            if (dynamicInfo == null) {
                showToast("呼叫失败");
                return;
            }
            checkPermissions(dynamicInfo, Const.CallType.VIDEO_CHANNEL);
        }

        if (view.getId() == R.id.voice_price_ll) {
            if (dynamicInfo == null) {
                showToast("呼叫失败");
                return;
            }
            checkPermissions(dynamicInfo, Const.CallType.VOICE_CHANNEL);
        }
    }

    /**
     * Sends the LIKE operation for this dynamic. Only on a success code does it flip the local
     * state instead of reloading: a status of 1 with 5 likes becomes 0 with 4, any other status
     * becomes 1 with one more like, and setData redraws that row.
     */
    private void dynamicLikeRequest(DynamicInfo dynamicInfo, int position) {
        request(RetrofitServiceUtils.getCommunityService()
                .likeDynamic(
                        APIContext.getInstance().getDynamicOperationUrl(),
                        HttpUtil.getOperationDynamicMap(dynamicInfo.getId(), Const.DynamicOperationType.LIKE)
                ), new RestSubscriberListener<BaseResp>() {
            @Override
            public void onSuccess(BaseResp baseResp) {

                if (baseResp.getCode() != Const.GlobalData.SUCCESS_CODE) {
                    return;
                }

                if (dynamicInfo.getLikeStatus() == 1) {
                    dynamicInfo.setLikeStatus(0);
                    dynamicInfo.setLikeNum(dynamicInfo.getLikeNum() - 1);
                    dynamicAdapter.setData(position, dynamicInfo);
                } else {
                    dynamicInfo.setLikeStatus(1);
                    dynamicInfo.setLikeNum(dynamicInfo.getLikeNum() + 1);
                    dynamicAdapter.setData(position, dynamicInfo);
                }
            }
        });
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Opens the detail screen, passing the dynamic's id under the key "id".
        DynamicInfo dynamicInfo = dynamicAdapter.getData().get(position);
        ARouter.getInstance()
                .build(Const.ARouterAddress.DYNAMIC_DETAIL_ACTIVITY)
                .withString("id", dynamicInfo.getId())
                .navigation();
    }

    /**
     * Video calls need both camera and microphone; every other call type needs only the
     * microphone. If these are already held the call starts at once; otherwise the same set is
     * requested.
     */
    private void checkPermissions(DynamicInfo dynamicInfo, String callType) {
        boolean isOk;
        if (callType.equals(Const.CallType.VIDEO_CHANNEL)) {
            isOk = PermissionXHelper.checkPermissions(getCtx(), Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        } else {
            isOk = PermissionXHelper.checkPermissions(getCtx(), Manifest.permission.RECORD_AUDIO);
        }
        if (isOk) {
            call(dynamicInfo, callType);
        } else {
            requestPermissions(dynamicInfo, callType);
        }
    }

    /**
     * Asks for the same permission set checkPermissions tested; a grant continues into call, while
     * a refusal only shows a toast and starts nothing.
     */
    private void requestPermissions(DynamicInfo dynamicInfo, String callType) {
        if (callType.equals(Const.CallType.VIDEO_CHANNEL)) {
            PermissionXHelper.requestPermissions(getCtx(),
                new PermissionCallback() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            call(dynamicInfo, callType);
                        } else {
                            showToast("呼叫失败,请开启权限");
                        }
                    }
                },
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        } else {
            PermissionXHelper.requestPermissions(getCtx(),
                new PermissionCallback() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            call(dynamicInfo, callType);
                        } else {
                            showToast("呼叫失败,请开启权限");
                        }
                    }
                },
                Manifest.permission.RECORD_AUDIO);
        }
    }

    private void call(DynamicInfo dynamicInfo, String callType) {
        // Both the user id and the IM id must be non-empty before TalkManager is asked to start
        // the call; otherwise the user sees a failure toast.
        if (!StringUtil.isEmpty(dynamicInfo.getUserId()) && !StringUtil.isEmpty(dynamicInfo.getImId())) {
            TalkManager.startCallRequest(this, callType, "4", dynamicInfo.getUserId(), dynamicInfo.getImId());
        } else {
            showToast("呼叫失败");
        }
    }
}
