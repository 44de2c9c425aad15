/*
 * Runs sign-in and profile completion from app launch against the server BackendRule starts.
 * One-key sign-in is driven through OneKeyLoginManager system properties, and SMS sign-in by
 * typing the code the server's Store last recorded for the number. Each step's routing is checked
 * through the activity AppHost.follow leaves on top. Tests then compare the Store's user records,
 * the LitePal UserInfoRecord, UserContext and MmkvUtils with what the screens did. loginScreen and
 * signInBySms chain, so later tests start on whichever screen a number is routed to.
 */
package com.dorreno.lib_common.activity.login;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.dorreno.lib_base.utils.MmkvUtils;
import com.dorreno.lib_common.R;
import com.dorreno.lib_common.common.UserContext;
import com.dorreno.lib_common.db.UserInfoRecord;
import com.dorreno.lib_common.utils.CaptchaUtils;
import com.dorreno.stubs.backend.Store;
import com.dorreno.stubs.host.AppHost;
import com.dorreno.stubs.host.BackendRule;
import com.dorreno.talk.activity.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-in and profile completion (S2–S6) from the app's start, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * A number with no prior account, so SMS sign-in creates a user whose status routes to
     * CompleteSexActivity.
     */
    private static final String NEW_NUMBER = "13712345678";
    @Rule
    public final BackendRule backend = new BackendRule();

    /**
     * Lets pending work and requests finish and returns the activity now on top, which is how each
     * routing step is observed.
     */
    private static Activity settle(Activity top) throws Exception {
        return AppHost.follow(top, 2500, 20000);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** From the start to the phone sign-in screen, the agreement accepted and the number typed. */
    private Activity loginScreen(String mobile, boolean agree) throws Exception {
        // Launch must land on LoginActivity, which it does when no saved account and no one-key
        // properties apply.
        Activity login = AppHost.launch(2500, 20000);
        assertEquals(LoginActivity.class, login.getClass());
        // The agreement control toggles on each click, so a second click turns it back off.
        if (agree) {
            click(login, R.id.agreement_switch_fl);
        }
        type(login, R.id.login_input_phone_number_et, mobile);
        return login;
    }

    /** Signs in with the SMS code the backend sent, and returns the screen it routes to. */
    private Activity signInBySms(String mobile) throws Exception {
        Activity login = loginScreen(mobile, true);
        // Sending the code goes through the server, so it must settle before lastSmsCode can read
        // the code the Store recorded.
        click(login, R.id.send_msg_code_tv);
        settle(login);
        type(login, R.id.login_input_msg_code_et, backend.server.store().lastSmsCode(mobile));
        click(login, R.id.login_tv);
        return settle(login);
    }

    @Test
    public void oneKeySignInRoutesByTheAccountsStatus() throws Exception {
        // The properties fix the SIM number OneKeyLoginManager reports and make it confirm on its
        // own, so the launch signs in with no tap.
        System.setProperty(OneKeyLoginManager.PROP_SIM, "13800000003");
        System.setProperty(OneKeyLoginManager.PROP_AUTO_CONFIRM, "true");

        Activity top = AppHost.launch(2500, 20000);

        // This number's account has not finished its profile, so one-key sign-in routes to
        // CompleteUserInfoActivity as user 10003.
        assertEquals(CompleteUserInfoActivity.class, top.getClass());
        assertEquals("10003", UserContext.userId);
    }

    @Test
    public void useAnotherNumberOpensThePhoneSignIn() throws Exception {
        System.setProperty(OneKeyLoginManager.PROP_SIM, "13800000001");
        Activity launch = AppHost.launch(2500, 20000);

        // clickCustomView returns true when the one-key screen had a custom view at index 2 and
        // handled the click.
        assertTrue(OneKeyLoginManager.getInstance().clickCustomView(2));

        assertEquals(LoginActivity.class, settle(launch).getClass());
    }

    @Test
    public void smsSignInOfANewNumberGoesOnToChooseSex() throws Exception {
        Activity top = signInBySms(NEW_NUMBER);

        assertEquals(CompleteSexActivity.class, top.getClass());
        Store.User user = backend.server.store().findByMobile(NEW_NUMBER);
        // The Store's status codes move from 6003 after sign-in, to 6004 after choosing sex, to
        // 6002 after the profile, and routing follows them.
        assertEquals(6003, user.statusCode);
        // The local LitePal record is stored under the userId the server returned, together with
        // the mobile number typed.
        UserInfoRecord saved = LitePal.where("userId = ?", user.userId).findFirst(UserInfoRecord.class);
        assertEquals(NEW_NUMBER, saved.mobile);
        assertEquals(user.userId, UserContext.userId);
    }

    @Test
    public void signInRejectsABadNumberAWrongCodeAndAMissingAgreement() throws Exception {
        // A five-digit number fails the phone check before any request is made, so the toast is
        // there without settling.
        Activity login = loginScreen("12345", true);
        click(login, R.id.send_msg_code_tv);
        assertEquals(login.getString(R.string.common_phone_error_tip), AppHost.toast());

        type(login, R.id.login_input_phone_number_et, NEW_NUMBER);
        click(login, R.id.send_msg_code_tv);
        settle(login);
        // Picks a code that is sure to differ from the one sent: 111111 if the sent code is
        // 000000, otherwise 000000.
        type(login, R.id.login_input_msg_code_et, "000000".equals(backend.server.store().lastSmsCode(NEW_NUMBER)) ? "111111" : "000000");
        click(login, R.id.login_tv);
        // A wrong code keeps the user on LoginActivity and shows the server's error message as a
        // toast.
        assertEquals(LoginActivity.class, settle(login).getClass());
        assertEquals("验证码错误", AppHost.toast());

        // The agreement was switched on by loginScreen, so this click turns it off, and login is
        // refused with the agree tip.
        click(login, R.id.agreement_switch_fl);
        click(login, R.id.login_tv);
        assertEquals(login.getString(R.string.common_login_agree_tip), AppHost.toast());
    }

    @Test
    public void choosingSexGoesOnToTheProfile() throws Exception {
        Activity sex = signInBySms(NEW_NUMBER);

        // Choosing male stores sex 1 for the user on the server once finish is clicked.
        click(sex, R.id.male_iv);
        click(sex, R.id.finish_tv);

        assertEquals(CompleteUserInfoActivity.class, settle(sex).getClass());
        Store.User user = backend.server.store().findByMobile(NEW_NUMBER);
        assertEquals(Integer.valueOf(1), user.sex);
        assertEquals(6004, user.statusCode);
    }

    @Test
    public void completingTheProfileOpensTheMainScreenAndTheNextLaunchGoesStraightThere() throws Exception {
        Activity profile = signInBySms("13800000003");
        assertEquals(CompleteUserInfoActivity.class, profile.getClass());

        // The random avatar and random nickname each make a request, and the settle waits for both
        // before the age is picked.
        click(profile, R.id.face_random_tv);
        click(profile, R.id.nick_random_tv);
        settle(profile);
        click(profile, R.id.choose_age_ll);
        // The latest dialog is the date picker opened by choose_age_ll, and its positive button
        // accepts the date it opens on.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(profile);
        type(profile, R.id.invite_code_et, "ABC123");
        click(profile, R.id.finish_tv);

        assertEquals(MainActivity.class, settle(profile).getClass());
        Store.User user = backend.server.store().findByMobile("13800000003");
        assertEquals(6002, user.statusCode);
        // A random avatar is a URL on this test's server, and the nickname filled in is not empty.
        assertTrue(user.face.startsWith(backend.server.baseUrl()));
        assertFalse(user.nickName.isEmpty());

        // With a completed profile saved, a fresh launch goes straight to MainActivity.
        assertEquals(MainActivity.class, AppHost.launch(2500, 20000).getClass());

        // Logging out routes back to LoginActivity with the last signed-in number already typed
        // in.
        UserContext.logout();
        Activity login = settle(profile);
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals("13800000003",
                ((EditText) login.findViewById(R.id.login_input_phone_number_et)).getText().toString());
    }

    @Test
    public void aPickedAvatarIsCroppedAndUploaded() throws Exception {
        Activity profile = signInBySms("13800000003");
        // The permissions are granted up front, so tapping the avatar goes straight to the picker
        // without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picked = new File(profile.getCacheDir(), "picked.png");
        // A 300 by 200 PNG written to the cache dir is the file the picker will return.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        click(profile, R.id.face_iv);
        // getNextStartedActivityForResult takes the pick intent off the queue, and receiveResult
        // answers it with the file URI.
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // peek leaves the crop intent queued, so AppHost.follow finds it and returns the crop
        // activity; the intent itself is kept to route the crop's result back.
        Intent cropIntent = shadowOf(profile).peekNextStartedActivityForResult().intent;
        Activity crop = AppHost.follow(profile, 500, 5000);
        // The crop activity's own result code and intent are handed back to the profile screen,
        // which then uploads the cropped image.
        shadowOf(profile).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        settle(profile);

        // The uploaded avatar URL is saved in MMKV under user_face and points under the server's
        // /files/ path.
        String face = MmkvUtils.getString("user_face", "");
        assertTrue(face, face.startsWith(backend.server.baseUrl() + "/files/"));
    }

    @Test
    public void aFailedRandomAvatarOrNicknameClosesItsLoadingDialog() throws Exception {
        Activity profile = signInBySms("13800000003");
        // With the server stopped, both the random avatar and the random nickname requests fail.
        backend.server.stop();
        for (int id : new int[]{R.id.face_random_tv, R.id.nick_random_tv}) {
            click(profile, id);
            // Right after the click, the latest dialog is the loading dialog, which must be
            // showing until the failure arrives and then be dismissed.
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            settle(profile);
            assertFalse(loading.isShowing());
        }
    }

    @Test
    public void aCountdownOfSixtySecondsLastsSixtySeconds() {
        // A bare TextView built on the application context is enough, since the countdown only
        // drives this view.
        TextView send = new TextView(RuntimeEnvironment.getApplication());
        // Resets the state stored under this key, so the countdown starts fresh.
        CaptchaUtils.resetCaptchaCode("sms_test_time");
        CaptchaUtils.initTimeCount(send, "sms_test_time", "重新发送", 60, 0).start();
        // Countdown of 60: after 30 seconds the button is still disabled, and after 30 plus 31
        // seconds, 61 in all, it is enabled again with the resend text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertFalse(send.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(send.isEnabled());
        assertEquals("重新发送", send.getText().toString());
    }
}
