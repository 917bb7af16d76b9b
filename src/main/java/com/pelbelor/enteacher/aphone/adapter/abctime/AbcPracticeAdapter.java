/*
 * Renders a practice dialogue as a chat list. Each AbcListEntity row shows one of two bubbles,
 * chosen by its is_me flag: the other speaker's, with a fixed local head image, or the current
 * user's, with their avatar URL. BaseQuickAdapter inflates item_abc_practice_list and calls
 * convert for each bound row.
 */
package com.pelbelor.enteacher.aphone.adapter.abctime;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.abctime.AbcListEntity;
import com.pelbelor.enteacher.aphone.ui.abctime.ABCTimeTextView;

import java.util.List;

/**
 * ABCTIME对话练习页面adapter
 */
public class AbcPracticeAdapter extends BaseQuickAdapter<AbcListEntity, BaseViewHolder> {

    private Context context;

    public AbcPracticeAdapter(Context context, @Nullable List<AbcListEntity> data) {
        super(R.layout.item_abc_practice_list, data);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final AbcListEntity item) {
        // Every row holds both bubble layouts. Holders are recycled, so each branch sets the
        // visibility of both containers, or a row would keep the previous row's state.
        LinearLayout llOther = helper.getView(R.id.LL_other);
        LinearLayout llMe = helper.getView(R.id.LL_me);
        SimpleDraweeView imageViewOther = helper.getView(R.id.iv_head_abc_other);
        SimpleDraweeView imageViewMe = helper.getView(R.id.iv_head_abc_me);
        ABCTimeTextView contentOther = helper.getView(R.id.contents_other);
        ABCTimeTextView contentMe = helper.getView(R.id.contents_me);

        // is_me 0 is the other speaker; any other value, such as 1, takes the current-user branch.
        if(item.is_me == 0){
            llMe.setVisibility(View.GONE);
            llOther.setVisibility(View.VISIBLE);
            imageViewOther.setActualImageResource(R.drawable.abc_practice_head);
            contentOther.setText(item.comment);
        }else {
            llMe.setVisibility(View.VISIBLE);
            llOther.setVisibility(View.GONE);
            // Dereferences App.getCurrentUser() on each bind, so a current user must be set
            // whenever a row with non-zero is_me is shown.
            imageViewMe.setImageURI(App.getCurrentUser().avatar_url);
            contentMe.setText(item.comment);
        }
    }
}
