/*
 * Stand-in for the Aliyun IoT SDK's country-list page: not the real SDK. The app only names it (the older
 * login screen closes it after IoTSmart.showCountryList); its own list is page.login3rd.CountryListActivity.
 */
package com.aliyun.iot.aep.sdk.page;

import android.app.Activity;

public class CountryListActivity extends Activity {
}
