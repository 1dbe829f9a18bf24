/*
 * Shows one album entry passed in the start intent, which is either a file stored on the device or
 * a cloud picture, with its time, name, type label and preview. initData reads the entry and
 * closes the screen when it is missing. Its device-or-cloud split is repeated by the share, play
 * and toolbar handlers, and each one casts the shared media field to the matching subtype. Device
 * files are shared or opened straight from their absolute path. A cloud picture is first
 * downloaded as a bitmap, written to the cache directory as a JPEG and then shared. The isVideo
 * flag set in initData decides whether a tap on the preview area opens a video player.
 */
package com.aliyun.iot.ilop.herospeed.page.my.album;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.page.bean.PicInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.iotplayers.db.DeviceMediaDBTable;
import com.hs.smart.iotplayers.db.Media;
import com.hs.smart.iotplayers.utils.SizeUtils;
import com.hs.smart.projectutils.util.FileManager;
import com.hs.smart.projectutils.util.GlideUtil;
import com.hs.smart.projectutils.util.ShareUtil;
import com.hs.smart.projectutils.view.TitleView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AlbumDetailActivity extends BaseActivity {

    /**
     * Extra key under which start() stores the Media; AlbumMovieActivity reads a list of media
     * under the same key.
     */
    public final static String MEDIA_DATA_KEY = "damedia_key";

    /**
     * Entry shown here, set once in initData; every handler assumes it is non-null and that a
     * DEVICE_MEDIA type means a DeviceMediaDBTable.DeviceMedia, any other type a PicInfo.
     */
    private Media media;
    private ImageView mAlbumImg,mAlbumVideo;
    private TextView mAlbumType,mAlbumTime,mAlbumName,mAlbumTitle;
    private RelativeLayout mAlbumRl;
    private TitleView mTitleView;
    /**
     * True only for device media whose isVideo() holds; cloud pictures always leave it false, so
     * playVideo does nothing for them.
     */
    private  boolean isVideo = false;

    /**
     * The entry is read back with getSerializableExtra, so the Media passed here must travel as a
     * Serializable extra.
     */
    public static void start(Context context, Media media){
        Intent intent = new Intent(context, AlbumDetailActivity.class);
        intent.putExtra(MEDIA_DATA_KEY, media);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_detail);
        // Views must be bound before initData, which writes into them and may finish the activity
        // at once when no media came with the intent.
        initView();
        initData();
    }

    private void initView(){
        mAlbumImg = findViewById(R.id.album_detail_iv);
        mAlbumType = findViewById(R.id.album_type);
        mAlbumTime = findViewById(R.id.album_time);
        mAlbumName = findViewById(R.id.album_name);
        mAlbumTitle = findViewById(R.id.album_title);
        mAlbumRl = findViewById(R.id.album_rl);
        mAlbumVideo = findViewById(R.id.album_video);
        mTitleView = findViewById(R.id.album_detail_toolbar);
        mTitleView.setRightImg(R.drawable.hs_player_top_share);
        mTitleView.setLeftButtonOnClickListener(v -> finish());
        mTitleView.setRightOnClickListener(v -> share());
        // A tap anywhere on the preview area goes to playVideo, which acts only when initData set
        // isVideo.
        mAlbumRl.setOnClickListener(v -> playVideo());
        mTitleView.setStatus(com.ai.addxbase.R.color.black);
        mTitleView.setRightImg(com.longse.theme.R.drawable.share_file);
        mTitleView.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // media type 409 is a file stored on the device
                if (media.getMediaType() == Media.DEVICE_MEDIA) {
                    // The local variable shadows the field with its device-specific type, so
                    // getAbsPath and isVideo can be called.
                    DeviceMediaDBTable.DeviceMedia media = (DeviceMediaDBTable.DeviceMedia) AlbumDetailActivity.this.media;
                    if (media.isVideo()) {
                        ShareUtil.shareVideo(AlbumDetailActivity.this, new File(media.getAbsPath()), null);
                    } else {
                        ShareUtil.shareImage(AlbumDetailActivity.this, new File(media.getAbsPath()), null);
                    }
                } else {
                    shareCloudPic();
                }
            }
        });
    }

    /**
     * A cloud picture exists only as a URL, so it is fetched as a bitmap first; the progress
     * dialog shown here is dismissed inside shareImage once the JPEG is written or the write
     * fails.
     */
    private void shareCloudPic() {
        PicInfo media = (PicInfo) this.media;
        showProgressDialog();
        GlideUtil.loadImageAsBitmap(this, media.getPictureUrl(), new GlideUtil.IGlideImageBitmapCallback() {
            @Override
            public void onBitmapCallback(Bitmap bitmap) {
                shareImage(bitmap);
            }
        });
    }

    /**
     * Writes the bitmap to the app cache directory as JPEG_<current milliseconds>.jpg and hands
     * the file to ShareUtil. Returns the file's absolute path on success, or null when the write
     * fails.
     */
    private String shareImage(Bitmap bitmap) {

        String result = null;
        //预创建名字
        String name = "JPEG_" + System.currentTimeMillis() + ".jpg";
        //创建文件夹存储
        File dir = new File(FileManager.getCacheFileDir());
        //如果文件夹不存在创建
        boolean isSucess = true;
        // The directory is created only when missing; if mkdirs fails, nothing is written or
        // shared and null is returned.
        if (!dir.exists()) {
            isSucess = dir.mkdirs();
        }
        if (isSucess) {
            File target = new File(dir, name);
            // The path is taken before writing and is returned only when the write succeeds.
            result = target.getAbsolutePath();
            //获取文件
            try {
                // Writes a quality-100 JPEG. On a write error the file is removed and nothing is
                // shared.
                OutputStream fout = new FileOutputStream(target);
                //通过io流的方式来压缩保存图片
                boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                fout.close();
                fout.flush();
                // A false return means the bitmap was not encoded; throwing sends this case into
                // the same cleanup as an I/O error.
                if (!compressed) {
                    throw new IOException("JPEG compression failed");
                }
            } catch (Exception e) {
                e.printStackTrace();
                target.delete();
                dismissProgressDialog();
                return null;
            }
            // The dialog is closed before the share sheet opens.
            dismissProgressDialog();
            ShareUtil.shareImage(this, target, null);
        }
        return result;

    }

    /**
     * Reads the media from the intent and fills the labels; without media there is nothing to
     * show, so the screen closes and no view is filled.
     */
    private void initData(){
        Intent intent = getIntent();
        if (intent!=null&&intent.hasExtra(MEDIA_DATA_KEY)){
            media = (Media) intent.getSerializableExtra(MEDIA_DATA_KEY);
        }
        if (media == null){
            finish();
            return;
        }
        // timeForSort is treated as epoch milliseconds and shown as yyyy-MM-dd HH:mm:ss.
        mAlbumTime.setText(getStringToDate(media.timeForSort()));
        if (!TextUtils.isEmpty(media.fileName()))
            mAlbumName.setText(media.fileName());
        else
            mAlbumName.setVisibility(View.GONE);
        // typeString may come back empty; the video or screenshot string below then serves as both
        // the type label and the title.
        String res = media.typeString(this);

        if(media.getMediaType() == Media.DEVICE_MEDIA) {
            DeviceMediaDBTable.DeviceMedia deviceMedia = (DeviceMediaDBTable.DeviceMedia) this.media;
            // media with source flag 0x200 gets a taller preview area
            if((deviceMedia.getSource() & 0x200) > 0) {
                ViewGroup.LayoutParams relativeLayoutParams = mAlbumRl.getLayoutParams();
                // Sets the preview height to width × 1500 / 1125, a 3:4 width-to-height box: for a
                // 1080 px wide screen, 1080 × 1500 / 1125 = 1440 px.
                relativeLayoutParams.height = (int) (SizeUtils.getScreenWidth(getApplicationContext()) * 1500f / 1125f);
                mAlbumRl.setLayoutParams(relativeLayoutParams);

                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams)mAlbumTitle.getLayoutParams();
                // The title row under the taller preview gets a 40 dp top margin, converted to
                // pixels.
                linearLayoutParams.topMargin = SizeUtils.dip2px(40f);
                mAlbumTitle.setLayoutParams(linearLayoutParams);
            }

            isVideo = deviceMedia.isVideo();
            File file = new File(deviceMedia.getAbsPath());
            GlideUtil.loadImage(mContext, file, com.longse.theme.R.drawable.no_video_bg_new, com.longse.theme.R.drawable.no_video_bg_new, DiskCacheStrategy.NONE, true, mAlbumImg);
        } else {
            PicInfo picInfo = (PicInfo) media;
            isVideo = false;
            // Cloud pictures load straight from their URL.
            Glide.with(this).load(picInfo.getPictureUrl()).into(mAlbumImg);
        }
        if (isVideo){
            if (TextUtils.isEmpty(res)){
                res = getResources().getString(com.hs.smart.a4xlib.R.string.video);
            }
            mAlbumType.setText(res);
            mTitleView.setTitle(res);
            // Only videos show the play overlay image.
            mAlbumVideo.setVisibility(View.VISIBLE);
        } else {
            if (TextUtils.isEmpty(res)){
                res = getResources().getString(com.hs.smart.a4xlib.R.string.screen_short);
            }
            mAlbumType.setText(res);
            mTitleView.setTitle(res);
        }
    }

    /**
     * Uses a new formatter on each call and the device's default time zone; for example, 0 in a
     * UTC zone gives 1970-01-01 00:00:00.
     */
    private String getStringToDate( long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(time);
        return sdf.format(date);
    }

    /**
     * Opens a device video in an external player chosen by the system; for cloud media or still
     * pictures nothing happens.
     */
    private void playVideo(){
        if (isVideo){
            if (media.getMediaType() == Media.DEVICE_MEDIA) {
                DeviceMediaDBTable.DeviceMedia media = (DeviceMediaDBTable.DeviceMedia) this.media;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileProvider", new File(media.getAbsPath()));
                    intent.setDataAndType(uri, "video/*");
                } else {
                    Uri uri = Uri.fromFile(new File(media.getAbsPath()));
                    // Before N, the raw file URI is passed, and FLAG_ACTIVITY_NEW_TASK is set only
                    // on this branch.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(uri, "video/*");
                }
                startActivity(intent);
            }
        }
    }

    /**
     * Shares the device file with a MIME type and label string picked from isVideo; cloud pictures
     * are not handled here.
     */
    private void share() {
        if (media.getMediaType() == Media.DEVICE_MEDIA) {
            DeviceMediaDBTable.DeviceMedia media = (DeviceMediaDBTable.DeviceMedia) this.media;
            File file = new File(media.getAbsPath());
            if (media.isVideo()) {
                ShareUtil.shareFile(this, file, "video/*", getResources().getString(com.hs.smart.a4xlib.R.string.video));
            } else {
                ShareUtil.shareFile(this, file, "image/*", getResources().getString(com.hs.smart.a4xlib.R.string.screen_short));
            }
        }
    }
}
