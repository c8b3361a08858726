/*
 * Lets the user pick members from a list loaded from the server and returns the picked ones as
 * JSON. A caller launches it for a result through startAction, passing any current selection.
 * initViews reads that selection and attaches the adapter, then getData loads members and marks
 * those whose id is in the selection. data keeps every loaded member, while list is the filtered
 * subset shared with the adapter. Search rebuilds list from data, and confirm returns only the
 * checked members currently in list.
 */
package com.zenlerio.reliancesmartfire.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.api.Api
import com.zenlerio.reliancesmartfire.api.BaseSubscriber
import com.zenlerio.reliancesmartfire.base.BaseActivity
import com.zenlerio.reliancesmartfire.common.applySchedulers
import com.zenlerio.reliancesmartfire.model.BaseResponse
import com.zenlerio.reliancesmartfire.model.Member
import com.zenlerio.reliancesmartfire.model.MemberList
import com.zenlerio.reliancesmartfire.util.kotson.fromJson

import kotlinx.android.synthetic.main.activity_base.*
import kotlinx.android.synthetic.main.activity_select_project.*

class SelectMembersActivity : BaseActivity() {

    companion object {
        fun startAction(context: AppCompatActivity, selected: List<Member>?, requestCode: Int) {
            val intent = Intent(context, SelectMembersActivity::class.java)
            // A null selection is sent as an empty JSON array, so the extra is always present when
            // initViews reads it with a non-null assertion.
            intent.putExtra("selected", Gson().toJson(selected ?: ArrayList<Member>()))
            context.startActivityForResult(intent, requestCode)
        }

        fun startAction(context: Fragment, selected: List<Member>?, requestCode: Int) {
            val intent = Intent(context.context, SelectMembersActivity::class.java)
            intent.putExtra("selected", Gson().toJson(selected ?: ArrayList<Member>()))
            context.startActivityForResult(intent, requestCode)
        }
    }

    override fun initTitleBar() {
        tvTitle.text = "人员选择"
        ivBack.visibility = View.VISIBLE
        tvRight.visibility = View.VISIBLE
        tvRight.text = "确定"
        tvRight.setOnClickListener { _ ->
            if (list.any { it.checked }) {
                // The result is written onto the launching intent itself, which setResult then
                // hands back to the caller.
                intent.putExtra("selected", Gson().toJson(list.filter { it.checked }))
                setResult(Activity.RESULT_OK, intent)
                onBackPressed()
            }
        }
    }

    private lateinit var adapter: SelectMemberAdapter
    // This is the same list instance the adapter holds, so it must be changed in place and then
    // notified, never reassigned.
    private var list: MutableList<Member> = ArrayList()
    // Holds the full server result, so clearing the search can restore every member.
    private val data: MutableList<Member> = ArrayList()
    private lateinit var selected: List<Member>

    override fun initViews() {
        etProjectName.hint = "请输入人员名称"
        selected = Gson().fromJson(intent.getStringExtra("selected")!!)

        projectList.layoutManager = LinearLayoutManager(this)
        adapter = SelectMemberAdapter(this, list)
        projectList.adapter = adapter

        getData()

        tvQuery.setOnClickListener {
            if (etProjectName.text.trim().isEmpty()) {
                list.clear()
                list.addAll(data)
                adapter.notifyDataSetChanged()
            } else {
                // A case-sensitive substring match on the trimmed query. data and list share the
                // same Member objects, so checked flags carry over between searches.
                val fl = data.filter { it.name.contains(etProjectName.text.trim()) }
                list.clear()
                list.addAll(fl)
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun getData() {
        showLoading()
        Api.getApiService().getMemberList().compose(applySchedulers())
                .subscribe(object : BaseSubscriber<BaseResponse<MemberList>>() {
                    override fun onNext(t: BaseResponse<MemberList>) {
                        super.onNext(t)
                        val ids = selected.map { it.id }
                        // For example, selected ids [3, 7] leave only members 3 and 7 checked; all
                        // others are reset to unchecked.
                        t.data.worker_list.forEach { it.checked = ids.contains(it.id) }
                        data.clear()
                        data.addAll(t.data.worker_list)
                        // list is appended to, not cleared, since getData runs once from initViews
                        // while list is still empty.
                        list.addAll(t.data.worker_list)
                        adapter.notifyDataSetChanged()
                    }

                    override fun onCompleted() {
                        super.onCompleted()
                        // An empty result shows the empty state instead of just hiding the loading
                        // view.
                        if (list.isEmpty()) {
                            showEmpty()
                        } else hideLoading()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        hideLoading()
                    }
                })
    }

    override fun layoutResID(): Int {
        return R.layout.activity_select_project
    }

    class SelectMemberAdapter(val context: Context, val list: List<Member>) : RecyclerView.Adapter<BaseViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_select_project, parent, false))
        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            val item = list[position]
            val tvPro = holder.getView<TextView>(R.id.tvProjectName)
            tvPro.text = item.name
            // The view's selected state is what displays a member as checked.
            tvPro.isSelected = item.checked
            tvPro.tag = position
            tvPro.setOnClickListener {
                // The view toggles first, and the model then copies the view's new state.
                it.isSelected = !it.isSelected
                // the tag holds the bound position; only update the member it still belongs to
                val tag = it.tag as Int
                if (tag == position) list[tag].checked = it.isSelected
            }
        }

    }
}
