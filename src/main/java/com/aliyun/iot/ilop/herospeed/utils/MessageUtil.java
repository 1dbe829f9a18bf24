/*
 * Keeps alarm-notification settings as strings in StringCache: do-not-disturb, notify, shock, ring
 * type, the quiet-hours window and the ring-length index. Each setting is read back with a default
 * when the key is absent. The lazily created singleton owns one MediaPlayer and one Timer.
 * playRing starts looping playback on the alarm stream, and timerTask counts down once per second,
 * then stops and releases the player. Both synchronize on the instance so the countdown and
 * playback do not interleave.
 */
package com.aliyun.iot.ilop.herospeed.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.aliyun.iot.ilop.herospeed.HSApplication;
import com.hs.smart.a4xlib.R;
import com.hs.smart.iotplayers.utils.TimeUtil;
import com.hs.smart.projectutils.log.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

public class MessageUtil {

    /**
     * Created lazily by playRing and set to null by the countdown when it ends, so the next
     * playRing builds a fresh player.
     */
    private MediaPlayer mMediaPlayer;
    private static MessageUtil mMessageUtil;
    /**
     * Points to the current countdown. Tasks of a replaced timer see that they are no longer this
     * timer and do nothing.
     */
    private Timer mTimer;

    private String[] timeValues;
    /**
     * Seconds left before the ring is stopped.
     */
    private int mCount;


    public static MessageUtil getInstance() {
        if (mMessageUtil == null) {
            mMessageUtil = new MessageUtil();
        }
        return mMessageUtil;
    }

    /**
     * true 表示设置了免打扰， false表示没有设置免打扰
     */
    public static boolean isDisturb() {
        // An absent key reads as "false". parseBoolean gives true only for "true", ignoring case,
        // so any other stored text means off.
        return Boolean.parseBoolean(StringCache.getInstance().queryCache("alarm_open", "false"));
    }

    public static void setDisturb(boolean disturb) {
        StringCache.getInstance().addCache("alarm_open", String.valueOf(disturb));
    }

    public static boolean isNotifyAlarm() {
        return Boolean.parseBoolean(StringCache.getInstance().queryCache("notify_open", "true"));
    }

    public static void setNotifyAlarm(boolean open) {
        StringCache.getInstance().addCache("notify_open", String.valueOf(open));
    }

    public static boolean isShockAlarm() {
        return Boolean.parseBoolean(StringCache.getInstance().queryCache("shock_open", "false"));
    }

    public static void setShcokAlarm(boolean open) {
        StringCache.getInstance().addCache("shock_open", String.valueOf(open));
    }

    /**
     * 是否自定义铃声
     *
     * @return true表示自定义铃声，false表示是默认铃声
     */
    public static boolean hasDefinedRing() {
        // Any stored value other than "0" counts as a custom ring, including values that
        // getDefinedRing(Context) does not map.
        return !"0".equals(StringCache.getInstance().queryCache("sound_type", "0"));
    }

    public static void setDefinedRing(String type) {
        StringCache.getInstance().addCache("sound_type", type);
    }

    /**
     * 获取当前是哪种类型的铃声
     */
    public static String getDefinedRing() {
        return StringCache.getInstance().queryCache("sound_type", "0");
    }


    public static Uri getNoneSoundRing(Context ctx) {
        return Uri.parse("android.resource://" + ctx.getPackageName() + "/2131886089");
    }

    /**
     * "0" yields null, and so does any value outside "0"–"3", since the switch has no default
     * branch. "1" to "3" each map to a packaged raw resource by its numeric id.
     */
    public static Uri getDefinedRing(Context ctx) {
        Uri path = null;
        String type = StringCache.getInstance().queryCache("sound_type", "0");
        switch (type) {
            case "0":
                path = null;
                break;
            case "1":
                path = Uri.parse("android.resource://" + ctx.getPackageName() + "/2131886081");
                break;
            case "2":
                path = Uri.parse("android.resource://" + ctx.getPackageName() + "/2131886086");
                break;
            case "3":
                path = Uri.parse("android.resource://" + ctx.getPackageName() + "/2131886090");
                break;
        }
        return path;
    }


    /**
     * Both keys must hold millisecond values; an empty value returns false, and non-numeric text
     * makes Long.valueOf throw. Each stored value is formatted by TimeUtil, placed after a
     * TimeUtil string for the current time, and parsed back to a timestamp. The result is true
     * only when now lies between the two, inclusive.
     */
    public static boolean inDisturbArea() {
        String startKey = "disturbStartTime";
        String endKey = "disturbEndTime";
        String startTime = StringCache.
                getInstance().queryCache(startKey, "");
        String endTime = StringCache.
                getInstance().queryCache(endKey, "");
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            return false;
        }
        startTime = TimeUtil.getStringToTime(Long.valueOf(startTime));
        endTime = TimeUtil.getStringToTime(Long.valueOf(endTime));

        startTime = TimeUtil.getSSStringToTime(System.currentTimeMillis()) + " " + startTime;
        endTime = TimeUtil.getSSStringToTime(System.currentTimeMillis()) + " " + endTime;

        long startTimeStamp = TimeUtil.Date3TimeStamp(startTime);
        long endTimeStamp = TimeUtil.Date3TimeStamp(endTime);
        long currentTime = System.currentTimeMillis();
        if (currentTime >= startTimeStamp && currentTime <= endTimeStamp) {
            return true;
        }
        return false;
    }

    /**
     * 播放铃声
     */
    public synchronized void playRing(Uri uri, Context ctx) {
        // If the ring is already playing, only the countdown restarts. Otherwise the player is
        // reset and loaded, and it plays only when the alarm stream volume is nonzero; at zero
        // volume neither playback nor a timer starts. Any exception is logged and swallowed.
        try {
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            }
            if (mMediaPlayer.isPlaying()) {
                timerTask();
            } else {
                // reset returns the player to the idle state, which MediaPlayer requires before
                // setDataSource.
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(ctx, uri);
                AudioManager audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
                if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
                    // The stream type has to be set before prepare for the player to use the alarm
                    // stream.
                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                    mMediaPlayer.setLooping(true);
                    mMediaPlayer.prepare();
                    mMediaPlayer.start();
                    timerTask();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("------playRing --- " + e.getMessage());
        }

    }

    /**
     * Replaces any running countdown. The "alarm_time" index (default 0) selects an entry in
     * time_values; its last character is dropped and the rest is parsed, so an entry "15s" gives
     * 15.
     */
    private void timerTask() {

        if (mTimer != null) {
            mTimer.cancel();
        }
        final Timer timer = new Timer();
        mTimer = timer;
        int index = Integer.parseInt(StringCache.getInstance().queryCache("alarm_time", "0"));
        timeValues = HSApplication.ctx.getResources().getStringArray(R.array.time_values);
        mCount = Integer.parseInt(timeValues[index].substring(0, timeValues[index].length() - 1));
        // The first tick runs at once and then every 1000 ms. A count of 3 ticks at 0 s (to 2), 1
        // s (to 1) and 2 s (to 0), so the ring stops about two seconds after the start.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (MessageUtil.this) {
                    // A tick from a replaced timer leaves the new countdown and the player alone.
                    if (timer != mTimer) {
                        return;
                    }
                    mCount--;
                    if (mCount == 0) {
                        mMediaPlayer.stop();
                        mMediaPlayer.release();
                        mMediaPlayer = null;
                        timer.cancel();
                    }
                }
            }
        }, 0, 1000);
    }

}
