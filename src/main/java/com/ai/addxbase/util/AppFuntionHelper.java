package com.ai.addxbase.util;

/** Which functions this app offers on the addx screens. */
public class AppFuntionHelper {
    /** This app sells no cloud plans on the addx screens, so no VIP offer is shown there. */
    public static boolean shouldShowVipInfo() {
        return false;
    }
}
