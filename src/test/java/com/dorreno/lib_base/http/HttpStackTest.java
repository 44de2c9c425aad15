package com.dorreno.lib_base.http;

import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.dorreno.lib_base.R;

import com.dorreno.lib_base.base.BaseRxActivity;
import com.dorreno.lib_base.base.resp.DataResp;
import com.dorreno.lib_base.config.SystemConfig;
import com.dorreno.lib_base.rx.RestSubscriberListener;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

import static org.junit.Assert.assertEquals;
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

    private HttpServer server;
    private String reply;
    private String seenBody;
    private String seenContentType;
    private Map<String, String> seenHeaders;
    private HostActivity activity;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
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
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
        SystemConfig.token = "";
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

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
        SystemConfig.token = "tok-1";
        SystemConfig.productID = "1001";
        reply = "{\"code\":200,\"msg\":\"ok\",\"data\":{\"statusCode\":6002}}";
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("mobile", "13800138000");
        fields.put("parmas", "{\"userId\":\"7\"}");
        fields.put("list", "[1,2]");

        Recorder recorder = post(url("/api/v1/ums/account/loginByCode"), fields);

        assertEquals(1, recorder.calls.size());
        assertEquals("success {statusCode=6002.0}", recorder.calls.get(0));
        assertTrue(seenContentType, seenContentType.startsWith("application/json"));
        JsonObject body = JsonParser.parseString(seenBody).getAsJsonObject();
        assertEquals("13800138000", body.get("mobile").getAsString());
        assertEquals("7", body.getAsJsonObject("parmas").get("userId").getAsString());
        assertEquals(2, body.getAsJsonArray("list").size());
        assertEquals("tok-1", seenHeaders.get("token"));
        assertEquals("1001", seenHeaders.get("productId"));
        assertEquals("100101", seenHeaders.get("appId"));
        assertTrue(seenHeaders.get("timestamp").matches("\\d{14}"));
    }

    @Test
    public void otherCodesGoToOnFailWithTheServersMessage() throws Exception {
        reply = "{\"code\":4000,\"msg\":\"验证码错误\"}";
        Recorder recorder = post(url("/api/v1/ums/account/loginByCode"), new LinkedHashMap<>());

        assertEquals(1, recorder.calls.size());
        assertEquals("fail 4000 验证码错误", recorder.calls.get(0));
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_custom_toast);
        assertEquals("验证码错误", toast.getText().toString());
    }

    @Test
    public void transportErrorsGoToOnFailWithMinusOne() throws Exception {
        reply = "not json";
        Recorder recorder = post(url("/api/v1/app/frame/appInit"), new LinkedHashMap<>());

        assertEquals(1, recorder.calls.size());
        assertEquals("fail -1 ", recorder.calls.get(0));
    }
}
