/*
 * Stand-in for the Aliyun IoT SDK credential manager (com.aliyun.iot.aep.sdk.credential): not the real
 * SDK, only the members the app calls. The identity is that of the account signed in to
 * standin.aliyun.IoTCloud.
 */
package com.aliyun.iot.aep.sdk.credential;

import android.content.Context;

import standin.aliyun.IoTCloud;

public final class IotCredentialManager {
    private IotCredentialManager() {
    }

    public interface IoTCredentialManage {
        String getIoTIdentity();
    }

    public static final class IoTCredentialManageImpl implements IoTCredentialManage {
        private static final IoTCredentialManageImpl INSTANCE = new IoTCredentialManageImpl();

        public static IoTCredentialManageImpl getInstance(Context context) {
            return INSTANCE;
        }

        @Override
        public String getIoTIdentity() {
            return IoTCloud.state.identityId;
        }
    }
}
