/*
 * Shows a two-column grid of provider entries for the recommended home tab, fetched page by page,
 * and lets the user open a provider's profile or start a video or voice call from a card. initView
 * sets up the load-more layout and the grid, then asks for the first page. onLoadMore and
 * refreshData change the shared pageNum before calling newUserRequest, whose callback replaces or
 * appends adapter data depending on the refresh type it was given. Call buttons go through
 * checkPermissions, which calls call directly when the permissions are already held; otherwise
 * requestPermissions calls it only after a grant.
 */
package com.dorreno.lib_home.fragment.user;

import android.Manifest;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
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
import com.dorreno.lib_base.utils.ResUtil;
import com.dorreno.lib_base.utils.SpacesItemDecoration;
import com.dorreno.lib_call.manager.TalkManager;
import com.dorreno.lib_home.R;
import com.dorreno.lib_home.adapter.ProviderInfoAdapter;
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

public class UserNewUserFragment extends BaseHomeFragment implements OnItemClickListener, OnLoadMoreListener, OnItemChildClickListener {

    private RecyclerView userNewUserRlv;
    private ProviderInfoAdapter providerInfoAdapter;
    /**
     * pageNum is 1-based and shared by refresh and load-more. newUserRequest reads it when it
     * builds the query, so it must be changed before the request is made.
     */
    private int pageNum = 1;
    /**
     * Page size sent with every request, so each page holds up to ten entries.
     */
    private int pageSize = 10;

    private SmartRefreshLayout mRefreshLayout;

