/*
 * Hosts the main navigation graph and picks the starting tab from an intent extra. The static
 * start helpers build intents, optionally carrying a page index or extras. onPostCreate reads the
 * index, sets up the nav graph with it as start arguments, tags crash reports with the account,
 * and starts an incoming doorbell call when a serial number is present. Later intents delivered to
 * the existing instance change the tab through the view model instead of rebuilding the graph.
 */
package com.aliyun.iot.ilop.herospeed.page.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.NavInflater;
import androidx.navigation.Navigation;

import com.ai.addxvideo.addxvideoplay.addxplayer.doorbell.DoorBellMonitor;
import com.aliyun.iot.ilop.herospeed.base.BaseMVVMActivity;
import com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin.LoginHandler;
import com.fenlenia.lsapp.bitdogbro.LongSeCrashReport;
import com.fenlenia.lsapp.bitdogbro.databinding.ActivityMainBinding;
import com.hs.smart.iotplayers.db.AccountDBTable;
import com.hs.smart.projectutils.log.LogUtils;

public class MainActivity extends BaseMVVMActivity<MainActivityViewModel, ActivityMainBinding> {

    /**
     * Read at creation for the nav start arguments and in onNewIntent for the view model's tab
     * index.
     */
    public static final String KEY_PAGE_INDEX = "key_page_index";

    private NavController mNavController;
    private MainActivityViewModel mViewModel;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startMessage(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // Page index 1 is also the value startMessageNone sends.
        intent.putExtra(KEY_PAGE_INDEX, 1);
        context.startActivity(intent);
    }

    public static void startMessageNone(Context context) {
        // Resolved by action string instead of class. NEW_TASK with CLEAR_TASK lets a non-activity
        // context start it and replaces any existing task.
        Intent intent = new Intent("com.aliyun.iot.ilop.herospeed.page.main.MainActivity");
        intent.putExtra(KEY_PAGE_INDEX, 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // This runs after onCreate completes, so the view created then is in place for
        // findNavController.
        super.onPostCreate(savedInstanceState);

        if (mViewModel == null) {
            mViewModel = new ViewModelProvider(this).get(MainActivityViewModel.class);
        }

        // -1 is passed when no index extra exists; the fallback 0 is used only when the extra is
        // present and can't be read as an int.
        int pageIndex = -1;
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(KEY_PAGE_INDEX)) {
                pageIndex = intent.getIntExtra(KEY_PAGE_INDEX, 0);
            }
        }

        mNavController = Navigation.findNavController(this, com.fenlenia.lsapp.bitdogbro.R.id.nav_host_fragment);

        NavInflater inflater = mNavController.getNavInflater();
        NavGraph graph = inflater.inflate(com.fenlenia.lsapp.bitdogbro.R.navigation.nav_main_activity);
        // Forces mainFragment as the start destination whatever the XML declares, and setGraph
        // hands it the bundle as its arguments.
        graph.setStartDestination(com.fenlenia.lsapp.bitdogbro.R.id.mainFragment);
        Bundle bundle = new Bundle();
        bundle.putInt(MainActivity.KEY_PAGE_INDEX, pageIndex);
        mNavController.setGraph(graph, bundle);

        //设置 崩溃信息 deviceId
        AccountDBTable.MyUserInfo myUserInfo = LoginHandler.getInstance().getMyUserInfo();
        // Skipped when no user is held or the account is empty, so crash reports keep their
        // previous device id.
        if (myUserInfo != null && !TextUtils.isEmpty(myUserInfo.getAccount())){
            LongSeCrashReport.INSTANCE.setDeviceId(myUserInfo.getAccount());
        }

        // Reads the launch intent's extras; a non-empty "serialNumber" starts an incoming-call
        // flow on a new DoorBellMonitor.
        Bundle newbundle = this.getIntent().getExtras();
        if (newbundle != null) {
            String serialNumber = newbundle.getString("serialNumber");
            LogUtils.d("啟動門鈴呼叫 -> " + serialNumber);
            if (!TextUtils.isEmpty(serialNumber)) {
                DoorBellMonitor doorBellMonitor = new DoorBellMonitor();
                doorBellMonitor.addNewIncomingCall(serialNumber, null);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            if (intent.hasExtra(KEY_PAGE_INDEX)) {
                int pageIndex = intent.getIntExtra(KEY_PAGE_INDEX, 0);
                // Relies on mViewModel having been set in onPostCreate. postValue delivers on the
                // main thread, so observers switch tabs without the graph being rebuilt.
                mViewModel.getTabIndexMD().postValue(pageIndex);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return com.ai.addxvideo.R.layout.activity_main;
    }
}
