/*
 * Pages JobDiaryList results from the server by start and end time, page number and keyword, while
 * the view supplies its inputs as a String array, opens and closes a titled calendar and redraws
 * from a JobDiary list.
 */
package com.zenlerio.reliancesmartfire.contract;

import com.zenlerio.reliancesmartfire.bean.JobDiary;
import com.zenlerio.reliancesmartfire.bean.JobDiaryList;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;

import java.util.List;

import rx.Observable;

/**
 * 值班日志界面契约
 */
public interface JobDiaryContract {
    interface JobDiaryViewContract{
        String[] getInputData();

        void showCalendarView(String title);

        void disMissCalendarView();

        void changeListData(List<JobDiary> jobDiaryList);



    }

    interface JobDiaryModelContract{
        /**
         * Differs from FireHiddenListContract's query only by the extra keyword argument.
         */
        Observable<NetworkResponds<JobDiaryList>> getJobList(
                String startTime,String endTime,int page,String keyword);
    }

    interface JobDiaryPrensenterContract{

    }
}
