/*
 * Reads and writes the measurement data for one facility at one task step, keyed by the String[]
 * layout that storeTaskContent documents. getFacData turns stored records and their judge rows
 * into RecordsBean objects for editing, or builds a single default record with four items when
 * nothing usable is stored. storeTaskContent replaces every record and judge row for that facility
 * number and step with the list it is given. getFacShowData only builds a request for previous
 * records from the server.
 */
package com.zenlerio.reliancesmartfire.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.base.BaseModel;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.PreMeasureTaskRecorder;
import com.zenlerio.reliancesmartfire.bean.TemplateData.ContentBean;
import com.zenlerio.reliancesmartfire.bean.TemplateData.ContentBean.FtestContentsBean;
import com.zenlerio.reliancesmartfire.bean.TemplateData.ContentBean.FtestContentsBean.RecordsBean;
import com.zenlerio.reliancesmartfire.bean.TemplateData.ContentBean.FtestContentsBean.RecordsBean.ItemBean;
import com.zenlerio.reliancesmartfire.common.utils.TimeUtils;
import com.zenlerio.reliancesmartfire.contract.MeasurementTaskContract;
import com.zenlerio.reliancesmartfire.db.Dbmanager;
import com.zenlerio.reliancesmartfire.db.TemplateManager;
import com.zenlerio.reliancesmartfire.db.dbentity.MeasureMentJudgeBean;
import com.zenlerio.reliancesmartfire.db.dbentity.MeasureMentRecordsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;

public class MeasurementSupplementTaskModelImp extends BaseModel implements MeasurementTaskContract.MeasurementTaskModelContract {
    public MeasurementSupplementTaskModelImp(Context context) {
        super(context);
    }


    @Override
    public List<FtestContentsBean.RecordsBean> getFacData(String[] s) {
        List<FtestContentsBean.RecordsBean> list = new ArrayList<>();
        // s[3] is the facility number and s[2] the step, as in storeTaskContent; the query does
        // not filter on the task id in s[0].
        List<MeasureMentRecordsBean> all_measure_array = Dbmanager.query(MeasureMentRecordsBean.class, " fac_no=? and task_step=?", s[3], s[2]);
        // Only the first record's ftcrUuid is checked; if it is null, every stored record is
        // ignored and the default record is built instead.
        if (all_measure_array != null && (all_measure_array.size() != 0) && ( all_measure_array.get(0).ftcrUuid!=null)) {
            Log.i("000","修改任务");
            // 修改整个任务
            for (int i = 0; i < all_measure_array.size(); i++) {
                List<MeasureMentJudgeBean> fac_array_judgeBeans = Dbmanager.query(MeasureMentJudgeBean.class, "fac_foreign_key = ?", all_measure_array.get(i).facForeignKey);
                FtestContentsBean.RecordsBean recordsBean = new FtestContentsBean.RecordsBean(all_measure_array.get(i), fac_array_judgeBeans);
                list.add(recordsBean);
            }
        } else {
            Log.i("000","自建或计划任务");
            List<ContentBean> array = TemplateManager.getTemplateInstance().getTempleta().getContent();
            String facility_name = "";
            // When several template entries share this facility_uuid, the last one wins; with
            // none, facility_name stays empty and the fourth item is named with the suffix alone.
            for (int i =0;i<array.size();i++){
                if (TextUtils.equals(array.get(i).getFacility_uuid(),s[1])){
                    facility_name = array.get(i).getFacility_name();
                }
            }
            FtestContentsBean.RecordsBean bean = new FtestContentsBean.RecordsBean();
            bean.setFacility_uuid(s[1]);
            bean.setFtc_uuid("00000000-0000-0000-0000-000000000000");
            bean.setFtcr_uuid("00000000-0000-0000-0000-000000000000");
            bean.setAttachment("拍照测试过程");
            List<FtestContentsBean.RecordsBean.ItemBean> list_items = new ArrayList<>();
            // The first three items are of type "1" with no option texts; the fourth is of type
            // "3" and carries the two option texts.
            FtestContentsBean.RecordsBean.ItemBean itemBean = new FtestContentsBean.RecordsBean.ItemBean( "测试项名称", "1","", "",  "", "");
            list_items.add(itemBean);
            itemBean = new FtestContentsBean.RecordsBean.ItemBean( "测试项位置", "1","","","", "");
            list_items.add(itemBean);
            itemBean = new FtestContentsBean.RecordsBean.ItemBean( "测试过程", "1","", "",  "", "");
            list_items.add(itemBean);
            itemBean = new FtestContentsBean.RecordsBean.ItemBean( facility_name + "是否符合", "3",  "", "", "符合","不符合");
            list_items.add(itemBean);
            bean.setItem(list_items);
            list.add(bean);
        }
        return list;
    }

