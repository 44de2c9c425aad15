/*
 * Shows the paged list of users the current user follows, with the same refresh, load-more and
 * pageNum handling as FansFragment. A tap on the follow label always unfollows and then removes
 * that row. A tap on the avatar opens the followed user's profile, found by toUserId.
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
import com.dorreno.lib_call.adapter.FollowAdapter;
import com.dorreno.lib_call.http.RetrofitServiceUtils;
import com.dorreno.lib_call.model.FollowInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class FollowFragment extends BaseRxFragment implements OnRefreshListener, OnLoadMoreListener, OnItemChildClickListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView followRlv;
    private FollowAdapter followAdapter;

    private int pageNum = 1;
    private int pageSize = 10;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_follow;
    }

    @Override
    protected void initView() {
        super.initView();
        findView();
        loadUI();
        // First load, with pageNum still at 1.
        followListRequest(1);
    }

    private void loadUI() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        followRlv.setLayoutManager(new LinearLayoutManager(getCtx()));
        followAdapter = new FollowAdapter();
        followRlv.setAdapter(followAdapter);
        // Registers the avatar and follow label as child-click targets. Without this,
        // onItemChildClick never fires.
        followAdapter.addChildClickViewIds(R.id.face_iv, R.id.follow_tv);
        followAdapter.setOnItemChildClickListener(this);
    }

    /** type 1：刷新，2：加载更多 */
    private void followListRequest(int type) {
        // Fetches page pageNum from the follow-list URL. type 1 replaces the adapter data and type
        // 2 appends to it.
        request(RetrofitServiceUtils.getHttpCallService().getFollowList(APIContext.getInstance().getFollowListUrl(), HttpUtil.getListMap(pageNum, pageSize)), new RestSubscriberListener<DataResp<BaseListInfo<FollowInfo>>>() {
            @Override
            public void onSuccess(DataResp<BaseListInfo<FollowInfo>> resp) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (resp.getCode() != Const.GlobalData.SUCCESS_CODE) {
                    return;
                }
                // If data is null the current rows stay as they are.
                if (resp.getData() != null) {
                    if (type == 1) {
                        followAdapter.setNewInstance(resp.getData().getList());
                    } else if (type == 2) {
                        followAdapter.addData(resp.getData().getList());
                    }
                }
            }
        });
    }

    @Override
    protected void handleStateMessage(Message msg) {

    }

    private void findView() {
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        followRlv = rootView.findViewById(R.id.follow_rlv);
    }

    /**
     * Cancels the follow for userId. On a success code it drops the row at position instead of
     * updating it, because an unfollowed user no longer belongs in this list.
     */
    private void unFollow(String userId, int position) {
        request(RetrofitServiceUtils.getHttpCallService().unFollowUser(APIContext.getInstance().getCancelFollowUserUrl(), HttpUtil.getUserInfoMap(userId)), new RestSubscriberListener<BaseResp>() {
            @Override
            public void onSuccess(BaseResp resp) {
                if (resp.getCode() != Const.GlobalData.SUCCESS_CODE) {
                    return;
                }
                showToast("取消关注成功");
                followAdapter.removeAt(position);
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        followListRequest(1);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Advances the page before fetching, so the request asks for the next page.
        pageNum++;
        followListRequest(2);
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        FollowInfo followInfo = followAdapter.getData().get(position);
        if (view.getId() == R.id.follow_tv) {
            // Every row here is followed, so the label always unfollows whatever followMutual
            // holds. The row's toUserId is the target.
            unFollow(followInfo.getToUserId(), position);
        } else if (view.getId() == R.id.face_iv) {
            // userType 1 picks the provider profile route, and every other value picks the user
            // profile route.
            String router = SystemConfig.userType == 1 ? "/common/provider_info_activity" : "/common/user_info_activity";
            ARouter.getInstance()
                    .build(router)
                    .withString("toUserId", followInfo.getToUserId()).navigation();
        }
    }
}
