/*
 * Supplies facility templates while a facility is added to a measurement task. Templates come from
 * the locally held template data, either as the whole list or as the one entry for a facility
 * number; a facility number is mapped to a template through the facilityUuid of a stored
 * measurement record. getFacPreTaskFacTemplate builds the server request for a facility template
 * instead.
 */
package com.zenlerio.reliancesmartfire.model;

import android.content.Context;
import android.text.TextUtils;

import com.zenlerio.reliancesmartfire.App;
import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.base.BaseModel;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.PreTemplate;
import com.zenlerio.reliancesmartfire.bean.TemplateData;
import com.zenlerio.reliancesmartfire.contract.MeasurementTaskAddFacContract;
import com.zenlerio.reliancesmartfire.db.Dbmanager;
import com.zenlerio.reliancesmartfire.db.TemplateManager;
import com.zenlerio.reliancesmartfire.db.dbentity.MeasureMentRecordsBean;
import com.zenlerio.reliancesmartfire.db.dbentity.UserInfos;

import java.util.HashMap;
import java.util.List;

import rx.Observable;

public class MeasurementTaskAddFacModelImp extends BaseModel implements MeasurementTaskAddFacContract.MeasurementTaskAddFacModelContract {
    /**
     * This field is not read by any method shown in this class.
     */
    private final UserInfos userBaseInfo = App.getUserBaseInfo();

    public MeasurementTaskAddFacModelImp(Context context) {
        super(context);
    }

    @Override
    public List<TemplateData.ContentBean> getFacList() {
        return TemplateManager.getTemplateInstance().getTempletaContent();
    }

    @Override
    public TemplateData.ContentBean getFacTemplate(String facNo) {
        TemplateData.ContentBean facility_template = null;
        if (TextUtils.isEmpty(facNo)) {
            // With no facility number the first template entry is the default; with no template
            // content null is returned.
            List<TemplateData.ContentBean> facList = getFacList();
            if (facList != null && !facList.isEmpty()) {
                facility_template = facList.get(0);
            }
        } else {
            // The query matches the facility number across all tasks and steps, and the first row
            // returned decides which template is used.
            List<MeasureMentRecordsBean> records_array = Dbmanager.query(MeasureMentRecordsBean.class, " fac_no=?", facNo);
            if (records_array != null && records_array.size() > 0) {
                 facility_template = TemplateManager.getTemplateInstance().getFacTemplate(records_array.get(0).facilityUuid);
            }
        }
        // Null is returned when a facility number has no stored records, so callers must handle a
        // null template.
        return facility_template;
    }


    @Override
    public Observable<NetworkResponds<PreTemplate>> getFacPreTaskFacTemplate(String facility_uuid) {
        HashMap<String, String> map = new HashMap<>();
        // The facility uuid given here is sent under the key tfacility_uuid.
        map.put("tfacility_uuid", facility_uuid);
        Observable<NetworkResponds<PreTemplate>> network = Api.getApiService().getShowMeasureTaskFacListTemplate(map);
        return network;
    }
}
