package com.aliyun.iot.ilop.herospeed.page.message

// 查询页面大小
const val PAGE_SIZE = 10
