/*
 * Holds state shared between the login tabs: the selected tab index, the latest phone number, and
 * the credential maps for the password and code forms, each held as LiveData.
 */
package com.pelbelor.enteacher.aphone.common.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class LoginFrameViewModel : ViewModel() {
    private val selectedTab by lazy { MutableLiveData<Int>() }
    fun getTab() = selectedTab

    private val pwdParamsLiveData by lazy { MutableLiveData<Map<String,String>>() }
    val pwdParams get() = pwdParamsLiveData

    private val codeParamsLiveData by lazy { MutableLiveData<Map<String,String>>() }
    val codeParams get() = codeParamsLiveData

    private val phoneLiveData by lazy { MutableLiveData<String>() }
    val phone get() = phoneLiveData

    fun setTab(index: Int) {
        // Only a changed index is set, so observers are not notified again for the tab already
        // shown.
        if (getTab().value != index) {
            getTab().value = index
        }
    }

    fun updateCodeParams(phone: String, code: String){
        // Copies the current map before writing the keys, so a new map instance is set and any
        // other keys already present are kept. The phone number is also mirrored to the shared
        // phone stream.
        val params = (codeParamsLiveData.value?.toMutableMap() ?: mutableMapOf()).apply {
            this["phone"] = phone
            this["code"] = code
        }
        codeParamsLiveData.value = params
        this.phone.value = phone
    }

    fun updatePwdParams(phone: String, pwd: String){
        val params = (pwdParamsLiveData.value?.toMutableMap() ?: mutableMapOf()).apply {
            this["phone"] = phone
            this["pwd"] = pwd
        }
        pwdParamsLiveData.value = params
        this.phone.value = phone
    }
}
