/*
 * Talks to the app's own HTTP backend over a shared OkHttp client, wrapping request parameters in
 * a fixed JSON envelope and decoding replies of the form code, msg, data into NetCall results.
 * Most requests carry a Cookie header built from the current language plus a cached cookie string.
 * The synchronous methods (getData, postData, postJson and the file uploads) block the calling
 * thread, while the Asyn methods and downloadFile enqueue and report on OkHttp worker threads.
 * Three decoders share the reply rules: code 0 is success, other codes fail with msg, and codes 15
 * or 1007 also post the same app-wide event the IoT helper posts on a 401.
 */
package com.aliyun.iot.ilop.herospeed.http;

import android.text.TextUtils;

import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManage;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl;
import com.aliyun.iot.ilop.herospeed.HSApplication;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.utils.AppLocaleUtil;
import com.aliyun.iot.ilop.herospeed.utils.FileUtil;
import com.aliyun.iot.ilop.herospeed.utils.StringCache;
import com.hs.smart.a4xlib.R;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.net.LongSeNetClient;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OwnServerHttpUtils {
    private static OwnServerHttpUtils mInstance;
    /**
     * Media type for each JSON body built here by postData, postJson and postMapAsyn.
     */
    public final static MediaType JSON = MediaType
            .parse("application/json; charset=utf-8");

    public final static int PRODUCT_EN_PID = 1;
    public final static int DEBUG_EN_PID = 3;
    /**
     * Sent as the envelope's "pId" field by buildParams.
     */
    private static final String CQ2A_SMART_VALUE = "7";
    /**
     * Envelope "appId" for non-China builds; China builds send "10" instead.
     */
    public final static String APP_ID = "4";

    public final static int CONNECT_TIMEOUT = 60;
    public final static int READ_TIMEOUT = 100;
    public final static int WRITE_TIMEOUT = 60;

    /**
     * Zero-length array used only as the monitor for lazy singleton creation.
     */
    private static final byte[] LOCKER = new byte[0];
    /**
     * Taken from LongSeNetClient in the constructor, so its settings apply to every call here, and
     * cancel searches its dispatcher.
     */
    private OkHttpClient mOkHttpClient;
    /**
     * App version read once at construction and sent as the envelope's "version" on every
     * enveloped request.
     */
    private String mVersion;

    class TrustAllCerts implements X509TrustManager {

        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }
    /**
     * Needs HSApplication.getInstance() to return the application, since the version lookup reads
     * from it.
     */
    private OwnServerHttpUtils() {
        mVersion = FileUtil.getNotShowVVersion(HSApplication.getInstance());
        mOkHttpClient = LongSeNetClient.getOkHttpClient();
    }

    /**
     * Creates the single instance on first use; the second null check inside the lock stops two
     * threads that both saw null from each building one.
     */
    public static OwnServerHttpUtils getInstance() {
        if (mInstance == null) {
            synchronized (LOCKER) {
                if (mInstance == null) {
                    mInstance = new OwnServerHttpUtils();
                }
            }
        }
        return mInstance;
    }


    /**
     * Blocking GET with the Cookie header. Returns null if execute throws IOException, otherwise
     * the raw Response, whose body the caller must close. No status check is made, so an error
     * status still comes back as a Response.
     */
    public Response getData(String url) {
        Response response = null;
        Request.Builder builder = new Request.Builder();
        builder.addHeader("Cookie", buildCookie());
        Request request = builder.get().url(url).build();
        Call call = mOkHttpClient.newCall(request);
        try {
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Blocking POST of the JSON envelope, so it must not run on Android's main thread. netCall is
     * called on the calling thread before this method returns.
     */
    public void postData(String url, Map<String, Object> params, final NetCall netCall) {

        String jsonStr = buildParams(params);

        RequestBody requestBody = RequestBody.create(JSON, jsonStr);
        Request.Builder builder = new Request.Builder();
        builder.addHeader("Cookie", buildCookie());
        Request request = builder.post(requestBody).url(url).build();
        Call call = mOkHttpClient.newCall(request);

        Response response = null;
        try {
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        solveResponse(response,netCall);
    }

    /**
     * Async GET; netCall fires on an OkHttp worker thread, so UI work must be posted back to the
     * main thread.
     */
    public void getDataAsyn(String url, final NetCall netCall) {
        Request.Builder builder = new Request.Builder();
        builder.addHeader("Cookie", buildCookie());
        Request request = builder.get().url(url).build();
        Call call = mOkHttpClient.newCall(request);
        solveCallBack(call,netCall);
    }


    /**
     * Async form-encoded POST; params go as plain form fields, not inside the JSON envelope.
     */
    public void postDataAsyn(String url, Map<String, String> params, final NetCall netCall) {
        RequestBody requestBody = setRequestBody(params);
        Request.Builder builder = new Request.Builder();
        builder.addHeader("Cookie", buildCookie());
        Request request = builder.post(requestBody).url(url).build();
        Call call = mOkHttpClient.newCall(request);
        solveCallBack(call,netCall);
    }

    /**
     * Builds a URL-encoded form body with one field per map entry; a null map gives an empty form.
     */
    private RequestBody setRequestBody(Map<String, String> BodyParams) {
        FormBody.Builder formEncodingBuilder = new FormBody.Builder();
        if (BodyParams != null) {
            Iterator<String> iterator = BodyParams.keySet().iterator();
            String key = "";
            while (iterator.hasNext()) {
                key = iterator.next().toString();
                formEncodingBuilder.add(key, BodyParams.get(key));

            }
        }
        return formEncodingBuilder.build();
    }

    private SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // default trust managers: server certificates are verified by the platform
            sc.init(null, null, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
        }
        return ssfFactory;
    }

    /**
     * Blocking POST of a caller-built JSON string, with no Cookie header and no envelope. Returns
     * the body text on a 2xx status; otherwise it closes the response and throws IOException, as
     * any network error also does.
     */
    public String postJson(String url, String json) throws IOException {
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        Response response = mOkHttpClient.newCall(request).execute();
        if (response.isSuccessful()) {
            return response.body().string();
        } else {
            response.close();
            throw new IOException("Unexpected code " + response);
        }
    }

    /**
     * Async version of postData: same envelope and Cookie, with the reply decoded by solveCallBack
     * on a worker thread.
     */
    public void postMapAsyn(String url, Map<String, Object> params, final NetCall netCall) {
        String jsonStr = buildParams(params);
        RequestBody requestBody = RequestBody.create(JSON, jsonStr);
        Request.Builder builder = new Request.Builder();
        builder.addHeader("Cookie", buildCookie());
        Request request = builder.post(requestBody).url(url).build();
        Call call = mOkHttpClient.newCall(request);
        solveCallBack(call,netCall);
    }

    /**
     * Blocking multipart upload of the file whose path is under "iconFile", sent as form part
     * "Filedata". It returns without calling netCall when url is empty, params is null or empty,
     * or the file does not exist, and also when execute throws IOException, so callers get no
     * callback in those cases.
     */
    public void postFile(String url, Map<String, Object> params, MediaType mediaType, final NetCall netCall) {
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty())
            return;

        String filePath = (String) params.get("iconFile");
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }

        // A null mediaType falls back to generic binary.
        if (mediaType == null) {
            mediaType = MediaType.parse("application/octet-stream; charset=utf-8");
        }
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        multipartBodyBuilder.addFormDataPart("Filedata", file.getName(), RequestBody.create(mediaType, file));

        Request request = null;
        try {
            Request.Builder requestBuilder = new Request.Builder()
                    .url(url)
                    .post(multipartBodyBuilder.build());
            requestBuilder.addHeader("Cookie", buildCookie());
            requestBuilder.addHeader("Content-Type", "multipart/form-data;boundary=******");
            request = requestBuilder.build();
            Call call = mOkHttpClient.newCall(request);
            // solveFileBack decodes the reply and closes it; for the known image-upload URLs the
            // result is the uploaded file's url.
            solveFileBack(url,call.execute(),netCall);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as postFile, but the path comes from params "log", the part is named "log", and
     * title is prefixed to the file name: title "a_" and file "app.txt" give "a_app.txt".
     */
    public void postLogFile(String url, String title, Map<String, Object> params, MediaType mediaType, final NetCall netCall) {
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty())
            return;
        String filePath = (String) params.get("log");

        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }

        if (mediaType == null) {
            mediaType = MediaType.parse("application/octet-stream; charset=utf-8");
        }
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        multipartBodyBuilder.addFormDataPart("log", title + file.getName(), RequestBody.create(mediaType, file));

        Request request = null;
        try {
            Request.Builder requestBuilder = new Request.Builder()
                    .url(url)
                    .post(multipartBodyBuilder.build());
            requestBuilder.addHeader("Cookie", buildCookie());
            requestBuilder.addHeader("Content-Type", "multipart/form-data;boundary=******");
            request = requestBuilder.build();
            Call call = mOkHttpClient.newCall(request);
            solveFileBack(url,call.execute(),netCall);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow with the path under "Filedata"; the part keeps that name and gets the title prefix
     * as in postLogFile.
     */
    public void postPCMFile(String url, String title, Map<String, Object> params, MediaType mediaType, final NetCall netCall) {
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty())
            return;
        String filePath = (String) params.get("Filedata");

        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }

        if (mediaType == null) {
            mediaType = MediaType.parse("application/octet-stream; charset=utf-8");
        }
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        multipartBodyBuilder.addFormDataPart("Filedata", title + file.getName(), RequestBody.create(mediaType, file));

        Request request = null;
        try {
            Request.Builder requestBuilder = new Request.Builder()
                    .url(url)
                    .post(multipartBodyBuilder.build());
            requestBuilder.addHeader("Cookie", buildCookie());
            requestBuilder.addHeader("Content-Type", "multipart/form-data;boundary=******");
            request = requestBuilder.build();
            Call call = mOkHttpClient.newCall(request);
            solveFileBack(url,call.execute(),netCall);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Async download to filePath without the Cookie header. success is called once per chunk read
     * (up to 2048 bytes) with the fraction done as text, so 4096 of 8192 bytes gives "0.5". There
     * is no separate completion call; the last success carries the final fraction, and any failure
     * calls failed(null).
     */
    public void downloadFile(final String filePath, String url, final NetCall netCall) {
        Request request = new Request.Builder().url(url).get().build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                netCall.failed(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status is closed and reported without writing anything.
                if (!response.isSuccessful()) {
                    response.close();
                    netCall.failed(null);
                    return;
                }
                ResponseBody body = response.body();
                // Doubles keep the division fractional; with integer types 4096/8192 would be 0.
                double totalLength = body.contentLength();
                double count = 0.0;
                InputStream inputStream = body.byteStream();
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(new File(filePath));
                    byte[] buffer = new byte[2048];
                    int length;
                    while ((length = inputStream.read(buffer)) != -1) {
                        count += length;
                        fileOutputStream.write(buffer, 0, length);
                        double progress = count / totalLength;
                        netCall.success( "" + progress);
                    }
                } catch (Exception e) {
                    netCall.failed(null);
                } finally {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    inputStream.close();
                }
            }
        });
    }

    /**
     * Decodes an upload reply. The body is read once as JSON, and code 0 yields "data", except for
     * four upload URLs whose data object is unwrapped to its "url" string. Parse errors and
     * non-2xx replies report failed with an empty message, and the response is closed at the end.
     */
    private void solveFileBack(String url, Response response, NetCall netCall) {
        if (response.body() != null && response.isSuccessful()) {
            try {
                JSONObject jsonObject = new JSONObject(response.body().string());
                int code = jsonObject.optInt("code");
                if (code == 0) {
                    // These are exact string matches: url must equal one of the four upload
                    // endpoints character for character, or the generic branch below returns data
                    // as text.
                    if ("https://statics.ownserver.example/common/image/upload-feedback-image".equals(url)) {
                        jsonObject = jsonObject.getJSONObject("data");
                        String imagePath = jsonObject.optString("url");
                        netCall.success(imagePath);
                    } else if ("https://statics.ownserver.example/common/image/upload-file".equals(url)) {
                        jsonObject = jsonObject.getJSONObject("data");
                        String imagePath = jsonObject.optString("url");
                         netCall.success(imagePath);
                    } else if ("https://realname.ownserver.example/common/image/upload-file".equals(url)) {
                        jsonObject = jsonObject.getJSONObject("data");
                        String imagePath = jsonObject.optString("url");
                        netCall.success(imagePath);
                    } else if ("https://statics.ownserver.example/common/image/set-user-img".equals(url)) {
                        jsonObject = jsonObject.getJSONObject("data");
                        String imagePath = jsonObject.optString("url");
                         netCall.success(imagePath);
                    } else {
                        // Other URLs return the raw "data" value; a missing key gives an empty
                        // string.
                        netCall.success(jsonObject.optString("data"));
                    }
                } else {
                    netCall.failed(jsonObject.optString("msg"));
                    if (code == 15 || code == 1007) {
                        EventBus.getDefault().post(EventResult.getResult("https://www.cloud-vendor.example/", EventResult.RESULT_SUCCESS, "401"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                netCall.failed("");
            }
        } else {
            netCall.failed("");
        }
        response.close();
    }

    /**
     * Shared decoder for the async calls. Network-level exceptions (unknown host, timeout, refused
     * connection) become a localized connection-error message; other IOExceptions pass their own
     * message, which may be null. A call cancelled through cancel also ends here.
     */
    private void solveCallBack(Call call, final NetCall netCall) {
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                String errMsg = e.getMessage();

                if (e instanceof UnknownHostException
                        || e instanceof SocketTimeoutException
                        || e instanceof ConnectException
                ) {
                    errMsg = HSApplication.getInstance().getString(R.string.http_connect_error);
                }

                netCall.failed(errMsg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads and closes the body in one step, so this path needs no separate
                // close.
                if (response.body() != null && response.isSuccessful()) {
                    String responseString = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        // optInt gives 0 when "code" is missing, so a JSON reply without a code
                        // counts as success.
                        int code = jsonObject.optInt("code");
                        if (code == 0) {
                            netCall.success(jsonObject.optString("data"));
                        } else {
                            netCall.failed(jsonObject.optString("msg"));
                            if (code == 15 || code == 1007) {
                                EventBus.getDefault().post(EventResult.getResult("https://www.cloud-vendor.example/", EventResult.RESULT_SUCCESS, "401"));
                            }
                        }
                    } catch (JSONException exception) {
                        // A 2xx reply that is not a JSON object is reported with the localized
                        // data-error message.
                        LogUtils.e(exception.getMessage(), exception);
                        netCall.failed(HSApplication.getInstance().getString(R.string.data_err));
                    }
                } else {
                    // Non-2xx replies report the localized network error followed by the status in
                    // parentheses, e.g. "(500)".
                    netCall.failed(HSApplication.getInstance().getString(com.ai.addxbase.R.string.network_error) + "(" + response.code() + ")");
                    response.close();
                }
            }
        });
    }

    /**
     * Synchronous counterpart of the async decoder with the same code rules, but every failure
     * without a server msg is reported as failed(null) instead of a localized text.
     */
    private void solveResponse(Response response, NetCall netCall) {
        if (response != null && response.body() != null) {
            String responseString = null;
            try {
                responseString = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                netCall.failed(null);
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                int code = jsonObject.optInt("code");
                if (code == 0) {
                    netCall.success(jsonObject.optString("data"));
                } else {
                    netCall.failed(jsonObject.optString("msg"));
                    if (code == 15 || code == 1007) {
                        EventBus.getDefault().post(EventResult.getResult("https://www.cloud-vendor.example/", EventResult.RESULT_SUCCESS, "401"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                netCall.failed(null);
            }
        } else {
            netCall.failed(null);
        }
    }

    /**
     * Maps the SDK language tag to a backend code by its part before the first "-". Chinese ("zh"
     * or "cn") gives "cn" only when the device locale country is CN, HK or TW, so "zh-CN" on a
     * US-locale phone falls to "en". Seven codes (ja, ru, it, de, fr, es, pl) map to themselves,
     * and anything else gives "en".
     */
    public String getLanguage() {
        String language = "en";
        String fullLanguage = IoTSmart.getLanguage();

        // A tag without "-" still yields one element, so arry[0] is then the whole tag.
        String[] arry = fullLanguage.split("-");
        String languageOriginal = arry[0];
        if (((languageOriginal.equals("zh") || languageOriginal.equals("cn")) && "CN".equals(Locale.getDefault().getCountry()))
                || (languageOriginal.equals("zh") || languageOriginal.equals("cn")) && "HK".equals(Locale.getDefault().getCountry())
                || (languageOriginal.equals("zh") || languageOriginal.equals("cn")) && "TW".equals(Locale.getDefault().getCountry())) {
            language = "cn";
        } else if (languageOriginal.equals("ja") || languageOriginal.equals("ja-Jp")) {
            language = "ja";
        } else if (languageOriginal.equals("ru")) {
            language = "ru";
        } else if (languageOriginal.equals("it")) {
            language = "it";
        } else if (languageOriginal.equals("de")) {
            language = "de";
        } else if (languageOriginal.equals("fr")) {
            language = "fr";
        } else if (languageOriginal.equals("es")) {
            language = "es";
        } else if (languageOriginal.equals("pl")) {
            language = "pl";
        } else {
            language = "en";
        }

        LogUtils.d("语言：languageOriginal:" + fullLanguage);
        return language;
    }


    /**
     * Cookie value for every request that sends one: just "language=fr" when nothing is cached
     * under "cookie_key", otherwise that text followed by ";" and the cached string.
     */
    private String buildCookie() {
        String language = getLanguage();
        String strCache = StringCache.getInstance().queryCache("cookie_key", "");
        return (!TextUtils.isEmpty(strCache)) ? ("language=" + language + ";" + strCache) : ("language=" + language);
    }


    /**
     * Wraps params in the backend's request envelope and returns it as JSON text. requestNo is the
     * current time in milliseconds, and appId depends on whether this is the China build. param is
     * an empty string when there are no params, otherwise a nested object. Entries with a null key
     * or null value are dropped. Returns an empty string if building the JSON fails.
     */
    private String buildParams(Map<String, ?> params) {
        String jsonparams = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("requestNo", System.currentTimeMillis() + "");
            jsonObject.put("liveTime", "30");
            jsonObject.put("pId", CQ2A_SMART_VALUE);
            if (AppLocaleUtil.isChinaVersion()) {
                jsonObject.put("appId", "10");
            } else {
                jsonObject.put("appId", APP_ID);
            }
            jsonObject.put("type", "android");
            jsonObject.put("version", mVersion);
            if (params == null || params.size() == 0) {
                jsonObject.put("param", "");
            } else {
                JSONObject childJsonObject = new JSONObject();
                for (java.util.Map.Entry<String, ?> entry : params.entrySet()) {
                    if (entry.getKey() != null) {
                        if (entry.getValue() != null) {
                            // A non-empty List whose first element is a String becomes a JSON
                            // array such as ["a","b"]; other values are handed to JSONObject.put
                            // unchanged.
                            if (entry.getValue() instanceof List && !((List) entry.getValue()).isEmpty() && ((List) entry.getValue()).get(0) instanceof String) {
                                JSONArray jsArry = new JSONArray();
                                for (String s : (List<String>) entry.getValue()) {
                                    jsArry.put(s);
                                }
                                childJsonObject.put(entry.getKey(), jsArry);
                            } else {
                                childJsonObject.put(entry.getKey(), entry.getValue());
                            }
                        }
                    }
                }
                jsonObject.put("param", childJsonObject);
            }
            jsonparams = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonparams;
    }

    /**
     * Returns the credential manager's IoT identity, or an empty string when getInstance gives
     * null.
     */
    public static String getIdentityID() {
        IoTCredentialManage ioTCredentialManage = IoTCredentialManageImpl.getInstance(HSApplication.getInstance());
        if (ioTCredentialManage != null) {
            return ioTCredentialManage.getIoTIdentity();
        } else {
            return "";
        }
    }

    /**
     * Cancels the first running call whose request URL string equals url exactly, then stops. Only
     * calls already executing are searched, so a call still queued in the dispatcher is not
     * cancelled. The match uses OkHttp's canonical URL text, so a bare host URL must include its
     * trailing slash.
     */
    public void cancel(String url) {
        List<Call> calls = mOkHttpClient.dispatcher().runningCalls();
        for (Call call : calls) {
            if (url.equals(call.request().url().toString())) {
                if (!call.isCanceled()) {
                    call.cancel();
                    LogUtils.i("取消请求 -> " + url + " currentTime:" + System.currentTimeMillis());
                    return;
                }
            }
        }
        LogUtils.i("未找到请求 -> " + url);
    }

}
