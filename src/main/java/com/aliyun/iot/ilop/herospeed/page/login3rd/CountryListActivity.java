/*
 * Shows a selectable country list sorted by pinyin or area name, with a location header, a letter
 * side bar and a confirm button that reports the choice. onCreate fetches the list and posts the
 * result to the main thread, where onCountryListLoaded sorts it, builds the adapter and letter
 * index, adds the floating letter overlay, then asks for location and starts locating. The
 * LocateHandler callbacks swap the list header between locating, located and failed views. The
 * shared field country holds the selection: header and row clicks set it, the adapter highlights
 * it, and the button hands it to the global country-select callback.
 */
package com.aliyun.iot.ilop.herospeed.page.login3rd;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.openaccount.ui.widget.SiderBar;
import com.aliyun.alink.linksdk.tools.ALog;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.framework.config.GlobalConfig;
import com.aliyun.iot.aep.sdk.page.CountrySiderBar;
import com.aliyun.iot.aep.sdk.page.LineTextView;
import com.aliyun.iot.aep.sdk.page.LocateHandler;
import com.aliyun.iot.aep.sdk.page.LocateTask;
import com.aliyun.iot.aep.sdk.page.LocationUtil;
import com.aliyun.iot.aep.sdk.page.OATitleBar;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.aliyun.iot.ilop.herospeed.HSApplication;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.http.OwnServerHttpUtils;
import com.aliyun.iot.link.ui.component.LinkToast;
import com.aliyun.iot.link.ui.component.LoadingCompact;
import com.hs.smart.a4xlib.R;
import com.hs.smart.projectutils.util.ResourceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class CountryListActivity extends BaseActivity implements View.OnClickListener, LocateHandler.OnLocationListener {
    public static final String TAG = "CountryListActivity";
    private Button button;
    private ListView listView;
    private CountrySiderBar countrySiderBar;
    /**
     * Floating letter bubble that initOverlay adds straight to the window; it is shown while the
     * side bar is touched and hidden again by overlayThread.
     */
    private TextView overlay;
    private TextView currentCountryTextView;
    OATitleBar countryTitle;
    private ImageView currentCountryImageView;
    private OverlayThread overlayThread;
    private BaseAdapter adapter;
    /**
     * Current selection. It starts as IoTSmart.getCountry(), changes on row or located-header
     * clicks, and is reported when the select button is pressed.
     */
    private IoTSmart.Country country;
    /**
     * Maps each index letter to the adapter position of the first country in that letter group;
     * ListAdapter.updateIndex rebuilds it.
     */
    private HashMap<String, Integer> hashMap;
    /**
     * Same length as the adapter list; holds the index letter only at positions where a new letter
     * group starts and null elsewhere.
     */
    private String[] strings;
    /**
     * The one list header on screen (locating, located or failed). Each replacement removes the
     * previous header first so headers never pile up above the rows.
     */
    private View headerView;

    /**
     * Sorted countries. LocateTask receives this list, and the adapter gets its own copy of it.
     */
    private ArrayList<IoTSmart.Country> countryArrayList = new ArrayList<>();

    private boolean loadFlag = false;
    /**
     * Runs the delayed finish and button re-enable from onClick; all its callbacks are cleared in
     * onDestroy.
     */
    private Handler handler = new Handler();
    private WindowManager windowManager;
    private Handler overlayHandler = new Handler();
    /**
     * Check mark inside the located-country header; it is hidden when a different list row is
     * chosen.
     */
    private ImageView imageView;
    private String[] permissions = { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    private LocateTask locateTask;
    /**
     * True only for the languages cn, en and it; onResume uses it to show or hide the letter side
     * bar.
     */
    private boolean mSupportQuickBar = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_framework_country_list);
        countryTitle = findViewById(R.id.country_title);
        button = findViewById(R.id.btn_select_country);
        listView = findViewById(R.id.country_list);
        countrySiderBar = findViewById(R.id.countryLetterListView);
        String language = OwnServerHttpUtils.getInstance().getLanguage();
        switch (language) {
            case "cn":
            case "en":
            case "it":
                mSupportQuickBar = true;
                break;
            default:
                mSupportQuickBar = false;
                break;
        }

        countryTitle.setType(0);
        countryTitle.setTitle(getString(R.string.region_header_title));

        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(this);

        countryTitle.setBackgroundColor(Color.WHITE);
        listView.setBackgroundColor(Color.WHITE);
        countryTitle.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Preselects the current country, so the list highlights it and the button can confirm it
        // before any click.
        country = IoTSmart.getCountry();
        // The loading dialog is dismissed in both callbacks and again in onStop, so it does not
        // outlive the visible screen.
        LoadingCompact.showLoading(this);
        IoTSmart.getCountryList(new IoTSmart.ICountryListGetCallBack() {

            @Override
            public void onSucess(final List<IoTSmart.Country> aListCountry) {
                // Posting to the main thread lets the view and adapter updates run there whatever
                // thread delivers the callback.
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingCompact.dismissLoading(CountryListActivity.this);
                        if (null != aListCountry) {
                            String data = JSON.toJSONString(aListCountry);
                            // Logs the JSON in 600-character slices. For a length of 1300, i runs
                            // 0..2 and logs [0,600), [600,1200) and [1200,1300).
                            for (int i = 0; i <= data.length()/600; i++) {
                                ALog.d(TAG, data.substring(600 * i, 600 * (i+1) > data.length() ? data.length() : 600 * (i+1)));
                            }
                            CountryListActivity.this.onCountryListLoaded(aListCountry);
                        }
                    }
                });
            }

            @Override
            public void onFail(final String msg, final int code, final String localizedMsg) {
                ALog.d(TAG, msg + code + localizedMsg);
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingCompact.dismissLoading(CountryListActivity.this);
                        LinkToast.makeText(CountryListActivity.this, localizedMsg);
                    }
                });
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-evaluated on every resume; the flag is set only in onCreate, so the result stays the
        // same for the activity's life.
        if (mSupportQuickBar) {
            countrySiderBar.setVisibility(View.VISIBLE);
        } else {
            countrySiderBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LoadingCompact.dismissLoading(this);
    }

    /**
     * country list is loaded
     *
     * @param aCountryList countrylist
     */
    private void onCountryListLoaded(List<IoTSmart.Country> aCountryList) {
        if (null == aCountryList) {
            return;
        }
        countryArrayList.addAll(aCountryList);
        Collections.sort(countryArrayList, new Comparator<IoTSmart.Country>() {
            @Override
            public int compare(IoTSmart.Country lhs, IoTSmart.Country rhs) {
                return CountryExt.getSortKey(lhs).compareTo(CountryExt.getSortKey(rhs));
            }
        });
        countrySiderBar.setInterval(0.0f);
        countrySiderBar.setOnTouchingLetterChangedListener(new MyOnTouchingLetterChangedListener());
        hashMap = new HashMap<>();
        overlayThread = new OverlayThread();
        // The overlay must exist before any side-bar touch, because the letter listener writes to
        // it directly.
        initOverlay();
        // ListAdapter copies the list in its constructor, so later changes to countryArrayList do
        // not reach the rows.
        adapter = new ListAdapter(this, countryArrayList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CityListOnItemClick());

        onCountryListLoaded();
    }

    /**
     * Requests location permission (request code 1) when coarse location is missing and reminds
     * the user when location services are off. startLocation is then called at once without
     * waiting for the permission result.
     */
    private void onCountryListLoaded() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, permissions, 1);
        }

        if (!LocationUtil.isLocationEnabled(this)) {
            LocationUtil.remindStartLocateService(this);
        }
        startLocation();
    }

    @Override
    public void onContinuedLocate(String loc) {
        currentCountryTextView.setText(loc);
    }

    @Override
    public void onFailLocate() {
        if (null != headerView) {
            listView.removeHeaderView(headerView);
        }
        headerView = View.inflate(this, R.layout.sdk_framework_header_view_location_fail, null);
        LineTextView lineTextView = headerView.findViewById(R.id.tv_location_again);
        lineTextView.setText(getString(R.string.location_failed)+getString(R.string.location_failed_again));
        LinearLayout linearLayout = headerView.findViewById(R.id.ll_header_fail_back);
        linearLayout.setBackgroundColor(getResources().getColor(android.R.color.white));
        TextView textView = headerView.findViewById(R.id.tv_location_fail);
        textView.setTextColor(Color.BLACK);
        lineTextView.setTextColor(Color.BLACK);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(CountryListActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(CountryListActivity.this, permissions, 1);
                }
                if (!LocationUtil.isLocationEnabled(CountryListActivity.this)) {
                    LocationUtil.remindStartLocateService(CountryListActivity.this);
                }

                startLocation();
            }
        });
        listView.addHeaderView(headerView);
    }

    @Override
    public void onSuccessLocate(final IoTSmart.Country country) {
        if (null != headerView) {
            listView.removeHeaderView(headerView);
        }

        headerView = View.inflate(this, com.fenlenia.lsapp.bitdogbro.R.layout.self_sdk_framework_header_view, null);
        TextView textView = headerView.findViewById(R.id.ilop_pagestart_default_country_name);
        imageView = headerView.findViewById(R.id.code);
        textView.setText(country.areaName);
        currentCountryImageView = headerView.findViewById(com.fenlenia.lsapp.bitdogbro.R.id.country_iv);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView.setVisibility(View.VISIBLE);
                // The right-hand country is the located-country parameter, not the field; the
                // chained assignment only sets the field.
                CountryListActivity.this.country = CountryListActivity.this.country = country;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });

        setCurrentCountryIv(country, currentCountryImageView);
        //添加到listview头部
        listView.addHeaderView(headerView);
    }

    /**
     * Builds a mipmap name from the lowercase domainAbbreviation, for example "US" becomes
     * "flag_us", and maps "tw" to the "cn" flag. A null country or a zero resource id shows
     * flag_unkonw.
     */
    private void setCurrentCountryIv(IoTSmart.Country country, ImageView imageView) {
        int countryFlag = 0;
        if (country != null) {
            String lowerCase = country.domainAbbreviation.toLowerCase();
            if ("tw".equals(lowerCase)) {
                lowerCase = "cn";
            }
            String countryName = "flag_" + lowerCase;
            countryFlag = ResourceUtils.getMipmapResourceIdByName(
                    HSApplication.getInstance().getApplicationContext(),
                    countryName);
        }

        if (countryFlag == 0) {
            imageView.setImageResource(com.ai.addxbase.R.mipmap.flag_unkonw);
        } else {
            imageView.setImageResource(countryFlag);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_select_country) {
            button.setEnabled(false);
            if (null != country) {
                if (GlobalConfig.getInstance().getCountrySelectCallBack() != null) {
                    GlobalConfig.getInstance().getCountrySelectCallBack().onCountrySelect(country);
                }
                //回到之前的界面
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 500);

            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    button.setEnabled(true);
                }
            }, 300);
        }
    }

    /**
     * Jumps the list to the first country of the touched letter. Letters with no countries are
     * ignored.
     */
    private class MyOnTouchingLetterChangedListener implements SiderBar.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(String s) {
            if (hashMap.get(s) != null) {
                Integer letterPosition = hashMap.get(s);
                if (letterPosition == null) {
                    return;
                }
                int position = letterPosition;
                // The +1 skips the header at list position 0. For example, a letter whose group
                // starts at adapter index 5 selects list row 6.
                listView.setSelection(position + 1);
                overlay.setText(strings[position]);
                overlay.setVisibility(View.VISIBLE);
                // Cancelling the pending hide restarts the 700 ms timer on every letter change, so
                // the bubble stays up while the finger keeps moving.
                overlayHandler.removeCallbacks(overlayThread);
                // 延迟700毫秒后执行，让overlay为不可见
                overlayHandler.postDelayed(overlayThread, 700);
            }
        }
    }


    /**
     * A Runnable posted to overlayHandler that hides the letter bubble.
     */
    private class OverlayThread implements Runnable {
        @Override
        public void run() {
            overlay.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the bubble as a separate application window flagged not touchable and not focusable, so
     * touches pass through to the list. onDestroy must remove this window again.
     */
    private void initOverlay() {
        LayoutInflater inflater = LayoutInflater.from(this);
        overlay = (TextView) inflater.inflate(R.layout.sdk_framework_overlay, null);
        overlay.setVisibility(View.INVISIBLE);
        // 悬浮窗的布局参数
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        // 获取WindowManager实例对象
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.addView(overlay, lp);
        }
    }


    @Override
    protected void onDestroy() {
        if (windowManager != null && overlay != null) {
            windowManager.removeViewImmediate(overlay);
        }
        if (overlayHandler != null) {
            overlayHandler.removeCallbacksAndMessages(null);
        }
        if (locateTask != null) {
            locateTask.stopLocation();
            locateTask = null;
        }
        LocationUtil.cancelLocating();
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Position 0 is the header. getAdapter() on the ListView returns the header-wrapping adapter,
     * so getItem(position) already subtracts the header: row 1 gives the first country.
     */
    private class CityListOnItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //跳过定位头部
            if (position > 0) {
                IoTSmart.Country clickedCountry = (IoTSmart.Country) listView.getAdapter().getItem(position);
                // The header check mark is hidden only when the picked country differs from the
                // current selection.
                if (imageView != null && !Objects.equals(country, clickedCountry)) {
                    imageView.setVisibility(View.GONE);
                }
                CountryListActivity.this.country = country = clickedCountry;
                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Holds its own copy of the countries and rebuilds the letter index before every refresh, so
     * the side-bar positions follow the rows.
     */
    private class ListAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<IoTSmart.Country> list = new ArrayList<IoTSmart.Country>();

        ListAdapter(Context context, List<IoTSmart.Country> list) {
            inflater = LayoutInflater.from(context);
            if (list != null) {
                this.list.addAll(list);
            }
            updateIndex();
        }

        @Override
        public void notifyDataSetChanged() {
            updateIndex();
            super.notifyDataSetChanged();
        }

        void updateIndex() {
            if (hashMap == null) {
                hashMap = new HashMap<>();
            }
            hashMap.clear();
            strings = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    String currentAlpha = CountryExt.getIndexLetter(list.get(i));
                    String previousAlpha = i - 1 >= 0 ? CountryExt.getIndexLetter(list.get(i - 1)) : " ";
                    if (!previousAlpha.equals(currentAlpha)) {
                        hashMap.put(currentAlpha, i);
                        strings[i] = currentAlpha;
                    }
                }
            }
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(com.fenlenia.lsapp.bitdogbro.R.layout.self_sdk_framework_list_item, null);
                holder = new Holder();
                holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.code = (ImageView) convertView.findViewById(R.id.code);
                holder.country_iv = (ImageView) convertView.findViewById(com.fenlenia.lsapp.bitdogbro.R.id.country_iv);
                holder.view_item_top_line = convertView.findViewById(R.id.view_item_top_line);
                holder.rl_item = convertView.findViewById(com.ai.addxsettings.R.id.rl_item);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            holder.rl_item.setBackgroundColor(Color.WHITE);
            holder.alpha.setBackgroundColor(Color.parseColor("#FFF6F6F6"));
            holder.alpha.setTextColor(Color.parseColor("#FF999999"));
            holder.view_item_top_line.setBackgroundColor(Color.parseColor("#FFF5F5F5"));

            // This local shadows the selection field; the field is reached through
            // CountryListActivity.this.country.
            IoTSmart.Country country = list.get(position);
            if (country == null) {
                return convertView;
            }
            holder.name.setText(country.areaName);

            // Matches on domainAbbreviation rather than object identity, so a country chosen from
            // the located header still highlights its list row.
            if (CountryListActivity.this.country != null && country.domainAbbreviation.equals(CountryListActivity.this.country.domainAbbreviation)) {
                holder.code.setVisibility(View.VISIBLE);
                holder.name.setTextColor(getResources().getColor(com.longse.theme.R.color.app_main_color));
                holder.name.getPaint().setFakeBoldText(true);
            } else {
                holder.code.setVisibility(View.GONE);
                holder.name.setTextColor(getResources().getColor(com.ai.addxvideo.R.color.text_color_black));
                holder.name.getPaint().setFakeBoldText(false);
            }

            String currentStr = CountryExt.getIndexLetter(country);
            // Uses the same grouping rule as updateIndex, so letter labels appear exactly at the
            // positions the side bar jumps to.
            String previousStr = (position - 1) >= 0 ? CountryExt.getIndexLetter(list.get(position - 1)) : " ";
            if (!previousStr.equals(currentStr)) {
                holder.alpha.setVisibility(View.VISIBLE);
                holder.alpha.setText(currentStr);
                holder.view_item_top_line.setVisibility(View.GONE);
            } else {
                holder.alpha.setVisibility(View.GONE);
                holder.view_item_top_line.setVisibility(View.VISIBLE);
            }
            setCurrentCountryIv(country, holder.country_iv);

            return convertView;
        }

        /**
         * Caches the row's child views so getView does not search the layout on every bind.
         */
        private class Holder {
            TextView alpha;
            TextView name;
            ImageView code;
            ImageView country_iv;
            View view_item_top_line;
            RelativeLayout rl_item;
        }
    }

    /**
     * Shows a "locating" header in place of any existing one, asks LocationUtil for a location and
     * starts a LocateTask over the countries. That task reports back through onContinuedLocate,
     * onSuccessLocate or onFailLocate.
     */
    private void startLocation() {
        if (headerView != null) {
            listView.removeHeaderView(headerView);
        }
        // Full width and content height, so the header stretches across the list.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        headerView = View.inflate(this, com.fenlenia.lsapp.bitdogbro.R.layout.self_sdk_framework_header_view, null);
        currentCountryTextView = headerView.findViewById(R.id.ilop_pagestart_default_country_name);
        currentCountryImageView = headerView.findViewById(com.fenlenia.lsapp.bitdogbro.R.id.country_iv);
        currentCountryTextView.setTextColor(Color.parseColor("#FF333333"));
        currentCountryTextView.setText(com.ai.addxbind.R.string.locating);
        headerView.setLayoutParams(params);
        listView.addHeaderView(headerView);

        LocationUtil.requestLocation(this);
        if (countryArrayList != null) {
            locateTask = new LocateTask(this, countryArrayList, this);
            locateTask.startLocation();
        }
    }

    /**
     * index letter and sort key helpers for countries
     */
    static class CountryExt {
        /**
         * Returns true only when IoTSmart's language equals "zh-CN" ignoring case. Any exception,
         * including a null language, yields false.
         */
        private static boolean isChineseLocale() {
            try {
                return IoTSmart.getLanguage().equalsIgnoreCase("zh-CN");
            } catch (Exception e) {
            }
            return false;
        }

        /**
         * Returns the first character of the pinyin or area name, for example "F" for France. It
         * returns an empty string when the country or text is null or the text is empty.
         */
        static String getIndexLetter(IoTSmart.Country country) {
            String text = "";
            try {
                text = CountryExt.isChineseLocale() ? country.pinyin : country.areaName;
                return text.substring(0, 1);
            } catch (IndexOutOfBoundsException ioobe) {
            } catch (NullPointerException npe) {
            }
            return "";
        }

        /**
         * Returns the whole pinyin or area name as the sort key. It returns an empty string only
         * when the country itself is null.
         */
        static String getSortKey(IoTSmart.Country country) {
            String sortKey = "";
            try {
                sortKey = CountryExt.isChineseLocale() ? country.pinyin : country.areaName;
            } catch (java.lang.NullPointerException npe) {
            }
            return sortKey;
        }
    }
}
