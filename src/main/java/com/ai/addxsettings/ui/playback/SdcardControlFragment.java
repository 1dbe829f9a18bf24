/*
 * loadDay sends two requests through the playback activity: one for the day's slices, and one for
 * which days of the previous 31 up to this one hold recordings. Each request cancels and replaces
 * its earlier subscription, so only the newest answer of each kind arrives. The list answer closes
 * the loading dialog on every path and goes to onDayLoaded or onLoadError. The days answer marks
 * calendar days and raises focusDay. onDestroyView cancels both requests.
 */
package com.ai.addxsettings.ui.playback;

import com.addx.common.rxjava.BaseSubscriber;
import com.addx.common.utils.LogUtils;
import com.ai.addx.model.request.SdcardPlaybackEntry;
import com.ai.addx.model.response.GetSdHasVideoDayResponse;
import com.ai.addx.model.response.SdcardPlaybackResponse;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/** The SD card tab: the day's slices and the days with recordings come from the camera. */
public class SdcardControlFragment extends ControlFragment {

    private Subscription listSub, daysSub;
    /** The latest day (ms) with recordings; 0 while unknown. */
    private long focusDay;

    @Override
    protected void loadDay(long dayBegin) {
        // Shown before the request; doOnNext and doOnError both dismiss it.
        mPlaybackActivity.showLoadingDialog();
        SdcardPlaybackEntry entry = new SdcardPlaybackEntry(deviceBean.getSerialNumber());
        entry.setStartTime(dayBegin);
        entry.setEndTime(dayBegin + 24 * 3600_000L);
        // Cancelling the earlier list request keeps a slow answer for a previous day from
        // overwriting this one.
        if (listSub != null) listSub.unsubscribe();
        listSub = mPlaybackActivity.retrieveLocalVideo(entry).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<SdcardPlaybackResponse>() {
                    @Override
                    public void doOnNext(SdcardPlaybackResponse response) {
                        dismissDialog();
                        // A negative result or missing data counts as a failure; a result of zero
                        // or more, with data, is shown.
                        if (response.getResult() < 0 || response.getData() == null) {
                            onLoadError(PlaybackActivity.State.GET_LIST_EXCEPTION);
                        } else {
                            onDayLoaded(response.getData().getVideoSlices());
                        }
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        LogUtils.e("SdcardControlFragment", "SD card list failed", e);
                        dismissDialog();
                        onLoadError(PlaybackActivity.State.GET_LIST_EXCEPTION);
                    }
                });
        SdcardPlaybackEntry month = new SdcardPlaybackEntry(deviceBean.getSerialNumber());
        // The window runs from 31 days before dayBegin to the end of that day; for example,
        // dayBegin D covers D - 2_678_400_000 to D + 86_400_000 ms.
        month.setStartTime(dayBegin - 31 * 24 * 3600_000L);
        month.setEndTime(dayBegin + 24 * 3600_000L);
        if (daysSub != null) daysSub.unsubscribe();
        daysSub = mPlaybackActivity.getSdHasVideoDays(month).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<GetSdHasVideoDayResponse>() {
                    @Override
                    public void doOnNext(GetSdHasVideoDayResponse response) {
                        // Missing data marks nothing, and doOnError below ignores a failure, so
                        // the calendar keeps its earlier marks.
                        if (response.getData() == null) return;
                        for (GetSdHasVideoDayResponse.DataBean.VideoInfoEntity day : response.getData().getVideoInfo()) {
                            if (day.isHasVideo()) {
                                markDay(day.getStartTime() * 1000L);
                                // Day starts come in seconds. focusDay only grows, so it keeps the
                                // latest day with recordings across every load.
                                focusDay = Math.max(focusDay, day.getStartTime() * 1000L);
                            }
                        }
                    }

                    @Override
                    public void doOnError(Throwable e) {
                    }
                });
    }

    public boolean isLoadingData() {
        return loading;
    }

    public void dismissDialog() {
        if (mPlaybackActivity != null) mPlaybackActivity.dismissLoadingDialog();
    }

    public long getFocusDay() {
        return focusDay;
    }

    /** Playback stopped: the pointer stays where it played to. */
    public void toEndPlay() {
        axisView.invalidate();
    }

    /** Playback reached its end: the pointer goes to the end of the last recording. */
    public void setEndPoint() {
        if (!data.isEmpty()) {
            axisView.setPointTime(data.lastEntry().getValue().getEndTime() * 1000);
        }
    }

    @Override
    public void onDestroyView() {
        if (listSub != null) listSub.unsubscribe();
        if (daysSub != null) daysSub.unsubscribe();
        super.onDestroyView();
    }
}
