/*
 * Drives ModyfyRoomAndNicknameActivity under Robolectric to check its name rules. On a camera's
 * screen, a name that is too long or that holds characters outside the pattern is refused with the
 * device_name_tips toast. On the screen opened with the NVR product key, typed text is cut at 31
 * bytes of UTF-8. naming builds the screen from a BindDeviceInfo extra, and refused types a name,
 * taps complete and waits for the toast.
 */
package com.aliyun.iot.ilop.herospeed.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.aliyun.iot.ilop.herospeed.page.bean.BindDeviceInfo;
import com.aliyun.iot.ilop.herospeed.page.bean.DeviceInfoForToken;
import com.aliyun.iot.ilop.herospeed.page.bean.DeviceTypesBean;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.fenlenia.lsapp.bitdogbro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import standin.aliyun.AddingApis;

/** The naming screen's rules: at most 60 characters of the name pattern; an NVR's name is cut to 31 bytes. */
@RunWith(RobolectricTestRunner.class)
public class NamingRulesTest {

    /**
     * Builds the screen and runs it through setup, with a bound-device extra for serial
     * RULE000000001 and the given product key; its room list is empty, not null.
     */
    private static ModyfyRoomAndNicknameActivity naming(String productKey) {
        DeviceInfoForToken device = new DeviceInfoForToken();
        device.setDeviceName("RULE000000001");
        device.deviceName = "RULE000000001";
        device.setConfigType(4);
        DeviceTypesBean type = new DeviceTypesBean();
        type.dp_id = "8";
        device.setDeviceTypesBean(type);
        device.setmRoomBeans(new ArrayList<>());
        BindDeviceInfo info = new BindDeviceInfo();
        info.setDeviceInfo(device);
        return Robolectric.buildActivity(ModyfyRoomAndNicknameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ModyfyRoomAndNicknameActivity.class)
                        .putExtra("deviceInfo", info).putExtra("productKey", productKey)).setup().get();
    }

    private static void refused(ModyfyRoomAndNicknameActivity screen, String name) throws InterruptedException {
        // Clears earlier toasts so the wait below cannot pass on the tip left by a previous
        // refusal.
        ShadowToast.reset();
        ((EditText) screen.findViewById(R.id.nickName)).setText(name);
        screen.findViewById(R.id.setComplete).performClick();
        String tip = screen.getString(com.hs.smart.a4xlib.R.string.device_name_tips);
        // Passes only when the latest toast is exactly the tip; the refused name serves as the
        // failure message.
        assertTrue(name, AppFlow.await(() -> tip.equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void longOrOddNamesAreRefusedAndNvrNamesCut() throws Exception {
        AppFlow.loggedIn("rul@example.com", "Secret123");
        // Registers a unit under pkRule with the serial that the screen's device carries, before
        // the screen opens.
        AddingApis.manufacture("pkRule", "RULE000000001", "p");
        ModyfyRoomAndNicknameActivity camera = naming("pkRule");
        // 61 'a' characters, one over the 60-character limit.
        refused(camera, new String(new char[61]).replace('\0', 'a'));
        // Short enough, but the angle brackets fall outside the name pattern.
        refused(camera, "Porch <cam>");

        // This screen caps what the field accepts, instead of refusing the name on save.
        EditText nvrName = naming("a1SmRwX3CCQ").findViewById(R.id.nickName);
        nvrName.setText(new String(new char[40]).replace('\0', 'n'));
        // 40 one-byte characters are cut to 31, so here 31 characters equal 31 bytes.
        assertEquals(31, nvrName.getText().length());
        nvrName.setText("一二三四五六七八九十一");
        // Eleven CJK characters take 3 bytes each in UTF-8, 33 in all; the 31-byte cap keeps ten
        // of them (30 bytes), since an eleventh would make 33.
        assertEquals(30, nvrName.getText().toString().getBytes(StandardCharsets.UTF_8).length);
    }
}
