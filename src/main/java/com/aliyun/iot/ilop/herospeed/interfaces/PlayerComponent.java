/*
 * Contract for a component whose held resources are given up by calling release.
 */
package com.aliyun.iot.ilop.herospeed.interfaces;

public interface PlayerComponent {

    void release();

}
