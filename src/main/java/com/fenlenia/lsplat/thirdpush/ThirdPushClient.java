/*
 * Acts as the single entry point that fans each push operation out to every enabled channel
 * through one shared ThirdPushControl. Two flags select the JPush channel (type 1) and the FCM
 * channel (ThirdFullPushClient.TYPE_FCM), and the types list holds extra channels registered
 * through addNewPushInitData. Flags and registrations must be set before init, because init only
 * initializes the channels selected at that moment. Every later call re-reads the flags and the
 * list and forwards to that set. If an operation runs before init, checkControlIsNull creates the
 * control lazily with the last debug setting.
 */
package com.fenlenia.lsplat.thirdpush;

import android.content.Context;
import android.util.Log;

import com.fenlenia.lsplat.basepush.utils.CommonDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>java代码使用方法：</p>
 * <pre>{@code
 *         //初始化三方push
 *         ThirdPushClient.getInstance().setAppContext(this);
 *         ThirdPushClient.getInstance().openJPush();
 *         ThirdPushClient.getInstance().openFCMPush();
 *         ThirdPushClient.getInstance().init(true);
 *         ThirdPushClient.getInstance().startPush();
 * }</pre>
 */
public class ThirdPushClient {

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile ThirdPushClient client;

    private ThirdPushControl pushControl;
    private boolean useFCMPush = false;
    private boolean useJPush = false;
    /**
     * Remembered so a lazy init from checkControlIsNull reuses the debug mode of the last explicit
     * init, or false if none has run.
     */
    private boolean openDebug = false;
    /**
     * Extra channel types in registration order. Entries are not deduplicated, so a type added
     * twice, or also enabled by a flag, receives each call twice.
     */
    private List<Integer> types = new ArrayList<>();

    public  static ThirdPushClient getInstance(){
        if (client == null) {
            synchronized (ThirdPushClient.class) {
                if (client == null) {
                    client = new ThirdPushClient();
                }
            }
        }
        return client;
    }

    public void setAppContext(Context context){
        CommonDataManager.getInstance().setAppContext(context);
    }

    public void openFCMPush(){
        useFCMPush = true;
    }

    public void closeFCMPush(){
        useFCMPush = false;
    }

    public void openJPush(){
        useJPush = true;
    }

    public void closeJPush(){
        useJPush = false;
    }

    /**
     * Each call builds a fresh ThirdPushControl, replacing any earlier one, then initializes
     * JPush, FCM and the registered types in that order.
     */
    public void init(boolean isDebug){
        Log.e("init","初始化");
        openDebug = isDebug;
        pushControl = new ThirdPushControl();
        // 1 = JPush, 0 = FCM
        if (useJPush) {
            pushControl.init(1,isDebug);
        }
        if (useFCMPush) {
            pushControl.init(ThirdFullPushClient.TYPE_FCM,isDebug);
        }
        if (types != null && types.size() > 0) {
            for (int i = 0; i < types.size(); i++) {
                pushControl.init(types.get(i),isDebug);
            }
        }
    }

    /**
     * Every forwarding method calls this first, so pushControl is never dereferenced while null.
     */
    private void checkControlIsNull(){
        if (pushControl == null) {
            init(openDebug);
        }
    }

    /**
     * Like the methods below, this forwards to each selected channel in the fixed order JPush,
     * FCM, then the registered types, and returns nothing itself.
     */
    public void getRegId(){
        checkControlIsNull();
        if (useJPush) {
            pushControl.getRegId(1);
        }
        if (useFCMPush) {
            pushControl.getRegId(ThirdFullPushClient.TYPE_FCM);
        }
        if (types != null && types.size() > 0) {
            for (int i = 0; i < types.size(); i++) {
                pushControl.getRegId(types.get(i));
            }
        }
    }

    public void  setTag(String account){
        checkControlIsNull();
        if (useJPush) {
            pushControl.setTag(1,account);
        }
        if (useFCMPush) {
            pushControl.setTag(ThirdFullPushClient.TYPE_FCM,account);
        }
        if (types != null && types.size() > 0) {
            for (int i = 0; i < types.size(); i++) {
                pushControl.setTag(types.get(i),account);
            }
        }
    }

    public void  removeTag(String account){
        checkControlIsNull();
        if (useJPush) {
            pushControl.removeTag(1,account);
        }
        if (useFCMPush) {
            pushControl.removeTag(ThirdFullPushClient.TYPE_FCM,account);
        }
        if (types != null && types.size() > 0) {
            for (int i = 0; i < types.size(); i++) {
                pushControl.removeTag(types.get(i),account);
            }
        }
    }

    public void checkTagStatus(String account){
        checkControlIsNull();
        if (useJPush) {
            pushControl.queryTagStatus(1,account);
        }
        if (useFCMPush) {
            pushControl.queryTagStatus(ThirdFullPushClient.TYPE_FCM,account);
        }
        if (types != null && types.size() > 0) {
            for (int i = 0; i < types.size(); i++) {
                pushControl.queryTagStatus(types.get(i),account);
            }
        }
    }

    public void queryCurrTag(){
        checkControlIsNull();
        if (useJPush) {
            pushControl.queryCurrTag(1);
        }
        if (useFCMPush) {
            pushControl.queryCurrTag(ThirdFullPushClient.TYPE_FCM);
        }
        if (types != null && types.size() > 0) {
            for (int i = 0; i < types.size(); i++) {
                pushControl.queryCurrTag(types.get(i));
            }
        }
    }

    public void queryConnectStatus(){
        checkControlIsNull();
        if (useJPush) {
            pushControl.queryConnectStatus(1);
        }
        if (useFCMPush) {
            pushControl.queryConnectStatus(ThirdFullPushClient.TYPE_FCM);
        }
        if (types != null && types.size() > 0) {
            for (int i = 0; i < types.size(); i++) {
                pushControl.queryConnectStatus(types.get(i));
            }
        }
    }

    public void startPush(){
        checkControlIsNull();
        if (useJPush) {
            pushControl.startPush(1);
        }
        if (useFCMPush) {
            pushControl.startPush(ThirdFullPushClient.TYPE_FCM);
        }
        if (types != null && types.size() > 0) {
            for (int i = 0; i < types.size(); i++) {
                pushControl.startPush(types.get(i));
            }
        }
    }

    public void stopPush(){
        checkControlIsNull();
        if (useJPush) {
            pushControl.stopPush(1);
        }
        if (useFCMPush) {
            pushControl.stopPush(ThirdFullPushClient.TYPE_FCM);
        }
        if (types != null && types.size() > 0) {
            for (int i = 0; i < types.size(); i++) {
                pushControl.stopPush(types.get(i));
            }
        }
    }

    /**
     * The init data and class name are stored under the type before it joins the list. The type
     * only takes part in calls made after this, so it should be registered before init.
     */
    public void addNewPushInitData(int type, ArrayList<String> datas,String className){
        CommonDataManager.getInstance().addNewPushInitData(type,datas);
        ThirdPushTypeManager.getInstance().addClassName(type,className);
        types.add(type);
    }

}
