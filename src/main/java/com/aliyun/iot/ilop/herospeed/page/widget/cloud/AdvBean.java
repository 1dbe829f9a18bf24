/*
 * Groups the resource ids for one advertisement card's text, text colours, button and background,
 * plus a flag for whether the button is shown. Instances are read-only: values come in through the
 * constructor and leave only through getters.
 */
package com.aliyun.iot.ilop.herospeed.page.widget.cloud;

public class AdvBean {

        /**
         * These -1 defaults never survive, because the only constructor assigns every field.
         */
        private int titleRes = -1;
        private int titleColorRes = -1;
        private int contentRes = -1;
        private int contentColorRes = -1;
        private int btnTxtRes = -1;
        private int btnRes = -1;
        private int bgRes = -1;
        private boolean isShowBtn = false;

        public AdvBean(int titleRes, int titleColorRes, int contentRes, int contentColorRes, int btnTxtRes, int btnRes, int bgRes, boolean isShowBtn) {
            this.titleRes = titleRes;
            this.titleColorRes = titleColorRes;
            this.contentRes = contentRes;
            this.contentColorRes = contentColorRes;
            this.btnTxtRes = btnTxtRes;
            this.btnRes = btnRes;
            this.bgRes = bgRes;
            this.isShowBtn = isShowBtn;
        }

        public int getTitleRes() {
            return titleRes;
        }

        public int getTitleColorRes() {
            return titleColorRes;
        }

        public int getContentRes() {
            return contentRes;
        }

        public int getContentColorRes() {
            return contentColorRes;
        }

        public int getBtnTxtRes() {
            return btnTxtRes;
        }

        public int getBtnRes() {
            return btnRes;
        }

        public int getBgRes() {
            return bgRes;
        }

        public boolean isShowBtn() {
            return isShowBtn;
        }


    }
