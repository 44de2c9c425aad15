/*
 * Exercises the signed-in app from the main screen. signInAs signs in through AppHost with a
 * seeded mobile; tests then click tabs, rows and profile buttons and settle, checking both views
 * and the server's store. Helpers find the visible tab fragment in main_content_fl, the
 * BaseQuickAdapter behind a RecyclerView, a bound row, and the H5 tab's WebView for bridge calls.
 * Some tests edit the store's seed or make a backend path fail before acting, and the upload test
 * intercepts MessageCenter messages to slow the progress.
 */
package com.dorreno.talk.activity.main;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorreno.lib_base.base.manager.MessageCenter;
import com.dorreno.lib_call.fragment.MessageFragment;
import com.dorreno.lib_common.activity.user.ProviderInfoActivity;
import com.dorreno.lib_common.activity.user.UserInfoActivity;
import com.dorreno.lib_common.model.dynamic.DynamicInfo;
import com.dorreno.lib_common.widget.dialog.UploadProgressDialog;
import com.dorreno.lib_community.fragment.provider.ProviderCommunityFragment;
import com.dorreno.lib_home.fragment.provider.ProviderHomeFragment;
import com.dorreno.lib_home.fragment.user.UserHomeFragment;
import com.dorreno.lib_home.model.vo.ProviderVo;
import com.dorreno.lib_home.model.vo.UserVo;
import com.dorreno.lib_mine.fragment.provider.ProviderMineFragment;
import com.dorreno.lib_web.activity.fragment.HomeWebFragment;
import com.dorreno.stubs.backend.Store;
import com.dorreno.stubs.host.AppHost;
import com.dorreno.stubs.host.BackendRule;
import com.dorreno.talk.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static com.dorreno.lib_web.activity.WebActivityTest.enc;
import static com.dorreno.lib_web.activity.WebActivityTest.play;
import static com.dorreno.lib_web.activity.WebActivityTest.reply;
import static com.dorreno.lib_web.activity.WebActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen (M1) with its H5 tab (W3) and showHomeView's tab (W2), the home lists (H1–H5),
 * the profiles (P1, P2) and a provider's voice signature (V3), signed in as a user and as a
 * provider, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Seeded mobiles: USER signs in as an ordinary user and PROVIDER as a provider, which decides
     * the tabs and home fragments shown.
     */
    private static final String USER = "13800000001";
    private static final String PROVIDER = "13900000001";
    @Rule
    public final BackendRule backend = new BackendRule();

    /**
     * Fails the test unless sign-in ends on MainActivity.
     */
    private MainActivity signInAs(String mobile) throws Exception {
        Activity top = AppHost.signIn(mobile);
        assertEquals(MainActivity.class, top.getClass());
        return (MainActivity) top;
    }

    /**
     * Waits through AppHost.follow with the timings these tests share and returns the activity
     * then on top.
     */
    private static Activity settle(Activity top) throws Exception {
        return AppHost.follow(top, 2500, 20000);
    }

    /**
     * Reads the tab titles in child order. Every child of main_tabs_ll must be a TextView, or the
     * cast fails.
     */
    private static List<String> tabTitles(Activity main) {
        ViewGroup tabs = main.findViewById(R.id.main_tabs_ll);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.add(((TextView) tabs.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    /**
     * Returns the first fragment in main_content_fl that is not hidden, taken as the open tab, or
     * null when there is none.
     */
    private static Fragment shownFragment(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.main_content_fl && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Unchecked cast: the caller's T must match the list's item type, or a ClassCastException
     * comes later, when an item is read.
     */
    @SuppressWarnings("unchecked")
    private static <T> BaseQuickAdapter<T, ?> adapter(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        return (BaseQuickAdapter<T, ?>) list.getAdapter();
    }

    /**
     * Returns the bound row view at the given position, found through AppHost.row.
     */
    private static View row(Activity activity, int listId, int position) {
        return AppHost.row(activity.findViewById(listId), position);
    }

    @Test
    public void theMainScreenShowsTheTabsOfTheUsersType() throws Exception {
        MainActivity main = signInAs(USER);
        // A user gets exactly these four tabs in this order, with UserHomeFragment showing first.
        assertEquals(Arrays.asList("首页", "社区", "消息", "我的"), tabTitles(main));
        assertTrue(shownFragment(main) instanceof UserHomeFragment);
    }

    @Test
    public void aProviderGetsTheProviderPages() throws Exception {
        MainActivity main = signInAs(PROVIDER);
        assertTrue(shownFragment(main) instanceof ProviderHomeFragment);

        ((ViewGroup) main.findViewById(R.id.main_tabs_ll)).getChildAt(1).performClick();
        // For a provider, tab child 1 is the community tab, whose all-posts list must hold data
        // once settled. Child 3 is the mine tab.
        settle(main);
        assertTrue(shownFragment(main) instanceof ProviderCommunityFragment);
        assertFalse(MainScreenTest.<DynamicInfo>adapter(main, com.dorreno.lib_community.R.id.provider_all_rlv).getData().isEmpty());
        ((ViewGroup) main.findViewById(R.id.main_tabs_ll)).getChildAt(3).performClick();
        settle(main);
        assertTrue(shownFragment(main) instanceof ProviderMineFragment);
    }

    /** Opens the provider's H5 tab (the fifth); returns its page's WebView. */
    private WebView h5Tab(MainActivity main) throws Exception {
        ((ViewGroup) main.findViewById(R.id.main_tabs_ll)).getChildAt(4).performClick();
        settle(main);
        // The fifth tab's fragment is a HomeWebFragment, and its web_view is the view bridge calls
        // are played into.
        return ((HomeWebFragment) shownFragment(main)).getView().findViewById(com.dorreno.lib_web.R.id.web_view);
    }

    @Test
    public void theProvidersH5TabShowsItsPageAndPlaysAudio() throws Exception {
        WebView view = h5Tab(signInAs(PROVIDER));
        // The H5 tab loads guide.html with a query appended, so only the part up to ? is compared.
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith(backend.server.baseUrl() + "/static/guide.html?"));

        String url = backend.server.baseUrl() + "/static/voice_sign.wav";
        // playAudio with action play answers onPlay first with status prepare.
        play(view, "huiyuan://playAudio?callbackName=onPlay&action=play&url=" + enc(url));
        assertEquals("prepare", reply(view, "onPlay").getAsJsonObject("data").get("status").getAsString());
    }

    @Test
    public void theH5TabAfterAFailedLoadShowsItsPageOnReload() throws Exception {
        MainActivity main = signInAs(PROVIDER);
        WebView view = h5Tab(main);
        String url = shadowOf(view).getLastLoadedUrl();
        // Drives the WebViewClient by hand. An error between onPageStarted and onPageFinished
        // marks the load failed, and the net error layout shows after the finish.
        WebViewClient client = shadowOf(view).getWebViewClient();
        client.onPageStarted(view, url, null);
        client.onReceivedError(view, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", url);
        client.onPageFinished(view, url);
        assertTrue(shown(main, "ll_net_error"));

        // After the reload button, a start and finish with no error between them must hide the net
        // error layout again.
        main.findViewById(com.dorreno.lib_web.R.id.btn_service_reloading).performClick();
        client.onPageStarted(view, url, null);
        client.onPageFinished(view, url);
        assertFalse(shown(main, "ll_net_error"));
    }

    @Test
    public void anUploadFromTheH5TabShowsItsProgressUntilDoneAndAnswersThePage() throws Exception {
        MainActivity main = signInAs(PROVIDER);
        WebView view = h5Tab(main);
        // 256 * 1024 = 262144 zero bytes, the length the stored upload is compared with at the
        // end.
        File file = new File(main.getCacheDir(), "photo.jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(new byte[256 * 1024]);
        }
        // A slow network: each step of the upload's progress takes 50 ms.
        AtomicInteger steps = new AtomicInteger();
        // Nothing sent here is ever queued: sendMessageAtTime returns true for every message. Each
        // message with what 400006 counts a step and sleeps on the sending thread.
        Handler network = new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                if (msg.what == 400006) {
                    steps.incrementAndGet();
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                return true;
            }
        };
        // Added to MessageCenter only for this upload and removed in finally, so later tests do
        // not receive it.
        MessageCenter.getInstance().addHandler(network);
        try {
            play(view, "huiyuan://uploadFile?type=2&callbackName=onUp&filePath=" + enc(file.getPath())
                    + "&url=" + enc(backend.server.baseUrl() + "/api/v1/third/qiniu/uploadFiles"));
            Dialog progress = null;
            // Keeps the last UploadProgressDialog among the shown dialogs, so its state can be
            // checked during and after the upload.
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof UploadProgressDialog) progress = d;
            // Sleeps in real time, up to 10 s, until the first step is counted. Since this thread
            // is sleeping, the upload's progress is being sent from another thread.
            for (long end = System.currentTimeMillis() + 10000; steps.get() == 0 && System.currentTimeMillis() < end; ) {
                Thread.sleep(1);
            }
            // Runs 150 ms of main-looper work while the upload is still going; the dialog must be
            // showing at that point.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
            assertTrue(progress.isShowing());

            // Time passes on the main thread while the upload runs, as on a device.
            for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end
                    && !shadowOf(view).getLastLoadedUrl().startsWith("javascript:onUp("); Thread.sleep(5)) {
                // Each pass advances the main looper 30 ms per 5 ms of real sleep. It stops when
                // the WebView's last loaded URL is the onUp reply or 20 s of real time pass.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            }
            // data.url[0] is the uploaded file's URL. Its last path segment is the key the store
            // holds the upload under, and that entry must hold all 262144 bytes.
            String uploaded = reply(view, "onUp").getAsJsonObject("data").getAsJsonArray("url").get(0).getAsString();
            assertEquals(file.length(), backend.server.store().upload(uploaded.substring(uploaded.lastIndexOf('/') + 1)).bytes.length);
            // One more second of main-looper time after the reply; by then the dialog must be
            // closed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertFalse(progress.isShowing());
        } finally {
            MessageCenter.getInstance().removeHandler(network);
        }
    }

    @Test
    public void showHomeViewFromTheH5TabShowsTheTabItNames() throws Exception {
        MainActivity main = signInAs(PROVIDER);
        // tabIndex 2 must bring up the MessageFragment tab.
        play(h5Tab(main), "huiyuan://showHomeView?tabIndex=2");
        // MainActivity is singleTop and on top: the open main screen takes the intent.
        assertEquals(main, settle(main));
        assertTrue(shownFragment(main) instanceof MessageFragment);
        // Unlike the call from a web screen, showHomeView here leaves the main screen open, not
        // finishing.
        assertFalse(main.isFinishing());
    }

    @Test
    public void aUserOpensAProviderAndFollowsHeartsLikesAndBlocks() throws Exception {
        MainActivity main = signInAs(USER);
        // The first recommended provider's id is read before opening the profile, so the store can
        // be checked under that id.
        BaseQuickAdapter<ProviderVo, ?> providers = adapter(main, com.dorreno.lib_home.R.id.user_recommend_rlv);
        assertFalse(providers.getData().isEmpty());
        String providerId = providers.getData().get(0).getUserId();

        row(main, com.dorreno.lib_home.R.id.user_recommend_rlv, 0).performClick();
        Activity profile = settle(main);
        assertEquals(ProviderInfoActivity.class, profile.getClass());
        Store.User provider = backend.server.store().user(providerId);
        assertEquals(provider.nickName, ((TextView) profile.findViewById(com.dorreno.lib_common.R.id.provider_info_name_tv)).getText().toString());

        // Reads the follow state before the click, because the click must flip it: true becomes
        // false and false becomes true.
        boolean followed = backend.server.store().related(Store.FOLLOW, "10001", providerId);
        profile.findViewById(com.dorreno.lib_common.R.id.provider_info_follow_tv).performClick();
        settle(profile);
        assertEquals(!followed, backend.server.store().related(Store.FOLLOW, "10001", providerId));

        // Whatever the state before, the heart click must leave a HEART relation in the store.
        profile.findViewById(com.dorreno.lib_common.R.id.provider_info_heart_cv).performClick();
        settle(profile);
        assertTrue(backend.server.store().related(Store.HEART, "10001", providerId));

        BaseQuickAdapter<DynamicInfo, ?> posts = adapter(profile, com.dorreno.lib_common.R.id.provider_info_dynamic_rlv);
        // post is the adapter's own object, updated in place by the like click. Its status after
        // the click picks the expected count: 5 likes become 6 when likeStatus is 1, and 4
        // otherwise.
        DynamicInfo post = posts.getData().get(0);
        int likes = post.getLikeNum();
        row(profile, com.dorreno.lib_common.R.id.provider_info_dynamic_rlv, 0)
                .findViewById(com.dorreno.lib_common.R.id.dynamic_like_ll).performClick();
        settle(profile);
        assertEquals(post.getLikeStatus() == 1 ? likes + 1 : likes - 1, post.getLikeNum());
        assertEquals(post.getLikeStatus() == 1, backend.server.store().postsOf(providerId).get(0).likedBy.contains("10001"));

        profile.findViewById(com.dorreno.lib_common.R.id.provider_info_more_tv).performClick();
        settle(profile);
        // The more menu is a framework DialogFragment added with an empty tag, found through the
        // activity's framework FragmentManager.
        DialogFragment more = (DialogFragment) profile.getFragmentManager().findFragmentByTag("");
        more.getView().findViewById(com.dorreno.lib_common.R.id.info_more_black_tv).performClick();
        settle(profile);
        assertTrue(backend.server.store().related(Store.BLACK, "10001", providerId));
    }

    /** Scrolls a profile's posts past their end: the empty further page ends the load and keeps the posts. */
    private static void loadMorePastTheEnd(Activity profile, int listId) throws Exception {
        // Needs between 1 and 9 posts already shown before loading more.
        BaseQuickAdapter<DynamicInfo, ?> posts = adapter(profile, listId);
        int shown = posts.getData().size();
        assertTrue(shown > 0 && shown < 10);

        SmartRefreshLayout refresh = profile.findViewById(com.dorreno.lib_common.R.id.refresh_layout);
        // autoLoadMore must report that it started a load. After settling plus two more seconds of
        // looper time, the layout is back to None, with no header added and the same number of
        // posts.
        assertTrue(refresh.autoLoadMore());
        settle(profile);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(RefreshState.None, refresh.getState());
        assertEquals(0, posts.getHeaderLayoutCount());
        assertEquals(shown, posts.getData().size());
    }

    @Test
    public void aProviderProfilesLoadMoreEndsOnAnEmptyPage() throws Exception {
        MainActivity main = signInAs(USER);
        row(main, com.dorreno.lib_home.R.id.user_recommend_rlv, 0).performClick();
        loadMorePastTheEnd(settle(main), com.dorreno.lib_common.R.id.provider_info_dynamic_rlv);
    }

    @Test
    public void aUserProfilesLoadMoreEndsOnAnEmptyPage() throws Exception {
        MainActivity main = signInAs(PROVIDER);
        // Opens the user profile of 10001 by its ARouter path; settle returns the UserInfoActivity
        // that comes to the top.
        ARouter.getInstance().build("/common/user_info_activity").withString("toUserId", "10001").navigation();
        loadMorePastTheEnd(settle(main), com.dorreno.lib_common.R.id.user_info_dynamic_rlv);
    }

    @Test
    public void aProvidersVoiceSignaturePlaysFromTheProfileToItsEnd() throws Exception {
        MainActivity main = signInAs(USER);
        row(main, com.dorreno.lib_home.R.id.user_recommend_rlv, 0).performClick();
        Activity profile = settle(main);
        // The first recommended provider must have a voice signature, so its voice row is visible.
        View voice = profile.findViewById(com.dorreno.lib_common.R.id.voice_sign_ll);
        assertEquals(View.VISIBLE, voice.getVisibility());

        // The click shows the SVGA animation. After one second of looper time playback has ended,
        // the counter reads 0s and the play label is visible again.
        voice.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, profile.findViewById(com.dorreno.lib_common.R.id.voice_play_svga).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("0s", ((TextView) profile.findViewById(com.dorreno.lib_common.R.id.voice_duration_tv)).getText().toString());
        assertEquals(View.VISIBLE, profile.findViewById(com.dorreno.lib_common.R.id.voice_play_tv).getVisibility());
    }

    @Test
    public void aProviderGreetsAUserFromTheListAndFromTheProfile() throws Exception {
        MainActivity main = signInAs(PROVIDER);
        int list = com.dorreno.lib_home.R.id.provider_recommend_rlv;
        BaseQuickAdapter<UserVo, ?> users = adapter(main, list);
        // Finds the first two rows with greetStatus 0. The list must hold at least two, or get(-1)
        // below throws.
        int first = -1, second = -1;
        for (int i = 0; i < users.getData().size(); i++) {
            if (users.getData().get(i).getGreetStatus() == 0) {
                if (first < 0) first = i; else if (second < 0) second = i;
            }
        }
        UserVo greeted = users.getData().get(first);

        // The row's user_chat button greets in place: a toast, greetStatus 1 on the same UserVo,
        // and a GREET relation from 20001 in the store.
        row(main, list, first).findViewById(com.dorreno.lib_home.R.id.user_chat).performClick();
        settle(main);

        assertEquals("打招呼成功", AppHost.toast());
        assertEquals(1, greeted.getGreetStatus());
        assertTrue(backend.server.store().related(Store.GREET, "20001", greeted.getUserId()));

        String userId = users.getData().get(second).getUserId();
        // The second ungreeted user is greeted from their profile. The say-hello button shows
        // until the greet succeeds, then is gone.
        row(main, list, second).performClick();
        Activity profile = settle(main);
        assertEquals(UserInfoActivity.class, profile.getClass());
        View sayHello = profile.findViewById(com.dorreno.lib_common.R.id.user_info_say_hello_cv);
        assertEquals(View.VISIBLE, sayHello.getVisibility());
        sayHello.performClick();
        settle(profile);
        assertTrue(backend.server.store().related(Store.GREET, "20001", userId));
        assertEquals(View.GONE, sayHello.getVisibility());
    }

    @Test
    public void theNearbyTipAsksForLocationUploadsItAndReloadsTheList() throws Exception {
        MainActivity main = signInAs(USER);
        Context app = RuntimeEnvironment.getApplication();
        // Grants both location permissions and sets a last known GPS fix before the tip is
        // clicked, so the app can read this fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        ((ViewPager) main.findViewById(com.dorreno.lib_home.R.id.user_view_pager)).setCurrentItem(2);
        // Page 2 of the user's view pager holds the nearby list, which starts empty with the
        // open-location tip visible.
        settle(main);
        BaseQuickAdapter<ProviderVo, ?> nearby = adapter(main, com.dorreno.lib_home.R.id.user_nearby_rlv);
        assertTrue(nearby.getData().isEmpty());

        View tip = main.findViewById(com.dorreno.lib_home.R.id.user_open_location_tip_cv);
        assertEquals(View.VISIBLE, tip.getVisibility());
        tip.performClick();
        settle(main);

        // The server must hold the uploaded latitude to within 1e-6, and the tip must hide. The
        // reloaded nearby list must be sorted by ascending distance, each parsed as a double.
        Store.User me = backend.server.store().user("10001");
        assertEquals(31.2304, me.latitude, 1e-6);
        assertEquals(View.GONE, tip.getVisibility());
        assertFalse(nearby.getData().isEmpty());
        for (int i = 1; i < nearby.getData().size(); i++) {
            assertTrue(Double.parseDouble(nearby.getData().get(i - 1).getDistance())
                    <= Double.parseDouble(nearby.getData().get(i).getDistance()));
        }
    }

    /** Pulls the home page of a menu without tabs; the pull ends with no page to refresh. */
    private void pullAHomeWithoutTabs(String mobile, String menuCode) throws Exception {
        // Done before signInAs, so the menu data the app receives for this menu code already lacks
        // tabs.
        backend.server.store().seed().getAsJsonObject("menus").getAsJsonObject("pages").getAsJsonObject(menuCode).remove("tabs");
        MainActivity main = signInAs(mobile);
        SmartRefreshLayout home = shownFragment(main).getView().findViewById(com.dorreno.lib_home.R.id.refreshLayout);
        ((OnRefreshListener) shownFragment(main)).onRefresh(home);
        // onRefresh is called directly on the shown home fragment. With no tab page to refresh,
        // the pull must still end, leaving the layout in None.
        settle(main);
        assertEquals(RefreshState.None, home.getState());
    }

    @Test
    public void aPullOnAUsersHomeWithoutTabsEnds() throws Exception {
        pullAHomeWithoutTabs(USER, "1110");
    }

    @Test
    public void aPullOnAProvidersHomeWithoutTabsEnds() throws Exception {
        pullAHomeWithoutTabs(PROVIDER, "1210");
    }

    /** Fails the first load-more of a home list; the next load-more asks for the same page again. */
    private void loadMoreAfterAFailure(MainActivity main, String path, int listId) throws Exception {
        // pages collects the page numbers the app requests from path, and the first request fails.
        List<Integer> pages = backend.failFirstPage(path);
        // Only the child page whose view contains listId gets the two load-more calls; pages
        // without that list, or without a view, are skipped.
        for (Fragment page : shownFragment(main).getChildFragmentManager().getFragments()) {
            if (page.getView() == null || page.getView().findViewById(listId) == null) continue;
            ((OnLoadMoreListener) page).onLoadMore(null);
            settle(main);
            ((OnLoadMoreListener) page).onLoadMore(null);
            settle(main);
        }
        // Expects [2, 2]: the first load-more asked for page 2 and failed, and the next asked for
        // page 2 again rather than 3.
        assertEquals(Arrays.asList(2, 2), pages);
    }

    @Test
    public void aUsersRecommendedListLoadsAFailedPageAgain() throws Exception {
        loadMoreAfterAFailure(signInAs(USER), "/provider/info/selectUmsIndexProviderInfo", com.dorreno.lib_home.R.id.user_recommend_rlv);
    }

    @Test
    public void aProvidersNewUserListLoadsAFailedPageAgain() throws Exception {
        MainActivity main = signInAs(PROVIDER);
        ((ViewPager) main.findViewById(com.dorreno.lib_home.R.id.provider_view_pager)).setCurrentItem(1);
        // Item 1 of the provider's view pager holds the new-user list; it is settled before its
        // load-more is tried.
        settle(main);
        loadMoreAfterAFailure(main, "/ums/info/selectUserPageByTab", com.dorreno.lib_home.R.id.provider_new_user_rlv);
    }

    @Test
    public void aGreetingFromTheNewUserAndNearbyListsKeepsTheRowGreeted() throws Exception {
        MainActivity main = signInAs(PROVIDER);
        // Pairs of view pager item and list id: item 1 holds the new-user list, and item 2 the
        // nearby list.
        int[][] tabs = {{1, com.dorreno.lib_home.R.id.provider_new_user_rlv}, {2, com.dorreno.lib_home.R.id.provider_nearby_rlv}};
        for (int[] tab : tabs) {
            ((ViewPager) main.findViewById(com.dorreno.lib_home.R.id.provider_view_pager)).setCurrentItem(tab[0]);
            settle(main);
            BaseQuickAdapter<UserVo, ?> users = adapter(main, tab[1]);
            // Finds the first row with greetStatus 0. If a list has none, the loop runs past the
            // end and get throws IndexOutOfBoundsException.
            int first = 0;
            while (users.getData().get(first).getGreetStatus() != 0) first++;
            UserVo greeted = users.getData().get(first);
            row(main, tab[1], first).findViewById(com.dorreno.lib_home.R.id.user_chat).performClick();
            settle(main);
            // The greeted UserVo must still read greetStatus 1 after settling, and the store must
            // hold the GREET relation from 20001.
            assertEquals(1, greeted.getGreetStatus());
            assertTrue(backend.server.store().related(Store.GREET, "20001", greeted.getUserId()));
        }
    }
}
