/*
 * Lets the user view and edit an NVR channel's on-screen display settings: where the camera name
 * and the time are overlaid, image rotation, mirroring and a logo watermark toggle. onCreate loads
 * the channel's configuration bean from the device controller, turns its option code lists into
 * label lists and fills the rows. CltClick then wires each row to a bottom popup. Each popup
 * choice writes an index into the shared bean mImageConfigBean. Nothing reaches the device until
 * the title bar's save text sends that bean back. The activity closes only when that save
 * succeeds.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;

import com.aliyun.iot.ilop.herospeed.base.BaseMVVMActivity;
import com.aliyun.iot.ilop.herospeed.bean.NVRImageConfigurationBean;
import com.aliyun.iot.ilop.herospeed.net.NVRSettingCallback2;
import com.aliyun.iot.ilop.herospeed.net.NVRSettingRequestManager;
import com.fenlenia.lsapp.bitdogbro.databinding.ActivityDisplayBinding;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.iotplayers.view.VideoTypeChoosePopup;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.view.TitleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;

public class DisplayActivity extends BaseMVVMActivity<DisplayViewModel, ActivityDisplayBinding> {
    /**
     * Full label tables indexed by the device's option codes: for positions, codes 0–5 are screen
     * spots and 6 is "not show". The same position table serves both the camera name and the time
     * overlay.
     */
    private List<String> mCameraName = new ArrayList<>();
    private List<String> mRoteAngle = new ArrayList<>();
    private List<String> mMirrorMode = new ArrayList<>();
    /**
     * Labels for only the codes this device offers, in the order of the bean's code lists. The
     * bean's selected positions (cameraNamePostion, timePostion, rotateAngle, mirrorMode) index
     * these lists, not the full tables above.
     */
    private List<String> cameraName = new ArrayList<>();
    private List<String> dateTime = new ArrayList<>();
    private List<String> roteAngle = new ArrayList<>();
    private List<String> mirrorMode = new ArrayList<>();

    private ActivityDisplayBinding mViewBinding;
    private VideoTypeChoosePopup mVideoTypeChoosePopup;
    private HomeBean.DeviceBean mDeviceBean;
    private NVRImageConfigurationBean mImageConfigBean;
    /**
     * Text form of mSwitchState ("true" or "false"), read by MatemarkSwitch to set the switch's
     * starting state.
     */
    private String switchState;
    private boolean mSwitchState;


    @Override
    public int getLayoutId() {
        return com.fenlenia.lsapp.bitdogbro.R.layout.activity_display;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewBinding = getMViewBinding();
        mCameraName = Arrays.asList(getString(com.hs.smart.a4xlib.R.string.top_left),
                getString(com.hs.smart.a4xlib.R.string.top_middle),
                getString(com.hs.smart.a4xlib.R.string.top_right),
                getString(com.hs.smart.a4xlib.R.string.bottom_left),
                getString(com.hs.smart.a4xlib.R.string.bottom_middle),
                getString(com.hs.smart.a4xlib.R.string.bottom_right),
                getString(com.hs.smart.a4xlib.R.string.not_show));
        mMirrorMode = Arrays.asList(getString(com.ai.addxbase.R.string.close),
                getString(com.hs.smart.a4xlib.R.string.horizontal_mirror),
                getString(com.hs.smart.a4xlib.R.string.vertical_mirror));
        mRoteAngle = Arrays.asList(getString(com.ai.addxbase.R.string.close),
                getString(com.hs.smart.a4xlib.R.string.clockwise_1),
                getString(com.hs.smart.a4xlib.R.string.clockwise_2),
                getString(com.hs.smart.a4xlib.R.string.clockwise_3));
        // The intent's device bean, when present and of the right type, takes precedence over the
        // one held by the view model.
        Serializable serializableExtra = getIntent().getSerializableExtra("intent_device_bean");
        mDeviceBean = getMViewModel().mDeviceBean;
        if (serializableExtra instanceof HomeBean.DeviceBean) {
            mDeviceBean = (HomeBean.DeviceBean) serializableExtra;
        }

        TitleView mTitleView = getMTitleView();
        mTitleView.setTitle(getString(com.hs.smart.a4xlib.R.string.display));
        mTitleView.setTitleVisibility(View.VISIBLE);

//        设置保存按钮
        if (mTitleView != null && mViewBinding != null) {
            mTitleView.setTitleRightText(com.ai.addxbase.R.string.save);
            mTitleView.setRightTextOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mImageConfigBean != null) {
                        showProgressDialog();
                        // Sends the whole bean, including every change made through the popups and
                        // the switch. On failure the error is only logged and the page stays open,
                        // so the edits are kept and can be saved again.
                        NVRSettingRequestManager.INSTANCE.getController(mDeviceBean.iotId).setNVRChannelDisplayConfig(mImageConfigBean, new NVRSettingCallback2<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) throws JSONException {
                                dismissProgressDialog();
                                finish();
                            }

                            @Override
                            public void onFailed(String msg) {
                                LogUtils.e(msg);
                                dismissProgressDialog();
                            }
                        });
                    }
                }
            });
            mTitleView.setLeftButtonOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }


        showProgressDialog();
        // The popup rows receive click listeners only inside this success path, through CltClick.
        // Until the load succeeds, the rows are inert and the dpCv1/dpCv2 containers are not made
        // visible.
        NVRSettingRequestManager.INSTANCE.getController(mDeviceBean.iotId).getNVRChannelDisplayConfig(mDeviceBean.getChannelNo(), new NVRSettingCallback2<NVRImageConfigurationBean>() {
            @Override
            public void onSuccess(NVRImageConfigurationBean imageConfigBean) throws JSONException {
                dismissProgressDialog();
                mImageConfigBean = imageConfigBean;
                if (mViewBinding != null && mImageConfigBean != null) {
                    // Maps each offered code to its label. For example, cameraNamePostionList [0,
                    // 2, 6] yields cameraName [top left, top right, not show].
                    for (int i = 0; i < mImageConfigBean.cameraNamePostionList.size(); i++) {
                        cameraName.add(mCameraName.get(mImageConfigBean.cameraNamePostionList.get(i)));
                    }
                    for (int i = 0; i < mImageConfigBean.timePostionList.size(); i++) {
                        dateTime.add(mCameraName.get(mImageConfigBean.timePostionList.get(i)));
                    }
                    // The rotation row is hidden when the device offers only code 0 ("close").
                    // Otherwise, the codes are summed; since the codes index the rotation labels
                    // and are not expected to be negative, a sum of 0 means every offered option
                    // is "close".
                    if(mImageConfigBean.rotateAngleList.size() == 1 && mImageConfigBean.rotateAngleList.get(0) == 0){
                        mViewBinding.cltImgRotation.setVisibility(View.GONE);
                    }else{
                        int rotationNum = 0;
                        for (int i = 0; i < mImageConfigBean.rotateAngleList.size(); i++) {
                            rotationNum += mImageConfigBean.rotateAngleList.get(i);
                            roteAngle.add(mRoteAngle.get(mImageConfigBean.rotateAngleList.get(i)));
                        }
                        if(rotationNum == 0){
                            mViewBinding.cltImgRotation.setVisibility(View.GONE);
                        }else{
                            // rotateAngle is an index into the filtered list. For example,
                            // rotateAngleList [0, 1, 3] with rotateAngle 2 shows the clockwise_3
                            // label.
                            mViewBinding.rotationTv.setText(roteAngle.get(mImageConfigBean.rotateAngle));
                        }
                    }
                    for (int i = 0; i < mImageConfigBean.mirrorModeList.size(); i++) {
                        mirrorMode.add(mMirrorMode.get(mImageConfigBean.mirrorModeList.get(i)));
                    }

                    mViewBinding.cameraPosition.setText(cameraName.get(mImageConfigBean.cameraNamePostion));
                    mViewBinding.datePosition.setText(dateTime.get(mImageConfigBean.timePostion));
                    mViewBinding.mirroringTv.setText(mirrorMode.get(mImageConfigBean.mirrorMode));
                    mSwitchState = mImageConfigBean.logoEnable;
                    switchState = mSwitchState +"";
                    // Runs after the lists and switchState are filled, because the popups and
                    // MatemarkSwitch read them.
                    CltClick();
                    mViewBinding.dpCv1.setVisibility(View.VISIBLE);
                    mViewBinding.dpCv2.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailed(String msg) {
                LogUtils.e(msg);
                dismissProgressDialog();
            }
        });
    }

    /**
     * Wires the four rows to their popups, then sets up the watermark switch. It is called once
     * the configuration bean exists, and every handler it installs reads and writes that bean.
     */
    private void CltClick() {

        mViewBinding.cltCameraName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCameraNameSelectPop();
            }
        });
        mViewBinding.cltDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateTimeSelectPop();
            }
        });

        mViewBinding.cltImgRotation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImgRotationSelectPop();
            }
        });

        mViewBinding.cltImgMirror.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImgMirrorSelectPop();
            }
        });
        MatemarkSwitch();
    }


    private void showCameraNameSelectPop() {
        if (mDeviceBean == null || mViewBinding == null) {
            return;
        }
        // A new popup is built on each tap, and the field is overwritten so the listener below can
        // dismiss this instance.
        mVideoTypeChoosePopup = (VideoTypeChoosePopup) new VideoTypeChoosePopup(mContext, cameraName).createPopup();
        // Finds the code the time overlay currently uses and disables the same code in the name
        // list, so both overlays cannot be placed at one spot. Code 6 ("not show") stays
        // selectable for both. For example, timePostionList [0, 2, 6] with timePostion 1 gives
        // code 2. If cameraNamePostionList is [0, 1, 2, 6], item 2 is disabled. If the code is
        // absent from the name list, nothing is disabled.
        int timeCode = mImageConfigBean.timePostionList.get(mImageConfigBean.timePostion);
        int timeIndexInCameraList = mImageConfigBean.cameraNamePostionList.indexOf(timeCode);
        if(timeCode != 6 && timeIndexInCameraList >= 0){
            ArrayList<Integer> list = new ArrayList<>();
            list.add(timeIndexInCameraList);
            mVideoTypeChoosePopup.setDisableSectionList(list);
        }

        mVideoTypeChoosePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        mVideoTypeChoosePopup.setItemClickListener(new VideoTypeChoosePopup.ItemClickListener() {
            @Override
            public void onItemClick(int position, String itemName) {
                mVideoTypeChoosePopup.dismiss();
                // The clicked position is an index into cameraName and is stored unchanged as the
                // bean's position. Positions above 6 match no case and change nothing.
                switch (position) {
                    case 0:
                        mImageConfigBean.setCameraNamePostion(0);
                        mViewBinding.cameraPosition.setText(cameraName.get(0));
                        break;
                    case 1:
                        mImageConfigBean.setCameraNamePostion(1);
                        mViewBinding.cameraPosition.setText(cameraName.get(1));
                        break;
                    case 2:
                        mImageConfigBean.setCameraNamePostion(2);
                        mViewBinding.cameraPosition.setText(cameraName.get(2));
                        break;
                    case 3:
                        mImageConfigBean.setCameraNamePostion(3);
                        mViewBinding.cameraPosition.setText(cameraName.get(3));
                        break;
                    case 4:
                        mImageConfigBean.setCameraNamePostion(4);
                        mViewBinding.cameraPosition.setText(cameraName.get(4));
                        break;
                    case 5:
                        mImageConfigBean.setCameraNamePostion(5);
                        mViewBinding.cameraPosition.setText(cameraName.get(5));
                        break;
                    case 6:
                        mImageConfigBean.setCameraNamePostion(6);
                        mViewBinding.cameraPosition.setText(cameraName.get(6));
                        break;
                }
            }
        });
    }

    private void showDateTimeSelectPop() {
        if (mDeviceBean == null || mViewBinding == null) {
            return;
        }
        mVideoTypeChoosePopup = (VideoTypeChoosePopup) new VideoTypeChoosePopup(mContext, dateTime).createPopup();
        // Mirror of the check in showCameraNameSelectPop. The camera name's current code is
        // disabled in the time list unless it is 6.
        int cameraCode = mImageConfigBean.cameraNamePostionList.get(mImageConfigBean.cameraNamePostion);
        int cameraIndexInTimeList = mImageConfigBean.timePostionList.indexOf(cameraCode);
        if(cameraCode != 6 && cameraIndexInTimeList >= 0){
            ArrayList<Integer> list = new ArrayList<>();
            list.add(cameraIndexInTimeList);
            mVideoTypeChoosePopup.setDisableSectionList(list);
        }
        mVideoTypeChoosePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        mVideoTypeChoosePopup.setItemClickListener(new VideoTypeChoosePopup.ItemClickListener() {
            @Override
            public void onItemClick(int position, String itemName) {
                mVideoTypeChoosePopup.dismiss();
                // The position indexes dateTime and is stored as timePostion, covering indexes 0–6
                // of the filtered list.
                switch (position) {
                    case 0:
                        mImageConfigBean.setTimePostion(0);
                        mViewBinding.datePosition.setText(dateTime.get(0));
                        break;
                    case 1:
                        mImageConfigBean.setTimePostion(1);
                        mViewBinding.datePosition.setText(dateTime.get(1));
                        break;
                    case 2:
                        mImageConfigBean.setTimePostion(2);
                        mViewBinding.datePosition.setText(dateTime.get(2));
                        break;
                    case 3:
                        mImageConfigBean.setTimePostion(3);
                        mViewBinding.datePosition.setText(dateTime.get(3));
                        break;
                    case 4:
                        mImageConfigBean.setTimePostion(4);
                        mViewBinding.datePosition.setText(dateTime.get(4));
                        break;
                    case 5:
                        mImageConfigBean.setTimePostion(5);
                        mViewBinding.datePosition.setText(dateTime.get(5));
                        break;
                    case 6:
                        mImageConfigBean.setTimePostion(6);
                        mViewBinding.datePosition.setText(dateTime.get(6));
                        break;

                }
            }
        });
    }

    private void showImgRotationSelectPop() {
        if (mDeviceBean == null || mViewBinding == null) {
            return;
        }
        // The rotation popup applies no disabled entries. The chosen index (0–3) into roteAngle
        // becomes rotateAngle.
        mVideoTypeChoosePopup = (VideoTypeChoosePopup) new VideoTypeChoosePopup(mContext, roteAngle).createPopup();
        mVideoTypeChoosePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        mVideoTypeChoosePopup.setItemClickListener(new VideoTypeChoosePopup.ItemClickListener() {
            @Override
            public void onItemClick(int position, String itemName) {
                mVideoTypeChoosePopup.dismiss();
                switch (position) {
                    case 0:
                        mImageConfigBean.setRotateAngle(0);
                        mViewBinding.rotationTv.setText(roteAngle.get(0));
                        break;
                    case 1:
                        mImageConfigBean.setRotateAngle(1);
                        mViewBinding.rotationTv.setText(roteAngle.get(1));
                        break;
                    case 2:
                        mImageConfigBean.setRotateAngle(2);
                        mViewBinding.rotationTv.setText(roteAngle.get(2));
                        break;
                    case 3:
                        mImageConfigBean.setRotateAngle(3);
                        mViewBinding.rotationTv.setText(roteAngle.get(3));
                        break;

                }
            }
        });
    }

    private void showImgMirrorSelectPop() {
        if (mDeviceBean == null || mViewBinding == null) {
            return;
        }
        // The mirror popup lists only the modes the device offers. The chosen index (0–2) into
        // mirrorMode is stored as the bean's mirrorMode.
        mVideoTypeChoosePopup = (VideoTypeChoosePopup) new VideoTypeChoosePopup(mContext, mirrorMode).createPopup();
        mVideoTypeChoosePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        mVideoTypeChoosePopup.setItemClickListener(new VideoTypeChoosePopup.ItemClickListener() {
            @Override
            public void onItemClick(int position, String itemName) {
                mVideoTypeChoosePopup.dismiss();
                switch (position) {
                    case 0:
                        mImageConfigBean.setMirrorMode(0);
                        mViewBinding.mirroringTv.setText(mirrorMode.get(0));
                        break;
                    case 1:
                        mImageConfigBean.setMirrorMode(1);
                        mViewBinding.mirroringTv.setText(mirrorMode.get(1));
                        break;
                    case 2:
                        mImageConfigBean.setMirrorMode(2);
                        mViewBinding.mirroringTv.setText(mirrorMode.get(2));
                        break;

                }
            }
        });
    }

    /**
     * The starting state is applied before the listener is attached, so the initial setChecked
     * does not write back into the bean. Requires switchState to be set first, which happens only
     * after a successful load.
     */
    public void MatemarkSwitch() {
        if (switchState.equals("true")) {
            mViewBinding.matemarkSwitch.setChecked(true);
        } else {
            mViewBinding.matemarkSwitch.setChecked(false);
        }
        mViewBinding.matemarkSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The listener only copies the new state into the bean's logoEnable. setChecked
                // with the state already shown does not fire the listener again, so it does not
                // loop.
                if (compoundButton.isChecked()) {
                    mViewBinding.matemarkSwitch.setChecked(true);
                    mImageConfigBean.setLogoEnable(true);


                } else {
                    mViewBinding.matemarkSwitch.setChecked(false);
                    mImageConfigBean.setLogoEnable(false);

                }
            }
        });
    }

}
