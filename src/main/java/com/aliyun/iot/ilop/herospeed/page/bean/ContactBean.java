/*
 * Serializable record of contact data held entirely as public string fields, including status and
 * initiative, which are kept as text rather than typed values.
 */
package com.aliyun.iot.ilop.herospeed.page.bean;

import java.io.Serializable;

public class ContactBean implements Serializable {

    public String ur_id;
    public String user_id;
    public String status;
    public String initiative;
    public String avatar_url;

    public String nick_name;
    public String phone;
    public String mail;
    public String user_name;
    public String ali_identity_id;

    @Override
    public String toString() {
        // Builds a single-line dump of all ten fields in declaration order; unset fields appear as
        // the text null because string concatenation renders null that way.
        return "ContactBean{" +
                "ur_id='" + ur_id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", status='" + status + '\'' +
                ", initiative='" + initiative + '\'' +
                ", avatar_url='" + avatar_url + '\'' +
                ", nick_name='" + nick_name + '\'' +
                ", phone='" + phone + '\'' +
                ", mail='" + mail + '\'' +
                ", user_name='" + user_name + '\'' +
                ", ali_identity_id='" + ali_identity_id + '\'' +
                '}';
    }
}
