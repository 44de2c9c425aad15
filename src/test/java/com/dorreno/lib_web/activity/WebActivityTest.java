package com.dorreno.lib_web.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;


import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dorreno.lib_web.R;
import com.dorreno.lib_web.activity.fragment.fragmentdialog.BaseFragmentDialogContainer;
import com.dorreno.stubs.host.AppHost;
import com.dorreno.stubs.host.BackendRule;
import com.dorreno.talk.activity.main.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.net.URLEncoder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The in-app browser screens (W1) and the bottom-sheet H5 dialog (W3), the page played by handing
 * its huiyuan:// calls to the WebView's client.
 */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * A new backend for each test, which supplies the page URLs.
     */
    @Rule
    public final BackendRule backend = new BackendRule();
    private String page;

    @Before
    public void setUp() throws Exception {
        page = backend.server.baseUrl() + "/static/help.html";
    }

    /** Starts the app, then opens a web route as the app's own callers do. */
    public static WebActivity open(Postcard route) throws Exception {
        // Launches the app first so the route has an activity to start from. The cast fails if
        // `follow` yields anything but a WebActivity.
        Activity top = AppHost.launch(1500, 20000);
        route.navigation();
        return (WebActivity) AppHost.follow(top, 1500, 10000);
    }

    public static WebView webView(Activity web) {
        return web.findViewById(R.id.web_view);
    }

    /** The page's call of huiyuan://…; returns what the app loads back into the page. */
    public static String play(WebView view, String call) {
        // The client's return value is ignored. Only the effects of the call matter.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, call);
        // Runs work the handler posted to the main looper, so the reply has been loaded before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(view).getLastLoadedUrl();
    }

    /** The JSON the app last handed to the page's callback. */
    public static JsonObject reply(WebView view, String callback) {
        // For example, "javascript:onMenu({...})" with callback "onMenu" leaves "{...}" once the
        // head and the last character are cut. The assert message carries the URL when the head
        // does not match.
        String url = shadowOf(view).getLastLoadedUrl();
        String head = "javascript:" + callback + "(";
        assertTrue(url, url.startsWith(head));
        // Throws if the callback's argument is not a JSON object.
        return JsonParser.parseString(url.substring(head.length(), url.length() - 1)).getAsJsonObject();
    }

    public static String enc(String s) throws Exception {
        // Form encoding: spaces become '+' and non-ASCII text becomes UTF-8 percent escapes.
        return URLEncoder.encode(s, "UTF-8");
    }

    /** The page's file input asking for an image. */
    private static final WebChromeClient.FileChooserParams IMAGE_INPUT = new WebChromeClient.FileChooserParams() {
        public int getMode() { return MODE_OPEN; }
        public String[] getAcceptTypes() { return new String[]{"image/*"}; }
        public boolean isCaptureEnabled() { return false; }
        public CharSequence getTitle() { return null; }
        public String getFilenameHint() { return null; }
        public Intent createIntent() { return null; }
    };

    public static boolean shown(Activity activity, String id) {
        // The id is resolved from its name at run time, so the lookup is by resource name.
        View view = activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
        // The loop stops below the root view, so the root's own visibility is never checked. A
        // null view returns false.
        for (View v = view; v != null && v != v.getRootView(); v = (View) v.getParent()) {
            if (v.getVisibility() != View.VISIBLE) return false;
        }
        return view != null;
    }

    @Test
    public void thePageOpensWithItsTitleShowsTheErrorPanelsAndGoesBack() throws Exception {
        WebActivity web = open(ARouter.getInstance().build("/web/web_activity").withString("mUrl", page).withString("title", "帮助"));
        WebView view = webView(web);
        assertEquals("帮助", ((TextView) web.findViewById(R.id.header_title)).getText().toString());
        assertTrue(shown(web, "ll_web_loading"));
        // On opening, the screen sends a message whose data type is "show" to the page's
        // `receiverMsg` callback.
        assertEquals("show", reply(view, "receiverMsg").getAsJsonObject("data").get("type").getAsString());

        // A title that reads as a server error, followed by the page finishing, switches the
        // screen to the service-error panel.
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "500 Internal Server Error");
        shadowOf(view).getWebViewClient().onPageFinished(view, page);
        assertTrue(shown(web, "ll_service_error"));
        // Reloading shows the loading panel again. A clean start and finish then clear it.
        web.findViewById(R.id.btn_service_reloading).performClick();
        assertTrue(shown(web, "ll_web_loading"));
        shadowOf(view).getWebViewClient().onPageStarted(view, page, null);
        shadowOf(view).getWebViewClient().onPageFinished(view, page);
        assertFalse(shown(web, "web_loading"));

        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());
        // With history available, the header back button calls `goBack` once instead of closing
        // the screen.
        shadowOf(view).setCanGoBack(true);
        web.findViewById(R.id.header_back).performClick();
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        // While the page intercepts back, a back press is sent to the page as "javascript:back()".
        // After interception is turned off and there is no history, a back press finishes the
        // screen.
        play(view, "huiyuan://setWebAttribute?intercept=true");
        web.onBackPressed();
        assertEquals("javascript:back()", shadowOf(view).getLastLoadedUrl());
        play(view, "huiyuan://setWebAttribute?intercept=false");
        shadowOf(view).setCanGoBack(false);
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void aFailedLoadShowsTheNetworkErrorAndAReloadShowsThePage() throws Exception {
        WebActivity web = open(ARouter.getInstance().build("/web/web_activity").withString("mUrl", page));
        WebView view = webView(web);
        WebViewClient client = shadowOf(view).getWebViewClient();
        // A connection error followed by the page finishing shows the network-error panel. The
        // same reload button recovers from it.
        client.onReceivedError(view, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", page);
        client.onPageFinished(view, page);
        assertTrue(shown(web, "ll_net_error"));

        web.findViewById(R.id.btn_service_reloading).performClick();
        client.onPageStarted(view, page, null);
        client.onPageFinished(view, page);
        assertFalse(shown(web, "web_loading"));
    }

    @Test
    public void aMissingPageShowsNotFoundAndFromTheWelcomeFlowClosingGoesToTheMainPage() throws Exception {
        // No "mUrl" is given, so the not-found panel shows. With `isFromWelcome` set, the home
        // button both finishes the screen and starts MainActivity.
        WebActivity web = open(ARouter.getInstance().build("/web/web_activity").withBoolean("isFromWelcome", true));
        assertTrue(shown(web, "ll_not_found_error"));

        web.findViewById(R.id.btn_back_home).performClick();
        assertTrue(web.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void fullScreenFullWithTitleTranslucentAndPlotModesShow() throws Exception {
        // `isFull` hides the title bar. `isFullWithTitle` instead shows the separate full-screen
        // title bar with the given title.
        WebActivity full = open(ARouter.getInstance().build("/web/web_activity").withString("mUrl", page).withBoolean("isFull", true));
        assertEquals(View.GONE, full.findViewById(R.id.layout_title_root).getVisibility());

        WebActivity titled = open(ARouter.getInstance().build("/web/web_activity").withString("mUrl", page)
                .withString("title", "全屏").withBoolean("isFullWithTitle", true));
        assertTrue(shown(titled, "full_layout_title_root"));
        assertEquals("全屏", ((TextView) titled.findViewById(R.id.ll_header_title)).getText().toString());

        // The translucent route has no title bar and does not finish on a back press.
        WebActivity trans = open(ARouter.getInstance().build("/web/trans_web_activity").withString("mUrl", page));
        assertEquals(View.GONE, trans.findViewById(R.id.layout_title_root).getVisibility());
        trans.onBackPressed();
        assertTrue(!trans.isFinishing());

        WebActivity plot = open(ARouter.getInstance().build("/web/plot_web_activity").withString("mUrl", page).withString("title", "小区"));
        assertEquals("小区", ((TextView) plot.findViewById(R.id.header_title)).getText().toString());
    }

    @Test
    public void theHomeSearchOpensTheSearchBarAndTheRightMenuAnswersThePage() throws Exception {
        // The home search opens the web screen on search.html with its search input shown.
        Activity main = AppHost.signIn("13800000001");
        main.findViewById(com.dorreno.lib_home.R.id.search_ll).performClick();
        WebActivity web = (WebActivity) AppHost.follow(main, 1500, 10000);
        assertEquals(backend.server.baseUrl() + "/static/search.html", web.mUrl);
        assertTrue(shown(web, "et_input_search"));
        WebView view = webView(web);
        // `dataArr` is a URL-encoded JSON array. Each entry adds a button to the menu container,
        // with `btnVal` as its text and `params` returned when it is clicked.
        play(view, "huiyuan://setWebTitleAttribute?callbackName=onMenu&dataArr="
                + enc("[{\"btnType\":\"text\",\"btnVal\":\"搜索\",\"params\":\"go\"}]"));
        ViewGroup menu = web.findViewById(R.id.input_ll_menu_container);
        TextView button = (TextView) menu.getChildAt(0);
        assertEquals("搜索", button.getText().toString());

        EditText search = web.findViewById(R.id.et_input_search);
        search.setText("奶茶");
        // A click replies to the named callback with the button's params and the current search
        // text.
        button.performClick();
        JsonObject data = reply(view, "onMenu").getAsJsonObject("data");
        assertEquals("go", data.get("params").getAsString());
        assertEquals("奶茶", data.get("search").getAsString());
        // Clearing the input replies with params "clear" without any button being pressed.
        search.setText("");
        assertEquals("clear", reply(view, "onMenu").getAsJsonObject("data").get("params").getAsString());

        // `historySearch` fills the input. `changeWebTitleAttribute` renames the button at the
        // given index.
        play(view, "huiyuan://historySearch?value=" + enc("咖啡"));
        assertEquals("咖啡", search.getText().toString());
        play(view, "huiyuan://changeWebTitleAttribute?index=0&btnVal=" + enc("完成"));
        assertEquals("完成", button.getText().toString());
    }

    @Test
    public void theFileChooserHandsThePickedImageToThePage() throws Exception {
        // With both permissions granted beforehand, the chooser starts the picker at once, with no
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        WebActivity web = open(ARouter.getInstance().build("/web/web_activity").withString("mUrl", page));
        WebView view = webView(web);
        // A one-slot holder, because the lambda cannot assign a local variable.
        Uri[][] picked = new Uri[1][];
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, value -> picked[0] = value, IMAGE_INPUT);
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult picker = shadowOf(web).getNextStartedActivityForResult();
        Uri image = Uri.parse("content://media/external/images/media/7");
        shadowOf(web).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(image, picked[0][0]);
    }

    @Test
    public void theFileChooserAfterThePermissionPromptHandsThePickedImageToThePage() throws Exception {
        // No permissions are granted here, so the chooser has to ask for them before any picker
        // starts.
        WebActivity web = open(ARouter.getInstance().build("/web/web_activity").withString("mUrl", page));
        WebView view = webView(web);
        Uri[][] picked = new Uri[1][];
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, value -> picked[0] = value, IMAGE_INPUT);
        shadowOf(Looper.getMainLooper()).idle();

        // The system's prompt covers the page; the user allows, and the page resumes.
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        // Mirrors a device, where the system prompt pauses the screen and granting it resumes the
        // screen.
        host.callActivityOnPause(web);
        ShadowActivity.PermissionsRequest asked = shadowOf(web).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // A zeroed array means every permission is granted, since PERMISSION_GRANTED is 0.
        web.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[asked.requestedPermissions.length]); // all PERMISSION_GRANTED
        host.callActivityOnResume(web);
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult picker = shadowOf(web).getNextStartedActivityForResult();
        Uri image = Uri.parse("content://media/external/images/media/7");
        shadowOf(web).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(image));
        // Checks that exactly one URI, the picked one, reached the page.
        assertArrayEquals(new Uri[]{image}, picked[0]);
    }

    @Test
    public void dialogWebViewOpensTheBottomSheetAndItsPageClosesIt() throws Exception {
        WebActivity web = open(ARouter.getInstance().build("/web/web_activity").withString("mUrl", page));
        // `percent` and `url` describe the sheet. The sheet is looked up under the tag the screen
        // adds it with.
        play(webView(web), "huiyuan://dialogWebView?percent=0.6&url=" + enc(page));
        BaseFragmentDialogContainer sheet = (BaseFragmentDialogContainer) web.getSupportFragmentManager().findFragmentByTag("");
        assertTrue(sheet.getDialog().isShowing());

        WebView inner = sheet.getView().findViewById(R.id.web_view);
        // A hide call from the sheet's own page closes it. The dialog may already be released, so
        // null also counts as closed.
        play(inner, "huiyuan://dialogWebView?type=hide");
        assertTrue(sheet.getDialog() == null || !sheet.getDialog().isShowing());
        // The closed sheet's page is gone: its WebView is destroyed and messages no longer reach it.
        assertTrue(shadowOf(inner).wasDestroyCalled());
        // A notify broadcast from the outer page must leave the destroyed inner page's last load
        // unchanged.
        String last = shadowOf(inner).getLastLoadedUrl();
        play(webView(web), "huiyuan://notify?tag=msg&data=3");
        assertEquals(last, shadowOf(inner).getLastLoadedUrl());
    }
}
