/*
 * Tests the vehicles that cameras recognised: renaming one, merging two, the limit on marked
 * vehicles, and a camera's vehicle notification choices. Each test builds a camera's settings page
 * with SettingsFlow.settingsOf and puts labels or notify entries straight into AddxCloud for the
 * own-1 user. It then opens pages by taps and polls AddxCloud until the change shows there.
 * vehicles() sets the fields first and second so that tests can compare results with the labels it
 * made.
 */
package com.ai.addxsettings;

import static com.ai.addxbind.F3Support.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ai.addx.model.request.CarMarkLabel;
import com.ai.addxbind.F3Support;
import com.ai.addxsettings.ui.DeviceSettingActivity;
import com.ai.addxsettings.ui.aiassistant.AiAssistantActivity;
import com.ai.addxsettings.ui.aiassistant.CarMarkActivity;
import com.ai.addxsettings.ui.aiassistant.CarMarkChangeNameActivity;
import com.ai.addxsettings.ui.aiassistant.CarMarkDetailActivity;
import com.ai.addxsettings.ui.aiassistant.CarMarkNotifyActivity;
import com.ai.addxsettings.ui.aiassistant.CarMarkViewModel;
import com.ai.addxbase.mvvm.RxViewModel;
import com.ai.addxbase.view.CommonChooseItemView;
import com.ai.addx.model.request.NotifyLabelEntry;
import org.robolectric.shadows.ShadowToast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import standin.addx.AddxCloud;

