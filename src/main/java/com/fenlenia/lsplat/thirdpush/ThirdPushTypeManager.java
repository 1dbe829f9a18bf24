/*
 * Holds two registries keyed by push type. One maps each type to a control class name; it is
 * seeded with types 0, 1 and 2 and extended or overridden through addClassName. The other maps
 * types to control instances; callers fill and read it through getControlMap, which returns the
 * live map rather than a copy.
 */
package com.fenlenia.lsplat.thirdpush;

import com.fenlenia.lsplat.basepush.interfaces.IPushControl;

import java.util.HashMap;

public class ThirdPushTypeManager {

    private static final String TAG = "ThirdPushTypeManager";
    private static volatile ThirdPushTypeManager manager;

    private HashMap<Integer, IPushControl> controlMap;

    private HashMap<Integer,String>  classNameMap;

    public static ThirdPushTypeManager getInstance(){
        if (manager == null) {
            synchronized (ThirdPushTypeManager.class) {
                if (manager == null) {
                    manager = new ThirdPushTypeManager();
                }
            }
        }
        return manager;
    }

    private ThirdPushTypeManager(){
        controlMap = new HashMap<>();
        classNameMap = new HashMap<>();
        addClassName(0,"com.fenlenia.lsplat.fcmpush.FCMPushControl");
        addClassName(1,"com.fenlenia.lsplat.jpush.JPushControl");
        addClassName(2,"com.fenlenia.lsplat.tpnspush.TPNSPushControl");
    }

    public void addClassName(int type, String className){
        classNameMap.put(type,className);
    }

    public HashMap<Integer, IPushControl> getControlMap() {
        return controlMap;
    }

    public String getClassNameByType(int type) {
        try {
            // A type that was never registered yields null from the map.
            return classNameMap.get(type);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
