/*
 * Full-screen note dialog over a courseware slide. The caller builds it through newInstance, which
 * sets the ids, the slide image as Base64, the playback area size and a save listener before the
 * dialog is shown. onCreateDialog inflates the layout, sizes the window from the playback area,
 * wires the buttons to onClick and loads either a cached draft or the fresh slide image into the
 * DrawImageView. The user picks a pen colour, draws, undoes and types, and the draw listener keeps
 * the undo button's look in step with whether an undo is possible. Closing asks whether to keep
 * the draft, which is then stored or deleted under a key built from the ids, while saving
 * snapshots the drawn image and text and hands them to the listener.
 */
package com.pelbelor.courseware.feedback

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.util.Base64
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.pelbelor.courseware.R
import com.pelbelor.courseware.entity.NoteCacheEntity
import com.pelbelor.courseware.entity.PPTFeedbackEntity
import com.pelbelor.courseware.util.PPTUtils
import kotlin.properties.Delegates

/**
 * Function:笔记弹窗（使用时先调用newInstance）
 */
class PPTNoteDialog : DialogFragment(), View.OnClickListener {

    /**
     * Built once in onCreateDialog and returned again on later calls, so the views and click
     * listeners are wired a single time.
     */
    private var mDialog: Dialog? = null
    /**
     * These notNull delegates throw if they are read before newInstance sets them, and
     * onCreateDialog and getCacheKey both read them.
     */
    private var courseware_id by Delegates.notNull<Long>()
    private var cur_index by Delegates.notNull<Int>()
    /**
     * May be null, and in the cache key it then appears as the text null.
     */
    private var guid: String? = ""
    /**
     * Size of the playback area in pixels, and the dialog window is made smaller than it by fixed
     * margins.
     */
    private var vpWidth by Delegates.notNull<Int>()
    private var vpHeight by Delegates.notNull<Int>()
    /**
     * Slide image as Base64, decoded with Base64.DEFAULT when it is loaded; a blank value skips
     * both the image load and the draft restore.
     */
    private lateinit var base64Img: String
    private lateinit var listener: ISaveNoteListener
    /**
     * Last undo state reported by the draw listener. It starts false, so the first true report
     * switches the undo button to its active look, and later reports restyle it only when the
     * state flips.
     */
    private var lastIsCanBack = false

    /**
     * 颜色切换的图标
     */
    private lateinit var ivRed: ImageView
    private lateinit var ivOrange: ImageView
    private lateinit var ivYellow: ImageView
    private lateinit var ivGreen: ImageView
    private lateinit var ivBlue: ImageView

    /**
     * 回退的图标
     */
    private lateinit var ivBack: ImageView
    private lateinit var tvBack: TextView

    /**
     * 关闭的图标
     */
    private lateinit var ivClose: ImageView

    /**
     * 注意：这个控件是用来绘图画笔的载体
     */
    private lateinit var ivContent: DrawImageView

    /**
     * 笔记内容
     */
    private lateinit var etContent: EditText

    /**
     * 保存上课笔记
     */
    private lateinit var tvSave: TextView

    /**
     * 退出保存提示
     */
    private lateinit var flLeaveHint: FrameLayout
    private lateinit var tvNoRetain: TextView
    private lateinit var tvRetain: TextView

