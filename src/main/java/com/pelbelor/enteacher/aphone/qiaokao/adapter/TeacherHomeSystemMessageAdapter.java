/*
 * Binds SystemMessage items to rows describing moderation events on the teacher's videos and
 * posts: approval, rejection, listing and unlisting. convert sets the avatar, with a bundled admin
 * head for system messages that have no avatar. It delegates the title and badge colour to
 * setTitleAndColor, loads the cover through loadImage, and fills in video- or post-specific text.
 * For rejections and for unlisted posts it shows an action area and a collapsible reason panel.
 * The panel's open state comes from the item's reasonShowing field, which this adapter reads but
 * never changes. Audit reasons arrive as comma-separated indices into reasonTexts and are expanded
 * into numbered lines.
 */
package com.pelbelor.enteacher.aphone.qiaokao.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.entity.SystemMessage;
import com.pelbelor.enteacher.aphone.qiaokao.utils.PageTitleFormatter;

import image.fresco.FrescoHelper;

import java.text.SimpleDateFormat;
import java.util.Locale;

import zhl.common.utils.DensityUtils;

@SuppressWarnings("all")
public class TeacherHomeSystemMessageAdapter extends BaseQuickAdapter<SystemMessage, BaseViewHolder> {

    /**
     * ARGB badge colours picked by setTitleAndColor: green for approvals and unknown types,
     * COLOR_ORANGE for rejections, yellow for listing, gray for unlisting.
     */
    private static final int COLOR_GREEN = 0xff3dca93;
    private static final int COLOR_ORANGE = 0xfff85858;
    private static final int COLOR_YELLOW = 0xffff9c00;
    private static final int COLOR_GRAY = 0xff999999;

    /**
     * Cover decode size, 39 × 52 dp converted to pixels when the adapter is created.
     */
    private int coverWidth = DensityUtils.dpToPx(App.getAppContext(), 39);
    private int coverHeight = DensityUtils.dpToPx(App.getAppContext(),52);

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年M月d日 HH:mm", Locale.CHINA);

    /**
     * Index 0 is the reason heading, and indices 1–3 are labels that begin with a list separator
     * so they follow a running number. Audit codes index this array directly, and codes at or
     * beyond its length are dropped.
     */
    private String[] reasonTexts = new String[]{"不通过原因：", "、声音不清晰", "、含有敏感词语", "、内容质量不佳"};

    public TeacherHomeSystemMessageAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    /**
     * Types 1 and 2 name user_name for videos and the system for posts as the actor; 3 and 4 name
     * the administrator; 5 and 6 name the system. 1 and 5 approve, 2 and 6 reject, 3 lists and 4
     * unlists. Any other type gets a generic system-message title in green. The colour starts as
     * COLOR_ORANGE, so the two rejection cases, which never set it, keep that colour.
     */
    private void setTitleAndColor(BaseViewHolder helper, SystemMessage item) {
        int color = COLOR_ORANGE;
        String videoOrDynamic = item.message_type == 0 ? "视频" : "动态";
        String workType = item.message_type == 0 ? item.user_name : "系统";
        switch (item.type) {
            case 1:
                String pass = String.format(Locale.CHINA, "%s%s你的%s", workType, "审核通过了", videoOrDynamic);
                helper.setText(R.id.tv_title, pass);
                color = COLOR_GREEN;
                break;
            case 2:
                String refuse = String.format(Locale.CHINA, "%s%s你的%s", workType, "审核不通过", videoOrDynamic);
                helper.setText(R.id.tv_title, refuse);
                break;
            case 3:
                String sup_on = String.format(Locale.CHINA, "%s%s你的%s", "管理员", "上架了", videoOrDynamic);
                helper.setText(R.id.tv_title, sup_on);
                color = COLOR_YELLOW;
                break;
            case 4:
                String sup_off = String.format(Locale.CHINA, "%s%s你的%s", "管理员", "下架了", videoOrDynamic);
                helper.setText(R.id.tv_title, sup_off);
                color = COLOR_GRAY;
                break;
            case 5:
                String pass2 = String.format(Locale.CHINA, "%s%s你的%s", "系统", "审核通过了", videoOrDynamic);
                helper.setText(R.id.tv_title, pass2);
                color = COLOR_GREEN;
                break;
            case 6:
                String refuse2 = String.format(Locale.CHINA, "%s%s你的%s", "系统", "审核不通过", videoOrDynamic);
                helper.setText(R.id.tv_title, refuse2);
                break;
            default:
                helper.setText(R.id.tv_title, "系统消息");
                color = COLOR_GREEN;
                break;
        }
        // The colour is applied as the background of the sdv_type badge.
        helper.setBackgroundColor(R.id.sdv_type, color);
    }

