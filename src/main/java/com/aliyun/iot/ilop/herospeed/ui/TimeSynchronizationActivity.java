/*
 * Shows an NVR's clock and lets the user set it to the phone's time. onCreate fetches the device
 * time for the iotId in the passed device bean, turns the fields into epoch milliseconds with the
 * phone's default Calendar, and on success starts TimeThread. From then on, every tick sends
 * MSG_REFRESH_TIME to MHandler, which adds one second to the stored timestamp and redraws the date
 * and time, so the display is extrapolated from one reading instead of being re-read from the
 * device. Tapping the row sends the phone's current local time; on success the row is disabled and
 * the timestamp is rebuilt from the values just sent. onDestroy stops the loop and drops queued
 * ticks.
 */
package com.aliyun.iot.ilop.herospeed.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.bean.TimeSynchronizeBean;
import com.aliyun.iot.ilop.herospeed.net.NVRSettingCallback2;
import com.aliyun.iot.ilop.herospeed.net.NVRSettingRequestManager;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.NVRDeviceSettingActivity;
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.view.TitleView;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.annotation.Nullable;

import org.json.JSONException;

/**
 * NVR时间同步界面
 */
public class TimeSynchronizationActivity extends BaseActivity {
    private TitleView mTitleView;    //标题控件
    /**
     * Static, so they are shared by every instance; getDate writes them.
     */
    private static String mYear, mDay, mMonth;
    private TextView time_synchronization, date_synchronization;
    private boolean running = true;
    private ImageView synchronize_time_img;
    private RelativeLayout time_synchronization_rlt;
    private TextView synchronize_phone_time;
    private static final int MSG_REFRESH_TIME = 1;
    /**
     * Created with the activity, so it handles messages on the thread that built the activity,
     * which is the main thread.
     */
    private MHandler mHandler = new MHandler(this);
    private TimeSynchronizeBean mTimeSynchronizeBean = new TimeSynchronizeBean();
    private HomeBean.DeviceBean mDeviceBean;
    private TimeSynchronizeBean.ThisTimeBean time;
    /**
     * Epoch milliseconds of the shown device time; it stays 0 until the first successful fetch and
     * grows by 1000 on each tick.
     */
    private long mDeviceTimeStamp = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDarkMode = true;
        setContentView(R.layout.activity_time_synchronize);
        // The device bean must be passed under "intent_device_bean"; both network calls read its
        // iotId.
        mDeviceBean = (HomeBean.DeviceBean) getIntent().getSerializableExtra("intent_device_bean");
        mTitleView = (TitleView) findViewById(R.id.time_synchronization_title);
        time_synchronization_rlt = findViewById(R.id.time_synchronization_rlt);
        synchronize_phone_time = findViewById(R.id.synchronize_phone_time);
        synchronize_time_img = findViewById(R.id.synchronize_time_img);
        mTitleView.setTitle(getString(com.hs.smart.a4xlib.R.string.synchronize_title));
        mTitleView.setTitleVisibility(View.VISIBLE);
        mTitleView.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        time_synchronization = (TextView) findViewById(R.id.time_synchronization);
        date_synchronization = (TextView) findViewById(R.id.date_synchronization);
        time_synchronization_rlt.setOnClickListener(view -> syncTime());
        showProgressDialog();
        // The clock thread starts only when this fetch succeeds; after a failure the date and time
        // views are never filled.
        NVRSettingRequestManager.INSTANCE.getController(mDeviceBean.iotId).getTimeConfig(NVRSettingRequestManager.INSTANCE.generateRequestNo(), new NVRSettingCallback2<TimeSynchronizeBean>() {
            @Override
            public void onSuccess(TimeSynchronizeBean o) throws JSONException {
                dismissProgressDialog();
                mTimeSynchronizeBean = o;
                // The timestamp must exist before the thread starts, because the first tick adds
                // to it.
                onDeviceTmeConfig();
                //使用线程同步
                new TimeThread().start();
            }

            @Override
            public void onFailed(String e) {
                dismissProgressDialog();
                LogUtils.e(e);
            }
        });
    }


    /**
     * Uses the phone's default time zone, and MILLISECOND keeps the phone's current value because
     * it is never set. refreshTime formats in that same zone, so the fields shown match the fields
     * the device reported.
     */
    private void onDeviceTmeConfig() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, mTimeSynchronizeBean.time.year);
        // The device's month is 1-based and Calendar's is 0-based, e.g. device month 3 becomes
        // Calendar.MONTH 2, which is March.
        c.set(Calendar.MONTH, mTimeSynchronizeBean.time.month - 1);
        c.set(Calendar.DAY_OF_MONTH, mTimeSynchronizeBean.time.day);
        c.set(Calendar.HOUR_OF_DAY, mTimeSynchronizeBean.time.hour);
        c.set(Calendar.MINUTE, mTimeSynchronizeBean.time.minute);
        c.set(Calendar.SECOND, mTimeSynchronizeBean.time.second);
        // For example, a device reading of 23:59:59 shows as 00:00:00 on the following day after
        // one tick.
        mDeviceTimeStamp = c.getTimeInMillis();
    }

    /**
     * Overwrites the fetched time fields with the phone's local time and sends the whole bean
     * back, so any other settings it carries return to the device as fetched.
     */
    public void syncTime() {
        if (mTimeSynchronizeBean == null)
            return;
        Calendar c = Calendar.getInstance();
        mTimeSynchronizeBean.time.setYear(c.get(Calendar.YEAR));
        // Converts Calendar's 0-based month back to the 1-based form the bean uses.
        mTimeSynchronizeBean.time.setMonth(c.get(Calendar.MONTH) + 1);
        mTimeSynchronizeBean.time.setDay(c.get(Calendar.DAY_OF_MONTH));
        mTimeSynchronizeBean.time.setHour(c.get(Calendar.HOUR_OF_DAY));
        mTimeSynchronizeBean.time.setMinute(c.get(Calendar.MINUTE));
        mTimeSynchronizeBean.time.setSecond(c.get(Calendar.SECOND));
        showProgressDialog();
        NVRSettingRequestManager.INSTANCE.getController(mDeviceBean.iotId).setTimeConfig(NVRSettingRequestManager.INSTANCE.generateRequestNo(), mTimeSynchronizeBean, new NVRSettingCallback2<Void>() {
            @Override
            public void onSuccess(Void o) {
                // Run on the UI thread because it changes views.
                runOnUiThread(() -> {
                    dismissProgressDialog();
                    // After one successful sync the row can't be tapped again while this screen
                    // stays open.
                    time_synchronization_rlt.setEnabled(false);
                    synchronize_phone_time.setTextColor(getResources().getColor(com.longse.theme.R.color.app_common_text_disable));
                    synchronize_time_img.setBackgroundResource(com.longse.theme.R.mipmap.setting_next2);
                    // Rebuilds the timestamp from the fields just sent, so the display jumps to
                    // the phone's time without another fetch.
                    onDeviceTmeConfig();
                    ToastUtils.showToast(TimeSynchronizationActivity.this, getString(com.hs.smart.a4xlib.R.string.synchronize_success), -1);
                });
            }

            @Override
            public void onFailed(String e) {
                dismissProgressDialog();
                LogUtils.e(e);
            }
        });
    }

    /**
     * 每秒刷新设备当前时间
     */
    private SimpleDateFormat simpleDateFormatDate = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
    private SimpleDateFormat simpleDateFormatTime = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

    /**
     * Each call moves the shown clock forward one second by counting ticks, not by reading a
     * clock.
     */
    public void refreshTime(){
        mDeviceTimeStamp += 1000;
        // Both formatters use the default locale and time zone, e.g. the pattern HH:mm:ss gives
        // "09:05:07".
        String time = simpleDateFormatTime.format(mDeviceTimeStamp);
        String date = simpleDateFormatDate.format(mDeviceTimeStamp);
        time_synchronization.setText(time);
        date_synchronization.setText(date);
    }

    /**
     * Formats the phone's current time from System.currentTimeMillis as HH:mm:ss in the
     * formatter's default zone.
     */
    public String getTime() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        return simpleDateFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Reads day, month and year in GMT+8, stores them in the static fields and returns dd/MM/yyyy.
     */
    public String getDate() {
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

        mYear = String.valueOf(c.get(Calendar.YEAR)); // 年
        mMonth = String.valueOf(c.get(Calendar.MONTH) + 1); // 月
        mDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH));// 日

        // Pads to two digits, e.g. day "5" and month "3" give "05/03/" followed by the year.
        DecimalFormat df = new DecimalFormat("00");
        return df.format(Double.valueOf(mDay)) + "/" + df.format(Double.valueOf(mMonth)) + "/" + mYear;
    }


    /**
     * Returns the phone's default zone ID, such as "Asia/Shanghai".
     */
    public String getZone() {
        TimeZone tz = TimeZone.getDefault();
        return tz.getID();
    }

    /**
     * Sleeps before each message, so the first update comes about 1 s after start. running is
     * checked only after sending, so one more message can follow onDestroy.
     */
    public class TimeThread extends Thread {
        @Override
        public void run() {
            do {
                try {
                    Thread.sleep(1000);
                    Message msg = mHandler.obtainMessage();
                    msg.what = MSG_REFRESH_TIME;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (running);
        }
    }

    /**
     * 当Activity销毁的时候，我们也应该通知我们的子线程跳出循环，停止运行。
     */
    @Override
    protected void onDestroy() {
        running = false;
        // Removes ticks already queued, so none of them reaches refreshTime after destruction.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 为了避免内存泄漏，使用弱引用
     */
    private static class MHandler extends Handler {
        private WeakReference<TimeSynchronizationActivity> weakReference;

        public MHandler(TimeSynchronizationActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only MSG_REFRESH_TIME does anything; other message types are ignored.
            switch (msg.what) {
                case MSG_REFRESH_TIME:
                    if (weakReference != null) {
                        TimeSynchronizationActivity activity = weakReference.get();

                        // If the activity has already been collected, the tick is dropped.
                        if (activity != null) {

                            activity.refreshTime();
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    }
}
