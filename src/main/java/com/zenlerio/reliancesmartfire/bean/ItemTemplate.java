/*
 * Pairs a View used as a list item template with a string naming its type.
 */
package com.zenlerio.reliancesmartfire.bean;

import android.view.View;

/**
 * 自定义item模板
 */
public class ItemTemplate {


    public View template;//模板
    public String type;//模板类型


    public ItemTemplate(View template, String type) {
        this.template = template;
        this.type = type;
    }
}
