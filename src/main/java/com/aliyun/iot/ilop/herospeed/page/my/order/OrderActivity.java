/*
 * Shows the user's orders for one device in a ViewPager of up to two pages, a cloud storage order
 * list and a 4G traffic package list, with a TabLayout for switching between them. The start
 * helpers put the device and an optional page selector into the Intent, and initView reads them
 * back. initView then builds a list of tab titles and a list of fragments under the same
 * conditions, so both are indexed by page position. The fragments get the device by calling
 * setDeviceBean() on this activity when they attach. initTab only styles the tab bar, so it must
 * run after initView has looked it up.
 */
package com.aliyun.iot.ilop.herospeed.page.my.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin.LoginHandler;
import com.aliyun.iot.ilop.herospeed.page.widget.cloud.FragmentBaseActivity;
import com.google.android.material.tabs.TabLayout;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.iotplayers.db.AccountDBTable;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.view.TitleView;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends FragmentBaseActivity {
    private static final String TAG = "OrderActivity";

    private TitleView mTitleView;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private List<String> mTabIndicators;
    private ContentPagerAdapter mContentAdapter;
    private List<Fragment> mTabFragments;

    /**
     * Keeps the default 0, meaning both pages, when the launching Intent has no SHOW_TYPE extra.
     */
    public int showType = 0;
    /**
     * A page index to open on. It is applied only when it is greater than zero, because page 0 is
     * already the default.
     */
    public int firstShowType = 0;

    public static final String DEVICE_BEAN_CLOUD = "device_bean_cloud";
    public static final String DEVICE_BEAN_PACKAGE = "device_bean_package";
    public static final String SHOW_TYPE = "show_type";
    public static final String FIRST_SHOW_TYPE = "first_show_type";
    private static final String DEVICE_BEAN = "device_bean";

    private HomeBean.DeviceBean deviceBean;

    /**
     * Omits SHOW_TYPE, so showType stays 0 and both pages are built. The device travels as a
     * Serializable extra and is read back with getSerializableExtra.
     */
    public static void start(Context context, HomeBean.DeviceBean deviceBean) {
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra(DEVICE_BEAN, deviceBean);
        context.startActivity(intent);
    }

    /**
     * The showType values are explained at the point where the page lists are built.
     */
    public static void start(Context context, HomeBean.DeviceBean deviceBean, int showType) {
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra(DEVICE_BEAN, deviceBean);
        intent.putExtra(SHOW_TYPE, showType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_fragment);
        // initView must come first because initTab works on the mTabLayout that initView finds.
        initView();
        initTab();
    }

    private void initView() {
        setStatusBarTextColor(true);

        Intent intent = getIntent();
        // Each hasExtra guard keeps the field default when the extra is absent. A missing device
        // leaves deviceBean null, and fragments then receive null from setDeviceBean().
        if (intent.hasExtra(DEVICE_BEAN)) {
            deviceBean = (HomeBean.DeviceBean) intent.getSerializableExtra(DEVICE_BEAN);
        }
        if (intent.hasExtra(SHOW_TYPE)) {
            showType = intent.getIntExtra(SHOW_TYPE, 0);
        }
        if (intent.hasExtra(FIRST_SHOW_TYPE)) {
            firstShowType = intent.getIntExtra(FIRST_SHOW_TYPE, 0);
        }

        mTitleView = findViewById(R.id.manager_toolbar);
        mViewPager = findViewById(com.hs.smart.a4xlib.R.id.view_pager);
        mTabLayout = findViewById(com.hs.smart.a4xlib.R.id.tab_layout);

        mTitleView.setTitle(com.hs.smart.a4xlib.R.string.order_title);
        mTitleView.setTiTleLine();
        mTitleView.setLeftButtonOnClickListener(v -> finish());
        // showType 1: cloud storage only, 2: 4G traffic only, 0: both
        mTabIndicators = new ArrayList<>();
        if (showType != 2) mTabIndicators.add(getString(com.hs.smart.a4xlib.R.string.cloud_storage));
        if (showType != 1) mTabIndicators.add(getString(com.hs.smart.a4xlib.R.string.title_4G_traffic));
        // Built with the same two conditions as the titles so that index i of both lists belongs
        // to the same page. For example, showType 2 gives a single package list page at index 0
        // with the 4G traffic title.
        mTabFragments = new ArrayList<>();
        if (showType != 2) mTabFragments.add(new OrderCloudListFragment());
        if (showType != 1) mTabFragments.add(new OrderPackageListFragment());
        mContentAdapter = new ContentPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mContentAdapter);
        mViewPager.getAdapter().notifyDataSetChanged();
        // Creates one tab per adapter page, titled through getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);
        // With only one page a tab bar serves no purpose, so it is hidden.
        if (showType == 1 || showType == 2){
            mTabLayout.setVisibility(View.GONE);
        }
        if (firstShowType > 0){
            // Used directly as a page index. With showType 0, a value of 1 opens the package page.
            // ViewPager clamps an index past the end to the last page.
            mViewPager.setCurrentItem(firstShowType);
        }
        // When both pages exist, the tab strip stays visible only for users whose country ISO code
        // is "CN", or when no user info is available. The pages stay in the pager; only the strip
        // is hidden.
        if (showType == 0){
            AccountDBTable.MyUserInfo myUserInfo = LoginHandler.getInstance().getMyUserInfo();
            if (myUserInfo != null && !"CN".equals(myUserInfo.getCountryISOCode())){
                mTabLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Despite its name this only returns the device from the launching Intent.
     * OrderCloudListFragment calls it from onAttach, and the result may be null.
     */
    public HomeBean.DeviceBean setDeviceBean() {
        return deviceBean;
    }

    private void initTab() {
        // Unselected tab text uses the grey colour and the selected tab uses the app's main
        // colour. Fixed mode with fill gravity spreads the tabs evenly across the width.
        mTabLayout.setTabTextColors(ContextCompat.getColor(this, com.longse.theme.R.color.color_4A4A4A), ContextCompat.getColor(this, com.longse.theme.R.color.app_main_color));
        mTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, com.longse.theme.R.color.app_main_color));
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    }

    /**
     * Reads the activity's mTabFragments and mTabIndicators directly, so the page count and titles
     * always follow those two lists.
     */
    class ContentPagerAdapter extends FragmentPagerAdapter {

        FragmentManager fm;
        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
        }

        @Override
        public Fragment getItem(int position) {
            return mTabFragments.get(position);
        }


        @Override
        public int getCount() {
            return mTabFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabIndicators.get(position);
        }

        @Override
        public long getItemId(int position) {
            LogUtils.i(TAG,"数据进入getItemId");
            // FragmentPagerAdapter builds each fragment's tag from this id, so keying it on the
            // fragment's hashCode ties the tag to the fragment instance rather than to its
            // position.
            return mTabFragments.get(position).hashCode();
        }

        @Override
        public int getItemPosition(Object object){
            LogUtils.i(TAG,"数据进入getItemPosition");
            // POSITION_NONE makes ViewPager treat every page as changed whenever
            // notifyDataSetChanged runs, so it asks the adapter for each page again.
            return POSITION_NONE;
        }
    }
}
