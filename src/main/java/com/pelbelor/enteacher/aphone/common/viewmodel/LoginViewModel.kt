/*
 * Runs the teacher login flows and reports each outcome through LiveData fields or
 * setErrorMessage. The SMS-code, password and one-tap token paths converge on one chain.
 * Token-based paths first store a TokenEntity via saveTokenAndLogin. Every path then runs
 * verifyLogin, fetchUserInfo, optionally fetchClassCount and fetchGoldInfo, and ends in
 * saveUserInfo, which sets loginSuccessLiveData. phoneLiveData is shared state: the code check and
 * password login write it, and onUserInfoResult reads it to fill a missing phone.
 */
package com.pelbelor.enteacher.aphone.common.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import cn.jiguang.verifysdk.api.JVerificationInterface
import com.qiyukf.unicorn.api.Unicorn
import com.pelbelor.enteacher.aphone.App
import com.pelbelor.enteacher.aphone.entity.MessageValidateEntity
import com.pelbelor.enteacher.aphone.entity.PhoneLoginEntity
import com.pelbelor.enteacher.aphone.entity.VerificationEntity
import com.pelbelor.enteacher.aphone.entity.me.GoldEntity
import com.pelbelor.enteacher.aphone.entity.me.UserEntity
import com.pelbelor.enteacher.aphone.poc.ApplyRegisterRequest
import com.pelbelor.enteacher.aphone.poc.CheckVerificationCodeApi
import com.pelbelor.enteacher.aphone.poc.ReaderResult
import com.pelbelor.enteacher.aphone.poc.TeacherInfoRequest
import com.pelbelor.enteacher.aphone.poc.UpdateForgetPasswordRequest
import com.pelbelor.enteacher.aphone.poc.UserGoldRequest
import com.pelbelor.enteacher.aphone.poc.LoginVerifyRequest
import com.pelbelor.enteacher.aphone.poc.classmanage.GetClassListByUid
import com.pelbelor.enteacher.aphone.poc.v1.LoginTokenRequest
import com.pelbelor.enteacher.aphone.poc.v1.SmsCodeLoginRequest
import com.pelbelor.enteacher.aphone.utils.CustomerServiceUtil
import com.pelbelor.enteacher.aphone.utils.EventTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import zhl.common.oauth.OauthApplicationLike
import zhl.common.oauth.TokenEntity
import zhl.common.oauth.TokenStore
import zhl.common.oauth.UserIdProvider
import zhl.common.request.AbsResult

class LoginViewModel : BaseViewModel() {

    /**
     * Written only by checkJVerifyEnabled; true only when the SDK initialised and
     * checkVerifyEnable returned true.
     */
    val verifyEnabledLiveData by lazy { MutableLiveData<Boolean>() }

    /**
     * Set to true only at the end of saveUserInfo, the last step of the login chain.
     */
    val loginSuccessLiveData by lazy { MutableLiveData<Boolean>() }

    val sendCodeResultLiveData by lazy { MutableLiveData<Boolean>() }

    /**
     * Published by onCheckCodeResult with the checked phone copied in; loginByMessageCode later
     * reads code and uid from such an entity.
     */
    val messageValidateLiveData by lazy { MutableLiveData<MessageValidateEntity>() }

    val passwordResetLiveData by lazy { MutableLiveData<Boolean>() }

    /**
     * Holds the phone from the last successful code check or password login, so onUserInfoResult
     * can fill a user record that came back without a phone.
     */
    val phoneLiveData by lazy { MutableLiveData<String>() }

    /**
     * Sends code and uid as positional parameters; the returned token is marked accessLogin = 1
     * and then stored through saveTokenAndLogin.
     */
    fun loginByMessageCode(context: Context, messageValidateEntity: MessageValidateEntity) {
        val params = arrayOf<Any?>(messageValidateEntity.code, messageValidateEntity.uid)
        val request = SmsCodeLoginRequest().getRequest(params)
        executeRx<TokenEntity>(request)
            .subscribe({ onTokenLoginResult(context, it) }, { onTokenLoginError(it) })
    }

    private fun onTokenLoginResult(context: Context, result: AbsResult<TokenEntity>?) {
        // A non-safe cast, so a null result or payload throws here rather than reaching
        // setErrorMessage.
        val token = result?.t as TokenEntity
        token.accessLogin = 1
        saveTokenAndLogin(context, token)
    }

    private fun onTokenLoginError(e: Throwable) {
        setErrorMessage(e.message)
    }

    /**
     * Runs only after a token is stored; a nonzero verification result lets the chain continue to
     * fetchUserInfo.
     */
    private fun verifyLogin() {
        val request = LoginVerifyRequest().getRequest()
        executeRx<VerificationEntity?>(request)
            .subscribe({ onVerifyResult(it) }, { onVerifyError(it) })
    }

    private fun onVerifyResult(result: AbsResult<VerificationEntity?>?) {
        // A null result, a payload of another type and a result of 0 all count as failure; any
        // other value, such as 1 or -1, proceeds.
        if (((result?.t as? VerificationEntity)?.result ?: 0) != 0) {
            fetchUserInfo()
        } else {
            setErrorMessage("登录失败")
        }
    }

