/*
 * Shows work logs fetched from the API for a start and end date picked in spinner dialogs. Tapping
 * a row, or the toolbar's right button, stores a WorkLogLiveData in the activity-scoped
 * WorkLogViewModel. It then asks WorkLogActivity to switch to the edit fragment and sets refresh,
 * so onResume reloads the list on return. Every fetch goes through load(page): page 1 clears the
 * shared list and bumps loadSeq, and any response still tagged with an older loadSeq is dropped.
 */
package com.zenlerio.reliancesmartfire.ui.function

import android.view.View
import android.widget.TextView

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.zenlerio.reliancesmartfire.App
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.api.Api
import com.zenlerio.reliancesmartfire.api.BaseSubscriber
import com.zenlerio.reliancesmartfire.base.BaseFragment
import com.zenlerio.reliancesmartfire.common.applySchedulers
import com.zenlerio.reliancesmartfire.model.BaseResponse
import com.zenlerio.reliancesmartfire.model.WorkLog
import com.zenlerio.reliancesmartfire.model.WorkLogList
import com.zenlerio.reliancesmartfire.ui.function.EditWorkLogFragment.LogType
import com.zenlerio.reliancesmartfire.util.toast
import com.zenlerio.reliancesmartfire.util.Utils
import com.tsongkha.spinnerdatepicker.DatePicker
import com.tsongkha.spinnerdatepicker.DatePickerDialog
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder
import kotlinx.android.synthetic.main.fragment_work_log.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale

class WorkLogFragment : BaseFragment() {

    companion object {

        fun newInstance() = WorkLogFragment()
    }

    override fun getLayoutId() = R.layout.fragment_work_log

    private lateinit var adapter: WorkLogAdapter
    private val list = mutableListOf<WorkLog>()
    private var page = 1
    /**
     * onCompleted compares the list size with this to pick loadMoreEnd over loadMoreComplete; with
     * 1, only an empty result ends loading.
     */
    private val PAGE_SIZE = 1
    // bumped on every first-page load so responses from an earlier load are not appended
    private var loadSeq = 0

    // set when leaving for the edit screen so the list reloads on return
    private var refresh = false


    override fun init(view: View) {
        queryList.layoutManager = LinearLayoutManager(context)
        // The adapter holds this same list instance, so every change to list must be followed by
        // notifyDataSetChanged.
        adapter = WorkLogAdapter(context!!, list)
        queryList.adapter = adapter
        adapter.setOnClickContentListener(object : WorkLogAdapter.OnClickContentListener {
            override fun onClickModify(item: WorkLog) {
                // The view model is scoped to the activity, so the edit fragment in the same
                // activity can read the item and mode set here.
                ViewModelProviders.of(activity!!).get(WorkLogViewModel::class.java).also {
                    it.liveData.value = WorkLogLiveData(item, LogType.MODIFY)
                    activity?.apply { //加个非空验证,防止报空指针异常
                        (this as WorkLogActivity).swithToEditWorlLogFrag()
                        refresh = true
                    }

                }
            }

            override fun onClick(item: WorkLog) {
                ViewModelProviders.of(activity!!).get(WorkLogViewModel::class.java).also {
                    // LOOK passes the same item as MODIFY; only the LogType tells the edit screen
                    // to show it rather than edit it.
                    it.liveData.value = WorkLogLiveData(item, LogType.LOOK)
                    activity?.apply { //加个非空验证,防止报空指针异常
                        (this as WorkLogActivity).swithToEditWorlLogFrag()
                        refresh = true
                    }

                }
            }

        })
        tvStarTime.setOnClickListener {
            // The dialog always opens on today's date, even when a date is already picked.
            val c = Calendar.getInstance()
            val year = c.get(Calendar.YEAR) // 当前年
            val month = c.get(Calendar.MONTH) // 当前月
            val day = c.get(Calendar.DAY_OF_MONTH) // 当前日
            showDate(year, month, day, 0)
        }
        tvEndTime.setOnClickListener {
            val c = Calendar.getInstance()
            val year = c.get(Calendar.YEAR) // 当前年
            val month = c.get(Calendar.MONTH) // 当前月
            val day = c.get(Calendar.DAY_OF_MONTH) // 当前日
            showDate(year, month, day, 1)
        }
        btQuery.setOnClickListener {
            onRefresh()
        }
        // First load runs at setup, so the list shows the default date range before any query.
        onRefresh()
    }

