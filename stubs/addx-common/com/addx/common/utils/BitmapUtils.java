/*
 * Stand-in for the addx common library's BitmapUtils (com.addx.common.utils): not the real library.
 * Scales and saves bitmaps, crops and blurs a background, and draws QR codes (with zxing).
 */
package com.addx.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** Scales the bitmap down to fit width x height and saves it as a JPEG at path. */
    public static void saveAndCompressBitmap(Bitmap bitmap, float width, float height, String path) throws IOException {
        float scale = Math.min(1f, Math.min(width / bitmap.getWidth(), height / bitmap.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("can't make " + dir);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
    }

    /**
     * Crops the middle of the bitmap to the aspect ratio (width / height), shrinks it by scale and
     * blurs it with a box blur of the radius (in pixels of the shrunk picture).
     */
    public static Bitmap rsCropAndBlur(Context context, Bitmap bitmap, int radius, int scale, float ratio) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width > height * ratio) {
            width = Math.round(height * ratio);
        } else {
            height = Math.round(width / ratio);
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2,
                width, height);
        int w = Math.max(1, width / Math.max(1, scale));
        int h = Math.max(1, height / Math.max(1, scale));
        Bitmap small = Bitmap.createScaledBitmap(cropped, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int r = Math.max(0, Math.min(radius, Math.max(w, h)));
        pixels = boxBlur(boxBlur(pixels, w, h, r, true), w, h, r, false);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /** One pass of a box blur along rows or columns, with running sums. */
    private static int[] boxBlur(int[] in, int w, int h, int r, boolean horizontal) {
        int[] out = new int[in.length];
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            long[] sum = new long[4];
            int n = 0;
            for (int k = 0; k <= Math.min(length - 1, r); k++) {
                add(sum, in[index(line, k, w, horizontal)], 1);
                n++;
            }
            for (int i = 0; i < length; i++) {
                out[index(line, i, w, horizontal)] = Color.argb((int) (sum[0] / n), (int) (sum[1] / n),
                        (int) (sum[2] / n), (int) (sum[3] / n));
                if (i + r + 1 < length) {
                    add(sum, in[index(line, i + r + 1, w, horizontal)], 1);
                    n++;
                }
                if (i - r >= 0) {
                    add(sum, in[index(line, i - r, w, horizontal)], -1);
                    n--;
                }
            }
        }
        return out;
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }

    private static void add(long[] sum, int pixel, int sign) {
        sum[0] += sign * Color.alpha(pixel);
        sum[1] += sign * Color.red(pixel);
        sum[2] += sign * Color.green(pixel);
        sum[3] += sign * Color.blue(pixel);
    }

    /** A size x size QR code of the text, black on white. */
    public static Bitmap generalQrCodeBitmap(String text, int size) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        return bitmap;
    }
}
