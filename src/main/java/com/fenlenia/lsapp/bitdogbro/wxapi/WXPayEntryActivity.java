/*
 * Receives WeChat Pay results: onCreate and onNewIntent pass the intent to an IWXAPI handle, which
 * calls back into onResp. onResp maps the pay errCode to an activity result and finishes. If the
 * WeChat package is missing or reports too low an API level, the activity shows a toast and
 * finishes.
 */
package com.fenlenia.lsapp.bitdogbro.wxapi;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;

import com.aliyun.iot.ilop.herospeed.utils.ToastUtils;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.projectutils.log.LogUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler{
    private static final String WECHAT_APP = "com.tencent.mm";
    private IWXAPI iwxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d("debug wechat pay WXPayEntryActivity onCreate run");
        // Created with a null app id and no registerApp call; here it only parses incoming
        // intents.
        iwxapi = WXAPIFactory.createWXAPI(this, null);
        // handleIntent runs before the install check, so a response carried in the intent is
        // processed even when checkWx then fails.
        iwxapi.handleIntent(getIntent(), this);
        if (!checkWx(iwxapi)){
            ToastUtils.ToastMessageRes(this, R.string.cloud_order_pay_typem);
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() in step with the latest delivery when the existing activity is reused.
        setIntent(intent);
        iwxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils.d("debug wechat pay WXPayEntryActivity onResp run");
        // Only pay responses are acted on; responses of other types leave the activity open.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
            final int status = baseResp.errCode;
            LogUtils.d("debug wechat pay WXPayEntryActivity onResp error_code = " + status);
            // 0, -1 and -2 are the SDK's ok, general error and user cancel codes. Any other code
            // finishes without setResult, so the caller gets the default RESULT_CANCELED.
            if (status == 0){
                setResult(RESULT_OK);
            } else if (status == -1){
                // Result code reported to the caller when the payment fails
                setResult(826);
            } else if (status == -2){
                setResult(RESULT_CANCELED);
            }
            finish();
        }
    }

    private boolean checkWx(IWXAPI iwxapi) {
        // Needs all three checks: the package is listed, the SDK sees WeChat installed, and its
        // supported API level is at least the given threshold.
        return isWeixinAvilible() && iwxapi.isWXAppInstalled() && iwxapi.getWXAppSupportAPI() >= 0x22000001;
    }

    private boolean isWeixinAvilible(){
        return appIsAvilible(WECHAT_APP);
    }

    /**
     * Scans every installed package for an exact name match; a null list counts as not installed.
     */
    private boolean appIsAvilible(String packagename){
        List<PackageInfo> pinfo = getPackageManager().getInstalledPackages(0);
        if (pinfo != null){
            for (int i = 0; i < pinfo.size(); i++){
                String pn = pinfo.get(i).packageName;
                if (pn.equals(packagename)){
                    return true;
                }
            }
        }
        return false;
    }
}
