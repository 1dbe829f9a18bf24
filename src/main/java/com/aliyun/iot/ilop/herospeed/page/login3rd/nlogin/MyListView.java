package com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * The country list of the login-time country picker: a ListView that also tells its choose
 * listener when an item is picked.
 */
public class MyListView extends ListView {

    public interface ChooseListener {
        void choose();
    }

    private ChooseListener chooseListener;

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChooseListener(ChooseListener chooseListener) {
        this.chooseListener = chooseListener;
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        boolean handled = super.performItemClick(view, position, id);
        if (chooseListener != null) {
            chooseListener.choose();
        }
        return handled;
    }
}
