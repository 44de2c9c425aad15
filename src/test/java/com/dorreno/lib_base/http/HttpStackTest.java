/*
 * Drives the app's HTTP stack end to end against a local JDK HttpServer under Robolectric, and
 * also checks a few base-library widgets and utilities. setUp starts the server and a host
 * activity. Each request test sets reply, sends through post(), which polls the main looper until
 * the Recorder hears back, then inspects what the server captured in seenBody, seenContentType and
 * seenHeaders. tearDown stops the server and resets the static token and the floating-view
 * singleton, so tests do not leak state into each other.
 */
package com.dorreno.lib_base.http;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorreno.lib_base.R;

import com.dorreno.lib_base.activity.BackActivity;
import com.dorreno.lib_base.base.BaseRxActivity;
import com.dorreno.lib_base.base.resp.DataResp;
import com.dorreno.lib_base.config.SystemConfig;
import com.dorreno.lib_base.http.body.ProgressRequestBody;
import com.dorreno.lib_base.http.body.ProgressResponseBody;
import com.dorreno.lib_base.rx.RestSubscriberListener;
import com.dorreno.lib_base.ui.BasePageUtil;
import com.dorreno.lib_base.utils.ImageUtil;
import com.dorreno.lib_base.utils.ToastUtils;
import com.dorreno.lib_base.widget.floating.EnFloatingView;
import com.dorreno.lib_base.widget.floating.FloatingRootView;
import com.dorreno.lib_base.widget.floating.FloatingView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The request path the screens use: BaseRxActivity.request → HttpManager's client (HeaderInterceptor)
 * → a server → RestSubscriberListener's dispatch of the {code, msg, data} envelope.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpStackTest {

    interface FormService {
        @FormUrlEncoded
        @POST
        Observable<DataResp<Map<String, Object>>> post(@Url String url, @FieldMap Map<String, String> fields);
    }

    /**
     * Exists only so the tests can call its request(); it returns 0 as its layout id and ignores
     * state messages.
     */
    public static class HostActivity extends BaseRxActivity {
        @Override
        protected int getLayoutId() {
            return 0;
        }

        @Override
        protected void handleStateMessage(Message msg) {
        }
    }

    /** What the listener was told, in order. */
    static class Recorder extends RestSubscriberListener<DataResp<Map<String, Object>>> {
        /**
         * Each callback appends one line, so a test checks both what arrived and that exactly one
         * callback fired.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void onSuccess(DataResp<Map<String, Object>> response) {
            calls.add("success " + response.getData());
        }

        @Override
        public void onFail(int code, String msg) {
            calls.add("fail " + code + " " + msg);
        }
    }

    /** The progress calls as "progress total percent". */
    static class ProgressRecorder extends ReqProgressCallBack<Object> {
        /**
         * Upload percents carry no % sign and download percents do, as the assertions below show.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void onProgress(long progress, long total, String percent) {
            calls.add(progress + " " + total + " " + percent);
        }

        @Override
        public void onSuccess(Object response) {
        }
    }

    private HttpServer server;
    /**
     * The handler calls getBytes on this, so every request test must set it before calling post().
     */
    private String reply;
    /**
     * Written by the server thread and read by the test after post() returns; it holds only the
     * last request's captured state.
     */
    private String seenBody;
    private String seenContentType;
    /**
     * Holds only the five headers named in the handler, each null when the request lacks it.
     */
    private Map<String, String> seenHeaders;
    private HostActivity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS pick a free port; url() reads it back, so tests never depend on a
        // fixed port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Keeps reading until read returns -1, so the whole body is collected before it is
                // decoded as UTF-8.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                seenBody = out.toString("UTF-8");
            }
            seenContentType = exchange.getRequestHeaders().getFirst("Content-Type");
            seenHeaders = new LinkedHashMap<>();
            for (String name : new String[]{"token", "productId", "appId", "dtype", "timestamp"}) {
                seenHeaders.put(name, exchange.getRequestHeaders().getFirst(name));
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The exact byte count is passed, so the response goes out with a fixed Content-Length
            // matching what is written below.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // setup() takes the activity through create, start and resume, so request() runs on a live
        // activity.
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
        // SystemConfig.token is static and outlives a test; clearing it keeps one test's token out
        // of the next.
        SystemConfig.token = "";
        // The floating view is a process-wide singleton; leave none for the next test.
        FloatingView.getInstance().detach(activity).remove();
        // Runs anything the detach and remove posted to the main looper before the next test
        // starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Sends one request and waits up to 10 seconds for the first callback, idling the main looper
     * every 20 ms so anything posted to it can run. It returns as soon as one call is recorded, or
     * with an empty list on timeout.
     */
    private Recorder post(String url, Map<String, String> fields) throws InterruptedException {
        Recorder recorder = new Recorder();
        FormService service = HttpManager.getInstance().createService(FormService.class);
        activity.request(service.post(url, fields), recorder);
        long end = System.currentTimeMillis() + 10_000;
        while (recorder.calls.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return recorder;
    }

    @Test
    public void formPostBecomesJsonWithHeadersAndCode200ReachesOnSuccess() throws Exception {
        // Set before post() so the headers the server captures carry these values.
        SystemConfig.token = "tok-1";
        SystemConfig.productID = "1001";
        // Code 200 is the success case, and its data object goes to onSuccess.
        reply = "{\"code\":200,\"msg\":\"ok\",\"data\":{\"statusCode\":6002}}";
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("mobile", "13800138000");
        // Field values that are JSON text arrive in the body as nested JSON rather than strings:
        // parmas becomes an object and list an array, while the phone number stays a string.
        fields.put("parmas", "{\"userId\":\"7\"}");
        fields.put("list", "[1,2]");

        Recorder recorder = post(url("/api/v1/ums/account/loginByCode"), fields);

        assertEquals(1, recorder.calls.size());
        // Gson reads untyped JSON numbers into a Map<String, Object> as Double, hence 6002.0.
        assertEquals("success {statusCode=6002.0}", recorder.calls.get(0));
        assertTrue(seenContentType, seenContentType.startsWith("application/json"));
        JsonObject body = JsonParser.parseString(seenBody).getAsJsonObject();
        assertEquals("13800138000", body.get("mobile").getAsString());
        assertEquals("7", body.getAsJsonObject("parmas").get("userId").getAsString());
        assertEquals(2, body.getAsJsonArray("list").size());
        assertEquals("tok-1", seenHeaders.get("token"));
        assertEquals("1001", seenHeaders.get("productId"));
        assertEquals("100101", seenHeaders.get("appId"));
        // Only the timestamp's shape is checked, 14 digits, since its value changes with every
        // request.
        assertTrue(seenHeaders.get("timestamp").matches("\\d{14}"));
    }

    @Test
    public void otherCodesGoToOnFailWithTheServersMessage() throws Exception {
        // There is no data field here; any code other than 200 goes to onFail with the server's
        // code and msg.
        reply = "{\"code\":4000,\"msg\":\"验证码错误\"}";
        Recorder recorder = post(url("/api/v1/ums/account/loginByCode"), new LinkedHashMap<>());

        assertEquals(1, recorder.calls.size());
        assertEquals("fail 4000 验证码错误", recorder.calls.get(0));
        // The failure also shows msg in the custom toast layout, read through its tv_custom_toast
        // text view.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_custom_toast);
        assertEquals("验证码错误", toast.getText().toString());
    }

    @Test
    public void transportErrorsGoToOnFailWithMinusOne() throws Exception {
        // A body that is not JSON fails to parse and reaches onFail as code -1 with an empty
        // message, hence the trailing space in the recorded line.
        reply = "not json";
        Recorder recorder = post(url("/api/v1/app/frame/appInit"), new LinkedHashMap<>());

        assertEquals(1, recorder.calls.size());
        assertEquals("fail -1 ", recorder.calls.get(0));
    }

    @Test
    public void progressBodiesReportBytesThenTotalOnEveryWriteAndAnyLength() throws Exception {
        MediaType text = MediaType.parse("text/plain");
        ProgressRecorder upload = new ProgressRecorder();
        // Wraps a 3-byte body. Each write reports full progress, and the second write still
        // carries the whole body.
        ProgressRequestBody<Object> request = new ProgressRequestBody<>(RequestBody.create(text, "abc"), upload, null);
        request.writeTo(new Buffer());
        Buffer second = new Buffer();
        request.writeTo(second);
        assertEquals("abc", second.readUtf8());
        assertEquals("[3 3 100, 3 3 100]", upload.calls.toString());

        ProgressRecorder download = new ProgressRecorder();
        // Reads 20000 zero bytes in one go. The first report comes after 8192 bytes, okio's
        // segment size, and 8192/20000 = 0.4096 shows as 40%. The last report is 20000 of 20000 at
        // 100%.
        new ProgressResponseBody<>(ResponseBody.create(text, new byte[20000]), download, null).source().readByteArray();
        assertEquals("8192 20000 40%", download.calls.get(0));
        assertEquals("20000 20000 100%", download.calls.get(download.calls.size() - 1));

        ProgressRecorder empty = new ProgressRecorder();
        // An empty body still reports once, as 0 of 0 at 100%, without dividing by zero.
        new ProgressResponseBody<>(ResponseBody.create(text, new byte[0]), empty, null).source().readByteArray();
        assertEquals("[0 0 100%]", empty.calls.toString());

        ProgressRecorder unknown = new ProgressRecorder();
        // A length of -1 means unknown: the percent stays at 0% while reading, and end of stream
        // reports 100% with the total still -1.
        new ProgressResponseBody<>(ResponseBody.create(text, -1, new Buffer().writeUtf8("hello")), unknown, null).source().readUtf8();
        assertEquals("[5 -1 0%, 5 -1 100%]", unknown.calls.toString());
    }

    @Test
    public void backClosesABackActivityWhosePageIsNotRegistered() {
        // 9999 is a page tag no page is registered for, per the test name; back must still finish
        // the activity.
        Intent intent = new Intent().putExtra(BasePageUtil.BUNDLE_KEY_PAGE, 9999);
        BackActivity back = Robolectric.buildActivity(BackActivity.class, intent).setup().get();
        back.onBackPressed();
        assertTrue(back.isFinishing());
    }

    @Test
    public void aShortToastClearedBeforeItsCancelIsStillCancelled() {
        // The first clear removes any toast left by earlier tests; the second comes before the
        // 1000 ms cancel is due.
        ToastUtils.clear();
        ToastUtils.showShort(activity, "已复制", 1000);
        ToastUtils.clear();
        // Advancing 2 seconds lets the scheduled cancel run, and it must still reach the toast
        // that clear had dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(shadowOf(ShadowToast.getLatestToast()).isCancelled());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFileLubanCannotReadIsHandedBackUncompressed() throws Exception {
        // 200 KB of zero bytes under a .jpg name cannot be decoded as an image, so compression
        // fails and the callback is expected to get the source file itself.
        File source = new File(activity.getCacheDir(), "broken.jpg");
        try (FileOutputStream out = new FileOutputStream(source)) {
            out.write(new byte[200 * 1024]);
        }
        File[] result = new File[1];
        ImageUtil.compressImageLuban(activity, source, file -> result[0] = file);
        // Compression completes asynchronously, so the test uses the same 10-second poll as
        // post(), idling the main looper every 20 ms.
        long end = System.currentTimeMillis() + 10_000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(source, result[0]);
    }

    @Test
    public void floatingViewTakesACustomViewAReAddAndATapInDeleteMode() {
        View content = activity.findViewById(android.R.id.content);
        FloatingView floating = FloatingView.getInstance();
        // attach places the custom view directly inside the activity's android.R.id.content frame.
        floating.customView(new EnFloatingView(activity)).attach(activity);
        assertSame(content, floating.getView().getParent());

        // remove followed by add must put a view back once the looper runs, without a second
        // attach.
        floating.remove().add();
        shadowOf(Looper.getMainLooper()).idle();
        FloatingRootView view = floating.getView();
        assertNotNull(view);
        assertSame(content, view.getParent());

        boolean[] deleted = {false};
        floating.setOnDeleteListener(() -> deleted[0] = true);
        floating.isNeedMoveDelete(true);
        // A down and an up at the same point 20 ms apart make a tap, not a drag; even with
        // move-to-delete on, a tap must neither call the delete listener nor drop the view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 600, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 300, 600, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(deleted[0]);
        assertSame(view, floating.getView());

        // The singleton keeps its listener across tests, so it is cleared here.
        floating.setOnDeleteListener(null);
    }
}
