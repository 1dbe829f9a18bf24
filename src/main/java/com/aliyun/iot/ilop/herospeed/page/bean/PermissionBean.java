package com.aliyun.iot.ilop.herospeed.page.bean;

/**
 * One row of the permission list: the shown type and detail, the permission (or settings action)
 * name, and whether it is granted ("true" or "false").
 */
public class PermissionBean {
    private String type;
    private String detail;
    private String name;
    private String status;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
