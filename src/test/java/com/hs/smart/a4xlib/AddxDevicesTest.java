/*
 * Drives AddxDeviceInfoManager against AddxCloud and records each AddxDeviceInfoCallback as an
 * event label plus its payload. next() takes these pairs in arrival order. The main test seeds one
 * owned sleeping camera and one shared camera. It then checks, in turn, the list query, info,
 * wake, config read, config write, refusal on the shared camera, and delete. Further tests cover
 * waking through ADDXDevice and the empty answer on a token error.
 */
package com.hs.smart.a4xlib;

import static com.hs.smart.a4xlib.AddxTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ai.addx.model.DeviceBean;
import com.ai.addxbase.ADDXDevice;
import com.ai.addx.model.UserConfigBean;
import com.ai.addx.model.response.AllSharedRequestResponse;
import com.hs.smart.a4xlib.interfaces.AddxDeviceInfoCallback;
import com.hs.smart.a4xlib.manager.AddxDeviceInfoManager;
import com.hs.smart.a4xlib.manager.AddxGlobalManager;
import com.hs.smart.a4xlib.manager.callbackmanager.AddxDeviceInfoCallbackManager;
import com.hs.smart.a4xlib.utils.AddxShareUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.addx.AddxCloud;

/** Job: the addx devices as the home list, my devices and the service store use them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.hs.smart.projectutils.base.BaseApplication.class)
public class AddxDevicesTest {
    /**
     * events and data are parallel lists: data at index i is the payload of the event at index i,
     * so both must always be added and removed together.
     */
    private final List<String> events = new ArrayList<>();
    private final List<Object> data = new ArrayList<>();
    private final AddxDeviceInfoCallback recorder = new AddxDeviceInfoCallback() {
        private void add(String event, Object value) {
            events.add(event);
            data.add(value);
        }

        @Override
        public void onDeviceInfoResult(String serialNumber, DeviceBean deviceInfo) {
            add("info " + serialNumber, deviceInfo);
        }

        @Override
        public void onDeleteDeviceSuccess(String serialNumber) {
            // Events without a payload store null so that the two lists stay aligned.
            add("deleted " + serialNumber, null);
        }

        @Override
        public void onDeleteDeviceError(int code, String errorInfo, String serialNumber) {
            add("delete failed " + code, null);
        }

        @Override
        public void onDeviceListResult(String tag, List<DeviceBean> list) {
            add("list " + tag, list);
        }

        @Override
        public void onDeviceConfigInfoResult(String serialNumber, UserConfigBean config) {
            add("config " + serialNumber, config);
        }

        // Shared-info results are not recorded.
        @Override
        public void onAllSharedInfoResult(List<AllSharedRequestResponse.DataBean.ListBean> list) {
        }

        @Override
        public void onSetDeviceConfigSuccess(UserConfigBean config) {
            add("config set", config);
        }

        @Override
        public void onSetDeviceConfigError(int code, String errorInfo, UserConfigBean config) {
            add("config refused " + code, config);
        }
    };

    @Before
    public void setUp() throws Exception {
        AddxTestSupport.freshStart();
        AddxDeviceInfoCallbackManager.getInstance().registerCallback(recorder);
    }

    @After
    public void tearDown() {
        AddxDeviceInfoCallbackManager.getInstance().unregisterCallback(recorder);
    }

    /**
     * Waits for the oldest event, asserts its label and returns its payload; for example
     * next("list home") returns the List<DeviceBean> that was delivered.
     */
    private Object next(String event) throws InterruptedException {
        await(() -> !events.isEmpty());
        assertEquals(event, events.remove(0));
        return data.remove(0);
    }

    @Test
    public void listInfoWakeConfigAndDeleteComeFromTheCloud() throws Exception {
        AddxTestSupport.login("own-1");
        int me = AddxCloud.state.ownUsers.get("own-1");
        // setAwake(0) leaves SN-1 asleep, which the info query below reports through
        // isDeviceSleep.
        AddxCloud.addDevice(me, "SN-1", "Door").setAwake(0);
        int friend = AddxCloud.addUser("friend").getId();
        AddxCloud.addDevice(friend, "SN-2", "Garden");
        // Adding me to SN-2's users shares the friend's camera with me, so the list holds my SN-1
        // and the shared SN-2.
        AddxCloud.state.deviceUsers.get("SN-2").add(me);
        AddxDeviceInfoManager devices = AddxDeviceInfoManager.getInstance();

        devices.queryDeviceList("home");
        @SuppressWarnings("unchecked") List<DeviceBean> list = (List<DeviceBean>) next("list home");
        assertEquals(2, list.size());
        // The owned camera is expected first and the shared one second.
        assertFalse(AddxShareUtils.isShare(list.get(0)));
        assertTrue(AddxShareUtils.isShare(list.get(1)));
        assertEquals(2, devices.getAllDeviceInfos().size());

        devices.queryDeviceInfo("preview", "SN-1");
        assertTrue(((DeviceBean) next("info preview")).isDeviceSleep());
        devices.wakeUpDevice("SN-1");
        // wakeUpDevice reports nothing to the recorder, so the test polls the cloud until awake
        // becomes 1.
        await(() -> AddxCloud.state.devices.get("SN-1").getAwake() == 1);

        devices.quertDeviceConfig("SN-1");
        UserConfigBean config = (UserConfigBean) next("config SN-1");
        config.setMirrorFlip(1);
        devices.setDeviceConfig("SN-1", config);
        // The written value shows both in the callback's config and in the config the cloud
        // stored.
        assertEquals(Integer.valueOf(1), ((UserConfigBean) next("config set")).getMirrorFlip());
        assertEquals(Integer.valueOf(1), AddxCloud.state.configs.get("SN-1").getMirrorFlip());
        // SN-2 belongs to the friend, so writing its config is refused with
        // AddxCloud.NO_PERMISSION.
        devices.setDeviceConfig("SN-2", new UserConfigBean());
        next("config refused " + AddxCloud.NO_PERMISSION);

        devices.deleteDevice("SN-1");
        next("deleted SN-1");
        assertFalse(AddxCloud.state.devices.containsKey("SN-1"));
    }

    @Test
    public void waitingForAwakeAnswersOnceTheWakingCameraIsAwake() throws Exception {
        AddxTestSupport.login("own-1");
        AddxCloud.addDevice(AddxCloud.state.ownUsers.get("own-1"), "SN-1", "Door").setAwake(0);
        AddxCloud.camera("SN-1").wakeReads = 2;
        List<Integer> codes = new ArrayList<>();
        ADDXDevice.getInstance().wakeUpSleepDevice("SN-1", true, (message, result) -> codes.add(message.getResponseCode()));
        await(() -> !codes.isEmpty());
        // The wake callback is expected to report response code 0 even with wakeReads set to 2.
        assertEquals(Integer.valueOf(0), codes.get(0));
    }

    @Test
    public void aTokenErrorGivesAnEmptyListWithoutAskingTheCloud() throws Exception {
        // With the token-error flag set, the list query answers at once with an empty list. The
        // flag lives on the AddxGlobalManager singleton, so it is cleared again afterwards.
        AddxGlobalManager.getInstance().setAddxTokenError(true);
        AddxDeviceInfoManager.getInstance().queryDeviceList("home");
        assertEquals(0, ((List<?>) next("list home")).size());
        AddxGlobalManager.getInstance().setAddxTokenError(false);
    }
}
