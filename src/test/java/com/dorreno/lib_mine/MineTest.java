/*
 * Robolectric tests that sign in, switch the main screen to its mine tab and check the header
 * figures, the function rows and the screens those rows and counters open, against the test
 * backend's seeded data. The `mine` helper is `signIn` followed by `minePage`, and both share the
 * `main` field, so a test must sign in before it can reach the mine page. The `tap` helper clicks
 * a view and hands the most recently started activity to `AppHost.follow`, whose result stands for
 * the screen that opened. Some tests edit the backend seed before signing in, so the page is built
 * from the edited data.
 */
package com.dorreno.lib_mine;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorreno.lib_call.model.FollowInfo;
import com.dorreno.lib_common.activity.user.ProviderInfoActivity;
import com.dorreno.lib_common.model.dynamic.DynamicInfo;
import com.dorreno.lib_common.model.mian.vo.TabVo;
import com.dorreno.lib_community.activity.DynamicDetailActivity;
import com.dorreno.lib_mine.activity.HeadFunctionActivity;
import com.dorreno.lib_mine.activity.MyDynamicActivity;
import com.dorreno.lib_mine.fragment.provider.ProviderMineFragment;
import com.dorreno.lib_mine.fragment.user.UserMineFragment;
import com.dorreno.lib_web.activity.WebActivity;
import com.dorreno.stubs.backend.Store;
import com.dorreno.stubs.host.AppHost;
import com.dorreno.stubs.host.BackendRule;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The mine pages (Mi1, Mi2), the follow and fans lists (Mi3) and my dynamics (Mi4), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * A new backend for each test. Its seed can be edited before sign-in, and its store can be
     * queried after an action to see what the app sent.
     */
    @Rule
    public final BackendRule backend = new BackendRule();

    /**
     * Set only by `signIn` and read by `minePage`. Calling `minePage` first would fail with a
     * NullPointerException.
     */
    private Activity main;

    /** Signs in and opens the mine tab; returns the mine page's view. */
    private View mine(String mobile) throws Exception {
        signIn(mobile);
        return minePage();
    }

    private void signIn(String mobile) throws Exception {
        main = AppHost.signIn(mobile);
    }

    /**
     * Clicks the child at index 3 of the tab bar. It then returns the view of the first fragment
     * that is either mine fragment, so a user account yields the user page and a provider account
     * yields the provider page. It throws if neither fragment is attached.
     */
    private View minePage() throws Exception {
        ((ViewGroup) main.findViewById(com.dorreno.talk.R.id.main_tabs_ll)).getChildAt(3).performClick();
        AppHost.follow(main, 2500, 20000);
        for (Fragment f : ((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof UserMineFragment || f instanceof ProviderMineFragment) return f.getView();
        }
        throw new AssertionError("no mine page");
    }

    /**
     * Fails with a ClassCastException when the id is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Unchecked cast. The caller picks `T` (for example `this.<TabVo>adapter(...)`), and a wrong
     * choice shows up only when an element is used.
     */
    @SuppressWarnings("unchecked")
    private static <T> BaseQuickAdapter<T, ?> adapter(View root, int listId) {
        return (BaseQuickAdapter<T, ?>) ((RecyclerView) root.findViewById(listId)).getAdapter();
    }

    /** The item view of a data row (after the adapter's headers). */
    private static View row(View root, int listId, int position) {
        RecyclerView list = root.findViewById(listId);
        // Data positions are shifted by the header count. With one header, data row 2 is adapter
        // position 3.
        return AppHost.row(list, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount() + position);
    }

    private static Activity tap(View view) throws Exception {
        view.performClick();
        // Throws if no activity has been started yet, because the index would be -1.
        return AppHost.follow((Activity) AppHost.STARTED.get(AppHost.STARTED.size() - 1), 2500, 20000);
    }

    @Test
    public void aUserSeesTheCenterDataAndRowsAndARowOpensItsPage() throws Exception {
        View mine = mine("13800000001");
        assertEquals("阿杰", text(mine, R.id.name_tv));
        assertEquals("1", text(mine, R.id.follow_tv));
        assertEquals("1", text(mine, R.id.fans_tv));
        assertEquals("2", text(mine, R.id.dynamic_tv));
        assertEquals("去开通", text(mine, R.id.vip_open_tv));
        // The real count is only the banner entries that were bound. A count of 1 shows that the
        // seeded hidden entry was filtered out.
        assertEquals(1, ((Banner<?, ?>) mine.findViewById(R.id.banner)).getRealCount());   // the hidden banner stays out

        int list = R.id.user_mine_rlv;
        assertEquals(4, this.<TabVo>adapter(mine, list).getData().size());
        // Rows 0 and 1 show the values the center data gives for the wallet and the row after it.
        assertEquals("12.5", text(row(mine, list, 0), R.id.function_content_tv));
        assertEquals("3张", text(row(mine, list, 1), R.id.function_content_tv));
        // The opened page's URL travels in the "mUrl" intent extra, the same key the web screen
        // tests use.
        Activity wallet = tap(row(mine, list, 0));
        assertEquals(backend.server.baseUrl() + "/static/wallet.html", wallet.getIntent().getStringExtra("mUrl"));
        Activity web = tap(row(mine, list, 2));
        assertEquals(WebActivity.class, web.getClass());
        assertEquals(backend.server.baseUrl() + "/static/help.html", web.getIntent().getStringExtra("mUrl"));
    }

    @Test
    public void aRowWithoutALinkSaysSo() throws Exception {
        // Blanks the link of entry 2 in page "1140"'s function list. This is the row tapped below,
        // and the edit must come before sign-in for the page to load it.
        JsonObject help = backend.server.store().seed().getAsJsonObject("menus").getAsJsonObject("pages")
                .getAsJsonObject("1140").getAsJsonArray("funcList").get(2).getAsJsonObject();
        help.addProperty("link", "");
        View mine = mine("13800000001");
        // The returned activity is ignored. The check is the toast the app shows for an empty
        // link.
        tap(row(mine, R.id.user_mine_rlv, 2));
        assertEquals("H5链接为空", AppHost.toast());
    }

    @Test
    public void aProviderSeesTheProviderCenter() throws Exception {
        // The provider account lands on the provider fragment, which adds the balance and receive
        // views.
        View mine = mine("13900000001");
        assertEquals("小雨", text(mine, R.id.name_tv));
        assertEquals("1", text(mine, R.id.follow_tv));
        assertEquals("3", text(mine, R.id.fans_tv));
        assertEquals("3", text(mine, R.id.dynamic_tv));
        assertEquals("320.5", text(mine, R.id.peach_balance_tv));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.receive_tv).getVisibility());
        assertEquals("我的收益", this.<TabVo>adapter(mine, R.id.provider_mine_rlv).getData().get(0).getTitle());
    }

    @Test
    public void aFollowFromAProfileShowsInTheFollowListAndFansCanBeUnfollowed() throws Exception {
        signIn("13800000001");
        // Starts from the home tab's recommended list in the main window and opens the first
        // recommended user's profile.
        Activity profile = tap(row(main.getWindow().getDecorView(), com.dorreno.lib_home.R.id.user_recommend_rlv, 0));
        tap(profile.findViewById(com.dorreno.lib_common.R.id.provider_info_follow_tv));
        // The store holds the follow from 10001 to 20001, so the tap reached the server.
        assertTrue(backend.server.store().related(Store.FOLLOW, "10001", "20001"));
        profile.finish();

        View mine = minePage();
        // The follow count rose from the seeded 1 to 2.
        assertEquals("2", text(mine, R.id.follow_tv));

        Activity follows = tap(mine.findViewById(R.id.follow_ll));
        assertEquals(HeadFunctionActivity.class, follows.getClass());
        View page = follows.getWindow().getDecorView();
        BaseQuickAdapter<FollowInfo, ?> followed = adapter(page, com.dorreno.lib_call.R.id.follow_rlv);
        // The newly followed user is listed first. Its label differs from row 1, which is a mutual
        // follow.
        assertEquals("20001", followed.getData().get(0).getToUserId());
        assertEquals("已关注", text(row(page, com.dorreno.lib_call.R.id.follow_rlv, 0), com.dorreno.lib_call.R.id.follow_tv));
        assertEquals("互相关注", text(row(page, com.dorreno.lib_call.R.id.follow_rlv, 1), com.dorreno.lib_call.R.id.follow_tv));
        // Unfollowing from the list removes the relation and the row, so the list shrinks from 2
        // to 1. Row 0 is then the former row 1, whose avatar opens a profile.
        tap(row(page, com.dorreno.lib_call.R.id.follow_rlv, 0).findViewById(com.dorreno.lib_call.R.id.follow_tv));
        assertFalse(backend.server.store().related(Store.FOLLOW, "10001", "20001"));
        assertEquals(1, followed.getData().size());
        assertEquals(ProviderInfoActivity.class, tap(row(page, com.dorreno.lib_call.R.id.follow_rlv, 0).findViewById(com.dorreno.lib_call.R.id.face_iv)).getClass());
        follows.finish();

        Activity fans = tap(mine.findViewById(R.id.fans_ll));
        page = fans.getWindow().getDecorView();
        // In the fans list the relation is read from the fan's side, so the id is `getFromUserId`.
        assertEquals("20002", this.<FollowInfo>adapter(page, com.dorreno.lib_call.R.id.fans_rlv).getData().get(0).getFromUserId());
        // Unfollowing a fan removes 10001's follow but keeps the row. Only its label changes, to
        // the not-followed text.
        tap(row(page, com.dorreno.lib_call.R.id.fans_rlv, 0).findViewById(com.dorreno.lib_call.R.id.follow_tv));
        assertFalse(backend.server.store().related(Store.FOLLOW, "10001", "20002"));
        assertEquals("未关注", text(row(page, com.dorreno.lib_call.R.id.fans_rlv, 0), com.dorreno.lib_call.R.id.follow_tv));
    }

    @Test
    public void myDynamicsListLikeAndOpen() throws Exception {
        View mine = mine("13800000001");
        Activity mineList = tap(mine.findViewById(R.id.dynamic_ll));
        assertEquals(MyDynamicActivity.class, mineList.getClass());
        View page = mineList.getWindow().getDecorView();
        BaseQuickAdapter<DynamicInfo, ?> posts = adapter(page, R.id.dynamic_rlv);
        // The seeded account has two posts, matching the dynamic count of 2 on the mine page.
        assertEquals(2, posts.getData().size());
        DynamicInfo post = posts.getData().get(1);
        // Like on row 1. The assert below reads the same `DynamicInfo` object, so the like status
        // is updated in place.
        tap(row(page, R.id.dynamic_rlv, 1).findViewById(com.dorreno.lib_common.R.id.dynamic_like_ll));
        assertEquals(1, post.getLikeStatus());
        assertTrue(backend.server.store().post(post.getId()).likedBy.contains("10001"));
        // Tapping the body of row 0 opens the post's detail screen.
        assertEquals(DynamicDetailActivity.class, tap(row(page, R.id.dynamic_rlv, 0)).getClass());
    }

    @Test
    public void theWalletRowOpensTheLinkItCarries() throws Exception {
        // With the `talk.walletUrl` property cleared, the URL must come from the row's own link.
        System.clearProperty("talk.walletUrl");
        View mine = mine("13800000001");
        Activity wallet = tap(row(mine, R.id.user_mine_rlv, 0));
        assertEquals(backend.server.baseUrl() + "/static/wallet.html", wallet.getIntent().getStringExtra("mUrl"));
    }

    @Test
    public void theBalanceOpensItsPageWithoutARewardLink() throws Exception {
        // Blanks the provider center's `rewardLink`. The balance must still open the peach page in
        // the web screen.
        backend.server.store().seed().getAsJsonObject("center").getAsJsonObject("2").addProperty("rewardLink", "");
        View mine = mine("13900000001");
        Activity peach = tap(mine.findViewById(R.id.peach_fl));
        assertEquals(WebActivity.class, peach.getClass());
        assertEquals(backend.server.baseUrl() + "/static/peach.html", peach.getIntent().getStringExtra("mUrl"));
    }

    @Test
    public void myDynamicsLoadAFailedPageAgain() throws Exception {
        View mine = mine("13800000001");
        Activity mineList = tap(mine.findViewById(R.id.dynamic_ll));
        // The returned list records the page number of each request to that path, and the first
        // request fails. Two load-more calls that both ask for page 2 show that the failed page is
        // requested again instead of being skipped.
        List<Integer> pages = backend.failFirstPage("/dynamic/community/selectSelfDynamicByPage");
        SmartRefreshLayout list = mineList.findViewById(R.id.refresh_layout);
        ((MyDynamicActivity) mineList).onLoadMore(list);
        AppHost.follow(mineList, 2500, 20000);
        ((MyDynamicActivity) mineList).onLoadMore(list);
        AppHost.follow(mineList, 2500, 20000);
        assertEquals(Arrays.asList(2, 2), pages);
    }
}
