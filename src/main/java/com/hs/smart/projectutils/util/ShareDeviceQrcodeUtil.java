/*
 * Builds share images around a QR code and reads QR codes back from images. The merge methods
 * first build a background, which is two drawables layered for the share card or one drawable for
 * the device card. They then place a square QR bitmap, centred horizontally, in a computed Rect,
 * collect text entries from BitmapUtils.getPartDrawTextBeans, and pass all of it to a BitmapUtils
 * merge call, recycling the intermediates in finally blocks. shareImage writes a bitmap as a JPEG
 * into the cache directory and passes the file to ShareUtil. The decode methods binarize a
 * bitmap's pixels and run ZXing's QR reader, returning an empty string when that fails.
 */
package com.hs.smart.projectutils.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.util.Base64;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.hs.smart.projectutils.BaseCore;
import com.hs.smart.projectutils.R;
import com.hs.smart.projectutils.log.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShareDeviceQrcodeUtil {
    /**
     * Writes the bitmap as a quality-100 JPEG named with the current time in milliseconds, hands
     * the file to ShareUtil and returns its absolute path; it returns null when the directory is
     * missing and cannot be created.
     */
    public static String shareImage(Bitmap bitmap) {
        String path = null;
        String jpegName = "JPEG_" + System.currentTimeMillis() + ".jpg";
        String pathName = getDeviceShareImgPath();
        File file = new File(pathName);
        if (!file.exists()) {
            if (!file.mkdirs()) return null;
        }
        FileOutputStream fos = null;
        File imageFile = new File(file, jpegName);
        path = imageFile.getAbsolutePath();
        try {
            fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    fos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The bitmap is recycled here whether or not the write succeeded, so callers must not
            // draw it after this call.
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        ShareUtil.shareImage(BaseCore.getInstance().getApplicationContext(), imageFile, null);
        return path;
    }

    /**
     * Returns the cache directory from FileManager, or an empty string if that call throws.
     */
    public static String getDeviceShareImgPath() {

        try {
            return FileManager.getCacheFileDir();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";

    }

    /**
     * Scales mainBitmap to a 540 by 540 thumbnail and centres it with its bottom edge fixed at y =
     * 1300; for a 1500-wide background, x1 = (1500 - 540) / 2 = 480, x2 = 1020 and y1 = 760.
     * Returns null if any step throws.
     */
    public static Bitmap getMergeBitmap2(boolean is9Corner2x, Bitmap mainBitmap, boolean isMainBitmapBase64, List<String> sns, List<String> productName, List<String> userName) {

        Bitmap mergeBitmap = null;
        Bitmap background = null;
        Bitmap qrBitmap = null;
        try {
            background = createBgBitmap();
            int x1 = 0;
            int x2 = 0;
            List<BitmapUtils.DrawTextBean> drawTexts = new ArrayList<>();
            qrBitmap = ThumbnailUtils.extractThumbnail(mainBitmap, 540, 540);

            x1 = (background.getWidth() - qrBitmap.getWidth()) / 2;
            x2 = x1 + qrBitmap.getWidth();

            int y1 = 1300 - qrBitmap.getHeight();
            int y2 = 1300;

            Rect qrRect = new Rect(x1, y1, x2, y2);
            LogUtils.d("二维码Rect -> " + qrRect);
            List<BitmapUtils.DrawTextBean> snTexts = BitmapUtils.getPartDrawTextBeans(sns, 96, -1, 200, 20, -1);
            // Clears the rect of the first serial entry; sns must not be empty, since get(0) on an
            // empty list throws and the method then returns null.
            snTexts.get(0).textRect = null;
            drawTexts.addAll(snTexts);
            drawTexts.addAll(BitmapUtils.getPartDrawTextBeans(productName, 76, -1, 420, 20, -1));
            drawTexts.addAll(BitmapUtils.getPartDrawTextBeans(userName, 56, 120, 800, 10, -1));
            LogUtils.d("合并二维码背景图以及文字");
            mergeBitmap = BitmapUtils.mergeWithImage2(background, qrBitmap, qrRect, drawTexts);
            return mergeBitmap;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block runs after the return value is taken, so the background and
            // thumbnail are recycled on success as well as on failure; mainBitmap itself is not
            // recycled here.
            if (background != null) background.recycle();
            if (qrBitmap != null) qrBitmap.recycle();
        }
        return mergeBitmap;
    }

    /**
     * Same flow as getMergeBitmap2, but the QR image comes from a string and its bottom sits 468
     * px above the background's bottom; for a 3248-high background, y2 = 2780 and y1 = 2240. When
     * isMainBitmapBase64 is true, mainStr holds a base64 image; otherwise mainStr is encoded as a
     * new 540 by 540 QR code.
     */
    public static Bitmap getMergeBitmap(boolean is9Corner2x, String mainStr, boolean isMainBitmapBase64, List<String> sns, List<String> productName, List<String> userName) {

        Bitmap mergeBitmap = null;
        Bitmap background = null;
        Bitmap qrBitmap = null;
        try {
            background = createBgBitmap();
            int x1 = 0;
            int x2 = 0;
            List<BitmapUtils.DrawTextBean> drawTexts = new ArrayList<>();
            if (isMainBitmapBase64) {
                //获取base64的字符串后面的真实的字符串 , 很多地方返回的base64码都有固定格式开头的一段特征字符串导致解析解析不出来，所以需要把这段特征字符串去掉
                String[] splitBase64 = mainStr.split(","); // data:image/png;base64, G12SDF3@#DSF@#!F3DFiVBORw0KGgoAA 真实数据
                // Only the segment after the first comma is decoded; a string with no comma makes
                // the index throw, and the method returns null.
                byte[] decode = Base64.decode(splitBase64[1], Base64.DEFAULT);
                qrBitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                qrBitmap = ThumbnailUtils.extractThumbnail(qrBitmap, 540, 540);
            } else {
                qrBitmap = CreateQRCode.creatQRCode(mainStr, 540, 540);
            }
            x1 = (background.getWidth() - qrBitmap.getWidth()) / 2;
            x2 = x1 + qrBitmap.getWidth();

            int y2 = background.getHeight() - 468;
            int y1 = y2 - qrBitmap.getHeight();

            Rect qrRect = new Rect(x1, y1, x2, y2);
            LogUtils.d("二维码Rect -> " + qrRect);
            drawTexts.addAll(BitmapUtils.getPartDrawTextBeans(sns, 68, -1, 200, 20, -1));

            // is9Corner2x changes only the numeric arguments of the product-name and user-name
            // entries; the serial entries are the same in both cases.
            drawTexts.addAll(BitmapUtils.getPartDrawTextBeans(productName, is9Corner2x ? 88 : 76, -1, is9Corner2x ? 516 : 420, 20, -1));
            drawTexts.addAll(BitmapUtils.getPartDrawTextBeans(userName, 56, is9Corner2x ? 116 : 120, 800, is9Corner2x ? 56 : 10, -1));
            mergeBitmap = BitmapUtils.mergeWithImage(background, qrBitmap, qrRect, drawTexts);
            return mergeBitmap;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (background != null) background.recycle();
            if (qrBitmap != null) qrBitmap.recycle();
        }
        return mergeBitmap;
    }

    /**
     * 创建二维码背景图，压缩
     */
    private static Bitmap createBgBitmap() {
        // Loads the outer and inner backgrounds at requested sizes of 1500 by 3248 and 1500 by
        // 1500, then layers the inner one over the outer one.
        LogUtils.d("创建二维码背景图");
        Context mContext = BaseCore.getInstance().getApplicationContext();
        Bitmap background = BitmapUtils.getBitmapByResouce(mContext, R.drawable.qrcode_share_background, 1500, 3248);
        Bitmap innerBackground = BitmapUtils.getBitmapByResouce(mContext, R.drawable.qrcode_share_background_inner, 1500, 1500);
        int x1 = 0;
        int y1 = 0;
        // The rect starts at (0, 0) and matches the inner bitmap's own width and height, which
        // puts it in the top-left corner.
        Rect innerRect = new Rect();
        innerRect.left = x1;
        innerRect.right = innerBackground.getWidth();
        innerRect.bottom = innerBackground.getHeight();
        innerRect.top = y1;
        LogUtils.d("二维码白框Rect -> " + innerRect);

        // No text entries are passed; both sources are recycled right after the merge, so only the
        // merged bitmap is returned for further use.
        Bitmap mergedBitmap = BitmapUtils.mergeWithImage2(background, innerBackground, innerRect, null);
        if (background != null) background.recycle();
        if (innerBackground != null) innerBackground.recycle();
        return mergedBitmap;
    }

    public static String getStringByBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            try {

                // Copies every pixel into an int array of width * height entries, converts them to
                // luminance, binarizes with a global histogram and decodes a QR code; a null
                // bitmap, or one in which no code is found, yields an empty string.
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                int[] pixels = new int[width * height];
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
                BinaryBitmap binaryBitmap = new BinaryBitmap(new GlobalHistogramBinarizer(source));
                QRCodeReader reader = new QRCodeReader();
                Result result = reader.decode(binaryBitmap);
                return result.getText();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public static String getStringByDrawable(Drawable drawable) {
        try {

            // Only BitmapDrawable is handled; any other drawable, or null, throws here and the
            // method returns an empty string.
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            return ShareDeviceQrcodeUtil.getStringByBitmap(bitmap);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Uses a 600 by 600 QR code, centred horizontally, with its rect running from height - 700 to
     * height - 100. For a 1125 by 1500 background: x1 = 262, x2 = 862, y1 = 800, y2 = 1400.
     */
    public static Bitmap getMergeDeviceQrcodeBitmap(boolean is9Corner2x, String qrStr, String mainTitle, String subTitle, List<String> footTips) {

        Bitmap mergeBitmap = null;
        Bitmap background = null;
        Bitmap qrBitmap = null;
        try {
            background = createDeviceQrcodeBgBitmap();
            int x1 = 0;
            int x2 = 0;
            List<BitmapUtils.DrawTextBean> drawTexts = new ArrayList<>();
            // The QR rect is derived from the returned background size, so a background of a
            // different size moves the code along with it.
            qrBitmap = CreateQRCode.creatQRCode(qrStr, 600, 600);
            x1 = (background.getWidth() - qrBitmap.getWidth()) / 2;
            x2 = x1 + qrBitmap.getWidth();

            int y2 = background.getHeight() - 100;
            int y1 = y2 - qrBitmap.getHeight();

            Rect qrRect = new Rect(x1, y1, x2, y2);

            List<String> titles = new ArrayList<>();
            titles.add(mainTitle);
            List<BitmapUtils.DrawTextBean> mainTitles = BitmapUtils.getPartDrawTextBeans(titles, 84, -1, 150, 20, -1);
            // The main title is wrapped in a one-item list, and that single entry's rect is
            // cleared, as with the first serial entry in getMergeBitmap2.
            mainTitles.get(0).textRect = null;
            drawTexts.addAll(mainTitles);
            List<String> subtitles = new ArrayList<>();
            subtitles.add(subTitle);
            drawTexts.addAll(BitmapUtils.getPartDrawTextBeans(subtitles, 48, -1, 1020, 20, -1));
            // Foot tips use 1200 instead of 1160 when is9Corner2x is set; all other text arguments
            // are the same in both cases.
            drawTexts.addAll(BitmapUtils.getPartDrawTextBeans(footTips, 40, -1, is9Corner2x ? 1200 : 1160, 20, -1));
            mergeBitmap = BitmapUtils.mergeWithImage2(background, qrBitmap, qrRect, drawTexts);
            return mergeBitmap;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (background != null) background.recycle();
            if (qrBitmap != null) qrBitmap.recycle();
        }
        return mergeBitmap;
    }

    /**
     * Loads the device-card background at a requested size of 1125 by 1500 from the application
     * context, so it works without an Activity.
     */
    public static Bitmap createDeviceQrcodeBgBitmap() {
        return BitmapUtils.getBitmapByResouce(BaseCore.getInstance().getApplicationContext(), R.drawable.bg_device_qrcode, 1125, 1500);
    }
}
