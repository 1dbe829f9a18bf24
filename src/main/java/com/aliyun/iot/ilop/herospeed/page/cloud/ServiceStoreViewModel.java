/*
 * Empty view model that serves as ServiceStoreFragment1's view model type.
 */
package com.aliyun.iot.ilop.herospeed.page.cloud;

import com.aliyun.iot.ilop.herospeed.base.BaseViewModel;

public class ServiceStoreViewModel extends BaseViewModel {
}
