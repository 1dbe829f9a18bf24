/*
 * Part of the stand-in for the app's own servers: the account paths (session cookie, login by password
 * and by Google or WeChat token, verification codes, register, reset password, country, addx token,
 * app version, log upload). Not the real service: accounts, sessions and sent codes live in
 * OwnServer.state; a "sent" code is kept in State.sentCodes (the mailbox a test or a try reads).
 */
package standin.ownserver;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

public final class AccountRoutes {

    /** The host the app puts before an uploaded avatar's path (UserSettingActivity.uploadIcon). */
    static final String STATICS = "https://statics.vendor.example/";

    /** One account of the own server. */
    public static final class Account {
        public final String userId;
        public final String userName;
        public String passwordMd5;
        public String country = "";
        public String mail = "";
        public String phone = "";
        public String phoneDistrict = "";
        public String nickName = "";
        /** The avatar's path on the statics host (set-image's image_url); login answers it with the host. */
        public String avatarUrl = "";
        public int checkImei;
        /** The phone (its imei) the account is bound to, when checkImei is 1. */
        public String boundImei = "";
        /** The code the Aliyun platform accepts for this account (LoginBusiness.authCodeLogin). */
        public String authCode = "";

        public Account(String userName, String passwordMd5, String country) {
            this.userId = String.valueOf(100000 + OwnServer.state.accounts.size() + 1);
            this.userName = userName;
            this.passwordMd5 = passwordMd5;
            this.country = country == null ? "" : country;
            if (userName.contains("@")) {
                mail = userName;
            } else {
                phone = userName;
            }
            nickName = userName.split("@")[0];
        }
    }

    private AccountRoutes() {
    }

