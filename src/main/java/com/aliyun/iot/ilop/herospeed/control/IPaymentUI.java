/*
 * Payment screen hook: receives payment status codes and supplies the hosting Activity.
 */
package com.aliyun.iot.ilop.herospeed.control;

import android.app.Activity;

public interface IPaymentUI {

	int ON_CONNECTING = 2;
	
	int ON_CONNECTED = 3;
	
	int PAY_SUCCESS = 0;
	
	int PAY_ERROR = -1;
	
	void onPayStatus(int status);
	
	Activity getActivity();
	
}
