/*
 * Forwards push operations to an IPushControl that a subclass picks from an integer type code.
 * Each public method first resolves the implementation through getPushControlByType, stores it in
 * the single pushControl field, and then forwards the call. When no implementation exists for the
 * type, the call does nothing, and isSupportServer returns false. The field is overwritten on
 * every call, so it only ever holds the implementation resolved most recently. release clears it,
 * but any later call resolves a new one.
 */
package com.fenlenia.lsplat.basepush;

import com.fenlenia.lsplat.basepush.interfaces.IPushControl;
import com.fenlenia.lsplat.basepush.interfaces.IPushStartCallback;

public abstract class AbsPushControl {

    /**
     * Not a cache: each operation replaces it with a fresh lookup before use.
     */
    private IPushControl pushControl;

    /**
     * Later calls resolve the implementation again, so clearing here does not block further
     * operations.
     */
    public void release(){
        pushControl = null;
    }

    /**
     * 初始化推送
     *
     * @param type
     * @param isDebug
     */
    public void init(int type, boolean isDebug) {
        pushControl = getPushControlByType(type);
        if (pushControl != null) {
            pushControl.init(isDebug);
        }
    }

    /**
     * False both when the implementation says so and when the type has no implementation.
     */
    public boolean isSupportServer(int type) {
        pushControl = getPushControlByType(type);
        if (pushControl != null) {
            return pushControl.isSupportServer();
        }
        return false;
    }

    /**
     * 开启推送
     *
     * @param type
     */
    public void startPush(int type) {
        pushControl = getPushControlByType(type);
        if (pushControl != null) {
            pushControl.startPush();
        }
    }

    /**
     * 开启推送
     *
     * @param type
     * @param iPushStartCallback
     */
    public void startPush(int type, IPushStartCallback iPushStartCallback) {
        // The callback is passed on unchanged; with no implementation for the type, this method
        // never invokes it.
        pushControl = getPushControlByType(type);
        if (pushControl != null) {
            pushControl.startPush(iPushStartCallback);
        }
    }

    /**
     * 关闭推送
     *
     * @param type
     */
    public void stopPush(int type) {
        pushControl = getPushControlByType(type);
        if (pushControl != null) {
            pushControl.stopPush();
        }
    }

    /**
     * 获取regId
     *
     * @param type
     */
    public void getRegId(int type) {
        // Returns nothing; any id is not handed back by this method.
        pushControl = getPushControlByType(type);
        if (pushControl != null) {
            pushControl.getRegId();
        }
    }

    /**
     * 查询推送服务的连接状态。
     *
     * @param type
     */
    public void queryConnectStatus(int type) {
        pushControl = getPushControlByType(type);
        if (pushControl != null) {
            pushControl.queryConnectStatus();
        }
    }

    /**
     * 设置标签
     *
     * @param type
     * @param tag
     */
    public void setTag(int type, String tag) {
        pushControl = getPushControlByType(type);
        if (pushControl != null) {
            pushControl.setTag(tag);
        }
    }

    /**
     * 删除标签
     *
     * @param type
     * @param tag
     */
    public void removeTag(int type, String tag) {
        pushControl = getPushControlByType(type);
        if (pushControl != null) {
            pushControl.removeTag(tag);
        }
    }

    /**
     * 查询标签状态
     *
     * @param type
     * @param tag
     */
    public void queryTagStatus(int type, String tag) {
        pushControl = getPushControlByType(type);
        if (pushControl != null) {
            pushControl.queryTagStatus(tag);
        }
    }

    /**
     * 查询当前标签列表
     *
     * @param type
     */
    public void queryCurrTag(int type) {
        pushControl = getPushControlByType(type);
        if (pushControl != null) {
            pushControl.queryCurrTag();
        }
    }

    /**
     * 服务端免打扰设置
     *
     * @param isOpenInterceptMsg
     */
    public void disturbServer(int type, boolean isOpenInterceptMsg) {
        // Same resolve-then-forward pattern; the flag goes through as given.
        pushControl = getPushControlByType(type);
        if (pushControl != null) {
            pushControl.disturbServer(isOpenInterceptMsg);
        }
    }

    /**
     * 禁用自动初始化
     *
     * @param type
     */
    public void disableAutoInit(int type) {
        pushControl = getPushControlByType(type);
        if (pushControl != null) {
            pushControl.disableAutoInit();
        }
    }


    /**
     * Subclass hook; every caller checks for null, so returning null for a type makes that
     * operation a silent no-op.
     */
    protected abstract IPushControl getPushControlByType(int type);

}
