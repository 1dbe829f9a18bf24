/*
 * Builds explicit Intents for the app's screens, puts on each one the beans, ids and flags that
 * its screen reads, and starts it from the caller's Context. Every method is static and no state
 * is kept between calls. The String constants are the extra keys that these methods write and that
 * the receiving activities must read back with the same key and value type. Most methods call
 * startActivity and return at once. Three take an Activity and use startActivityForResult, two
 * with request code 99 and one with code 1. startDeviceSettingActivity and startCloudPayActivity
 * pick their target screen by checking the device bean, and the first also searches the
 * DeviceCaches device list.
 */
package com.aliyun.iot.ilop.herospeed.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.aliyun.iot.ilop.herospeed.bean.DeviceUserInfo;
import com.aliyun.iot.ilop.herospeed.bean.NVRChannelAudioConfig;
import com.aliyun.iot.ilop.herospeed.bean.NVRChannelLightConfig;
import com.aliyun.iot.ilop.herospeed.bean.NVRDetectionConfig;
import com.aliyun.iot.ilop.herospeed.bean.NVRDiskInfoWrapper;
import com.aliyun.iot.ilop.herospeed.bean.NVRNetCardInfo;
import com.aliyun.iot.ilop.herospeed.page.bean.MessageBean;
import com.aliyun.iot.ilop.herospeed.page.bean.ShareMessageBean;
import com.aliyun.iot.ilop.herospeed.page.bean.StorageSupportBean;
import com.aliyun.iot.ilop.herospeed.page.cloud.A4xDeviceCloudIntrdActivity;
import com.aliyun.iot.ilop.herospeed.page.cloud.CloudServiceActivity;
import com.aliyun.iot.ilop.herospeed.page.cloud.OwnDeviceCloudIntrdActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.AlarmAreaActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.AlarmAreaChangeActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.AlarmAreasActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.AlarmPhoneMsgPushEventActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.AlarmSensitivityActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.AlarmSettingActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.AlarmSoundActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.CameraInfoActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.CameraTimeZoneActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.ChangeNVRStorageActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.CustomDetectionActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.Device4GManagementActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.DeviceChannelSelectionActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.DeviceLanguageSettingActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.DeviceMoveGroupActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.DeviceSettingActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.DeviceSleepSettingActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.HomeModeActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.LightControlSettingActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.MessageNotDisturbActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.MessageNotificationActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.NVRChangePasswordActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.NVRDetectionTypeConfigActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.NVRDeviceInfoActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.NVRDeviceSettingActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.NVRNetWorkActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.NVRSecurityEmailActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.NVRSecurityQuestionActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.NVRUserEditActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.NVRUserManageActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.NumLockActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.RebootActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.SIMCardOnlineActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.SIMCardStatusActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.SdCardModeActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.SdCardVideoActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.SoundAndLightAlarmActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.SoundSettingsActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.StatusLndicatorActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.TimedCruiseActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.TimingDetectionActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.VideoCoverActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.WakeUpTimeSettingActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.ChannelSelectionActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.DisplayActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.NVRCustomAlarmRecordActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.NVRDetectionConfigActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.recordplan.NVRRecordPlanActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.surveillance.NVRSurveillanceActivity;
import com.aliyun.iot.ilop.herospeed.page.home.AddGroupActivity;
import com.aliyun.iot.ilop.herospeed.page.home.DeviceSortActivity;
import com.aliyun.iot.ilop.herospeed.page.home.GroupManageActivity;
import com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin.Login2Activity;
import com.aliyun.iot.ilop.herospeed.page.main.MainActivity;
import com.aliyun.iot.ilop.herospeed.page.message.MessageDetailActivity;
import com.aliyun.iot.ilop.herospeed.page.my.about.AboutUsActivtiy;
import com.aliyun.iot.ilop.herospeed.page.my.album.AlbumCollectActivity;
import com.aliyun.iot.ilop.herospeed.page.my.album.AlbumMovieActivity;
import com.aliyun.iot.ilop.herospeed.page.my.album.LocalAlbumActivity;
import com.aliyun.iot.ilop.herospeed.page.my.contact.ContactAddActivity;
import com.aliyun.iot.ilop.herospeed.page.my.contact.ContactListActivtiy;
import com.aliyun.iot.ilop.herospeed.page.my.device.DeviceManagerActivity;
import com.aliyun.iot.ilop.herospeed.page.my.feedback.FeedBackActivtiy;
import com.aliyun.iot.ilop.herospeed.page.my.message.MessageSettingActivity;
import com.aliyun.iot.ilop.herospeed.page.my.message.MessageTimeActivtiy;
import com.aliyun.iot.ilop.herospeed.page.my.message.MessageVoiceSettingActivity;
import com.aliyun.iot.ilop.herospeed.page.my.message.MessageVoiceTypeActivtiy;
import com.aliyun.iot.ilop.herospeed.page.my.order.OrderActivity;
import com.aliyun.iot.ilop.herospeed.page.my.order.OrderCloudListActivity;
import com.aliyun.iot.ilop.herospeed.page.my.personal.UserLoginOutActivity;
import com.aliyun.iot.ilop.herospeed.page.my.personal.UserSettingActivity;
import com.aliyun.iot.ilop.herospeed.page.my.security.AccountSerurityActivity;
import com.aliyun.iot.ilop.herospeed.page.my.security.GestureLockActivity;
import com.aliyun.iot.ilop.herospeed.page.my.security.OperateLogActivity;
import com.aliyun.iot.ilop.herospeed.page.my.security.PermissionDetailActivity;
import com.aliyun.iot.ilop.herospeed.page.my.security.PermissionListActivity;
import com.aliyun.iot.ilop.herospeed.page.my.share.ShareByQRCodeActivity;
import com.aliyun.iot.ilop.herospeed.page.my.share.ShareDetailActivity;
import com.aliyun.iot.ilop.herospeed.page.my.share.ShareDeviceListActivity;
import com.aliyun.iot.ilop.herospeed.page.my.share.ShareDeviceMessageActivity;
import com.aliyun.iot.ilop.herospeed.page.my.share.ShareDeviceUserActivity;
import com.aliyun.iot.ilop.herospeed.page.my.share.ShareQRActivity;
import com.aliyun.iot.ilop.herospeed.page.my.share.ShareToUserActivity;
import com.aliyun.iot.ilop.herospeed.page.my.tool.CommonToolActivity;
import com.aliyun.iot.ilop.herospeed.page.my.tool.LanguageActivtiy;
import com.aliyun.iot.ilop.herospeed.page.my.verified.EntryInformationActivity;
import com.aliyun.iot.ilop.herospeed.page.my.verified.IDCardBackActivity;
import com.aliyun.iot.ilop.herospeed.page.my.verified.IDCardFrontActivity;
import com.aliyun.iot.ilop.herospeed.page.my.verified.VerifiedListActivity;
import com.aliyun.iot.ilop.herospeed.page.my.verified.VerifiedResultShowActivity;
import com.aliyun.iot.ilop.herospeed.page.my.verified.VideoNumberActivity;
import com.aliyun.iot.ilop.herospeed.page.my.verified.VideoRecordActivity;
import com.aliyun.iot.ilop.herospeed.ui.AddUserActivity;
import com.aliyun.iot.ilop.herospeed.ui.DeviceBindUpdateActivity;
import com.aliyun.iot.ilop.herospeed.ui.DeviceRecoveryActivity;
import com.aliyun.iot.ilop.herospeed.ui.NVRChannelSettingsActivity;
import com.aliyun.iot.ilop.herospeed.ui.TimeSynchronizationActivity;
import com.hs.smart.a4xlib.utils.MainHandler;
import com.hs.smart.bean.DevicePropertiesBean;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.iotplayers.R;
import com.hs.smart.iotplayers.db.Media;
import com.hs.smart.util.DeviceCaches;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 跳转activity管理类
 */
public class SkipActivityManage {

    /**
     * Extra keys shared between these launch methods and the screens they open. Because they are
     * compile-time String constants, methods higher in the class can use keys declared further
     * down. Renaming a value breaks every receiver that reads the old key.
     */
    public static final String INTENT_HOME = "intent_home";
    public static final String INTENT_ROOM_LIST = "intent_room_list";
    public static final String INTENT_ROOM_BEAN = "intent_room_bean";
    public static final String INTENT_DEVICE_BEAN = "intent_device_bean";
    public static final String INTENT_SKIP_TYPE = "intent_skip_type";
    /**
     * Read only by the message detail screen, and set only when startMessageDetailActivityActivity
     * receives a non-null StorageSupportBean.
     */
    public static final String INTENT_STORAGE_BEAN = "intent_storage_bean";


