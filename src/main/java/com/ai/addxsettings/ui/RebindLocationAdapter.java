/*
 * Binds each location to a row showing its name, with a check mark shown only when the location is
 * flagged as selected.
 */
package com.ai.addxsettings.ui;

import android.view.View;
import android.widget.ImageView;

import com.ai.addx.model.LocationBean;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbase.adapter.base.BaseViewHolder;
import com.ai.addxsettings.R;

import java.util.List;

/** The account's locations; the camera's own one carries a check mark. */
public class RebindLocationAdapter extends BaseQuickAdapter<LocationBean, BaseViewHolder> {

    public RebindLocationAdapter(int layoutResId, List<LocationBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocationBean item) {
        helper.setText(R.id.tv_location_name, item.getLocationName());
        ImageView flag = helper.getView(R.id.iv_flag);
        flag.setImageResource(R.mipmap.location_selected);
        // INVISIBLE rather than GONE keeps the mark's space, so names line up across rows.
        // Visibility is set on every bind, so a recycled row never keeps an old mark.
        flag.setVisibility(item.isSelect() ? View.VISIBLE : View.INVISIBLE);
    }
}