    /**
     * Requests the image decoded downscaled to width × hight and reuses the view's current
     * controller when the row is recycled.
     */
    private void loadImage(String url, SimpleDraweeView draweeView, int width, int hight) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(FrescoHelper.httpUri(url))
                .setResizeOptions(new ResizeOptions(width, hight))
                .build();

        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(draweeView.getController());
        controllerBuilder.setControllerListener(new BaseControllerListener());
        DraweeController controller = controllerBuilder.build();
        draweeView.setController(controller);
    }

    @Override
    protected void convert(BaseViewHolder helper, SystemMessage item) {
        //消息头像
        SimpleDraweeView head = helper.getView(R.id.sdv_head);
        // FIT_XY stretches the avatar to fill the view regardless of aspect ratio.
        head.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        // Types 5 and 6 count as system messages, and so does any post (message_type 1) whatever
        // its type.
        boolean isSys = item.type == 5 || item.type == 6 || item.message_type == 1;
        String url = "";
        // A non-empty avatar URL is loaded and also stored as the view's tag.
        if (!TextUtils.isEmpty(item.avatar_url)) {
            url = item.avatar_url;
            head.setImageURI(url);
            helper.getView(R.id.sdv_head).setTag(url);
        } else {
            // With no avatar, system messages show the bundled admin head, while others still pass
            // the empty URL on to the view and its tag.
            if (isSys) {
                head.setImageResource(R.mipmap.qk_admin_head);
            } else {
                head.setImageURI(item.avatar_url);
                helper.getView(R.id.sdv_head).setTag(item.avatar_url);
            }
        }
        //消息标题
        setTitleAndColor(helper, item);
        SimpleDraweeView coverImg = helper.getView(R.id.sdv_cover_img);
        // cover_image_url is preferred and the video cover is the fallback. A load is started even
        // when both are empty, and the tag always holds cover_image_url, even when the video cover
        // was the one loaded.
        String cover_img = !TextUtils.isEmpty(item.cover_image_url) ? item.cover_image_url : item.video_cover_img_url;
        loadImage(cover_img, coverImg, coverWidth, coverHeight);
        coverImg.setTag(item.cover_image_url);
        //动态还是视频
        if (item.message_type == 0) {
            //文字
            helper.setText(R.id.tv_video_title, item.name);
            helper.setText(R.id.tv_page_num, PageTitleFormatter.formatQuestionName(item.module_name, item.catalog_name, item.part_name, item.ques_name));
            helper.setGone(R.id.tv_page_num, true);
            // add_time is in seconds and is widened to milliseconds as a long before formatting.
            helper.setText(R.id.tv_date_time, dateFormat.format(item.add_time * 1000L));
            //操作（重新录制）
            helper.setText(R.id.btn_re_record, "重新录制");
        } else {
            helper.setText(R.id.tv_video_title, item.dynamics_title);
            //隐藏页数
            helper.setGone(R.id.tv_page_num, false);
            helper.setText(R.id.tv_date_time, dateFormat.format(item.add_time * 1000L));
            //操作（重新发布）
            helper.setText(R.id.btn_re_record, "重新发布");
        }
        // Unlisting only counts here for posts: message_type 1 together with type 4.
        boolean isOffShelf = item.message_type == 1 && item.type == 4;
        //审核不通过展示
        if (item.type == 2 || item.type == 6 || isOffShelf) {
            //重新录制***始终显示，上下按钮和内容需要展开之后才显示
            helper.setGone(R.id.ll_re_record, true);
            // The click is registered even for posts, whose button the next line hides.
            helper.addOnClickListener(R.id.btn_re_record);
            //动态不显示
            helper.setGone(R.id.btn_re_record, item.message_type != 1);

            //审核不通过原因***初始隐藏
            if (TextUtils.isEmpty(item.audit_reason)) {
                helper.setGone(R.id.tv_reason, false);
                helper.setGone(R.id.ll_show_more, false);
                helper.setGone(R.id.v_line, false);
            } else {
                // Expanded: the reason is shown, the arrow is rotated 180° and the divider is
                // shown. Collapsed: the arrow is at 0° and the divider is shown only for
                // non-posts.
                helper.setGone(R.id.tv_reason, item.reasonShowing);
                View view = helper.getView(R.id.iv_more_status);
                if (item.reasonShowing) {
                    view.setRotation(180f);
                    helper.setGone(R.id.v_line, true);
                } else {
                    view.setRotation(0f);
                    helper.setGone(R.id.v_line, item.message_type != 1);
                }
                //直接显示，里面的按钮【上下展开收起】显示
                helper.setGone(R.id.ll_show_more, true);
                // Rejection reasons are parsed from codes, while an unlisted post's reason is
                // shown as raw text in the branch below.
                if (!TextUtils.isEmpty(item.audit_reason) && !isOffShelf) {
                    //按逗号拆分审核原因编号
                    String[] reasons = item.audit_reason.split(",");
                    //解析审核原因
                    String aduitText = "";
                    aduitText = aduitText.concat(reasonTexts[0]);
                    int index = 0;
                    // Entries that are not integers are skipped by the catch. With audit_reason
                    // "1,3", labels 1 and 3 are appended as lines numbered 1 and 2.
                    for (String r : reasons) {
                        try {
                            Integer i = Integer.valueOf(r);
                            if (i < reasonTexts.length) {
                                index += 1;
                                aduitText = aduitText.concat("\n" + index + reasonTexts[i]);
                            }
                        } catch (Exception e) {
                        }
                    }
                    // The free-text remark goes on its own line after the numbered reasons.
                    if (!TextUtils.isEmpty(item.audit_remark)) {
                        aduitText = aduitText.concat("\n" + item.audit_remark);
                    }
                    // When exactly one code was parsed, its "1" number is stripped so a single
                    // reason appears unnumbered under the heading.
                    if (index == 1) {
                        helper.setText(R.id.tv_reason, aduitText.replace("\n1、", "\n"));
                    } else {
                        helper.setText(R.id.tv_reason, aduitText);
                    }
                } else if (isOffShelf) {
                    if (!TextUtils.isEmpty(item.audit_reason)) {
                        // Unlisting reasons are shown verbatim under their own heading, with no
                        // code lookup.
                        helper.setText(R.id.tv_reason, "下架原因：\n" + item.audit_reason);
                    }
                }
                // The expand toggle's click is registered only when there is a reason to expand.
                helper.addOnClickListener(R.id.ll_show_more);
            }
        } else {
            // Rows with no action hide both the toggle and the action area, so a recycled row does
            // not keep them visible.
            helper.setGone(R.id.ll_show_more, false);
            helper.setGone(R.id.ll_re_record, false);
            helper.setGone(R.id.ll_show_more, false);
        }
    }

}
