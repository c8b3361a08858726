/*
 * Lets the user pick facilities for a task passed in as JSON, then appends the newly picked ones
 * to the task as facility system groups. initViews decodes the task and fetches the project's
 * facility tree from the API. It checks the facilities the task already holds and hands the tree
 * to SelectFacilityAdapter, and the title-bar toggle checks or clears every row through the same
 * adapter. The execute button passes adapter.selected to createTestData, which builds test data,
 * stores the task through TaskRepository, and then either returns the task as a result or opens
 * MeasureTaskActivity.
 */
package com.zenlerio.reliancesmartfire.ui.work.temp_build

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.Gson
import com.zenlerio.reliancesmartfire.App
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.api.Api
import com.zenlerio.reliancesmartfire.api.BaseSubscriber
import com.zenlerio.reliancesmartfire.base.BaseActivity
import com.zenlerio.reliancesmartfire.common.applySchedulers
import com.zenlerio.reliancesmartfire.common.async
import com.zenlerio.reliancesmartfire.data.TaskRepository
import com.zenlerio.reliancesmartfire.model.BaseResponse
import com.zenlerio.reliancesmartfire.model.FTestData
import com.zenlerio.reliancesmartfire.model.FacilityData
import com.zenlerio.reliancesmartfire.model.FacilitySystem
import com.zenlerio.reliancesmartfire.model.ItemData
import com.zenlerio.reliancesmartfire.model.ProjectFacilities
import com.zenlerio.reliancesmartfire.model.ProjectFacility
import com.zenlerio.reliancesmartfire.model.RecordData
import com.zenlerio.reliancesmartfire.model.SUPPLEMENT_ATTACHMENT
import com.zenlerio.reliancesmartfire.model.SUPPLEMENT_ID
import com.zenlerio.reliancesmartfire.model.SUPPLEMENT_ITEM_VALU1
import com.zenlerio.reliancesmartfire.model.SUPPLEMENT_ITEM_VALU2
import com.zenlerio.reliancesmartfire.model.SUPPLEMENT_ITEM_VALU3
import com.zenlerio.reliancesmartfire.model.SUPPLEMENT_METHOD
import com.zenlerio.reliancesmartfire.model.SUPPLEMENT_NAME
import com.zenlerio.reliancesmartfire.model.Task
import com.zenlerio.reliancesmartfire.model.primaryKey
import com.zenlerio.reliancesmartfire.ui.work.measuretask.MeasureTaskActivity
import com.zenlerio.reliancesmartfire.util.kotson.fromJson
import com.zenlerio.reliancesmartfire.util.toast

import kotlinx.coroutines.launch

/**
 * 选择设施
 */
class SelectFacilityActivity : BaseActivity() {

    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
     * shows the new tree.
     */
    private val data: ArrayList<MultiItemEntity> = ArrayList()

    lateinit var task: Task
    /**
     * Facility groups already on the task; used to pre-check rows and skip duplicates, then grown
     * with the new groups in createTestData.
     */
    lateinit var oldSelectFacilities: MutableList<FacilitySystem>

    private lateinit var adapter: SelectFacilityAdapter

