/*
 * Shows a non-cancellable vertical RecyclerView of strings and reports the user's choice through
 * an optional listener. The rows come from the constructor's list when the dialog is built, and
 * updateData can replace them later. Item taps and the rescan button do nothing until a listener
 * is set, while the back image always closes the dialog and then tells the listener if there is
 * one.
 */
package com.pelbelor.enteacher.aphone.dialog

import android.app.Dialog
import android.content.Context
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelbelor.enteacher.aphone.R

class PtBlueListDialog(context: Context, val datas: MutableList<String>) : Dialog(context) {

    lateinit var tv_back: ImageView
    lateinit var btn_rescaning: Button
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: MyAdapter
    /**
     * Optional: every use checks isInitialized first, so clicks before setOnDialogClickListener
     * are ignored instead of throwing.
     */
    lateinit var onDialogClick: OnDialogClickListener

    init {
        initView()
    }

    private fun initView() {
        setContentView(R.layout.dialog_ptblue_layout)
        recyclerView = findViewById(R.id.pop_scan_bt_result_recyview)
        tv_back = findViewById(R.id.pop_scan_bt_result_dismiss)
        btn_rescaning = findViewById(R.id.pop_scan_bt_result_rescan)
        adapter = MyAdapter(R.layout.item_ptblue_layout, datas)
        val llm = LinearLayoutManager(context)
        llm.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = llm
        recyclerView.adapter = adapter
        // Selecting a row leaves the dialog open; the listener decides whether to dismiss it.
        adapter.setOnItemClickListener { baseAdapter, _, position ->
            if (::onDialogClick.isInitialized) {
                onDialogClick.onItemSelected((baseAdapter as MyAdapter).getItem(position))
            }
        }
        tv_back.setOnClickListener {
            dismiss()
            if (::onDialogClick.isInitialized) {
                onDialogClick.onDismiss()
            }
        }
        // Unlike the back image, rescan does not close the dialog when no listener is set.
        btn_rescaning.setOnClickListener {
            if (::onDialogClick.isInitialized) {
                dismiss()
                onDialogClick.onRescan()
            }
        }
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    fun updateData(datas: List<String>) {
        // Replaces the adapter's list and refreshes the rows.
        adapter.setNewData(datas)
    }

    fun setOnDialogClickListener(listener: OnDialogClickListener) {
        this.onDialogClick = listener
    }

    inner class MyAdapter(layoutResId: Int, data: MutableList<String>?) :
        BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

        override fun convert(holder: BaseViewHolder?, item: String?) {
            // holder is asserted non-null; a null item shows as empty text.
            holder!!.getView<TextView>(R.id.tv_scan_into).text = item
        }
    }

    interface OnDialogClickListener {
        fun onItemSelected(item: String?)
        fun onRescan()
        fun onDismiss()
    }
}
