/*
 * Builds the app's storage paths from a base path picked once when the singleton is created: the
 * external files folder plus the package name when the SD card is available, otherwise the
 * internal data folder plus the package name. Most getters create the folder, or for the device
 * list the file, before returning it, so callers get a location that exists. Cover images live in
 * a clearable internal cache folder, named by the MD5 of an id, and can be removed one by one or
 * in bulk.
 */
package com.ai.addxbase;

import com.addx.common.utils.EncryptUtils;
import com.addx.common.utils.FileUtils;
import com.addx.common.utils.LogUtils;
import com.addx.common.utils.PathUtils;
import com.addx.common.utils.SDCardUtils;

import java.io.File;

/**
 * 目录管理，业务相关的统一写这里
 *
 */
public class DirManager {

  private final String video = "Video" + File.separator;

  private final String image = "Image" + File.separator;

  private final String share = "share" + File.separator;

  /**
   * 此目录下的所有文件夹存储的文件可以被清除
   */
  private final String clearable_cache = "clearable" + File.separator;

  public final String live = "live" + File.separator;

  public final String log = "log" + File.separator;

  /**
   * 1、优先插入sd卡 2、其次获取app cache
   */
  private static final String TAG = "DirManager";
  private String basePath;

  /**
   * Built when the class loads, so A4xContext must already hold a Context by then or the
   * constructor fails.
   */
  private static DirManager instance = new DirManager();

  public static DirManager getInstance() {
    return instance;
  }

  private DirManager() {
    LogUtils.d(TAG, "DirManager init start");
    // Both choices end with a separator, so getters can append a folder name such as "Image/"
    // directly.
    if (SDCardUtils.isSDCardEnableByEnvironment()) {
      basePath = A4xContext.getInstance().getmContext().getExternalFilesDir(null).getAbsolutePath()
          + File.separator + A4xContext.getInstance().getmContext().getPackageName() + File.separator;
    } else {
      basePath = PathUtils.getInternalAppDataPath(
          A4xContext.getInstance().getmContext()) + File.separator + A4xContext.getInstance()
          .getmContext().getPackageName() + File.separator;


    }

    LogUtils.d(TAG, "DirManager basePath = " + basePath);

  }

  public String getLocalDeviceListFilePath() {

    String file = getRootPath() + "localApDevice.json";
    // Creates an empty file when none exists, so callers can open it for reading at once.
    FileUtils.createOrExistsFile(file);
    return file;

  }

  public String getRootPath() {
    FileUtils.createOrExistsDir(basePath);
    return basePath;
  }

  public File getRoot() {
    return new File(getRootPath());
  }

  public File getImage() {
    return new File(getImagePath());
  }

  public String getImagePath() {
    String path = getRootPath() + image;
    FileUtils.createOrExistsDir(path);
    return path;
  }

  public File getVideo() {
    FileUtils.createOrExistsDir(getRootPath() + this.video);
    return new File(getVideoPath());
  }

  /**
   * Unlike the other getters, this one creates nothing; callers must create the folder before
   * writing into it.
   */
  public String getRecordVideoPath() {
    return basePath + File.separator + "RecordVideo" + File.separator;
  }

  public String getVideoPath() {
    String path = getRootPath() + video;
    FileUtils.createOrExistsDir(path);
    return path;
  }

  public File getLog() {
    return new File(getLogPath());
  }

  public String getLogPath() {
    // Derived from the external files folder, not from basePath: "/files" is replaced by "/", so a
    // path ending ".../<package>/files" gives ".../<package>/log/". Every "/files" in the path is
    // replaced, not just the last.
    String path = A4xContext.getInstance().getmContext().getExternalFilesDir(null)
        .getAbsolutePath().replace("/files", "/") + log;
    LogUtils.d(TAG, "logPath----" + path);

    FileUtils.createOrExistsDir(path);
    return path;
  }

  public File getShare() {
    return new File(getSharePath());
  }

  public String getSharePath() {
    String path = getRootPath() + share;
    FileUtils.createOrExistsDir(path);
    return path;
  }

  public File getLive() {
    return new File(getLivePath());
  }

  public String getLivePath() {
    String path = getRootPath() + live;
    FileUtils.createOrExistsDir(path);
    return path;
  }


  public String getInternalCachePath(boolean isClearable) {
    String path;
    // Only the clearable choice lives in the cache folder and ends with a separator; the data path
    // has none, so callers must add one before a file name.
    if (isClearable) {
      path = PathUtils.getInternalAppCachePath(
          A4xContext.getInstance().getmContext()) + File.separator + clearable_cache;
    } else {
      path = PathUtils.getInternalAppDataPath(
          A4xContext.getInstance().getmContext()); // 此目录存放数据 不会被系统清除
    }
    FileUtils.createOrExistsDir(path);
    return path;
  }

  public String getCoverPath(String uuid) {
    // The same uuid always hashes to the same name, so the path can be rebuilt later; the file
    // itself is not created here.
    String path = getInstance().getInternalCachePath(true) + EncryptUtils.encryptMD5ToString(uuid)
        + ".png";
    LogUtils.df(TAG, "getCoverPath : %s", path);
    return path;
  }

  /**
   * 获取sd卡抓图
   *
   * @param iccid
   */
  public String getSdcardCoverPath(String iccid) {
    String path =
        getInstance().getInternalCachePath(true) + EncryptUtils.encryptMD5ToString(iccid + "sdcard")
            + ".png";
    LogUtils.df(TAG, "getCoverPath : %s", path);
    return path;
  }

  /**
   * 删除封面图
   */
  public boolean removeCoverPath(String uuid) {
    try {
      String path = getInstance().getInternalCachePath(true) + EncryptUtils.encryptMD5ToString(uuid)
          + ".png";
      File file = new File(path);
      if (file.exists()) {
        LogUtils.d(TAG, "delete file :" + file.getName());
        // Returns true only when the file existed and was deleted; a missing file or any exception
        // gives false.
        return file.delete();
      }
    } catch (Exception e) {
      LogUtils.d(TAG, "removeCoverPath failed ", e);
    }
    return false;
  }

  /**
   * jpg、png
   */
  public void removeCachePics() {
    try {
      String path = getInstance().getInternalCachePath(true);
      File file = new File(path);
      if (file.exists()) {
        if (file.isDirectory()) {
          // Only files directly in the clearable folder whose names end in lower-case ".png" or
          // ".jpg" are deleted; other files and subfolders stay.
          for (File file1 : file.listFiles()) {
            if (file1.getName().endsWith(".png") || file1.getName().endsWith(".jpg")) {
              boolean isDelete = file1.delete();
              LogUtils.d(TAG, "delete " + file1.getName() + "  success = " + isDelete);
            }
          }
        }
      }
    } catch (Exception e) {
      LogUtils.e(TAG, "delete failed", e);
    }
  }
}
