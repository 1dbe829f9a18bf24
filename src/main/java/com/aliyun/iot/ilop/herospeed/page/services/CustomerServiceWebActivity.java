package com.aliyun.iot.ilop.herospeed.page.services;

import com.aliyun.iot.ilop.herospeed.page.cloud.WebActivity;

/**
 * The customer service chat that the home tab opens by class name: the app's web page, which loads
 * the URL given under WebActivity.URL_KEY ("kurl_c").
 */
public class CustomerServiceWebActivity extends WebActivity {
}