    /**
     * The right-hand title button flips its selected state, swaps its label between check-all and
     * cancel, and passes the new state to the adapter.
     */
    override fun initTitleBar() {
        findViewById<ImageButton>(R.id.ivBack).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvTitle).text = "测试任务"
        findViewById<TextView>(R.id.tvRight).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvRight).text = getString(R.string.str_checked_all)
        findViewById<TextView>(R.id.tvRight).setOnClickListener {
            findViewById<TextView>(R.id.tvRight).isSelected = !findViewById<TextView>(R.id.tvRight).isSelected
            findViewById<TextView>(R.id.tvRight).text =
                getString(if (findViewById<TextView>(R.id.tvRight).isSelected) R.string.str_cancel else R.string.str_checked_all)
            //1.选中全部（将选择过的全部清空，且全部选择）
            //2.取消全部选中(将选择的全部清空)
            adapter.setCheckAllOrNot(findViewById<TextView>(R.id.tvRight).isSelected)
        }
    }

    /**
     * Creates the adapter that the title-bar toggle, the network callback and the execute button
     * all use.
     */
    override fun initViews() {
        val taskStr = intent.getStringExtra("task")
        task = Gson().fromJson(taskStr)
        // A task with null facilitySystems starts from an empty list, so no row is pre-checked.
        oldSelectFacilities = task.facilitySystems ?: ArrayList()
        adapter = SelectFacilityAdapter(data)

        findViewById<RecyclerView>(R.id.unFinishRecyclerView).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.unFinishRecyclerView).adapter = adapter


        // The second argument is 0 for a complementary task (complementary == 1) and 1 otherwise;
        // a null remoteId is sent as -100.
        showLoading()
        //获取设施列表
        Api.getApiService()
            .getProjectFacility2(task.projectId, if (task.complementary == 1) 0 else 1,task.remoteId?:-100)
            .compose(applySchedulers())
            .subscribe(object : BaseSubscriber<BaseResponse<ProjectFacilities>>() {
                override fun onNext(t: BaseResponse<ProjectFacilities>) {
                    super.onNext(t)

                    // UUIDs of every facility the task already holds; for example, groups holding
                    // A,B and C give [A, B, C], and any fetched facility with one of these UUIDs
                    // starts checked.
                    val oldUUIDs = oldSelectFacilities.flatMap { it.list }.map { it.uuid }
                    val list = t.data.list
                    if (list.isNotEmpty()) {
                        // Marks the first system as top and the last facility of each system's
                        // last type as bottom, for the adapter's row layout.
                        list.first().top = true
                        for (item in list) {
                            item.typeList.last().facilities.last().bottom = true
                            item.initSubItems()
                            for (type in item.typeList) {
                                type.initSubItems()
                                for (facility in type.facilities) {
                                    facility.checked = facility.uuid in oldUUIDs
                                    // Each facility copies its system and type names and ids,
                                    // which createTestData later uses to group and rebuild
                                    // FacilitySystem entries.
                                    facility.systemName = item.name
                                    facility.systemId = item.uuid
                                    facility.typeId = type.uuid
                                    facility.typeName = type.name
                                }
                            }
                        }
                        // An empty response leaves the previous rows in place; the loading view is
                        // hidden either way.
                        data.clear()
                        data.addAll(list)
                        adapter.notifyDataSetChanged()
                        adapter.expandAll()
                    }
                    hideLoading()
                }

                // On error only the loading view is hidden; data keeps whatever it held.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    hideLoading()
                }
            })

        findViewById<TextView>(R.id.tvCreateTask).text = "执行"
        findViewById<TextView>(R.id.tvCreateTask).setOnClickListener {
            val selected = adapter.selected
            // Only a complementary task requires a selection; other tasks go on even with nothing
            // selected, which still saves the task and leaves the screen.
            if (task.complementary == 1 && selected.isEmpty()) {
                App.instance.toast("请选择")
            } else
                createTestData(selected)
        }
    }

    /**
     * Inside a coroutine, drops picks the task already holds and groups the rest by primaryKey.
     * Each group becomes a FacilitySystem of FacilityData with test records. The new groups are
     * appended, the task is saved and the screen closes. For example, with A held and A, C picked,
     * only C is grouped.
     */
    private fun createTestData(selected: List<ProjectFacility>) {
        //根据systemName/type Name分组
        launch {
            showLoading()
            val oldUUIDs = oldSelectFacilities.flatMap { it.list }.map { it.uuid }
            val map = selected.filter { it.uuid !in oldUUIDs }.groupBy {
                it.primaryKey
            }
            val listIFacilitySystem=ArrayList<FacilitySystem>()
            for ((key, value) in map) {
                val list = value.map {
                    FacilityData(

                        it.name, it.uuid, it.number, it.typeName, it.systemName, "",
                        if (task.complementary == 1) {
                            // A complementary task gets one fixed supplement test per facility
                            // with three items of type "1". It reuses the record uuid and
                            // isAttached of the facility's first test content when present. The
                            // judge text is 维保结论 when isShanxi is "1", otherwise the facility name
                            // followed by 是否符合.
                            val listOf = listOf(
                                FTestData(
                                    SUPPLEMENT_ID,SUPPLEMENT_NAME, SUPPLEMENT_METHOD,
                                    mutableListOf(
                                        RecordData(

                                            it.testContents.firstOrNull()?.records?.uuid.orEmpty(),
                                            if (task.isShanxi=="1")"维保结论" else  "${it.name}是否符合",//判定时文案处理
                                            SUPPLEMENT_ATTACHMENT,
                                            it.testContents.firstOrNull()?.records?.isAttached ?: 0,
                                            mutableListOf(
                                                ItemData(SUPPLEMENT_ITEM_VALU1, "1", "", "", ""),
                                                ItemData(SUPPLEMENT_ITEM_VALU2, "1", "", "", ""),
                                                ItemData(SUPPLEMENT_ITEM_VALU3, "1", "", "", ""),

                                                ),isShanxi = task.isShanxi
                                        )
                                    )
                                )
                            )
                            listOf
                        } else {
                            // Other tasks copy each test content, its record and the record's
                            // items field by field.
                            it.testContents.map {
                                FTestData(
                                    it.uuid, it.content, it.method, mutableListOf(
                                        RecordData(
                                            it.records.uuid, it.records.judgeStr ?: "",
                                            it.records.attachmentRequest ?: "",
                                            it.records.isAttached,
                                            it.records.items.map {
                                                ItemData(
                                                    it.title,
                                                    it.type,
                                                    it.judge,
                                                    it.leftOption,
                                                    it.rightOption
                                                )
                                            }.toMutableList(),isShanxi = task.isShanxi
                                        )
                                    )
                                )
                            }
                        }
                    )
                }
                //构造测试任务中的fFacilitySystem分类数据
                selected.firstOrNull {//根据key找
                    // System and type fields come from the first selected facility whose
                    // systemName plus typeName equals the key; if none matches, the group is not
                    // added.
                    key == it.systemName + it.typeName
                }?.run {
                    listIFacilitySystem.add(
                        FacilitySystem(this.systemId, this.systemName, this.typeName, this.typeId,list as MutableList<FacilityData>)
                    )
                }
            }
            // New groups are appended to the old list; facilities that already belong to the task
            // were left out of the grouping above.
            oldSelectFacilities.addAll(listIFacilitySystem)

            // Assigning back matters when facilitySystems was null and oldSelectFacilities is a
            // fresh list.
            task.facilitySystems=oldSelectFacilities

            println("createTaskData()")
            // async suspends this coroutine until the database write is done, so the next screen
            // reads the updated task.
            async {
                //保存测试任务 更新task数据
                TaskRepository.getInstance()
               .insert(task)
            }
            // The flag is set by startAction when a positive request code was given: the updated
            // task goes back as JSON under "data", otherwise the measuring screen opens for the
            // task.
            if (intent.getBooleanExtra("startActivityForResult", false)) {
                Intent().apply {
                    putExtra("data", Gson().toJson(task))
                    setResult(Activity.RESULT_OK, this)
                }
            } else {
                MeasureTaskActivity.startAction(this@SelectFacilityActivity, task.taskId)
            }
            // Closes this screen in both branches, after the result is set or the next screen is
            // started.
            onBackPressed()
        }
    }

    override fun layoutResID(): Int {
        return R.layout.fragment_un_finish
    }

    companion object {

        /**
         * A requestCode above 0 starts for result and sets the flag that makes createTestData
         * return the task; 0 or below starts normally.
         */
        fun startAction(context: Activity, task: Task, requestCode: Int) {
            val intent = Intent(context, SelectFacilityActivity::class.java)
            intent.putExtra("task", Gson().toJson(task))
            if (requestCode > 0) {
                intent.putExtra("startActivityForResult", true)
                context.startActivityForResult(intent, requestCode)
            } else {
                context.startActivity(intent)
            }
        }

        /**
         * Same as the Activity overload, but the result is delivered to the fragment.
         */
        fun startAction(context: Fragment, task: Task, requestCode: Int) {
            val intent = Intent(context.context, SelectFacilityActivity::class.java)
            intent.putExtra("task", Gson().toJson(task))
            if (requestCode > 0) {
                intent.putExtra("startActivityForResult", true)
                context.startActivityForResult(intent, requestCode)
            } else {
                context.startActivity(intent)
            }
        }
    }
}
