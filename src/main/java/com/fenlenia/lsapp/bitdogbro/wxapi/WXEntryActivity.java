/*
 * Runs the WeChat OAuth login: loginWeixin sends a SendAuth request through the shared static
 * IWXAPI, and WeChat then launches this activity, whose onCreate hands the intent to the SDK so
 * that onResp receives the result. On success the one-time code is exchanged over HTTP for tokens,
 * which processGetAccessTokenResult stores in StringCache and passes to the static
 * WeChatLoginCallback. Because the handle and callback are static, initWeiXin must run before
 * loginWeixin, and setWeChatLoginCallback must be called before the response arrives for the
 * caller to be told. The token check and refresh requests reuse the same parsing and callback
 * path.
 */
package com.fenlenia.lsapp.bitdogbro.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.aliyun.iot.ilop.herospeed.utils.StringCache;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.projectutils.log.LogUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Shared by all instances and by the static entry points; onCreate builds it only when it is
     * still null.
     */
    private static IWXAPI iwxapi;
    private WeChatLoginHttpUtils weChatLoginHttpUtils = new WeChatLoginHttpUtils();

    /**
     * Cache keys: processGetAccessTokenResult writes the token response fields under them, and
     * refreshAccessToken and isExpireAccessToken read the refresh token back.
     */
    private static final String WEIXIN_ACCESS_TOKEN_KEY = "wx_access_token_key";
    private static final String WEIXIN_OPENID_KEY = "wx_openid_key";
    private static final String WEIXIN_REFRESH_TOKEN_KEY = "wx_refresh_token_key";
    /**
     * Static, so it outlives any one activity instance; only loginWeixin and onResp's error branch
     * reset it to null after notifying it.
     */
    private static WeChatLoginCallback weChatLoginCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d("consumer/ WXEntryActivity onCreate");
        // Builds the handle on demand when initWeiXin has not run in this process yet, since
        // handleIntent below needs it.
        if (iwxapi == null) {
            initWeiXin(this);
        }
        // The SDK parses the launch intent and calls back into onReq or onResp of this activity.
        iwxapi.handleIntent(getIntent(), this);
    }

    /**
     * Creates the handle with signature checking enabled and registers the app id; each call
     * replaces the shared handle.
     */
    public static IWXAPI initWeiXin(Context context){
        iwxapi = WXAPIFactory.createWXAPI(context, APP_ID, true);
        iwxapi.registerApp(APP_ID);
        return iwxapi;
    }

    /**
     * Dereferences the shared handle, so initWeiXin must have run first. When WeChat is not
     * installed it shows a toast, reports an error and drops the callback; otherwise it only sends
     * the request, and the result arrives later through onResp.
     */
    public static void loginWeixin(Context context){
        if (!iwxapi.isWXAppInstalled()){
            Toast.makeText(context.getApplicationContext(), R.string.cloud_order_pay_typem, Toast.LENGTH_SHORT).show();
            if (weChatLoginCallback != null){
                weChatLoginCallback.weChatLoginError("");
            }
            weChatLoginCallback = null;
            return;
        }
        LogUtils.d("consumer/ WXEntryActivity loginWeixin");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "app_wechat";
        // The boolean only says whether the request was handed to WeChat; it is logged and nothing
        // else depends on it.
        boolean sendReq = iwxapi.sendReq(req);
        LogUtils.d("consumer/ WXEntryActivity loginWeixin sendReq = " + sendReq);
    }

    public static void setWeChatLoginCallback(WeChatLoginCallback weChatLoginCallback) {
        WXEntryActivity.weChatLoginCallback = weChatLoginCallback;
    }

    /**
     * Requests that WeChat starts are received, but no request type leads to any action.
     */
    @Override
    public void onReq(BaseReq baseReq) {
        switch (baseReq.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                break;
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.d("consumer/ WXEntryActivity onResp code = " + resp.errCode);
        // Any errCode other than ERR_OK, such as a user cancel or a denial, is reported as a login
        // error.
        switch (resp.errCode){
            case BaseResp.ErrCode.ERR_OK:
                // The cast relies on every successful response routed here being a SendAuth
                // response, as produced by loginWeixin's request.
                SendAuth.Resp auth = (SendAuth.Resp) resp;
                final String code = auth.code;
                // The exchange is asynchronous, so the callback is notified from the HTTP
                // callbacks after this activity has already finished.
                getAccessToken(code);
                break;
            default:
                if (weChatLoginCallback != null){
                    weChatLoginCallback.weChatLoginError("");
                }
                weChatLoginCallback = null;
                break;
        }
        // Runs on both branches, before the token exchange completes; the HTTP callbacks touch
        // only the static callback and the cache, not the activity.
        finish();
    }

    private void getAccessToken(String code){
        // Builds the authorization_code grant URL from the app id, the app secret and the code
        // just received.
        String path = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + APP_ID + "&secret=YOUR_WECHAT_APP_SECRET&code="
                + code + "&grant_type=authorization_code";
        weChatLoginHttpUtils.httpRequest(path, new WeChatLoginHttpUtils.ApiCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // The response carries tokens, so only its arrival is logged
                LogUtils.d("consumer/ WXEntryActivity getAccessToken response received");
                processGetAccessTokenResult(response);
            }

            @Override
            public void onError(int errorCode, String message) {
                LogUtils.d("consumer/ WXEntryActivity getAccessToken onError = " + message);
                if (weChatLoginCallback != null){
                    weChatLoginCallback.weChatLoginError("");
                }
            }

            @Override
            public void onFailure(IOException e) {
                LogUtils.d("consumer/ WXEntryActivity getAccessToken onFailure  ");
                if (weChatLoginCallback != null){
                    weChatLoginCallback.weChatLoginError("");
                }
            }
        });
    }

    /**
     * Counts a response as success only when it parses as JSON and has an access_token key. Empty
     * input, a parse error, or a body without that key, such as an error object carrying errcode,
     * all report an error. On success the access token, openid and refresh token are cached, and
     * only the refresh token goes to the callback. optString yields an empty string for a missing
     * openid or refresh_token.
     */
    private void processGetAccessTokenResult(String response){
        if (!TextUtils.isEmpty(response)){
            try{
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.has("access_token")){
                    final String weixiAccessToken = jsonObject.optString("access_token");
                    final String openId = jsonObject.optString("openid");
                    final String refreshToken = jsonObject.optString("refresh_token");
                    StringCache.getInstance().addCache(WEIXIN_ACCESS_TOKEN_KEY, weixiAccessToken);
                    StringCache.getInstance().addCache(WEIXIN_OPENID_KEY, openId);
                    StringCache.getInstance().addCache(WEIXIN_REFRESH_TOKEN_KEY, refreshToken);
                    if (weChatLoginCallback != null){
                        weChatLoginCallback.weChatLoginSuccess(refreshToken);
                    }
                } else {
                    if (weChatLoginCallback != null){
                        weChatLoginCallback.weChatLoginError("");
                    }
                }
            } catch (Exception e){
                // Catches every exception from the try block, including ones thrown by StringCache
                // or by the success callback, and reports it as a login error.
                if (weChatLoginCallback != null){
                    weChatLoginCallback.weChatLoginError("");
                }
            }
        } else {
            if (weChatLoginCallback != null){
                weChatLoginCallback.weChatLoginError("");
            }
        }
    }

    private boolean validateSuccess(String response){
        return "errmsg".contains(response) && !"ok".equals(response) || !"errcode".contains(response) && !"errmsg".contains(response);
    }

    /**
     * Checks the given token with the sns/auth endpoint. If validateSuccess accepts the body, the
     * cached refresh token is passed to the callback; any other body, HTTP error or I/O failure
     * falls back to refreshAccessToken.
     */
    private void isExpireAccessToken(String accessToken, String openId){
        String path = "https://api.weixin.qq.com/sns/auth?access_token=" + accessToken + "&openid=" + openId;
        weChatLoginHttpUtils.httpRequest(path, new WeChatLoginHttpUtils.ApiCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (validateSuccess(response)){
                    if (weChatLoginCallback != null){
                        String refreshToken = StringCache.getInstance().queryCache(WEIXIN_REFRESH_TOKEN_KEY, "");
                        weChatLoginCallback.weChatLoginSuccess(refreshToken);
                    }
                } else {
                    refreshAccessToken();
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                refreshAccessToken();
            }

            @Override
            public void onFailure(IOException e) {
                refreshAccessToken();
            }
        });
    }

    /**
     * With no refresh token cached (queryCache returns the empty default) it reports an error and
     * sends no request. A successful refresh response goes through processGetAccessTokenResult,
     * which overwrites all three cached values.
     */
    private void refreshAccessToken(){
        String refreshToken = StringCache.getInstance().queryCache(WEIXIN_REFRESH_TOKEN_KEY, "");
        if (TextUtils.isEmpty(refreshToken)){
            if (weChatLoginCallback != null){
                weChatLoginCallback.weChatLoginError("");
            }
            return;
        }
        String refreshTokenPath = "https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=" + APP_ID + "&grant_type=refresh_token&refresh_token=" + refreshToken;
        weChatLoginHttpUtils.httpRequest(refreshTokenPath, new WeChatLoginHttpUtils.ApiCallback<String>() {
            @Override
            public void onSuccess(String response) {
                processGetAccessTokenResult(response);
            }

            @Override
            public void onError(int errorCode, String message) {
                if (weChatLoginCallback != null){
                    weChatLoginCallback.weChatLoginError("");
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (weChatLoginCallback != null){
                    weChatLoginCallback.weChatLoginError("");
                }
            }
        });
    }


    /**
     * Called from the HTTP helper's callbacks or from onResp. Every error call in this class
     * passes an empty string, and the success call passes the refresh token.
     */
    public interface WeChatLoginCallback{
        void weChatLoginSuccess(String refreshToken);
        void weChatLoginError(String refreshToken);
    }
}
