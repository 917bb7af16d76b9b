/*
 * Runs the first step of password recovery or change: it checks a phone number and an SMS code on
 * the device, then asks LoginViewModel to send the code or to verify it. When verification
 * succeeds, it opens LoginFindPwdSecondActivity and passes along the result and the isChange flag.
 * After a successful send, the send button is locked by a 60-second countdown. The countdown's
 * start time is saved in preferences, so reopening the screen resumes it. onCreate must run
 * observeViewModel before initView and initData, because the click handlers use loginViewMode,
 * which observeViewModel assigns.
 */
package com.pelbelor.enteacher.aphone.activity.login

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import butterknife.BindView
import butterknife.ButterKnife
import com.pelbelor.enteacher.aphone.App
import com.pelbelor.enteacher.aphone.R
import com.pelbelor.enteacher.aphone.common.viewmodel.LoginViewModel
import com.pelbelor.enteacher.aphone.qiaokao.keyboard.KeyboardUtils
import com.pelbelor.enteacher.aphone.ui.ClearEditText
import com.pelbelor.enteacher.aphone.utils.timer.CountDownTimer2
import zhl.common.base.BaseToolBarActivity
import zhl.common.utils.DensityUtils
import zhl.common.utils.PrefsUtils

class LoginFindPwdActivity : BaseToolBarActivity() {

    @BindView(R.id.tv_findPwd_sendCode)
    lateinit var tvFindPwdSendCode: TextView

    @BindView(R.id.et_phone)
    lateinit var etPhone: ClearEditText

    @BindView(R.id.et_login_code)
    lateinit var etLoginCode: ClearEditText

    @BindView(R.id.tv_loginPage_login)
    lateinit var tvLoginPageLogin: TextView

    /**
     * Ticks of CodeCountDownTimer set this to true and its onFinish sets it to false. While it is
     * true, the phone watcher leaves the send button disabled even when 11 digits are typed.
     */
    var counting = false
    lateinit var loginViewMode: LoginViewModel
    var countDownTimer: CountDownTimer2? = null
    /**
     * Read from the intent extra. It picks the title and is passed on to the second screen.
     */
    var isChange = false

    /**
     * The checks run in order, and the first failure shows its toast and stops. A request is made
     * only when all checks pass; its loading indicator is then cleared by the observers in
     * observeViewModel.
     */
    val clickListener = View.OnClickListener {
        when (it.id) {
            R.id.tv_loginPage_login -> {
                KeyboardUtils.hideKeyboard(this, etPhone)
                when {
                    etPhone.text.toString().isEmpty() -> showToast(resources.getString(R.string.phonenum_empty_toast))
                    !DensityUtils.isValidPhone(etPhone.text.toString()) -> showToast(resources.getString(R.string.phonenum_wrongful_toast))
                    etLoginCode.text.toString().isEmpty() -> showToast(resources.getString(R.string.identifying_code_empty_toast))
                    else ->{
                        showLoading()
                        loginViewMode.checkVerificationCode(etPhone.text.toString(),etLoginCode.text.toString(),2)
                    }
                }
            }
            R.id.tv_findPwd_sendCode -> {
                KeyboardUtils.hideKeyboard(this, etLoginCode)
                when {
                    etPhone.text.toString().isEmpty() -> showToast(resources.getString(R.string.phonenum_empty_toast))
                    !DensityUtils.isValidPhone(etPhone.text.toString()) -> showToast(resources.getString(R.string.phonenum_wrongful_toast))
                    else -> {
                        showLoading()
                        loginViewMode.sendVerificationCode(etPhone.text.toString(),2)
                    }
                }
            }
        }
    }

    override fun initData() {
        isChange = intent.getBooleanExtra("isChange", false)
        setTitleText(if (isChange) "修改密码" else "找回密码")
        // Runs before any phone text is filled in, so a countdown still in progress already holds
        // the send button disabled.
        restoreCountDown()
        updateSubmitButton(etPhone.text.toString().length == 11 && etLoginCode.text.toString().length == 4)
        val cache = intent.getStringExtra("phoneCache")
        // initView has already added the text watchers, so these setText calls fire onTextChanged,
        // which recomputes both button states for the filled-in number.
        if (!cache.isNullOrEmpty()){
            etPhone.setText(cache)
        }
        // This runs after the cache prefill, so in change mode a non-empty phone from the current
        // user replaces the cached one.
        if (isChange){
            App.getCurrentUser()?.let {
                if (it.phone.isNotEmpty()){
                    etPhone.setText(it.phone)
                }
            }
        }
    }

