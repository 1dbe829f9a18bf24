package com.aliyun.iot.ilop.herospeed.eventbus;

/**
 * EventBus message for the result of a request or a local action. requestUrl names the request (an
 * API path or an event key), responseCode is RESULT_SUCCESS or RESULT_ERROR, and object carries the
 * payload or the error message.
 */
public class EventResult {

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_ERROR = -1;

    private String requestUrl;
    private int responseCode;
    private Object object;

    public static EventResult getResult(String requestUrl, int responseCode, Object object) {
        EventResult eventResult = new EventResult();
        eventResult.setRequestUrl(requestUrl);
        eventResult.setResponseCode(responseCode);
        eventResult.setObject(object);
        return eventResult;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
