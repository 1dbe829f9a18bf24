/*
 * Holder for a pictureList of PictureInfoBean entries, printed in full by toString.
 */
package com.hs.smart.iotplayers.bean;

import java.util.List;

public class PictureInfoBeanWrapper {
    public List<PictureInfoBean> pictureList;

    @Override
    public String toString() {
        return "PictureInfoBeanWrapper{" +
                "pictureList=" + pictureList +
                '}';
    }
}
