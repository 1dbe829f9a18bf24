package com.aliyun.iot.ilop.herospeed.pop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.iotplayers.view.BaseCustomPopup;

/**
 * Choose where a picture comes from: the camera (photo_rel) or the gallery (album_rel); the page
 * handles both clicks. Cancel closes it.
 */
public class PicChangePopup extends BaseCustomPopup {
    private boolean fullWidth;

    public PicChangePopup(Context context) {
        super(context);
    }

    /** As createPopup, across the whole width (for showing at the bottom of the screen) when fullWidth. */
    public PicChangePopup createPopup(boolean fullWidth) {
        this.fullWidth = fullWidth;
        return (PicChangePopup) createPopup();
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.pic_change_pop_layout,
                fullWidth ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f);
    }

    @Override
    protected void initViews(View view) {
        getView(R.id.pic_change_cancel).setOnClickListener(v -> dismiss());
    }

    public PicChangePopup albumClick(View.OnClickListener listener) {
        getView(R.id.album_rel).setOnClickListener(listener);
        return this;
    }

    public PicChangePopup photoClick(View.OnClickListener listener) {
        getView(R.id.photo_rel).setOnClickListener(listener);
        return this;
    }
}
