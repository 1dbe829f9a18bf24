/*
 * Decides whether a device counts as shared, meaning its admin id differs from a user id.
 */
package com.hs.smart.a4xlib.utils;

import com.ai.addx.model.DeviceBean;
import com.ai.addxbase.AccountManager;

public class AddxShareUtils {
    public static boolean isShare(DeviceBean deviceInfo){
        try {


            // A null device counts as not shared.
            if(deviceInfo == null ){
                return  false;
            }

            return deviceInfo.getUserId() != deviceInfo.getAdminId();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static boolean isShare(int adminId){
        try {
            // Compares with the logged-in account's user id; if the account lookup throws, the
            // result is false.
            return AccountManager.getInstance().getUserId() != adminId;


        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
