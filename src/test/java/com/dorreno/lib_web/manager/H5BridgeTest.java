package com.dorreno.lib_web.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.dorreno.lib_common.activity.login.LoginActivity;
import com.dorreno.lib_base.utils.MmkvUtils;
import com.dorreno.lib_common.common.UserContext;
import com.dorreno.lib_web.R;
import com.dorreno.lib_web.activity.TransWebActivity;
import com.dorreno.lib_web.activity.WebActivity;
import com.dorreno.lib_web.helper.H5StorageHelper;
import com.dorreno.stubs.host.AppHost;
import com.dorreno.stubs.host.BackendRule;
import com.dorreno.talk.activity.main.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static com.dorreno.lib_web.activity.WebActivityTest.enc;
import static com.dorreno.lib_web.activity.WebActivityTest.open;
import static com.dorreno.lib_web.activity.WebActivityTest.play;
import static com.dorreno.lib_web.activity.WebActivityTest.reply;
import static com.dorreno.lib_web.activity.WebActivityTest.shown;
import static com.dorreno.lib_web.activity.WebActivityTest.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The H5 bridge (W2 without media): each huiyuan:// call handed to the page's WebView client, and
 * the javascript: reply the app loads back.
 */
@RunWith(RobolectricTestRunner.class)
public class H5BridgeTest {
    @Rule
    public final BackendRule backend = new BackendRule();
    /**
     * URL of the static help page on the rule's server. It is built in setUp, after the rule has
     * started that server, so every test opens the page on the server's base URL.
     */
    private String page;

    @Before
    public void setUp() throws Exception {
        page = backend.server.baseUrl() + "/static/help.html";
    }

    /**
     * Opens WebActivity through its ARouter path with the help page as mUrl, the field the
     * navigation test later compares with the page it asked for.
     */
    private WebActivity web() throws Exception {
        return open(ARouter.getInstance().build("/web/web_activity").withString("mUrl", page));
    }

    /**
     * Reads reply(view, callback).data[key] as a string. A reply without a data object, or without
     * the key, throws, so a wrong reply shape fails the test instead of comparing null.
     */
    private static String data(WebView view, String callback, String key) {
        return reply(view, callback).getAsJsonObject("data").get(key).getAsString();
    }

