/*
 * Lets the user choose which channels of an NVR to share, then opens the QR-code share screen with
 * their ids. onCreate resolves the NVR from the intent's device, which may itself be a channel,
 * and then loads the NVR properties asynchronously. The result callback posts to MainHandler to
 * set the NVR name and attach a ChannelSelectionAdapter. The share button reads the adapter's
 * selection and adds the NVR's own id, then either starts sharing or shows an error dialog.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.aliyun.iot.ilop.herospeed.base.BaseMVVMActivity;
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.control.AliDevicePropertiesCallback;
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.page.my.share.ShareByQRCodeActivity;
import com.fenlenia.lsapp.bitdogbro.databinding.ActivityChannelSelectionBinding;
import com.hs.smart.a4xlib.utils.MainHandler;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.bean.NVRDeviceProperties;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.view.TitleView;
import com.hs.smart.util.DeviceCaches;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ChannelSelectionActivity extends BaseMVVMActivity<ChannelSelectionViewModel, ActivityChannelSelectionBinding> {

    private ActivityChannelSelectionBinding mViewBinding;

    private HomeBean.DeviceBean mDeviceBean;
    private HomeBean.DeviceBean mNVRDeviceBean;
    private NVRDeviceProperties mPropertiesBean;
    private ChannelSelectionAdapter mAdapter;
    private Set<String> iotIdList = new HashSet<>();
    /**
     * Rebuilt from the adapter's set on each share tap, then handed to the share screen.
     */
    private ArrayList<String> selectedIotIdList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewBinding = getMViewBinding();

        TitleView mTitleView = getMTitleView();
        mTitleView.setTitle(getString(com.hs.smart.a4xlib.R.string.channel_select_title));
        mTitleView.setTitleVisibility(View.VISIBLE);
        mTitleView.setLeftButtonOnClickListener(view -> finish());

        Serializable serializableExtra = getIntent().getSerializableExtra("intent_device_bean");
        // The view model's device is the fallback when the intent extra is absent or of another
        // type; mDeviceBean must be non-null by the next check, which dereferences it.
        mDeviceBean = getMViewModel().mDeviceBean;
        if(serializableExtra instanceof HomeBean.DeviceBean) {
            mDeviceBean = (HomeBean.DeviceBean) serializableExtra;
        }

        if (mDeviceBean.isNVRChannel()) {
            // The NVR name is the part of the channel's deviceName before the first underscore,
            // e.g. NVR01_3 gives NVR01. The cached device with exactly that name is taken as the
            // NVR, and if several match, the last one wins.
            String nvrName = mDeviceBean.deviceName.split("_")[0];
            for (HomeBean.DeviceBean deviceBean : DeviceCaches.getInstance().mDeviceBeans) {
                if (deviceBean.deviceName.equals(nvrName)) {
                    mNVRDeviceBean = deviceBean;
                }
            }
        } else {
            mNVRDeviceBean = mDeviceBean;
        }
        // Without an NVR nothing is loaded and the share button gets no listener.
        if (mNVRDeviceBean == null) {
            LogUtils.e("NVR device not found for channel");
            return;
        }


        // View updates are posted through MainHandler rather than made directly inside the
        // callback.
        IoTRequestControl.getInstance().getNVRProperties(mNVRDeviceBean.iotId, new AliDevicePropertiesCallback<NVRDeviceProperties>() {
            @Override
            public void onResult(NVRDeviceProperties propertiesBean) {
                mPropertiesBean = propertiesBean;
                if (mPropertiesBean != null && mViewBinding != null) {
                    MainHandler.getInstance().post(() -> {
                        mViewBinding.homeNameTv.setText(mPropertiesBean.NvrDeviceInfo.value.nvrDeviceName);
                        // The adapter gets the NVR bean, not mDeviceBean, because its rows come
                        // from the NVR's channelList.
                        mAdapter = new ChannelSelectionAdapter(ChannelSelectionActivity.this, mNVRDeviceBean, propertiesBean);
                        // 设置recyclerView为LinearLayoutManager布局方式
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ChannelSelectionActivity.this);
                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        mViewBinding.recyclerView.setLayoutManager(linearLayoutManager);
                        mViewBinding.recyclerView.setAdapter(mAdapter);
                    });
                }
            }

            @Override
            public void onFailure(String error, int code) {
                // On failure only a log line is written; mAdapter stays null, so the share button
                // does nothing.
                LogUtils.e(error);
            }
        });


        mViewBinding.share.setOnClickListener(view -> {
            // Taps before the properties arrive are ignored because mAdapter is still null.
            if(mAdapter != null) {
                Set<String> selectedList = mAdapter.getSelectedIotIdList();
                // This is the adapter's own set, so the NVR id is added to it directly and stays
                // there; as it is a set, repeated taps do not duplicate the id.
                selectedList.add(mNVRDeviceBean.iotId);
                selectedIotIdList.clear();
                selectedIotIdList.addAll(selectedList);
                // The NVR id always counts as one entry, so a size above 1 needs a checked channel
                // whose id differs from the NVR's; with every box unchecked the size is 1 and the
                // error dialog appears.
                if (selectedIotIdList.size() > 1) {
                    ShareByQRCodeActivity.start(ChannelSelectionActivity.this, selectedIotIdList);
                }else{
                    AlertDialog dialog = new AlertDialog.Builder(ChannelSelectionActivity.this).setMessage(getString(com.hs.smart.a4xlib.R.string.channel_share_error)).setPositiveButton(getString(com.ai.addxbase.R.string.ok), null).create();
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        });
    }

    /**
     * Copies the adapter's selection into selectedIotIdList and rebinds the share button to open
     * the share screen with that snapshot. It returns early until both the properties and the NVR
     * are known, and it expects mAdapter to be set whenever mPropertiesBean is.
     */
    private void getIotIdListData() {
        if (mPropertiesBean == null || mNVRDeviceBean == null) {
            return;
        }
        iotIdList = mAdapter.getSelectedIotIdList();
        selectedIotIdList = new ArrayList<>(iotIdList);

        mViewBinding.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SkipActivityManage.startShareByQRCodeActivity(ChannelSelectionActivity.this, selectedIotIdList);
            }
        });
    }


    @Override
    public int getLayoutId() {
        return com.fenlenia.lsapp.bitdogbro.R.layout.activity_channel_selection;
    }
}
