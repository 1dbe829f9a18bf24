/*
 * Flat record of a login response: session id and name, user id, and profile fields such as phone,
 * mail, country and nicknames, with no logic.
 */
package com.aliyun.iot.ilop.herospeed.bean;

public class LongSeLoginResult {
    public String session_id;
    public String session_name;
    public String user_id;
    public String phone;
    public String country;
    public int check_imei;
    public String code;
    public String avatar_url;
    public String name_encode;
    public String nick_name;
    public String mail;
    public String phone_district;
    public String user_name;
}
