/*
 * Declares the roles for searching tasks. The view supplies its filters as a QueryTaskRequest, and
 * the model fetches a page of tasks by name, project and state as an Observable. It also filters a
 * TaskInfo list against that request and downloads a document as a raw ResponseBody. The view gets
 * the list back and drives a date dialog, button state and drawer.
 */
package com.zenlerio.reliancesmartfire.contract;

import android.view.View;

import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.QueryTaskRequest;
import com.zenlerio.reliancesmartfire.bean.TaskInfo;
import com.zenlerio.reliancesmartfire.bean.TaskListData;

import java.util.List;

import okhttp3.ResponseBody;

import rx.Observable;

public interface QueryContract {
    interface QueryViewContract {
        QueryTaskRequest getInputInfos();
        void showDataDialog(String day);
        void changeListInfo(List<TaskInfo> taskInfos);
        void changeButtonState(View btn);
        void toggleDrawer();
    }

    interface QueryPresenterContract {
    }

    interface QueryModleContract {
        Observable<NetworkResponds<TaskListData>> getQueyList(String taskName, String projectName, String taskState, int page);

        /**
         * Filters a list the caller passes in, so it works on data already fetched rather than
         * issuing a request.
         */
        List<TaskInfo> selectTaskList(QueryTaskRequest queryInfo, List<TaskInfo> infoList);

        Observable<ResponseBody> getDocFile(String url);

    }
}
