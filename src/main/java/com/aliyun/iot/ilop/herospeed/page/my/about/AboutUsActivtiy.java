/*
 * Shows a titled about page. Its version line is the app name followed by the installed package's
 * versionName, and its two rows open the service and privacy texts through WebActivity.
 */
package com.aliyun.iot.ilop.herospeed.page.my.about;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.TextView;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.page.cloud.WebActivity;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.projectutils.view.TitleView;

/**
 * About the app (from the my tab): its name and version, and the service and privacy texts.
 */
public class AboutUsActivtiy extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setStatusBarTextColor(true);
        TitleView title = findViewById(R.id.about_title);
        title.setTitle(getString(R.string.about_us));
        title.setLeftButtonOnClickListener(v -> finish());
        String version = "";
        // If the package lookup throws, or versionName is null, version stays empty. The line then
        // shows just the app name followed by a space.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.about_version)).setText(getString(R.string.app_name) + " " + version);
        findViewById(R.id.about_service).setOnClickListener(v -> WebActivity.startServiceText(this));
        findViewById(R.id.about_privacy).setOnClickListener(v -> WebActivity.startPrivateText(this));
    }
}
