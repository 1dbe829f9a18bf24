/*
 * Shows the detail page for device event messages: a swipeable banner over the message list held
 * in an activity-scoped view model, with event type, time, playback and download of the event
 * clip. Each page switch goes through onMessageChange, which marks the message read, fills the
 * labels and, depending on the message source, plays a recorded url or looks the url up in
 * DeviceCaches, then the vision endpoint, then the own cloud storage, caching what it finds per
 * event id. Downloads start from the title's download icon, report progress and completion through
 * EventBus results handled in onEventMainThread, and are recorded in DeviceMediaDBTable.
 * mCurrentMessageBean, downloadFileName, downloadUrl and mCloudFile are shared between these
 * steps, so each flow reads whatever message was current when its result arrives.
 */
package com.aliyun.iot.ilop.herospeed.page.message;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.a4x.a4xvideoanalysis.AiBirdAnalysisActivity;
import com.a4x.a4xvideoanalysis.network.NetworkRequest;
import com.aliyun.alink.linksdk.tmp.utils.GsonUtils;
import com.aliyun.iot.ilop.herospeed.HSApplication;
import com.aliyun.iot.ilop.herospeed.base.BaseFragment;
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.control.OwnRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.http.IoTServerHttpUtils;
import com.aliyun.iot.ilop.herospeed.http.NetCall;
import com.aliyun.iot.ilop.herospeed.http.OwnServerHttpUtils;
import com.aliyun.iot.ilop.herospeed.page.bean.LvMessageVodWrapper;
import com.aliyun.iot.ilop.herospeed.page.bean.MessageBean;
import com.aliyun.iot.ilop.herospeed.page.bean.VodBean;
import com.aliyun.iot.ilop.herospeed.pop.DownLoadPop;
import com.aliyun.iot.ilop.herospeed.utils.AppLocaleUtil;
import com.aliyun.iot.ilop.herospeed.utils.FileUtil;
import com.aliyun.iot.ilop.herospeed.utils.MediaUtils;
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.a4xlib.manager.AddxGlobalManager;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.iotplayers.db.DBHelper;
import com.hs.smart.iotplayers.db.DeviceMediaDBTable;
import com.hs.smart.iotplayers.m3u8.M3U8DownloadManager;
import com.hs.smart.iotplayers.utils.ScreenUtil;
import com.hs.smart.iotplayers.utils.TimeUtil;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.util.GlideUtil;
import com.hs.smart.projectutils.util.ShareUtil;
import com.hs.smart.projectutils.view.TitleView;
import com.hs.smart.util.DeviceCaches;
import com.youth.banner.Banner;

