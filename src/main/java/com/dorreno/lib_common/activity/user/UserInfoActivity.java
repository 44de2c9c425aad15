/*
 * Shows another user's profile page: their details, a header photo pager with a dot indicator, a
 * voice signature player with a seconds countdown, and a paged list of their posts. initView
 * injects toUserId and looks up the views. It then binds the music service and fires the profile
 * and posts requests, whose success callbacks fill the views. otherUserInfo stays null until the
 * profile arrives, and the more, follow, greet and chat actions do nothing until then. musicType,
 * set only by the player callbacks, drives the voice animation and countdown. It also decides
 * whether the header video follows the app bar's expand and collapse. pageNum only grows, through
 * load-more.
 */
package com.dorreno.lib_common.activity.user;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.dorreno.lib_common.R;
import com.dorreno.lib_common.adapter.OtherUserInfoAdapter;
import com.dorreno.lib_common.adapter.UserDynamicAdapter;
import com.dorreno.lib_common.adapter.UserInfoHeadAdapter;
import com.dorreno.lib_common.api.AppBarStateChangeListener;
import com.dorreno.lib_common.api.BlackCallback;
import com.dorreno.lib_common.http.RetrofitServiceUtils;
import com.dorreno.lib_common.manager.MusicManager;
import com.dorreno.lib_common.manager.VideoManager;
import com.dorreno.lib_common.model.dynamic.DynamicInfo;
import com.dorreno.lib_common.model.userInfo.OtherUserInfo;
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

public class UserInfoActivity extends BaseRxActivity implements View.OnClickListener, OnLoadMoreListener, OnItemChildClickListener, OnItemClickListener {

    /**
     * 1-based page index sent with every posts request. Only onLoadMore changes it, incrementing
     * it before the request goes out.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    /**
     * Read by both requests; when it is empty they return at once and the page keeps its layout
     * defaults.
     */
    public String toUserId;

    private int musicType = 0;  // 0代表未播放  1代表正在播放  2代表暂停  3代表播放结束  4代表准备就绪  5代表终止状态  6代表播放失败
    /**
     * Seconds shown beside the voice signature. It is set from the profile, and while audio plays
     * countDownRunnable lowers it by one each second.
     */
    private int musicDuration = 0;
    /**
     * Guards countDownRunnable so a step that is already running does not reschedule itself. It is
     * cleared when playback starts and set on pause, completion or error.
     */
    private boolean musicStop = false;

    private TextView toolbarTitleTv, toolbarBackTv, toolbarUserInfoFollowTv;
    private TextView toolbarMoreTv, userInfoBackTv, userInfoMoreTv;
    private TextView userInfoNameTv, userInfoSexTv, userInfoAgeTv, userInfoIdTv, userInfoDistanceTv, userInfoSignTv, voiceDurationTv;
    private TextView userInfoFollowNumTv, userInfoFansNumTv, userInfoFollowTv;
    private LinearLayout certificationLl, userInfoSexAgeLl;
    private LinearLayout onlineLl, voiceSignLl, userHeadIndicator;
    private CardView userInfoChatCv, userInfoSayHelloCv;
    private SVGAImageView voicePlaySvga;
    private TextView voicePlayTv;
    private ClassicsFooter refreshBottom;

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView userInfoRlv;
    private OtherUserInfoAdapter otherUserInfoAdapter;
    private RecyclerView userInfoDynamicRlv;
    private UserDynamicAdapter userDynamicAdapter;
    private ViewPager2 userViewPager2;
    private UserInfoHeadAdapter userInfoHeadAdapter;

    /**
     * The success callbacks of follow, greet and blacklist change this object in place, and the
     * buttons are redrawn from it.
     */
    private OtherUserInfo otherUserInfo;
    /**
     * Kept only so onPause can dismiss a dialog that is still showing.
     */
    private UserInfoMoreDialog userInfoMoreDialog;

    private NotDataView notDataView;

