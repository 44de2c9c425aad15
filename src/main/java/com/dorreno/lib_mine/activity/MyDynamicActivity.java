/*
 * Shows a paged, pull-to-refresh list of dynamics and lets the user open an item or like it. A
 * refresh resets pageNum to 1 and replaces the rows. A load-more advances pageNum first and
 * appends the rows, and a failed load-more steps pageNum back. Tapping an item opens its detail
 * route by id. Tapping its like area sends a like request and, on a success code, flips the item's
 * like state and count locally. pageNum is the state shared between the refresh listeners and the
 * request callbacks.
 */
package com.dorreno.lib_mine.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorreno.lib_base.base.BaseRxActivity;
import com.dorreno.lib_base.base.resp.BaseResp;
import com.dorreno.lib_base.base.resp.DataResp;
import com.dorreno.lib_base.core.Const;
import com.dorreno.lib_base.http.APIContext;
import com.dorreno.lib_base.http.HttpUtil;
import com.dorreno.lib_base.model.BaseListInfo;
import com.dorreno.lib_base.rx.RestSubscriberListener;
import com.dorreno.lib_base.utils.GsonUtil;
import com.dorreno.lib_base.utils.Logger;
import com.dorreno.lib_base.utils.StatusBarUtil;
import com.dorreno.lib_base.utils.UITools;
import com.dorreno.lib_common.adapter.UserDynamicAdapter;
import com.dorreno.lib_common.http.RetrofitServiceUtils;
import com.dorreno.lib_common.model.dynamic.DynamicInfo;
import com.dorreno.lib_mine.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class MyDynamicActivity extends BaseRxActivity implements OnItemChildClickListener, OnItemClickListener, OnRefreshListener,
        OnLoadMoreListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView dynamicRlv;
    private UserDynamicAdapter userDynamicAdapter;
    /**
     * The current 1-based page. It is read when each request is built, so it must be changed
     * before the request is made.
     */
    private int pageNum=1;
    /**
     * The number of items per page, sent with every list request.
     */
    private int pageSize=10;

    @Override
    protected int getLayoutId() {
        StatusBarUtil.setTransparentForImageView(this, null);
        UITools.setAndroidNativeLightStatusBar(this, true);
        return R.layout.activity_my_dynamic;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        findView();
        loadUI();
        // The first load runs with pageNum still at its starting value of 1, so it fetches page
        // one in replace mode.
        myDynamicRequest(Const.RefreshType.REFRESH);
    }

    private void findView() {
        refreshLayout = findViewById(R.id.refresh_layout);
        dynamicRlv = findViewById(R.id.dynamic_rlv);
        findViewById(R.id.back_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadUI() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        dynamicRlv.setLayoutManager(new LinearLayoutManager(this));
        userDynamicAdapter=new UserDynamicAdapter(this);
        dynamicRlv.setAdapter(userDynamicAdapter);
        // Registers the like area so that its taps go to onItemChildClick instead of opening the
        // item.
        userDynamicAdapter.addChildClickViewIds(com.dorreno.lib_common.R.id.dynamic_like_ll);
        userDynamicAdapter.setOnItemChildClickListener(this);
        userDynamicAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void handleStateMessage(Message msg) {

    }

    // loadType: 1 replaces the list, 2 appends the next page
    private void myDynamicRequest(int loadType) {
        // Builds the list request from the current pageNum and pageSize and hands it, together
        // with the listener, to the base class request method.
        request(RetrofitServiceUtils.getCommonService().queryMyDynamic(APIContext.getInstance().getMyDynamicUrl(), HttpUtil.getListMap(pageNum, pageSize)), new RestSubscriberListener<DataResp<BaseListInfo<DynamicInfo>>>() {
            @Override
            public void onSuccess(DataResp<BaseListInfo<DynamicInfo>> response) {
                // Both finish calls run on every response, before the code check. This stops the
                // refresh header or load-more footer from spinning even when the server returns an
                // error code.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // On a non-success code the method returns after stopping the spinners, and the
                // list is left untouched.
                if (response.getCode() != Const.GlobalData.SUCCESS_CODE)
                    return;
                Logger.d(TAG, "userInfo = " + GsonUtil.GsonToString(response.getData()));
                // With null data neither branch runs, so the current rows stay as they are.
                if (response.getData() != null) {
                    if (loadType == Const.RefreshType.REFRESH) {
                        // Replaces every row with the received page. For example, a refresh after
                        // scrolling to page 3 leaves only page 1's items.
                        userDynamicAdapter.setNewInstance(response.getData().getList());
                    } else if (loadType == Const.RefreshType.LOAD_MORE) {
                        // Appends after the current rows. With pageSize 10, a full second page
                        // adds rows 11 to 20.
                        userDynamicAdapter.addData(response.getData().getList());
                    }
                }
            }

            @Override
            public void onFail(int code) {
                // The parent's failure handling runs first, and then the spinners are stopped in
                // the same way as in onSuccess.
                super.onFail(code);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // A failed load-more gives its page back, so the next one asks for it again.
                if (loadType == Const.RefreshType.LOAD_MORE) pageNum--;
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // position indexes the adapter's data list directly, so it has to match the rows currently
        // shown.
        DynamicInfo dynamicInfo = userDynamicAdapter.getData().get(position);
        // Opens the detail screen through ARouter and passes the item's id under the key "id".
        ARouter.getInstance().build("/community/dynamic_detail_activity")
                .withString("id", dynamicInfo.getId())
                .navigation();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        DynamicInfo dynamicInfo = userDynamicAdapter.getData().get(position);
        // Only the like area leads to a request. Any other child view id is ignored here.
        if (view.getId() == com.dorreno.lib_common.R.id.dynamic_like_ll) {
            dynamicLikeRequest(dynamicInfo, position);
        }
    }

    /**
     * Sends a LIKE operation for the item. The local toggle waits for a success code, so a request
     * that fails or is rejected leaves the row as it was.
     */
    private void dynamicLikeRequest(DynamicInfo dynamicInfo, int position) {
        request(RetrofitServiceUtils.getCommonService().likeDynamic(APIContext.getInstance().getDynamicOperationUrl(), HttpUtil.getOperationDynamicMap(dynamicInfo.getId(), Const.DynamicOperationType.LIKE)), new RestSubscriberListener<BaseResp>() {
            @Override
            public void onSuccess(BaseResp response) {
                if (response.getCode() != Const.GlobalData.SUCCESS_CODE) {
                    return;
                }
                // A likeStatus of 1 counts as liked. For example, a liked item with likeNum 5
                // becomes unliked with 4, and any other status becomes liked and counts up from 5
                // to 6.
                if (dynamicInfo.getLikeStatus() == 1) {
                    dynamicInfo.setLikeStatus(0);
                    dynamicInfo.setLikeNum(dynamicInfo.getLikeNum() - 1);
                    // Writes the changed object back at its position so that the adapter redraws
                    // that row.
                    userDynamicAdapter.setData(position, dynamicInfo);
                } else {
                    dynamicInfo.setLikeStatus(1);
                    dynamicInfo.setLikeNum(dynamicInfo.getLikeNum() + 1);
                    userDynamicAdapter.setData(position, dynamicInfo);
                }
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resets paging so that the refresh asks for page one.
        pageNum=1;
        myDynamicRequest(Const.RefreshType.REFRESH);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Advances pageNum before the request so that it asks for the next page. onFail undoes
        // this step if the load fails.
        pageNum++;
        myDynamicRequest(Const.RefreshType.LOAD_MORE);
    }
}
