/*
 * Shows a six-page feature banner kept in step with a horizontal row of six feature tabs, plus a
 * pay button for the device passed in the fragment arguments. Swiping the banner calls changMode
 * through bannerSwitchListener, and tapping a tab asks the banner to scroll to that page.
 * changMode recolors the tabs and then posts a scroll that brings the selected tab into view.
 * currentItemPosition skips repeated selections, clickListenerIsSet makes the tab listeners attach
 * only once, and isDestroy stops a posted scroll after destruction.
 */
package com.aliyun.iot.ilop.herospeed.page.cloud;

import android.graphics.Rect;
import android.os.Bundle;
import androidx.core.text.HtmlCompat;
import androidx.appcompat.widget.AppCompatTextView;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.aliyun.iot.ilop.herospeed.base.BaseFragment;
import com.aliyun.iot.ilop.herospeed.page.widget.cloud.CloudBannerView;
import com.aliyun.iot.ilop.herospeed.page.widget.cloud.ICBanner;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.iotplayers.bean.HomeBean;
import com.hs.smart.projectutils.log.LogUtils;

public class CloudVideoFragment extends BaseFragment {

    private CloudBannerView cloudBannerView;

    private HomeBean.DeviceBean deviceBean;
    /**
     * Starts at -1 so the first changMode(0) call in initView is not skipped by the same-position
     * check.
     */
    private int currentItemPosition = -1;
    private boolean clickListenerIsSet = false;
    private boolean isDestroy = false;
    private HorizontalScrollView cloudFunctionGroup;

    private static final String TAG = "CloudVideoFragment";
    /**
     * HTML fragment for a bold, colored, enlarged zero, inserted into the cloud_htext format
     * string.
     */
    private static final String PRICE_KEY = "<b><font color = '#FF4D24'><big>0</big></font></b>";
    private static final int FIRST_PRICE = 0;
    private AppCompatTextView firstPreferentialPriceTextView;


