/*
 * Callback for a two-button choice. onClickForUpdate receives UPDATE (0) or CANCEL (1), and the
 * source-retained ID annotation lets lint flag any other int passed to it.
 */
package com.zenlerio.reliancesmartfire.common.listener;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface OnButtonClickListener {

        int UPDATE =0;
        int CANCEL =1;

        @IntDef({UPDATE ,CANCEL})
        @Retention(RetentionPolicy.SOURCE)
        @interface ID{

        }

        void onClickForUpdate(@ID int id);
    }
