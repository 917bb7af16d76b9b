/*
 * Binds each MessageEntity into a row for an unbind request. The reporter's and the claimed
 * student's names and phones come from the item's remarkEntity. The unbind button is enabled only
 * for pending, unexpired requests, and taps reach the adapter's host through the child click
 * registered on btn_unbind.
 */
package com.pelbelor.enteacher.aphone.adapter.me;

import android.widget.Button;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.classmanage.MessageEntity;

import java.util.List;

/**
 * desc   : 解绑操作
 */
public class UnbindOptionAdapter extends BaseQuickAdapter<MessageEntity, BaseViewHolder> {
    public UnbindOptionAdapter(@LayoutRes int layoutResId, @Nullable List<MessageEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageEntity item) {

        // Names and phones come from remarkEntity and are blanked when it is missing. Without it,
        // this method adds no click listener either.
        if(item.remarkEntity!=null){
            helper.addOnClickListener(R.id.btn_unbind);
            helper.setText(R.id.tv_feedback,"反馈同学："+item.remarkEntity.request_user_name);
            helper.setText(R.id.tv_feedback_phone,"绑定手机号："+item.remarkEntity.request_phone);
            helper.setText(R.id.tv_be_feedback,"冒领同学："+item.remarkEntity.be_complained_user_name);
            helper.setText(R.id.tv_be_feedback_phone,"绑定手机号："+item.remarkEntity.be_complained_phone);
        }else{
            helper.setText(R.id.tv_feedback,"反馈同学：");
            helper.setText(R.id.tv_feedback_phone,"绑定手机号：");
            helper.setText(R.id.tv_be_feedback,"冒领同学：");
            helper.setText(R.id.tv_be_feedback_phone,"绑定手机号：");
        }
        // The button gets the theme background and stays clickable only when if_expire and
        // do_with_status are both 0; any other value greys it out and makes it unclickable. Both
        // branches reset clickability and background, so recycled rows do not carry over a
        // previous state.
        Button btnOption = helper.getView(R.id.btn_unbind);
        if(item.if_expire==0&&item.do_with_status==0){
            btnOption.setClickable(true);
            btnOption.setBackgroundResource(R.drawable.selector_theme_round_btn);
        }else{
            btnOption.setClickable(false);
            btnOption.setBackgroundResource(R.drawable.bg_gray_round);
        }




    }
}
