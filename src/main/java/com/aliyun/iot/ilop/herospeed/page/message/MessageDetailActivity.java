/*
 * Shows one event message passed in the intent: its event label, time, cover image and recorded
 * clip, with playback, download and, for bird-tagged events, a link to bird analysis. Messages
 * flagged isA4xData carry a recordBean whose video URL is used directly. Other messages request a
 * VOD list and a picture list by event id. The replies arrive in onEventMainThread, and a failed
 * VOD reply falls back to an own-cloud m3u8 lookup in checkLongSeStorage. initPlayer creates one
 * LongSeCloudVideoPlayer whose listener drives the UI, and VideoThread sends a tick each second to
 * ProgressHandler to update the seek bar. A finished download is recorded in DeviceMediaDBTable,
 * and searchDbCloudVideo then reveals the local-copy controls.
 */
package com.aliyun.iot.ilop.herospeed.page.message;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.a4x.a4xvideoanalysis.AiBirdAnalysisActivity;
import com.a4x.a4xvideoanalysis.network.NetworkRequest;
import com.ai.addx.model.response.AiBirdItem;
import com.ai.addxbase.IDeviceClient;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.control.OwnRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.http.NetCall;
import com.aliyun.iot.ilop.herospeed.http.OwnServerHttpUtils;
import com.aliyun.iot.ilop.herospeed.page.bean.MessageBean;
import com.aliyun.iot.ilop.herospeed.page.bean.MessagePictureBean;
import com.aliyun.iot.ilop.herospeed.page.bean.VodBean;
import com.aliyun.iot.ilop.herospeed.pop.DownLoadPop;
import com.aliyun.iot.ilop.herospeed.utils.AppLocaleUtil;
import com.aliyun.iot.ilop.herospeed.utils.FileUtil;
import com.aliyun.iot.ilop.herospeed.utils.MediaUtils;
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.a4xlib.manager.AddxGlobalManager;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.iotplayers.db.DBHelper;
import com.hs.smart.iotplayers.db.DeviceMediaDBTable;
import com.hs.smart.iotplayers.player.LongSeCloudVideoPlayer;
import com.hs.smart.iotplayers.player.LongSeCloudVideoPlayerKt;
import com.hs.smart.iotplayers.utils.TimeUtil;
import com.hs.smart.iotplayers.view.CustomZoomableTextureView;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.util.GlideUtil;
import com.hs.smart.projectutils.util.ShareUtil;
import com.hs.smart.projectutils.view.TitleView;
import com.hs.smart.util.DeviceCaches;
import com.hs.smart.util.GsonUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 消息详情
 */
