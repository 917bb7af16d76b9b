/*
 * Base for view models that send Request2 calls through RequestManager and report errors through
 * one status LiveData. Every request started by execute, executeWithCallback or
 * executeWithCachePolicy is tagged with this instance's hashCode, so cancelRequests and onCleared
 * can cancel those requests together. The main Rx path runs the request on the io scheduler and
 * delivers on the main thread. It then turns a result whose r flag is false into an onError
 * carrying its msg.
 */
package com.pelbelor.enteacher.aphone.common.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.android.volley.CachePolicy
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.ObservableEmitter
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import zhl.common.request.AbsResult
import zhl.common.request.Request2
import zhl.common.request.RequestCallback2
import zhl.common.request.RequestManager

open class BaseViewModel : ViewModel() {
    /**
     * This one stream backs getStatus, errorLiveData, getStatusText, setErrorMessage and
     * showError; in this class only ERROR resources are posted to it.
     */
    private val statusLiveData = MutableLiveData<Resource<String>>()

    // 缓存当前请求
    private var currentRequest: Request2? = null

    fun execute(request: Request2) = executeWithCallback(request, null)

    /**
     * Remembers the request for cancelCurrent, overwriting any earlier one, and tags it so that
     * cancelByTag can find it later.
     */
    fun executeWithCallback(request: Request2, callback: RequestCallback2?) {
        currentRequest = request
        request.setTag(hashCode())
        RequestManager.execute(request, callback)
    }

    open fun executeWithCachePolicy(request: Request2, callback: RequestCallback2?, policy: CachePolicy?) {
        currentRequest = request
        request.setTag(hashCode())
        RequestManager.executeWithCache(request, callback, policy)
    }

    /**
     * The raw observable is cast to the caller's T without a check. After both transformers,
     * subscribers receive only results with r true, and they receive them on the main thread.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> executeRx(zhlRequest: Request2): Observable<AbsResult<T>> =
        (RequestManager.executeRxRequest(zhlRequest) as Observable<AbsResult<T>>)
            .compose(ioMainTransformer())
            .compose(resultTransformer())

    private fun <T> applySchedulers(upstream: Observable<T>): ObservableSource<T> {
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    private fun <T> applyMapper(
        mapper: Function<AbsResult<T>, ObservableSource<AbsResult<T>>>,
        upstream: Observable<AbsResult<T>>
    ): ObservableSource<AbsResult<T>> {
        return upstream.flatMap(mapper)
    }

    /**
     * Unlike executeRx, the result's r flag is not checked and no observeOn is applied, so callers
     * choose the delivery thread themselves.
     */
    fun executeRxOnIo(request: Request2?): Observable<AbsResult<*>>? {
        return RequestManager.executeRxRequest(request)
            .subscribeOn(Schedulers.io())
    }

    /**
     * Same as executeRxOnIo but delivers on the main thread; results with r false still arrive
     * through onNext.
     */
    fun executeRxAsync(request: Request2?): Observable<AbsResult<*>>? {
        return RequestManager.executeRxRequest(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun cancelRequest(request: Request2) {
        request.cancel()
    }

    /**
     * Cancels only the most recently started request; earlier ones stay live unless cancelRequests
     * is called.
     */
    fun cancelCurrent() {
        currentRequest?.cancel()
    }

    fun cancelRequests() {
        RequestManager.cancelByTag(hashCode())
    }

    fun getStatus(): MutableLiveData<Resource<String>> = statusLiveData

    val errorLiveData get() = statusLiveData

    /**
     * Maps each posted Resource to its message, so observers see the error text or null.
     */
    fun getStatusText(): LiveData<String> = Transformations.map(statusLiveData) { it.message }

    open fun setErrorMessage(msg: String?) {
        statusLiveData.postValue(Resource.error(msg, null))
    }

    fun <T> ioMainTransformer(): ObservableTransformer<T, T>? {
        return ObservableTransformer<T, T> { upstream: Observable<T> ->
            applySchedulers(
                upstream
            )
        }
    }

    fun <T> resultTransformer(): ObservableTransformer<AbsResult<T>, AbsResult<T>> {
        val mapper = Function<AbsResult<T>, ObservableSource<AbsResult<T>>> { absResult ->
            resultToObservable(absResult)
        }
        return ObservableTransformer<AbsResult<T>, AbsResult<T>> { upstream: Observable<AbsResult<T>> ->
            applyMapper(
                mapper, upstream
            )
        }
    }

    /**
     * For example, a result with r false and msg set becomes an error whose Throwable message is
     * that msg, so the subscriber's error callback fires and onNext never does.
     */
    private fun <T> resultToObservable(absResult: AbsResult<T>): ObservableSource<AbsResult<T>> {
        return if (absResult.r) {
            Observable.create<AbsResult<T>> { emitter ->
                emitResult(
                    absResult,
                    emitter
                )
            }
        } else Observable.create { emitter -> emitError(absResult, emitter) }
    }

    private fun <T> emitResult(absResult: AbsResult<T>, emitter: ObservableEmitter<AbsResult<T>>) {
        emitter.onNext(absResult)
        emitter.onComplete()
    }

    private fun <T> emitError(absResult: AbsResult<T>, emitter: ObservableEmitter<AbsResult<T>>) {
        emitter.onError(Throwable(absResult.msg))
    }

    fun showError(msg: String) {
        statusLiveData.postValue(Resource.error(msg, null))
    }

    /**
     * Cancels every request still tagged with this instance's hashCode before the base cleanup
     * runs.
     */
    override fun onCleared() {
        RequestManager.cancelByTag(hashCode())

        super.onCleared()
    }
}