    @Override
    protected int getLayoutId() {
        StatusBarUtil.setTransparentForImageView(this, null);
        UITools.setAndroidNativeLightStatusBar(this, true);
        return R.layout.activity_user_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Must run before the requests below, because both read toUserId.
        ARouter.getInstance().inject(this);

        // findView must come first: loadUI and the listeners use the views it looks up, and
        // responses write into them.
        findView();
        loadUI();
        register();
        // The two requests are independent; the posts list does not wait for the profile.
        userInfoRequest();
        userDynamicRequest(1);
    }

    @Override
    protected void handleStateMessage(Message msg) {

    }

    private void findView() {
        toolbarBackTv = findViewById(R.id.toolbar_back_tv);
        toolbarTitleTv = findViewById(R.id.toolbar_title_tv);
        toolbarMoreTv = findViewById(R.id.toolbar_more_tv);
        toolbarUserInfoFollowTv = findViewById(R.id.toolbar_user_info_follow_tv);
        userInfoBackTv = findViewById(R.id.user_info_back_tv);
        userInfoMoreTv = findViewById(R.id.user_info_more_tv);
        userInfoNameTv = findViewById(R.id.user_info_name_tv);
        userInfoSexAgeLl = findViewById(R.id.user_info_sex_age_ll);
        userInfoSexTv = findViewById(R.id.user_info_sex_tv);
        userInfoAgeTv = findViewById(R.id.user_info_age_tv);
        certificationLl = findViewById(R.id.certification_ll);
        onlineLl = findViewById(R.id.online_ll);
        userInfoIdTv = findViewById(R.id.user_info_id_tv);
        userInfoDistanceTv = findViewById(R.id.user_info_distance_tv);
        userInfoSignTv = findViewById(R.id.user_info_sign_tv);
        userInfoFollowNumTv = findViewById(R.id.user_info_follow_num_tv);
        userInfoFansNumTv = findViewById(R.id.user_info_fans_num_tv);
        userInfoFollowTv = findViewById(R.id.user_info_follow_tv);
        userInfoChatCv = findViewById(R.id.user_info_chat_cv);
        userInfoSayHelloCv = findViewById(R.id.user_info_say_hello_cv);
        voicePlaySvga = findViewById(R.id.voice_play_svga);
        voicePlayTv = findViewById(R.id.voice_play_tv);
        voiceSignLl = findViewById(R.id.voice_sign_ll);
        voiceDurationTv = findViewById(R.id.voice_duration_tv);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        refreshBottom = findViewById(R.id.refresh_bottom);

        toolbarBackTv.setOnClickListener(this);
        userInfoBackTv.setOnClickListener(this);
        toolbarMoreTv.setOnClickListener(this);
        userInfoMoreTv.setOnClickListener(this);
        toolbarUserInfoFollowTv.setOnClickListener(this);
        userInfoFollowTv.setOnClickListener(this);
        userInfoChatCv.setOnClickListener(this);
        userInfoSayHelloCv.setOnClickListener(this);
        voiceSignLl.setOnClickListener(this);
    }

    private void loadUI() {
        initToolbar();
        notDataView = new NotDataView(this);

        // Pull-to-refresh stays off. Load-more stays off until a first page with posts arrives, so
        // an empty profile never pages.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnLoadMoreListener(this);

        userInfoRlv = findViewById(R.id.user_info_rlv);
        // Two-column grid of profile detail items, with 15dp spacing both ways.
        userInfoRlv.setLayoutManager(new GridLayoutManager(this,2));                // 设置布局管理器
        userInfoRlv.setAdapter(otherUserInfoAdapter = new OtherUserInfoAdapter());  // 设置Adapter
        userInfoRlv.addItemDecoration(new SpacesItemDecoration(ResUtil.dp2Px(this,15), ResUtil.dp2Px(this,15))); // 添加装饰器

        userInfoDynamicRlv = findViewById(R.id.user_info_dynamic_rlv);
        userInfoDynamicRlv.setLayoutManager(new LinearLayoutManager(this));         // 设置布局管理器
        userInfoDynamicRlv.setAdapter(userDynamicAdapter = new UserDynamicAdapter(this));

        // Only the like area is routed to onItemChildClick; a tap elsewhere on a row goes to
        // onItemClick.
        userDynamicAdapter.addChildClickViewIds(R.id.dynamic_like_ll);
        userDynamicAdapter.setOnItemChildClickListener(this);
        userDynamicAdapter.setOnItemClickListener(this);
    }

