/*
 * Tests location and sharing pages reached from a camera's settings: creating a location, inviting
 * with a share code, and a guest's view of who shared the camera. Rows are found by their visible
 * text with SettingsFlow.withText and tapped through clickable. Results are checked in AddxCloud
 * state or on the page itself.
 */
package com.ai.addxsettings;

import static com.ai.addxbind.F3Support.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;

import com.ai.addxbase.mvvm.LocationActivity;
import com.ai.addxbind.F3Support;
import com.ai.addxsettings.ui.DeviceSettingActivity;
import com.ai.addxsettings.ui.RebindLocationActivity;
import com.ai.addxsettings.ui.share.DeviceSharedAdminActivity;
import com.ai.addxsettings.ui.share.DeviceSharedGuestActivity;
import com.ai.addxsettings.ui.share.InviteActivity;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.addx.AddxCloud;

/** Jobs: from a camera's settings, create a location for it; invite a friend with a share QR code; see who shared a camera. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.hs.smart.projectutils.base.BaseApplication.class)
public class LocationAndSharingTest {

    @Test
    public void aNewLocationNeedsANameAndIsSavedOnTheCloud() throws Exception {
        DeviceSettingActivity settings = SettingsFlow.settingsOf("CAM-P1", d -> { });
        RebindLocationActivity locations = SettingsFlow.open(settings, R.id.setting_location, RebindLocationActivity.class);
        clickable(SettingsFlow.withText(locations.getWindow().getDecorView(), locations.getString(R.string.create_location))).performClick();
        LocationActivity create = F3Support.next(locations, LocationActivity.class);

        // Saving with an empty name must show the location_name_required error on the field.
        create.getMyToolBar().getRightTextView().performClick();
        TextInputLayout name = create.findViewById(R.id.text_input_layout_location_name);
        assertEquals(create.getString(R.string.location_name_required), String.valueOf(name.getError()));

        ((EditText) create.findViewById(R.id.text_input_edit_text_location_name)).setText("Cabin");
        create.getMyToolBar().getRightTextView().performClick();
        // Only the second save, with "Cabin", creates the location, and any location of that name
        // in the cloud ends the wait.
        await(() -> AddxCloud.state.locations.values().stream().anyMatch(l -> "Cabin".equals(l.getLocationName())));
    }

    @Test
    public void theAdminInvitesAFriendWithAShareCode() throws Exception {
        DeviceSettingActivity settings = SettingsFlow.settingsOf("CAM-I1", d -> { });
        DeviceSharedAdminActivity shared = SettingsFlow.open(settings, R.id.setting_share, DeviceSharedAdminActivity.class);
        clickable(SettingsFlow.withText(shared.getWindow().getDecorView(), shared.getString(R.string.share_invite))).performClick();
        InviteActivity invite = F3Support.next(shared, InviteActivity.class);
        // Opening the invite page makes a share code for CAM-I1 in the cloud, and the QR view
        // becomes visible after that.
        await(() -> AddxCloud.state.shareCodes.containsValue("CAM-I1"));
        await(() -> invite.findViewById(R.id.iv_qr_code).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aGuestSeesWhoSharedTheCamera() throws Exception {
        // Setting the admin to another user makes the share row open the guest page, which shows
        // that admin's name and account.
        DeviceSettingActivity settings = SettingsFlow.settingsOf("CAM-G1", d -> {
            com.ai.addx.model.UserBean friend = AddxCloud.addUser("ann@example.com");
            d.setAdminId(friend.getId());
            d.setAdminName("Ann");
            d.setAdminAccount(friend.getAccount());
        });
        DeviceSharedGuestActivity shared = SettingsFlow.open(settings, R.id.setting_share, DeviceSharedGuestActivity.class);
        assertEquals("Ann", ((android.widget.TextView) shared.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("ann@example.com", ((android.widget.TextView) shared.findViewById(R.id.tv_user_email)).getText().toString());
    }

    @Test
    public void aGuestsPullOnThePermissionsEnds() throws Exception {
        DeviceSettingActivity settings = SettingsFlow.settingsOf("CAM-G2", d -> d.setAdminId(AddxCloud.addUser("ann@example.com").getId()));
        DeviceSharedGuestActivity shared = SettingsFlow.open(settings, R.id.setting_share, DeviceSharedGuestActivity.class);
        com.ai.addxsettings.view.CustomerRecycleView permissions = shared.findViewById(R.id.crv_permission_list);
        // A pull on the guest's permission list must not leave it refreshing.
        permissions.setRefreshing();
        assertFalse(permissions.isRefreshing());
    }

    /** The view, or the nearest one around it that answers taps. */
    private static View clickable(View view) {
        // Starts at the view itself and climbs to the first ancestor that has a click listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }
}
