/*
 * Hosts the contract plan screens, one at a time, in the single R.id.fragPlan container. It starts
 * with ContractPlanFragment. Fragments reach the next screen through the public switch methods,
 * which replace the container's contents.
 */
package com.zenlerio.reliancesmartfire.ui.contract_plan

import android.content.Context
import android.content.Intent
import android.widget.TextView

import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.base.BaseActivity
import com.zenlerio.reliancesmartfire.ui.contract_plan.create.CreateTaskFragment

/**
 * 描述：计划
 */
class ContractPlanActivity : BaseActivity() {

    companion object {
        fun startAction(context: Context) {
            context.startActivity(Intent(context, ContractPlanActivity::class.java))
        }
    }

    override fun layoutResID(): Int = R.layout.activity_contract_plan

    override fun initTitleBar() {
        findViewById<TextView>(R.id.tvTitle).text = getString(R.string.str_plan_remind)
    }

    override fun initViews() {
        // The fragment is added only when the container is empty, so recreation does not stack a
        // second list over the restored one.
        if (supportFragmentManager.findFragmentById(R.id.fragPlan) == null) {
            switchToContractPlanFrag()
        }
    }

    private fun switchToContractPlanFrag() {
        supportFragmentManager.beginTransaction().add(
            R.id.fragPlan, ContractPlanFragment.instance()
        ).commit()
    }

    /**
     * No back-stack entry is added, so the replaced fragment is discarded rather than kept.
     */
    fun switchToPlanDetailFrag() {
        supportFragmentManager.beginTransaction().replace(
            R.id.fragPlan, PlanDetailFragment.newInstance()
        ).commit()
    }

    fun switchToCreateTaskFrag() {
        supportFragmentManager.beginTransaction().replace(
            R.id.fragPlan, CreateTaskFragment.newInstance()
        ).commit()
    }

}