    private fun onVerifyError(e: Throwable) {
        setErrorMessage(e.message)
    }

    private fun fetchUserInfo() {
        val request = TeacherInfoRequest().getRequest()
        executeRx<UserEntity?>(request)
            .subscribe({ onUserInfoResult(it) }, { onUserInfoError(it) })
    }

    private fun onUserInfoResult(result: AbsResult<UserEntity?>?) {
        val userInfo = result?.t as? UserEntity
        if (userInfo != null) {
            val id = userInfo.business_id
            // A nonzero business_id saves the record to App on IO, then adds class count and gold
            // before the final save; zero skips that step and goes straight to saveUserInfo.
            if (id != 0) {
                GlobalScope.launch(Dispatchers.Main) {
                    withContext(Dispatchers.IO) {
                        // Fall back to the phone number the user logged in with
                        if (userInfo.phone.isNullOrEmpty() && !phoneLiveData.value.isNullOrEmpty()) {
                            userInfo.phone = phoneLiveData.value
                        }
                        App.saveUserInfo(userInfo)
                    }
                    // Runs on Main only after the IO block has finished, so the enrichment starts
                    // from the record App has already saved.
                    fetchClassCount(userInfo)
                }
            } else {
                saveUserInfo(userInfo)
            }
        } else {
            setErrorMessage("登录失败")
        }
    }

    private fun onUserInfoError(e: Throwable) {
        setErrorMessage(e.message)
    }