    @Override
    public Observable<NetworkResponds<List<PreMeasureTaskRecorder>>> getFacShowData(String ftc_uuid, String tfacility_uuid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("ftc_uuid", ftc_uuid);
        map.put("tfacility_uuid", tfacility_uuid);
        Observable<NetworkResponds<List<PreMeasureTaskRecorder>>> network = Api.getApiService().getShowMeasureTaskFacListRecorders(map);
        return network;
    }

    @Override
    public void storeTaskContent(List<FtestContentsBean.RecordsBean> list, String[] s,String begin_time) {
//list是新数据
        // s   0任务id   1Facitily_uuid   2任务步骤  3设施编号  4  设施名称
        List<MeasureMentRecordsBean> oldRecords = Dbmanager.query(MeasureMentRecordsBean.class, " fac_no=? and task_step=?", s[3], s[2]);
        // Judge rows of the old records are deleted while their foreign keys can still be read
        // from those records, before the records themselves are deleted.
        for (int i = 0; i < oldRecords.size(); i++) {
            Dbmanager.delete(MeasureMentJudgeBean.class, "fac_foreign_key = ?", oldRecords.get(i).facForeignKey);
        }
        // After this delete, the records for this facility number and step are exactly those in
        // list, so storing the same list twice does not duplicate rows.
        Dbmanager.delete(MeasureMentRecordsBean.class," fac_no=? and task_step=?", s[3], s[2]);
        Log.i("000","数据存储___"+s[2]);
        for (int i = 0; i < list.size(); i++) {

            RecordsBean record = list.get(i);
            MeasureMentRecordsBean measureMentRecordsBeans = new MeasureMentRecordsBean(record, s[0], s[2], s[4], s[3]);
            // Incoming times are kept only when both are present. If sub_time is set but
            // start_time is empty, both are replaced: the submit time with the server time and the
            // begin time with begin_time.
            if (!TextUtils.isEmpty(record.getSub_time()) && !TextUtils.isEmpty(record.getStart_time())) {
                measureMentRecordsBeans.setSubTime(record.getSub_time());
                measureMentRecordsBeans.setBeginTime(record.getStart_time());
            } else {
                measureMentRecordsBeans.setSubTime(TimeUtils.getServerTime());
                measureMentRecordsBeans.setBeginTime(begin_time);
            }
            // photoTime is always copied from the incoming record, whichever branch set the times.
            measureMentRecordsBeans.photoTime = record.getPhotoTime();
            Dbmanager.store(new Dbmanager.StoreInfos(measureMentRecordsBeans));
            // Clears any judge rows that already use this record's foreign key, so the items
            // stored below are the only ones linked to it.
            Dbmanager.delete(MeasureMentJudgeBean.class, "fac_foreign_key = ?",measureMentRecordsBeans.facForeignKey);
            List<ItemBean> item = list.get(i).getItem();
            for (int j = 0; j < item.size(); j++) {
                ItemBean itemBean = item.get(j);
                // Each item is stored as a judge row that carries the record's task id, facility
                // name, facility number and foreign key, which is how getFacData and getSendData
                // find it again.
                MeasureMentJudgeBean measureMentJudgeBeans = new MeasureMentJudgeBean(itemBean, measureMentRecordsBeans.taskId, measureMentRecordsBeans.facName, measureMentRecordsBeans.facNo, measureMentRecordsBeans.facForeignKey);
                Log.i("000","存入的——————"+measureMentRecordsBeans.facNo+"___"+measureMentRecordsBeans.facForeignKey);
                Dbmanager.store(new Dbmanager.StoreInfos(measureMentJudgeBeans));
            }
        }
    }
}
