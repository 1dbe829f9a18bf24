/*
 * Empty view model for audio settings that adds nothing to BaseViewModel.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr;

import com.aliyun.iot.ilop.herospeed.base.BaseViewModel;

public class AudioSettingModel extends BaseViewModel {
}
