/*
 * Builds each teacher post row. It wires six child click targets, sets the title, and shows the
 * status while showing or hiding the comment and action panels by review status. It also sizes and
 * loads the cover, sets the praise icon and a shortened praise count, and fills up to two comment
 * previews. The cover size comes from the item's stored width and height when known, and otherwise
 * from the template ratio or a square box. When the image finishes decoding, the listener computes
 * a size from it and writes that size back into the item, so later binds use it directly.
 */
package com.pelbelor.enteacher.aphone.qiaokao.adapter;

import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.entity.DynamicMessage;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TeacherDynamic;
import com.pelbelor.enteacher.aphone.qiaokao.utils.EmotionManager;
import com.pelbelor.enteacher.aphone.qiaokao.utils.PageTemplates;

import image.fresco.FrescoHelper;

import java.util.Locale;

import zhl.common.utils.DensityUtils;

/**
 * <p>
 * description：老师主页动态
 */
public class TeacherHomeDynamicAdapter extends BaseQuickAdapter<TeacherDynamic, BaseViewHolder> {

    /**
     * These are the fixed cover width (293dp) and the height cap used for decoding (521dp), both
     * in pixels.
     */
    private int coverWidth;
    private int maxCoverHeight;

    public TeacherHomeDynamicAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);

        coverWidth = DensityUtils.dip2px(App.getAppContext(), 293F);
        maxCoverHeight = DensityUtils.dip2px(App.getAppContext(), 521F);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeacherDynamic item) {
        helper.addOnClickListener(R.id.tv_to_share);//分享
        helper.addOnClickListener(R.id.tv_to_comment);//评论
        helper.addOnClickListener(R.id.tv_to_praise);//赞
        helper.addOnClickListener(R.id.iv_play_btn);//播放
        helper.addOnClickListener(R.id.tv_comment_all_btn);//全部点评
        helper.addOnClickListener(R.id.tv_add_comment_btn);//点评

        helper.setText(R.id.tv_title, item.title);

        bindStatus(helper, item);

        SimpleDraweeView sdv_cover_img = helper.getView(R.id.sdv_cover_img);
        ViewGroup.LayoutParams coverParams = sdv_cover_img.getLayoutParams();
        // The width is reset on every bind so that a narrowed portrait width does not carry over
        // to the next item on a recycled row.
        coverParams.width = coverWidth;

        boolean hasRealSize = item.width > 0 && item.height > 0;//是否有真实尺寸

        // There are three cases: with no stored size and a source other than 3, the template ratio
        // is used; with a stored size, its own ratio is used; with source 3 and no stored size,
        // the box is a square of coverWidth.
        if (item.source != 3 && !hasRealSize) {
            // Only ratios below 1 resize the box; for example, with coverWidth 879px and a ratio
            // of 0.75, the width becomes 580 and the height 773. For a ratio of 1 or more, the
            // height keeps whatever the params already held.
            float ratio = PageTemplates.getTemplate(item.template).ratio;
            if (ratio < 1) {
                coverParams.width = (int) (coverWidth * 0.66);
                coverParams.height = (int) (coverParams.width / ratio);
            }
        } else {
            if (hasRealSize) {//有真实尺寸
                int realWidth = item.width,realHeight = item.height;
                // Portrait sizes narrow the box to 66%, and the height then keeps the real aspect;
                // for example, 1080 by 1920 with coverWidth 879 gives a width of 580 and a height
                // of 580 / 1080 * 1920 = 1031.
                if (realWidth < realHeight) {
                    coverParams.width = (int) (coverWidth * 0.66);
                }
                coverParams.height = (int) (1.0D * coverParams.width / realWidth * realHeight);
            } else {
                coverParams.height = coverWidth;
            }
        }

        sdv_cover_img.setLayoutParams(coverParams);
        // The video cover is used first, and the plain cover URL only when the video cover is null
        // or empty.
        String url = TextUtils.isEmpty(item.video_cover_img_url) ? item.cover_image_url : item.video_cover_img_url;
        loadCoverImage(url, sdv_cover_img, coverWidth, maxCoverHeight, item);

        TextView tv_to_praise = helper.getView(R.id.tv_to_praise);
        // The two-argument getDrawable exists only from API 21, so older devices use the
        // one-argument form; a nonzero is_praise picks the filled icon.
        Drawable leftDrawable = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? tv_to_praise.getResources().getDrawable(item.is_praise != 0 ? R.mipmap.qk_praised : R.mipmap.qk_praise) :
                tv_to_praise.getResources().getDrawable(item.is_praise != 0 ? R.mipmap.qk_praised : R.mipmap.qk_praise, null);
        tv_to_praise.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);

        helper.setText(R.id.tv_date, item.add_time_str);

        String praiseCountText;
        int praiseCount = item.praise_count;
        // Counts above 10000 show one decimal in W units (12345 gives "1.2W人赞过"), and counts above
        // 1000 show K units (10000 gives "10.0K人赞过"); 1000 itself stays "1000人赞过".
        if (praiseCount > (1000D * 10D)) {//大于1W
            praiseCountText = String.format(Locale.CHINA, "%.1fW人赞过", praiseCount / 10000D);
        } else if (praiseCount > 1000D) {//大于1K
            praiseCountText = String.format(Locale.CHINA, "%.1fK人赞过", praiseCount / 1000D);
        } else {
            praiseCountText = String.format(Locale.CHINA, "%d人赞过", praiseCount);
        }
        helper.setText(R.id.tv_praise_count, praiseCountText);

        bindComments(helper, item);//评论列表
    }

    private void bindComments(BaseViewHolder helper, TeacherDynamic item) {

        int commentCount = item.comment_count;
        // Visibility follows comment_count: the all-comments button needs more than two comments,
        // the second preview more than one, and the first more than zero.
        helper.setGone(R.id.tv_comment_all_btn, commentCount > 2);//是否展示全部评论按钮。
        helper.setGone(R.id.tv_comment_2, commentCount > 1);//两条以上，展示第二条
        helper.setGone(R.id.tv_comment_1, commentCount > 0);//一条以上，展示第一条

        TextView tvComment1 = helper.getView(R.id.tv_comment_1);
        // Emotion images are sized to the first comment view's text size in pixels.
        int emotionTextSize = (int) tvComment1.getTextSize();

        for (int i = 0; i < item.comments.size() && i < 2; i++) {//两条评论
            DynamicMessage dynamicMessage = item.comments.get(i);
            String userName = dynamicMessage.user_name;
            String message = dynamicMessage.content;

            SpannableString commentContent = new SpannableString(String.format(Locale.CHINA, "%s：%s", userName, message));
            // The dark color covers the user name and the full-width colon after it, which is why
            // the span ends at length + 1; for the name "ab" it covers indices 0 to 3.
            commentContent.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, userName.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            commentContent = EmotionManager.getInstance().replaceEmotionsWithImages(commentContent, emotionTextSize);

            if (i == 0) {
                helper.setText(R.id.tv_comment_1, commentContent);
            } else {
                helper.setText(R.id.tv_comment_2, commentContent);
            }
        }
    }

    /*
     * 状态：0 待审核 1 审核通过 2 审核不通过 3 已发布 4 已发布后下架
     * */
    private void bindStatus(BaseViewHolder helper, TeacherDynamic dynamic) {

        // Statuses 0 to 2 show the label and hide both panels, 3 hides the label and shows both
        // panels, and 4 shows the label and both panels; any other value changes nothing, so a
        // recycled row keeps the previous item's state.
        switch (dynamic.status) {
            case 0://待审核
                helper.setGone(R.id.tv_status, true);
                helper.setText(R.id.tv_status, "待审核");
                helper.setGone(R.id.ll_comment_panel, false);
                helper.setGone(R.id.ll_action_panel, false);

                break;
            case 1://审核通过
                helper.setGone(R.id.tv_status, true);
                helper.setText(R.id.tv_status, "审核通过");
                helper.setGone(R.id.ll_comment_panel, false);
                helper.setGone(R.id.ll_action_panel, false);
                break;
            case 2:
                helper.setGone(R.id.tv_status, true);
                helper.setText(R.id.tv_status, "审核不通过");
                helper.setGone(R.id.ll_comment_panel, false);
                helper.setGone(R.id.ll_action_panel, false);
                break;
            case 3://已发布
                helper.setGone(R.id.tv_status, false);
                helper.setText(R.id.tv_status, "已发布");
                helper.setGone(R.id.ll_comment_panel, true);
                helper.setGone(R.id.ll_action_panel, true);
                break;
            case 4://已下架
                helper.setGone(R.id.tv_status, true);
                helper.setText(R.id.tv_status, "已下架");
                helper.setGone(R.id.ll_comment_panel, true);
                helper.setGone(R.id.ll_action_panel, true);
                break;
            default:
                break;
        }

    }

    /**
     * 加载动态封面图，同时更新控件尺寸，再添加真实尺寸缓存
     */
    private void loadCoverImage(String coverImageUrl, final SimpleDraweeView coverImageView, int maxWidth, int maxHeight, final TeacherDynamic dynamicEntity) {
        // ResizeOptions asks Fresco to decode the image down to at most coverWidth by
        // maxCoverHeight, which limits the memory that large covers take.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(FrescoHelper.httpUri(coverImageUrl))
                .setResizeOptions(new ResizeOptions(maxWidth, maxHeight))
                .build();

        // Passing in the view's old controller lets Fresco reuse it when the row is recycled.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(coverImageView.getController())
                .setControllerListener(new ControllerListener<ImageInfo>() {
                    @Override
                    public void onSubmit(String id, Object callerContext) {
                    }

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        ViewGroup.LayoutParams coverImageParams = coverImageView.getLayoutParams();
                        // The size is computed only while the item has no stored width, that is,
                        // on its first load; after that, convert uses the stored size, and this
                        // callback only reapplies the params.
                        if (dynamicEntity.width <= 0) {
                            coverImageParams.width = coverWidth;
                            if (imageInfo.getWidth() < imageInfo.getHeight()) {//竖版
                                coverImageParams.width = (int) (coverImageParams.width * 0.66);
                            }
                            //按照新的宽度适配高度
                            coverImageParams.height = (int) (coverImageParams.width * 1.0D / imageInfo.getWidth() * imageInfo.getHeight());
                            //更新宽度，高度，缓存
                            dynamicEntity.width = coverImageParams.width;
                            // The stored box size keeps the image's aspect ratio, so the next
                            // convert takes the real-size branch and arrives at the same box; for
                            // example, 580 by 1031 stays portrait with a height of 580 / 580 *
                            // 1031 = 1031.
                            dynamicEntity.height = coverImageParams.height;
                        }
                        coverImageView.setLayoutParams(coverImageParams);
                    }

                    @Override
                    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                    }

                    @Override
                    public void onRelease(String id) {
                    }

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {
                    }
                })
                .build();
        coverImageView.setController(controller);
    }
}
