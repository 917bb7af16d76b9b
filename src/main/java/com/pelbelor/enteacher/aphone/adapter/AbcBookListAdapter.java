/*
 * Binds a sectioned book list in which header rows show a level title and item rows show a book's
 * cover, its name and an add or remove tag.
 */
package com.pelbelor.enteacher.aphone.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.abctime.ABCTimeBookEntity;
import com.pelbelor.enteacher.aphone.entity.abctime.AbcBookSection;

import java.util.List;

import image.fresco.FrescoHelper;

/**
 * description：绘本选择列表适配器
 */
public class AbcBookListAdapter extends BaseSectionQuickAdapter<AbcBookSection, BaseViewHolder> {

    /**
     * data holds AbcBookSection entries, and the section base class tells header entries from item
     * entries so it can pick the matching layout.
     */
    public AbcBookListAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AbcBookSection item) {
        ((SimpleDraweeView)helper.getView(R.id.iv_icon)).setImageURI(FrescoHelper.httpUri(item.t.pic));

        // sel_count equal to 1 counts as already chosen, which selects the tag and labels it
        // remove, while any other value labels it add.
        helper.setText(R.id.tv_en_label,item.t.book_name);

        helper.getView(R.id.tv_tag).setSelected(item.t.sel_count==1);

        helper.setText(R.id.tv_tag,item.t.sel_count==1?"- 移除":"+ 添加");

        // has_arranged equal to 1 shows the already-assigned mark, and any other value removes it
        // from the layout with GONE.
        helper.getView(R.id.iv_had_assign).setVisibility(item.t.has_arranged==1?View.VISIBLE:View.GONE);

        // Taps on the tag go to the adapter's child click listener, so the screen can toggle the
        // book from there.
        helper.addOnClickListener(R.id.tv_tag);
    }

    /**
     * Header rows only set the level text from the section's header string.
     */
    @Override
    protected void convertHead(BaseViewHolder helper, final AbcBookSection item) {
        helper.setText(R.id.tv_book_level,item.header);
    }
}
