/*
 * Callback contract of nine methods, each taking the push type as its first argument so a listener
 * can tell which push type reported. The set, check and remove tag operations each pair a success
 * method with an error method carrying the exception.
 */
package com.fenlenia.lsplat.basepush.interfaces;

/**
 * Results of the push controls' operations (tags, registration id, connection), per push type.
 */
public interface IPushControlCallback {

    void onSetTagSuccess(int pushType, String tag);

    void onSetTagError(int pushType, String tag, Exception e);

    void onCheckCurrTagSuccess(int pushType, String tags);

    void onCheckCurrTagError(int pushType, String tag, Exception e);

    void onCheckTagStatus(int pushType, String tag, boolean isSet);

    void onRemoveTagSuccess(int pushType, String tag);

    void onRemoveTagError(int pushType, String tag, Exception e);

    void onReceiverRegistrationId(int pushType, String registrationId);

    void onConnectStatusResult(int pushType, boolean isOk);
}
