package com.hs.smart.iotplayers.view;

import android.content.Context;
import android.view.View;

/**
 * Base of the app's popups. A subclass sets the window up in initAttributes (content layout,
 * animation, dimming...) and finds its views in initViews; both run in createPopup, which must be
 * called before the subclass's own setters.
 */
public abstract class BaseCustomPopup extends EasyPopup {

    protected BaseCustomPopup(Context context) {
        super(context);
    }

    protected abstract void initAttributes();

    protected abstract void initViews(View view);

    @Override
    public BaseCustomPopup createPopup() {
        initAttributes();
        super.createPopup();
        initViews(getContentView());
        return this;
    }

    /**
     * As createPopup, then sets whether a touch outside and Back close the popup.
     */
    public BaseCustomPopup createPopup(boolean focusAndOutsideEnable) {
        createPopup();
        setFocusAndOutsideEnable(focusAndOutsideEnable);
        return this;
    }
}
