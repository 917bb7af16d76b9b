/*
 * Runs the login entry screen, which either shows a one-key phone-number login through the
 * JVerification SDK or falls back to LoginFrameActivity. onCreate binds the views, goes to
 * MainActivity if a user is already logged in, forwards a usession extra to LoginActivity, then
 * wires LoginViewModel observers. Tapping the login button checks that the SDK is initialised and
 * usable, installs a custom auth-page config and calls loginAuth. A 6000 result's content goes to
 * loginByToken, and the success LiveData opens MainActivity. The otherLoginStarted flag is shared
 * between the auth page's custom buttons and the loginAuth callback so that LoginFrameActivity is
 * not opened twice.
 */
package com.pelbelor.enteacher.aphone.activity.login

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import cn.jiguang.verifysdk.api.AuthPageEventListener
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.JVerifyUIConfig
import cn.jiguang.verifysdk.api.LoginSettings
import com.pelbelor.enteacher.aphone.R
import com.pelbelor.enteacher.aphone.activity.CommonWebViewActivity
import com.pelbelor.enteacher.aphone.activity.LoginActivity
import com.pelbelor.enteacher.aphone.activity.MainActivity
import com.pelbelor.enteacher.aphone.common.viewmodel.LoginViewModel
import com.pelbelor.enteacher.aphone.utils.PermissionRequester
import zhl.common.base.BaseActivity
import zhl.common.oauth.OauthApplicationLike
import zhl.common.utils.UrlConfig
import zhl.common.utils.DensityUtils

class LoginHomePageActivity : BaseActivity() {
    @BindView(R.id.tv_loginPage_login)
    lateinit var tv_login: TextView

    /**
     * Assigned in initView, which onCreate calls before any tap can happen, so the loginAuth
     * callback can use it without a null check.
     */
    lateinit var loginViewModel: LoginViewModel
    var userInfo: PermissionRequester? = null
    /**
     * Set to true by the password and code buttons on the auth page, then read and reset to false
     * by the 6002 branch of the loginAuth callback.
     */
    private var otherLoginStarted = false

    private fun createJVerifyUIConfig(): JVerifyUIConfig {
        // The pre-login cache is cleared each time a config is built, which is once per
        // startOneKeyLogin call, because setupCustomUi builds a fresh config every time.
        JVerificationInterface.clearPreLoginCache()
        val uiConfig = JVerifyUIConfig.Builder()

        // 添加自定义视图
        val mobileNumberText = TextView(this).apply {
            text = "检测到您的手机号"
            textSize = 15f
            setTextColor(resources.getColor(R.color.text_content99))
            // The label is centred horizontally, with top and bottom margins of 95 and 21 passed
            // through DensityUtils.dip. It is added with true as its second addCustomView
            // argument, the same flag as autoLoginView.
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
                setMargins(0, DensityUtils.dip(this@LoginHomePageActivity,95f), 0, DensityUtils.dip(this@LoginHomePageActivity,21f))
            }
        }

        val loginCustomerLayout: View = LayoutInflater.from(this@LoginHomePageActivity)
            .inflate(R.layout.fragment_loginjv_layout, null, false)

        val lp1 = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        lp1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        lp1.setMargins(0, DensityUtils.dip(this@LoginHomePageActivity,400f), 0, 0)
        loginCustomerLayout.layoutParams = lp1

        //关闭按钮
        val cacelbtn = ImageView(this)
        // This view becomes the privacy page's return button through setPrivacyNavReturnBtn. Its
        // leftMargin of 10 is a raw pixel value, because LayoutParams margins are in pixels and
        // this one skips DensityUtils.dip.
        cacelbtn.setImageResource(R.mipmap.wk_ic_back_black)
        val lp = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        lp.leftMargin = 10
        lp.addRule(RelativeLayout.CENTER_VERTICAL)
        cacelbtn.layoutParams = lp


        //定义登录方式
        val mobileLoginBtn = TextView(this)
        mobileLoginBtn.text = "密码登录"

        val mbtnLayoutParmas = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        mobileLoginBtn.textSize = 12f
        mbtnLayoutParmas.leftMargin = DensityUtils.dip(this,130f)
        mbtnLayoutParmas.topMargin = DensityUtils.dip(this,429f)
        mobileLoginBtn.setTextColor(resources.getColor(R.color.text_content99))
        val drawablepwd = resources.getDrawable(R.mipmap.icon_login_pwd)
        mobileLoginBtn.setCompoundDrawablesWithIntrinsicBounds(null, drawablepwd, null, null)
        mobileLoginBtn.compoundDrawablePadding = 8
        mobileLoginBtn.gravity = Gravity.CENTER
        mobileLoginBtn.layoutParams = mbtnLayoutParmas



