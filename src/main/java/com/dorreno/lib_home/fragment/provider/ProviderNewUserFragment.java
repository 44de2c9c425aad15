/*
 * Shows a paged list of users for the new-user home tab, fetched from the shared user-list
 * endpoint with the new-user tab code. initView sets up the load-more layout and the list adapter,
 * then requests the first page. After that, onLoadMore and refreshData drive later requests
 * through newUserRequest, which either replaces or appends rows. Tapping a row opens that user's
 * profile, while the chat button either sends a greeting or, once greeted, opens an IM chat.
 * pageNum is the only paging state, and all three request paths share it.
 */
package com.dorreno.lib_home.fragment.provider;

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
import com.dorreno.lib_base.http.APIContext;
import com.dorreno.lib_base.http.HttpUtil;
import com.dorreno.lib_base.model.BaseListInfo;
import com.dorreno.lib_base.rx.RestSubscriberListener;
import com.dorreno.lib_base.utils.GsonUtil;
import com.dorreno.lib_base.utils.Logger;
import com.dorreno.lib_home.R;
import com.dorreno.lib_home.adapter.UserInfoAdapter;
import com.dorreno.lib_home.api.RefreshCallback;
import com.dorreno.lib_home.fragment.homeFragment.BaseHomeFragment;
import com.dorreno.lib_home.http.RetrofitServiceUtils;
import com.dorreno.lib_home.model.vo.UserVo;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

public class ProviderNewUserFragment extends BaseHomeFragment implements OnItemClickListener, OnLoadMoreListener, OnItemChildClickListener {

    /**
     * Supplied by the host through refreshCallback(). Its finish() runs after every list response,
     * success or failure, and is null-checked because the host may never set it.
     */
    private RefreshCallback refreshCallback;
    private SmartRefreshLayout mRefreshLayout;

    private RecyclerView providerNewUserRlv;
    private UserInfoAdapter userInfoAdapter;

    /**
     * 1-based page to request next. onLoadMore raises it before asking, refreshData resets it to
     * 1, and a failed load-more lowers it again.
     */
    private int pageNum = 1;
    /**
     * Fixed page size sent with every list request.
     */
    private int pageSize = 10;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_provider_new_user;
    }

    @Override
    protected void initView() {
        super.initView();
        // Both views must exist before the first request, because its callbacks touch
        // mRefreshLayout and userInfoAdapter.
        initRefresh();
        initRlv();
        newUserRequest(Const.RefreshType.REFRESH);
    }

    private void initRefresh() {
        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        // Pull-down refresh is off, so a full reload only comes through refreshData; this layout
        // is used for its load-more footer.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(this);

        mRefreshLayout.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                if (isDragging) {
                    mRefreshLayout.closeHeaderOrFooter();//拖动后再松手立刻关闭
                }
            }
        });
    }

    // refresh: 1 = replace the list, 2 = append the next page
    private void newUserRequest(int refresh) {
        // Both callbacks stop the indicators before anything else, so an error code, a null body
        // or a network failure never leaves the footer or the host's refresh spinning.
        request(RetrofitServiceUtils.getHttpHomeService().getUserInfo(APIContext.getInstance().getUserInfoListUrl(), HttpUtil.getUserInfoListMap(Const.HomeTabCode.TAB_NEW_USER, pageNum, pageSize)), new RestSubscriberListener<DataResp<BaseListInfo<UserVo>>>() {
            @Override
            public void onSuccess(DataResp<BaseListInfo<UserVo>> userVoDataResp) {
                if (refreshCallback != null) {
                    refreshCallback.finish();
                }
                mRefreshLayout.finishLoadMore();
                // A non-success code or an empty body ends here and leaves the list untouched.
                if (userVoDataResp.getCode() != Const.GlobalData.SUCCESS_CODE) {
                    return;
                }
                if (userVoDataResp.getData() == null) {
                    return;
                }
                BaseListInfo<UserVo> data = userVoDataResp.getData();
                if (data == null) {
                    return;
                }
                if (data.getList() != null) {
                    Logger.d(TAG, "providerVoDataResp = " + GsonUtil.GsonToString(userVoDataResp.getData()));
                    // On REFRESH an empty list clears the rows; on LOAD_MORE it appends nothing.
                    if (refresh == Const.RefreshType.REFRESH) {
                        userInfoAdapter.setNewInstance(data.getList());
                    } else if (refresh == Const.RefreshType.LOAD_MORE) {
                        userInfoAdapter.addData(data.getList());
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
                if (refresh == Const.RefreshType.LOAD_MORE) pageNum--;
            }
        });
    }

    private void initRlv() {
        providerNewUserRlv = rootView.findViewById(R.id.provider_new_user_rlv);
        providerNewUserRlv.setLayoutManager(new LinearLayoutManager(getCtx()));
        userInfoAdapter = new UserInfoAdapter();
        providerNewUserRlv.setAdapter(userInfoAdapter);
        userInfoAdapter.setOnItemClickListener(this);

        // Only taps on the user_chat view inside a row reach onItemChildClick; taps elsewhere on
        // the row go to onItemClick.
        userInfoAdapter.addChildClickViewIds(R.id.user_chat);
        userInfoAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // position indexes the adapter's current data, so the profile opened matches the tapped
        // row.
        UserVo userVo = userInfoAdapter.getData().get(position);
        ARouter.getInstance().build("/common/user_info_activity").withString("toUserId", userVo.getUserId()).navigation();
    }


    @Override
    public void refreshData() {
        // Paging restarts at the first page so that later load-more pages follow on from the
        // replaced list.
        pageNum = 1;
        newUserRequest(Const.RefreshType.REFRESH);
    }

    @Override
    public void refreshCallback(RefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    @Override
    protected void handleStateMessage(Message msg) {

    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Raised before the request so the call asks for the next page. Example: with page 1
        // shown, pageNum becomes 2; if that call fails it drops back to 1, and the next scroll
        // asks for page 2 again.
        pageNum++;
        newUserRequest(Const.RefreshType.LOAD_MORE);
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        UserVo userVo = userInfoAdapter.getData().get(position);
        // A greetStatus of 0 sends a greeting. Any other value opens the IM chat with the user's
        // imId, and nothing happens when that id is empty.
        if (view.getId() == R.id.user_chat) {
            // 聊天 or 打招呼
            if (userVo.getGreetStatus() == 0)
                sayHelloRequest(userVo, position);
            else {
                if (userVo == null)
                    return;
                // 聊天功能
                if (StringUtil.isEmpty(userVo.getImId()))
                    return;
                ARouter.getInstance().build("/im/chat_activity").withString("contactId", userVo.getImId()).navigation();
            }
        }
    }

    /**
     * Greets one user by userId. index is the row position captured at tap time and is used
     * afterwards to redraw that row.
     */
    private void sayHelloRequest(UserVo userVo, int index) {
        if (userVo == null)
            return;

        request(com.dorreno.lib_common.http.RetrofitServiceUtils.getCommonService().providerSayHello(APIContext.getInstance().getProviderSayHelloUrl(), HttpUtil.getUserInfoMap(userVo.getUserId())), new RestSubscriberListener<BaseResp>() {
            @Override
            public void onSuccess(BaseResp baseResp) {
                if (baseResp.getCode() != Const.GlobalData.SUCCESS_CODE) {
                    return;
                }
                // Marking the item as greeted and setting it back at index redraws the row, so the
                // next tap on the same button opens the chat instead of greeting again. A
                // non-success code leaves the row unchanged and shows no toast.
                userVo.setGreetStatus(1);
                userInfoAdapter.setData(index, userVo);
                showToast("打招呼成功");
            }
        });
    }

}