    private void register(){
        // Paired with the unbind in onDestroy.
        MusicManager.getInstance().bindServiceConnection(this);
    }

    /**
     * 获取用户详情
     */
    private void userInfoRequest() {
        if (StringUtils.isEmpty(toUserId)) {
            return;
        }

        request(RetrofitServiceUtils.getCommonService().queryUserInfo(APIContext.getInstance().getUserInfo(), HttpUtil.getUserInfoMap(toUserId)), new RestSubscriberListener<DataResp<OtherUserInfo>>() {
            @Override
            public void onSuccess(DataResp<OtherUserInfo> otherUserInfoDataResp) {
                // A non-success code is dropped silently: no toast, and the views keep their
                // defaults.
                if (otherUserInfoDataResp.getCode() != Const.GlobalData.SUCCESS_CODE) {
                    return;
                }

                Logger.d(TAG, "userInfo = " + GsonUtil.GsonToString(otherUserInfoDataResp.getData()));
                otherUserInfo = otherUserInfoDataResp.getData();
                if (otherUserInfo == null) {
                    return;
                }

                initUserInfo(otherUserInfo);
                // The photo pager gets an adapter only when there is at least one face entry.
                if (otherUserInfo.getUmsIndexFaceList() != null && otherUserInfo.getUmsIndexFaceList().size() > 0) {
                    initHeadViewPager(otherUserInfo.getUmsIndexFaceList());
                }

                // With musicType still 0, loadVoiceUI just shows the static play icon and the "Ns"
                // label. No countdown starts.
                if (otherUserInfo.getVoiceSignature() != null) {
                    musicDuration = otherUserInfo.getVoiceSignatureSecond();
                    loadVoiceUI();
                }
            }
        });
    }

    /**
     * 获取用户动态
     * refreshType:刷新类型   1：首次加载  2：上拉加载
     */
    private void userDynamicRequest(int refreshType) {
        if (StringUtils.isEmpty(toUserId)) {
            return;
        }

        // Sends the current pageNum with a page size of 10.
        request(RetrofitServiceUtils.getCommonService().queryUserDynamic(APIContext.getInstance().getUserInfoDynamic(), HttpUtil.getUserDynamicMap(toUserId, pageNum, pageSize)), new RestSubscriberListener<DataResp<BaseListInfo<DynamicInfo>>>() {
            @Override
            public void onSuccess(DataResp<BaseListInfo<DynamicInfo>> baseDataResp) {
                // A load-more ends with any answer, so the next one can be requested.
                mRefreshLayout.finishLoadMore();
                if (baseDataResp.getCode() != Const.GlobalData.SUCCESS_CODE) {
                    return;
                }

                Logger.d(TAG, "userDynamicRequest = " + GsonUtil.GsonToString(baseDataResp.getData()));
                // A page without data or list changes nothing. A non-empty page removes the
                // "no data" header. An empty first page adds it and returns; an empty further
                // page only returns, leaving the loaded posts untouched.
                if (baseDataResp.getData() == null || baseDataResp.getData().getList() == null) {
                    return;
                }
                if (baseDataResp.getData().getList().size() > 0) {
                    userDynamicAdapter.removeAllHeaderView();
                } else {
                    if (refreshType == 1) {
                        userDynamicAdapter.addHeaderView(notDataView);
                    }
                    return;
                }

                // A first load replaces the list and turns load-more on; a load-more appends.
                // Example: page 1 returns 10 posts, the user scrolls, pageNum becomes 2, and those
                // posts are added below.
                if (refreshType == 1) {
                    userDynamicAdapter.setNewInstance(baseDataResp.getData().getList());
                    mRefreshLayout.setEnableLoadMore(true);
                } else if (refreshType == 2) {
                    userDynamicAdapter.addData(baseDataResp.getData().getList());
                }
            }

            @Override
            public void onFail(int code) {
                super.onFail(code);
                // Failure also ends the load-more, so the footer does not stay in its loading
                // state.
                mRefreshLayout.finishLoadMore();
            }
        });

    }

