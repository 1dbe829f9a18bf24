package com.ai.addxbase.mvvm;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ai.addxbase.R;
import com.base.resmodule.view.MyToolBar;

import rx.subscriptions.CompositeSubscription;

/**
 * An addx page with the toolbar above its layout. The toolbar shows getToolBarTitle (nothing when
 * null) and its left button acts as Back.
 */
public class BaseToolBarActivity extends BaseActivity {

    private MyToolBar mToolBar;
    /** The page's running requests; they are dropped when the page is destroyed. */
    protected final CompositeSubscription mSubscription = new CompositeSubscription();

    @Override
    protected void setPageContent(int layoutId) {
        setContentView(R.layout.activity_base_tool_bar);
        mToolBar = findViewById(R.id.my_tool_bar);
        ViewGroup content = findViewById(R.id.base_tool_bar_content);
        LayoutInflater.from(this).inflate(layoutId, content, true);
        initToolBar();
    }

    @Override
    protected void onDestroy() {
        mSubscription.clear();
        super.onDestroy();
    }

    public MyToolBar getMyToolBar() {
        return mToolBar;
    }

    protected String getToolBarTitle() {
        return null;
    }

    protected void initToolBar() {
        String title = getToolBarTitle();
        if (title != null) {
            mToolBar.setTitle(title);
        }
        mToolBar.setOnLeftClickListener(v -> onBackPressed());
    }

    protected void setToolbarWhiteBgAndTitleMiddle() {
        mToolBar.setBgColor(Color.WHITE).titleToMiddle();
    }

    /**
     * Opens the fragment over the page's layout; Back closes it again.
     */
    protected void jumpToPage(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.base_tool_bar_content, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Opens a device page, which reads the device's serial number from DEVICE_SERIAL_NO.
     */
    protected void jumpToActivity(Class<?> cls, String serialNumber) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("DEVICE_SERIAL_NO", serialNumber);
        startActivity(intent);
    }
}
