/*
 * Shows catalog groups as rows, each with a title, a "more" link and up to three fixed course
 * cells. onCreateViewHolder inflates a row whose ItemViewHolder wraps each cell container in a
 * ChildViewHolder and stores it as the container's tag. convert then fills the cells in order and
 * hides the rest through bindChild. Tapping a cell's tag passes the course to the registered
 * ItemClickListener. Tapping the cell itself either opens the course guide or sends a request
 * whose reply, handled in onLoadSucceeded or onLoadFailed, opens the first video. That request
 * path needs the context to be a BaseActivity.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.homework.CourseGuideActivity;
import com.pelbelor.enteacher.aphone.activity.homework.HomeworkCommonBottomBarActivity;
import com.pelbelor.enteacher.aphone.activity.homework.course.VideoActivity;
import com.pelbelor.enteacher.aphone.adapter.base.RecyclerBaseAdapter;
import com.pelbelor.enteacher.aphone.entity.MaterialEntity;
import com.pelbelor.enteacher.aphone.entity.homework.CourseByTypeEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.entity.homework.InnerCourseListEntity;
import com.pelbelor.enteacher.aphone.entity.homework.course.CatalogResourceEntity;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;
import image.fresco.FrescoHelper;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;

/**
 * 描述  图谱单元目录
 */
public class PictureCatalogAdapter extends RecyclerBaseAdapter<CourseByTypeEntity, PictureCatalogAdapter.ItemViewHolder> implements RequestCallback2 {

    /**
     * Shared by every row. Its resource_type decides which screen a cell tap opens, and it is
     * passed on when "more" is tapped.
     */
    private HomeworkItemTypeEntity itemTypeEntity;
    /**
     * Optional. While it is null, tag taps only record analytics.
     */
    private ItemClickListener itemClickListener;

