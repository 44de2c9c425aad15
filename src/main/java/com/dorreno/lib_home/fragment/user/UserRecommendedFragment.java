/*
 * Shows a two-column grid of provider entries for the recommended home tab, fetched page by page,
 * and lets the user open a provider's profile or start a video or voice call from a card. initView
 * prepares the load-more layout and the grid, then requests the first page. refreshData and
 * onLoadMore change the shared pageNum before calling recommendRequest, whose callback replaces or
 * appends adapter data according to the refresh type it was given. Call buttons go through
 * checkPermissions, which calls call directly when the permissions are held and otherwise through
 * requestPermissions, whose callback calls call only after a grant.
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

public class UserRecommendedFragment extends BaseHomeFragment implements OnItemClickListener, OnLoadMoreListener, OnItemChildClickListener {

    private RecyclerView userRecommendRlv;
    private ProviderInfoAdapter providerInfoAdapter;

    /**
     * pageNum is 1-based and shared by every request path. recommendRequest reads it when it
     * builds its query, so callers set it first.
     */
    private int pageNum = 1;
    /**
     * Ten entries are requested per page.
     */
    private int pageSize = 10;

    /**
     * Notified through finish() after every response, successful or failed; while it is null,
     * nothing is notified.
     */
    private RefreshCallback refreshCallback;

    private SmartRefreshLayout mRefreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_recommented;
    }

    @Override
    protected void initView() {
        // The refresh layout and the adapter are created before the first request, because its
        // callbacks call finishLoadMore on one and put data into the other.
        super.initView();
        initRefresh();
        initRlv();

        recommendRequest(Const.RefreshType.REFRESH);
    }

    private void initRefresh() {
        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        // Pull-down refresh is off here, so this layout only loads more at the bottom; a reload
        // from page 1 comes through refreshData.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(this);
        mRefreshLayout.setOnMultiListener(new SimpleMultiListener() {
            //头部滑动回调
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                // Any header drag is closed right away, so a pulled header never stays open while
                // refresh is disabled.
                if (isDragging) {
                    //关闭刷新
                    mRefreshLayout.closeHeaderOrFooter();
                }
            }
        });
    }

    private void recommendRequest(int refreshType) {
        // Requests page pageNum of size pageSize with the recommended tab code. The callback keeps
        // refreshType so that one handler serves both replace and append.
        request(RetrofitServiceUtils.getHttpHomeService().getProviderInfo(APIContext.getInstance().getProviderInfoListUrl(), HttpUtil.getProviderInfoListMap(Const.HomeTabCode.TAB_RECOMMEND, pageNum, pageSize)), new RestSubscriberListener<DataResp<BaseListInfo<ProviderVo>>>() {
            @Override
            public void onSuccess(DataResp<BaseListInfo<ProviderVo>> providerVoDataResp) {
                // The loading state ends first, so it stops even if the checks below return early.
                if(refreshCallback != null){
                    refreshCallback.finish();
                }
                mRefreshLayout.finishLoadMore();
                // A non-success code, missing data or a null list returns with the adapter
                // unchanged, and pageNum keeps whatever value it was given before the request.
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
                    // REFRESH swaps in the new page and LOAD_MORE appends it. For example, 10
                    // items after a refresh plus a 10-item load-more gives 20 cards. Any other
                    // refreshType value changes nothing.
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
                    // For example, a failure while loading page 4 sets pageNum back to 3, so the
                    // next load-more asks for page 4 again.
                    pageNum--;
                }
            }
        });
    }

    private void initRlv() {

        userRecommendRlv = rootView.findViewById(R.id.user_recommend_rlv);

        // A span count of 2 lays out two cards per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getCtx(), 2);
        userRecommendRlv.setLayoutManager(gridLayoutManager);

        providerInfoAdapter = new ProviderInfoAdapter(getCtx());
        userRecommendRlv.setAdapter(providerInfoAdapter);

        // The same 10dp-in-pixels value is used for both spacing arguments.
        int spacing = ResUtil.dp2Px(getCtx(), 10);
        userRecommendRlv.addItemDecoration(new SpacesItemDecoration(spacing, spacing));

        providerInfoAdapter.setOnItemClickListener(this);
        // Only these two child views are routed to onItemChildClick; other clicks on a card reach
        // onItemClick.
        providerInfoAdapter.addChildClickViewIds(R.id.provider_video_chat_tv, R.id.provider_voice_chat_tv);
        providerInfoAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The clicked entry is read from the adapter's current data, and its user id is sent to
        // the provider info route as "toUserId".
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
        // Returning to page 1 makes the REFRESH response replace the entire list, not just the
        // page last loaded.
        pageNum = 1;
        recommendRequest(Const.RefreshType.REFRESH);
    }

    @Override
    public void refreshCallback(RefreshCallback refreshCallback) {
        // A later call overwrites the earlier callback, so only the most recent one receives
        // finish().
        this.refreshCallback = refreshCallback;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Incremented before the request because recommendRequest reads pageNum at that moment;
        // starting from 1, the first load-more fetches page 2.
        pageNum ++;
        recommendRequest(Const.RefreshType.LOAD_MORE);
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        // The lookup runs before the view id is checked, so it happens for either call button.
        ProviderVo providerVo = providerInfoAdapter.getData().get(position);

        // Video uses call type "2" and voice uses "1". The permission methods check only for "2"
        // and handle every other value as voice.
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

        // A video call needs camera and record-audio permissions, and a voice call needs only
        // record-audio. When these are already granted, the call starts without a prompt.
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
        // Each branch builds its own callback with the same body. A grant starts the call with the
        // captured provider and type, and a denial shows a toast instead.
        if(callType.equals("2")){
            PermissionXHelper.requestPermissions(getCtx(), new PermissionCallback() {
                @Override
                public void accept(Boolean aBoolean) {
                    if(aBoolean){
                        call(providerVo, callType);
                    }else {
                        showToast("呼叫失败,请开启权限");
                    }
                }
            }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        }else {
            PermissionXHelper.requestPermissions(getCtx(), new PermissionCallback() {
                @Override
                public void accept(Boolean aBoolean) {
                    if(aBoolean){
                        call(providerVo, callType);
                    }else {
                        showToast("呼叫失败,请开启权限");
                    }
                }
            }, Manifest.permission.RECORD_AUDIO);
        }
    }

    private void call(ProviderVo vo, String callType){
        // An empty user id or IM id shows the failure toast and stops, because startCallRequest
        // needs both values.
        if(StringUtil.isEmpty(vo.getUserId()) || StringUtil.isEmpty(vo.getImId()) ){
            showToast("呼叫失败");
            return;
        }
        // This fragment, the call type, the fixed argument "4" and both ids are handed to
        // TalkManager to start the call.
        TalkManager.startCallRequest(UserRecommendedFragment.this, callType, "4", vo.getUserId(), vo.getImId());
    }
}
