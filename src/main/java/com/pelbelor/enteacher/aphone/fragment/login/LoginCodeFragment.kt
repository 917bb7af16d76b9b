/*
 * Drives the phone-and-SMS-code login screen. It binds the inflated views and enables the login
 * button only while the phone field has 11 characters and the code field has 4. On a tap it
 * validates the inputs before handing them to the activity-scoped LoginFrameViewModel. Sending a
 * code goes through LoginViewModel, and a successful result starts a 60-second countdown whose
 * start time is saved in prefs, so restoreCountdown can resume the remaining time whenever the
 * view is rebuilt. While the countdown runs, the shared counting flag stops the phone watcher from
 * re-enabling the send button, and the nested timer class updates that button on every tick.
 */
package com.pelbelor.enteacher.aphone.fragment.login

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.pelbelor.enteacher.aphone.R
import com.pelbelor.enteacher.aphone.activity.CommonWebViewActivity
import com.pelbelor.enteacher.aphone.common.viewmodel.LoginFrameViewModel
import com.pelbelor.enteacher.aphone.common.viewmodel.LoginViewModel
import com.pelbelor.enteacher.aphone.qiaokao.keyboard.KeyboardUtils
import com.pelbelor.enteacher.aphone.ui.ClearEditText
import com.pelbelor.enteacher.aphone.utils.timer.CountDownTimer2
import zhl.common.base.BaseFragment
import zhl.common.utils.DensityUtils
import zhl.common.utils.PrefsUtils
import zhl.common.utils.UrlConfig

class LoginCodeFragment : BaseFragment() {
    lateinit var etPhone: ClearEditText
    lateinit var etLoginCode: ClearEditText
    lateinit var tvLoginPageLogin: TextView
    lateinit var tvLogincodeCodelogin: TextView
    lateinit var tvSendCode: TextView
    lateinit var flLoginCheck: FrameLayout
    lateinit var tvAgreementPrivate: TextView
    lateinit var tvAgreementService: TextView
    lateinit var checkboxLoginAgreement: CheckBox

