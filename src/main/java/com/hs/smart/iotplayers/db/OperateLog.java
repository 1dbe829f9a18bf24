/*
 * Serializable contract for log entries, each giving an operation type code and an operation time.
 */
package com.hs.smart.iotplayers.db;

import java.io.Serializable;

/**
 * <p/>
 * 操作日志
 */

public interface OperateLog extends Serializable {

    int OPERATE_TITLE = -1;
    int OPERATE_LOG = 0;

    int getOperateType();

    long operateTime();
}
