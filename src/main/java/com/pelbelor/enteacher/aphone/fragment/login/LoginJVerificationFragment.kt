/*
 * Inflates the verification login layout, binds eight views by id and registers one shared click
 * listener on seven of them, which forwards each click together with this fragment to a static
 * handler in the companion object. The activity-scoped LoginFrameViewModel is assigned in
 * onViewCreated, after the views are bound in onCreateView, so the handler can reach the view
 * model only once both lifecycle steps have run. The two tab labels call setTab with 1 or 2, and a
 * tap on the check frame flips the agreement checkbox.
 */
package com.pelbelor.enteacher.aphone.fragment.login

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.pelbelor.enteacher.aphone.R
import com.pelbelor.enteacher.aphone.common.viewmodel.LoginFrameViewModel
import zhl.common.base.BaseFragment

class LoginJVerificationFragment : BaseFragment() {
    lateinit var loginFrameViewModel: LoginFrameViewModel

    // UI Views that need to be accessed in the companion object
    lateinit var tvCodeLogin: TextView
    lateinit var tvJphonePrivate: TextView
    lateinit var tvLoginPageLogin: TextView
    lateinit var tvPwdLogin: TextView
    lateinit var flLoginCheck: FrameLayout
    lateinit var tvAgreementPrivate: TextView
    lateinit var tvAgreementService: TextView
    lateinit var checkboxLoginAgreement: CheckBox

    // Click listener for all views handled by this fragment
    val clickListener = View.OnClickListener { v -> onViewClick(this, v) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_loginjv_layout, container, false)

        // Bind Views
        bindViews(view)

        // Set Click Listeners
        setClickListeners()

        return view
    }

    /**
     * Every id must exist in fragment_loginjv_layout, since each lateinit view is read later by
     * setClickListeners and the click handler.
     */
    private fun bindViews(view: View) {
        tvCodeLogin = view.findViewById(R.id.tv_code_login)
        tvJphonePrivate = view.findViewById(R.id.tv_jphone_private)
        tvLoginPageLogin = view.findViewById(R.id.tv_loginPage_login)
        tvPwdLogin = view.findViewById(R.id.tv_pwd_login)
        flLoginCheck = view.findViewById(R.id.fl_login_check)
        tvAgreementPrivate = view.findViewById(R.id.tv_agreement_private)
        tvAgreementService = view.findViewById(R.id.tv_agreement_service)
        checkboxLoginAgreement = view.findViewById(R.id.checkbox_login_agreement)
    }

    /**
     * Must run after bindViews: reading a lateinit view that has not been assigned throws
     * UninitializedPropertyAccessException. The checkbox gets no listener here; the frame around
     * it does.
     */
    private fun setClickListeners() {
        tvAgreementPrivate.setOnClickListener(clickListener)
        tvAgreementService.setOnClickListener(clickListener)
        tvCodeLogin.setOnClickListener(clickListener)
        tvJphonePrivate.setOnClickListener(clickListener)
        tvLoginPageLogin.setOnClickListener(clickListener)
        tvPwdLogin.setOnClickListener(clickListener)
        flLoginCheck.setOnClickListener(clickListener)
    }

    // Logs the result of the verification process
    private fun logVerifyResult(code: Int, content: String?, operator: String?) {
        // Only code 2000 formats content as a token plus the operator; any other code, e.g. 500,
        // gives "[500]message=<content>". A null content or operator is printed as the text null,
        // at error level under tag jver.
        val result = if (code == 2000) {
            "[$code]token=$content, operator=$operator"
        } else {
            "[$code]message=$content"
        }
        Log.e("jver", result)
    }

    override fun onDestroy() {
        super.onDestroy()


    }

    /**
     * The view model is taken from requireActivity(), so this fragment shares one
     * LoginFrameViewModel instance with the activity and with any other fragment that asks for it
     * the same way.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Initialize the ViewModel
        loginFrameViewModel = ViewModelProvider(requireActivity()).get(LoginFrameViewModel::class.java)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Being static, the handler holds no implicit fragment reference; each call gets the fragment
     * explicitly from clickListener.
     */
    companion object {
        // Handles clicks on this fragment's views
        private fun onViewClick(fragment: LoginJVerificationFragment, v: View) {
            // An id with no branch falls through the when and nothing happens.
            when (v.id) {
                R.id.tv_pwd_login -> {
                    // setTab only writes the number into the shared view model; which page 1 or 2
                    // shows is up to its observers.
                    fragment.loginFrameViewModel.setTab(1)
                }
                R.id.tv_code_login -> {
                    fragment.loginFrameViewModel.setTab(2)
                }
                R.id.fl_login_check -> {
                    // Directly toggle the state of the CheckBox
                    fragment.checkboxLoginAgreement.isChecked = !fragment.checkboxLoginAgreement.isChecked
                }
            }
        }
    }
}
