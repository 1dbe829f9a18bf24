/*
 * Part of the stand-in for the app's own servers: cloud storage plans, 4G data plans, orders and their
 * payment, redeem codes, device pictures with the cloud flag, push tokens and the agreement pages.
 * Not the real service: the plan catalogues, orders and codes live in OwnServer.state. No
 * payment provider is reached, so an order placed for Alipay, WeChat or Google Play stays unpaid, and
 * checking it says so; only a free plan, a redeem code or a Google Play purchase token (which only test
 * code can produce through the billing stand-in) makes an order paid.
 */
package standin.ownserver;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.aliyun.AddingApis;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static standin.ownserver.AccountRoutes.fail;
import static standin.ownserver.AccountRoutes.ok;
import static standin.ownserver.AccountRoutes.param;

public final class CloudRoutes {

    /** One order of a cloud or 4G plan. */
    public static final class Order {
        public final String orderId;
        public final String userId;
        public final String iotId;
        public final JSONObject plan;
        public final int commodityType;
        public final int currency;
        /** "ali", "we-chat", "google", "free", "redeem". */
        public final String payWay;
        public final long addTime = System.currentTimeMillis() / 1000;
        public volatile boolean paid;
        public long startTime;
        public long endTime;

        public Order(String userId, String iotId, JSONObject plan, int commodityType, int currency, String payWay) {
            this.orderId = String.valueOf(OwnServer.state.orders.size() + 1);
            this.userId = userId;
            this.iotId = iotId;
            this.plan = plan;
            this.commodityType = commodityType;
            this.currency = currency;
            this.payWay = payWay;
        }
    }

    private CloudRoutes() {
    }

