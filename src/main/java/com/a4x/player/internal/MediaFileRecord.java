/*
 * Records a remote WebRTC video track plus audio into an MP4 file through a native writer handle.
 * start() checks the path, creates the parent directory, creates the writer and attaches the
 * encode listener to the track held in mWeakVideoTrack. The listener then writes H.264 frames,
 * starting at the first key frame, and writes PCM audio while the handle is nonzero. stop()
 * detaches the listener and destroys the writer.
 */
package com.a4x.player.internal;

import com.a4x.player.A4xEncodeAVListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

import org.webrtc.EncodedImage;
import org.webrtc.VideoTrack;

//将远端视频轨道录制为MP4文件
public class MediaFileRecord {
    private final String TAG = "MediaFileRecord";
    /**
     * Native writer handle; 0 means no writer, and both listener callbacks skip writing while it
     * is 0.
     */
    private long mRecordMp4Writer = 0;
    public WeakReference<VideoTrack> mWeakVideoTrack;
    public Boolean mFirstFrame = false;

    private final A4xEncodeAVListener mEncAVListener = new A4xEncodeAVListener() {
        @Override
        public void OnEncodeImage(EncodedImage encodedImage) {
            Logger.d(TAG, "====onEncodeImage, bytelen=" + encodedImage.buffer.remaining() +
                    ", frameType=" + encodedImage.frameType);

            // Frames are dropped until the first key frame arrives, so the file starts with a
            // frame that decodes on its own.
            if (!mFirstFrame && encodedImage.frameType != EncodedImage.FrameType.VideoFrameKey) {
                return;
            }
            mFirstFrame = true;
            if (mRecordMp4Writer != 0) {
                A4xMediaKit.writeH264(mRecordMp4Writer, encodedImage.buffer, encodedImage.buffer.limit());
            }

        }

        @Override
        public void OnEncodeAudio(EncodeAVCallback.AudioFormat audioFormat, ByteBuffer dataByteBuffer,
                                  int bytesWritten) {
            Logger.d(TAG, "====OnEncodeAudio, bytesWritten=" + bytesWritten +
                    ", format.sampleRate=" + audioFormat.sampleRate + ", channels=" + audioFormat.channels + ", bytelen=" + dataByteBuffer.limit());

            if (mRecordMp4Writer != 0) {
                A4xMediaKit.writePCM(mRecordMp4Writer, dataByteBuffer, dataByteBuffer.limit());
            }
        }
    };

    public MediaFileRecord() {
    }

    //录像开始
    public int start(String filePath) {
        Logger.d(TAG, "=====startRecord, path=" + filePath);
        // Example: rec/a.mp4 gives dir rec; a path with no slash returns -1.
        int i = filePath.lastIndexOf("/");
        if (i < 0) {
            Logger.e(TAG, "MediaFileRecord start fail, invalid filePath");
            return -1;
        }
        String dir = filePath.substring(0, i);
        File file = new File(dir);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Logger.e(TAG, "mkdirs fail, dir=" + dir);
                // -2 is returned only when the directory can't be created; every other failure
                // returns -1.
                return -2;
            }
        }

        mRecordMp4Writer = A4xMediaKit.createMp4Writer(filePath, 15, 48000);
        if (mRecordMp4Writer == 0) {
            Logger.e(TAG, "createMp4Writer failed");
            return -1;
        }
        // mWeakVideoTrack must be assigned before start(). The writer already exists at this point
        // and is released here on failure, or by stop().
        if (mWeakVideoTrack.get() == null) {
            Logger.e(TAG, "remote videotrack is null");
            A4xMediaKit.destory(mRecordMp4Writer);
            mRecordMp4Writer = 0;
            return -1;
        }
        // Reset so that a new recording waits again for a key frame.
        mFirstFrame = false;
        mEncAVListener.start(mWeakVideoTrack.get());
        return 0;
    }

    //录像结束
    public int stop() {
        Logger.d(TAG, "=====stopRecord");
        mFirstFrame = false;
        mEncAVListener.stop();

        // mWeakVideoTrack itself must be non-null here too; if the track has been collected, there
        // is no sink to detach.
        if (mWeakVideoTrack.get() != null) {
            mWeakVideoTrack.get().removeSink(mEncAVListener);
        }
        if (mRecordMp4Writer != 0) {
            A4xMediaKit.destory(mRecordMp4Writer);
            // Zeroed after destroy so a repeated stop() doesn't release the handle twice.
            mRecordMp4Writer = 0;
        }
        return 0;
    }


}
