/*
 * Holds a contract plan and a list of selected system facilities as observable LiveData, so
 * screens sharing this ViewModel see the same values.
 */
package com.zenlerio.reliancesmartfire.ui.contract_plan.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.zenlerio.reliancesmartfire.model.ContractPlan
import com.zenlerio.reliancesmartfire.model.SystemFacility

class PlanViewModel : ViewModel() {

    val planLiveData = MutableLiveData<ContractPlan>()
    val selectData = MutableLiveData<List<SystemFacility>>()
}
