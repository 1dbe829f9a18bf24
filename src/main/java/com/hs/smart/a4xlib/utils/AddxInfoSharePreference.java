/*
 * Stores a user token and a push token as JSON strings in the app's default shared preferences,
 * each under one fixed key, so only one entry of each kind is kept. init must run before any other
 * method, because it creates the preferences object and the editor that every read and write uses.
 * Saving overwrites the previous entry, and clearing writes an empty string rather than removing
 * the key. Reads parse the JSON back, and the by-user lookups return it only when the stored user
 * id matches.
 */
package com.hs.smart.a4xlib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.hs.smart.a4xlib.bean.UserTokenBean;
import com.hs.smart.util.GsonUtil;

public class AddxInfoSharePreference {
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private Context context;

    private static final String KEY_ADDX_TOKEN = "key_addx_token";
    private static final String KEY_PUSH_TOKEN = "key_push_token";


    /**
     * Holder class gives lazy, thread-safe creation of the single instance on first getInstance
     * call.
     */
    private static class SharePreferenceManagerHolder{
        private static final AddxInfoSharePreference manager = new AddxInfoSharePreference();
    }

    private AddxInfoSharePreference() {
    }

    public static AddxInfoSharePreference getInstance(){
        return SharePreferenceManagerHolder.manager;
    }

    public void init(Context mContext){
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // One editor is kept and reused for every write; each write commits synchronously and
        // returns whether the commit succeeded.
        editor = sharedPreferences.edit();
        context = mContext;
    }

    public boolean saveUserToken(String userId,String userToken,String password){
        UserTokenBean tokenBean = new UserTokenBean(userId, userToken, password);

        String tokenJson = GsonUtil.objToJson(tokenBean);
        editor.putString(KEY_ADDX_TOKEN,tokenJson);
        return editor.commit();
    }

    public UserTokenBean getTokenByUserId(String userId){
        try {
            String tokenJson = sharedPreferences.getString(KEY_ADDX_TOKEN,"");
            UserTokenBean tokenBean = GsonUtil.jsonToObject(tokenJson,UserTokenBean.class);
            // Returns null when nothing parsed or the stored id differs; a null userId throws and
            // is caught, so it also ends in null.
            if(tokenBean != null && userId.equals(tokenBean.userId)){
                return tokenBean;
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

        return null;
    }

    public UserTokenBean getCurrToken(){
        try {
            String tokenJson = sharedPreferences.getString(KEY_ADDX_TOKEN,"");
            return GsonUtil.jsonToObject(tokenJson,UserTokenBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean clearAllToken(){
        editor.putString(KEY_ADDX_TOKEN,"");
        return editor.commit();
    }



    //推送token


    public boolean saveUserPushToken(String userId,String pushToken){
        // A push token has no password, so that slot holds an empty string.
        UserTokenBean tokenBean = new UserTokenBean(userId, pushToken, "");

        String tokenJson = GsonUtil.objToJson(tokenBean);
        editor.putString(KEY_PUSH_TOKEN,tokenJson);
        return editor.commit();
    }

    public UserTokenBean getPushTokenByUserId(String userId){
        try {
            String tokenJson = sharedPreferences.getString(KEY_PUSH_TOKEN,"");
            UserTokenBean tokenBean = GsonUtil.jsonToObject(tokenJson,UserTokenBean.class);

            // There is no null check on the parsed bean here; a null result throws on the field
            // access, and the catch turns it into a null return.
            if(userId.equals(tokenBean.userId)){
                return tokenBean;
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

        return null;
    }

    public boolean clearAllPushToken(){
        editor.putString(KEY_PUSH_TOKEN,"");
        return editor.commit();
    }
}
