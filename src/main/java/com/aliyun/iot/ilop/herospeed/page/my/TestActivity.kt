/*
 * An empty activity with no layout, state or overrides.
 */
package com.aliyun.iot.ilop.herospeed.page.my

import androidx.appcompat.app.AppCompatActivity

class TestActivity: AppCompatActivity() {

}
