/*
 * Turns accelerometer readings into a screen angle and calls the subclass's landscape or portrait
 * hooks only when the stored orientation flag changes. register and unRegister attach and detach
 * it at UI rate. Each reading first checks the system auto-rotate setting and is ignored when
 * rotation is locked, and upside-down portrait or near-flat positions never trigger a switch.
 */
package com.ai.addxbase;

import android.content.ContentResolver;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.provider.Settings;

/**
 * 竖屏面板 横屏视频，只有在竖屏面板切换竖屏才启用横竖屏切换 利用重力感应切换横竖屏
 */
public abstract class OrientationSensorListener implements SensorEventListener {

  public static final int ORIENTATION_UNKNOWN = -1;
  /**
   * Kept across readings so each hook fires once per switch, not on every event.
   */
  private volatile Boolean mLastScreenOriH = false; // 当前屏幕是否是横屏
  // 加速度 x 轴分量下标
  private static final int _DATA_X = 0;
  // 加速度 y 轴分量下标
  private static final int _DATA_Y = 1;
  // 加速度 z 轴分量下标
  private static final int _DATA_Z = 2;
  private int mIsScreenLock = 1; // 系统是否允许自动旋转，0 表示锁定
  private SensorManager sensorManager;
  private Sensor sensor;


  public OrientationSensorListener() {
    sensorManager = (SensorManager) A4xContext.getInstance().getmContext()
        .getSystemService(Context.SENSOR_SERVICE);
    sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

  }

  public void register() {
    sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
  }

  public void unRegister() {
    sensorManager.unregisterListener(this);
  }

  @Override
  public void onSensorChanged(SensorEvent e) {

    ContentResolver resolver = A4xContext.getInstance().getmContext().getContentResolver();
    // 锁定横竖屏
    mIsScreenLock = Settings.System
        .getInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 1);
    // ACCELEROMETER_ROTATION 0 means auto-rotate is off; a missing setting reads as 1.
    if (mIsScreenLock == 0) {
      return;
    }

    // values[]重力感应器感应到手机停留的方向

    float[] values = e.values;

    float x = -values[_DATA_X];
    float y = -values[_DATA_Y];
    float z = -values[_DATA_Z];

    int orientation = ORIENTATION_UNKNOWN;
    float magnitude2 = x * x + y * y;
    // 设备没有接近平放时才计算方向
    if (magnitude2 * 4 >= z * z) {
      float oneEighty_over_Pi = 180 / (float) Math.PI;
      // Upright portrait, values near (0, 9.8, 0), gives y = -9.8, atan2 = 90 and orientation 0;
      // (9.8, 0, 0) gives atan2 = 180, then -90, normalized to 270 and landscapeScreen; (-9.8, 0,
      // 0) gives 90 and landscapeReverseScreen.
      float angle = (float) Math.atan2(-y, x) * oneEighty_over_Pi;
      orientation = 90 - Math.round(angle);
      // normalize to 0 - 359 range
      while (orientation >= 360) {
        orientation -= 360;
      }
      while (orientation < 0) {
        orientation += 360;
      }
    }

    // 横竖屏切换
    if (orientation > 45 && orientation < 135) {
      if (!mLastScreenOriH) {
        landscapeReverseScreen();
      }
      mLastScreenOriH = true;
    } else if (orientation > 135 && orientation < 225) {
      // 倒置竖屏不切换
    } else if (orientation > 225 && orientation < 315) {
      if (!mLastScreenOriH) {
        landscapeScreen();
      }
      mLastScreenOriH = true;
    } else if ((orientation > 315 && orientation < 360) || (orientation > 0
        && orientation < 45)) {
      if (mLastScreenOriH) {
        portraitScreen();
      }
      mLastScreenOriH = false;
    }
  }

  public abstract void landscapeScreen();

  public abstract void portraitScreen();

  public abstract void landscapeReverseScreen();

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {

  }
}
