/*
 * Shows a filterable list of tasks and, on a tap, opens the chosen task either for viewing or
 * behind a modify confirmation. Loaded tasks sit in data, and each filter method copies data,
 * narrows the copy by date range, type chips, status chips and picked projects, then writes the
 * result into list, which QueryAdapter displays. Tapping a row fetches the task's detail from Api
 * and converts the response into a Task with its facility systems, tests and records. It then
 * either starts the activity for that task type or asks whether to modify. onResume reloads unless
 * the right drawer is open, and project choices return from SelectProjectActivity through
 * onActivityResult as a JSON array.
 */
package com.zenlerio.reliancesmartfire.ui.work

import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.zenlerio.reliancesmartfire.App
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.api.Api
import com.zenlerio.reliancesmartfire.api.BaseSubscriber
import com.zenlerio.reliancesmartfire.base.BaseFragment
import com.zenlerio.reliancesmartfire.common.applySchedulers
import com.zenlerio.reliancesmartfire.model.BaseResponse
import com.zenlerio.reliancesmartfire.model.FTestData
import com.zenlerio.reliancesmartfire.model.FacilityData
import com.zenlerio.reliancesmartfire.model.FacilitySystem
import com.zenlerio.reliancesmartfire.model.PhotoItem
import com.zenlerio.reliancesmartfire.model.ProjectInfo
import com.zenlerio.reliancesmartfire.model.RecordData
import com.zenlerio.reliancesmartfire.model.Task
import com.zenlerio.reliancesmartfire.model.TaskBaseInfo
import com.zenlerio.reliancesmartfire.model.TaskResponse
import com.zenlerio.reliancesmartfire.model.TaskRoot
import com.zenlerio.reliancesmartfire.model.primaryKey
import com.zenlerio.reliancesmartfire.ui.work.paichatask.PaiChaTaskActivity
import com.zenlerio.reliancesmartfire.ui.work.paichatask.RepairTaskActivity
import com.zenlerio.reliancesmartfire.util.Utils
import com.zenlerio.reliancesmartfire.util.kotson.fromJson
import com.zenlerio.reliancesmartfire.util.toast
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder
import kotlinx.android.synthetic.main.fragment_query.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Uses launch without a receiver, so the inherited BaseFragment must act as the coroutine scope
 * for handleTaskData, toMeasureTaskActivity and load.
 */
class QueryFragment : BaseFragment() {
    override fun getLayoutId() = R.layout.fragment_query

    /**
     * Built in initContentViews around the same list instance, so every filter refreshes it by
     * changing list in place and calling notifyDataSetChanged.
     */
    lateinit var adapter: QueryAdapter
    /**
     * Rows currently displayed, a filtered subset of data; adapter positions index into this list,
     * not into data.
     */
    val list = mutableListOf<TaskBaseInfo>()
    /**
     * Full set of loaded tasks; every filter method starts from a copy of it and never modifies
     * it.
     */
    val data = mutableListOf<TaskBaseInfo>()
    /**
     * Page number handed to load; onRefresh resets it to 1 and loadMore increments it before
     * loading.
     */
    var page = 1
    val PAGE_SIZE = Int.MAX_VALUE

    /**
     * Matched in onActivityResult to recognise the result coming back from SelectProjectActivity.
     */
    private val REQUEST_CODE_SELECT_PROJECT = 0x3001

    /**
     * Current project selection. It is handed to the picker as the starting state, replaced from
     * the picker's JSON result, cleared by btReset, and matched by projectId in the filters.
     */
    private val selectProjects = mutableListOf<ProjectInfo>()

    /**
     * Content views are wired first, then the drawer's project label, and both rely on the
     * synthetic view references of fragment_query.
     */
    override fun init(view: View) {
        initContentViews()
        initDrawerLayout()
    }

    private fun initDrawerLayout() {
        // Passes the current selection, so the picker can open with the projects already chosen;
        // the answer arrives in onActivityResult.
        tv_project_name.setOnClickListener {
            SelectProjectActivity.startAction(this, selectProjects, REQUEST_CODE_SELECT_PROJECT)
        }
    }