/** Job: the vehicles the cameras recognised: name one (never with an empty name); merge two in the label dialog; a camera's vehicle notifications. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.hs.smart.projectutils.base.BaseApplication.class)
public class CarMarkTest {
    /**
     * Set by vehicles(): first has two images and second has one, so merging them into first gives
     * three.
     */
    private CarMarkLabel first;
    private CarMarkLabel second;

    /** The settings' smart assistant opens the vehicles of a user whose camera saw two. */
    private CarMarkActivity vehicles() throws Exception {
        DeviceSettingActivity settings = SettingsFlow.settingsOf("CAM-V1", d -> { });
        int user = AddxCloud.state.ownUsers.get("own-1");
        first = AddxCloud.addCarLabel(user, "http://localhost/car-1.jpg", "http://localhost/car-2.jpg");
        second = AddxCloud.addCarLabel(user, "http://localhost/car-3.jpg");
        AiAssistantActivity assistant = SettingsFlow.open(settings, R.id.setting_smart_assistant, AiAssistantActivity.class);
        CarMarkActivity vehicles = SettingsFlow.open(assistant, R.id.car_mark, CarMarkActivity.class);
        RecyclerView grid = vehicles.findViewById(R.id.gl_known_container);
        // The grid loads asynchronously. Waiting for a bound image view lets callers tap a vehicle
        // as soon as this returns.
        await(() -> grid.getAdapter() != null && grid.findViewById(R.id.sdv_image) != null);
        return vehicles;
    }

    @Test
    public void aVehicleIsNamedAndAnEmptyNameCannotBeSaved() throws Exception {
        CarMarkActivity vehicles = vehicles();
        ((android.view.View) vehicles.findViewById(R.id.sdv_image).getParent()).performClick();
        CarMarkDetailActivity detail = F3Support.next(vehicles, CarMarkDetailActivity.class);

        detail.findViewById(R.id.cl_change_name_contariner).performClick();
        // The request is peeked before the name page is taken, so its intent can be handed back to
        // the detail page at the end; Robolectric does not deliver activity results on its own.
        ShadowActivity.IntentForResult forName = shadowOf(detail).peekNextStartedActivityForResult();
        CarMarkChangeNameActivity name = F3Support.next(detail, CarMarkChangeNameActivity.class);
        EditText field = name.findViewById(R.id.text_input_edi_text__change_name);
        // Only spaces: the save button must stay disabled, so text made only of whitespace counts
        // as an empty name.
        field.setText("  ");
        assertFalse(name.getMyToolBar().getRightTextView().isEnabled());
        field.setText("Blue van");
        name.getMyToolBar().getRightTextView().performClick();
        // Saving asks for confirmation in a dialog, which is tapped through.
        SettingsFlow.tapInDialog(R.string.save);

        // The name page's result code and intent reach the detail page only through this call. The
        // rename is then awaited in the cloud on the label at index 0.
        shadowOf(detail).receiveResult(forName.intent, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        await(() -> "Blue van".equals(AddxCloud.carLabels(AddxCloud.tokenFor("own-1")).data.get(0).labelName));
    }

    @Test
    public void twoVehiclesAreMergedIntoTheFirstPicked() throws Exception {
        CarMarkActivity vehicles = vehicles();
        // The toolbar's right text puts the grid into selection, where taps pick vehicles instead
        // of opening them.
        vehicles.getMyToolBar().getRightTextView().performClick();
        RecyclerView grid = vehicles.findViewById(R.id.gl_known_container);
        // rows: "known" tab, no-data row, "other" tab, the two vehicles
        await(() -> grid.findViewHolderForAdapterPosition(4) != null);
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        // The tap on position 3 may rebind the grid, so the holder at 4 is looked up again before
        // it is tapped.
        await(() -> grid.findViewHolderForAdapterPosition(4) != null);
        grid.findViewHolderForAdapterPosition(4).itemView.performClick();
        vehicles.findViewById(R.id.tv_merge_label).performClick();
        SettingsFlow.tapInDialog(R.string.ok);

        await(() -> AddxCloud.carLabels(AddxCloud.tokenFor("own-1")).data.size() == 1);
        List<CarMarkLabel> left = AddxCloud.carLabels(AddxCloud.tokenFor("own-1")).data;
        // Only one label is left, and it carries first's id, so the merge keeps the vehicle picked
        // first. Its three images are first's two plus second's one.
        assertEquals(first.labelId, left.get(0).labelId);
        assertEquals(3, left.get(0).images.size());
    }

    @Test
    public void afterEditIsCancelledASixthVehicleStillCannotBeMarked() throws Exception {
        DeviceSettingActivity settings = SettingsFlow.settingsOf("CAM-V3", d -> { });
        int user = AddxCloud.state.ownUsers.get("own-1");
        // Five labels are marked directly in the cloud, filling the limit that the toast at the
        // end names; the sixth, the stranger, stays unmarked.
        for (int i = 0; i < 5; i++) AddxCloud.addCarLabel(user, "http://localhost/own-" + i + ".jpg").marked = true;
        CarMarkLabel stranger = AddxCloud.addCarLabel(user, "http://localhost/stranger.jpg");
        AiAssistantActivity assistant = SettingsFlow.open(settings, R.id.setting_smart_assistant, AiAssistantActivity.class);
        CarMarkActivity vehicles = SettingsFlow.open(assistant, R.id.car_mark, CarMarkActivity.class);
        RecyclerView grid = vehicles.findViewById(R.id.gl_known_container);
        // Eight rows: the known tab, the five own vehicles, the other tab and the stranger.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 8);
        // Edit mode is entered and then left again, so the later tap comes after a cancelled edit,
        // which is the case under test.
        vehicles.getMyToolBar().getRightTextView().performClick();
        vehicles.getMyToolBar().getRightTextView().performClick();
        // rows: "known" tab, the five own vehicles, "other" tab, the stranger
        grid.scrollToPosition(7);
        await(() -> grid.findViewHolderForAdapterPosition(7) != null);
        grid.findViewHolderForAdapterPosition(7).itemView.performClick();
        CarMarkDetailActivity detail = F3Support.next(vehicles, CarMarkDetailActivity.class);
        await(() -> detail.findViewById(R.id.tv_mark) != null);

        detail.findViewById(R.id.tv_mark).performClick();
        // The mark is refused with the five-vehicle toast, and the next check makes sure the
        // stranger stays unmarked in the cloud.
        assertEquals(detail.getString(R.string.five_vehicle_marked), ShadowToast.getTextOfLatestToast());
        assertFalse(AddxCloud.carLabels(AddxCloud.tokenFor("own-1")).data.stream().anyMatch(l -> l.labelId.equals(stranger.labelId) && l.marked));
    }

    @Test
    public void aCameraKeepsNotifyingOfAtLeastOneKindOfVehicle() throws Exception {
        DeviceSettingActivity settings = SettingsFlow.settingsOf("CAM-V2", d -> { });
        CarMarkNotifyActivity notify = SettingsFlow.open(settings, R.id.setting_car_notify, CarMarkNotifyActivity.class);
        CommonChooseItemView known = notify.findViewById(R.id.my_car);
        CommonChooseItemView other = notify.findViewById(R.id.other_car);
        // Both kinds start checked. Once known is unchecked, unchecking other too would leave
        // none, so the page keeps other checked and shows a toast.
        await(() -> known.isChecked() && other.isChecked());
        known.performClick();
        await(() -> !known.isChecked() && !notifies(NotifyLabelEntry.KNOWN));

        other.performClick();
        assertEquals(notify.getString(R.string.select_one_option), ShadowToast.getTextOfLatestToast());
        assertTrue(notifies(NotifyLabelEntry.UNKNOWN));
    }

    @Test
    public void aCameraWithoutNotifySettingsTakesATapWithoutClosing() throws Exception {
        DeviceSettingActivity settings = SettingsFlow.settingsOf("CAM-V4", d -> { });
        // An empty notify list stands for a camera with no notify settings. Loading it still
        // succeeds, and the later update fails with ERROR, but the page must stay open.
        AddxCloud.state.notifyLabels.put("CAM-V4", new java.util.ArrayList<>());
        CarMarkNotifyActivity notify = SettingsFlow.open(settings, R.id.setting_car_notify, CarMarkNotifyActivity.class);
        CarMarkViewModel model = com.addx.common.utils.ViewModelHelper.get(CarMarkViewModel.class, notify);
        // Waiting for the load to succeed makes the tap act on the loaded empty list rather than
        // race the request.
        await(() -> model.getMNotifyLabel().getValue().getFirst() == RxViewModel.State.SUCCESS);

        notify.findViewById(R.id.my_car).performClick();
        await(() -> model.getMUpdateNotifyLabel().getValue().getFirst() == RxViewModel.State.ERROR);
        assertFalse(notify.isFinishing());
    }

    /**
     * True when CAM-V2's entry with the given mark is checked in the cloud. It reads AddxCloud
     * directly, so the answer does not depend on what the page shows.
     */
    private static boolean notifies(String mark) {
        return AddxCloud.notifyLabels(AddxCloud.tokenFor("own-1"), "CAM-V2").data.stream().anyMatch(e -> e.mark.equals(mark) && e.checked);
    }
}
