/*
 * Helpers for timestamps, the app data path and video resolutions. mapVideoSize folds a resolution
 * string into one of two stream sizes. checkResolutionSupport parses a width-x-height string with
 * getResolutionInteger and asks the first AVC and first HEVC decoder found by selectCodec whether
 * both accept that size.
 */
package com.a4x.player.internal;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.util.Range;

import com.a4x.player.A4xCommonEntity;
import com.a4x.player.A4xServiceContext;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.webrtc.Logging;

public class Utility {
    private static final String TAG = "Utility";

    /**
     * Uses hyphens rather than colons between hours, minutes and seconds, followed by
     * milliseconds, in the default locale.
     */
    public static String getCurrentDateFormat() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss.SSS", Locale.getDefault());
        return formatter.format(currentTime);
    }

    /**
     * 获取app私有目录
     */
    public static String getAppPrivateDir() {
        Context context = A4xServiceContext.instance().getContext();
        return "/sdcard/Android/data/" + context.getPackageName();
    }

    /**
     * Values equal to the 640x360 through 1280x960 entries give the 1280x720 value, those from
     * 1920x1080 up to 7680x4320 give the 1920x1080 value, and anything else falls back to
     * 1280x720; a null resolution throws NullPointerException.
     */
    public static String mapVideoSize(String resolution) {
        if (resolution.equals(A4xCommonEntity.VideoResolution.VIDEO_SIZE_640x360.getValue()) ||
                resolution.equals(A4xCommonEntity.VideoResolution.VIDEO_SIZE_640x480.getValue()) ||
                resolution.equals(A4xCommonEntity.VideoResolution.VIDEO_SIZE_960x720.getValue()) ||
                resolution.equals(A4xCommonEntity.VideoResolution.VIDEO_SIZE_1280x720.getValue()) ||
                resolution.equals(A4xCommonEntity.VideoResolution.VIDEO_SIZE_1280x960.getValue())
        ) {
            return A4xCommonEntity.VideoResolution.VIDEO_SIZE_1280x720.getValue();
        } else if (
                resolution.equals(A4xCommonEntity.VideoResolution.VIDEO_SIZE_1920x1080.getValue()) ||
                        resolution.equals(A4xCommonEntity.VideoResolution.VIDEO_SIZE_2048x1440.getValue()) ||
                        resolution.equals(A4xCommonEntity.VideoResolution.VIDEO_SIZE_2048x1536.getValue()) ||
                        resolution.equals(A4xCommonEntity.VideoResolution.VIDEO_SIZE_2304x1296.getValue()) ||
                        resolution.equals(A4xCommonEntity.VideoResolution.VIDEO_SIZE_2560x1440.getValue()) ||
                        resolution.equals(A4xCommonEntity.VideoResolution.VIDEO_SIZE_3840x2160.getValue()) ||
                        resolution.equals(A4xCommonEntity.VideoResolution.VIDEO_SIZE_7680x4320.getValue())
        ) {
            return A4xCommonEntity.VideoResolution.VIDEO_SIZE_1920x1080.getValue();
        }

        return A4xCommonEntity.VideoResolution.VIDEO_SIZE_1280x720.getValue();
    }


    /**
     * Width and height stay 0 when the input string has no x.
     */
    static public class VideoResolutionInteger {
        int width;
        int height;
    }

    public static VideoResolutionInteger getResolutionInteger(String videoResolution) {
        // Splits at the first lowercase x: for "1920x1080" indexFor is 4, width is "1920" and
        // height "1080"; a non-numeric part makes Integer.valueOf throw NumberFormatException.
        int indexFor = videoResolution.indexOf("x");
        if (indexFor < 0) {
            return new VideoResolutionInteger();
        }

        String widthStr = videoResolution.substring(0, indexFor);
        indexFor++;
        String heightStr = videoResolution.substring(indexFor, videoResolution.length());

        VideoResolutionInteger videoResolutionIntegerResult = new VideoResolutionInteger();
        videoResolutionIntegerResult.width = Integer.valueOf(widthStr);
        videoResolutionIntegerResult.height = Integer.valueOf(heightStr);
        Logger.d(TAG, "====getResolutionInteger, width="
                + videoResolutionIntegerResult.width + ",height="
                + videoResolutionIntegerResult.height);

        return videoResolutionIntegerResult;
    }


    // first decoder (not encoder) that supports the given mime type
    private static MediaCodecInfo selectCodec(String mimeType) {
        // REGULAR_CODECS lists only codecs suited to regular buffer-to-buffer use.
        MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        MediaCodecInfo[] codecInfos = mediaCodecList.getCodecInfos();
        int numCodecs = codecInfos.length;
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = codecInfos[i];
            if (codecInfo.isEncoder()) {
                continue;
            }
            String[] types = codecInfo.getSupportedTypes();
            int numTypes = types.length;
            for (int j = 0; j < numTypes; j++) {
                // The match ignores case, and the first decoder listing the type wins; later
                // decoders for the same type are never checked.
                if (types[j].equalsIgnoreCase(mimeType)) {
                    return codecInfo;
                }
            }
        }
        return null;
    }

    /**
     * Returns true only when an AVC decoder and an HEVC decoder both exist and both report the
     * size as supported; a missing decoder of either type gives false.
     */
    public static Boolean supportVideoCodecSize(int videoWidth, int videoHeight) {
        Boolean supported = true;
        Logger.d(TAG, "=====supportVideoCodecSize, width=" + videoWidth + ", height=" + videoHeight);
        //check avc support
        MediaCodecInfo sMediaCodecInfoAvc = selectCodec("video/avc");

        if (sMediaCodecInfoAvc != null) {
            MediaCodecInfo.CodecCapabilities cap = sMediaCodecInfoAvc.getCapabilitiesForType("video/avc");
            MediaCodecInfo.VideoCapabilities videoCapabilities = cap.getVideoCapabilities();
            Range heightRange = videoCapabilities.getSupportedHeights();
            Range withRange = videoCapabilities.getSupportedWidths();
            // isSizeSupported judges width and height together, so it can reject a pair even when
            // each lies inside its own supported range.
            Boolean sizeSupported = videoCapabilities.isSizeSupported(videoWidth, videoHeight);

            Logging.d(TAG, "====avc heihtRange: " + heightRange + " withRange: " + withRange
                    + ", supported=" + sizeSupported);
            supported = sizeSupported;

        } else {
            // no decoder for this type, so the size is not supported
            supported = false;
        }



        //check hevc support
        MediaCodecInfo sMediaCodecInfoHevc = selectCodec("video/hevc");

        if (sMediaCodecInfoHevc != null) {
            MediaCodecInfo.CodecCapabilities cap = sMediaCodecInfoHevc.getCapabilitiesForType("video/hevc");
            MediaCodecInfo.VideoCapabilities videoCapabilities = cap.getVideoCapabilities();
            Range heightRange = videoCapabilities.getSupportedHeights();
            Range withRange = videoCapabilities.getSupportedWidths();
            Boolean sizeSupported = videoCapabilities.isSizeSupported(videoWidth, videoHeight);


            Logging.d(TAG, "====hevc heihtRange: " + heightRange + " withRange: " + withRange
            + ", supported=" + sizeSupported);
            // Combined with the AVC result, so a rejection by either decoder makes the answer
            // false.
            supported = supported && sizeSupported;
        } else {
            // no decoder for this type, so the size is not supported
            supported = false;
        }


        if(!supported) {
            return false;
        }

        return supported;
    }


    /**
     * A string without an x parses to 0 by 0, and that size is what the decoders are asked about.
     */
    public static Boolean checkResolutionSupport(String streamResolution) {
        VideoResolutionInteger videoResolutionInteger = getResolutionInteger(streamResolution);

        Boolean sizeSupported = supportVideoCodecSize(videoResolutionInteger.width, videoResolutionInteger.height);
        Logger.d(TAG, "=====checkResolutionSupport, resolution=" + streamResolution + ", support=" + sizeSupported);

        return sizeSupported;
    }
}
