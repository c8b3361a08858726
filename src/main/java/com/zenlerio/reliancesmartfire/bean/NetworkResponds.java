package com.zenlerio.reliancesmartfire.bean;

/**
 * The server's reply as the older screens read it: status 1 is success, -100 means not logged in
 * (common/constant/Common), msg says why not, data carries the payload.
 */
public class NetworkResponds<T> {

    public int status;
    public String msg;
    public T data;

    public NetworkResponds() {
    }

    public NetworkResponds(int status, String msg, T data) {
        this.status = status;
        this.msg = msg;
        this.data = data;
    }
}
