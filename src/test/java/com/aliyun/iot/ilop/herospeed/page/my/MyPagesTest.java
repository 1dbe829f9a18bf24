/*
 * Exercises the pages reached from the my tab once logged in. These are logout and re-login
 * through the login history, the profile's password, email and QR code pages, account deletion,
 * the gesture lock, language, about us, message sound and do-not-disturb time. Most tests start
 * from AppFlow.loggedIn with a new account, click through views, and use AppFlow.open to get each
 * activity a click started. The package-visible helpers serve other test classes too. profile
 * opens the profile page, enterCode finishes a verification step with the code held in the server
 * state, and draw turns a dot sequence into touch events on the lock view.
 */
package com.aliyun.iot.ilop.herospeed.page.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.aliyun.iot.ilop.herospeed.page.my.personal.UserCodeActivity;
import com.aliyun.iot.ilop.herospeed.page.my.personal.UserLoginOutActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin.Login2Activity;
import com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin.LoginHandler;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.aliyun.iot.ilop.herospeed.page.my.about.AboutUsActivtiy;
import com.aliyun.iot.ilop.herospeed.page.my.message.MessageSettingActivity;
import com.aliyun.iot.ilop.herospeed.page.my.message.MessageTimeActivtiy;
import com.aliyun.iot.ilop.herospeed.page.my.message.MessageVoiceSettingActivity;
import com.aliyun.iot.ilop.herospeed.page.my.message.MessageVoiceTypeActivtiy;
import com.aliyun.iot.ilop.herospeed.utils.MessageUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.ilop.herospeed.page.main.MainActivity;
import com.aliyun.iot.ilop.herospeed.page.my.tool.LanguageActivtiy;
import com.aliyun.iot.ilop.herospeed.utils.StringCache;
import com.aliyun.iot.ilop.herospeed.page.main.StartActivity;
import com.aliyun.iot.ilop.herospeed.page.my.personal.UserChangeFirstActivity;
import com.aliyun.iot.ilop.herospeed.page.my.security.AccountSerurityActivity;
import com.aliyun.iot.ilop.herospeed.page.my.security.GestureLockActivity;
import com.aliyun.iot.ilop.herospeed.page.my.personal.UserChangeSecondActivity;
import com.aliyun.iot.ilop.herospeed.page.my.personal.UserSettingActivity;
import com.aliyun.iot.ilop.herospeed.utils.MD5Util;
import com.fenlenia.lsapp.bitdogbro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.aliyun.iot.ilop.herospeed.page.my.share.ShareByQRCodeActivity;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.ownserver.OwnServer;

/** The my tab's pages, opened as the my tab opens them once logged in. */
@RunWith(RobolectricTestRunner.class)
public class MyPagesTest {

    @Test
    public void logoutEndsTheLoginAndOpensTheLoginScreen() throws Exception {
        Activity main = AppFlow.loggedIn("eve@example.com", "Secret123").get();
        // SkipActivityManage opens the profile page directly, without going through the my tab.
        SkipActivityManage.startUserSettingActivity(main);
        Activity profile = AppFlow.open(UserSettingActivity.class).get();
        // The addx login must hold before logout, so its loss afterwards shows that the logout
        // reached it.
        assertTrue(com.hs.smart.a4xlib.manager.AddxGlobalManager.getInstance().isLogin());
        profile.findViewById(R.id.loginout_tv).performClick();
        Activity login = AppFlow.open(Login2Activity.class).get();
        // The Aliyun and the addx logins are gone.
        assertFalse(LoginBusiness.isLogin());
        // The addx logout is awaited, while the Aliyun login is checked at once.
        assertTrue(AppFlow.await(() -> !com.hs.smart.a4xlib.manager.AddxGlobalManager.getInstance().isLogin()));

        // The login history offers the account (typed in part) with its remembered password.
        EditText account = login.findViewById(R.id.account);
        android.widget.PopupWindow[] history = new android.widget.PopupWindow[1];
        // The text is set again on each try, since the history popup appears in response to
        // typing. The popup found is kept in history[0] for the click below.
        assertTrue(AppFlow.await(() -> {
            account.setText("eve");
            return (history[0] = shadowOf(login.getApplication()).getLatestPopupWindow()) != null && history[0].isShowing();
        }));
        ((android.widget.ListView) history[0].getContentView()).performItemClick(null, 0, 0);
        assertEquals("eve@example.com", account.getText().toString());
        login.findViewById(R.id.login_btn).performClick();
        // (The session's end may open a second login screen meanwhile: check the login, not the next screen.)
        assertTrue(AppFlow.await(() -> LoginHandler.getInstance().isLogin() && OwnServer.state.sessions.containsValue("eve@example.com")));
    }

