/*
 * Shows another user's profile page: a header image pager, profile fields, follow and heart
 * actions, chat and call buttons, a playable voice signature and a paged list of the user's posts.
 * initView first injects toUserId from the Intent, then binds views, builds the lists, binds the
 * music service and fires the profile and first-page post requests. The profile response is stored
 * in otherProviderInfo, which most click handlers need and then update locally after each
 * successful follow, heart or like call. The voice signature is driven by musicType, set from
 * MusicManager callbacks, which also decides whether header scrolling or paging may start or pause
 * VideoManager playback. A Handler runnable counts the shown duration down once a second while the
 * voice plays.
 */
package com.dorreno.lib_common.activity.user;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.appbar.AppBarLayout;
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
import com.dorreno.lib_base.utils.Arith;
import com.dorreno.lib_base.utils.GsonUtil;
import com.dorreno.lib_base.utils.Logger;
import com.dorreno.lib_base.utils.ResUtil;
import com.dorreno.lib_base.utils.SpacesItemDecoration;
import com.dorreno.lib_base.utils.StatusBarUtil;
import com.dorreno.lib_base.utils.StringUtils;
import com.dorreno.lib_base.utils.UITools;
import com.dorreno.lib_call.manager.TalkManager;
import com.dorreno.lib_common.R;
import com.dorreno.lib_common.adapter.OtherProviderInfoAdapter;
import com.dorreno.lib_common.adapter.UserDynamicAdapter;
import com.dorreno.lib_common.adapter.UserInfoHeadAdapter;
import com.dorreno.lib_common.api.AppBarStateChangeListener;
import com.dorreno.lib_common.api.BlackCallback;
import com.dorreno.lib_common.http.RetrofitServiceUtils;
import com.dorreno.lib_common.manager.MusicManager;
import com.dorreno.lib_common.manager.VideoManager;
import com.dorreno.lib_common.model.dynamic.DynamicInfo;
import com.dorreno.lib_common.model.userInfo.OtherProviderInfo;
import com.dorreno.lib_common.model.userInfo.vo.UserFaceVo;
import com.dorreno.lib_common.service.MediaCallback;
import com.dorreno.lib_common.widget.NotDataView;
import com.dorreno.lib_common.widget.dialog.UserInfoMoreDialog;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.List;

public class ProviderInfoActivity extends BaseRxActivity implements View.OnClickListener, OnLoadMoreListener, OnItemChildClickListener, OnItemClickListener {
    /**
     * Filled by the generated ARouter injector from the "toUserId" extra; both requests return
     * early while it is empty.
     */
    public String toUserId;
    private TextView toolbarBackTv;//标题栏-返回
    private TextView toolbarTitleTv;//标题栏-标题
    private TextView toolbarMoreTv;//标题栏-更多
    private TextView toolbarProviderInfoFollowTv;//标题栏-关注
    private TextView providerInfoBackTv;//顶部-返回
    private TextView providerInfoMoreTv;//顶部-更多
    private ViewPager2 providerViewPager2;//顶部背景图
    private UserInfoHeadAdapter userInfoHeadAdapter;//顶部背景图适配器
    private LinearLayout providerHeadIndicator;//顶部背景图-指示器
    private TextView providerInfoNameTv;//昵称
    private LinearLayout providerInfoSexAgeLl;//性别年龄背景Ll
    private TextView providerInfoSexTv;//性别
    private TextView providerInfoAgeTv;//年龄
    private LinearLayout onlineLl;//当前用户是否在线
    private TextView providerInfoIdTv;//ID
    private TextView providerInfoDistanceTv;//距离
    private TextView providerInfoSignTv;//签名
    private TextView providerInfoFollowNumTv;//关注数量
    private TextView providerInfoFansNumTv;//粉丝数量
    private TextView providerInfoFollowTv;//用户关注
    private CardView providerInfoChatCv;//IM聊天
    private CardView providerInfoHeartCv;//心动
    private CardView providerInfoVideoChatCv;//视频聊天
    private CardView providerInfoVoiceChatCv;//语音聊天
    private FrameLayout providerFreeCardFl;//免费聊天Fl
    private TextView providerFreeCardTv;//免费聊天
    private SVGAImageView voicePlaySvga;//语音播放
    private TextView voicePlayTv;//语音播放文本
    private TextView voiceDurationTv;//语音播放时长
    private LinearLayout certificationLl;//认证信息
    private LinearLayout voiceSignLl;//语音签名
    private NotDataView notDataView;//无数据布局
    private SmartRefreshLayout mRefreshLayout;
    private ClassicsFooter refreshBottom;
    /**
     * Null until a profile response arrives with data; onClick ignores every view except the back
     * buttons while it is null.
     */
    private OtherProviderInfo otherProviderInfo;//接口数据对象
    private OtherProviderInfoAdapter otherProviderInfoAdapter;
    private UserDynamicAdapter userDynamicAdapter;
    /**
     * Starts at 1 and is advanced by onLoadMore before each further page request.
     */
    private int pageNum = 1;//页码
    private int pageSize = 10;//每页请求数量
    private UserInfoMoreDialog userInfoMoreDialog;
    //语音状态：0未播放 1播放中 2暂停 3播放完成 4准备中 5停止 6出错
    private int musicType = 0;
    /**
     * Seconds left on the voice signature, taken from the profile and counted down by
     * countDownRunnable.
     */
    private int musicDuration = 0;
    /**
     * Set while paused, completed or failed, so an already scheduled countdown tick does not
     * reschedule itself.
     */
    private boolean musicStop = false;

