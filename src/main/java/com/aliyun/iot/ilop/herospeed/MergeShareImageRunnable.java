/*
 * Runs on the main handler after ShareImageThread has filled the static share text lists. It
 * merges the tapped image's bitmap with the top, title and body texts, then shares the result.
 */
package com.aliyun.iot.ilop.herospeed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.aliyun.iot.ilop.herospeed.utils.UserUtil;
import com.hs.smart.projectutils.util.ShareDeviceQrcodeUtil;

class MergeShareImageRunnable implements Runnable {
    final ShareImageThread thread;
    final BitmapDrawable bitmapDrawable;

    MergeShareImageRunnable(ShareImageThread shareImageThread, BitmapDrawable bitmapDrawable) {
        super();
        this.thread = shareImageThread;
        this.bitmapDrawable = bitmapDrawable;
    }

    @Override
    public void run() {
        try {
            // A null drawable, which comes from an ImageView without an image, skips the merge
            // entirely.
            if (bitmapDrawable != null) {
                Bitmap bitmap = ShareDeviceQrcodeUtil.getMergeBitmap2(UserUtil.currentSystemLanguageIsZh(), bitmapDrawable.getBitmap(), false, HSApplication.shareImageTopTexts, HSApplication.shareImageTitleTexts, HSApplication.shareImageTexts);
                // Nothing is shared when the merge produces no bitmap. Any exception is printed
                // and the share is dropped.
                if (bitmap != null) {
                    ShareDeviceQrcodeUtil.shareImage(bitmap);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
