/*
 * Sends signed HTTPS requests through the IoT API client and turns each reply into a single
 * success-or-failure call on a NetCall. Both public methods build the same request: API path,
 * version, "iotAuth" auth and params. Each then creates a client from a new factory and hands off
 * to a private method that registers the SDK callback. postMapAsyn unwraps the reply's "data" or
 * "items" field and maps some error codes into prefixed messages or an app-wide event, while
 * postMapAsynForFirstData passes the whole reply through. The singleton keeps no state between
 * calls, so the methods may be called in any order.
 */
package com.aliyun.iot.ilop.herospeed.http;

import android.text.TextUtils;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClient;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.ilop.herospeed.HSApplication;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.hs.smart.a4xlib.R;
import com.hs.smart.projectutils.log.LogUtils;

import de.greenrobot.event.EventBus;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;

import org.json.JSONObject;

public class IoTServerHttpUtils {

    /**
     * Created lazily by getInstance; the class holds no other state.
     */
    private static IoTServerHttpUtils mInstance;

    /**
     * Zero-length array used only as the lock object for getInstance.
     */
    private static final byte[] LOCKER = new byte[0];

    /**
     * Double-checked creation: the inner null test stops two threads that both passed the outer
     * test from each building an instance.
     */
    public static IoTServerHttpUtils getInstance() {
        if (mInstance == null) {
            synchronized (LOCKER) {
                if (mInstance == null) {
                    mInstance = new IoTServerHttpUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * url is used as the request path, not a full URL, and apiVer selects the API version. The
     * path and params are logged before sending. The method returns at once, and the outcome
     * arrives later through netCall.
     */
    public void postMapAsyn(final String url,final String apiVer, Map<String, Object> params, final NetCall netCall) {
        LogUtils.i("LongSeHttp","request:" + url + " -> " + params);

        IoTRequest request = new IoTRequestBuilder()
                .setPath(url)
                .setScheme(Scheme.HTTPS)
                .setApiVersion(apiVer)
                .setAuthType("iotAuth")
                .setParams(params)
                .build();
        // A fresh factory and client are made for every call; nothing is reused between requests.
        IoTAPIClient iotApiClient = new IoTAPIClientFactory().getClient();
        solveCallBack(url,iotApiClient,request,netCall);
    }
    /**
     * Registers the reply handler; url is kept only for logging and for the special 401 rule
     * below.
     */
    private void solveCallBack( final String url, IoTAPIClient iotApiClient, IoTRequest request, final NetCall netCall) {

        iotApiClient.send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                LogUtils.d("LongSeHttp",url + ":request failed->" + e);
                String errMsg = e.getMessage();

                // Only these three network exceptions are replaced by the localized
                // connection-error text; any other exception keeps its own message, which may be
                // null.
                if (e instanceof UnknownHostException
                        || e instanceof SocketTimeoutException
                        || e instanceof ConnectException
                ) {
                    errMsg = HSApplication.getInstance().getString(R.string.http_connect_error);
                }

                netCall.failed(errMsg);

            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse response) {

                // A null response from the SDK is reported as failed(null).
                if (response != null) {
                    if (response.getCode() == 200) {

                        Object object = response.getData();
                        LogUtils.i("LongSeHttp","response:" + url + " ->" + object);
                        // Unwrapping prefers "data", then "items", then the whole object, so a
                        // reply holding both keys returns only the value of "data" as text.
                        if (object instanceof JSONObject) {
                            JSONObject jsonObject = (JSONObject)object;
                            if (jsonObject.has("data")) {
                                netCall.success(jsonObject.optString("data"));
                            } else if(jsonObject.has("items")) {
                                netCall.success(jsonObject.optString("items"));
                            } else {
                                netCall.success(object.toString());
                            }
                        } else {
                            // A non-object payload such as a JSON array is passed as its text, and
                            // a null payload becomes the string "null".
                            netCall.success(String.valueOf(object));
                        }
                    } else {
                        LogUtils.d("LongSeHttp",url + ":request failed->" + response.getCode() + " msg->" + response.getLocalizedMsg());

                        // A 401 reports the message and also posts an event on the default
                        // EventBus for listeners elsewhere in the app. The two listed media paths
                        // are excluded from the event and only get the failure.
                        if (response.getCode() == 401 && !url.equals("/vision/customer/pic/getbyevent") && !url.equals("/vision/customer/vod/getbyeventid")) {
                            netCall.failed(TextUtils.isEmpty(response.getLocalizedMsg()) ? null : response.getLocalizedMsg());
                            EventBus.getDefault().post(EventResult.getResult("https://www.cloud-vendor.example/", EventResult.RESULT_SUCCESS, "401"));
                        } else if (response.getCode() == 2067) {
                            netCall.failed("2067-" + (TextUtils.isEmpty(response.getLocalizedMsg()) ? null : response.getLocalizedMsg()));
                        } else if (response.getCode() == 2063) {
                            netCall.failed("2063-" + (TextUtils.isEmpty(response.getLocalizedMsg()) ? null : response.getLocalizedMsg()));
                        } else if (response.getCode() == 28612) {
                            netCall.failed("28612-" + (TextUtils.isEmpty(response.getLocalizedMsg()) ? null : response.getLocalizedMsg()));
                        } else if (response.getCode() == 6618) {
                            netCall.failed("6618-" + (TextUtils.isEmpty(response.getLocalizedMsg()) ? null : response.getLocalizedMsg()));
                        } else {
                            // Any other error code passes only the message, with an empty one
                            // turned into null.
                            netCall.failed(TextUtils.isEmpty(response.getLocalizedMsg()) ? null : response.getLocalizedMsg());
                        }
                    }
                } else {
                    LogUtils.d("LongSeHttp",url + ":request failed->:null");
                    netCall.failed(null);
                }

            }
        });
    }

    /**
     * Sends the same request as postMapAsyn, but the reply is not unwrapped and errors carry no
     * code prefix or event.
     */
    public void postMapAsynForFirstData(final String url, String apiVer, Map<String, Object> params, final NetCall netCall) {
        LogUtils.i("Http", "IOTHttpUtil params = ##url##  " + url + " ##params##  " + params);

        IoTRequest request = new IoTRequestBuilder()
                .setPath(url)
                .setScheme(Scheme.HTTPS)
                .setApiVersion(apiVer)
                .setAuthType("iotAuth")
                .setParams(params)
                .build();
        IoTAPIClient iotApiClient = new IoTAPIClientFactory().getClient();
        solveFirstDataCallBack(iotApiClient, request, netCall);
    }

    private void solveFirstDataCallBack(IoTAPIClient iotApiClient, IoTRequest request, final NetCall netCall) {
        iotApiClient.send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                // Network failures are translated the same way as in solveCallBack.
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
            public void onResponse(IoTRequest ioTRequest, IoTResponse response) {
                if (response != null) {
                    if (response.getCode() == 200) {
                        Object object = response.getData();

                        LogUtils.i("Http", "IOTHttpUtil object = ##object##  " + object);

                        if (object instanceof JSONObject) {
                            JSONObject jsonObject = (JSONObject)object;
                            // The full JSON object text goes to success unchanged, including any
                            // "data" or "items" wrapper.
                            netCall.success(jsonObject.toString());
                        } else {
                            netCall.success(String.valueOf(object));
                        }
                    } else {
                        // Any non-200 code passes the localized message as it is, which may be
                        // empty or null.
                        netCall.failed(response.getLocalizedMsg());
                    }
                } else {
                    netCall.failed(null);
                }
            }
        });
    }

}
