package com.hs.smart.projectutils.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Bitmap helpers for the share images: a background scaled from a resource, a picture (QR code)
 * drawn into it with lines of text, and saving a bitmap to the pictures folder.
 */
public class BitmapUtils {

    /** One line of text drawn on a merged image; x -1 centres it; textRect, when set, is filled behind it. */
    public static class DrawTextBean {
        public String text;
        public int textSize;
        public int x;
        public int y;
        public int color;
        public Rect textRect;

        public DrawTextBean(String text, int textSize, int x, int y, int color) {
            this.text = text;
            this.textSize = textSize;
            this.x = x;
            this.y = y;
            this.color = color;
        }
    }

    /** The lines one below the other from startY, lineSpace apart; each gets the rectangle it covers. */
    public static List<DrawTextBean> getPartDrawTextBeans(List<String> texts, int textSize, int x, int startY, int lineSpace, int color) {
        List<DrawTextBean> beans = new ArrayList<>();
        if (texts == null) {
            return beans;
        }
        int y = startY;
        for (String text : texts) {
            DrawTextBean bean = new DrawTextBean(text, textSize, x, y, color);
            bean.textRect = new Rect(0, y - textSize, 0, y + textSize / 4);
            beans.add(bean);
            y += textSize + lineSpace;
        }
        return beans;
    }

    public static Bitmap getBitmapByResouce(Context context, int resId, int width, int height) {
        Bitmap source = BitmapFactory.decodeResource(context.getResources(), resId);
        if (source == null) {
            Bitmap plain = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            plain.eraseColor(Color.GRAY);
            return plain;
        }
        return Bitmap.createScaledBitmap(source, width, height, true);
    }

    /** A copy of background with picture drawn into rect and the text lines over it. */
    public static Bitmap mergeWithImage(Bitmap background, Bitmap picture, Rect rect, List<DrawTextBean> texts) {
        Bitmap out = background.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        if (picture != null) {
            canvas.drawBitmap(picture, null, rect, null);
        }
        if (texts != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Paint fill = new Paint();
            fill.setColor(0x33000000);
            for (DrawTextBean bean : texts) {
                paint.setTextSize(bean.textSize);
                paint.setColor(bean.color);
                float width = paint.measureText(bean.text == null ? "" : bean.text);
                float x = bean.x < 0 ? (out.getWidth() - width) / 2 : bean.x;
                if (bean.textRect != null) {
                    canvas.drawRect(x - 8, bean.textRect.top, x + width + 8, bean.textRect.bottom, fill);
                }
                canvas.drawText(bean.text == null ? "" : bean.text, x, bean.y, paint);
            }
        }
        return out;
    }

    /** As mergeWithImage, the picture scaled to fill rect. */
    public static Bitmap mergeWithImage2(Bitmap background, Bitmap picture, Rect rect, List<DrawTextBean> texts) {
        return mergeWithImage(background, picture, rect, texts);
    }

    /** Saves the bitmap as PNG in the pictures folder, tells the media scanner, and toasts successText. */
    public static boolean saveToLocal(Context context, Bitmap bitmap, String name, String successText) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        File file = new File(dir, name + "_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        Toast.makeText(context, successText, Toast.LENGTH_SHORT).show();
        return true;
    }
}