    static void register() {
        OwnServer.route("/consumer/device/check-self-cloud-storage", call -> ok(storage(param(call).optString("iot_id"))));
        OwnServer.route("/consumer/order/get-order-type", call -> {
            JSONObject p = param(call);
            return ok(orderType(p.optString("iot_id"), p.optInt("commodity_type")));
        });
        OwnServer.route("/consumer/order/use-free-cloud-storage", call -> {
            JSONObject p = param(call);
            String iotId = p.optString("iot_id");
            JSONObject plan = freePlan(p.optInt("commodity_type"));
            if (plan == null) {
                return fail(3001, "No free plan");
            }
            for (Order o : OwnServer.state.orders) {
                if (o.iotId.equals(iotId) && o.payWay.equals("free")) {
                    return fail(3002, "The free plan was used already");
                }
            }
            paid(newOrder(call, iotId, plan, p.optInt("commodity_type"), p.optInt("currency"), "free"));
            return ok("");
        });
        OwnServer.route("/consumer/order/use-redeem-code", call -> {
            JSONObject p = param(call);
            JSONObject code = OwnServer.state.redeemCodes.get(p.optString("code"));
            if (code == null || !code.optString("password").equals(p.optString("password"))) {
                return fail(3003, "Wrong redeem code or password");
            }
            OwnServer.state.redeemCodes.remove(p.optString("code"));
            JSONObject plan = plan(code.optString("c_id"));
            paid(newOrder(call, p.optString("iot_id"), plan == null ? new JSONObject() : plan, code.optInt("commodity_type", 3), 1, "redeem"));
            return ok("");
        });
        OwnServer.route("/consumer/order/pay-order-by-ali", call -> {
            JSONObject p = param(call);
            Order o = newOrder(call, p.optString("iot_id"), anyPlan(p.optString("c_id")), 0, 2, "ali");
            // The page a payment provider would show: it only hands the order on to the Alipay app.
            String html = "<html><body><a href=\"alipays://platformapi/startapp?out_trade_no=" + o.orderId
                    + "\">Alipay</a></body></html>";
            return ok(new JSONObject().put("html", html).put("out_trade_no", o.orderId));
        });
        OwnServer.route("/consumer/order/pay-cloud-storage-order-by-we-chat", call -> {
            JSONObject p = param(call);
            Order o = newOrder(call, p.optString("iot_id"), anyPlan(p.optString("c_id")), 0, 2, "we-chat");
            return ok(new JSONObject().put("order_id", o.orderId).put("prepay_id", "wx" + o.orderId)
                    .put("partner_id", "1000000000").put("package", "YOUR_WECHAT_APP_ID")
                    .put("nonce_str", UUID.randomUUID().toString().replace("-", ""))
                    .put("timeStamp", String.valueOf(o.addTime)).put("sign", "unsigned"));
        });
        OwnServer.route("/consumer/order/pay-order-by-google-iap", call -> {
            JSONObject p = param(call);
            JSONObject plan = null;
            for (JSONObject candidate : allPlans()) {
                if (candidate.optString("google_id").equals(p.optString("google_id"))) {
                    plan = candidate;
                }
            }
            if (plan == null) {
                return fail(3004, "No such product");
            }
            Order o = newOrder(call, p.optString("iot_id"), plan, OwnServer.state.iotCardPlans.contains(plan) ? 2 : 0, p.optInt("currency"), "google");
            return ok(new JSONObject().put("order_id", o.orderId));
        });
        OwnServer.route("/consumer/order/check-google-iap-order", call -> {
            JSONObject p = param(call);
            Order o = order(p.optString("order_id"));
            if (o == null || !o.payWay.equals("google") || p.optString("token").isEmpty()) {
                return fail(3005, "No such order");
            }
            paid(o);
            return ok("");
        });
        OwnServer.route("/consumer/order/check-ali-pay", call -> check(order(param(call).optString("order_id"))));
        OwnServer.route("/consumer/order/check-we-chat-order", call -> check(order(param(call).optString("order_id"))));
        OwnServer.route("/consumer/order/order-list", CloudRoutes::orderList);
        OwnServer.route("/consumer/order/get-iot-card-commodity-list", call ->
                ok(new JSONObject().put("list", new JSONArray(OwnServer.state.iotCardPlans))));
        OwnServer.route("/consumer/device/get-device-flow-commodity", call -> {
            JSONObject flow = OwnServer.state.flowPlans.get(param(call).optString("device_id"));
            return flow == null ? fail(3006, "No 4G card") : ok(flow);
        });
        OwnServer.route("/common/device/get-device-pic", call -> {
            String deviceName = param(call).optString("device_id");
            AddingApis.Unit unit = AddingApis.unit(deviceName);
            String iotId = unit == null ? standin.aliyun.HomeApis.iotIdOf(deviceName) : unit.iotId;
            boolean used = false;
            for (Order o : OwnServer.state.orders) {
                used |= o.paid && o.commodityType != 2 && (o.iotId.equals(iotId) || o.iotId.equals(deviceName));
            }
            JSONObject info = new JSONObject();
            for (JSONObject type : OwnServer.state.deviceTypes) {
                if (type.optString("dp_id").equals(OwnServer.state.devicePictures.get(deviceName))) {
                    info = type;
                }
            }
            return ok(new JSONObject().put("info", info.toString()).put("used_cloud_storage", used)
                    .put("cloud_storage_status", used ? 1 : 0));
        });
        OwnServer.route("/common/user/set-tpns-token", call -> {
            AccountRoutes.Account a = AccountRoutes.user(call);
            if (a == null) {
                return fail(1003, "Not logged in");
            }
            OwnServer.state.tpnsTokens.put(a.userId, param(call).optString("token"));
            return ok("");
        });
        OwnServer.route("/common/user/delete-tpns-token", call -> {
            AccountRoutes.Account a = AccountRoutes.user(call);
            if (a != null) {
                OwnServer.state.tpnsTokens.remove(a.userId);
            }
            return ok("");
        });
        for (String page : new String[]{"privacy-policy", "service-agreement", "cloud-storage-agreement"}) {
            OwnServer.route("/common/agreement/" + page, call ->
                    ok(new JSONObject().put("url", "https://www.ownserver.example/agreement/" + page + ".html")));
        }
    }