        val codeLogin = TextView(this)
        val layoutParams4 = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        codeLogin.textSize = 12f
        layoutParams4.leftMargin = DensityUtils.dip(this,225f)
        layoutParams4.topMargin = DensityUtils.dip(this,429f)
        codeLogin.text = "验证码登录"
        codeLogin.setTextColor(resources.getColor(R.color.text_content99))
        val drawablecode = resources.getDrawable(R.mipmap.icon_login_code)
        codeLogin.setCompoundDrawablesWithIntrinsicBounds(null, drawablecode, null, null)
        codeLogin.compoundDrawablePadding = 8
        codeLogin.gravity = Gravity.CENTER
        codeLogin.layoutParams = layoutParams4

        // The layout is inflated with a null parent, so it has no layout params of its own and
        // needs lp2. That puts it 380 down and 22 in, both through DensityUtils.dip.
        val jpushlayout: View = LayoutInflater.from(this).inflate(R.layout.layout_jpushlogin, null, false)
        val lp2 = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        lp2.topMargin = DensityUtils.dip(this,380f)
        lp2.leftMargin = DensityUtils.dip(this,22f)
        lp2.addRule(RelativeLayout.CENTER_HORIZONTAL)
        jpushlayout.layoutParams = lp2

        // Holds the tv_pwd_login and tv_code_login buttons. It is added to the page with false as
        // the second addCustomView argument, so tapping these buttons does not close the page by
        // itself; closing goes through autoLoginView.
        val otherLoginLayout: View =
            LayoutInflater.from(this@LoginHomePageActivity).inflate(R.layout.layout_otherlogin, null, false)
        val otherParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        otherParams.topMargin = DensityUtils.dip(this@LoginHomePageActivity,420f)
        otherParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        otherLoginLayout.layoutParams = otherParams
        val pwdLoginBtn = otherLoginLayout.findViewById<TextView>(R.id.tv_pwd_login)
        // Its text is a single space, so it shows nothing. It is added with true as the
        // addCustomView flag, and the two buttons below call performClick on it to close the
        // authorization page after they start LoginFrameActivity.
        val autoLoginView = TextView(this)
        autoLoginView.text=" "
        // Opens LoginFrameActivity with type 2. The flag is set before performClick, so when the
        // resulting loginAuth callback reports 6002, that branch sees true and skips its own
        // LoginFrameActivity launch.
        pwdLoginBtn.setOnClickListener {
            val intent = Intent(this@LoginHomePageActivity, LoginFrameActivity::class.java)
            intent.putExtra("type",2)
            this@LoginHomePageActivity.startActivity(intent)
            otherLoginStarted = true
            autoLoginView.performClick()
        }
        val codeLoginBtn = otherLoginLayout.findViewById<TextView>(R.id.tv_code_login)
        // Does the same as the password button but passes type 1, so LoginFrameActivity receives 1
        // for the code login and 2 for the password login.
        codeLoginBtn.setOnClickListener {
            val intent = Intent(this@LoginHomePageActivity, LoginFrameActivity::class.java)
            intent.putExtra("type",1)
            this@LoginHomePageActivity.startActivity(intent)
            otherLoginStarted = true
            autoLoginView.performClick()
        }
        //未勾选协议时的提示toast
        val toastView: Toast = Toast.makeText(
            this,
            "请阅读并同意下方的用户服务协议和运营商统一认证服务条款",
            Toast.LENGTH_SHORT
        )
        //修改toast的位置，往屏幕底部 偏移
        toastView.setGravity(Gravity.BOTTOM, 0, 270)

