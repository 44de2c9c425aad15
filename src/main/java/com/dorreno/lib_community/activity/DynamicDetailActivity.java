/*
 * Shows one post, chosen by its id, with its comments, and lets the user comment, reply, like,
 * message the author or call the author. ARouter injects the id from the "id" extra; without an id
 * nothing is set up. Loading runs in two steps: first the post is fetched, which fills the header
 * and the action buttons, and only then is a page of comments fetched. Refresh therefore reloads
 * both, while load-more fetches comments alone. A reply prefix is typed into the comment box, and
 * replyLength marks how many leading characters to strip before sending. A like or a new comment
 * updates the local dynamicInfo and the list instead of reloading.
 */
package com.dorreno.lib_community.activity;

import android.Manifest;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorreno.lib_base.base.BaseRxActivity;
import com.dorreno.lib_base.base.resp.BaseResp;
import com.dorreno.lib_base.base.resp.DataResp;
import com.dorreno.lib_base.core.Const;
import com.dorreno.lib_base.helper.PermissionCallback;
import com.dorreno.lib_base.helper.PermissionXHelper;
import com.dorreno.lib_base.http.APIContext;
import com.dorreno.lib_base.http.HttpUtil;
import com.dorreno.lib_base.model.BaseListInfo;
import com.dorreno.lib_base.rx.RestSubscriberListener;
import com.dorreno.lib_base.utils.KeyBoardUtil;
import com.dorreno.lib_base.utils.ResUtil;
import com.dorreno.lib_base.utils.StatusBarUtil;
import com.dorreno.lib_base.utils.UITools;
import com.dorreno.lib_call.manager.TalkManager;
import com.dorreno.lib_common.common.UserContext;
import com.dorreno.lib_common.model.dynamic.DynamicInfo;
import com.dorreno.lib_common.model.dynamic.vo.DynamicLikeUserVo;
import com.dorreno.lib_community.R;
import com.dorreno.lib_community.adapter.DynamicDetailAdapter;
import com.dorreno.lib_community.api.DynamicInfoLikeListener;
import com.dorreno.lib_community.http.RetrofitServiceUtils;
import com.dorreno.lib_community.model.CommonInfo;
import com.dorreno.lib_community.widget.CommentEditText;
import com.dorreno.lib_community.widget.DynamicDetailHeaderView;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.Iterator;

public class DynamicDetailActivity extends BaseRxActivity implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener, DynamicInfoLikeListener, OnItemClickListener {

    /**
     * Public so that the ARouter injector can assign it from the "id" extra.
     */
    public String id;//动态id

    private RecyclerView rlv;

    private SmartRefreshLayout mRefreshLayout;

    private TextView backTv;

    private DynamicDetailHeaderView headerView;//头部布局

    private DynamicDetailAdapter dynamicDetailAdapter;//适配器

    private CardView chatCv, heartCv,videoChatCv,voiceChatCv;//发消息,喜欢,视频语音

    private DynamicInfo dynamicInfo;

    private TextView sendTv;

    private CommentEditText commonEt;//评论内容

    private FrameLayout commonFL;

    private View keyBoardView;//输入法占位View

    /**
     * Kept equal to the comment box text by the text watcher. The text that is sent is this value,
     * trimmed, with its first replyLength characters cut off.
     */
    private String commonContent = "";

    /**
     * Together with the two fields below, this is the target of a reply. onItemClick sets them and
     * resetComment clears them; they are empty for a plain comment.
     */
    private String parentCommentId = "";

    private String parentCommentUserId = "";

    private String parentCommentUserNickname = "";

    /**
     * Set to 2 by onItemClick, and set back to 1 only when the text watcher sees the text become
     * shorter than the reply prefix.
     */
    private int commentType = 1;//1评论,2回复

    private int pageNum = 1;

    private int pageSize = 10;

    /**
     * Length of the reply prefix in the box, or 0 for a plain comment. For example, replying to
     * "abc" gives the prefix "回复@abc:" of 7 characters. Sending "回复@abc: hi" then trims to the
     * same text, and substring(7) yields " hi".
     */
    private int replyLength = 0;

    @Override
    protected int getLayoutId() {
        StatusBarUtil.setTransparentForImageView(this, null);
        UITools.setAndroidNativeLightStatusBar(this, true);
        return R.layout.activity_dynamic_detail;
    }

