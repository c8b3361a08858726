/*
 * Lets the user pick an alarm-controller maker from a list loaded from AlarmMakerRepository,
 * filter that list by name, and hand the pick back to the caller as JSON. A caller opens the
 * screen through startAction, which puts the current choice into the "alarm" extra. initViews
 * restores that choice, wires the list, the tap callback and the search button, and then calls
 * getData to fill the list. The right title button returns an "alarmJson" result only when a
 * choice with a non-empty id exists, and closes the screen in every case.
 */
package com.zenlerio.reliancesmartfire.ui.work.measuretask

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.base.BaseActivity
import com.zenlerio.reliancesmartfire.base.BaseFragment
import com.zenlerio.reliancesmartfire.common.async
import com.zenlerio.reliancesmartfire.common.xitemdecoration.XDivider
import com.zenlerio.reliancesmartfire.common.xitemdecoration.XDividerBuilder
import com.zenlerio.reliancesmartfire.common.xitemdecoration.XDividerItemDecoration
import com.zenlerio.reliancesmartfire.data.AlarmMakerRepository
import com.zenlerio.reliancesmartfire.model.AlarmMaker
import com.zenlerio.reliancesmartfire.util.kotson.fromJson

import kotlinx.coroutines.launch

/**
 * 报警控制器厂家选择界面
 */
class SelectAlarmMakerActivity : BaseActivity() {

    private lateinit var adapter: AlarmMakerAdpter
    /**
     * The current choice, set either from the incoming extra or from a tap in the list; it is
     * serialized as the result.
     */
    private var checkedAlarm: AlarmMaker? = null
    /**
     * The rows shown on screen. This list is handed to the adapter and refilled in place, followed
     * by notifyDataSetChanged.
     */
    private var list: MutableList<AlarmMaker> = mutableListOf()
    /**
     * The full set loaded from the repository; searches filter this and copy the matches into
     * list.
     */
    private var data: MutableList<AlarmMaker> = mutableListOf()

    override fun initTitleBar() {
        findViewById<ImageButton>(R.id.ivBack).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvTitle).text = "报警控制器厂家选择"
        findViewById<TextView>(R.id.tvRight).text = "确定"
        findViewById<TextView>(R.id.tvRight).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvRight).setOnClickListener {
            // When no choice has an id, no result is set and the caller gets RESULT_CANCELED.
            if (checkedAlarm != null && checkedAlarm?.id.orEmpty().isNotEmpty()) {
                // Reuses the launching intent as the result data, so the result also still carries
                // the original "alarm" extra.
                intent.putExtra(
                    "alarmJson",
                    Gson().toJson(checkedAlarm)
                )
                setResult(Activity.RESULT_OK, intent)
            }
            onBackPressed()
        }
    }

    override fun initViews() {
        val json = intent.getStringExtra("alarm")
        // startAction always sets this extra, so the selected group shows even when the caller
        // passed no maker.
        if (json != null) {
            checkedAlarm = Gson().fromJson<AlarmMaker>(json)
            findViewById<Group>(R.id.groupSelected).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvSelectedName).text = checkedAlarm?.name
        }
        findViewById<RecyclerView>(R.id.alarmList).layoutManager = LinearLayoutManager(this)
        // The adapter gets the preselected id, presumably to mark that row.
        adapter = AlarmMakerAdpter(this, list, checkedAlarm?.id.orEmpty()).apply {
            findViewById<RecyclerView>(R.id.alarmList).adapter = this
        }
        findViewById<RecyclerView>(R.id.alarmList).addItemDecoration(object :
            XDividerItemDecoration(this) {
            override fun getDivider(itemPosition: Int): XDivider? {
                return XDividerBuilder().setTopSideLine(
                    false,
                    0xEF7145,
                    1F,
                    0F,
                    0F
                ).create()
            }
        })
        adapter.setOnCheckListener(object : AlarmMakerAdpter.onCheckListener {
            override fun onCheck(position: Int) {
                // position indexes the filtered list, not data, so a tap after a search picks the
                // row that was shown.
                checkedAlarm = list[position]
                findViewById<Group>(R.id.groupSelected).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvSelectedName).text = checkedAlarm?.name
            }

        })

        findViewById<TextView>(R.id.tvQuery).setOnClickListener {
            // The key is trimmed, and an empty key restores every loaded maker. Matching is a
            // case-sensitive substring test, so three loaded makers with one matching name show
            // one row.
            val key = findViewById<EditText>(R.id.etQueryText).text.trim()
            if (key.isEmpty()) {
                list.clear()
                list.addAll(data)
                adapter.notifyDataSetChanged()
                return@setOnClickListener
            }
            val tmp = data.filter {
                it.name.contains(key)
            }
            list.clear()
            list.addAll(tmp)
            adapter.notifyDataSetChanged()
        }
        getData()
    }

    override fun layoutResID(): Int = R.layout.activity_select_alarm_marker

    private fun getData() {
        launch {
            showLoading()
            // A null result leaves both lists as they were, but the loading indicator is still
            // hidden. A search run before loading finishes filters an empty data list.
            async { AlarmMakerRepository.getInstance().all() }?.let {
                data.clear()
                data.addAll(it)
                list.clear()
                list.addAll(it)
                adapter.notifyDataSetChanged()
            }
            hideLoading()
        }
    }


    companion object {
        /**
         * A null maker is sent as an empty AlarmMaker, so the receiving screen always finds the
         * "alarm" extra.
         */
        fun startAction(activity: Activity, alarmMaker: AlarmMaker?, requestCode: Int) {
            val intent = Intent(activity, SelectAlarmMakerActivity::class.java)
            intent.putExtra(
                "alarm",
                Gson().toJson(alarmMaker ?: AlarmMaker())
            )
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * Same as the Activity overload, but the result is delivered to the fragment.
         */
        fun startAction(fragment: BaseFragment, alarmMaker: AlarmMaker?, requestCode: Int) {
            val intent = Intent(fragment.context, SelectAlarmMakerActivity::class.java)
            intent.putExtra(
                "alarm",
                Gson().toJson(alarmMaker ?: AlarmMaker())
            )
            fragment.startActivityForResult(intent, requestCode)
        }
    }

}
