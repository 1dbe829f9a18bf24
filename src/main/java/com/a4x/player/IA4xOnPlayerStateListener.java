/*
 * Declares the callbacks a player uses to report stream state and bitrate. The state values are
 * integer constants in MediaPlayState, together with a helper that turns a value into its constant
 * name.
 */
package com.a4x.player;

/**
 * 播放器状态监听器
 */
public interface IA4xOnPlayerStateListener {

    /**
     * 媒体流状态变化
     * @param serialNumber 序列号
     * @param state 状态
     * @param error 错误原因
     */
    void onState(String serialNumber, int state, A4xCommonEntity.ErrorMessage error);

    /**
     * 媒体流码率统计
     * @param n 目前流码率
     */
    void onStreamStats(int n);

    /**
     * States are plain ints 0 to 6 rather than an enum, so onState and getPlayerState pass them as
     * numbers.
     */
    class MediaPlayState {
        /**
         * 媒体初始状态
         */
        public static final int MEDIA_STATE_IDLE = 0;
        /**
         * 媒体流开始建链
         */
        public static final int MEDIA_STATE_OPENING = 1;
        /**
         * 媒体流播放中
         */
        public static final int MEDIA_STATE_PLAYING = 2;
        /**
         * 媒体流暂停
         */
        public static final int MEDIA_STATE_PAUSE = 3;
        /**
         * 媒体流播放失败
         */
        public static final int MEDIA_STATE_FAILED = 4;
        /**
         * 主动关闭媒体流中
         */
        public static final int MEDIA_STATE_CLOSING = 5;
        /**
         * 媒体流关闭
         */
        public static final int MEDIA_STATE_CLOSED = 6;

        /**
         * Maps a state to its constant name. name(2) gives MEDIA_STATE_PLAYING, while any value
         * outside 0 to 6, such as 7, falls to the default branch and yields an empty string.
         */
        public static String name(int state) {
            String name = "";
            switch (state) {
                case MEDIA_STATE_IDLE:
                    name = "MEDIA_STATE_IDLE";
                    break;
                case MEDIA_STATE_OPENING:
                    name = "MEDIA_STATE_OPENING";
                    break;
                case MEDIA_STATE_PLAYING:
                    name = "MEDIA_STATE_PLAYING";
                    break;
                case MEDIA_STATE_PAUSE:
                    name = "MEDIA_STATE_PAUSE";
                    break;
                case MEDIA_STATE_FAILED:
                    name = "MEDIA_STATE_FAILED";
                    break;
                case MEDIA_STATE_CLOSING:
                    name = "MEDIA_STATE_CLOSING";
                    break;
                case MEDIA_STATE_CLOSED:
                    name = "MEDIA_STATE_CLOSED";
                    break;
                default:
                    break;
            }
            return name;
        }
    }
    
}
