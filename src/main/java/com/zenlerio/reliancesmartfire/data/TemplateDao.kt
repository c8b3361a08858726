package com.zenlerio.reliancesmartfire.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.zenlerio.reliancesmartfire.model.Template2

@Dao
interface TemplateDao {
    @Query("select *from template2  ")
    fun getTemplates(): List<Template2>

    /**
     * Null when the contract has no stored template; limit 1 keeps only one of several rows per
     * contract.
     */
    @Query("select *from template2 where contract_uuid = :contractId  limit 1")
    fun getTemplate(contractId: String): Template2?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(t: Template2)

    @Delete
    fun delete(t: Template2)

    /**
     * Deletes every entity in the list in one call; an empty list removes nothing.
     */
    @Delete
    fun deleteS(ts: List<Template2>)
}
