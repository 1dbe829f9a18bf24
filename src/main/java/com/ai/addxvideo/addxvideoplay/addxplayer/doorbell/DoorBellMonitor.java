package com.ai.addxvideo.addxvideoplay.addxplayer.doorbell;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;

import com.hs.smart.projectutils.BaseCore;

/**
 * Doorbell calls. A doorbell's ring reaches the user like a phone call once the app's phone account
 * is registered with the system (the user agrees to that when a doorbell is added); an incoming call
 * opens the doorbell's live page.
 */
public class DoorBellMonitor {
    private static final String ACCOUNT_ID = "doorbell";
    /** The doorbell's live page (com.ai.addxvideo.doorbell), named so this class doesn't wait on its build. */
    private static final String LIVE_PAGE = "com.ai.addxvideo.doorbell.ShowDoorbellPushLiveActivity";

    private final Context context = BaseCore.getInstance().getApplicationContext();

    private PhoneAccountHandle handle() {
        return new PhoneAccountHandle(new ComponentName(context, DoorBellConnectionService.class), ACCOUNT_ID);
    }

    private TelecomManager telecom() {
        return (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
    }

    public boolean isRegisterPhoneAccount() {
        TelecomManager telecom = telecom();
        return telecom != null && telecom.getPhoneAccount(handle()) != null;
    }

    public void registerPhoneAccount() {
        TelecomManager telecom = telecom();
        if (telecom != null) {
            telecom.registerPhoneAccount(PhoneAccount.builder(handle(), "Doorbell")
                    .setCapabilities(PhoneAccount.CAPABILITY_SELF_MANAGED).build());
        }
    }

    /** The doorbell with this serial number rings: its live page opens, ringing. */
    public void addNewIncomingCall(String serialNumber, Bundle extras) {
        Intent intent = new Intent().setClassName(context, LIVE_PAGE);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("DEVICE_SERIAL_NO", serialNumber);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
