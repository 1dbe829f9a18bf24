/*
 * Wraps calls to the app's own account, order, cloud-storage, device and real-name servers in one
 * lazily created shared instance. Each call becomes a parameter map, which goes either through
 * request() or straight to OwnServerHttpUtils. request() makes sure a session cookie is cached
 * under "cookie_key" before posting, fetching one on a single-thread executor when the cache is
 * empty; logOut() empties that cache so the next request fetches a new cookie. Results come back
 * in two ways: some methods hand the raw response string to the caller's NetCall, while others
 * parse it and post an EventResult on the EventBus, keyed by the endpoint URL or by a
 * caller-supplied string. The login methods store the returned profile through LoginHandler and
 * set the region before reporting, and the instance listens for token expiry so it can fetch a new
 * AddxGlobalManager token with bounded retries.
 */
package com.aliyun.iot.ilop.herospeed.control;

import android.text.TextUtils;

import com.ai.addxbase.R;
import com.aliyun.alink.linksdk.tmp.utils.GsonUtils;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.ilop.herospeed.HSApplication;
import com.aliyun.iot.ilop.herospeed.bean.LongSeLoginResult;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.http.NetCall;
import com.aliyun.iot.ilop.herospeed.http.OwnServerHttpUtils;
import com.aliyun.iot.ilop.herospeed.interfaces.ILongSeLoginCallback;
import com.aliyun.iot.ilop.herospeed.page.bean.ContactBean;
import com.aliyun.iot.ilop.herospeed.page.bean.DeviceTypesBean;
import com.aliyun.iot.ilop.herospeed.page.bean.OrderListBean;
import com.aliyun.iot.ilop.herospeed.page.bean.VerifiedListBean;
import com.aliyun.iot.ilop.herospeed.page.cloud.OrderHandler;
import com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin.LoginHandler;
import com.aliyun.iot.ilop.herospeed.utils.DeviceIconManager;
import com.aliyun.iot.ilop.herospeed.utils.StringCache;
import com.aliyun.iot.ilop.herospeed.utils.ThreadPoolUtil;
import com.aliyun.iot.ilop.herospeed.utils.UserUtil;
import com.google.gson.reflect.TypeToken;
import com.fenlenia.lsapp.bitdogbro.push.AddxPushReceiver;
import com.fenlenia.lsplat.basepush.utils.CommonDataManager;
import com.fenlenia.lsplat.basepush.utils.MainHandler;
import com.hs.smart.a4xlib.interfaces.AddxTokenExporedCallback;
import com.hs.smart.a4xlib.manager.AddxGlobalManager;
import com.hs.smart.a4xlib.manager.callbackmanager.AddxTokenExporedCallbackManager;
import com.hs.smart.iotplayers.db.AccountDBTable;
import com.hs.smart.iotplayers.m3u8.M3U8DownloadManager;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.util.DeviceInfoUtil;
import com.hs.smart.util.GsonUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自有服务器
 */
public class OwnRequestControl implements AddxTokenExporedCallback {

    /**
     * Lazily created shared instance. getInstance() checks it both before and after taking LOCKER,
     * so concurrent first calls through that path build only one instance.
     */
    private static OwnRequestControl mInstance;
    /**
     * Zero-length array used only as the monitor object for the synchronized block in
     * getInstance().
     */
    private static final byte[] LOCKER = new byte[0];
    /**
     * Runs cookie-fetching request tasks one at a time, in submission order. Only request()
     * submits to it, and only when no cookie is cached at the moment of the call.
     */
    private ExecutorService fifoThread = Executors.newSingleThreadExecutor();

    /**
     * The second null check inside the lock stops a thread that waited on LOCKER from building
     * another instance after the first thread has already assigned one.
     */
    public static OwnRequestControl getInstance() {
        if (mInstance == null) {
            synchronized (LOCKER) {
                if (mInstance == null) {
                    mInstance = new OwnRequestControl();
                }
            }
        }
        return mInstance;
    }

    /**
     * Registers this instance with AddxTokenExporedCallbackManager so onAddxTokenExpored() runs
     * when the token manager reports expiry. Each construction calls registerCallback again.
     */
    public OwnRequestControl() {
        AddxTokenExporedCallbackManager.getInstance().registerCallback(this);
    }

    /**
     * Stores an empty string rather than removing the key. request() treats an empty value the
     * same as no cookie, so the next request fetches a fresh session cookie first.
     */
    public void logOut() {
        StringCache.getInstance().addCache("cookie_key", "");
    }

