/*
 * Binds one shared user per row of item_share_admin_user and shows that user's email.
 */
package com.ai.addxsettings.ui.share;

import com.ai.addx.model.SharedStatueResponse;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbase.adapter.base.BaseViewHolder;
import com.ai.addxsettings.R;

import java.util.List;

/** The users a camera is shared with; each row's remove button reports a child click. */
public class DeviceShareAdminAdapter extends BaseQuickAdapter<SharedStatueResponse.DataBean.SharedUserBean, BaseViewHolder> {

    public DeviceShareAdminAdapter(List<SharedStatueResponse.DataBean.SharedUserBean> data) {
        super(R.layout.item_share_admin_user, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SharedStatueResponse.DataBean.SharedUserBean item) {
        helper.setText(R.id.tv_user_email, item.getUserEmail());
        // Registering swipe_right routes its taps to the adapter's child click listener, which the
        // adapter's owner sets.
        helper.addOnClickListener(R.id.swipe_right);
    }
}
