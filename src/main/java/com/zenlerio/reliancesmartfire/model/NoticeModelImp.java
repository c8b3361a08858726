/*
 * Lists the stored notification messages addressed to the user name saved in shared preferences.
 */
package com.zenlerio.reliancesmartfire.model;

import android.content.Context;

import com.zenlerio.reliancesmartfire.base.BaseModel;
import com.zenlerio.reliancesmartfire.util.SpUtls;
import com.zenlerio.reliancesmartfire.contract.NoticeContract;
import com.zenlerio.reliancesmartfire.db.Dbmanager;
import com.zenlerio.reliancesmartfire.db.dbentity.Message;

import java.util.List;

public class NoticeModelImp extends BaseModel implements NoticeContract.NoticeModelContract {
    public NoticeModelImp(Context context) {
        super(context);
    }


    @Override
    public List<Message> getNotificationList() {
        // Filters on to_name; when no user name has been saved, the query uses the default value
        // passed to SpUtls.
        List<Message> query = Dbmanager.query(Message.class, "to_name=?", SpUtls.getString(context, "user_name", ""));
        return query;
    }
}
