/*
 * Lazily created shared repository over TemplateDao for per-contract lookup, insert, single delete
 * and bulk clearing.
 */
package com.zenlerio.reliancesmartfire.data

import com.zenlerio.reliancesmartfire.model.Template2

class TemplateRepository private constructor() {


    /**
     * Gives the first template for the contract, or null when none is stored.
     */
    suspend fun template(contractId: String): Template2? {
        return XmfDatabase.instance().templateDao().getTemplate(contractId)
    }

    suspend fun insert(t: Template2) {
        return XmfDatabase.instance().templateDao().insert(t)
    }

    suspend fun delete(t: Template2) {
        return XmfDatabase.instance().templateDao().delete(t)
    }

    /**
     * Clears templates in two separate calls, a read of all rows and then a delete of that list by
     * primary key, so a row inserted between them survives.
     */
    suspend fun deletes() {
        val ts = XmfDatabase.instance().templateDao().getTemplates()
        return XmfDatabase.instance().templateDao().deleteS(ts)
    }

    /**
     * This companion has no getInstance() renamed to instance, so Java callers use the Companion's
     * generated getter.
     */
    companion object {
        val instance: TemplateRepository by lazy { TemplateRepository() }
    }

}
