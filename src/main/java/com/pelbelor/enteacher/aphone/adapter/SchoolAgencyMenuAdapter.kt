/*
 * Binds each school menu entry to a cell in a three-column layout. The icon comes from a local
 * drawable when isLocation is true; otherwise Glide loads icon_url. The name goes to the text
 * view. The cell's RelativeLayout rules are then reset and set again from the adapter position, so
 * an entry's column follows its order in the list.
 */
package com.pelbelor.enteacher.aphone.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelbelor.enteacher.aphone.R
import com.pelbelor.enteacher.aphone.entity.SchoolAgencyMenu

class SchoolAgencyMenuAdapter(data: MutableList<SchoolAgencyMenu>) : BaseQuickAdapter<SchoolAgencyMenu, BaseViewHolder>(R.layout.layout_schoolmenu, data) {
    override fun convert(helper: BaseViewHolder?, item: SchoolAgencyMenu?) {
        val ivMenu = helper!!.getView<ImageView>(R.id.iv_school_menu)
        // imageRes is force-unwrapped here, so a local entry must carry a drawable id or binding
        // throws.
        if (item!!.isLocation) ivMenu.setImageResource(item.imageRes!!) else
            Glide.with(mContext).load(item.icon_url).into(ivMenu)
        helper.getView<TextView>(R.id.tv_school_menu).text = item.name
        val position = helper.layoutPosition
        val menuLayout = helper.getView<LinearLayout>(R.id.ll_school_menu)
        val menuRp =  menuLayout.layoutParams as RelativeLayout.LayoutParams
        // Three items per row: left, centered, right
        menuRp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0)
        // Holders are recycled, so all three alignment rules are cleared first; a cell reused from
        // another column would otherwise keep two conflicting rules.
        menuRp.addRule(RelativeLayout.CENTER_HORIZONTAL, 0)
        menuRp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0)
        // For example, position 4 gives 4 % 3 = 1, so the fifth entry is centred.
        when (position % 3) {
            0 -> menuRp.addRule((RelativeLayout.ALIGN_PARENT_LEFT))
            1 -> menuRp.addRule(RelativeLayout.CENTER_HORIZONTAL)
            2 -> menuRp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        }
        menuLayout.layoutParams = menuRp
    }


}
