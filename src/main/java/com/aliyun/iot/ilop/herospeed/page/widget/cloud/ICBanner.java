package com.aliyun.iot.ilop.herospeed.page.widget.cloud;

/**
 * What a banner view (CloudBannerView, MyCloudBannerView) asks of its page: the banner data, and
 * where taps and page switches go.
 */
public interface ICBanner {

    interface DataSource {
        int size();

        /** Drawable of the banner at this position, or -1. */
        int getDataSourceRet(int position);

        /** Image address of the banner at this position, or null for the drawable. */
        String getDataSourceUri(int position);

        /** Texts shown over the banner, if any. */
        default AdvBean getAdvDatas(int position) {
            return null;
        }
    }

    interface ClickListener {
        void onClick(int position);
    }

    interface BannerSwitchListener {
        void nowBanner(int position);
    }
}
