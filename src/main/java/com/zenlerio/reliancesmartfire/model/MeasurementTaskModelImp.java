/*
 * Loads and saves the records of a single facility test item, selected by facility number and test
 * step, together with their judge rows. getFacData reads existing records from the database, or
 * falls back to the shared template, and storeTaskContent overwrites what is stored for that
 * facility and step. Both take the same string array, whose indices are set out in the javadoc of
 * storeTaskContent. getFacShowData only builds a network request.
 */
package com.zenlerio.reliancesmartfire.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.base.BaseModel;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.PreMeasureTaskRecorder;
import com.zenlerio.reliancesmartfire.bean.TemplateData;
import com.zenlerio.reliancesmartfire.common.utils.TimeUtils;
import com.zenlerio.reliancesmartfire.common.utils.Utils;
import com.zenlerio.reliancesmartfire.contract.MeasurementTaskContract;
import com.zenlerio.reliancesmartfire.db.Dbmanager;
import com.zenlerio.reliancesmartfire.db.TemplateManager;
import com.zenlerio.reliancesmartfire.db.dbentity.MeasureMentJudgeBean;
import com.zenlerio.reliancesmartfire.db.dbentity.MeasureMentRecordsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;

public class MeasurementTaskModelImp extends BaseModel implements MeasurementTaskContract.MeasurementTaskModelContract {
    public MeasurementTaskModelImp(Context context) {
        super(context);
    }


    /***
     * 获取设施某一测试项的记录：本地已有计划记录则读取，否则按模版新建
     *
     * @param parms 同 storeTaskContent 的参数数组
     * @return 记录列表
     */
    @Override
    public List<TemplateData.ContentBean.FtestContentsBean.RecordsBean> getFacData(String[] parms) {

        List<TemplateData.ContentBean.FtestContentsBean.RecordsBean> recordsList = new ArrayList<>();

        // parms[3] is the facility number and parms[2] the step. Stored records are used only when
        // the first one already has an ftcrUuid.
        List<MeasureMentRecordsBean> beanList = Dbmanager.query(MeasureMentRecordsBean.class, " fac_no=? and task_step=?", parms[3], parms[2]);

        if (beanList != null && beanList.size() != 0 && (beanList.get(0).ftcrUuid != null)) {
            Log.i("000", "修改任务");
            //查询对应的数据库记录
            for (int i = 0; i < beanList.size(); i++) {
                List<MeasureMentJudgeBean> judgeBeen = Dbmanager.query(MeasureMentJudgeBean.class, "fac_foreign_key = ?", beanList.get(i).facForeignKey);
                recordsList.add(new TemplateData.ContentBean.FtestContentsBean.RecordsBean(beanList.get(i), judgeBeen));
            }

        } else { //若不存在的话，则要先去模版表找到该设施的模块，然后再根据recorderno来加载
            Log.i("000", "自建或计划任务");
            TemplateData templeta = TemplateManager.getTemplateInstance().getTempleta();
            List<TemplateData.ContentBean> contents = templeta.getContent();
            for (int i = 0; i < contents.size(); i++) {
                TemplateData.ContentBean content = contents.get(i);
                if (TextUtils.equals(content.getFacility_uuid(), parms[1])) { //找到所属项目
                    List<TemplateData.ContentBean.FtestContentsBean> ftest_contents = content.getFtest_contents();
                    // parms[2] must parse as an integer that is a valid index into the facility's
                    // test contents. If no template content matches parms[1], the method returns
                    // an empty list.
                    TemplateData.ContentBean.FtestContentsBean.RecordsBean records = ftest_contents.get(Integer.valueOf(parms[2])).getRecords();
                    // The new key is set on the template's own record object before it is copied
                    // into the result, so a fresh link for judge rows is created each time a
                    // record is built from the template.
                    records.setFacForeignKey(Utils.getRandomFileName());
                    recordsList.add(new TemplateData.ContentBean.FtestContentsBean.RecordsBean(records));
                    break;
                }
            }
        }

        return recordsList;

    }

