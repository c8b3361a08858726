/*
 * Presenter for a recheck screen that works only from locally stored data. create() reads the
 * stored recheck record for the task uuid passed in the intent and binds it, with no network
 * fallback. destroy() saves the current form through the model. Submitting validates the form,
 * uploads media, and sends the recheck on the io thread. On success it deletes the task's local
 * recheck data and opens MainActivity.
 */
package com.zenlerio.reliancesmartfire.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.base.BasePresenter;
import com.zenlerio.reliancesmartfire.bean.InputInfo;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.SubmitTaskResponds;
import com.zenlerio.reliancesmartfire.util.LogUtils;
import com.zenlerio.reliancesmartfire.contract.ExeRecheckTaskContract;
import com.zenlerio.reliancesmartfire.db.dbentity.RecheckTaskRecord;
import com.zenlerio.reliancesmartfire.model.ExeRecheckModelImp;
import com.zenlerio.reliancesmartfire.ui.ExeRecheckActivity;
import com.zenlerio.reliancesmartfire.ui.MainActivity;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ExeRecheckTaskPresentImp extends BasePresenter<ExeRecheckActivity, ExeRecheckModelImp> implements ExeRecheckTaskContract.ExeRecheckTaskPrensenterContract,
      View.OnClickListener {
   private String[] task_infos;
   private String mUserId;
   private static final String TAG = "ExeRecheckTaskPresentIm";

   public ExeRecheckTaskPresentImp(ExeRecheckActivity view, ExeRecheckModelImp model) {
      super(view, model);

   }


   @Override
   public void create() {
      // The "task_info" extra must be a string array with at least one element; element 0 is the
      // task uuid.
      task_infos = mView.getIntent().getStringArrayExtra("task_info");
      // Whatever the model returns is handed to the view directly, including when no record is
      // stored.
      RecheckTaskRecord recheckResult = mModle.getRecheckResult(task_infos[0]);
      mView.bindRecheckResult(recheckResult);
   }

   @Override
   public void destroy() {
      // The form state is logged, then stored, so unsubmitted edits persist when the screen is
      // destroyed.
      InputInfo inputInfo = mView.getinputInfos();
      LogUtils.e(TAG, inputInfo.toString());

      mModle.storeState(inputInfo);
   }


   @Override
   public void onClick(View v) {
      switch (v.getId()) {
         case R.id.taskback:
            sendRecheckResult();
            break;
      }
   }


   private void sendRecheckResult() {
      final InputInfo inputInfos = mView.getinputInfos();
      if (checkInfoCompleted(inputInfos)) {
         mView.showProgress();
         Observable
               .just(inputInfos)
               .flatMap(new Func1<InputInfo, Observable<NetworkResponds<SubmitTaskResponds>>>() {
                  @Override
                  public Observable<NetworkResponds<SubmitTaskResponds>> call(InputInfo infos) {
                     // The InputInfo returned by upLoadMultimedia, not the original form object,
                     // is what sendRecheckTask sends.
                     return mModle.sendRecheckTask(mModle.upLoadMultimedia(infos));
                  }
               })
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new Action1<NetworkResponds<SubmitTaskResponds>>() {
                  @Override
                  public void call(NetworkResponds<SubmitTaskResponds> responds) {
                     mView.dismissProgress();
                     if (responds.status == 1) {
                        mView.dismissProgress();
                        // Local recheck data is removed only after a status 1 reply; any other
                        // status keeps it and shows the server's msg.
                        mModle.deleteAllRecheckTaskInfo(inputInfos.taskId);
                        mView.startActivity(new Intent(mView.getApplicationContext(), MainActivity.class));

                     } else {
                        mView.showToast(responds.msg);
                     }

                  }
               }, new Action1<Throwable>() {
                  @Override
                  public void call(Throwable throwable) {
                     mView.dismissProgress();
                     mView.showToast(mView.getString(R.string.error));
                     LogUtils.e("error", throwable.toString());
                  }
               });


      }
   }


   /**
    * Every check runs, so each missing field shows its own toast, in this order: text, result,
    * inspection photo, owner photo. The combined test then decides the result. Example: empty text
    * and result -1 produce two toasts and return false.
    */
   private boolean checkInfoCompleted(InputInfo result) {
      if (TextUtils.isEmpty(result.textRecord)) {
         mView.showToast(mView.getString(R.string.work_writing_recode_null));

      }
      if (result.result == -1) {
         mView.showToast(mView.getString(R.string.recheck_result_null));

      }
      if (TextUtils.isEmpty(result.inspectPhotoRecord)) {
         mView.showToast(mView.getString(R.string.repair_photo_null));

      }
      if (TextUtils.isEmpty(result.ownerPhoto)) {
         mView.showToast(mView.getString(R.string.owner_photo_null));

      }

      if (TextUtils.isEmpty(result.textRecord)||result.result==-1||TextUtils.isEmpty(result.ownerPhoto)||TextUtils.isEmpty(result.inspectPhotoRecord)) {
         return false;
      }

      return true;
   }
}
