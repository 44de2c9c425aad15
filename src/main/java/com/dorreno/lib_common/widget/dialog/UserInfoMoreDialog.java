/*
 * Shows a bottom-sheet menu for another user's profile with report, block or unblock, and cancel
 * rows. Each factory method stores either an OtherUserInfo or an OtherProviderInfo in the
 * arguments and shows the fragment. initView reads both keys back, labels the block row from the
 * stored block status and wires the rows. Reporting opens the report link through a web route.
 * Blocking sends a block or unblock request for that user's id; on a success code it reports the
 * new status through BlackCallback, shows a toast and closes.
 */
package com.dorreno.lib_common.widget.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorreno.lib_base.base.resp.BaseResp;
import com.dorreno.lib_base.config.SystemConfig;
import com.dorreno.lib_base.core.Const;
import com.dorreno.lib_base.http.APIContext;
import com.dorreno.lib_base.http.HttpUtil;
import com.dorreno.lib_base.rx.RestSubscriberListener;
import com.dorreno.lib_base.utils.BaseDialogFragment;
import com.dorreno.lib_common.R;
import com.dorreno.lib_common.api.BlackCallback;
import com.dorreno.lib_common.http.RetrofitServiceUtils;
import com.dorreno.lib_common.model.userInfo.OtherProviderInfo;
import com.dorreno.lib_common.model.userInfo.OtherUserInfo;

public class UserInfoMoreDialog extends BaseDialogFragment {
    private TextView reportTv, blackTv, cancelTv;
    /**
     * When the dialog is created through a factory method, exactly one of these two is non-null;
     * the other key is never stored in the arguments.
     */
    private OtherProviderInfo otherProviderInfo;
    private OtherUserInfo otherUserInfo;
    /**
     * Must be set before a block request can succeed, because the success handlers call it without
     * a null check.
     */
    private BlackCallback blackCallback;


    /**
     * Shows through the platform FragmentManager with an empty tag and returns the instance so the
     * caller can attach a BlackCallback. initView runs later, when the fragment creates its view.
     */
    public static UserInfoMoreDialog showUserMoreDialog(Activity activity, OtherUserInfo otherUserInfo) {
        UserInfoMoreDialog userInfoMoreDialog = new UserInfoMoreDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("otherUserInfo", otherUserInfo);
        userInfoMoreDialog.setArguments(bundle);
        userInfoMoreDialog.show(activity.getFragmentManager(), "");
        return userInfoMoreDialog;
    }

    public static UserInfoMoreDialog showProviderMoreDialog(Activity activity, OtherProviderInfo otherProviderInfo) {
        UserInfoMoreDialog userInfoMoreDialog = new UserInfoMoreDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("otherProviderInfo", otherProviderInfo);
        userInfoMoreDialog.setArguments(bundle);
        userInfoMoreDialog.show(activity.getFragmentManager(), "");
        return userInfoMoreDialog;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_user_info_more;
    }

    @Override
    protected void getShowStyle() {
        //设置点击外部是否关闭对话框。默认为true
        setCancelable(true);
        toBottomWrapContent();
        toCustomView();
    }

    @Override
    protected void initView() {
        super.initView();
        reportTv = rootView.findViewById(R.id.info_more_report_tv);
        blackTv = rootView.findViewById(R.id.info_more_black_tv);
        cancelTv = rootView.findViewById(R.id.info_more_cancel_tv);
        // Both keys are read even though only one was stored; the missing one comes back null,
        // which the checks below rely on.
        otherProviderInfo = (OtherProviderInfo) getArguments().getSerializable("otherProviderInfo");
        otherUserInfo = (OtherUserInfo) getArguments().getSerializable("otherUserInfo");

        if (otherUserInfo != null) {
            setBlack(otherUserInfo.getBlackStatus());
        }
        if (otherProviderInfo != null) {
            setBlack(otherProviderInfo.getBlackStatus());
        }

        reportTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportRequest();
            }
        });
        blackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blackRequest();
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Status 1 means already blocked and shows the unblock label; any other value shows the block
     * label. Writes to blackTv, so it works only after initView has run.
     */
    public void setBlack(int black) {
        if (black == 1) {
            blackTv.setText("取消拉黑");
        } else {
            blackTv.setText("拉黑");
        }
    }

    public void setBlackCallback(BlackCallback blackCallback) {
        this.blackCallback = blackCallback;
    }


    private void reportRequest() {
        // Opens the report page through the ARouter path with SystemConfig.reportLink as the URL,
        // then closes this sheet.
        ARouter.getInstance().build("/web/web_activity").withString("mUrl", SystemConfig.reportLink).withString("title", "举报").navigation();
        dismiss();
    }

    /**
     * Picks the request from the stored status: 1 sends cancelBlackUser and reports 0 on success,
     * and 0 sends blockUser and reports 1. Any other value sends nothing. The stored status is not
     * updated here, and the sheet closes on success. A response whose code differs from
     * SUCCESS_CODE leaves the sheet open with no message.
     */
    private void blackRequest() {
        if (otherProviderInfo != null) {
            if (otherProviderInfo.getBlackStatus() == 1) {
                // Each request takes its endpoint from APIContext and a parameter map built from
                // the target user's id.
                request(RetrofitServiceUtils.getCommonService().cancelBlackUser(APIContext.getInstance().getCancelBlackUserUrl(), HttpUtil.getUserInfoMap(otherProviderInfo.getUserId())), new RestSubscriberListener<BaseResp>() {
                    @Override
                    public void onSuccess(BaseResp response) {
                        if (response.getCode() == Const.GlobalData.SUCCESS_CODE) {
                            blackCallback.successResult(0);
                            showToast("取消拉黑");
                            dismiss();
                        }
                    }

                });
            } else if (otherProviderInfo.getBlackStatus() == 0) {
                request(RetrofitServiceUtils.getCommonService().blackUser(APIContext.getInstance().getBlackUserUrl(), HttpUtil.getUserInfoMap(otherProviderInfo.getUserId())), new RestSubscriberListener<BaseResp>() {
                    @Override
                    public void onSuccess(BaseResp response) {
                        if (response.getCode() == Const.GlobalData.SUCCESS_CODE) {
                            blackCallback.successResult(1);
                            showToast("已拉黑");
                            dismiss();
                        }
                    }

                });
            }
        }

        // Same flow for a regular user; for a dialog built by a factory method, only one of the
        // two branches can run.
        if (otherUserInfo != null) {
            if (otherUserInfo.getBlackStatus() == 1) {
                request(RetrofitServiceUtils.getCommonService().cancelBlackUser(APIContext.getInstance().getCancelBlackUserUrl(), HttpUtil.getUserInfoMap(otherUserInfo.getUserId())), new RestSubscriberListener<BaseResp>() {
                    @Override
                    public void onSuccess(BaseResp response) {
                        if (response.getCode() == Const.GlobalData.SUCCESS_CODE) {
                            blackCallback.successResult(0);
                            showToast("取消拉黑");
                            dismiss();
                        }
                    }

                });
            } else if (otherUserInfo.getBlackStatus() == 0) {
                request(RetrofitServiceUtils.getCommonService().blackUser(APIContext.getInstance().getBlackUserUrl(), HttpUtil.getUserInfoMap(otherUserInfo.getUserId())), new RestSubscriberListener<BaseResp>() {
                    @Override
                    public void onSuccess(BaseResp response) {
                        if (response.getCode() == Const.GlobalData.SUCCESS_CODE) {
                            blackCallback.successResult(1);
                            showToast("已拉黑");
                            dismiss();
                        }

                    }

                });
            }

        }
    }
}
