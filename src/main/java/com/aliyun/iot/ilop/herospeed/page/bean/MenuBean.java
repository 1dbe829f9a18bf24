/*
 * Menu entry holding two int values, a name and an image id, both given to the constructor and
 * replaceable later through the setters.
 */
package com.aliyun.iot.ilop.herospeed.page.bean;

public class MenuBean {
    private int mMenuName;
    private int mMenuImgId;
    public MenuBean(int menuName, int menuImgId) {
        mMenuName = menuName;
        mMenuImgId = menuImgId;
    }
    public int getmMenuName() {
        return mMenuName;
    }
    public void setmMenuName(int menuName) {
        mMenuName = menuName;
    }
    public int getmMenuImgId() {
        return mMenuImgId;
    }
    public void setmMenuImgId(int menuImgId) {
        mMenuImgId = menuImgId;
    }
}