    /** The profile page, opened from the my tab once logged in with a new account. */
    static Activity profile(String user) throws Exception {
        Activity main = AppFlow.loggedIn(user, "Secret123").get();
        // Tab 3 is the my tab, and its head image opens the profile.
        AppFlow.tab(main, 3);
        main.findViewById(R.id.head_img).performClick();
        return AppFlow.open(UserSettingActivity.class).get();
    }

    @Test
    public void theMyTabSendsAUserWhoseLoginEndedToTheLoginScreen() throws Exception {
        Activity main = AppFlow.loggedIn("ned@example.com", "Secret123").get();
        AppFlow.tab(main, 3);
        // The name shown is the account's part before the @. Waiting for it ensures the tab has
        // loaded.
        assertTrue(AppFlow.await(() -> "ned".equals(((android.widget.TextView) main.findViewById(R.id.user_name_tv)).getText().toString())));
        // Only LoginHandler's login flag is cleared, so the head click has to notice the ended
        // login on its own.
        LoginHandler.getInstance().setLogin(false);
        main.findViewById(R.id.head_img).performClick();
        // The head click leads to the login screen instead of the profile, and the Aliyun login is
        // gone too.
        AppFlow.open(Login2Activity.class);
        assertFalse(LoginBusiness.isLogin());
    }

    @Test
    public void sharingByQrCodeWithNoDeviceClosesAtOnce() throws Exception {
        // An empty iot_list_key list means there is no device to share.
        android.content.Intent share = new android.content.Intent("com.share.sharebyqrcode")
                .putStringArrayListExtra("iot_list_key", new java.util.ArrayList<>());
        // The action is resolved through the package manager to get the activity's component, so
        // the intent reaches ShareByQRCodeActivity through the app's own declaration.
        share.setComponent(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(share, 0).getComponentInfo().getComponentName());
        // finish() in onCreate: the system goes on to neither onStart nor onResume.
        assertTrue(Robolectric.buildActivity(ShareByQRCodeActivity.class, share).create().get().isFinishing());
    }

    /** Types the verification code the own server sent under the given key and confirms it. */
    static void enterCode(String key) throws Exception {
        // The second step page must already have been started by the preceding verify click.
        Activity second = AppFlow.open(UserChangeSecondActivity.class).get();
        ((EditText) second.findViewById(R.id.verify_code_input)).setText(OwnServer.state.sentCodes.get(key));
        // Confirms the code. The key passed in is the same one the server state stored the code
        // under.
        second.findViewById(R.id.user_verify_send).performClick();
    }

    @Test
    public void aNewPasswordIsSetWithACodeAndLogsOut() throws Exception {
        profile("gil@example.com").findViewById(R.id.password_rl).performClick();
        // With no input, the verify click sends a code for the password change, stored under the
        // account plus #password.
        AppFlow.open(UserChangeFirstActivity.class).get().findViewById(R.id.user_change_verify).performClick();
        enterCode("gil@example.com#password");
        // After the code, the first page opens again, this time to take the new password.
        Activity first = AppFlow.open(UserChangeFirstActivity.class).get();
        EditText input = first.findViewById(R.id.user_verify_ed);
        input.setText("Short1");
        first.findViewById(R.id.user_change_verify).performClick();
        // Short1 has six characters and is refused with psw_short.
        assertEquals(first.getString(com.hs.smart.a4xlib.R.string.psw_short), ShadowToast.getTextOfLatestToast());
        input.setText("Another123");
        first.findViewById(R.id.user_change_verify).performClick();
        // A valid password ends at the login screen, and the server state holds its MD5 from
        // MD5Util.
        AppFlow.open(Login2Activity.class);
        assertEquals(MD5Util.getMD5Encoding("Another123"), OwnServer.state.accounts.get("gil@example.com").passwordMd5);
    }

    @Test
    public void anEmailIsBoundWithTheCodeSentToIt() throws Exception {
        // The account here is a phone number, so the email row binds an address to a phone
        // account.
        Activity profile = profile("15550001111");
        profile.findViewById(R.id.email_rl).performClick();
        Activity first = AppFlow.open(UserChangeFirstActivity.class).get();
        EditText input = first.findViewById(R.id.user_verify_ed);
        input.setText("not-an-email");
        first.findViewById(R.id.user_change_verify).performClick();
        // Input without an @ and a domain is refused with error_email.
        assertEquals(first.getString(com.hs.smart.a4xlib.R.string.error_email), ShadowToast.getTextOfLatestToast());
        input.setText("hoa@example.com");
        first.findViewById(R.id.user_change_verify).performClick();
        // The code for an email binding is stored under the address itself.
        enterCode("hoa@example.com");
        // The await's result is ignored; the assertEquals after it reports the failure.
        AppFlow.await(() -> "hoa@example.com".equals(OwnServer.state.accounts.get("15550001111").mail));
        assertEquals("hoa@example.com", OwnServer.state.accounts.get("15550001111").mail);
    }

