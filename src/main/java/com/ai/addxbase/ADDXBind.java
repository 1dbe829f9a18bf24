package com.ai.addxbase;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.addx.common.utils.LogUtils;

import java.lang.ref.WeakReference;

/**
 * Entry of the addx camera binding flow and its state: how the camera joins the network (bind type),
 * whether a bind flow runs, and who hears the outcome (the Builder's BindInterface). The flow's
 * screens live in com.ai.addxbind (BlankFinishActivity starts them); unBindDevice removes a camera.
 */
public class ADDXBind {
    private static final String TAG = "ADDXBind";
    /** The screen that starts the bind flow (com.ai.addxbind builds on this package, so it is named). */
    private static final String BIND_ENTRY = "com.ai.addxbind.devicebind.ui.BlankFinishActivity";

    /** How the camera gets onto the network. */
    public enum BindType {
        LOCAL_AP, WIFI_AP, WIFI_QR, CABLE_QR, CABLE_AP
    }

    /** Within WIFI_AP: the plain flow or the one that falls back to a QR code. */
    public enum BindTypeWifiAPSub {
        NORMAL, QRCODE
    }

    /** Where a successful bind ends: before the install guide, or after it. */
    public enum BindFinishType {
        BEFORE_GUIDE, AFTER_GUIDE
    }

    /** The camera kinds the add screen offers. */
    public enum SupportBindDeviceType {
        TYPE_ALL, TYPE_BATTERY, TYPE_PLUGIN
    }

    public interface BindInterface {
        void onBindStart(String deviceSerialNumber);

        void onBindSccess(String deviceSerialNumber);

        void onBindCancel();
    }

    public interface UnBindInterface {
        void onStartUnBind(String deviceSerialNumber);

        void onUnBindSuccess(String deviceSerialNumber);

        void onUnbindError(String deviceSerialNumber);
    }

    /** The options of one bind flow. */
    public static class Builder {
        public SupportBindDeviceType suppBindDevice = SupportBindDeviceType.TYPE_ALL;
        public BindFinishType bindFinishType = BindFinishType.AFTER_GUIDE;
        /** The camera whose network is being changed, or null when a new camera is bound. */
        public String rebindSerialNumber;
        private BindInterface bindCallback;

        public Builder withBindCallback(BindInterface callback) {
            bindCallback = callback;
            return this;
        }

        public BindInterface getBindCallback() {
            return bindCallback;
        }
    }

    public static Builder builder = new Builder();
    private static BindType bindType = BindType.WIFI_AP;
    private static BindTypeWifiAPSub bindSubType = BindTypeWifiAPSub.NORMAL;
    private static boolean inBindFlow;
    private static WeakReference<ImageView> bindQrView = new WeakReference<>(null);
    private static String bindQrText = "";

    public static Builder getBuilder() {
        return builder;
    }

    /** Opens the bind flow (Wi-Fi first) with these options; the outcome goes to builder's callback. */
    public static void lanchBind(Activity activity, Builder newBuilder) {
        builder = newBuilder != null ? newBuilder : new Builder();
        bindType = BindType.WIFI_AP;
        bindSubType = BindTypeWifiAPSub.NORMAL;
        try {
            Class.forName(BIND_ENTRY).getMethod("startBind", Context.class, boolean.class).invoke(null, activity, true);
        } catch (ReflectiveOperationException e) {
            LogUtils.e(TAG, "bind flow not available", e);
            if (builder.getBindCallback() != null) {
                builder.getBindCallback().onBindCancel();
            }
        }
    }

    /** Removes the camera from the account (ADDXDevice.deleteDevice) and reports each step. */
    public static void unBindDevice(String serialNumber, UnBindInterface callback) {
        callback.onStartUnBind(serialNumber);
        ADDXDevice.getInstance().deleteDevice(serialNumber, (responseMessage, result) -> {
            if (responseMessage.getResponseCode() == 0) {
                callback.onUnBindSuccess(serialNumber);
            } else {
                callback.onUnbindError(serialNumber);
            }
        });
    }

    public static void setBindType(BindType type) {
        bindType = type;
    }

    public static BindType getBindType() {
        return bindType;
    }

    public static void setBindSubType(BindTypeWifiAPSub subType) {
        bindSubType = subType;
    }

    public static BindTypeWifiAPSub getBindSubType() {
        return bindSubType;
    }

    public static void setInBindFlow(boolean in) {
        inBindFlow = in;
    }

    public static boolean isInAPLocalBindFlow() {
        return inBindFlow && bindType == BindType.LOCAL_AP;
    }

    public static boolean isInWifiAPBindFlow() {
        return inBindFlow && bindType == BindType.WIFI_AP;
    }

    public static boolean isInCableQRBindFlow() {
        return inBindFlow && bindType == BindType.CABLE_QR;
    }

    public static boolean isInCableAPBindFlow() {
        return inBindFlow && bindType == BindType.CABLE_AP;
    }

    public static boolean isInRebindFlow() {
        return inBindFlow && builder.rebindSerialNumber != null;
    }

    /** The QR code shown for binding or sharing (its view and text); null and "" clear it. */
    public static void setBindQr(ImageView view, String text) {
        bindQrView = new WeakReference<>(view);
        bindQrText = text == null ? "" : text;
    }

    public static ImageView getBindQrView() {
        return bindQrView.get();
    }

    public static String getBindQrText() {
        return bindQrText;
    }
}
