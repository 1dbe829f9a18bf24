package com.fenlenia.lsplat.basepush.interfaces;

public interface IPushControl {

    /**
     * 初始化推送
     *
     * @param isDebug 调试模式，允许所有log输出
     */
    void init(boolean isDebug);

    /**
     * 关闭推送自动注册，需要手动调用注册接口
     */
    void disableAutoInit();

    /**
     * 启动推送
     */
    void startPush();

    /**
     * 启动推送
     */
    void startPush(IPushStartCallback callback);

    /**
     * 停止推送
     */
    void stopPush();

    /**
     * 查询推送服务状态
     */
    void queryConnectStatus();

    /**
     * 是否支持当前推送服务
     */
    boolean isSupportServer();

    /**
     * 查询当前订阅主题
     */
    void queryCurrTag();

    /**
     * 订阅新的主题
     *
     * @param account 要订阅的主题
     */
    void setTag(String account);

    /**
     * @param account 要注销的主题
     */
    void removeTag(String account);

    /**
     * 主题状态查询
     *
     * @param account 要查询的主题
     */
    void queryTagStatus(String account);

    /**
     * 设置当前推送是否静默推送
     *
     * @param isDisturb 是 静默推送
     */
    void disturbServer(boolean isDisturb);

    /**
     * 获取注册id
     */
    void getRegId();
}
