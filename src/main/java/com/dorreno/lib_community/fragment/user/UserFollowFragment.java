/*
 * Shows a paged list of posts requested with the follow tab code in a RecyclerView inside a
 * SmartRefreshLayout. Pull-to-refresh resets to page 1 and replaces the list, and load-more
 * advances the page and appends. The page counter is shared between the refresh and load-more
 * handlers and the request callbacks, which roll it back when a load-more page fails. A tap on a
 * row opens its detail screen. A tap on the like area toggles the like, and a tap on the video or
 * voice area checks permissions before starting a call.
 */
package com.dorreno.lib_community.fragment.user;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorreno.lib_base.base.resp.BaseResp;
import com.dorreno.lib_base.base.resp.DataResp;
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

/**
 * The fragment is its own refresh, load-more and item listener; loadUI registers it for all of
 * them.
 */
public class UserFollowFragment extends BaseCommunityFragment implements OnRefreshListener, OnLoadMoreListener, OnItemChildClickListener, OnItemClickListener {
    private SmartRefreshLayout mRefreshLayout;
    private DynamicAdapter dynamicAdapter;
    private RecyclerView followRlv;
    /**
     * 1-based number of the page last requested; pageSize sets how many posts each request asks
     * for.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_follow;
    }

    @Override
    protected void handleStateMessage(Message msg) {

    }

    @Override
    protected void initView() {
        super.initView();
        findView();
        loadUI();
        // The first load runs with pageNum still at 1 and replaces whatever the adapter holds.
        followRequest(Const.RefreshType.REFRESH);
    }

    private void findView() {
        mRefreshLayout = rootView.findViewById(R.id.refresh_layout);
        followRlv = rootView.findViewById(R.id.user_follow_rlv);
    }

    private void loadUI() {
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        followRlv.setLayoutManager(new LinearLayoutManager(getCtx()));
        dynamicAdapter = new DynamicAdapter(getCtx());
        followRlv.setAdapter(dynamicAdapter);
        // Only these three child views are sent to onItemChildClick.
        dynamicAdapter.addChildClickViewIds(R.id.dynamic_like_ll,
                R.id.video_price_ll, R.id.voice_price_ll);
        dynamicAdapter.setOnItemChildClickListener(this);
        dynamicAdapter.setOnItemClickListener(this);
    }

    // pullRefreshType: 1 = refresh, 2 = load more
    private void followRequest(final int pullRefreshType) {
        request(RetrofitServiceUtils
                .getCommunityService()
                .getDynamicListInfo(APIContext.getInstance().getDynamicListUrl(),
                        HttpUtil.getDynamicListMap(Const.CommunityTabCode.TAB_FOLLOW, pageNum, pageSize)),
                new RestSubscriberListener<DataResp<BaseListInfo<DynamicInfo>>>() {
                    @Override
                    public void onSuccess(DataResp<BaseListInfo<DynamicInfo>> baseListInfoDataResp) {
                        // Both spinners are stopped on every response, whichever kind of pull
                        // started it.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        // A non-success code returns before the rollback below, so pageNum keeps
                        // its advanced value.
                        if (baseListInfoDataResp.getCode() != Const.GlobalData.SUCCESS_CODE) {
                            return;
                        }
                        if (baseListInfoDataResp.getData() == null) {
                            // Example: at pageNum 2 a load-more raises it to 3. Null data brings
                            // it back to 2, so the next load-more asks for page 3 again.
                            if (pullRefreshType != Const.RefreshType.REFRESH) pageNum --;
                            return;
                        }
                        // A refresh replaces the rows with page 1, and a load-more appends the new
                        // page below the rows already shown.
                        if (pullRefreshType == Const.RefreshType.REFRESH) {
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
                        if (pullRefreshType != Const.RefreshType.REFRESH) pageNum --;
                    }
                });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Reset before the request because the request reads pageNum when it builds its query map.
        pageNum = 1;
        followRequest(Const.RefreshType.REFRESH);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page number advances before the request. A failed request rolls it back.
        pageNum++;
        followRequest(Const.RefreshType.LOAD_MORE);
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void refreshCallback(RefreshCallback refreshCallback) {

    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // The post is read from the adapter at the tapped position, and the like request keeps
        // that position to update the same row.
        final DynamicInfo dynamicInfo = dynamicAdapter.getData().get(position);
        // Separate if checks, but each view id matches at most one of them.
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
     * The same LIKE operation is sent whether the post is liked or not. Only after a success code
     * is the local state flipped: likeStatus 1 becomes 0 with likeNum minus 1, and any other
     * status becomes 1 with likeNum plus 1. For example, status 0 with 5 likes becomes status 1
     * with 6. setData then redraws that row.
     */
    private void dynamicLikeRequest(final DynamicInfo dynamicInfo, final int position) {
        request(RetrofitServiceUtils
                .getCommunityService()
                .likeDynamic(APIContext.getInstance().getDynamicOperationUrl(),
                        HttpUtil.getOperationDynamicMap(dynamicInfo.getId(), Const.DynamicOperationType.LIKE)),
                new RestSubscriberListener<BaseResp>() {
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
        // The detail screen gets the post id as its "id" extra.
        DynamicInfo dynamicInfo = dynamicAdapter.getData().get(position);
        ARouter.getInstance()
                .build(Const.ARouterAddress.DYNAMIC_DETAIL_ACTIVITY)
                .withString("id", dynamicInfo.getId())
                .navigation();
    }

    // type: "2" = video call, "1" = voice call
    @SuppressLint("CheckResult")
    private void checkPermissions(DynamicInfo dynamicInfo, String type) {
        // Video calls need CAMERA and RECORD_AUDIO. Any other type needs only RECORD_AUDIO. If
        // these are already granted the call starts at once; if not, they are requested first.
        boolean permissionGranted = false;
        if (type.equals(Const.CallType.VIDEO_CHANNEL)) {
            if (PermissionXHelper.checkPermissions(getCtx(), Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
                permissionGranted = true;
            }
        } else {
            if (PermissionXHelper.checkPermissions(getCtx(), Manifest.permission.RECORD_AUDIO)) {
                permissionGranted = true;
            }
        }

        if (permissionGranted) {
            call(dynamicInfo, type);
        } else {
            requestPermissions(dynamicInfo, type);
        }
    }

    @SuppressLint("CheckResult")
    private void requestPermissions(final DynamicInfo dynamicInfo, final String callType) {
        // The permission sets are split the same way as in checkPermissions. A grant starts the
        // call, and a denial shows a toast asking the user to enable the permission.
        if (callType.equals(Const.CallType.VIDEO_CHANNEL)) {
            PermissionXHelper.requestPermissions(getCtx(), new PermissionCallback() {
                @Override
                public void accept(Boolean granted) {
                    if (granted) {
                        call(dynamicInfo, callType);
                    } else {
                        showToast("呼叫失败,请开启权限");
                    }
                }
            }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        } else {
            PermissionXHelper.requestPermissions(getCtx(), new PermissionCallback() {
                @Override
                public void accept(Boolean granted) {
                    if (granted) {
                        call(dynamicInfo, callType);
                    } else {
                        showToast("呼叫失败,请开启权限");
                    }
                }
            }, Manifest.permission.RECORD_AUDIO);
        }
    }

    /**
     * The call needs both a user id and an IM id; if either is empty a failure toast is shown and
     * no call starts. This fragment is passed as the caller, along with the call type.
     */
    private void call(DynamicInfo dynamicInfo, String callType) {
        if (StringUtil.isEmpty(dynamicInfo.getUserId())
                || StringUtil.isEmpty(dynamicInfo.getImId())) {
            showToast("呼叫失败");
            return;
        }
        // 开启呼叫
        TalkManager.startCallRequest(this, callType, "4",
                dynamicInfo.getUserId(), dynamicInfo.getImId());
    }
}