    /**
     * 启动群组列表
     */
    public static void startGroupManageActivity(Context context, HomeBean home, List<HomeBean.RoomBean> roomList) {
        // Puts the whole home bean next to its room list, so the group screen can work without
        // loading them again. startDeviceSortActivity sends the same pair of extras to a different
        // screen.
        Intent intent = new Intent(context, GroupManageActivity.class);
        intent.putExtra(INTENT_HOME, home);
        // The cast lets the list go in as a Serializable extra. If the List implementation is not
        // Serializable the cast fails at runtime with ClassCastException. A null list passes the
        // cast and is stored as a null extra.
        intent.putExtra(INTENT_ROOM_LIST, (Serializable) roomList);
        context.startActivity(intent);
    }

    /**
     * Key for a List of device iotId strings. It is written by startShareToUserActivity,
     * startShareQRActivity and startShareByQRCodeActivity.
     */
    public static final String INTENT_IOT_IDS = "intent_device_iotids";


    public static void startPermissionDetailActivity(Context context,String iotid) {
        Intent intent = new Intent(context, PermissionDetailActivity.class);
        // The iotid goes under the literal key "permission", not under IOT_ID, so
        // PermissionDetailActivity has to read that exact literal.
        intent.putExtra("permission", iotid);
        context.startActivity(intent);
    }

    /**
     * 共享设备用户
     *
     * @param context
     */
    public static void startShareDeviceUserActivity(Context context, HomeBean.DeviceBean bean) {
        Intent intent = new Intent(context, ShareDeviceUserActivity.class);
        // INTENT_DEVICE ("intent_device") is a different key from INTENT_DEVICE_BEAN. The
        // share-user screen therefore finds the bean under this key only.
        intent.putExtra(INTENT_DEVICE, bean);
        context.startActivity(intent);
    }

    /**
     * 群组排序
     */
    public static void startDeviceSortActivity(Context context, HomeBean home, List<HomeBean.RoomBean> roomList) {
        // Sends the same home and room-list extras as startGroupManageActivity; only the target
        // screen is different.
        Intent intent = new Intent(context, DeviceSortActivity.class);
        intent.putExtra(INTENT_HOME, home);
        intent.putExtra(INTENT_ROOM_LIST, (Serializable) roomList);
        context.startActivity(intent);
    }


    /**
     * 跳转到设置密码界面
     *
     * @param context
     * @param from    true:首次设置 false:修改和关闭
     */
    public static void startGestureLockActivity(Context context, int clear, boolean from) {
        Intent intent = new Intent(context, GestureLockActivity.class);
        // The clear argument is stored under "lock_type" and from is stored under "to_main". The
        // receiver reads the keys, not the parameter names, so keep this mapping when changing
        // either side.
        intent.putExtra("lock_type", clear);
        intent.putExtra("to_main", from);
        context.startActivity(intent);
    }

