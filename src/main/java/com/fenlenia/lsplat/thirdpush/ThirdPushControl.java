package com.fenlenia.lsplat.thirdpush;

import com.fenlenia.lsplat.basepush.AbsPushControl;
import com.fenlenia.lsplat.basepush.interfaces.IPushControl;

import java.util.HashMap;

/**
 * Finds each push type's control: the one already made, else an instance of the class that
 * ThirdPushTypeManager names for the type. A type whose class is not in the app has no control.
 */
public class ThirdPushControl extends AbsPushControl {

    @Override
    protected IPushControl getPushControlByType(int type) {
        HashMap<Integer, IPushControl> controlMap = ThirdPushTypeManager.getInstance().getControlMap();
        IPushControl control = controlMap.get(type);
        if (control == null) {
            String className = ThirdPushTypeManager.getInstance().getClassNameByType(type);
            try {
                control = (IPushControl) Class.forName(className).newInstance();
                controlMap.put(type, control);
            } catch (Exception e) {
                ThirdPushLogger.getInstance().e("no push control for type " + type + ": " + className);
            }
        }
        return control;
    }
}
