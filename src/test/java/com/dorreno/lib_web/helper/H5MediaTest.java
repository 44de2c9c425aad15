package com.dorreno.lib_web.helper;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.dorreno.lib_common.R;
import com.dorreno.lib_common.manager.MusicManager;
import com.dorreno.lib_common.widget.dialog.DownloadDialog;
import com.dorreno.lib_common.widget.dialog.UploadProgressDialog;
import com.dorreno.lib_web.activity.WebActivity;
import com.dorreno.stubs.host.AppHost;
import com.dorreno.stubs.host.BackendRule;
import com.dorreno.stubs.host.ShadowMicrophone;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

import static com.dorreno.lib_web.activity.WebActivityTest.enc;
import static com.dorreno.lib_web.activity.WebActivityTest.open;
import static com.dorreno.lib_web.activity.WebActivityTest.play;
import static com.dorreno.lib_web.activity.WebActivityTest.reply;
import static com.dorreno.lib_web.activity.WebActivityTest.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The H5 media and identity handlers (W2), downloads and uploads with progress (V2) and audio (V3),
 * signed in, the page played through the WebView client; picks, the camera, the microphone and
 * service binding are the host's part.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMicrophone.class)
public class H5MediaTest {
    /**
     * A new backend for each test, which serves the upload endpoint and stores what is uploaded.
     */
    @Rule
    public final BackendRule backend = new BackendRule();
    private WebActivity web;
    private WebView view;

    @Before
    public void setUp() throws Exception {
        // Both login properties are set before the screen opens.
        System.setProperty(OneKeyLoginManager.PROP_SIM, "13800000001");
        System.setProperty(OneKeyLoginManager.PROP_AUTO_CONFIRM, "true");
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so the handlers tested here start their pickers and recorders without a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        web = open(ARouter.getInstance().build("/web/web_activity").withString("mUrl", backend.server.baseUrl() + "/static/help.html"));
        view = webView(web);
    }

    /**
     * Writes `size` zero bytes into the cache directory and replaces any earlier file of the same
     * name.
     */
    private static File file(String name, int size) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    /** The host's picker (or camera) answers the screen's request with a result. */
    private void answer(int result, Intent data) {
        // Takes the next activity started for a result. If nothing was started, this fails with a
        // NullPointerException.
        ShadowActivity.IntentForResult asked = shadowOf(web).getNextStartedActivityForResult();
        shadowOf(web).receiveResult(asked.intent, result, data);
        // Runs the result handling the screen posted, so the reply is loaded before a test reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JsonObject data(String callback) {
        return reply(view, callback).getAsJsonObject("data");
    }

    private String upload() {
        return backend.server.baseUrl() + "/api/v1/third/qiniu/uploadFiles";
    }