    /**
     * 自研服务器登陆
     */
    public void requestLogin(String user_name, String password, ILongSeLoginCallback callback) {
        // The device identifier from UserUtil is sent with the credentials. The response's
        // check_imei is later stored as the terminal-bind flag of the account record.
        Map<String, Object> params = new HashMap<>();
        params.put("user_name", user_name);
        params.put("password", password);
        params.put("imei", UserUtil.getOnlyAndroidId());
        String url = "https://www.ownserver.example/consumer/account/login";
        // The NetCall below turns the raw login response into stored user info before the caller
        // hears about it. The caller gets either a parsed LongSeLoginResult with an empty message,
        // or null with an error text.
        request(url, params, new NetCall() {
            @Override
            public void success(String data) {
                LogUtils.i("登录->" + data);
                try {
                    // An empty body, or one Gson cannot map, is reported with the localized
                    // network-error string rather than with any server message.
                    if (TextUtils.isEmpty(data)) {
                        callback.onLoginResult(null, HSApplication.getInstance().getString(R.string.network_error));
                        return;
                    }

                    LongSeLoginResult loginResult = GsonUtil.jsonToObject(data, LongSeLoginResult.class);
                    if (loginResult == null) {
                        callback.onLoginResult(null, HSApplication.getInstance().getString(R.string.network_error));
                        return;
                    }

                    // Builds the locally stored account record. Source is 0 here, while thirdLogin
                    // stores its method number instead. The password typed by the user is kept as
                    // given.
                    AccountDBTable.MyUserInfo userInfo = new AccountDBTable.MyUserInfo();
                    userInfo.setSource(0);
                    userInfo.setUserId(loginResult.user_id);
                    userInfo.setAccount(user_name);
                    userInfo.setPassword(password);
                    userInfo.setAuthCode(loginResult.code);
                    userInfo.setEmail(loginResult.mail);
                    userInfo.setCountryISOCode(loginResult.country);
                    userInfo.setHeadIconImgUrl(loginResult.avatar_url);
                    userInfo.setNickName(loginResult.nick_name);
                    userInfo.setPhoneNumber(loginResult.phone);
                    userInfo.setTerminalBind(loginResult.check_imei);

                    // Any country other than exactly "CN", including a null or empty one, counts
                    // as abroad, so setUserLocal receives 1. For example, "US" gives 1, null gives
                    // 1 and "CN" gives 0.
                    boolean isAbroad = true;
                    if ("CN".equals(loginResult.country)) {
                        //中国
                        isAbroad = false;
                    }
                    //保持购买来源以用以区分国内国外商品 true -> 国外 false -> 国内
                    OrderHandler.getInstance().setUserLocal(isAbroad ? 1 : 0);
                    // The user info is stored before the callback fires, so code reacting to the
                    // callback can already read it from LoginHandler.
                    LoginHandler.getInstance().setMyUserInfo(userInfo);
                    //当前角色持有人的国籍
                    if (!TextUtils.isEmpty(loginResult.country)) {
                        // When a country is present, the callback waits for IoTSmart.setCountry to
                        // finish and fires whatever its boolean result is. Without a country it
                        // fires at once in the else branch.
                        IoTSmart.setCountry(loginResult.country, new IoTSmart.ICountrySetCallBack() {
                            @Override
                            public void onCountrySet(boolean b) {
                                if (callback != null) {
                                    callback.onLoginResult(loginResult, "");
                                }
                            }
                        });
                    } else {
                        if (callback != null) {
                            callback.onLoginResult(loginResult, "");
                        }
                    }
                } catch (Exception e) {
                    // Any exception thrown while mapping or storing the result ends here,
                    // including one thrown synchronously by the callback itself. It is reported as
                    // a null result with the exception message, which may itself be null.
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onLoginResult(null, e.getMessage());
                    }
                }
            }

            @Override
            public void failed(String error) {
                if (callback != null) {
                    callback.onLoginResult(null, error);
                }
            }
        });
    }

    /**
     * AddXPush 登录
     *
     * @param account 唯一的账户信息
     */
    private void startPushServer(String account) {
        // An empty account is only logged as a separator line. The account is still stored and
        // push is still started with it.
        if (TextUtils.isEmpty(account)) {
            LogUtils.e("\n------------------------------------\n");
        }
        CommonDataManager.getInstance().setAccount(account);
        AddxPushReceiver.getInstance().startAddXPush(account);
    }

    /**
     * 下载告警文件
     */
    public void requestDownLoadFile(String fileName, String url) {
        LogUtils.d("下载文件：FileName" + fileName + " url:" + url);
        // Both outcomes are posted on the shared "event_download_cloud_file" key, so subscribers
        // can tell them apart only by the result code. The success payload is whatever string
        // downloadFile hands back.
        OwnServerHttpUtils.getInstance().downloadFile(fileName, url, new NetCall() {
            @Override
            public void success(String data) {
                EventBus.getDefault().post(EventResult.getResult("event_download_cloud_file", EventResult.RESULT_SUCCESS, data));
            }

            @Override
            public void failed(String error) {
                EventBus.getDefault().post(EventResult.getResult("event_download_cloud_file", EventResult.RESULT_ERROR, error));
            }
        });
    }

    /*
    下载告警HLS视频
     */
    public void requestDownLoadM3u8File(String fileName, String saveFilePath, String saveFileName, String cover, M3U8DownloadManager.IM3U8DownloadListener listener) {
        // Note the argument order: cover is passed before saveFileName. The caller's listener
        // receives every progress, merge and error callback directly, and nothing is posted on the
        // EventBus.
        M3U8DownloadManager download = new M3U8DownloadManager(fileName, saveFilePath, cover, saveFileName, 10, listener);
        download.startDownload();
    }

    /*
    下载告警HLS视频
     */
    public void requestDownLoadM3u8File(String fileName, String saveFilePath, String saveFileName, String cover) {
        LogUtils.d("开始下载HLS视频：ts文件缓存路径 -> "+fileName+" mp4文件保存路径- > "+saveFilePath+" mp4文件名 -> "+saveFileName);
        // Without a caller listener, every callback becomes an EventBus post. Progress and errors
        // share the "event_download_cloud_file" key, while the merged file path goes out on
        // "EVENT_DOWNLOAD_M3U8_SUCCESS".
        M3U8DownloadManager download = new M3U8DownloadManager(fileName, saveFilePath, cover, saveFileName, 10, new M3U8DownloadManager.IM3U8DownloadListener() {
            @Override
            public void onSuccessDownload() {
                // Finishing the download alone posts nothing; subscribers learn of completion only
                // from onSuccessMergeTs.
                LogUtils.d("文件下载成功");
            }

            @Override
            public void onSuccessMergeTs(String tsPath) {
                LogUtils.d("ts文件合并成功 -> "+tsPath);
                EventBus.getDefault().post(EventResult.getResult("EVENT_DOWNLOAD_M3U8_SUCCESS", EventResult.RESULT_SUCCESS, tsPath));
            }

            @Override
            public void onErrorMergeTs(String msg) {
                // A merge failure is reported on the same key used for download progress, but with
                // an error code.
                LogUtils.d("ts文件合并失败 -> "+msg);
                EventBus.getDefault().post(EventResult.getResult("event_download_cloud_file", EventResult.RESULT_ERROR, msg));
            }

            @Override
            public void onDownloadProgress(float process) {
                // Values above 1.0 are dropped, so only fractions up to 1.0 are posted. Each is
                // sent as text with a success code; for example, 0.5 is posted as "0.5".
                if (process>1.0){
                    return;
                }
                EventBus.getDefault().post(EventResult.getResult("event_download_cloud_file", EventResult.RESULT_SUCCESS,process+""));
            }

            @Override
            public void onError(String msg) {
                LogUtils.d("文件下载失败 -> "+msg);
                EventBus.getDefault().post(EventResult.getResult("event_download_cloud_file", EventResult.RESULT_ERROR, msg));
            }

            @Override
            public void onStart() {

            }
        });
        download.startDownload();

    }

    /**
     * 查询设备云端告警
     */
    public void getOwnDeviceCloudRecord(String iotId, int startTime, int endTime, int recordType, NetCall callback) {
        // begin_time, end_time and record_type are sent as the ints passed in. No unit conversion
        // or range check happens here, and the raw response goes to the caller.
        Map<String, Object> params = new HashMap<>();
        params.put("iot_id", iotId);
        params.put("begin_time", startTime);
        params.put("end_time", endTime);
        params.put("record_type", recordType);
        String url = "https://www.ownserver.example/consumer/cloud-storage/search-record";
        request(url, params, callback);
    }

    /**
     * 查询云盘获取m3u8
     */
    public void getOwnCloudFileM3u8(String iot_id, int slot_time, int commodity_type, NetCall callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("iot_id", iot_id);
        params.put("real_slot_time", slot_time);
        // Passing -1 as commodity_type leaves record_type out of the request entirely, instead of
        // sending -1. Any other value, including 0, is sent.
        if (commodity_type != -1) {
            params.put("record_type", commodity_type);
        }
        String url = "https://www.ownserver.example/consumer/cloud-storage/get-m3u8-by-slot-time";
        request(url, params, callback);
    }

    /**
     * 更新TPNS token
     */
    public void updateTPNSToken(String token, NetCall callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);

        String url = "https://www.ownserver.example/common/user/set-tpns-token";
        request(url, map, callback);
    }

    /**
     * 删除TPNS token
     */
    public void deleteTPNSToken(NetCall callback) {
        // An empty, non-null map is posted. unbindPhoneTerminal and the agreement getters pass
        // null instead.
        Map<String, Object> map = new HashMap<>();

        String url = "https://www.ownserver.example/common/user/delete-tpns-token";
        request(url, map, callback);
    }

    /**
     * 获取自研服务器注册验证码
     */
    public void sendRegisterCode(String userName, NetCall callback) {
        // Unlike requestGetRegisterCode, this path goes through request() and adds is_new=true.
        // The raw response goes to the caller's NetCall instead of the EventBus.
        Map<String, Object> params = new HashMap<>();
        params.put("user_name", userName);
        params.put("is_new", true);

        String url = "https://www.ownserver.example/consumer/account/get-register-code";
        request(url, params, callback);
    }

    /**
     * 国际注册手机校验码
     */
    public void sendRegisterCode(String userNumber, String district, NetCall callback) {
        // The phone variant sends the district alongside the number and targets a separate phone
        // endpoint; is_new is true as in the single-argument version.
        Map<String, Object> params = new HashMap<>();
        params.put("user_name", userNumber);
        params.put("district", district);
        params.put("is_new", true);

        String url = "https://www.ownserver.example/consumer/account/get-register-code-by-phone";
        request(url, params, callback);
    }

    /**
     * 绑定手机与当前终端
     *
     * @param imei 设备唯一标识
     */
    public void bindPhoneTerminal(String imei, NetCall callback) {
        // The caller supplies the identifier. requestLogin sends UserUtil.getOnlyAndroidId() under
        // the same imei field name.
        Map<String, Object> params = new HashMap<>();
        params.put("imei", imei);
        String url = "https://www.ownserver.example/consumer/user/bind-phone-with-imei";
        request(url, params, callback);
    }

    public void unbindPhoneTerminal(NetCall callback) {
        // No parameters are posted: a null map is handed to request() and then on to postMapAsyn.
        String url = "https://www.ownserver.example/consumer/user/cancle-phone-with-imei";
        request(url, null, callback);
    }

    /**
     * 设置当前用户国籍
     */
    public void setUserCountry(String country, NetCall callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("country", country);

        String url = "https://www.ownserver.example/consumer/user/set-user-country";
        request(url, map, callback);
    }

    public void thirdLogin(String token, int method, final ILongSeLoginCallback loginCallback) {
        // Runs before the token check, so the reset happens even when the login is rejected below
        // for an empty token.
        DeviceInfoUtil.resetNeedSendSunWakeupLogin();
        // An empty token fails fast. Method 1 reports "A1002" and method 2 reports "B1002"; any
        // other method returns without calling the callback at all.
        if (TextUtils.isEmpty(token)) {
            if (method == 1) {
                //微信登录错误
                loginCallback.onLoginResult(null, "A1002");
            } else if (method == 2) {
                //谷歌登录错误
                loginCallback.onLoginResult(null, "B1002");
            }
            return;
        }
        Map<String, Object> params = new HashMap<>();
        String url;
        // Method 2 sends the token as id_token to one endpoint. Every other method, not only 1,
        // sends it as refresh_token to the other endpoint.
        if (method == 2) {
            params.put("id_token", token);
            url = "https://www.ownserver.example/consumer/account/google";
        } else {
            params.put("refresh_token", token);
            url = "https://www.ownserver.example/consumer/account/wx-login";
        }
        request(url, params, new NetCall() {
            @Override
            public void success(String data) {
                try {
                    LogUtils.i("登录->" + data);
                    // Here an empty or unmappable body is reported with an empty message, unlike
                    // requestLogin, which returns the network-error string.
                    if (TextUtils.isEmpty(data)) {
                        loginCallback.onLoginResult(null, "");
                        return;
                    }
                    LongSeLoginResult loginResult = GsonUtil.jsonToObject(data, LongSeLoginResult.class);
                    if (loginResult == null) {
                        loginCallback.onLoginResult(null, "");
                        return;
                    }
                    // The stored account takes the server's user_name rather than anything typed,
                    // the third-party token goes in the password slot, and source records the
                    // method number.
                    AccountDBTable.MyUserInfo userInfo = new AccountDBTable.MyUserInfo();
                    userInfo.setSource(method);
                    userInfo.setUserId(loginResult.user_id);
                    userInfo.setAccount(loginResult.user_name);
                    userInfo.setPassword(token);
                    userInfo.setAuthCode(loginResult.code);
                    userInfo.setEmail(loginResult.mail);
                    userInfo.setCountryISOCode(loginResult.country);
                    userInfo.setHeadIconImgUrl(loginResult.avatar_url);
                    userInfo.setNickName(loginResult.nick_name);
                    userInfo.setPhoneNumber(loginResult.phone);
                    userInfo.setTerminalBind(loginResult.check_imei);
                    //保持购买来源以用以区分国内国外商品 true -> 国外 false -> 国内
                    boolean isAbroad = true;
                    if ("CN".equals(loginResult.country)) {
                        //中国
                        isAbroad = false;
                    }
                    // Same region rule as requestLogin: only "CN" yields 0, and every other value,
                    // null included, yields 1.
                    OrderHandler.getInstance().setUserLocal(isAbroad ? 1 : 0);
                    //设置用户登录
                    LoginHandler.getInstance().setMyUserInfo(userInfo);
                    if (!TextUtils.isEmpty(loginResult.country)) {
                        // The callback fires only after the region is set, whatever the result
                        // flag says.
                        IoTSmart.setCountry(loginResult.country, new IoTSmart.ICountrySetCallBack() {
                            @Override
                            public void onCountrySet(boolean b) {
                                loginCallback.onLoginResult(loginResult, "");
                            }
                        });
                    } else {
                        loginCallback.onLoginResult(loginResult, "");
                    }
                } catch (Exception e) {
                    // Exceptions from parsing or storing end as a null result carrying the
                    // exception message.
                    e.printStackTrace();
                    loginCallback.onLoginResult(null, e.getMessage());
                }
            }

            @Override
            public void failed(String error) {
                loginCallback.onLoginResult(null, error);
            }
        });
    }


    /**
     * 获取积加Token
     */
    public void getAddxToken(final int tryCount, final String userId) {
        // Convenience overload that always asks for a non-forced token. The retry path in the
        // three-argument version also comes through here, so retries after a forced first attempt
        // are not forced.
        getAddxToken(tryCount, false, userId);
    }

    /***
     *
     * @param isForce  SDK中token失效时触发的获取token，这个需要传true，其他情况传false
     */
    public void getAddxToken(final int tryCount, final boolean isForce, final String userId) {
        // Nothing is requested or posted when the app is not using the AddxGlobalManager library,
        // so subscribers to the token events get no result in that case.
        if (!AddxGlobalManager.getInstance().isUseAddxLib()) {
            return;
        }
        try {
            LogUtils.d("请求积加token");
            requestAddxToken(isForce, new NetCall() {
                @Override
                public void success(String result) {
                    try {
                        // The body is read as JSON; a missing token or area becomes an empty
                        // string through optString.
                        JSONObject jsonObject = new JSONObject(result);
                        String token = jsonObject.optString("token");
                        String area = jsonObject.optString("area");
                        // For an empty token, the call retries after 3000 ms on the main handler
                        // while tryCount + 1 < 5. Starting at 0, calls run with tryCount 0, 1, 2,
                        // 3 and 4, and the one at 4 posts "get_addx_token_overtime" instead, so at
                        // most five requests are made.
                        if (TextUtils.isEmpty(token)) {
                            LogUtils.d(area + "获取积加token异常");
                            if (tryCount + 1 < 5) {
                                MainHandler.getInstance().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getAddxToken(tryCount + 1, userId);
                                    }
                                }, 3000);
                            } else {
                                // The overtime event carries a success code and no payload, so
                                // subscribers must recognise the timeout by its key alone.
                                EventBus.getDefault().post(EventResult.getResult("get_addx_token_overtime", EventResult.RESULT_SUCCESS, null));
                            }
                        } else {
                            LogUtils.d(area + "获取积加token成功");
                            // A non-empty token logs the library in with the returned area. The
                            // success event reuses the token endpoint URL as its key and carries
                            // no payload.
                            AddxGlobalManager.getInstance().login(userId, token, area, false);
                            EventBus.getDefault().post(EventResult.getResult("https://www.ownserver.example/consumer/user/get-vicoo-tech-login-token", EventResult.RESULT_SUCCESS, null));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If the body is not valid JSON, the library falls back to the token it
                        // already holds, if that is non-empty, before the error is posted. The
                        // same fallback runs on request failure and on a synchronous exception
                        // below.
                        String token = AddxGlobalManager.getInstance().getCurToken();
                        String area = AddxGlobalManager.getInstance().getCurArea();
                        if (!TextUtils.isEmpty(token)) {
                            AddxGlobalManager.getInstance().login(userId, token, area, false);
                        }
                        EventBus.getDefault().post(EventResult.getResult("https://www.ownserver.example/consumer/user/get-vicoo-tech-login-token", EventResult.RESULT_ERROR, e.getMessage()));
                    }
                }

                @Override
                public void failed(String error) {
                    String token = AddxGlobalManager.getInstance().getCurToken();
                    String area = AddxGlobalManager.getInstance().getCurArea();
                    if (!TextUtils.isEmpty(token)) {
                        AddxGlobalManager.getInstance().login(userId, token, area, false);
                    }
                    EventBus.getDefault().post(EventResult.getResult("https://www.ownserver.example/consumer/user/get-vicoo-tech-login-token", EventResult.RESULT_ERROR, error));
                }
            });
        } catch (Exception e) {
            // Catches exceptions thrown while starting the request, not ones from the callbacks
            // above, and applies the same fallback to the current token before posting the error.
            e.printStackTrace();
            String token = AddxGlobalManager.getInstance().getCurToken();
            String area = AddxGlobalManager.getInstance().getCurArea();
            if (!TextUtils.isEmpty(token)) {
                AddxGlobalManager.getInstance().login(userId, token, area, false);
            }
            EventBus.getDefault().post(EventResult.getResult("https://www.ownserver.example/consumer/user/get-vicoo-tech-login-token", EventResult.RESULT_ERROR, e.getMessage()));
        }
    }

    /**
     * 查询设备该天是否存云端
     */
    public void checkVideoDate(String iotId, int time, int offset, NetCall callback) {
        // search_time and time_zone_offset travel as ints exactly as passed; nothing here converts
        // units or checks their ranges.
        Map<String, Object> map = new HashMap<>();
        map.put("iot_id", iotId);
        map.put("search_time", time);
        map.put("time_zone_offset", offset);
        String url = "https://www.ownserver.example/consumer/cloud-storage/get-exist-date";
        request(url, map, callback);
    }

    /**
     * 查询设备是否支持自有云盘
     */
    public void checkSupportLongSeStorage(String iotId, NetCall callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("iot_id", iotId);
        String url = "https://www.ownserver.example/consumer/device/check-self-cloud-storage";
        request(url, map, callback);
    }

    /**
     * 获取我的订单
     */
    public void getOrderList(String iotId, int type, NetCall callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("iot_id", iotId);
        map.put("commodity_type", type);

        String url = "https://www.ownserver.example/consumer/order/get-order-type";
        request(url, map, callback);
    }

    /**
     * 使用兑换码
     */
    public void useRedeemCode(String iotId, String code, String commodity, Boolean immediate, NetCall callback) {
        // The commodity argument is sent under the password field name. immediate is a boxed
        // Boolean and goes into the map as passed, null included.
        Map<String, Object> map = new HashMap<>();
        map.put("iot_id", iotId);
        map.put("code", code);
        map.put("password", commodity);
        map.put("immediate", immediate);
        String url = "https://www.ownserver.example/consumer/order/use-redeem-code";
        request(url, map, callback);
    }

    /**
     * 使用优惠券
     */
    public void payFreeOrder(String iotId, boolean immediate, int type, int currency, NetCall callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("iot_id", iotId);
        map.put("immediate", immediate);
        map.put("commodity_type", type);
        map.put("currency", currency);

        String url = "https://www.ownserver.example/consumer/order/use-free-cloud-storage";
        request(url, map, callback);
    }

    /**
     * 使用优惠券包
     */
    public void payFreeOrderForBirdDevice(String iotId, boolean immediate, int type, int currency, int devType, String userSn, NetCall callback) {
        // Posts to the same free-storage endpoint as payFreeOrder, adding only device_type and
        // user_sn to the same four fields.
        Map<String, Object> map = new HashMap<>();
        map.put("iot_id", iotId);
        map.put("immediate", immediate);
        map.put("commodity_type", type);
        map.put("currency", currency);
        map.put("device_type", devType);
        map.put("user_sn", userSn);

        String url = "https://www.ownserver.example/consumer/order/use-free-cloud-storage";
        request(url, map, callback);
    }

    /**
     * 支付宝
     */
    public void orderAlipay(String c_id, String iotId, boolean immediate, NetCall callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("iot_id", iotId);
        map.put("c_id", c_id);
        map.put("immediate", immediate);

        String url = "https://www.ownserver.example/consumer/order/pay-order-by-ali";
        request(url, map, callback);
    }

    /**
     * 微信付款
     */
    public void orderWeChatPay(String c_id, String iotId, String lan, boolean immediate, NetCall callback) {
        // The optional lan value goes under user_sn, and only when non-empty. The four-argument
        // overload passes null, so that field is left out there.
        Map<String, Object> map = new HashMap<>();
        map.put("iot_id", iotId);
        map.put("c_id", c_id);
        map.put("immediate", immediate);
        if (!TextUtils.isEmpty(lan)) {
            map.put("user_sn", lan);
        }

        String url = "https://www.ownserver.example/consumer/order/pay-cloud-storage-order-by-we-chat";
        request(url, map, callback);
    }

    public void orderWeChatPay(String c_id, String iotId, boolean immediate, NetCall callback) {
        orderWeChatPay(c_id, iotId, null, immediate, callback);
    }

    /**
     * 谷歌支付上传
     */
    public void orderGooglePay(String iotId, String googleId, int currency, boolean immediate, NetCall callback) {
        // currency goes out as an int code and immediate as a primitive boolean; the raw response
        // goes to the caller.
        Map<String, Object> map = new HashMap<>();
        map.put("iot_id", iotId);
        map.put("google_id", googleId);
        map.put("immediate", immediate);
        map.put("currency", currency);

        String url = "https://www.ownserver.example/consumer/order/pay-order-by-google-iap";
        request(url, map, callback);
    }

    /**
     * 谷歌支付消费平台商品
     */
    public void consumeGooglePay(String orderId, String googleToken, NetCall callback) {
        // order_id and token are the only fields sent; the raw response is handed to the caller.
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", orderId);
        map.put("token", googleToken);

        String url = "https://www.ownserver.example/consumer/order/check-google-iap-order";
        request(url, map, callback);
    }

    /**
     * 检查支付宝支付信息
     */
    public void checkAliPay(String orderId) {
        // An empty order id returns silently: no request is made and no event is posted, so a
        // subscriber waiting on this key hears nothing.
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("out_trade_no", orderId);

        String url = "https://www.ownserver.example/consumer/order/check-ali-pay";
        // Both outcomes are posted with the check endpoint URL as the event key, carrying the raw
        // response or the error text.
        request(url, map, new NetCall() {
            @Override
            public void success(String data) {
                EventBus.getDefault().post(EventResult.getResult("https://www.ownserver.example/consumer/order/check-ali-pay", EventResult.RESULT_SUCCESS, data));
            }

            @Override
            public void failed(String error) {
                EventBus.getDefault().post(EventResult.getResult("https://www.ownserver.example/consumer/order/check-ali-pay", EventResult.RESULT_ERROR, error));
            }
        });
    }

    /**
     * 检查微信支付信息
     */
    public void checkWeChatPay(String iotId, String orderId) {
        // The default event key is the check endpoint's own URL. The request target in the
        // three-argument version stays fixed either way.
        checkWeChatPay(iotId, orderId, "https://www.ownserver.example/consumer/order/check-we-chat-order");
    }

    /**
     * sign only names the EventBus key of the result; the request always goes to the fixed check
     * endpoint. An empty orderId returns without any request or event.
     */
    public void checkWeChatPay(String iotId, String orderId, String sign) {
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("iot_id", iotId);
        map.put("order_id", orderId);

        String url = "https://www.ownserver.example/consumer/order/check-we-chat-order";
        request(url, map, new NetCall() {
            @Override
            public void success(String data) {
                EventBus.getDefault().post(EventResult.getResult(sign, EventResult.RESULT_SUCCESS, data));
            }

            @Override
            public void failed(String error) {
                EventBus.getDefault().post(EventResult.getResult(sign, EventResult.RESULT_ERROR, error));
            }
        });
    }

    /**
     *  上传头像文件
     */
    public void uploadUserIcon(String filePath, NetCall callback) {
        // Each upload puts the file path in the map under the form field name for its endpoint,
        // then runs the post on a new Thread so this method returns at once. The callback runs on
        // whatever thread OwnServerHttpUtils uses.
        String postName = "iconFile";
        Map<String, Object> params = new HashMap<>();
        params.put(postName, filePath);
        // A plain Thread is started for each upload, with no pool or limit. The upload bypasses
        // request(), so no cookie is fetched first.
        new Thread(new Runnable() {
            @Override
            public void run() {
                requestHeadImg("https://statics.ownserver.example/common/image/set-user-img", params, callback);
            }
        }).start();

    }

    /**
     * 上传Log文件
     */
    public void uploadLogFile(String filePath, String sn, NetCall callback) {
        // Log uploads use the field "log" and pass sn as the folder argument of postLogFile,
        // through requestFile.
        String postName = "log";
        Map<String, Object> params = new HashMap<>();
        params.put(postName, filePath);
        new Thread(new Runnable() {
            @Override
            public void run() {
                requestFile("https://statics.ownserver.example/api/iot-device/upload-log", sn, params, callback);
            }
        }).start();

    }

    /**
     * 上传PCM音频文件
     */
    public void uploadPCM(String filePath, String accountName, NetCall callback) {
        String postName = "Filedata";
        Map<String, Object> params = new HashMap<>();
        params.put(postName, filePath);
        new Thread(new Runnable() {
            @Override
            public void run() {
                OwnServerHttpUtils.getInstance().postPCMFile("https://statics.ownserver.example/common/audio/upload-file", accountName, params, MediaType.parse("*/*"), callback);
            }
        }).start();
    }

    /**
     *  上传Log问题的截图文件
     */
    public void uploadSuggestIcon(String filePath, NetCall callback) {
        // Same image upload path as uploadUserIcon, sent to the feedback image endpoint instead.
        String postName = "iconFile";
        Map<String, Object> params = new HashMap<>();
        params.put(postName, filePath);
        new Thread(new Runnable() {
            @Override
            public void run() {
                requestHeadImg("https://statics.ownserver.example/common/image/upload-feedback-image", params, callback);
            }
        }).start();

    }

    /**
     * 实名信息上传
     */
    public void uploadFile(String filePath, NetCall callback) {
        // Same image upload path, sent to the real-name server's upload endpoint.
        String postName = "iconFile";
        Map<String, Object> params = new HashMap<>();
        params.put(postName, filePath);
        new Thread(new Runnable() {
            @Override
            public void run() {
                requestHeadImg("https://realname.ownserver.example/common/image/upload-file", params, callback);
            }
        }).start();

    }

    /**
     * 用户反馈信息
     */
    public void uploadSuggest(List<String> pics, String suggest, String sn, int role, NetCall callback) {
        // pics is put in the map as a List, so the map mixes value types. The role goes under type
        // and sn goes under connection.
        Map<String, Object> params = new HashMap<>();
        params.put("message", suggest);
        params.put("pic", pics);
        params.put("type", role);
        params.put("connection", sn);
        String url = "https://www.ownserver.example/common/account/feedback-message";
        request(url, params, callback);

    }

    /**
     * 隐私协议
     */
    public void getPrivateProtocolUrl(NetCall callback) {
        // The agreement and FAQ getters post a null map; the query string carries the only
        // parameter.
        String url = "https://www.ownserver.example/common/agreement/privacy-policy?p_id=7";
        request(url, null, callback);
    }

    /**
     * 服务协议
     */
    public void getServiceProtocolUrl(NetCall callback) {
        String url = "https://www.ownserver.example/common/agreement/service-agreement?p_id=7";
        request(url, null, callback);
    }

    /**
     * 云盘服务协议
     */
    public void getCloudProtocolUrl(NetCall callback) {
        String url = "https://www.ownserver.example/common/agreement/cloud-storage-agreement?p_id=7";
        request(url, null, callback);
    }

    /**
     * FAQ常见问题
     */
    public void getNormalFaqUrl(NetCall callback) {
        // Posts to the server root with no parameters and hands the raw response to the caller.
        String url = "https://www.ownserver.example/";
        request(url, null, callback);
    }

    /**
     * 获取邮箱绑定验证码
     */
    public void getEmailVerifyCode(String email, NetCall callback) {
        // Bind codes add is_new=true, like the other code-sending calls routed through request().
        Map<String, Object> params = new HashMap<>();
        params.put("mail", email);
        params.put("is_new", true);

        String url = "https://www.ownserver.example/consumer/user/send-bind-mail-code";
        request(url, params, callback);
    }

    /**
     * 手机绑定验证码
     */
    public void getPhoneVerifyCode(String mobile, String district, NetCall callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", mobile);
        params.put("district", district);
        params.put("is_new", true);

        String url = "https://www.ownserver.example/consumer/user/send-bind-phone-code";
        request(url, params, callback);
    }

    /**
     * 获取修改密码验证码
     */
    public void getChangeVerifyCode(NetCall callback) {
        LogUtils.d("getChangeVerifyCode");
        // Only is_new is sent; no account is named in the parameters.
        Map<String, Object> params = new HashMap<>();
        params.put("is_new", true);

        String url = "https://www.ownserver.example/consumer/user/send-reset-password-code";
        request(url, params, callback);
    }

    /**
     * 注销账号 发送验证码
     */
    public void getLogoutVerifyCode(NetCall callback) {
        LogUtils.d("getLogoutVerifyCode");
        Map<String, Object> params = new HashMap<>();
        params.put("is_new", true);

        String url = "https://www.ownserver.example/consumer/user/send-cancle-account-code";
        request(url, params, callback);
    }

    /**
     * 注销账号 根据验证码
     */
    public void logoutAccount(String code, NetCall callback) {
        // The code obtained through getLogoutVerifyCode is the only field sent.
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);

        String url = "https://www.ownserver.example/consumer/user/cancle-account";
        request(url, params, callback);
    }

    /**
     * 绑定邮箱
     */
    public void bindEmail(String code, NetCall callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);

        String url = "https://www.ownserver.example/consumer/user/bind-mail";
        request(url, params, callback);
    }

    /**
     * 绑定手机
     */
    public void bindPhone(String code, NetCall callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);

        String url = "https://www.ownserver.example/consumer/user/bind-phone";
        request(url, params, callback);
    }

    /**
     * 修改密码
     */
    public void changePsw(String code, String pwd, NetCall callback) {
        // The code and the new password are sent together in one request under code and pwd.
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("pwd", pwd);

        String url = "https://www.ownserver.example/consumer/user/set-password";
        request(url, params, callback);
    }

    /**
     * 获取设备类型
     */

    public void getDeviceTypes(NetCall callback) {
        // Sends an empty map; the raw model-picture list goes to the caller's NetCall.
        Map<String, Object> params = new HashMap<>();

        String url = "https://www.ownserver.example/common/device/get-device-model-pictures";
        request(url, params, callback);

    }

    /**
     * 验证手机卡信息
     */
    public void verifiedMessage(String iccid, String icon, String name, NetCall callback) {
        // The second argument, named icon, is sent as card_no.
        Map<String, Object> params = new HashMap<>();
        params.put("iccid", iccid);
        params.put("card_no", icon);
        params.put("name", name);

        String url = "https://realname.ownserver.example/common/iot-card/check-iot-card-information";
        request(url, params, callback);

    }

    /**
     * 上传身份证正面
     */
    public void uploadIdCardFront(String iccid, String fileData, NetCall callback) {
        // fileData goes into the map as a String under file and through request() and postMapAsyn
        // like any other field, not through the file upload helpers.
        Map<String, Object> params = new HashMap<>();
        params.put("iccid", iccid);
        params.put("file", fileData);

        String url = "https://realname.ownserver.example/common/iot-card/check-front-of-identity-card";
        request(url, params, callback);

    }

    /**
     * 上传身份证背面
     */
    public void uploadIdCardBack(String iccid, String fileData, NetCall callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("iccid", iccid);
        params.put("file", fileData);

        String url = "https://realname.ownserver.example/common/iot-card/check-back-of-identity-card";
        request(url, params, callback);

    }

    /**
     * 解绑实名认证
     */
    public void getUntie(String iccid, String cardNo, String name, NetCall callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("iccid", iccid);
        params.put("card_no", cardNo);
        params.put("name", name);

        String url = "https://realname.ownserver.example/common/iot-card/cancle-real-name-status";
        request(url, params, callback);

    }

    /**
     * 上传视频文件
     *
     * @param virtualName 请求地址
     */
    public void uploadVideo(String virtualName, String iccid, String fileData, NetCall callback) {
        // virtualName is the full request URL; no default endpoint applies.
        Map<String, Object> params = new HashMap<>();
        params.put("iccid", iccid);
        params.put("file", fileData);

        String url = virtualName;
        request(url, params, callback);
    }

    /**
     * 人工验证视频
     */
    public void uploadVideoByMan(String iccid, String fileData, NetCall callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("iccid", iccid);
        params.put("file", fileData);

        String url = "https://realname.ownserver.example/common/iot-card/verification-video-by-man";
        request(url, params, callback);

    }

    /**
     * 获取我的订单
     *
     * @param orderType_key 请求地址，同时作为事件标识
     */
    public void getOrderList(String orderType_key, int orderId, int type_quantity, int type_commodity, String type_iot, int isEnd) {
        // orderType_key is both the request URL and the EventBus key. A null type_iot leaves
        // iot_id out and an isEnd of -1 leaves is_end out; order_id, limit and commodity_type are
        // always sent.
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("limit", type_quantity);
        params.put("commodity_type", type_commodity);
        if (type_iot != null) {
            params.put("iot_id", type_iot);
        }
        if (isEnd != -1) {
            params.put("is_end", isEnd);
        }
        request(orderType_key, params, new NetCall() {
            @Override
            public void success(String data) {
                LogUtils.d("alexdoe --- getOrderList --- " + data);
                try {
                    // A missing list array yields an empty list posted as success. Each item must
                    // carry every field read below, because getString and getInt throw when a
                    // field is absent or not convertible, and one bad item turns the whole result
                    // into an error with an empty payload.
                    JSONObject object = new JSONObject(data);
                    List<OrderListBean> beans = new ArrayList<>();
                    JSONArray array = object.optJSONArray("list");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject info = array.getJSONObject(i);
                            // These locals shadow the method parameters of the same names; inside
                            // the loop they hold each item's own values.
                            String type_iot = info.getString("iot_id");
                            String time = info.getString("add_time");
                            String card_description = info.getString("order_description");
                            String time_limit = info.getString("price");
                            String type_commodity = info.getString("card_type");
                            String card_id = info.getString("order_id");
                            String life_cycle = info.getString("life_cycle");
                            String service_cycle = info.getString("service_cycle");
                            // add_time is read twice, once as text above and once here as an int.
                            int add_time = info.getInt("add_time");
                            int is_using = info.getInt("is_using");
                            int priority = info.getInt("priority");
                            int currency = info.getInt("currency");
                            beans.add(new OrderListBean(type_iot, time, card_description, time_limit, type_commodity,
                                    card_id, life_cycle, service_cycle, add_time, is_using, priority, currency));
                        }
                    }
                    EventBus.getDefault().post(EventResult.getResult(orderType_key, EventResult.RESULT_SUCCESS, beans));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure posts an error with an empty payload, while a request
                    // failure below carries the error text.
                    EventBus.getDefault().post(EventResult.getResult(orderType_key, EventResult.RESULT_ERROR, ""));
                }

            }

            @Override
            public void failed(String error) {
                EventBus.getDefault().post(EventResult.getResult(orderType_key, EventResult.RESULT_ERROR, error));
            }
        });

    }

    /**
     * 获取实名验证列表验证
     *
     * @param key 请求地址，同时作为事件标识
     */
    public void getVerifiedList(String key) {
        // key is both the request URL and the EventBus key; no parameters are posted.
        request(key, null, new NetCall() {
            @Override
            public void success(String data) {
                LogUtils.d("samroe --- getOrderList --- " + data);
                try {
                    JSONObject object = new JSONObject(data);
                    List<VerifiedListBean> beans = new ArrayList<>();
                    JSONArray array = object.optJSONArray("list");
                    // The null check sits in the loop condition, so a missing list posts an empty
                    // success list. As in getOrderList, one item missing a field turns the whole
                    // result into an error.
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject info = array.getJSONObject(i);
                        String type_iccid = info.getString("iccid");
                        String type_name = info.getString("nickname");
                        String type_iot = info.getString("iot_id");
                        int type_Status = info.getInt("real_name_status");
                        String device_id = info.getString("device_id");
                        beans.add(new VerifiedListBean(type_iot, type_iccid, type_name, type_Status, device_id));
                    }
                    EventBus.getDefault().post(EventResult.getResult(key, EventResult.RESULT_SUCCESS, beans));
                } catch (JSONException e) {
                    e.printStackTrace();
                    EventBus.getDefault().post(EventResult.getResult(key, EventResult.RESULT_ERROR, ""));
                }

            }

            @Override
            public void failed(String error) {
                EventBus.getDefault().post(EventResult.getResult(key, EventResult.RESULT_ERROR, error));
            }
        });

    }

    /**
     * 通过fb_id获取反馈记录
     */

    public void getFeedbackRecords(int fbId, NetCall callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("fb_id", fbId);

        String url = "https://www.ownserver.example/common/account/get-feedback-list";
        request(url, params, callback);

    }

    /**
     * 根据设备id获取套餐列表
     */

    public void getDeviceFlowCommodity(String deviceId, NetCall callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("device_id", deviceId);

        String url = "https://www.ownserver.example/consumer/device/get-device-flow-commodity";
        request(url, params, callback);

    }

    public void postUseInformation(String deviceId, NetCall callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("device_id", deviceId);

        String url = "https://www.ownserver.example/consumer/device/get-device-flow-commodity";
        request(url, params, callback);
    }

    /**
     * 跟服务器请求数据，没有cookie时先获取cookie
     *
     * @param url      URL
     * @param params   请求参数
     * @param callback 返回
     */
    public void request(final String url, final Map<String, Object> params, final NetCall callback) {
        // Fast path: with a non-empty cookie cached, the post starts at once on the caller's
        // thread without touching the executor.
        if (!TextUtils.isEmpty(StringCache.getInstance().queryCache("cookie_key", ""))) {
            OwnServerHttpUtils.getInstance().postMapAsyn(url, params, callback);
        } else {
            // Without a cookie, the work is queued on fifoThread and the cache is read again when
            // the task runs. A task queued behind one whose cookie fetch has completed by then
            // posts directly.
            fifoThread.execute(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(StringCache.getInstance().queryCache("cookie_key", ""))) {
                        OwnServerHttpUtils.getInstance().postMapAsyn(url, params, callback);
                    } else {
                        // The cookie fetch sends a null map and goes straight to
                        // OwnServerHttpUtils, not through request(), so it cannot recurse.
                        Map<String, Object> map = null;
                        OwnServerHttpUtils.getInstance().postMapAsyn("https://www.ownserver.example/consumer/account/get-cookie", map, new NetCall() {
                            @Override
                            public void success(String data) {
                                LogUtils.d("debug own login result 222 data = " + data);
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    String sessionName = jsonObject.optString("session_name");
                                    String sessionId = jsonObject.optString("session_id");
                                    // The cookie is stored as name=value; for example,
                                    // session_name "SID" and session_id "42" give "SID=42".
                                    // Missing fields become empty strings through optString,
                                    // giving "=", which is non-empty and so counts as a cached
                                    // cookie on later calls.
                                    String cookie = sessionName + "=" + sessionId;
                                    StringCache.getInstance().addCache("cookie_key", cookie);
                                    // The original request is sent only after the cookie has been
                                    // cached.
                                    OwnServerHttpUtils.getInstance().postMapAsyn(url, params, callback);
                                } catch (JSONException e) {
                                    // An unparseable cookie response fails the original callback
                                    // with an empty message. Nothing is cached, so the next
                                    // request tries again.
                                    callback.failed("");
                                }
                            }

                            @Override
                            public void failed(String error) {
                                LogUtils.d("debug own login result failed error = " + error);
                                // A failed cookie fetch is passed to the original callback as its
                                // own failure.
                                callback.failed(error);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * 上传图片文件
     */
    private void requestHeadImg(final String url, final Map<String, Object> map, final NetCall callback) {
        OwnServerHttpUtils.getInstance().postFile(url, map, MediaType.parse("image/*"), callback);
    }

    /**
     * 发送log日志
     */
    private void requestFile(final String url, String folder, final Map<String, Object> map, final NetCall callback) {
        OwnServerHttpUtils.getInstance().postLogFile(url, folder, map, MediaType.parse("txt/*"), callback);
    }


    /**
     * 向自研服务器发送注册验证码
     */
    public void requestGetRegisterCode(String userName) {
        // Runs on ThreadPoolUtil and posts directly, so no cookie is fetched first and is_new is
        // not sent. The outcome is posted with the endpoint URL as its key.
        ThreadPoolUtil.execute(() -> {
            Map<String, Object> params = new HashMap<>();
            params.put("user_name", userName);
            String url = "https://www.ownserver.example/consumer/account/get-register-code";
            OwnServerHttpUtils.getInstance().postMapAsyn(url, params, new NetCall() {
                @Override
                public void success(String data) {
                    EventBus.getDefault().post(EventResult.getResult("https://www.ownserver.example/consumer/account/get-register-code", EventResult.RESULT_SUCCESS, data));
                }

                @Override
                public void failed(String error) {
                    EventBus.getDefault().post(EventResult.getResult("https://www.ownserver.example/consumer/account/get-register-code", EventResult.RESULT_ERROR, error));
                }
            });
        });
    }


    /**
     * 向自研服务器发送注册请求
     */
    public void requestRegister(String userName, String password, String sysCode, String countryISOCode, NetCall netCall) {
        // Registration posts directly without going through request() and hands the raw result to
        // netCall.
        Map<String, Object> params = new HashMap<>();
        params.put("user_name", userName);
        params.put("password", password);
        params.put("captcha", sysCode);
        params.put("country", countryISOCode);
        OwnServerHttpUtils.getInstance().postMapAsyn("https://www.ownserver.example/consumer/account/register", params, netCall);
    }


    /**
     * 向自研服务器发送忘记密码请求
     */
    public void sendForgetCode(String userNumber, NetCall callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_name", userNumber);
        params.put("is_new", true);

        String url = "https://www.ownserver.example/consumer/account/send-forget-pwd-mail";

        request(url, params, callback);
    }

    /**
     * 手机用户找回密码
     */
    public void sendForgetPhoneNumberCode(String district, NetCall callback) {
        Map<String, Object> params = new HashMap<>();
        // The district argument is sent under user_name, together with is_new=true.
        params.put("user_name", district);
        params.put("is_new", true);

        String url = "https://www.ownserver.example/consumer/account/send-forget-code-by-phone";

        request(url, params, callback);
    }

    /**
     * 向自研服务器发送重置密码请求
     */
    public void requestResetPwd(String userName, String password, String sessionId, String code, NetCall netCall) {
        // The reset posts directly, sending the caller's sessionId as a field instead of going
        // through the cookie check in request().
        Map<String, Object> params = new HashMap<>();
        params.put("user_name", userName);
        params.put("password", password);
        params.put("session_id", sessionId);
        params.put("code", code);
        OwnServerHttpUtils.getInstance().postMapAsyn("https://www.ownserver.example/consumer/account/reset-pwd", params, netCall);
    }

    /**
     * 更换昵称
     */
    public void requestSetNickName(String nickName) {
        // Runs on ThreadPoolUtil, skips request(), and reports through the EventBus keyed by the
        // endpoint URL.
        ThreadPoolUtil.execute(() -> {
            Map<String, Object> params = new HashMap<>();
            params.put("nick_name", nickName);
            String url = "https://www.ownserver.example/consumer/user/set-nick-name";
            OwnServerHttpUtils.getInstance().postMapAsyn(url, params, new NetCall() {
                @Override
                public void success(String data) {
                    EventBus.getDefault().post(EventResult.getResult("https://www.ownserver.example/consumer/user/set-nick-name", EventResult.RESULT_SUCCESS, data));
                }

                @Override
                public void failed(String error) {
                    EventBus.getDefault().post(EventResult.getResult("https://www.ownserver.example/consumer/user/set-nick-name", EventResult.RESULT_ERROR, error));
                }
            });
        });
    }

    /**
     * 更换头像
     */
    public void requestSetUserImg(String data) {
        // Runs on ThreadPoolUtil and posts directly to the image endpoint, with data in the
        // nick_name field; the outcome is posted on that endpoint's URL key.
        ThreadPoolUtil.execute(() -> {
            Map<String, Object> params = new HashMap<>();
            params.put("nick_name", data);
            OwnServerHttpUtils.getInstance().postMapAsyn("https://statics.ownserver.example/common/image/set-user-img", params, new NetCall() {
                @Override
                public void success(String putData) {
                    EventBus.getDefault().post(EventResult.getResult("https://statics.ownserver.example/common/image/set-user-img", EventResult.RESULT_SUCCESS, putData));
                }

                @Override
                public void failed(String error) {
                    EventBus.getDefault().post(EventResult.getResult("https://statics.ownserver.example/common/image/set-user-img", EventResult.RESULT_ERROR, error));
                }
            });
        });
    }

    /**
     * 查找好友
     */
    public void requestSearchUser(String userNumber) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_name", userNumber);
        String url = "https://www.ownserver.example/consumer/user/search-user";
        request(url, params, new NetCall() {
            @Override
            public void success(String data) {
                LogUtils.d("requestSearchUser data = " + data);
                try {
                    // The list field is read as a JSON string and mapped by GsonUtils. A null or
                    // empty result posts an error with an empty payload; otherwise only the first
                    // match's user_id is posted.
                    JSONObject object = new JSONObject(data);
                    String list = object.optString("list");
                    List<ContactBean> contactBeans = GsonUtils.fromJson(list, new TypeToken<List<ContactBean>>() {
                    }.getType());
                    if (contactBeans == null || contactBeans.isEmpty()) {
                        EventBus.getDefault().post(EventResult.getResult("https://www.ownserver.example/consumer/user/search-user", EventResult.RESULT_ERROR, ""));
                        return;
                    }

                    EventBus.getDefault().post(EventResult.getResult("https://www.ownserver.example/consumer/user/search-user", EventResult.RESULT_SUCCESS, contactBeans.get(0).user_id));
                } catch (JSONException e) {
                    e.printStackTrace();
                    EventBus.getDefault().post(EventResult.getResult("https://www.ownserver.example/consumer/user/search-user", EventResult.RESULT_ERROR, ""));
                }
            }

            @Override
            public void failed(String error) {
                EventBus.getDefault().post(EventResult.getResult("https://www.ownserver.example/consumer/user/search-user", EventResult.RESULT_ERROR, error));
            }
        });
    }

    /**
     * 添加好友请求
     */
    public void requestAddUser(String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        String url = "https://www.ownserver.example/consumer/user/build-relationship-whit-user";
        request(url, params, new NetCall() {
            @Override
            public void success(String data) {
                // Success posts an empty payload; the response body is only logged.
                LogUtils.d("requestAddUser data = " + data);
                EventBus.getDefault().post(EventResult.getResult("https://www.ownserver.example/consumer/user/build-relationship-whit-user", EventResult.RESULT_SUCCESS, ""));
            }

            @Override
            public void failed(String error) {
                EventBus.getDefault().post(EventResult.getResult("https://www.ownserver.example/consumer/user/build-relationship-whit-user", EventResult.RESULT_ERROR, error));
            }
        });
    }

    /**
     * 立即使用物联网卡套餐
     */
    public void immediatelyUseIotCard(String orderId) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        String url = "https://www.ownserver.example/consumer/order/use-iot-card-commodity-immediately";
        request(url, params, new NetCall() {
            @Override
            public void success(String data) {
                LogUtils.d("requestAddUser data = " + data);
                EventBus.getDefault().post(EventResult.getResult("https://www.ownserver.example/consumer/order/use-iot-card-commodity-immediately", EventResult.RESULT_SUCCESS, ""));
            }

            @Override
            public void failed(String error) {
                EventBus.getDefault().post(EventResult.getResult("https://www.ownserver.example/consumer/order/use-iot-card-commodity-immediately", EventResult.RESULT_ERROR, error));
            }
        });
    }

    /**
     * 远程绑定用户与设备到家庭
     */
    public void remoteBindForUser(String deviceId, String homeId, String password) {
        Map<String, Object> params = new HashMap<>();
        params.put("device_id", deviceId);
        // The device user name is fixed to "admin"; only the password comes from the caller.
        params.put("device_user", "admin");
        params.put("device_pwd", password);
        params.put("home_id", homeId);
        String url = "https://www.ownserver.example/consumer/device/bind-user-and-device-to-home";
        request(url, params, new NetCall() {
            @Override
            public void success(String data) {
                LogUtils.d("BIND_REMOTE_FOR_DN data = " + data);
                EventBus.getDefault().post(EventResult.getResult("https://www.ownserver.example/consumer/device/bind-user-and-device-to-home", EventResult.RESULT_SUCCESS, ""));
            }

            @Override
            public void failed(String error) {
                EventBus.getDefault().post(EventResult.getResult("https://www.ownserver.example/consumer/device/bind-user-and-device-to-home", EventResult.RESULT_ERROR, error));
            }
        });
    }

    /**
     * 提交设备类型
     */
    public void submitDeviceType(String deviceId, int picId) {
        Map<String, Object> params = new HashMap<>();
        params.put("device_id", deviceId);
        params.put("dp_id", picId);
        String url = "https://www.ownserver.example/consumer/device/set-device-pic";
        request(url, params, new NetCall() {
            // Results are only logged; no event or callback reports this request.
            @Override
            public void success(String data) {
                if (data != null) {
                    LogUtils.d("submitDeviceType data = " + data);
                }
            }

            @Override
            public void failed(String error) {
                LogUtils.d("submitDeviceType error = " + error);
            }
        });
    }

    /**
     * 根据sn获取设备类型
     */
    public void getDevicePicForSN(String deviceSN) {
        // Two-phase lookup. A cached bean whose hasUsedCloudStorage() is true is posted at once
        // with its device id refreshed, and the server is then queried every time regardless.
        DeviceTypesBean cachedBean = DeviceIconManager.getDeviceIconByDeviceName(deviceSN);
        if (cachedBean != null) {
            if (cachedBean.hasUsedCloudStorage()) {
                cachedBean.setDeviceId(deviceSN);
                EventBus.getDefault().post(
                        EventResult.getResult("https://www.ownserver.example/common/device/get-device-pic", EventResult.RESULT_SUCCESS, cachedBean));
            }
        }

        Map<String, Object> params = new HashMap<>();
        params.put("device_id", deviceSN);
        String url = "https://www.ownserver.example/common/device/get-device-pic";
        request(url, params, new NetCall() {
            @Override
            public void success(String data) {
                LogUtils.d(deviceSN + " -> " + data);
                DeviceTypesBean deviceTypesBean = null;
                try {
                    JSONObject object = new JSONObject(data);
                    // The info object is mapped by GsonUtils, while used_cloud_storage and
                    // cloud_storage_status are read from the top level of the response. When they
                    // are missing they default to false and 0.
                    String list = object.optString("info");
                    boolean isUsedCloudStorage = object.optBoolean("used_cloud_storage");
                    deviceTypesBean = GsonUtils.fromJson(list, new TypeToken<DeviceTypesBean>() {
                    }.getType());
                    // A null mapping returns without any event or cache update, so a caller that
                    // got no cached post hears nothing.
                    if (deviceTypesBean == null) {
                        return;
                    }
                    deviceTypesBean.setDeviceId(deviceSN);
                    deviceTypesBean.setUsed_cloud_storage(isUsedCloudStorage);
                    // The bean is marked through setHasUsedCloudStorage before it is stored below.
                    // The cached-copy check at the top of this method reads hasUsedCloudStorage()
                    // on what was stored.
                    deviceTypesBean.setHasUsedCloudStorage("notnull");
                    deviceTypesBean.cloud_storage_status = object.optInt("cloud_storage_status");
                    // The fresh bean is posted when nothing was cached, when the cloud-storage
                    // flag changed, or when both small icons exist and differ. The last two
                    // conditions can both hold and give two posts, and if the cached small icon is
                    // null, an icon change alone posts nothing.
                    if (cachedBean == null) {
                        EventBus.getDefault().post(
                                EventResult.getResult("https://www.ownserver.example/common/device/get-device-pic", EventResult.RESULT_SUCCESS, deviceTypesBean));
                    }
                    if (cachedBean != null && cachedBean.isUsed_cloud_storage() != isUsedCloudStorage) {
                        EventBus.getDefault().post(
                                EventResult.getResult("https://www.ownserver.example/common/device/get-device-pic", EventResult.RESULT_SUCCESS, deviceTypesBean));
                    }
                    if (cachedBean != null && cachedBean.getSmall() != null && deviceTypesBean.getSmall() != null) {
                        if (!cachedBean.getSmall().equals(deviceTypesBean.getSmall())) {
                            EventBus.getDefault().post(
                                    EventResult.getResult("https://www.ownserver.example/common/device/get-device-pic", EventResult.RESULT_SUCCESS, deviceTypesBean));
                        }
                    }
                    // The cache is overwritten with the fresh bean on every successful parse, even
                    // when nothing was posted.
                    DeviceIconManager.setDeviceIconByDeviceName(deviceSN, deviceTypesBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                    EventBus.getDefault().post(
                            EventResult.getResult("https://www.ownserver.example/common/device/get-device-pic", EventResult.RESULT_ERROR, ""));
                }
            }

            @Override
            public void failed(String error) {
                EventBus.getDefault().post(
                        EventResult.getResult("https://www.ownserver.example/common/device/get-device-pic", EventResult.RESULT_ERROR, error));
            }
        });
    }

    /**
     * 获取好友列表
     */
    public void requestGetFriends(String urId) {
        Map<String, Object> params = new HashMap<>();
        params.put("ur_id", urId);
        String url = "https://www.ownserver.example/consumer/user/get-relationship-record";
        request(url, params, new NetCall() {
            @Override
            public void success(String data) {
                LogUtils.d("requestGetFriends data = " + data);
                try {
                    JSONObject object = new JSONObject(data);
                    // Unlike requestSearchUser, an empty or missing list is still posted as
                    // success, carrying whatever GsonUtils returns.
                    String list = object.optString("list");
                    List<ContactBean> contactBeans = GsonUtils.fromJson(list, new TypeToken<List<ContactBean>>() {
                    }.getType());
                    EventBus.getDefault().post(EventResult.getResult("https://www.ownserver.example/consumer/user/get-relationship-record", EventResult.RESULT_SUCCESS, contactBeans));
                } catch (JSONException e) {
                    e.printStackTrace();
                    EventBus.getDefault().post(EventResult.getResult("https://www.ownserver.example/consumer/user/get-relationship-record", EventResult.RESULT_ERROR, ""));
                }
            }

            @Override
            public void failed(String error) {
                EventBus.getDefault().post(EventResult.getResult("https://www.ownserver.example/consumer/user/get-relationship-record", EventResult.RESULT_ERROR, error));
            }
        });
    }

    /**
     * 添加好友申请同意
     */
    public void requestAgreeFriend(String urId) {
        Map<String, Object> params = new HashMap<>();
        params.put("ur_id", urId);
        String url = "https://www.ownserver.example/consumer/user/argee-relationship";
        request(url, params, new NetCall() {
            @Override
            public void success(String data) {
                LogUtils.d("argee data = " + data);
                EventBus.getDefault().post(EventResult.getResult("https://www.ownserver.example/consumer/user/argee-relationship", EventResult.RESULT_SUCCESS, ""));
            }

            @Override
            public void failed(String error) {
                EventBus.getDefault().post(EventResult.getResult("https://www.ownserver.example/consumer/user/argee-relationship", EventResult.RESULT_ERROR, error));
            }
        });
    }

    /**
     * 好友申请拒绝 or 删除好友
     */
    public void requestDeleteUser(String urId) {
        Map<String, Object> params = new HashMap<>();
        params.put("ur_id", urId);
        String url = "https://www.ownserver.example/consumer/user/delete-relationship-apply";
        request(url, params, new NetCall() {
            @Override
            public void success(String data) {
                LogUtils.d("delete_friend data = " + data);
                EventBus.getDefault().post(EventResult.getResult("https://www.ownserver.example/consumer/user/delete-relationship-apply", EventResult.RESULT_SUCCESS, ""));
            }

            @Override
            public void failed(String error) {
                EventBus.getDefault().post(EventResult.getResult("https://www.ownserver.example/consumer/user/delete-relationship-apply", EventResult.RESULT_ERROR, error));
            }
        });
    }

    /**
     * 获取设备的iotId
     */
    public void getDeviceIotId(String deviceId){
        // The default event key is the endpoint URL itself.
        getDeviceIotId(deviceId, "https://www.ownserver.example/common/device/get-device-iot-id");
    }

    /**
     * 获取设备的iotId
     * @param url 事件标识
     */
    public void getDeviceIotId(String deviceId, String url){
        // url only names the EventBus key; the request always targets the fixed iot-id endpoint. A
        // missing iot_id is posted as an empty string with a success code.
        Map<String, Object> params = new HashMap<>();
        params.put("device_id", deviceId);
        String urlInfo = "https://www.ownserver.example/common/device/get-device-iot-id";
        request(urlInfo, params, new NetCall() {
            @Override
            public void success(String data) {
                LogUtils.d("get iotId data = " + data);
                try {
                    JSONObject object = new JSONObject(data);
                    String iotId = object.optString("iot_id");
                    EventBus.getDefault().post(EventResult.getResult(url, EventResult.RESULT_SUCCESS, iotId));
                } catch (JSONException e) {
                    e.printStackTrace();
                    EventBus.getDefault().post(EventResult.getResult(url, EventResult.RESULT_ERROR, ""));
                }
            }

            @Override
            public void failed(String error) {
                EventBus.getDefault().post(EventResult.getResult(url, EventResult.RESULT_ERROR, error));
            }
        });
    }
    /**
     * 获取设备的ICCID
     */
    public void getDeviceICCID(String deviceId){
        getDeviceICCID(deviceId, "https://www.ownserver.example/common/device/get-device-iccid");
    }
    /**
     * 获取设备的ICCID
     * @param url 事件标识
     */
    public void getDeviceICCID(String deviceId, String url){
        // Posts the whole parsed JSONObject rather than one field, so subscribers pick out the
        // values themselves.
        Map<String, Object> params = new HashMap<>();
        params.put("device_id", deviceId);
        String urlInfo = "https://www.ownserver.example/common/device/get-device-iccid";
        request(urlInfo, params, new NetCall() {
            @Override
            public void success(String data) {
                LogUtils.d("get iotId data = " + data);
                try {
                    JSONObject object = new JSONObject(data);
                    EventBus.getDefault().post(EventResult.getResult(url, EventResult.RESULT_SUCCESS, object));
                } catch (JSONException e) {
                    e.printStackTrace();
                    EventBus.getDefault().post(EventResult.getResult(url, EventResult.RESULT_ERROR, ""));
                }
            }

            @Override
            public void failed(String error) {
                EventBus.getDefault().post(EventResult.getResult(url, EventResult.RESULT_ERROR, error));
            }
        });
    }

    /**
     * 获得结果返回
     * @param key 请求地址，同时作为事件标识
     */
    public void getDataReturn (String key, String deviceId) {
        // key is both the request URL and the EventBus key; the parsed JSONObject is posted whole.
        Map<String, Object> params = new HashMap<>();
        params.put("device_id", deviceId);
        String url = key;
        request(url, params, new NetCall() {
            @Override
            public void success(String data) {
                LogUtils.d("get iotId data = " + data);
                try {
                    JSONObject object = new JSONObject(data);
                    EventBus.getDefault().post(EventResult.getResult(key, EventResult.RESULT_SUCCESS, object));
                } catch (JSONException e) {
                    e.printStackTrace();
                    EventBus.getDefault().post(EventResult.getResult(key, EventResult.RESULT_ERROR, ""));
                }
            }

            @Override
            public void failed(String error) {
                EventBus.getDefault().post(EventResult.getResult(key, EventResult.RESULT_ERROR, error));
            }
        });
    }

    /**
     * 向后台请求积加token
     */
    public void requestAddxToken(Boolean isForce, NetCall netCall) {
        // is_force goes out as a boxed Boolean. getAddxToken passes true only when
        // onAddxTokenExpored starts it.
        Map<String, Object> params = new HashMap<>();
        params.put("is_force", isForce);
        String url = "https://www.ownserver.example/consumer/user/get-vicoo-tech-login-token";
        request(url, params, netCall);
    }

    public void requestAddxToken(NetCall netCall) {
        requestAddxToken(false, netCall);
    }

    /**
     * 获取app升级信息
     */
    public void requestAppVersion(NetCall netCall) {
        Map<String, Object> params = new HashMap<>();
        // The platform is fixed to ANDROID; the raw version information goes to the caller.
        params.put("app_type", "ANDROID");
        String url = "https://www.ownserver.example/common/usual/get-app-version-information";
        request(url, params, netCall);
    }

    @Override
    public void onAddxTokenExpored() {
        try {
            AccountDBTable.MyUserInfo userInfo = LoginHandler.getInstance().getMyUserInfo();
            if (userInfo != null) {
                AddxGlobalManager.getInstance().setCountry(userInfo.getCountryISOCode());
                getAddxToken(0, true, userInfo.getUserId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getHomeVideoUrl(NetCall callback) {
        // An empty map is sent, and the raw response goes to the caller.
        Map<String, Object> map = new HashMap<>();
        String url = "https://www.ownserver.example/common/usual/get-device-video-url";
        request(url, map, callback);
    }

    /*
    修改设备区域信息
     */
    public void updateDeviceArea(String userId, String deviceId, NetCall callback) {
        // Both ids come from the caller, and the raw response comes back through callback.
        String url = "https://www.ownserver.example/consumer/device/check-device-area";
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("device_id", deviceId);
        request(url, map, callback);
    }
}
