/*
 * Binds a list of zone entries to rows, using each entry's item type as the row kind. Types 1 and
 * 3 inflate the zone layout; convert then fills it with the zone's name and a copy of the entry's
 * frame with the zone painted on by ZoneView.drawZone. Every other type becomes a single text view
 * whose string is fixed when the view is created: 2 gives the unusable-zones title, anything else
 * the no-zone text. convert returns early for those text rows.
 */
package com.ai.addxsettings.adapter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ai.addx.model.module.ZoneMultiEntry;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbase.adapter.base.BaseViewHolder;
import com.ai.addxsettings.R;
import com.ai.addxvideo.addxvideoplay.view.ZoneView;

import java.util.List;

/**
 * The zone list: a zone (type 1, or 3 when unusable) shows its name and the camera's last picture with
 * the zone drawn on it; type 2 is the title of the unusable ones, type 0 says there is no zone.
 */
public class ZoneAdapter extends BaseQuickAdapter<ZoneMultiEntry, BaseViewHolder> {

    public ZoneAdapter(List<ZoneMultiEntry> data) {
        super(data);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // The entry's own item type is the view type, so createItemView and convert branch on the
        // same numbers.
        return getData().get(position).getItemType();
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType) {
        if (viewType == 1 || viewType == 3) {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zone, parent, false);
        }
        TextView text = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zone_text, parent, false);
        // The text is set here rather than in convert, so a recycled text row keeps its string.
        // Any type other than 1, 2 or 3 falls to the no-zone text.
        text.setText(viewType == 2 ? R.string.zone_unusable : R.string.zone_none);
        return text;
    }

    @Override
    protected void convert(BaseViewHolder helper, ZoneMultiEntry item) {
        if (item.getItemType() != 1 && item.getItemType() != 3) {
            return;
        }
        ZoneView.Zone zone = (ZoneView.Zone) item.getData();
        helper.setText(R.id.tv_zone_name, zone.getZoneName());
        ImageView image = helper.getView(R.id.iv_zone_image);
        Bitmap frame = item.getBitmap();
        if (frame == null) {
            // Cleared so a recycled row does not keep showing the picture of an earlier zone.
            image.setImageBitmap(null);
            return;
        }
        // Drawing on a mutable ARGB_8888 copy leaves the entry's bitmap untouched, so binding the
        // same entry again draws the zone once rather than over an earlier drawing.
        Bitmap drawn = frame.copy(Bitmap.Config.ARGB_8888, true);
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setStyle(Paint.Style.FILL);
        Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        border.setStyle(Paint.Style.STROKE);
        // The border scales with the frame at 1% of its width, at least 2 px: a 1280 px frame gets
        // 12.8 px, a 150 px frame gets 2.
        border.setStrokeWidth(Math.max(2f, drawn.getWidth() / 100f));
        ZoneView.drawZone(new Canvas(drawn), zone, drawn.getWidth(), drawn.getHeight(), fill, border);
        image.setImageBitmap(drawn);
    }
}
