/*
 * Builds a confirm/cancel dialog fragment whose middle area holds one of four inflated layouts,
 * chosen by the builder's type. A caller creates a Builder with resources and a type, sets texts,
 * colours and flags, calls build(), and may then call setClickListener. convertView first finds
 * the fixed container and buttons and wires their clicks, then setupViews fills everything from
 * the builder. Every builder setting except data and the Resources goes into the saved state and
 * is read back in onCreate when the fragment is recreated without a builder.
 */
package com.pelbelor.enteacher.aphone.dialog

import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.pelbelor.enteacher.aphone.R
import zhl.common.base.dialog.BaseFragmentDialog
import zhl.common.base.dialog.ViewHolder


/**
 * Instances come only from Builder.build(), or from the system, which makes the dialog again
 * (after a rotation or a process restore) with the no-argument constructor and the builder's
 * settings from the saved state (the listener and the builder's data are not kept, so its buttons
 * then only close it). All display settings are read from the builder when the view is
 * created.
 */
class QujiaoDialog<T>() : BaseFragmentDialog() {

    lateinit var builder: Builder<T>

    private constructor(builder: Builder<T>) : this() {
        this.builder = builder
    }

    var contentLayout: LinearLayout? = null
    var cancelView: TextView? = null
    var commitView: TextView? = null
    var type: Int = 0
    var listener: OnActionListener<T>? = null