    static void register() {
        // Real-name check of a 4G card (EntryInformationActivity): keeps the holder's name and ID number.
        OwnServer.route("/common/iot-card/check-iot-card-information", call -> {
            JSONObject p = param(call);
            if (p.optString("iccid").isEmpty()) {
                return fail(1010, "No card");
            }
            OwnServer.state.realNames.put(p.optString("iccid"), new JSONObject().put("name", p.optString("name"))
                    .put("card_no", p.optString("card_no")));
            return ok(new JSONObject());
        });
        // The ID card's two sides (URLs of uploaded pictures) for a card whose holder was entered; the back's
        // answer gives the number the holder reads out in the video.
        for (String side : new String[]{"front", "back"}) {
            OwnServer.route("/common/iot-card/check-" + side + "-of-identity-card", call -> {
                JSONObject p = param(call);
                JSONObject holder = OwnServer.state.realNames.get(p.optString("iccid"));
                if (holder == null || p.optString("file").isEmpty()) {
                    return fail(1011, "No holder or picture");
                }
                holder.put(side, p.optString("file"));
                if ("front".equals(side)) {
                    return ok(new JSONObject());
                }
                holder.put("number", String.format(java.util.Locale.US, "%04d", new java.util.Random().nextInt(10000)));
                return ok(new JSONObject().put("number", holder.getString("number")));
            });
        }
        // The video of the holder reading the number out (an uploaded file's URL): the card passes the check.
        OwnServer.route("/common/iot-card/check-read-num-video", call -> {
            JSONObject p = param(call);
            JSONObject holder = OwnServer.state.realNames.get(p.optString("iccid"));
            if (holder == null || !holder.has("number") || p.optString("file").isEmpty()) {
                return fail(1012, "No holder, number or video");
            }
            holder.put("video", p.optString("file"));
            OwnServer.state.simCards.values().stream().filter(c -> c.iccid.equals(p.optString("iccid"))).forEach(c -> c.realNameStatus = 30005);
            return ok(new JSONObject());
        });
        OwnServer.route("/consumer/account/get-cookie", call -> {
            String id = UUID.randomUUID().toString().replace("-", "");
            OwnServer.state.sessions.put(id, "");
            return ok(new JSONObject().put("session_name", "PHPSESSID").put("session_id", id));
        });
        OwnServer.route("/consumer/account/login", call -> {
            JSONObject p = param(call);
            Account a = OwnServer.state.accounts.get(p.optString("user_name"));
            if (a == null || !a.passwordMd5.equals(p.optString("password"))) {
                return fail(1001, "Wrong account or password");
            }
            return login(call, a);
        });
        OwnServer.route("/consumer/account/google", call -> thirdLogin(call, param(call).optString("id_token"), "google:"));
        OwnServer.route("/consumer/account/wx-login", call -> thirdLogin(call, param(call).optString("refresh_token"), "wechat:"));
        OwnServer.route("/consumer/account/get-register-code", call -> {
            String user = param(call).optString("user_name");
            if (OwnServer.state.accounts.containsKey(user)) {
                return fail(1003, "The account is already registered");
            }
            return sendCode(user);
        });
        OwnServer.route("/consumer/account/get-register-code-by-phone", call -> {
            JSONObject p = param(call);
            String user = p.optString("user_name", p.optString("mobile"));
            if (OwnServer.state.accounts.containsKey(user)) {
                return fail(1003, "The account is already registered");
            }
            return sendCode(user);
        });
        OwnServer.route("/consumer/account/register", call -> {
            JSONObject p = param(call);
            String user = p.optString("user_name");
            String code = OwnServer.state.sentCodes.get(user);
            if (code == null || !code.equals(p.optString("captcha"))) {
                return fail(1004, "Wrong verification code");
            }
            if (OwnServer.state.accounts.containsKey(user)) {
                return fail(1003, "The account is already registered");
            }
            OwnServer.state.sentCodes.remove(user);
            OwnServer.state.accounts.put(user, new Account(user, p.optString("password"), p.optString("country")));
            return ok("");
        });
        OwnServer.route("/consumer/account/send-forget-pwd-mail", call -> forgetCode(param(call).optString("user_name")));
        OwnServer.route("/consumer/account/send-forget-code-by-phone", call -> {
            JSONObject p = param(call);
            return forgetCode(p.optString("user_name", p.optString("mobile")));
        });
        OwnServer.route("/consumer/account/reset-pwd", call -> {
            JSONObject p = param(call);
            String user = p.optString("user_name");
            Account a = OwnServer.state.accounts.get(user);
            String code = OwnServer.state.sentCodes.get(user);
            if (a == null) {
                return fail(1002, "No such account");
            }
            if (code == null || !code.equals(p.optString("captcha", p.optString("code")))) {
                return fail(1004, "Wrong verification code");
            }
            OwnServer.state.sentCodes.remove(user);
            a.passwordMd5 = p.optString("password");
            return ok("");
        });
        OwnServer.route("/consumer/user/set-user-country", call -> {
            Account a = user(call);
            if (a == null) {
                return fail(15, "Not logged in");
            }
            a.country = param(call).optString("country");
            return ok("");
        });
        OwnServer.route("/consumer/user/get-vicoo-tech-login-token", call -> {
            Account a = user(call);
            if (a == null) {
                return fail(15, "Not logged in");
            }
            // The addx cloud's token of the account linked to this user (the cloud makes it on first use).
            String token = standin.addx.AddxCloud.tokenFor(a.userId);
            OwnServer.state.addxTokens.put(token, a.userId);
            return ok(new JSONObject().put("token", token).put("area", "CN".equals(a.country) ? "CN" : "US"));
        });
        // The logged-in user's account changes; each code is "sent" to the user name (the mailbox).
        OwnServer.route("/consumer/user/send-reset-password-code", call -> userCode(call, "password"));
        OwnServer.route("/consumer/user/send-cancle-account-code", call -> userCode(call, "cancel"));
        OwnServer.route("/consumer/user/send-bind-mail-code", call -> bindCode(call, param(call).optString("mail")));
        OwnServer.route("/consumer/user/send-bind-phone-code", call -> bindCode(call, param(call).optString("phone")));
        OwnServer.route("/consumer/user/set-password", call -> {
            Account a = user(call);
            if (a == null) {
                return fail(15, "Not logged in");
            }
            if (!checkCode(a.userName + "#password", param(call).optString("code"))) {
                return fail(1004, "Wrong verification code");
            }
            a.passwordMd5 = param(call).optString("pwd");
            return ok("");
        });
        OwnServer.route("/consumer/user/bind-mail", call -> bind(call, true));
        OwnServer.route("/consumer/user/bind-phone", call -> bind(call, false));
        OwnServer.route("/consumer/user/cancle-account", call -> {
            Account a = user(call);
            if (a == null) {
                return fail(15, "Not logged in");
            }
            if (!checkCode(a.userName + "#cancel", param(call).optString("code"))) {
                return fail(1004, "Wrong verification code");
            }
            OwnServer.state.accounts.remove(a.userName);
            OwnServer.state.sessions.values().removeIf(a.userName::equals);
            return ok("");
        });
        OwnServer.route("/consumer/user/bind-phone-with-imei", call -> {
            Account a = user(call);
            if (a == null) {
                return fail(15, "Not logged in");
            }
            a.checkImei = 1;
            a.boundImei = param(call).optString("imei");
            return ok("");
        });
        OwnServer.route("/consumer/user/cancle-phone-with-imei", call -> {
            Account a = user(call);
            if (a == null) {
                return fail(15, "Not logged in");
            }
            a.checkImei = 0;
            a.boundImei = "";
            return ok("");
        });
        OwnServer.route("/consumer/user/set-nick-name", call -> {
            Account a = user(call);
            if (a == null) {
                return fail(15, "Not logged in");
            }
            a.nickName = param(call).optString("nick_name");
            return ok("");
        });
        OwnServer.route("/consumer/user/bind-phone-with-imei", call -> {
            Account a = user(call);
            if (a == null) {
                return fail(15, "Not logged in");
            }
            a.boundImei = param(call).optString("imei");
            a.checkImei = 1;
            return ok("");
        });
        OwnServer.route("/consumer/user/cancle-phone-with-imei", call -> {
            Account a = user(call);
            if (a == null) {
                return fail(15, "Not logged in");
            }
            a.boundImei = "";
            a.checkImei = 0;
            return ok("");
        });
        OwnServer.route("/consumer/user/set-image", call -> {
            Account a = user(call);
            if (a == null) {
                return fail(15, "Not logged in");
            }
            a.avatarUrl = param(call).optString("image_url");
            return ok("");
        });
        OwnServer.route("/common/account/feedback-message", call -> {
            Account a = user(call);
            if (a == null) {
                return fail(15, "Not logged in");
            }
            JSONObject p = param(call);
            JSONObject fb = new JSONObject().put("fb_id", String.valueOf(OwnServer.state.feedbacks.size() + 1))
                    .put("message", p.optString("message")).put("type", String.valueOf(p.optInt("type")))
                    .put("connection", p.optString("connection")).put("pic", p.opt("pic"))
                    .put("user", a.userName).put("add_time", String.valueOf(System.currentTimeMillis() / 1000));
            OwnServer.state.feedbacks.add(fb);
            return ok("");
        });
        OwnServer.route("/common/account/get-feedback-list", call -> {
            Account a = user(call);
            if (a == null) {
                return fail(15, "Not logged in");
            }
            int after = param(call).optInt("fb_id");
            org.json.JSONArray list = new org.json.JSONArray();
            for (JSONObject fb : OwnServer.state.feedbacks) {
                if (fb.getString("user").equals(a.userName) && (after == 0 || Integer.parseInt(fb.getString("fb_id")) < after)) {
                    list.put(fb);
                }
            }
            return ok(new JSONObject().put("list", list));
        });
        // Uploaded pictures (multipart): each gets a URL on the statics host.
        OwnServer.route("/common/image/upload-feedback-image", call -> uploaded(call, "feedback"));
        OwnServer.route("/common/image/upload-file", call -> uploaded(call, "file"));
        // A recorded alarm sound (multipart PCM): answered with the statics host and the file's path on it.
        OwnServer.route("/common/audio/upload-file", call -> {
            OwnServer.state.uploads.add(call.body);
            return ok(new JSONObject().put("host", "https://statics.ownserver.example").put("url", "/audio/" + OwnServer.state.uploads.size() + ".pcm"));
        });
        OwnServer.route("/common/image/set-user-img", call -> {
            Account a = user(call);
            if (a == null) {
                return fail(15, "Not logged in");
            }
            if (call.headers.getOrDefault("content-type", "").startsWith("multipart")) {
                // Answered with the picture's path: the profile puts the statics host before it, and sets it by set-image.
                // The statics host serves the picture at that path.
                OwnServer.state.uploads.add(call.body);
                String path = "avatar/" + OwnServer.state.uploads.size() + ".jpg";
                OwnServer.state.files.put("/" + path, filePart(call.bytes));
                return ok(new JSONObject().put("url", path));
            }
            a.nickName = param(call).optString("nick_name", a.nickName);
            return ok("");
        });
        OwnServer.route("/common/usual/get-app-version-information", call -> {
            Map<String, Object> v = OwnServer.state.appVersion;
            return ok(new JSONObject().put("version_name", v.get("version_name")).put("version_code", v.get("version_code"))
                    .put("is_auditing", v.get("is_auditing")).put("message", v.get("message")));
        });
        OwnServer.route("/api/iot-device/upload-log", call -> {
            OwnServer.state.uploadedLogs.add(call.body);
            return ok("https://statics.ownserver.example/log/" + OwnServer.state.uploadedLogs.size());
        });
    }