    @Override
    public Observable<NetworkResponds<List<PreMeasureTaskRecorder>>> getFacShowData(String ftc_uuid, String tfacility_uuid) {
        HashMap<String, String> parm = new HashMap<>();
        parm.put("ftc_uuid", ftc_uuid);
        parm.put("tfacility_uuid", tfacility_uuid);
        return Api.getApiService().getShowMeasureTaskFacListRecorders(parm);


    }

    /***
     * 存储设施某一测试项的记录及其选项
     *
     * @param data
     * @param s     0：任务id
     *              1:tfacilityuuid/物管封装的项目id+/部位封装id
     *              2:recorderno
     *              3:orientation/
     *              4:ftest_uuid 测试计划uuid
     * @param beginTime  记录无时间时使用的开始时间
     */
    @Override
    public void storeTaskContent(List<TemplateData.ContentBean.FtestContentsBean.RecordsBean> data, String[] s, String beginTime) {

        //先删除该设施该测试项的旧记录
        List<MeasureMentRecordsBean> oldRecords = Dbmanager.query(MeasureMentRecordsBean.class, " fac_no=? and task_step=?", s[3], s[2]);
        // Judge rows are deleted before their records, since the old records' facForeignKey values
        // are needed to find them.
        for (int i = 0; i < oldRecords.size(); i++) {
            Dbmanager.delete(MeasureMentJudgeBean.class, "fac_foreign_key = ?", oldRecords.get(i).facForeignKey);
        }
        Dbmanager.delete(MeasureMentRecordsBean.class, " fac_no=? and task_step=?", s[3], s[2]);
        Log.i("000", "数据存储___" + s[2]);
        for (int i = 0; i < data.size(); i++) {
            TemplateData.ContentBean.FtestContentsBean.RecordsBean recordsBean = data.get(i);

            //不能直接存入的，需要对数据进行转换
            MeasureMentRecordsBean measureMentRecordsBean = new MeasureMentRecordsBean(recordsBean, s[0], s[2], s[4], s[3]);
            // Both times come from the record only when both are set; if either is empty, the
            // current server time and beginTime are used for both.
            if (TextUtils.isEmpty(recordsBean.getSub_time()) || TextUtils.isEmpty(recordsBean.getStart_time())) {
                measureMentRecordsBean.setSubTime(TimeUtils.getServerTime());
                measureMentRecordsBean.setBeginTime(beginTime);
            } else {
                measureMentRecordsBean.setSubTime(recordsBean.getSub_time());
                measureMentRecordsBean.setBeginTime(recordsBean.getStart_time());
            }
            measureMentRecordsBean.photoTime = recordsBean.getPhotoTime();
            // The record is stored before its items so that each judge row below can copy the
            // record's task id, facility name, number and key.
            Dbmanager.store(new Dbmanager.StoreInfos<>(measureMentRecordsBean));


            //同步删除任务测试项的选项
            Dbmanager.delete(MeasureMentJudgeBean.class, "fac_foreign_key = ?", measureMentRecordsBean.facForeignKey);
            //遍历结果
            List<TemplateData.ContentBean.FtestContentsBean.RecordsBean.ItemBean> item = data.get(i).getItem();
            for (int j = 0; j < item.size(); j++) {
                TemplateData.ContentBean.FtestContentsBean.RecordsBean.ItemBean bean = item.get(j);
                MeasureMentJudgeBean measureMentJudgeBean = new MeasureMentJudgeBean(bean, measureMentRecordsBean.taskId, measureMentRecordsBean.facName, measureMentRecordsBean.facNo, measureMentRecordsBean.facForeignKey);
                Log.i("000", "存入的——————"+measureMentRecordsBean.facNo + "___" + measureMentRecordsBean.facForeignKey);
                Dbmanager.store(new Dbmanager.StoreInfos<>(measureMentJudgeBean));
            }
        }

    }


}
