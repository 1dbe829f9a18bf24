/*
 * Routes Android voice audio and nudges stream volumes through the system AudioManager.
 * setVoiceMode checks which output is attached and hands off to one of the changeTo* methods. Each
 * of those sets speakerphone, Bluetooth SCO, wired headset and A2DP together in one pass. The
 * routing and volume methods read no fields and fetch the AudioManager again from the Context they
 * are given.
 */
package com.a4x.player.internal;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

public class A4xAudioSet {
    private final static String TAG = "AddxAudioSet";

    private static int laseMode;

    public static void setMisicDisable() {
    }

    public static Boolean getMuteState(String musicDisable) {
        return false;
    }

    public static void restoreMisic() {
    }

    /**
     * Picks the route by priority: wired headset first, then A2DP, then SCO, and the speaker only
     * when none of these is reported. With both a wired headset and an SCO link on, only
     * changeToHeadset runs. When A2DP is on, nothing is changed: the current routing stays and the
     * check is only logged.
     */
    public static void setVoiceMode(Context mContext) {
        AudioManager mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
        if(mAudioManager.isWiredHeadsetOn()) {
            Logger.d(TAG, "isWiredHeadsetOn return true");
            changeToHeadset(mContext);
        } else {
            if(mAudioManager.isBluetoothA2dpOn()) {
                Logger.d(TAG, "isBluetoothA2dpOn return true");
            } else {
                if(mAudioManager.isBluetoothScoOn()) {
                    Logger.d(TAG, "isBluetoothScoOn return true");
                    changeToBluetoothSco(mContext);
                } else {
                    Logger.d(TAG, "change to speaker");
                    changeToSpeaker(mContext);
                }
            }
        }
    }


    /**
     * Routes call audio to the earpiece: speakerphone, SCO, wired and A2DP off.
     */
    public static void changeToListener(Context context) {
        AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        // Devices before Lollipop get MODE_IN_CALL, and later ones get MODE_IN_COMMUNICATION.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            am.setMode(AudioManager.MODE_IN_CALL);
        } else {
            am.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }

        am.stopBluetoothSco();
        am.setBluetoothScoOn(false);
        am.setWiredHeadsetOn(false);
        am.setSpeakerphoneOn(false);
        am.setBluetoothA2dpOn(false);
    }

    public static void changeToSpeaker(Context context) {
        AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        // Unlike changeToListener, this uses MODE_IN_COMMUNICATION on every API level. The SCO
        // link is stopped before speakerphone is turned on.
        am.setMode(AudioManager.MODE_IN_COMMUNICATION);

        am.stopBluetoothSco();
        am.setBluetoothScoOn(false);
        am.setWiredHeadsetOn(false);
        am.setSpeakerphoneOn(true);
        am.setBluetoothA2dpOn(false);
    }

    /**
     * Leaves the audio mode untouched, so the wired route applies within whatever mode an earlier
     * call, such as changeToSpeaker, left set.
     */
    public static void changeToHeadset(Context context) {
        AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

        am.stopBluetoothSco();
        am.setBluetoothScoOn(false);
        am.setSpeakerphoneOn(false);
        am.setWiredHeadsetOn(true);
        am.setBluetoothA2dpOn(false);
    }

    /**
     * Also leaves the mode as it is. startBluetoothSco only starts the connection, and the SCO
     * link comes up asynchronously, so audio may keep its old route for a moment after this
     * returns.
     */
    public static void changeToBluetoothSco(Context context) {
        AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

        am.setSpeakerphoneOn(false);
        am.setWiredHeadsetOn(false);
        am.startBluetoothSco();
        am.setBluetoothScoOn(true);
        am.setBluetoothA2dpOn(false);
    }

    /**
     * Stops SCO before enabling A2DP, so only one Bluetooth route is asked for at a time. The mode
     * is not changed.
     */
    public static void changeToBluetoothA2dp(Context context) {
        AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        am.setSpeakerphoneOn(false);
        am.setWiredHeadsetOn(false);
        am.stopBluetoothSco();
        am.setBluetoothScoOn(false);
        am.setBluetoothA2dpOn(true);
    }

    /**
     * Each volume method moves its stream by one step, and FLAG_SHOW_UI shows the system volume
     * panel. The null check skips the change when no audio service is returned. The call methods
     * act on STREAM_VOICE_CALL and the music methods on STREAM_MUSIC, so the two levels change
     * independently.
     */
    public static void raiseCallVolume(Context context) {
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        if(null != audioManager) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI);
        }
    }

    public static void raiseMusicVolume(Context context) {
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        if(null != audioManager) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI);
        }
    }

    public static void lowerCallVolume(Context context) {
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        if(null != audioManager) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI);
        }
    }

    public static void lowerMusicVolume(Context context) {
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        if(null != audioManager) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI);
        }
    }

}
