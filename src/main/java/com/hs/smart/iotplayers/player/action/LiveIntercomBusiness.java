/*
 * Runs one LinkVisual live intercom session for a single device. The constructor builds an 8 kHz
 * mono G.711A intercom in two-way talk-with-live mode, applies a gain level from preferences and
 * forwards the SDK events to a LiveIntercomCallback. Two flags are kept. isliveIntercom follows
 * the SDK events and gates the stop call. isStartIntercom only records the caller's start, stop
 * and release requests.
 */
package com.hs.smart.iotplayers.player.action;

import android.content.Context;
import android.text.TextUtils;

import com.aliyun.iotx.linkvisual.media.audio.AudioParams;
import com.aliyun.iotx.linkvisual.media.liveintercom.LVLiveIntercom;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomError;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomMode;
import com.aliyun.iotx.linkvisual.media.liveintercom.listener.ILVLiveIntercomListener;
import com.hs.smart.projectutils.data.SharePreferenceManager;
import com.hs.smart.projectutils.log.LogUtils;

/***
 * liveIntercom 相关
 *
 */
public class LiveIntercomBusiness {
    private Context context;

    /***
     * 实时对讲
     ***/
    private LVLiveIntercom liveIntercom;
    /**
     * True after onRecorderStart or onTalkReady, false after onRecorderEnd or onError.
     */
    private boolean isliveIntercom = false;
    /**
     * Reflects requests only: true after startLiveIntercom and false after stop or release,
     * whether or not the SDK actually started.
     */
    private boolean isStartIntercom = false;
    private String iotId;

    public LiveIntercomBusiness(Context context, String iotId, LiveIntercomCallback liveIntercomCallback) {
        this.context = context;
        this.iotId = iotId;
        initLiveIntercom(liveIntercomCallback);
    }

    /***
     * 实时对讲
     ****/
    private void initLiveIntercom(LiveIntercomCallback liveIntercomCallback) {
        liveIntercom = new LVLiveIntercom(context, AudioParams.AUDIOPARAM_MONO_8K_G711A);
        liveIntercom.setLiveIntercomMode(LVLiveIntercomMode.DoubleTalkWithLive);

        // A stored NVR_VOICE_GAIN_LEVEL that parses as an int is applied. An unparsable value is
        // logged and leaves the gain unset. A missing or empty value sets -1.
        String value = SharePreferenceManager.getInstance().getStringCache("NVR_VOICE_GAIN_LEVEL");
        if (!TextUtils.isEmpty(value)) {
            try {
                int nvrGainLevel = Integer.parseInt(value);
                liveIntercom.setGainLevel(nvrGainLevel);
                LogUtils.d("设置声音采集增益：" + nvrGainLevel);
            } catch (Exception e) {
                LogUtils.e(e.getMessage(), e);
            }
        } else {
            liveIntercom.setGainLevel(-1);
        }
        liveIntercom.setLiveIntercomListener(new ILVLiveIntercomListener() {
            @Override
            public void onRecorderStart() {
                isliveIntercom = true;
                liveIntercomCallback.startSuccess();
                LogUtils.d("--onRecorderStart--");
            }

            @Override
            public void onRecorderEnd() {
                // The callback hears the end before the flag is cleared.
                liveIntercomCallback.endLiveIntercom();
                isliveIntercom = false;
            }

            @Override
            public void onError(LVLiveIntercomError lvLiveIntercomError) {
                liveIntercomCallback.errorLiveInter(lvLiveIntercomError.getMessage());
                LogUtils.d("--onError--" + lvLiveIntercomError.getMessage());
                isliveIntercom = false;
            }

            @Override
            public void onTalkReady() {
                LogUtils.d("--onTalkReady--");
                isliveIntercom = true;
            }

            @Override
            public void onRecorderVolume(int value) {
            }
        });
    }

    /***
     * 开始对讲
     */
    public void startLiveIntercom() {
        if (liveIntercom != null) {
            LogUtils.d("开启对讲：" + iotId);
            isStartIntercom = true;
            liveIntercom.start(iotId);
        }
    }

    public void stopLiveIntercom() {
        if (liveIntercom != null) {
            isStartIntercom = false;
            // stop() is skipped until the SDK has reported a start, so an early stop only clears
            // isStartIntercom.
            if (isliveIntercom) {
                LogUtils.d("stopLiveIntercom........");
                liveIntercom.stop();
            }
        }
    }

    public void releaseLiveIntercom() {
        if (liveIntercom != null) {
            isStartIntercom = false;
            LogUtils.d("releaseLiveIntercom........");
            liveIntercom.release();
        }
    }


    public boolean isStartIntercom() {
        return isStartIntercom;
    }
}