    /**
     * 按钮切换，响应点击事件
     */
    override fun onClick(v: View?) {
        // Each colour button calls its own switch method, while the undo icon and its label share
        // one action.
        when (v?.id) {
            R.id.iv_red -> {
                switchToRed()
            }
            R.id.iv_orange -> {
                switchToOrange()
            }
            R.id.iv_yellow -> {
                switchToYellow()
            }
            R.id.iv_green -> {
                switchToGreen()
            }
            R.id.iv_blue -> {
                switchToBlue()
            }
            R.id.iv_back, R.id.tv_back -> {
                rollBack()
            }
            R.id.iv_close -> {
                doClose()
            }
            R.id.tv_save -> {
                doSave()
            }
            R.id.tv_retain -> {
                doRetain()
            }
            R.id.tv_no_retain -> {
                doNoRetain()
            }
            else -> {
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        if (mDialog == null && activity != null) {
            mDialog = Dialog(activity!!, R.style.feedback_dialog)
            val mDialog = mDialog!!

            mDialog.setContentView(R.layout.dialog_ppt_note_layout)

            val window: Window? = mDialog.window
            if (window != null) {
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )

                window.setGravity(Gravity.CENTER)

                //以播放区域宽高为基准，宽减去60dp，高减去50dp
                val dialogWidth = vpWidth - PPTUtils.dipToPx(activity, 60F)
                val dialogHeight = vpHeight - PPTUtils.dipToPx(activity, 50F)
                window.setLayout(dialogWidth, dialogHeight)
                val decorView = window.decorView

                ivRed = decorView.findViewById(R.id.iv_red)
                ivOrange = decorView.findViewById(R.id.iv_orange)
                ivYellow = decorView.findViewById(R.id.iv_yellow)
                ivGreen = decorView.findViewById(R.id.iv_green)
                ivBlue = decorView.findViewById(R.id.iv_blue)
                ivBack = decorView.findViewById(R.id.iv_back)
                tvBack = decorView.findViewById(R.id.tv_back)
                ivClose = decorView.findViewById(R.id.iv_close)
                ivContent = decorView.findViewById(R.id.iv_content)
                etContent = decorView.findViewById(R.id.et_content)
                tvSave = decorView.findViewById(R.id.tv_save)
                tvNoRetain = decorView.findViewById(R.id.tv_no_retain)
                tvRetain = decorView.findViewById(R.id.tv_retain)
                flLeaveHint = decorView.findViewById(R.id.fl_leave_hint)


                ivRed.setOnClickListener(this)
                ivOrange.setOnClickListener(this)
                ivYellow.setOnClickListener(this)
                ivGreen.setOnClickListener(this)
                ivBlue.setOnClickListener(this)
                ivBack.setOnClickListener(this)
                tvBack.setOnClickListener(this)
                ivClose.setOnClickListener(this)
                tvSave.setOnClickListener(this)
                tvNoRetain.setOnClickListener(this)
                tvRetain.setOnClickListener(this)

                // DrawImageView reports whether a stroke can be undone, and the check against
                // lastIsCanBack avoids setting the same icon and colour again on every report.
                ivContent.drawListener = (object :
                    IDrawListener {
                    override fun doDraw(isCanRollBack: Boolean) {
                        if (isCanRollBack) {
                            if (!lastIsCanBack) {
                                lastIsCanBack = true
                                //状态切换到可回滚
                                ivBack.setImageResource(R.drawable.ppt_note_back_can)
                                tvBack.setTextColor(Color.parseColor("#333333"))
                            }
                        } else {
                            if (lastIsCanBack) {
                                lastIsCanBack = false
                                //状态切换到不可回滚
                                ivBack.setImageResource(R.drawable.ppt_note_back)
                                tvBack.setTextColor(Color.parseColor("#B3B3B3"))
                            }
                        }
                    }
                })

                //初始化操作，默认红色画笔
                switchToRed()

                val ctx = context
                // Both the cached draft and the fresh image need a non-blank base64Img and a
                // context; otherwise the canvas is left without an image.
                if (base64Img.isNotBlank() && ctx != null) {
                    //先判断是否有保存信息，有的话直接加载保存的信息
                    val saveData: NoteCacheEntity? = PPTUtils.getObject(getCacheKey(), null)
                    if (saveData != null) {
                        // The draft's image is the unmarked slide stored by doRetain, so the
                        // strokes are replayed on top of it rather than loaded as part of the
                        // picture.
                        Glide.with(this@PPTNoteDialog)
                            .load(Base64.decode(saveData.base64Img, Base64.DEFAULT))
                            .into(ivContent)
                        etContent.setText(saveData.content)
                        // Replaying the stored tool boxes is posted to the UI thread's queue, so
                        // it runs after this setup code has returned rather than while the dialog
                        // is still being built.
                        decorView.post {
                            ivContent.useCacheData(saveData.toolBoxes)
                        }
                    } else {
                        Glide.with(this)
                            .load(Base64.decode(base64Img, Base64.DEFAULT))
                            .into(ivContent)
                    }
                }
            }
        }
        return mDialog!!
    }

    /**
     * 切换到红色画笔
     */
    private fun switchToRed() {
        // Each switch method marks one icon checked and the other four unchecked, then hands the
        // pen colour to DrawImageView as a hex string.
        ivRed.setImageResource(R.drawable.ppt_paint_red_checked)
        ivOrange.setImageResource(R.drawable.ppt_paint_orange_unchecked)
        ivYellow.setImageResource(R.drawable.ppt_paint_yellow_unchecked)
        ivGreen.setImageResource(R.drawable.ppt_paint_green_unchecked)
        ivBlue.setImageResource(R.drawable.ppt_paint_blue_unchecked)

        ivContent.currentColor = "#FB602D"
    }

    /**
     * 切换到橙色画笔
     */
    private fun switchToOrange() {
        ivRed.setImageResource(R.drawable.ppt_paint_red_unchecked)
        ivOrange.setImageResource(R.drawable.ppt_paint_orange_checked)
        ivYellow.setImageResource(R.drawable.ppt_paint_yellow_unchecked)
        ivGreen.setImageResource(R.drawable.ppt_paint_green_unchecked)
        ivBlue.setImageResource(R.drawable.ppt_paint_blue_unchecked)

        ivContent.currentColor = "#F5A623"
    }

    /**
     * 切换到黄色画笔
     */
    private fun switchToYellow() {
        ivRed.setImageResource(R.drawable.ppt_paint_red_unchecked)
        ivOrange.setImageResource(R.drawable.ppt_paint_orange_unchecked)
        ivYellow.setImageResource(R.drawable.ppt_paint_yellow_checked)
        ivGreen.setImageResource(R.drawable.ppt_paint_green_unchecked)
        ivBlue.setImageResource(R.drawable.ppt_paint_blue_unchecked)

        ivContent.currentColor = "#F8E71C"
    }

    /**
     * 切换到绿色画笔
     */
    private fun switchToGreen() {
        ivRed.setImageResource(R.drawable.ppt_paint_red_unchecked)
        ivOrange.setImageResource(R.drawable.ppt_paint_orange_unchecked)
        ivYellow.setImageResource(R.drawable.ppt_paint_yellow_unchecked)
        ivGreen.setImageResource(R.drawable.ppt_paint_green_checked)
        ivBlue.setImageResource(R.drawable.ppt_paint_blue_unchecked)

        ivContent.currentColor = "#7ED321"
    }

    /**
     * 切换到蓝色画笔
     */
    private fun switchToBlue() {
        ivRed.setImageResource(R.drawable.ppt_paint_red_unchecked)
        ivOrange.setImageResource(R.drawable.ppt_paint_orange_unchecked)
        ivYellow.setImageResource(R.drawable.ppt_paint_yellow_unchecked)
        ivGreen.setImageResource(R.drawable.ppt_paint_green_unchecked)
        ivBlue.setImageResource(R.drawable.ppt_paint_blue_checked)

        ivContent.currentColor = "#4A90E2"
    }

    private fun getCacheKey(): String {
        // Example: courseware 12, slide index 3 and guid abc give ppt_note_dialog12,3,abc.
        // doRetain writes under this key, and doNoRetain and doSave delete it.
        return "ppt_note_dialog$courseware_id,$cur_index,$guid"
    }

    /**
     * 回滚操作
     */
    private fun rollBack() {
        // The undo history lives inside DrawImageView, and this method only forwards the tap.
        ivContent.rollBack()
    }

    /**
     * 关闭，显示退出保存提示
     */
    private fun doClose() {
        // Nothing is dismissed here; the overlay's keep and discard buttons decide what happens to
        // the draft, and both of them close the dialog.
        flLeaveHint.visibility = View.VISIBLE
    }

    /**
     * 不保留本次编辑
     */
    private fun doNoRetain() {
        // Discarding also removes any earlier draft for this slide, so reopening it shows the
        // plain slide image.
        PPTUtils.delete(getCacheKey())
        dismissAllowingStateLoss()
    }

    /**
     * 保留本次编辑
     */
    private fun doRetain() {
        val content = etContent.text.toString()

        // Stores the original slide image, the typed text and the tool boxes separately, which is
        // what onCreateDialog needs to rebuild an editable draft.
        PPTUtils.putObject(
            getCacheKey(),
            NoteCacheEntity(
                base64Img,
                content,
                ivContent.getToolBoxes()
            )
        )

        dismissAllowingStateLoss()
    }

    /**
     * 保存笔记
     */
    private fun doSave() {
        //先清除以前的其它缓存
        PPTUtils.delete(getCacheKey())

        val entity = PPTFeedbackEntity()
        //获取图片内容
        ivContent.isDrawingCacheEnabled = true
        val bitmap = ivContent.drawingCache
        val bitmapBase64 = PPTUtils.bitmapToBase64(bitmap)
        ivContent.destroyDrawingCache()
        entity.feedback_base64_img = bitmapBase64

        entity.feedback_content = etContent.text.toString()

        // The dialog is dismissed before the listener runs, so the listener gets the entity after
        // this screen has been asked to close.
        dismissAllowingStateLoss()

        listener.onSave(entity)
    }

    companion object {
        /**
         * Use this instead of the constructor, because the notNull and lateinit fields it fills
         * are read in onCreateDialog and in the button actions.
         */
        fun newInstance(
            courseware_id: Long,
            guid: String?,
            cur_index: Int,
            base64Img: String,
            vpWidth: Int,
            vpHeight: Int,
            listener: ISaveNoteListener
        ): PPTNoteDialog {
            val dialog = PPTNoteDialog()
            dialog.courseware_id = courseware_id
            dialog.guid = guid
            dialog.cur_index = cur_index
            dialog.base64Img = base64Img
            dialog.vpWidth = vpWidth
            dialog.vpHeight = vpHeight
            dialog.listener = listener
            return dialog
        }
    }


    /**
     * 保存的回调
     */
    interface ISaveNoteListener {
        /**
         * Called from doSave with the snapshot image as Base64 and the typed text.
         */
        fun onSave(entity: PPTFeedbackEntity)
    }

    /**
     * 告诉外界能否回滚
     */
    interface IDrawListener {
        /**
         * isCanRollBack is true when an undo is possible at the moment of the report.
         */
        fun doDraw(isCanRollBack: Boolean)
    }

}
