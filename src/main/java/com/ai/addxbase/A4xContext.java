package com.ai.addxbase;

import android.content.Context;

import com.addx.common.utils.LogUtils;
import com.ai.addx.model.LoginInfoBean;
import com.ai.addxbase.contentprovider.MyApp;
import com.ai.addxnet.ApiClient;

import java.util.Locale;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The addx SDK's process-wide context: the application context, the server node, the token and the
 * language the cloud calls use. initA4xSdk signs in to the node with a token and reports the outcome.
 */
public class A4xContext {
    private static final String TAG = "A4xContext";
    private static final A4xContext INSTANCE = new A4xContext();

    /** The screen the feedback flow was entered from (class name), read when feedback is sent. */
    public static String mFeedbackFromFirstPage;

    private Context mContext;
    private String tenantId;
    private String country;
    private AddxNode node;
    private Subscription initSubscription;

    private A4xContext() {
    }

    public static A4xContext getInstance() {
        return INSTANCE;
    }

    /** The application context: the one given to initA4xSdk, or the one the app started with. */
    public Context getmContext() {
        return mContext != null ? mContext : MyApp.getInstance();
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getCountry() {
        return country;
    }

    /** "prod" or "staging", after the node the SDK runs on. */
    public String getBuildEnv() {
        return (node != null ? node : AddxNode.saved(getmContext())).buildEnv;
    }

    /**
     * Points the cloud client at the node with the token and the language, then checks the token by
     * reading the account: success saves the login (AccountManager) and calls callBack.success() on the
     * main thread; a refused token or a failed call gives callBack.fail(code, message).
     */
    public void initA4xSdk(Context context, String tenantId, String language, String country, AddxNode node,
                           String token, AddxVideoContextInitCallBack callBack) {
        mContext = context.getApplicationContext();
        this.tenantId = tenantId;
        this.country = country;
        this.node = node;
        AddxNode.save(mContext, node);
        setLanguage(mContext, language);
        ApiClient client = ApiClient.getInstance();
        client.init(mContext);
        client.updateAPiHost(node.toString());
        client.setmToken(token);
        LogUtils.d(TAG, "initA4xSdk node=" + node.name() + " tenant=" + tenantId + " country=" + country);
        initSubscription = client.getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.getResult() == 0 && response.getData() != null) {
                        AccountManager.getInstance().updateInfo(new LoginInfoBean(1, response.getData()));
                        callBack.success();
                    } else {
                        callBack.fail(response.getResult(), response.getMsg());
                    }
                }, e -> callBack.fail(-1, String.valueOf(e.getMessage())));
    }

    /** Stops a pending start and signs out of the node; the SDK can then be started again. */
    public void releaseA4xSdk() {
        if (initSubscription != null) {
            initSubscription.unsubscribe();
            initSubscription = null;
        }
        ApiClient.getInstance().setmToken("");
    }

    /** The language (such as "en" or "de") of the cloud's texts; kept across starts. */
    public void setLanguage(Context context, String language) {
        if (language == null || language.isEmpty()) {
            return;
        }
        LanguageUtils.saveSupportLocale(context, new Locale(language));
    }
}
