/*
 * Lists nine system permissions and settings in a RecyclerView through PermissionsAdapter, each
 * with a title, an explanation and a granted flag. onCreate builds the beans once in getData from
 * three parallel arrays, and getData also fills in each bean's status. onResume then re-checks
 * every status and asks the adapter to redraw, so changes made in system settings while the screen
 * was away show up on return. The mPermissions list is the shared state: getData creates it and
 * checkHasPermission updates its beans in place.
 */
package com.aliyun.iot.ilop.herospeed.page.my.security;

import android.Manifest;
import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.page.bean.PermissionBean;
import com.aliyun.iot.ilop.herospeed.ui.adapter.PermissionsAdapter;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.projectutils.log.permission.MyPermissionUtils;
import com.hs.smart.projectutils.util.PermissionUtil;
import com.hs.smart.projectutils.util.PowerUtil;
import com.hs.smart.projectutils.view.TitleView;

import java.util.ArrayList;
import java.util.List;

public class PermissionListActivity extends BaseActivity {
    /**
     * Created by getData during onCreate; onResume relies on it being set, which holds because
     * onResume always follows onCreate.
     */
    List<PermissionBean> mPermissions;
    private PermissionsAdapter mPermissAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTextColor(true);
        setContentView(R.layout.activity_permission_list);
        initView();
    }

    private void initView() {
        RecyclerView mPermissionRv = findViewById(R.id.permission_rv);
        TitleView mPermissionToolbar = findViewById(R.id.permission_toolbar);
        mPermissionToolbar.setTitle(com.hs.smart.a4xlib.R.string.system_permiss);
        mPermissionToolbar.setLeftButtonOnClickListener(v -> finish());
        // getData has to run before the adapter is built, since it both creates the list and sets
        // the first statuses.
        mPermissAdapter = new PermissionsAdapter(getData(), this);
        mPermissionRv.setLayoutManager(new LinearLayoutManager(this));
        mPermissionRv.setAdapter(mPermissAdapter);
    }

    private List<PermissionBean> getData() {
        // mTitles, mTips and mPermissionType are parallel arrays: index i of each describes the
        // same entry, so all three must keep the same length and order. For example, index 3 joins
        // permission_camera, permission_camera_tip and CAMERA. The loop runs to mTitles.length, so
        // a shorter mTips or mPermissionType would throw ArrayIndexOutOfBoundsException.
        int[] mTitles = new int[]{
                com.hs.smart.a4xlib.R.string.permission_sd
                , com.hs.smart.a4xlib.R.string.permission_location
                , com.hs.smart.a4xlib.R.string.permission_phone
                , com.hs.smart.a4xlib.R.string.permission_camera
                , com.hs.smart.a4xlib.R.string.permission_mike
                , com.hs.smart.a4xlib.R.string.permission_cantact
                , com.hs.smart.a4xlib.R.string.permission_battery_optimizing
                , com.hs.smart.a4xlib.R.string.permission_draw_overlays
                , com.hs.smart.a4xlib.R.string.permission_notification
        };
        int[] mTips = new int[]{
                com.hs.smart.a4xlib.R.string.permission_sd_tip
                , com.hs.smart.a4xlib.R.string.permission_location_tip
                , com.hs.smart.a4xlib.R.string.permission_phone_tip
                , com.hs.smart.a4xlib.R.string.permission_camera_tip
                , com.hs.smart.a4xlib.R.string.permission_mike_tip
                , com.hs.smart.a4xlib.R.string.permission_cantact_tip
                , com.hs.smart.a4xlib.R.string.permission_battery_optimizing_tip
                , com.hs.smart.a4xlib.R.string.permission_draw_overlays_tip
                , com.hs.smart.a4xlib.R.string.permission_notification_tip
        };
        // The first six are runtime permission names. The last three are settings action strings
        // that checkHasPermission matches by exact text and routes to dedicated checks, so the
        // strings here and there must stay identical.
        String[] mPermissionType = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.ACCESS_COARSE_LOCATION
                , Manifest.permission.READ_PHONE_STATE
                , Manifest.permission.CAMERA
                , Manifest.permission.RECORD_AUDIO
                , Manifest.permission.READ_CONTACTS
                , "android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS"
                , "android.settings.action.MANAGE_OVERLAY_PERMISSION"
                , "android.settings.APP_NOTIFICATION_SETTINGS"
        };
        // A fresh list is made on each call, replacing any earlier one.
        mPermissions = new ArrayList<>();
        for (int i = 0; i < mTitles.length; i++) {
            PermissionBean permissions = new PermissionBean();
            // type holds the display title and detail holds the explanation, both resolved to text
            // now. name keeps the raw permission or action string used for status checks.
            permissions.setType(getResources().getString(mTitles[i]));
            permissions.setDetail(getResources().getString(mTips[i]));
            permissions.setName(mPermissionType[i]);
            mPermissions.add(permissions);
        }
        // Statuses are filled before the list reaches the adapter, so the first draw already shows
        // them.
        checkHasPermission();
        return mPermissions;
    }

    private void checkHasPermission() {
        for (PermissionBean item : mPermissions) {
            // Status is stored as the text "true" or "false". Battery, overlay and notification
            // entries use dedicated checks. Every other name
            // goes through MyPermissionUtils.checkPermission.
            item.setStatus(String.valueOf(item.getName().equals("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS") ? PowerUtil.inBatteryWhiteList(this) :
                    item.getName().equals("android.settings.action.MANAGE_OVERLAY_PERMISSION") ? PermissionUtil.canDrawOverlays(this) :
                            item.getName().equals("android.settings.APP_NOTIFICATION_SETTINGS") ? NotificationManagerCompat.from(this).areNotificationsEnabled() :
                                    MyPermissionUtils.checkPermission(this, item.getName())));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate, so statuses are checked twice on first display. On
        // later resumes it picks up grants changed while the screen was hidden.
        checkHasPermission();
        mPermissAdapter.notifyDataSetChanged();
    }
}