    private fun initContentViews() {
        activity?.apply {
            // Makes the host activity's tvRight view, which onResume turns into the drawer toggle,
            // visible as soon as the views are set up.
            findViewById<TextView>(R.id.tvRight).visibility = View.VISIBLE
        }
        queryList.layoutManager = LinearLayoutManager(context)
        // The !! makes this throw if the fragment is not attached to a context when init runs.
        adapter = QueryAdapter(context!!, list)
        queryList.adapter = adapter
        adapter.setOnClickContentListener(object : QueryAdapter.OnClickContentListener {
            override fun onClick(p: Int) {
                // p is a position in the filtered list, so the tapped row is looked up there
                // rather than in data.
                val get = list[p]
                toTaskDetail(get, false)
            }

            override fun onClickModify(p: Int) {
                val get = list[p]
                toTaskDetail(get, true)
            }

        })
        tvStarTime.setOnClickListener {
            // The picker opens on today's date; tag 0 in showDate writes the start date.
            val calendar: Calendar = Calendar.getInstance()
            val year = calendar.get(Calendar.YEAR)
            val monthOfYear = calendar.get(Calendar.MONTH)
            val dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
            showDate(year, monthOfYear, dayOfMonth, 0)
        }
        tvEndTime.setOnClickListener {
            val calendar: Calendar = Calendar.getInstance()
            val year = calendar.get(Calendar.YEAR)
            val monthOfYear = calendar.get(Calendar.MONTH)
            val dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
            // Same default as the start picker, but tag 1 makes showDate write the end date.
            showDate(year, monthOfYear, dayOfMonth, 1)
        }
        btQuery.setOnClickListener {
            // The date range and the drawer's choices apply together, as after a reload.
            onFilter()
        }
        tv_nolimit.setOnClickListener {
            // Toggles the type group's "no limit" chip. Selecting it clears all three type chips,
            // while deselecting it leaves them as they are.
            it.isSelected = !it.isSelected
            if (it.isSelected) {
                tv_test.isSelected = false
                tv_paicha.isSelected = false
                tv_weixiu.isSelected = false
            }
        }
        // Each type chip gets a ToggleSelectionListener built with this group's "no limit" chip.
        setSelected(tv_test, tv_nolimit)
        setSelected(tv_paicha, tv_nolimit)
        setSelected(tv_weixiu, tv_nolimit)
        tv_nolimit_state.setOnClickListener {
            it.isSelected = !it.isSelected
            if (it.isSelected) {
                tvNotReview.isSelected = false
                tvReviewYes.isSelected = false
                tvReviewNo.isSelected = false
            }
        }
        // Status chips are wired the same way, against the status group's own "no limit" chip.
        setSelected(tvNotReview, tv_nolimit_state)
        setSelected(tvReviewYes, tv_nolimit_state)
        setSelected(tvReviewNo, tv_nolimit_state)
        btReset.setOnClickListener {
            // Reset clears the project, type and status choices and the project label. It leaves
            // the two dates alone and does not re-filter, so the shown rows change only when
            // onFilter runs next.
            selectProjects.clear()
            filterType.clear()
            filterStatus.clear()
            tv_nolimit.isSelected = false
            tv_test.isSelected = false
            tv_paicha.isSelected = false
            tv_weixiu.isSelected = false

            tv_nolimit_state.isSelected = false
            tvNotReview.isSelected = false
            tvReviewYes.isSelected = false
            tvReviewNo.isSelected = false
            tv_project_name.text = ""
        }
        btOK.setOnClickListener {
            // The drawer is closed first and the combined filter is then applied to the full data
            // set.
            drawerLayout.closeDrawers()
            onFilter()
        }
    }

    /**
     * Applies only the date range.
     */
    private fun onFilterByTime() {
        // The copy keeps data untouched, so each filter run starts over from all loaded tasks.
        var listNow: MutableList<TaskBaseInfo> = ArrayList(data)

        if (tvStarTime.text.toString().isNotEmpty()) {
            // Tasks with an empty commit time are dropped only when a start date is set.
            listNow = listNow.filter { it.commitTime.isNotEmpty() } as MutableList<TaskBaseInfo>

            // A difference of exactly 0 is kept, so a task whose converted commit time equals the
            // converted start date passes.
            listNow =
                listNow.filter { (Utils.timeReverseFormat(it.commitTime) - Utils.timeReverseFormat(tvStarTime.text.toString())) >= 0 } as MutableList<TaskBaseInfo>
        }
        if (tvEndTime.text.toString().isNotEmpty()) {
            // This bound is inclusive too: a task passes when the converted end date minus its
            // converted commit time is 0 or more.
            listNow =
                listNow.filter { (Utils.timeReverseFormat(tvEndTime.text.toString()) - Utils.timeReverseFormat(it.commitTime)) >= 0 } as MutableList<TaskBaseInfo>
        }
        // list is refilled in place because the adapter holds this exact instance; assigning a new
        // list would leave the adapter showing stale rows.
        list.clear()
        list.addAll(listNow)
        adapter.notifyDataSetChanged()
    }

