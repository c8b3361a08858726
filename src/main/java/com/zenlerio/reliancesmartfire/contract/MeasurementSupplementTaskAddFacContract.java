/*
 * Describes choosing a facility for a supplementary measurement: the model returns
 * TemplateData.ContentBean entries, finds one template by facility id and fetches a PreTemplate
 * for that id as an Observable, while the view shows and hides the list, binds a chosen entry with
 * the full list, binds earlier PreTemplate data, shows a title with ContentListBean items and
 * returns facility info as a String array.
 */
package com.zenlerio.reliancesmartfire.contract;

import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.PreTemplate;
import com.zenlerio.reliancesmartfire.bean.TemplateData;

import java.util.List;

import rx.Observable;

/**
 *补测选择设备信息
 */
public interface MeasurementSupplementTaskAddFacContract {

    interface MeasurementTaskAddFacViewContract{
        void bindData(TemplateData.ContentBean contentBean, List<TemplateData.ContentBean> contentList);
        void showFacList(List<TemplateData.ContentBean> contentList);
        String[] getTaskFacInfo();
        void binPreData(PreTemplate templateNetRespond, List<TemplateData.ContentBean> templateBeanList);
        void dismissFacList();

        //绑定标题信息
        void bindContentInfo(String title, List<PreTemplate.ContentListBean> list);

    }

    interface MeasurementTaskAddFacModelContract{
        List<TemplateData.ContentBean> getFacList();//获取列表
        /**
         * A synchronous lookup by facId, and getFacPreTaskFacTemplate takes the same id for its
         * network request.
         */
        TemplateData.ContentBean getFacTemplate(String facId);//根据设备id 找到对应的模版
        Observable<NetworkResponds<PreTemplate>> getFacPreTaskFacTemplate(String facId); //获取补测信息
    }

    interface MeasurementTaskAddFacPresenterContract{
    }

}
