/*
 * Shows a panel of notes that fills the screen height, sits at the right edge and is only as wide
 * as its content. The caller creates it through newInstance, which sets the notes, viewport size
 * and click listener on the instance before the system asks for the dialog. onCreateDialog builds
 * the dialog on its first call, hooks a vertical note list to an adapter and shows either the list
 * or an empty-state text. Tapping a note closes the panel and then passes that note to the
 * listener.
 */
package com.pelbelor.courseware.feedback

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelbelor.courseware.R
import com.pelbelor.courseware.entity.NoteEntity
import com.pelbelor.courseware.preview.NoteAdapter
import com.pelbelor.courseware.util.IClickItemListener

import kotlin.properties.Delegates

class PPTNoteListDialog : DialogFragment(), View.OnClickListener {

    /**
     * Cached dialog: once built, later onCreateDialog calls return this same instance without
     * building it again.
     */
    private var mDialog: Dialog? = null
    private lateinit var rvNote: RecyclerView
    private lateinit var tvEmpty: TextView

    /**
     * Delegates.notNull throws IllegalStateException if read before newInstance assigns it.
     */
    private var vpWidth: Int by Delegates.notNull()
    private var vpHeight: Int by Delegates.notNull()

    // 笔记
    private lateinit var notes: List<NoteEntity>
    private lateinit var noteAdapter: NoteAdapter
    interface IClickNoteListener {
        fun onClickNote(entity: NoteEntity)
    }
    private lateinit var listener: IClickNoteListener


    companion object {
        /**
         * Values are kept only in fields, not in an arguments Bundle, so a fragment the system
         * recreates has none of them; onCreateDialog checks for this.
         */
        fun newInstance(notes: List<NoteEntity>, vpWidth: Int, vpHeight: Int, listener: IClickNoteListener): PPTNoteListDialog {
            return PPTNoteListDialog().apply {
                this.notes = notes
                this.vpWidth = vpWidth
                this.vpHeight = vpHeight
                this.listener = listener
            }
        }
    }

    override fun onClick(v: View?) { }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Recreated by the system without the factory: nothing to show, so close the panel.
        if (!this::notes.isInitialized || !this::listener.isInitialized) {
            dismissAllowingStateLoss()
            // Still has to return a Dialog, so the base one is returned while the dismiss is
            // pending.
            return super.onCreateDialog(savedInstanceState)
        }
        //保证同一时间只有一个dialog
        if (mDialog == null && activity != null) {
            mDialog = Dialog(activity!!, R.style.feedback_dialog)
            //dialog一些属性的设置
            mDialog?.apply {
                setContentView(R.layout.dialog_ppt_note_list_layout)
                window?.apply {
                    // 全屏显示
                    setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                    )
                    setGravity(Gravity.RIGHT)
                    // Width wraps the layout's content and height fills the screen, which together
                    // with right gravity gives a side drawer.
                    setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    decorView.apply {
                        rvNote = findViewById(R.id.rv_note_list)
                        tvEmpty = findViewById(R.id.tv_empty)
                        // 笔记
                        noteAdapter = NoteAdapter(notes, object : IClickItemListener<NoteEntity> {
                            override fun onClickItem(t: NoteEntity?, position: Int) {
                                if (t != null) {
                                    // The state-loss variant does not throw if the host state was
                                    // already saved.
                                    dismissAllowingStateLoss()
                                    listener.onClickNote(t)
                                }
                            }

                            override fun onLongClickItem(t: NoteEntity?, position: Int) {

                            }
                        })
                        rvNote.layoutManager = LinearLayoutManager(this@PPTNoteListDialog.context).apply { orientation = LinearLayoutManager.VERTICAL }
                        rvNote.adapter = noteAdapter
                        // For an empty list, only the empty-state text is shown.
                        if (notes.isNotEmpty()) {
                            rvNote.visibility = View.VISIBLE
                            tvEmpty.visibility = View.GONE
                        } else {
                            rvNote.visibility = View.GONE
                            tvEmpty.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
        // If activity was null on the first call, no dialog was built and this throws.
        return mDialog!!
    }
}
