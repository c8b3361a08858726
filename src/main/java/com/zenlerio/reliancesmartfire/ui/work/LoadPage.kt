/*
 * Requests one page of tasks, optionally bounded by the start and end times shown in the fragment,
 * and appends them to data before onFilter runs. The subscriber records the page's size to tell
 * the adapter whether more pages can follow, and hides loading on completion or error.
 */
package com.zenlerio.reliancesmartfire.ui.work

import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.api.Api
import com.zenlerio.reliancesmartfire.api.BaseSubscriber
import com.zenlerio.reliancesmartfire.common.applySchedulers
import com.zenlerio.reliancesmartfire.model.BaseResponse
import com.zenlerio.reliancesmartfire.model.ReomoteTaskList
import com.zenlerio.reliancesmartfire.model.TaskBaseInfo
import com.zenlerio.reliancesmartfire.model.commitTimeData
import com.zenlerio.reliancesmartfire.widget.ClearTextView

internal fun QueryFragment.loadPage(pageNumber: Int) {
    // Page 1 starts a fresh search: both lists are emptied and the adapter refreshed, while later
    // pages append.
    if (pageNumber == 1 ) {
        list.clear()
        this.data.clear()
        adapter.notifyDataSetChanged()
        showProgressLoading()
    }
    val hashMap = HashMap<String, String>()
    // An empty field adds no key, so only the bounds the user filled in are sent.
    if (view!!.findViewById<ClearTextView>(R.id.tvStarTime).text.toString().isNullOrEmpty()) {

    } else {
        hashMap["start_time"] = view!!.findViewById<ClearTextView>(R.id.tvStarTime).text.toString()
    }

    if (view!!.findViewById<ClearTextView>(R.id.tvEndTime).text.toString().isNullOrEmpty()) {

    } else {
        hashMap["end_time"] = view!!.findViewById<ClearTextView>(R.id.tvEndTime).text.toString()
    }
    Api.getApiService().getTaskList(hashMap, PAGE_SIZE, pageNumber).compose(applySchedulers())
        .subscribe(object : BaseSubscriber<BaseResponse<ReomoteTaskList>>() {
            private var pageItemCount = 0

            override fun onNext(response: BaseResponse<ReomoteTaskList>) {
                super.onNext(response)

                val projectInfoList = response.data.tasks as MutableList<TaskBaseInfo>
                // Sorts within this page only, newest commitTimeData first; zero or one item needs
                // no sort.
                if (projectInfoList.size > 1) {
                    projectInfoList.sortByDescending { items ->
                        items.commitTimeData
                    }
                }
                pageItemCount = projectInfoList.size
                data.addAll(projectInfoList)
                onFilter()
            }

            override fun onCompleted() {
                super.onCompleted()

                // A short page, say 7 items when PAGE_SIZE is 10, means the last page has been
                // reached.
                if (pageItemCount < PAGE_SIZE) {
                    adapter.loadMoreEnd(false)
                } else {
                    adapter.loadMoreComplete()
                }
                hideLoading()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                page--
                hideLoading()
            }
        })
}
