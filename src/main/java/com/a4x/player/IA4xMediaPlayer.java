package com.a4x.player;

/**
 * 播放器接口定义
 */
public interface IA4xMediaPlayer {

    /**
     * 设置媒体播放器的媒体事件监听器
     * @param listener 事件监听器
     */
    void setPlayerStateListener(IA4xOnPlayerStateListener listener);

     /**
     * 设置流渲染视频窗口
     * @param renderView 视频窗口对象，此对象需在业务层创建
     */
    void setRenderView(A4xVideoViewRender renderView);

    void  setPreset(String serialNumber);

    /**
     * 获取设备云台的预置点坐标
     */
    void getPreset(String serialNumber, A4xCommonEntity.IPlayerCallback callback);
    
    /**
     * 设置设备云台的预置点坐标
     * @param presetName 路径点名称
     * @param coordinate 坐标点
     * @param callback 返回
     */
    void addPreset(String presetName, String coordinate, A4xCommonEntity.IPlayerCallback callback);

    /**
     * 删除设备云台的一个预置点坐标
     * @param serialNumber 序列号
     * @param rotationPointId  路径点id，比如1
     * @param callback   返回
     */
    void deletePreset(String serialNumber, int rotationPointId, A4xCommonEntity.IPlayerCallback callback);

    /**
     * 云台控制
     * @param x 水平方向
     * @param y 垂直方向
     * @param callback 返回
     */
    void PTZControl(float x, float y, A4xCommonEntity.IPlayerCallback callback);

    /**
     * 申请视频流开始播放
     * @param serialNumber 设备序列号
     * @param cp  自定义参数
     */
    void startLive(String serialNumber, A4xCommonEntity.CustomParam cp);

    /**
     * 开始本地录音并存入文件
     * @param path 文件路径
     * @param callback 返回
     */
    int startRecord(String path, A4xCommonEntity.IPlayerCallback callback);

    /**
     * 停止录音
     */
    void stopRecord(A4xCommonEntity.IPlayerCallback callback);

    void setLocalAudioListener(A4xCommonEntity.ILocalAudioListener listener);

    /**
     * Answered through IVideoRecordCallback with a RecordFileSlice. On bad JSON its list may be
     * partial and earliestRecordSlice null.
     */
    void getRecordFileList(long startTime, long stopTime,  A4xCommonEntity.IVideoRecordCallback callback);

    /**
     * Answered with a HaveRecordDayResponse, whose recordInfo stays null when the response string
     * was empty.
     */
    void dayHasRecord(long startTime, long stopTime,  A4xCommonEntity.IHaveRecordDayCallback callback);
    void startPlayback(long startTime);
    /**
     * Playback has its own stop with an int reason. Live streams stopped by
     * A4xMediaPlayerController.stopAll and stopOther always get stopLive(20).
     */
    void stopPlayback(int reason);

    /**
     * 申请视频流结束播放，正常结束请调用此接口
     * @param code 关闭原因码
     */
    void stopLive(int code);

    /**
     * 亮灯接口
     * @param open 开关
     */
    void setWhiteLight(Boolean open, A4xCommonEntity.IPlayerCallback callback);

    /**
     * 播放器释放对象，此接口调用后，需重新调用createPlayer实例化播放对象
     */
    void release();

    /**
     * 截屏
     * @param listener 截屏监听器
     */
    int screenshot(A4xCommonEntity.IScreenshotComplete listener);

    /**
     * 设置Log等级
     * @param level Log等级
     * @param filePath 日志文件保存路径
     */
    void setLogLevel(int level, String filePath);

    /**
     * 控制对讲开关
     * @param speakEnable  对讲开关
     */
    void speakEnable(boolean speakEnable);

    /**
     * 收声音开关
     * @param audioEnable  收声音开关
     */
    void audioEnable(boolean audioEnable);

    /**
     * 切换发声，收声
     * @param isSpeaker 为真是外放，为假是听筒
     */
    void switchHandsetAndSpeaker(Boolean isSpeaker);

    /**
     * 设置播放时候的音量，此接口只控制播放
     * @param volume 音量值
     */
    void setVolume(double volume);
    
    /**
     * 获取播放状态，参考IA4xOnPlayerStateListener.MediaPlayState定义
     * @return 返回播放状态
     */
    int getPlayerState();

    /**
     * 设置发送data数据的保活通道
     */
    void setKeepalive();

    // 设置解码器
    void setDecodeVideoListener(A4xDecodeVideoListener listener);

    // 设置编码器
    void setEncodeVideoListener(A4xEncodeAVListener listener);

    /**
     * 设置流的清晰度
     * @param resolution 清晰度
     */
    void setResolution(String resolution, A4xCommonEntity.IPlayerCallback callback);

    /**
     * 监听设备推送的数据
     */
    void setDevDataPushListener(A4xCommonEntity.IDeviceDataPushListener listener);

    /**
     * 把数据发送给设备端
     */
    int sendSignalMessage(byte[] message, int len, Boolean reliable);

    /**
     * 设置用户信息
     * @param user  Token信息
     */
    void setAPToken(String user);

    /**
     * 初始化为AP模式
     * @param apAddr    设备的AP地址
     * @param platServerUrl 业务服务器地址
     */
    void initAPMode(String apAddr, String platServerUrl);

    /**
     * 监听日志上报信息，方便做问题排查
     */
    void setLogReportListener(IA4xLogReportListener listener);

    /**
     * 设置设备型号
     * @param model 型号信息
     */
    void setDeviceModel(A4xCommonEntity.DeviceModel model);

    /**
     * 触发设备报警
     */
    void triggerAlarm(A4xCommonEntity.IPlayerCallback callback);

    /**
     * 关闭signal通道
     */
    void closeSignalSocket();

    /**
     * Delivers errors, A4xSignalConnState changes and raw byte[] messages from the signal channel
     * that closeSignalSocket shuts.
     */
    void setSignalMessageListener(A4xCommonEntity.ISignalMessageListener callback); 
}
