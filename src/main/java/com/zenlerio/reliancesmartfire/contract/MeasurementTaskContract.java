/*
 * Declares the roles for entering the records of one facility, with
 * TemplateData.ContentBean.FtestContentsBean.RecordsBean as the row type. The view extends
 * BaseView and hands out task info and transmitted data as string arrays plus a begin time. The
 * model stores rows with those infos and begin time, loads rows for an infos array, and fetches
 * earlier records for a facility as an Observable of a list, which the view binds through
 * bindPreRecorder.
 */
package com.zenlerio.reliancesmartfire.contract;

import com.zenlerio.reliancesmartfire.base.BaseView;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.PreMeasureTaskRecorder;
import com.zenlerio.reliancesmartfire.bean.TemplateData;

import java.util.List;

import rx.Observable;

public interface MeasurementTaskContract {
    interface MeasurementTaskViewContract extends BaseView {

        void finishPageWitdData();

        String getBeginTime();

        String[] getTaskBaseInfo();

        String[] getTransmitData();


        List<TemplateData.ContentBean.FtestContentsBean.RecordsBean> getData();


        void bindViewData(String[] infos);

        List<TemplateData.ContentBean.FtestContentsBean.RecordsBean> getTaskContent();


        void analysisView(List<TemplateData.ContentBean.FtestContentsBean.RecordsBean> recorder);

        void bindPreRecorder(List<PreMeasureTaskRecorder> o);
    }

    /**
     * Declares no methods.
     */
    interface MeasurementTaskPresenterContract {

    }

    interface MeasurementTaskModelContract {

        /**
         * The begin time travels as a String, so its format is set by whatever getBeginTime
         * returns.
         */
        void storeTaskContent(List<TemplateData.ContentBean.FtestContentsBean.RecordsBean> datas, String[] infos, String beginTime);

        Observable<NetworkResponds<List<PreMeasureTaskRecorder>>> getFacShowData(String facName, String fid);

        List<TemplateData.ContentBean.FtestContentsBean.RecordsBean> getFacData(String[] infos);
    }
}
