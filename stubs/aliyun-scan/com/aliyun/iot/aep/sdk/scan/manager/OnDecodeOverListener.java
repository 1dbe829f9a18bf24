/*
 * Stand-in for the Aliyun IoT scan SDK (com.aliyun.iot.aep.sdk.scan): not the real SDK, only the members
 * the app calls. Codes are decoded with ZXing; the camera is a stand-in lens (CameraManager.show) that
 * is shown pictures instead of filming.
 */
package com.aliyun.iot.aep.sdk.scan.manager;

public interface OnDecodeOverListener {
    /** A code was read from a picture file. */
    void onDecodeSucessFormPic(String result);

    /** A code was read through the camera. */
    void onDecodeSucess(String result);

    void onDecodeFailFromPic();

    void onDecodeFail();
}
