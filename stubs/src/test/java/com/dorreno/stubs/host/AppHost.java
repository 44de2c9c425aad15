// The host's part of a start, written for this project: Android itself is Robolectric here. It
// creates the Application from the manifest, points the app at the backend named by the system
// property talk.baseUrl, launches the manifest's launcher activity, follows each activity that the
// app starts (a singleTop one on top takes the intent; those that finish run through pause, stop
// and destroy; ActivityManager reports the top one), creates and starts the
// app's own services when it starts or binds them, gives the media player media info, and reports
// the screen that ends up showing (its visible text and a PNG).
package com.dorreno.stubs.host;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.dorreno.lib_base.http.APIContext;
import com.dorreno.stubs.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    /** The activities the host has started since the last launch, oldest first. */
    public static final List<Activity> STARTED = new ArrayList<>();
    /** The controllers of the started activities not yet destroyed. */
    private static final List<ActivityController<?>> LIVE = new ArrayList<>();
    /** The app's running services by class name: Android keeps one instance of each. */
    private static final Map<String, ServiceController<?>> SERVICES = new HashMap<>();

    /** Launches the app and runs it until no new screen has opened for a while. */
    public static Activity launch(long quietMillis, long maxMillis) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String baseUrl = System.getProperty("talk.baseUrl");
        if (baseUrl != null) {
            APIContext.getInstance().setBaseUrl(baseUrl);
        }
        rebindRouter(app);
        // bindService on the app's own services creates them and connects with their binder.
        System.setProperty("robolectric.bindRealServices", "true");
        // Every data source plays as one second of audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        STARTED.clear();
        LIVE.clear();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return follow(start(launcher), quietMillis, maxMillis);
    }

    /** Launches the app on a phone with that SIM number, the one-key page confirmed: the screen after sign-in. */
    public static Activity signIn(String mobile) throws Exception {
        System.setProperty(OneKeyLoginManager.PROP_SIM, mobile);
        System.setProperty(OneKeyLoginManager.PROP_AUTO_CONFIRM, "true");
        return launch(2500, 30000);
    }

    /** The item view at an adapter position of a list, laid out tall enough to hold it. */
    public static View row(RecyclerView list, int position) {
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Measures and lays a view out at a phone's width, tall enough for every row of a list. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 20000);
    }

    /**
     * ARouter keeps the first Application and main-thread Handler it was given in statics, which
     * outlive the Application of one Robolectric test; a later test's app is handed to it here.
     */
    private static void rebindRouter(Application app) throws ReflectiveOperationException {
        Class<?> router = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
        Field context = router.getDeclaredField("mContext");
        Field handler = router.getDeclaredField("mHandler");
        context.setAccessible(true);
        handler.setAccessible(true);
        context.set(null, app);
        handler.set(null, new Handler(Looper.getMainLooper()));
    }

    /**
     * Runs the main looper, starting each activity and service the app asks for and destroying the
     * activities that finish, and returns the top one.
     */
    public static Activity follow(Activity top, long quietMillis, long maxMillis) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + maxMillis;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < quietMillis) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null) {
                startService(app, service);
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                top = start(next);
                quietSince = System.currentTimeMillis();
            } else {
                Thread.sleep(20);
            }
            // Finishing activities are torn down here, but starting a new activity never pauses or
            // stops the ones below it, unlike Android, so earlier screens stay resumed until they
            // finish.
            for (Iterator<ActivityController<?>> it = LIVE.iterator(); it.hasNext(); ) {
                ActivityController<?> live = it.next();
                if (live.get().isFinishing()) {
                    live.pause().stop().destroy();
                    it.remove();
                }
            }
            if (!LIVE.isEmpty()) {
                // The task list that ActivityManager reports: the newest live activity is on top.
                ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
                task.topActivity = LIVE.get(LIVE.size() - 1).get().getComponentName();
                shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
            }
        }
        return top;
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) {
        ComponentName component = intent.getComponent();
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
            ActivityController<?> last = LIVE.isEmpty() ? null : LIVE.get(LIVE.size() - 1);
            // Only launchMode singleTop is honoured, and only for the newest live activity; intent
            // flags such as FLAG_ACTIVITY_SINGLE_TOP or FLAG_ACTIVITY_CLEAR_TOP are ignored, where
            // Android applies them and would reuse or clear existing activities.
            if (last != null && last.get().getClass() == cls && RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(component, 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) {
                // A singleTop activity on top takes the intent itself.
                return last.newIntent(intent).get();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            LIVE.add(controller);
            STARTED.add(controller.get());
            return controller.get();
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("no activity " + component, e);
        }
    }

    /** Creates the service on its first start in this app, as Android does, and hands it the start command. */
    private static void startService(Application app, Intent intent) {
        String name = intent.getComponent().getClassName();
        ServiceController<?> service = SERVICES.get(name);
        if (service == null || service.get().getApplication() != app) {
            service = ServiceController.of((Service) Shadow.newInstanceOf(name), intent).create();
            SERVICES.put(name, service);
        }
        // Every start command carries start id 1, whereas Android gives each start request to a
        // running service a new, increasing id. As a result, a service's stopSelf with its latest
        // id always matches the newest start, even after several starts.
        service.withIntent(intent).startCommand(0, 1);
    }

    /** Answers the activity's latest runtime-permission request as a user denying them all. */
    public static void deny(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The text of the app's latest toast (ToastUtils shows it in its own view). */
    public static String toast() {
        TextView text = ShadowToast.getLatestToast().getView().findViewById(com.dorreno.lib_base.R.id.tv_custom_toast);
        return text.getText().toString();
    }

    /** The visible text of a screen, one line per view. */
    public static List<String> visibleText(View view) {
        List<String> lines = new ArrayList<>();
        collect(view, lines);
        return lines;
    }

    private static void collect(View view, List<String> lines) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                lines.add(shown.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), lines);
            }
        }
    }

    private static void screenshot(View view, String path) throws IOException {
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void run() throws Exception {
        BackendServer backend = BackendServer.start(Integer.getInteger("backend.port", 0));
        System.setProperty("talk.baseUrl", backend.baseUrl());
        System.setProperty("talk.walletUrl", backend.baseUrl() + "/static/wallet.html");
        System.out.println("Backend stand-in at " + backend.baseUrl());
        Activity top = launch(3000, 30000);
        View decor = top.getWindow().getDecorView();
        System.out.println("Screen: " + top.getClass().getName());
        for (String line : visibleText(decor)) {
            System.out.println("  " + line);
        }
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null) {
            System.out.println("Toast: " + toast());
        }
        OneKeyLoginManager oneKey = OneKeyLoginManager.getInstance();
        if (oneKey.isAuthPageOpen()) {
            ShanYanUIConfig config = oneKey.getAuthThemeConfig();
            System.out.println("One-key sign-in page open (SIM " + System.getProperty(OneKeyLoginManager.PROP_SIM) + ")");
            for (ShanYanUIConfig.CustomView custom : config.getCustomViews()) {
                for (String line : visibleText(custom.view)) {
                    System.out.println("  " + line);
                }
            }
        }
        String png = System.getProperty("talk.screenshot", "target/screen.png");
        screenshot(decor, png);
        System.out.println("Screenshot: " + png);
        backend.stop();
    }
}