        // Together with setPrivacyState(false), the page opens with the agreement box unchecked.
        // Pressing the login button without checking it shows toastView, which sits at the bottom
        // with a y offset of 270 pixels. The two privacy URLs are built the same way as the
        // agreement links in onClickView.
        uiConfig.setStatusBarColorWithNav(true)
            .setStatusBarDarkMode(true)
            .setNavReturnImgPath("icon_jpush_back") //设置自定义导航条返回按钮
            .setNavReturnBtnHidden(false)
            .setNavText("本机号码一键登录") //设置标题
            .setNavColor(Color.WHITE) //设置导航条颜色
            .setNavTextColor(resources.getColor(R.color.text_title)) //设置标题字体颜色
            .setNavReturnBtnOffsetX(22) //设置导航条返回按钮X偏移量
            .setNavTextSize(18) //设置标题字体大小
            .setLogoHidden(true) //隐藏logo
            .setNavHidden(false) //显示导航条
            .setNumberSize(24) //设置手机号码字体大小
            .setNumberColor(resources.getColor(R.color.text_title)) //设置手机号码字体颜色
            .setNumFieldOffsetY(144) //设置手机号码控件Y偏移量
            .setNumberTextBold(true)
            .setSloganHidden(true) //设置slogan为隐藏
            .setSloganTextSize(12) //设置slogan字体大小
            .setSloganTextColor(0XFF999999.toInt()) //设置slogan字体颜色
            .setSloganOffsetY(144) //设置slogan控件Y偏移量
            .setPrivacyCheckboxSize(15) //设置隐私栏勾选按钮图片大小
            .setPrivacyOffsetY(20) //设置协议栏Y偏移量
            .setPrivacyTextSize(12) //设置协议栏字体大小
            .setPrivacyOffsetX(15) //设置协议栏X偏移量
            .setPrivacyWithBookTitleMark(true)
            .setPrivacyTextCenterGravity(true)
            .enableHintToast(true, toastView)
            .setPrivacyText("同意", "、", "、", "")
            .setAppPrivacyOne("用户服务协议", UrlConfig.getTeacherTeachingUrl() + "/views/agreement/userServeAgreement.html")
            .setAppPrivacyTwo("用户隐私保护政策", UrlConfig.getTeacherTeachingUrl() + "/views/agreement/userAgreement.html")
            .setAppPrivacyColor(resources.getColor(R.color.text_content99),
                resources.getColor(R.color.themecolor_text_hightlight)) //设置隐私应用协议条款颜色
            .setPrivacyNavColor(Color.WHITE)
            .setPrivacyNavTitleTextColor(resources.getColor(R.color.text_title))
            .setPrivacyNavTitleTextSize(18)
            .setPrivacyNavReturnBtn(cacelbtn)
            .setPrivacyStatusBarColorWithNav(true)
            .setPrivacyWithBookTitleMark(false)
            .setNeedStartAnim(true) //设置是否需要弹出动画
            .setNeedCloseAnim(true) //设置是否需要关闭动画
            .setUncheckedImgPath("icon_jpush_uncheck")
            .setCheckedImgPath("icon_jpush_check")
            .setPrivacyState(false)
            .setLogBtnText("本机号码一键登录")
            .setLogBtnTextColor(Color.WHITE)
            .setLogBtnTextSize(18)
            .setLogBtnImgPath("shape_radius_2ed6cc_24dp")
            .setLogBtnHeight(48)
            .setLogBtnOffsetY(295)
            .setNavTransparent(true)
            .addCustomView(mobileNumberText, true, null)
            .addCustomView(otherLoginLayout, false, null)
            .addCustomView(jpushlayout, false, null)
            .addCustomView(autoLoginView,true,null)

