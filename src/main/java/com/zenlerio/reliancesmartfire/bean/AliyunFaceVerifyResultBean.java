/*
 * Plain holder for one integer status code from a response.
 */
package com.zenlerio.reliancesmartfire.bean;

/**
 * 获取人脸核查返回数据
 */
public class AliyunFaceVerifyResultBean {

    public int statusCode;
}
