/*
 * Shows a searchable list of facility help entries loaded from the server. initViews wires a
 * RecyclerView to a HelpAdapter over list, then calls getData, whose response fills both list
 * (what is shown) and data (the full copy). The query button rebuilds list from data, either in
 * full or filtered by facility name, and redraws the adapter. After the request the screen shows
 * the empty state if nothing came back, or otherwise just hides loading; on error it only hides
 * loading.
 */
package com.zenlerio.reliancesmartfire.ui.function

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.api.Api
import com.zenlerio.reliancesmartfire.api.BaseSubscriber
import com.zenlerio.reliancesmartfire.base.BaseActivity
import com.zenlerio.reliancesmartfire.common.applySchedulers
import com.zenlerio.reliancesmartfire.model.BaseResponse
import com.zenlerio.reliancesmartfire.model.HelpInfo
import com.zenlerio.reliancesmartfire.model.HelpInfoList

class HelpActivity: BaseActivity() {
    override fun initTitleBar() {
        findViewById<TextView>(R.id.tvTitle).text = "设施使用帮助"
        findViewById<ImageButton>(R.id.ivBack).visibility = View.VISIBLE
    }

    companion object {
        fun startAction(context: Context) {
            val intent = Intent(context, HelpActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Rows currently shown. The adapter holds this same list object, so it is cleared and refilled
     * in place and never reassigned.
     */
    private val list: MutableList<HelpInfo> = ArrayList()
    /**
     * Full result of the last response, kept so an empty query can restore every entry after a
     * search.
     */
    private val data: MutableList<HelpInfo> = ArrayList()
    private lateinit var adapter: HelpAdapter

    override fun layoutResID(): Int = R.layout.activity_help

    override fun initViews() {
        val etFacilityName: EditText = findViewById(R.id.etFacilityName)

        // An empty key restores all of data. Otherwise only entries whose facilityName contains
        // the typed text are kept, matched case-sensitively: "pump" keeps "Fire pump" but not
        // "Pump room".
        findViewById<TextView>(R.id.tvQuery).setOnClickListener {
            val key = etFacilityName.text.toString()
            if (key.isEmpty()) {
                list.clear()
                list.addAll(data)
                adapter.notifyDataSetChanged()
            } else {
                list.clear()
                list.addAll(data.filter {
                    it.facilityName.contains(etFacilityName.text)
                })
                adapter.notifyDataSetChanged()
            }
        }

        val helpList = findViewById<RecyclerView>(R.id.helpList)
        helpList.layoutManager = LinearLayoutManager(this)
        // Created before getData runs, so the response callback can use the lateinit adapter.
        adapter = HelpAdapter(this, list)
        helpList.adapter = adapter

        getData()
    }

    private fun getData() {
        val map = HashMap<String, String>()
        // Asks for up to Int.MAX_VALUE entries, so the whole set arrives in one response and
        // filtering can stay local.
        map["count"] = Int.MAX_VALUE.toString()
        Api.getApiService().getHelpInfoList(map)
            .compose(applySchedulers())
            .subscribe(object: BaseSubscriber<BaseResponse<HelpInfoList>>() {
                override fun onNext(t: BaseResponse<HelpInfoList>) {
                    super.onNext(t)
                    // Both lists are replaced, which drops any filter applied before the response
                    // arrived.
                    list.clear()
                    list.addAll(t.data.list)

                    data.clear()
                    data.addAll(t.data.list)

                    adapter.notifyDataSetChanged()
                }

                override fun onCompleted() {
                    super.onCompleted()
                    // Judged on the freshly loaded list, so an empty response shows the empty
                    // state instead of a blank list.
                    if (list.isEmpty()) showEmpty() else hideLoading()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    hideLoading()
                }
            })
    }
}