    /**
     * Applies type, status and project selections only.
     */
    private fun onFilterByArguments() {
        var listNow: MutableList<TaskBaseInfo> = ArrayList(data)

        // The code lists are rebuilt from the chips on every call, so codes from an earlier run
        // never carry over.
        filterType.clear()
        if (tv_test.isSelected) {
            filterType.add(5)
        }
        if (tv_paicha.isSelected) {
            filterType.add(1)
        }
        if (tv_weixiu.isSelected) {
            filterType.add(4)
        }
        // An empty group means no type restriction; several chips combine with OR. For example,
        // with tv_paicha and tv_weixiu selected, filterType is [1, 4] and only tasks of type 1 or
        // 4 remain.
        if (filterType.isNotEmpty()) {
            listNow = listNow.filter { filterType.contains(it.taskType) } as MutableList<TaskBaseInfo>
        }
        // Status codes come from chip state the same way: tvNotReview gives 5, tvReviewYes gives 6
        // and tvReviewNo gives -1.
        filterStatus.clear()
        if (tvNotReview.isSelected) {
            filterStatus.add(5)
        }
        if (tvReviewYes.isSelected) {
            filterStatus.add(6)
        }
        if (tvReviewNo.isSelected) {
            filterStatus.add(-1)
        }
        if (filterStatus.isNotEmpty()) {
            listNow =
                listNow.filter { filterStatus.contains(it.taskStatus) } as MutableList<TaskBaseInfo>
        }
        // Tasks are matched on projectId against the picked projects, and an empty selection keeps
        // all projects.
        if (selectProjects.isNotEmpty()) {
            val projectIds = selectProjects.map { it.projectId }
            listNow =
                listNow.filter { projectIds.contains(it.projectId) } as MutableList<TaskBaseInfo>
        }
        list.clear()
        list.addAll(listNow)
        adapter.notifyDataSetChanged()
    }

    /**
     * Runs the date filter and the selection filters together; both buttons and a reload use it.
     */
    internal fun onFilter() {
        // Stages run date, type, status, then project. Each stage only removes rows, so a task
        // must pass every active stage, and the order does not change the result.
        var listNow: MutableList<TaskBaseInfo> = ArrayList(data)
        if (tvStarTime.text.toString().isNotEmpty()) {
            listNow = listNow.filter { it.commitTime.isNotEmpty() } as MutableList<TaskBaseInfo>

            listNow =
                listNow.filter { (Utils.timeReverseFormat(it.commitTime) - Utils.timeReverseFormat(tvStarTime.text.toString())) >= 0 } as MutableList<TaskBaseInfo>
        }
        if (tvEndTime.text.toString().isNotEmpty()) {
            listNow =
                listNow.filter { (Utils.timeReverseFormat(tvEndTime.text.toString()) - Utils.timeReverseFormat(it.commitTime)) >= 0 } as MutableList<TaskBaseInfo>
        }
        filterType.clear()
        if (tv_test.isSelected) {
            filterType.add(5)
        }
        if (tv_paicha.isSelected) {
            filterType.add(1)
        }
        if (tv_weixiu.isSelected) {
            filterType.add(4)
        }
        // Kotlin's filter returns an ArrayList at runtime, so the cast to MutableList succeeds.
        if (filterType.isNotEmpty()) {
            listNow = listNow.filter { filterType.contains(it.taskType) } as MutableList<TaskBaseInfo>
        }
        filterStatus.clear()
        if (tvNotReview.isSelected) {
            filterStatus.add(5)
        }
        if (tvReviewYes.isSelected) {
            filterStatus.add(6)
        }
        if (tvReviewNo.isSelected) {
            filterStatus.add(-1)
        }
        if (filterStatus.isNotEmpty()) {
            listNow =
                listNow.filter { filterStatus.contains(it.taskStatus) } as MutableList<TaskBaseInfo>
        }
        if (selectProjects.isNotEmpty()) {
            val projectIds = selectProjects.map { it.projectId }
            listNow =
                listNow.filter { projectIds.contains(it.projectId) } as MutableList<TaskBaseInfo>
        }
        // Same in-place refill as the other filters, which keeps the adapter bound to list.
        list.clear()
        list.addAll(listNow)
        adapter.notifyDataSetChanged()
    }

