/*
 * Holds the signed-in account for the whole app as one shared instance, and keeps a login flag and
 * a remember-password choice beside it. Other code sets the user and flag after signing in, then
 * calls the update methods to write changes to AccountDBTable. Most of those writes happen only
 * while the flag is set and a user is present. logOut clears the third-party token and, through
 * the platform login SDK's callback, the server session and the flag.
 */
package com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin;

import com.aliyun.iot.aep.sdk.login.ILogoutCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.ilop.herospeed.control.OwnRequestControl;
import com.aliyun.iot.ilop.herospeed.http.OwnServerHttpUtils;
import com.aliyun.iot.ilop.herospeed.page.cloud.OrderHandler;
import com.hs.smart.iotplayers.db.AccountDBTable;
import com.hs.smart.projectutils.data.SharePreferenceManager;

/**
 * The instance is created eagerly and the constructor is private, so getInstance always returns
 * the same object.
 */
public class LoginHandler {
    /**
     * Volatile, with isLogin, so values written by login or logout callbacks, possibly on another
     * thread, are seen by readers on other threads.
     */
    private volatile AccountDBTable.MyUserInfo myUserInfo;
    private volatile boolean isLogin = false;
    private boolean isRememberPassword = true;

    private LoginHandler() {
    }

    private static final LoginHandler ourInstance = new LoginHandler();

    public static LoginHandler getInstance() {
        return ourInstance;
    }

    public AccountDBTable.MyUserInfo getMyUserInfo() {
        return myUserInfo;
    }

    public void setMyUserInfo(AccountDBTable.MyUserInfo myUserInfo) {
        this.myUserInfo = myUserInfo;
    }

    public void setRememberPassword(boolean rememberPassword) {
        this.isRememberPassword = rememberPassword;
    }

    public boolean isLogin() {
        // Both conditions must hold; a set flag with no user info still counts as logged out.
        return isLogin && (myUserInfo != null);
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }


    public void setCountry(String ISOCode) {
        if (myUserInfo != null) {
            myUserInfo.setCountryISOCode(ISOCode);
            // Only the exact code "CN" maps to 0; any other code, including null, maps to 1.
            OrderHandler.getInstance().setUserLocal("CN".equals(ISOCode) ? 0 : 1);
        }
    }

    public void insertLoginRecord() {
        if (isLogin == true && (myUserInfo != null)) {
            myUserInfo.setIdentityId(OwnServerHttpUtils.getIdentityID());
            // The stored value is inverted: remembering the password stores 0, not remembering
            // stores 1.
            myUserInfo.setPasswordEnable(isRememberPassword ? 0 : 1);
            // Fills identity and password fields just before insert, so the saved record carries
            // the current server identity.
            AccountDBTable.insert(myUserInfo);
        }
    }

    public void updateBindStatus() {
        // Writes whatever user info is held, with no login or null check, unlike the other update
        // methods.
        AccountDBTable.insert(myUserInfo);
    }

    public void updateHeadImg() {
        if (isLogin == true && (myUserInfo != null)) {
            AccountDBTable.updateHeadImg(myUserInfo);
        }
    }

    public void updateBinding(String binding, boolean isEmail) {
        if (isLogin == true && (myUserInfo != null)) {
            // The flag picks which single contact field is overwritten before the database update
            // for that same field.
            if (isEmail) {
                myUserInfo.setEmail(binding);
            } else {
                myUserInfo.setPhoneNumber(binding);
            }
            AccountDBTable.updateBinding(myUserInfo, isEmail);
        }
    }

    public void logOut() {
        //清楚三方登录，如在登录页相关登录
        SharePreferenceManager.getInstance().setThirdLoginToken("");
        // Both callbacks run the same steps, so local state ends logged out whether the SDK
        // reports success or failure.
        LoginBusiness.logout(new ILogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                OwnRequestControl.getInstance().logOut();
                isLogin = false;
            }

            @Override
            public void onLogoutFailed(int i, String s) {
                OwnRequestControl.getInstance().logOut();
                isLogin = false;
            }
        });
    }
}
