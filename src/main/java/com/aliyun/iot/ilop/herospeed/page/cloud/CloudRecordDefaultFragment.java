/*
 * Placeholder cloud screen that shows a promotional price line and an open button that only shows
 * a toast. The price text is built by inserting a highlighted HTML price snippet into a format
 * string and parsing the result as HTML. If formatting or parsing throws, the plain string
 * resource is shown instead.
 */
package com.aliyun.iot.ilop.herospeed.page.cloud;

import android.text.Spanned;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;

import com.aliyun.iot.ilop.herospeed.base.BaseFragment;
import com.fenlenia.lsapp.bitdogbro.R;

public class CloudRecordDefaultFragment extends BaseFragment {


    private AppCompatTextView firstPreferentialPriceTextView;

    @Override
    public int getLayoutId() {
        return R.layout.cloud_record_layout;
    }

    @Override
    public void initView() {
        firstPreferentialPriceTextView = rootView.findViewById(R.id.price_first_ad);
        rootView.findViewById(R.id.click_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //模拟点击开通
                Toast.makeText(getContext(), com.hs.smart.a4xlib.R.string.emtry_tips, Toast.LENGTH_SHORT).show();
            }
        });
        // Runs after the view lookups because it writes into firstPreferentialPriceTextView.
        setFirstPreferentialPriceTextValue();
    }

    /**
     * HTML snippet for a bold, enlarged, colored price of 0, substituted into the placeholder of
     * cloud_htext.
     */
    private static final String PRICE_KEY = "<b><font color = '#FF4D24'><big>0</big></font></b>";

    private void setFirstPreferentialPriceTextValue() {
        try {
            String content = getString(com.hs.smart.a4xlib.R.string.cloud_htext);
            String key = PRICE_KEY;
            // Throws if cloud_htext contains a format specifier that cannot take a string
            // argument; the catch then shows the unformatted resource.
            String showTextValue = String.format(content, key);
            Spanned spanned = HtmlCompat.fromHtml(showTextValue, HtmlCompat.FROM_HTML_MODE_LEGACY);
            firstPreferentialPriceTextView.setText(spanned);
        } catch (Exception e) {
            firstPreferentialPriceTextView.setText(com.hs.smart.a4xlib.R.string.cloud_htext);
        }
    }
}