    @Test
    public void anAccountIsDeletedWithACodeAndLogsOut() throws Exception {
        Activity main = AppFlow.loggedIn("lea@example.com", "Secret123").get();
        AppFlow.tab(main, 3);
        main.findViewById(R.id.ll_account_security).performClick();
        AppFlow.open(AccountSerurityActivity.class).get().findViewById(R.id.loginout_rl).performClick();
        // The logout page's button leads to the verification page. The deletion code is stored
        // under the account plus #cancel.
        AppFlow.open(UserLoginOutActivity.class).get().findViewById(R.id.user_logout).performClick();
        AppFlow.open(UserChangeFirstActivity.class).get().findViewById(R.id.user_change_verify).performClick();
        enterCode("lea@example.com#cancel");
        AppFlow.open(Login2Activity.class);
        // Once the login screen has opened, the account must be gone from the server state.
        assertFalse(OwnServer.state.accounts.containsKey("lea@example.com"));
    }

    /** Draws a pattern through the given dots (1-9, row by row) on a gesture lock. */
    static void draw(Activity lock, int... dots) {
        View pad = lock.findViewById(R.id.lock_view);
        // Each of the 3 by 3 cells is a third of the pad's shorter side, so the grid is a square
        // centred in the pad. The pad must already be laid out, or every point falls at 0.
        float cell = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
        // k runs one past the last dot. k = 0 sends DOWN, the middle steps send MOVE, and the
        // extra step repeats the last dot as UP. For dots 1, 2, 3 that is DOWN at 1, MOVE at 2 and
        // 3, and UP at 3.
        for (int k = 0; k <= dots.length; k++) {
            // dot is 0-based, and Math.min keeps the extra final step on the last dot.
            int dot = dots[Math.min(k, dots.length - 1)] - 1;
            // The column is dot % 3 and the row dot / 3, each at its cell centre. For dot 6 (index
            // 5) on a 900 by 900 pad, cell is 300, x = 300 * 2.5 = 750 and y = 300 * 1.5 = 450.
            float x = (pad.getWidth() - cell * 3) / 2 + cell * (dot % 3 + 0.5f);
            float y = (pad.getHeight() - cell * 3) / 2 + cell * (dot / 3 + 0.5f);
            int action = k == 0 ? MotionEvent.ACTION_DOWN : k == dots.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Event times and meta state are 0, and each event goes straight to the pad's
            // dispatchTouchEvent.
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
    }

    @Test
    public void aGestureLockIsSetAndUnlocksTheNextStart() throws Exception {
        ActivityController<? extends Activity> main = AppFlow.loggedIn("ivy@example.com", "Secret123");
        AppFlow.tab(main.get(), 3);
        main.get().findViewById(R.id.ll_account_security).performClick();
        CompoundButton lockSwitch = AppFlow.open(AccountSerurityActivity.class).get().findViewById(R.id.gesture_switch);
        lockSwitch.setPressed(true);
        lockSwitch.setChecked(true);
        Activity lock = AppFlow.open(GestureLockActivity.class).get();
        draw(lock, 1, 2, 3);
        // Three dots are too few and raise the pwd_to_less toast.
        assertEquals(lock.getString(com.hs.smart.a4xlib.R.string.pwd_to_less), ShadowToast.getTextOfLatestToast());
        draw(lock, 1, 2, 3, 6);
        draw(lock, 1, 2, 3, 6);
        // Entering and then confirming the same four dots finishes the lock page.
        assertTrue(lock.isFinishing());

        main.pause().stop().destroy();
        // On the new start the lock screen asks for the pattern, and the right one leads on
        // through StartActivity to MainActivity.
        Robolectric.buildActivity(StartActivity.class).setup();
        draw(AppFlow.open(GestureLockActivity.class).get(), 1, 2, 3, 6);
        AppFlow.open(StartActivity.class);
        Activity unlocked = AppFlow.open(MainActivity.class).get();

        // Switched off with the pattern, the lock is cancelled.
        AppFlow.tab(unlocked, 3);
        unlocked.findViewById(R.id.ll_account_security).performClick();
        lockSwitch = AppFlow.open(AccountSerurityActivity.class).get().findViewById(R.id.gesture_switch);
        lockSwitch.setPressed(true);
        lockSwitch.setChecked(false);
        // Switching the lock off asks for the pattern once; after that, gesture_lock is stored as
        // "false".
        draw(AppFlow.open(GestureLockActivity.class).get(), 1, 2, 3, 6);
        assertEquals("false", StringCache.getInstance().queryCache("gesture_lock", ""));
    }

    @Test
    public void aChosenLanguageIsSavedAndRestartsTheMainScreen() throws Exception {
        Activity main = AppFlow.loggedIn("jan@example.com", "Secret123").get();
        AppFlow.tab(main, 3);
        main.findViewById(R.id.ll_language_setting).performClick();
        RecyclerView list = AppFlow.open(LanguageActivtiy.class).get().findViewById(R.id.language_recycle_view);
        // Position 6 may be off screen, so the list is scrolled and the test waits for its holder
        // before clicking.
        list.scrollToPosition(6);
        AppFlow.await(() -> list.findViewHolderForAdapterPosition(6) != null);
        list.findViewHolderForAdapterPosition(6).itemView.performClick();
        Activity restarted = AppFlow.open(MainActivity.class).get();
        // The choice is stored under nlanguage_key as its list position.
        assertEquals("6", StringCache.getInstance().queryCache("nlanguage_key", "0"));
        assertEquals("de-DE", IoTSmart.getLanguage());
        // The screen opened after the choice runs in its locale.
        assertEquals("de", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // The SDK language is set back to en-US, so later tests in the same process don't run in
        // German.
        IoTSmart.setLanguage("en-US");
    }

    @Test
    public void aboutUsShowsTheAppVersion() throws Exception {
        Activity main = AppFlow.loggedIn("abe@example.com", "Secret123").get();
        AppFlow.tab(main, 3);
        main.findViewById(R.id.ll_about_us).performClick();
        TextView version = AppFlow.open(AboutUsActivtiy.class).get().findViewById(R.id.about_version);
        // The version line is the app name and the version name, separated by one space.
        assertEquals(main.getString(R.string.app_name) + " 1.0.0", version.getText().toString());
    }

    @Test
    public void myQrCodeHoldsTheAccountAndIsSaved() throws Exception {
        profile("kai@example.com").findViewById(R.id.code_rl).performClick();
        Activity code = AppFlow.open(UserCodeActivity.class).get();
        // The shown drawable is read back as pixels and decoded with ZXing, so the test checks the
        // code's content and not only that an image is shown.
        Bitmap shown = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.qrcode_iv)).getDrawable()).getBitmap();
        int[] pixels = new int[shown.getWidth() * shown.getHeight()];
        shown.getPixels(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(shown.getWidth(), shown.getHeight(), pixels)));
        assertEquals("kai@example.com", new QRCodeReader().decode(image).getText());
        // The title bar's right icon saves it.
        ((ViewGroup) code.findViewById(com.hs.smart.projectutils.R.id.title_layout)).getChildAt(7).performClick();
        // Saving sends a broadcast whose data points at the saved file. The last broadcast is
        // taken, and its file must not be empty.
        Intent scan = shadowOf(code.getApplication()).getBroadcastIntents().get(shadowOf(code.getApplication()).getBroadcastIntents().size() - 1);
        assertTrue(new File(scan.getData().getPath()).length() > 0);
    }

    @Test
    public void aChosenMessageSoundIsKept() throws Exception {
        Activity main = AppFlow.loggedIn("max@example.com", "Secret123").get();
        SkipActivityManage.startMessageSettingActivity(main);
        AppFlow.open(MessageSettingActivity.class).get().findViewById(R.id.msg_voice_rl).performClick();
        AppFlow.open(MessageVoiceSettingActivity.class).get().findViewById(R.id.voice_define_rl).performClick();
        RecyclerView list = AppFlow.open(MessageVoiceTypeActivtiy.class).get().findViewById(R.id.sound_recycle_view);
        // Row 2 is clicked without scrolling, so it must be bound on the first screen. Its
        // position becomes the defined ring.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("2", MessageUtil.getDefinedRing());
    }

    @Test
    public void doNotDisturbRefusesAStartLaterThanTheEnd() throws Exception {
        Activity main = AppFlow.loggedIn("fay@example.com", "Secret123").get();
        SkipActivityManage.startMessageSettingActivity(main);
        AppFlow.open(MessageSettingActivity.class).get().findViewById(R.id.msg_time_rl).performClick();
        Activity time = AppFlow.open(MessageTimeActivtiy.class).get();
        ((TextView) time.findViewById(R.id.start_time_tv)).setText("23:00");
        ((TextView) time.findViewById(R.id.end_time_tv)).setText("07:00");
        // The times are set directly on the text views, not through a picker. A 23:00 start after
        // a 07:00 end is refused with alarm_time_tip, and the page stays open.
        time.findViewById(R.id.save_tv).performClick();
        assertEquals(time.getString(com.hs.smart.a4xlib.R.string.alarm_time_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(time.isFinishing());
    }
}
