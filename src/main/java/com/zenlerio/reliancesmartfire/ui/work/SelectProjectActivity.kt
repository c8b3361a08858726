/*
 * Shows the server's project list so the user can tick projects, and returns the ticked ones to
 * the caller as JSON. The caller passes the current choice in the "selected" extra. `initViews`
 * parses that extra into `selected` and then calls `getData`, whose response marks matching rows
 * as checked. `data` keeps the full response, while `list` holds the rows currently shown. `list`
 * is the same instance the adapter reads, so changing it and notifying the adapter redraws the
 * list. The adapter writes ticks onto the shared `ProjectInfo` objects, and the confirm button
 * collects them from `data`.
 */
package com.zenlerio.reliancesmartfire.ui.work

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.api.Api
import com.zenlerio.reliancesmartfire.api.BaseSubscriber
import com.zenlerio.reliancesmartfire.base.BaseActivity
import com.zenlerio.reliancesmartfire.common.applySchedulers
import com.zenlerio.reliancesmartfire.model.BaseResponse
import com.zenlerio.reliancesmartfire.model.ProjectData
import com.zenlerio.reliancesmartfire.model.ProjectInfo
import com.zenlerio.reliancesmartfire.util.kotson.isWildcard
import com.zenlerio.reliancesmartfire.util.kotson.removeTypeWildcards
import kotlinx.android.synthetic.main.activity_base.*
import kotlinx.android.synthetic.main.activity_select_project.*
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class SelectProjectActivity : BaseActivity() {

    /**
     * Visible rows. This exact instance is handed to the adapter, so it is cleared and refilled in
     * place and never reassigned.
     */
    private val list: MutableList<ProjectInfo> = mutableListOf()
    /**
     * Every project from the last fetch. It is the source for name filtering and for the returned
     * result.
     */
    private val data: MutableList<ProjectInfo> = mutableListOf()

    /**
     * Projects passed in by the caller, of which only `projectId` is read. It must be assigned
     * before `getData`'s `onNext` runs, which `initViews` ensures by parsing it first.
     */
    private lateinit var selected: List<ProjectInfo>

    private lateinit var adapter: SelectProjectAdapter

    override fun initTitleBar() {
        tvTitle.text = "项目选择"
        tvRight.text = "确定"
        tvRight.visibility = View.VISIBLE
        ivBack.visibility = View.VISIBLE
    }

    override fun initViews() {

        // Both `startAction` overloads always put a JSON array here, which is "[]" when the caller
        // passed null.
        val selectedStr = intent.getStringExtra("selected")

        // Wildcard parameterized types are reduced to their raw type before deserializing
        val type: Type = object : TypeToken<List<ProjectInfo>>() {}.type
        val realType: Type = if (type is ParameterizedType && type.isWildcard()) {
            type.rawType
        } else {
            type.removeTypeWildcards()
        }
        selected = Gson().fromJson(selectedStr, realType)

        tvRight.setOnClickListener {
            if (data.any { it.checked }) {
                // Rows are read from the full data, so checked items hidden by an active filter
                // are still part of the result.
                intent.putExtra("selected", Gson().toJson(data.filter { it.checked }))
            } else {
                // When nothing is ticked the result is an empty string, not "[]", so the receiver
                // must handle both forms.
                intent.putExtra("selected", "")
            }
            // The result reuses the launching intent, with "selected" overwritten by the new
            // choice.
            setResult(RESULT_OK, intent)
            onBackPressed()
        }

        projectList.layoutManager = LinearLayoutManager(this)
        adapter = SelectProjectAdapter(this, list)
        projectList.adapter = adapter

        // If the trimmed text is blank, all rows are shown again. Otherwise a case-sensitive
        // substring match on `projectName` is used, so "Al" matches "Alpha" but not "alpha".
        tvQuery.setOnClickListener {
            if (etProjectName.text.trim().isEmpty()) {
                list.clear()
                list.addAll(data)
                adapter.notifyDataSetChanged()
            } else {
                val tmp =
                    data.filter { item -> item.projectName.contains(etProjectName.text.trim()) }
                list.clear()
                list.addAll(tmp)
                adapter.notifyDataSetChanged()
            }
        }

        // This is called last because `onNext` notifies `adapter`, which must already be assigned.
        getData()
    }

    private fun getData() {
        showLoading()
        Api.getApiService().getProjects()
            .compose(applySchedulers())
            .subscribe(object : BaseSubscriber<BaseResponse<ProjectData>>() {
                override fun onNext(t: BaseResponse<ProjectData>) {
                    super.onNext(t)
                    // Rows are matched by id, so the fresh objects from the server get their
                    // `checked` flag from the ids in `selected`.
                    val tmp = selected.map { it.projectId }
                    for (item in t.data.list) {
                        item.checked = tmp.contains(item.projectId)
                    }
                    // Both lists are reset to the full response, so any filter text still in the
                    // box is not reapplied until the query button is pressed again.
                    data.clear()
                    data.addAll(t.data.list)
                    list.clear()
                    list.addAll(t.data.list)
                    adapter.notifyDataSetChanged()
                }

                override fun onCompleted() {
                    super.onCompleted()
                    // Runs only after a successful stream. An empty result shows the empty state;
                    // otherwise the loading view is dismissed.
                    if (list.isEmpty()) {
                        showEmpty()
                    } else {
                        hideLoading()
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    hideLoading()
                }
            })
    }

    override fun layoutResID() = R.layout.activity_select_project

    companion object {

        /**
         * This overload and the one below differ only in launching from an activity or a fragment.
         * In both, the result comes back through the launcher's `onActivityResult` with
         * `requestCode`.
         */
        fun startAction(
            context: androidx.appcompat.app.AppCompatActivity,
            selected: List<ProjectInfo>?,
            requestCode: Int
        ) {
            context.startActivityForResult(
                Intent(context, SelectProjectActivity::class.java).apply {
                    putExtra("selected", Gson().toJson(selected ?: mutableListOf<ProjectInfo>()))
                }, requestCode
            )
        }

        fun startAction(
            context: Fragment,
            selected: List<ProjectInfo>?,
            requestCode: Int
        ) {
            context.startActivityForResult(
                Intent(context.context, SelectProjectActivity::class.java).apply {
                    putExtra("selected", Gson().toJson(selected ?: mutableListOf<ProjectInfo>()))
                }, requestCode
            )
        }
    }

}
