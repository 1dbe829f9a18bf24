package com.aliyun.iot.ilop.herospeed.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.hs.smart.constants.Constants;
import com.longse.theme.R;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MediaUtils {
    //手机相册调用
    public final static int GET_IMAGE_BY_CAMERA = 5001;//相机拍张照
    public final static int GET_IMAGE_FROM_PHONE = 5002;  //相册选择相片
    public final static int CROP_IMAGE = 5003;  //剪裁相片
    /**
     * Public static slots that callers share. No method in this class reads or writes them.
     */
    public static Uri imageUriFromCamera = null;//拍照回来之后需要显示在裁剪页面的照片
    public static Uri cropImageUri = null;    //裁剪之后，保存的File的Uri路径
    /**
     * Both are overwritten by each setUCrop call, so the most recent uCrop launch decides the
     * output file and options.
     */
    private static UCrop.Options options;
    private static Uri destinationUri;

    /**
     * 使用当前时间戳拼接一个唯一的文件名
     */
    public static String getPhotoFileName() {
        // The quoted 'IMG' is a literal, so the name is IMG_ followed by the date and time, then
        // .jpeg. The format has only one-second resolution, so two calls within the same second
        // give the same name.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return format.format(date) + ".jpeg";
    }

    /**
     * 选择手机里的图片作为封面
     */
    public static void openLocalImage(Activity activity) {
        // The picked image comes back to onActivityResult under GET_IMAGE_FROM_PHONE, as a content
        // URI in the result data.
        Intent albumIntent = new Intent(Intent.ACTION_PICK, null);
        albumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(
                albumIntent, GET_IMAGE_FROM_PHONE);
        Constants.isPhotoOrCamera = true;
    }

    /**
     * 拍照获取图片
     */
    public static void takePhoto(File photoFile, Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera writes the full-size image to this URI instead of
        // returning a thumbnail in the result.
        Uri imageUri = getImgUri(activity, photoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // 调取系统相机
        activity.startActivityForResult(intent, GET_IMAGE_BY_CAMERA);
        Constants.isPhotoOrCamera = true;
    }


    /**
     * 获取的照片Uri，
     * 从相机里面获取的照片，需要转换成uri
     *
     * @param ctx  上下文
     * @param file file
     */
    public static Uri getImgUri(Context ctx, File file) {
        // The result is null only when the FileProvider lookup throws, because that exception is
        // caught and only printed.
        Uri imgUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                //大于7.0使用此方法
                imgUri = FileProvider.getUriForFile(
                        ctx, ctx.getPackageName() + ".fileProvider", file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //小于7.0就使用之前的方法
            imgUri = Uri.fromFile(file);
        }
        return imgUri;
    }

    /**
     * 获取图片的真实路径，
     * 将图片uri转换成可以操作的路径,传入exceptionPath是为了解决后面的图片和前面的图片名称一样，
     * 但是uri的路径不一样的情况
     *
     * @param context       上下文
     * @param uri           图片uri
     * @param exceptionPath 获取图片路径之后，去判断是否在这些里面，如果是，则重新换一个路径进行查询
     */
    public static String getRealPathFromURI(Context context, Uri uri, List<String> exceptionPath) {

        // Walks every row and returns the first DATA path that is not in exceptionPath, which must
        // be non-null. If the query returns no cursor, the URI string is returned as is. If no row
        // is left after exclusion, "" is returned. The finally block closes the cursor on every
        // return path.
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(uri, proj, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    if (!exceptionPath.contains(cursor.getString(column_index))) {
                        return cursor.getString(column_index);
                    }
                }
            } else {
                return uri.toString();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }


    /**
     * 获取图片的真实路径，
     * 将图片uri转换成可以操作的路径
     *
     * @param context 上下文
     * @param uri     图片uri
     */
    public static String getRealPathFromURI(Context context, Uri uri) {

        // Same query as the overload above, but it takes the DATA value of the first row with no
        // exclusion list.
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(uri, proj, null, null, null);
            if (cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                return cursor.getString(column_index);
            } else {
                return uri.toString();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    public static void playVideo(Context ctx, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // On API 24+ the viewer gets a content URI and a temporary read grant so that it can open
        // the file. On older releases a file URI is used, and NEW_TASK lets a non-Activity context
        // start the viewer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //大于7.0使用此方法
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(FileProvider.getUriForFile(ctx, ctx.getApplicationContext().getPackageName() + ".fileProvider", new File(path)), "video/*");
        } else {
            //小于7.0就使用之前的方法
            Uri imgUri = Uri.fromFile(new File(path));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(imgUri, "video/*");
        }
        ctx.startActivity(intent);
    }


    /**
     * The cropped image is written to outputUri, and completion returns to onActivityResult under
     * CROP_IMAGE.
     */
    public static void cropImage(Activity activity, Uri uri, Uri outputUri) {

        activity.startActivityForResult(
                getCropIntent(uri, outputUri), CROP_IMAGE);
    }

    /**
     * 获取截图的Intent
     *
     * @param uri       图片的Uri
     * @param outputUri Uri的路径信息
     */
    private static Intent getCropIntent(Uri uri, Uri outputUri) {
        // Builds an intent for the legacy crop action with a 13:11 aspect ratio and a 130×110
        // output, which has the same ratio. The read and write grants let the cropper read the
        // source URI and write to outputUri.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 13);
        intent.putExtra("aspectY", 11);
        intent.putExtra("outputX", 130);
        intent.putExtra("outputY", 110);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return intent;
    }


    /**
     * Square crop box, with the result scaled down to at most 1000×1000 pixels.
     */
    public static void initUCrop(Uri source, File file, Activity activity){
        setUCrop(file, activity);
        UCrop.of(source, destinationUri)
                .withAspectRatio(1, 1)// 设置裁剪框比例
                .withMaxResultSize(1000, 1000)
                .withOptions(options)
                .start(activity);
        Constants.isPhotoOrCamera = true;
    }

    /**
     * 1:2 crop box, with the result capped at 1000×1500 pixels, which keeps a 1:2 ratio at full
     * height.
     */
    public static void initIDCardUCrop(Uri source, File file, Activity activity){
        setUCrop(file, activity);
        UCrop.of(source, destinationUri)
                .withAspectRatio(1, 2)// 设置裁剪框比例
                .withMaxResultSize(1000, 1500)
                .withOptions(options)
                .start(activity);
        Constants.isPhotoOrCamera = true;
    }

    /**
     * Treats file as a directory and names the output after the current second, so two launches
     * within the same second target the same file. It also builds fresh options with the app's
     * main color for the toolbar and status bar.
     */
    private static void setUCrop(File file, Context context){
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        long timestamp = System.currentTimeMillis();
        Date date = new Date(timestamp);
        String dateFormat = format.format(date);

        destinationUri = Uri.fromFile(new File(file, dateFormat+".jpeg"));//裁剪图片保存路径
        options = new UCrop.Options();
        //允许的手势
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
        //设置裁剪页面toolbar和状态栏颜色
        options.setToolbarColor(ActivityCompat.getColor(context, R.color.app_main_color));
        options.setStatusBarColor(ActivityCompat.getColor(context, R.color.app_main_color));
        options.setMaxScaleMultiplier(5);//最大缩放比例
        // Duration of the animation that snaps the image back inside the crop bounds.
        options.setImageToCropBoundsAnimDuration(666);
    }
}