    /**
     * 初始化用户信息
     * @param userInfo
     */
    private void initUserInfo(OtherUserInfo userInfo) {
        toolbarTitleTv.setText(userInfo.getNickName());
        userInfoNameTv.setText(userInfo.getNickName());
        // Sex 0 picks the girl background and icon; any other value picks the boy ones.
        userInfoSexAgeLl.setBackgroundResource(userInfo.getSex() == 0 ? R.drawable.bg_user_info_girl : R.drawable.bg_user_info_boy);
        userInfoSexTv.setBackgroundResource(userInfo.getSex() == 0 ? R.drawable.icon_girl : R.drawable.icon_boy);
        userInfoAgeTv.setText(userInfo.getAge() + "");

        // The online badge shows only when online equals 1.
        onlineLl.setVisibility(userInfo.getOnline() == 1 ? View.VISIBLE : View.GONE);
        userInfoIdTv.setText("ID：" + userInfo.getUserCode());
        // Hidden for 0 or negative distances, though the text is still set. Distance 3 shows
        // "距离你3km".
        userInfoDistanceTv.setVisibility(userInfo.getDistance() > 0 ? View.VISIBLE : View.GONE);
        userInfoDistanceTv.setText("距离你" + userInfo.getDistance() + "km");
        userInfoSignTv.setText(userInfo.getSignature());
        userInfoFollowNumTv.setText(userInfo.getCare() + "");
        userInfoFansNumTv.setText(userInfo.getFans() + "");

        // Matches the null check in userInfoRequest that loads the voice duration.
        voiceSignLl.setVisibility(userInfo.getVoiceSignature() == null ? View.GONE : View.VISIBLE);

        otherUserInfoAdapter.setOtherUserInfo(userInfo);

        // Both helpers read the otherUserInfo field rather than the userInfo argument, so the
        // field must be assigned before this method runs.
        userSetFollow();
        userSayHello();
    }

    /**
     * 根据用户
     * 更新关注状态UI
     */
    private void userSetFollow() {
        if (otherUserInfo == null) {
            return;
        }
        // cardStatus 1 means followed: grey "已关注" and the selected state. Any other value gives
        // pink "关注". The toolbar and header buttons are always set alike.
        toolbarUserInfoFollowTv.setText(otherUserInfo.getCardStatus() == 1 ? "已关注" : "关注");
        userInfoFollowTv.setText(otherUserInfo.getCardStatus() == 1 ? "已关注" : "关注");
        toolbarUserInfoFollowTv.setTextColor(otherUserInfo.getCardStatus() == 1 ? Color.parseColor("#FF999DB9") : Color.parseColor("#FFFF3570"));
        userInfoFollowTv.setTextColor(otherUserInfo.getCardStatus() == 1 ? Color.parseColor("#FF999DB9") : Color.parseColor("#FFFF3570"));
        toolbarUserInfoFollowTv.setSelected(otherUserInfo.getCardStatus() == 1);
        userInfoFollowTv.setSelected(otherUserInfo.getCardStatus() == 1);
    }