    public PictureCatalogAdapter(Context context, HomeworkItemTypeEntity entity) {
        super(context);
        itemTypeEntity = entity;

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with false applies the parent's layout params without attaching the
        // view, as RecyclerView requires.
        View view = LayoutInflater.from(context).inflate(R.layout.item_homewrok_photo_catalog, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void convert(ItemViewHolder holder, CourseByTypeEntity entity, int position) {
        holder.mTvTitle.setText(entity.title);
        // The listener is set on every bind so it captures this row's entity, not the one a
        // recycled holder showed last.
        holder.mTvMore.setOnClickListener(v -> {
            HomeworkCommonBottomBarActivity.startWithCourseEntity(context, itemTypeEntity, entity);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // 超过3个显示更多按钮
        holder.mTvMore.setVisibility(entity.homework_course_catalog_list.size() > 3 ? View.VISIBLE : View.GONE);

        if (entity.homework_course_catalog_list != null) {

            // Fills no more cells than the row has (three) and no more than the courses that
            // exist. With five courses only the first three show; with two, only indices 0 and 1
            // are filled.
            for (int i = 0; i < Math.min(holder.layouts.size(), entity.homework_course_catalog_list.size()); i++) {
                //设置显示
                RelativeLayout relativeLayout = holder.layouts.get(i);
                relativeLayout.setVisibility(View.VISIBLE);
                //设置ChildViewHolder
                ChildViewHolder childHolder = (ChildViewHolder) relativeLayout.getTag();
                //设置数据
                bindChild(entity.homework_course_catalog_list.get(i), childHolder, position);
            }

            //隐藏多余的子项
            if (holder.layouts.size() > entity.homework_course_catalog_list.size()) {
                // Leftover cells become INVISIBLE rather than GONE, so they keep their space in
                // the layout. They are rebound with null so their listeners no longer refer to a
                // course from an earlier row.
                for (int i = entity.homework_course_catalog_list.size(); i < holder.layouts.size(); i++) {
                    //不可显示
                    holder.layouts.get(i).setVisibility(View.INVISIBLE);
                    //空数据
                    bindChild(null, (ChildViewHolder) holder.layouts.get(i).getTag(), position);
                }
            }
        }
    }

    /**
     * With a course, writes the image, the English and Chinese text, the add/remove label and the
     * assigned marker. With null, it leaves the views' old content in place but still replaces
     * both listeners, and their null checks make taps do nothing beyond analytics. position is the
     * row's adapter position, not the cell index.
     */
    private void bindChild(InnerCourseListEntity course, ChildViewHolder childHolder, final int position) {
        if (course != null) {
            childHolder.mSdvItemImg.setImageURI(FrescoHelper.httpUri(course.image_url));
            childHolder.mTvItemTitle.setText(course.getCatalog_en_text());
            childHolder.mTvItemHint.setText(course.getCatalog_zh_text());
            // A sel_count of 1 means selected: the tag shows "- 移除" in selected state. Any other
            // value, such as 0 or 2, shows "+ 添加".
            childHolder.mTvTag.setSelected(course.sel_count == 1);
            childHolder.mTvTag.setText(course.sel_count == 1 ? "- 移除" : "+ 添加");
            // has_arranged 1 shows the marker; any other value hides it with GONE.
            childHolder.mIvHadAssign.setVisibility(course.has_arranged == 1 ? View.VISIBLE : View.GONE);
        }
        // Replaced on every bind so a recycled cell never reports a course from an earlier row.
        childHolder.mTvTag.setOnClickListener(v -> {
            if (itemClickListener != null && course != null) {
                itemClickListener.onItemClick(course, position);

            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        childHolder.itemView.setOnClickListener(v -> {
            if (course != null) {
                // resource_type 1 opens the guide screen with the catalog id and the English text.
                // Every other value sends a request built from code 210 and the catalog id, shows
                // a progress dialog, and routes the reply back to this adapter.
                if (itemTypeEntity.resource_type == 1) {//在线课程
                    CourseGuideActivity.start(context, course.catalog_id, course.getCatalog_en_text(), 1);
                } else {//视频课程
                    //查询视频信息
                    ((BaseActivity) context).sendRequestWithProgress(RequestFactory.create(210, course.catalog_id), PictureCatalogAdapter.this);
                }
            }
            // Analytics is recorded for every tap, even when course is null.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }


    /**
     * 设置子类点击事件
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        // Taps read this field when they happen, so a listener set after the rows are bound still
        // receives them.
        this.itemClickListener = itemClickListener;
    }

    /**
     * After binding its views, wraps the left, center and right containers in ChildViewHolders and
     * tags each container with its holder. It lists them in that order, so index i in layouts
     * matches course i.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.tv_more)
        TextView mTvMore;
        @BindView(R.id.item_left)
        RelativeLayout mItemLeft;
        @BindView(R.id.item_center)
        RelativeLayout mItemCenter;
        @BindView(R.id.item_right)
        RelativeLayout mItemRight;

        /**
         * Always three entries, left to right, filled once in the constructor.
         */
        public List<RelativeLayout> layouts;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Must run before the containers are used below, because it assigns mItemLeft,
            // mItemCenter and mItemRight.
            ButterKnife.bind(this, itemView);
            layouts = new ArrayList<>();
            ChildViewHolder itemLeftHolder = new ChildViewHolder(mItemLeft);
            mItemLeft.setTag(itemLeftHolder);
            layouts.add(mItemLeft);

            ChildViewHolder itemCenterHolder = new ChildViewHolder(mItemCenter);
            mItemCenter.setTag(itemCenterHolder);
            layouts.add(mItemCenter);

            ChildViewHolder itemRightHolder = new ChildViewHolder(mItemRight);
            mItemRight.setTag(itemRightHolder);
            layouts.add(mItemRight);
        }
    }


    /**
     * A plain holder, not a RecyclerView.ViewHolder. It binds the views inside one container and
     * keeps the container as itemView for the cell-wide click listener.
     */
    public static class ChildViewHolder {

        public View itemView;
        @BindView(R.id.sdv_item_img)
        SimpleDraweeView mSdvItemImg;
        @BindView(R.id.tv_tag)
        TextView mTvTag;
        @BindView(R.id.tv_item_title)
        TextView mTvItemTitle;
        @BindView(R.id.tv_item_hint)
        TextView mTvItemHint;
        @BindView(R.id.iv_had_assign)
        ImageView mIvHadAssign;

        public ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
            itemView = view;
        }
    }

    /**
     * The progress dialog opened with the request is hidden first, whatever the outcome.
     */
    @Override
    public void onLoadSucceeded(Request2 req, AbsResult result) {
        ((BaseActivity) context).hideProgressDialog();
        // When getR is false the server reported a failure: its message is toasted and nothing
        // opens.
        if (result.getR()) {
            // The cast assumes this request's result is a list of CatalogResourceEntity.
            List<CatalogResourceEntity> data = (List<CatalogResourceEntity>) result.getT();
            // Only the first resource and its first material are used. An empty or null list at
            // either level opens nothing and shows no message.
            if (data != null && data.size() > 0) {
                CatalogResourceEntity entity = data.get(0);
                if (entity != null) {
                    List<MaterialEntity> materialEntities = entity.content;
                    if (materialEntities != null && materialEntities.size() > 0) {

                        MaterialEntity materialEntity = entity.content.get(0);
                        VideoActivity.startWithTitleAndUrl(context, materialEntity.material_title, materialEntity.video_url);
                    }
                }

            }
        } else {
            ToastUtils.showTextToast(result.getMsg());
        }
    }

    /**
     * Also hides the progress dialog before toasting the failure message.
     */
    @Override
    public void onLoadFailed(Request2 request2, String msg) {
        ((BaseActivity) context).hideProgressDialog();
        ToastUtils.showTextToast(msg);
    }

    /**
     * Receives the tapped course and the row's adapter position, not the cell's index within the
     * row.
     */
    public interface ItemClickListener {
        void onItemClick(InnerCourseListEntity course, int position);
    }

}
