/*
 * Collects the server endpoints the app calls as string constants, so request code refers to names
 * instead of literal URLs. Most outer constants join a relative path onto one of the host bases:
 * the main API, the static-file host used for uploads, or the real-name verification host. The
 * nested IOTApi class holds slash-led IoT gateway paths instead, many followed by a _VERSION
 * string, plus a few absolute URLs built from the same hosts. Nothing here sends requests; the
 * constants carry no state beyond their values.
 */
package com.aliyun.iot.ilop.herospeed.http;

public class HttpApi
{

    /**
     * Ends in a slash, so every path appended to it starts without one; a leading slash there
     * would give a double slash. Because it and each BASE_API+"..." value are compile-time
     * constants, javac copies the joined strings into calling classes, so changing this host needs
     * those callers rebuilt too.
     */
    public static final String BASE_API = "https://www.camcloud.example/";

    //SSO服务器（单点登录）
    public static final String SSO_BASE_API = "https://sso.camcloud.example/";

    /**
     * Host for file and image uploads; SET_USER_IMG_URL, UPLOAD_FEEDBACK_IMAGE,
     * SET_SUGGEST_IMG_URL and IOTApi.UPLOAD_LOG are built on it rather than on BASE_API.
     */
    public static final String BASE_FILE_API = "https://statics.camcloud.example/";

    /**
     * Host for the identity-card checks, face video and real-name cancel steps, while the
     * real-name status list and card package calls stay on BASE_API.
     */
    public static final String VERIFIED_API = "https://realname.camcloud.example/";

    /**
     * Holds the same string as BASE_API but is a separate constant, and no path in this class is
     * appended to it.
     */
    public static final String NORMAL_FAQ_AGREEMENT = "https://www.camcloud.example/";


    //更新设备类型到服务器
    public static final String SUBMIT_DEVICE_DEVICE_TYPE = BASE_API+"consumer/device/set-device-pic";

    //根据sn查设备
    public static final String GET_DEVICE_FOR_SN = BASE_API+"common/device/get-device-pic";
    //查H2的IOTID
    public static final String GET_IOTID_FOR_DN = BASE_API+"common/device/get-device-iot-id";
    //提交H2 绑定关系到服务器
    public static final String BIND_REMOTE_FOR_DN = BASE_API+"consumer/device/bind-user-and-device-to-home";

    //获取APP版本信息
    public static final String GET_APP_VERSION_INFORMATION = BASE_API+"common/usual/get-app-version-information";
    // 获取首页视频URL
    public static final String GET_APP_HOME_VIDEO_URL = BASE_API+"common/usual/get-device-video-url";
    // 获取ICCID
    public static final String GET_DEVICE_ICCID = BASE_API+"common/device/get-device-iccid";
    // 获取IOTID
    public static final String GET_DEVICE_IOTID = BASE_API+"api/device/get-device-iot-id";
    // 获取绑定地址
    public static final String DEVICE_BIND_ADDRESS = BASE_API+"api/device/get-device-bind-address";

    // google登录
    public static final String GOOGLE_LOGIN = BASE_API+"consumer/account/google";
    // 微信登录
    public static final String WECHAT_LOGIN = BASE_API+"consumer/account/wx-login";
    // 登录
    public static final String LOGIN_URL = BASE_API+"consumer/account/login";
    // 注册
    public static final String REGISTER_URL = BASE_API+"consumer/account/register";
    // 重置密码
    public static final String RESET_PWD_URL = BASE_API+"consumer/account/reset-pwd";
    // 发送注册邮箱验证码
    public static final String GET_REGISTER_CODE_URL = BASE_API+"consumer/account/get-register-code";
    // 发送注册手机验证码
    public static final String GET_REGISTER_CODE_BY_PHONE_URL = BASE_API+"consumer/account/get-register-code-by-phone";

    // 发送注销账号验证码
    public static final String LOGOUT_CODE = BASE_API+"consumer/user/send-cancle-account-code";
    // 注销账号
    public static final String LOGOUT = BASE_API+"consumer/user/cancle-account";

    // 修改密码
    public static final String CHANGE_PSW = BASE_API+"consumer/user/set-password";
    // 发送修改密码验证码
    public static final String CHANGE_PSW_CODE = BASE_API+"consumer/user/send-reset-password-code";


