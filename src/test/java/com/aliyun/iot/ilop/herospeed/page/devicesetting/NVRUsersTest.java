/*
 * Drives the NVR user screens against NvrDevice, whose user list is read back as JSON text. The
 * first case adds a guest, deletes it, then gives the admin a security question and email and
 * changes its password. Each rejected input is checked by its toast and each accepted one by what
 * the NVR stores. The second case seeds users but no capability data, and checks that opening the
 * admin's page still closes every waiting dialog.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import static com.aliyun.iot.ilop.herospeed.page.devicesetting.NVRSettingsTest.NVR;
import static com.aliyun.iot.ilop.herospeed.page.devicesetting.NVRSettingsTest.awaitEquals;
import static com.aliyun.iot.ilop.herospeed.page.devicesetting.NVRSettingsTest.fillAndSave;
import static com.aliyun.iot.ilop.herospeed.page.devicesetting.NVRSettingsTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.ai.addxsettings.SettingsFlow;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.fenlenia.lsapp.bitdogbro.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.aliyun.NvrDevice;

/** The NVR's users, from its settings, on the stand-in NVR. */
@RunWith(RobolectricTestRunner.class)
public class NVRUsersTest {
    /**
     * Returns the stored user list as JSON text, so whole lists compare as strings, field order
     * included.
     */
    private static String users() {
        return String.valueOf(NvrDevice.get(NVR, "/api/system/user-manager-app", null));
    }

