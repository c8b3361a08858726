/*
 * Pages JobDiaryList results from the server between a start and an end time string, while the
 * view supplies its inputs as a String array, shows a titled calendar and redraws from a JobDiary
 * list.
 */
package com.zenlerio.reliancesmartfire.contract;

import com.zenlerio.reliancesmartfire.bean.JobDiary;
import com.zenlerio.reliancesmartfire.bean.JobDiaryList;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;

import java.util.List;

import rx.Observable;

/**
 * 消防隐患列表界面契约
 */

public interface FireHiddenListContract {
    interface FireHiddenListViewContract{

       /**
        * Returns a bare array, so the view and its caller must agree on which index holds which
        * value.
        */
       String[]  getInputInfos();

        void showCalendar(String title);

        void notifyDataChange( List<JobDiary> jobDiaryList);

    }

    interface FireHiddenListModleContract{
        Observable<NetworkResponds<JobDiaryList>> getFirHiddenList(
                String startTime,String endTime,int page);

    }

    interface FireHiddenListPresenterContract{

    }
}