    // 发送重置密码邮箱验证码
    public static final String SEND_FORGET_PWD_MAIL_URL = BASE_API+"consumer/account/send-forget-pwd-mail";
    //发送重置密码手机验证码
    public static final String SEND_FORGET_PWD_PHONE_URL = BASE_API+"consumer/account/send-forget-code-by-phone";
    // 重置密码
    public static final String SET_PASSWORD_URL = BASE_API+"api/user/set-password";
    // 获取用户cookie
    public static final String GET_COOKIE = BASE_API+"consumer/account/get-cookie";
    // 用户修改昵称
    public static final String SET_NICK_NAME_URL = BASE_API+"consumer/user/set-nick-name";
    // 修改用户头像
    public static final String SET_USER_IMG_URL = BASE_FILE_API+"common/image/set-user-img";
    //发送意见反馈
    public static final String SET_SUGGEST_URL = BASE_API+"common/account/feedback-message";


    //APP内客服
    public static final String TAG_CLOSE_CUSTOMER_SERVICE = "http://service-close.example";
    /**
     * Its bakpage query parameter repeats TAG_CLOSE_CUSTOMER_SERVICE as a literal rather than
     * referencing it, so editing one does not change the other.
     */
    public static final String CUSTOMER_SERVICE_URL = "https://mdk.zaixianvip.net/web/im?cptid=YOUR_CPT_ID&bakpage=http://service-close.example";




