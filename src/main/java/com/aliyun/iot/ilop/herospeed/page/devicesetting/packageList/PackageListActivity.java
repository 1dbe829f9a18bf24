/*
 * Shows a device's packages in two swipeable tabs, available and unavailable, each backed by its
 * own fragment. Callers launch it through start(), which passes the device bean as an extra.
 * initView reads that bean into a field the tab fragments fetch through getDeviceBean(), builds
 * the title bar and the two parallel lists of tab labels and fragments, and wires the pager to the
 * tab strip; initTab then styles the tabs. The pager adapter serves both lists by position, so
 * they must stay the same length and order.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting.packageList;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.aliyun.iot.ilop.herospeed.page.widget.cloud.FragmentBaseActivity;
import com.google.android.material.tabs.TabLayout;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.view.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 套餐列表
 */
public class PackageListActivity extends FragmentBaseActivity {
    private static final String TAG = "PackageListActivity";

    private TitleView mTitleView;
    private List<String> mTabIndicators;
    private List<Fragment> mTabFragments;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private ContentPagerAdapter mContentAdapter;
    private HomeBean.DeviceBean deviceBean;
    /**
     * Extra key shared by start() and initView; the bean only arrives if both use it.
     */
    private static final String DEVICE_BEAN = "device_bean";

    /**
     * The bean is read back in initView with getSerializableExtra.
     */
    public static void start(Context context, HomeBean.DeviceBean bean) {
        Intent intent = new Intent(context, PackageListActivity.class);
        intent.putExtra(DEVICE_BEAN, bean);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_fragment);
        // initView must run before initTab, because initTab styles the TabLayout that initView
        // looks up.
        initView();
        initTab();
    }

    private void initView() {
        setStatusBarTextColor(true);
        Intent intent = getIntent();
        // Without the extra, deviceBean stays null and getDeviceBean returns null to the
        // fragments.
        if (intent.hasExtra(DEVICE_BEAN))
            deviceBean = (HomeBean.DeviceBean) intent.getSerializableExtra(DEVICE_BEAN);
        mTitleView = findViewById(R.id.manager_toolbar);
        mViewPager = findViewById(com.hs.smart.a4xlib.R.id.view_pager);
        mTabLayout = findViewById(com.hs.smart.a4xlib.R.id.tab_layout);
        mTitleView.setTitle(com.hs.smart.a4xlib.R.string.device_4g_all_packages);
        mTitleView.setTiTleLine();
        mTitleView.setLeftButtonOnClickListener(v -> finish());

        // Index i of mTabIndicators titles the fragment at index i of mTabFragments: 0 is
        // available, 1 is unavailable.
        mTabIndicators = new ArrayList<>();
        mTabIndicators.add(getString(com.hs.smart.a4xlib.R.string.available));
        mTabIndicators.add(getString(com.hs.smart.a4xlib.R.string.unavailable));

        mTabFragments = new ArrayList<>();
        mTabFragments.add(new PackageListAvailableFragment());
        mTabFragments.add(new PackageListUnavailableFragment());
        mContentAdapter = new ContentPagerAdapter(getSupportFragmentManager());

        mViewPager.setAdapter(mContentAdapter);
        mViewPager.getAdapter().notifyDataSetChanged();
        // setupWithViewPager creates the tabs from the adapter's page titles, so the adapter has
        // to be set first.
        mTabLayout.setupWithViewPager(mViewPager);

    }

    /**
     * PackageListAvailableFragment reads this in onAttach.
     */
    public HomeBean.DeviceBean getDeviceBean() {
        return deviceBean;
    }

    private void initTab() {
        mTabLayout.setTabTextColors(ContextCompat.getColor(this,
                com.longse.theme.R.color.color_4A4A4A), ContextCompat.getColor(this, com.longse.theme.R.color
                .app_main_color_dark));
        mTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, com.longse.theme.R.color
                .app_main_color_dark));
        // Fixed mode with fill gravity splits the strip width evenly between the two tabs.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

    }

    /**
     * Pages come straight from the activity's two lists by position; the count is the fragment
     * list size.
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

        /**
         * FragmentPagerAdapter builds each fragment's tag from this id, so one fragment instance
         * keeps one tag.
         */
        @Override
        public long getItemId(int position) {
            LogUtils.i(TAG, "数据进入getItemId");
            //获取当前fragment的hash值作为ID
            return mTabFragments.get(position).hashCode();
        }

        /**
         * POSITION_NONE reports every item as moved, so after notifyDataSetChanged the pager
         * re-runs instantiateItem for all pages instead of keeping the current ones.
         */
        @Override
        public int getItemPosition(Object object) {
            LogUtils.i(TAG, "数据进入getItemPosition");
            return POSITION_NONE;
        }
    }
}
