/*
 * Hosts a payment screen whose behaviour comes from a PayAction picked by the pay type stored in
 * OrderHandler. Each static starter puts either a prepared page or a built PayPal address into the
 * shared intent extra, then starts the screen for a result with REQUEST_CODE_ORDER. onCreate picks
 * the action, reads that extra and hands both to layout. Activity results and destruction are
 * passed on to the same action.
 */
package com.aliyun.iot.ilop.herospeed.page.cloud.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.http.OwnServerHttpUtils;
import com.aliyun.iot.ilop.herospeed.page.cloud.OrderHandler;
import com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin.LoginHandler;
import com.hs.smart.iotplayers.db.AccountDBTable;
import com.hs.smart.projectutils.log.LogUtils;

/**
 * 支付界面
 */
public class PayActivity extends BaseActivity {
    private static final String ALIPAY_PAYPAL_FLAG_KEY = "alipay_html";

    public static final int REQUEST_CODE_ORDER = 0x33A;


    private PayAction payAction;
    private String aliPayHTML_PayPalUrl;

    /**
     * di is stored unchanged under the shared extra key. The pay type must already be set in
     * OrderHandler, since onCreate chooses the action from it, not from which starter ran.
     */
    public static void startAliPay(Activity activity, String di){
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra(ALIPAY_PAYPAL_FLAG_KEY, di);
        // 跳转到支付界面,支付或取消成功时返回
        activity.startActivityForResult(intent, REQUEST_CODE_ORDER);
    }

    private static final String QUERY = "c_id=%s&app_id=1&iot_id=%s&user_id=%s&lan=%s&is_sand=false";
    private static final String QUERY_TEST = "c_id=%s&app_id=1&iot_id=%s&user_id=%s&lan=%s&is_sand=true";

    /**
     * Returns without starting anything when no user info exists or the user id is empty. Example:
     * cloudType "7", iotId "d1", user "u1" and language "en" give
     * c_id=7&app_id=1&iot_id=d1&user_id=u1&lan=en&is_sand=false. A user_sn of "s9" appends
     * &user_sn=s9 before the query is joined to the path with a question mark.
     */
    public static void startPayPal(Activity activity, String cloudType, String iotId, String user_sn){
        Intent intent = new Intent(activity, PayActivity.class);
        AccountDBTable.MyUserInfo userInfo = LoginHandler.getInstance().getMyUserInfo();
        if(userInfo == null) return;
        String userId = userInfo.getUserId();
        if(TextUtils.isEmpty(userId)) return;
        String query = String.format(QUERY, cloudType, iotId, userId, OwnServerHttpUtils.getInstance().getLanguage());
        //拼接
        String path = "https://www.payserver.example/home/order/paypal";
        if(!TextUtils.isEmpty(user_sn)){
            query = query + "&" + "user_sn=" + user_sn;
        }
        String queryTotalUrl = path + "?" + query;
        LogUtils.d("PayPal支付地址：" +queryTotalUrl);
        intent.putExtra(ALIPAY_PAYPAL_FLAG_KEY, queryTotalUrl);
        // 跳转到支付界面,支付或取消成功时返回
        activity.startActivityForResult(intent, REQUEST_CODE_ORDER);
    }


    /**
     * Maps 1, 2 and 3 to Alipay, WeChatPay and PayPal; any other code gives null, so the stored
     * pay type must be one of these before the screen opens.
     */
    private static PayAction getPayAction(int payType){
        if(payType == 1){
            return new Alipay();
        } else if(payType == 3){
            return new PayPal();
        } else if(payType == 2) {
            return new WeChatPay();
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        payAction = getPayAction(OrderHandler.getInstance().getChoosePayType());

        Intent intent = getIntent();

        // The extra (the Alipay page or the PayPal address) is read for pay types 1, 2 and 3.
        if(intent != null){
            if(OrderHandler.getInstance().getChoosePayType() == 1
                    || OrderHandler.getInstance().getChoosePayType() == 2
                    || OrderHandler.getInstance().getChoosePayType() == 3){
                aliPayHTML_PayPalUrl = intent.getStringExtra(ALIPAY_PAYPAL_FLAG_KEY);
            }

        }

        payAction.layout(this, aliPayHTML_PayPalUrl);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded whatever their request code, and the action decides what to
        // handle.
        payAction.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(payAction != null) payAction.destroy();
    }
}
