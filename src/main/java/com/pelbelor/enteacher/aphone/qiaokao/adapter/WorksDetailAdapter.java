/*
 * Shows a work's modules as list rows, each bound by its module type to one of four layouts: page,
 * topic and paper rows fill a flex box with question number views, and course rows show only their
 * first question. convert dispatches on the item type to one bind method. The page, topic and
 * paper bind methods first clear the box and then call addQuestionViews. That method tags each
 * question view with its question entity and attaches the shared click listener. The click
 * listener must be set before rows are bound, and releaseViews hands cleanup to
 * WorksDetailQuestionNumberView.clearPool.
 */
package com.pelbelor.enteacher.aphone.qiaokao.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.entity.WorksDetail;
import com.pelbelor.enteacher.aphone.qiaokao.view.WorksDetailQuestionNumberView;
import com.pelbelor.enteacher.aphone.qiaokao.view.ChineseFormatUtils;

import java.util.List;
import java.util.Locale;

public class WorksDetailAdapter extends BaseMultiItemQuickAdapter<WorksDetail.ResModule, BaseViewHolder> {
    /**
     * These values must match what ResModule.getItemType() returns for convert to pick a layout;
     * addQuestionViews also compares them with item.type.
     */
    public static final int TYPE_PAGE = 1;
    public static final int TYPE_PAPER = 2;
    public static final int TYPE_TOPIC = 3;
    public static final int TYPE_COURSE = 4;
    private View.OnClickListener questionClickListener;

    /**
     * Each registered type maps to its own layout resource; an item whose type is not registered
     * has no layout here.
     */
    public WorksDetailAdapter(List<WorksDetail.ResModule> data) {
        super(data);
        addItemType(TYPE_PAGE, R.layout.qk_item_works_detail_jcjf);
        addItemType(TYPE_TOPIC, R.layout.qk_item_works_detail_zt);
        addItemType(TYPE_COURSE, R.layout.qk_item_works_detail_kc);
        addItemType(TYPE_PAPER, R.layout.qk_item_works_detail_sj);
    }

    private void bindPageItem(BaseViewHolder helper, WorksDetail.ResModule item) {
        // Every '第' and '页' character is stripped before trimming, so "第 12 页" becomes "12".
        helper.setText(R.id.tv_page_num, item.module_name.replaceAll("[第页]", "").trim());
        FlexboxLayout box = helper.getView(R.id.fl_box);
        // A recycled holder still has the previous row's question views, so the box is emptied
        // before anything is added; with a null list the box simply stays empty.
        box.removeAllViews();
        if (item.res_module_ques == null) {
            return;
        }
        addQuestionViews(item, box);
    }

    private void bindCourseItem(BaseViewHolder helper, WorksDetail.ResModule item) {
        List<WorksDetail.ResModuleQues> queS = item.res_module_ques;
        // Only the first question is shown. With a null or empty list, the name is cleared and the
        // status icon is hidden.
        if (queS != null && queS.size() != 0) {
            WorksDetail.ResModuleQues resModuleQues = item.res_module_ques.get(0);
            // "%2d" pads the one-based position to two characters: position 0 gives " 1" and
            // position 11 gives "12".
            helper.setText(R.id.tv_course_name, String.format(Locale.CHINA, "%2d %s", helper.getLayoutPosition() + 1, resModuleQues.ques_name));
            switch (resModuleQues.status) {
                case 0:
                    helper.setImageResource(R.id.iv_status, R.mipmap.qk_ic_unrecord);
                    helper.setGone(R.id.iv_status, true);
                    break;
                case 1:
                    helper.setImageResource(R.id.iv_status, R.mipmap.qk_ic_recorded);
                    helper.setGone(R.id.iv_status, true);
                    break;
                default:
                    helper.setGone(R.id.iv_status, false);
                    break;
            }
        } else {
            helper.setText(R.id.tv_course_name, "");
            helper.setGone(R.id.iv_status, false);
        }
    }

    private void bindPaperItem(BaseViewHolder helper, WorksDetail.ResModule item) {
        FlexboxLayout box = helper.getView(R.id.fl_box);
        box.removeAllViews();
        if (item.res_module_ques == null) {
            return;
        }
        addQuestionViews(item, box);

    }

    private void bindTopicItem(BaseViewHolder helper, WorksDetail.ResModule item) {
        // The chapter label comes from the one-based row position converted by ChineseFormatUtils
        // and wrapped in 第…章, so it follows list order and not any field of the item.
        helper.setText(R.id.tv_chapter_index, String.format(Locale.CHINA, "第%s章", ChineseFormatUtils.toChineseNumber(helper.getLayoutPosition() + 1)));
        helper.setText(R.id.tv_chapter_name, item.module_name);
        FlexboxLayout box = helper.getView(R.id.fl_box);
        box.removeAllViews();
        if (item.res_module_ques == null) {
            return;
        }
        addQuestionViews(item, box);
    }

    private void addQuestionViews(WorksDetail.ResModule item, FlexboxLayout flBox) {
        // Callers check res_module_ques for null before calling, so this loop assumes a non-null
        // list.
        for (WorksDetail.ResModuleQues queS : item.res_module_ques) {
            View questionNumberView = WorksDetailQuestionNumberView.obtain(flBox, queS.ques_order, queS.status);
            View view = questionNumberView.findViewById(R.id.fl_question_num);
            // 没有标题时用模块名加题目名作为标题
            switch (item.type) {
                case TYPE_PAGE:
                case TYPE_TOPIC:
                    if (TextUtils.isEmpty(queS.title)) {
                        // The title is written back into the entity, so it survives rebinding; for
                        // example, module "第3页" with question "1" becomes "第3页1". Paper items keep
                        // an empty title.
                        queS.title = item.module_name + queS.ques_name;
                    }
                    break;
            }
            // Click handlers receive this inner view, so the question entity is read back with
            // getTag().
            view.setTag(queS);
            view.setOnClickListener(questionClickListener);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, WorksDetail.ResModule item) {
        // An item type not listed here binds nothing, and a recycled holder keeps its old content.
        switch (item.getItemType()) {
            case TYPE_PAGE:
                bindPageItem(helper, item);
                break;
            case TYPE_PAPER:
                bindPaperItem(helper, item);
                break;
            case TYPE_TOPIC:
                bindTopicItem(helper, item);
                break;
            case TYPE_COURSE:
                bindCourseItem(helper, item);
                break;
        }
    }

    public void releaseViews() {
        WorksDetailQuestionNumberView.clearPool();
    }

    /**
     * The listener is only read while rows are being bound, so rows bound before this call keep
     * the previous listener until they are bound again.
     */
    public void setQuestionClickListener(View.OnClickListener questionClickListener) {
        this.questionClickListener = questionClickListener;
    }
}
