/*
 * Pairs a Contract with a Plan as one immutable value.
 */
package com.zenlerio.reliancesmartfire.model

data class ContractPlan(
    val contract: Contract,
    val plan: Plan) {

}