    //弹出日期对话框
    // tag 0 sets the start date, tag 1 the end date
    @VisibleForTesting
    fun showDate(year: Int, monthOfYear: Int, dayOfMonth: Int, tag: Int) {
        // tag picks which field the chosen date fills. month is zero-based like Calendar.MONTH,
        // which GregorianCalendar expects, and the result is formatted as yyyy-MM-dd.
        SpinnerDatePickerDialogBuilder()
            .context(context)
            .callback(object : DatePickerDialog.OnDateSetListener {
                override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
                    val format = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                    val s = format.format(GregorianCalendar(year, month, day).time)
                    when (tag) {
                        0 -> {
                            // The check runs only when the other field is filled. If
                            // Utils.compareDataBefore(start, end) returns false, a toast shows and
                            // the field keeps its old text.
                            if (tvEndTime.text.toString().isNotEmpty() && !Utils.compareDataBefore(s, tvEndTime.text.toString())) {
                                App.instance.toast("开始日期不能晚于结束日期")
                                return
                            }
                            tvStarTime.text = s
                        }
                        1 -> {
                            if (tvStarTime.text.toString().isNotEmpty() && !Utils.compareDataBefore(tvStarTime.text.toString(), s)) {
                                App.instance.toast("结束日期不能早于开始日期")
                                return
                            }
                            tvEndTime.text = s
                        }
                    }
                }
            })
            .defaultDate(year, monthOfYear, dayOfMonth)
            .build().show()
    }


    /**
     * Resetting page to 1 makes load clear the list and start a new sequence.
     */
    override fun onRefresh() {
        super.onRefresh()
        page = 1
        load(page)
    }


    private fun loadMore() {
        // Advances the page before loading; onError undoes this so a later call asks for the same
        // page again.
        page++
        load(page)
    }


    private fun load(page: Int) {
        // Only a first-page load clears the list and shows the loading indicator; later pages
        // append to what is there.
        if (page == 1) {
            loadSeq++
            list.clear()
            adapter.notifyDataSetChanged()
            showLoading()
        }
        // Captured now so the callbacks can tell whether a newer first-page load has started since
        // this request.
        val seq = loadSeq
        val params = hashMapOf<String, String>()
        // Empty fields fall back to Utils.getPreData(30) and Utils.getCurrentData().
        params["start_time"] = if (tvStarTime.text.isNullOrEmpty())
            Utils.getPreData(30) else tvStarTime.text.toString()
        params["end_time"] = if (tvEndTime.text.isNullOrEmpty())
            Utils.getCurrentData() else tvEndTime.text.toString()
        // Integer.MAX_VALUE is sent as the count, and the page number is not among the params.
        params["count"] = Integer.MAX_VALUE.toString()
        params["type"] = "1"
        Api.getApiService().getWorkLogList(params)
            .compose(applySchedulers())
            .subscribe(object : BaseSubscriber<BaseResponse<WorkLogList>>() {
                override fun onNext(t: BaseResponse<WorkLogList>) {
                    super.onNext(t)
                    if (seq != loadSeq) return
                    list.addAll(t.data.list)
                    adapter.notifyDataSetChanged()
                }

                override fun onCompleted() {
                    super.onCompleted()
                    if (list.size < PAGE_SIZE) {
                        adapter.loadMoreEnd(false)
                    } else {
                        adapter.loadMoreComplete()
                    }
                    hideLoading()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Uses the fragment's page field, not the parameter, so the counter goes back
                    // one step.
                    this@WorkLogFragment.page--
                    hideLoading()
                }

            })
    }

    /**
     * The title, right-button text and click handler are set on the activity's views on every
     * resume. The right button starts CREATE with a null work log.
     */
    override fun onResume() {
        super.onResume()
        activity?.let {
            it.findViewById<TextView>(R.id.tvTitle).text = "工作日志"
            it.findViewById<TextView>(R.id.tvRight).text = "新建"
            it.findViewById<TextView>(R.id.tvRight).visibility = View.VISIBLE
            it.findViewById<TextView>(R.id.tvRight).setOnClickListener {
                ViewModelProviders.of(activity!!).get(WorkLogViewModel::class.java).also {
                    it.liveData.value = WorkLogLiveData(null, LogType.CREATE)
                    activity?.apply { //加个非空验证,防止报空指针异常
                        (this as WorkLogActivity).swithToEditWorlLogFrag()
                        refresh = true
                    }

                }
            }
        }
        // Reloads once after returning from the edit screen, then clears the flag so a plain
        // resume does not fetch again.
        if (refresh) {
            onRefresh()
            refresh = false
        }
    }
}