    private fun setSelected(select: View, noLimit: View) {
        // Replaces any click listener already on the chip with a ToggleSelectionListener tied to
        // the given "no limit" view.
        select.setOnClickListener(ToggleSelectionListener(noLimit))
    }

    private fun toTaskDetail(taskBaseInfo: TaskBaseInfo, isModify: Boolean) {
        // The loading indicator stays up across the request. It is hidden in onError, before the
        // modify dialog, or in toTaskDetailActivity.
        showProgressLoading()
        Api.getApiService().getTaskDetial(taskBaseInfo.taskId)
            .compose(applySchedulers())
            .subscribe(object : BaseSubscriber<BaseResponse<TaskResponse>>() {
                override fun onNext(t: BaseResponse<TaskResponse>) {
                    super.onNext(t)
                    // Passes the tapped row's TaskBaseInfo along with the response data, because
                    // handleTaskData forwards isModify to pick the next step.
                    handleTaskData(t.data,taskBaseInfo, isModify)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // The error is printed, and then the loading indicator is removed so the
                    // screen does not stay blocked.
                    println("toTaskDetail $e")
                    hideLoading()
                }
            })
    }

    private fun handleTaskData(taskResponse: TaskResponse,taskBaseInfo: TaskBaseInfo, isModify: Boolean) {
        // The conversion runs in a coroutine started from the fragment's own scope.
        launch {
            // Facilities are grouped by their primaryKey, and each group becomes one
            // FacilitySystem. When testFacilities is null, the task gets an empty system list.
            val facilitySystemMap = taskResponse.testFacilities?.groupBy {
                it.primaryKey
            }

            val facilitySystems = mutableListOf<FacilitySystem>()
            facilitySystemMap?.keys?.forEach {
                facilitySystemMap[it]?.let { facilityResponses ->
                    val facilities = facilityResponses.map { facility ->
                        if (!facility.content.tests.isNullOrEmpty()) {
                            // Facilities with at least one test carry converted tests and records.
                            // Null attachment request, items and media lists become empty values,
                            // and every record is marked complete.
                            FacilityData(
                                facility.name,
                                facility.uuid,
                                facility.number,
                                facility.type,
                                facility.system,
                                "",
                                facility.content.tests!!.map { ftest ->
                                    FTestData(
                                        ftest.uuid, ftest.content, ftest.method,
                                        ftest.records.map { record ->

                                            RecordData(
                                                record.uuid,
                                                record.judgeStr,
                                                record.attachmentRequest ?: "",
                                                0,
                                                record.items?.toMutableList() ?: ArrayList(),
                                                record.canCheck,
                                                record.unCheckAbleReason,
                                                record.result,
                                                record.judgeResult,
                                                record.troubleStr,
                                                record.startTime,
                                                record.subTime,
                                                0,
                                                mutableListOf<String>(),
                                                (record.attachment.img_list?.map {
                                                    /**
                                                     * Each image URL from the response becomes a
                                                     * PhotoItem with true as its second argument.
                                                     */
                                                    PhotoItem(it, true)
                                                } as MutableList<PhotoItem>?) ?: ArrayList<PhotoItem>(),
                                                record.attachment.audio_list ?: ArrayList(),
                                                record.attachment.video_list ?: ArrayList(),
                                                complete = true,
                                                isShanxi = taskResponse.isShanxi
                                            )
                                        } as MutableList<RecordData>
                                    )
                                }
                            )
                        } else {
                            // A facility without tests keeps its identity fields but gets null in
                            // place of a test list.
                            FacilityData(
                                facility.name,
                                facility.uuid,
                                facility.number,
                                facility.type,
                                facility.system,
                                "",
                                null
                            )
                        }
                    }
                    // groupBy never yields an empty group, so first() is safe; the system fields
                    // are taken from the group's first facility.
                    val first = facilityResponses.first()
                    facilitySystems.add(
                        FacilitySystem(
                            first.systemId,
                            first.system,
                            first.type,
                            first.typeId,
                            facilities as MutableList<FacilityData>
                        )
                    )
                }
            }
            // planId is trimmed on the response before it is copied into the Task.
            taskResponse.planId = taskResponse.planId?.trim()
            // Each photo field becomes a one-item PhotoItem list when the URL is non-empty, and an
            // empty list otherwise; the negation of isModify is passed in after task_attr.
            val task = Task(
                taskResponse.taskId,
                taskResponse.taskName,
                facilitySystems,
                taskResponse.projectId,
                taskResponse.projectName,
                taskResponse.planId,
                "",
                taskResponse.taskType,
                taskResponse.taskTime,
                taskResponse.committerSelfPhoto ?: "",
                if (!TextUtils.isEmpty(taskResponse.committerSelfPhoto)) {
                    mutableListOf(PhotoItem(taskResponse.committerSelfPhoto!!, true))
                } else ArrayList(),
                taskResponse.signPhoto ?: "",
                if (!TextUtils.isEmpty(taskResponse.signPhoto)) {
                    mutableListOf(PhotoItem(taskResponse.signPhoto!!, true))
                } else ArrayList(),
                taskResponse.alarmPhoto ?: "",
                if (!TextUtils.isEmpty(taskResponse.alarmPhoto)) {
                    mutableListOf(PhotoItem(taskResponse.alarmPhoto!!, true))
                } else ArrayList(),
                taskResponse.alarmId,
                taskResponse.alarmName,
                taskResponse.address ?: "",
                taskResponse.taskProperty,
                taskResponse.taskSn,
                taskResponse.taskStatus,
                taskResponse.complementary,
                taskResponse.task_attr,
                !isModify, if (taskResponse.signPhoto.isNullOrEmpty()) {
                    // With no sign photo the task is tagged TaskRoot.QUERY.
                    TaskRoot.QUERY
                } else {
                    // With a sign photo present the task is tagged TaskRoot.PLAN.
                    TaskRoot.PLAN
                },
                taskResponse.paiChaInfo,
                taskResponse.mark,
                isShanxi = taskResponse.isShanxi
            )
            // Modify mode hides the loading indicator and asks for confirmation instead of opening
            // a task screen.
            if (isModify) {
                hideLoading()
                updateTaskStatus(task)
            } else {
                toTaskDetailActivity(task)
            }
        }
    }

