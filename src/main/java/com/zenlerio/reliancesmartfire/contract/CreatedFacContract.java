/*
 * Covers entering data for one facility: the model pages a FacData list from the server, reads the
 * InspectTaskRecord stored for a task id and device id, and saves an InputInfo, while the view
 * shows, filters by keyword and hides FacilityInfos names, pops a handler list anchored to a View,
 * prefills from the earlier record and shows an audio dialog or plays audio from a path.
 */
package com.zenlerio.reliancesmartfire.contract;

import android.view.View;

import com.zenlerio.reliancesmartfire.bean.FacData;
import com.zenlerio.reliancesmartfire.bean.FacilityInfos;
import com.zenlerio.reliancesmartfire.bean.InputInfo;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.db.dbentity.InspectTaskRecord;

import java.util.List;

import rx.Observable;

/**
 * 创建单台设备
 */

public interface CreatedFacContract {

    interface CreatedViewContract{
        //显示设备名称列表
        void showFacNameList(List<FacilityInfos> facilityInfosList);
        //适配单个设备个名称
        void bindFacName(FacilityInfos facilityInfos);
        //隐藏列表
        void disMissFacNameList();
        //展示适配消防控制权响应列表
        void showProcessHander(View anchor);

        void disMissProcessHander();

        //上一次上传的信息
        void bindPreInfos(InspectTaskRecord inspectTaskRecord);

        //根据关键字变换设备名称
        void changeFacOrderByKeyword(String keyWord);

        void showAudioDialog();
        void dismissAudioDialog();
        void playAudio(String path);

    }

    interface CreatedModelContract{
        /**
         * Takes a page number, so a longer facility list is fetched as several calls, one per
         * page.
         */
        Observable<NetworkResponds<FacData>> getFacList(int page);

        /**
         * Returns synchronously and needs both the task id and the device id; its
         * InspectTaskRecord is the type bindPreInfos takes.
         */
        InspectTaskRecord getPreInfos(String taskId,String deviceId);




        //存储当前填录设备信息
        void storeFacInfos(InputInfo inputInfo);
    }



    interface CreatedPresenterContract{

    }
}