    /**
     * Final step of every successful login: it persists the user, logs the login event and updates
     * the customer-service options and user on IO, then flags success on Main.
     */
    fun saveUserInfo(userEntity: UserEntity) {
        GlobalScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                OauthApplicationLike.saveUserInfo(userEntity)
                EventTracker.login3(userEntity.user_id.toString())
                App.checkUserInfoChanged(userEntity)
                Unicorn.updateOptions(CustomerServiceUtil.getOptions(userEntity))
                Unicorn.setUserInfo(CustomerServiceUtil.buildUserInfo(userEntity))
            }
            loginSuccessLiveData.value = true
        }
    }

    /**
     * If the class request fails, class_num keeps its fetched value and the chain still continues,
     * so that request never blocks the login.
     */
    fun fetchClassCount(userEntity: UserEntity) {
        val request = GetClassListByUid().getRequest()
        executeRxOnIo(request)?.subscribe({ result ->
            val list = result?.t as List<*>
            userEntity.class_num = list.size
            fetchGoldInfo(userEntity)
        }, { e ->
            fetchGoldInfo(userEntity)
        })
    }

    /**
     * Both branches call saveUserInfo, so the chain reaches the success flag whether or not the
     * gold request succeeds; gold is copied only on success.
     */
    fun fetchGoldInfo(userEntity: UserEntity) {
        val request = UserGoldRequest().getRequest()
        executeRxOnIo(request)?.subscribe({ result ->
            val goldEntity = result?.t as GoldEntity
            userEntity.gold = goldEntity.gold
            saveUserInfo(userEntity)
        }, { e ->
            saveUserInfo(userEntity)
        })
    }

    /**
     * Resolves the user id on IO, where -1 means failure and nothing is saved. Otherwise the id is
     * stored in the token before TokenStore and OauthApplicationLike save it, and verifyLogin runs
     * last, after the token is in place.
     */
    private fun saveTokenAndLogin(context: Context, token: TokenEntity) {
        GlobalScope.launch(Dispatchers.Main) {
            val userId = withContext(Dispatchers.IO) {
                UserIdProvider.getInstance(context).getUserId(token.access_token)
            }
            if (userId == -1L) {
                setErrorMessage("登录异常，稍候再试")
            } else {
                token.user_id = userId
                TokenStore.getInstance(context).saveToken(token)
                OauthApplicationLike.saveToken(context.applicationContext, true, token)
                verifyLogin()
            }
        }
    }

    fun checkJVerifyEnabled(context: Context) {
        GlobalScope.launch(Dispatchers.Main) {
            val enabled = withContext(Dispatchers.IO) {
                // If init failed, the || short-circuits and checkVerifyEnable is never called, so
                // the result is false.
                if (!JVerificationInterface.isInitSuccess() || !JVerificationInterface.checkVerifyEnable(
                        context
                    )
                ) {
                    return@withContext false
                }
                true
            }
            verifyEnabledLiveData.value = enabled
        }
    }

    /**
     * The response payload is ignored; any successful emission sets passwordResetLiveData to true.
     */
    fun resetPassword(code: String, userId: Int, newPassword: String) {
        val request =
            UpdateForgetPasswordRequest().getRequest(code, userId, newPassword)
        executeRx<Any?>(request)
            .subscribe({ onResetPasswordResult(it) }, { onResetPasswordError(it) })
    }

    private fun onResetPasswordResult(result: AbsResult<Any?>?) {
        passwordResetLiveData.value = true
    }

    private fun onResetPasswordError(e: Throwable) {
        setErrorMessage(e.message)
    }

    fun checkVerificationCode(phone: String, code: String, type: Int) {
        val request = CheckVerificationCodeApi().getRequest(
            phone,
            code,
            type,
            "",
            ""
        )
        executeRx<MessageValidateEntity?>(request)
            .subscribe({ onCheckCodeResult(phone, it) }, { onCheckCodeError(it) })
    }

    /**
     * The phone is copied into the entity before it is published, so observers of both fields see
     * the same number; the cast throws on a null payload.
     */
    private fun onCheckCodeResult(userCredit: String, result: AbsResult<MessageValidateEntity?>?) {
        messageValidateLiveData.value = (result?.t as MessageValidateEntity).apply {
            phone = userCredit
        }
        phoneLiveData.value = userCredit
    }

    private fun onCheckCodeError(e: Throwable) {
        setErrorMessage(e.message)
    }

    /**
     * The caller chooses the code type; sendLoginCode fixes it to 15, the same type
     * validateAndCheckCode checks against.
     */
    fun sendVerificationCode(phone: String, type: Int) {
        val request =
            ApplyRegisterRequest().getRequest(phone, type, false, "")
        executeRx<Boolean?>(request)
            .subscribe({ onSendCodeResult(it) }, { onSendCodeError(it) })
    }

    fun sendLoginCode(phone: String) {
        val request =
            ApplyRegisterRequest().getRequest(phone, 15, false, "")
        executeRx<Boolean?>(request)
            .subscribe({ onSendCodeByPhoneResult(it) }, { onSendCodeByPhoneError(it) })
    }

    private fun onSendCodeResult(result: AbsResult<Boolean?>?) {
        // Only r == true counts as sent; a null result, or an r that is false or null, publishes
        // false.
        sendCodeResultLiveData.value = (result?.r == true)
    }

    private fun onSendCodeError(e: Throwable) {
        setErrorMessage(e.message)
    }

    /**
     * Same mapping as onSendCodeResult; both feed sendCodeResultLiveData, so observers cannot tell
     * which request answered.
     */
    private fun onSendCodeByPhoneResult(result: AbsResult<Boolean?>?) {
        sendCodeResultLiveData.value = (result?.r == true)
    }

    private fun onSendCodeByPhoneError(e: Throwable) {
        setErrorMessage(e.message)
    }

    /**
     * Returns silently, with no error message, when either input is null or empty; otherwise it
     * checks the code as type 15.
     */
    fun validateAndCheckCode(userCredit: String?, verificationNum: String?) {
        if (userCredit.isNullOrEmpty() || verificationNum.isNullOrEmpty()) {
            return
        }
        checkVerificationCode(userCredit, verificationNum, 15)
    }

    /**
     * Empty or null input returns silently; the smart cast after the check lets the non-null
     * values pass on.
     */
    fun loginWithPassword(context: Context, account: String?, pwd: String?) {
        if (account.isNullOrEmpty() || pwd.isNullOrEmpty()) {
            return
        }
        loginWithPhonePassword(context, account, pwd)
    }

    /**
     * Runs the blocking OauthApplicationLike.login on IO. A true result.t enters verifyLogin and
     * remembers the phone; otherwise result.msg is shown.
     */
    private fun loginWithPhonePassword(context: Context, phone: String?, password: String?) {
        GlobalScope.launch(Dispatchers.Main) {
            val result = withContext(Dispatchers.IO) {
                OauthApplicationLike.login(context, phone, password, ReaderResult(), false)
            }
            if (result.t) {
                verifyLogin()
                phoneLiveData.value = phone
            } else {
                setErrorMessage(result.msg)
            }
        }
    }

    /**
     * Exchanges a one-tap login token for a PhoneLoginEntity; any failure shows a fixed message
     * and the throwable's text is dropped.
     */
    fun loginByToken(login_token: String, context: Context) {
        val request = LoginTokenRequest().getRequest(login_token)
        executeRx<PhoneLoginEntity?>(request)
            .subscribe({ onLoginByTokenResult(it, context) }, { onLoginByTokenError(it) })
    }

    private fun onLoginByTokenResult(result: AbsResult<PhoneLoginEntity?>?, context: Context) {
        // The non-safe cast throws on a null payload, so the null check inside
        // saveTokenFromPhoneLogin is never reached with null from here.
        val loginEntity = result?.t as PhoneLoginEntity
        saveTokenFromPhoneLogin(loginEntity, context)
    }

    private fun onLoginByTokenError(e: Throwable) {
        setErrorMessage("登录失败")
    }

    /**
     * Copies the entity's fields into a new TokenEntity. An exception during the copy is only
     * printed, so the login stops with no error message.
     */
    private fun saveTokenFromPhoneLogin(loginEntity: PhoneLoginEntity?, context: Context) {
        loginEntity?.run {
            try {
                val token = TokenEntity()
                token.access_token = this.token
                token.user_id = user_id.toLong()
                token.expires_in = expires_in
                token.refresh_token = refresh_token
                token.token_type = token_type
                token.accessLogin = 1
                // The timestamp is in seconds: for example, 5,250 ms divided by 1000 gives 5, with
                // the remainder dropped.
                token.currentTimestamp = System.currentTimeMillis() / 1000
                saveTokenAndLogin(context, token)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
