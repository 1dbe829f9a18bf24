/*
 * Finds today's cloud recordings for one device and plays the first one. When the view is first
 * created, the fragment reads the device from its arguments, builds a window covering the local
 * day, and asks OwnRequestControl for the recording list. Each network callback wraps its result
 * in an EventResult, tags it with a request name and posts it to the EventBus. The fragment's own
 * subscriber routes on that tag: a found recording leads to an m3u8 request, and the playlist
 * address is handed to the VideoView. The subscriber is registered when the layout is first
 * inflated, and onDestroy unregisters it and stops playback.
 */
package com.aliyun.iot.ilop.herospeed.page.devicedetail;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.aliyun.iot.ilop.herospeed.base.BaseFragment;
import com.aliyun.iot.ilop.herospeed.control.OwnRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.http.NetCall;
import com.aliyun.iot.ilop.herospeed.page.bean.OwnCloudFileBean;
import com.google.common.eventbus.Subscribe;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.HomeBean;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OwnCloudVideoPlayFragment extends BaseFragment {
    /**
     * Tags set as the request URL on posted EventResults so that onEventMainThread can tell the
     * two replies apart; the search tag is the other one.
     */
    public static final String GETM3U8FILE = "get_m3u8_file";
    public static final String SEARCHCLOUDFILE = "search_cloud_file";
    private VideoView mvdView;
    private HomeBean.DeviceBean deviceBean = null;
    private String identityID;
    private ProgressBar progressBar;
    /**
     * Bounds of the search window, both set to today's local date.
     */
    private Calendar startCn;
    private Calendar endCn;
    private TextView searchFile;

    @Override
    public int getLayoutId() {
        // Registering here ties subscription to the first inflation, because onCreateView only
        // calls getLayoutId when rootView is still null.
        EventBus.getDefault().register(this);
        return R.layout.own_cloud_player_fragment;
    }

    @Override
    public void initView() {
        // The arguments must be read before initSearchCloudFile, which needs
        // deviceBean.deviceName.
        getData();
        progressBar = rootView.findViewById(com.ai.addxbind.R.id.progress);
        searchFile = rootView.findViewById(R.id.searchFile);
        mvdView = rootView.findViewById(R.id.videoView);

        // getInstance keeps the current milliseconds, but they are dropped later when the time is
        // divided by 1000.
        startCn = Calendar.getInstance();
        startCn.set(Calendar.HOUR_OF_DAY, 0);
        startCn.set(Calendar.MINUTE, 0);
        startCn.set(Calendar.SECOND, 0);
        endCn = Calendar.getInstance();
        endCn.set(Calendar.HOUR_OF_DAY, 23);
        endCn.set(Calendar.MINUTE, 59);
        endCn.set(Calendar.SECOND, 59);

        // This runs once per fragment instance, because a reused rootView skips initView.
        initSearchCloudFile();
    }

    private void initSearchCloudFile() {
        progressBar.setVisibility(View.VISIBLE);
        // Times are sent as epoch seconds narrowed to int; for example, a start of
        // 1,700,000,000,000 ms becomes 1,700,000,000.
        OwnRequestControl.getInstance().getOwnDeviceCloudRecord(deviceBean.deviceName , (int) (startCn.getTimeInMillis() / 1000),
                (int)(endCn.getTimeInMillis() / 1000), 0, new NetCall() {
                    @Override
                    public void success(String msg) {
                        // The reply is posted to the bus instead of being handled here, so the
                        // work continues in onEventMainThread; code 0 marks success and -1 marks
                        // failure.
                        EventResult eventResult = new EventResult();
                        eventResult.setRequestUrl(SEARCHCLOUDFILE);
                        eventResult.setResponseCode(0);
                        eventResult.setObject(msg);
                        EventBus.getDefault().post(eventResult);
                    }

                    @Override
                    public void failed(String errMsg) {
                        EventResult eventResult = new EventResult();
                        eventResult.setRequestUrl(SEARCHCLOUDFILE);
                        eventResult.setResponseCode(-1);
                        eventResult.setObject(errMsg);
                        EventBus.getDefault().post(eventResult);
                    }
                });
    }

    private void getData() {
        Bundle data = getArguments();
        if (data != null) {
            // If no arguments are set, deviceBean and identityID stay null.
            deviceBean = (HomeBean.DeviceBean) data.getSerializable("intent_device_bean");
            identityID = data.getString("key_identity_id");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mActivity = getActivity();
        isFirstCreate = true;
        // A view kept from an earlier creation is detached from its old parent so that it can be
        // attached again, and its state is kept.
        if (null != rootView) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (null != parent) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(getLayoutId(), container, false);
            initView();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Playback is stopped before the bus subscription is dropped.
        stopPlay();
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * The de.greenrobot EventBus delivers to this method because of its onEventMainThread name,
     * and it runs on the main thread, so it may touch views. It receives every EventResult on the
     * bus; tags other than the two here fall through the switch.
     */
    @Subscribe
    public void onEventMainThread(EventResult eventResult) {
        String tag = eventResult.getRequestUrl();
        switch (tag) {
            case SEARCHCLOUDFILE:
                if (eventResult.getResponseCode() == 0) {
                    String text = (String) eventResult.getObject();
                    // The raw reply text is shown before it is parsed.
                    searchFile.setText(text);
                    List<OwnCloudFileBean> searchList = new ArrayList<>();
                    try {
                        // The reply is expected to be a JSON array of recording objects. optInt
                        // gives 0 for a missing key, and if parsing fails partway, the items read
                        // before the error stay in the list.
                        JSONArray jsonArray = new JSONArray(text);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject item = jsonArray.getJSONObject(i);
                            OwnCloudFileBean bean = new OwnCloudFileBean();
                            bean.setTs_end_time(item.optInt("ts_end_time"));
                            bean.setReal_slot_time(item.optInt("real_slot_time"));
                            bean.setTs_start_time(item.optInt("ts_start_time"));
                            bean.setVideo_total_size(item.optInt("video_total_size"));
                            bean.setVideo_total_time(item.optInt("video_total_time"));
                            searchList.add(bean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only the first recording's real_slot_time is used to fetch a playlist; the
                    // other entries are parsed but not played.
                    if (searchList.size() > 0) {
                        getM3u8File(deviceBean.deviceName, searchList.get(0).getReal_slot_time());
                    } else {
                        progressBar.setVisibility(View.GONE);
                        Log.d("search", "no files");
                    }
                } else {
                    // On failure the spinner is hidden and the error message takes the place of
                    // the file text.
                    progressBar.setVisibility(View.GONE);
                    searchFile.setText((String) eventResult.getObject());
                }
                break;
            case GETM3U8FILE:
                if (eventResult.getResponseCode() == 0) {
                    String m3u8Url = (String) eventResult.getObject();
                    try {
                        // The success reply is a JSON object. getString throws if m3u8_address is
                        // missing, so the catch hides the spinner.
                        JSONObject m3u8Json = new JSONObject(m3u8Url);
                        String videoUrl = m3u8Json.getString("m3u8_address");
                        playVideo(videoUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    searchFile.setText((String) eventResult.getObject());
                }
                break;
        }
    }

    private void playVideo(String videoAddress) {
        Log.d("Stream", "video url is " + videoAddress);
        Uri uri = Uri.parse(videoAddress);
        // Uri.parse accepts any string, so a bad address only shows up later, when the player
        // tries to load it.
        mvdView.setVideoURI(uri);
        //使用MediaController作为VideoView的控制器
        MediaController mediaController = new MediaController(mContext);
        mvdView.setMediaController(mediaController);

        mvdView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                Log.d("StreamInfo", "videoWidth is " + mp.getVideoWidth() + " videoHeight is " + mp.getVideoHeight());
                // Returning false leaves the info event to the default handling.
                return false;
            }
        });

        mvdView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.d("StreamInfo", "Completion!!! ");
            }
        });

        // The spinner shown when the search began is hidden only here, once the stream is
        // prepared, or in one of the failure branches above.
        mvdView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.d("StreamInfo", "onPrepared is " + mp.getDuration() + " curr is " + mp.getCurrentPosition());
                progressBar.setVisibility(View.GONE);
            }
        });

        // VideoView remembers a start request made before preparation and begins playback once the
        // media is ready.
        mvdView.start();
    }

    private void stopPlay() {
        // mvdView is null if the view was never created.
        if (mvdView != null) {
            mvdView.stopPlayback();
        }
    }

    public void getM3u8File(String deviceName, int realSlotTime) {
        // The -1 argument is passed through as is, and the reply is posted with the GETM3U8FILE
        // tag for onEventMainThread to handle.
        OwnRequestControl.getInstance().getOwnCloudFileM3u8(deviceName, realSlotTime, -1, new NetCall() {
            @Override
            public void success(String msg) {
                EventResult eventResult = new EventResult();
                eventResult.setResponseCode(0);
                eventResult.setRequestUrl(GETM3U8FILE);
                eventResult.setObject(msg);
                EventBus.getDefault().post(eventResult);
            }

            @Override
            public void failed(String errMsg) {
                EventResult eventResult = new EventResult();
                eventResult.setResponseCode(-1);
                eventResult.setRequestUrl(GETM3U8FILE);
                eventResult.setObject(errMsg);
                EventBus.getDefault().post(eventResult);
            }
        });
    }
}
