/*
 * Fragment with entry buttons for building work tasks. The self-build button first asks the server
 * for a face-check status: a value of 1 opens the contract plan screen, and anything else opens
 * face-info recording. The other buttons directly open the temporary-build task, supplement
 * measure task, and uncommitted task screens. Click handlers are attached in `init`, and
 * `onViewCreated` only prints the self-build view.
 */
package com.zenlerio.reliancesmartfire.ui.work

import android.os.Bundle
import android.view.View
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.api.Api
import com.zenlerio.reliancesmartfire.api.BaseSubscriber
import com.zenlerio.reliancesmartfire.base.BaseFragment
import com.zenlerio.reliancesmartfire.common.applySchedulers
import com.zenlerio.reliancesmartfire.model.BaseResponse
import com.zenlerio.reliancesmartfire.ui.contract_plan.ContractPlanActivity
import com.zenlerio.reliancesmartfire.ui.work.measuretask.supplement.CreateSupplementMeasureTaskActivity
import com.zenlerio.reliancesmartfire.ui.work.temp_build.CreateTempSelfBuildTaskActivity
import com.zenlerio.reliancesmartfire.widget.RecordFaceInfoActivity
import kotlinx.android.synthetic.main.fragment_self_build.*

class SelfBuildFragment() : BaseFragment() {

    // Returns the resource stored in `layoutId`, which is declared at the end of the class.
    override fun getLayoutId(): Int = layoutId

    override fun init(view: View) {

        initClick()

        tvTempBuild.setOnClickListener { CreateTempSelfBuildTaskActivity.startAction(activity!!) }

        tvSupplement.setOnClickListener { CreateSupplementMeasureTaskActivity.startAction(context!!) }

        tvUnCommit.setOnClickListener {
            UnCommitTaskActivity.startAction(activity!!)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The only effect is printing the view object to standard output.
        tvSelfBuild.apply { println(this) }

    }

    private fun initClick() {

        // Each tap starts a new request. Errors are left to `BaseSubscriber`, so nothing is opened
        // when the call fails.
        tvSelfBuild.setOnClickListener {
            Api.getApiService()
                .queryFaceCheck()
                .compose(applySchedulers())
                .subscribe(object : BaseSubscriber<BaseResponse<Int>>() {
                    override fun onNext(t: BaseResponse<Int>) {
                        super.onNext(t)
                        // Any value other than 1, including a missing one, sends the user to face
                        // recording instead of the contract plan.
                        if (t.data != 1) {
                            RecordFaceInfoActivity.openActivity(this@SelfBuildFragment);
                        } else {
                            ContractPlanActivity.startAction(context!!)
                        }
                    }
                });
        }
    }


    companion object {
        fun newInstance(): SelfBuildFragment {
            return SelfBuildFragment()
        }
    }

    private val layoutId = R.layout.fragment_self_build
}
