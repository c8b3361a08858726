package com.zenlerio.reliancesmartfire.bean;

/**
 * 魔盒登录返回实体类
 */
public class LoginInfo {


    /**
     * uuid : 9dc38d91b5634f498ee1f98fb1ec5d21
     * server_time : 2018-07-27 02:24:55
     * trid : org1c6fabb890b01e4814b0022011
     * tid : 1d1a91ce15794806abd6f760b9f63e71
     * domain_name : 演示
     * user_avatar:
     *
     */

    public String uuid; //魔盒联网用uuid
    public String real_name; //联网用用户名
    public String server_time; //服务器时间
    public String attach_server; //流媒体传送和附件预览路径
    /**
     * Used when registering the box.
     */
    public String trid; //注册魔盒时用trid字段来注册
    public String tid;
    /**
     * Sent as the token parameter on later API calls.
     */
    public String token; //联网调用接口作为token参数字段使用
    public String domain_name;
    public String user_avatar; //用户头像




}
