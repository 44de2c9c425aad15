/*
 * Shows the "all" tab of dynamic posts as a paged list that supports pull-to-refresh and
 * load-more, and lets the user like a post, open its detail screen, or start a voice or video call
 * to its author. initView wires the views and listeners, then requests page 1. onRefresh resets
 * pageNum to 1 and onLoadMore raises it before each request, so pageNum is the state shared
 * between the refresh listeners and the response callbacks. A REFRESH response replaces the
 * adapter's list, while a LOAD_MORE response appends to it. Call buttons go first through a
 * permission check, then an optional runtime request, and then call, which needs the post's user
 * id and IM id.
 */
package com.dorreno.lib_community.fragment.user;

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
 * 全部
 */
public class UserAllFragment extends BaseCommunityFragment implements OnRefreshListener, OnLoadMoreListener, OnItemChildClickListener, OnItemClickListener {


    //刷新控件
    private SmartRefreshLayout mRefreshLayout;
    //列表控件
    private RecyclerView allRlv;
    //适配器
    private DynamicAdapter dynamicAdapter;
    //页号
    private int pageNum = 1;
    //页大小
    private int pageSize = 10;

    protected int getLayoutId() {
        return R.layout.fragment_user_all;
    }

    /**
     * The order matters here. The views must be found before loadUI wires them, and the adapter
     * must exist before the first request's callback fills it.
     */
    protected void initView() {
        super.initView();
        findView();
        loadUI();
        allRequest(Const.RefreshType.REFRESH);
    }

    /**
     * 发现界面组件
     */
    private void findView(){
        mRefreshLayout = rootView.findViewById(R.id.refresh_layout);
        allRlv = rootView.findViewById(R.id.user_all_rlv);
    }

    /**
     * 加载界面控件
     */
    private void loadUI(){
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        allRlv.setLayoutManager(new LinearLayoutManager(getCtx()));
        dynamicAdapter = new DynamicAdapter(getCtx());
        allRlv.setAdapter(dynamicAdapter);
        // Only these three child view ids send their clicks to onItemChildClick. Any other view
        // inside a row goes to onItemClick instead.
        dynamicAdapter.addChildClickViewIds(R.id.dynamic_like_ll, R.id.video_price_ll,R.id.voice_price_ll);
        dynamicAdapter.setOnItemChildClickListener(this);
        dynamicAdapter.setOnItemClickListener(this);
    }

