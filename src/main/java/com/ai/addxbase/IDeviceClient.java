package com.ai.addxbase;

/**
 * The result types of the addx device calls (ADDXDevice): every call answers once through a
 * ResultListener, with a ResponseMessage whose code is 0 on success.
 */
public interface IDeviceClient {

    interface ResultListener<T> {
        void onResult(ResponseMessage responseMessage, T result);

        /** A failure, which carries no result. */
        default void onResult(ResponseMessage responseMessage) {
            onResult(responseMessage, null);
        }
    }

    class ResponseMessage {
        private final int responseCode;
        private final String responseMessage;

        public ResponseMessage(int responseCode, String responseMessage) {
            this.responseCode = responseCode;
            this.responseMessage = responseMessage;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public String getResponseMessage() {
            return responseMessage;
        }

        @Override
        public String toString() {
            return "ResponseMessage{" + responseCode + ", " + responseMessage + "}";
        }
    }
}
