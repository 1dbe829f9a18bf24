/*
 * Runs a slideshow of the media passed in the intent: each still image becomes a 3-second frame of
 * a one-shot AnimationDrawable, and each video plays in a VideoView at the point in the image
 * sequence where it appeared. The main-thread handler drives playback through three message codes.
 * The first "frames ready" message starts the images or the first video. Delayed "next video"
 * messages switch to a video once the images before it have shown. A "video finished" message
 * either chains the next video or goes back to the images. When it switches to a video, pause()
 * rebuilds the animation so that the images resume from the frame where they stopped.
 */
package com.aliyun.iot.ilop.herospeed.page.gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.page.bean.PicInfo;
import com.aliyun.iot.ilop.herospeed.utils.MediaUtils;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.iotplayers.db.DeviceMediaDBTable;
import com.hs.smart.iotplayers.db.Media;
import com.hs.smart.projectutils.util.FileManager;
import com.hs.smart.projectutils.util.GlideUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PptActivity extends BaseActivity {
    private static final String PPT_MEDIA_KEY = "ppt_source_key";
    /**
     * Items copied from the intent extra; an empty list ends the activity in onCreate.
     */
    private List<Media> mediaList = new ArrayList<>();
    /**
     * For each video, in order, the number of images counted before it; the list is index-parallel
     * to videoList.
     */
    private List<Integer> delayVideo = new ArrayList<>();
    private AnimationDrawable activeAnimation;
    private AnimationDrawable sphereResume;
    private ImageView imageView;
    private VideoView videoView;
    private Drawable currentFrame;
    private Drawable checkFrame;
    private int frameIndex;
    private int imageSize = 0;
    /**
     * Stays true until firstPlay runs; that call attaches the animation to the ImageView, which
     * play() relies on having already happened.
     */
    private boolean isFirstPlay = true;
    /**
     * Only the first "frames ready" message starts playback; show() can post several.
     */
    private boolean slideshowStarted = false;

    /**
     * Index of the next video to play in videoList and delayVideo.
     */
    private int videoPosition = 0;
    private List<DeviceMediaDBTable.DeviceMedia> videoList = new ArrayList<>();


    public static void start(Context context, ArrayList<Media> pptMediaList) {
        Intent intent = new Intent(context, PptActivity.class);
        // The list travels as a Serializable extra, so its elements must be serializable for the
        // intent to be delivered.
        intent.putExtra(PPT_MEDIA_KEY, pptMediaList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ppt_layout);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            addStateBarHeight(findViewById(R.id.status_video));
        }

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(PPT_MEDIA_KEY)) {
                List<Media> tempMedia = (List<Media>) intent.getSerializableExtra(PPT_MEDIA_KEY);
                if (tempMedia != null && tempMedia.size() > 0)
                    mediaList.addAll(tempMedia);
            }
        }

        if (mediaList.size() <= 0) {
            finish();
            return;
        }

        activeAnimation = new AnimationDrawable();
        // The animation plays once through; it is never looped.
        activeAnimation.setOneShot(true);

        imageView = findViewById(R.id.image_show);
        videoView = findViewById(R.id.video_play);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Each finished video posts code 201, which decides what plays next.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                Message message = Message.obtain();
                message.what = 201;
                handler.sendMessage(message);
            }
        });

        show();
    }

    /**
     * Builds the frame list and video schedule in list order. For example, images A and B followed
     * by a video V and image C record V with offset 2, and A, B and C become frames.
     */
    private void show() {
        imageSize = 0;
        for (Media item : mediaList) {
            if (item.getMediaType() == Media.DEVICE_MEDIA) {
                DeviceMediaDBTable.DeviceMedia deviceMedia = (DeviceMediaDBTable.DeviceMedia) item;
                if (deviceMedia.isVideo()) {
                    // The current image count is this video's offset, i.e. how many 3-second
                    // frames come before it.
                    delayVideo.add(imageSize);
                    videoList.add(deviceMedia);
                } else {
                    //本地
                    try {
                        activeAnimation.addFrame(Drawable.createFromPath(deviceMedia.getAbsPath()), 3000);
                    } catch (Exception e) {
                        // A local image that throws while loading is skipped and not counted, so
                        // later video offsets ignore it.
                        continue;
                    }
                    imageSize++;

                    // A 200 is posted for each frame added. Only the first 200 starts the
                    // sequence; later ones are ignored.
                    Message message = Message.obtain();
                    message.what = 200;
                    handler.sendMessage(message);
                }
            } else {
                //下载
                PicInfo picInfo = (PicInfo) item;
                // Remote images are counted before they download, so offsets include them, but
                // their frames join the animation only when Glide calls back, and in callback
                // order.
                imageSize++;
                GlideUtil.loadImageAsDrawable(this, picInfo.getPictureUrl(), new GlideUtil.IGlideImageDrawableCallback() {
                    @Override
                    public void onDrawableCallback(Drawable drawable) {
                        activeAnimation.addFrame(drawable, 3000);
                        Message message = Message.obtain();
                        message.what = 200;
                        handler.sendMessage(message);
                    }
                });
            }
        }

        // With no images at all, one 200 is still posted so that the videos start.
        if (imageSize == 0) {
            Message message = Message.obtain();
            message.what = 200;
            handler.sendMessage(message);
        }
    }

    /**
     * Switches from images to video: it stops the animation, finds the frame on screen and builds
     * a new animation starting at that frame and wrapping round. For example, 4 frames stopped at
     * index 2 give the order 2, 3, 0, 1.
     */
    private void pause() {
        sphereResume = new AnimationDrawable();
        activeAnimation.stop();
        currentFrame = activeAnimation.getCurrent();

        for (int i = 0; i < activeAnimation.getNumberOfFrames(); i++) {
            checkFrame = activeAnimation.getFrame(i);
            if (checkFrame == currentFrame) {
                frameIndex = i;

                for (int i1 = frameIndex; i1 < activeAnimation.getNumberOfFrames(); i1++) {
                    Drawable aFrame = activeAnimation.getFrame(i1);
                    sphereResume.addFrame(aFrame, 3000);
                }

                for (int i1 = 0; i1 < frameIndex; i1++) {
                    Drawable aFrame = activeAnimation.getFrame(i1);
                    sphereResume.addFrame(aFrame, 3000);
                }

                activeAnimation = sphereResume;
                imageView.setImageDrawable(activeAnimation);
                imageView.invalidate();
                break;
            }
        }

        videoView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);

    }

    private void firstPlay() {
        isFirstPlay = false;
        try {
            // When every item is a video there are no frames, so the image view is left hidden.
            if (videoList.size() == mediaList.size())
                return;
        } catch (Exception e) {
        }
        videoView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageDrawable(activeAnimation);
        activeAnimation.setOneShot(true);
        activeAnimation.start();
    }

    /**
     * Same as firstPlay but without setting the drawable, which pause() has already put on the
     * ImageView.
     */
    private void play() {
        try {
            if (videoList.size() == mediaList.size())
                return;
        } catch (Exception e) {
        }
        videoView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        activeAnimation.setOneShot(true);
        activeAnimation.start();
    }

    // 200: frames ready, 201: a video finished, 202: time to switch to the next video
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                //可以播放
                if (slideshowStarted) {
                    return;
                }
                slideshowStarted = true;
                videoPosition = 0;
                if (delayVideo.size() > 0) {
                    // Videos with offset 0 come before any image, so the first of them plays at
                    // once and the images wait.
                    int offset = delayVideo.get(videoPosition);
                    if (offset == 0) {
                        videoView.setVideoURI(MediaUtils.getImgUri(mContext, new File(videoList.get(videoPosition).getAbsPath())));
                        videoView.start();
                        videoPosition++;
                        videoView.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.GONE);
                    } else {
                        firstPlay();
                        Message msg1 = Message.obtain();
                        msg1.what = 202;
                        // Each image lasts 3 seconds, so a video after 2 images is scheduled 2 * 3
                        // * 1000 = 6000 ms after the images start.
                        handler.sendMessageDelayed(msg1, offset * 3 * 1000);
                    }
                } else {
                    firstPlay();
                }

            } else if (msg.what == 201 || msg.what == 202) {

                if (msg.what == 201) {
                    // Only when a video has just played and another remains is its offset compared
                    // with the one before; otherwise the images resume.
                    if (videoPosition > 0 && videoPosition < delayVideo.size()) {
                        int previousOffset = delayVideo.get(videoPosition - 1);
                        int offset = delayVideo.get(videoPosition);
                        // Equal offsets mean no image lies between the two videos, so the next one
                        // plays straight away.
                        if (offset == previousOffset) {
                            videoView.setVideoURI(MediaUtils.getImgUri(mContext, new File(videoList.get(videoPosition).getAbsPath())));
                            videoView.start();
                            videoPosition++;
                            videoView.setVisibility(View.VISIBLE);
                            imageView.setVisibility(View.GONE);
                        } else {

                            if (isFirstPlay) {
                                firstPlay();
                            } else {
                                play();
                            }

                            Message msg2 = Message.obtain();
                            msg2.what = 202;
                            // Waits for the images between the two videos, e.g. offsets 2 and 5
                            // give (5 - 2) * 3000 = 9000 ms.
                            handler.sendMessageDelayed(msg2, (offset - previousOffset) * 3 * 1000);
                        }
                    } else {
                        if (isFirstPlay) {
                            firstPlay();
                        } else {
                            play();
                        }
                    }
                } else {
                    if (videoPosition >= 0 && videoPosition < delayVideo.size()) {
                        videoView.setVideoURI(MediaUtils.getImgUri(mContext, new File(videoList.get(videoPosition).getAbsPath())));
                        videoView.start();
                        videoPosition++;

                        // pause() also swaps the image view for the video view, so it must run
                        // after the video has been started here.
                        pause();
                    }
                }
            }
        }
    };

    private void stopAni() {
        if (activeAnimation == null || imageView == null) {
            return;
        }
        activeAnimation.stop();
        imageView.setImageDrawable(activeAnimation);
    }

    @Override
    protected void onDestroy() {
        // Clears pending 202 messages so that no video starts after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        stopAni();
        super.onDestroy();
    }

    /**
     * Writes the bitmap as a JPEG at quality 100, under a timestamped name in the cache directory,
     * and returns its path; it returns null only when that directory cannot be created.
     */
    private String shareImage(Bitmap bitmap) {
        String filename = "JPEG_" + System.currentTimeMillis() + ".jpg";
        File dir = new File(FileManager.getCacheFileDir());
        boolean success = true;
        if (!dir.exists()) {
            success = dir.mkdirs();
        }

        File outFile;
        if (success) {
            outFile = new File(dir, filename);
            try {
                OutputStream outputStream = new FileOutputStream(outFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.close();
                outputStream.flush();
            } catch (final Exception e) {
                e.printStackTrace();
            }
            return outFile.getAbsolutePath();
        }
        return null;
    }

}
