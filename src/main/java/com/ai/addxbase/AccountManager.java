/*
 * Keeps the signed-in user's LoginInfoBean in memory and in SharedPreferences under
 * "key_user_login_info" as fastjson text. Reads go through getInfo, which loads the stored JSON
 * once and then serves the memory copy. updateInfo and clearInfo change both copies inside one
 * lock on the singleton, then send an in-app ACCOUNT_CHANGE broadcast. Readers call
 * blockIfUpdating first, so when the flag shows a write in progress they wait for the lock before
 * reading.
 */
package com.ai.addxbase;

import android.content.Context;
import android.content.Intent;

import com.addx.common.utils.LogUtils;
import com.addx.common.utils.SPUtils;
import com.ai.addx.model.LoginInfoBean;
import com.ai.addx.model.UserBean;
import com.ai.addxbase.contentprovider.MyApp;
import com.ai.addxnet.ApiClient;
import com.alibaba.fastjson.JSON;

import java.util.Objects;

/**
 * 读写登录信息的单例，不包含登录逻辑
 */
public class AccountManager {


  final String TAG = "AccountManager";
  /**
   * Created eagerly when the class loads; the private constructor keeps this the only instance.
   */
  private static AccountManager ourInstance = new AccountManager();


  private AccountManager() {
  }

  public static AccountManager getInstance() {
    return ourInstance;
  }


  public boolean isLogin() {
    return isLogin(getInfo());
  }


  /**
   * Logged in means state equals 1 and a user is present; a null bean, any other state, or state 1
   * without a user gives false.
   */
  private boolean isLogin(LoginInfoBean loginBean) {

    if (loginBean == null) {
      LogUtils.d(TAG, "isLogin=false,loginBean=null");
      return false;
    }
    boolean isLogin = false;
    if (loginBean.getState() == 1) {
      if (loginBean.getUser() != null) {

        isLogin = true;
      } else {
        isLogin = false;
      }
    }
    if (loginBean.getUser() != null) {
      LogUtils.d(TAG,
          "isLogin=" + isLogin + ",login state=" + loginBean.getState() + ",user="
              + loginBean.getUser().getAccount());
    } else {
      LogUtils.d(TAG,
          "isLogin=" + isLogin + ",login state=" + loginBean.getState() + ",user=" + "null");
    }
    return isLogin;
  }


  /**
   * Memory copy of the stored info; null until the first getInfo load, and again after clearInfo.
   */
  private LoginInfoBean loginInfoBean;
  /**
   * True only while updateInfo or clearInfo hold the lock, so readers know to wait.
   */
  private boolean isUpdating;

  /**
   * @return 可能为null 如果之前从未写入过。
   */
  public LoginInfoBean getInfo() {

    blockIfUpdating();

    // Loads from disk only while the memory copy is empty; once loaded, later calls return the
    // same object without touching preferences.
    if (loginInfoBean == null) {
      String cache = SPUtils.getInstance(A4xContext.getInstance().getmContext())
          .getString("key_user_login_info");
      // A missing key means nothing was stored or clearInfo ran, so null is returned and the
      // memory copy stays empty.
      if (cache == null) {
        return null;
      }
      loginInfoBean = JSON.parseObject(cache, LoginInfoBean.class);
    }
    return loginInfoBean;
  }


  private void blockIfUpdating() {
    // 判断是否正在更新信息，正在更新时等待锁释放后再读取
    if (isUpdating) {

      LogUtils.i(TAG, String.format("thread %s need read cache", Thread.currentThread().getName()));
      // Entering and leaving the monitor does no work; it only makes this thread wait until the
      // writer holding the lock is done.
      synchronized (this) {
        LogUtils.i(TAG,
            String.format("thread %s is reading cache", Thread.currentThread().getName()));
      }
    } else {
      LogUtils.i(TAG,
          String.format("thread %s read cache directly", Thread.currentThread().getName()));
    }
  }