    /**
     * finish() is called on it after each response, whether it succeeds or fails; while it is
     * null, nothing is notified.
     */
    private RefreshCallback refreshCallback;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_new_user;
    }

    @Override
    protected void initView() {
        // Both setup steps run before the first request, because its callbacks use mRefreshLayout
        // and providerInfoAdapter.
        super.initView();
        initRefresh();
        initRlv();

        newUserRequest(Const.RefreshType.REFRESH);
    }

    private void initRlv() {

        userNewUserRlv = rootView.findViewById(R.id.user_new_user_rlv);

        // A span count of 2 puts two provider cards on each row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getCtx(), 2);
        userNewUserRlv.setLayoutManager(gridLayoutManager);

        providerInfoAdapter = new ProviderInfoAdapter(getCtx());
        userNewUserRlv.setAdapter(providerInfoAdapter);

        // 10dp is converted to pixels for the screen's density and used for both spacing
        // arguments.
        int spacing = ResUtil.dp2Px(getCtx(), 10);
        userNewUserRlv.addItemDecoration(new SpacesItemDecoration(spacing, spacing));

        providerInfoAdapter.setOnItemClickListener(this);
        // Only these two child views report through onItemChildClick; a click anywhere else on a
        // card goes to onItemClick.
        providerInfoAdapter.addChildClickViewIds(R.id.provider_video_chat_tv, R.id.provider_voice_chat_tv);
        providerInfoAdapter.setOnItemChildClickListener(this);
    }

    private void initRefresh() {
        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        // Pull-down refresh is turned off, so this layout handles only load-more at the bottom;
        // reloading from page 1 goes through refreshData.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(this);
        mRefreshLayout.setOnMultiListener(new SimpleMultiListener() {
            //头部滑动回调
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                // Any header drag is closed at once, so a header that is pulled while refresh is
                // disabled does not stay open.
                if (isDragging) {
                    //关闭刷新
                    mRefreshLayout.closeHeaderOrFooter();
                }
            }
        });
    }

    /**
     * 拉取服务者信息列表
     */
    private void newUserRequest(int refreshType) {
        // Requests page pageNum of size pageSize from the provider-list endpoint with the new-user
        // tab code. The callback captures refreshType so it knows whether to replace the list or
        // append to it.
        request(RetrofitServiceUtils.getHttpHomeService().getProviderInfo(APIContext.getInstance().getProviderInfoListUrl(), HttpUtil.getProviderInfoListMap(Const.HomeTabCode.TAB_NEW_USER, pageNum, pageSize)), new RestSubscriberListener<DataResp<BaseListInfo<ProviderVo>>>() {
            @Override
            public void onSuccess(DataResp<BaseListInfo<ProviderVo>> providerVoDataResp) {
                // The callback is notified and finishLoadMore runs before any check, so the
                // loading state ends even when the code is not success or the data is missing.
                if(refreshCallback != null){
                    refreshCallback.finish();
                }
                mRefreshLayout.finishLoadMore();

                // A non-success code, missing data or a null list returns without touching the
                // adapter, so the grid keeps what it showed and pageNum keeps its advanced value.
                if(providerVoDataResp.getCode() != Const.GlobalData.SUCCESS_CODE){
                    return;
                }
                if(providerVoDataResp.getData() == null){
                    return;
                }

                BaseListInfo<ProviderVo> listInfo = providerVoDataResp.getData();
                if(listInfo == null){
                    return;
                }
                if(listInfo.getList() != null){
                    Logger.d(TAG, "providerVoDataResp = " + GsonUtil.GsonToString(providerVoDataResp.getData()) );
                    // REFRESH replaces the adapter contents and LOAD_MORE appends to them. For
                    // example, after a refresh with 10 items, a load-more that returns 10 more
                    // leaves 20 in the grid. Any other refreshType leaves the list unchanged.
                    if(refreshType == Const.RefreshType.REFRESH){
                        providerInfoAdapter.setNewInstance(listInfo.getList());
                    }else if(refreshType == Const.RefreshType.LOAD_MORE){
                        providerInfoAdapter.addData(listInfo.getList());
                    }
                }
            }

            @Override
            public void onFail(int code) {
                super.onFail(code);
                if(refreshCallback != null){
                    refreshCallback.finish();
                }
                mRefreshLayout.finishLoadMore();
                // A failed load-more gives its page back, so the next one asks for it again.
                if(refreshType == Const.RefreshType.LOAD_MORE){
                    // For example, if loading page 3 fails, pageNum drops back to 2 and the next
                    // onLoadMore raises it to 3 again.
                    pageNum--;
                }
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The position indexes the adapter's current data, so the provider comes from the list on
        // screen. Its user id goes to the provider info route under the key "toUserId".
        ProviderVo providerVo = providerInfoAdapter.getData().get(position);
        ARouter.getInstance().build("/common/provider_info_activity")
                .withString("toUserId", providerVo.getUserId())
                .navigation();
    }

    @Override
    protected void handleStateMessage(Message msg) {
    }

    @Override
    public void refreshData() {
        // Resets to the first page so that the REFRESH response replaces the whole list, whatever
        // page was loaded last.
        pageNum = 1;
        newUserRequest(Const.RefreshType.REFRESH);
    }

    @Override
    public void refreshCallback(RefreshCallback callback) {
        // Replaces any earlier callback; only the latest one is notified.
        this.refreshCallback = callback;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Advances before the request because newUserRequest reads pageNum when it builds the
        // query; starting from 1, the first load-more asks for page 2.
        pageNum ++;
        newUserRequest(Const.RefreshType.LOAD_MORE);
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        // The entry is read before the view id is checked, so this lookup runs for either button.
        ProviderVo providerVo = providerInfoAdapter.getData().get(position);

        // The video button passes call type "2" and the voice button passes "1". The permission
        // methods test only for "2" and treat every other value as voice.
        if(view.getId() == R.id.provider_video_chat_tv){  // 打开视频页面
            if(providerVo == null){
                showToast("呼叫失败");
                return;
            }
            checkPermissions(providerVo, "2");

        }

        if(view.getId() == R.id.provider_voice_chat_tv){  // 打开语音页面
            if(providerVo == null){
                showToast("呼叫失败");
                return;
            }
            checkPermissions(providerVo, "1");
        }
    }

    private void checkPermissions(ProviderVo providerVo, String callType) {

        // Video needs the camera and record-audio permissions, and voice needs only record-audio.
        // If the listed permissions are already granted, the call starts with no prompt.
        if(callType.equals("2")){  // 视频
            if(!PermissionXHelper.checkPermissions(getCtx(), Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)){
                requestPermissions(providerVo, callType);
            }else {
                call(providerVo, callType);
            }
        }else {  // 语音
            if(!PermissionXHelper.checkPermissions(getCtx(), Manifest.permission.RECORD_AUDIO)){
                requestPermissions(providerVo, callType);
            }else {
                call(providerVo, callType);
            }
        }

    }

    private void requestPermissions(ProviderVo providerVo, String callType) {
        // Both branches below share this callback. A grant starts the call with the same provider
        // and type; a denial shows a toast and no call is made.
        PermissionCallback callback = new PermissionCallback() {
            @Override
            public void accept(Boolean aBoolean) {
                if(aBoolean){
                    call(providerVo, callType);
                }else {
                    showToast("呼叫失败,请开启权限");
                }
            }
        };
        // 语音通话只需录音权限
        if(callType.equals("2")){
            PermissionXHelper.requestPermissions(getCtx(), callback, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        }else {
            PermissionXHelper.requestPermissions(getCtx(), callback, Manifest.permission.RECORD_AUDIO);
        }
    }


    private void call(ProviderVo vo, String callType){
        // A provider with an empty user id or IM id gets the failure toast instead of a call,
        // because startCallRequest needs both values.
        if(StringUtil.isEmpty(vo.getUserId()) || StringUtil.isEmpty(vo.getImId()) ){
            showToast("呼叫失败");
            return;
        }
        // The fixed argument "4" is passed unchanged, together with this fragment, the call type
        // and both ids.
        TalkManager.startCallRequest(UserNewUserFragment.this, callType, "4", vo.getUserId(), vo.getImId());
    }

}