    /**
     * 跳转到main界面
     *
     * @param context
     */
    public static void startMainActivity(Context context) {
        // No extras and no flags are added here. The main screen is pushed on top of the caller's
        // task and the existing back stack stays in place.
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到login界面
     *
     * @param context
     */
    public static void startLoginActivity(Context context) {
        // This overload adds no "clear" extra, so a receiver that reads it with a default sees
        // only that default.
        Intent intent = new Intent(context, Login2Activity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到登录界面
     *
     * @param context
     * @param clear   0:正常登录 1：重新登录
     */
    public static void startLoginActivity(Context context, int clear) {
        Intent intent = new Intent();
        intent.setClass(context, Login2Activity.class);
        // Key "clear" carries the mode documented above; the no-argument overload leaves this key
        // out completely.
        intent.putExtra("clear", clear);
        context.startActivity(intent);
    }

    /**
     * 跳转到设备权限列表
     *
     * @param context
     */
    public static void startPermissListActivity(Context context) {
        // Like the other context-only launchers, this adds no FLAG_ACTIVITY_NEW_TASK. The caller
        // should pass an Activity, because Android rejects startActivity from a non-Activity
        // context without that flag.
        Intent intent = new Intent(context, PermissionListActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到操作日志
     *
     * @param context
     */
    public static void startOperateLogActivity(Context context) {
        Intent intent = new Intent(context, OperateLogActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到切换语言
     *
     * @param context
     */
    public static void startLanguageActivtiy(Context context) {
        Intent intent = new Intent(context, LanguageActivtiy.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到 设备管理
     *
     * @param context
     */
    public static void startDeviceManagerActivity(Context context) {
        Intent intent = new Intent(context, DeviceManagerActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到 我的收藏
     *
     * @param context
     */
    public static void startAlbumCollectActivity(Context context) {
        Intent intent = new Intent(context, AlbumCollectActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到 常用工具
     *
     * @param context
     */
    public static void startCommonToolActivity(Context context) {
        Intent intent = new Intent(context, CommonToolActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到 我的设备共享信息
     *
     * @param context
     */
    public static void startShareDeviceListActivity(Context context) {
        Intent intent = new Intent(context, ShareDeviceListActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到账户安全
     *
     * @param context
     */
    public static void startAccountSerurityActivity(Context context) {
        Intent intent = new Intent(context, AccountSerurityActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到消息设置
     *
     * @param context
     */
    public static void startMessageSettingActivity(Context context) {
        Intent intent = new Intent(context, MessageSettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到意见反馈
     *
     * @param context
     */
    public static void startFeedBackActivtiy(Context context) {
        Intent intent = new Intent(context, FeedBackActivtiy.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到关于我们
     *
     * @param context
     */
    public static void startAboutUsActivtiy(Context context) {
        Intent intent = new Intent(context, AboutUsActivtiy.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到设备轮训
     *
     * @param context
     */
    public static void startDisplayActivity(Context context, HomeBean.DeviceBean bean) {
        // Sends only the device bean, under INTENT_DEVICE_BEAN.
        Intent intent = new Intent(context, DisplayActivity.class);
        intent.putExtra(INTENT_DEVICE_BEAN, bean);
        context.startActivity(intent);
    }

    /**
     * Key for the int protocol selector written by startDeviceLightControlActivity. PROTOCAL_THING
     * and PROTOCAL_HTTP_SDK below are the two int values defined with it.
     */
    public static final String PROTOCAL_KEY = "protocal_key";
    public static final String INTENT_OPEN_VIDEO_LOCK = "intent_open_video_lock";
    /**
     * Used only by startShareDeviceUserActivity. Keep it apart from INTENT_DEVICE_BEAN, which all
     * the other device launchers use.
     */
    public static final String INTENT_DEVICE = "intent_device";
    public static final String VERIFIED_RESULT = "verified_result";
    /**
     * Key for the NVRNetCardInfo sent to the NVR network screen. Its value "nvr_netinfo" does not
     * follow the "intent_" prefix that most other keys use.
     */
    public static final String INTENT_NETWORK = "nvr_netinfo";
    /**
     * ICC_ID, IS_UNTIE, DEVICE_NAME, IOT_ID and VERIFIED_NUMBER are shared by the
     * identity-verification chain of screens below, so each step passes the same values on under
     * the same keys.
     */
    public static final String ICC_ID = "iccId";
    public static final String IOT_ID = "iot_id";
    public static final String SIM_TYPE = "sim_type";
    public static final String IS_UNTIE = "intent_is_untie";
    public static final String DEVICE_NAME = "intent_device_name";
    public static final String SIM_STATUS = "sim_status";
    public static final String INTENT_LIGHTMODE = "light_mode";
    /**
     * Key for the channel bean when a device setting launch is redirected to
     * NVRChannelSettingsActivity. Its value is upper case, unlike most keys here.
     */
    public static final String INTENT_NVR_CHANNEL_BEAN = "INTENT_NVR_CHANNEL_BEAN";


    public static final String INTENT_NAME_ROOM = "intent_name_room";

    public static final String INTENT_VIDEO_ENCODE = "video_encode";
    public static final String INTENT_MESSAGE_BEAN = "intent_message_bean";
    public static final String INTENT_NVR_DETECTION_CONFIG = "intent_nvr_detection_config";
    /**
     * Int values for the PROTOCAL_KEY extra: 0 and 1.
     */
    public static final int PROTOCAL_THING = 0;
    public static final int PROTOCAL_HTTP_SDK = 1;

    /**
     * 推送到相册界面1
     *
     * @param context
     * @param list
     */
    public static void startMovieActivtiy(Context context, List<Media> list) {
        Intent intent = new Intent(context, AlbumMovieActivity.class);
        // The media list goes under the literal key "damedia_key", not under a class constant.
        // AlbumMovieActivity has to read that literal.
        intent.putExtra("damedia_key", (Serializable) list);
        context.startActivity(intent);
    }

    /***
     * 推送到设备更换群组
     *
     * @param context
     * @param home      直接群组
     * @param roomList  所在home下面的群组列表
     * @param deviceBean 直接device_bean
     */

    public static void startDeviceMoveGroupActivity(Context context, HomeBean home, List<HomeBean.RoomBean> roomList,HomeBean.DeviceBean deviceBean) {
        Intent intent = new Intent(context, DeviceMoveGroupActivity.class);
        // Sends the home, its room list and the device that is being moved, under the same keys
        // used by the group management launchers.
        intent.putExtra(INTENT_HOME, home);
        intent.putExtra(INTENT_ROOM_LIST, (Serializable) roomList);
        intent.putExtra(INTENT_DEVICE_BEAN, deviceBean);
        context.startActivity(intent);
    }

    /**
     * 视频遮挡
     *
     * @param context
     */
    public static void startVideoCoverActivity(Context context) {
        // No device or properties bean is passed; this screen gets any data it needs by other
        // means.
        Intent intent = new Intent(context, VideoCoverActivity.class);
        context.startActivity(intent);
    }


    /**
     * 添加群组
     *
     * @param context
     * @param home      直接群组
     * @param roomList  所在home下面的群组列表
     * @param skipType  0：添加群组（设备列表添加群组按钮）1：修改群组（群组弹窗修改群组按钮）
     * @param deviceBean 直接device_bean
     */
    public static void startAddGroupActivity(Context context, HomeBean home, HomeBean.RoomBean roomList, int skipType, HomeBean.DeviceBean deviceBean) {
        Intent intent = new Intent(context, AddGroupActivity.class);
        intent.putExtra(INTENT_HOME, home);
        // The parameter named roomList is a single RoomBean and goes under INTENT_ROOM_BEAN, not
        // INTENT_ROOM_LIST.
        intent.putExtra(INTENT_ROOM_BEAN, roomList);
        intent.putExtra(INTENT_DEVICE_BEAN, deviceBean);
        // skipType is stored as an int; the receiver uses it to tell adding a group (0) from
        // editing one (1).
        intent.putExtra(INTENT_SKIP_TYPE, skipType);
        context.startActivity(intent);
    }

    /**
     * 启动nvr详情界面
     *
     * @param context
     * @param home     群组
     * @param roomList 存储信息
     * @param skipType 设备
     */
    public static void startNVRDeviceInfoActivity(Context context, HomeBean home, NVRDiskInfoWrapper roomList, HomeBean.DeviceBean skipType) {
        Intent intent = new Intent(context, NVRDeviceInfoActivity.class);
        intent.putExtra(INTENT_HOME, home);
        // INTENT_ROOM_LIST is reused here to carry an NVRDiskInfoWrapper rather than a room list.
        // The receiver must read this key as that type, and skipType is actually the device bean.
        intent.putExtra(INTENT_ROOM_LIST, roomList);
        intent.putExtra(INTENT_DEVICE_BEAN, skipType);
        context.startActivity(intent);
    }

    /**
     * 更换nvr存储介质界面
     *
     * @param context
     * @param home      群组
     * @param roomList  存储
     * @param skipType  设备
     */
    public static void startNVRStorageActivity(Context context, HomeBean home, NVRDiskInfoWrapper roomList, HomeBean.DeviceBean skipType) {
        Intent intent = new Intent(context, ChangeNVRStorageActivity.class);
        intent.putExtra(INTENT_HOME, home);
        // Same three extras and same key reuse as startNVRDeviceInfoActivity: home, disk info
        // under INTENT_ROOM_LIST, and device.
        intent.putExtra(INTENT_ROOM_LIST, roomList);
        intent.putExtra(INTENT_DEVICE_BEAN, skipType);
        context.startActivity(intent);
    }

    /**
     * 获取日期时间 时间同步界面
     *
     * @param context
     * @param roomList
     */
    public static void startNVRDateTimeActivity(Context context, HomeBean.DeviceBean roomList) {
        Intent intent = new Intent(context, TimeSynchronizationActivity.class);
        // The parameter named roomList is the device bean, and it is the only extra sent.
        intent.putExtra(INTENT_DEVICE_BEAN, roomList);
        context.startActivity(intent);
    }

    /**
     * 设备信息存储信息配置
     *
     * @param context
     * @param roomList
     */
    public static void startNVRChannelSelectionActivity(Context context, HomeBean.DeviceBean roomList) {
        Intent intent = new Intent(context, DeviceChannelSelectionActivity.class);
        // Opens DeviceChannelSelectionActivity, which is a different class from the
        // ChannelSelectionActivity used by the NVR arming launchers below.
        intent.putExtra(INTENT_DEVICE_BEAN, roomList);
        context.startActivity(intent);
    }

    /**
     * 网络配置
     *
     * @param context
     * @param roomList
     */
    public static void startNVRNetWorkActivity(Context context, HomeBean.DeviceBean deviceBean, NVRNetCardInfo roomList) {
        Intent intent = new Intent(context, NVRNetWorkActivity.class);
        intent.putExtra(INTENT_DEVICE_BEAN, deviceBean);
        // The network-card info goes under INTENT_NETWORK next to the device bean, so the network
        // screen gets both without another request.
        intent.putExtra(INTENT_NETWORK, roomList);
        context.startActivity(intent);
    }

    /**
     * 跳转共享生成二维码界面
     */
    public static void startShareDeviceActivity(Context context, HomeBean.DeviceBean bean) {
        // This Intent names an action string instead of a class. Android resolves it through the
        // activities that declare that action in an intent filter, and if none does, startActivity
        // throws ActivityNotFoundException.
        Intent intent = new Intent("com.share.sharebyqrcode");
        ArrayList<String> list = new ArrayList<>();
        // Reads bean.iotId right away, so bean must be non-null. The receiver gets a one-element
        // list under "iot_list_key", the same key that startShareByQRCodeActivity also fills.
        list.add(bean.iotId);
        intent.putStringArrayListExtra("iot_list_key", list);
        context.startActivity(intent);
    }

    /**
     * 跳转nvr对讲
     */
    public static void startNVRChannelSurveillanceActivity(Context context, HomeBean.DeviceBean bean, NVRChannelAudioConfig roomList) {
        Intent intent = new Intent(context, NVRSurveillanceActivity.class);
        intent.putExtra(INTENT_DEVICE_BEAN, bean);
        // The audio config goes under INTENT_NVR_AUDIO_CONFIG. That key is declared further down
        // the class, which still compiles because it is a constant.
        intent.putExtra(INTENT_NVR_AUDIO_CONFIG, roomList);
        context.startActivity(intent);
    }

    /**
     * nvr通道选择 ==》 nvr布防 通道布防界面
     */
    public static void startChannelSelectionActivity(Context context, HomeBean.DeviceBean bean) {
        // startNVRChannelShare near the end of the class builds exactly this Intent: same target
        // and same single extra.
        Intent intent = new Intent(context, ChannelSelectionActivity.class);
        intent.putExtra(INTENT_DEVICE_BEAN, bean);
        context.startActivity(intent);
    }


    /**
     * 录制计划 ==》 nvr布防 通道布防配置界面
     */
    public static void startNVRChannelRecordPlanActivity(Context context, HomeBean.DeviceBean bean) {
        // Sends only the device bean; the record plan screen gets no channel or schedule data from
        // here.
        Intent intent = new Intent(context, NVRRecordPlanActivity.class);
        intent.putExtra(INTENT_DEVICE_BEAN, bean);
        context.startActivity(intent);
    }

    /**
     * 设备设置界面
     *
     * @param context
     * @param home      群组
     * @param roomList  群组列表
     * @param skipType  设备
     */
    public static void startDeviceSettingActivity(Context context, HomeBean home, List<HomeBean.RoomBean> roomList, HomeBean.DeviceBean skipType) {
        // No target class is set yet. The branches below choose one of three settings screens from
        // the device type before the shared extras are added.
        Intent intent = new Intent();
        // NVR channels are checked before isNVRDevice, so a bean that passes both tests takes the
        // channel path.
        if (skipType.isNVRChannel()) {
            // The channel bean has to be stored before skipType is reassigned below. The extra
            // keeps a reference to the channel bean while INTENT_DEVICE_BEAN later receives the
            // parent NVR.
            intent.putExtra(INTENT_NVR_CHANNEL_BEAN, skipType);
            // The parent name is the text before the first underscore. For example, "NVR01_3"
            // gives "NVR01". A name with no underscore gives the whole name back, and a null
            // deviceName throws here.
            String nvrName = skipType.deviceName.split("_")[0];
            intent.setClass(context, NVRChannelSettingsActivity.class);
            // The shared device cache must already be filled; the lookup runs over it on the
            // caller's thread.
            List<HomeBean.DeviceBean> deviceBeans = DeviceCaches.getInstance().mDeviceBeans;
            for (HomeBean.DeviceBean bean : deviceBeans) {
                // The loop does not stop at the first match. If several cached devices share the
                // name, the last one in the list becomes skipType, and if none match, the channel
                // bean itself stays in skipType.
                if (bean.deviceName.equals(nvrName)) {
                    skipType = bean;
                }
            }
        } else {
            // Devices that are not NVR channels open the NVR settings screen if they are NVRs, and
            // the general device settings screen otherwise.
            if (skipType.isNVRDevice())
                intent.setClass(context, NVRDeviceSettingActivity.class);
            else
                intent.setClass(context, DeviceSettingActivity.class);
        }
        // Null home or room list are left out rather than stored as null, so the receiver sees
        // these keys as absent (hasExtra returns false).
        if (null != home)
            intent.putExtra(INTENT_HOME, home);
        if (null != roomList)
            intent.putExtra(INTENT_ROOM_LIST, (Serializable) roomList);
        // For channels this holds the parent NVR found above, or the channel bean when no parent
        // was found. For other devices it holds the bean that was passed in.
        intent.putExtra(INTENT_DEVICE_BEAN, skipType);
        context.startActivity(intent);
    }

    /**
     * 四合一摄像机信息
     *
     * @param context
     */
    public static void startCameraInfoActivity(Context context, DevicePropertiesBean.DeviceInfo deviceBean, HomeBean home, List<HomeBean.RoomBean> roomList, HomeBean.DeviceBean skipType, DevicePropertiesBean deviceProperties) {
        // The device info part and the full properties bean go under two separate keys,
        // INTENT_DEVICE_PROPERTIES_INFO_BEAN and INTENT_DEVICE_PROPERTIES_BEAN, together with
        // home, room list and device.
        Intent intent = new Intent(context, CameraInfoActivity.class);
        intent.putExtra(INTENT_DEVICE_PROPERTIES_INFO_BEAN, deviceBean);
        intent.putExtra(INTENT_HOME, home);
        intent.putExtra(INTENT_ROOM_LIST, (Serializable) roomList);
        intent.putExtra(INTENT_DEVICE_BEAN, skipType);
        intent.putExtra(INTENT_DEVICE_PROPERTIES_BEAN, deviceProperties);
        context.startActivity(intent);
    }

    /**
     * Key for the DevicePropertiesBean.DeviceInfo object, which is separate from the full
     * properties bean under the next key.
     */
    public static final String INTENT_DEVICE_PROPERTIES_INFO_BEAN = "intent_device_properties_info_bean";
    public static final String INTENT_DEVICE_PROPERTIES_BEAN = "intent_device_properties_bean";

    /**
     * 存储介质视频设置
     *
     * @param context
     */
    public static void startSdCardVideoActivity(Context context, HomeBean.DeviceBean deviceBean, DevicePropertiesBean deviceProperties) {
        // Starts the pattern most device setting launchers below follow: device bean under
        // INTENT_DEVICE_BEAN and the already-fetched properties under
        // INTENT_DEVICE_PROPERTIES_BEAN, so the screen can show values without fetching them
        // again.
        Intent intent = new Intent(context, SdCardVideoActivity.class);
        intent.putExtra(INTENT_DEVICE_BEAN, deviceBean);
        intent.putExtra(INTENT_DEVICE_PROPERTIES_BEAN, deviceProperties);
        context.startActivity(intent);
    }

    /**
     * 存储介质模式
     *
     * @param context
     */
    public static void startSdCardModeActivity(Context context, HomeBean.DeviceBean deviceBean, DevicePropertiesBean deviceProperties) {
        Intent intent = new Intent(context, SdCardModeActivity.class);
        intent.putExtra(INTENT_DEVICE_BEAN, deviceBean);
        intent.putExtra(INTENT_DEVICE_PROPERTIES_BEAN, deviceProperties);
        context.startActivity(intent);
    }

    /**
     * 重启
     *
     * @param context
     */
    public static void startRebootActivity(Context context, HomeBean.DeviceBean deviceBean, DevicePropertiesBean deviceProperties) {
        Intent intent = new Intent(context, RebootActivity.class);
        intent.putExtra(INTENT_DEVICE_BEAN, deviceBean);
        intent.putExtra(INTENT_DEVICE_PROPERTIES_BEAN, deviceProperties);
        context.startActivity(intent);
    }

    /**
     * 定时巡航
     *
     * @param context
     */
    public static void startTimedCruiseActivity(Context context, HomeBean.DeviceBean deviceBean, DevicePropertiesBean deviceProperties) {
        Intent intent = new Intent(context, TimedCruiseActivity.class);
        intent.putExtra(INTENT_DEVICE_BEAN, deviceBean);
        intent.putExtra(INTENT_DEVICE_PROPERTIES_BEAN, deviceProperties);
        context.startActivity(intent);
    }

    /**
     * 定时检测
     *
     * @param context
     */
    public static void startTimingDetectionActivity(Context context, HomeBean.DeviceBean deviceBean, DevicePropertiesBean deviceProperties) {
        Intent intent = new Intent(context, TimingDetectionActivity.class);
        intent.putExtra(INTENT_DEVICE_BEAN, deviceBean);
        intent.putExtra(INTENT_DEVICE_PROPERTIES_BEAN, deviceProperties);
        context.startActivity(intent);
    }

    /**
     * 四合一
     *
     * @param context
     */
    public static void startAlarmSettingActivity(Context context, HomeBean.DeviceBean deviceBean, DevicePropertiesBean deviceProperties) {
        // Same device-plus-properties pair as the other single-device setting launchers, sent to
        // the alarm setting screen.
        Intent intent = new Intent(context, AlarmSettingActivity.class);
        intent.putExtra(INTENT_DEVICE_BEAN, deviceBean);
        intent.putExtra(INTENT_DEVICE_PROPERTIES_BEAN, deviceProperties);
        context.startActivity(intent);
    }

    /**
     * nvr四合一
     *
     * @param context
     */
    public static void startNVRDetectionConfigActivity(Context context, HomeBean.DeviceBean deviceBean, NVRChannelLightConfig lightConfig, NVRChannelAudioConfig audioConfig) {
        // Sends light and audio configs under their own keys. startNVRChannelDetection opens this
        // same screen with the device bean only, so the receiver must handle the two configs being
        // missing.
        Intent intent = new Intent(context, NVRDetectionConfigActivity.class);
        intent.putExtra(INTENT_DEVICE_BEAN, deviceBean);
        intent.putExtra(INTENT_NVR_LIGHT_CONFIG, lightConfig);
        intent.putExtra(INTENT_NVR_AUDIO_CONFIG, audioConfig);
        context.startActivity(intent);
    }

    /**
     * Keys for NVR channel light and audio configs. The audio key is shared by the detection
     * config and surveillance launchers.
     */
    public static final String INTENT_NVR_LIGHT_CONFIG = "INTENT_NVR_LIGHT_CONFIG";
    public static final String INTENT_NVR_AUDIO_CONFIG = "INTENT_NVR_AUDIO_CONFIG";

    /**
     * nvr通道选择 ==》 nvr布防设置
     */
    public static final String INTENT_NVR_DETECTION_INFO = "INTENT_NVR_DETECTION_INFO";

    /**
     * nvr一级检测画面配置
     */
    public static void startNVRDetectionTypeConfigActivity(Activity activity, HomeBean.DeviceBean deviceBean, NVRDetectionConfig config) {
        Intent intent = new Intent(activity, NVRDetectionTypeConfigActivity.class);
        // Puts the detection config and the device in. The result comes back to the caller's
        // onActivityResult with request code 99.
        intent.putExtra(INTENT_NVR_DETECTION_CONFIG, config);
        intent.putExtra(INTENT_DEVICE_BEAN, deviceBean);
        // Request code 99 is also used by the NVR overload of startAlarmSensitivityActivity. A
        // caller that starts both screens cannot tell the results apart by request code alone.
        activity.startActivityForResult(intent, 99);
    }

    /**
     * 声光告警
     *
     * @param context
     */
    public static void startSoundAndLightAlarmActivity(Context context, HomeBean.DeviceBean deviceBean, DevicePropertiesBean deviceProperties) {
        Intent intent = new Intent(context, SoundAndLightAlarmActivity.class);
        intent.putExtra(INTENT_DEVICE_BEAN, deviceBean);
        intent.putExtra(INTENT_DEVICE_PROPERTIES_BEAN, deviceProperties);
        context.startActivity(intent);
    }

    /**
     * 报警音选择
     *
     * @param context
     */
    public static void startAlarmSoundActivity(Context context, HomeBean.DeviceBean deviceBean, DevicePropertiesBean deviceProperties) {
        Intent intent = new Intent(context, AlarmSoundActivity.class);
        intent.putExtra(INTENT_DEVICE_BEAN, deviceBean);
        intent.putExtra(INTENT_DEVICE_PROPERTIES_BEAN, deviceProperties);
        context.startActivity(intent);
    }

    /**
     * 报警区域
     *
     * @param context
     */
    public static void startAlarmAreaActivity(Context context, HomeBean.DeviceBean deviceBean, DevicePropertiesBean deviceProperties) {
        Intent intent = new Intent(context, AlarmAreaActivity.class);
        intent.putExtra(INTENT_DEVICE_BEAN, deviceBean);
        intent.putExtra(INTENT_DEVICE_PROPERTIES_BEAN, deviceProperties);
        context.startActivity(intent);
    }

    /**
     * 报警灵敏度
     *
     * @param context
     */
    public static void startAlarmSensitivityActivity(Context context, HomeBean.DeviceBean deviceBean, DevicePropertiesBean deviceProperties) {
        Intent intent = new Intent(context, AlarmSensitivityActivity.class);
        intent.putExtra(INTENT_DEVICE_BEAN, deviceBean);
        intent.putExtra(INTENT_DEVICE_PROPERTIES_BEAN, deviceProperties);
        context.startActivity(intent);
    }

    /**
     * nvr报警灵敏度等级选择
     *
     * @param activity
     */
    public static void startAlarmSensitivityActivity(Activity activity, HomeBean.DeviceBean deviceBean, NVRDetectionConfig config) {
        // This overload is chosen over the Context one by the third argument's type:
        // NVRDetectionConfig here, DevicePropertiesBean there. It starts AlarmSensitivityActivity
        // for a result instead.
        Intent intent = new Intent(activity, AlarmSensitivityActivity.class);
        intent.putExtra(INTENT_DEVICE_BEAN, deviceBean);
        intent.putExtra(INTENT_NVR_DETECTION_CONFIG, config);
        // Returns to the caller's onActivityResult with request code 99, the same code the
        // detection type config screen uses.
        activity.startActivityForResult(intent, 99);
    }

    /**
     * 4G管理
     *
     * @param context
     */
    public static void startDevice4GManagementActivity(Context context) {
        // No device is passed; the 4G management screen opens with no extras.
        Intent intent = new Intent(context, Device4GManagementActivity.class);
        context.startActivity(intent);
    }

    /**
     * 4G管理 - SIM 卡详情
     *
     * @param context
     * @param simType    1:插入 0：未插入
     * @param deviceBean 设备信息
     */
    public static void startSIMCardStatusActivity(Context context, int simType, HomeBean.DeviceBean deviceBean) {
        Intent intent = new Intent(context, SIMCardStatusActivity.class);
        // simType goes in as an int under SIM_TYPE; the doc above gives 1 for inserted and 0 for
        // not inserted.
        intent.putExtra(SIM_TYPE, simType);
        intent.putExtra(INTENT_DEVICE_BEAN, deviceBean);
        context.startActivity(intent);
    }


    public static void startCloudPayActivity(final Context context, HomeBean.DeviceBean deviceBean) {
        // A null device makes the method return without showing anything, so callers get no
        // feedback in that case.
        if (deviceBean == null) {
            return;
        }
        // The shared check runs before the VIP check, so a device shared with this user never
        // reaches any cloud page, even when its VIP flag is set.
        if (deviceBean.isShare()) {
            // The toast is posted through MainHandler instead of being shown inline, and the
            // method then returns without waiting for it. context is final so that the anonymous
            // Runnable can capture it.
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // Any exception from building or showing the toast is printed and swallowed,
                    // so a failing toast cannot escape from the posted Runnable.
                    try {
                        Toast.makeText(context, R.string.addx_share_none, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return;
        }

        // An open VIP goes straight to the service plan screen. Otherwise isA4xData picks which of
        // the two intro screens is shown.
        if (deviceBean.isOpenVip()) {
            startCloudServiceActivity(context, deviceBean);
        } else {
            if (deviceBean.isA4xData) {
                A4xDeviceCloudIntrdActivity.startA4xDeviceCloudIntrdActivity(context, deviceBean);
            } else {
                OwnDeviceCloudIntrdActivity.startOwnDeviceCloudIntrdActivity(context, deviceBean);
            }
        }
    }

    /**
     * 云服务套餐
     */
    public static void startCloudServiceActivity(Context context, HomeBean.DeviceBean bean) {
        Intent intent = new Intent(context, CloudServiceActivity.class);
        // The bean goes under the literal key "deviceBean", not INTENT_DEVICE_BEAN, so
        // CloudServiceActivity has to read that literal.
        intent.putExtra("deviceBean", bean);
        context.startActivity(intent);
    }

    /**
     * @param context
     * @param simStatus -1:未知状态 0: 暂无SIM卡 1:SIM卡在线 2:SIM卡未缴费 3:SIM卡已停机 4:SIM卡 卡号不存在
     */
    public static void startSIMCardOnlineActivity(Context context, int simStatus) {
        Intent intent = new Intent(context, SIMCardOnlineActivity.class);
        // The status code is passed unchanged as an int; the doc above lists the values from -1 to
        // 4.
        intent.putExtra(SIM_STATUS, simStatus);
        context.startActivity(intent);
    }


    /**
     * 消息通知界面
     *
     * @param context
     */
    public static void startMessageNotificationActivity(Context context) {
        Intent intent = new Intent(context, MessageNotificationActivity.class);
        context.startActivity(intent);
    }

    /**
     * 设备指示灯界面
     *
     * @param context
     */
    public static void startStatusLndicatorActivity(Context context, int skipType, HomeBean.DeviceBean deviceBean, DevicePropertiesBean deviceProperties) {
        // Unlike most device launchers, this one also sends an int under INTENT_SKIP_TYPE, the key
        // that startAddGroupActivity uses for its mode.
        Intent intent = new Intent(context, StatusLndicatorActivity.class);
        intent.putExtra(INTENT_SKIP_TYPE, skipType);
        intent.putExtra(INTENT_DEVICE_BEAN, deviceBean);
        intent.putExtra(INTENT_DEVICE_PROPERTIES_BEAN, deviceProperties);
        context.startActivity(intent);
    }

    /**
     * 门口机设置密码
     *
     * @param context
     * @param isVideo
     */

    public static void startNumLockActivity(Context context, boolean isVideo, HomeBean.DeviceBean deviceBean, DevicePropertiesBean deviceProperties) {
        Intent intent = new Intent(context, NumLockActivity.class);
        // isVideo goes under INTENT_OPEN_VIDEO_LOCK as a primitive boolean, next to the device and
        // properties beans.
        intent.putExtra(INTENT_OPEN_VIDEO_LOCK, isVideo);
        intent.putExtra(INTENT_DEVICE_BEAN, deviceBean);
        intent.putExtra(INTENT_DEVICE_PROPERTIES_BEAN, deviceProperties);
        context.startActivity(intent);
    }

    /**
     * 设备时区
     *
     * @param context
     */
    public static void startCameraTimeZoneActivity(Context context, HomeBean.DeviceBean deviceBean, DevicePropertiesBean deviceProperties) {
        // Device-plus-properties pair, sent to the camera time zone screen.
        Intent intent = new Intent(context, CameraTimeZoneActivity.class);
        intent.putExtra(INTENT_DEVICE_BEAN, deviceBean);
        intent.putExtra(INTENT_DEVICE_PROPERTIES_BEAN, deviceProperties);
        context.startActivity(intent);
    }

    /**
     * 居家模式
     *
     * @param context
     */
    public static void startHomeModeActivity(Context context) {
        Intent intent = new Intent(context, HomeModeActivity.class);
        context.startActivity(intent);
    }

    /**
     * 消息免打扰
     *
     * @param context
     */
    public static void startMessageNotDisturbActivity(Context context) {
        Intent intent = new Intent(context, MessageNotDisturbActivity.class);
        context.startActivity(intent);
    }

    /**
     * 声音设置
     *
     * @param context
     */
    public static void startSoundSettingsActivity(Context context, HomeBean.DeviceBean deviceBean, DevicePropertiesBean deviceProperties) {
        // Device-plus-properties pair, sent to the sound settings screen.
        Intent intent = new Intent(context, SoundSettingsActivity.class);
        intent.putExtra(INTENT_DEVICE_BEAN, deviceBean);
        intent.putExtra(INTENT_DEVICE_PROPERTIES_BEAN, deviceProperties);
        context.startActivity(intent);
    }

    /**
     * 自定义侦测
     *
     * @param context
     */
    public static void startCustomDetectionActivity(Context context, HomeBean.DeviceBean deviceBean, DevicePropertiesBean deviceProperties) {
        // Device-plus-properties pair, sent to the custom detection screen.
        Intent intent = new Intent(context, CustomDetectionActivity.class);
        intent.putExtra(INTENT_DEVICE_BEAN, deviceBean);
        intent.putExtra(INTENT_DEVICE_PROPERTIES_BEAN, deviceProperties);
        context.startActivity(intent);
    }

    /**
     * 消息详情
     *
     * @param context
     */
    public static void startMessageDetailActivityActivity(Context context, MessageBean messageBean, StorageSupportBean storageBean) {
        Intent intent = new Intent(context, MessageDetailActivity.class);
        intent.putExtra(INTENT_MESSAGE_BEAN,messageBean);
        // The storage bean is optional. When it is null, INTENT_STORAGE_BEAN is left out and the
        // detail screen has to handle its absence.
        if(null != storageBean)
        intent.putExtra(INTENT_STORAGE_BEAN,storageBean);
        context.startActivity(intent);
    }

    /**
     * INTENT_SHARE_TAG carries an int role or type for the share screens.
     * startShareDeviceMessageActivity uses it for sharer (1) versus recipient (2), and
     * startShareDetailActivity uses it for its type argument.
     */
    public static final String INTENT_SHARE_TAG = "intent_share_tag";
    public static final String INTENT_SHARE_DEVICE_BEAN = "intent_share_device_bean";
    /**
     * 共享用户详情
     *
     * @param context
     * @param shareDeviceBean 共享设备bean（共享消息界面-含共享消息类型：如：修改房子，修改待办人，添加设备，删除设备，删除共享等）
     */
    public static void startShareDetailActivity(Context context, ShareMessageBean shareDeviceBean, int type) {
        Intent intent = new Intent(context, ShareDetailActivity.class);
        // The share message bean and the int type go under INTENT_SHARE_DEVICE_BEAN and
        // INTENT_SHARE_TAG.
        intent.putExtra(INTENT_SHARE_DEVICE_BEAN, shareDeviceBean);
        intent.putExtra(INTENT_SHARE_TAG, type);
        context.startActivity(intent);
    }

    /**
     * 共享消息界面
     *
     * @param context
     * @param type    1:分享者 2：被分享者
     */
    public static void startShareDeviceMessageActivity(Context context, int type) {
        // Only the int role is sent; the screen picks the sharer or recipient view from it.
        Intent intent = new Intent(context, ShareDeviceMessageActivity.class);
        intent.putExtra(INTENT_SHARE_TAG, type);
        context.startActivity(intent);
    }

    /**
     * 共享给新用户
     *
     * @param context
     * @param iotId
     */
    public static void startShareToUserActivity(Context context, List<String> iotId) {
        Intent intent = new Intent(context, ShareToUserActivity.class);
        // The iotId list goes under INTENT_IOT_IDS. The same Serializable cast rule applies: the
        // list implementation must be Serializable.
        intent.putExtra(INTENT_IOT_IDS, (Serializable) iotId);
        context.startActivity(intent);
    }




    /**
     * 跳转到相册
     *
     * @param context
     */
    public static void startLocalAlbumActivity(Context context) {
        // This overload sends no extras. The two-argument overload further down adds IOT_ID and
        // DEVICE_NAME for the same screen.
        Intent intent = new Intent(context, LocalAlbumActivity.class);
        context.startActivity(intent);
    }

    /**
     * 订单列表
     *
     * @param context
     */
    public static void startOrderListActivity(Context context) {
        // Opens OrderCloudListActivity, which is a different screen from OrderActivity used by
        // startOrderActivity.
        Intent intent = new Intent(context, OrderCloudListActivity.class);
        context.startActivity(intent);
    }

    /**
     * 我的订单
     *
     * @param context
     */
    public static void startOrderActivity(Context context) {
        // This overload adds no tab extras, so OrderActivity falls back to whatever defaults it
        // reads for "first_show_type" and "show_type".
        Intent intent = new Intent(context, OrderActivity.class);
        context.startActivity(intent);
    }

    /**
     * 我的订单
     *
     * @param context
     */
    public static void startOrderActivity(Context context, int firstType, int secondType) {
        // firstType goes under "first_show_type" and secondType under "show_type", both literal
        // keys, so the caller can choose which tabs OrderActivity shows first.
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra("first_show_type", firstType);
        intent.putExtra("show_type", secondType);
        context.startActivity(intent);
    }

    /**
     * 用户设置
     *
     * @param context
     */
    public static void startUserSettingActivity(Context context) {
        Intent intent = new Intent(context, UserSettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * 注销账户提醒
     *
     * @param context
     */
    public static void startLogoutActivity(Context context) {
        // Opens the account cancellation reminder screen with no extras.
        Intent intent = new Intent(context, UserLoginOutActivity.class);
        context.startActivity(intent);
    }

    /**
     * 联系人
     *
     * @param context
     */
    public static void startContactListActivtiy(Context context) {
        // Context-only launch with no extras, like the other account and contact screens.
        Intent intent = new Intent(context, ContactListActivtiy.class);
        context.startActivity(intent);
    }

    /**
     * 新增联系人
     *
     * @param context
     */
    public static void startContactAddActivity(Context context) {
        Intent intent = new Intent(context, ContactAddActivity.class);
        context.startActivity(intent);
    }

    /**
     * 消息声音选择
     *
     * @param context
     */
    public static void startAlarmVoiceActivity(Context context) {
        // The method name says alarm voice, but it opens MessageVoiceTypeActivtiy with no extras.
        Intent intent = new Intent(context, MessageVoiceTypeActivtiy.class);
        context.startActivity(intent);
    }

    /**
     * 消息时间设置
     *
     * @param context
     */
    public static void startMessageTimeActivity(Context context) {
        Intent intent = new Intent(context, MessageTimeActivtiy.class);
        context.startActivity(intent);
    }

    /**
     * 消息声音设置
     *
     * @param context
     */
    public static void startMessageVoiceSettingActivity(Context context) {
        // Starts the message voice setting screen with no extras; the voice type picker is started
        // separately by startAlarmVoiceActivity.
        Intent intent = new Intent(context, MessageVoiceSettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * 二维码分享
     *
     * @param context
     * @param iotIds  设备iotId 列表
     */
    public static void startShareQRActivity(Context context, List<String> iotIds) {
        // Sends the iotId list under INTENT_IOT_IDS to ShareQRActivity. startShareByQRCodeActivity
        // sends the same list to another QR screen.
        Intent intent = new Intent(context, ShareQRActivity.class);
        intent.putExtra(INTENT_IOT_IDS, (Serializable) iotIds);
        context.startActivity(intent);
    }

    /**
     * 二维码分享
     *
     * @param context
     * @param iotIds  设备iotId 列表
     */
    public static void startShareByQRCodeActivity(Context context, List<String> iotIds) {
        Intent intent = new Intent(context, ShareByQRCodeActivity.class);
        intent.putExtra(INTENT_IOT_IDS, (Serializable) iotIds);
        // The same list is also stored under "iot_list_key", the key that startShareDeviceActivity
        // fills for its action-based Intent. The receiver can therefore read it under either key.
        intent.putExtra("iot_list_key", (Serializable) iotIds);

        context.startActivity(intent);
    }

    /**
     * Key for the verification number string passed to VideoNumberActivity.
     */
    public static final String VERIFIED_NUMBER = "verified_number";

    /**
     * Key for the DeviceUserInfo passed to the NVR user edit and change password screens.
     */
    public static final String DEVICE_USER_INFO = "intent_device_user";

    /**
     * 身份认证
     *
     * @param context
     */
    public static void startEntryInformationActivity(Context context, String iccId, Boolean isUntie, String deviceName) {
        Intent intent = new Intent(context, EntryInformationActivity.class);
        intent.putExtra(ICC_ID, iccId);
        // isUntie is a boxed Boolean, so Java picks the putExtra(String, Serializable) overload. A
        // null is stored as a null extra instead of throwing NullPointerException on unboxing.
        intent.putExtra(IS_UNTIE, isUntie);
        intent.putExtra(DEVICE_NAME, deviceName);
        context.startActivity(intent);
    }

    /**
     * 验证身份证人像
     *
     * @param context
     */
    public static void startIDCardFrontActivity(Context context, String iccId, String deviceName) {
        // The front and back ID card steps both receive the same ICC_ID and DEVICE_NAME pair, so
        // the two steps stay tied to one card and device.
        Intent intent = new Intent(context, IDCardFrontActivity.class);
        intent.putExtra(ICC_ID, iccId);
        intent.putExtra(DEVICE_NAME, deviceName);
        context.startActivity(intent);
    }

    /**
     * 验证身份证国徽面
     *
     * @param context
     */
    public static void startIDCardBackActivity(Context context, String iccId, String deviceName) {
        Intent intent = new Intent(context, IDCardBackActivity.class);
        intent.putExtra(ICC_ID, iccId);
        intent.putExtra(DEVICE_NAME, deviceName);
        context.startActivity(intent);
    }

    /**
     * 上传视频所长
     *
     * @param context
     */
    public static void startVideoNumberActivity(Context context, String iccId, String verifiedNumber) {
        // This overload sends only the ICC id and verification number. The five-argument overload
        // below also passes IS_UNTIE and DEVICE_NAME along the chain.
        Intent intent = new Intent(context, VideoNumberActivity.class);
        intent.putExtra(ICC_ID, iccId);
        intent.putExtra(VERIFIED_NUMBER, verifiedNumber);
        context.startActivity(intent);
    }

    /**
     * 上传视频所长
     *
     * @param context
     */
    public static void startVideoNumberActivity(Context context, String iccId, String verifiedNumber, Boolean isUntie, String deviceName) {
        Intent intent = new Intent(context, VideoNumberActivity.class);
        intent.putExtra(ICC_ID, iccId);
        intent.putExtra(VERIFIED_NUMBER, verifiedNumber);
        // As in startEntryInformationActivity, the boxed Boolean goes in through the Serializable
        // overload, so a null is allowed here.
        intent.putExtra(IS_UNTIE, isUntie);
        intent.putExtra(DEVICE_NAME, deviceName);

        context.startActivity(intent);
    }

    /**
     * 录制视频
     *
     * @param context
     */
    public static void startVideoRecordActivity(Context context, String iccId) {
        // Only the ICC id is sent to the recording screen.
        Intent intent = new Intent(context, VideoRecordActivity.class);
        intent.putExtra(ICC_ID, iccId);
        context.startActivity(intent);
    }

    /**
     * 验证审核结果
     *
     * @param context
     */
    public static void startVerifiedResultShowActivity(Context context, boolean verifiedResult, Boolean isUntie, String iccId, String iotId) {
        Intent intent = new Intent(context, VerifiedResultShowActivity.class);
        // verifiedResult is a primitive boolean and uses putExtra(String, boolean), while isUntie
        // on the next line is boxed and goes in as a Serializable.
        intent.putExtra(VERIFIED_RESULT, verifiedResult);
        intent.putExtra(IS_UNTIE, isUntie);
        intent.putExtra(ICC_ID, iccId);
        // The iotId goes under IOT_ID, the same key read by the album and bind update screens, so
        // the result screen can identify the device.
        intent.putExtra(IOT_ID, iotId);
        context.startActivity(intent);
    }

    /**
     * 跳转到相册
     *
     * @param context
     */
    public static void startLocalAlbumActivity(Context context, String iotid, String deviceName) {
        // Opens the same album screen as the no-argument overload, but limits it to one device
        // through IOT_ID and DEVICE_NAME.
        Intent intent = new Intent(context, LocalAlbumActivity.class);
        intent.putExtra(IOT_ID, iotid);
        intent.putExtra(DEVICE_NAME, deviceName);
        context.startActivity(intent);
    }

    /**
     * 已验证列表
     *
     * @param context
     */
    public static void startVerifiedListActivity(Context context) {
        // Opens the verified list screen with no extras.
        Intent intent = new Intent(context, VerifiedListActivity.class);
        context.startActivity(intent);
    }

    /**
     * 设备唤醒Activity
     *
     * @param context
     */
    public static void startDeviceWakeUpActivity(Context context, HomeBean.DeviceBean deviceBean, DevicePropertiesBean deviceProperties) {
        // Device-plus-properties pair, sent to WakeUpTimeSettingActivity.
        Intent intent = new Intent(context, WakeUpTimeSettingActivity.class);
        intent.putExtra(INTENT_DEVICE_BEAN, deviceBean);
        intent.putExtra(INTENT_DEVICE_PROPERTIES_BEAN, deviceProperties);
        context.startActivity(intent);
    }

    /**
     * 灯控 界面
     *
     * @param context
     */
    public static void startDeviceLightControlActivity(Activity context, HomeBean.DeviceBean deviceBean, NVRChannelLightConfig light, DevicePropertiesBean lightConfig, int protocal) {
        Intent intent = new Intent(context, LightControlSettingActivity.class);
        intent.putExtra(INTENT_DEVICE_BEAN, deviceBean);
        // The DevicePropertiesBean parameter, named lightConfig, goes under
        // INTENT_DEVICE_PROPERTIES_BEAN, while the NVRChannelLightConfig parameter, named light,
        // goes under INTENT_LIGHTMODE. Keep this mapping when changing the receiver.
        intent.putExtra(INTENT_DEVICE_PROPERTIES_BEAN, lightConfig);
        // protocal is stored as an int under PROTOCAL_KEY; the class defines PROTOCAL_THING (0)
        // and PROTOCAL_HTTP_SDK (1) for it.
        intent.putExtra(PROTOCAL_KEY, protocal);
        intent.putExtra(INTENT_LIGHTMODE, light);
        // An Activity is required as a parameter, but it is started with plain startActivity, so
        // no result comes back to the caller.
        context.startActivity(intent);
    }


    /**
     * 跳转到 外设布防
     *
     * @param context
     */
    public static void startNewAlarmAreasActivtiy(Context context, HomeBean.DeviceBean deviceBean, DevicePropertiesBean deviceProperties) {
        // Device-plus-properties pair, sent to AlarmAreasActivity.
        Intent intent = new Intent(context, AlarmAreasActivity.class);
        intent.putExtra(INTENT_DEVICE_BEAN, deviceBean);
        intent.putExtra(INTENT_DEVICE_PROPERTIES_BEAN, deviceProperties);
        context.startActivity(intent);
    }

    /**
     * 跳转外设布防变化
     *
     * @param context
     */
    public static void startAlarmAreaChangeActivity(Context context, HomeBean.DeviceBean deviceBean, DevicePropertiesBean deviceProperties) {
        // Device-plus-properties pair, sent to AlarmAreaChangeActivity.
        Intent intent = new Intent(context, AlarmAreaChangeActivity.class);
        intent.putExtra(INTENT_DEVICE_BEAN, deviceBean);
        intent.putExtra(INTENT_DEVICE_PROPERTIES_BEAN, deviceProperties);
        context.startActivity(intent);
    }

    /**
     * 设备休眠
     *
     * @param context
     */
    public static void startDeviceSleepSettingActivity(Context context, HomeBean.DeviceBean deviceBean, DevicePropertiesBean deviceProperties) {
        // Device-plus-properties pair, sent to DeviceSleepSettingActivity.
        Intent intent = new Intent(context, DeviceSleepSettingActivity.class);
        intent.putExtra(INTENT_DEVICE_BEAN, deviceBean);
        intent.putExtra(INTENT_DEVICE_PROPERTIES_BEAN, deviceProperties);
        context.startActivity(intent);
    }

    /**
     * 设备消息推送事件配置
     *
     * @param context
     */

    public static void startAlarmPhoneMsgPushEventActivity(Context context, HomeBean.DeviceBean deviceBean, DevicePropertiesBean deviceProperties) {
        // Device-plus-properties pair, sent to the push event configuration screen.
        Intent intent = new Intent(context, AlarmPhoneMsgPushEventActivity.class);
        intent.putExtra(INTENT_DEVICE_BEAN, deviceBean);
        intent.putExtra(INTENT_DEVICE_PROPERTIES_BEAN, deviceProperties);
        context.startActivity(intent);
    }

    /**
     * 设备语言选择
     *
     * @param context
     */
    public static void startDeviceLanguageSettingActivity(Context context, HomeBean.DeviceBean deviceBean, DevicePropertiesBean propertiesBean) {
        // This overload includes the properties bean. The overload below sends the device only, so
        // the language screen must handle INTENT_DEVICE_PROPERTIES_BEAN being absent.
        Intent intent = new Intent(context, DeviceLanguageSettingActivity.class);
        intent.putExtra(INTENT_DEVICE_BEAN, deviceBean);
        intent.putExtra(INTENT_DEVICE_PROPERTIES_BEAN, propertiesBean);
        context.startActivity(intent);
    }

    /**
     * 设备语言选择
     *
     * @param context
     */

    public static void startDeviceLanguageSettingActivity(Context context, HomeBean.DeviceBean deviceBean) {
        // Device bean only; no properties bean is sent.
        Intent intent = new Intent(context, DeviceLanguageSettingActivity.class);
        intent.putExtra(INTENT_DEVICE_BEAN, deviceBean);
        context.startActivity(intent);
    }

    /**
     * 设备更新
     *
     * @param context
     */
    public static void startDeviceBindUpdateActivity(Context context, String iotId) {
        // Only the iotId string is sent, under IOT_ID, not a device bean.
        Intent intent = new Intent(context, DeviceBindUpdateActivity.class);
        intent.putExtra(IOT_ID, iotId);
        context.startActivity(intent);
    }

    /**
     * 出场还原
     *
     * @param context
     */
    public static void startNVRRestoreActivity(Context context, HomeBean.DeviceBean deviceBean) {
        // Opens DeviceRecoveryActivity with the device bean only.
        Intent intent = new Intent(context, DeviceRecoveryActivity.class);
        intent.putExtra(INTENT_DEVICE_BEAN, deviceBean);
        context.startActivity(intent);
    }

    /**
     * 通道时间配置
     *
     * @param context
     */
    public static void startDeviceChannelSettingActivity(Context context, HomeBean.DeviceBean deviceBean) {
        // This reaches the same activity as the NVR-channel branch of startDeviceSettingActivity.
        // The entrance bean is the device itself, so the page opens on its first channel unless
        // the bean is one of the channels.
        Intent intent = new Intent(context, NVRChannelSettingsActivity.class);
        // The same bean goes under both INTENT_DEVICE_BEAN and INTENT_NVR_CHANNEL_BEAN, which
        // fills both keys that startDeviceSettingActivity sets when it redirects a channel.
        intent.putExtra(INTENT_DEVICE_BEAN, deviceBean);
        intent.putExtra(INTENT_NVR_CHANNEL_BEAN, deviceBean);
        context.startActivity(intent);
    }

    /**
     * 用户管理
     *
     * @param context
     */
    public static void startNVRDeviceUserManagerActivity(Context context, HomeBean.DeviceBean deviceBean) {
        // Opens NVRUserManageActivity with the device bean only.
        Intent intent = new Intent(context, NVRUserManageActivity.class);
        intent.putExtra(INTENT_DEVICE_BEAN, deviceBean);
        context.startActivity(intent);
    }

    /**
     * 用户编辑 添加 编辑
     *
     * @param context
     */
    public static void startNVRDeviceUserEditActivity(Context context, HomeBean.DeviceBean deviceBean, DeviceUserInfo userInfo) {
        Intent intent = new Intent(context, NVRUserEditActivity.class);
        intent.putExtra(INTENT_DEVICE_BEAN, deviceBean);
        // userInfo goes under DEVICE_USER_INFO. The edit screen is used both to add and to edit a
        // user, so the receiver has to handle a null userInfo.
        intent.putExtra(DEVICE_USER_INFO, userInfo);
        context.startActivity(intent);
    }

    /**
     * 修改设备密码
     *
     * @param context
     */
    public static void startChangeDevicePwdActivity(Context context, HomeBean.DeviceBean deviceBean, DeviceUserInfo userInfo) {
        // Same device and DEVICE_USER_INFO pair as the user edit launcher, sent to the password
        // change screen.
        Intent intent = new Intent(context, NVRChangePasswordActivity.class);
        intent.putExtra(INTENT_DEVICE_BEAN, deviceBean);
        intent.putExtra(DEVICE_USER_INFO, userInfo);
        context.startActivity(intent);
    }

    /**
     * 密保设置
     *
     * @param context
     */
    public static void startNVRSecurityQuestionActivity(Context context, HomeBean.DeviceBean deviceBean) {
        // Opens NVRSecurityQuestionActivity with the device bean only.
        Intent intent = new Intent(context, NVRSecurityQuestionActivity.class);
        intent.putExtra(INTENT_DEVICE_BEAN, deviceBean);
        context.startActivity(intent);
    }

    /**
     * 添加邮箱
     *
     * @param context
     */
    public static void startNVRSecurityEmailActivity(Context context, HomeBean.DeviceBean deviceBean) {
        // Opens NVRSecurityEmailActivity with the device bean only.
        Intent intent = new Intent(context, NVRSecurityEmailActivity.class);
        intent.putExtra(INTENT_DEVICE_BEAN, deviceBean);
        context.startActivity(intent);
    }

    /**
     * 添加 nvr 用户
     *
     * @param context
     */
    public static void startAddNVRUserActivity(Context context, HomeBean.DeviceBean deviceBean, int userType) {
        Intent intent = new Intent(context, AddUserActivity.class);
        intent.putExtra(INTENT_DEVICE_BEAN, deviceBean);
        // userType goes under the literal key "userType", not a class constant.
        intent.putExtra("userType", userType);
        context.startActivity(intent);
    }

    /**
     * 添加 nvr 布防
     *
     * @param context
     */
    public static void startNVRChannelDetection(Context context, HomeBean.DeviceBean deviceBean) {
        // Opens the same detection config screen as startNVRDetectionConfigActivity, but without
        // the light and audio config extras.
        Intent intent = new Intent(context, NVRDetectionConfigActivity.class);
        intent.putExtra(INTENT_DEVICE_BEAN, deviceBean);
        context.startActivity(intent);
    }

    /**
     * nvr 通道选择
     *
     * @param context
     */
    public static void startNVRChannelShare(Context context, HomeBean.DeviceBean deviceBean) {
        // Same target and same single extra as startChannelSelectionActivity.
        Intent intent = new Intent(context, ChannelSelectionActivity.class);
        intent.putExtra(INTENT_DEVICE_BEAN, deviceBean);
        context.startActivity(intent);
    }


    /**
     * 自定义报警音频的索引
     */
    public static final String INTENT_NEW_AUDIO_ALARM_INDEX = "INTENT_NEW_AUDIO_ALARM_INDEX";

    /**
     * 添加 nvr 报警音频 ===》 自定义
     *
     * @param context
     */
    public static void startNVRCustomAudioAlarmSettingActivity(Activity context, HomeBean.DeviceBean deviceBean, int index) {
        // The index goes under INTENT_NEW_AUDIO_ALARM_INDEX so the recording screen knows which
        // custom alarm slot it works on.
        Intent intent = new Intent(context, NVRCustomAlarmRecordActivity.class);
        intent.putExtra(INTENT_DEVICE_BEAN, deviceBean);
        intent.putExtra(INTENT_NEW_AUDIO_ALARM_INDEX, index);
        // Request code 1 sends the recorded result back to the calling Activity's
        // onActivityResult. This code is different from the 99 used by the detection launchers.
        context.startActivityForResult(intent, 1);
    }

}
