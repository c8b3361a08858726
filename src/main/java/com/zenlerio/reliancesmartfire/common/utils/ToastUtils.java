/*
 * Shows the given text as a toast for the platform's short or long duration, building and showing
 * a new Toast on each call.
 */
package com.zenlerio.reliancesmartfire.common.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    /**短toast*/
    public static void shortToast(Context context,String msg){

        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
    }
    /**长toast*/
    public static void longToast(Context context,String msg){

        Toast.makeText(context,msg,Toast.LENGTH_LONG).show();
    }
}
