/*
 * Shows tag entries as selectable text labels. The click listener set in the constructor flips the
 * isSelect flag on the entity objects themselves and remembers the last clicked index in
 * selectedPosition. convert then copies each flag onto its label's selected state.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.ZHLTagInfoEntity;

import java.util.List;

public class DubVarietyKindAdapter extends BaseQuickAdapter<ZHLTagInfoEntity, BaseViewHolder> {

    /**
     * Index of the last clicked item. It starts at 0, so the first click on another item clears
     * item 0's flag if that flag was set.
     */
    int selectedPosition =0;

    public DubVarietyKindAdapter(@LayoutRes int layoutResId, @Nullable List<ZHLTagInfoEntity> data) {
        super(layoutResId, data);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final List<ZHLTagInfoEntity> data =  adapter.getData();
                ZHLTagInfoEntity baseBean = data.get(position);
                // Clicking the remembered item again toggles only that item, so a second click
                // deselects it and redrawing one row is enough.
                if(position == selectedPosition){
                    baseBean.isSelect = !baseBean.isSelect;
                    notifyItemChanged(position);
                }else{
                    // For any other item, the previously remembered entry is cleared first and
                    // then the new one is toggled. Two rows change, which is why the whole list is
                    // refreshed.
                    ZHLTagInfoEntity baseBean1 = data.get(selectedPosition);
                    if (baseBean1.isSelect) {
                        baseBean1.isSelect = !baseBean1.isSelect;
                    }
                    baseBean.isSelect = !baseBean.isSelect;
                    notifyDataSetChanged();
                }
                selectedPosition = position;
            }
        });
    }


    @Override
    protected void convert(BaseViewHolder helper, ZHLTagInfoEntity zhlTagInfoEntity) {
        TextView textView = helper.getView(R.id.tv_tag);
        textView.setSelected(zhlTagInfoEntity.isSelect);
        textView.setText(zhlTagInfoEntity.name);
    }
}
