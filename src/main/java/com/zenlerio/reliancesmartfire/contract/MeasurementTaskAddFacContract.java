/*
 * Declares the roles for adding a facility to a measurement task. The model returns facility
 * templates from a full list or one by name, and fetches a pre-filled template by facility id as
 * an Observable. The view shows or dismisses the list and binds a chosen or pre-filled template
 * with it.
 */
package com.zenlerio.reliancesmartfire.contract;

import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.PreTemplate;
import com.zenlerio.reliancesmartfire.bean.TemplateData;

import java.util.List;

import rx.Observable;

public interface MeasurementTaskAddFacContract {

    interface MeasurementTaskAddFacViewContract{

        String[] getTaskFacInfo();

        void showFacList(List<TemplateData.ContentBean> facInfo);

        void bindData(TemplateData.ContentBean facTemplate, List<TemplateData.ContentBean> content);

        void dismissFacList();
        void binPreData(PreTemplate preTemplate, List<TemplateData.ContentBean> facInfo);
    }

    /**
     * Declares no methods.
     */
    interface MeasurementTaskAddFacPresenterContract{

    }

    interface MeasurementTaskAddFacModelContract{

        Observable<NetworkResponds<PreTemplate>> getFacPreTaskFacTemplate(String facId);
        TemplateData.ContentBean getFacTemplate(String facName);
        List<TemplateData.ContentBean> getFacList();
    }

}
