/*
 * Part of the stand-in for the app's own servers: the device-adding paths (device types, a device's
 * iot id, online state and 4G card, its picture, area and the bind by device password). Not the real
 * service: the types, pictures, cards and areas live in OwnServer.state; what the platform knows of a
 * device (iot id, online, password) is read from the Aliyun stand-in, as the real server asks Aliyun.
 */
package standin.ownserver;

import org.json.JSONObject;

import standin.aliyun.AddingApis;

import static standin.ownserver.AccountRoutes.fail;
import static standin.ownserver.AccountRoutes.ok;
import static standin.ownserver.AccountRoutes.param;

public final class DeviceRoutes {

    /** The 4G card in a device: its ICCID and real-name state (30007 or 0: not checked yet). */
    public static final class SimCard {
        public final String iccid;
        public volatile int realNameStatus;

        public SimCard(String iccid, int realNameStatus) {
            this.iccid = iccid;
            this.realNameStatus = realNameStatus;
        }
    }

    private DeviceRoutes() {
    }

    private static AddingApis.Unit unit(OwnServer.Call call) throws Exception {
        return AddingApis.unit(param(call).optString("device_id"));
    }

    static void register() {
        OwnServer.route("/common/device/get-device-model-pictures", call ->
                ok(new JSONObject().put("list", new org.json.JSONArray(OwnServer.state.deviceTypes))));
        OwnServer.route("/common/device/get-device-iot-id", call -> {
            AddingApis.Unit unit = unit(call);
            return unit == null ? fail(2001, "No such device") : ok(new JSONObject().put("iot_id", unit.iotId));
        });
        OwnServer.route("/common/device/check-device-is-online", call -> {
            AddingApis.Unit unit = unit(call);
            return unit == null ? fail(2001, "No such device")
                    : ok(new JSONObject().put("status", unit.isOnline() ? 1 : 0).put("product_key", unit.productKey));
        });
        OwnServer.route("/common/device/get-device-iccid", call -> {
            AddingApis.Unit unit = unit(call);
            if (unit == null) {
                return fail(2001, "No such device");
            }
            SimCard card = OwnServer.state.simCards.get(unit.deviceName);
            // A device without a 4G card answers a negative real-name state.
            return ok(new JSONObject().put("iot_id", unit.iotId).put("iccid", card == null ? "" : card.iccid)
                    .put("real_name_status", card == null ? -1 : card.realNameStatus));
        });
        OwnServer.route("/consumer/device/set-device-pic", call -> {
            JSONObject p = param(call);
            OwnServer.state.devicePictures.put(p.optString("device_id"), p.optString("dp_id"));
            return ok("");
        });
        OwnServer.route("/consumer/device/check-device-area", call -> {
            JSONObject p = param(call);
            OwnServer.state.deviceAreas.put(p.optString("device_id"), p.optString("user_id"));
            return ok("");
        });
        OwnServer.route("/consumer/device/bind-user-and-device-to-home", call -> {
            JSONObject p = param(call);
            AddingApis.Unit unit = AddingApis.unit(p.optString("device_id"));
            if (unit == null || !unit.isOnline()) {
                return fail(2002, "The device is offline");
            }
            if (!"admin".equals(p.optString("device_user")) || !unit.password.equals(p.optString("device_pwd"))) {
                return fail(2003, "Wrong device password");
            }
            try {
                AddingApis.bind(unit, p.optString("home_id"));
            } catch (Exception e) {
                return fail(2004, e.getMessage());
            }
            return ok("");
        });
    }
}
