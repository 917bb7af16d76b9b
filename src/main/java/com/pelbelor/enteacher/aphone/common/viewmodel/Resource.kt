/*
 * Wraps a value with a Status and an optional message; the factory methods build one instance per
 * status.
 */
package com.pelbelor.enteacher.aphone.common.viewmodel

class Resource<T>(status: Status, data: T?, message: String?) {
    val status: Status
    val data: T?
    val message: String?

    init {
        this.status = status
        this.data = data
        this.message = message
    }



    companion object Factory{

        /**
         * Only error sets a message; loading and success always leave it null.
         */
        fun <K> error(msg: String?, data: K?): Resource<K> {
            return Resource(
                Status.ERROR,
                data,
                msg
            )
        }

        fun <K> loading(data: K): Resource<K> {
            return Resource(
                Status.LOADING,
                data,
                null
            )
        }

        fun <K> success(data: K): Resource<K> {
            return Resource(
                Status.SUCCESS,
                data, null
            )
        }
    }


}