@Deprecated
public class MessageDetailActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mPlayIv;
	private TextView mProgressTv;
	private TextView mTotalTimeTv;
	private LongSeCloudVideoPlayer mLongSePlayer;
	/**
	 * Selects the local lookup key in searchDbCloudVideo: true means "<eventId>.mp4", false means
	 * the generated downloadFileName; each download path sets it before it refreshes the lookup.
	 */
	private boolean isMp4 = true;

	private MessageBean mMessageBean;
	private TitleView mMessageNotificationTitle;
	private CustomZoomableTextureView mPlayerView;
	private TextView mMessageModeTx;
	private TextView mMessageTimeTx;
	private ImageView mMessageBgIv;
	private View mDownRl;
	private ImageView mDownloadBg;
	private ImageView mPlayDown;

	/**
	 * Passed as the tag to requestPicGetbyevent and matched as the request URL in
	 * onEventMainThread, so the picture reply reaches its own case.
	 */
	private static final String GET_ALL_PIC_RESULT = "get_all_pic_result";
	/**
	 * Filled from an A4x video URL containing "m3u8" or from the own-cloud reply; when non-empty,
	 * play uses it and download takes the m3u8 branch.
	 */
	private String mM3u8Address;
	/**
	 * First entry of the VOD list; its vodUrl feeds playback and its fileName feeds the cloud-file
	 * download request.
	 */
	private VodBean mVodBean;
	/**
	 * Output file of the latest download, shared by the share long-clicks, the database insert and
	 * the success dialog.
	 */
	private File mCloudFile;
	/**
	 * Starts as an empty list; a failed VOD reply sets it to null, which is the only state in
	 * which checkLongSeStorage queries the own cloud.
	 */
	private List<VodBean> mVodBeans;
	private SeekBar mSeekBar;
	/**
	 * True from STATE_READY until STATE_ENDED; ProgressHandler ignores ticks while it is false.
	 */
	private boolean mAlreadyVideo = false;
	private Handler myHandler;
	private static final int PROGRESS_CHANGED = 1;
	/**
	 * Set in onResume and cleared in onStop; VideoThread sends ticks only while it is true.
	 */
	private boolean mResumed;
	/**
	 * Replaced as a whole by each successful picture reply.
	 */
	private List<MessagePictureBean> allPicDatas = new ArrayList<>();
	private ViewPager2 mViewPage2;
	private int mCurrentPlayingPos = 0;

	/**
	 * 缓存所在
	 */
	private DeviceMediaDBTable.DeviceMedia mDeviceMedia;
	/**
	 * Built by FileUtil from the device name and start time; it is both the m3u8 output name and
	 * the lookup key when isMp4 is false.
	 */
	private String downloadFileName;
	private DownLoadPop mDownLoadPop;
	private View mNotActivatedCloudLl;
	private TextView mOpenCloudTv;
	private ILVPlayerListener mPlayerListener;
	LongSeBannerAdapter mLongSeBannerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detail);
		initView();
		initData();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mResumed = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mResumed = true;
		// A4x messages only refresh their labels here, while other messages re-request their video
		// and pictures on every resume.
		if(mMessageBean.isA4xData){
			changeMessage();
		}else{
			IoTRequestControl.getInstance().requestVideoUrlByEventId(mMessageBean.iotId, mMessageBean.extData.extP.eventId);

			List<String> eventIdList = new ArrayList<>();
			eventIdList.add(mMessageBean.extData.extP.eventId);
			IoTRequestControl.getInstance().requestPicGetbyevent(GET_ALL_PIC_RESULT, mMessageBean.iotId, eventIdList);
		}
	}

	private void initView() {
		mViewPage2 = findViewById(R.id.video_panel_rl);;
		mProgressTv = findViewById(com.hs.smart.a4xlib.R.id.progress_text);
		mTotalTimeTv = findViewById(R.id.total_time_tv);;
		mMessageNotificationTitle= findViewById(R.id.message_notification_title);;
		mPlayIv= findViewById(R.id.play_iv);;
		mMessageBgIv= findViewById(R.id.message_bg_iv);;
		mMessageModeTx= findViewById(R.id.message_mode_tx);;
		mMessageTimeTx= findViewById(R.id.message_time_tx);;
		mOpenCloudTv= findViewById(R.id.open_cloud_tv);;
		mNotActivatedCloudLl= findViewById(R.id.not_activated_cloud_ll);
		mSeekBar = findViewById(R.id.seek_bar);
		mDownRl = findViewById(R.id.down_rl);
		mDownloadBg = findViewById(R.id.download_bg);
		mPlayDown = findViewById(R.id.play_down);

		mMessageNotificationTitle.setTitle(getString(com.hs.smart.a4xlib.R.string.event_details));
		mMessageNotificationTitle.setLeftButtonOnClickListener(v -> finish());
		mMessageNotificationTitle.setRightImg(com.hs.smart.a4xlib.R.mipmap.ic_download);
		mMessageNotificationTitle.setRightImgVisibility(View.GONE);
		mMessageNotificationTitle.setRightOnClickListener(v -> showDownPopup());
		// Plays the local copy; the button becomes visible only after searchDbCloudVideo has found
		// a record, so mDeviceMedia is set by then.
		mPlayDown.setOnClickListener(v -> MediaUtils.playVideo(mContext,mDeviceMedia.getPath()));
		mPlayDown.setOnLongClickListener(v -> {
			// Reuses the file from a download in this session, else rebuilds it from the stored
			// path.
			if (mCloudFile == null) {
				mCloudFile = new File(mDeviceMedia.getPath());
			}
			ShareUtil.shareVideo(mContext, mCloudFile, mDeviceMedia.getFileName());
			return true;
		});

		mDownRl.setOnLongClickListener(v -> {
			if (mDeviceMedia == null) {
				return false;
			}
			if (mCloudFile == null) {
				mCloudFile = new File(mDeviceMedia.getPath());
			}
			ShareUtil.shareVideo(mContext, mCloudFile, mDeviceMedia.getFileName());
			// Returns false even after sharing, so the long click is not reported as consumed.
			return false;
		});

		setStatusBarTextColor(true);
		mOpenCloudTv.setOnClickListener(this);
		mVodBeans = new ArrayList<>();
		mViewPage2.setAdapter(mLongSeBannerAdapter);
		mViewPage2.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
		mViewPage2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				super.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				super.onPageScrollStateChanged(state);
				if (state == ViewPager2.SCROLL_STATE_IDLE){
					mViewPage2.getCurrentItem();
				}
			}
		});
	}

	/**
	 * Waits for the texture view to attach by retrying every 200 ms with one retry fewer each
	 * time. For example, starting with 5 checks attachment at most five times, about 800 ms in
	 * all, and stops when the count reaches 0.
	 */
	private void onPlayerViewSwitch(CustomZoomableTextureView newTextureView, int index, int numberOfRetries) {

		if (numberOfRetries == 0) {
			return;
		}
		// Playback is stopped on every attempt, including attempts made before the view is
		// attached.
		stopPlay();
		if (newTextureView.isAttachedToWindow()) {
			mCurrentPlayingPos = index;
			LogUtils.d("mCurrentPlayingPos:" + mCurrentPlayingPos);
			mPlayerView = newTextureView;
			if(mMessageBean.isA4xData) {
				String recordBeanVideoUrl = mMessageBean.recordBean.getVideoUrl();
				// A null URL, or one containing ".m3u8", takes the VIDEO_M3U8 branch, which passes no
				// callback and so does not start playback.
				if (recordBeanVideoUrl != null && !recordBeanVideoUrl.contains(".m3u8")) {
					LogUtils.d("视频url -> " + recordBeanVideoUrl);
					// MP4 URLs start playing from the init callback once the player reports it is
					// ready.
					initPlayer(LongSeCloudVideoPlayerKt.VIDEO_MP4, (aBoolean) -> {
						playVideo(recordBeanVideoUrl);
						return null;
					});
				} else {
					initPlayer(LongSeCloudVideoPlayerKt.VIDEO_M3U8, null);
				}
			} else {
				initPlayer(LongSeCloudVideoPlayerKt.VIDEO_M3U8, null);
			}
		} else {
			mViewPage2.postDelayed(() -> onPlayerViewSwitch(newTextureView, index, numberOfRetries - 1), 200);
		}
	}

	private void stopPlay() {
		if (mLongSePlayer != null) {
			mLongSePlayer.stop();
		}
	}

	private void initData() {
		// The bean comes from the "intent_message_bean" extra, and the screen closes when it is
		// missing.
		mMessageBean = (MessageBean) getIntent().getSerializableExtra("intent_message_bean");
		LogUtils.d("消息详情 -> " + GsonUtil.objToJson(mMessageBean));
		if (null == mMessageBean) {
			finish();
			return;
		}
		changeMessage();
		if(mMessageBean.isA4xData){
			mNotActivatedCloudLl.setVisibility(View.GONE);
		}else{
			showCloudAd();
		}
		// Play order: the A4x record URL, then mM3u8Address, then mVodBean.vodUrl, and nothing
		// when none is set.
		mPlayIv.setOnClickListener(v -> {
			if(mMessageBean.isA4xData){
				LogUtils.d("A4xPlay:play url is -> " + mMessageBean.recordBean.getVideoUrl());
				mPlayIv.setVisibility(View.GONE);
				playVideo(mMessageBean.recordBean.getVideoUrl());
			}else if(!TextUtils.isEmpty(mM3u8Address)){
				playVideo(mM3u8Address);
			}else if(mVodBean != null && !TextUtils.isEmpty(mVodBean.vodUrl)){
				playVideo(mVodBean.vodUrl);
			}
		});
	}

	private void showCloudAd() {
		boolean isNeedShowOpenArea = isNeedShowOpenArea(mMessageBean);
		if (isNeedShowOpenArea) {
			mNotActivatedCloudLl.setVisibility(View.VISIBLE);
		} else {
			mNotActivatedCloudLl.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns true only for a cached, non-shared device without VIP; an unknown or shared device
	 * hides the offer.
	 */
	private boolean isNeedShowOpenArea(MessageBean messageBean) {
		HomeBean.DeviceBean beanByIotId = getDeviceBeanByIotId(messageBean.iotId);
		if (beanByIotId != null && !beanByIotId.isShare()) {
			return !beanByIotId.isOpenVip();
		}
		return false;
	}

	/**
	 * Falls back from the record's device name to extData.nickName and then to the iotId, so a
	 * name is always returned when iotId is set.
	 */
	private String getDeviceName(){
		String deviceName = "";
		if(mMessageBean.recordBean != null){
			deviceName = mMessageBean.recordBean.getDeviceName();
		}
		if(mMessageBean.extData != null && TextUtils.isEmpty(deviceName)){
			deviceName = mMessageBean.extData.nickName;
		}
		if (TextUtils.isEmpty(deviceName)) {
			deviceName = mMessageBean.iotId;
		}
		return deviceName;
	}

	/**
	 * The record timestamp is in seconds and is scaled to milliseconds; the long literal makes the
	 * product long, so 12 becomes 12000. A value of zero falls through to eventTimeUtc, then to
	 * the current time.
	 */
	private long getStartTime(){
		long startTime = 0;
		if (mMessageBean.recordBean != null) {
			startTime = mMessageBean.recordBean.getTimestamp() * 1000L;
		}
		if (mMessageBean.extData != null && startTime == 0) {
			startTime = mMessageBean.extData.extP.eventTimeUtc;
		}
		if (startTime == 0) {
			startTime = System.currentTimeMillis();
		}
		return startTime;
	}


	/**
	 * Looks up a downloaded copy of this event. With isMp4 true the key is "<eventId>.mp4".
	 * Otherwise it is downloadFileName if an m3u8 address exists, else an empty key.
	 */
	private void searchDbCloudVideo(boolean isMp4){
		downloadFileName = FileUtil.getDownloadFileName(getDeviceName(), getStartTime());
		String fileName = "";
		if (isMp4){
			fileName = mMessageBean.extData.extP.eventId + ".mp4";
		}else if(!TextUtils.isEmpty(mM3u8Address)){
			fileName = downloadFileName == null ? "" : downloadFileName;
		}
		DeviceMediaDBTable.queryCloudVideo(fileName, new DBHelper.QueryListener<DeviceMediaDBTable.DeviceMedia>() {
			@Override
			public List<DeviceMediaDBTable.DeviceMedia> queryOk(Cursor cursor) {
				LogUtils.d("debug photos loadLocalData queryOk DeviceMedia count = " + cursor.getCount());
				// Keeps the first readable record, reveals the local-copy views and loads the
				// cover into them, then stops.
				while (cursor.moveToNext()) {
					mDeviceMedia = DeviceMediaDBTable.DeviceMedia.readByDB(cursor);
					if (mDeviceMedia == null) {
						continue;
					}
					mDownRl.setVisibility(View.VISIBLE);
					mDownloadBg.setVisibility(View.VISIBLE);
					mPlayDown.setVisibility(View.VISIBLE);
					GlideUtil.loadImage(mContext, mMessageBean.getPicUrl(),com.longse.theme.R.drawable.no_picture, com.longse.theme.R.drawable.no_picture, mDownloadBg);
					break;
				}
				// The title download icon is hidden while a local copy is shown and is shown
				// otherwise.
				if (mDownloadBg.getVisibility() == View.VISIBLE){
					mMessageNotificationTitle.setRightImgVisibility(View.GONE);
				}else {
					mMessageNotificationTitle.setRightImgVisibility(View.VISIBLE);
				}
				return null;
			}

			@Override
			public void error() {
				LogUtils.e("找不到录像文件");
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(mLongSePlayer != null){
			mLongSePlayer.stop();
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the player and drops pending ticks so that a late message does not touch views
		// of a destroyed screen.
		super.onDestroy();
		if(mLongSePlayer != null){
			mLongSePlayer.release();
		}
		mLongSePlayer = null;
		if (myHandler != null) {
			myHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * The handler and player are created once. Later calls only rebind the texture view, so a
	 * later type and callback are not applied.
	 */
	private void initPlayer(int type,Function1<Boolean, Unit> callback) {
		if(myHandler == null){
			myHandler = new ProgressHandler(this);
		}
		if(mLongSePlayer == null){
			mLongSePlayer = new LongSeCloudVideoPlayer();
			mPlayerListener = new ILVPlayerListener() {
				@Override
				public void onVideoJitterBufferEmpty() {

				}

				@Override
				public void onPlayerStateChange(LVPlayerState state) {
					switch (state){
						case STATE_IDLE:
							LogUtils.d("STATE_IDLE");
							break;
						case STATE_BUFFERING:
							((ConstraintLayout)mSeekBar.getParent()).setVisibility(View.VISIBLE);
							mPlayIv.setVisibility(View.GONE);
							LogUtils.d("STATE_BUFFERING");
							break;
						case STATE_READY:
							// Dismisses the progress dialog that checkLongSeStorage leaves open on
							// success. The seek bar max is the duration cast to int, in the same
							// units as the player positions.
							dismissProgressDialog();
							mAlreadyVideo = true;
							mSeekBar.setMax((int) mLongSePlayer.getDuration());
							mMessageBgIv.setVisibility(View.GONE);
							mTotalTimeTv.setText(getTimeString(mLongSePlayer.getDuration()));
							LogUtils.d("STATE_READY");
							// Starts the progress thread only the first time playback becomes
							// ready.
							if(mVideoThreed == null){
								mVideoThreed = new VideoThread();
								mVideoThreed.start();
							}
							break;
						case STATE_ENDED:
							mAlreadyVideo = false;
							LogUtils.d("STATE_ENDED");
							((View)mSeekBar.getParent()).setVisibility(View.GONE);
							// The play icon comes back when a VOD list or m3u8 address exists, so
							// the clip can be played again.
							if(mVodBeans != null || !TextUtils.isEmpty(mM3u8Address)){
								mPlayIv.setVisibility(View.VISIBLE);
							}
							mMessageBgIv.setVisibility(View.VISIBLE);
							break;
						default:
							break;
					}
				}

				@Override
				public void onError(LVPlayerError error) {
					// On error, the cover and play icon are restored so the user can retry.
					mPlayIv.setVisibility(View.VISIBLE);
					mMessageBgIv.setVisibility(View.VISIBLE);
				}

				@Override
				public void onSeiInfoUpdate(byte[] bytes, int i, long ts) {

				}

				@Override
				public void onVideoSizeChanged(int width, int height) {

				}

				@Override
				public void onRenderedFirstFrame(int i) {

				}
			};
			mLongSePlayer.init(this, mPlayerView, type, mPlayerListener, callback);
		}else {
			mLongSePlayer.setTextTureView(mPlayerView);
		}
	}

	private VideoThread mVideoThreed;
	/**
	 * Background loop that sends a PROGRESS_CHANGED tick through myHandler to the main thread once
	 * a second while resumed. The loop ends once isDestroyed reports true.
	 */
	class VideoThread extends Thread{

		@Override
		public void run() {
			while(!Thread.currentThread().isInterrupted()){
				if(isDestroyed()){
					break;
				}
				if(mResumed){
					Message message = new Message();
					message.what = PROGRESS_CHANGED;
					myHandler.sendMessage(message);
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					LogUtils.e(e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * Does nothing until initPlayer has created the player, and clears the old progress text
	 * before it starts.
	 */
	private void playVideo(String url){
		if(mLongSePlayer == null){
			return;
		}
		mProgressTv.setText("");
		mLongSePlayer.play(url);
	}

	/**
	 * Static and holds the activity weakly, so queued ticks do not keep a finished screen alive.
	 */
	public static class ProgressHandler extends Handler{

		private WeakReference<MessageDetailActivity> activityWeakReference;

		public ProgressHandler(MessageDetailActivity activity) {
			activityWeakReference = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(@NonNull Message msg) {
			MessageDetailActivity playBackActivity = activityWeakReference.get();
			if (playBackActivity == null) {
				return;
			}
			switch (msg.what){
				case PROGRESS_CHANGED:
					if(!playBackActivity.mAlreadyVideo || playBackActivity.mLongSePlayer == null){
						return;
					}
					long currentPosition = playBackActivity.mLongSePlayer.getCurrentPosition();
					playBackActivity.mSeekBar.setProgress((int) currentPosition);
					long duration = playBackActivity.mLongSePlayer.getDuration();
					// The seek bar gets the raw position, but the text is clamped to the duration.
					// For example, a position of 65400 with a duration of 65000 shows "01:05".
					currentPosition = currentPosition > duration ? duration : currentPosition;
					playBackActivity.mProgressTv.setText(playBackActivity.getTimeString(currentPosition));
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Turns milliseconds into mm:ss and adds an hour field only when hours > 0. For example,
	 * 3725000 gives "01:02:05", 59999 gives "00:59" and 36000000 gives "10:00:00".
	 */
	public String getTimeString(long time) {
		StringBuilder timeStr = new StringBuilder();
		int second = (int) (time / 1000);
		int minute = second / 60;
		int hour = minute / 60;
		minute = minute % 60;
		second = second % 60;
		if(hour > 0){
			if(hour < 10){
				timeStr.append("0");
				timeStr.append(hour);
				timeStr.append(":");
			}else{
				timeStr.append(hour);
				timeStr.append(":");
			}
		}
		if(minute < 10){
			timeStr.append("0");
		}
		timeStr.append(minute);
		timeStr.append(":");
		if(second < 10){
			timeStr.append("0");
		}
		timeStr.append(second);
		LogUtils.d("getTimeString :" + time + " -> " + timeStr);
		return timeStr.toString();
	}

	private void showDownPopup() {
		mDownLoadPop = (DownLoadPop) new DownLoadPop(MessageDetailActivity.this).createPopup();
		// Confirming sends a cloud-file request when a VOD file name exists. Otherwise it
		// downloads the m3u8 into the video folder, using a per-device ts cache, unless that file
		// is already there.
		mDownLoadPop.sureTextOnClickListener(v -> {
			mDownLoadPop.setPermissTextVisible(false);
			mDownLoadPop.setTitleText(getString(com.hs.smart.a4xlib.R.string.downloading));
			if(mVodBean != null && !TextUtils.isEmpty(mVodBean.fileName)){
				IoTRequestControl.getInstance().requestCloudfileGet(mMessageBean.iotId, mVodBean.fileName,null);
			}else if(!TextUtils.isEmpty(mM3u8Address)){
				isMp4 = false;
				downloadFileName = FileUtil.getDownloadFileName(getDeviceName(), getStartTime());
				mCloudFile = new File(FileUtil.getVideoSavePath(), downloadFileName);
				// An existing file skips the download and goes straight to the success dialog.
				if(mCloudFile.exists()){
					showDownloadSuccessDialog(mCloudFile);
					mDownLoadPop.dismiss();
				}else{
					OwnRequestControl.getInstance().requestDownLoadM3u8File(FileUtil.getTsVideoCacheFolderPath(mMessageBean.iotId), FileUtil.getVideoSavePath(), downloadFileName,mM3u8Address);
				}
			}
		}).cancelTextOnClickListener(v -> {
			mDownLoadPop.dismiss();
		});
		mDownLoadPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}
	
	private void changeMessage() {
		if (mMessageBean.isA4xData) {
			// Empty tags show the default motion-event label; otherwise the event names for the
			// tags are joined with ",".
			String tags = mMessageBean == null || mMessageBean.recordBean == null ? "" : mMessageBean.recordBean.getTags();
			if (TextUtils.isEmpty(tags)) {
				mMessageModeTx.setText(com.hs.smart.a4xlib.R.string.move_event);
			} else {
				mMessageModeTx.setText(AddxGlobalManager.getInstance().getAllNameByRes(AddxGlobalManager.getInstance().getAllEventNameByTag(tags,com.hs.smart.a4xlib.R.string.move_event),","));
				// In the China build, the method returns at this point.
				if (AppLocaleUtil.isChinaVersion()) {
					return;
				}
				// Bird-tagged events show a tag; a click queries bird data by trace id and opens
				// AiBirdAnalysisActivity with that id under "data" only when at least one item
				// comes back.
				if (tags.contains("bird")) {
					View tagBird = findViewById(R.id.tag_bird);
					mDownRl.setVisibility(View.VISIBLE);
					tagBird.setVisibility(View.VISIBLE);
					tagBird.setOnClickListener(v -> {
						showProgressDialog();
						NetworkRequest.get().queryAiBirdItemByTraceId(mMessageBean.recordBean.getTraceId(), new IDeviceClient.ResultListener<List<AiBirdItem>>() {
							@Override
							public void onResult(IDeviceClient.ResponseMessage responseMessage, List<AiBirdItem> birdItems) {
								dismissProgressDialog();
								if (birdItems != null && birdItems.size() > 0) {
									LogUtils.d("查到鸟类信息，start AiBirdAnalysisActivity");
									Intent intent = new Intent(MessageDetailActivity.this, AiBirdAnalysisActivity.class);
									intent.putExtra("data", mMessageBean.recordBean.getTraceId());
									startActivity(intent);
								} else {
									LogUtils.d("未能查到鸟类信息");
									ToastUtils.showToast(MessageDetailActivity.this, getString(com.hs.smart.a4xlib.R.string.could_not_find_bird_info), 0);
								}
							}
						});
					});
				}
			}
			LogUtils.d("timeBeijingZoon: mMessageBean time is " + mMessageBean.recordBean.getTimestamp());
			// The record timestamp is in seconds, so it is scaled to milliseconds before it is
			// formatted.
			String time = TimeUtil.getSStringToTime(mMessageBean.recordBean.getTimestamp() * 1000L);
			mMessageTimeTx.setText(time);
			GlideUtil.loadImage(mContext, mMessageBean.recordBean.getImageUrl(),com.longse.theme.R.drawable.no_picture, com.longse.theme.R.drawable.no_picture, mMessageBgIv);
			String videoUrl = mMessageBean.recordBean.getVideoUrl();
			if (!TextUtils.isEmpty(videoUrl)) {
				mPlayIv.setVisibility(View.VISIBLE);
				// An m3u8 URL is kept for playback and download, and a local copy is looked up
				// under the generated name.
				if (videoUrl.contains("m3u8")) {
					mM3u8Address = videoUrl;
					searchDbCloudVideo(false);
				}
			}
		} else {
			// Non-A4x messages take their label, time and picture straight from the bean.
			mMessageModeTx.setText(mMessageBean.title);
			mMessageTimeTx.setText(TimeUtil.getSStringToTime(mMessageBean.gmtCreate));
			GlideUtil.loadImage(mContext, mMessageBean.getPicUrl(),com.longse.theme.R.drawable.no_picture, com.longse.theme.R.drawable.no_picture, mMessageBgIv);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.open_cloud_tv:
				if(mMessageBean.isA4xData){
					// A4x records look up the device by the record's serial number; other messages
					// look it up by iotId.
					SkipActivityManage.startCloudPayActivity(MessageDetailActivity.this,getDeviceBeanByIotId(mMessageBean.recordBean.getSerialNumber()));
				}else{
					SkipActivityManage.startCloudPayActivity(MessageDetailActivity.this, getDeviceBeanByIotId(mMessageBean.iotId));
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Searches the cached devices. A device without channels matches on its own iotId, and a
	 * device with channels matches only through a child's iotId. The first match is returned. An
	 * empty id, an empty cache or any exception gives null.
	 */
	private HomeBean.DeviceBean getDeviceBeanByIotId(String iotId) {
		try {
			List<HomeBean.DeviceBean> deviceBeans = DeviceCaches.getInstance().mDeviceBeans;
			if (deviceBeans != null && deviceBeans.size() > 0) {
				for (HomeBean.DeviceBean deviceBean : deviceBeans) {
					if (null == deviceBean.channelList || deviceBean.channelList.size() == 0) {
						if (!TextUtils.isEmpty(iotId) && iotId.equals(deviceBean.iotId)) {
							return deviceBean;
						} else {
							continue;
						}
					} else {
						for (HomeBean.DeviceBean childDeviceBean : deviceBean.channelList) {
							if (!TextUtils.isEmpty(iotId) && iotId.equals(childDeviceBean.iotId)) {
								return childDeviceBean;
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

	private void checkLongSeStorage() {
		// Runs only after the VOD request has failed and set the list to null.
		if (mVodBeans == null) {
			showProgressDialog();
			// The message creation time is passed in seconds (gmtCreate / 1000).
			OwnRequestControl.getInstance().getOwnCloudFileM3u8(mMessageBean.iotId, (int) (mMessageBean.gmtCreate / 1000), 99,new NetCall() {
				@Override
				public void success(String result) {
					if(!TextUtils.isEmpty(result)){
						try {
							// Reads "m3u8_address" from the reply; a non-empty address switches
							// lookups to the m3u8 key and starts playback. Every other outcome
							// dismisses the progress dialog here.
							JSONObject object = new JSONObject(result);
							mM3u8Address = object.getString("m3u8_address");
							if(!TextUtils.isEmpty(mM3u8Address)){
								isMp4 = false;
								runOnUiThread(() ->searchDbCloudVideo(isMp4));
								playVideo(mM3u8Address);
							}else{
								dismissProgressDialog();
							}
						} catch (JSONException e) {
							dismissProgressDialog();
							LogUtils.e(e);
							e.printStackTrace();
						}
					}else{
						dismissProgressDialog();
					}
				}

				@Override
				public void failed(String error) {
					dismissProgressDialog();
				}
			});
		}
	}

	@Override
	public void onEventMainThread(EventResult er) {
		super.onEventMainThread(er);
		LogUtils.d("MessageDetailActivity== " + er);
		// Routes replies by their request URL or event name.
		switch (er.getRequestUrl()){
			case "/vision/customer/vod/getbyeventid":
				if(er.getResponseCode() == EventResult.RESULT_SUCCESS){
					// Success takes the first VOD entry and shows play and download; an empty list
					// hides both, and a null list hides play.
					List<VodBean> vodBeans = (List<VodBean>) er.getObject();
					LogUtils.d("获取视频列表大小 -> " + (vodBeans == null ? 0 : vodBeans.size()));
					if(vodBeans != null){
						mVodBeans = vodBeans;
						if(mVodBeans.size() > 0){
							mVodBean = mVodBeans.get(0);
							LogUtils.d("mVodBean -> " + GsonUtil.objToJson(mVodBean));
							mPlayIv.setVisibility(View.VISIBLE);
							mMessageNotificationTitle.setRightImgVisibility(View.VISIBLE);
							searchDbCloudVideo(isMp4);
						}else{
							mPlayIv.setVisibility(View.GONE);
							mMessageNotificationTitle.setRightImgVisibility(View.GONE);
						}
					}else{
						mPlayIv.setVisibility(View.GONE);
					}
				}else{
					// On failure, the list is set to null before the own-cloud fallback, which
					// checks for that value.
					mVodBeans = null;
					LogUtils.d("未获取到Lv视频地址，检查自研云存视频");
					checkLongSeStorage();
				}
				break;
			case "/vision/customer/vod/cloudfile/get":
				Map data = (Map) er.getObject();
				if(data != null){
					// Status 1 repeats the cloud-file request, and status 0 downloads the returned
					// URL to "<eventId>.mp4" in the video folder. Other statuses or missing data
					// only dismiss the progress dialog.
					int status = (int) data.get("status");
					String url = (String) data.get("url");
					if(status == 1){
						IoTRequestControl.getInstance().requestCloudfileGet(mMessageBean.iotId, mVodBean.fileName,null);
						return;
					}else if(status == 0){
						File path = new File(FileUtil.getVideoSavePath());
						if(!path.exists()){
							path.mkdirs();
						}
						isMp4 = true;
						mCloudFile = new File(path, mMessageBean.extData.extP.eventId + ".mp4");
						OwnRequestControl.getInstance().requestDownLoadFile(mCloudFile.getAbsolutePath(),url);
						return;
					}
				}
				dismissProgressDialog();
				break;
			case "event_download_cloud_file":
				// Error events carry their message text instead of a fraction.
				if (er.getResponseCode() == EventResult.RESULT_ERROR) {
					break;
				}
				// The event carries a fraction as text, scaled to percent. For example, "0.425"
				// gives 42.5, which is rounded to 43 for the popup.
				String progressStr = (String) er.getObject();
				double pro = Double.parseDouble(progressStr) * 100;
				if(pro >= 100){
					// Completion is recorded here only when there is no m3u8 address; the m3u8
					// path finishes through EVENT_DOWNLOAD_M3U8_SUCCESS instead.
					if(TextUtils.isEmpty(mM3u8Address)){
						DeviceMediaDBTable.insert(
								DeviceMediaDBTable.DeviceMedia.cloudDownloadVideoFile(
										OwnServerHttpUtils.getIdentityID(),
										mMessageBean.iotId, mCloudFile, 0));
						mDownLoadPop.dismiss();

						searchDbCloudVideo(isMp4);
						showDownloadSuccessDialog(mCloudFile);
					}
				}else{
					long progress = Math.round(pro);
					if (mDownLoadPop.isShowing() && progress != 100) {
						mDownLoadPop.setSeek((int) progress);
					}
				}
				break;
			// Records the assembled m3u8 file, switches the lookup to the generated name and
			// refreshes the local-copy controls.
			case "EVENT_DOWNLOAD_M3U8_SUCCESS":
				mDownLoadPop.dismiss();
				DeviceMediaDBTable.insert(DeviceMediaDBTable.DeviceMedia.cloudDownloadVideoFile(OwnServerHttpUtils.getIdentityID(),
						mMessageBean.getIotId(), mCloudFile, 0));
				mDownLoadPop.dismiss();
				isMp4 = false;
				searchDbCloudVideo(isMp4);
				showDownloadSuccessDialog(mCloudFile);
				break;
			case GET_ALL_PIC_RESULT: {
				// Error replies leave the previous picture list unchanged.
				if (er.getResponseCode() == EventResult.RESULT_ERROR) {
					return;
				}
				try {
					allPicDatas.clear();
					allPicDatas.addAll((Collection<? extends MessagePictureBean>) er.getObject());
					LogUtils.d("获取全部图片 onEventMainThread: " + GsonUtil.objToJson(allPicDatas));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			default:
				break;
		}
	}

	private void showDownloadSuccessDialog(File file) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(com.hs.smart.a4xlib.R.string.ipc_main_download_success);
			builder.setMessage(getString(R.string.ipc_main_record_save_path) + file.getAbsolutePath());
			builder.setPositiveButton(getString(com.hs.smart.a4xlib.R.string.ipc_main_download_play), (dialog, which) -> {
				if (file != null && file.exists()) {
					LogUtils.d("播放 -> " + file);
					Intent intent;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						intent = new Intent(Intent.ACTION_VIEW);
						intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						Uri contentUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileProvider", file);
						intent.setDataAndType(contentUri, "video/*");
					} else {
						Uri uri = Uri.fromFile(file);
						intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(uri, "video/*");
					}
					startActivity(intent);
				}
			});
			builder.setNegativeButton(com.ai.addxbase.R.string.close, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even if the dialog failed, and asks the media scanner to index the save folder so
		// the clip shows up in galleries.
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + FileUtil.getVideoSavePath())));
	}
}