  public void updateInfo(LoginInfoBean loginInfoBean) {
    // A null bean throws NullPointerException before the lock is taken; clearInfo is the way to
    // remove stored info.
    Objects.requireNonNull(loginInfoBean, "update a null LoginInfoBean to cache");
    // 写入info到磁盘，并更新内存里的info，使用同一锁，这样内存和磁盘决不会出现不一致
    LogUtils.i(TAG, String.format("updateInfo state:%s", loginInfoBean.getState()));
    LogUtils.i(TAG, String.format("thread %s need update cache", Thread.currentThread().getName()));
    synchronized (this) {
      isUpdating = true;
      LogUtils.i(TAG,
          String.format("thread %s is updating cache", Thread.currentThread().getName()));
      // Memory and disk are written under the same lock, so readers that waited in blockIfUpdating
      // see both updated.
      this.loginInfoBean = loginInfoBean;
      SPUtils.getInstance(A4xContext.getInstance().getmContext())
          .put("key_user_login_info", JSON.toJSONString(this.loginInfoBean));

      isUpdating = false;

      LogUtils.d(TAG, "updateInfo over: " + ("state=" + loginInfoBean.getState() + " user="
          + (loginInfoBean.getUser() == null ? "null" : loginInfoBean.getUser().getAccount())));
      // The API client's token changes only when a user is present, and this chain expects that
      // user to carry a token object.
      if (null != loginInfoBean.getUser()) {
        ApiClient.getInstance().setmToken(loginInfoBean.getUser().getToken().getToken());
      }
      setAccountChnageBroadCast();
    }
  }

  /**
   * 登录信息发生变化向外界发送广播
   */
  private void setAccountChnageBroadCast() {
    Context context = MyApp.getInstance();
    Intent intent = new Intent(context.getPackageName() + ".action.global.ACCOUNT_CHANGE");
    // Limiting the intent to this package means only receivers inside this app get it.
    intent.setPackage(context.getPackageName());
    // 发送广播
    context.sendBroadcast(intent);
  }

  /**
   * 清除info，包括内存和磁盘。
   */
  public void clearInfo() {

    LogUtils.i(TAG, String.format("thread %s need clear cache", Thread.currentThread().getName()));
    synchronized (this) {
      LogUtils
          .i(TAG, String.format("thread %s is  clearing cache", Thread.currentThread().getName()));
      isUpdating = true;
      // Clearing memory as well as disk makes the next getInfo return null instead of the old
      // user.
      loginInfoBean = null;
      SPUtils.getInstance(A4xContext.getInstance().getmContext())
          .remove("key_user_login_info");
      isUpdating = false;
      setAccountChnageBroadCast();
      LogUtils.d(TAG, "clear info over");
    }
  }


  /**
   * 用新的用户信息替换缓存中的用户并写回缓存
   *
   * @param user
   */
  public void updateUser(UserBean user) {
    Objects.requireNonNull(user, "update a null user to cache");
    LogUtils.i(TAG, String.format("updateUser userId:%s", user.getId()));
    // Changes the cached bean in place, so the memory copy already holds the new user before
    // updateInfo writes it back.
    LoginInfoBean cacheInfo = getInfo();
    // With no stored info there is nothing to attach the user to, so it only logs and writes
    // nothing.
    if (cacheInfo == null) {
      LogUtils.e(TAG, "update user while sp cache has no login info ,please check ");
      return;
    }
    cacheInfo.setUser(user);
    updateInfo(cacheInfo);
  }

  public UserBean getUser() {
    blockIfUpdating();

    LoginInfoBean cacheInfo = getInfo();
    if (cacheInfo == null) {
      return null;
    }

    return cacheInfo.getUser();
  }

  /**
   * Returns user id. If not login returns -1
   *
   * @return user id
   */
  public int getUserId() {
    blockIfUpdating();

    UserBean user = getUser();
    if (user == null) {
      // -1 marks a missing user, whether no info is stored or the info has no user.
      return -1;
    }
    return user.getId();
  }

  public String getSdkUserIdWithEnvNode() {
    String buildEnv = A4xContext.getInstance().getBuildEnv();
    int a4xUserId = getInstance().getUserId();
    String serviceNode = AddxNode.getServiceNode(A4xContext.getInstance().getmContext()).name()
        .toLowerCase();
    // For user id 42 this gives "42@vicoo@", then the build environment, "@", and the service node
    // name in lower case; when logged out the id part is -1.
    String id = a4xUserId + "@" + "vicoo".toLowerCase() + "@" + buildEnv + "@"
        + serviceNode;
    return id;
  }
}
