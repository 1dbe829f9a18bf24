/*
 * Grid adapter that shows one tile per preset in a CollectionBean list and loads each tile's
 * thumbnail from the device on demand. getView binds a tile. If a preset has a picture id but no
 * cached URL yet, getImageUrl asks the device for that picture. The reply is stored in pictureMap,
 * and the whole list is re-rendered so the tile is drawn again from the cache. Two shared pieces
 * of state link these methods: pictureMap holds the URLs already resolved, and mRequestingPicId
 * holds the requests still in flight.
 */
package com.hs.smart.iotplayers.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iotx.linkvisual.IPCManager;
import com.aliyun.iotx.linkvisual.LogUtils;
import com.hs.smart.bean.CollectionBean;
import com.hs.smart.iotplayers.R;
import com.hs.smart.iotplayers.bean.PictureInfoBean;
import com.hs.smart.iotplayers.utils.ScreenUtil;
import com.hs.smart.projectutils.util.GlideUtil;
import com.hs.smart.projectutils.view.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionsAdapter extends BaseAdapter {

    public Activity ctx;
    public List<CollectionBean> collectionBeans;
    public String iotId;
    //设置item宽高的尺寸
    int itemX = ScreenUtil.getScreenWidth() * 2 / 9;
    int itemY = itemX * 2 / 3;
    /**
     * Maps a picture id to the thumbnail URL returned by the device. It is only filled by
     * getImageUrl and is never cleared, so the lookup happens once per picture id for the life of
     * the adapter.
     */
    private Map<String, String> pictureMap = new HashMap<>();
    /**
     * Picture ids whose request has not yet answered. Without this list, every getView call on a
     * tile without a cached URL would send another request.
     */
    private List<String> mRequestingPicId = new ArrayList<>();

    public CollectionsAdapter(Activity ctx, List<CollectionBean> collectionBeans, String iotId) {
        this.ctx = ctx;
        this.collectionBeans = collectionBeans;
        this.iotId = iotId;
    }

    /**
     * Replaces the list reference instead of copying it, so later changes the caller makes to that
     * list show up here.
     */
    public void refresh(List<CollectionBean> collectionBeans) {
        this.collectionBeans = collectionBeans;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return collectionBeans == null ? 0 : collectionBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return collectionBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(ctx).inflate(R.layout.player_collections_item_layout, null, false);
            // Fixed tile size is applied only when the view is first inflated, and recycled views
            // keep it.
            convertView.setLayoutParams(new ViewGroup.LayoutParams(itemX, itemY));
            viewHolder.collImg = (TextView) convertView.findViewById(R.id.collImg);
            viewHolder.collName = (TextView) convertView.findViewById(R.id.collName);
            viewHolder.itemBg = (RoundImageView) convertView.findViewById(R.id.item_bg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.collName.setText((collectionBeans.get(position)).getPresetName());

        // Presets with presetAction 3 show the default background and a label built from the wait
        // string plus presetID + 1. For example, presetID 0 shows the wait string followed by 1.
        if (collectionBeans.get(position).presetAction == 3) {
            viewHolder.itemBg.setImageResource(R.drawable.player_collection_bg);

            viewHolder.collName.setText(ctx.getString(R.string.player_ptz_coll_wait)
                    + (collectionBeans.get(position).getPresetID() + 1));
        } else {
            if (null != collectionBeans.get(position).getPicId()
                    && !collectionBeans.get(position).getPicId().equals("")) {
                String imgUrl = pictureMap.get(collectionBeans.get(position).picId);
                // No URL is cached yet, so a fetch starts while the tile shows whatever image the
                // recycled view already holds. The later refresh redraws it.
                if (TextUtils.isEmpty(imgUrl)) {
                    getImageUrl(position, viewHolder.itemBg);
                } else {
                    // The default background is used both as the placeholder while loading and as
                    // the image shown when loading fails.
                    GlideUtil.loadImage(ctx, imgUrl, R.drawable.player_collection_bg, R.drawable.player_collection_bg, viewHolder.itemBg);
                }
            } else {
                viewHolder.itemBg.setImageResource(R.drawable.player_collection_bg);
            }

            if (null != collectionBeans.get(position).getPresetName()
                    && !collectionBeans.get(position).getPresetName().equals("")) {
                viewHolder.collName.setText(collectionBeans.get(position).getPresetName());
            } else {
                // An unnamed preset is labelled by its list position, counted from 1.
                viewHolder.collName.setText(ctx.getResources().getString(R.string.player_ptz_coll_wait)
                        + (position + 1));
            }
        }
        return convertView;
    }

    /**
     * Fetches a single picture by id and caches the URL of its first result. It does nothing if a
     * request for the same id is already in flight, and the id is removed from the in-flight list
     * on both failure and response, so a later getView can try again.
     */
    public void getImageUrl(int position, final ImageView mImageView) {
        final CollectionBean collectionBean = collectionBeans.get(position);
        final String picId = collectionBean.picId;
        if (mRequestingPicId.contains(picId)) {
            return;
        }
        LogUtils.d("获取预置位图片->" + picId);
        mRequestingPicId.add(picId);
        List<String> media_ids = new ArrayList<>();
        media_ids.add(picId);
        IPCManager.getInstance().getDevice(iotId).getDevPictureFileById(media_ids, 0, "2.1.0", new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                LogUtils.e("获取预置位图片 " + picId + " -> " + e.getMessage());
                //失败后移除，允许再次请求
                mRequestingPicId.remove(picId);
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                mRequestingPicId.remove(picId);
                LogUtils.d(picId + " -> " + response.getData());
                final JSONObject object = (JSONObject) response.getData();
                try {
                    final List<PictureInfoBean> pics = JSON.parseArray(object.getJSONArray("pictureList").toString(), PictureInfoBean.class);
                    LogUtils.d("pics size is " + pics.size());
                    if (pics != null && !pics.isEmpty()) {
                        pictureMap.put(collectionBean.picId, pics.get(0).getThumbUrl());
                        // The refresh is posted with runOnUiThread, so notifyDataSetChanged runs
                        // on the UI thread whatever thread delivers the callback. The redraw then
                        // finds the URL in pictureMap and loads it with Glide.
                        ctx.runOnUiThread(() -> notifyDataSetChanged());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    class ViewHolder {
        TextView collImg;
        TextView collName;
        RoundImageView itemBg;
    }
}
