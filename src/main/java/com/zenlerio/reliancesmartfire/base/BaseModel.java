/*
 * Base for models, holding the Android Context they are built with.
 */
package com.zenlerio.reliancesmartfire.base;

import android.content.Context;

public class BaseModel {

    public Context context;

    public BaseModel(Context context) {
        this.context = context;
    }
}
