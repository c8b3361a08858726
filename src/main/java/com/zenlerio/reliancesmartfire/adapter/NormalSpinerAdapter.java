/*
 * A spinner adapter for plain strings; it gets all of its behaviour from AbstractSpinerAdapter and
 * only passes the Context up.
 */
package com.zenlerio.reliancesmartfire.adapter;

import android.content.Context;

import com.zenlerio.reliancesmartfire.widget.AbstractSpinerAdapter;

public class NormalSpinerAdapter extends AbstractSpinerAdapter<String> {

    public NormalSpinerAdapter(Context context) {
        super(context);
    }
}
