/*
 * A dialog that shows a captured bitmap in a zoomable PhotoView, with a device title, a close
 * button and a save button. Saving writes the bitmap as a JPEG through saveImageToPicture and
 * records it in DeviceMediaDBTable as a live or replay photo, depending on isLive. The static
 * helpers each write a bitmap to their own location through writeJpeg and insert a matching
 * DeviceMedia record. Each helper catches I/O errors and prints them instead of throwing. The view
 * setters reach views that are looked up in onCreate, so they must be called after the dialog has
 * been created.
 */
package com.hs.smart.iotplayers.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.github.chrisbanes.photoview.PhotoView;
import com.hs.smart.iotplayers.R;
import com.hs.smart.iotplayers.db.DeviceMediaDBTable;
import com.hs.smart.projectutils.file.FileUtils;
import com.hs.smart.projectutils.log.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SnapshotPreviewDialog extends Dialog implements View.OnClickListener {

    PhotoView photoView;
    AppCompatImageView closeBtn;
    TextView deviceTitle;

    public SnapshotPreviewDialog(@NonNull Context context) {
        super(context);
    }

    public SnapshotPreviewDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected SnapshotPreviewDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * The bitmap last passed to setImageBitmap. It is what the save button writes.
     */
    Bitmap m_bitmap;
    /**
     * Static, so every instance shares it, and the latest setDeviceTitle call overwrites it.
     */
    private static String saveDeviceName;
    private String deviceIotId;
    private String IdentityId;
    private boolean isLive;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature must be requested before setContentView. Android rejects the request
        // once content has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.snapshot_preview_dialog);
        photoView = findViewById(R.id.photo_view);
        closeBtn = findViewById(R.id.close_btn);
        saveBtn = findViewById(R.id.save_btn);
        deviceTitle = findViewById(R.id.deviceTitle);
        closeBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.m_bitmap = bitmap;
        // photoView is null until onCreate has run, so this must be called after the dialog is
        // created, typically after show().
        photoView.setImageBitmap(bitmap);
    }

    public void setDeviceTitle(String title) {
        saveDeviceName = title;
        // Concatenating with "" turns a null title into the text "null" instead of failing.
        deviceTitle.setText(""+title);
    }

    public void setDeviceIotId(String deviceIotId) {
        this.deviceIotId = deviceIotId;
    }

    public void setIdentityId(String identityId) {
        IdentityId = identityId;
    }

    public void setLive(boolean isLive) {
        this.isLive = isLive;
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by object identity against the views found in onCreate.
        if (v == closeBtn) {
            if (isShowing()) {
                dismiss();
            }
        } else if (v == saveBtn) {
            // The toast appears only when saving succeeded. The dialog is dismissed either way.
            if (saveImageToPicture(getContext(),m_bitmap, deviceIotId,IdentityId,isLive)) {
                Toast.makeText(getContext(), v.getContext().getString(R.string.ipc_dialog_saved), Toast.LENGTH_SHORT).show();
            }

            dismiss();
        }
    }

    TextView saveBtn;

    public static void saveImageToGallery(Context context, Bitmap bmp, String deviceSerialNum, String identityId, boolean isLive) {
        // 首先保存图片
        File appDir = new File(FileUtils.getAndroidRootPath(), "/hsiot/gallary/");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        // For example, serial ABC at 1700000000000 ms gives "ABC-1700000000000.jpg". Two saves in
        // the same millisecond share one name.
        String fileName =deviceSerialNum+"-"+ System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            writeJpeg(bmp, file);
            // isLive decides whether the record is stored as a live-play photo or a replay photo.
            if(isLive) {
                DeviceMediaDBTable.insert(DeviceMediaDBTable.DeviceMedia.livePlayTakePhotoFile(identityId, deviceSerialNum, file));
            }else{
                DeviceMediaDBTable.insert(DeviceMediaDBTable.DeviceMedia.replayPlayTakePhotoFile(identityId, deviceSerialNum, file));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Writes bmp to file as a JPEG; the stream is closed even when the write or flush throws. */
    private static void writeJpeg(Bitmap bmp, File file) throws IOException {
        FileOutputStream fos = new FileOutputStream(file);
        try {
            // Quality 100 is the maximum JPEG quality, and flush pushes the buffered bytes out
            // before the stream closes.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } finally {
            fos.close();
        }
    }

    public static String getImageSavePath() {
        // A subfolder of the shared Pictures directory. saveDeviceImgToPicture creates it when it
        // is missing.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/LongPlus";
    }



    /**
     * The same write as saveImageToGallery, but the path comes from FileUtils for the serial. This
     * method creates no directory. Answers whether the photo was written and recorded.
     */
    public static boolean saveImageToPicture(Context context, Bitmap bmp, String deviceSerialNum, String identityId, boolean isLive) {
        // Unlike saveImageToGallery, no parent directory is created here. If it is missing, the
        // open throws FileNotFoundException and the method returns false.
        File file = new File(FileUtils.getDeviceSnapshotImageFileFullPath(deviceSerialNum));

        try {
            writeJpeg(bmp, file);
            if(isLive) {
                DeviceMediaDBTable.insert(DeviceMediaDBTable.DeviceMedia.livePlayTakePhotoFile(identityId, deviceSerialNum, file));
            }else{
                DeviceMediaDBTable.insert(DeviceMediaDBTable.DeviceMedia.replayPlayTakePhotoFile(identityId, deviceSerialNum, file));
            }
            // Returns true only after both the file write and the database insert have finished
            // without an I/O exception.
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void saveDeviceQrcodeImageToGallery(Context context, Bitmap bmp, String deviceSerialNum, String identityId) {
        // 首先保存图片
        File appDir = new File(FileUtils.getAndroidRootPath(), "/hsiot/gallary/");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        // The name carries only a timestamp. The serial is stored in the database record, not in
        // the file name.
        String fileName ="device-qrcode-"+ System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            writeJpeg(bmp, file);
            DeviceMediaDBTable.insert(DeviceMediaDBTable.DeviceMedia.deviceQrcodeTakePhotoFile(identityId, deviceSerialNum, file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void saveVideoImg(Context context, Bitmap bmp, String iotId, String ownerId, String identityId, boolean isLive) {
        // 首先保存图片
        File appDir = new File(FileUtils.getAndroidRootPath(), "/hsiot/deviceImg/");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        // One file per iotId. FileOutputStream truncates an existing file, so each call replaces
        // the previous image, while every call inserts a new record.
        String fileName =iotId+ ".jpg";
        File file = new File(appDir, fileName);
        try {
            writeJpeg(bmp, file);
            DeviceMediaDBTable.insert(DeviceMediaDBTable.DeviceMedia.playDeviceVideoPageImgFile(identityId, ownerId, file, isLive));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void savePreviewImage(Context context, Bitmap bmp, String iotId, String ownerId, boolean isLive, boolean needSaveToDb){
        // A null bitmap returns quietly, before any file is created.
        if(bmp == null) return;
        File file = new File(FileUtils.getDevicePreviewImageFileFullPath(iotId));
        try {
            writeJpeg(bmp, file);
            // With needSaveToDb false, only the file on disk is refreshed and no record is added.
            if(needSaveToDb) {
                DeviceMediaDBTable.insert(DeviceMediaDBTable.DeviceMedia.playDevicePageImgFile(ownerId, iotId, file, isLive));
            }
        } catch(IOException e){
            e.printStackTrace();
            LogUtils.e(e.getMessage(),e);
        }
    }

    public static void saveDeviceImgToPicture(Context context, Bitmap bmp, String iotId, String ownerId, boolean isLive) {
        // 首先保存图片
        if(bmp == null) return;
        File appDir = new File(getImageSavePath());
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        String fileName =iotId+ ".jpg";
        File file = null;
        Log.d("snapshot", "start create file");
        file = new File(appDir, fileName);
        // The existence check only logs. The write below overwrites an existing file in any case.
        if(file.exists()){
            Log.d("snapshot", "file is exist");
        }else{
            Log.d("snapshot", "file not exist");
        }
        try {
            writeJpeg(bmp, file);
            // The record is built with the same playDevicePageImgFile kind that savePreviewImage
            // uses, but it points at the Pictures copy.
            DeviceMediaDBTable.insert(DeviceMediaDBTable.DeviceMedia.playDevicePageImgFile(ownerId, iotId, file, isLive));
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.e(e.getMessage(),e);
        }

    }

}