    @Override
    public void initView() {
        Bundle bundle = getArguments();
        if(bundle!=null){
            // deviceBean stays null when no arguments were set, and is passed to CloudPayActivity
            // as is.
            deviceBean = (HomeBean.DeviceBean)bundle.getSerializable("intent_device_bean");
        }

        cloudBannerView = (CloudBannerView)rootView.findViewById(R.id.cloud_banner_view);
        cloudBannerView.setDataSource(dataSource);
        cloudBannerView.setClickListener(clickListener);
        cloudBannerView.setBannerSwitchListener(bannerSwitchListener);
        rootView.findViewById(R.id.click_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudPayActivity.start(getContext(),deviceBean);
            }
        });

        firstPreferentialPriceTextView = (AppCompatTextView)rootView.findViewById(R.id.price_first);
        setFirstPreferentialPriceTextValue();

        cloudFunctionGroup = (HorizontalScrollView)rootView.findViewById(R.id.cloud_all_item);


        // Selects the first tab before the banner reports any switch, and attaches the tab
        // listeners on this first pass.
        changMode(0);


    }

    private void setFirstPreferentialPriceTextValue(){
        Spanned spanned;
        try {
            // cloud_htext is used as a format string with PRICE_KEY substituted, then parsed as
            // legacy HTML; if formatting or parsing throws, the unformatted resource text is shown
            // instead.
            spanned = HtmlCompat.fromHtml(String.format(getString(R.string.cloud_htext), PRICE_KEY), HtmlCompat.FROM_HTML_MODE_LEGACY);
            firstPreferentialPriceTextView.setText(spanned);
        }catch (Exception e){
            firstPreferentialPriceTextView.setText(R.string.cloud_htext);
        }
    }

    private ICBanner.ClickListener clickListener = new ICBanner.ClickListener() {
        @Override
        public void onClick(int pos) {

        }
    };

    private ICBanner.BannerSwitchListener bannerSwitchListener = new ICBanner.BannerSwitchListener() {
        @Override
        public void nowBanner(int pos) {
            changMode(pos);
        }
    };

    private ICBanner.DataSource dataSource = new ICBanner.DataSource() {

        private final int [] rets = new int[]{
                R.drawable.cloud_video_bg_2x, R.drawable.cloud_ai_bg_2x, R.drawable.cloud_alarm_bg_2x,
                R.drawable.cloud_search_bg_2x,R.drawable.cloud_security_bg_2x,R.drawable.cloud_storage_bg_2x};

        @Override
        public int size() {
            return rets.length;
        }

        @Override
        public int getDataSourceRet(int position) {
            if(position>=0 && position < rets.length)
                return rets[position];
            return -1;
        }

        @Override
        public String getDataSourceUri(int position) {
            return null;
        }
    };

    private void changMode(final int position){
        // Returns early when the tab is already selected, so repeated reports for the same page do
        // no work.
        if(currentItemPosition == position)
            return;
        currentItemPosition = position;

        // Suffixes a to f build the resource names of the six tabs. For example, suffix c gives
        // cloud_c for the clickable tab, cloud_imgc for its icon and cloud_textc for its label.
        // The order must match the banner pages and the columns of images.
        final char [] chars = new char[]{'a','b','c','d','e','f'};
        final String [] group = new String[]{"cloud_","cloud_img","cloud_text"};


        // Index 0 is the selected label color and index 1 the unselected one.
        int []  textColors = new int[]{
                getResources().getColor(R.color.white), getResources().getColor(R.color.cloud_text)};

        // Row 1 holds the selected icons and row 0 the unselected ones, one column per tab.
        final int [][] images = new int[][]{
                {R.drawable.cloud_video_1_2x,R.drawable.cloud_ai_1_2x,R.drawable.cloud_alarm_12x, R.drawable.cloud_search_12x,R.drawable.cloud_security_1_2x,R.drawable.cloud_storage_1_2x},
                {R.drawable.cloud_video_2_2x,R.drawable.cloud_ai_2_2x,R.drawable.cloud_alarm_22x, R.drawable.cloud_search_1_2x,R.drawable.cloud_security_2_2x,R.drawable.cloud_storage_2_2x}
        };
        int i = 0;

        for(char c: chars){
            String id = group[0] + c;
            String imgId = group[1] + c;
            String txtId = group[2] + c;

            LogUtils.d(TAG + " changMode imgName = " + imgId + " , textName = " + txtId + " , pos = " + i);

            // Falls back to a fixed package name if the activity is unavailable; getIdentifier
            // needs the package that owns the ids.
            String packageName = "com.fenlenia.lsapp.bitdogbro";
            try{
                packageName = getActivity().getPackageName();
            }catch (Exception e){

            }

            try {
                // Listeners are attached only on the first pass. Each tab carries its index as a
                // tag, so the shared click logic knows which banner page to show.
                if(!clickListenerIsSet) {

                    int viewId = getResources().getIdentifier(id, "id", packageName);
                    View view = rootView.findViewById(viewId);

                    view.setTag(i);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(v.getTag() == null || !(v.getTag() instanceof Integer)) return;
                            int pos = (int)v.getTag();
                            cloudBannerView.scrollToPage(pos);
                        }
                    });
                }

                int imgViewId = getResources().getIdentifier(imgId, "id", packageName);
                ImageView imageView = (ImageView)rootView.findViewById(imgViewId);
                // For position 2, tab c gets images[1][2] and white text, while every other tab
                // gets its row-0 icon and the cloud_text color.
                imageView.setImageResource(images[position == i ? 1 : 0][i]);

                int txtViewId = getResources().getIdentifier(txtId, "id", packageName);
                AppCompatTextView txtView = (AppCompatTextView) rootView.findViewById(txtViewId);
                txtView.setTextColor(textColors[position == i ? 0 :1]);

            }catch (Exception e){
                e.printStackTrace();
            }

            i++;
        }

        // Set after the loop so the first pass attaches listeners to all six tabs.
        clickListenerIsSet = true;
        // Posting defers the scroll to the tab row's message queue, so tab positions are read
        // after pending layout; if the fragment is destroyed in the meantime, isDestroy skips the
        // scroll.
        cloudFunctionGroup.post(new Runnable() {
            @Override
            public void run() {
                if(isDestroy)
                    return;

                try {
                    cloudFunctionScrollToPosition(position);
                }catch (Exception e){
                }
            }
        });

    }

    /**
     * 将选中的tab置中
     */
    private void cloudFunctionScrollToPosition(final int position){
        // The scroll view's single child holds the tabs, so a tab index maps directly to a child
        // index.
        ViewGroup group = (ViewGroup) cloudFunctionGroup.getChildAt(0);
        int count = group.getChildCount();

        LogUtils.d(TAG + " cloudFunctionScrollToPosition position = " + position + " , childCount = " + count);

        // Indices outside the child count, such as -1, do nothing.
        if(position < 0 || position >= count)
            return;

        View view = group.getChildAt(position);
        Rect rect = new Rect();
        // The drawing rect is the visible window in scrolled content coordinates, so comparing it
        // with the tab's x range shows whether the tab is cut off.
        cloudFunctionGroup.getDrawingRect(rect);
        float left = view.getX();
        float right = left + view.getWidth();

        // 当不完全显示时，进行平滑滚动处理
        if(rect.left > left  || rect.right < right){
            DisplayMetrics d = getResources().getDisplayMetrics();
            int w = d.widthPixels;
            // Aligns the tab's center with the center of the display width, not the scroll view
            // width. For example, a tab at left 600 and 200 wide on a 1080-pixel display gives 600
            // + 100 - 540 = 160.
            int smoothScrollX = view.getLeft() + view.getMeasuredWidth() / 2 - w / 2;
            cloudFunctionGroup.smoothScrollTo(smoothScrollX, 0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.cloud_video_fg_layout;
    }

    @Override
    public void onDestroy() {
        // Set before super.onDestroy so a scroll posted by changMode that runs later returns
        // without touching the views.
        isDestroy = true;
        super.onDestroy();
    }
}
