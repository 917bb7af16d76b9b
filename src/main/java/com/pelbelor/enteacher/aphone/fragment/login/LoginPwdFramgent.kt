/*
 * Drives the password login form: a phone field, a password field with a visibility toggle, an
 * agreement checkbox, and links to password recovery, the other tab and two agreement pages. Both
 * text fields feed updateLoginButton through TextWatchers, which enables the login view only while
 * the phone text has 11 characters and the password is non-empty. onViewCreated fetches two
 * activity-scoped view models and fills the phone from LoginFrameViewModel.phone; switching tabs
 * writes the typed number back to the same LiveData. A tap on login checks the agreement and the
 * phone format, then hands the credentials to updatePwdParams.
 */
package com.pelbelor.enteacher.aphone.fragment.login

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.pelbelor.enteacher.aphone.R
import com.pelbelor.enteacher.aphone.activity.CommonWebViewActivity
import com.pelbelor.enteacher.aphone.activity.login.LoginFindPwdActivity
import com.pelbelor.enteacher.aphone.common.viewmodel.LoginFrameViewModel
import com.pelbelor.enteacher.aphone.common.viewmodel.LoginViewModel
import com.pelbelor.enteacher.aphone.qiaokao.keyboard.KeyboardUtils
import com.pelbelor.enteacher.aphone.ui.ClearEditText
import zhl.common.base.BaseFragment
import zhl.common.utils.DensityUtils
import zhl.common.utils.UrlConfig

class LoginPwdFramgent : BaseFragment() {

    lateinit var loginFrameViewModel: LoginFrameViewModel
    lateinit var loginViewModel: LoginViewModel

    // UI Views that need to be accessed in multiple places
    lateinit var etPhone: ClearEditText
    lateinit var etPwd: ClearEditText
    lateinit var ivShowPsw: ImageView
    lateinit var tvLoginPageLogin: TextView
    lateinit var tvLogincodePwdlogin: TextView
    lateinit var tvLoginpwdForgetpwd: TextView
    lateinit var flLoginCheck: FrameLayout
    lateinit var tvAgreementPrivate: TextView
    lateinit var tvAgreementService: TextView
    lateinit var checkboxLoginAgreement: CheckBox

    // State variable
    var passwordVisible = false

    // Click listener for views handled by this fragment
    val clickListener = View.OnClickListener { v -> onViewClick(this, v) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_loginpwd_layout, container, false)

        // Bind views and set up listeners
        bindViews(view)
        // Runs before any text exists, so the login view starts dimmed and disabled; bindViews
        // must come first because this reads three bound views.
        updateLoginButton() // Initial state update
        // The watchers are registered here in onCreateView, before onViewCreated, so the setText
        // in fillPhoneFromCache already fires onTextChanged and re-evaluates the button.
        setClickListeners()

