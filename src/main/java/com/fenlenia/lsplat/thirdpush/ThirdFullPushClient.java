package com.fenlenia.lsplat.thirdpush;

import com.fenlenia.lsplat.basepush.interfaces.IPushStartCallback;
import com.fenlenia.lsplat.basepush.utils.CommonDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs every opened push type that the device supports, in priority order: open the types with
 * their priorities, initialize the supported ones once, then start and stop them together.
 */
public class ThirdFullPushClient {

    /** Push type of FCM (ThirdPushTypeManager's type 0). */
    public static final int TYPE_FCM = 0;

    private static volatile ThirdFullPushClient client;

    private final ThirdPushControl pushControl = new ThirdPushControl();
    /** The opened types that passed isSupportServer at init, highest priority first. */
    private final List<Integer> supportTypes = new ArrayList<>();

    public static ThirdFullPushClient getInstance() {
        if (client == null) {
            synchronized (ThirdFullPushClient.class) {
                if (client == null) {
                    client = new ThirdFullPushClient();
                }
            }
        }
        return client;
    }

    public void openFCMPush(int priority) {
        ThirdPushPriorityManager.getInstance().addTypePriority(TYPE_FCM, priority);
        ThirdPushPriorityManager.getInstance().sort();
    }

    /**
     * Initializes only the opened types whose push service the device has.
     */
    public void initOnlyAllSupperType(boolean isDebug) {
        supportTypes.clear();
        for (int type : ThirdPushPriorityManager.getInstance().getSortTypes()) {
            if (pushControl.isSupportServer(type)) {
                pushControl.init(type, isDebug);
                supportTypes.add(type);
            }
        }
    }

    public void startAllSuppurtPush(String account) {
        startAllSuppurtPush(account, null);
    }

    /**
     * Starts every supported type for the account; each started type hands its token to the callback.
     */
    public void startAllSuppurtPush(String account, IPushStartCallback callback) {
        CommonDataManager.getInstance().setAccount(account);
        for (int type : supportTypes) {
            if (callback == null) {
                pushControl.startPush(type);
            } else {
                pushControl.startPush(type, callback);
            }
        }
    }

    public void stopAllSuppurtPush() {
        CommonDataManager.getInstance().setAccount(null);
        for (int type : supportTypes) {
            pushControl.stopPush(type);
        }
    }
}