    //查询云存储录像
    public static final String GET_DEVICE_OWN_CLOUDRECORD_URL = BASE_API+"consumer/cloud-storage/search-record";
    //云存储日期接口
    public static final String CHECK_LONG_SE_VIDEO_DATE = BASE_API+"consumer/cloud-storage/get-exist-date";
    //获取云视频某一时间的m3u8地址
    public static final String GET_OWNCLOUD_M3U8_URL = BASE_API+"consumer/cloud-storage/get-m3u8-by-slot-time";
    //反馈信息
    public static final String GET_RECORD_LIST = BASE_API + "common/account/get-feedback-list";
    //图片上传接口
    public static final String UPLOAD_FEEDBACK_IMAGE = BASE_FILE_API + "common/image/upload-file";
    //获取用户设备列表
    public static final String GET_ALL_DEVICE = BASE_API + "api/device/get-all-devices";
    //获取所有设备类型图片(硬件)
    public static final String GET_ALL_DEVICE_TYPES = BASE_API + "common/device/get-device-model-pictures";
    //生成支付宝订单
    public static final String ALIPAY = BASE_API + "consumer/order/pay-order-by-ali";
    //生成PayPal订单
    public static final String PAYPAL = BASE_API + "home/order/paypal?";
    //生成Google订单
    public static final String GENERATE_GOOGLE_ORDER_ID = BASE_API + "consumer/order/pay-order-by-google-iap";
    //消耗谷歌订单
    public static final String CONSUME_GOOGLE_ORDER = BASE_API + "consumer/order/check-google-iap-order";
    //生成微信订单
    public static final String WECHAT_ORDER = BASE_API + "consumer/order/pay-cloud-storage-order-by-we-chat";
    //获取活动
    public static final String GET_ACTIVE = BASE_API + "api/order/get-actives";
    //上传意见反馈图片
    public static final String SET_SUGGEST_IMG_URL = BASE_FILE_API + "common/image/upload-feedback-image";
    //获取订单列表信息
    public static final String GET_ORDER_LIST = BASE_API + "consumer/order/order-list";
    //获取订单列表信息 -- fragment
    public static final String GET_ORDER_LIST_FRAGMENT = BASE_API + "consumer/order/order-list";
    //注册成为维易科用户
    public static final String GET_ADDX_TOKEN = BASE_API+"consumer/user/get-vicoo-tech-login-token";
    //检查订单
    public static final String CHECK_WECHAT_ORDER = BASE_API+"consumer/order/check-we-chat-order";
    //检查支付宝订单
    public static final String CHECK_ALIPAY_ORDER = BASE_API+"consumer/order/check-ali-pay";
    //使用免费云存储
    public static final String FREE_CLOUD_STORAGE = BASE_API+"consumer/order/use-free-cloud-storage";
    //获取订单类型
    public static final String GET_ORDER_TYPE = BASE_API+"consumer/order/get-order-type";
    //免费领取 and 购买产品
    public static final String GET_DEVICE_FLOW_COMMODITY = BASE_API+"consumer/device/get-device-flow-commodity";
    //好友添加
    public static final String ADD_FRIEND = BASE_API+"consumer/user/build-relationship-whit-user";
    //删除好友申请
    public static final String DELETE_REQUEST_FRIEND = BASE_API+"consumer/user/delete-relationship-apply";
    //同意好友请求
    public static final String AGREE_REQUEST_FRIEND = BASE_API+"consumer/user/argee-relationship";
    //好友请求查询
    public static final String GET_FRIENDS = BASE_API+"consumer/user/get-relationship-record";
    //好友列表
    public static final String GET_FRIEND_LIST = BASE_API+"consumer/order/order-list";
    //查找用户
    public static final String SEARCH_USER = BASE_API+"consumer/user/search-user";
    //手机号，邮箱换绑
    public static final String BIND_PHONE = BASE_API+"consumer/user/bind-phone";
    //手机号绑定验证码
    public static final String BIND_PHONE_CODE = BASE_API+"consumer/user/send-bind-phone-code";
    //传图片URL给服务器
    public static final String SET_USER_IMG_URLTOSERVER = BASE_API+"consumer/user/set-image";
    //设置用户国家
    public static final String SET_USER_COUNTRY = BASE_API+"consumer/user/set-user-country";
    /**
     * Email counterpart of BIND_PHONE, with BIND_EMAIL_CODE below as the matching send-code
     * endpoint, mirroring BIND_PHONE and BIND_PHONE_CODE.
     */
    public static final String BIND_EMAIL = BASE_API+"consumer/user/bind-mail";
    public static final String BIND_EMAIL_CODE = BASE_API+"consumer/user/send-bind-mail-code";
    //绑定手机与设备放号
    public static final String BIND_PHONE_DEVICE = BASE_API+"consumer/user/bind-phone-with-imei";
    //解绑手机与设备
    public static final String UNBIND_PHONE_DEVICE = BASE_API+"consumer/user/cancle-phone-with-imei";
    //校验是否有自存储权限
    public static final String CHECK_SUPPORT_LONG_SE_STORAGE = BASE_API+"consumer/device/check-self-cloud-storage";
    //国际化获取文档
    //用户协议
    public static final String SERVICE_AGREEMENT = BASE_API+"common/agreement/service-agreement?p_id=7";
    //隐私策略
    public static final String PRIVACY_POLICY = BASE_API+"common/agreement/privacy-policy?p_id=7";
    //云存服务协议
    public static final String CLOUD_STORAGE_AGREEMENT = BASE_API+"common/agreement/cloud-storage-agreement?p_id=7";
    //流程文档
    public static final String WIFI_MORE_URL_CH = BASE_API+"common/agreement/consumer-tips-cn";
    /**
     * Same tips document as WIFI_MORE_URL_CH in other languages; only the path suffix (cn, en, jp)
     * differs, so a language is chosen by picking the constant.
     */
    public static final String WIFI_MORE_URL_EN = BASE_API+"common/agreement/consumer-tips-en";
    public static final String WIFI_MORE_URL_JP = BASE_API+"common/agreement/consumer-tips-jp";

