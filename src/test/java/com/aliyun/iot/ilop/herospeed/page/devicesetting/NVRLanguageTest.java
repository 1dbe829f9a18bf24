/*
 * Checks that choosing a language on the NVR's language page writes it to the NVR data held by
 * NvrDevice. The NVR is seeded with language 1 and a list of 1 and 2. The settings page then opens
 * the language page, and tapping the row shown as "Deutsch" must leave language 2 stored under the
 * system language url.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import static com.aliyun.iot.ilop.herospeed.page.devicesetting.NVRSettingsTest.NVR;

import android.app.Activity;
import android.view.View;

import com.ai.addxsettings.SettingsFlow;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.fenlenia.lsapp.bitdogbro.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.aliyun.NvrDevice;

/** The NVR's own language, chosen from its settings among those it offers, on the stand-in NVR. */
@RunWith(RobolectricTestRunner.class)
public class NVRLanguageTest {
    @Test
    public void languageChosenIsSetOnTheNvr() throws Exception {
        Activity settings = NVRSettingsTest.nvrSettings("/api/system/language",
                new JSONObject().put("language", 1).put("languageList", new JSONArray().put(1).put(2)));
        NVRSettingsTest.tapText(settings, R.string.device_language_setting_txt);
        Activity languages = AppFlow.open(DeviceLanguageSettingActivity.class).get();
        AppFlow.await(() -> SettingsFlow.withText(languages.getWindow().getDecorView(), "Deutsch") != null);
        View row = SettingsFlow.withText(languages.getWindow().getDecorView(), "Deutsch");
        // Climbs from the matched text to its ancestor with id language_layout, and that ancestor
        // is the row that gets clicked.
        while (row.getId() != R.id.language_layout) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The write lands later, so the stored language is polled until it equals 2 instead of
        // being read once.
        NVRSettingsTest.awaitEquals(2, () -> ((JSONObject) NvrDevice.get(NVR, "/api/system/language", null)).getInt("language"));
    }
}