    /**
     * A disabled button is dimmed to 40% alpha as well as made unclickable.
     */
    fun updateSubmitButton(isEnable:Boolean){
        if (isEnable){
            tvLoginPageLogin.alpha = 1.0f
            tvLoginPageLogin.isEnabled = true
        }else{
            tvLoginPageLogin.alpha = 0.4f
            tvLoginPageLogin.isEnabled = false
        }
    }

    override fun initView() {
        tvFindPwdSendCode.setOnClickListener(clickListener)
        tvLoginPageLogin.setOnClickListener(clickListener)
        etPhone.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // For example, 11 characters enable the send button unless a countdown is running.
            // Submit also needs exactly 4 characters in the code field.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!counting){
                    tvFindPwdSendCode.isEnabled = s?.length == 11
                }
                updateSubmitButton(s?.length == 11 && etLoginCode.text.toString().length == 4)
            }

        })

        etLoginCode.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSubmitButton(s?.length == 4 && etPhone.text.toString().length == 11)
            }

        })
    }

    /**
     * Only a true send result starts the countdown; a false one just clears the loading indicator.
     * The validation observer forwards the emitted value as the "data" extra.
     */
    private fun observeViewModel() {
        loginViewMode = ViewModelProvider(this).get(LoginViewModel::class.java)
        loginViewMode.sendCodeResultLiveData.observe(this, Observer {
            hideLoading()
            if (it){
                showToast("验证码发送成功")
                startCountDown()
            }
        })

        loginViewMode.errorLiveData.observe(this, Observer {
            if (!it.message.isNullOrEmpty()){
                showToast(it.message)
            }
            hideLoading()
        })
        loginViewMode.messageValidateLiveData.observe(this, Observer {
            hideLoading()
            val intent = Intent(this,LoginFindPwdSecondActivity::class.java)
            intent.putExtra("data",it)
            intent.putExtra("isChange",isChange)
            startActivity(intent)
        })
    }

    /**
     * Holds the activity so it can rewrite the send button's label on each tick.
     */
    class CodeCountDownTimer(millisInFuture: Long,private val mContext: LoginFindPwdActivity, countDownInterval: Long) :
            CountDownTimer2(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            mContext.counting = true
            // With under a second left, it finishes early through the activity's current timer.
            // Otherwise the label shows whole seconds by integer division, so 59,999 ms shows
            // "59S".
            if (millisUntilFinished < 1000) {
                mContext.countDownTimer?.onFinish()
            } else {
                val num = millisUntilFinished / 1000
                mContext.tvFindPwdSendCode.text = "${num}S"
                mContext.tvFindPwdSendCode.isEnabled = false
            }
        }

        override fun onFinish() {
            mContext.tvFindPwdSendCode.text = "获取短信验证码"
            mContext.tvFindPwdSendCode.isEnabled = true
            mContext.counting = false
        }
    }

    /**
     * The old timer is cancelled first, so two timers never write to the same label. The send time
     * is stored under KEY_SENDCODE_FINDPWD for restoreCountDown to read.
     */
    private fun startCountDown() {
        countDownTimer?.cancel()
        countDownTimer = createCountDownTimer((COUNTDOWN_MILLIS).toLong())
        PrefsUtils.putLong(this, "KEY_SENDCODE_FINDPWD", System.currentTimeMillis())
        countDownTimer?.start()
    }

    fun createCountDownTimer(restCounntDown: Long): CountDownTimer2 {
        return CodeCountDownTimer(restCounntDown, this,TICK_MILLIS.toLong())
    }

    fun restoreCountDown() {
        val startTime = PrefsUtils.getLong(this,"KEY_SENDCODE_FINDPWD",0L)
        val currentTimeMillis = System.currentTimeMillis()
        // Example: a code sent 20,000 ms ago leaves 40,000 ms to count down. With no saved time,
        // startTime is 0, the difference is far above 60,000, and no countdown starts.
        if (currentTimeMillis - startTime < COUNTDOWN_MILLIS){
            // continue the countdown with the time still left since the last code was sent
            val restCounntDown = COUNTDOWN_MILLIS - (currentTimeMillis - startTime)
            countDownTimer = createCountDownTimer(restCounntDown)
            countDownTimer?.start()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_findpwd_layout)
        ButterKnife.bind(this)
        observeViewModel()
        initView()
        initData()
    }

    /**
     * The timer is cancelled so that no more ticks update views after the activity is destroyed.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }

    companion object {
        /**
         * This is the lock window after a successful send, in milliseconds. TICK_MILLIS sets how
         * often the label updates.
         */
        const val COUNTDOWN_MILLIS = 60 * 1000
        const val TICK_MILLIS = 1000
    }
}
