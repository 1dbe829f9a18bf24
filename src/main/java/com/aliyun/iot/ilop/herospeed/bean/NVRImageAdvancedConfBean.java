/*
 * Wraps one BaseBean of image tuning values: brightness, contrast, saturation and sharpness, each
 * stored as a current int with its own min and max. The outer bean exposes baseBean only as a
 * public field, which is null until assigned. The nested class adds getters and setters for all
 * twelve ints.
 */
package com.aliyun.iot.ilop.herospeed.bean;

public class NVRImageAdvancedConfBean {

    public BaseBean baseBean;
    /**
     * Static nested, so it can be created without an outer instance. Values and bounds are
     * separate fields, and no setter clamps a value into its range: setBrightness(300) with
     * brightnessMax 255 still stores 300.
     */
    public static class BaseBean {

        /**
         * Every int here defaults to 0, so an unfilled bean reports value, min and max all as 0.
         */
        public int brightness;
        public int brightnessMin;
        public int brightnessMax;
        public int contrast;
        public int contrastMin;
        public int contrastMax;
        public int saturation;
        public int saturationMin;
        public int saturationMax;
        /**
         * Sharpness follows the same value, min and max pattern as the three settings above.
         */
        public int sharpness;
        public int sharpnessMin;
        public int sharpnessMax;

        public int getBrightness() {
            return brightness;
        }

        public void setBrightness(int brightness) {
            this.brightness = brightness;
        }

        public int getBrightnessMin() {
            return brightnessMin;
        }

        public void setBrightnessMin(int brightnessMin) {
            this.brightnessMin = brightnessMin;
        }

        public int getBrightnessMax() {
            return brightnessMax;
        }

        public void setBrightnessMax(int brightnessMax) {
            this.brightnessMax = brightnessMax;
        }

        public int getContrast() {
            return contrast;
        }

        public void setContrast(int contrast) {
            this.contrast = contrast;
        }

        public int getContrastMin() {
            return contrastMin;
        }

        public void setContrastMin(int contrastMin) {
            this.contrastMin = contrastMin;
        }

        public int getContrastMax() {
            return contrastMax;
        }

        public void setContrastMax(int contrastMax) {
            this.contrastMax = contrastMax;
        }

        public int getSaturation() {
            return saturation;
        }

        public void setSaturation(int saturation) {
            this.saturation = saturation;
        }

        public int getSaturationMin() {
            return saturationMin;
        }

        public void setSaturationMin(int saturationMin) {
            this.saturationMin = saturationMin;
        }

        public int getSaturationMax() {
            return saturationMax;
        }

        public void setSaturationMax(int saturationMax) {
            this.saturationMax = saturationMax;
        }

        public int getSharpness() {
            return sharpness;
        }

        public void setSharpness(int sharpness) {
            this.sharpness = sharpness;
        }

        public int getSharpnessMin() {
            return sharpnessMin;
        }

        public void setSharpnessMin(int sharpnessMin) {
            this.sharpnessMin = sharpnessMin;
        }

        public int getSharpnessMax() {
            return sharpnessMax;
        }

        public void setSharpnessMax(int sharpnessMax) {
            this.sharpnessMax = sharpnessMax;
        }
    }
}
