/*
 * Ties AbstractSpinerAdapter to String items and adds nothing beyond a constructor.
 */
package com.zenlerio.reliancesmartfire.widget;

import android.content.Context;

public class NormalSpinerAdapter extends AbstractSpinerAdapter<String> {
    public NormalSpinerAdapter(Context context) {
        super(context);
    }
}