import de.greenrobot.event.EventBus;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Pages are the messages of the shared list; the adapter's message-change callback is what
     * drives onMessageChange when the user swipes.
     */
    private Banner<MessageBean, MessageDetailBannerAdapter2> mBanner;
    MessageDetailBannerAdapter2 mMessageDetailViewPagerAdapter;
    private TitleView mMessageNotificationTitle;
    private TextView mMessageEventTypeTv;
    private TextView mMessageTimeTx;
    private TextView mOpenCloudTv;
    /**
     * Index into the shared message list, taken from the "current_position" argument and
     * defaulting to 0; it picks both the first banner page and the message initData checks.
     */
    private int mCurrentPlayingPos = 0;
    private DeviceMessageListViewModel mMessageListViewModel;
    /**
     * The message the labels, downloads and lookups refer to. onMessageChange, initData and banner
     * clicks reassign it, and async callbacks read it when they finish, not when they started.
     */
    private MessageBean mCurrentMessageBean;
    View birdTagView;
    
    private HomeBean.DeviceBean mDeviceBean;
    private View mNotActivatedCloudLl;
    /**
     * Handles of the two url lookups; each is disposed before being replaced, and both are
     * disposed in onStop so late results are dropped.
     */
    Disposable mGetLvVodJob, mCheckLongSeStorageVodJob;
    
    /**
     * File of the latest download or share; the success dialog, the share action and the database
     * insert all read it after the download finishes.
     */
    private File mCloudFile;
    /**
     * Set by searchDbCloudVideo only when a local copy of the current message's clip is found, and
     * reset to null at the start of each search.
     */
    private DeviceMediaDBTable.DeviceMedia mDeviceMedia;
    private ImageView mPlayDown;
    private ImageView mDownloadBg;
    private View mDownRl;
    private DownLoadPop mDownLoadPop;
    
    /**
     * Url of the current download; the progress handler checks whether it contains "m3u8" to
     * decide which completion path applies.
     */
    String downloadUrl;
    private String downloadFileName;
    
    @Override
    public void onStop() {
        super.onStop();
        // Dropping pending lookups here keeps their callbacks from updating views or the cache
        // after the page is no longer visible.
        cancelLvVodJob(mGetLvVodJob);
        cancelLvVodJob(mCheckLongSeStorageVodJob);
        // Pairs with the register call in onResume, so events are only handled while the page is
        // between resume and stop.
        EventBus.getDefault().unregister(this);
    }
    
    private void cancelLvVodJob(Disposable disposable) {
        if (disposable != null) {
            LogUtils.d("Disposable cancel " + disposable.toString());
            disposable.dispose();
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // greenrobot EventBus rejects registering the same subscriber twice, so unregistering
        // first lets this run on every resume without failing.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
    }
    
    @Override
    public void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCurrentPlayingPos = bundle.getInt("current_position", 0);
        }
        // Scoped to the activity, so it returns the same view model instance the other fragments
        // of this activity get, including the message list loaded before this page opened.
        mMessageListViewModel = new ViewModelProvider(requireActivity()).get(DeviceMessageListViewModel.class);
        mBanner = findViewById(R.id.video_panel_rl);
        resizeBanner();
        birdTagView = findViewById(R.id.tag_bird);
        mMessageNotificationTitle = findViewById(R.id.message_notification_title);
        mMessageEventTypeTv = findViewById(R.id.message_mode_tx);
        // Tapping the event type label moves the banner forward by one page, which in turn
        // triggers onMessageChange for the next message.
        mMessageEventTypeTv.setOnClickListener(v -> mBanner.setCurrentItem(mBanner.getCurrentItem() + 1));
        mMessageTimeTx = findViewById(R.id.message_time_tx);
        mOpenCloudTv = findViewById(R.id.open_cloud_tv);
        mNotActivatedCloudLl = findViewById(R.id.not_activated_cloud_ll);
        mDownRl = findViewById(R.id.down_rl);
        mDownloadBg = findViewById(R.id.download_bg);
        
        mMessageNotificationTitle.setTitle(getString(com.hs.smart.a4xlib.R.string.event_details));
        mMessageNotificationTitle.setLeftButtonOnClickListener(v -> NavHostFragment.findNavController(this).popBackStack());
        mMessageNotificationTitle.setRightImg(com.hs.smart.a4xlib.R.mipmap.ic_download);
        // The download icon is hidden by onMessageChange and shown again only when
        // searchDbCloudVideo finds no local copy.
        mMessageNotificationTitle.setRightOnClickListener(v -> {
            showDownPopup();
        });
        mPlayDown = findViewById(R.id.play_down);
        mPlayDown.setOnClickListener(v -> MediaUtils.playVideo(mContext, mDeviceMedia.getPath()));
         // The play and share buttons are only visible after searchLocalFileSuccess, which sets
         // mDeviceMedia. Returning true consumes the long press, so the click listener does not
         // also run on release.
         mPlayDown.setOnLongClickListener(v -> {
            mCloudFile = new File(mDeviceMedia.getPath());
            ShareUtil.shareVideo(mContext, mCloudFile, mDeviceMedia.getFileName());
            return true;
        });
        // Returning false leaves the long press unconsumed, unlike the play button above, so other
        // handlers on this view may still react.
        mDownRl.setOnLongClickListener(v -> {
            mCloudFile = new File(mDeviceMedia.getPath());
            ShareUtil.shareVideo(mContext, mCloudFile, mDeviceMedia.getFileName());
            return false;
        });
        mOpenCloudTv.setOnClickListener(this);
        
        //获取消息列表
        List<MessageBean> value = mMessageListViewModel.getMTotalMessageListMD().getValue();
        // Without a list there is no adapter; initData below then finds no message and pops back.
        if (mBanner != null && value != null) {
            mMessageDetailViewPagerAdapter = new MessageDetailBannerAdapter2(requireActivity());
            mMessageDetailViewPagerAdapter.setIncreaseCount(0);
            mMessageDetailViewPagerAdapter.setOnMessageChange(messageBean -> {
                onMessageChange(messageBean);
                return null;
            });
            mBanner.isAutoLoop(false);
            // The false flag turns off infinite looping, so banner page indexes equal list
            // positions and setCurrentItem below can use mCurrentPlayingPos directly.
            mBanner.setAdapter(mMessageDetailViewPagerAdapter, false);
            // The adapter is also the page listener; its onMessageChange callback, set above, is
            // how page switches reach this fragment.
            mBanner.addOnPageChangeListener(mMessageDetailViewPagerAdapter);
            // A tap on a page resolves the clip url by source: records carry it directly, other
            // messages use the cached url for their event id. When neither yields a url, the
            // server lookup starts and playback waits for its result.
            mBanner.setOnBannerListener((messageBean, position) -> {
                mCurrentMessageBean = messageBean;
                String videoUrl;
                if (mCurrentMessageBean.isA4xData) {
                    videoUrl = mCurrentMessageBean.recordBean.getVideoUrl();
                } else {
                    videoUrl = DeviceCaches.getInstance().getMessageVideoUrl(mCurrentMessageBean.extData.extP.eventId);
                }
                if (!TextUtils.isEmpty(videoUrl)) {
                    playVideo(videoUrl);
                } else {
                    requestVideoUrlByEventId(mCurrentMessageBean.iotId, mCurrentMessageBean.extData.extP.eventId);
                }
            });
            //加入数据
            mBanner.setDatas(value);
            // Jumps without animation to the message the list page opened.
            mBanner.setCurrentItem(mCurrentPlayingPos, false);
        }
        // Must follow the banner setup: it may pop back when arguments or the message are missing,
        // and it sets the cloud advert visibility that onMessageChange later reads.
        initData();
        // The opening page is reported here directly, so its labels and video load without waiting
        // for a page-change callback.
        if (value != null && value.get(mCurrentPlayingPos) != null) {
            onMessageChange(value.get(mCurrentPlayingPos));
        }
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_message_detail;
    }
    
    private void resizeBanner() {
        ViewGroup.LayoutParams layoutParams = mBanner.getLayoutParams();
        // Keeps a 16:9 video area from the screen width; with integer division a width of 1080
        // gives 1080 * 9 / 16 = 607 pixels.
        layoutParams.height = ScreenUtil.getScreenWidth() * 9 / 16;
        mBanner.setLayoutParams(layoutParams);
    }
    
    /**
     * Pops back when the arguments or the list are missing or the selected entry is null;
     * otherwise decides whether the cloud advert area is visible.
     */
    private void initData() {
        Bundle arguments = getArguments();
        List<MessageBean> value = mMessageListViewModel.getMTotalMessageListMD().getValue();
        if (arguments != null && value != null) {
            LogUtils.d("mCurrentPlayingPos：" + mCurrentPlayingPos);
            mCurrentMessageBean = value.get(mCurrentPlayingPos);
            if (mCurrentMessageBean == null) {
                NavHostFragment.findNavController(this).popBackStack();
                return;
            }
            // Messages with isA4xData never show the advert; the rest depend on the device they
            // came from.
            if (mCurrentMessageBean.isA4xData) {
                mNotActivatedCloudLl.setVisibility(View.GONE);
            } else {
                showCloudAd();
            }
        } else {
            NavHostFragment.findNavController(this).popBackStack();
        }
    }
    
    
    private void showCloudAd() {
        if (isNeedShowOpenArea(mCurrentMessageBean)) {
            mNotActivatedCloudLl.setVisibility(View.VISIBLE);
        } else {
            mNotActivatedCloudLl.setVisibility(View.GONE);
        }
    }
    
    /**
     * The advert shows only for a device found in the cached device list that is not shared and
     * has no vip; an unknown or shared device returns false, an owned one without vip returns
     * true.
     */
    private boolean isNeedShowOpenArea(MessageBean messageBean) {
        HomeBean.DeviceBean mDeviceBean = getDeviceBeanByIotId(messageBean.iotId);
        if (mDeviceBean == null || mDeviceBean.isShare()) {
            return false;
        }
        return !mDeviceBean.isOpenVip();
    }
    
    /**
     * Falls back in order: record device name, then the message's nickname, then the iotId, so the
     * result is never empty when iotId is set.
     */
    private String getDeviceName() {
        String deviceName = "";
        if (mCurrentMessageBean.recordBean != null) {
            deviceName = mCurrentMessageBean.recordBean.getDeviceName();
        }
        if (mCurrentMessageBean.extData != null && TextUtils.isEmpty(deviceName)) {
            deviceName = mCurrentMessageBean.extData.nickName;
        }
        return TextUtils.isEmpty(deviceName) ? mCurrentMessageBean.iotId : deviceName;
    }
    
    /**
     * Record timestamps are seconds and are scaled to milliseconds, e.g. 1700000000 becomes
     * 1700000000000; eventTimeUtc is used as is. If both are 0 the current time is used, which
     * makes the name differ on each call.
     */
    private long getStartTime() {
        long timestamp = 0;
        if (mCurrentMessageBean.recordBean != null) {
            timestamp = mCurrentMessageBean.recordBean.getTimestamp() * 1000L;
        }
        if (mCurrentMessageBean.extData != null && timestamp == 0) {
            timestamp = mCurrentMessageBean.extData.extP.eventTimeUtc;
        }
        return timestamp == 0 ? System.currentTimeMillis() : timestamp;
    }
    
    /**
     * The name depends only on device name and start time, so the same message maps to the same
     * file each time; this is how both the local search and the download popup recognise an
     * earlier download.
     */
    private String getDownloadFileName() {
        return FileUtil.getDownloadFileName(getDeviceName(), getStartTime());
    }
    
    /**
     * 查找本地文件成功（已下载）
     */
    private void searchLocalFileSuccess() {
        LogUtils.d("找到本地录像文件：" + mDeviceMedia.getPath());
        // A local copy exists, so the download icon gives way to the thumbnail and play button.
        mMessageNotificationTitle.setRightImgVisibility(View.GONE);
        mDownloadBg.setVisibility(View.VISIBLE);
        mPlayDown.setVisibility(View.VISIBLE);
        GlideUtil.loadImage(mContext, mCurrentMessageBean.getPicUrl(), com.longse.theme.R.drawable.no_picture, com.longse.theme.R.drawable.no_picture, mDownloadBg);
    }
    
    
    /**
     * 查找本地文件失败
     */
    private void searchLocalFileFailed() {
        LogUtils.d("未找到本地录像文件：");
        // Shows the download icon again and hides the play button and thumbnail, so mDeviceMedia
        // is never used while it is null.
        mMessageNotificationTitle.setRightImgVisibility(View.VISIBLE);
        mPlayDown.setVisibility(View.GONE);
        mDownloadBg.setVisibility(View.GONE);
    }
    
    private void searchDbCloudVideo(boolean useCloud) {
        LogUtils.d("查找已下载视频文件");
        // Cleared first so a result from a previous message can't enable play or share for this
        // one.
        mDeviceMedia = null;
        downloadFileName = getDownloadFileName();
        // Candidates are tried in order: the download name in the video save folder, the same name
        // in the video save path, and for non-record messages the event id plus ".mp4" in the save
        // folder.
        File file = new File(FileUtil.getVideoSaveFolderPath(), downloadFileName);
        if (!file.exists()) {
            file = new File(FileUtil.getVideoSavePath() + "/", downloadFileName);
            // Only messages without isA4xData carry extData with an event id, so the third
            // candidate is limited to them.
            if (!file.exists() && !mCurrentMessageBean.isA4xData) {
                String fileName = mCurrentMessageBean.extData.extP.eventId + ".mp4";
                file = new File(FileUtil.getVideoSaveFolderPath(), fileName);
            }
        }
        if (file.exists()) {
            mDeviceMedia = new DeviceMediaDBTable.DeviceMedia();
            mDeviceMedia.setAbsPath(file.getAbsolutePath());
            mDeviceMedia.setPath(file.getAbsolutePath());
            mDeviceMedia.setFileName(file.getName());
            searchLocalFileSuccess();
        } else {
            // When no file is on disk, the database is asked for a row with the same file name;
            // finding one still counts as downloaded.
            DeviceMediaDBTable.queryCloudVideo(downloadFileName, new DBHelper.QueryListener<DeviceMediaDBTable.DeviceMedia>() {
                @Override
                public List<DeviceMediaDBTable.DeviceMedia> queryOk(Cursor cursor) {
                    // Every row is read, so when several match, the last one is kept.
                    while (cursor.moveToNext()) {
                        mDeviceMedia = DeviceMediaDBTable.DeviceMedia.readByDB(cursor);
                    }
                    if (mDeviceMedia != null) {
                        searchLocalFileSuccess();
                    } else {
                        searchLocalFileFailed();
                    }
                    return null;
                }
                
                @Override
                public void error() {
                    searchLocalFileFailed();
                }
            });
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Stops playback so no video keeps playing while the page is paused.
        if (mMessageDetailViewPagerAdapter != null) {
            mMessageDetailViewPagerAdapter.stopAllVideo();
        }
    }
    
    /**
     * Stores the url on the message so later taps find it, closes any progress dialog from the
     * lookup, and starts playback in the adapter.
     */
    private void playVideo(String url) {
        dismissProgressDialog();
        mCurrentMessageBean.setVideoUrl(url);
        mMessageDetailViewPagerAdapter.startPlay(url);
    }
    
    /**
     * Confirming first looks for an existing file in the two save locations and, if found, just
     * shows the success dialog. Otherwise records download their video url; other messages request
     * a cloud file when a file name is cached for the event, else download the cached m3u8 url.
     */
    private void showDownPopup() {
    
        mDownLoadPop = (DownLoadPop) new DownLoadPop(requireActivity()).createPopup();
        mDownLoadPop.sureTextOnClickListener(v -> {
            mDownLoadPop.setPermissTextVisible(false);
            mDownLoadPop.setTitleText(getString(com.hs.smart.a4xlib.R.string.downloading));
            downloadFileName = getDownloadFileName();
            mCloudFile = new File(FileUtil.getVideoSaveFolderPath(), downloadFileName);
            if (mCloudFile.exists()) {
                showDownloadSuccessDialog(mCloudFile);
                mDownLoadPop.dismiss();
                return;
            }
            mCloudFile = new File(FileUtil.getVideoSavePath() + "/", downloadFileName);
            if (mCloudFile.exists()) {
                showDownloadSuccessDialog(mCloudFile);
                mDownLoadPop.dismiss();
                return;
            }
            
            if (mCurrentMessageBean.recordBean != null) {
                downloadUrl = mCurrentMessageBean.recordBean.getVideoUrl();
                downLoadFile(downloadUrl);
            } else {
                String eventId = mCurrentMessageBean.extData.extP.eventId;
                String fileName = DeviceCaches.getInstance().getMessageFileName(eventId);
                if (!TextUtils.isEmpty(fileName)) {
                    // The status and url of a cloud-file result are read by onEventMainThread's
                    // "/vision/customer/vod/cloudfile/get" case, which continues the download
                    // there.
                    IoTRequestControl.getInstance().requestCloudfileGet(mCurrentMessageBean.iotId, fileName, eventId);
                    return;
                }
                downloadUrl = DeviceCaches.getInstance().getMessageVideoUrl(eventId);
                OwnRequestControl.getInstance().requestDownLoadM3u8File(FileUtil.getTsVideoCacheFolderPath(mCurrentMessageBean.iotId),
                        FileUtil.getVideoSavePath(),
                        downloadFileName,
                        downloadUrl);
            }
            
        }).cancelTextOnClickListener(v -> mDownLoadPop.dismiss());
        mDownLoadPop.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }
    
    /**
     * An empty url returns without doing anything. Urls without "m3u8" go to a plain file download
     * into the video save path; m3u8 urls download their segments into a per-device cache folder
     * and merge them, with this listener reporting back through EventBus.
     */
    private void downLoadFile(String url) {
        downloadUrl = url;
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        if (!downloadUrl.contains("m3u8")) {
            File videoSaveCacheFolder = new File(FileUtil.getVideoSavePath());
            //文件夹不存在的时候，创建文件夹
            if (!videoSaveCacheFolder.exists()) {
                // The plain download writes straight into this folder, so it is created when
                // missing.
                videoSaveCacheFolder.mkdirs();
            }
            // Recomputes the name rather than using downloadFileName, so mCloudFile matches the
            // file the completion handler records.
            mCloudFile = new File(videoSaveCacheFolder, getDownloadFileName());
            String path = mCloudFile.getAbsolutePath();
            OwnRequestControl.getInstance().requestDownLoadFile(path, downloadUrl);
        } else {
            OwnRequestControl.getInstance().requestDownLoadM3u8File(FileUtil.getTsVideoCacheFolderPath(mCurrentMessageBean.iotId),
                    FileUtil.getVideoSavePath() + "/",
                    downloadFileName,
                    downloadUrl,
                    new M3U8DownloadManager.IM3U8DownloadListener() {
                        @Override
                        public void onStart() {
                        
                        }
    
                        @Override
                        public void onDownloadProgress(float progress) {
                            // Progress is a fraction from 0 to 1; values above 1 are dropped so
                            // the handler never sees more than 100 percent.
                            if (progress > 1.0) return;
                            // Sent as text because onEventMainThread parses the object with
                            // Double.parseDouble.
                            EventBus.getDefault().post(EventResult.getResult("event_download_cloud_file", EventResult.RESULT_SUCCESS, "" + progress));
                        }
    
                        @Override
                        public void onError(String errorInfo) {
                            LogUtils.d("文件下载失败 -> "
                                    + errorInfo);
                            ToastUtils.showToast(requireActivity(), requireActivity().getString(com.hs.smart.a4xlib.R.string.ipc_main_download_ts_fail) + "(" + errorInfo + ")",
                                    Toast.LENGTH_SHORT);
                            EventBus.getDefault().post(EventResult.getResult("event_download_cloud_file", EventResult.RESULT_ERROR, errorInfo));
                        }
    
                        @Override
                        public void onSuccessDownload() {
                            LogUtils.d("文件下载成功");
                        }
    
                        @Override
                        public void onSuccessMergeTs(String filePath) {
                            LogUtils.d("ts文件合并成功 -> " + filePath);
                            // m3u8 completion uses its own event, because the progress handler
                            // only finishes downloads whose url lacks "m3u8".
                            EventBus.getDefault().post(EventResult.getResult("EVENT_DOWNLOAD_M3U8_SUCCESS", EventResult.RESULT_SUCCESS, filePath));
                        }
    
                        @Override
                        public void onErrorMergeTs(String errorInfo) {
                            ToastUtils.showToast(requireActivity(), requireActivity().getString(com.hs.smart.a4xlib.R.string.ipc_main_download_ts_fail) + "!",
                                    Toast.LENGTH_SHORT);
                            LogUtils.d("ts文件合并失败 -> "
                                    + errorInfo);
                            EventBus.getDefault().post(EventResult.getResult("event_download_cloud_file", EventResult.RESULT_ERROR, errorInfo));
                        }
                    });
        }
    }
    
    
    //消息列表，页面变化回调
    private void onMessageChange(MessageBean messageBean) {
        // The download icon is hidden until a local search reports no copy, so messages for which
        // no search runs keep it hidden.
        mMessageListViewModel.readMessage(messageBean);
        mMessageNotificationTitle.setRightImgVisibility(View.GONE);
        //切换当前播放视频、重置UI
        mCurrentMessageBean = messageBean;
        LogUtils.d("onMessageChange");
        // Record messages take their label from scan tags, their time from the record and their
        // video url from the record; other messages use title and gmtCreate and look the url up by
        // event id.
        if (mCurrentMessageBean.isA4xData) {
            String scanTags = "";
            if (mCurrentMessageBean.recordBean != null) {
                scanTags = mCurrentMessageBean.recordBean.getTags();
            }
            if (TextUtils.isEmpty(scanTags)) {
                mMessageEventTypeTv.setText(com.hs.smart.a4xlib.R.string.move_event);
                birdTagView.setVisibility(View.GONE);
            } else {
                // Tags are mapped to event names and joined with ","; the move event name is
                // passed as the fallback name, and with no tags at all the label is just the move
                // event.
                String allNameByRes = AddxGlobalManager.getInstance().getAllNameByRes(
                        AddxGlobalManager.getInstance().getAllEventNameByTag(scanTags, com.hs.smart.a4xlib.R.string.move_event), ",");
                mMessageEventTypeTv.setText(allNameByRes);
                if (AppLocaleUtil.isChinaVersion()) {
                    // The China version does not show the bird tag.
                    birdTagView.setVisibility(View.GONE);
                } else if (scanTags.contains("bird")) {
                    birdTagView.setVisibility(View.VISIBLE);
                    birdTagView.setOnClickListener(v -> {
                        //查询鸟类信息，查到后打开分析页面
                        showProgressDialog();
                        // The analysis page opens only when the lookup returns at least one item
                        // for the record's trace id; an empty or null result shows a toast
                        // instead.
                        NetworkRequest.get().queryAiBirdItemByTraceId(mCurrentMessageBean.recordBean.getTraceId(), (msg, aiBirdBean) -> {
                            dismissProgressDialog();
                            if (aiBirdBean != null && aiBirdBean.size() > 0) {
                                LogUtils.d("查到鸟类信息，start AiBirdAnalysisActivity");
                                Intent intent = new Intent(requireActivity(), AiBirdAnalysisActivity.class);
                                intent.putExtra("data", mCurrentMessageBean.recordBean.getTraceId());
                                startActivity(intent);
                            } else {
                                LogUtils.d("未能查到鸟类信息");
                                ToastUtils.showToast(requireActivity(), getString(com.hs.smart.a4xlib.R.string.could_not_find_bird_info), Toast.LENGTH_SHORT);
                            }
                        });
                    });
                } else {
                    birdTagView.setVisibility(View.GONE);
                }
            }
            // Without a record there is no time or url, so the label and video keep their previous
            // state.
            if (mCurrentMessageBean.recordBean == null) {
                return;
            }
            long time = mCurrentMessageBean.recordBean.getTimestamp() * 1000L;
            mMessageTimeTx.setText(TimeUtil.getSStringToTime(time));
            String url = mCurrentMessageBean.recordBean.getVideoUrl();
            if (!TextUtils.isEmpty(url)) {
                // Only m3u8 clips are checked for a downloaded copy; in both cases the url is
                // played right away.
                if (url.contains("m3u8")) {
                    searchDbCloudVideo(false);
                }
                playVideo(url);
            }
        } else {
            birdTagView.setVisibility(View.GONE);
            // gmtCreate is passed to the same formatter as the record timestamps scaled to
            // milliseconds.
            mMessageEventTypeTv.setText(mCurrentMessageBean.title);
            mMessageTimeTx.setText(TimeUtil.getSStringToTime(mCurrentMessageBean.gmtCreate));
            //没有购买套餐的，不自动加载视频
            if (mDeviceBean != null) {
                //有设备没开通套餐的情况
                if (!mDeviceBean.isOpenVip()) {
                    return;
                }
            } else {
                //无设备
                if (mNotActivatedCloudLl.getVisibility() == View.VISIBLE) {
                    return;
                }
            }
            //查找缓存里的视频，数据库里的视频。
            String cacheUrl = DeviceCaches.getInstance().getMessageVideoUrl(mCurrentMessageBean.extData.extP.eventId);
            // null means the event was never looked up, so a server lookup starts; an empty string
            // means a lookup found nothing, so no new lookup is made; any other url triggers the
            // local search. This branch does not call playVideo itself.
            if (cacheUrl == null) {
                requestVideoUrlByEventId(mCurrentMessageBean.iotId, mCurrentMessageBean.extData.extP.eventId);
            } else if (!"".equals(cacheUrl)) {
                searchDbCloudVideo(!cacheUrl.contains("m3u8"));
            }
        }
    }
    
    /**
     * Replaces any running lookup. A result with at least one vod caches the first one's url and
     * file name for the event, searches for a local copy and refreshes the pages; an empty list
     * only closes the progress dialog. A failure falls back to checkLongSeStorage.
     */
    public void requestVideoUrlByEventId(String iotId, String eventId) {
        cancelLvVodJob(mGetLvVodJob);
        LogUtils.d("检查LV云存视频地址 eventId：" + eventId);
        // The network callback emits at most one value or one error, so the DROP strategy never
        // discards anything here.
        mGetLvVodJob = Flowable.create((FlowableOnSubscribe<LvMessageVodWrapper>) emitter -> {
            Map<String, Object> params = new HashMap<>();
            params.put("iotId", iotId);
            params.put("eventId", eventId);
            IoTServerHttpUtils.getInstance().postMapAsyn("/vision/customer/vod/getbyeventid", "2.1.1", params, new NetCall() {
                @Override
                public void success(String result) {
                    LvMessageVodWrapper lvMessageVodWrapper = GsonUtils.fromJson(result, LvMessageVodWrapper.class);
                    emitter.onNext(lvMessageVodWrapper);
                }
                
                @Override
                public void failed(String errMsg) {
                    // The error text is dropped; any failure of this endpoint just moves on to the
                    // own cloud storage.
                    emitter.onError(new RuntimeException());
                }
            });
        }, BackpressureStrategy.DROP).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(lvMessageVodWrapper -> {
            if (lvMessageVodWrapper != null && lvMessageVodWrapper.vodList.size() > 0) {
                VodBean vodBean = lvMessageVodWrapper.vodList.get(0);
                DeviceCaches.getInstance().cacheMessageVideoUrl(eventId, vodBean.vodUrl);
                DeviceCaches.getInstance().cacheMessageFileNameUrl(eventId, vodBean.fileName);
                searchDbCloudVideo(vodBean.vodUrl.contains("mp4"));
                mMessageDetailViewPagerAdapter.notifyDataSetChanged();
            } else {
                dismissProgressDialog();
            }
        }, throwable -> checkLongSeStorage(eventId));
    }
    
    /*
     *  LV云存失败、没有，调用自研
     * */
    private void checkLongSeStorage(String eventId) {
        cancelLvVodJob(mCheckLongSeStorageVodJob);
        showProgressDialog();
        LogUtils.d("获取自研云存视频地址，eventId:" + eventId);
        mCheckLongSeStorageVodJob = Flowable.create((FlowableOnSubscribe<String>) emitter -> OwnRequestControl.getInstance().getOwnCloudFileM3u8(mCurrentMessageBean.iotId,
                (int) (mCurrentMessageBean.gmtCreate / 1000L), 99, new NetCall() {
                    @Override
                    public void success(String result) {
                        // When the fragment is detached nothing is emitted, so the stream waits
                        // until onStop disposes it.
                        if (!MessageDetailFragment.this.isAdded()) {
                            return;
                        }
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String url = jsonObject.getString("m3u8_address");
                                emitter.onNext(url);
                            } catch (JSONException e) {
                                LogUtils.e(e);
                                emitter.onError(new RuntimeException(e.getMessage()));
                            }
                        } else {
                            // An empty response counts as a failure, which closes the progress
                            // dialog.
                            emitter.onError(new RuntimeException(""));
                        }
                    }
                    
                    @Override
                    public void failed(String errMsg) {
                        emitter.onError(new RuntimeException(errMsg));
                    }
                }), BackpressureStrategy.DROP).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(value -> {
            dismissProgressDialog();
            // Cached even when empty, so onMessageChange later sees an empty string and makes no
            // new lookup for this event.
            DeviceCaches.getInstance().cacheMessageVideoUrl(eventId, value);
            if (!TextUtils.isEmpty(value)) {
                searchDbCloudVideo(false);
                mMessageDetailViewPagerAdapter.notifyDataSetChanged();
            }
        }, throwable -> dismissProgressDialog());
    }
    
    @Override
    public void onClick(View v) {
        // Record messages identify their device by serial number, other messages by iotId, so the
        // pay page gets the matching cached device.
        if (v.getId() == R.id.open_cloud_tv) {
            if (mCurrentMessageBean.isA4xData) {
                SkipActivityManage.startCloudPayActivity(requireActivity(), getDeviceBeanByIotId(mCurrentMessageBean.recordBean.getSerialNumber()));
            } else {
                SkipActivityManage.startCloudPayActivity(requireActivity(), getDeviceBeanByIotId(mCurrentMessageBean.iotId));
            }
        }
    }
    
    /**
     * Devices with channels are matched only through their channels, never by their own id;
     * devices without channels are matched directly. An empty id, no match or any exception during
     * the scan gives null.
     */
    private HomeBean.DeviceBean getDeviceBeanByIotId(String iotId) {
        try {
            List<HomeBean.DeviceBean> mDeviceBeans = DeviceCaches.getInstance().mDeviceBeans;
            if (mDeviceBeans != null && mDeviceBeans.size() > 0) {
                for (HomeBean.DeviceBean mDeviceBean : mDeviceBeans) {
                    if (mDeviceBean.channelList != null && mDeviceBean.channelList.size() != 0) {
                        for (HomeBean.DeviceBean mDeviceBean1 : mDeviceBean.channelList) {
                            if (!TextUtils.isEmpty(iotId)) {
                                if (iotId.equals(mDeviceBean1.iotId)) {
                                    return mDeviceBean1;
                                }
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(iotId)) {
                            if (iotId.equals(mDeviceBean.iotId)) {
                                return mDeviceBean;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * greenrobot EventBus delivers to this method name on the main thread. Events arriving after
     * the fragment is detached are ignored, since the handlers below need the activity.
     */
    public void onEventMainThread(EventResult eventResult) {
        LogUtils.d("MessageDetailActivity== " + eventResult);
        if (!isAdded()) {
            return;
        }
        String requestUrl = eventResult.getRequestUrl();
        switch (requestUrl) {
            case "event_download_cloud_file":
                // The object is the download fraction as text, from 0 to 1. For example "0.996"
                // gives 99.6 percent, which rounds to 100 but is still below completion, so the
                // progress bar only moves when the rounded value is not 100.
                // Error events carry their message text instead of a fraction.
                if (eventResult.getResponseCode() == EventResult.RESULT_ERROR) {
                    break;
                }
                double percent = Double.parseDouble((String) eventResult.getObject()) * 100.0;
                // Only downloads whose url lacks "m3u8" finish here; m3u8 downloads finish through
                // EVENT_DOWNLOAD_M3U8_SUCCESS once their segments are merged.
                if (percent >= 100.0) {
                    if (!downloadUrl.contains("m3u8")) {
                        // Asks the media scanner to index the save folder so the new video can be
                        // found by other apps.
                        requireActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + FileUtil.getVideoSavePath())));
                        //保存到数据库中
                        String resultStr = mCurrentMessageBean.iotId;
                        HomeBean.DeviceBean deviceBean = DeviceCaches.getInstance().getDeviceBeanByIotId(mCurrentMessageBean.iotId);
                        if (deviceBean != null) {
                            // NVR channels are recorded under their parent device's iotId; devices
                            // not found in the cache keep the message's iotId.
                            resultStr = deviceBean.isNVRChannel()
                                    ? DeviceCaches.getInstance().getParentDevice(deviceBean).iotId
                                    : deviceBean.iotId;
                        }
                        DeviceMediaDBTable.insert(DeviceMediaDBTable.DeviceMedia.cloudDownloadVideoFile(OwnServerHttpUtils.getIdentityID(),
                                resultStr, mCloudFile, 0));
                        mDownLoadPop.dismiss();
                        searchDbCloudVideo(false);
                        showDownloadSuccessDialog(mCloudFile);
                    }
                } else {
                    // Rounding keeps intermediate values such as 0.996 from being shown as
                    // complete, as the note above describes.
                    long progress = Math.round(percent);
                    if (mDownLoadPop.isShowing()) {
                        if (progress != 100) {
                            mDownLoadPop.setSeek((int) progress);
                        }
                    }
                }
                break;
            case "EVENT_DOWNLOAD_M3U8_SUCCESS":
                mDownLoadPop.dismiss();
                requireActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + FileUtil.getVideoSavePath())));
                // Record messages are stored under their serial number; others under their iotId,
                // or the parent's iotId for NVR channels.
                String resultStr = "";
                if (mCurrentMessageBean.recordBean != null) {
                    resultStr = mCurrentMessageBean.recordBean.getSerialNumber();
                } else {
                    resultStr = mCurrentMessageBean.iotId;
                    HomeBean.DeviceBean deviceBean = DeviceCaches.getInstance().getDeviceBeanByIotId(mCurrentMessageBean.iotId);
                    if (deviceBean != null && deviceBean.isNVRChannel()) {
                        resultStr = DeviceCaches.getInstance().getParentDevice(deviceBean).iotId;
                    }
                }
                DeviceMediaDBTable.insert(DeviceMediaDBTable.DeviceMedia.cloudDownloadVideoFile(OwnServerHttpUtils.getIdentityID(),
                        resultStr, mCloudFile, 0));
                mDownLoadPop.dismiss();
                searchDbCloudVideo(false);
                showDownloadSuccessDialog(mCloudFile);
                break;
            case "/vision/customer/vod/cloudfile/get":
                // Status 1 requests the same cloud file again, status 0 downloads the returned url
                // into the video save path, and null data or any other status only closes the
                // progress dialog.
                Map<String, Object> data = (Map<String, Object>) eventResult.getObject();
                boolean hasValue = false;
                if (data != null) {
                    int status = (int) data.get("status");
                    downloadUrl = (String) data.get("url");
                    if (status == 1) {
                        hasValue = true;
                        IoTRequestControl.getInstance().requestCloudfileGet(mCurrentMessageBean.iotId, DeviceCaches.getInstance().getMessageFileName(mCurrentMessageBean.extData.extP.eventId), mCurrentMessageBean.extData.extP.eventId);
                    } else if (status == 0) {
                        hasValue = true;
                        downloadFileName = getDownloadFileName();
                        mCloudFile = new File(FileUtil.getVideoSavePath(), downloadFileName);
                        String path = mCloudFile.getAbsolutePath();
                        OwnRequestControl.getInstance().requestDownLoadFile(path, downloadUrl);
                    }
                }
                if (!hasValue) {
                    dismissProgressDialog();
                }
                break;
            default:
                break;
        }
    }
    
    private void showDownloadSuccessDialog(File file) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            builder.setTitle(com.hs.smart.a4xlib.R.string.ipc_main_download_success);
            builder.setMessage(getString(R.string.ipc_main_record_save_path) + file.getAbsolutePath());
            builder.setPositiveButton(getString(com.hs.smart.a4xlib.R.string.ipc_main_download_play), (dialog, which) -> {
                if (file != null && file.exists()) {
                    LogUtils.d("播放 -> " + file);
                    Intent intent;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 授予读取Uri的权限
                        Uri contentUri = FileProvider.getUriForFile(
                                requireActivity(),
                                HSApplication.getInstance().getPackageName() + ".fileProvider",
                                file);
                        intent.setDataAndType(contentUri, "video/*");
                    } else {
                        Uri uri = Uri.fromFile(file);
                        intent = new Intent(Intent.ACTION_VIEW);
                        String type = "video/*";
                        intent.setDataAndType(uri, type);
                    }
                    startActivity(intent);
                }
            });
            builder.setNegativeButton(com.ai.addxbase.R.string.close, (dialog, which) -> dialog.dismiss());
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
