/*
 * Shows one name field used to create a room in a home, rename a room, or rename a device, with
 * the mode taken from the skip-type extra in initView. initView fills the title and field from the
 * intent extras. submit checks the trimmed name and sends the matching request through
 * IoTRequestControl, showing a progress dialog. onEventMainThread takes the server reply from
 * EventBus, closes the dialog, posts refresh events, copies a new device nickname into the
 * DeviceCaches beans and NVR properties, and finishes. Names of NVR devices and channels are
 * limited to 31 UTF-8 bytes, both while typing and on save.
 */
package com.aliyun.iot.ilop.herospeed.page.home;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils;
import com.aliyun.iotx.linkvisual.IPCManager;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.bean.NVRDeviceProperties;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.util.StringUtils;
import com.hs.smart.projectutils.view.TitleView;
import com.hs.smart.util.DeviceCaches;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class AddGroupActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mAddGroupLl;
    private TitleView mAddGroupTitle;
    private EditText mGroupNameEt;
    private TextView mSaveGroupTv;
    /**
     * Room being renamed; it is read only in TYPE_EDIT_GROUP mode, where its name fills the field
     * and is overwritten in submit.
     */
    private HomeBean.RoomBean mRoomBean;
    private HomeBean mHomeBean;
    private int mType;//这个页面用户类型编辑群组，1、创建群组；2、编辑群组；
    public static final int TYPE_ADD_GROUP = 1;//代表通过点击添加按钮跳转过来的
    public static final int TYPE_EDIT_GROUP = 2;//代表通过编辑跳转过来的
    public static final int TYPE_EDIT_DEVICE_NAME = 3;//代表编辑设备名称
    /**
     * Device being renamed; submit stores the new nickName here, and onEventMainThread copies it
     * into the caches from here.
     */
    private HomeBean.DeviceBean mDeviceBean;
    /**
     * Cached NVR properties: in submit those of the renamed NVR itself, in onEventMainThread those
     * of a renamed channel's parent.
     */
    private NVRDeviceProperties mNVRDeviceProperties;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_group);
        setStatusBarTextColor(true);
        // initView calls findViewById, so it must run after setContentView.
        initView();
    }

    /**
     * Each mode needs its own extra: the room bean for a group edit and the device bean for a
     * device name edit, since their fields are read at once.
     */
    private void initView() {
        Intent mIntent = getIntent();
        mHomeBean = (HomeBean) mIntent.getSerializableExtra("intent_home");
        mRoomBean = (HomeBean.RoomBean) mIntent.getSerializableExtra("intent_room_bean");
        mDeviceBean=(HomeBean.DeviceBean) mIntent.getSerializableExtra("intent_device_bean");
        // If the extra is missing this defaults to TYPE_ADD_GROUP, which opens create mode.
        mType = mIntent.getIntExtra("intent_skip_type", TYPE_ADD_GROUP);
        mAddGroupTitle = (TitleView) findViewById(R.id.add_group_title);
        mGroupNameEt = (EditText) findViewById(R.id.group_name_et);
        mAddGroupLl = (LinearLayout) findViewById(R.id.add_group_ll);
        mSaveGroupTv = (TextView) findViewById(R.id.save_group_tv);
        mSaveGroupTv.setOnClickListener(this);
        String mTitle = "";
        switch (mType) {
            case TYPE_ADD_GROUP:
                mTitle = getString(com.hs.smart.a4xlib.R.string.create_group);
                break;
            case TYPE_EDIT_GROUP:
                mTitle = getString(com.hs.smart.a4xlib.R.string.edit_group);
                mGroupNameEt.setText(mRoomBean.name);
                break;
            case TYPE_EDIT_DEVICE_NAME:
                mTitle=getString(com.hs.smart.a4xlib.R.string.device_name_real);
                mGroupNameEt.setHint(com.hs.smart.a4xlib.R.string.input_device_name);
                // Uses the nickname if one is set, otherwise the raw deviceName.
                mGroupNameEt.setText(mDeviceBean.nickName!=null?mDeviceBean.nickName:mDeviceBean.deviceName);
                break;
        }
        mAddGroupTitle.setLeftCenterText(mTitle);
        mAddGroupTitle.setLeftButtonOnClickListener(view -> finish());
        mAddGroupTitle.setRightImgVisibility(View.GONE);
        // The watcher is added after the field is filled above, so the filled-in name is not cut;
        // submit checks it again. Rooms and other devices get no limit while typing.
        if (mDeviceBean != null && (mDeviceBean.isNVRDevice()||mDeviceBean.isNVRChannel())){
            mGroupNameEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Only the trimmed text is measured, so leading and trailing spaces do not
                    // count toward the 31 bytes, but the deletion below acts on the full Editable.
                    String trimmed = editable.toString().trim();
                    try {
                        int byteLen = trimmed.getBytes("UTF-8").length;
                        // The character just before the cursor, the one last typed, is removed.
                        // Editing the Editable here fires afterTextChanged again, so the
                        // trimming repeats until the text fits. For example, CJK characters take 3
                        // bytes each: 10 fit in 30 bytes, and an 11th makes 33 > 31 and is
                        // removed.
                        if (byteLen>31){
                            int end = mGroupNameEt.getSelectionEnd();
                            // With no usable cursor the last character is removed instead: for
                            // "abc" with selection end 0, end becomes 3 and "c" goes.
                            if (end <= 0 || end > editable.length()) end = editable.length();
                            editable.delete(end-1,end);
                        }

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * On empty input or a failed check it returns before the progress dialog is shown, so no
     * request is sent.
     */
    private void submit() {
        String groupName = mGroupNameEt.getText().toString().trim();
        if (TextUtils.isEmpty(groupName)) {
            Toast.makeText(this,getString(com.hs.smart.a4xlib.R.string.add_last_nickname_null), Toast.LENGTH_SHORT).show();
            return;
        }
        if (mDeviceBean != null && (mDeviceBean.isNVRDevice()||mDeviceBean.isNVRChannel())){
            // Same 31-byte limit as the watcher; needed because a filled-in name that was never
            // edited does not pass through the watcher.
            byte[] bytes = groupName.getBytes(StandardCharsets.UTF_8);
            if (bytes.length>31){
                ToastUtils.ToastMessage(this,getString(com.hs.smart.a4xlib.R.string.device_name_out_of_limit));
                return;
            }
        }else {
            // Rooms and other devices: more than 60 UTF-16 characters, or a name that
            // StringUtils.matchesDeviceName rejects, shows a dialog that can only be closed with
            // OK.
            if (groupName.length()>60||!StringUtils.matchesDeviceName(groupName)){
                AlertDialog dialog = new AlertDialog.Builder(this).setMessage(getString(com.hs.smart.a4xlib.R.string.device_name_tips)).setPositiveButton(getString(com.ai.addxbase.R.string.ok), null).create();
                dialog.setCancelable(false);
                dialog.show();
                return;
            }
        }

        // The refresh_home event is posted in onEventMainThread once the server result arrives,
        // and the progress dialog is closed there.
        showProgressDialog();
        switch (mType) {
            case TYPE_ADD_GROUP:
                IoTRequestControl.getInstance().requestCreateRoom(mHomeBean.homeId, groupName);
                break;
            case TYPE_EDIT_GROUP:
                mRoomBean.name = groupName;
                IoTRequestControl.getInstance().requestUpdateRoom(mHomeBean.homeId, mRoomBean.roomId, groupName);
                break;
            case TYPE_EDIT_DEVICE_NAME:
                // Set before the request so that the reply handler can copy it into the caches and
                // send it with refresh_device_name.
                mDeviceBean.nickName=groupName;
                IoTRequestControl.getInstance().requestChangeName(mDeviceBean);
                mNVRDeviceProperties = DeviceCaches.getInstance().getNVRDeviceProperties(mDeviceBean);
                // Only the NVR device itself, not a channel, also gets its name sent to the
                // device: the cached properties take the new nvrDeviceName, are stored back under
                // its iotId and go out through setNVRName. The return only skips the break; the
                // dialog still closes on the /uc/setDeviceNickName reply.
                if (mDeviceBean.isNVRDevice()){
                    if (mNVRDeviceProperties!=null){
                        mNVRDeviceProperties.NvrDeviceInfo.value.nvrDeviceName = mDeviceBean.nickName;
                        DeviceCaches.getInstance().mNVRDevicePropertiesCache.put(mDeviceBean.iotId,mNVRDeviceProperties);
                        IoTRequestControl.getInstance().setNVRName(mDeviceBean.iotId,mNVRDeviceProperties.NvrDeviceInfo.value,null);
                        return;
                    }
                }
                break;
        }
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.save_group_tv) {
            submit();
        }
    }

    @Override
    public void onEventMainThread(EventResult eventResult) {
        LogUtils.d("EventResult == " + eventResult);
        if (eventResult.getResponseCode() == EventResult.RESULT_ERROR) {
            dismissProgressDialog();
            com.alibaba.sdk.android.openaccount.ui.util.ToastUtils.toast(mContext, eventResult.getObject() == null ? getString(com.ai.addxbase.R.string.network_error) : (String) eventResult.getObject());
            return;
        }
        switch (eventResult.getRequestUrl()) {
            case "/living/home/room/create":
            case "/living/home/room/update":
                dismissProgressDialog();
                //刷新
                EventBus.getDefault().post(EventResult.getResult("refresh_home", EventResult.RESULT_SUCCESS, ""));
                finish();
                break;
            // The refresh events are posted before the caches are updated below.
            case "/uc/setDeviceNickName":
                dismissProgressDialog();
                EventBus.getDefault().post(EventResult.getResult("refresh_home", EventResult.RESULT_SUCCESS, ""));
                EventBus.getDefault().post(EventResult.getResult("refresh_device_name", EventResult.RESULT_SUCCESS, mDeviceBean));
                // For a channel the nickname goes into the parent's channelList entry with the
                // same deviceName and into the ChannelManage entry with the same channel number.
                // The whole ChannelManage list is then sent to the parent, and the screen closes
                // in the callback whatever it gets. Without cached properties or a channel list it
                // closes at once.
                if (mDeviceBean.isNVRChannel()){
                    HomeBean.DeviceBean parentDevice = DeviceCaches.getInstance().getParentDevice(mDeviceBean);
                    List<HomeBean.DeviceBean> channels = parentDevice.channelList;
                    for (HomeBean.DeviceBean bean:channels){
                        if (bean.deviceName.equals(mDeviceBean.deviceName)){
                            bean.nickName=mDeviceBean.nickName;
                            break;
                        }
                    }
                    mNVRDeviceProperties = DeviceCaches.getInstance().getNVRDeviceProperties(parentDevice);
                    if (mNVRDeviceProperties!=null&&mNVRDeviceProperties.ChannelManage.value!=null){
                        int channelNo = mDeviceBean.getChannelNo();
                        List<NVRDeviceProperties.ChannelInfoValue> listchannelinfo=mNVRDeviceProperties.ChannelManage.value;
                        for (NVRDeviceProperties.ChannelInfoValue bean:listchannelinfo){
                            if (bean.channelNo==channelNo){
                                bean.channelName=mDeviceBean.nickName;
                                break;
                            }
                        }
                        JSONObject channelManage = new JSONObject();
                        channelManage.put("ChannelManage",mNVRDeviceProperties.ChannelManage.value);
                        IPCManager.getInstance().getDevice(parentDevice.iotId).setProperties(channelManage,(i, o) -> {
                            finish();
                        });
                    }else {
                        finish();
                    }
                    // Keeps channels out of the flat device cache update below.
                    return;
                }
                // Other devices: only the first cached bean with the same deviceName gets the new
                // nickName.
                List<HomeBean.DeviceBean> beans = DeviceCaches.getInstance().mDeviceBeans;
                for (HomeBean.DeviceBean bean:beans){
                    if (bean.deviceName.equals(mDeviceBean.deviceName)){
                        bean.nickName=mDeviceBean.nickName;
                        break;
                    }
                }
                finish();
                break;
        }
    }


}
