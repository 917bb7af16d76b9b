/*
 * The states a Resource can carry: success, error or loading.
 */
package com.pelbelor.enteacher.aphone.common.viewmodel

enum class Status {
    SUCCESS,
    ERROR,
    LOADING
}
