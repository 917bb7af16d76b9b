/*
 * Lists the letters of a catalog with a select/remove status button, an importance colour and an
 * assigned marker. Status taps reach the owner as child clicks, while the detail label opens a
 * fixed web page itself through the web view launcher. Selection comes from the entity's isSel
 * flag, and convert restyles the status on every bind.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.CommonWebViewActivity;
import com.pelbelor.enteacher.aphone.entity.LetterByCatalogEntity;

import java.util.List;

public class ReciteLetterAdapter extends BaseQuickAdapter<LetterByCatalogEntity, BaseViewHolder> {
    private Context context;
    public ReciteLetterAdapter(Context context, @Nullable List<LetterByCatalogEntity> data) {
        super(R.layout.item_recite_letter_sel_status, data);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, LetterByCatalogEntity item) {
        helper.addOnClickListener(R.id.tv_status);
        TextView tvLetter = helper.getView(R.id.tv_letter);
        TextView tvDetail = helper.getView(R.id.tv_letters_detial);
        TextView tvStatus = helper.getView(R.id.tv_status);
        // if_importance 1 draws the letter in green; any other value uses the ordinary dark
        // colour.
        if(item.if_importance == 1){
            tvLetter.setTextColor(ContextCompat.getColor(context,R.color.text_green_00dd7d));
        }else{
            tvLetter.setTextColor(ContextCompat.getColor(context,R.color.black_text_color3));
        }
        // Replaced on each bind. The page address is fixed and does not depend on the letter.
        tvDetail.setOnClickListener(v -> {
            //打开网页
            CommonWebViewActivity.launch(context, "https://www.baidu.com", true);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // setVisible hides with INVISIBLE, so the marker keeps its space, unlike the setGone used
        // for the same marker in the other adapters.
        helper.setVisible(R.id.iv_had_assign, item.has_arranged == 1);
        // Concatenating with "" turns a null english_text into the text "null" instead of
        // throwing.
        tvLetter.setText(""+item.english_text);
        // isSel true shows "移除" in orange; false shows "选择" in blue. Both branches set the
        // selected state, so recycled rows are always restyled.
        if(item.isSel){//选中
            tvStatus.setSelected(true);
            tvStatus.setText("移除");
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.btncolor_orange));
        }else{//不选中
            tvStatus.setSelected(false);
            tvStatus.setText("选择");
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.btncolor_blue));
        }
    }

}
