/*
 * Displays an NVR's combined disk usage and formats every disk on request. A disk wrapper passed
 * in the intent is summed into total and free figures, which drive a progress bar and a
 * "usedGB/totalGB" label. Formatting goes confirmation pop, then a format request for all disk
 * numbers, then a progress pop. Progress is then polled on a background executor until the device
 * reports 100 or a poll limit is hit, and success opens the NVR info screen. The polling path uses
 * the shared readCounts counter and the context field assigned in onCreate.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.bean.NVRDiskInfo;
import com.aliyun.iot.ilop.herospeed.bean.NVRDiskInfoWrapper;
import com.aliyun.iot.ilop.herospeed.eventbus.ExecutorService;
import com.aliyun.iot.ilop.herospeed.net.NVRSettingCallback2;
import com.aliyun.iot.ilop.herospeed.net.NVRSettingRequestManager;
import com.aliyun.iot.ilop.herospeed.page.bean.FormatDis;
import com.aliyun.iot.ilop.herospeed.pop.ProgressPop;
import com.aliyun.iot.ilop.herospeed.pop.TipPop;
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.view.TitleView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * NVR存储空间查看与格式化
 */
public class ChangeNVRStorageActivity extends BaseActivity implements View.OnClickListener {

    private TitleView mNvrDeviceNameTitle;
    private Activity context;
    private HomeBean mHomeBean;
    private HomeBean.DeviceBean mDeviceBean;//设备
    private NVRDiskInfoWrapper nvrDiskInfoWrapper = null;
    private TextView mStorageSpaceTV;
    private ProgressBar mStoragePro;
    private RelativeLayout mFormatRl;
    private TipPop mTipPop;//格式化提示
    private ProgressPop progressPop;
    /**
     * Counts consecutive unfinished progress polls; it is reset to 0 on success, on timeout and on
     * failure so a later format starts fresh.
     */
    private int readCounts = 0;//查询次数计数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_nvrdevice_name);
        initView();
        intitData();
        // context is read only from asynchronous callbacks, so setting it after initData is early
        // enough.
        context = this;
    }

    private void intitData() {
        Intent intent = getIntent();
        mHomeBean = (HomeBean) intent.getSerializableExtra("intent_home");
        // The disk wrapper arrives under the "intent_room_list" extra key.
        this.nvrDiskInfoWrapper = (NVRDiskInfoWrapper) intent.getSerializableExtra("intent_room_list");
        mDeviceBean = (HomeBean.DeviceBean) intent.getSerializableExtra("intent_device_bean");
        if (mHomeBean == null || mDeviceBean == null) {
            finish();
        }
        if (null != nvrDiskInfoWrapper) {

            List<NVRDiskInfo> infoList = nvrDiskInfoWrapper.getDiskInfo();
            // Capacities and free space are summed over all disks into the mTotalStorage and
            // mFreeStorage fields, which showFormatTipPop later checks.
            for (NVRDiskInfo info : infoList) {
                mTotalStorage += info.getCapability();
                mFreeStorage += info.getFreesSapce();
            }
            // Dividing by 1024 gives the figures labelled GB; for example, total 2048 and free 512
            // give 1.50 used of 2.00, progress 75 and the text "1.50GB/2.00GB".
            float usedGb = ((float) (mTotalStorage - mFreeStorage)) / 1024;
            float totalGb = ((float) mTotalStorage) / 1024;
            LogUtils.d("diskInfo-> progress =>" + (int) (usedGb / totalGb));
            int progress = (int) (100 * usedGb / totalGb);
            mStoragePro.setProgress(progress);
            String strStorage = String.format("%.2f", usedGb) + "GB/" + String.format("%.2f", totalGb) + "GB";
            LogUtils.d("diskInfo->" + strStorage);
            mStorageSpaceTV.setText(strStorage);

        }
    }

    /**
     * Accumulated only in intitData; a total of 0 blocks the format dialog.
     */
    int mTotalStorage = 0, mFreeStorage = 0;

    private void initView() {
        mNvrDeviceNameTitle = findViewById(R.id.nvr_devicename_title);
        mStorageSpaceTV = findViewById(R.id.storage_space);
        mStoragePro = findViewById(R.id.nvr_storage_progress);
        mFormatRl = findViewById(R.id.format_rl);
        mFormatRl.setOnClickListener(this);


        mNvrDeviceNameTitle.setLeftCenterText(getString(com.hs.smart.a4xlib.R.string.setting_nvr_storage));
        mNvrDeviceNameTitle.setLeftButtonOnClickListener(v -> finish());
        setStatusBarTextColor(true);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.format_rl:
                showFormatTipPop();
                break;
        }
    }

    private void showFormatTipPop() {
        // Shared devices and NVRs with no reported capacity never get the format dialog.
        if (mDeviceBean.isShare) return;
        if (mTotalStorage == 0) return;
        mTipPop = (TipPop) new TipPop(this).createPopup();
        String text = getString(com.hs.smart.a4xlib.R.string.setting_storeage_format_tips);
        mTipPop.setContentText(text).sureTextOnClickListener(view -> {
            // The confirmation pop is closed before the request starts, so only the progress
            // dialog is visible while it runs.
            mTipPop.dismiss();
            submitFormat();
        }).cancelTextOnClickListener(view -> mTipPop.dismiss());

        mTipPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private void submitFormat() {
        showProgressDialog();
        // Disk numbers are copied in wrapper order, and every listed disk is formatted in a single
        // request.
        int[] nos = new int[nvrDiskInfoWrapper.getDiskInfo().size()];
        for (int i = 0; i < nvrDiskInfoWrapper.getDiskInfo().size(); i++) {
            nos[i] = nvrDiskInfoWrapper.getDiskInfo().get(i).getDiskNo();
        }
        // Each request takes a fresh request number from the manager and goes to the controller
        // for this device's iotId.
        NVRSettingRequestManager.INSTANCE.getController(mDeviceBean.iotId).setFormatForNVRDis(NVRSettingRequestManager.INSTANCE.generateRequestNo(), new FormatDis(nos), new NVRSettingCallback2<Void>() {
            @Override
            public void onSuccess(Void data) throws JSONException {
                dismissProgressDialog();
                showFormatTips();

            }

            @Override
            public void onFailed(String error) {
                dismissProgressDialog();
                // A null or empty error string falls back to the generic format-failure text.
                if(null == error || error.equals(""))
                    ToastUtils.showToast(ChangeNVRStorageActivity.this, getString(com.hs.smart.a4xlib.R.string.set_formart_failure), Toast.LENGTH_LONG);
                else
                    ToastUtils.showToast(ChangeNVRStorageActivity.this, error, Toast.LENGTH_LONG);

            }
        });
    }


    private void showFormatTips() {
        // A new progress pop is created for each format, starting at 0.
        progressPop = (ProgressPop) new ProgressPop(this).createPopup();

        progressPop.setProgress(0);
        progressPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // The first poll runs on the shared executor after a 200 ms pause, which keeps the wait
        // off the UI thread.
        ExecutorService.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {

                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                getFormatProgress();

            }
        });
    }

    /**
     * Polls the format progress by calling itself again from its own success callback. Each
     * unfinished reply sleeps 200 ms on the callback's thread before the next request. After 60
     * unfinished replies, about 12 seconds of sleeps plus request time, it reports failure.
     */
    private void getFormatProgress() {

        NVRSettingRequestManager.INSTANCE.getController(mDeviceBean.iotId).getFormatDisProgress(NVRSettingRequestManager.INSTANCE.generateRequestNo(), new NVRSettingCallback2<String>() {
            @Override
            public void onSuccess(String data) throws JSONException {
                JSONObject formatJson = new JSONObject(data);
                // optInt returns 0 when "process" is missing, so that reply counts as unfinished.
                int progerss = formatJson.optInt("process");
                LogUtils.d("format-> progress =>" + progerss);
                if (progerss == 100) {
                    readCounts = 0;
                    // UI work is posted through runOnUiThread because the callback thread is
                    // treated as a background thread, as the sleep below shows.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressPop.dismiss();
                            ToastUtils.showToast(context, getString(com.hs.smart.a4xlib.R.string.set_formart_success), Toast.LENGTH_LONG);
                            // Opens the NVR info screen with the same disk wrapper this screen
                            // received, not fresh figures.
                            SkipActivityManage.startNVRDeviceInfoActivity(mContext, mHomeBean, nvrDiskInfoWrapper, mDeviceBean);
                        }
                    });

                } else {
                    readCounts++;
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Sixty polls is the limit; the counter is reset before reporting, so the next
                    // format attempt starts again from zero.
                    if (readCounts == 60) {
                        readCounts = 0;
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (null != progressPop) progressPop.dismiss();
                                ToastUtils.showToast(context, getString(com.hs.smart.a4xlib.R.string.set_formart_failure), Toast.LENGTH_LONG);
                            }
                        });
                    } else {
                        getFormatProgress();
                    }

                }
            }

            @Override
            public void onFailed(String error) {
                // A failed poll ends polling immediately and resets the counter, unlike an
                // unfinished reply, which retries.
                readCounts = 0;
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != progressPop) progressPop.dismiss();
                        if(null == error || error.equals(""))
                            ToastUtils.showToast(context, getString(com.hs.smart.a4xlib.R.string.set_formart_failure), Toast.LENGTH_LONG);
                        else
                            ToastUtils.showToast(context, error, Toast.LENGTH_LONG);
                    }
                });


            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
