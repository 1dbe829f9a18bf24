/*
 * Displays the network settings passed in the nvr_netinfo extra, without sending any request to
 * the device. DNS and gateway come from the top level, IP and subnet mask come from the eth0 card,
 * and any null field is shown as empty text.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.bean.NVRNetCardInfo;
import com.aliyun.iot.ilop.herospeed.bean.NVRNetworkInfo;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.projectutils.view.TitleView;

import java.util.List;

/**
 * nvr网络信息
 */
public class NVRNetWorkActivity extends BaseActivity {

    private TitleView mNvrNetworkTitle;//标题
    private TextView mNetIpAddressTv;//ip地址
    private TextView mNetSubnetMaskTv;//子网掩码
    private TextView mNetGatewayTv;//默认网关
    private TextView mNetPreDNSTv;//首选DNS
    private TextView mNetAltDNSTv;//备用DNS

    private HomeBean.DeviceBean mDeviceBean;
    private NVRNetCardInfo nvrNetworkInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nvr_network);
        // initView must run first, because intitData writes into the text views it finds.
        initView();
        intitData();
    }

    private void intitData() {
        Intent intent = getIntent();
        mDeviceBean = (HomeBean.DeviceBean)intent.getSerializableExtra("intent_device_bean");
        nvrNetworkInfo = (NVRNetCardInfo) intent.getSerializableExtra("nvr_netinfo");
        if (mDeviceBean == null) {
            // No return follows, so the extra is still read and shown while the activity closes;
            // nothing below uses the device bean.
            finish();
        }
        // A missing extra leaves every row with the layout's own text.
        if (nvrNetworkInfo != null) {
            //dns1首选DNS dns2备用DNS
            mNetPreDNSTv.setText(nvrNetworkInfo.getDns1() == null ?"":nvrNetworkInfo.getDns1());
            mNetAltDNSTv.setText(nvrNetworkInfo.getDns2() == null?"":nvrNetworkInfo.getDns2());
            mNetGatewayTv.setText(nvrNetworkInfo.getGateway() == null?"":nvrNetworkInfo.getGateway());

            List<NVRNetworkInfo> networkCardList = nvrNetworkInfo.getNetworkCardList();

            // Only eth0 fills IP and mask. With no eth0 card they keep the layout's text, and with
            // several the last one wins.
            for (NVRNetworkInfo nvrNet:networkCardList) {
                if (nvrNet.getNetworkCardName().equals("eth0")){
                    mNetIpAddressTv.setText(nvrNet.getIp() == null ? "" : nvrNet.getIp());
                    mNetSubnetMaskTv.setText(nvrNet.getNetMask() == null ? "" : nvrNet.getNetMask());
                }
            }

        }
    }

    private void initView() {
        mNvrNetworkTitle = findViewById(R.id.nvr_network_title);
        mNetIpAddressTv = findViewById(R.id.ip_address_tv);
        mNetSubnetMaskTv = findViewById(R.id.subnet_mask_tv);
        mNetGatewayTv = findViewById(R.id.default_gatway_tv);
        mNetPreDNSTv = findViewById(R.id.preferred_dns_tv);
        mNetAltDNSTv = findViewById(R.id.alternate_dns_tv);

        mNvrNetworkTitle.setLeftCenterText(getString(com.hs.smart.a4xlib.R.string.setting_nvr_network));
        mNvrNetworkTitle.setLeftButtonOnClickListener(v -> finish());
        setStatusBarTextColor(true);
    }
}