    //验证开判断
    public static final String CHEAK_BACK_OF_INDENTITY_CARD = VERIFIED_API+"common/iot-card/check-back-of-identity-card";
    /**
     * Card-information check on VERIFIED_API; with the front and back identity-card checks it
     * makes up the common/iot-card verification group.
     */
    public static final String CHECK_IOT_CARD_INFORMATION = VERIFIED_API+"common/iot-card/check-iot-card-information";
    //验证开-提交人脸视屏
    public static final String VERIFICATION_VIDEO_BY_MAN = VERIFIED_API+"common/iot-card/verification-video-by-man";
    /**
     * Same upload path as UPLOAD_FEEDBACK_IMAGE, but on VERIFIED_API instead of BASE_FILE_API.
     */
    public static final String VERIFIED_UPLOAD_FEEDBACK_IMAGE = VERIFIED_API+"common/image/upload-file";
    public static final String CHECK_IOT_CARD_FRONT_INFORMATION = VERIFIED_API+"common/iot-card/check-front-of-identity-card";
    //套餐列表
    public static final String GET_IOT_CARD_COMMODITY_LIST = BASE_API+"consumer/order/get-iot-card-commodity-list";
    //套餐购买
    public static final String IMMEDIATELY_USE_IOT_CARD = BASE_API+"consumer/order/use-iot-card-commodity-immediately";
    //兑换码
    public static final String USE_REDEEM_CODE = BASE_API+"consumer/order/use-redeem-code";
    //解绑开
    public static final String UNTIE_FIRST = VERIFIED_API+"common/iot-card/cancle-real-name-status";
    /**
     * Second real-name cancel path after UNTIE_FIRST, checking the video for cancelling real-name
     * status on the same host.
     */
    public static final String UNTIE_SECOND = VERIFIED_API+"common/iot-card/check-cancle-real-name-status-video";
    //开实名认证列表
    public static final String GET_VERIFIED_LIST = BASE_API+"consumer/device/get-device-iot-card-real-name-status";
    //校验已读视频
    public static final String CHECK_READ_NUM_VIDEO = VERIFIED_API+"common/iot-card/check-read-num-video";
    //查询是否在线
    public static final String CHECK_DEVICE_IS_ONLINE = BASE_API+"common/device/check-device-is-online";
    public static final String UPDATE_DEVICE_AREA = BASE_API+"consumer/device/check-device-area";

