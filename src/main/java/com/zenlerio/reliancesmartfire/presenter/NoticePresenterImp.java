/*
 * Loads the notification messages from the model once on create, reverses their order and hands
 * the list to the activity; destroy does nothing.
 */
package com.zenlerio.reliancesmartfire.presenter;

import com.zenlerio.reliancesmartfire.base.BasePresenter;
import com.zenlerio.reliancesmartfire.contract.NoticeContract;
import com.zenlerio.reliancesmartfire.db.dbentity.Message;
import com.zenlerio.reliancesmartfire.model.NoticeModelImp;
import com.zenlerio.reliancesmartfire.ui.NoticeActivity;

import java.util.Collections;
import java.util.List;

public class NoticePresenterImp extends BasePresenter<NoticeActivity, NoticeModelImp> implements
        NoticeContract.NoticePresenterContract {
    public NoticePresenterImp(NoticeActivity view, NoticeModelImp modle) {
        super(view, modle);
    }

    @Override
    public void create() {
        List<Message> messages = mModle.getNotificationList();
        // Collections.reverse changes the returned list in place rather than making a copy. An
        // unmodifiable list would throw UnsupportedOperationException here.
        Collections.reverse(messages);
        mView.changeNotices(messages);
    }

    @Override
    public void destroy() {

    }


}
