/*
 * Shows the paged list of fans in a SmartRefreshLayout. Pull-to-refresh resets to page 1 and
 * replaces the list, and load-more appends the next page. Both paths share fansListRequest, which
 * reads pageNum after onRefresh or onLoadMore has set it. Tapping a row's follow label follows or
 * unfollows that fan depending on followMutual and then flips the row in place. Tapping the avatar
 * opens the user's profile.
 */
package com.dorreno.lib_call.fragment;

import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.dorreno.lib_base.base.BaseRxFragment;
import com.dorreno.lib_base.base.resp.BaseResp;
import com.dorreno.lib_base.base.resp.DataResp;
import com.dorreno.lib_base.config.SystemConfig;
import com.dorreno.lib_base.core.Const;
import com.dorreno.lib_base.http.APIContext;
import com.dorreno.lib_base.http.HttpUtil;
import com.dorreno.lib_base.model.BaseListInfo;
import com.dorreno.lib_base.rx.RestSubscriberListener;
import com.dorreno.lib_call.R;
import com.dorreno.lib_call.adapter.FansAdapter;
import com.dorreno.lib_call.http.RetrofitServiceUtils;
import com.dorreno.lib_call.model.FollowInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * desc 粉丝
 */
public class FansFragment extends BaseRxFragment implements OnRefreshListener, OnLoadMoreListener, OnItemChildClickListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView fansRlv;
    private FansAdapter fansAdapter;

    /**
     * A 1-based page index that onRefresh resets and onLoadMore advances before each request.
     * Requests ask for pageSize items per page.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fans;
    }

    @Override
    protected void initView() {
        super.initView();
        findView();
        loadUI();
        // Initial load. pageNum is still 1 here, so this matches a pull-to-refresh.
        fansListRequest(1);
    }

    private void loadUI() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        fansRlv.setLayoutManager(new LinearLayoutManager(getCtx()));
        fansAdapter = new FansAdapter();
        fansRlv.setAdapter(fansAdapter);
        // Only views registered here send clicks to onItemChildClick. Clicks on other views in the
        // row are not delivered.
        fansAdapter.addChildClickViewIds(R.id.face_iv, R.id.follow_tv);
        fansAdapter.setOnItemChildClickListener(this);
    }

    /** type 1：刷新，2：加载更多 */
    private void fansListRequest(int type) {
        // Sends pageNum and pageSize to the fans-list URL. type only decides how the result is
        // applied, so the page index must already be set. For example, a second load-more asks for
        // page 3.
        request(RetrofitServiceUtils.getHttpCallService().getFollowList(APIContext.getInstance().getFansListUrl(), HttpUtil.getListMap(pageNum, pageSize)), new RestSubscriberListener<DataResp<BaseListInfo<FollowInfo>>>() {
            @Override
            public void onSuccess(DataResp<BaseListInfo<FollowInfo>> resp) {
                // Both indicators are stopped here on success, and in onFail on a non-200 reply or
                // an error.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (resp.getCode() != Const.GlobalData.SUCCESS_CODE) {
                    return;
                }
                // With null data nothing in the adapter changes, so a refresh keeps the old rows.
                if (resp.getData() != null) {
                    if (type == 1) {
                        // Refresh replaces the whole list, while load-more appends the returned
                        // page after the current rows.
                        fansAdapter.setNewInstance(resp.getData().getList());
                    } else if (type == 2) {
                        fansAdapter.addData(resp.getData().getList());
                    }
                }
            }

            @Override
            public void onFail(int code) {
                super.onFail(code);
                // Failures stop both indicators too, and a failed load-more steps the page back, so
                // the next one asks for the same page.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (type == 2) {
                    pageNum--;
                }
            }
        });
    }

    @Override
    protected void handleStateMessage(Message msg) {

    }

    private void findView() {
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        fansRlv = rootView.findViewById(R.id.fans_rlv);
    }

    /**
     * Posts the fan's fromUserId to the cancel-follow URL. On a success code it sets followMutual
     * to 0 and rewrites the row so the label changes back. Nothing changes on failure.
     */
    private void unFollow(FollowInfo followInfo, int position) {
        request(RetrofitServiceUtils.getHttpCallService().unFollowUser(APIContext.getInstance().getCancelFollowUserUrl(), HttpUtil.getUserInfoMap(followInfo.getFromUserId())), new RestSubscriberListener<BaseResp>() {
            @Override
            public void onSuccess(BaseResp resp) {
                if (resp.getCode() != Const.GlobalData.SUCCESS_CODE) {
                    return;
                }
                followInfo.setFollowMutual(0);
                fansAdapter.setData(position, followInfo);
                showToast("取消关注成功");
            }
        });
    }

    private void follow(FollowInfo followInfo, int position) {
        // Uses the same service method as unFollow, with the follow URL choosing the action. On
        // success followMutual becomes 1 and the row rebinds as 互相关注.
        request(RetrofitServiceUtils.getHttpCallService().unFollowUser(APIContext.getInstance().getFollowUserUrl(), HttpUtil.getUserInfoMap(followInfo.getFromUserId())), new RestSubscriberListener<BaseResp>() {
            @Override
            public void onSuccess(BaseResp resp) {
                if (resp.getCode() != Const.GlobalData.SUCCESS_CODE) {
                    return;
                }
                followInfo.setFollowMutual(1);
                fansAdapter.setData(position, followInfo);
                showToast("关注成功");
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        fansListRequest(1);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The index is raised before the request, so a load-more from page 1 asks for page 2.
        pageNum++;
        fansListRequest(2);
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        FollowInfo followInfo = fansAdapter.getData().get(position);
        if (view.getId() == R.id.follow_tv) {
            // followMutual 0 means this fan is not followed back yet, so the tap follows. Any
            // other value unfollows.
            if (followInfo.getFollowMutual() == 0) {
                follow(followInfo, position);
            } else {
                unFollow(followInfo, position);
            }
        } else if (view.getId() == R.id.face_iv) {
            // userType 1 opens the provider profile route and anything else the user profile
            // route. The fan's fromUserId is passed as toUserId.
            String router = SystemConfig.userType == 1 ? "/common/provider_info_activity" : "/common/user_info_activity";
            ARouter.getInstance()
                    .build(router)
                    .withString("toUserId", followInfo.getFromUserId()).navigation();
        }
    }
}
