/*
 * Tests the community tab for a signed-in user against the server BackendRule starts. setUp grants
 * permissions and a last-known GPS location so the feeds, place search, camera and pickers run
 * without prompts. Helpers sign in, pick the tab, find list adapters and child fragments, and
 * drive pull-to-refresh. Tests inject server failures with backend.server.route and compare
 * adapter data and views with the Store's posts, comments and likes. failFeedPages and pull work
 * together: the first makes every feed page fail and records the page numbers asked for, and the
 * second triggers and settles the request.
 */
package com.dorreno.lib_community;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.services.core.PoiItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorreno.lib_common.model.dynamic.DynamicInfo;
import com.dorreno.lib_common.widget.video.JZMediaExo;
import com.dorreno.lib_common.widget.video.JZVideoPlayer;
import com.dorreno.lib_community.activity.AMapLocationActivity;
import com.dorreno.lib_community.activity.DynamicDetailActivity;
import com.dorreno.lib_community.activity.ReleaseCommunityActivity;
import com.dorreno.lib_community.fragment.provider.ProviderAllFragment;
import com.dorreno.lib_community.fragment.provider.ProviderCityFragment;
import com.dorreno.lib_community.fragment.user.UserAllFragment;
import com.dorreno.lib_community.fragment.user.UserCityFragment;
import com.dorreno.lib_community.fragment.user.UserCommunityFragment;
import com.dorreno.lib_community.model.CommonInfo;
import com.dorreno.stubs.backend.BackendServer;
import com.dorreno.stubs.backend.Store;
import com.dorreno.stubs.host.AppHost;
import com.dorreno.stubs.host.BackendRule;
import com.dorreno.talk.activity.main.MainActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper;
import com.scwang.smart.refresh.layout.wrapper.RefreshHeaderWrapper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The community tab (C1–C5) of a signed-in user against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    /**
     * BackendRule supplies the server and its Store; routes installed on it in a test replace its
     * answers for that test only.
     */
    @Rule
    public final BackendRule backend = new BackendRule();

    /**
     * Location, camera, audio and storage permissions are granted so no screen stops at a prompt.
     */
    @Before
    public void setUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The last-known GPS location is what the city feed and the release screen report; posts
        // made here end up with cityCode 021.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** Signs in as user 10001 and opens the community tab. */
    private static MainActivity community() throws Exception {
        // Signs in user 10001, whose likes, comments and follows the assertions refer to.
        return community("13800000001");
    }

    /**
     * The community tab is child 1 of main_tabs_ll, and the settle lets its first feed page load
     * before returning.
     */
    private static MainActivity community(String mobile) throws Exception {
        MainActivity main = (MainActivity) AppHost.signIn(mobile);
        ((ViewGroup) main.findViewById(com.dorreno.talk.R.id.main_tabs_ll)).getChildAt(1).performClick();
        settle(main);
        return main;
    }

    private static Activity settle(Activity top) throws Exception {
        return AppHost.follow(top, 1500, 20000);
    }

    /**
     * The cast is unchecked: T comes from the caller, so a wrong T only fails when an item is
     * read.
     */
    @SuppressWarnings("unchecked")
    private static <T> BaseQuickAdapter<T, ?> adapter(Activity activity, int listId) {
        return (BaseQuickAdapter<T, ?>) ((RecyclerView) activity.findViewById(listId)).getAdapter();
    }

    /**
     * Searches one level deep, through each top-level fragment's child fragments, and returns the
     * first of the type, or null if there is none.
     */
    private static <T extends Fragment> T find(MainActivity main, Class<T> type) {
        for (Fragment shell : main.getSupportFragmentManager().getFragments()) {
            for (Fragment f : shell.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f)) return type.cast(f);
            }
        }
        return null;
    }

    /**
     * Pulls the list under root down, or up for more, as a finger would, and lets the answer and the
     * spinner settle. The screens' layouts name no header or footer, and without them a spinner never
     * ends, so plain ones are put in first.
     */
    private static SmartRefreshLayout pull(Activity top, View root, boolean more) throws Exception {
        // The refresh layout must sit under root with id refresh_layout, or findViewById returns
        // null.
        SmartRefreshLayout layout = root.findViewById(R.id.refresh_layout);
        layout.setRefreshHeader(new RefreshHeaderWrapper(new View(top)));
        layout.setRefreshFooter(new RefreshFooterWrapper(new View(top)));
        // autoRefresh and autoLoadMore return false when the layout refuses to start, so the
        // assert catches a pull that never began.
        assertTrue(more ? layout.autoLoadMore() : layout.autoRefresh());
        // Two rounds of two seconds of looper time, each followed by a settle, let the request run
        // and the layout's timed state changes finish.
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            settle(top);
        }
        return layout;
    }

    /** From now on the server fails every feed page; answers the page numbers asked for. */
    private List<Integer> failFeedPages() {
        // A copy-on-write list, so the server's request thread can add page numbers while the test
        // reads them.
        List<Integer> asked = new CopyOnWriteArrayList<>();
        // The handler records the page asked for and then throws ApiException with 500, so every
        // feed page request fails from here on.
        backend.server.route("/dynamic/community/selectDynamicListByPage", true, (body, user) -> {
            asked.add(body.get("pageNum").getAsInt());
            throw new BackendServer.ApiException(500, "系统繁忙");
        });
        return asked;
    }

    /**
     * Linear search by post id, returning -1 when the id is absent.
     */
    private static int indexOf(List<DynamicInfo> posts, String id) {
        for (int i = 0; i < posts.size(); i++) if (posts.get(i).getId().equals(id)) return i;
        return -1;
    }

    @Test
    public void theFeedsListAllCityAndFollowedPostsAndALikeCounts() throws Exception {
        MainActivity main = community();
        View shell = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserCommunityFragment) shell = f.getView();
        }
        ViewPager pages = shell.findViewById(R.id.user_view_pager);
        // The pager holds three feeds: all posts at page 0, the city at page 1 and followed users
        // at page 2.
        assertEquals(3, pages.getAdapter().getCount());
        List<DynamicInfo> all = this.<DynamicInfo>adapter(main, R.id.user_all_rlv).getData();
        // The first page holds 10 posts, starting with the Store's first post.
        assertEquals(10, all.size());
        assertEquals(backend.server.store().allPosts().get(0).id, all.get(0).getId());

        DynamicInfo first = all.get(0);
        int likes = first.getLikeNum();
        // A like on row 0 raises the same DynamicInfo object's likeNum by one and records 10001
        // among the post's likers on the server.
        AppHost.row(main.findViewById(R.id.user_all_rlv), 0).findViewById(R.id.dynamic_like_ll).performClick();
        settle(main);
        assertEquals(likes + 1, first.getLikeNum());
        assertTrue(backend.server.store().post(first.getId()).likedBy.contains("10001"));

        // Switches pages without animation, and AppHost.layout lays the pager out so the page's
        // fragment builds its list.
        pages.setCurrentItem(2, false);
        AppHost.layout(pages);
        settle(main);
        List<DynamicInfo> followed = this.<DynamicInfo>adapter(main, R.id.user_follow_rlv).getData();
        assertFalse(followed.isEmpty());
        // 10001 follows only 20002 in the Store, so every followed post must be by 20002.
        for (DynamicInfo post : followed) assertEquals("20002", post.getUserId());

        // The city feed waits for a location: the tip uploads it, a pull then lists this city's posts.
        pages.setCurrentItem(1, false);
        AppHost.layout(pages);
        settle(main);
        // Before any location is uploaded, the city list is empty.
        assertTrue(this.<DynamicInfo>adapter(main, R.id.user_city_rlv).getData().isEmpty());
        shell.findViewById(R.id.user_open_location_tip_cv).performClick();
        settle(main);
        // Calls the fragment's refresh handler directly, as a pull would, once the location is on
        // the server.
        find(main, UserCityFragment.class).onRefresh(null);
        settle(main);
        List<DynamicInfo> near = this.<DynamicInfo>adapter(main, R.id.user_city_rlv).getData();
        assertFalse(near.isEmpty());
        // Each city post's server record carries cityCode 021, matching the location set in setUp.
        for (DynamicInfo post : near) assertEquals("021", backend.server.store().post(post.getId()).cityCode);
    }

    @Test
    public void aMediaTapOpensTheViewerAtThatFileAndAVideoGoesToExoPlayer() throws Exception {
        MainActivity main = community();
        RecyclerView list = main.findViewById(R.id.user_all_rlv);
        List<DynamicInfo> all = this.<DynamicInfo>adapter(main, R.id.user_all_rlv).getData();
        // d004 is a post with three images and d028 a post with a video; their positions are
        // looked up, since the feed order may change.
        int images = indexOf(all, "d004"), video = indexOf(all, "d028");

        RecyclerView files = AppHost.row(list, images).findViewById(R.id.dynamic_res_rlv);
        // Tapping the second image, index 1, must open the viewer dialog on item 1 of 3.
        AppHost.row(files, 1).findViewById(com.dorreno.lib_common.R.id.dynamic_image).performClick();
        Dialog viewer = ShadowDialog.getLatestDialog();
        ViewPager pager = findIn(viewer.getWindow().getDecorView(), ViewPager.class);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        viewer.dismiss();

        files = AppHost.row(list, video).findViewById(R.id.dynamic_res_rlv);
        // Tapping the video cover opens a dialog holding a JZVideoPlayer, whose data source must
        // be the post's first file URL.
        AppHost.row(files, 0).findViewById(com.dorreno.lib_common.R.id.dynamic_video_cover).performClick();
        settle(main);
        JZVideoPlayer player = findIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), JZVideoPlayer.class);
        String url = all.get(video).getDynamicFiles().get(0).getUrl();
        assertEquals(url, player.jzDataSource.getCurrentUrl());
        // The device's display hands the player its surface; the engine then loads the URL.
        player.mediaInterface.onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        settle(main);
        // The ExoPlayer behind JZMediaExo must be loaded with the same URL as the post's file.
        assertEquals(Uri.parse(url), ((JZMediaExo) player.mediaInterface).exoPlayer.getCurrentMediaItem().localConfiguration.uri);
    }

    @Test
    public void aFailedPageEndsItsSpinnerAndIsAskedForAgainAndAFailedPlaceSearchKeepsTheList() throws Exception {
        MainActivity main = community();
        // Failures start only after the first page has loaded, so the list keeps its 10 posts.
        List<Integer> asked = failFeedPages();
        pull(main, find(main, UserAllFragment.class).getView(), true);
        assertEquals(RefreshState.None, pull(main, find(main, UserAllFragment.class).getView(), true).getState());
        // Two load-more pulls both ask for page 2: a failed page is not counted as loaded, so the
        // next pull asks for it again.
        assertEquals(Arrays.asList(2, 2), asked);
        assertEquals(10, this.<DynamicInfo>adapter(main, R.id.user_all_rlv).getData().size());

        // Opens the place search through its ARouter path, and the settle returns the
        // AMapLocationActivity it starts.
        ARouter.getInstance().build("/community/amap_location_activity").navigation();
        AMapLocationActivity places = (AMapLocationActivity) settle(main);
        places.onPoiSearched(null, 1804); // a failed search: any code but 1000, and no result
        // The 15 places from the first search stay in the list after a failed search.
        assertEquals(15, this.<PoiItem>adapter(places, R.id.location_rlv).getData().size());
    }

    @Test
    public void aProviderFeedFailureEndsItsSpinnerAndItsPageIsAskedForAgain() throws Exception {
        // This number signs in to the provider side of the tab, whose children are
        // ProviderCityFragment and ProviderAllFragment.
        MainActivity main = community("13900000001");
        List<Integer> asked = failFeedPages();
        assertEquals(RefreshState.None, pull(main, find(main, ProviderCityFragment.class).getView(), false).getState());
        pull(main, find(main, ProviderAllFragment.class).getView(), true);
        assertEquals(RefreshState.None, pull(main, find(main, ProviderAllFragment.class).getView(), true).getState());
        // Page 1 comes from the city refresh, then page 2 twice from the two load-more pulls, the
        // second repeating the failed page.
        assertEquals(Arrays.asList(1, 2, 2), asked);
    }

    @Test
    public void aDetailWhosePostDoesNotComeEndsItsPullAndStillTakesAComment() throws Exception {
        MainActivity main = community();
        // The detail route answers with no post, so the screen must cope with missing data.
        backend.server.route("/dynamic/community/selectDynamicDetail", true, (body, user) -> null);
        AppHost.row(main.findViewById(R.id.user_all_rlv), indexOf(this.<DynamicInfo>adapter(main, R.id.user_all_rlv).getData(), "d001")).performClick();
        Activity detail = settle(main);
        // Even with no post data, the pull must end with the layout back at RefreshState.None.
        assertEquals(RefreshState.None, pull(detail, detail.getWindow().getDecorView(), false).getState());

        // A like with no post loaded must not stop the comment that follows from being sent.
        detail.findViewById(R.id.dynamic_like).performClick();
        ((EditText) detail.findViewById(R.id.common_et)).setText("真美");
        detail.findViewById(R.id.send_fl).performClick();
        settle(detail);
        // d001 already has three comments, so the new one is at index 3 on the server and at the
        // top of the screen's list.
        assertEquals("真美", backend.server.store().post("d001").comments.get(3).content);
        assertEquals("真美", this.<CommonInfo>adapter(detail, R.id.dynamic_detail_rlv).getData().get(0).getContent());
    }

    /**
     * Depth-first search that checks the view itself first, then each child in order, and returns
     * the first match or null.
     */
    private static <T extends View> T findIn(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = findIn(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void theDetailShowsLikersAndCommentsAndTakesACommentAndAReply() throws Exception {
        MainActivity main = community();
        RecyclerView feed = main.findViewById(R.id.user_all_rlv);
        AppHost.row(feed, indexOf(this.<DynamicInfo>adapter(main, R.id.user_all_rlv).getData(), "d001")).performClick();
        Activity detail = settle(main);
        assertEquals(DynamicDetailActivity.class, detail.getClass());
        List<String> header = AppHost.visibleText(detail.getWindow().getDecorView());
        // The header joins the likers' nicknames and shows the count of three comments.
        assertTrue(header.toString(), header.contains("大鹏、浩然") && header.contains("全部评论（3）"));
        BaseQuickAdapter<CommonInfo, ?> comments = adapter(detail, R.id.dynamic_detail_rlv);
        // The adapter holds the post's three existing comments before any comment is sent.
        assertEquals(3, comments.getData().size());

        View send = detail.findViewById(R.id.send_fl);
        EditText box = detail.findViewById(R.id.common_et);
        // Text of only spaces keeps the send button disabled.
        box.setText("   ");
        assertFalse(send.isEnabled());
        box.setText("真美");
        send.performClick();
        settle(detail);
        Store.Post post = backend.server.store().post("d001");
        assertEquals("真美", post.comments.get(3).content);
        // The new comment appears first in the list, under 10001's nickname.
        assertEquals("真美", comments.getData().get(0).getContent());
        assertEquals("阿杰", comments.getData().get(0).getNickname());

        // Reply to 浩然's comment: the reply names 浩然, not whom 浩然 answered.
        int haoran = 0;
        while (!comments.getData().get(haoran).getUserId().equals("10005")) haoran++;
        // Adapter row positions run one ahead of the data index, so the comment at data index
        // haoran is at row haoran + 1.
        AppHost.row(detail.findViewById(R.id.dynamic_detail_rlv), haoran + 1).performClick();
        // Tapping a comment starts a reply, with a prefix naming the comment's author in the box.
        assertEquals("回复@浩然:", box.getText().toString());
        box.append("谢谢");
        send.performClick();
        settle(detail);
        // The reply is the fifth comment, at index 4, with commentType 2 and parentCommentUserId
        // 10005, the author of the comment it answers.
        Store.Comment reply = post.comments.get(4);
        assertEquals(2, reply.commentType);
        assertEquals("10005", reply.parentCommentUserId);
        assertEquals("谢谢", reply.content);
        assertEquals("浩然", comments.getData().get(0).getParentCommentUserNickname());

        // Liking adds 10001 to the post's likers, and the header's liker line then lists three
        // nicknames.
        detail.findViewById(R.id.dynamic_like).performClick();
        settle(detail);
        assertTrue(post.likedBy.contains("10001"));
        assertTrue(AppHost.visibleText(detail.getWindow().getDecorView()).contains("大鹏、浩然、阿杰"));
    }

    @Test
    public void aPostWithTwoImagesAndAPlaceIsReleasedAndShowsInTheFeed() throws Exception {
        MainActivity main = community();
        main.findViewById(R.id.user_release_ll).performClick();
        ReleaseCommunityActivity release = (ReleaseCommunityActivity) settle(main);
        // Publishing with nothing entered is refused with a toast.
        release.findViewById(R.id.public_dynamic_tv).performClick();
        assertEquals("不能发布空白内容", AppHost.toast());

        ((EditText) release.findViewById(R.id.public_context_et)).setText("周末的人民广场");
        // Row 0 of the file grid opens the picker dialog, which is found through the framework
        // fragment manager.
        AppHost.row(release.findViewById(R.id.dynamic_rlv), 0).performClick();
        settle(release);
        DialogFragment pick = (DialogFragment) release.getFragmentManager().findFragmentByTag("");
        // The picture option starts a pick activity, which is answered with a ClipData holding two
        // files.
        pick.getView().findViewById(com.dorreno.lib_common.R.id.picture_tv).performClick();
        Intent picked = new Intent();
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(image("a.png")));
        clip.addItem(new ClipData.Item(Uri.fromFile(image("b.png"))));
        picked.setClipData(clip);
        shadowOf(release).receiveResult(shadowOf(release).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);

        release.findViewById(R.id.add_location_ll).performClick();
        AMapLocationActivity places = (AMapLocationActivity) settle(release);
        BaseQuickAdapter<PoiItem, ?> found = adapter(places, R.id.location_rlv);
        // The first place search returns 15 places, and onLoadMore adds 5 more, for 20.
        assertEquals(15, found.getData().size());
        assertEquals("上海市人民政府", found.getData().get(0).getTitle());
        places.onLoadMore(null);
        settle(places);
        assertEquals(20, found.getData().size());
        // Tapping a place sets the result and finishes AMapLocationActivity; the result is then
        // handed back to the release screen by hand.
        AppHost.row(places.findViewById(R.id.location_rlv), 1).performClick();
        assertTrue(places.isFinishing());
        shadowOf(release).receiveResult(new Intent(release, AMapLocationActivity.class), Activity.RESULT_OK, shadowOf(places).getResultIntent());
        assertEquals(found.getData().get(1).getTitle(), ((TextView) release.findViewById(R.id.location_tv)).getText().toString());

        // The published post must carry the text, both files, the chosen place as pushAddress, and
        // cityCode 021.
        release.findViewById(R.id.public_dynamic_tv).performClick();
        settle(release);
        assertEquals("发布动态成功", AppHost.toast());
        Store.Post post = backend.server.store().postsOf("10001").get(0);
        assertEquals("周末的人民广场", post.content);
        assertEquals(2, post.dynamicFiles.size());
        assertEquals(found.getData().get(1).getTitle(), post.pushAddress);
        assertEquals("021", post.cityCode);

        // Clears the feed so the first item after the refresh can only come from the reload.
        this.<DynamicInfo>adapter(main, R.id.user_all_rlv).getData().clear();
        find(main, UserAllFragment.class).onRefresh(null);
        settle(main);
        assertEquals(post.id, this.<DynamicInfo>adapter(main, R.id.user_all_rlv).getData().get(0).getId());
    }

    /**
     * Creates a small file in the cache directory for the picker to return; the release uploads
     * the two files and the test counts them.
     */
    private static File image(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        }
        return file;
    }
}
