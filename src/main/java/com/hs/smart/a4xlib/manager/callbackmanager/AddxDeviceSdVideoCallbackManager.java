/*
 * Relays the results of SD-card video queries to every registered AddxDeviceSdVideoCallback: the
 * record file slice list and the days that have recordings, each with a success and an error form.
 * Each method queues a task on the inherited service. That task walks the inherited callbacks list
 * by index and posts one Runnable per listener through MainHandler. A single shared instance comes
 * from getInstance, and the list is read only when the queued task runs, so a listener must be
 * registered before then to receive the event.
 */
package com.hs.smart.a4xlib.manager.callbackmanager;

import com.a4x.player.A4xCommonEntity;
import com.hs.smart.a4xlib.interfaces.AddxDeviceSdVideoCallback;
import com.hs.smart.a4xlib.utils.MainHandler;

public class AddxDeviceSdVideoCallbackManager extends AbsCallbackManager<AddxDeviceSdVideoCallback> {
    /**
     * Lazily created shared instance; it stays null until the first getInstance call.
     */
    private static AddxDeviceSdVideoCallbackManager manager;

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner test under the class lock stops two racing first callers from each building one.
     */
    public static AddxDeviceSdVideoCallbackManager getInstance() {
        if (manager == null) {
            synchronized (AddxDeviceSdVideoCallbackManager.class) {
                if (manager == null) {
                    manager = new AddxDeviceSdVideoCallbackManager();
                }
            }
        }
        return manager;
    }

    /**
     * Forwards one slice of the SD record file list for serialNumber, and the same recordFileSlice
     * reference is handed to every listener.
     */
    public void onGetSdVideoListSuccess(final String serialNumber, final A4xCommonEntity.RecordFileSlice recordFileSlice) {
        service.execute(new Runnable() {
            @Override
            public void run() {
                // A listener added or removed between this call and the moment the task runs is
                // included or left out accordingly; a null or empty list posts nothing.
                if (callbacks != null && callbacks.size() > 0) {
                    for (int i = 0; i < callbacks.size(); i++) {
                        // Held in a final local because the anonymous Runnable can only capture
                        // final locals; this pins the listener found at index i when the loop ran.
                        final AddxDeviceSdVideoCallback callback = callbacks.get(i);
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                // Each listener runs in its own posted task and its exception is
                                // only printed, so a throwing listener does not stop the others'
                                // calls.
                                try {
                                    callback.onGetSdVideoListSuccess(serialNumber, recordFileSlice);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }
        });
    }



    /**
     * Same queue-then-post dispatch as the list success path, passing the failure e unchanged to
     * each listener.
     */
    public void onGetSdVideoListError(final String serialNumber, Exception e) {
        service.execute(new Runnable() {
            @Override
            public void run() {
                if (callbacks != null && callbacks.size() > 0) {
                    for (int i = 0; i < callbacks.size(); i++) {
                        final AddxDeviceSdVideoCallback callback = callbacks.get(i);
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    callback.onGetSdVideoListError(serialNumber, e);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Delivers the HaveRecordDayResponse for serialNumber; dataBean is shared, not copied, across
     * listeners.
     */
    public void onGetSdVideoDaysSuccess(final String serialNumber, final A4xCommonEntity.HaveRecordDayResponse dataBean) {
        service.execute(new Runnable() {
            @Override
            public void run() {
                if (callbacks != null && callbacks.size() > 0) {
                    for (int i = 0; i < callbacks.size(); i++) {
                        final AddxDeviceSdVideoCallback callback = callbacks.get(i);
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    callback.onGetSdVideoDaysSuccess(serialNumber, dataBean);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                             }
                        });
                    }
                }
            }
        });
    }

    /**
     * Error counterpart of onGetSdVideoDaysSuccess; inside run the catch variable e shadows the
     * parameter e, so only a listener's own exception is printed there.
     */
    public void onGetSdVideoDaysError(final String serialNumber, Exception e) {
        service.execute(new Runnable() {
            @Override
            public void run() {
                if (callbacks != null && callbacks.size() > 0) {
                    for (int i = 0; i < callbacks.size(); i++) {
                        final AddxDeviceSdVideoCallback callback = callbacks.get(i);
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    callback.onGetSdVideoDaysError(serialNumber, e);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }
        });
    }
}