    @Override
    protected int getLayoutId() {
        // The status bar is made transparent with dark icons here, before the layout is inflated.
        StatusBarUtil.setTransparentForImageView(this, null);
        UITools.setAndroidNativeLightStatusBar(this, true);
        return R.layout.activity_provider_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Must run before the requests below, or toUserId is still unset and both requests return
        // without calling the server.
        ARouter.getInstance().inject(this);
        findView();
        loadUI();
        register();
        providerInfoRequest();//请求用户信息
        // Type 1 means first page: it replaces the list and enables load-more.
        providerDynamicRequest(1);//请求用户动态
    }

    private void findView() {
        toolbarBackTv = findViewById(R.id.toolbar_back_tv);
        toolbarTitleTv = findViewById(R.id.toolbar_title_tv);
        toolbarMoreTv = findViewById(R.id.toolbar_more_tv);
        toolbarProviderInfoFollowTv = findViewById(R.id.toolbar_provider_info_follow_tv);
        providerInfoBackTv = findViewById(R.id.provider_info_back_tv);
        providerInfoMoreTv = findViewById(R.id.provider_info_more_tv);
        providerInfoNameTv = findViewById(R.id.provider_info_name_tv);
        providerInfoSexAgeLl = findViewById(R.id.provider_info_sex_age_ll);
        providerInfoSexTv = findViewById(R.id.provider_info_sex_tv);
        providerInfoAgeTv = findViewById(R.id.provider_info_age_tv);
        certificationLl = findViewById(R.id.certification_ll);
        onlineLl = findViewById(R.id.online_ll);
        providerInfoIdTv = findViewById(R.id.provider_info_id_tv);
        providerInfoDistanceTv = findViewById(R.id.provider_info_distance_tv);
        providerInfoSignTv = findViewById(R.id.provider_info_sign_tv);
        providerInfoFollowNumTv = findViewById(R.id.provider_info_follow_num_tv);
        providerInfoFansNumTv = findViewById(R.id.provider_info_fans_num_tv);
        providerInfoFollowTv = findViewById(R.id.provider_info_follow_tv);
        providerInfoChatCv = findViewById(R.id.provider_info_chat_cv);
        providerInfoHeartCv = findViewById(R.id.provider_info_heart_cv);
        providerInfoVideoChatCv = findViewById(R.id.provider_info_video_chat_cv);
        providerInfoVoiceChatCv = findViewById(R.id.provider_info_voice_chat_cv);
        providerFreeCardFl = findViewById(R.id.provider_free_card_fl);
        providerFreeCardTv = findViewById(R.id.provider_free_card_tv);
        voicePlaySvga = findViewById(R.id.voice_play_svga);
        voicePlayTv = findViewById(R.id.voice_play_tv);
        voiceSignLl = findViewById(R.id.voice_sign_ll);
        voiceDurationTv = findViewById(R.id.voice_duration_tv);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        refreshBottom = findViewById(R.id.refresh_bottom);
        // All of these share onClick, which tells them apart by reference.
        toolbarBackTv.setOnClickListener(this);
        providerInfoBackTv.setOnClickListener(this);
        toolbarMoreTv.setOnClickListener(this);
        providerInfoMoreTv.setOnClickListener(this);
        toolbarProviderInfoFollowTv.setOnClickListener(this);
        providerInfoFollowTv.setOnClickListener(this);
        providerInfoChatCv.setOnClickListener(this);
        providerInfoHeartCv.setOnClickListener(this);
        providerInfoVideoChatCv.setOnClickListener(this);
        providerInfoVoiceChatCv.setOnClickListener(this);
        voiceSignLl.setOnClickListener(this);
    }

