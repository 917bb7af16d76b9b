/*
 * Lists recommended articles with a title, remark, cover image and a select button. The button's
 * label, selected state and text color all follow whether CurrentArticleHolder reports the article
 * as current. Button taps go to BaseQuickAdapter's child-click listener, registered per row
 * through addOnClickListener, so the host handles the selection.
 */
package com.pelbelor.enteacher.aphone.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homeschool.ArticleEntity;
import com.pelbelor.enteacher.aphone.utils.CurrentArticleHolder;

import java.util.List;

import image.fresco.FrescoHelper;

public class RecommendArticleAdapter extends BaseQuickAdapter<ArticleEntity, BaseViewHolder> {

    private CurrentArticleHolder selectionManager;

    public RecommendArticleAdapter(List<ArticleEntity> articleList) {
        super(R.layout.item_recommend_article, articleList);
        // The holder comes from getInstance, so changes made through that instance show in a row
        // the next time it is bound.
        selectionManager = CurrentArticleHolder.getInstance();
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleEntity item) {
        helper.setText(R.id.tv_title, item.title)
                .setText(R.id.tv_content, item.remark)
                .addOnClickListener(R.id.btn_select)
                .setText(R.id.btn_select, selectionManager.isCurrent(item) ? "移除" : "选择");
        helper.getView(R.id.btn_select).setSelected(selectionManager.isCurrent(item));
        TextView button = helper.getView(R.id.btn_select);
        if (selectionManager.isCurrent(item)) {
            button.setTextColor(mContext.getResources().getColor(R.color.btncolor_orange));
        } else {
            button.setTextColor(mContext.getResources().getColor(R.color.btncolor_blue));
        }
        SimpleDraweeView sdv = helper.getView(R.id.sdv_image);
        // Fresco loads the cover asynchronously into the drawee view.
        sdv.setImageURI(FrescoHelper.httpUri(item.cover_img_url));
    }
}