    /** The catalogues the server starts with: a month and a year of event and of all-day recording, a free trial week. */
    static java.util.Map<Integer, JSONObject> defaultPlans() {
        java.util.Map<Integer, JSONObject> plans = new java.util.HashMap<>();
        try {
            for (int type : new int[]{1, 4}) {
                JSONArray event = new JSONArray().put(group("Event recording", "Clips of each alarm",
                        item(type + "-e7", "7-day trial", 7, 0, 0, true), item(type + "-e30", "Event recording, 1 month", 30, 2.99, 19, false),
                        item(type + "-e365", "Event recording, 1 year", 365, 29.99, 199, false)));
                JSONArray stream = new JSONArray().put(group("24/7 recording", "Everything the camera sees",
                        item(type + "-s30", "24/7 recording, 1 month", 30, 5.99, 39, false), item(type + "-s365", "24/7 recording, 1 year", 365, 59.99, 399, false)));
                plans.put(type, new JSONObject().put("event", event).put("stream", stream));
            }
            JSONArray a4x = new JSONArray();
            String[] tiers = {"basic", "plus", "pro"};
            for (int t = 0; t < tiers.length; t++) {
                a4x.put(group(tiers[t], "", item("3-" + tiers[t] + "-30", tiers[t] + ", 1 month", 30, 2.99 + 2 * t, 19 + 10 * t, false),
                        item("3-" + tiers[t] + "-365", tiers[t] + ", 1 year", 365, 29.99 + 20 * t, 199 + 100 * t, false)));
            }
            plans.put(3, new JSONObject().put("event", a4x).put("stream", new JSONArray()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return plans;
    }

    /** The 4G data packages the server starts with; the data plan page buys each on Google Play under its c_id. */
    static List<JSONObject> defaultIotCardPlans() {
        List<JSONObject> plans = new ArrayList<>();
        try {
            plans.add(new JSONObject().put("c_id", "4g-10").put("description", "10G").put("advertisement", "").put("price", "9.90")
                    .put("life_cycle", "30").put("google_id", "4g-10"));
            plans.add(new JSONObject().put("c_id", "4g-50").put("description", "50G").put("advertisement", "").put("price", "39.90")
                    .put("life_cycle", "90").put("google_id", "4g-50"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return plans;
    }

    private static JSONObject group(String title, String subTitle, JSONObject... items) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject item : items) {
            list.put(item);
        }
        return new JSONObject().put("title", title).put("sub_title", subTitle).put("list", list);
    }

    /** A plan item; its prices are answered as a price list gives them, with two decimals. */
    private static JSONObject item(String cId, String name, int days, double usd, double cny, boolean free) throws Exception {
        JSONArray prices = new JSONArray()
                .put(new JSONObject().put("c_id", cId).put("currency", 1).put("price", String.format(java.util.Locale.US, "%.2f", usd)).put("life_cycle", days).put("description", "").put("advertisement", "").put("ad_position", "0"))
                .put(new JSONObject().put("c_id", cId).put("currency", 2).put("price", String.format(java.util.Locale.US, "%.2f", cny)).put("life_cycle", days).put("description", "").put("advertisement", "").put("ad_position", "0"));
        return new JSONObject().put("c_id", cId).put("commodity_name", name).put("commodity_des", "").put("free", free)
                .put("life_cycle", days).put("service_cycle", days).put("google_id", "cloud_" + cId.replace('-', '_')).put("prices", prices);
    }

    /** What the cloud plan page shows: the catalogue of a commodity type and the device's orders. */
    /**
     * A device's cloud storage: the plan running now (none: no present_order) and when its first own-cloud
     * plan (commodity type 4) began, after which its recordings are kept on the own server.
     */
    static JSONObject storage(String iotId) throws Exception {
        long now = System.currentTimeMillis() / 1000;
        long firstOwn = 0;
        JSONObject present = null;
        for (Order o : OwnServer.state.orders) {
            if (o.paid && o.iotId.equals(iotId)) {
                if (o.commodityType == 4 && (firstOwn == 0 || o.startTime < firstOwn)) {
                    firstOwn = o.startTime;
                }
                if (o.startTime <= now && now < o.endTime) {
                    present = new JSONObject().put("commodity_type", o.commodityType).put("end_time", o.endTime)
                            .put("commodity_name", o.plan.optString("commodity_name")).put("is_free", o.payWay.equals("free"));
                }
            }
        }
        return new JSONObject().put("self_cloud_storage", OwnServer.state.selfCloudStorage.contains(iotId))
                .put("first_order_time", firstOwn).put("present_order", present == null ? JSONObject.NULL : present);
    }

    static JSONObject orderType(String iotId, int commodityType) throws Exception {
        JSONObject catalogue = OwnServer.state.cloudPlans.get(commodityType);
        long now = System.currentTimeMillis() / 1000;
        Order last = null;
        Order present = null;
        for (Order o : OwnServer.state.orders) {
            if (o.paid && o.iotId.equals(iotId)) {
                if (last == null || o.endTime > last.endTime) {
                    last = o;
                }
                if (o.startTime <= now && now < o.endTime) {
                    present = o;
                }
            }
        }
        JSONObject lastOrder = new JSONObject().put("end_time", last == null ? 0 : last.endTime)
                .put("order_type", last == null ? 0 : 1).put("is_expired", last != null && last.endTime <= now);
        JSONObject presentOrder = new JSONObject().put("is_free", present != null && present.payWay.equals("free"))
                .put("commodity_name", present == null ? "" : present.plan.optString("commodity_name"))
                .put("commodity_type", commodityType).put("end_time", present == null ? 0 : present.endTime)
                .put("life_cycle", present == null ? 0 : present.plan.optInt("life_cycle"))
                .put("service_cycle", present == null ? 0 : present.plan.optInt("service_cycle"));
        return new JSONObject().put("self_cloud_storage", OwnServer.state.selfCloudStorage.contains(iotId))
                .put("last_order", lastOrder).put("present_order", presentOrder)
                .put("commodity_list", catalogue == null ? new JSONObject().put("event", new JSONArray()).put("stream", new JSONArray()) : catalogue);
    }

    private static String orderList(OwnServer.Call call) throws Exception {
        JSONObject p = param(call);
        AccountRoutes.Account a = AccountRoutes.user(call);
        JSONArray list = new JSONArray();
        int after = p.optInt("order_id");
        for (Order o : OwnServer.state.orders) {
            boolean mine = a != null && o.userId.equals(a.userId);
            boolean device = !p.has("iot_id") || o.iotId.equals(p.optString("iot_id"));
            // is_end 1 asks for the plans that have run out, 0 for the others; left out, for all.
            boolean end = !p.has("is_end") || (p.optInt("is_end") == 1) == (o.endTime > 0 && o.endTime <= System.currentTimeMillis() / 1000);
            // commodity_type 2 asks for the 4G data plans, 1 for the cloud ones; left out, for all.
            boolean kind = !p.has("commodity_type") || (p.optInt("commodity_type") == 2) == (o.commodityType == 2);
            if (!o.paid || !mine || !device || !end || !kind || Integer.parseInt(o.orderId) <= after || list.length() >= p.optInt("limit", 10)) {
                continue;
            }
            list.put(new JSONObject().put("iot_id", o.iotId).put("add_time", o.addTime)
                    .put("order_description", o.plan.optString("commodity_name", o.plan.optString("description")))
                    .put("price", price(o.plan, o.currency)).put("card_type", o.commodityType).put("order_id", o.orderId)
                    .put("life_cycle", o.plan.optInt("life_cycle")).put("service_cycle", o.plan.optInt("service_cycle"))
                    .put("is_using", System.currentTimeMillis() / 1000 < o.endTime ? 1 : 0).put("priority", 0)
                    .put("currency", o.currency));
        }
        return ok(new JSONObject().put("list", list));
    }

    private static String check(Order o) throws Exception {
        if (o == null) {
            return fail(3005, "No such order");
        }
        return o.paid ? ok(new JSONObject().put("order_id", o.orderId)) : fail(3007, "The order is not paid");
    }

    private static Order newOrder(OwnServer.Call call, String iotId, JSONObject plan, int commodityType, int currency, String payWay) {
        AccountRoutes.Account a = AccountRoutes.user(call);
        Order o = new Order(a == null ? "" : a.userId, iotId, plan, commodityType, currency, payWay);
        OwnServer.state.orders.add(o);
        return o;
    }

    /** A paid plan runs from the end of the device's last paid plan (or now) for life_cycle days. */
    private static void paid(Order o) {
        long start = System.currentTimeMillis() / 1000;
        for (Order other : OwnServer.state.orders) {
            if (other != o && other.paid && other.iotId.equals(o.iotId)) {
                start = Math.max(start, other.endTime);
            }
        }
        o.startTime = start;
        o.endTime = start + Math.max(1, o.plan.optInt("life_cycle", 30)) * 86400L;
        o.paid = true;
    }

    private static Order order(String orderId) {
        for (Order o : OwnServer.state.orders) {
            if (o.orderId.equals(orderId)) {
                return o;
            }
        }
        return null;
    }

    /** Every plan item of the cloud catalogues and the 4G packages. */
    private static List<JSONObject> allPlans() {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject catalogue : OwnServer.state.cloudPlans.values()) {
            for (String kind : new String[]{"event", "stream"}) {
                JSONArray groups = catalogue.optJSONArray(kind);
                for (int g = 0; groups != null && g < groups.length(); g++) {
                    JSONArray items = groups.optJSONObject(g).optJSONArray("list");
                    for (int i = 0; items != null && i < items.length(); i++) {
                        out.add(items.optJSONObject(i));
                    }
                }
            }
        }
        out.addAll(OwnServer.state.iotCardPlans);
        return out;
    }

    private static JSONObject plan(String cId) {
        for (JSONObject p : allPlans()) {
            if (p.optString("c_id").equals(cId)) {
                return p;
            }
        }
        return null;
    }

    private static JSONObject anyPlan(String cId) {
        JSONObject p = plan(cId);
        return p == null ? new JSONObject() : p;
    }

    private static JSONObject freePlan(int commodityType) {
        JSONObject catalogue = OwnServer.state.cloudPlans.get(commodityType);
        if (catalogue == null) {
            return null;
        }
        for (JSONObject p : allPlans()) {
            if (p.optBoolean("free") && catalogue.toString().contains(p.toString())) {
                return p;
            }
        }
        return null;
    }

    private static String price(JSONObject plan, int currency) {
        JSONArray prices = plan.optJSONArray("prices");
        for (int i = 0; prices != null && i < prices.length(); i++) {
            if (prices.optJSONObject(i).optInt("currency") == currency) {
                return prices.optJSONObject(i).optString("price");
            }
        }
        return plan.optString("price", "0");
    }
}
