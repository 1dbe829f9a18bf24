/*
 * Hosts the cloud-service record screen as a fragment container. addFragment registers two
 * fragments under string keys, all placed into one container, and onCreate shows the record
 * fragment. When that fragment finds no devices it calls showNoDevice, which replaces this screen
 * with the device cloud introduction opened without a device.
 */
package com.aliyun.iot.ilop.herospeed.page.cloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.aliyun.iot.ilop.herospeed.page.widget.cloud.FragmentBaseActivity;
import com.fenlenia.lsapp.bitdogbro.R;

public class CloudRecordActivity extends FragmentBaseActivity {

    private static final String CLOUD_DEFAULT_FG_KEY = "cloud_def_fg_layout";
    private static final String CLOUD_RECORD_FG_KEY = "cloud_record_fg_layout";

    /**
     * 进入云服务记录界面
     *
     * @param ctx
     */
    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, CloudRecordActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the flag is already set while the base class runs its
        // own onCreate.
        mDarkMode = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_record_layout);
        showFragment(CLOUD_RECORD_FG_KEY);
    }

    public void showNoDevice(){
        // Finishing right after starting the introduction keeps the empty record screen off the
        // back stack.
        OwnDeviceCloudIntrdActivity.startOwnDeviceCloudIntrdActivity(this,null);
        finish();
    }

    @Override
    public void addFragment() {
        addFragment(CLOUD_DEFAULT_FG_KEY, CloudRecordDefaultFragment.class);
        addFragment(CLOUD_RECORD_FG_KEY, CloudRecordFragment.class);
    }

    @Override
    public int getFragmentLayoutID(String key) {
        // Every key maps to the same container, so the registered fragments share a single slot.
        return R.id.fg_content;
    }

    @Override
    public boolean hasFragment() {
        return true;
    }
}
