/*
 * Shows a modal dialog whose image animation starts as soon as it is constructed, with a
 * replaceable text line; back presses and outside touches do not close it.
 */
package com.pelbelor.enteacher.aphone.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.widget.ImageView
import android.widget.TextView
import com.pelbelor.enteacher.aphone.R

/**
 * 加载弹窗
 *
 */
class LoadingDialog(context: Context) : Dialog(context, R.style.framework_loading_dialog) {

    lateinit var tv_content: TextView

    init {
        initView()
    }

    private fun initView() {
        setContentView(R.layout.loading_request_default)
        tv_content = findViewById(R.id.sdk_framework_loading_message_id)
        val animaView = findViewById<ImageView>(R.id.sdk_framework_loading_anima_id)
        // The cast throws if the image's background in the layout is not an AnimationDrawable.
        val animationDrawable: AnimationDrawable = animaView.background as AnimationDrawable
        animationDrawable.start()
        this.setCancelable(false)
        this.setCanceledOnTouchOutside(false)
    }


    /**
     * 设置提示信息
     */
    fun setMessage(message: String?) {
        // A null message keeps the current text.
        if (message != null) {
            tv_content.text = message
        }
    }
}
