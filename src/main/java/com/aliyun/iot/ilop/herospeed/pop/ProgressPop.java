/*
 * A centred modal popup showing a title and a progress bar, dimmed black at 0.5 with focus and
 * outside touches disabled. initViews binds both views, so setProgress and setTitle must be called
 * after it; both return this for chaining.
 */
package com.aliyun.iot.ilop.herospeed.pop;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hs.smart.iotplayers.view.BaseCustomPopup;
import com.longse.theme.R;

public class ProgressPop extends BaseCustomPopup {
    private ProgressBar progressBar;
    private TextView popTitle;
    private Context context;
    @Override
    protected void initAttributes() {

        setContentView(com.fenlenia.lsapp.bitdogbro.R.layout.pop_progresspop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(com.longse.theme.R.style.popo_show_from_center).setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.BLACK);
    }

    @Override
    protected void initViews(View view) {
        progressBar = (ProgressBar) getView(com.fenlenia.lsapp.bitdogbro.R.id.upgradeProgress);
        popTitle = (TextView) getView(com.hs.smart.a4xlib.R.id.pop_title);
    }

    /**
     * The value goes straight to the ProgressBar, which clamps it to the range 0 to its max.
     */
    public ProgressPop setProgress(int progress){
        progressBar.setProgress(progress);
        return this;
    }
    /**
     * Unlike EditPopup, null or empty titles are applied as given, clearing the layout text.
     */
    public ProgressPop setTitle(String title){
        popTitle.setText(title);
        return this;
    }

    public ProgressPop(Context context){
        super(context);
        this.context = context;
    }

}
