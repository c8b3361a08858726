/*
 * Plain data holder with public token, ticket id and picture strings.
 */
package com.zenlerio.reliancesmartfire.bean;

/**
 * 人脸核身传入数据
 */
public class AliyunFaceBean {
    public String token;
    public String ticketId;
    public String pic;
}