    private static String thirdLogin(OwnServer.Call call, String token, String prefix) throws Exception {
        // Tokens of the sign-in stand-ins: "google:<client id>:<email>", "wechat:<open id>".
        if (!token.startsWith(prefix) || token.length() <= prefix.length()) {
            return fail(1005, "Invalid sign-in token");
        }
        String user = token.substring(token.lastIndexOf(':') + 1);
        Account a = OwnServer.state.accounts.get(user);
        if (a == null) {
            a = new Account(user, "", "");
            OwnServer.state.accounts.put(user, a);
        }
        return login(call, a);
    }

    private static String login(OwnServer.Call call, Account a) throws Exception {
        String session = session(call);
        if (session != null) {
            OwnServer.state.sessions.put(session, a.userName);
        }
        a.authCode = UUID.randomUUID().toString();
        return ok(new JSONObject().put("session_id", session).put("session_name", "PHPSESSID").put("user_id", a.userId)
                .put("user_name", a.userName).put("phone", a.phone).put("phone_district", a.phoneDistrict).put("mail", a.mail)
                .put("country", a.country).put("check_imei", a.checkImei).put("code", a.authCode)
                .put("avatar_url", a.avatarUrl.isEmpty() ? "" : STATICS + a.avatarUrl).put("nick_name", a.nickName));
    }

