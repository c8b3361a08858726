/*
 * Declares the roles for the notice list: the model returns stored Message entities directly, and
 * the view receives them through changeNotices.
 */
package com.zenlerio.reliancesmartfire.contract;

import com.zenlerio.reliancesmartfire.db.dbentity.Message;

import java.util.List;

public interface NoticeContract {

    interface NoticeViewContract {
        void changeNotices(List<Message> noticeList);
    }

    interface NoticePresenterContract{

    }

    interface NoticeModelContract{
        List<Message> getNotificationList();
    }

}
