/*
 * Shows whether the device's SIM card is locked, based on the "sim_type" intent extra. For type 3
 * it shows the locked image, makes the unlock button open PackagePaymentActivity and immediately
 * shows a non-cancelable recharge dialog. Any other type shows the unlocked image with an
 * inactive-looking button. A tip text below carries a blue clickable span that also opens the
 * payment screen. initView runs before initData, so mDeviceBean is read only when something is
 * clicked, after initData has set it.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.page.cloud.OrderHandler;
import com.aliyun.iot.ilop.herospeed.page.cloud.PackagePaymentActivity;
import com.aliyun.iot.ilop.herospeed.pop.TipPop;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.projectutils.view.TitleView;

public class SIMCardStatusActivity extends BaseActivity {

    private TitleView mTitleView;
    private ImageView mSIMImg;
    private TextView mSIMTip;
    private TextView mSIMTipContext;
    private Button mSIMClickToUnlockContext;
    private int type;
    private HomeBean.DeviceBean mDeviceBean;
    private TipPop mTipPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sim_card_status);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        setStatusBarTextColor(true);
        // A missing extra defaults to 1, which takes the unlocked branch.
        type = getIntent().getIntExtra("sim_type", 1);

        mTitleView = findViewById(R.id.setting_title);
        mSIMImg = findViewById(R.id.sim_img);
        mSIMTip = findViewById(R.id.sim_tip);
        mSIMTipContext = findViewById(R.id.sim_tip_context);
        mSIMClickToUnlockContext = findViewById(R.id.sim_click_to_unlock_context);

        mTitleView.setTitle(getString(com.hs.smart.a4xlib.R.string.device_4g_sim_card_status));
        mTitleView.setLeftButtonOnClickListener(v -> {
            finish();
        });
        // Only in this branch does the button get a click listener, so it does nothing when the
        // card is unlocked.
        if (type == 3) {
            mSIMImg.setImageResource(com.longse.theme.R.drawable.lock_img);
            mSIMTip.setText(com.hs.smart.a4xlib.R.string.sim_card_locked);
            mSIMClickToUnlockContext.setBackground(getResources().getDrawable(com.longse.theme.R.drawable.data_recharge_click_bg));
            // The dialog is shown during onCreate, before initData has read the device bean.
            AlertDialog();
            mSIMClickToUnlockContext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PackagePaymentActivity.start(SIMCardStatusActivity.this,mDeviceBean);
                }
            });
        } else {
            mSIMImg.setImageResource(com.longse.theme.R.drawable.unlock_img);
            mSIMTip.setText(com.hs.smart.a4xlib.R.string.sim_card_is_unlocked);
            mSIMClickToUnlockContext.setBackground(getResources().getDrawable(com.longse.theme.R.drawable.data_recharge_unclick_bg));
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getString(com.hs.smart.a4xlib.R.string.sim_unlock_tip));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PackagePaymentActivity.start(SIMCardStatusActivity.this,mDeviceBean);
            }
        };
        // The highlighted range is a fixed character span chosen by getUserLocal(): one pair of
        // offsets for 0 and another for any other value. The end offset must not exceed the length
        // of the sim_unlock_tip string in the current language, or setSpan throws.
        int start = 0;
        int end = 0;
        if (OrderHandler.getInstance().getUserLocal() == 0) {
            start = 58;
            end = 64;
        } else {
            start = 201;
            end = 216;
        }
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#0091FF"));
        // The clickable span and the colour span cover the same range, so the coloured text is the
        // text that responds to taps.
        builder.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSIMTipContext.setText(builder);
        // Without LinkMovementMethod, the ClickableSpan would not receive taps on the text.
        mSIMTipContext.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initData() {
        Intent intent = getIntent();
        mDeviceBean = (HomeBean.DeviceBean) intent.getSerializableExtra("intent_device_bean");
        // finish() does not stop the views already set up in initView. Only the payment launches
        // would then receive a null device.
        if (mDeviceBean == null) {
            finish();
        }
    }
    /**
     * A modal dialog: the positive button opens the payment screen for the current device.
     */
    private void AlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);//弹出窗口后，必须点击确定或取消后才消失
        builder.setTitle(" ");//弹出的窗口的标题
        builder.setMessage(getString(com.hs.smart.a4xlib.R.string.sim_not_lock_tip));
        //确定按钮的事件
        builder.setPositiveButton(getText(com.hs.smart.a4xlib.R.string.sim_recharge_now), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PackagePaymentActivity.start(SIMCardStatusActivity.this,mDeviceBean);
            }
        });
        // Cancel closes the dialog and shows a long toast, leaving the user on this screen.
        builder.setNegativeButton(com.base.resmodule.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                Toast.makeText(SIMCardStatusActivity.this, "点击了取消！", Toast.LENGTH_LONG).show();
            }
        });
        builder.show();
    }
}