    /**
     * Gateway paths here start with a slash and carry no host. Compile-time String constants are
     * allowed in this non-static inner class, so they are read as HttpApi.IOTApi.NAME without an
     * outer instance.
     */
    public class IOTApi{
        /**
         * Paired with IOT_REGISTER_CHECK_VERSION below; most paths here are followed by a version
         * string declared on the next line.
         */
        public static final String IOT_REGISTER_CHECK = "/user/account/regcheck";
        public static final String IOT_REGISTER_CHECK_VERSION = "1.0.0";
        /**
         * Shares its path with IOT_USER_BIND; this copy has the 1.0.7 version constant beside it.
         */
        public static final String IOT_BIND_BINDFORTOKEN = "/awss/enrollee/user/bind";
        public static final String IOT_BIND_BINDFORTOKEN_VERSION = "1.0.7";
        /**
         * Token check path; its version 1.0.9 differs from the bind call's 1.0.7, so each path
         * keeps its own version constant.
         */
        public static final String IOT_BIND_GETDEVICEINFO = "/awss/token/check";
        public static final String IOT_BIND_GETDEVICEINFO_VERSION = "1.0.9";
        /**
         * Time-window bind path, versioned 1.0.8 below.
         */
        public static final String IOT_SUBDEVICEBIND = "/awss/time/window/user/bind";
        public static final String IOT_SUBDEVICEBIND_VERSION = "1.0.8";
        public static final String IOT_SUBDEVICELIST = "/living/device/subdevice/query";
        public static final String IOT_SUBDEVICELIST_VERSION = "1.0.0";
        /**
         * No version constant is declared for this path.
         */
        public static final String IOT_QUERY_PUSH_MESSAGE = "/message/center/query/push/message";
        /**
         * Paired with IOT_MESSAGE_QUERY_VERSION below; IOT_MESSAGE_VLEAR_VERSION after it has no
         * path constant of the same prefix.
         */
        public static final String IOT_MESSAGE_QUERY = "/message/center/push/record/query";
        public static final String IOT_MESSAGE_QUERY_VERSION = "1.0.1";
        public static final String IOT_MESSAGE_VLEAR_VERSION = "1.0.6";
        /**
         * Same path as IOT_MESSAGE_CLEAR further down, so both names reach one endpoint.
         */
        public static final String IOT_RECORD_DELETE = "/message/center/record/delete";
        /**
         * The alldelete path, separate from the single-record delete above, versioned 1.0.1.
         */
        public static final String IOT_RECORD_ALLDELETE = "/message/center/message/alldelete";
        public static final String IOT_RECORD_ALLDELETE_VERSION = "1.0.1";
        public static final String IOT_MESSAGE_CLEAR = "/message/center/record/delete";
        /**
         * Modify path for message records, paired with version 1.0.10.
         */
        public static final String IOT_MESSAGE_UPDATE = "/message/center/record/modify";
        public static final String IOT_MESSAGE_UPDATE_VERSION = "1.0.10";
        /**
         * Under /iotx/account, unlike API_ACCOUNT_queryIdentityList further down, which holds the
         * /uc/unbindPushChannel path.
         */
        public static final String IOT_QUERY_IDENTITYLIST = "/iotx/account/queryIdentityList";
        public static final String IOT_UNREGISTER = "/account/unregister";
        public static final String IOT_UNREGISTER_VERSION = "1.0.6";
        /**
         * Lists bindings by account, versioned 1.0.8; IOT_LIST_BIND_BY_DEV lists bindings by
         * device instead.
         */
        public static final String IOT_QUERYDEVICE_BY_USER = "/uc/listBindingByAccount";
        public static final String IOT_QUERYDEVICE_BY_USER_VERSION = "1.0.8";
        /**
         * Same path as IOT_BIND_BINDFORTOKEN but with no version constant of its own.
         */
        public static final String IOT_USER_BIND = "/awss/enrollee/user/bind";
        /**
         * Unbinds an account and a device; IOT_UNBIND_BY_MANAGER is the separate manager path.
         */
        public static final String IOT_SETTING_UNBINDDEVICE = "/uc/unbindAccountAndDev";
        /**
         * First of the /living/home paths; query, update, delete and room paths follow from
         * IOT_HOME_QUERY on.
         */
        public static final String IOT_HOME_CREATE = "/living/home/create";
        /**
         * Fetches pictures by id, versioned 2.1.0; IOT_PIC_SNATSHOP triggers a picture with its
         * own 2.0.0 version.
         */
        public static final String IOT_GETPIC_FORID = "/vision/customer/picture/querybyids";
        public static final String IOT_GETPIC_FORID_VERSION = "2.1.0";
        public static final String IOT_PIC_SNATSHOP = "/vision/customer/picture/trigger";
        public static final String IOT_PIC_SNATSHOP_VERSION = "2.0.0";
        /**
         * Version string with no matching path constant in this class.
         */
        public static final String API_PATH_VIDEO_LIST_QUERY_VERSION = "2.1.3";
        public static final String IOT_HOME_QUERY = "/living/home/query";
        public static final String IOT_HOME_UPDATE = "/living/home/update";
        public static final String IOT_HOME_DELETE = "/living/home/delete";
        /**
         * Queries the elements of a home; IOT_HOME_DEVICE_REORDER reorders the same elements.
         */
        public static final String IOT_HOME_DEVICE_QUERY = "/living/home/element/query";
        public static final String IOT_HOME_ROOM_CREATE = "/living/home/room/create";
        public static final String IOT_HOME_ROOM_DELETE = "/living/home/room/delete";
        /**
         * Declared before the path it sits with, unlike the other version constants, which follow
         * their path.
         */
        public static final String API_ACCOUNT_queryIdentityList_VERSION = "1.0.6";
        public static final String API_ACCOUNT_queryIdentityList = "/uc/unbindPushChannel";
        /**
         * Device move path under /living/home.
         */
        public static final String IOT_DEVICE_MOVE = "/living/home/device/move";
        public static final String IOT_HOME_DEVICE_REORDER = "/living/home/element/reorder";
        public static final String IOT_HOME_ROOM_UPDATE = "/living/home/room/update";
        public static final String IOT_HOME_ROOM_QUERY = "/living/home/room/query";
        /**
         * Room-level device reorder, separate from the home-level element reorder above.
         */
        public static final String IOT_ROOM_DEVICE_REORDER = "/living/home/room/device/reorder";
        public static final String IOT_DEVICE_UPDATE = "/living/home/room/device/full/update";
        /**
         * Same path as IOT_GET_ORDER_NAME_FRAGMENT below; both hold getByAccountAndDev.
         */
        public static final String IOT_GET_ORDER_NAME = "/uc/getByAccountAndDev";
        /**
         * Nickname and sort paths sit under /uc, not the /living paths above.
         */
        public static final String IOT_SET_DEVICE_NICKNAME = "/uc/setDeviceNickName";
        public static final String IOT_SORT_DEVICES = "/uc/sortDevices";
        public static final String IOT_GET_ORDER_NAME_FRAGMENT = "/uc/getByAccountAndDev";
        /**
         * Sharing paths: share devices and scenes, list share notices, confirm or cancel a share,
         * scan or generate a share QR code, list bindings by device and unbind by manager.
         */
        public static final String IOT_SHARE_DEVICE_AND_SCENES = "/uc/shareDevicesAndScenes";
        public static final String IOT_SHARE_NOTICE_LIST = "/uc/getShareNoticeList";
        public static final String IOT_CONFIRE_SHARE = "/uc/confirmShare";
        public static final String IOT_CANCEL_SHARE = "/uc/cancelShare";
        public static final String IOT_SCAN_BIND_BY_SHARE_QR_CODE = "/uc/scanBindByShareQrCode";
        public static final String IOT_CREATE_SHARE_QR = "/uc/generateShareQrCode";
        public static final String IOT_LIST_BIND_BY_DEV = "/uc/listBindingByDev";
        public static final String IOT_UNBIND_BY_MANAGER = "/uc/unbindByManager";
        /**
         * 清空通知推送消息列表
         */
        public static final String IOT_CLEAR_SHARE_NOTICE_LIST = "/uc/clearShareNoticeList";
        /**
         * Status read path, with no version constant.
         */
        public static final String THING_STATUS_GET = "/thing/status/get";//wifi灯上报获取灯状态

