/*
 * Renders the mixed list of a homework preview, where each HomeworkPreviewShowEntity reports a
 * view type. The constructor maps each type to a layout, and convert switches on that type to fill
 * the row from the entity field belonging to it. Header rows (type 100) show a category name, a
 * count label from HomeworkDataCache and a more button. Content rows register remove, detail or
 * preview buttons with addOnClickListener, so the adapter's item-child click listener receives
 * those clicks with the child view id. Question rows and labor rows are filled by bindQuestion and
 * bindCatalogResource.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.cache2.HomeworkDataCache;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkPreviewShowEntity;
import com.pelbelor.enteacher.aphone.entity.homework.course.CatalogResourceEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QDetailEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QInfoEntity;
import com.zzhoujay.richtext.RichText;

import image.fresco.FrescoHelper;

import java.util.List;

public class HomeworkPreviewAdapter extends BaseMultiItemQuickAdapter<HomeworkPreviewShowEntity,BaseViewHolder>{


    /**
     * Several types share a layout: 3 and 1000 reuse the removable word row, 4, 5 and 10 the
     * dub-course row, and 1, 6 and 7 the morning-read row. Every view id that a branch of convert
     * touches must therefore exist in the shared layout.
     */
    public HomeworkPreviewAdapter(List<HomeworkPreviewShowEntity> data) {
        super(data);
        addItemType(100, R.layout.item_homework_pre_title);
        //单词，字母同一个页面
        addItemType(3, R.layout.item_recite_word_preview_remove);
        addItemType(1000,R.layout.item_recite_word_preview_remove);

        addItemType(1,R.layout.item_homework_pre_morread);
        addItemType(2, R.layout.item_homework_pre_syncpractice);
        addItemType(4, R.layout.item_homework_pre_dubcourse);
        addItemType(10,R.layout.item_homework_pre_dubcourse);
        addItemType(7, R.layout.item_homework_pre_morread);
        addItemType(6, R.layout.item_homework_pre_morread);
        addItemType(5,R.layout.item_homework_pre_dubcourse);
        //劳动作业
        addItemType(11,R.layout.item_homework_pre_labor);

    }

    @Override
    protected void convert(BaseViewHolder helper, HomeworkPreviewShowEntity item) {
        // getItemViewType returns the type that was mapped in the constructor. A type with no case
        // below leaves the row exactly as it was inflated.
        switch (helper.getItemViewType()){
            case 10:
                helper.addOnClickListener(R.id.tv_dub_course_check_detail);
                helper.addOnClickListener(R.id.tv_dub_course_remove);
                helper.addOnClickListener(R.id.sd_dub_course_icon);
                // Type 10 reads abcTimeBookEntity, so that field must be non-null for rows of this
                // type. The cover image URL goes through FrescoHelper.httpUri before being handed
                // to the drawee.
                helper.setText(R.id.tv_dub_course_title,item.abcTimeBookEntity.book_name);
                ((SimpleDraweeView)helper.getView(R.id.sd_dub_course_icon)).setImageURI(FrescoHelper.httpUri(item.abcTimeBookEntity.pic));
                break;
            case 11://劳动作业
                // Labor rows read catalogResourceEntity instead of the course or question fields.
                CatalogResourceEntity catalogResource = item.catalogResourceEntity;
                bindCatalogResource(helper,catalogResource,item);
                break;
            case 100:
                TextView tvCategory = helper.getView(R.id.tv_homework_category);
                TextView tvCount = helper.getView(R.id.tv_homework_count);
                tvCategory.setText(item.itemTypeEntity.name);
                // The label is built from the item type entity together with the title's type and
                // count, so titleEntity must be non-null on header rows.
                tvCount.setText(HomeworkDataCache.buildCountLabel(item.itemTypeEntity,item.titleEntity.type,item.titleEntity.count));
                helper.addOnClickListener(R.id.tv_more);
                // Labor headers (currentItemType 11) always hide the more button. Other headers
                // show it only when the section holds more than three items: count 4 shows it,
                // while count 3 hides it.
                if (item.currentItemType == 11){//劳动作业隐藏更多按钮
                    helper.setGone(R.id.tv_more,false);
                }else {
                    helper.setGone(R.id.tv_more, item.titleEntity.count > 3);
                }
                break;
            case 3:
                // Word rows (3) and letter rows (1000) share a layout and differ only in the
                // entity the English text is taken from.
                helper.setText(R.id.tv_word,item.reciteWordOriEntity.english_text);
                helper.addOnClickListener(R.id.tv_remove);
                break;
            case 1000:
                helper.setText(R.id.tv_word,item.reciteLetterOriEntity.english_text);
                helper.addOnClickListener(R.id.tv_remove);
                break;
            case 1:
                // Type 1 titles come from courseCatalogEntity, whereas types 6 and 7 build theirs
                // from reciteBookEntity.
                helper.setText(R.id.tv_morning_read_title, item.courseCatalogEntity.catalog_en_text);
                helper.addOnClickListener(R.id.tv_morning_read_check_detail);
                helper.addOnClickListener(R.id.tv_morning_read_remove);
                break;
            case 2:
                QInfoEntity qInfoEntity = item.qInfoEntity;
                bindQuestion(helper,qInfoEntity);
                break;
            case 7:
                // The remark and the lesson name are joined with a newline, so the title spans two
                // lines. Type 6 builds the same text.
                helper.setText(R.id.tv_morning_read_title, item.reciteBookEntity.remark + "\n" + item.reciteBookEntity.lesson_name);
                helper.addOnClickListener(R.id.tv_morning_read_check_detail);
                helper.addOnClickListener(R.id.tv_morning_read_remove);
                break;
            case 4:
                helper.addOnClickListener(R.id.tv_dub_course_check_detail);
                helper.addOnClickListener(R.id.tv_dub_course_remove);
                helper.addOnClickListener(R.id.sd_dub_course_icon);
                // Types 4 and 5 fill the same views as type 10 and differ only in the source
                // entity: courseCatalogEntity for 4, dubbingEntity for 5.
                helper.setText(R.id.tv_dub_course_title,item.courseCatalogEntity.catalog_en_text);
                ((SimpleDraweeView)helper.getView(R.id.sd_dub_course_icon)).setImageURI(FrescoHelper.httpUri(item.courseCatalogEntity.image_url));
                break;
            case 5:
                helper.addOnClickListener(R.id.tv_dub_course_check_detail);
                helper.addOnClickListener(R.id.tv_dub_course_remove);
                helper.addOnClickListener(R.id.sd_dub_course_icon);
                helper.setText(R.id.tv_dub_course_title,item.dubbingEntity.catalog_en_text);
                ((SimpleDraweeView)helper.getView(R.id.sd_dub_course_icon)).setImageURI(FrescoHelper.httpUri(item.dubbingEntity.image_url));
                break;
            case 6:
                helper.setText(R.id.tv_morning_read_title, item.reciteBookEntity.remark + "\n" + item.reciteBookEntity.lesson_name);
                helper.addOnClickListener(R.id.tv_morning_read_check_detail);
                // For type 6 the detail button is hidden when the current user's type is 2.
                // App.getCurrentUser() is dereferenced directly, so a user must be present.
                if(App.getCurrentUser().type == 2){
                    helper.getView(R.id.tv_morning_read_check_detail).setVisibility(View.GONE);
                }
                helper.addOnClickListener(R.id.tv_morning_read_remove);
                break;

        }
    }

    /**
     * 劳动
     * */
    private void bindCatalogResource(BaseViewHolder helper, CatalogResourceEntity catalogResourceEntity, HomeworkPreviewShowEntity item) {
        // Fills a labor row. The super title is set and then hidden. The visible name joins
        // topTitle and title with a long dash, so "A" and "B" give "A——B".
        TextView tvSuperTitle = helper.getView(R.id.tv_homework_labor_title);
        TextView tvTitle = helper.getView(R.id.tv_name);
        helper.addOnClickListener(R.id.tv_preview);
        helper.addOnClickListener(R.id.tv_delete);
        tvSuperTitle.setText(catalogResourceEntity.superTitle);
        tvSuperTitle.setVisibility(View.GONE);
        tvTitle.setText(catalogResourceEntity.topTitle + "——"+ catalogResourceEntity.title);
    }

    /**
     * Binds a practice question row. When the question detail has a trunk, the trunk text goes
     * either to the WebView (HTML) or to the TextView, and an optional image is shown. Otherwise
     * the question's own content is rendered as HTML through RichText, with an audio icon when
     * audio_url is set. Each path sets the visibility of the text, the web view and the image,
     * because rows are recycled.
     */
    private void bindQuestion(BaseViewHolder helper,QInfoEntity qInfoEntity){
        QDetailEntity qDetailEntity = qInfoEntity.getQuestionDetail();

        // setVisible(false) makes the order label invisible while keeping its space in the layout.
        helper.setVisible(R.id.tv_question_order, false);
        // The remove button's selected state mirrors qInfoEntity.isSelect on every bind.
        helper.addOnClickListener(R.id.tv_sync_practice_remove);
        ((TextView) helper.getView(R.id.tv_sync_practice_remove)).setSelected(qInfoEntity.isSelect);
        if (qDetailEntity != null && qDetailEntity.trunk != null){
            TextView tvTrunk = helper.getView(R.id.tv_question_trunk);
            // In the trunk path the separate audio icon is always hidden. Audio is instead
            // signalled by a drawable on the trunk text.
            helper.setGone(R.id.img_homework_question_audio, false);
            if (qDetailEntity.trunk.isHtmlText()){
                tvTrunk.setVisibility(View.GONE);
                WebView wbTrunk = helper.getView(R.id.wb_trunk);
                wbTrunk.setVisibility(View.VISIBLE);
                // The content is passed as is, with UTF-8 given as the encoding argument.
                wbTrunk.loadDataWithBaseURL(null,qDetailEntity.trunk.content,"text/html","UTF-8",null);
            }else {
                tvTrunk.setVisibility(View.VISIBLE);
                helper.setGone(R.id.wb_trunk, false);
                tvTrunk.setText(qDetailEntity.trunk.content);
                // Without an audio URL the compound drawables are cleared, so a recycled row does
                // not keep an earlier sound icon. Otherwise the icon is placed on the left and the
                // other sides are left empty.
                if (TextUtils.isEmpty(qDetailEntity.trunk.audio_url)){
                    tvTrunk.setCompoundDrawables(null, null, null, null);
                }else {
                    tvTrunk.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_wrong_sound,0,0,0);
                }
            }
            SimpleDraweeView sdvImg = helper.getView(R.id.sdv_question_image);
            // The image is loaded and shown only when img_url is non-empty. An empty or null URL
            // hides the view.
            if (!TextUtils.isEmpty(qDetailEntity.trunk.img_url)){
                FrescoHelper.setImageWithLayout(sdvImg,FrescoHelper.httpUri(qDetailEntity.trunk.img_url));
                sdvImg.setVisibility(View.VISIBLE);
            }else {
                sdvImg.setVisibility(View.GONE);
            }
        }else {//并不是所有的识图都有图片和题干
            TextView tvText = helper.getView(R.id.tv_question_trunk);
            ImageView img_audio = helper.getView(R.id.img_homework_question_audio);
            tvText.setVisibility(View.VISIBLE);
            helper.getView(R.id.wb_trunk).setVisibility(View.GONE);
            // RichText parses the raw content as HTML and writes the result into the same trunk
            // TextView used by the other path.
            RichText.fromHtml(qInfoEntity.content).into(tvText);
            img_audio.setVisibility(TextUtils.isEmpty(qInfoEntity.audio_url) ? View.GONE : View.VISIBLE);
            helper.setGone(R.id.sdv_question_image, false);
        }
    }
}
