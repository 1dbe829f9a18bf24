/*
 * Feeds a ViewPager that loops through a media list, building one page per position with a
 * thumbnail, a timestamp, an optional file name and a type label. getCount reports a very large
 * multiple of the list size, and instantiateItem maps each position back with a modulo, so paging
 * can run far past the end of the list. Device media load their thumbnail from a local file and
 * may be videos. Any other entry must be a PicInfo, which loads from its picture URL and is
 * labeled as an image. Pages are plain views that are added to the container when created and
 * removed when destroyed.
 */
package com.aliyun.iot.ilop.herospeed.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.aliyun.iot.ilop.herospeed.page.bean.PicInfo;
import com.aliyun.iot.ilop.herospeed.utils.MediaUtils;
import com.bumptech.glide.Glide;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.iotplayers.db.DeviceMediaDBTable;
import com.hs.smart.iotplayers.db.Media;
import com.hs.smart.projectutils.log.LogUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FlipPagerAdapter extends PagerAdapter {
    private Context mContext;
    private List<Media> mMedias;
    private LayoutInflater inflater;

    public FlipPagerAdapter(Context context, List<Media> medias) {
        this.mContext = context;
        this.mMedias = medias;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        if (mMedias == null || mMedias.isEmpty()) {
            return 0;
        }
        // Gives the largest multiple of the list size that fits in an int, so position % size
        // cycles evenly: with 3 items, 2147483647 / 3 = 715827882, and times 3 that is 2147483646
        // pages.
        return Integer.MAX_VALUE / mMedias.size() * mMedias.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent; the view is attached to the pager by container.addView
        // further down.
        View view = inflater.inflate(R.layout.item_movie_layout, null);
        final ImageView albumMovieImg = (ImageView) view
                .findViewById(R.id.album_movie_iv);
        final ImageView albumMovieVideo = (ImageView) view.findViewById(R.id.album_movie_video);
        TextView albumMovieTime = (TextView) view.findViewById(R.id.album_movie_time);
        TextView albumMovieName = (TextView) view.findViewById(R.id.album_movie_name);
        TextView albumMovieType = (TextView) view.findViewById(R.id.album_movie_type);
        // Wraps the pager position onto the list, e.g. position 7 with 3 items shows entry 1.
        Media model = mMedias.get(position % mMedias.size());
        String typeString = model.typeString(mContext);
        albumMovieTime.setText(getStringToDate(model.timeForSort()));
        if (!TextUtils.isEmpty(model.fileName())) {
            albumMovieName.setText(model.fileName());
        } else {
            // Hides the name line when the file name is null or empty.
            albumMovieName.setVisibility(View.GONE);
        }
        boolean isVideo = false;
        // media type 409 is a locally stored device media file
        if (model.getMediaType() == Media.DEVICE_MEDIA) {
            LogUtils.d("tester --- getView --- 2 --- " + position);
            DeviceMediaDBTable.DeviceMedia deviceMedia = (DeviceMediaDBTable.DeviceMedia) model;
            isVideo = deviceMedia.isVideo();
            Glide.with(mContext).load(MediaUtils.getImgUri(mContext, new File(deviceMedia.getAbsPath()))).into(albumMovieImg);
        } else {
            LogUtils.d("tester --- getView --- 3 --- ");
            PicInfo picInfo = (PicInfo) model;
            // Non-device entries are cast to PicInfo and are never treated as videos.
            isVideo = false;
            Glide.with(mContext).load(picInfo.getPictureUrl()).into(albumMovieImg);
        }
        if (isVideo) {
            // A non-empty typeString from the model takes precedence over the default video or
            // screenshot label.
            albumMovieType.setText(TextUtils.isEmpty(typeString) ? mContext.getResources().getString(com.hs.smart.a4xlib.R.string.video) : typeString);
            albumMovieVideo.setVisibility(View.VISIBLE);
        } else {
            albumMovieType.setText(TextUtils.isEmpty(typeString) ? mContext.getResources().getString(com.hs.smart.a4xlib.R.string.screen_short) : typeString);
        }
        container.addView(view);
        return view;
    }

    private String getStringToDate(long lt) {
        // Builds a new formatter on every call; the output is year-month-day with 24-hour time in
        // the default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(lt);
        return simpleDateFormat.format(date);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added; nothing is cached, so returning to a
        // position inflates a fresh page.
        container.removeView((View) object);
    }
}