    override fun intLayoutId(): Int {
        return R.layout.dialog_commonclassmanager_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a recreated instance gets here without a builder; it needs the bundle from
        // onSaveInstanceState, and the !! calls throw if the bundle or any string is missing.
        if (!::builder.isInitialized) {
            val state = savedInstanceState!!
            // The Builder constructor fills default colours from resources; the saved values below
            // then overwrite every setting except data, which stays null.
            builder = Builder(resources, state.getInt(KEY_TYPE))
            builder.title = state.getString(KEY_TITLE)!!
            builder.content = state.getString(KEY_CONTENT)!!
            builder.confirmText = state.getString(KEY_CONFIRM_TEXT)!!
            builder.cancelText = state.getString(KEY_CANCEL_TEXT)!!
            builder.titleColor = state.getInt(KEY_TITLE_COLOR)
            builder.contentColor = state.getInt(KEY_CONTENT_COLOR)
            builder.confirmColor = state.getInt(KEY_CONFIRM_COLOR)
            builder.cancelColor = state.getInt(KEY_CANCEL_COLOR)
            builder.confirmBackground = state.getInt(KEY_CONFIRM_BACKGROUND)
            builder.hideTitle = state.getBoolean(KEY_HIDE_TITLE)
            builder.icon = state.getInt(KEY_ICON)
            builder.hideCancel = state.getBoolean(KEY_HIDE_CANCEL)
            builder.cancelOnTouch = state.getBoolean(KEY_CANCEL_ON_TOUCH)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes each field that onCreate reads back under the same key, so a new builder setting
        // must be added to both lists.
        outState.putInt(KEY_TYPE, builder.type)
        outState.putString(KEY_TITLE, builder.title)
        outState.putString(KEY_CONTENT, builder.content)
        outState.putString(KEY_CONFIRM_TEXT, builder.confirmText)
        outState.putString(KEY_CANCEL_TEXT, builder.cancelText)
        outState.putInt(KEY_TITLE_COLOR, builder.titleColor)
        outState.putInt(KEY_CONTENT_COLOR, builder.contentColor)
        outState.putInt(KEY_CONFIRM_COLOR, builder.confirmColor)
        outState.putInt(KEY_CANCEL_COLOR, builder.cancelColor)
        outState.putInt(KEY_CONFIRM_BACKGROUND, builder.confirmBackground)
        outState.putBoolean(KEY_HIDE_TITLE, builder.hideTitle)
        outState.putInt(KEY_ICON, builder.icon)
        outState.putBoolean(KEY_HIDE_CANCEL, builder.hideCancel)
        outState.putBoolean(KEY_CANCEL_ON_TOUCH, builder.cancelOnTouch)
    }

    override fun convertView(holder: ViewHolder, baseFragmentDialog: BaseFragmentDialog) {
        // initViews must assign contentLayout and the buttons before setupViews writes to them.
        initViews(holder)
        setupViews()
    }

    /**
     * Returns an empty string for null or empty input and the input otherwise, so the result is
     * never null.
     */
    fun nonNullText(text: String?): String? {
        return if (TextUtils.isEmpty(text)) "" else text
    }

    private fun setupViews() {
        // Stays null for a type that matches no branch; then no content view is added and only the
        // buttons show.
        var subView: View? = null
        when (builder.type) {
            TYPE_ICON -> {
                subView = createIconView()
                val etv = subView.findViewById<TextView>(R.id.tv_dialogitem_classmanager_content)
                val iv = subView.findViewById<ImageView>(R.id.iv_dialogitem_classmanager)
                // This layout shows only the icon and the content; the title and the colour
                // settings are not applied.
                iv.setImageResource(builder.icon)
                etv.text = builder.content
            }

            TYPE_TEXT -> {
                subView = createTextView()
                val etv = subView.findViewById<TextView>(R.id.tv_dialogitem_classmanager_content)
                etv.text = nonNullText(builder.content)
            }

            TYPE_TITLE_TEXT -> {
                subView = createTitleTextView()
                val ettv = subView.findViewById<TextView>(R.id.tv_dialog_content)
                val ttv = subView.findViewById<TextView>(R.id.tv_dialog_title)
                ttv.text = builder.title
                ttv.visibility = if (builder.hideTitle) View.GONE else View.VISIBLE
                ettv.text = builder.content
                ettv.isSingleLine = false
                ettv.setTextColor(builder.contentColor)
                ttv.setTextColor(builder.titleColor)
            }

            TYPE_TITLE_BOLD_TEXT -> {

                subView = createTitleBoldTextView()
                val ettv = subView.findViewById<TextView>(R.id.tv_dialog_content)
                val ttv = subView.findViewById<TextView>(R.id.tv_dialog_title)
                val blodttv = subView.findViewById<TextView>(R.id.tv_dialog_blodtitle)
                // A title of exactly two lines is split, the first line into the bold view and the
                // second into the normal one: "A\nB" shows A in bold above B, while "A" or
                // "A\nB\nC" hides the bold view and shows the whole title in the normal one.
                val titles = builder.title.split("\n");
                if (titles.size == 2) {
                    blodttv.text = titles[0];
                    ttv.text = titles[1];
                } else {
                    blodttv.visibility = View.GONE;
                    ttv.text = builder.title;
                }
                // hideTitle hides only the normal title view, so the bold first line of a split
                // title stays visible.
                ttv.visibility = if (builder.hideTitle) View.GONE else View.VISIBLE
                ettv.text = builder.content
                ettv.isSingleLine = false
                ettv.setTextColor(builder.contentColor)
                ttv.setTextColor(builder.titleColor)
            }

            else -> {
            }
        }

        // Buttons are styled for every type, including unmatched ones; the null-safe calls skip a
        // button the layout does not contain.
        commitView?.text = builder.confirmText
        commitView?.setTextColor(builder.confirmColor)
        commitView?.setBackgroundResource(builder.confirmBackground)

        cancelView?.text = builder.cancelText
        cancelView?.setTextColor(builder.cancelColor)
        // A hidden cancel button also removes the only path that calls onCancel.
        cancelView?.visibility = if (builder.hideCancel) View.GONE else View.VISIBLE
        if (subView != null) {
            // contentLayout is asserted non-null here, so the layout must contain ll_content
            // whenever a content view exists.
            contentLayout!!.addView(subView)
        }

        // cancelOnTouch is false unless the caller set it.
        setOutCancel(builder.cancelOnTouch)

    }

    fun createIconView(): View {
        // Inflated with no parent, so LayoutParams are set in code for the LinearLayout it joins:
        // full width, height from content.
        val v = LayoutInflater.from(context).inflate(R.layout.dialog_item_classmanager_img, null)
        v.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        return v
    }

    fun createTextView(): View {
        val v = LayoutInflater.from(context).inflate(R.layout.dialog_item_classmanager_text, null)
        v.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        return v
    }

    fun createTitleTextView(): View {
        val v = LayoutInflater.from(context).inflate(R.layout.dialog_item_titleandtext_layout, null)
        v.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        return v

    }

    fun createTitleBoldTextView(): View {
        val v = LayoutInflater.from(context).inflate(R.layout.dialog_item_titleblodandtext_layout, null)
        v.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        return v
    }

    fun initViews(holder: ViewHolder) {
        contentLayout = holder.findView(R.id.ll_content)
        cancelView = holder.findView(R.id.tv_dialog_cancle)
        commitView = holder.findView(R.id.tv_dialog_commit)



        // Confirm hands the builder's data to the listener and then dismisses; data is null if
        // never set or after recreation.
        commitView?.setOnClickListener {
            if (listener != null) {
                listener!!.onConfirm(builder.data)
            }
            dismiss()
        }

        // In both handlers the listener runs before dismiss(), and a null listener still lets the
        // dialog close.
        cancelView?.setOnClickListener {
            if (listener != null) {
                listener!!.onCancel()
            }
            dismiss()
        }
    }

    /**
     * Called after build(); the click handlers read the field at click time, so the listener can
     * be replaced while the dialog is shown.
     */
    fun setClickListener(lis: OnActionListener<T>) {
        this.listener = lis
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface OnActionListener<T> {
        fun onCancel()

        fun onConfirm(data: T?)
    }

    /**
     * Holds every display setting with its default; K is the type of data returned by onConfirm,
     * and type should be one of the TYPE_ constants.
     */
    class Builder<K>(var resources: Resources, var type: Int) {


        var title = "提示"
        var content = "内容"
        var confirmText = "确定"
        var cancelText = "取消"
        /**
         * Colours are resolved to colour values when the builder is created, while
         * confirmBackground and icon are resource ids.
         */
        var titleColor = resources.getColor(R.color.text_title)
        var contentColor = resources.getColor(R.color.text_content99)
        var confirmColor = Color.WHITE
        var cancelColor = resources.getColor(R.color.themecolor_text_hightlight)
        var confirmBackground = R.drawable.shape_radius_2ed6cc_24dp
        var hideTitle = false
        var icon = R.mipmap.icon_success_check
        /**
         * Passed unchanged to onConfirm and never written to the saved state.
         */
        var data: K? = null
        var hideCancel = false
        var cancelOnTouch = false

        fun build(): QujiaoDialog<K> {
            // The private constructor sets the builder before any lifecycle callback runs.
            return QujiaoDialog(this)
        }
    }

    /**
     * The TYPE_ values select which content layout setupViews() inflates; the KEY_ values name the
     * builder's settings in the saved state.
     */
    companion object {

        const val TYPE_ICON = 1
        const val TYPE_TEXT = 2
        const val TYPE_TITLE_TEXT = 3
        const val TYPE_TITLE_BOLD_TEXT = 4

        private const val KEY_TYPE = "type"
        private const val KEY_TITLE = "title"
        private const val KEY_CONTENT = "content"
        private const val KEY_CONFIRM_TEXT = "confirm_text"
        private const val KEY_CANCEL_TEXT = "cancel_text"
        private const val KEY_TITLE_COLOR = "title_color"
        private const val KEY_CONTENT_COLOR = "content_color"
        private const val KEY_CONFIRM_COLOR = "confirm_color"
        private const val KEY_CANCEL_COLOR = "cancel_color"
        private const val KEY_CONFIRM_BACKGROUND = "confirm_background"
        private const val KEY_HIDE_TITLE = "hide_title"
        private const val KEY_ICON = "icon"
        private const val KEY_HIDE_CANCEL = "hide_cancel"
        private const val KEY_CANCEL_ON_TOUCH = "cancel_on_touch"
    }

}
