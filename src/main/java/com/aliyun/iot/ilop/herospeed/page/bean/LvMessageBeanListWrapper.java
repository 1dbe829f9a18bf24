/*
 * Holds a list of MessageBean together with the int paging values nextToken and maxResults.
 */
package com.aliyun.iot.ilop.herospeed.page.bean;

import java.util.List;

public class LvMessageBeanListWrapper {

    public int nextToken;
    public int maxResults;
    public List<MessageBean> data;
}
