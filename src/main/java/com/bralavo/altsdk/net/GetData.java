/*
 * Gson fills the private fields by their JSON names. A field absent from the reply keeps 0 or
 * null.
 */
package com.bralavo.altsdk.net;

/**
 * The server's reply: a code (0 is success), the data and, on failure, its message.
 */
public class GetData<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
