/*
 * Defines the reporting hook for playback diagnostics: a listener receives a topic string and a
 * ReportInfo record describing one step. ReportTopic names the stages of a live or playback
 * attempt, from the ticket request through websocket, offer, peer connection and data channel.
 * PlayErrorStep gives readable labels for the step at which an attempt failed.
 */
package com.a4x.player;

public interface IA4xLogReportListener {

    /**
     * Live and playback topics come as start, success, fail and interrupt sets, one topic per
     * stage.
     */
    public class ReportTopic{
        // getWebRtcTicket API请求统计
        static public final String GET_WEBRTCTICKET = "getWebRtcTicket";

        // 播放成功，播放中断
        static public final String LIVE_START = "liveStart";
        static public final String LIVE_SUCCESS = "liveSuccess";
        static public final String LIVE_FAIL = "liveFail";
        static public final String LIVE_STOP = "liveStop";
        static public final String LIVE_INTERRUPT = "liveInterrupt";

        // websocket建链统计
        static public final String LIVE_WEBSOCKET_START = "liveWebsocketStart";
        static public final String LIVE_WEBSOCKET_CONNECTED = "liveWebsocketConnected";

        // Offer 统计
        static public final String LIVE_SENDOFFER = "liveSendOffer";

        // P2P连接是否成功
        static public final String LIVE_P2P_CONNECTED = "livep2pConnected";

        // 数据通道
        static public final String DATACHANNEL_SEND = "dataChannelSend";
        static public final String DATACHANNEL_SUCCESS = "dataChannelSuccess";

        // 回放
        static public final String SD_PLAY_START = "sdLivePlayStart";
        static public final String SD_PLAY_SUCCESS = "sdLivePlaySuccess";
        static public final String SD_PLAY_FAIL = "sdLivePlayFail";
        static public final String SD_PLAY_INTERRUPT = "sdLivePlayInterrupt";

    }

    /**
     * Text labels, one per failing stage, listed roughly in the order a connection attempt
     * proceeds.
     */
    public class PlayErrorStep{
        // 获取WEBRTCTICKET错误
        static public String GET_WEBRTCTICKET_ERROR = "GetWebrtcTicket Error";

        // 创建Websocket消息通道错误
        static public String WEBSOCKET_DISCONNECT = "Websocket Disconnect";

        // 发送Offer错误
        static public String SEND_OFFER_ERROR = "Sendoffer Error";

        // 创建Datachannel数据通道错误
        static public String CREATE_DATACHANNEL_ERROR = "Create Datachannel Error";


        // STUN/TURN服务器访问错误
        static public String ICE_ERROR = "Ice Error";
        // P2P连接异常
        static public String P2P_CONNECTION_DISCONNECT = "PeerConnection Disconnect";

        // 发送Start_Live指令错误
        static public String SEND_STARTLIVE_ERROR = "Send Startlive Error";

        // 等待SDP_ANSWER超时
        static public String RECV_SDP_ANSWER_TIMEOUT = "Receive SDP_ANSWER Timeout";
        // 等待PEER_IN超时
        static public String RECV_PEER_IN_TIMEOUT = "Receive PEER_IN Timeout";
        // 收到PEER_OUT
        static public String RECV_PEER_OUT = "Receive PEER_OUT";
        // 等待首帧超时
        static public String RECV_FIRST_FRAME_TIMEOUT = "Receive First Frame Timeout";

    }

    /**
     * Mutable record with only the language defaults: object fields start null and wait_time
     * starts at 0.
     */
    public class ReportInfo{
        public String userId;
        public String serialNumber;
        public String liveId;
        public String clickId;
        public String sessionId;
        public String devState;             // 当前设备状态
        public String cmd;
        public String stream_protocol;
        public String topic;
        public String p2p_connection_type;
        public String error_msg;
        public String download_speeds;

        /**
         * Boxed Boolean, so null can mean not set, apart from true or false.
         */
        public Boolean isClicked;           // 是否是用户主动点击播放操作

        public Boolean liveInterrupt;       // 播放中断

        public String connectLog;           // 日志

        /**
         * Primitive long, so it reads 0 when not set rather than null.
         */
        public long wait_time;              // 等待时间
    }

    /**
     * Receives one report; topic is expected to be one of the ReportTopic constants.
     */
    public void onReport(String topic, ReportInfo reportInfo);
}
