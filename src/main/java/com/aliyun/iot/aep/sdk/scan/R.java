package com.aliyun.iot.aep.sdk.scan;

public final class R {

    private R() {
    }

    public static final class color {

        public static final int viewfinder_mask = 0x7f060206;
        public static final int viewfinder_laser = 0x7f060205;
        public static final int result_view = 0x7f0601bb;

        public static final int encode_view = 0x7f06011b;

        public static final int possible_result_points = 0x7f0601ab;

        public static final int status_text = 0x7f0601cc;

        public static final int contents_text = 0x7f0600dc;

        public static final int result_minor_text = 0x7f0601b8;

        public static final int result_points = 0x7f0601b9;

        public static final int result_text = 0x7f0601ba;

        public static final int color_gray = 0x7f0600c3;
        public static final int color_white = 0x7f0600c7;
        public static final int color_white_gray = 0x7f0600c8;
        public static final int transparent = 0x7f0601f4;
        public static final int scancolor = 0x7f0601c0;
        public static final int color_tranblack = 0x7f0600c6;

        private color() {
        }
    }

    public static final class drawable {
        public static final int rect_round_white_bg = 0x7f080477;

        private drawable() {
        }
    }

    public static final class raw {

        public static final int beep = 0x7f120001;

        private raw() {
        }
    }

    public static final class id {
        public static final int imageview_resultview_view = 0x7f0a0564;
        public static final int textview_resultview_des = 0x7f0a0be8;

        private id() {
        }
    }

    public static final class layout {
        public static final int view_showalbumpic = 0x7f0d0305;

        private layout() {
        }
    }

    public static final class string {

        public static final int nofoundbarcode = 0x7f130a42;
        public static final int app_name = 0x7f1302ad;

        private string() {
        }
    }

}
