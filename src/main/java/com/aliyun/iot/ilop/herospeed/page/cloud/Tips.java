/*
 * A dimmed, centered popup that sums up a device's cloud service and SD card state. Callers fill
 * the cloud section with setCloud and the storage line with setSDCard, and bind the open or renew
 * link to a device with setClickListener; shareHide removes the cloud section. Each setter works
 * on views found in initViews, so the popup's content must be set up before any of them is called.
 */
package com.aliyun.iot.ilop.herospeed.page.cloud;

import android.content.Context;
import android.graphics.Color;
import androidx.appcompat.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;

import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.iotplayers.view.BaseCustomPopup;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Tips extends BaseCustomPopup {

    /**
     * Kept for string lookups and for starting the pay screen.
     */
    private Context context;

    private AppCompatTextView cloudStatusTextView;
    private AppCompatTextView clickTextView;

    private AppCompatTextView expiredTextView;

    private AppCompatTextView sdCardUseTextView;
    private View cloudContent;
    private View cloudContentLine;
    public Tips(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void initAttributes() {
        // Focus and outside touches are enabled, and the background behind the popup is dimmed
        // with black at half strength.
        setContentView(R.layout.tips_layout,-2,-2)
                .setAnimationStyle(R.style.popo_show_from_center)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.BLACK);
    }

    @Override
    protected void initViews(View view) {
        cloudStatusTextView = (AppCompatTextView)view.findViewById(R.id.cloud_status);
        clickTextView = (AppCompatTextView)view.findViewById(R.id.click_to_open);
        expiredTextView = (AppCompatTextView)view.findViewById(R.id.cloud_expired);
        sdCardUseTextView = (AppCompatTextView)view.findViewById(R.id.sd_num);

        cloudContent = view.findViewById(R.id.cloud_content);
        cloudContentLine = view.findViewById(R.id.line_tips);
    }

    public void setCloud(int type,long time){

        // Types other than 0, 1 and 2 change nothing.
        if(type == 0){
            //未开通
            cloudStatusTextView.setText(R.string.cloud_status);
            clickTextView.setVisibility(View.VISIBLE);
            expiredTextView.setVisibility(View.GONE);

        }else if(type == 1){
            //已过期
            cloudStatusTextView.setText(R.string.cloud_statusa);
            clickTextView.setVisibility(View.VISIBLE);
            clickTextView.setText(R.string.cloud_statusb);
            expiredTextView.setVisibility(View.GONE);

        }else if(type == 2){
            //使用中
            cloudStatusTextView.setText(context.getString(R.string.cloud_texta) + " :");
            clickTextView.setVisibility(View.GONE);
            expiredTextView.setVisibility(View.VISIBLE);

            try {
                // Formats time as epoch milliseconds in the default time zone and appends a suffix
                // string; if that throws, the expiry label keeps its previous text.
                String d = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
                d += context.getString(R.string.cloud_statusc);

                expiredTextView.setText(d);

            }catch (Exception e){

            }

        }
    }

    public void shareHide(){
        cloudContentLine.setVisibility(View.GONE);
        cloudContent.setVisibility(View.GONE);
    }


    public void setSDCard(int type,String use){
        // Types 1, 2 and 3 show fixed strings. Type 0 shows the given usage text, or the type-1
        // string when that text is null or empty. Other types leave the label unchanged.
        if(type == 1){
            sdCardUseTextView.setText(context.getString(R.string.sd_statusa));
        }else if(type == 0){
            if(TextUtils.isEmpty(use)){
                sdCardUseTextView.setText(context.getString(R.string.sd_statusa));
            }else{
                sdCardUseTextView.setText(use);
            }

        }else if(type == 3){
            sdCardUseTextView.setText(context.getString(R.string.sd_statusb));
        }else if(type == 2){
            sdCardUseTextView.setText(context.getString(R.string.sd_statusc));
        }
    }

    /**
     * Captures the device's id and name so that tapping the open or renew link starts the pay
     * screen for that device; calling again replaces the previous listener.
     */
    public void setClickListener(final String iotId,final String deviceName){
        clickTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudPayActivity.start(context,iotId,deviceName);
            }
        });
    }
}
