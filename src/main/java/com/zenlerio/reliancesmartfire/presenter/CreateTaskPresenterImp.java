/*
 * Presenter for the new-task form. When created it loads a task to copy if the intent carries a
 * non-empty "task_id", and it always loads the project list. Clicks either open selector lists or
 * submit the form. On submit it fetches the selected contract's fence and registers a circular
 * geofence, then creates the task through the view when coming from an unfinished plan, or through
 * the model otherwise. Both creation paths copy the server ids into the input TaskBaseInfo and
 * store it, and they open the execution screen only on status 1. The plan path also saves
 * measurement records for planned test contents, while the model path saves the copied task
 * record.
 */
package com.zenlerio.reliancesmartfire.presenter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.base.BasePresenter;
import com.zenlerio.reliancesmartfire.bean.FacilityBean;
import com.zenlerio.reliancesmartfire.bean.FacilityTestContentBean;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.ProjectList;
import com.zenlerio.reliancesmartfire.bean.SubmitTaskResponds;
import com.zenlerio.reliancesmartfire.bean.TaskDetail;
import com.zenlerio.reliancesmartfire.bean.TemplateData;
import com.zenlerio.reliancesmartfire.common.utils.LocationFenceManager;
import com.zenlerio.reliancesmartfire.util.LogUtils;
import com.zenlerio.reliancesmartfire.common.utils.ToastUtils;
import com.zenlerio.reliancesmartfire.common.utils.Utils;
import com.zenlerio.reliancesmartfire.contract.CreateTaskContract;
import com.zenlerio.reliancesmartfire.db.TemplateManager;
import com.zenlerio.reliancesmartfire.db.dbentity.LocationFence;
import com.zenlerio.reliancesmartfire.db.dbentity.MeasureMentRecordsBean;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;
import com.zenlerio.reliancesmartfire.model.CreateTaskModleImp;
import com.zenlerio.reliancesmartfire.ui.CreateTaskActivity;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CreateTaskPresenterImp extends BasePresenter<CreateTaskActivity, CreateTaskModleImp>
        implements CreateTaskContract.CreateTaskPresenterContract, View.OnClickListener {
    /**
     * Id from the intent; when it is non-empty, create loads that task as a template to copy.
     */
    private String task_id;
    /**
     * The copied task, set only when the copy request returns status 1; it stays null if no copy
     * was requested, if the request failed, or if it has not returned yet, and in those cases the
     * model path stores no copied record.
     */
    private TaskDetail  data;

    public CreateTaskPresenterImp(CreateTaskActivity view, CreateTaskModleImp modle) {
        super(view, modle);
    }

    @Override
    public void create() {
        task_id = mView.getIntent().getStringExtra("task_id");
        // The copy request and the project request run at the same time; the progress indicator
        // covers only the copy request.
        if (!TextUtils.isEmpty(task_id)) {
            mView.showProgress();
            mModle.getCopyTask(task_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<NetworkResponds<TaskDetail>>() {
                        @Override
                        public void call(NetworkResponds<TaskDetail> responds) {
                            mView.dismissProgress();
                            // Any other status dismisses progress but binds nothing and shows no
                            // message.
                            if (responds.status == 1) {
                                data = responds.data;
                                mView.bindInfos(responds.data);
                            }

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            LogUtils.e("error", throwable.toString());
                            mView.dismissProgress();
                            mView.showToast(mView.getString(R.string.error));
                        }
                    });
        }

        // The project list is requested whether or not a copy is being loaded.
        Api.getApiService().getProjectsOld()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NetworkResponds<ProjectList>>() {
                    @Override
                    public void call(NetworkResponds<ProjectList> responds) {
                        if (responds.status == 1) {
                            mView.bindProjiect(responds.data.contract_list);
                        } else {
                            Log.i("000", responds.msg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        mView.showToast(mView.getString(R.string.error));
                    }
                });
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Any other view id falls through and is ignored.
        switch (id) {
            case R.id.newtask_execute:
                makeTask();
                break;
            case R.id.tv_task_type:
                List<String> tasktyps = mModle.getTaskType();
                mView.showSelectorList(tasktyps, view);
                break;
            case R.id.tv_taskproperty:
                List<String> taskporps = mModle.getTaskporperty();
                mView.showSelectorList(taskporps, view);
                break;
            case R.id.tv_task_duration:
                // The duration selector opens only for measurement tasks; for other task types
                // this click does nothing.
                if (mView.isMeansurementTask()) {
                    List<String> taskDurations = mModle.getTaskDuration();
                    mView.showSelectorList(taskDurations, view);
                }
                break;
        }
    }

    @Override
    public void destroy() {

    }

    /**
     * Submission only happens when a contract is selected; without one, no progress is shown and
     * nothing is sent.
     */
    private void makeTask() {
        final TaskBaseInfo inputInfos = mView.getInputInfos();
        if (!mView.checkInfocomplete(inputInfos)) {
            return;
        }
        if (!TextUtils.isEmpty(inputInfos.contract_uuid)) {
            mView.showProgress();
            // Progress shown here stays up through the fence lookup and task creation, and it is
            // dismissed only in onCreateTask's callbacks.
            Api.getApiService().getProjectFenceInfoOld(inputInfos.contract_uuid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<NetworkResponds<LocationFence>>() {
                        @Override
                        public void call(NetworkResponds<LocationFence> responds) {
                            // If the server's fence carries no contract uuid, the selected
                            // contract's uuid is filled in so the fence is tied to this task's
                            // contract.
                            if (TextUtils.isEmpty(responds.data.getContractUuid())) {
                                responds.data.setContractUuid(inputInfos.contract_uuid);
                            }
                            LocationFenceManager fenceManager = new LocationFenceManager();
                            fenceManager.addCircleGeoFence(responds.data, mView);

                            onCreateTask(inputInfos);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A failed fence lookup does not block submission; the task is created
                            // without registering a geofence.
                            onCreateTask(inputInfos);
                        }
                    });
        }
    }

    /**
     * Expects progress to be showing already, and dismisses it in every result and error callback
     * of both paths.
     */
    private void onCreateTask(final TaskBaseInfo inputInfos) {
        // Tasks coming from an unfinished plan are created through the view, and the plan's
        // measurement records are written afterwards; all other tasks go through the model.
        if (mView.isfromUnFinishPlan()) {
            mView.createTask(inputInfos)
                    .map(new Func1<NetworkResponds<SubmitTaskResponds>, NetworkResponds<SubmitTaskResponds>>() {
                        @Override
                        public NetworkResponds<SubmitTaskResponds> call(NetworkResponds<SubmitTaskResponds> responds) {
                            // Unlike the model path, this one also takes the task name from the
                            // server response on success.
                            if (responds.status == 1) {
                                inputInfos.taskUuid = responds.data.task_uuid;
                                inputInfos.taskSn = responds.data.task_sn;
                                inputInfos.taskName = responds.data.task_name;
                            }
                            // The task is stored even when the status is not 1, keeping the ids it
                            // had before the request.
                            mModle.storeTaskInfo(inputInfos);
                            // Store a measurement record for each planned test content that matches the template
                            List<FacilityBean> planData = mView.getPlan();
                            // With no planned facilities, no measurement records are written.
                            if(planData != null && planData.size() > 0){
                                // Template content comes from the shared TemplateManager instance;
                                // each entry is matched to a planned facility by facility uuid.
                                List<TemplateData.ContentBean> contentBeanList = TemplateManager.getTemplateInstance().getTempleta().getContent();
                                for(int i = 0;i < planData.size();i++){
                                  // fcn depends only on the facility's index i, so every record
                                  // for the same facility gets the same value.
                                  String fcn = Utils.getFCN(i);
                                  LogUtils.test("CreateTaskPresenterImp"," facNo = " + fcn);
                                  for(int j = 0;j < contentBeanList.size();j++){
                                      if(TextUtils.equals(contentBeanList.get(j).getFacility_uuid(),planData.get(i).getFacilityId())){
                                          List<TemplateData.ContentBean.FtestContentsBean> ftestContentsBeanList = contentBeanList.get(j).getFtest_contents();
                                          // k is the test content's index within the template's
                                          // list and is passed into the record; one record is
                                          // saved for each planned test content whose planTaskId
                                          // equals a template ftc uuid. Example: template contents
                                          // [x, y, z] and planned ids y and z give two records,
                                          // with k = 1 and k = 2.
                                          for(int k = 0;k < ftestContentsBeanList.size();k++){
                                              for(FacilityTestContentBean ftcb : planData.get(i).getFacilityTestContentList()){
                                                  if(TextUtils.equals(ftcb.getPlanTaskId(),ftestContentsBeanList.get(k).getFtc_uuid())){
                                                      // The record is linked to inputInfos.taskUuid, which
                                                      // holds the server uuid only when the status was 1.
                                                      MeasureMentRecordsBean measureMentRecordsBean = new MeasureMentRecordsBean(planData.get(i).getPlanInfo(),
                                                              inputInfos.taskUuid,k,planData.get(i).getFacilityName(),planData.get(i).getFacilityId(),fcn);
                                                      Log.i("000","facNo\uff5e\uff5e\uff5e\uff5e\uff5e\uff5e\uff1a"+fcn+"---------\u8bbe\u65bd\u540d\uff5e\uff5e"+planData.get(i).getFacilityName());
                                                      // The matching ftc uuid is set on the record after
                                                      // construction and before it is saved.
                                                      measureMentRecordsBean.ftcUuid = ftcb.getPlanTaskId();
                                                      // Saving happens on the io thread, because this map
                                                      // step runs upstream of observeOn.
                                                      measureMentRecordsBean.save();
                                                  }
                                              }
                                          }
                                      }
                                  }
                                }

                            }

                            return responds;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<NetworkResponds<SubmitTaskResponds>>() {
                        @Override
                        public void call(NetworkResponds<SubmitTaskResponds> responds) {
                            mView.dismissProgress();
                            // The execution screen opens only on status 1; otherwise the server
                            // message is shown and the user stays on the form.
                            if (responds.status == 1) {
                                mView.toExecuteTask(inputInfos.taskUuid, inputInfos.taskName, inputInfos.taskType);
                            } else {
                                mView.showToast(responds.msg);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            LogUtils.testAPI("make task", throwable.toString());
                            mView.dismissProgress();
                            // Errors show the throwable's message rather than the generic error
                            // string.
                            ToastUtils.shortToast(mView, throwable.getMessage());
                        }
                    });
        } else {
            // Model path: tasks not created from an unfinished plan, including copies loaded in
            // create.
            mModle.createTask(inputInfos)
                    .map(new Func1<NetworkResponds<SubmitTaskResponds>, NetworkResponds<SubmitTaskResponds>>() {
                        @Override
                        public NetworkResponds<SubmitTaskResponds> call(NetworkResponds<SubmitTaskResponds> responds) {
                            if (responds.status == 1) {
                                inputInfos.taskUuid = responds.data.task_uuid;
                                inputInfos.taskSn = responds.data.task_sn;
                            }
                            mModle.storeTaskInfo(inputInfos);
                            // When a task was copied, its record takes the new task's uuid and
                            // serial before being stored, so it is linked to the newly created
                            // task rather than to the source.
                            if (data != null) {
                                data.task_uuid = inputInfos.taskUuid;
                                data.task_sn = inputInfos.taskSn;
                                mModle.storeTaskRecord(data);
                            }
                            return responds;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<NetworkResponds<SubmitTaskResponds>>() {
                        @Override
                        public void call(NetworkResponds<SubmitTaskResponds> responds) {
                            mView.dismissProgress();
                            // As in the plan path, navigation happens only on status 1; any other
                            // status shows the server message.
                            if (responds.status == 1) {
                                mView.toExecuteTask(inputInfos.taskUuid, inputInfos.taskName, inputInfos.taskType);
                            } else {
                                mView.showToast(responds.msg);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Progress is dismissed here too, because it was shown before the
                            // fence lookup in makeTask.
                            mView.dismissProgress();
                            ToastUtils.shortToast(mView, throwable.getMessage());
                        }
                    });
        }

    }
}
