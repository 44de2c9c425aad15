/*
 * Starts and answers calls by first asking the app server for channel details and then handing
 * them to NIMManager. A call request shows a loading dialog and, on a usable response, joins the
 * returned channel through joinRoom, which closes the dialog and opens the call screen; every
 * other branch closes the dialog here instead. Answering posts the call id and, on success,
 * accepts the invite that NIMManager stored, using the returned channel info. The activity and
 * fragment versions of the call request differ only in the host they use for the dialog and the
 * request.
 */
package com.dorreno.lib_call.manager;

import com.dorreno.lib_base.base.BaseRxActivity;
import com.dorreno.lib_base.base.BaseRxFragment;
import com.dorreno.lib_base.base.resp.DataResp;
import com.dorreno.lib_base.core.Const;
import com.dorreno.lib_base.http.APIContext;
import com.dorreno.lib_base.http.HttpUtil;
import com.dorreno.lib_base.rx.RestSubscriberListener;
import com.dorreno.lib_base.utils.GsonUtil;
import com.dorreno.lib_base.utils.Logger;
import com.dorreno.lib_call.http.RetrofitServiceUtils;
import com.dorreno.lib_call.model.TalkChannelInfo;

/**
 *
 * 拨打电话相关操作：
 *  1、呼叫
 *  2、接听
 *
 */
public class TalkManager {

    private static final String TAG = "TalkManager";

    /**
     * 拨打电话,建立房间号
     */
    public static void startCallRequest(BaseRxActivity activity, String type, String bizSource, String toUserId, String toUserImId) {

        // The loading dialog shown here is closed by joinRoom() on the success path, by onSuccess
        // itself on a non-200 code or empty data, or by onFail/onError below.
        activity.showDialog("");

        // Sent through the activity's request helper with the start-call URL and a parameter map
        // built from the four arguments; the listener below receives the result.
        activity.request(RetrofitServiceUtils.getHttpCallService().callRequest(APIContext.getInstance().getStartCallUrl(),
                HttpUtil.getStartCallMap(type, bizSource, toUserId, toUserImId)),
                new RestSubscriberListener<DataResp<TalkChannelInfo>>() {

                    @Override
                    public void onSuccess(DataResp<TalkChannelInfo> resp) {

                        // On a non-200 code or empty data no room is joined, so the dialog is closed here.
                        if (resp.getCode() != Const.GlobalData.SUCCESS_CODE) {
                            activity.hideDialog();
                            return;
                        }

                        Logger.d(TAG, "channelInfoDataResp = " + GsonUtil.GsonToString(resp.getData()));

                        final TalkChannelInfo talkChannelInfo = resp.getData();
                        if (talkChannelInfo == null) {
                            activity.hideDialog();
                            return;
                        }
                        //加入房间
                        NIMManager.joinRoom(activity, talkChannelInfo);

                    }

                    @Override
                    public void onFail(int errorCode) {
                        // The base handling runs first, then the dialog is closed, since joinRoom
                        // is never reached on a failure.
                        super.onFail(errorCode);
                        activity.hideDialog();
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        activity.hideDialog();
                    }
                });
    }

    /**
     * 拨打电话,建立房间号
     */
    public static void startCallRequest(BaseRxFragment fragment, String type, String bizSource, String toUserId, String toUserImId) {

        // Same dialog contract as the activity version: joinRoom(fragment, ...) closes it on
        // success, and the branches below close it otherwise.
        fragment.showDialog("");

        fragment.request(RetrofitServiceUtils.getHttpCallService().callRequest(APIContext.getInstance().getStartCallUrl(),
                HttpUtil.getStartCallMap(type, bizSource, toUserId, toUserImId)),
                new RestSubscriberListener<DataResp<TalkChannelInfo>>() {

                    @Override
                    public void onSuccess(DataResp<TalkChannelInfo> resp) {

                        // On a non-200 code or empty data no room is joined, so the dialog is closed here.
                        if (resp.getCode() != Const.GlobalData.SUCCESS_CODE) {
                            fragment.hideDialog();
                            return;
                        }

                        Logger.d(TAG, "channelInfoDataResp = " + GsonUtil.GsonToString(resp.getData()));

                        final TalkChannelInfo talkChannelInfo = resp.getData();
                        if (talkChannelInfo == null) {
                            fragment.hideDialog();
                            return;
                        }
                        //加入房间
                        NIMManager.joinRoom(fragment, talkChannelInfo);

                    }

                    @Override
                    public void onFail(int errorCode) {
                        super.onFail(errorCode);
                        fragment.hideDialog();
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        fragment.hideDialog();
                    }
                });
    }

    /**
     * 接听、加入频道
     */
    public static void answerCallRequest(BaseRxActivity activity, String callId) {

        // No dialog is shown on this path and neither failure callback is overridden, so on
        // failure only the base listener's handling runs.
        activity.request(RetrofitServiceUtils.getHttpCallService().callRequest(APIContext.getInstance().getAnswerCallUrl(),
                HttpUtil.getAnswerCallMap(callId)),
                new RestSubscriberListener<DataResp<TalkChannelInfo>>() {

                    @Override
                    public void onSuccess(DataResp<TalkChannelInfo> resp) {

                        // A non-200 code or empty data ends the flow here; the stored invite stays
                        // unanswered and the activity stays open.
                        if (resp.getCode() != Const.GlobalData.SUCCESS_CODE) {
                            return;
                        }

                        Logger.d(TAG, "channelInfoDataResp = " + GsonUtil.GsonToString(resp.getData()));

                        // The returned TalkChannelInfo supplies the uid for acceptInvite, while
                        // the channel and inviter come from the invite NIMManager stored earlier.
                        final TalkChannelInfo talkChannelInfo = resp.getData();
                        if (talkChannelInfo == null) {
                            return;
                        }
                        //接受邀请并加入房间
                        NIMManager.acceptInvite(activity, talkChannelInfo);

                    }
                });
    }

}
