package com.ai.addxbase;

import com.ai.addx.model.DeviceBean;

/** A camera as the app last read it from the cloud (DeviceManager keeps them). */
public class LocalDevice extends DeviceBean {
}
