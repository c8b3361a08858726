/*
 * Supports editing a job diary; checkRequestSafe checks a SendJobDiaryRequest before it is
 * submitted and returns null when it passes or a localized error message when it does not.
 */
package com.zenlerio.reliancesmartfire.model;

import android.content.Context;

import com.zenlerio.reliancesmartfire.App;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.base.BaseModel;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.SendJobDiaryRequest;
import com.zenlerio.reliancesmartfire.common.utils.Utils;
import com.zenlerio.reliancesmartfire.contract.EditJobDiaryContract;

import rx.Observable;

public class EditJobDiaryModelImp extends BaseModel implements EditJobDiaryContract.EditJobDiaryModelContract{
    public EditJobDiaryModelImp(Context context) {
        super(context);
    }

    @Override
    public Observable<NetworkResponds<String>> updateDiary(SendJobDiaryRequest sendDiaryRequest) {

        App.getUserBaseInfo();
        return null;
    }

    @Override
    public String checkRequestSafe(SendJobDiaryRequest sendDiaryRequest) {

        // Splits workReportAttachment on commas and lets Utils.isNetUrl judge the resulting list.
        // A null return means the request may proceed; any non-null string is the message to show.
        return Utils.isNetUrl(Utils.getPartInfo(sendDiaryRequest.workReportAttachment, ","))?null:context.getString(R.string.photo_upload_null);
    }
}
