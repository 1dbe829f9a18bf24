/*
 * Binds one permission per row of item_share_permission: its name beside one of two symbols, for
 * granted and for not granted.
 */
package com.ai.addxsettings.ui.share;

import com.ai.addx.model.PermissionBean;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbase.adapter.base.BaseViewHolder;
import com.ai.addxsettings.R;

import java.util.List;

/** What a shared user may do with the camera, each granted or not. */
public class DeviceShareGuestAdapter extends BaseQuickAdapter<PermissionBean, BaseViewHolder> {

    public DeviceShareGuestAdapter(List<PermissionBean> data) {
        super(R.layout.item_share_permission, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PermissionBean item) {
        helper.setText(R.id.tv_permission_name, item.getName());
        // isGranted alone chooses the symbol; the row carries no click listener.
        helper.setText(R.id.tv_permission_state, item.isGranted() ? "\u2713" : "\u2717");
    }
}
