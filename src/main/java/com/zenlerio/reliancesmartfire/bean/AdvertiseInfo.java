/*
 * Holds advertisement data read from a JSON response: a picture URL, a link URL, a seconds value
 * and a status, with Gson matching JSON keys to field names.
 */
package com.zenlerio.reliancesmartfire.bean;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告信息实体
 */
public class AdvertiseInfo {


    /**
     * advertise_url : www.baidu.com
     * second : 5
     * status : 1
     */

    private String pic_url;
    private String advertise_url;
    private int second;
    private int status;

    /**
     * Parses str as a JSON object, takes the value under key as text and lets Gson fill the
     * same-named fields; for example {"ad":{"second":5,"status":1}} with key ad gives second 5,
     * status 1 and null URLs.
     */
    public static AdvertiseInfo objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), AdvertiseInfo.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached when str is not valid JSON or has no such key; the caller gets null after the
        // stack trace is printed.
        return null;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getAdvertise_url() {
        return advertise_url;
    }

    public void setAdvertise_url(String advertise_url) {
        this.advertise_url = advertise_url;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
