/*
 * Upload result with a message, a status code and a data part holding a url.
 */
package com.zenlerio.reliancesmartfire.bean;

public class UpLoadResponds {

    public String msg;
    public int status;
    public DataBean data;

    public static class DataBean {
        public String url;
    }
}