    /**
     * 全部请求
     */
    private void allRequest(int refreshType) {
        // Requests the TAB_ALL list for the current pageNum and pageSize. refreshType is captured
        // by the callbacks, which use it to choose between replacing the list and appending to it.
        request(RetrofitServiceUtils.getCommunityService().getDynamicListInfo(APIContext.getInstance().getDynamicListUrl(), HttpUtil.getDynamicListMap(Const.CommunityTabCode.TAB_ALL,pageNum,pageSize)), new RestSubscriberListener<DataResp<BaseListInfo<DynamicInfo>>>() {
            @Override
            public void onSuccess(DataResp<BaseListInfo<DynamicInfo>> baseListInfoDataResp) {
                // Both spinners are stopped whichever gesture started the request, so one callback
                // serves both refresh and load-more.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                if (baseListInfoDataResp.getCode() != Const.GlobalData.SUCCESS_CODE) {
                    return;
                }
                // When a load-more gets no data, the increment made in onLoadMore is undone. For
                // example, a load-more from page 2 to 3 that returns null data sets pageNum back
                // to 2, so the next load-more asks for page 3 again.
                if(baseListInfoDataResp.getData() == null){
                    if (refreshType != Const.RefreshType.REFRESH) pageNum --;
                    return;
                }
                // setNewInstance swaps in the response list as the whole list, and addData appends
                // the page after the rows already shown.
                if(refreshType == Const.RefreshType.REFRESH){
                    dynamicAdapter.setNewInstance(baseListInfoDataResp.getData().getList());
                }
                else{
                    dynamicAdapter.addData(baseListInfoDataResp.getData().getList());
                }
                Logger.d(TAG,"baseListInfoDataResp = "+ GsonUtil.GsonToString(baseListInfoDataResp.getData()));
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

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        allRequest(Const.RefreshType.REFRESH);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // pageNum is raised before the request is built, because allRequest reads the field rather
        // than taking the page as a parameter.
        pageNum ++;
        allRequest(Const.RefreshType.LOAD_MORE);
    }

    @Override
    protected void handleStateMessage(Message msg) {

    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // position comes from the adapter, so it indexes the adapter's current data list.
        DynamicInfo dynamicInfo = dynamicAdapter.getData().get(position);
        if (view.getId() == R.id.dynamic_like_ll) {
            dynamicLikeRequest(dynamicInfo,position);
        }
        if(view.getId()==R.id.video_price_ll){

            if(dynamicInfo == null){
                showToast("呼叫失败");
                return;
            }
            checkPermissions(dynamicInfo, Const.CallType.VIDEO_CHANNEL);
        }
        if(view.getId()==R.id.voice_price_ll){

            if(dynamicInfo == null){
                showToast("呼叫失败");
                return;
            }
            checkPermissions(dynamicInfo, Const.CallType.VOICE_CHANNEL);
        }
    }

    /**
     * 动态点赞
     * @param dynamicInfo
     */
    private void dynamicLikeRequest(DynamicInfo dynamicInfo,int position){
        // Sends a LIKE operation for this post's id. The local like state changes only after the
        // server answers with the success code.
        request(RetrofitServiceUtils.getCommunityService().likeDynamic(APIContext.getInstance().getDynamicOperationUrl(), HttpUtil.getOperationDynamicMap(dynamicInfo.getId(), Const.DynamicOperationType.LIKE)), new RestSubscriberListener<BaseResp>() {
            @Override
            public void onSuccess(BaseResp baseResp) {
                if (baseResp.getCode() != Const.GlobalData.SUCCESS_CODE) {
                    return;
                }
                // Status 1 is read as liked. A post with status 1 and 5 likes becomes status 0
                // with 4 likes, and any other status becomes 1 with the count raised by one.
                // setData then rebinds that row at the same position.
                if(dynamicInfo.getLikeStatus() == 1){
                    dynamicInfo.setLikeStatus(0);
                    dynamicInfo.setLikeNum(dynamicInfo.getLikeNum()-1);
                    dynamicAdapter.setData(position,dynamicInfo);
                }
                else{
                    dynamicInfo.setLikeStatus(1);
                    dynamicInfo.setLikeNum(dynamicInfo.getLikeNum()+1);
                    dynamicAdapter.setData(position,dynamicInfo);
                }
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        DynamicInfo dynamicInfo = dynamicAdapter.getData().get(position);
        // Opens the detail screen through its ARouter address and passes the post id under the key
        // "id".
        ARouter.getInstance().build(Const.ARouterAddress.DYNAMIC_DETAIL_ACTIVITY).withString("id",dynamicInfo.getId()).navigation();
    }

    /**
     * 检测通话权限
     */
    private void checkPermissions(DynamicInfo dynamicInfo, String callType) {
        boolean hasPermissions;

        // A video call needs both camera and microphone, and any other call type needs only the
        // microphone. When these are already granted the call starts at once; otherwise a runtime
        // request runs first.
        if(callType.equals(Const.CallType.VIDEO_CHANNEL)){
            hasPermissions = PermissionXHelper.checkPermissions(getCtx(), Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        }
        else{
            hasPermissions = PermissionXHelper.checkPermissions(getCtx(), Manifest.permission.RECORD_AUDIO);
        }
        if (hasPermissions) {
            call(dynamicInfo,callType);
        } else {
            requestPermissions(dynamicInfo,callType);
        }
    }

    /**
     * 申请麦克风、摄像头权限回调
     */
    private void requestPermissions(DynamicInfo dynamicInfo, String callType) {
        // Asks for the same permission sets that checkPermissions tested. The call starts only
        // from the callback when the user grants them, and a refusal shows a toast instead.
        if(callType.equals(Const.CallType.VIDEO_CHANNEL)){
            PermissionXHelper.requestPermissions(getCtx(), new PermissionCallback() {
                @Override
                public void accept(Boolean accept) {
                    if (accept) {
                        call(dynamicInfo,callType);
                    } else {
                        showToast("呼叫失败,请开启权限");
                    }
                }
            }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        }
        else{
            PermissionXHelper.requestPermissions(getCtx(), new PermissionCallback() {
                @Override
                public void accept(Boolean accept) {
                    if (accept) {
                        call(dynamicInfo,callType);
                    } else {
                        showToast("呼叫失败,请开启权限");
                    }
                }
            }, Manifest.permission.RECORD_AUDIO);
        }
    }

    /**
     * 呼叫
     */
    private void call(DynamicInfo dynamicInfo, String callType){
        // A call is refused with a toast if either the user id or the IM id is empty, since
        // startCallRequest is given both.
        if(StringUtil.isEmpty(dynamicInfo.getUserId()) || StringUtil.isEmpty(dynamicInfo.getImId())){
            showToast("呼叫失败");
            return;
        }
        // The call is started with this fragment, the chosen call type, the fixed "4", and the
        // post author's user id and IM id.
        TalkManager.startCallRequest(this, callType, "4", dynamicInfo.getUserId(), dynamicInfo.getImId());
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void refreshCallback(RefreshCallback refreshCallback) {

    }
}
