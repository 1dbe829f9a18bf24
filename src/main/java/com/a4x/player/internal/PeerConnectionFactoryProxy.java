/*
 * Lazily creates one shared proxy that owns an EglBase and builds WebRTC PeerConnectionFactory
 * instances on its EGL context. createFactory() initializes WebRTC globals and builds an audio
 * device module with WebRTC-based audio processing flags and error logging. It combines that
 * module with a hardware-capable encoder factory and the caller's decoder factory. Microphone
 * buffers captured by the module are handed to every still-reachable listener registered through
 * addLocalAudioListener(). openRTCLog() and closeRTCLog() manage an RtcLogFile in the app private
 * directory.
 */
package com.a4x.player.internal;

import android.media.MediaRecorder;

import com.a4x.player.A4xCommonEntity;
import com.a4x.player.A4xServiceContext;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.VideoDecoderFactory;
import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.audio.JavaAudioDeviceModule;
import org.webrtc.voiceengine.WebRtcAudioEffects;
import org.webrtc.voiceengine.WebRtcAudioUtils;

/**
 * PeerConnectionFactory代理类
 **/
public class PeerConnectionFactoryProxy {
    private static final String TAG = "PeerConnectionFactoryProxy";
    /**
     * Created on the first instance() call; that method is synchronized, so concurrent first calls
     * can't create two proxies.
     */
    private static PeerConnectionFactoryProxy mFactoryProxy = null;
    private Logger.RtcLogFile mRtcLog;
    /**
     * Created once in the constructor; createFactory() and getEglContext() both hand out its
     * context, so factories and callers share one EGL context.
     */
    private EglBase mEgl = null;


    /**
     * Keyed by a caller-chosen name; adding an existing key replaces its listener. Values are weak
     * references, so this map doesn't keep a listener alive, and cleared entries stay until they
     * are removed by key.
     */
    private Map<String, WeakReference<A4xCommonEntity.ILocalAudioListener>> mLocalAudioMap = new HashMap<>();

    public static synchronized PeerConnectionFactoryProxy instance() {
        if (mFactoryProxy == null) {
            mFactoryProxy = new PeerConnectionFactoryProxy();
        }
        return mFactoryProxy;
    }

    private PeerConnectionFactoryProxy() {
        mEgl = EglBase.create();
    }

    public PeerConnectionFactory createFactory(VideoDecoderFactory decodeFactory) {
        return createPeerConnectionFactory(mEgl.getEglBaseContext(), decodeFactory);
    }

    public EglBase.Context getEglContext() {
        return mEgl.getEglBaseContext();
    }

    public void addLocalAudioListener(String key, A4xCommonEntity.ILocalAudioListener listener) {
        // add, remove and the mic callback all lock the same interned string literal, so the map
        // isn't modified while the callback iterates over it.
        synchronized ("PeerConnectionFactoryProxy") {
            WeakReference<A4xCommonEntity.ILocalAudioListener> item = new WeakReference<>(listener);
            mLocalAudioMap.put(key, item);
        }
    }

    public void removeLocalAudioListener(String key) {
        synchronized ("PeerConnectionFactoryProxy") {
            if (mLocalAudioMap.containsKey(key)) {
                mLocalAudioMap.remove(key);
            }
        }
    }

