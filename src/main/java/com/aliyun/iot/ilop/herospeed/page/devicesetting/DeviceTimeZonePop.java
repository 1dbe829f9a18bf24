/*
 * Builds three parallel 27-entry tables of whole-hour offsets, from -12 to +14, once when the
 * class loads, and shows them as a list in a dimmed popup. The constructor wraps each table index
 * in a TimeZoneBean and marks the camera's current zone. initViews binds those beans to a
 * TimeZoneAdapter, and the sure button reports each selected bean to the listener, then dismisses.
 * setCurrentTimeZone refreshes the list only once an adapter exists.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.ui.adapter.TimeZoneAdapter;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.iotplayers.bean.TimeZoneBean;
import com.hs.smart.iotplayers.view.BaseCustomPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick the camera's time zone from the whole-hour offsets UTC-12 to UTC+14. A zone is
 * sent to the camera as its offset ("+08", as TimeUtil.getZoneText gives it); cameras may also report
 * it as "GMT+08:00" (timeZoneSaveEqualStr). Sure hands the picked zone and its label to the listener.
 */
public class DeviceTimeZonePop extends BaseCustomPopup {

    public interface IDeviceTimeSelectListener {
        void onChangeTimeZone(String timeZoon, String timeZoneStr);
    }

    /**
     * The three arrays are indexed alike: entry i holds offset i - 12, in the sent form, the GMT
     * form and the shown form.
     */
    public static final String[] timeZoneSaveStr = new String[27];
    public static final String[] timeZoneSaveEqualStr = new String[27];
    public static final String[] timeZoneShowStr = new String[27];

    static {
        // Worked examples: i = 0 gives offset -12, so "-12", "GMT-12:00" and "UTC-12:00". i = 12
        // gives offset 0, which takes "+" because it is not negative, so "+00". i = 20 gives
        // "+08", "GMT+08:00" and "UTC+08:00".
        for (int i = 0; i < 27; i++) {
            int offset = i - 12;
            String sign = offset < 0 ? "-" : "+";
            timeZoneSaveStr[i] = String.format("%s%02d", sign, Math.abs(offset));
            timeZoneSaveEqualStr[i] = String.format("GMT%s%02d:00", sign, Math.abs(offset));
            // substring(3) drops "GMT", so the shown label reuses the equal form: "GMT+08:00"
            // becomes "UTC+08:00".
            timeZoneShowStr[i] = "UTC" + timeZoneSaveEqualStr[i].substring(3);
        }
    }

    private final List<TimeZoneBean> timeZoneBeans = new ArrayList<>();
    private IDeviceTimeSelectListener listener;
    private TimeZoneAdapter adapter;

    public DeviceTimeZonePop(Context context, String currentTimeZone) {
        super(context);
        for (int i = 0; i < timeZoneSaveStr.length; i++) {
            timeZoneBeans.add(new TimeZoneBean(timeZoneSaveStr[i], timeZoneShowStr[i], timeZoneSaveEqualStr[i]));
        }
        setCurrentTimeZone(currentTimeZone);
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.pop_device_time_zone, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.BLACK);
    }

    @Override
    protected void initViews(View view) {
        RecyclerView recyclerView = getView(R.id.time_zone_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        adapter = new TimeZoneAdapter(view.getContext(), timeZoneBeans);
        recyclerView.setAdapter(adapter);
        getView(R.id.time_zone_sure).setOnClickListener(v -> {
            for (TimeZoneBean bean : timeZoneBeans) {
                // One listener call is made per selected bean. If nothing is selected, for example
                // because the current zone matched no entry, there is no call and the popup still
                // dismisses.
                if (bean.isSelect() && listener != null) {
                    listener.onChangeTimeZone(bean.getTimeZone(), bean.getTimeZoneStr());
                }
            }
            dismiss();
        });
    }

    /** Marks the zone the camera has (in either form) as the selected one. */
    public void setCurrentTimeZone(String currentTimeZone) {
        for (TimeZoneBean bean : timeZoneBeans) {
            // Matches either "+08" or "GMT+08:00". Any other string, or null, leaves every bean
            // unselected.
            bean.setSelect(bean.getTimeZone().equals(currentTimeZone) || bean.getTimeZoneEqualStr().equals(currentTimeZone));
        }
        // adapter is null until initViews has run, so an earlier call only updates the beans.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setListener(IDeviceTimeSelectListener listener) {
        this.listener = listener;
    }
}