    /**
     * 根据用户
     * 隐藏或显示打招呼按钮
     */
    private void userSayHello() {
        if (otherUserInfo == null) {
            return;
        }

        // Shown only when greetStatus is 1; a successful greeting sets it to 0 and hides the
        // button.
        userInfoSayHelloCv.setVisibility(otherUserInfo.getGreetStatus() == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * 视频或语音播放
     */
    private void videoOrVoicePlay() {
        // Each tap installs a fresh listener. Every callback stores its state code and redraws the
        // voice UI.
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

        // Idle, finished or failed: pause the header video and play the signature from the start.
        // Paused: pause the video and resume. Playing or prepared: pause. Stopped (5) does nothing
        // here. Example: first tap at 0 plays; after onPlaying sets 1, a second tap pauses; after
        // onPause sets 2, a third tap resumes.
        if (musicType == 0 || musicType == 3 || musicType == 6) {
            VideoManager.getInstance().pauseVideo();
            MusicManager.getInstance().playMusic(otherUserInfo.getVoiceSignature());
        } else if (musicType == 2) {
            VideoManager.getInstance().pauseVideo();
            MusicManager.getInstance().resume();
        } else if (musicType == 1) {
            MusicManager.getInstance().pause();
        } else if (musicType == 4) {
            MusicManager.getInstance().pause();
        }
    }

    /**
     * 加载语音播放动画
     */
    private void loadVoiceUI() {
        // Prepared (4) already shows the animation, but only playing (1) starts the countdown.
        boolean isPlay = (musicType == 1 || musicType == 4);
        voicePlaySvga.setVisibility(isPlay ? View.VISIBLE : View.GONE);
        voicePlayTv.setVisibility(isPlay ? View.GONE : View.VISIBLE);

        voiceDurationTv.setText(musicDuration + "s");
        if (musicType == 1) {
            musicStop = false;
            // This starts the one-second chain that countDownRunnable keeps going. Pause,
            // completion and error remove the pending step, and musicStop stops a step that is
            // already running.
            getHandler().postDelayed(countDownRunnable, 1000);
        } else if (musicType == 2 || musicType == 3 || musicType == 6) {
            musicStop = true;
            getHandler().removeCallbacks(countDownRunnable);
        }
    }

    /**
     * 初始化用户头像滑动
     * @param list
     */
    private void initHeadViewPager(List<UserFaceVo> list) {
        userViewPager2 = findViewById(R.id.user_info_head_vp);
        // The adapter gets the same list that sets the dot count below.
        userInfoHeadAdapter = new UserInfoHeadAdapter(this, list);
        userViewPager2.setAdapter(userInfoHeadAdapter);

        userHeadIndicator = findViewById(R.id.user_head_indicator);
        initPageListener(userHeadIndicator, list.size(), userViewPager2);

    }

    /**
     * 初始化toolbar
     */
    private void initToolbar() {
        FrameLayout titleFl = findViewById(R.id.toolbar_fl);
        AppBarLayout appBarLayout = findViewById(R.id.appbar_layout);
        // Expanded hides the toolbar follow button and restarts the header video. Collapsed shows
        // the button and pauses the video. Both skip the video while voice is playing or prepared,
        // so the two never play together. Any in-between state only hides the button.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    toolbarUserInfoFollowTv.setVisibility(View.GONE);
                    if (musicType != 1 && musicType != 4) {
                        VideoManager.getInstance().startVideo();
                    }
                } else if (state == State.COLLAPSED) {
                    toolbarUserInfoFollowTv.setVisibility(View.VISIBLE);
                    if (musicType != 1 && musicType != 4) {
                        VideoManager.getInstance().pauseVideo();
                    }
                } else {
                    toolbarUserInfoFollowTv.setVisibility(View.GONE);
                }
            }

            @Override
            public void verticalOffset(int verticalOffset) {
                try {
                    // The title bar's alpha is the scroll offset measured against 188dp. For
                    // example, about 94dp of scroll gives roughly 0.5.
                    float alpha = (float) Arith.div(Math.abs(verticalOffset), ResUtil.dp2Px(UserInfoActivity.this, 188), 1);
                    titleFl.setAlpha(alpha);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the Jzvd player resume or pause its current video together with this activity's
        // lifecycle.
        JzvdStd.goOnPlayOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissed here so the dialog does not outlive the visible page.
        if (userInfoMoreDialog != null) {
            userInfoMoreDialog.dismiss();
        }
        JzvdStd.goOnPlayOnPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the video players and unbinds the music service bound in register.
        Jzvd.releaseAllVideos();
        MusicManager.getInstance().unbindServiceConnection(this);
    }

    /**
     * 封装OnPageChangeCallback的注册
     *
     * @param indicator
     * @param pageSize
     * @param viewPager2
     */
    private void initPageListener(ViewGroup indicator, int pageSize, ViewPager2 viewPager2) {
        // 注册监听
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Every page change rebuilds all the dots with the new position selected. The
                // pageSize parameter here is the face count, not the class's page size.
                setIndicator(indicator, pageSize, position);
            }
        });
        // 默认选中第一个
        setIndicator(indicator, pageSize, 0);
    }

    /**
     * 设置Indicator
     *
     * @param indicator    点的布局
     * @param pageSize     数量
     * @param currentIndex 选中的索引
     */
    private void setIndicator(ViewGroup indicator, int pageSize, int currentIndex) {
        // Zero or one photo shows no dots. Otherwise every dot is recreated. Example: 3 photos at
        // position 1 give unselected, selected, unselected.
        if (pageSize <= 1) {
            // 不显示
            indicator.removeAllViews();
        } else {
            indicator.removeAllViews();
            for (int i = 0; i < pageSize; i++) {
                // 选中状态添加
                ImageView imageView = new ImageView(indicator.getContext());
                imageView.setId(i);
                if (i == currentIndex) {
                    imageView.setBackgroundResource(R.drawable.nim_moon_page_selected);
                } else {
                    imageView.setBackgroundResource(R.drawable.nim_moon_page_unselected);
                }
                indicator.addView(imageView);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The toolbar and header copies of back, more and follow share one branch each, so both
        // behave the same.
        if (v == toolbarBackTv || v == userInfoBackTv) {
            finish();
        } else if (v == toolbarMoreTv || v == userInfoMoreTv) {
            if (otherUserInfo == null) {
                return;
            }

            // The callback writes the new blacklist status onto otherUserInfo, the same object
            // passed to the dialog.
            userInfoMoreDialog = UserInfoMoreDialog.showUserMoreDialog(this, otherUserInfo);
            userInfoMoreDialog.setBlackCallback(new BlackCallback() {
                @Override
                public void successResult(int blackStatus) {
                    otherUserInfo.setBlackStatus(blackStatus);
                }
            });
        } else if (v == toolbarUserInfoFollowTv || v == userInfoFollowTv) {
            followRequest();
        } else if (v == userInfoChatCv) {
            if (otherUserInfo == null) {
                return;
            }

            // Chat needs the user's IM id, which is passed to the chat route as "contactId".
            if (StringUtil.isEmpty(otherUserInfo.getImId())) {
                return;
            }

            ARouter.getInstance().build("/im/chat_activity")
                    .withString("contactId", otherUserInfo.getImId())
                    .navigation();
        } else if (v == userInfoSayHelloCv) {
            sayHelloRequest();
        } else if (v == voiceSignLl) {
            videoOrVoicePlay();
        }
    }

    @Override
    public void onBackPressed() {
        // A true result means the video player has used the back press itself, so the activity
        // must not finish.
        if (Jzvd.backPress()) return;
        super.onBackPressed();
    }

    /**
     * 打招呼请求
     */
    private void sayHelloRequest() {
        if (otherUserInfo == null) {
            return;
        }

        request(RetrofitServiceUtils.getCommonService().providerSayHello(APIContext.getInstance().getProviderSayHelloUrl(), HttpUtil.getUserInfoMap(otherUserInfo.getUserId())), new RestSubscriberListener<BaseResp>() {
            @Override
            public void onSuccess(BaseResp baseResp) {
                if (baseResp.getCode() != Const.GlobalData.SUCCESS_CODE) {
                    return;
                }

                // Greeting is one-way: after success the button stays hidden for the rest of this
                // page's life.
                otherUserInfo.setGreetStatus(0);
                userSayHello();
                showToast("打招呼成功");
            }
        });
    }

    /**
     * 关注请求
     */
    private void followRequest() {
        if (otherUserInfo == null) {
            return;
        }

        // Status 0 sends the follow URL and anything else sends the cancel URL, both through the
        // same service method. The local status flips and the buttons redraw only when the server
        // returns the success code.
        if (otherUserInfo.getCardStatus() == 0) {
            request(RetrofitServiceUtils.getCommonService().followUser(APIContext.getInstance().getFollowUserUrl(), HttpUtil.getUserInfoMap(otherUserInfo.getUserId())), new RestSubscriberListener<BaseResp>() {
                @Override
                public void onSuccess(BaseResp baseResp) {
                    if (baseResp.getCode() != Const.GlobalData.SUCCESS_CODE) {
                        return;
                    }

                    otherUserInfo.setCardStatus(1);
                    showToast("已关注");
                    userSetFollow();
                }
            });
        } else {
            request(RetrofitServiceUtils.getCommonService().followUser(APIContext.getInstance().getCancelFollowUserUrl(), HttpUtil.getUserInfoMap(otherUserInfo.getUserId())), new RestSubscriberListener<BaseResp>() {
                @Override
                public void onSuccess(BaseResp baseResp) {
                    if (baseResp.getCode() != Const.GlobalData.SUCCESS_CODE) {
                        return;
                    }

                    otherUserInfo.setCardStatus(0);
                    showToast("取消关注");
                    userSetFollow();
                }
            });
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page is incremented before the request. Example: after the first page, pageNum goes
        // from 1 to 2.
        refreshBottom.setVisibility(View.VISIBLE);
        pageNum++;
        userDynamicRequest(2);
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        DynamicInfo dynamicInfo = userDynamicAdapter.getData().get(position);
        ARouter.getInstance().build("/community/dynamic_detail_activity")
                .withString("id", dynamicInfo.getId())
                .navigation();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        DynamicInfo dynamicInfo = userDynamicAdapter.getData().get(position);
        if (view.getId() == R.id.dynamic_like_ll) {
            dynamicLikeRequest(dynamicInfo, position);
        }
    }

    /**
     * 动态点赞请求
     *
     * @param dynamicInfo
     */
    private void dynamicLikeRequest(DynamicInfo dynamicInfo, int position) {
        // The operation value is always "1", whatever the current state. On success the local
        // state toggles: a liked post (1) becomes 0 with one fewer like, any other becomes 1 with
        // one more. Example: 5 likes, not liked, becomes 6, liked. setData then redraws that row.
        request(RetrofitServiceUtils.getCommonService().likeDynamic(APIContext.getInstance().getDynamicOperationUrl(), HttpUtil.getOperationDynamicMap(dynamicInfo.getId(), "1")), new RestSubscriberListener<BaseResp>() {
            @Override
            public void onSuccess(BaseResp likeResp) {
                if (likeResp.getCode() != Const.GlobalData.SUCCESS_CODE) {
                    return;
                }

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

    /**
     * 语音时长倒计时
     */
    Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops once the count reaches 0. Example: a 3-second signature shows 2s, 1s and 0s,
            // one second apart, and then the chain ends.
            if (musicDuration > 0 && !musicStop) {
                musicDuration--;
                voiceDurationTv.setText(musicDuration + "s");
                getHandler().postDelayed(countDownRunnable, 1000);
            }
        }
    };
}
