package com.ai.addxsettings.ui.playback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.addx.common.utils.TimeUtils;
import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.VideoSliceBean;
import com.ai.addxsettings.view.PlaybackAxisView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * One tab of the playback page: a day's recordings on a time axis. The tab loads a day
 * (loadDay), shows it and tells the page its state; the axis tells the page where the user stops
 * it. Subclasses say where the recordings come from.
 */
public abstract class ControlFragment extends Fragment {

    protected PlaybackActivity mPlaybackActivity;
    protected DeviceBean deviceBean;
    protected PlaybackAxisView axisView;
    /** The shown day's slices by start (ms). */
    protected final TreeMap<Long, VideoSliceBean> data = new TreeMap<>();
    /** Days that have recordings, keyed as the calendar keys them. */
    protected final Map<String, com.haibin.calendarview.Calendar> schemeMap = new HashMap<>();
    protected long currentDay = TimeUtils.getDayBeginTime(System.currentTimeMillis());
    protected boolean loading;
    /** The state the last load left; the page shows it while this tab is the shown one. */
    private PlaybackActivity.State state;

    public void setPlaybackViewListener(PlaybackActivity activity) {
        mPlaybackActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        deviceBean = getArguments() == null ? null : (DeviceBean) getArguments().getSerializable("DEVICE_BEAN");
        axisView = new PlaybackAxisView(requireContext());
        axisView.setListener(mPlaybackActivity);
        axisView.setSlices(data);
        return axisView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateData();
    }

    /** Loads the shown day again. */
    public void updateData() {
        if (deviceBean == null || mPlaybackActivity == null) return;
        loading = true;
        loadDay(currentDay);
    }

    /** Loads the day that starts at dayBegin (ms); the subclass answers with onDayLoaded or onLoadError. */
    protected abstract void loadDay(long dayBegin);

    protected void onDayLoaded(List<VideoSliceBean> slices) {
        loading = false;
        data.clear();
        for (VideoSliceBean s : slices) {
            data.put(s.getStartTime() * 1000, s);
        }
        if (!data.isEmpty()) {
            markDay(currentDay);
            long point = axisView.getPointTime();
            if (point < data.firstKey() || point > data.lastEntry().getValue().getEndTime() * 1000) {
                axisView.setPointTime(data.lastKey());
            }
        }
        axisView.setSlices(data);
        showState(data.isEmpty() ? PlaybackActivity.State.SDCARD_VIDEO_EMPTY : PlaybackActivity.State.NORMAL);
    }

    protected void onLoadError(PlaybackActivity.State state) {
        loading = false;
        showState(state);
    }

    private void showState(PlaybackActivity.State state) {
        this.state = state;
        if (isResumed()) {
            mPlaybackActivity.setState(state);
            mPlaybackActivity.updateState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (state != null) showState(state);
    }

    protected void markDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        com.haibin.calendarview.Calendar day = new com.haibin.calendarview.Calendar();
        day.setYear(c.get(Calendar.YEAR));
        day.setMonth(c.get(Calendar.MONTH) + 1);
        day.setDay(c.get(Calendar.DAY_OF_MONTH));
        schemeMap.put(day.toString(), day);
    }

    public void setCurrentDayAndGetData(long dayBegin) {
        currentDay = dayBegin;
        axisView.setPointTime(dayBegin + 12 * 3600_000L);
        updateData();
    }

    public void onScrollToNewDay(long timeInMillis, boolean scrollRight) {
        currentDay = TimeUtils.getDayBeginTime(timeInMillis);
        updateData();
    }

    /** A tap on start plays only where the pointer stands on a recording. */
    public boolean onClickLiveStartButton() {
        return axisView.sliceAt(getPointTime()) != null;
    }

    public void onStartLiving(long startTime) {
        axisView.setPointTime(startTime);
    }

    public void updateLivePosition(long time) {
        axisView.setPointTime(time);
    }

    public long getPointTime() {
        return axisView == null ? 0 : axisView.getPointTime();
    }

    /** The end (ms) of the recording under the pointer, else the end of the shown day. */
    public long getPlayEndTime() {
        VideoSliceBean slice = axisView.sliceAt(getPointTime());
        return slice != null ? slice.getEndTime() * 1000 : currentDay + 24 * 3600_000L;
    }

    public long[] getScaleLevels() {
        return PlaybackAxisView.LEVELS;
    }

    public int getLevelIndex() {
        return axisView == null ? -1 : axisView.getLevelIndex();
    }

    public void onZoom(SeekBar seekBar, float scaleRate, int level) {
        axisView.setLevel(level, scaleRate);
    }

    public void onZoomStart(SeekBar seekBar) {
    }

    public void onZoomStop(SeekBar seekBar) {
    }

    public Map<String, com.haibin.calendarview.Calendar> getSchemeMap() {
        return schemeMap;
    }

    public TreeMap<Long, VideoSliceBean> getData() {
        return data;
    }
}
