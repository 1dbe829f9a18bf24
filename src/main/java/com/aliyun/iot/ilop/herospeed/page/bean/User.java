package com.aliyun.iot.ilop.herospeed.page.bean;

/**
 * An account of the older login page's history list, by its name.
 */
public class User {
    private String name;

    public String getName() {
        return name;
    }
}