    private fun updateTaskStatus(task: Task) {
        // The dialog reads "Modify" and "Modify?". Confirm hands the fragment and the built Task
        // to UpdateTaskStatusListener, and cancel uses UpdateTaskStatusCancelListener.
        AlertDialog.Builder(context!!).setTitle("修改").setCancelable(true)
            .setMessage("是否修改？")
            .setPositiveButton("确认", UpdateTaskStatusListener(this, task))
            .setNeutralButton("取消", UpdateTaskStatusCancelListener)
            .show()
    }

    internal fun toTaskDetailActivity(task: Task) {
        hideLoading()
        // Task types 1, 4 and 5 each open their own screen; any other type only hides the loading
        // indicator.
        when (task.taskType) {
            1 -> {
                PaiChaTaskActivity.startAction(context!!, task)
            }
            4 -> {
                RepairTaskActivity.startAction(context!!, task)
            }
            5 -> {
                toMeasureTaskActivity(task)
            }
        }
    }

    private fun toMeasureTaskActivity(task: Task) {
        // startMeasureTask runs inside a coroutine, unlike the other two task types, which start
        // their activities directly.
        launch { startMeasureTask(task) }
    }

    @VisibleForTesting
    fun showDate(year: Int, monthOfYear: Int, dayOfMonth: Int, tag: Int) {
        // The callback's year, month and day parameters shadow the method's arguments, which serve
        // only as the picker's default date. The month is zero-based, as in Calendar.MONTH.
        val dialog = SpinnerDatePickerDialogBuilder()
            .context(context)
            .spinnerTheme(R.style.DatePickerSpinner)
            .callback { view, year, monthOfYear, dayOfMonth ->
                var time = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                    .format(GregorianCalendar(year, monthOfYear, dayOfMonth).time)
                // tag 0 writes the start date and tag 1 writes the end date; any other tag changes
                // nothing.
                when (tag) {
                    0 -> {
                        if (tvEndTime.text.toString().isNotEmpty()) {
                            // When an end date exists and Utils.compareDataBefore(time, end)
                            // returns false, the pick is refused with a toast, and tvStarTime
                            // keeps its old value.
                            if (!Utils.compareDataBefore(
                                    time,
                                    tvEndTime.text.toString()
                                )
                            ) {
                                App.instance.toast("开始日期不能晚于结束日期")
                                return@callback
                            }
                        }
                        // Stored as yyyy-MM-dd text, which the filters read back through
                        // Utils.timeReverseFormat.
                        tvStarTime.text = time
                    }
                    1 -> {
                        if (tvStarTime.text.toString().isNotEmpty()) {
                            // When a start date exists and Utils.compareDataBefore(time, start)
                            // returns true, the pick is refused with a toast, and tvEndTime keeps
                            // its old value.
                            if (Utils.compareDataBefore(
                                    time,
                                    tvStarTime.text.toString()
                                )
                            ) {
                                App.instance.toast("结束日期不能早于开始日期")
                                return@callback
                            }
                        }
                        tvEndTime.text = time
                    }
                }
            }
            .defaultDate(year, monthOfYear, dayOfMonth)
            .build()
        dialog.show()
    }

