/*
 * Hosts an NVR surveillance settings screen whose pages live in a navigation host fragment. On
 * creation it copies the device bean and the optional channel audio config from the launching
 * intent into the shared view model, where the hosted pages can read them. It then keeps the title
 * bar in step with navigation, showing each destination's label as the title.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.surveillance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.aliyun.iot.ilop.herospeed.base.BaseMVVMActivity;
import com.aliyun.iot.ilop.herospeed.bean.NVRChannelAudioConfig;
import com.fenlenia.lsapp.bitdogbro.R;
import com.fenlenia.lsapp.bitdogbro.databinding.ActivitySurveillanceBinding;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.projectutils.view.TitleView;

import java.io.Serializable;

public class NVRSurveillanceActivity extends BaseMVVMActivity<NVRSurveillanceViewModel, ActivitySurveillanceBinding> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Both extras are read only when the device key is present. A value under that key that is
        // not a HomeBean.DeviceBean finishes the activity.
        if (intent != null && intent.hasExtra("intent_device_bean")) {
            Serializable deviceBean = intent.getSerializableExtra("intent_device_bean");
            if (deviceBean instanceof HomeBean.DeviceBean) {
                HomeBean.DeviceBean mDeviceBean = (HomeBean.DeviceBean) deviceBean;
                getMViewModel().setMDeviceBean(mDeviceBean);
            } else {
                finish();
            }
            // The audio config is optional; when it is missing or of another type, no audio config
            // is set here.
            Parcelable config = intent.getParcelableExtra("INTENT_NVR_AUDIO_CONFIG");
            if (config instanceof NVRChannelAudioConfig) {
                NVRChannelAudioConfig nvrChannelAudioConfig = (NVRChannelAudioConfig) config;
                getMViewModel().setMAudioConfig(nvrChannelAudioConfig);
            }
        }
        NavHostFragment navHostFragment =
                (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        TitleView mTitleView = getMTitleView();
        if (navHostFragment != null) {
            NavController navController = navHostFragment.getNavController();
            // The listener runs on every destination change, so the title follows the current
            // page's label. The left button is rebound each time to the superclass back handling.
            navController.addOnDestinationChangedListener(((controller, destination, arguments) -> {
                CharSequence label = destination.getLabel();
                if (mTitleView != null) {
                    mTitleView.setTitle(label);
                    mTitleView.setLeftButtonOnClickListener(v -> {
                        super.onBackPressed();
                    });
                }
            }));
        }

    }

    /**
     * The base class inflates this layout. It must contain the nav_host_fragment that onCreate
     * looks up.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_surveillance;
    }
}
