/*
 * Renders practice questions in a multi-type list. Only item type 1 has a layout and a binder, and
 * it fills the row from the entry's QInfoEntity. When a parsed trunk exists, the question body
 * comes from it: HTML goes to a web view, and plain text is shown with an optional audio icon and
 * image. Otherwise the raw content is rendered as rich text. Taps on the whole row go to the
 * ItemClickListener given at construction, while the remove button is reported through the base
 * adapter's child-click callback.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.SubjectMultipleItemEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QDetailEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QInfoEntity;
import com.pelbelor.enteacher.aphone.ui.LollipopFixedWebView;

import java.util.List;

import image.fresco.FrescoHelper;
import zhl.common.utils.DensityUtils;

public class SubjectMultiItemAdapter extends BaseMultiItemQuickAdapter<SubjectMultipleItemEntity, BaseViewHolder> {
    private ItemClickListener listener;
    private Context context;

    public SubjectMultiItemAdapter(@Nullable List<SubjectMultipleItemEntity> data, Context context, ItemClickListener listener) {
        super(data);
        addItemType(1, R.layout.item_homework_pre_syncpractice);
        this.context = context;
        this.listener = listener;

    }


    @Override
    protected void convert(BaseViewHolder helper, final SubjectMultipleItemEntity item) {
        switch (helper.getItemViewType()) {
            case 1:
                convertQuestion(helper, item.qInfoEntity);
                break;
        }
    }


    private void convertQuestion(BaseViewHolder helper, final QInfoEntity qInfoEntity) {
        // setGone hides the view when the condition is false, so the assigned badge shows only
        // when has_arranged is 1.
        helper.setGone(R.id.iv_had_assign, qInfoEntity.has_arranged == 1);
        QDetailEntity qDetailEntity = qInfoEntity.getQuestionDetail();
        // The number uses the layout position, which counts header rows. With one header view, the
        // first question sits at layout position 1 and is labelled 1.
        helper.setText(R.id.tv_question_order, String.format(context.getString(R.string.pos_question), helper.getLayoutPosition()));
        helper.addOnClickListener(R.id.tv_sync_practice_remove);
        // Headers are subtracted so the listener receives an index into the data list. The value
        // is fixed when the row is bound, not looked up at click time.
        final int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        helper.getView(R.id.full_view).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemChildClick2(SubjectMultiItemAdapter.this, v, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ((TextView) helper.getView(R.id.tv_sync_practice_remove)).setSelected(qInfoEntity.isSelect);

        // Without a parsed detail or trunk, the raw content is rendered as HTML rich text, the web
        // view and image are hidden, and the audio icon follows the entry's own audio_url.
        if (qDetailEntity == null || qDetailEntity.trunk == null) {
            TextView textView = helper.getView(R.id.tv_question_trunk);
            textView.setVisibility(View.VISIBLE);

            ImageView imgAudio = helper.getView(R.id.img_homework_question_audio);
            WebView webView = helper.getView(R.id.wb_trunk);
            webView.setVisibility(View.GONE);
            helper.setGone(R.id.sdv_question_image, false);
            com.zzhoujay.richtext.RichText.fromHtml(qInfoEntity.content).into(textView);
            imgAudio.setVisibility(TextUtils.isEmpty(qInfoEntity.audio_url) ? View.GONE : View.VISIBLE);
        } else {
            TextView tvTrunk = helper.getView(R.id.tv_question_trunk);
            // In the detail branch the separate audio icon stays hidden, and audio is instead
            // shown as a drawable beside the trunk text.
            helper.setGone(R.id.img_homework_question_audio, false);
            if (qDetailEntity.trunk.isHtmlText()) {
                tvTrunk.setVisibility(View.GONE);
                LollipopFixedWebView webView = helper.getView(R.id.wb_trunk);
                webView.setVisibility(View.VISIBLE);
                webView.loadDataWithBaseURL(null, qDetailEntity.trunk.content, "text/html", "UTF-8", null);
            } else {
                tvTrunk.setVisibility(View.VISIBLE);
                helper.setGone(R.id.wb_trunk, false);
                tvTrunk.setText(qDetailEntity.trunk.content);
                if (TextUtils.isEmpty(qDetailEntity.trunk.audio_url)) {
                    // Drawables are cleared explicitly because a recycled text view may still
                    // carry the icon from an earlier question.
                    tvTrunk.setCompoundDrawables(null, null, null, null);
                    tvTrunk.setCompoundDrawablePadding(0);
                } else {
                    tvTrunk.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_wrong_sound, 0, 0, 0);
                    tvTrunk.setCompoundDrawablePadding(DensityUtils.dip2px(context, 10.0f));
                }
            }
            // The image follows the trunk's img_url in both the HTML and the plain text case.
            SimpleDraweeView draweeView = helper.getView(R.id.sdv_question_image);
            if (!TextUtils.isEmpty(qDetailEntity.trunk.img_url)) {
                FrescoHelper.setImageWithLayout(draweeView, FrescoHelper.httpUri(qDetailEntity.trunk.img_url));
                draweeView.setVisibility(View.VISIBLE);
            } else {
                draweeView.setVisibility(View.GONE);
            }
        }
    }

    public interface ItemClickListener {
        void onItemChildClick2(BaseQuickAdapter adapter, View view, int position);
    }
}
