/*
 * Hosts the login screens in one frame container, switching between three fragments by an integer
 * tab and forwarding their input to login calls. onCreate binds the views, subscribes the
 * observers and then picks the starting tab from the intent. Fragments push credentials or tab
 * changes into LoginFrameViewModel, and the activity hands them to LoginViewModel. Its success or
 * error LiveData closes the progress dialog and then either opens MainActivity or shows a toast.
 * Each fragment is created once and afterwards only shown or hidden, so its state persists across
 * tab switches.
 */
package com.pelbelor.enteacher.aphone.activity.login

import android.os.Bundle
import android.widget.FrameLayout

import androidx.lifecycle.ViewModelProvider

import butterknife.BindView
import butterknife.ButterKnife

import com.pelbelor.enteacher.aphone.R
import com.pelbelor.enteacher.aphone.activity.MainActivity
import com.pelbelor.enteacher.aphone.common.viewmodel.LoginFrameViewModel
import com.pelbelor.enteacher.aphone.common.viewmodel.LoginViewModel
import com.pelbelor.enteacher.aphone.fragment.login.LoginCodeFragment
import com.pelbelor.enteacher.aphone.fragment.login.LoginJVerificationFragment
import com.pelbelor.enteacher.aphone.fragment.login.LoginPwdFramgent
import com.pelbelor.enteacher.aphone.utils.timer.OneKeyLoginChecker

import zhl.common.base.BaseToolBarActivity

/**
 * 功能： 登录框架
 */
class LoginFrameActivity : BaseToolBarActivity() {

    @BindView(R.id.fl_login)
    lateinit var fl_login: FrameLayout

    lateinit var loginViewModel: LoginViewModel
    lateinit var frameViewModel: LoginFrameViewModel

    //一键登录
    var jVerificationFragment: LoginJVerificationFragment? = null

    //验证码登录
    var codeFragment: LoginCodeFragment? = null

    //密码登录
    var pwdFragment: LoginPwdFramgent? = null

    /**
     * Current tab, 0, 1 or 2 as handled by showLoginFragment; each switch overwrites it.
     */
    var loginType = 0

    // ── 导航到主页面并结束 ───────────────────────────────────────────────────
    private fun navigateToMainAndFinish() {
        MainActivity.start(this)
        sendFinishBroadcast(LoginHomePageActivity::class.java)
        finish()
    }

    // ── 从 Intent 读取登录方式 ────────────────────────────────────────────────
    private fun readLoginTypeFromIntent() {
        loginType = intent.getIntExtra("type", -1)
        // A value of -1 means the extra is absent, and OneKeyLoginChecker then decides the tab:
        // tab 1 if it reports available, otherwise tab 2. Any other value, including one outside 0
        // to 2, is passed on unchanged.
        if (loginType == -1) {
            if (OneKeyLoginChecker.isAvailable(this)) {
                showLoginFragment(1)
            } else {
                showLoginFragment(2)
            }
        } else {
            showLoginFragment(loginType)
        }
    }

    // ── 初始化 ViewModel 并订阅事件 ──────────────────────────────────────────
    private fun initViewModelsAndObservers() {
        // Both models are scoped to this activity, so any fragment that obtains them with this
        // activity as owner shares these instances.
        loginViewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
        frameViewModel = ViewModelProvider(this).get(LoginFrameViewModel::class.java)

        loginViewModel.loginSuccessLiveData.observe(this) {
            hideProgressDialog()
            // A false result only dismisses the dialog, and the login screen stays open.
            if (it) navigateToMainAndFinish()
        }
        loginViewModel.messageValidateLiveData.observe(this) { info ->
            if (info != null) {
                // This is the second step of code login: any non-null value starts
                // loginByMessageCode. The dialog opened when the code was submitted stays up until
                // success or error arrives.
                loginViewModel.loginByMessageCode(this, info)
            }
        }
        loginViewModel.errorLiveData.observe(this) {
            hideProgressDialog()
            // A null or empty message hides the dialog without showing a toast.
            if (it.message?.isNotEmpty() == true) showToast(it.message)
        }
        frameViewModel.getTab().observe(this) {
            showLoginFragment(it)
        }
        frameViewModel.pwdParams.observe(this) { params ->
            val phone = params["phone"]
            val pwd = params["pwd"]
            showProgressDialogWithMessage("登录中，请稍候")
            loginViewModel.loginWithPassword(this, phone, pwd)
        }
        frameViewModel.codeParams.observe(this) { params ->
            val phone = params["phone"]
            // Despite its name, pwd here holds the verification code read from the "code" key.
            val pwd = params["code"]
            showProgressDialogWithMessage("登录中，请稍候")
            loginViewModel.validateAndCheckCode(phone, pwd)
        }
    }

    fun showLoginFragment(loginType: Int) {
        this.loginType = loginType
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // Values other than 0, 1 and 2 leave the title and fragments unchanged, but the value is
        // still stored and an empty transaction is committed.
        when (loginType) {
            0 -> {
                setTitleText("本机一键登录")
                if (jVerificationFragment == null) {
                    jVerificationFragment = LoginJVerificationFragment()
                    // On the first visit the fragment is added; later visits reuse the same
                    // instance through show and hide.
                    transaction.add(R.id.fl_login, jVerificationFragment!!)
                } else {
                    transaction.show(jVerificationFragment!!)
                }
                if (codeFragment != null) transaction.hide(codeFragment!!)
                if (pwdFragment != null) transaction.hide(pwdFragment!!)
            }
            1 -> {
                setTitleText("验证码登录")
                if (codeFragment == null) {
                    codeFragment = LoginCodeFragment()
                    transaction.add(R.id.fl_login, codeFragment!!)
                } else {
                    // Refresh is only called on an existing instance, because a new one starts
                    // from its own initialization.
                    codeFragment?.refreshPhone()
                    transaction.show(codeFragment!!)
                }
                if (jVerificationFragment != null) transaction.hide(jVerificationFragment!!)
                if (pwdFragment != null) transaction.hide(pwdFragment!!)
            }
            2 -> {
                setTitleText("密码登录")
                if (pwdFragment == null) {
                    pwdFragment = LoginPwdFramgent()
                    transaction.add(R.id.fl_login, pwdFragment!!)
                } else {
                    pwdFragment?.refillPhoneFromCache();
                    transaction.show(pwdFragment!!)
                }
                if (codeFragment != null) transaction.hide(codeFragment!!)
                if (jVerificationFragment != null) transaction.hide(jVerificationFragment!!)
            }
        }

        // The state-loss tolerant commit lets switches triggered by LiveData run after state is
        // saved, but the change can be lost if the activity is later restored.
        transaction.commitAllowingStateLoss()
    }


    override fun initView() {}

    override fun initData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_loginframe_layout)
        ButterKnife.bind(this)

        initView()
        // Observers are registered before the starting tab is chosen.
        initViewModelsAndObservers()
        readLoginTypeFromIntent()
    }
}
