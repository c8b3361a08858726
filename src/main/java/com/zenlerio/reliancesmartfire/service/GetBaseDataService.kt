/*
 * Fetches reference data from the remote API and stores it in local repositories inside a
 * background Android service. Callers use startAction, which puts a BaseDataType into the intent's
 * "type" extra. onHandleIntent reads that extra back and picks one loader per type. On onNext,
 * each loader launches a coroutine that inserts every returned item. The trouble loader also
 * broadcasts "BaseDataCompletedReceiver" after inserting or on error.
 */
package com.zenlerio.reliancesmartfire.service

import android.app.IntentService
import android.content.Context
import android.content.Intent

import com.zenlerio.reliancesmartfire.api.Api
import com.zenlerio.reliancesmartfire.api.BaseSubscriber
import com.zenlerio.reliancesmartfire.common.async
import com.zenlerio.reliancesmartfire.data.AlarmMakerRepository
import com.zenlerio.reliancesmartfire.data.TroubleRepository
import com.zenlerio.reliancesmartfire.model.AlarmMaker
import com.zenlerio.reliancesmartfire.model.BaseResponse
import com.zenlerio.reliancesmartfire.model.Trouble

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The service is itself a coroutine scope on Dispatchers.Default, so each launch below runs off
 * the main thread.
 */
class GetBaseDataService : IntentService("get_base_data"), CoroutineScope by CoroutineScope(
    Dispatchers.Default
) {

    companion object {

        fun startAction(context: Context, type: BaseDataType) {
            val intent = Intent(context, GetBaseDataService::class.java)
            // Kotlin enums are Serializable, so the type travels as a serializable extra under the
            // key onHandleIntent reads.
            intent.putExtra("type", type)
            context.startService(intent)
        }
    }

    override fun onHandleIntent(intent: Intent) {
        // The cast throws if the extra is missing or is not a BaseDataType, so intents should come
        // from startAction.
        val type = intent.getSerializableExtra("type") as BaseDataType

        when (type) {
            BaseDataType.TROUBLE -> getTrouble()
            BaseDataType.TEMPLATE -> getTemplate()
            BaseDataType.ALARM_MAKER -> getAlarmMakerList()
        }
    }

    override fun onDestroy() {
        println("======= onDestroy =======")
        super.onDestroy()
    }

    private fun getTrouble() {
        val apiService = Api.getApiService()
        apiService.getAllTroubleDesc().subscribe(object : BaseSubscriber<BaseResponse<List<Trouble>>>() {
            override fun onNext(t: BaseResponse<List<Trouble>>) {
                launch {
                    async {
                        for (trouble in t.data) {
                            TroubleRepository.getInstance().insert(trouble)
                        }
                    }
                    // This is the same action that onError sends, so a listener gets the same
                    // signal whether the call succeeds or fails.
                    val intent = Intent("BaseDataCompletedReceiver")
                    sendBroadcast(intent)
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                val intent = Intent("BaseDataCompletedReceiver")
                sendBroadcast(intent)
                println("--- getTemplate --- ${e.message}")
            }
        })
    }
    private fun getTemplate() {

    }

    private fun getAlarmMakerList() {
        val apiService = Api.getApiService()
        // Unlike getTrouble, this loader sends no completion broadcast on success or on failure.
        apiService.getAlarmMakerList().subscribe(object : BaseSubscriber<BaseResponse<List<AlarmMaker>>>() {
            override fun onNext(t: BaseResponse<List<AlarmMaker>>) {
                launch {
                    async {
                        for (maker in t.data) {
                            AlarmMakerRepository.getInstance().insert(maker)
                        }
                    }
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }
        })
    }
}