    private AudioDeviceModule initAudioModule() {
        WebRtcAudioUtils.setWebRtcBasedAcousticEchoCanceler(true);
        WebRtcAudioUtils.setWebRtcBasedAutomaticGainControl(true);
        WebRtcAudioUtils.setWebRtcBasedNoiseSuppressor(true);

        Logger.e(TAG, "isAcousticEchoCancelerSupported---.WebRtcAudioEffects.useWebRtcBasedAcousticEchoCanceler---webrtc---" + WebRtcAudioUtils.useWebRtcBasedAcousticEchoCanceler());

        Logger.e(
                TAG,
                "isAcousticEchoCancelerSupported---WebRtcAudioEffects.isAcousticEchoCancelerBlacklisted---system---" + WebRtcAudioEffects.isAcousticEchoCancelerBlacklisted()
        );
        Logger.e(
                TAG,
                "isAcousticEchoCancelerSupported----WebRtcAudioEffects.isAcousticEchoCancelerSupported---system---" + WebRtcAudioEffects.isAcousticEchoCancelerSupported()
        );
        Logger.e(
                TAG,
                "isAcousticEchoCancelerSupported---.WebRtcAudioEffects.canUseAcousticEchoCanceler---system---" + WebRtcAudioEffects.canUseAcousticEchoCanceler()
        );

        return JavaAudioDeviceModule.builder(A4xServiceContext.instance().getContext())
                .setAudioTrackErrorCallback(new JavaAudioDeviceModule.AudioTrackErrorCallback() {
                    @Override
                    public void onWebRtcAudioTrackInitError(String errorMessage) {
                        Logger.e(TAG, "onWebRtcAudioRecordStartError");
                    }

                    @Override
                    public void onWebRtcAudioTrackStartError(
                            JavaAudioDeviceModule.AudioTrackStartErrorCode errorCode, String errorMessage) {
                        Logger.e(TAG, "onWebRtcAudioRecordStartError");

                    }

                    @Override
                    public void onWebRtcAudioTrackError(String errorMessage) {
                        Logger.e(TAG, "onWebRtcAudioRecordStartError");
                    }
                })
                .setAudioRecordErrorCallback(
                        new JavaAudioDeviceModule.AudioRecordErrorCallback() {
                            @Override
                            public void onWebRtcAudioRecordInitError(String errorMessage) {
                                Logger.e(TAG, "onWebRtcAudioRecordInitError:" + errorMessage);
                            }

                            @Override
                            public void onWebRtcAudioRecordStartError(
                                    JavaAudioDeviceModule.AudioRecordStartErrorCode errorCode, String errorMessage) {
                                Logger.e(TAG, "onWebRtcAudioRecordStartError:" + errorMessage + ":" + errorCode);
                            }

                            @Override
                            public void onWebRtcAudioRecordError(String errorMessage) {
                                Logger.e(TAG, "onWebRtcAudioRecordError:" + errorMessage);
                            }
                        }
                )
                .setSamplesReadyCallback(samples -> {
                    // The byte array of each captured mic buffer is passed as-is to every live
                    // listener, so all of them receive the same array.
                    Logger.d(TAG, "====onMicFrame, len=" + samples.getData().length);
                    synchronized ("PeerConnectionFactoryProxy") {
                        for (Map.Entry<String, WeakReference<A4xCommonEntity.ILocalAudioListener>> entry : mLocalAudioMap.entrySet()) {
                            WeakReference<A4xCommonEntity.ILocalAudioListener> item = entry.getValue();
                            A4xCommonEntity.ILocalAudioListener listener = item.get();
                            // Listeners that have been garbage collected are skipped, but their
                            // entries stay in the map.
                            if (listener != null) {
                                listener.OnLocalAudio(samples.getData());
                            }
                        }
                    }
                })
                .setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION)
                .createAudioDeviceModule();


    }

    private PeerConnectionFactory createPeerConnectionFactory(EglBase.Context eglContext, VideoDecoderFactory decodeFactory) {
        Logger.e(TAG, "=======createPeerConnectionFactory, eglContext=" + eglContext);

        // initialize PeerConnectionFactory globals.
        PeerConnectionFactory.initialize(
                PeerConnectionFactory.InitializationOptions.builder(
                        A4xServiceContext.instance().getContext()).createInitializationOptions());

        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();


        // The two true flags enable the Intel VP8 encoder and H.264 High profile; the EGL context
        // lets hardware encoders work with textures.
        DefaultVideoEncoderFactory encoderFactory = new DefaultVideoEncoderFactory(eglContext, true, true);

        // Built anew for each factory, so every createFactory() call gets its own audio module and
        // mic callback.
        AudioDeviceModule audioDeviceModule = initAudioModule();
        PeerConnectionFactory factory = PeerConnectionFactory.builder()
                .setVideoEncoderFactory(encoderFactory)
                .setVideoDecoderFactory(decodeFactory)
                .setOptions(options)
                .setAudioDeviceModule(audioDeviceModule)
                .createPeerConnectionFactory();
        // The factory holds its own reference to the native audio module, so the Java-side handle
        // is released once the factory exists.
        audioDeviceModule.release();
        return factory;
    }

    public void openRTCLog(String logName) {
        // If a directory in this path is missing, createNewFile() in RtcLogFile.open() throws; the
        // exception is printed and the log stays closed.
        String filePath = Utility.getAppPrivateDir() + "/" + logName;
        Logger.d(TAG, "=====openRTCLog, fileName=" + logName);
        // Each call replaces mRtcLog with a new RtcLogFile; the previous one is not closed here.
        mRtcLog = new Logger.RtcLogFile();
        mRtcLog.open(filePath);
    }

    public void closeRTCLog() {
        // Does nothing if openRTCLog() was never called.
        if (mRtcLog != null) {
            mRtcLog.close();
        }
    }


}
