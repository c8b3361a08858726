/*
 * Static helpers over Sugar ORM records. store saves records that arrive wrapped in StoreInfos
 * holders. delete and query pass an optional where clause and its arguments to SugarRecord, and
 * act on the whole table when the clause is empty. update chains them: it deletes the matching
 * rows of the first record's table, then stores every given record.
 */
package com.zenlerio.reliancesmartfire.db;

import android.text.TextUtils;

import com.orm.SugarRecord;
import com.zenlerio.reliancesmartfire.util.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Dbmanager {

    public static void store(StoreInfos... params) {


        // Saves from the last holder down to the first, so the rows are inserted in reverse of
        // argument order.
        for (int i = params.length - 1; i > -1; i--) {
            params[i].date.save();
        }
    }


    public static void delete(Class clsName, String clause, String... args) {
        // A null or empty clause deletes every row of the class, and any args are ignored.
        if (TextUtils.isEmpty(clause)) {
            SugarRecord.deleteAll(clsName);
        } else {
            SugarRecord.deleteAll(clsName, clause, args);
        }

    }


    public static <T extends SugarRecord> List<T> query(Class<T> clsName, String clause, String... args) {
        List<T> list = new ArrayList<T>();
        // A null or empty clause returns every row, copied out of the iterator into a new list.
        if (TextUtils.isEmpty(clause)) {
            Iterator<T> iterator = SugarRecord.findAll(clsName);
            while (iterator.hasNext()) {
                list.add(iterator.next());
            }
        } else {
            List<T> findList = SugarRecord.find(clsName, clause, args);
            list.addAll(findList);

        }
        return list;
    }

    /**
     * 删除符合条件的旧记录后保存新记录
     */
    public static <T extends SugarRecord> void update(String clause, String arg, StoreInfos<T>... params) {

        if (params.length != 0) {
            // The delete uses the table of the first wrapped record only, so every holder is
            // expected to wrap the same record type; with no holders nothing is deleted.
            delete(params[0].date.getClass(), clause, arg);
        }
        String clsName = params.length != 0 ? params[0].getClass().getSimpleName() : "";
        if (clsName.contains("UserInfos")) {
            LogUtils.test("save ", " is save  userinfo ");
        }
        store(params);
    }

    /**
     * Wraps one record so it can be passed through the varargs of store and update.
     */
    public static class StoreInfos<T extends SugarRecord> {
        public T date;

        public StoreInfos(T date) {
            this.date = date;
        }
    }
}
