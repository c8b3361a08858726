/*
 * Runs a measurement task screen, listing a task's points and offering submit or reopen through
 * one button. It follows the same flow as the supplement variant, with three differences on
 * reopening. Before reopening it records the task id in shared preferences. After fetching the
 * server copy, it deletes that task's base info, records and judge rows and then stores the copy.
 * A reopen failure shows an error toast. The button's label selects the action. Submitting uploads
 * record media and the owner photo, posts the task, and on success deletes local data and returns
 * to the main screen.
 */
package com.zenlerio.reliancesmartfire.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zenlerio.reliancesmartfire.App;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.base.BasePresenter;
import com.zenlerio.reliancesmartfire.bean.MeasureTaskFacList;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.SubmitTaskResponds;
import com.zenlerio.reliancesmartfire.bean.TaskDetail;
import com.zenlerio.reliancesmartfire.common.photo.PhotoItem;
import com.zenlerio.reliancesmartfire.util.LogUtils;
import com.zenlerio.reliancesmartfire.util.NetUploadHelper;
import com.zenlerio.reliancesmartfire.util.SpUtls;
import com.zenlerio.reliancesmartfire.common.utils.Utils;
import com.zenlerio.reliancesmartfire.common.widget.PhotoImageView;
import com.zenlerio.reliancesmartfire.contract.ShowMeasurementTaskListContract;
import com.zenlerio.reliancesmartfire.db.Dbmanager;
import com.zenlerio.reliancesmartfire.db.dbentity.MeasureMentJudgeBean;
import com.zenlerio.reliancesmartfire.db.dbentity.MeasureMentRecordsBean;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;
import com.zenlerio.reliancesmartfire.db.dbentity.UserInfos;
import com.zenlerio.reliancesmartfire.model.ShowMeasurementTaskListModleImp;
import com.zenlerio.reliancesmartfire.ui.MainActivity;
import com.zenlerio.reliancesmartfire.ui.ShowMeasurementTaskListActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ShowMeasurementTaskListPrenterImp extends BasePresenter<ShowMeasurementTaskListActivity,ShowMeasurementTaskListModleImp> implements View.OnClickListener,ShowMeasurementTaskListContract.ShowMeasurementTaskListPresenterContract {

  private static final String TAG = "ShowMeasurementTaskList";
  
  public ShowMeasurementTaskListPrenterImp(ShowMeasurementTaskListActivity mView, ShowMeasurementTaskListModleImp mModle) {
    super(mView, mModle);
  }

  @Override
  public void create() {
    // The id is captured before the asynchronous load, so the response is bound for the task shown
    // at creation.
    String measureTaskId = mView.getMeasureTaskId();
    mView.showProgress();
    mModle.getMeasureTaksList(measureTaskId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<NetworkResponds<MeasureTaskFacList>>() {
      @Override
      public void call(NetworkResponds<MeasureTaskFacList> responds) {
        mView.dismissProgress();
        // Status 1 binds the point list; any other status toasts the server's message and leaves
        // the list unbound.
        if (responds.status == 1)
          mView.bindView(responds.data);
        else {
          mView.showToast(responds.msg);
        }
      }
    }, new Action1<Throwable>() {
      @Override
      public void call(Throwable throwable) {
        mView.dismissProgress();
        mView.showToast(mView.getString(com.zenlerio.reliancesmartfire.R.string.error));
        LogUtils.e(TAG,throwable.toString());
      }
    });
  }

  @Override
  public void destroy() {

  }

  @Override
  public void onClick(View view) {
    // Dispatch compares the button text with localized resources; any text other than the
    // owner-photo or submit label triggers reopening.
    if (TextUtils.equals(mView.btnEdit.getText(),mView.getString(R.string.owner_photo))){
      mView.getOwnerPhoto();
    }else if (TextUtils.equals(mView.btnEdit.getText(),mView.getString(R.string.submit))){
      sendTask();
    }else
      updateTask();

  }


  /**
   * Returns only the URLs of selected photo items; a null photo list is treated as empty.
   */
  private List<String> getPhotos(PhotoImageView mOwnerPhoto) {
    ArrayList<PhotoItem> temp = mOwnerPhoto.getPhotos();
    if (temp == null) temp = new ArrayList<>();
    List<String> mOwnerListPhoto = new ArrayList<>();
    for (PhotoItem item : temp) {
      if (item.isSelect()) mOwnerListPhoto.add(item.getUrl());
    }
    return mOwnerListPhoto;
  }

  private void sendTask(){
    mView.showProgress();
    final List<String> cachephotos = getPhotos(mView.mOwnerPhoto);
    final String ownerPhoto = Utils.getTogeterInfos(cachephotos,",");
    // The local query happens on the caller's thread, before the chain is moved to IO by
    // subscribeOn.
    List<MeasureMentRecordsBean> record = Dbmanager.query(MeasureMentRecordsBean.class, "task_id = ?", mView.getMeasureTaskId());
    final String measureTaskId = mView.getMeasureTaskId();
    // Each stored record has its media uploaded; toList emits once every upload has finished, and
    // an empty record list still leads to a submit.
    Observable.from(record).map(new Func1<MeasureMentRecordsBean, MeasureMentRecordsBean>() {
      @Override
      public MeasureMentRecordsBean call(MeasureMentRecordsBean measureMentRecordsBean) {
        return mModle.upLoadMultimediaFiles(measureMentRecordsBean);
      }
    }).toList().map(new Func1<List<MeasureMentRecordsBean>, TaskDetail>() {
      @Override
      public TaskDetail call(List<MeasureMentRecordsBean> measureMentRecordsBeen) {
        TaskDetail taskDetail = null;
        TaskBaseInfo info = mModle.getTasBaseInfo(measureTaskId);
        try {
          //处理业主确认单
          UserInfos infos = App.getUserBaseInfo();
          // A non-network owner-photo string is uploaded with the user's uuid and token; otherwise
          // the base info's existing photo value is reformatted by getOnLineUrlsSendPart.
          if (!Utils.isNetUrl(ownerPhoto)) {
            info.ownerConfirmPhoto = NetUploadHelper.upLoad(ownerPhoto, infos.uuid, infos.token);
          }else info.ownerConfirmPhoto = Utils.getOnLineUrlsSendPart(info.ownerConfirmPhoto);
          taskDetail = mModle.getSendData(measureMentRecordsBeen, info);
        } catch (Exception e) {
          e.printStackTrace();
          // Checked exceptions are wrapped, so they end the chain in the error handler instead of
          // escaping the map.
          throw new RuntimeException(e);
        }
        return taskDetail;
      }
    }).flatMap(new Func1<TaskDetail, Observable<NetworkResponds<SubmitTaskResponds>>>() {
      @Override
      public Observable<NetworkResponds<SubmitTaskResponds>> call(TaskDetail taskDetail) {
        return mModle.submitTask(taskDetail);
      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<NetworkResponds<SubmitTaskResponds>>() {
      @Override
      public void call(NetworkResponds<SubmitTaskResponds> responds) {
        mView.dismissProgress();
        // Success clears all local data for the task before opening the main screen; failure keeps
        // it and shows the server message.
        if (responds.status == 1) {
          mModle.deleteAllTaskInfo(measureTaskId);
          mView.startActivity(new Intent(mView.getApplicationContext(), MainActivity.class));
        } else {
          mView.showToast(responds.msg);
        }
      }
    }, new Action1<Throwable>() {
      @Override
      public void call(Throwable throwable) {
        mView.dismissProgress();
        LogUtils.e("error", throwable.toString());
        mView.showToast(mView.getString(R.string.error));
      }
    });

  }

  private void updateTask(){
    mView.showProgress();
    final String measureTaskId = mView.getMeasureTaskId();
    // Task ids opened for editing are kept as one comma-terminated string under "taskid"/"other",
    // for example "t1,t2,". The string is split on commas, so only a whole id counts as present.
    String put = (String) SpUtls.get(mView.getApplicationContext(), "taskid", "other", "");
    // The id is appended and saved only when it is absent, so reopening the same task twice leaves
    // one entry, and the preference is written only on change.
    if (!Utils.getPartInfo(put, ",").contains(measureTaskId)){
      put += (measureTaskId+",");
      SpUtls.put(mView.getApplicationContext(), "taskid", "other",put);
    }

    // The copy is requested whether or not the update call succeeded, because its response is not
    // inspected.
    mModle.updateTask(measureTaskId).flatMap(new Func1<NetworkResponds<Object>, Observable<NetworkResponds<TaskDetail>>>() {
      @Override
      public Observable<NetworkResponds<TaskDetail>> call(NetworkResponds<Object> responds) {
        return mModle.getCopyTask(measureTaskId);
      }
    }).map(new Func1<NetworkResponds<TaskDetail>, String>() {
      @Override
      public String call(NetworkResponds<TaskDetail> responds) {
        if (responds.status == 1) {
          // Old rows for the returned task uuid are removed first, so the stored copy does not mix
          // with records from earlier local work.
          Dbmanager.delete(TaskBaseInfo.class,"task_uuid = ?",responds.data.task_uuid);
          Dbmanager.delete(MeasureMentRecordsBean.class, "task_id = ?", responds.data.task_uuid);
          Dbmanager.delete(MeasureMentJudgeBean.class, "task_id = ?", responds.data.task_uuid);
          /**
           * 组装数据--处理业务 与UI无关
           */
          mModle.storeTaskRecord(responds.data, mView.measureTaskFacList);
        }
        // Only the message is forwarded; the subscriber treats an empty message as success, then
        // reloads points and enables editing, and toasts any other message.
        return responds.msg;
      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
      @Override
      public void call(String s) {
        mView.dismissProgress();
        if (TextUtils.isEmpty(s)) {
          List<MeasureMentRecordsBean> mFacList = mModle.getTaskLocationFacList(measureTaskId);
          mView.changeFacList(mFacList);
          mView.changeEditState(true);
        } else
          mView.showToast(s);
      }
    }, new Action1<Throwable>() {
      @Override
      public void call(Throwable throwable) {
        mView.dismissProgress();
        // Unlike the load path, reopen errors are shown through a plain Toast with the application
        // context.
        Toast.makeText(mView.getApplicationContext(), com.zenlerio.reliancesmartfire.R.string.error, Toast.LENGTH_SHORT).show();
        LogUtils.e("ShowMeasurementTaskList",throwable.toString());
      }
    });
  }

  @Override
  public void deleteFacItem(String taskUUID, String pointId) {
    // Deletes one point of a task by task uuid and point id through the model.
    mModle.deleteFac(taskUUID,pointId);
  }
}