        // The builder is only read here, so every setter and custom view above must be applied
        // before this line for it to appear on the auth page.
        return uiConfig.build()
    }

    @OnClick(R.id.tv_loginPage_login, R.id.tv_agreement_service, R.id.tv_agreement_private)
    fun onClickView(v: View) {
        when (v.id) {
            // The fallback LoginFrameActivity intent carries no "type" extra, unlike the 1 or 2
            // that the auth page's custom buttons send.
            R.id.tv_loginPage_login -> {
                //判断极光认证是否初始化成功且当前环境支持一键登录
                if (!JVerificationInterface.isInitSuccess() || !JVerificationInterface.checkVerifyEnable(this)) {    //还没有成功
                    val intent = Intent(this@LoginHomePageActivity, LoginFrameActivity::class.java)
                    startActivity(intent)
                } else {
                    startOneKeyLogin()
                }
            }

            // Both agreement links open the same URLs that the auth page's privacy text uses, and
            // both pass true as the third argument to CommonWebViewActivity.launch.
            R.id.tv_agreement_service -> {
                val url = UrlConfig.getTeacherTeachingUrl() + "/views/agreement/userServeAgreement.html"
                CommonWebViewActivity.launch(this, url, true)
            }

            R.id.tv_agreement_private -> {
                val url = UrlConfig.getTeacherTeachingUrl() + "/views/agreement/userAgreement.html"
                CommonWebViewActivity.launch(this, url, true)
            }

            else ->{

            }
        }
    }


    /**
     * Calling finish removes this screen, so pressing back in MainActivity does not come back to
     * login.
     */
    private fun openMainActivity(){
        MainActivity.start(this)
        finish()
    }
    /**
     * Runs from onCreate. If the user is already logged in it starts MainActivity and finishes
     * this screen, but onCreate still runs the steps after it.
     */
    private fun isLogin() {
        if (OauthApplicationLike.isLoggedIn()) {
            MainActivity.start(this)
            finish()
        }
    }


    private fun initView(){
        //初始化登录ViewModel并监听登录结果
        loginViewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
        loginViewModel.checkJVerifyEnabled(this)
        // Both observers hide the progress dialog first. A false login result therefore leaves the
        // user on this screen with no message, while an error shows its message in a toast.
        loginViewModel.loginSuccessLiveData.observe(this){
            hideProgressDialog()
            if(it){
                openMainActivity()
            }
        }
        loginViewModel.errorLiveData.observe(this){
            hideProgressDialog()
            showToast(it.message)
        }

    }


    private fun startOneKeyLogin() {
        // The dialog shows at once and then follows the auth page's events: event 2 hides it and
        // event 8 shows it again. Each change goes through runOnUiThread because the listener may
        // not be called on the main thread.
        showProgressDialog()
        setupCustomUi()
        val loginSettings = LoginSettings()
        // With isAutoFinish set, the SDK closes the auth page itself once login finishes. The
        // timeout of 5000 is in milliseconds.
        loginSettings.isAutoFinish = true
        loginSettings.timeout = 5000
        loginSettings.setAuthPageEventListener(object : AuthPageEventListener() {
            override fun onEvent(cmd: Int, msg: String) {
                if (cmd == 2) {
                    runOnUiThread { hideProgressDialog() }
                } else if (cmd == 8) {
                    runOnUiThread { showProgressDialog() }
                }
            }
        })
        JVerificationInterface.loginAuth(
            this@LoginHomePageActivity, loginSettings
        ) { code, content, operator ->
            runOnUiThread {
                Log.d(
                    "JPush",
                    "yy----[" + code + "]" + "message=" + content + ", operator=" + operator
                )
                // 6000 is the only code whose content is passed to loginByToken as a token; every
                // other code falls back to LoginFrameActivity unless one was already started from
                // the authorization page, and only the else branch hides the dialog.
                when(code){
                    6000 ->{
                        showProgressDialog()
                        loginViewModel.loginByToken(content,this)
                    }
                    6002 ->{
                        // The flag is reset on every 6002 result, so the next one-key attempt that
                        // ends in 6002 opens LoginFrameActivity again.
                        if (!otherLoginStarted) {
                            val intent = Intent(this@LoginHomePageActivity, LoginFrameActivity::class.java)
                            startActivity(intent)
                        }
                        otherLoginStarted = false
                    }
                    else -> {
                        hideProgressDialog()
                        val intent = Intent(this@LoginHomePageActivity, LoginFrameActivity::class.java)
                        startActivity(intent)
                    }
                }
            }
        }
    }



    /**
     * This must run before JVerificationInterface.loginAuth so that the auth page uses the fresh
     * config built by createJVerifyUIConfig.
     */
    private fun setupCustomUi(){
        JVerificationInterface.setCustomUIWithConfig(createJVerifyUIConfig())
    }

    private fun logVerifyResult(code: Int, message: String, operator: String) {
        Log.e(
            "jver",
            if (code == 2000) "[$code]token=$message, operator=$operator" else "[$code]message=$message"
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // ButterKnife.bind must follow setContentView, because it looks up tv_loginPage_login in
        // the layout that has just been inflated.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_login_homepage)
        ButterKnife.bind(this)
        isLogin()
        // A sign-in link's usession_id (GuideActivity) is checked by LoginActivity's third-party login.
        if (intent.hasExtra(LoginActivity.usessionIdKey)) {
            // The incoming extras are copied whole with putExtras, so LoginActivity receives the
            // usession id under the same key.
            startActivity(Intent(this, LoginActivity::class.java).putExtras(intent))
            finish()
        }
        initView()

    }

    /**
     * This moves the whole task to the background instead of finishing, so the login screen and
     * its state stay alive when the user leaves with back.
     */
    override fun onBackPressed() {
        moveTaskToBack(true)
    }
}