    /**
     * True from the timer's first tick until its onFinish; while true, the phone watcher leaves
     * the send button's enabled state to the timer.
     */
    var counting = false
    /**
     * True only between a send-code tap and the next result the observer receives.
     */
    private var sendCodePending = false
    /**
     * The timer currently driving the send button; startCountdown reuses it while counting, and
     * onTick reaches onFinish through this field.
     */
    var countDownTimer: CountDownTimer2? = null
    /**
     * Both view models are scoped to the activity, so the phone number and the send result are
     * shared with other fragments of that activity.
     */
    lateinit var loginFrameViewModel: LoginFrameViewModel
    lateinit var loginViewModel: LoginViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_logincode_layout, container, false)
        initView(view)
        // Sets the initial button state, because the text watchers installed next react only to
        // later changes.
        setLoginButtonEnabled(etPhone.text.toString().length == 11 && etLoginCode.text.toString().length == 4)
        initListener()
        // Runs on every view creation, so a countdown begun earlier continues on a recreated view.
        restoreCountdown()
        return view
    }

    private fun initView(view: View) {
        etPhone = view.findViewById(R.id.et_phone)
        etLoginCode = view.findViewById(R.id.et_login_code)
        tvLoginPageLogin =
            view.findViewById(R.id.tv_loginPage_login)
        tvLogincodeCodelogin =
            view.findViewById(R.id.tv_logincode_codelogin)
        tvSendCode = view.findViewById(R.id.tv_sendCode)
        flLoginCheck = view.findViewById(R.id.fl_login_check)
        tvAgreementPrivate = view.findViewById(R.id.tv_agreement_private)
        tvAgreementService = view.findViewById(R.id.tv_agreement_service)
        checkboxLoginAgreement = view.findViewById(R.id.checkbox_login_agreement)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loginFrameViewModel = ViewModelProvider(requireActivity()).get(LoginFrameViewModel::class.java)
        loginViewModel = ViewModelProvider(requireActivity()).get(LoginViewModel::class.java)
        loginViewModel.sendCodeResultLiveData.observe(viewLifecycleOwner,
            androidx.lifecycle.Observer {
                // LiveData hands a new observer its last value, so without this guard a past
                // success would restart the countdown when the view is recreated.
                if (!sendCodePending) return@Observer
                sendCodePending = false
                hideProgressDialog()
                // On failure only the dialog is hidden; no countdown starts and the send button
                // keeps its current state.
                if (it) {
                    startCountdown()
                }
            })
        // Setting the text fires the phone watcher installed in onCreateView, so the send and
        // login buttons follow the restored number.
        etPhone.setText(loginFrameViewModel.phone.value)
    }

    /**
     * 用保存的手机号填充输入框
     */
    fun refreshPhone() {
        // Reads the shared value once rather than observing it, so it must be called again after
        // phone changes.
        etPhone.setText(loginFrameViewModel.phone.value)
    }

    /**
     * 回复倒数计时操作
     */
    fun restoreCountdown() {
        // The default 0 makes elapsed far exceed 60000 when no send was recorded, so no timer
        // starts. Example: a code sent 20000 ms ago gives elapsed 20000 and a timer of 40000 ms.
        val start = PrefsUtils.getLong(requireActivity(), "KEY_SENDCODE_REGISTER", 0L)
        val elapsed = System.currentTimeMillis() - start
        if (elapsed < COUNTDOWN_MS) {
            countDownTimer =
                createCountDownTimer(COUNTDOWN_MS - elapsed)
            countDownTimer?.start()
        }
    }


    /**
     * 设置点击与输入监听,验证码仍在计时则不改变发送按钮状态
     */
    private fun initListener() {
        tvLoginPageLogin.setOnClickListener(clickListener)
        tvLogincodeCodelogin.setOnClickListener(clickListener)
        tvSendCode.setOnClickListener(clickListener)
        flLoginCheck.setOnClickListener(clickListener)
        tvAgreementPrivate.setOnClickListener(clickListener)
        tvAgreementService.setOnClickListener(clickListener)
        etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?, start: Int, count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?, start: Int, before: Int,
                count: Int
            ) {
                // While the countdown runs the timer owns the send button, so typing cannot
                // re-enable it early.
                if (!counting) {
                    tvSendCode.isEnabled =
                        charSequence != null && charSequence.length == 11
                }
                // Reads the other field too, since an edit to either field can complete or break
                // the 11-plus-4 condition.
                setLoginButtonEnabled(charSequence != null && charSequence.length == 11 && etLoginCode.text.toString().length == 4)
            }

            override fun afterTextChanged(editable: Editable?) {
            }
        })
        etLoginCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?, start: Int, count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?, start: Int, before: Int,
                count: Int
            ) {
                setLoginButtonEnabled(charSequence != null && charSequence.length == 4 && etPhone.text.toString().length == 11)
            }

            override fun afterTextChanged(editable: Editable?) {}
        })
    }

    val clickListener = View.OnClickListener {
        when(it.id){
            R.id.tv_loginPage_login -> {
                KeyboardUtils.hideKeyboard(requireActivity(), etPhone)
                // The checks run in order and stop at the first failure, each with its own toast;
                // only when all pass, including the agreement box, are the phone and code handed
                // to LoginFrameViewModel.
                if (etPhone.text.toString().isEmpty()) {
                    showToast(resources.getString(R.string.phonenum_empty_toast))
                } else if (!DensityUtils.isValidPhone(etPhone.text.toString())) {
                    showToast(resources.getString(R.string.phonenum_wrongful_toast))
                } else if (etLoginCode.text.toString().isEmpty()) {
                    showToast(resources.getString(R.string.identifying_code_empty_toast))
                }else if (isAgreementChecked()){
                    loginFrameViewModel.updateCodeParams(
                        etPhone.text.toString(),
                        etLoginCode.text.toString()
                    )
                }
            }
            R.id.tv_logincode_codelogin -> {
                // Stores the typed number in the shared view model before switching tabs, so the
                // other tab can reuse it.
                loginFrameViewModel.phone.value = etPhone.text.toString()
                loginFrameViewModel.setTab(2)
            }
            R.id.tv_sendCode -> {
                if (etPhone.text.toString().isEmpty()) {
                    showToast(resources.getString(R.string.phonenum_empty_toast))
                } else if (!DensityUtils.isValidPhone(etPhone.text.toString())) {
                    showToast(resources.getString(R.string.phonenum_wrongful_toast))
                } else {
                    // The dialog is hidden by the sendCodeResultLiveData observer once a result
                    // arrives.
                    showProgressDialog()
                    sendCodePending = true
                    loginViewModel.sendLoginCode(etPhone.text.toString())
                }
            }
            R.id.fl_login_check -> {
                // Tapping the surrounding frame flips the checkbox, which isAgreementChecked reads
                // at login time.
                checkboxLoginAgreement.isChecked = !checkboxLoginAgreement.isChecked
            }
            R.id.tv_agreement_private -> {
                // Both agreement pages are built from the base URL returned by UrlConfig plus a
                // fixed path.
                CommonWebViewActivity.launch(
                    requireActivity(),
                    UrlConfig.getTeacherTeachingUrl() + "/views/agreement/userAgreement.html",
                    true
                )
            }
            R.id.tv_agreement_service -> {
                CommonWebViewActivity.launch(
                    requireActivity(),
                    UrlConfig.getTeacherTeachingUrl() + "/views/agreement/userServeAgreement.html",
                    true
                )
            }
        }

    }

    /**
     * Shows a toast when the box is unchecked, so the login branch needs no message of its own.
     */
    private fun isAgreementChecked() : Boolean{
        return if (checkboxLoginAgreement.isChecked){
            true
        }else{
            showToast("请阅读并同意用户协议和隐私政策")
            false
        }
    }


    /**
     * 获取短信验证码成功操作:
     * 1.弹出提示消息
     * 2.没有倒计时则创建60s的倒计时
     * 3.记录成功获取验证码时间并开始倒计时
     */
    private fun startCountdown() {
        showToast(resources.getString(R.string.sendCodeSuccess))
        // A running timer is reused, so a second successful send restarts the same countdown
        // instead of running two at once; a finished one is replaced with a full-length timer.
        if (null == countDownTimer || !counting) {
            countDownTimer = createCountDownTimer(COUNTDOWN_MS.toLong())
        }
        // restoreCountdown measures the remaining time from this timestamp, and each later
        // successful send overwrites it.
        PrefsUtils.putLong(requireActivity(), "KEY_SENDCODE_REGISTER", System.currentTimeMillis())
        countDownTimer?.start()
    }

    /**
     * The 40% alpha accompanies the disabled state so the button also looks inactive.
     */
    fun setLoginButtonEnabled(isEnabled: Boolean) {
        if (isEnabled) {
            tvLoginPageLogin.alpha = 1f
            tvLoginPageLogin.isEnabled = true
        } else {
            tvLoginPageLogin.alpha = .4f
            tvLoginPageLogin.isEnabled = false
        }
    }


    /**
     * Ticks every TICK_INTERVAL_MS (1000 ms) for the given duration, which is either the full
     * 60000 ms or the remainder computed by restoreCountdown.
     */
    fun createCountDownTimer(countdownMs: Long): CountDownTimer2 {
        return SendCodeCountDownTimer(
            countdownMs,
            this,
            TICK_INTERVAL_MS.toLong()
        )
    }

    /**
     * A nested class rather than an inner one, so it holds the fragment through an explicit field
     * in order to set counting and relabel the send button.
     */
    private class SendCodeCountDownTimer constructor(
        millisInFuture: Long,
        fragment: LoginCodeFragment,
        countDownInterval: Long
    ) : CountDownTimer2(millisInFuture, countDownInterval) {
        private val fragment: LoginCodeFragment? = fragment

        override fun onTick(millisUntilFinished: Long) {
            fragment?.counting = true
            // With under a second left it ends early through the fragment's current timer, so the
            // button never shows 0S.
            if (millisUntilFinished < 1000) {
                fragment?.countDownTimer?.onFinish()
            } else {
                // Integer division rounds down: 59999 ms shows 59S and 1500 ms shows 1S.
                fragment?.tvSendCode?.text = "${millisUntilFinished / 1000}S"
                fragment?.tvSendCode?.isEnabled = false
            }
        }

        override fun onFinish() {
            // Restores the label and re-enables sending; counting is cleared last, after which the
            // phone watcher controls the button again.
            fragment?.tvSendCode?.text = "获取短信验证码"
            fragment?.tvSendCode?.isEnabled = true
            fragment?.counting = false
        }
    }

    companion object {
        /**
         * Both constants are Int and are converted to Long where timers are built; 60000 ms is the
         * countdown length and 1000 ms is the tick interval.
         */
        const val COUNTDOWN_MS = 60000
        const val TICK_INTERVAL_MS = 1000
    }

}
