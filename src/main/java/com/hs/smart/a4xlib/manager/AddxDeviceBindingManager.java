/*
 * Singleton that starts device binding and unbinding through the ADDXBind library and relays the
 * library's progress callbacks to AddxDeviceBindingCallbackManager. The two entry points return
 * silently when the library is disabled and report onAddxServerNotInit when it is not initialised.
 * This object is passed to the library as the callback for both flows. Each callback checks the
 * library flag again before forwarding.
 */
package com.hs.smart.a4xlib.manager;

import android.app.Activity;

import com.ai.addxbase.ADDXBind;
import com.hs.smart.a4xlib.manager.callbackmanager.AddxDeviceBindingCallbackManager;

public class AddxDeviceBindingManager implements ADDXBind.BindInterface, ADDXBind.UnBindInterface {
    private static AddxDeviceBindingManager manager;

    public static AddxDeviceBindingManager getInstance() {
        if (manager == null) {
            synchronized (AddxDeviceBindingManager.class) {
                if (manager == null) {
                    manager = new AddxDeviceBindingManager();
                }
            }
        }
        return manager;
    }

    /**
     * The bind result comes back through the BindInterface methods of this object below.
     */
    public void startBindDevice(Activity activity) {
        if (!AddxGlobalManager.getInstance().isUseAddxLib()) {
            return;
        }

        // An uninitialised library is reported to listeners, while a disabled one is ignored
        // silently.
        if (!AddxGlobalManager.getInstance().isInitSuccess()) {
            AddxDeviceBindingCallbackManager.getInstance().onAddxServerNotInit();
            return;
        }

        ADDXBind.Builder builder = new ADDXBind.Builder().withBindCallback(this);
        ADDXBind.lanchBind(activity, builder);
    }

    public void unbindDevice(String sn) {
        if (!AddxGlobalManager.getInstance().isUseAddxLib()) {
            return;
        }

        if (!AddxGlobalManager.getInstance().isInitSuccess()) {
            AddxDeviceBindingCallbackManager.getInstance().onAddxServerNotInit();
            return;
        }

        // Passing this as the UnBindInterface sends the result to onStartUnBind, onUnBindSuccess
        // or onUnbindError.
        ADDXBind.unBindDevice(sn, this);
    }

    @Override
    public void onBindSccess(String deviceSerialNumber) {
        // Results that arrive after the library has been switched off are not forwarded.
        if (!AddxGlobalManager.getInstance().isUseAddxLib()) {
            return;
        }
        AddxDeviceBindingCallbackManager.getInstance().onBindSuccess(deviceSerialNumber);
    }

    @Override
    public void onBindCancel() {
        if (!AddxGlobalManager.getInstance().isUseAddxLib()) {
            return;
        }

        AddxDeviceBindingCallbackManager.getInstance().onBindCancel();
    }

    @Override
    public void onUnBindSuccess(String deviceSerialNumber) {
        if (!AddxGlobalManager.getInstance().isUseAddxLib()) {
            return;
        }

        AddxDeviceBindingCallbackManager.getInstance().onUnBindSuccess(deviceSerialNumber);
    }

    @Override
    public void onUnbindError(String deviceSerialNumber) {
        if (!AddxGlobalManager.getInstance().isUseAddxLib()) {
            return;
        }

        AddxDeviceBindingCallbackManager.getInstance().onUnbindError(deviceSerialNumber);
    }

    @Override
    public void onBindStart(String deviceSerialNumber) {
        if (!AddxGlobalManager.getInstance().isUseAddxLib()) {
            return;
        }

        AddxDeviceBindingCallbackManager.getInstance().onBindStart(deviceSerialNumber);
    }

    /**
     * The library's onStartUnBind is forwarded under the listener name onUnBindStart.
     */
    @Override
    public void onStartUnBind(String deviceSerialNumber) {
        if (!AddxGlobalManager.getInstance().isUseAddxLib()) {
            return;
        }

        AddxDeviceBindingCallbackManager.getInstance().onUnBindStart(deviceSerialNumber);
    }
}