    /** Sends a code for an account change of the logged-in user to their user name. */
    private static String userCode(OwnServer.Call call, String purpose) throws Exception {
        Account a = user(call);
        if (a == null) {
            return fail(15, "Not logged in");
        }
        sendCode(a.userName);
        OwnServer.state.sentCodes.put(a.userName + "#" + purpose, OwnServer.state.sentCodes.get(a.userName));
        return ok("");
    }

    /** Sends a binding code to the new email or phone; binding it needs that code. */
    private static String bindCode(OwnServer.Call call, String target) throws Exception {
        Account a = user(call);
        if (a == null) {
            return fail(15, "Not logged in");
        }
        if (target.isEmpty()) {
            return fail(1006, "Empty account");
        }
        sendCode(target);
        OwnServer.state.pendingBinds.put(a.userName, target);
        return ok("");
    }

    private static String bind(OwnServer.Call call, boolean mail) throws Exception {
        Account a = user(call);
        String target = a == null ? null : OwnServer.state.pendingBinds.get(a.userName);
        if (a == null) {
            return fail(15, "Not logged in");
        }
        if (target == null || !checkCode(target, param(call).optString("code"))) {
            return fail(1004, "Wrong verification code");
        }
        OwnServer.state.pendingBinds.remove(a.userName);
        if (mail) {
            a.mail = target;
        } else {
            a.phone = target;
        }
        return ok("");
    }

    /** The file's bytes in a multipart body of one file part: from the end of its headers to the closing boundary. */
    private static byte[] filePart(byte[] body) {
        String text = new String(body, java.nio.charset.StandardCharsets.ISO_8859_1); // one char per byte
        int start = text.indexOf("\r\n\r\n", text.indexOf("filename=")) + 4;
        return java.util.Arrays.copyOfRange(body, start, text.lastIndexOf("\r\n--"));
    }

    private static String uploaded(OwnServer.Call call, String kind) throws Exception {
        OwnServer.state.uploads.add(call.body);
        return ok(new JSONObject().put("url", "https://statics.ownserver.example/" + kind + "/" + OwnServer.state.uploads.size() + ".jpg"));
    }

    private static boolean checkCode(String key, String code) {
        String sent = OwnServer.state.sentCodes.get(key);
        if (sent == null || !sent.equals(code)) {
            return false;
        }
        OwnServer.state.sentCodes.remove(key);
        return true;
    }

    private static String sendCode(String user) throws Exception {
        if (user.isEmpty()) {
            return fail(1006, "Empty account");
        }
        OwnServer.state.sentCodes.put(user, String.format("%06d", ThreadLocalRandom.current().nextInt(1000000)));
        return ok("");
    }

    private static String forgetCode(String user) throws Exception {
        if (!OwnServer.state.accounts.containsKey(user)) {
            return fail(1002, "No such account");
        }
        sendCode(user);
        // The session id that reset-pwd gets back with the code.
        return ok(new JSONObject().put("session_id", UUID.randomUUID().toString()));
    }

    /** The session id from the request's cookie ("language=..;PHPSESSID=<id>"). */
    static String session(OwnServer.Call call) {
        String cookie = call.headers.getOrDefault("cookie", "");
        for (String part : cookie.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals("PHPSESSID")) {
                return kv[1];
            }
        }
        return null;
    }

    /** The account logged in on the request's session, or null. */
    public static Account user(OwnServer.Call call) {
        String session = session(call);
        String name = session == null ? null : OwnServer.state.sessions.get(session);
        return name == null || name.isEmpty() ? null : OwnServer.state.accounts.get(name);
    }

    /** The "param" object of the app's JSON envelope. */
    public static JSONObject param(OwnServer.Call call) throws Exception {
        if (call.body == null || !call.body.trim().startsWith("{")) {
            return new JSONObject();
        }
        JSONObject p = new JSONObject(call.body).optJSONObject("param");
        return p == null ? new JSONObject() : p;
    }

    public static String ok(Object data) throws Exception {
        return new JSONObject().put("code", 0).put("msg", "success").put("data", data).toString();
    }

    public static String fail(int code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg).toString();
    }
}
