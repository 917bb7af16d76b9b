/*
 * Adapts a list of NoteEntity items to RecyclerView rows, each showing the note's image and its
 * HTML content as text. Rows are inflated from ppt_note_item_layout, and their child views are
 * looked up once in ViewHolder. onBindViewHolder fills each row, and a tap on the row passes its
 * note and position to the listener.
 */
package com.pelbelor.courseware.preview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.pelbelor.courseware.R
import com.pelbelor.courseware.entity.NoteEntity
import com.pelbelor.courseware.util.IClickItemListener
import com.pelbelor.courseware.util.PPTUtils

class NoteAdapter(
    private val notes: List<NoteEntity>,
    private val listener: IClickItemListener<NoteEntity>
) :
    RecyclerView.Adapter<NoteAdapter.Companion.ViewHolder>() {
    override fun getItemCount(): Int {
        return notes.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val noteEntity = notes[position]

        // Glide ties the load to the image view, so a recycled row's earlier request is replaced
        // by this one.
        Glide.with(holder.ivNote.context).load(noteEntity.img_url)
            .into(holder.ivNote)

        holder.tvNote.text = PPTUtils.getTextFormHtml(noteEntity.content)

        // The click listener is reset on every bind, so a recycled row reports the note it now
        // shows, with the position it had at bind time.
        holder.rlItem.setOnClickListener {
            listener.onClickItem(noteEntity, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.ppt_note_item_layout,
                parent,
                false
            )
        )
    }

    companion object {
        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val ivNote: AppCompatImageView = itemView.findViewById(R.id.iv_note)
            val tvNote: AppCompatTextView = itemView.findViewById(R.id.tv_note)
            val rlItem: RelativeLayout = itemView.findViewById(R.id.rl_item)
        }

    }
}