    @Override
    protected void handleStateMessage(Message msg) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Must run before the id check, because it is the step that copies the "id" extra into id.
        ARouter.getInstance().inject(this);
        // Without an id no views are bound and no request is made, so the screen shows nothing.
        if (StringUtil.isEmpty(id))return;
        findView();
        loadUI();
        keyBoardListener();
        // The first load fetches the post and then its first page of comments.
        dynamicDetailRequest(Const.RefreshType.REFRESH);
    }

    private void findView() {
        rlv = findViewById(R.id.dynamic_detail_rlv);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        backTv = findViewById(R.id.back_tv);
        chatCv = findViewById(R.id.chat_cv);
        heartCv = findViewById(R.id.heart_cv);
        videoChatCv = findViewById(R.id.video_chat_cv);
        voiceChatCv = findViewById(R.id.voice_chat_cv);
        commonFL = findViewById(R.id.common_fl);
        commonEt = findViewById(R.id.common_et);
        sendTv = findViewById(R.id.send_fl);
        keyBoardView = findViewById(R.id.keyboard_view);

        backTv.setOnClickListener(this);
        chatCv.setOnClickListener(this);
        heartCv.setOnClickListener(this);
        heartCv.setOnClickListener(this);
        videoChatCv.setOnClickListener(this);
        voiceChatCv.setOnClickListener(this);
        sendTv.setOnClickListener(this);
    }

    private void loadUI() {
        headerView = new DynamicDetailHeaderView(this);
        headerView.setDynamicInfoLikeListener(this);
        rlv.setLayoutManager(new LinearLayoutManager(this));
        dynamicDetailAdapter = new DynamicDetailAdapter();
        rlv.setAdapter(dynamicDetailAdapter);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        dynamicDetailAdapter.addHeaderView(headerView);
        dynamicDetailAdapter.setOnItemClickListener(this);
        commonEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                commonContent = charSequence.toString();
                // Send is enabled only while there is text beyond the reply prefix. With
                // replyLength 7, the trimmed text must be at least 8 characters long.
                sendTv.setEnabled(charSequence.toString().trim().length() > replyLength);
                // Deleting into the prefix drops the whole reply: the box is emptied and the next
                // send is a plain comment. The setText call runs this watcher again with empty
                // text, and that run skips this branch because replyLength is already 0.
                if (commonContent.length()<replyLength){
                    replyLength = 0;
                    commonEt.setReplyLength(replyLength);
                    commonEt.setText("");
                    commonContent = "";
                    commentType = 1;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void keyBoardListener() {
        KeyBoardUtil.setListener(this, new KeyBoardUtil.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                //底部留15dp
                LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, height+ResUtil.dp2Px(DynamicDetailActivity.this, 15));
                keyBoardView.setLayoutParams(params);
            }

            @Override
            public void keyBoardHide(int height) {
                // When the keyboard is gone, the placeholder goes back to a fixed 75dp.
                LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, ResUtil.dp2Px(DynamicDetailActivity.this, 75));
                keyBoardView.setLayoutParams(params);
            }
        });
    }

    /**
     * refreshType is passed on to the comment request, so that the comment list knows whether to
     * replace or append.
     */
    private void dynamicDetailRequest(final int refreshType) {
        request(RetrofitServiceUtils.getCommunityService().getDynamicInfo(APIContext.getInstance()
                .getDynamicInfoUrl(), HttpUtil.getDynamicInfoMap(id)), new RestSubscriberListener<DataResp<DynamicInfo>>() {
            @Override
            public void onSuccess(DataResp<DynamicInfo> resp) {
                // Without a post the comments are not fetched, so the spinners end here.
                if (resp.getCode() != Const.GlobalData.SUCCESS_CODE || resp.getData() == null){
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    return;
                }
                dynamicInfo = resp.getData();
                headerView.setInfo(dynamicInfo);
                setInfo(dynamicInfo);
                // Comments are fetched only after the post arrives. If the post fails to load, the
                // comments already shown stay as they are.
                dynamicCommonListRequest(refreshType);
            }

            @Override
            public void onFail(int errorCode) {
                super.onFail(errorCode);
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }
        });
    }

    private void setInfo(DynamicInfo dynamicInfo) {
        // voiceVideoType 2 shows only the video call button and 1 shows only the voice call
        // button; any other value hides both. The heart button is shown only while heartStatus is
        // 0.
        videoChatCv.setVisibility(dynamicInfo.getVoiceVideoType() == 2?View.VISIBLE:View.GONE);
        voiceChatCv.setVisibility(dynamicInfo.getVoiceVideoType() == 1?View.VISIBLE:View.GONE);
        heartCv.setVisibility(dynamicInfo.getHeartStatus() != 0?View.GONE:View.VISIBLE);
    }

    private void dynamicCommonListRequest(final int refreshType) {
        request(RetrofitServiceUtils.getCommunityService().getDynamicInfoListCommon(APIContext.getInstance()
                .getDynamicInfoCommonListUrl(), HttpUtil.getDynamicInfoCommonMap(id,pageNum,pageSize)),
                new RestSubscriberListener<DataResp<BaseListInfo<CommonInfo>>>() {
            @Override
            public void onSuccess(DataResp<BaseListInfo<CommonInfo>> resp) {
                // A missing or empty page leaves the list unchanged, so a refresh that returns no
                // comments keeps the earlier ones on screen.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                if (resp.getCode() != Const.GlobalData.SUCCESS_CODE)return;
                if (resp.getData() == null)return;
                if (resp.getData().getList() == null)return;
                if (resp.getData().getList().size()<=0)return;
                if (refreshType == Const.RefreshType.REFRESH){
                    dynamicDetailAdapter.setNewInstance(resp.getData().getList());
                }else {
                    dynamicDetailAdapter.addData(resp.getData().getList());
                }
            }

            @Override
            public void onFail(int errorCode) {
                super.onFail(errorCode);
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                // A failed load-more gives its page back, so the next one asks for it again.
                if (refreshType == Const.RefreshType.LOAD_MORE) pageNum --;
            }
        });
    }

    /**
     * The comment type, parent comment id and reply user id come from the reply state at the
     * moment send is tapped. On success, the new comment is shown locally at the top instead of
     * reloading the list.
     */
    private void dynamicCommonRequest(String content, final String replyUserId, final String parentCommentId, final int commentType) {
        request(RetrofitServiceUtils.getCommunityService().getDynamicCommon(APIContext.getInstance()
                .getDynamicCommonUrl(), HttpUtil.getDynamicCommonMap(id,content,replyUserId,parentCommentId,commentType)),
                new RestSubscriberListener<BaseResp>() {
            @Override
            public void onSuccess(BaseResp resp) {
                if (resp.getCode() != Const.GlobalData.SUCCESS_CODE)return;
                showToast("评论成功");
                // The post may not have loaded; the comment is still shown.
                if (dynamicInfo != null) dynamicInfo.setCommentNum(dynamicInfo.getCommentNum()+1);
                // The local comment gets the current time as its id and a "just now" label. Its
                // text is rebuilt from commonContent and replyLength as they stand when the
                // response arrives, and its nickname from parentCommentUserNickname, so none of
                // these may be cleared before this point.
                dynamicDetailAdapter.addData(0,new CommonInfo(System.currentTimeMillis()+"", UserContext.userId,
                        UserContext.userFace,UserContext.userName, commentType, parentCommentId, replyUserId,
                        parentCommentUserNickname, commonContent.trim().substring(replyLength),
                        "刚刚"));
                resetComment();
            }
        });
    }

    private void resetComment() {
        // replyLength keeps its value here, so the empty setText reaches the text watcher's
        // shortened-prefix branch. That branch sets replyLength to 0 and commentType back to 1.
        commonEt.setReplyLength(replyLength);
        commonEt.setText("");
        commonContent = "";
        hideKeyboard(commonEt);
        parentCommentId = "";
        parentCommentUserId = "";
        parentCommentUserNickname = "";
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh reloads the post and then, after it, comment page 1.
        pageNum = 1;
        dynamicDetailRequest(Const.RefreshType.REFRESH);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Load-more skips the post and asks only for the next page of comments.
        pageNum ++;
        dynamicCommonListRequest(Const.RefreshType.LOAD_MORE);
    }

    /**
     * Send strips the reply prefix from the trimmed text and posts it with the current reply
     * target.
     */
    @Override
    public void onClick(View view) {
        if (view == backTv){
            finish();
        }else if (view == sendTv){
            //提交评论
            dynamicCommonRequest(commonContent.trim().substring(replyLength), parentCommentUserId, parentCommentId, commentType);
        }else if (view == chatCv){
            //发消息
            if (dynamicInfo == null)return;
            // The chat screen is opened with the author's IM id as contactId, so a post without
            // one opens nothing.
            if (StringUtil.isEmpty(dynamicInfo.getImId()))return;
            Postcard postcard = ARouter.getInstance().build(Const.ARouterAddress.CHAT_ACTIVITY);
            postcard.withString("contactId", dynamicInfo.getImId());
            postcard.navigation();
        }else if (view == videoChatCv){
            //视频聊天
            checkPermissions(Const.CallType.VIDEO_CHANNEL);
        }else if (view == voiceChatCv){
            //语音聊天
            checkPermissions(Const.CallType.VOICE_CHANNEL);
        }
    }

    @Override
    public void onLikeClick() {
        // The like request uses the id of the loaded post, so nothing happens before the post has
        // loaded.
        if (dynamicInfo == null)return;
        dynamicLikeRequest();
    }

    private void dynamicLikeRequest() {
        request(RetrofitServiceUtils.getCommunityService().likeDynamic(APIContext.getInstance()
                .getDynamicOperationUrl(), HttpUtil.getOperationDynamicMap(dynamicInfo.getId(),Const.DynamicOperationType.LIKE)), new RestSubscriberListener<BaseResp>() {
            @Override
            public void onSuccess(BaseResp resp) {
                if (resp.getCode() != Const.GlobalData.SUCCESS_CODE)return;
                // The same LIKE request is sent whether or not the post is already liked. On
                // success the local state flips: a liked post is unliked and the current user is
                // removed from the likers, otherwise the user is added. The header is redrawn in
                // both cases.
                if (dynamicInfo.getLikeStatus()==1){
                    dynamicInfo.setLikeStatus(0);
                    Iterator<DynamicLikeUserVo> iterator = dynamicInfo.getDynamicLikeUms().iterator();
                    while (iterator.hasNext()){
                        // Removing through the iterator lets entries be dropped during the loop,
                        // so every entry with the current user's id is removed.
                        if (iterator.next().getUserId().equals(UserContext.getUserInfo().userId))
                            iterator.remove();
                    }
                    headerView.setInfo(dynamicInfo);
                }else {
                    dynamicInfo.setLikeStatus(1);
                    dynamicInfo.getDynamicLikeUms().add(new DynamicLikeUserVo(UserContext.userId, UserContext.userName));
                    headerView.setInfo(dynamicInfo);
                }
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Tapping a comment turns the box into a reply to that comment's author.
        CommonInfo commonInfo = dynamicDetailAdapter.getData().get(position);
        parentCommentUserId = commonInfo.getUserId();
        parentCommentId = commonInfo.getId();
        parentCommentUserNickname = commonInfo.getNickname();
        // For example, the nickname "abc" gives the prefix "回复@abc:", so replyLength becomes 7 and
        // the cursor is placed right after the prefix.
        String replyStr = String.format("回复@%1$s:",commonInfo.getNickname());
        replyLength = replyStr.length();
        commonEt.setReplyLength(replyLength);
        commonEt.setText(replyStr);
        commonEt.setSelection(replyLength);
        commentType = 2;
    }
    private void checkPermissions(final String callType) {
        // A video call needs the camera and the microphone; any other call type needs only the
        // microphone. If these are already granted, the call starts at once.
        if (callType.equals(Const.CallType.VIDEO_CHANNEL)) {
            if (PermissionXHelper.checkPermissions(this, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
                call(callType);
            } else {
                requestPermissions(callType);
            }
        } else {
            if (PermissionXHelper.checkPermissions(this, Manifest.permission.RECORD_AUDIO)) {
                call(callType);
            } else {
                requestPermissions(callType);
            }
        }
    }

    /**
     * Asks for the same permissions that checkPermissions tested. The call starts only if the
     * callback reports them as granted.
     */
    private void requestPermissions(final String callType) {
        if (callType.equals(Const.CallType.VIDEO_CHANNEL)) {
            PermissionXHelper.requestPermissions(this, new PermissionCallback() {
                @Override
                public void accept(Boolean granted) {
                    if (granted) {
                        call(callType);
                    } else {
                        showToast("呼叫失败,请开启权限");
                    }
                }
            }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        } else {
            PermissionXHelper.requestPermissions(this, new PermissionCallback() {
                @Override
                public void accept(Boolean granted) {
                    if (granted) {
                        call(callType);
                    } else {
                        showToast("呼叫失败,请开启权限");
                    }
                }
            }, Manifest.permission.RECORD_AUDIO);
        }
    }

    private void call(String callType) {
        // Both the author's user id and IM id are needed to start the call; if either is empty, a
        // failure toast is shown instead.
        if (!StringUtil.isEmpty(dynamicInfo.getUserId()) && !StringUtil.isEmpty(dynamicInfo.getImId())) {
            TalkManager.startCallRequest(this, callType, "4", dynamicInfo.getUserId(), dynamicInfo.getImId());
        } else {
            showToast("呼叫失败");
        }
    }
}
