/*
 * Renders a string into a QR code Bitmap with ZXing. Optional hints for character set, error
 * correction and margin are passed to QRCodeWriter, which produces a bit matrix of the requested
 * size. Each module is mapped to one of two given colours in a row-major pixel array, which is
 * then copied into an ARGB_8888 bitmap. The result is null for empty content, a negative size, or
 * any exception while encoding or creating the bitmap.
 */
package com.aliyun.iot.ilop.herospeed.page.business;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QRCodeBusiness {
    /**
     * 生成二维码 要转换的地址或字符串,可以是中文
     *
     * @param url 内容
     * @param width 图片宽度
     * @param height 图片高度
     * @param character_set 编码类型
     * @param error_correction 错误纠正水平
     * @param margin 白边大小
     * @param color_black 二维码颜色
     * @param color_white 二维码背景颜色
     *
     * @return
     */
    public static Bitmap createQRCodeBitmap(String url, int width, int height, String character_set, String error_correction, String margin, int color_black, int color_white) {
        // 字符串内容判空
        if (TextUtils.isEmpty(url)) {
            // Null or empty content gives no bitmap.
            return null;
        }
        // 宽和高>=0
        if (width < 0 || height < 0) {
            // Only negative sizes are rejected here. A size of 0 passes, then makes
            // Bitmap.createBitmap throw, and the catch below returns null.
            return null;
        }
        try {
            /** 1.设置二维码相关配置 */
            Hashtable<EncodeHintType, String> hst = new Hashtable<>();
            // Hints are added only when non-empty; otherwise ZXing's defaults for that setting
            // apply.
            if (!TextUtils.isEmpty(character_set)) {
                // 字符转码格式设置
                hst.put(EncodeHintType.CHARACTER_SET, character_set);
            }
            if (!TextUtils.isEmpty(error_correction)) {
                // 容错级别设置
                hst.put(EncodeHintType.ERROR_CORRECTION, error_correction);
            }
            if (!TextUtils.isEmpty(margin)) {
                // 空白边距设置
                hst.put(EncodeHintType.MARGIN, margin);
            }
            /** 2.将配置参数传入到 QRCodeWriter的encode方法生成 BitMatrix(位矩阵)对象 */
            BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, height, hst);

            /** 3.创建像素数组,并根据 BitMatrix(位矩阵)对象为数组元素赋颜色值 */
            int[] pixels = new int[width * height];
            // Row-major fill: with width 200, pixel (x=5, y=2) goes to index 2*200+5 = 405.
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // bitMatrix.get(x,y)方法返回true是黑色色块，false是白色色块
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = color_black;// 黑色色块像素设置
                    } else {
                        pixels[y * width + x] = color_white;// 白色色块像素设置
                    }
                }
            }

            /** 4.创建Bitmap对象,根据像素数组设置Bitmap每个像素点的颜色值,并返回Bitmap对象 */
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The stride equals the width because the array holds exactly one row per width
            // pixels.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception has been printed.
        return null;
    }
}
