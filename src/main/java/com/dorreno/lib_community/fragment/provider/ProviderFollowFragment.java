/*
 * Shows a paged list of posts from the follow tab, with pull-to-refresh, load-more, likes, a
 * detail screen and voice or video calls. pageNum is state shared by the request and the refresh
 * callbacks: refresh sets it to 1, load-more raises it before requesting, and a failed or empty
 * load-more lowers it again. Each response either replaces or extends dynamicAdapter's data. A tap
 * on a call button goes through checkPermissions, and requestPermissions if needed, to call, which
 * starts the call through TalkManager. initView has to set up the views and adapter before the
 * first request, because the callbacks use both.
 */
package com.dorreno.lib_community.fragment.provider;

import android.Manifest;
import android.os.Message;
import android.view.View;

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
 * 陪聊社区 -- 关注
 */
public class ProviderFollowFragment extends BaseCommunityFragment implements OnRefreshListener, OnLoadMoreListener, OnItemChildClickListener, OnItemClickListener {
    //视图
    private SmartRefreshLayout mRefreshLayout; //刷新控件
    private RecyclerView followRlv; //列表
    //适配器
    private DynamicAdapter dynamicAdapter;
    //分页
    private int pageNum = 1;
    /**
     * Number of items asked for on every page.
     */
    private int pageSize = 10;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_provider_follow;
    }

    @Override
    protected void initView() {
        super.initView();
        // findView and loadUI must run before followRequest, because the response callback uses
        // mRefreshLayout and dynamicAdapter.
        findView();
        loadUI();
        followRequest(Const.RefreshType.REFRESH);
    }

    private void findView() {
        mRefreshLayout = rootView.findViewById(R.id.refresh_layout);
        followRlv = rootView.findViewById(R.id.provider_follow_rlv);
    }

    private void loadUI() {
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        followRlv.setLayoutManager(new LinearLayoutManager(getCtx()));
        dynamicAdapter = new DynamicAdapter(getCtx());
        followRlv.setAdapter(dynamicAdapter);
        // Only these three child views fire onItemChildClick; a tap anywhere else on a row goes to
        // onItemClick.
        dynamicAdapter.addChildClickViewIds(R.id.dynamic_like_ll, R.id.video_price_ll, R.id.voice_price_ll);
        dynamicAdapter.setOnItemChildClickListener(this);
        dynamicAdapter.setOnItemClickListener(this);
    }

    //获取关注列表，type 1 为刷新，2 为加载更多
    private void followRequest(int type) {
        // The request map is built from pageNum at call time, so callers set pageNum before
        // calling.
        request(RetrofitServiceUtils.getCommunityService().getDynamicListInfo(APIContext.getInstance().getDynamicListUrl(), HttpUtil.getDynamicListMap(Const.CommunityTabCode.TAB_FOLLOW,pageNum, pageSize))
                , new RestSubscriberListener<DataResp<BaseListInfo<DynamicInfo>>>() {
                    @Override
                    public void onSuccess(DataResp<BaseListInfo<DynamicInfo>> baseListInfoDataResp) {
                        // Both finish calls run whatever the type, which stops whichever spinner
                        // started this request.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        // A response with any code other than the success code leaves the list as
                        // it is.
                        if (baseListInfoDataResp.getCode() != Const.GlobalData.SUCCESS_CODE) {
                            return;
                        }

                        if (baseListInfoDataResp.getData() == null) {
                            // Example: pageNum is 3 and load-more raises it to 4; if the data
                            // comes back null it drops back to 3, so the next load-more asks for
                            // page 4 again.
                            if (type != Const.RefreshType.REFRESH) pageNum --;
                            return;
                        }

                        // A refresh has reset pageNum to 1, so the old pages are replaced; a
                        // load-more appends the new page to the end.
                        if (type==Const.RefreshType.REFRESH){
                            //刷新 - 设置 adapter
                            dynamicAdapter.setNewInstance(baseListInfoDataResp.getData().getList());
                        }else {
                            //加载更多 - 添加 adapter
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
                        if (type != Const.RefreshType.REFRESH) pageNum --;
                    }
                });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Reset before the request, because followRequest reads pageNum when it builds the
        // request.
        pageNum = 1;
        followRequest(Const.RefreshType.REFRESH);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Raised before the request, for the same reason; the failure paths in followRequest undo
        // this step.
        pageNum++;
        followRequest(Const.RefreshType.LOAD_MORE);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's current data, and the same item serves the like, video
        // and voice branches.
        DynamicInfo dynamicInfo = dynamicAdapter.getData().get(position);
        // The three ids differ, so at most one of these branches runs per tap.
        if (view.getId() == R.id.dynamic_like_ll) {
            //点赞请求
            dynamicLikeRequest(dynamicInfo,position);
        }

        if (view.getId() == R.id.video_price_ll) {
            //视频通话
            if (dynamicInfo == null) {
                showToast("呼叫失败");
                return;
            }
            checkPermissions(dynamicInfo, Const.CallType.VIDEO_CHANNEL);
        }
        if (view.getId() == R.id.voice_price_ll) {
            //语音通话
            if (dynamicInfo == null) {
                showToast("呼叫失败");
                return;
            }
            checkPermissions(dynamicInfo, Const.CallType.VOICE_CHANNEL);
        }
    }

    //点赞请求
    private void dynamicLikeRequest(DynamicInfo dynamicInfo, int position){
        // The same LIKE operation is sent whether or not the item is already liked; on success the
        // local item is flipped to match.
        request(RetrofitServiceUtils.getCommunityService().likeDynamic(APIContext.getInstance().getDynamicOperationUrl(),HttpUtil.getOperationDynamicMap(dynamicInfo.getId(),Const.DynamicOperationType.LIKE)), new RestSubscriberListener<BaseResp>() {
            @Override
            public void onSuccess(BaseResp baseResp) {
                if (baseResp.getCode()!= Const.GlobalData.SUCCESS_CODE){
                    return;
                }
                // Example: likeStatus 1 with likeNum 5 becomes 0 and 4; any other status with
                // likeNum 5 becomes 1 and 6. setData then redraws the row at the captured
                // position.
                if (dynamicInfo.getLikeStatus()==1){
                    //已点赞
                    dynamicInfo.setLikeStatus(0);
                    dynamicInfo.setLikeNum(dynamicInfo.getLikeNum()-1);
                    dynamicAdapter.setData(position,dynamicInfo);
                }else {
                    //未点赞
                    dynamicInfo.setLikeStatus(1);
                    dynamicInfo.setLikeNum(dynamicInfo.getLikeNum()+1);
                    dynamicAdapter.setData(position,dynamicInfo);
                }
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The post's id is passed to the detail screen under the key "id".
        DynamicInfo dynamicInfo = dynamicAdapter.getData().get(position);
        ARouter.getInstance()
                .build(Const.ARouterAddress.DYNAMIC_DETAIL_ACTIVITY)
                .withString("id",dynamicInfo.getId())
                .navigation();
    }

    //检查音视频权限，callType "2" 为视频，"1" 为语音
    private void checkPermissions(DynamicInfo dynamicInfo, String callType) {
        // A video call needs CAMERA and RECORD_AUDIO; any other callType is treated as voice and
        // needs only RECORD_AUDIO.
        if (callType.equals(Const.CallType.VIDEO_CHANNEL)){
            if (PermissionXHelper.checkPermissions(getCtx(), Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)){
                call(dynamicInfo,callType);
            }else {
                // The call goes ahead only from the permission callback, once the user grants
                // access.
                requestPermissions(dynamicInfo,callType);
            }
        }else {
            if (PermissionXHelper.checkPermissions(getCtx(), Manifest.permission.RECORD_AUDIO)){
                call(dynamicInfo,callType);
            }else {
                requestPermissions(dynamicInfo,callType);
            }
        }
    }

    //请求音视频权限
    private void requestPermissions(DynamicInfo dynamicInfo, String callType) {
        if (callType.equals(Const.CallType.VIDEO_CHANNEL)){
            //呼叫视频通话权限
            PermissionXHelper.requestPermissions(getCtx(), new PermissionCallback() {
                @Override
                public void accept(Boolean enable) {
                    // When access is granted the call starts right away; when it is refused a
                    // toast is shown and no call is made.
                    if (enable){
                        call(dynamicInfo,callType);
                    }else {
                        showToast("呼叫失败,请开启权限");
                    }
                }
            }, Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO);
        }else {
            //呼叫语音通话权限
            PermissionXHelper.requestPermissions(getCtx(), new PermissionCallback() {
                @Override
                public void accept(Boolean enable) {
                    if (enable){
                        call(dynamicInfo,callType);
                    }else {
                        showToast("呼叫失败,请开启权限");
                    }
                }
            }, Manifest.permission.RECORD_AUDIO);
        }
    }

    private void call(DynamicInfo dynamicInfo, String callType) {
        // Both the user id and the IM id are needed to start a call; if either one is empty the
        // call stops with a toast.
        if(StringUtil.isEmpty(dynamicInfo.getUserId()) || StringUtil.isEmpty(dynamicInfo.getImId())){
            showToast("呼叫失败");
            return;
        }
        // Passes this fragment, the call type, the literal "4" and the two ids, in that order.
        TalkManager.startCallRequest(this,callType,"4",dynamicInfo.getUserId(),dynamicInfo.getImId());
    }

    @Override
    protected void handleStateMessage(Message msg) {

    }

    /**
     * This hook and refreshData below do nothing, so the list loads only from initView,
     * pull-to-refresh and load-more.
     */
    @Override
    public void refreshCallback(RefreshCallback refreshCallback) {

    }

    @Override
    public void refreshData() {

    }
}
