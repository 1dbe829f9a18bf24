/*
 * Runs a firmware upgrade right after binding, shows its progress, and then returns to the main
 * screen. onCreate needs an iot_id extra, or it leaves at once. Once the upgrade is submitted, a
 * private HandlerThread polls progress once per second through MSG_DOWNLOADING. Every view change
 * is posted to MainHandler because that looper is not the UI thread. Success or failure clears the
 * handler queue to stop polling, and finish() clears it, drops the handler and quits the thread.
 */
package com.aliyun.iot.ilop.herospeed.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.page.bean.DeviceUpgradeProgress;
import com.aliyun.iot.ilop.herospeed.page.business.VersionCell;
import com.aliyun.iot.ilop.herospeed.page.main.MainActivity;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.a4xlib.utils.MainHandler;
import com.hs.smart.projectutils.view.MyCircularProgressView;
import com.hs.smart.projectutils.view.TitleView;

/**
 * 设备更新固件
 */
public class DeviceBindUpdateActivity extends BaseActivity {
    private TitleView mTitle;
    private TextView mStatusView;
    private MyCircularProgressView mProgressView;
    private String iotId;

    /**
     * Message codes for the background handler: the first shows 0% and starts polling, the second
     * runs one progress query.
     */
    private static final int MSG_START_DOWNLOAD = 10001;
    private static final int MSG_DOWNLOADING = 10002;
    private HandlerThread handlerThread;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iotId = getIntent().getStringExtra("iot_id");
        // Returns before setContentView, so neither views nor handler exist; gotoMainActivity only
        // posts a Runnable and needs neither.
        if(TextUtils.isEmpty(iotId)){
            gotoMainActivity();
            return;
        }

        setContentView(R.layout.activity_device_bind_update);
        initView();
    }

    private void initView() {
        mTitle = findViewById(R.id.title_view);
        mTitle.setTitle(getString(com.hs.smart.a4xlib.R.string.device_check_new_ota_version));
        mTitle.setLeftButtonOnClickListener(v -> finish());
        // The left button is wired to finish but hidden, so the title bar offers no way back
        // during the upgrade.
        mTitle.setLeftButtonVisibility(View.GONE);
        setStatusBarTextColor(true);

        mStatusView = findViewById(R.id.tv_status);
        mProgressView = findViewById(R.id.progress_view);

        // Polling runs on this dedicated looper thread, which finish() quits.
        handlerThread = new HandlerThread("DeviceBindUpdateActivity");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_START_DOWNLOAD:
                        showDownloadProcess(0);
                        // The hasMessages checks keep at most one poll queued, so repeated start
                        // messages do not stack up polls.
                        if(!handler.hasMessages(MSG_DOWNLOADING)){
                            handler.sendEmptyMessage(MSG_DOWNLOADING);
                        }
                        break;
                    case MSG_DOWNLOADING:
                        getUpgradeProgress();
                        break;
                }
            }
        };
        // Sent only after the handler exists, because the success callback posts
        // MSG_START_DOWNLOAD to it.
        startUpgrade();
    }

    private void startUpgrade(){
        IoTRequestControl.getInstance().ensureUpgradeSubmit(iotId, null, new VersionCell() {
            @Override
            public void onCheckSuccess(String fwVersion, boolean needFwUpdate, String currentDeviceInfo) {
                // When needFwUpdate is false nothing is downloaded, and the screen leaves for the
                // main activity.
                if(needFwUpdate){
                    if(handler != null && !handler.hasMessages(MSG_START_DOWNLOAD)){
                        handler.sendEmptyMessage(MSG_START_DOWNLOAD);
                    }
                }else{
                    gotoMainActivity();
                }
            }

            @Override
            public void checkFailure(String code, String message) {
                updateError();
            }
        });
    }

    private void getUpgradeProgress(){
        IoTRequestControl.getInstance().getUpgradeProgress(iotId, null, new VersionCell() {
            @Override
            public void onCheckSuccess(String fwVersion, boolean needFwUpdate, String currentDeviceInfo) {
                if(currentDeviceInfo != null && !currentDeviceInfo.equals("")){
                    DeviceUpgradeProgress progress = JSON.parseObject(currentDeviceInfo,DeviceUpgradeProgress.class);
                    // Both pending states repoll after 1000 ms. A step of 100 or more means the
                    // download is done, so the upgrading text replaces the percentage. Any other
                    // status ends polling with the failure tip.
                    if(progress.getStatus().equals("UPGRADING") || progress.getStatus().equals("TO_BE_UPGRADED")){
                        if(progress.step >= 100){
                            showUpdating();
                        }else{
                            showDownloadProcess(progress.step);
                        }
                        // The next poll is queued only if none is pending, so each reply schedules
                        // at most one further query.
                        if(handler != null && !handler.hasMessages(MSG_DOWNLOADING)){
                            handler.sendEmptyMessageDelayed(MSG_DOWNLOADING, 1000);
                        }
                    }else if(progress.getStatus().equals("SUCCEEDED")){
                        updateSuccess();
                    }else if(progress.getStatus().equals("FAILED")){
                        updateError();
                    }else{
                        updateError();
                    }
                }else{
                    updateError();
                }
            }

            @Override
            public void checkFailure(String code, String message) {
                updateError();
            }
        });
    }

    private void updateSuccess(){
        // Returns once finish has nulled the handler, so callbacks that arrive after leaving do
        // nothing.
        if(handler == null) return;
        // Clearing the queue stops polling before the result is shown.
        handler.removeCallbacksAndMessages(null);
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                mProgressView.setProgress(100);
                mStatusView.setText(com.hs.smart.a4xlib.R.string.device_setting_version_update_success);
            }
        });
        // The success text stays visible for 1000 ms before the screen leaves for the main
        // activity.
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                gotoMainActivity();
            }
        },1000);
    }

    private void updateError(){
        if(handler == null) return;
        handler.removeCallbacksAndMessages(null);
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The failure dialog has no cancel button; its only action returns to the main
                // activity.
                showNoCancleMessageTips(com.hs.smart.a4xlib.R.string.device_setting_version_update_failed,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoMainActivity();
                    }
                });
            }
        });

    }

    private void showDownloadProcess(int process){
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                int p = process;
                // Clamped to 0..100: for example, 130 shows 100% and -5 shows 0%.
                if(p >= 100){
                    p = 100;
                }else if(p <= 0){
                    p = 0;
                }
                mProgressView.setProgress(p);
                mStatusView.setText(p + "%");
            }
        });
    }

    private void showUpdating(){
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                mStatusView.setText(com.hs.smart.a4xlib.R.string.device_upgrading);
            }
        });
    }

    private void gotoMainActivity(){
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Posted to the main thread because callers include the background handler and the
                // request callbacks.
                MainActivity.start(DeviceBindUpdateActivity.this);
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Removing messages and nulling the handler stops any queued poll and makes updateSuccess
        // and updateError return early. Both null checks matter after the early exit in onCreate,
        // where neither the handler nor the thread was created.
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if(handlerThread != null){
            handlerThread.quit();
        }
    }
}
