/*
 * Stand-in for the addx common library's com.addx.common.utils.CommonUtil: not the real library, only the members the app calls.
 */
package com.addx.common.utils;

import android.content.Context;
import android.media.MediaPlayer;

public final class CommonUtil {
    private CommonUtil() {
    }

    /** A player of the raw sound, ready to start. */
    public static MediaPlayer buildMediaPlayer(Context context, int rawRes) {
        return MediaPlayer.create(context, rawRes);
    }

    /** The number in a text such as "20%"; null when it holds none. */
    public static Integer removeSymbol(String text) {
        String digits = text == null ? "" : text.replaceAll("[^0-9-]", "");
        return digits.isEmpty() ? null : Integer.valueOf(digits);
    }
}
