/*
 * Stand-in for the Aliyun LinkVisual media SDK (com.aliyun.iotx.linkvisual): not the real SDK, only the
 * members the app calls. The intercom opens a talk session with the camera; nothing is recorded or played.
 */
package com.aliyun.iotx.linkvisual.media.liveintercom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.iotx.linkvisual.media.audio.AudioParams;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomError;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomMode;
import com.aliyun.iotx.linkvisual.media.liveintercom.listener.ILVLiveIntercomListener;

import standin.aliyun.IoTCloud;

/** A talk session with a camera: start opens it (talk ready, recorder start), stop closes it. */
public class LVLiveIntercom {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final AudioParams audioParams;
    private ILVLiveIntercomListener listener;
    private LVLiveIntercomMode mode = LVLiveIntercomMode.DoubleTalk;
    private int gainLevel = -1;
    private String talkingTo;
    private boolean released;

    public LVLiveIntercom(Context context, AudioParams audioParams) {
        this.audioParams = audioParams;
    }

    public void setLiveIntercomMode(LVLiveIntercomMode mode) {
        this.mode = mode;
    }

    public void setGainLevel(int gainLevel) {
        this.gainLevel = gainLevel;
    }

    public void setLiveIntercomListener(ILVLiveIntercomListener listener) {
        this.listener = listener;
    }

    public void start(String iotId) {
        main.post(() -> {
            if (listener == null) {
                return;
            }
            if (released || iotId == null || iotId.isEmpty()) {
                listener.onError(new LVLiveIntercomError(released ? "released" : "no device"));
                return;
            }
            if (talkingTo != null) {
                return;
            }
            talkingTo = iotId;
            // Unlike the real SDK, which captures microphone audio and streams it to the camera,
            // this stub only logs a talk command in IoTCloud state and then fires onTalkReady and
            // onRecorderStart. No audio is recorded, gainLevel is stored but never read, and
            // onRecorderVolume is never called.
            IoTCloud.state.deviceCommands.add(iotId + " talk " + mode + " " + audioParams.encoding);
            listener.onTalkReady();
            listener.onRecorderStart();
        });
    }

    public boolean isTalking() {
        return talkingTo != null;
    }

    public void stop() {
        main.post(() -> {
            if (talkingTo == null) {
                return;
            }
            IoTCloud.state.deviceCommands.add(talkingTo + " talk end");
            talkingTo = null;
            if (listener != null) {
                listener.onRecorderEnd();
            }
        });
    }

    public void release() {
        released = true;
        talkingTo = null;
    }
}