        //查询设备共享记录
        public static final String IOT_SHARED_RECORD_QUERY = "/living/user/device/shared/record/query";

        //添加的共享设备配置
        public static final String IOT_SHARED_DEVICE_LIST = "/living/user/device/shared/query";

        //修改账号信息
        public static final String UPLOAD_USER_INFO = "/iotx/account/modifyAccount";

        //上传文件
        public static final String UPLOAD_FILE = "https://statics.camcloud.example/common/audio/upload-file";
        //上传log
        public static final String UPLOAD_LOG = BASE_FILE_API+"api/iot-device/upload-log";
        //获取云录像文件
        public static final String IOT_CLOUD_FILE_GET = "/vision/customer/vod/cloudfile/get";

        //获取OTA固件信息
        public static final String IOT_OTA_UPGRADE_DEVICE = "/living/ota/firmware/file/get";
        /**
         * Version for the firmware file lookup path above; the confirm and progress paths below
         * each carry their own 1.0.0.
         */
        public static final String IOT_OTA_UPGRADE_DEVICE_VERSION = "1.0.0";

        /**
         * Confirm path, declared between the firmware lookup and the progress query.
         */
        public static final String IOT_OTA_UPGRADE_SUBMIT = "/living/ota/confirm";//OTA升级准备
        public static final String IOT_OTA_UPGRADE_SUBMIT_VERSION = "1.0.0";

        public static final String IOT_OTA_UPGRADE_PROGRESS = "/living/ota/progress/get";//OTA升级进度查看
        public static final String IOT_OTA_UPGRADE_PROGRESS_VERSION = "1.0.0";

        /**
         * Event-based lookups for the picture and the video of an alarm event, with no version
         * constants.
         */
        public static final String IOT_GET_PIC_BY_EVENT = "/vision/customer/pic/getbyevent";//根据警报信息拿图片
        public static final String IOT_GET_VIDEO_BY_EVENTID = "/vision/customer/vod/getbyeventid";//根据警报信息拿视频

        /**
         * Batch delete of pictures, versioned 2.0.0 like the snapshot trigger.
         */
        public static final String DELETE_PIC = "/vision/customer/picture/batchdelete";//删除图片
        public static final String DELETE_PIC_VERSION = "2.0.0";

        /**
         * Picture list by time, versioned 2.1.1.
         */
        public static final String IOT_QUERY_CLOUD_IMG_LIST = "/vision/customer/picture/querybytime";//获取云图片列表
        public static final String IOT_QUERY_CLOUD_IMG_LIST_VERSION = "2.1.1";

        /**
         * Complete URLs on BASE_API rather than slash-led gateway paths, like UPLOAD_FILE and
         * UPLOAD_LOG above.
         */
        public static final String UPDATE_TPNS_TOKEN = BASE_API+"common/user/set-tpns-token";//上传TPNS推送token
        public static final String DELETE_TPNS_TOKEN = BASE_API+"common/user/delete-tpns-token";//删除TPNS推送token

    }
}
