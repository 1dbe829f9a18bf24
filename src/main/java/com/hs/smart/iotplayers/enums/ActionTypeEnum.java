package com.hs.smart.iotplayers.enums;

/**
 * PTZ commands sent to a camera: each direction has a start and a stop code; INVALID means "no
 * direction" (the rocker was let go).
 */
public enum ActionTypeEnum {
    ALI_PTZCONTROLTYPE_LEFT_START_LSP(0),
    ALI_PTZCONTROLTYPE_RIGHT_START_LSP(1),
    ALI_PTZCONTROLTYPE_UP_START_LSP(2),
    ALI_PTZCONTROLTYPE_DOWN_START_LSP(3),
    ALI_PTZCONTROLTYPE_LEFT_STOP_LSP(10),
    ALI_PTZCONTROLTYPE_RIGHT_STOP_LSP(11),
    ALI_PTZCONTROLTYPE_UP_STOP_LSP(12),
    ALI_PTZCONTROLTYPE_DOWN_STOP_LSP(13),
    ALI_PTZCONTROLTYPE_INVALID_LSP(-1);

    private final int code;

    ActionTypeEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
