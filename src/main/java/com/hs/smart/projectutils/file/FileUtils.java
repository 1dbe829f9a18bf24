/*
 * Builds storage paths and files for device images and MP4 recordings. Preview paths depend only
 * on the iotId, so every call for one device gives the same file. Snapshot paths add the current
 * millisecond time, so each capture gets its own name. The root-path helpers fall back to internal
 * storage when building the external path throws, for example when getExternalFilesDir returns
 * null. getMp4File goes through getSDPath, which checks that storage is mounted, creates one
 * directory level and returns null when storage is not mounted.
 */
package com.hs.smart.projectutils.file;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.hs.smart.bean.HomeBean;
import com.hs.smart.projectutils.BaseCore;
import com.hs.smart.projectutils.base.BaseApplication;

import java.io.File;
import java.io.IOException;

public class FileUtils {
    public static String getDevicePreviewImageFileFullPath(HomeBean.DeviceBean deviceBean)
    {
        String iotId=deviceBean.iotId;

        // This path has no try/catch, so a null external directory throws to the caller instead of
        // falling back to internal storage.
        File path = new File(BaseApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath());
        String file_name=iotId+".jpg";
        return path+"/"+file_name;
    }

    public static String getDevicePreviewImageFileFullPath(String iotId)
    {
        File path = new File(BaseApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath());
        String file_name=iotId+".jpg";
        return path+"/"+file_name;
    }

    public static String getDeviceSnapshotImageFileFullPath(HomeBean.DeviceBean deviceBean)
    {
        String iotId=deviceBean.iotId;

        File path = BaseApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        // For example, iotId "abc" at time 1234 ms gives "abc-1234.jpg". Two calls in the same
        // millisecond would get the same name.
        String file_name=iotId+"-"+System.currentTimeMillis()+".jpg";//iotId+时间戳

        return path+"/"+file_name;
    }

    public static String getDeviceSnapshotImageFileFullPath(String iotId)
    {
        File path = BaseApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        String file_name=iotId+"-"+System.currentTimeMillis()+".jpg";//iotId+时间戳

        return path+"/"+file_name;
    }

    public static String getAppRootPath() {
        try {
            return BaseCore.getInstance().getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + File.separator;
        }catch (Exception e){
            return BaseCore.getInstance().getApplicationContext().getFilesDir().getAbsolutePath() + File.separator;
        }
    }

    public static String getAppDCIMPath() {
        try {
            return BaseCore.getInstance().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator;
        }catch (Exception e){
            return BaseCore.getInstance().getApplicationContext().getFilesDir().getAbsolutePath() + File.separator;
        }
    }

    /**
     * Android 10 and later without legacy storage use the app's external files directory. Older
     * versions, or legacy mode, use the shared external storage root.
     */
    public static String getAndroidRootPath(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()) {
            // 在 Android 10 及以上版本（非旧版存储模式），使用应用私有目录，应用卸载后会自动删除文件
            try {
                return BaseCore.getInstance().getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + File.separator;
            }catch (Exception e){
                return BaseCore.getInstance().getApplicationContext().getFilesDir().getAbsolutePath();
            }
        } else {
            // 在 Android 9 及以下版本或旧版存储模式下，直接使用传统 File 路径
            return Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator;
        }
    }

    public static File getMp4File(String subPath,String videFileName) {
        // If getSDPath returns null, File(String, String) uses the child name alone, which gives a
        // relative path.
        File file = new File(FileUtils.getSDPath(BaseCore.getInstance().getApplicationContext(),subPath),videFileName+".mp4");

        if(!file.exists()){
            try {
                // A failed create is only logged. The File is still returned, so callers cannot
                // tell whether it exists.
                file.createNewFile();
                Log.d("snapshot","createNewFile");
            } catch (IOException e) {
                e.printStackTrace();

                Log.d("snapshot","file not exist");
            }
        }
        return file;
    }

    public static File getMp4FileDir(String dirPath,String videFileName) {
        File file = new File(dirPath,videFileName+".mp4");

        if(!file.exists()){
            try {
                // 只创建所在目录，文件本身由 createNewFile 创建
                File parentDir = file.getParentFile();
                if (parentDir != null) {
                    parentDir.mkdirs();
                }
                file.createNewFile();
                Log.d("snapshot","createNewFile");
            } catch (IOException e) {
                e.printStackTrace();

                Log.d("snapshot","file not exist");
            }
        }
        return file;
    }

    /**
     * The sub-path is appended directly to the root. For example, a root of "/sdcard/" and a path
     * of "Video" give "/sdcard/Video".
     */
    public static String getSDPath(Context context,String path) {
        if (!"mounted".equals(Environment.getExternalStorageState())) {
            Toast.makeText(context, "请查看您的SD卡是否存在！", Toast.LENGTH_SHORT).show();
            return null;
        }
        File SDdir = new File(getAndroidRootPath());// 取得sdcard文件路径
        File dir = new File(SDdir.toString() + path);
        if (!dir.exists()) {
            // mkdir's result is ignored, and the path is returned even if the directory could not
            // be created.
            dir.mkdir();
        }
        return SDdir.toString() + path;
    }
}
