/*
 * Runs the second step of password recovery or change. It takes the MessageValidateEntity that the
 * first screen passed as "data" and reads a new password from the field bound as etPhone.
 * Passwords that pass AccountValidator are sent to LoginViewModel.resetPassword along with the
 * entity's code and uid. On success in recovery mode, it tells LoginFindPwdActivity to finish and
 * closes itself. In change mode it clears the session and returns to login. onCreate runs
 * initView, then initData, then initViewModel.
 */
package com.pelbelor.enteacher.aphone.activity.login

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import butterknife.BindView
import butterknife.ButterKnife
import com.pelbelor.enteacher.aphone.App
import com.pelbelor.enteacher.aphone.R
import com.pelbelor.enteacher.aphone.activity.LoginActivity
import com.pelbelor.enteacher.aphone.common.viewmodel.LoginViewModel
import com.pelbelor.enteacher.aphone.download.BookDownloader
import com.pelbelor.enteacher.aphone.download.DownloadTask
import com.pelbelor.enteacher.aphone.entity.MessageValidateEntity
import com.pelbelor.enteacher.aphone.eventbus.EventWithData
import com.pelbelor.enteacher.aphone.qiaokao.keyboard.KeyboardUtils
import com.pelbelor.enteacher.aphone.ui.ClearEditText
import com.pelbelor.enteacher.aphone.utils.AccountValidator
import org.greenrobot.eventbus.EventBus
import zhl.common.base.BaseToolBarActivity

class LoginFindPwdSecondActivity : BaseToolBarActivity() {

    @BindView(R.id.tv_loginPage_login)
    lateinit var tvLoginPageLogin: TextView

    @BindView(R.id.et_phone)
    lateinit var etPhone: ClearEditText

    @BindView(R.id.iv_show_psw)
    lateinit var imgShowPsw:ImageView

    /**
     * This toggles between the visible-password and hidden-password input types, and swaps the eye
     * icon to match.
     */
    var passwordVisible = false

    lateinit var messageValidateEntity: MessageValidateEntity

    lateinit var loginViewModel: LoginViewModel
    var isChange =false

    val clickListener = View.OnClickListener {
        when(it.id){
            R.id.tv_loginPage_login -> {
                KeyboardUtils.hideKeyboard(this, etPhone)
                // Both an empty field and a password that fails AccountValidator show the same
                // rule message. Only a valid password reaches resetPassword.
                if (etPhone.text.isNullOrEmpty()){
                    showToast("密码需包含数字和字母不少于8位")
                }else if (AccountValidator.isValidPassword(etPhone.text.toString())){
                    resetPassword(etPhone.text.toString())
                }else{
                    showToast("密码需包含数字和字母不少于8位")
                }
        }

            R.id.iv_show_psw -> {
                passwordVisible = !passwordVisible
                if (passwordVisible) {
                    imgShowPsw.setImageResource(R.mipmap.ic_psw_on)
                    etPhone.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                } else {
                    imgShowPsw.setImageResource(R.mipmap.ic_psw_off)
                    etPhone.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                }
                // This puts the cursor back at the end of the text after the input type changes.
                etPhone.setSelection(etPhone.length())
            }
        }
    }

    private fun initViewModel() {
        loginViewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
        // Only a true result acts; a false one only hides the loading indicator. The isChange flag
        // picks between returning to login and a full logout.
        loginViewModel.passwordResetLiveData.observe(this, Observer { success ->
            hideLoading()
            if (success) {
                if (!isChange){
                    showToast("密码设置成功，请使用新密码登录")
                    sendFinishBroadcast(LoginFindPwdActivity::class.java)
                    finish()
                }else{
                    showToast("修改成功，请重新登录")
                    logoutToLogin()
                }
            }
        })
        loginViewModel.errorLiveData.observe(this, Observer {
            hideLoading()
            if (!it.message.isNullOrEmpty()) {
                showToast(it.message)
            }
        })
    }

    override fun initData() {
        messageValidateEntity = intent.getSerializableExtra("data") as MessageValidateEntity
        if (messageValidateEntity == null){
            finish()
        }
    }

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
        // isChange is read here, before initViewModel registers the observer that branches on it.
        isChange = intent.getBooleanExtra("isChange",false)
        setTitleText("输入新密码")
        tvLoginPageLogin.setOnClickListener(clickListener)
        imgShowPsw.setOnClickListener(clickListener)
        updateSubmitButton(false)
        etPhone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The button is enabled at 8 or more characters, but the full password rule is
                // only checked on click.
                updateSubmitButton(s.length >= 8)
            }

        })
    }

    /**
     * Clears the login state and downloads, then opens the login screen and posts EventWithData(2)
     * on EventBus. Last, it broadcasts a finish to the first step and closes this screen.
     */
    private fun logoutToLogin() {
        App.logoutTim()
        App.clearLoginState()
        BookDownloader.releaseAll()
        DownloadTask.clearAll()
        LoginActivity.start(this)
        EventBus.getDefault().post(EventWithData(2))
        sendFinishBroadcast(LoginFindPwdActivity::class.java)
        finish()
    }

    /**
     * showLoading here is matched by hideLoading in both the reset-result observer and the error
     * observer.
     */
    fun resetPassword(newPassword: String) {
        showLoading()
        loginViewModel.resetPassword(messageValidateEntity.code, messageValidateEntity.uid, newPassword)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_findpwd_second_layout)
        ButterKnife.bind(this)

        initView()
        initData()
        // This assigns loginViewModel, which resetPassword uses when the submit button is clicked.
        initViewModel()

    }
}
