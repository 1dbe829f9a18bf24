package com.aliyun.iot.debugcanary;

public final class R {

    private R() {
    }

    public static final class string {

        public static final int app_name = 0x7f1302ad;


        private string() {
        }
    }

}
