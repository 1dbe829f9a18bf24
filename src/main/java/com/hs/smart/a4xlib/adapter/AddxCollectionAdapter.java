/*
 * Backs a list of preset slots, inflating one row per AddxCollectionBean with a thumbnail and a
 * name. Rows are recycled through a ViewHolder kept in the view's tag. A slot with no preset data
 * shows the placeholder background and a numbered waiting label. A saved preset shows its name and
 * loads its thumbnail through GlideUtil, or shows the placeholder when the URL is empty.
 */
package com.hs.smart.a4xlib.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ai.addx.model.response.PreLocationResponse;
import com.hs.smart.a4xlib.R;
import com.hs.smart.a4xlib.bean.AddxCollectionBean;
import com.hs.smart.projectutils.BaseCore;
import com.hs.smart.projectutils.util.GlideUtil;
import com.hs.smart.projectutils.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class AddxCollectionAdapter extends BaseAdapter {
    public Activity ctx;
    public List<AddxCollectionBean> collectionBeans = new ArrayList<>();
    public String serialNumber;

    public AddxCollectionAdapter(Activity ctx, List<AddxCollectionBean> collectionBeans, String serialNumber){
        this.ctx = ctx;
        this.collectionBeans = collectionBeans;
        this.serialNumber = serialNumber;
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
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
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null root, so the layout attributes on the item's root element are
            // not applied.
            convertView = LayoutInflater.from(ctx).inflate(R.layout.player_collections_item_layout, null);
            holder.collName = (TextView) convertView.findViewById(R.id.collName);
            holder.itemBg = (RoundImageView) convertView.findViewById(R.id.item_bg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PreLocationResponse.DataBean.PreLocationBean preLocationBean = collectionBeans.get(position).getData();

        // Both branches set the image and the text, so a recycled row never keeps the previous
        // slot's content. The label suffix is 1-based: position 0 shows the waiting text followed
        // by 1.
        if (preLocationBean == null) {
            holder.itemBg.setImageResource(R.drawable.player_collection_bg);
            holder.collName.setText(ctx.getResources().getString(R.string.player_ptz_coll_wait) + (position + 1));
        } else {
            if (TextUtils.isEmpty(preLocationBean.thumbnailUrl)) {
                holder.itemBg.setImageResource(R.drawable.player_collection_bg);
            } else {
                getImageUrl(preLocationBean.thumbnailUrl, holder.itemBg);
            }
            holder.collName.setText(collectionBeans.get(position).getPresetName());
        }
        return convertView;
    }
    public void getImageUrl(String imageId, ImageView mImageView){
        // Loads with the application context rather than the activity, and passes the placeholder
        // drawable for both image arguments.
        GlideUtil.loadImage(BaseCore.getInstance().getApplicationContext(),imageId,
                R.drawable.player_collection_bg,
                R.drawable.player_collection_bg, mImageView);
    }
    class ViewHolder {
        TextView collName;
        RoundImageView itemBg;
    }


}