    @Test
    public void usersAddDeleteChangePasswordQuestionAndEmail() throws Exception {
        // Seeds one admin user with password old1, a capability object that enables security
        // question and email, and a current secure email.
        Activity settings = NVRSettingsTest.nvrSettings(
                "/api/system/user-manager-app", new JSONArray().put(user("admin", 0, "old1")),
                "/api/system/capability", new JSONObject().put("system", new JSONObject()
                        .put("supportSecurityQuestion", 1).put("supportSecurityEmail", 1)),
                "/api/system/secure-mailbox", new JSONObject().put("currentEmail", "old@b2.example"));
        settings.findViewById(R.id.account_ll).performClick();
        Activity users = AppFlow.open(NVRUserManageActivity.class).get();
        // The admin row shows the seeded admin name once the user list has loaded.
        awaitEquals("admin", () -> NVRSettingsTest.text(users, R.id.admin_name_tv));

        users.findViewById(R.id.user_user_cv).performClick();
        Activity add = AppFlow.open(com.aliyun.iot.ilop.herospeed.ui.AddUserActivity.class).get();
        // A blank password with a blank confirmation is rejected at once with the password tips
        // toast.
        fillAndSave(add, R.id.user_name, "guest", R.id.user_passwd, " ", R.id.user_passwd_comfirm, " ");
        assertEquals(add.getString(com.hs.smart.a4xlib.R.string.login_password_tips), ShadowToast.getTextOfLatestToast());
        // Field text stays between saves, so each later call changes only the fields it names;
        // here the name is still guest and the two passwords differ.
        fillAndSave(add, R.id.user_passwd, "pw1", R.id.user_passwd_comfirm, "pw2");
        assertEquals(add.getString(com.hs.smart.a4xlib.R.string.submit_pwd_tips_not_same), ShadowToast.getTextOfLatestToast());
        // Matching passwords with the name admin, which exists already, bring the user-exists
        // toast; it is awaited because it arrives later.
        fillAndSave(add, R.id.user_name, "admin", R.id.user_passwd_comfirm, "pw1");
        awaitEquals(add.getString(com.hs.smart.a4xlib.R.string.user_exit), ShadowToast::getTextOfLatestToast);
        // With the name guest and both passwords pw1, the save succeeds and the user list page
        // opens again.
        fillAndSave(add, R.id.user_name, "guest");
        Activity listed = AppFlow.open(NVRUserManageActivity.class).get();
        AppFlow.await(() -> SettingsFlow.withText(listed.findViewById(R.id.user_rv), "guest") != null);
        // The guest is stored after the admin with level 2 and password pw1.
        awaitEquals("[" + user("admin", 0, "old1") + "," + user("guest", 2, "pw1") + "]", NVRUsersTest::users);

        ((View) SettingsFlow.withText(listed.findViewById(R.id.user_rv), "guest").getParent()).performClick();
        Activity guest = AppFlow.open(NVRUserEditActivity.class).get();
        // tap climbs from the delete text to the nearest ancestor with a click listener before
        // clicking.
        NVRSettingsTest.tap(guest.findViewById(R.id.delete_txt));
        NVRSettingsTest.tapSure();
        // After the delete is confirmed the user list opens again, and the stored list shrinks
        // back to the admin alone.
        AppFlow.open(NVRUserManageActivity.class);
        awaitEquals("[" + user("admin", 0, "old1") + "]", NVRUsersTest::users);

        listed.findViewById(R.id.admin_user_cv).performClick();
        Activity admin = AppFlow.open(NVRUserEditActivity.class).get();
        NVRSettingsTest.tapText(admin, R.string.security_question);
        Activity question = AppFlow.open(NVRSecurityQuestionActivity.class).get();
        // An empty answer is not sent (the save tap checks it before any request).
        fillAndSave(question, R.id.question_et, "First pet?", R.id.answer_et, " ");
        // Nothing has been written under the secure problem url, and the question page is still
        // open.
        assertTrue(NvrDevice.get(NVR, "/api/system/secure-problem", null) == null && !question.isFinishing());
        fillAndSave(question, R.id.answer_et, "Rex");
        // Only the answer changes; the question text from the previous save is kept.
        awaitEquals("Rex", () -> ((JSONObject) NvrDevice.get(NVR, "/api/system/secure-problem", null)).getString("currentAnswer"));
        NVRSettingsTest.tapText(admin, R.string.security_email);
        Activity email = AppFlow.open(NVRSecurityEmailActivity.class).get();
        // An address with no @ sign is rejected with the enter correct email toast.
        fillAndSave(email, R.id.email_et, "me.b2.example");
        assertEquals(email.getString(com.hs.smart.a4xlib.R.string.enter_correct_email), ShadowToast.getTextOfLatestToast());
        fillAndSave(email, R.id.email_et, "me@b2.example");
        awaitEquals("me@b2.example", () -> ((JSONObject) NvrDevice.get(NVR, "/api/system/secure-mailbox", null)).getString("currentEmail"));
        NVRSettingsTest.tapText(admin, R.string.setting_nvr_changeuser_pwd);
        Activity change = AppFlow.open(NVRChangePasswordActivity.class).get();
        // A blank new password is rejected with the same password tips toast as when adding a
        // user.
        fillAndSave(change, R.id.changepwd_old, "old1", R.id.changepwd_new, " ", R.id.changepwd_comfirm, " ");
        assertEquals(change.getString(com.hs.smart.a4xlib.R.string.login_password_tips), ShadowToast.getTextOfLatestToast());
        // A wrong old password is only found out after the request, so its error toast is awaited.
        fillAndSave(change, R.id.changepwd_old, "old2", R.id.changepwd_new, "new1", R.id.changepwd_comfirm, "new1");
        awaitEquals(change.getString(com.hs.smart.a4xlib.R.string.old_pwd_error), ShadowToast::getTextOfLatestToast);
        // Only the old password changes here; new and confirm still hold new1 from the previous
        // call.
        fillAndSave(change, R.id.changepwd_old, "old1");
        // The admin's stored password becomes new1, with its name and level unchanged.
        awaitEquals("[" + user("admin", 0, "new1") + "]", NVRUsersTest::users);
    }

    /** An NVR that answers the capability read with no data: a user's page still opens and its waiting dialog closes. */
    @Test
    public void aUserPageClosesItsWaitingDialogWhenTheNvrReportsNoCapabilities() throws Exception {
        // No capability url is seeded, so the capability read gets no data.
        Activity settings = NVRSettingsTest.nvrSettings("/api/system/user-manager-app", new JSONArray().put(user("admin", 0, "old1")));
        settings.findViewById(R.id.account_ll).performClick();
        Activity users = AppFlow.open(NVRUserManageActivity.class).get();
        awaitEquals("admin", () -> NVRSettingsTest.text(users, R.id.admin_name_tv));
        users.findViewById(R.id.admin_user_cv).performClick();
        AppFlow.open(NVRUserEditActivity.class).get();
        // Every dialog shown so far must be closed, including the waiting dialog opened for the
        // user page.
        assertTrue(AppFlow.await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing)));
    }
}
