/*
 * Queries one day of this camera's cloud videos through ADDXDevice and turns each record into a
 * slice on the UI thread. The slices go to onDayLoaded; a null record list goes to onLoadError
 * instead.
 */
package com.ai.addxsettings.ui.playback;

import com.ai.addx.model.RecordBean;
import com.ai.addx.model.VideoSliceBean;
import com.ai.addxbase.ADDXDevice;
import com.ai.addxbase.VideoConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The cloud tab: the day's slices are the camera's event videos in the cloud. */
public class CloudControlFragment extends ControlFragment {

    /**
     * Holds the latest requested day, so an answer for an earlier request is dropped by the check
     * below.
     */
    private long mRequestedDay;

    @Override
    protected void loadDay(long dayBegin) {
        mRequestedDay = dayBegin;
        // The query takes seconds: a dayBegin of 86_400_000 ms gives a range of 86400 to 172800.
        VideoConfig config = new VideoConfig.Builder(dayBegin / 1000, (dayBegin + 24 * 3600_000L) / 1000)
                .filterWithSerialNumber(Collections.singletonList(deviceBean.getSerialNumber())).build();
        ADDXDevice.getInstance().queryVideoList(config, (responseMessage, records) -> mPlaybackActivity.runOnUiThread(() -> {
            if (!isAdded() || dayBegin != mRequestedDay) return;
            if (records == null) {
                onLoadError(PlaybackActivity.State.GET_LIST_EXCEPTION);
                return;
            }
            List<VideoSliceBean> slices = new ArrayList<>();
            for (RecordBean record : records) {
                VideoSliceBean slice = new VideoSliceBean();
                slice.setStartTime(record.getTimestamp());
                // A period under 1 still gives a one-second slice; for example, timestamp 100 with
                // period 0 gives 100..101.
                slice.setEndTime(record.getTimestamp() + Math.max(1, record.getPeriod()));
                slices.add(slice);
            }
            onDayLoaded(slices);
        }));
    }
}