    private void loadUI() {
        initToolbar();
        notDataView = new NotDataView(this);
        // Load-more stays off until the first page returns at least one post.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnLoadMoreListener(this);
        RecyclerView recyclerView = findViewById(R.id.provider_info_rlv);
        // The info adapter lays out as a two-column grid with 15dp spacing in both directions.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        otherProviderInfoAdapter = new OtherProviderInfoAdapter();
        recyclerView.setAdapter(otherProviderInfoAdapter);
        SpacesItemDecoration decoration = new SpacesItemDecoration(ResUtil.dp2Px(this, 15.0F), ResUtil.dp2Px(this, 15.0F));
        recyclerView.addItemDecoration(decoration);
        RecyclerView dynamicRlv = findViewById(R.id.provider_info_dynamic_rlv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        dynamicRlv.setLayoutManager(linearLayoutManager);
        userDynamicAdapter = new UserDynamicAdapter(this);
        dynamicRlv.setAdapter(userDynamicAdapter);
        // Only the like area is registered, so onItemChildClick fires for it and taps elsewhere on
        // a row go to onItemClick.
        userDynamicAdapter.addChildClickViewIds(R.id.dynamic_like_ll);
        userDynamicAdapter.setOnItemChildClickListener(this);
        userDynamicAdapter.setOnItemClickListener(this);
    }

    private void register() {
        // Paired with unbindServiceConnection in onDestroy.
        MusicManager.getInstance().bindServiceConnection(this);
    }

    /**
     * 查询用户资料请求
     */
    private void providerInfoRequest() {
        if (StringUtils.isEmpty(toUserId)) {
            return;
        }
        request(RetrofitServiceUtils.getCommonService().queryProviderInfo(APIContext.getInstance().getProviderInfo(),
                HttpUtil.getUserInfoMap(toUserId)), new RestSubscriberListener<DataResp<OtherProviderInfo>>() {
            @Override
            public void onSuccess(DataResp<OtherProviderInfo> resp) {
                if (resp.getCode() != Const.GlobalData.SUCCESS_CODE) return;
                Logger.d(TAG, "userInfo = " + GsonUtil.GsonToString(resp.getData()));
                otherProviderInfo = resp.getData();
                // The field is assigned before this check, so a null payload leaves
                // otherProviderInfo null and disables the profile actions.
                if (resp.getData() == null) return;
                initUserInfo(otherProviderInfo);
                // The header pager and its indicator are only built for a non-empty face list.
                if (otherProviderInfo.getProviderIndexFaceList() != null && otherProviderInfo.getProviderIndexFaceList().size() > 0) {
                    initHeadViewPager(otherProviderInfo.getProviderIndexFaceList());
                }
                if (otherProviderInfo.getAudioSign() != null) {
                    // Setting the duration and refreshing with musicType still 0 shows the play
                    // label and the full length, e.g. "12s".
                    musicDuration = otherProviderInfo.getAudioDuration();
                    loadVoiceUI();
                }
            }
        });
    }

    /**
     * 查询动态列表请求
     */
    private void providerDynamicRequest(int requestType) {
        // requestType 1 loads the first page into a fresh list; 2 appends the page at pageNum to
        // the existing list.
        if (StringUtils.isEmpty(toUserId)) {
            return;
        }
        request(RetrofitServiceUtils.getCommonService().queryUserDynamic(APIContext.getInstance().getUserInfoDynamic(),
                HttpUtil.getUserDynamicMap(toUserId, pageNum, pageSize)), new RestSubscriberListener<DataResp<BaseListInfo<DynamicInfo>>>() {
            @Override
            public void onSuccess(DataResp<BaseListInfo<DynamicInfo>> resp) {
                // A load-more ends with any answer, so the next one can be requested.
                mRefreshLayout.finishLoadMore();
                if (resp.getCode() != Const.GlobalData.SUCCESS_CODE) return;
                // The loading footer shown by onLoadMore is hidden once the server reports
                // success.
                refreshBottom.setVisibility(View.GONE);
                Logger.d(TAG, "userDynamicRequest = " + GsonUtil.GsonToString(resp.getData()));
                if (resp.getData() == null || resp.getData().getList() == null) return;
                // An empty first page adds the no-data header; an empty further page leaves the
                // list as it is.
                if (resp.getData().getList().size() <= 0) {
                    if (requestType == 1) userDynamicAdapter.addHeaderView(notDataView);
                    return;
                }
                // Clears the no-data header a previous empty first page may have added.
                userDynamicAdapter.removeAllHeaderView();
                if (requestType == 1) {
                    userDynamicAdapter.setNewInstance(resp.getData().getList());
                    mRefreshLayout.setEnableLoadMore(true);
                } else if (requestType == 2) {
                    userDynamicAdapter.addData(resp.getData().getList());
                }
            }

            @Override
            public void onFail(int code) {
                super.onFail(code);
                // On failure pageNum keeps its advanced value.
                mRefreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * 查询用户资料赋值
     */
    @SuppressLint("SetTextI18n")
    private void initUserInfo(OtherProviderInfo otherProviderInfo) {
        toolbarTitleTv.setText(otherProviderInfo.getNickName());
        providerInfoNameTv.setText(otherProviderInfo.getNickName());
        // Sex 0 selects the girl backgrounds; every other value selects the boy ones.
        providerInfoSexAgeLl.setBackgroundResource(otherProviderInfo.getSex() == 0 ? R.drawable.bg_user_info_girl : R.drawable.bg_user_info_boy);
        providerInfoSexTv.setBackgroundResource(otherProviderInfo.getSex() == 0 ? R.drawable.icon_girl : R.drawable.icon_boy);
        providerInfoAgeTv.setText(otherProviderInfo.getAge() + "");
        onlineLl.setVisibility(otherProviderInfo.getOnline() == 1 ? View.VISIBLE : View.GONE);
        providerInfoIdTv.setText("ID：" + otherProviderInfo.getUserCode());
        // The distance text is still set when hidden, e.g. a distance of 0 is written but not
        // shown.
        providerInfoDistanceTv.setVisibility(otherProviderInfo.getDistance() > 0 ? View.VISIBLE : View.GONE);
        providerInfoDistanceTv.setText("距离你" + otherProviderInfo.getDistance() + "km");
        providerInfoSignTv.setText(otherProviderInfo.getSign());
        providerInfoFollowNumTv.setText(otherProviderInfo.getFocus() + "");
        providerInfoFansNumTv.setText(otherProviderInfo.getFans() + "");
        certificationLl.setVisibility(otherProviderInfo.getStatus() == 1 ? View.VISIBLE : View.GONE);
        otherProviderInfoAdapter.setOtherProviderInfo(otherProviderInfo);
        // talkStatus 2 shows only the video call card and 1 only the voice call card; any other
        // value hides both.
        providerInfoVideoChatCv.setVisibility(otherProviderInfo.getTalkStatus() == 2 ? View.VISIBLE : View.GONE);
        providerInfoVoiceChatCv.setVisibility(otherProviderInfo.getTalkStatus() == 1 ? View.VISIBLE : View.GONE);
        voiceSignLl.setVisibility(otherProviderInfo.getAudioSign() != null ? View.VISIBLE : View.GONE);
        // A count of 0 or less hides the free-chat card; the text is set anyway.
        providerFreeCardFl.setVisibility(otherProviderInfo.getTalkCard() <= 0 ? View.GONE : View.VISIBLE);
        providerFreeCardTv.setText("拥有" + otherProviderInfo.getTalkCard() + "张试聊卡" + "\n" + "可进行免费聊天");
        providerSetFollow();//设置用户关注状态
        providerHeart();//设置用户心动状态
    }

    /**
     * 设置用户关注状态
     */
    private void providerSetFollow() {
        // Both follow buttons, in the toolbar and in the profile body, get the same text, color
        // and selected state from followStatus.
        if (otherProviderInfo == null) return;
        toolbarProviderInfoFollowTv.setText(otherProviderInfo.getFollowStatus() == 1 ? "已关注" : "关注");
        providerInfoFollowTv.setText(otherProviderInfo.getFollowStatus() == 1 ? "已关注" : "关注");
        toolbarProviderInfoFollowTv.setTextColor(otherProviderInfo.getFollowStatus() == 1 ? Color.parseColor("#FF999DB9") : Color.parseColor("#FFFF3570"));
        providerInfoFollowTv.setTextColor(otherProviderInfo.getFollowStatus() == 1 ? Color.parseColor("#FF999DB9") : Color.parseColor("#FFFF3570"));
        // Selected is true only when followStatus is 1.
        toolbarProviderInfoFollowTv.setSelected(otherProviderInfo.getFollowStatus() == 1);
        providerInfoFollowTv.setSelected(otherProviderInfo.getFollowStatus() == 1);
    }

    /**
     * 设置用户心动状态
     */
    private void providerHeart() {
        // A heart value of 1 hides the heart card; other values keep it visible. Callers reach
        // this only with a non-null profile.
        providerInfoHeartCv.setVisibility(otherProviderInfo.getHeart() == 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * Called for each profile response with faces, each time creating a new adapter and
     * registering another page callback on the same pager.
     */
    private void initHeadViewPager(List<UserFaceVo> headList) {
        providerViewPager2 = findViewById(R.id.provider_info_head_vp);
        userInfoHeadAdapter = new UserInfoHeadAdapter(this, headList);
        providerViewPager2.setAdapter(userInfoHeadAdapter);
        providerHeadIndicator = findViewById(R.id.provider_head_indicator);
        initPageListener(providerHeadIndicator, headList.size(), providerViewPager2);
    }

    //初始化toolbar标题栏目
    private void initToolbar() {
        // The toolbar frame fades in as the app bar collapses, driven by verticalOffset below.
        FrameLayout toolbarFL = findViewById(R.id.toolbar_fl);
        AppBarLayout appBarLayout = findViewById(R.id.appbar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Video is started or paused only when no voice is playing or preparing (musicType
                // 1 or 4), so the header video never plays over the voice signature.
                if (state == AppBarStateChangeListener.State.EXPANDED) {
                    //展开状态
                    toolbarProviderInfoFollowTv.setVisibility(View.GONE);
                    if (musicType != 1 && musicType != 4) {
                        VideoManager.getInstance().startVideo();
                    }
                } else if (state == AppBarStateChangeListener.State.COLLAPSED) {
                    //折叠状态
                    toolbarProviderInfoFollowTv.setVisibility(View.VISIBLE);
                    if (musicType != 1 && musicType != 4) {
                        VideoManager.getInstance().pauseVideo();
                    }
                } else {
                    //中间状态
                    toolbarProviderInfoFollowTv.setVisibility(View.GONE);
                }
            }

            @Override
            public void verticalOffset(int verticalOffset) {
                try {
                    // Alpha is the scroll distance divided by 188dp in pixels, e.g. an offset of
                    // -94dp in pixels gives 0.5 and a full 188dp gives 1.
                    toolbarFL.setAlpha((float) Arith.div(Math.abs(verticalOffset), ResUtil.dp2Px(ProviderInfoActivity.this, 188.0F), 1));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Each tick lowers the duration by one second and reschedules itself; e.g. from 3s it shows
     * 2s, 1s, 0s and then stops because musicDuration is no longer above zero.
     */
    Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            if (musicDuration > 0 && !musicStop) {
                musicDuration--;
                voiceDurationTv.setText(musicDuration + "s");
                getHandler().postDelayed(countDownRunnable, 1000);
            }
        }
    };

    private void videoOrVoicePlay() {
        // The listener is set again on every tap, replacing the previous one; each callback stores
        // the new state and redraws the voice UI.
        MusicManager.getInstance().setAudioListener(new MediaCallback() {
            @Override
            public void onError() {
                musicType = 6;
                loadVoiceUI();
            }

            @Override
            public void onComplet() {
                musicType = 3;
                loadVoiceUI();
            }

            @Override
            public void onPrepared() {
                musicType = 4;
                loadVoiceUI();
            }

            @Override
            public void onPlaying() {
                musicType = 1;
                loadVoiceUI();
            }

            @Override
            public void onPause() {
                musicType = 2;
                loadVoiceUI();
            }

            @Override
            public void onStop() {
                musicType = 5;
                loadVoiceUI();
            }
        });
        // The current state picks the command: from not played, completed or error the audio
        // restarts; while playing or preparing it pauses; from paused it resumes. State 5 matches
        // no case, so a tap then sends no command.
        switch (musicType) {
            case 0:
            case 3:
            case 6:
                //关闭视频播放
                VideoManager.getInstance().pauseVideo();
                //开始音乐播放
                MusicManager.getInstance().playMusic(otherProviderInfo.getAudioSign());
                break;
            case 1:
            case 4:
                //进行中的暂停
                MusicManager.getInstance().pause();
                break;
            case 2:
                //关闭视频播放
                VideoManager.getInstance().pauseVideo();
                //恢复播放
                MusicManager.getInstance().resume();
                break;
        }
    }

    private void loadVoiceUI() {
        // The animated SVGA view and the text label are shown in turn: animation while playing or
        // preparing, label otherwise.
        int svgaVisibility = musicType == 1 || musicType == 4 ? View.VISIBLE : View.GONE;
        int labelVisibility = musicType != 1 && musicType != 4 ? View.VISIBLE : View.GONE;
        voicePlayTv.setVisibility(labelVisibility);
        voicePlaySvga.setVisibility(svgaVisibility);
        voiceDurationTv.setText(musicDuration + "s");
        // States 0, 4 and 5 leave the countdown as it is.
        switch (musicType) {
            case 1:
                //播放中，开始倒计时
                musicStop = false;
                // Posting without first removing the runnable means each onPlaying callback starts
                // another one-second chain.
                getHandler().postDelayed(countDownRunnable, 1000);
                break;
            case 2:
            case 3:
            case 6:
                //暂停、完成或出错，停止倒计时
                musicStop = true;
                // Removes a pending tick; musicStop also stops a tick already running from
                // rescheduling.
                getHandler().removeCallbacks(countDownRunnable);
                break;
        }
    }

    @Override
    protected void handleStateMessage(Message msg) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        JzvdStd.goOnPlayOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The more dialog is dismissed when the page leaves the foreground.
        if (userInfoMoreDialog != null) {
            userInfoMoreDialog.dismiss();
        }
        JzvdStd.goOnPlayOnPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every Jzvd player, not just this page's.
        Jzvd.releaseAllVideos();
        MusicManager.getInstance().unbindServiceConnection(this);
    }

    //设置指示器
    private void initPageListener(ViewGroup indicator, int size, ViewPager2 viewPager) {
        // Selecting page 0 starts the header video and any other page pauses it, both skipped
        // while voice plays or prepares.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (position == 0) {
                    if (musicType != 1 && musicType != 4) {
                        VideoManager.getInstance().startVideo();
                    }
                } else {
                    if (musicType != 1 && musicType != 4) {
                        VideoManager.getInstance().pauseVideo();
                    }
                }
                setIndicator(indicator, size, position);
            }
        });
        //初始化指示器
        setIndicator(indicator, size, 0);
    }

    //滑动切换，指示器
    private void setIndicator(ViewGroup indicator, int size, int position) {
        // A single image or none shows no indicator.
        if (size <= 1) {
            indicator.removeAllViews();
            return;
        }
        // The indicator is rebuilt on every page change; e.g. size 3 at position 1 adds
        // unselected, selected, unselected dots with ids 0, 1 and 2.
        indicator.removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(indicator.getContext());
            imageView.setId(i);
            if (i == position) {
                imageView.setBackgroundResource(R.drawable.nim_moon_page_selected);
            } else {
                imageView.setBackgroundResource(R.drawable.nim_moon_page_unselected);
            }
            indicator.addView(imageView);
        }
    }

    @Override
    public void onClick(View v) {
        // finish() does not return here, but no later branch matches the back views, so nothing
        // else runs.
        if (v == toolbarBackTv || v == providerInfoBackTv) {
            finish();
        }
        if (otherProviderInfo == null) return;
        if (v == toolbarMoreTv || v == providerInfoMoreTv) {
            // The dialog reference is kept so onPause can dismiss it.
            userInfoMoreDialog = UserInfoMoreDialog.showProviderMoreDialog(this, otherProviderInfo);
            userInfoMoreDialog.setBlackCallback(new BlackCallback() {
                @Override
                public void successResult(int status) {
                    // A block or unblock done in the dialog only updates the stored status on this
                    // page.
                    otherProviderInfo.setBlackStatus(status);
                }
            });
        } else if (v == toolbarProviderInfoFollowTv || v == providerInfoFollowTv) {
            followRequest();//关注
        } else if (v == providerInfoChatCv) {
            if (otherProviderInfo == null) return;
            // Chat needs an IM id; the route receives it as "contactId".
            if (StringUtil.isEmpty(otherProviderInfo.getImId())) return;
            ARouter.getInstance().build("/im/chat_activity")
                    .withString("contactId", otherProviderInfo.getImId())
                    .navigation();
        } else if (v == providerInfoHeartCv) {
            heartBeatRequest();//心动
        } else if (v == providerInfoVideoChatCv) {
            // "2" requests a video call with camera and microphone; "1" a voice call with
            // microphone only.
            checkPermissions("2");//视频通话
        } else if (v == providerInfoVoiceChatCv) {
            checkPermissions("1");//语音通话
        } else if (v == voiceSignLl) {
            videoOrVoicePlay();//开启播放
        }
    }

    /**
     * 用户关注
     */
    private void followRequest() {
        if (otherProviderInfo == null) return;
        // followStatus 0 calls the follow URL; any other value calls the cancel URL. Both go
        // through the same followUser service method.
        if (otherProviderInfo.getFollowStatus() == 0) {
            //关注
            request(RetrofitServiceUtils.getCommonService().followUser(APIContext.getInstance().getFollowUserUrl(),
                    HttpUtil.getUserInfoMap(otherProviderInfo.getUserId())), new RestSubscriberListener<BaseResp>() {
                @Override
                public void onSuccess(BaseResp resp) {
                    if (resp.getCode() != Const.GlobalData.SUCCESS_CODE) return;
                    // On success the local status flips and both buttons are redrawn, with no
                    // profile reload.
                    otherProviderInfo.setFollowStatus(1);
                    showToast("已关注");
                    providerSetFollow();//设置用户关注状态
                }
            });
        } else {
            //取消关注
            request(RetrofitServiceUtils.getCommonService().followUser(APIContext.getInstance().getCancelFollowUserUrl(),
                    HttpUtil.getUserInfoMap(otherProviderInfo.getUserId())), new RestSubscriberListener<BaseResp>() {
                @Override
                public void onSuccess(BaseResp resp) {
                    if (resp.getCode() != Const.GlobalData.SUCCESS_CODE) return;
                    otherProviderInfo.setFollowStatus(0);
                    showToast("取消关注");
                    providerSetFollow();//设置用户关注状态
                }
            });
        }
    }

    /**
     * 赠送心动
     */
    private void heartBeatRequest() {
        if (otherProviderInfo == null) return;
        request(RetrofitServiceUtils.getCommonService().userHeartBeat(APIContext.getInstance().getUserHeartBeatUrl(),
                HttpUtil.getUserInfoMap(otherProviderInfo.getUserId())), new RestSubscriberListener<BaseResp>() {
            @Override
            public void onSuccess(BaseResp resp) {
                if (resp.getCode() != Const.GlobalData.SUCCESS_CODE) return;
                // Marks the heart as sent so providerHeart hides the card.
                otherProviderInfo.setHeart(1);
                providerHeart();//设置用户心动状态
                showToast("对女神心动一下");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player consumes the back press, and the activity
        // then stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        refreshBottom.setVisibility(View.VISIBLE);
        // The page number is advanced before the request, and type 2 appends the result.
        pageNum++;
        providerDynamicRequest(2);
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // Looks up the post by the listener's position in the adapter's data list.
        DynamicInfo dynamicInfo = userDynamicAdapter.getData().get(position);
        if (view.getId() == R.id.dynamic_like_ll) {
            dynamicLikeRequest(dynamicInfo, position);
        }
    }

    /**
     * 动态点赞请求
     */
    private void dynamicLikeRequest(DynamicInfo dynamicInfo, int position) {
        // The same operation type "1" is sent for like and unlike; the server's success decides
        // the local toggle below.
        request(RetrofitServiceUtils.getCommonService().likeDynamic(APIContext.getInstance().getDynamicOperationUrl(),
                HttpUtil.getOperationDynamicMap(dynamicInfo.getId(), "1")), new RestSubscriberListener<BaseResp>() {
            @Override
            public void onSuccess(BaseResp resp) {
                if (resp.getCode() != Const.GlobalData.SUCCESS_CODE) return;
                // On success the status flips and the count moves by one, e.g. a liked post with 5
                // likes becomes unliked with 4; setData redraws that row.
                if (dynamicInfo.getLikeStatus() == 1) {
                    dynamicInfo.setLikeStatus(0);
                    dynamicInfo.setLikeNum(dynamicInfo.getLikeNum() - 1);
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
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        DynamicInfo dynamicInfo = userDynamicAdapter.getData().get(position);
        // Opens the post detail page, passing the post id as "id".
        ARouter.getInstance().build("/community/dynamic_detail_activity").withString("id", dynamicInfo.getId()).navigation();
    }

    private void checkPermissions(String callType) {
        boolean result;
        // Any type other than "2" checks only the microphone.
        if (callType.equals("2")) {
            result = PermissionXHelper.checkPermissions(this, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        } else {
            result = PermissionXHelper.checkPermissions(this, Manifest.permission.RECORD_AUDIO);
        }
        // With permissions already granted the call starts at once; otherwise they are requested
        // and the call starts only if granted.
        if (result) {
            call(callType);
        } else {
            requestPermissions(callType);
        }
    }

    private void requestPermissions(String callType) {
        if (callType.equals("2")) {
            PermissionXHelper.requestPermissions(this, new PermissionCallback() {
                @Override
                public void accept(Boolean result) {
                    if (result) {
                        call(callType);
                    } else {
                        // A denial shows a toast and no call is placed.
                        showToast("呼叫失败,请开启权限");
                    }
                }
            }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        } else {
            PermissionXHelper.requestPermissions(this, new PermissionCallback() {
                @Override
                public void accept(Boolean result) {
                    if (result) {
                        call(callType);
                    } else {
                        showToast("呼叫失败,请开启权限");
                    }
                }
            }, Manifest.permission.RECORD_AUDIO);
        }
    }

    private void call(String callType) {
        // Both the user id and the IM id must be present; a missing one shows a failure toast and
        // no call starts.
        if (StringUtil.isEmpty(otherProviderInfo.getUserId()) || StringUtil.isEmpty(otherProviderInfo.getImId())) {
            showToast("呼叫失败");
            return;
        }
        // Passes the call type with the fixed value "4" and the target's user and IM ids to
        // TalkManager.
        TalkManager.startCallRequest(this, callType, "4", otherProviderInfo.getUserId(), otherProviderInfo.getImId());
    }
}
