/*
 * Shows an inspection task's detail and lets the user ask to edit it. create reads the "task_id"
 * extra, fetches the detail, keeps it and binds it to the view. A tap on tv_data needs that
 * detail; it sends the edit request and stores the task locally once the server accepts. It then
 * opens the edit screen with the task's uuid, name and type, and finishes this screen.
 */
package com.zenlerio.reliancesmartfire.presenter;

import android.content.Intent;
import android.view.View;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.base.BasePresenter;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.TaskDetail;
import com.zenlerio.reliancesmartfire.util.LogUtils;
import com.zenlerio.reliancesmartfire.contract.InspectDetialContract;
import com.zenlerio.reliancesmartfire.model.InspectDetialModelImp;
import com.zenlerio.reliancesmartfire.ui.CreatedFacActivity;
import com.zenlerio.reliancesmartfire.ui.EditInspecteActivity;
import com.zenlerio.reliancesmartfire.ui.InspectDetialActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class InspectDetialPresenterImp extends BasePresenter<InspectDetialActivity,InspectDetialModelImp> implements InspectDetialContract.InspectDetialPresenterContract,View.OnClickListener {

    private String mTaskid;
    /**
     * Null until the detail fetch returns status 1; editTask refuses to run while it is null and
     * shows an error.
     */
    private TaskDetail mTaskDetail;


    public InspectDetialPresenterImp(InspectDetialActivity view, InspectDetialModelImp modle) {
        super(view, modle);
    }

    @Override
    public void create() {
        mView.showProgress();
        // The same id is used later for the edit request, so both calls refer to the task named by
        // this extra.
        mTaskid = mView.getIntent().getStringExtra("task_id");
        mModle.getTaskDetial(mTaskid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NetworkResponds<TaskDetail>>() {
                    @Override
                    public void call(NetworkResponds<TaskDetail> result) {
                        mView.dismissProgress();
                        if (result.status == 1) {
                            mTaskDetail = result.data;
                            mView.bindInfos(result.data);
                        } else {
                            // On a non-1 status mTaskDetail stays null, so later edit taps only
                            // show the error toast.
                            mView.showToast(result.msg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.dismissProgress();
                        mView.showToast(mView.getString(R.string.error));
                    }
                });
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_data) {
            editTask();
        }
    }

    private void editTask() {
        if (mTaskDetail == null) {
            mView.showToast(mView.getString(R.string.error));
            return;
        }
        mView.showProgress();
        // The id comes from the intent and not from mTaskDetail, and 1 is passed as the second
        // argument.
        mModle.applyEditTask(mTaskid,1)
                .map(new Func1<NetworkResponds<Object>, Boolean>() {
                    @Override
                    public Boolean call(NetworkResponds<Object> objectNetworkResponds) {
                        if (objectNetworkResponds.status == 1) {
                           // The task is stored locally only after the server accepts the edit;
                           // this runs on the io thread.
                           mModle.storeTaskInfo(mTaskDetail);
                        }
                        // Any status other than 1 becomes false, and the subscriber then only
                        // closes the progress dialog, with no message.
                        return objectNetworkResponds.status == 1 ? true : false;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        mView.dismissProgress();
                        if (aBoolean) {
                            Intent intent = new Intent(mView.getApplicationContext(), EditInspecteActivity.class);
                            // The array has the uuid at index 0 and the name at index 1;
                            // ExeRepairTaskPresenterImp reads this key in the same layout, with
                            // the uuid at index 0.
                            intent.putExtra("task_info",new String[]{mTaskDetail.task_uuid,mTaskDetail.task_name});
                            intent.putExtra(CreatedFacActivity.ADD_FAC_TYPE,mTaskDetail.task_type);
                            mView.startActivity(intent);
                            // Finishing the activity removes the detail screen, so going back from
                            // the editor does not return to it.
                            mView.finish();
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.dismissProgress();
                        mView.showToast(mView.getString(R.string.error));
                        // The failure is shown as a generic toast and logged, and the screen stays
                        // open.
                        LogUtils.e("error",throwable.toString());

                    }
                });
    }
}