    /**
     * Returns the first shown dialog of that type, or null.
     */
    private static Dialog shown(Class<?> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d)) return d;
        return null;
    }

    @Test
    public void aPickedImageUploadsWithItsProgressAndItsUrlReachesThePage() throws Exception {
        File image = file("photo.jpg", 64 * 1024);
        play(view, "huiyuan://chooseImage?callbackName=onPick");
        answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // The picked file URI comes back as a path in the `imgPath` array.
        String path = data("onPick").getAsJsonArray("imgPath").get(0).getAsString();
        assertEquals(image.getPath(), path);

        // `type=2` uploads a single file and shows the upload progress dialog. The last segment of
        // the returned URL is the store key, and the stored size matches the 64 KiB written.
        play(view, "huiyuan://uploadFile?type=2&callbackName=onUp&filePath=" + enc(path) + "&url=" + enc(upload()));
        Dialog progress = shown(UploadProgressDialog.class);
        AppHost.follow(web, 1000, 8000);
        String url = data("onUp").getAsJsonArray("url").get(0).getAsString();
        assertEquals(64 * 1024, backend.server.store().upload(url.substring(url.lastIndexOf('/') + 1)).bytes.length);
        // The progress dialog is still open when the URL arrives. It is closed once three seconds
        // of main-looper time have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(progress.isShowing());

        // `type=1` takes a JSON array of paths, here two, and answers with one entry per file.
        play(view, "huiyuan://uploadFile?type=1&saveType=1&callbackName=onUps&url=" + enc(upload())
                + "&filePath=" + enc("[\"" + path + "\",\"" + file("b.jpg", 100).getPath() + "\"]"));
        AppHost.follow(web, 1000, 8000);
        assertEquals(2, reply(view, "onUps").getAsJsonArray("data").size());
    }

    @Test
    public void facesFaceVideoThePhotoAndIdentityAnswerThePage() throws Exception {
        // A face pick answers with a .jpg, and a face-video pick answers with a .mp4.
        play(view, "huiyuan://chooseFaces?callbackName=onFaces");
        answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("face.jpg", 2048))));
        AppHost.follow(web, 1000, 8000);
        assertTrue(reply(view, "onFaces").getAsJsonArray("data").get(0).getAsString().endsWith(".jpg"));
        play(view, "huiyuan://chooseFaceVideo?callbackName=onVideo");
        answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("face.mp4", 4096))));
        AppHost.follow(web, 1000, 8000);
        assertTrue(reply(view, "onVideo").getAsJsonArray("data").get(0).getAsString().endsWith(".mp4"));

        // Registers an activity for the capture intent so that `takePhoto` can start one.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(web.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        play(view, "huiyuan://takePhoto?callbackName=onPhoto");
        ShadowActivity.IntentForResult shot = shadowOf(web).getNextStartedActivityForResult();
        // The test acts as the camera by writing 3000 bytes to the URI the screen passed in
        // EXTRA_OUTPUT. The result carries no data, so the size check proves the screen read that
        // file.
        try (OutputStream out = web.getContentResolver().openOutputStream(shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(new byte[3000]);
        }
        shadowOf(web).receiveResult(shot.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3000, new File(data("onPhoto").get("imgPath").getAsString()).length());

        // RECORD_AUDIO was granted in `setUp`, so the record scope answers "granted".
        play(view, "huiyuan://permission?scope=record&callbackName=onGrant");
        assertEquals("granted", data("onGrant").get("grant").getAsString());
        // The certify id sent in the call is returned in the reply.
        play(view, "huiyuan://livingThingData?certifyId=c42&callbackName=onLiving");
        assertEquals("c42", data("onLiving").get("certifyId").getAsString());
        play(view, "huiyuan://getMetaInfo?callbackName=onMeta");
        assertTrue(data("onMeta").get("metaInfos").getAsString().contains("brand"));
    }

    @Test
    public void aCancelledPickAnswers201() {
        play(view, "huiyuan://chooseImage?callbackName=onPick");
        answer(Activity.RESULT_CANCELED, null);
        // A cancelled pick answers with code 201 and no data.
        assertEquals(201, reply(view, "onPick").get("code").getAsInt());
    }

    @Test
    public void aFailedUploadAnswers40002() throws Exception {
        // The upload URL points at a path the server does not serve, so the upload fails and
        // answers code 40002.
        play(view, "huiyuan://uploadFile?type=3&callbackName=onUp&filePath=" + enc(file("a.jpg", 100).getPath())
                + "&url=" + enc(backend.server.baseUrl() + "/api/v1/third/qiniu/missing"));
        AppHost.follow(web, 1000, 8000);
        assertEquals(40002, reply(view, "onUp").get("code").getAsInt());
    }

    @Test
    public void aDownloadShowsItsProgressAndNotificationAndOnceDoneIsAnsweredAtOnce() throws Exception {
        // The store returns the key under which the file is served from /files/.
        String url = backend.server.baseUrl() + "/files/" + backend.server.store().saveUpload("song.mp3", new byte[300 * 1024]);
        String call = "huiyuan://downloadFile?type=2&callbackName=onDown&title=" + enc("下载歌曲") + "&filePath=" + enc(url);
        // The client is called directly instead of through `play`, so the main looper has not run
        // yet. The notification and the dialog are checked while the download is still in
        // progress.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, call);
        NotificationManager notifications = (NotificationManager) web.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        DownloadDialog dialog = (DownloadDialog) shown(DownloadDialog.class);
        assertEquals("下载歌曲", ((TextView) dialog.findViewById(R.id.update_progress_title)).getText().toString());

        AppHost.follow(web, 1000, 8000);
        JsonObject done = data("onDown");
        String local = done.get("filePath").getAsString();
        assertEquals(300 * 1024, new File(local).length());
        // When the download completes, the completed size equals the total, the dialog shows 100%
        // and closes, and the notification is removed.
        assertEquals(done.get("totalSize").getAsLong(), done.get("completeSize").getAsLong());
        assertEquals("100%", ((TextView) dialog.findViewById(R.id.update_progress_tv)).getText().toString());
        assertFalse(dialog.isShowing());
        assertEquals(0, shadowOf(notifications).size());

        // Repeating the same call answers with the same local path as the first download.
        play(view, call);
        assertEquals(local, data("onDown").get("filePath").getAsString());
    }

    @Test
    public void audioRecordsUploadsAndPlaysBack() throws Exception {
        // Starting answers "start". After two seconds of main-looper time, the elapsed time
        // reported is "2".
        play(view, "huiyuan://recordAudio?action=start&time=15&callbackName=onRec");
        assertEquals("start", data("onRec").get("status").getAsString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("2", data("onRec").get("time").getAsString());
        // Stopping uploads the recording. The stored upload is over 10000 bytes, and its URL is
        // returned as `filePath`.
        play(view, "huiyuan://recordAudio?action=stop&callbackName=onRec");
        AppHost.follow(web, 1000, 8000);
        JsonObject stopped = data("onRec");
        assertEquals("stop", stopped.get("status").getAsString());
        String url = stopped.get("filePath").getAsString();
        assertTrue(backend.server.store().upload(url.substring(url.lastIndexOf('/') + 1)).bytes.length > 10000);

        // Every playback call shares the callback and URL and differs only in `action`.
        String audio = "huiyuan://playAudio?callbackName=onPlay&url=" + enc(url) + "&action=";
        play(view, audio + "play");
        // Play first reports "prepare". Resume reports "playing", and after four seconds of
        // main-looper time playback has reached "complete".
        assertEquals("prepare", data("onPlay").get("status").getAsString());
        play(view, audio + "pause");
        assertEquals("pause", data("onPlay").get("status").getAsString());
        play(view, audio + "resume");
        assertEquals("playing", data("onPlay").get("status").getAsString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("complete", data("onPlay").get("status").getAsString());
        play(view, audio + "stop");
        assertEquals("stop", data("onPlay").get("status").getAsString());
        // After stop, the player reports a total duration of 0.
        assertEquals(0, MusicManager.getInstance().getTotalDuration());
    }

    @Test
    public void audioThatCannotBeOpenedAnswersError() throws Exception {
        String missing = new File(web.getCacheDir(), "missing.mp3").getPath();
        // As on a device, a file that is not there cannot be the player's source.
        ShadowMediaPlayer.addException(DataSource.toDataSource(missing), new IOException("no such file"));
        play(view, "huiyuan://playAudio?callbackName=onPlay&action=play&url=" + enc(missing));
        // The player cannot open the file, so the page gets status "error".
        assertEquals("error", data("onPlay").get("status").getAsString());
    }
}