    @Test
    public void dialogsPickersMenusAndLoadingAnswerThePage() throws Exception {
        WebActivity web = web();
        WebView view = webView(web);
        // A toast call has no callback; the decoded msg must be what AppHost.toast reports.
        play(view, "huiyuan://toast?msg=" + enc("已保存"));
        assertEquals("已保存", AppHost.toast());

        play(view, "huiyuan://dialogView?callbackName=onDialog&msg=" + enc("确定删除？") + "&leftBtn=" + enc("取消") + "&rightBtn=" + enc("删除"));
        // dialog_ok is the button that answers for rightBtn. Clicking it and idling the looper
        // makes the bridge reply to onDialog with btnType rightBtn.
        ShadowDialog.getLatestDialog().findViewById(com.dorreno.lib_common.R.id.dialog_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("rightBtn", data(view, "onDialog", "btnType"));

        // With dataSource=H5 the options come from dataArr. This JSON array becomes a popup list,
        // and clicking position 1 answers onPick with its second entry.
        play(view, "huiyuan://pickerView?dataSource=H5&callbackName=onPick&dataArr=" + enc("[\"男\",\"女\"]"));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView options = menu.getContentView().findViewById(com.dorreno.lib_common.R.id.lv_menu_option);
        options.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("女", data(view, "onPick", "retValue"));

        // style=2 switches the same call to an AlertDialog list and reads dataArr as
        // comma-separated text. The two items split on the comma, and item 0 answers with the
        // first.
        play(view, "huiyuan://pickerView?dataSource=H5&style=2&callbackName=onPick&dataArr=" + enc("一月,二月"));
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(picker).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("一月", data(view, "onPick", "retValue"));

        // showMenu raises a dialog whose scv_report_home entry answers onMenu with action report.
        play(view, "huiyuan://showMenu?callbackName=onMenu");
        ShadowDialog.getLatestDialog().findViewById(com.dorreno.lib_common.R.id.scv_report_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("report", data(view, "onMenu", "action"));

        // The loading dialog is captured while open, so the later close=true call is checked on
        // that same instance.
        play(view, "huiyuan://loadingView?msg=" + enc("加载中"));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        play(view, "huiyuan://loadingView?close=true");
        assertFalse(loading.isShowing());
    }

    @Test
    public void aPickerWithoutADataSourceAnswers50001() throws Exception {
        WebView view = webView(web());
        play(view, "huiyuan://pickerView?callbackName=onPick");
        JsonObject answer = reply(view, "onPick");
        assertEquals(50001, answer.get("code").getAsInt());
        assertEquals("未找到数据源", answer.get("data").getAsString());
    }

    @Test
    public void barsAndTitlesFollowThePageAndHeightsAnswerTheDefaultCallback() throws Exception {
        WebActivity web = web();
        WebView view = webView(web);
        // With no callbackName the bridge replies to the default callback complete. Both heights
        // only have to be positive.
        play(view, "huiyuan://getStatusHeight");
        assertTrue(reply(view, "complete").getAsJsonObject("data").get("statusHeight").getAsInt() > 0);
        play(view, "huiyuan://getTitleHeight?callbackName=onTitle");
        assertTrue(reply(view, "onTitle").getAsJsonObject("data").get("titleHeight").getAsInt() > 0);

        // The page sends six hex digits with no alpha, and the window gets them opaque: ff3570
        // becomes status bar colour 0xffff3570. titleColor below follows the same rule.
        play(view, "huiyuan://setStatusColor?color=ff3570");
        assertEquals(0xffff3570, web.getWindow().getStatusBarColor());
        play(view, "huiyuan://setWebAttribute?title=" + enc("新标题") + "&titleColor=ff3570");
        TextView title = web.findViewById(R.id.header_title);
        assertEquals("新标题", title.getText().toString());
        assertEquals(0xffff3570, title.getCurrentTextColor());
        // isFull=true hides the title bar, checked by its id name layout_title_root.
        play(view, "huiyuan://setWebAttribute?isFull=true");
        assertFalse(shown(web, "layout_title_root"));
    }

    @Test
    public void navigationCallsOpenTheirScreens() throws Exception {
        WebActivity web = web();
        WebView view = webView(web);
        // activityView opens another WebActivity. follow returns the newly opened screen, whose
        // mUrl must equal the url parameter after decoding.
        play(view, "huiyuan://activityView?title=" + enc("帮助") + "&url=" + enc(page));
        Activity opened = AppHost.follow(web, 1000, 5000);
        assertEquals(WebActivity.class, opened.getClass());
        assertEquals(page, ((WebActivity) opened).mUrl);

        // operationView opens a TransWebActivity; the cast succeeding shows it is a WebActivity
        // with the same mUrl field.
        play(view, "huiyuan://operationView?url=" + enc(page));
        Activity trans = AppHost.follow(web, 1000, 5000);
        assertEquals(TransWebActivity.class, trans.getClass());
        assertEquals(page, ((WebActivity) trans).mUrl);

        // goNative with pkg=error shows the service error layout on the web screen.
        play(view, "huiyuan://goNative?pkg=error");
        assertTrue(shown(web, "ll_service_error"));
        // showHomeView starts MainActivity with tabIndex passed on as a string extra and finishes
        // the calling screen. Robolectric records the start, which getNextStartedActivity reads.
        play(view, "huiyuan://showHomeView?tabIndex=1");
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("1", home.getStringExtra("tabIndex"));
        assertTrue(web.isFinishing());
        // quit is played in the TransWebActivity's own WebView, yet both web screens this test
        // opened end up finishing.
        play(webView(trans), "huiyuan://quit");
        assertTrue(opened.isFinishing() && trans.isFinishing());
    }

    @Test
    public void storageSystemInfoClipboardAndInitDataAnswerThePage() throws Exception {
        WebView view = webView(web());
        // setStorage values come back from getStorage under data[key]. After removeStorage the key
        // answers an empty string, not a missing field.
        play(view, "huiyuan://setStorage?key=city&value=" + enc("上海"));
        play(view, "huiyuan://getStorage?key=city&callbackName=onGet");
        assertEquals("上海", data(view, "onGet", "city"));
        play(view, "huiyuan://removeStorage?key=city");
        play(view, "huiyuan://getStorage?key=city&callbackName=onGet");
        assertEquals("", data(view, "onGet", "city"));
        // Clearing the H5 store leaves the app's own default store alone.
        play(view, "huiyuan://setStorage?key=city&value=" + enc("上海"));
        // Written just before clearData, so both stores hold a value when it runs.
        MmkvUtils.putString("app_key", "kept");
        H5StorageHelper.clearData();
        play(view, "huiyuan://getStorage?key=city&callbackName=onGet");
        assertEquals("", data(view, "onGet", "city"));
        assertEquals("kept", MmkvUtils.getString("app_key", ""));

        // platform is lowercased before comparing, so the letter case the app reports does not
        // matter. screenWidth only has to be positive.
        play(view, "huiyuan://getSystemInfo?callbackName=onInfo");
        JsonObject info = reply(view, "onInfo").getAsJsonObject("data");
        assertEquals("android", info.get("platform").getAsString().toLowerCase());
        assertTrue(info.get("screenWidth").getAsInt() > 0);

        // The value given to setClipboardData must come back from getClipboardData under
        // data.data.
        play(view, "huiyuan://setClipboardData?data=HY2024");
        play(view, "huiyuan://getClipboardData?callbackName=onClip");
        assertEquals("HY2024", data(view, "onClip", "data"));

        // getInitData must answer with an object that carries initConfig.
        play(view, "huiyuan://getInitData?callbackName=onInit");
        assertTrue(reply(view, "onInit").getAsJsonObject("data").has("initConfig"));
        // notify answers the fixed callback receiverMsg rather than one named by the call, echoing
        // the tag back.
        play(view, "huiyuan://notify?tag=msg&data=3");
        assertEquals("msg", data(view, "receiverMsg", "tag"));
        play(view, "huiyuan://getVisitUrl?callbackName=onVisit");
        assertEquals(200, reply(view, "onVisit").get("code").getAsInt());
    }

    @Test
    public void requestReachesTheBackendAndAFailureAnswers40006() throws Exception {
        // request sends params to the given url over the network, so follow waits for the
        // asynchronous answer before onData is read.
        WebActivity web = web();
        WebView view = webView(web);
        String call = "huiyuan://request?callbackName=onData&params=" + enc("{}")
                + "&url=" + enc(backend.server.baseUrl() + "/api/v1/app/frame/appInit");
        play(view, call);
        AppHost.follow(web, 1000, 5000);
        JsonObject answer = reply(view, "onData");
        assertEquals(200, answer.get("code").getAsInt());
        assertTrue(answer.getAsJsonObject("data").has("initConfig"));

        // With the server stopped, the same call fails at the network level. The bridge still
        // answers onData, with code 40006.
        backend.server.stop();
        play(view, call);
        AppHost.follow(web, 1000, 5000);
        assertEquals(40006, reply(view, "onData").get("code").getAsInt());
    }

    @Test
    public void aGetRequestSendsThePagesParamsAsItsQuery() throws Exception {
        WebActivity web = web();
        // method=get moves params into the query string: {"page":2} becomes ?page=2 on the page
        // URL.
        play(webView(web), "huiyuan://request?callbackName=onData&method=get&params=" + enc("{\"page\":2}") + "&url=" + enc(page));
        AppHost.follow(web, 1000, 5000);
        String sent = null;
        // Scans the LoggingInterceptor log lines and keeps the last one for this URL, which
        // belongs to the request just made.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LoggingInterceptor")) {
            if (item.msg.startsWith("发送请求 url=" + page)) sent = item.msg;
        }
        assertTrue(sent, sent.startsWith("发送请求 url=" + page + "?page=2, method=GET"));
    }

    @Test
    public void aRequestsParamsKeepTheirAmpersandEqualsAndPercentSigns() throws Exception {
        // With these one-key properties set, the page runs signed in under this mobile, and
        // findByMobile reads back that same user's stored nickName.
        System.setProperty(OneKeyLoginManager.PROP_SIM, "13800000001");
        System.setProperty(OneKeyLoginManager.PROP_AUTO_CONFIRM, "true");
        WebActivity web = web();
        WebView view = webView(web);
        // The bridge decodes the whole call once before reading its values, so the page encodes them twice.
        play(view, "huiyuan://request?callbackName=onData&params=" + enc(enc("{\"nickName\":\"A&B=100%\"}"))
                + "&url=" + enc(backend.server.baseUrl() + "/api/v1/ums/info/perfectUmsInfo"));
        AppHost.follow(web, 1000, 5000);
        assertEquals(200, reply(view, "onData").get("code").getAsInt());
        // All three signs, &, = and %, must survive both decodes into the stored nickName.
        assertEquals("A&B=100%", backend.server.store().findByMobile("13800000001").nickName);
    }

    @Test
    public void signedInTheUserCallsReadStoreAndClearTheUser() throws Exception {
        System.setProperty(OneKeyLoginManager.PROP_SIM, "13800000001");
        System.setProperty(OneKeyLoginManager.PROP_AUTO_CONFIRM, "true");
        WebActivity web = web();
        WebView view = webView(web);
        // getLoginMobile must answer with the mobile set as the SIM number above. storeUserInfo
        // only has to answer code 200.
        play(view, "huiyuan://getLoginMobile?callbackName=onMobile");
        assertEquals("13800000001", data(view, "onMobile", "mobile"));
        play(view, "huiyuan://storeUserInfo?callbackName=onStore");
        assertEquals(200, reply(view, "onStore").get("code").getAsInt());

        // removeUserInfo answers 200 and leaves UserContext signed out. logout then leads to
        // LoginActivity, the screen follow returns.
        play(view, "huiyuan://removeUserInfo?callbackName=onRemove");
        assertEquals(200, reply(view, "onRemove").get("code").getAsInt());
        assertFalse(UserContext.isLogined());
        play(view, "huiyuan://logout");
        assertEquals(LoginActivity.class, AppHost.follow(web, 1000, 5000).getClass());
    }
}
