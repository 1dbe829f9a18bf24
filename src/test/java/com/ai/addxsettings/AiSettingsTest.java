/*
 * Walks from a camera's settings through the smart assistant and the AI analysis pages to its AI
 * settings. There it switches person detection on and waits until the cloud's AI switch map for
 * that camera holds true for "person". SettingsFlow.open opens each page by tapping a view,
 * F3Support.next takes the activity a tap started, and await polls until its condition holds.
 */
package com.ai.addxsettings;

import static com.ai.addxbind.F3Support.await;

import android.view.View;

import com.ai.addx.model.DeviceBean;
import com.ai.addxbase.view.CommonSettingItemView;
import com.ai.addxbind.F3Support;
import com.ai.addxsettings.ui.AISettingActivity;
import com.ai.addxsettings.ui.DeviceSettingActivity;
import com.ai.addxsettings.ui.aiassistant.AiAnalysisActivity;
import com.ai.addxsettings.ui.aiassistant.AiAssistantActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.addx.AddxCloud;

/** Job: from a camera's settings, the smart assistant's AI analysis lists the camera and turns its person detection on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.hs.smart.projectutils.base.BaseApplication.class)
public class AiSettingsTest {

    @Test
    public void personDetectionIsTurnedOnFromTheAiAnalysis() throws Exception {
        DeviceSettingActivity settings = SettingsFlow.settingsOf("CAM-A1", d -> d.deviceModel = new DeviceBean.DeviceModel());
        AiAssistantActivity assistant = SettingsFlow.open(settings, R.id.setting_smart_assistant, AiAssistantActivity.class);
        AiAnalysisActivity analysis = SettingsFlow.open(assistant, R.id.ai_analyse, AiAnalysisActivity.class);
        // The analysis page fills its device row only after loading, so the test waits for the row
        // before tapping it.
        await(() -> analysis.findViewById(R.id.cs_ai_device) != null);
        analysis.findViewById(R.id.cs_ai_device).performClick();
        AISettingActivity ai = F3Support.next(analysis, AISettingActivity.class);

        View person = SettingsFlow.withText(ai.getWindow().getDecorView(), ai.getString(R.string.notification_detection_people));
        // The label text sits inside a settings row. Climbing parents until a FrameLayout that
        // holds a switch_ai reaches the row for person detection, so its own switch is used and
        // not another detection kind's.
        while (!(person instanceof android.widget.FrameLayout) || person.findViewById(R.id.switch_ai) == null) {
            person = (View) person.getParent();
        }
        ((CommonSettingItemView) person.findViewById(R.id.switch_ai)).getSwitchItem().performClick();
        // The check reads the cloud state, not the switch, so it passes only once the change has
        // been sent.
        await(() -> Boolean.TRUE.equals(AddxCloud.state.aiSwitches.get("CAM-A1").get("person")));
    }
}
