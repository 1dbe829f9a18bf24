/*
 * Stand-in for the Alibaba OpenAccount SDK's session service: not the real SDK.
 */
package com.alibaba.sdk.android.openaccount.session;

public interface SessionManagerService {
}
