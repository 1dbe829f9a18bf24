/*
 * A centred tip popup about sharing, with a dimmed backdrop. initViews wires its close icon, which
 * dismisses the popup and records that the tip has been seen. It does so by storing "false" under
 * is_first_share in StringCache and setting UserUtil.shareIsShowState to true.
 */
package com.aliyun.iot.ilop.herospeed.pop;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.aliyun.iot.ilop.herospeed.utils.StringCache;
import com.aliyun.iot.ilop.herospeed.utils.UserUtil;
import com.hs.smart.iotplayers.view.BaseCustomPopup;
import com.longse.theme.R;

public class ShareTipsPop extends BaseCustomPopup {

    private ImageView ivCloseTips;

    public ShareTipsPop(Context context) {
        super(context);
    }

    @Override
    protected void initAttributes() {
        // No focus/outside setting is made here, unlike the other popups, so the base class
        // default applies.
        setContentView(com.fenlenia.lsapp.bitdogbro.R.layout.share_tips_pop_layout,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.popo_show_from_center)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.BLACK);

    }

    @Override
    protected void initViews(View view) {
        ivCloseTips = (ImageView) getView(com.fenlenia.lsapp.bitdogbro.R.id.iv_close_share_tips);
        ivCloseTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the flags are written; both writes happen on every
                // close click.
                dismiss();
                StringCache.getInstance().addCache("is_first_share","false");
                UserUtil.shareIsShowState = true;
            }
        });
    }
}
