/*
 * Loads class invite records through the base view model's Rx path and exposes them, along with a
 * loading flag, as LiveData. Both calls go through executeRx, which delivers on the main thread,
 * so the callbacks can set values directly.
 */
package com.pelbelor.enteacher.aphone.common.viewmodel

import androidx.lifecycle.MutableLiveData
import com.pelbelor.enteacher.aphone.entity.classmanage.InviteRecordEntity
import com.pelbelor.enteacher.aphone.poc.ClassJoinRequest
import com.pelbelor.enteacher.aphone.poc.classmanage.InviteRecordListRequest
import zhl.common.request.AbsResult

class ClassInviteRecordViewModel : BaseViewModel() {

    private val inviteRecordsLiveData by lazy { MutableLiveData<List<InviteRecordEntity>>() }
    private val loadingLiveData by lazy { MutableLiveData<Boolean>() }

    val inviteRecords get() = inviteRecordsLiveData
    val loading get() = loadingLiveData

    private fun onInviteRecordsLoaded(result: AbsResult<*>?) {
        // The payload is cast unchecked to a list of InviteRecordEntity.
        inviteRecords.value = result?.t as List<InviteRecordEntity>
    }

    private fun onRequestSuccess(result: AbsResult<*>?) {
        loading.value = true
    }

    private fun onRequestFailure(e: Throwable?) {
        loading.value = false
    }

    fun loadInviteRecordsByPage(pageNum: Int, pageSize: Int) {
        // Sends a paged join request. The loading flag becomes true when a result arrives and
        // false on any error, including a result with r false.
        executeRx<Any?>(ClassJoinRequest().joinClass(pageNum, pageSize))
            .subscribe({ result -> onRequestSuccess(result) },
                { e -> onRequestFailure(e) })
    }

    fun loadInviteRecords() {
        // Errors from the record list, including results with r false, are discarded, so
        // inviteRecords keeps its last value.
        executeRx<Any?>(InviteRecordListRequest().getInviteRecordList())
                .subscribe({ result -> onInviteRecordsLoaded(result) },
            { e -> ignoreError(e)})
    }

    private fun ignoreError(e: Throwable) {
        // do nothing
    }
}
