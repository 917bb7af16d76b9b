/*
 * Bottom share sheet for the article held in CurrentArticleHolder. It offers two SHARE_MEDIA web
 * targets and, when showHyw is set, a send to a class group. A web target first asks request 52
 * for the article's share URL; onRequestSuccess then fills in the link, title and content and
 * hands them to ShareHelper. shareEntity is created on the click and completed in that callback.
 * The group option posts a SendMessageByGroupEvent and waits for a MarkerEventD, which arrives
 * because convert registers this dialog on EventBus.
 */
package com.pelbelor.enteacher.aphone.dialog;

import android.os.Bundle;
import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homeschool.ArticleEntity;
import com.pelbelor.enteacher.aphone.entity.homeschool.ShareArticleEntity;
import com.pelbelor.enteacher.aphone.eventbus.MarkerEventD;
import com.pelbelor.enteacher.aphone.eventbus.SendMessageByGroupEvent;
import com.pelbelor.enteacher.aphone.jmessage.JMessageUtil;
import com.pelbelor.enteacher.aphone.jmessage.ShareContent2;
import com.pelbelor.enteacher.aphone.utils.CurrentArticleHolder;
import com.pelbelor.enteacher.aphone.utils.ShareUrlParamAppender;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.base.BaseActivity;
import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestManager;
import zhl.common.share.ShareHelper;
import zhl.common.share.SocializeShareEntity;

public class ShareArticleDialog extends BaseFragmentDialog implements View.OnClickListener, RequestCallback2 {
    public static final String ARG_CLASS_ID = "CLASS";
    public static final String ARG_SHOW_HYW = "KEY_HYW";

    private ArticleEntity article;

    /**
     * Created fresh on each web-share click with the cover image and config_type, then completed
     * in onRequestSuccess.
     */
    private SocializeShareEntity shareEntity;

    /**
     * Target group for the ll_hyw option, passed into SendMessageByGroupEvent.
     */
    private int classId;
    private boolean showHyw;

    public static ShareArticleDialog newInstance(int classId, boolean showHyw) {
        ShareArticleDialog fragment = new ShareArticleDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_CLASS_ID, classId);
        args.putBoolean(ARG_SHOW_HYW, showHyw);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void convert(ViewHolder holder, BaseFragmentDialog dialog) {
        // Registered when the view is bound so that a MarkerEventD reaches
        // onSendMessageByGroupEvent; onDestroyView unregisters it.
        EventBus.getDefault().register(this);
        setOutCancel(true);
        // While this is null, every click except cancel only shows the choose-article prompt.
        article = CurrentArticleHolder.getInstance().getArticle();
        classId = getArguments().getInt(ARG_CLASS_ID);
        showHyw = getArguments().getBoolean(ARG_SHOW_HYW);
        setShowBottom(true);
        holder.setOnClickListener(R.id.ll_wechat, this);
        holder.setOnClickListener(R.id.ll_wechat_circle, this);
        holder.setOnClickListener(R.id.ll_hyw, this);
        // GONE rather than INVISIBLE, so the row takes no space when showHyw is false.
        holder.getView(R.id.ll_hyw).setVisibility(showHyw ? View.VISIBLE : View.GONE);
        holder.setOnClickListener(R.id.tv_cancel, this);
    }

    @Override
    public void onRequestFailed(Request2 request, String message) {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).hideLoadingDialog();
        }
        ToastUtils.showTextToast(message);
    }

    @Override
    public void onRequestSuccess(Request2 request, AbsResult result) {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).hideLoadingDialog();
        }
        if (result.getR()) {
            ShareArticleEntity entity = (ShareArticleEntity) result.getT();
            if(null != entity){
                // The subject parameter is joined with "&" or "?", depending on whether a query
                // already exists. For example, subject 2 turns "a?id=3" into "a?id=3&subject_id=2"
                // and "a" into "a?subject_id=2".
                if (entity.getShareUrl().contains("?")) {
                    shareEntity.share_url = entity.getShareUrl() + "&subject_id=" + App.getCurrentUser().subject_id;
                } else {
                    shareEntity.share_url = entity.getShareUrl() + "?subject_id=" + App.getCurrentUser().subject_id;
                }
                shareEntity.content = entity.article_title;
                // The title is the user_name from the reply followed by a fixed invitation phrase.
                shareEntity.title = String.format(Locale.CHINESE, "%s请你免费读，名额有限，速抢！", entity.user_name);
                // Runs after subject_id is added, so it works on the already-extended URL.
                ShareUrlParamAppender.appendShareParams(shareEntity);

                // config_type 1 picks SHARE_MEDIA.WEIXIN and any other value picks WEIXIN_CIRCLE.
                // A null entity ends the share with no message, and the loading dialog is already
                // hidden.
                ShareHelper.shareWeb(shareEntity, shareEntity.config_type == 1 ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE, getContext());
            }
        } else {
            ToastUtils.showTextToast(result.getMsg());
        }
    }

    @Override
    public void onClick(View view) {
        // Checked before the article test so the sheet can be closed even when no article is
        // chosen.
        if (view.getId() == R.id.tv_cancel) {
            dismiss();
            return;
        }
        // While no article is held, every option shows the choose-article prompt and sends
        // nothing.
        if (article == null) {
            ToastUtils.showTextToast("请选择文章");
            return;
        }
        shareEntity = new SocializeShareEntity();
        shareEntity.image_url = article.cover_img_url;
        switch (view.getId()) {
            case R.id.ll_wechat:
                shareEntity.config_type = 1;
                if (getContext() instanceof BaseActivity) {
                    ((BaseActivity) getContext()).showLoadingDialog();
                }
                RequestManager.send(RequestFactory.create(52, article.guid), this);
                break;
            case R.id.ll_wechat_circle:
                shareEntity.config_type = 2;
                if (getContext() instanceof BaseActivity) {
                    ((BaseActivity) getContext()).showLoadingDialog();
                }
                RequestManager.send(RequestFactory.create(52, article.guid), this);
                break;
            case R.id.ll_hyw:
                // The group share needs no server round trip; its content is built locally from
                // the article's fields.
                ShareContent2 shareContent = JMessageUtil.newShareContent(article.guid, article.title, article.remark, article.module_name, article.cover_img_url);
                SendMessageByGroupEvent evt = new SendMessageByGroupEvent(classId, shareContent);
                EventBus.getDefault().post(evt);
                if (getContext() instanceof BaseActivity) {
                    ((BaseActivity) getContext()).showLoadingMessage("正在分享");
                }
                break;
        }
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_article_share;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any MarkerEventD received while registered is treated as success: it hides the loading
     * dialog, shows a toast and closes the sheet.
     */
    @Subscribe
    public void onSendMessageByGroupEvent(MarkerEventD evtD) {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).hideLoadingDialog();
        }
        ToastUtils.showTextToast("发送成功");
        this.dismiss();
    }
}