        return view
    }

    // --- Manual View Binding ---
    private fun bindViews(view: View) {
        // Every id must exist in fragment_loginpwd_layout; et_psw is the one bound to etPwd.
        etPhone = view.findViewById(R.id.et_phone)
        etPwd = view.findViewById(R.id.et_psw)
        ivShowPsw = view.findViewById(R.id.iv_show_psw)
        tvLoginPageLogin = view.findViewById(R.id.tv_loginPage_login)
        tvLogincodePwdlogin = view.findViewById(R.id.tv_logincode_pwdlogin)
        tvLoginpwdForgetpwd = view.findViewById(R.id.tv_loginpwd_forgetpwd)
        flLoginCheck = view.findViewById(R.id.fl_login_check)
        tvAgreementPrivate = view.findViewById(R.id.tv_agreement_private)
        tvAgreementService = view.findViewById(R.id.tv_agreement_service)
        checkboxLoginAgreement = view.findViewById(R.id.checkbox_login_agreement)
    }

    // --- Manual Click Listener Setup and TextWatcher ---
    private fun setClickListeners() {
        // The checkbox itself is not registered; its surrounding frame is, and that branch toggles
        // it.
        ivShowPsw.setOnClickListener(clickListener)
        tvLoginPageLogin.setOnClickListener(clickListener)
        tvLogincodePwdlogin.setOnClickListener(clickListener)
        tvLoginpwdForgetpwd.setOnClickListener(clickListener)
        flLoginCheck.setOnClickListener(clickListener)
        tvAgreementPrivate.setOnClickListener(clickListener)
        tvAgreementService.setOnClickListener(clickListener)

        // TextWatcher for the phone number field
        etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Fires on every change, including programmatic setText, so the button also tracks a
            // cached number that is filled in.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateLoginButton()
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        // TextWatcher for the password field
        etPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateLoginButton()
            }
            override fun afterTextChanged(s: Editable?) {}
        })
    }

    private fun isAgreementChecked(): Boolean {
        return checkboxLoginAgreement.isChecked
    }

    private fun fillPhoneFromCache() {
        etPhone.setText(loginFrameViewModel.phone.value)
    }

    // Fills the phone field with the cached phone number
    fun refillPhoneFromCache() {
        etPhone.setText(loginFrameViewModel.phone.value)
    }

    // Updates the login button's appearance based on user input
    fun updateLoginButton() {
        // Only the length is checked: "12345678901" enables the button, while a 10-character entry
        // keeps it disabled. The stricter DensityUtils.isMobileNumber check runs later on tap.
        val isPhoneValid = etPhone.text.toString().length == 11
        val isPwdValid = etPwd.text.toString().isNotEmpty()

        // A disabled view does not deliver clicks, so the tv_loginPage_login branch of onViewClick
        // runs only when both checks pass; alpha 0.4 is just the visual cue.
        if (isPhoneValid && isPwdValid) {
            tvLoginPageLogin.alpha = 1.0f
            tvLoginPageLogin.isEnabled = true
        } else {
            tvLoginPageLogin.alpha = 0.4f
            tvLoginPageLogin.isEnabled = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialize ViewModels
        loginFrameViewModel = ViewModelProvider(requireActivity()).get(LoginFrameViewModel::class.java)
        loginViewModel = ViewModelProvider(requireActivity()).get(LoginViewModel::class.java)

        // Must follow the view model assignment above; otherwise reading the lateinit
        // loginFrameViewModel throws.
        fillPhoneFromCache()
    }

    companion object {
        // The static click handler
        private fun onViewClick(fragment: LoginPwdFramgent, v: View) {
            when (v.id) {
                R.id.tv_loginpwd_forgetpwd -> {
                    val intent = Intent(fragment.requireActivity(), LoginFindPwdActivity::class.java)
                    // The phone is passed as the phoneCache extra only if it is exactly 11
                    // characters; otherwise the activity starts without that extra.
                    if (!fragment.etPhone.text.isNullOrEmpty() && fragment.etPhone.text!!.length == 11) {
                        intent.putExtra("phoneCache", fragment.etPhone.text.toString())
                    }
                    fragment.startActivity(intent)
                }
                R.id.fl_login_check -> {
                    // Directly toggle the state of the CheckBox
                    fragment.checkboxLoginAgreement.isChecked = !fragment.checkboxLoginAgreement.isChecked
                    fragment.updateLoginButton() // Update button state after agreement change
                }
                R.id.tv_loginPage_login -> {
                    // The keyboard is hidden before any check, so it closes even when a check
                    // below returns early.
                    KeyboardUtils.hideKeyboard(fragment.requireActivity(), fragment.etPhone)
                    val userName = fragment.etPhone.text.toString()
                    val psw = fragment.etPwd.text.toString()

                    // The agreement is checked first, then the phone format; each failure shows a
                    // toast and returns before updatePwdParams.
                    if (!fragment.isAgreementChecked()) {
                        fragment.showToast("\u8bf7\u9605\u8bfb\u5e76\u540c\u610f\u7528\u6237\u534f\u8bae\u548c\u9690\u79c1\u653f\u7b56")
                        return
                    }
                    if (!DensityUtils.isMobileNumber(userName)) {
                        DensityUtils.showToast(fragment.requireActivity(), "\u624b\u673a\u53f7\u7801\u4e0d\u5408\u6cd5")
                        return
                    }
                    // Reached only after both checks pass. The password goes through as typed, and
                    // the enabled state already required it to be non-empty.
                    fragment.loginFrameViewModel.updatePwdParams(userName, psw)
                }
                R.id.iv_show_psw -> {
                    // passwordVisible starts false, matching a hidden field; each tap flips it,
                    // and the icon and inputType follow the new value.
                    fragment.passwordVisible = !fragment.passwordVisible
                    if (fragment.passwordVisible) {
                        // Show password
                        fragment.ivShowPsw.setImageResource(R.mipmap.ic_psw_on)
                        // A variation flag alone has no input class, so TYPE_CLASS_TEXT is
                        // combined with it in both branches.
                        fragment.etPwd.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
                    } else {
                        // Hide password
                        fragment.ivShowPsw.setImageResource(R.mipmap.ic_psw_off)
                        fragment.etPwd.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                    }
                    // Move cursor to the end of the text
                    fragment.etPwd.setSelection(fragment.etPwd.length())
                }
                R.id.tv_logincode_pwdlogin -> {
                    // Cache the phone number before switching tabs
                    fragment.loginFrameViewModel.phone.setValue(fragment.etPhone.text.toString())
                    fragment.loginFrameViewModel.setTab(1)
                }
                // Both agreement links open CommonWebViewActivity with a fixed path appended to
                // UrlConfig.getTeacherTeachingUrl(), and both pass true as the third argument.
                R.id.tv_agreement_private -> {
                    CommonWebViewActivity.launch(
                        fragment.requireActivity(),
                        UrlConfig.getTeacherTeachingUrl() + "/views/agreement/userAgreement.html",
                        true
                    )
                }
                R.id.tv_agreement_service -> {
                    CommonWebViewActivity.launch(
                        fragment.requireActivity(),
                        UrlConfig.getTeacherTeachingUrl() + "/views/agreement/userServeAgreement.html",
                        true
                    )
                }
            }
        }
    }
}
