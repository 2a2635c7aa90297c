package com.selnofen.global.base.net.bean;

/**
 * Envelope of every SDK server answer: code 0 is success, message and messageType ("ALERT" or
 * "TOAST") tell how to show a failure, result holds the payload.
 */
public class StandardBaseResult<T> {

    private int code;
    private String message;
    private String messageType;
    private T result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageType() {
        return messageType;
    }

    public T getResult() {
        return result;
    }
}