    override fun onRefresh() {
        super.onRefresh()
        // A refresh always restarts from the first page.
        page = 1
        load(page)
    }

    private fun loadMore() {
        // Increments the page number before loading, so the next page is requested.
        page++
        load(page)
    }

    private fun load(page: Int) {
        // loadPage runs in a coroutine, with the page number passed in.
        launch { loadPage(page) }
    }

    override fun onUserVisibleChanged(visible: Boolean) {
        println("QueryFragment onUserVisibleChanged  $visible")
        activity?.apply {
            findViewById<TextView>(R.id.tvRight).visibility = if (visible) {
                // tvRight stays visible only if the host title reads 工作 ("work"); when the
                // fragment is hidden, it is always gone.
                if (findViewById<TextView>(R.id.tvTitle).text == "工作") View.VISIBLE else View.GONE
            } else {
                View.GONE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Skips the reload while the right drawer is open, so coming back from a screen opened
        // from the drawer, such as the project picker, keeps the current data.
        if (!drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            onRefresh()
        }
        activity?.apply {
            findViewById<TextView>(R.id.tvRight).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_filter, 0, 0, 0)
            // tvRight gets the filter icon and a DrawerToggleListener built with the host
            // activity.
            findViewById<TextView>(R.id.tvRight).setOnClickListener(DrawerToggleListener(this))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a null Intent is ignored; resultCode is not checked.
        if (data == null) return
        if (requestCode == REQUEST_CODE_SELECT_PROJECT) {
            // The picker returns the chosen projects as a JSON array string under the "selected"
            // key.
            val jsonArrayStr = data.getStringExtra("selected")
            // The old selection is cleared first, so a null or empty result leaves no projects
            // selected and blanks the label.
            selectProjects.clear()
            jsonArrayStr.isNullOrEmpty().let {
                if (!it) {
                    // Parsed with Gson through the kotson fromJson helper into ProjectInfo
                    // objects.
                    val projects: MutableList<ProjectInfo> = Gson().fromJson(jsonArrayStr)
                    selectProjects.addAll(projects)
                    // Names are shown one per line; for example, projects named A and B produce
                    // the label "A\nB".
                    val format = selectProjects.joinToString(separator = "\n") { s ->
                        s.projectName
                    }
                    tv_project_name.text = format
                } else {
                    tv_project_name.text = ""
                }
            }
        }
    }

    /**
     * Type codes rebuilt from the type chips by each filter run and cleared by btReset.
     */
    private val filterType = mutableListOf<Int>()
    /**
     * Status codes rebuilt from the status chips by each filter run and cleared by btReset.
     */
    private val filterStatus = mutableListOf<Int>()

    companion object {
        // Factory returning a new QueryFragment with no arguments.
        fun newInstance() = QueryFragment()
    }
}
