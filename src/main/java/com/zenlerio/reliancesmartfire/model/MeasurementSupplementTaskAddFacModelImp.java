/*
 * Supplies facility templates for adding facilities to a measurement supplement task. Local
 * templates come from TemplateManager. A template for an existing facility number is found through
 * its stored measurement record. Network Observables are returned for a previous task's facility
 * template and for a task's detail.
 */
package com.zenlerio.reliancesmartfire.model;

import android.content.Context;
import android.text.TextUtils;

import com.zenlerio.reliancesmartfire.App;
import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.base.BaseModel;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.PreTemplate;
import com.zenlerio.reliancesmartfire.bean.TaskDetail;
import com.zenlerio.reliancesmartfire.bean.TemplateData;
import com.zenlerio.reliancesmartfire.contract.MeasurementSupplementTaskAddFacContract;
import com.zenlerio.reliancesmartfire.db.Dbmanager;
import com.zenlerio.reliancesmartfire.db.TemplateManager;
import com.zenlerio.reliancesmartfire.db.dbentity.MeasureMentRecordsBean;
import com.zenlerio.reliancesmartfire.db.dbentity.UserInfos;

import java.util.HashMap;
import java.util.List;

import rx.Observable;

public class MeasurementSupplementTaskAddFacModelImp extends BaseModel implements MeasurementSupplementTaskAddFacContract.MeasurementTaskAddFacModelContract {

    private final UserInfos userBaseInfo;

    public MeasurementSupplementTaskAddFacModelImp(Context context) {
        super(context);
        userBaseInfo = App.getUserBaseInfo();
    }

    @Override
    public List<TemplateData.ContentBean> getFacList() {

        // Returns whatever template content TemplateManager currently holds.
        return TemplateManager.getTemplateInstance().getTempletaContent();
    }

    @Override
    public TemplateData.ContentBean getFacTemplate(String fac_no) {

        TemplateData.ContentBean contentBean = null;
        // Without a facility number the first template is returned, or null when there are none.
        if (TextUtils.isEmpty(fac_no)) {
            List<TemplateData.ContentBean> facList = getFacList();
            if (facList != null && !facList.isEmpty()) {
                contentBean = facList.get(0);
            }
        } else {
             // With a number, the first stored measurement record for it supplies the facilityUuid
             // used to look up the template.
             List<MeasureMentRecordsBean> measureMentRecordsBeen = Dbmanager.query(MeasureMentRecordsBean.class, " fac_no=?", fac_no);
            if (measureMentRecordsBeen!=null&&measureMentRecordsBeen.size()>0){
                contentBean = TemplateManager.getTemplateInstance().getFacTemplate(measureMentRecordsBeen.get(0).facilityUuid);
            }
        }
        // Null when no record or template matches.
        return contentBean;
    }

    @Override
    public Observable<NetworkResponds<PreTemplate>> getFacPreTaskFacTemplate(String tfacility_uuid) {

        HashMap<String, String> parames = new HashMap<>();
        // The facility uuid is the only request parameter.
        parames.put("tfacility_uuid", tfacility_uuid);

        Observable<NetworkResponds<PreTemplate>> callback = Api.getApiService().getShowMeasureTaskFacListTemplate(parames);

        return callback;
    }

    public Observable<NetworkResponds<TaskDetail>> getCopyTask(String taskuuid) {

        // Returns the detail request unsubscribed; the caller subscribes and handles the result.
        return Api.getApiService().getTaskDetialOld(taskuuid);
    }


}
