/*
 * Builds a two-button confirmation dialog whose body is picked by an integer type stored in the
 * fragment arguments. The static factories fill the arguments. bindViews first wires the cancel
 * and confirm buttons in initButtons, then addContentItem reads the type, inflates one of three
 * item layouts, fills its text, image or title, sets the confirm button's label and appends the
 * view to the content container. Pressing confirm passes the type to the ConfirmListener and
 * pressing cancel calls the CancelListener, each only when set, and both buttons then dismiss the
 * dialog.
 */
package com.pelbelor.enteacher.aphone.dialog.classmanager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;

/**
 * 趣教圈-通用对话框
 * 标题（可选）
 * 内容列表
 * 左取消 - 右确定
 */

public class QuJiaoCommonDialog extends BaseFragmentDialog {

    //---------参数列表-----------

    //对话框类型
    private static final String TYPE_ARG = "TYPE";

    //名字
    private static final String NAME_ARG = "KEY_NAME";

    //移动到的名字
    private static final String MOVE_NAME_ARG = "KEY_MOVE_NAME";

    //内容
    private static final String CONTENT_ARG = "KEY_CONTENT";

    //按钮文字内容，默认确定
    private static final String BTN_CONTENT_ARG = "KEY_BTNCONTENT";

    //图片资源
    private static final String IMG_RES_ARG = "KEY_IMGRES";

    //图文弹窗的标题部分
    private static final String TITLE_ARG = "KEY_TITLE";


    private static final String ADD_NEW_NAME_KEY = "KEY_ADD_NEWNAME";
    private static final String ADD_OLD_NAME_KEY = "KEY_ADD_OLDNAME";


    //---------参数列表-----------


    //确定监听
    private ConfirmListener confirmListener;

    //取消监听
    CancelListener cancelListener;

    /**
     * 对话框类型
     * 1 学生踢出班级
     */
    public static final int TYPE_REMOVE_FROM_CLASS = 1;

    /**
     * 对话框类型
     * 2 学生踢出班级
     * 显示与1相同
     */
    public static final int TYPE_REMOVE_FROM_CLASS_ALT = 2;

    /**
     * 对话框类型
     * 移出整个家庭
     */
    public static final int TYPE_REMOVE_ALL_MEMBERS = 3;

    /**
     * 对话框类型
     * 是否确定移动到新的家庭
     */
    public static final int TYPE_MOVE_CONFIRM = 4;

    /**
     * 对话框类型
     * 移动学生到家庭
     */
    public static final int TYPE_MOVE_TO_FAMILY = 5;

    /**
     * 对话框类型
     * 移动学生生成家庭
     */
    public static final int TYPE_MOVE_OUT_CREATE = 6;

    /**
     * 对话框类型
     * 移动学生生成家庭–最后一名成员
     */
    public static final int  TYPE_MOVE_OUT_CREATE_LAST= 7;

    /**
     * 自定义内容对话框
     */
    public static final int  TYPE_CUSTOM_CONTENT= 8;

    /**
     * 图片弹窗
     */
    public static final int  TYPE_IMAGE = 9;


    /**
     * 图文弹窗
     */
    public static final int TYPE_TITLE_CONTENT = 10;


    /**
     * Read from the arguments in addContentItem and passed back through ConfirmListener.onConfirm,
     * which lets a listener tell which kind of dialog was confirmed.
     */
    private int type;

    /**
     * Container the chosen item view is appended to; set in initButtons.
     */
    private LinearLayout contentLayout;
    private TextView btnCancel;
    /**
     * Its label is set per type in addContentItem, which therefore needs initButtons to have run
     * first.
     */
    private TextView btnCommit;

    private static final int MAX_TEXT_LENGTH = 15;

    /**
     * Put in brackets in the text of the types that show a name; empty when the argument is
     * missing.
     */
    private String name;


    /**
     * 补空值
     */
    private static String emptyIfNull(String content){
        // TextUtils.isEmpty is true for both null and "", so null becomes "" and any other string
        // is returned unchanged.
        return TextUtils.isEmpty(content)?"":content;
    }

    /**
     * 创建图片弹窗内容
     */
    private View createImageItemView(){
        // Inflating with a null parent drops the root layout parameters from XML, so full width
        // and wrap-content height are set here for the LinearLayout container.
        View imageItemView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_item_classmanager_img, null);
        imageItemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return imageItemView;
    }

    /**
     * 生成图片弹窗
     */
    public static QuJiaoCommonDialog newImageInstance(String btnContent, String content,int resId){
        // Because the resource id is always stored, the fallback icon in addContentItem is not
        // used for dialogs made by this factory.
        QuJiaoCommonDialog commonDialog = new QuJiaoCommonDialog();
        Bundle bundle = new Bundle();
        bundle.putString(BTN_CONTENT_ARG,btnContent);
        bundle.putInt(TYPE_ARG, TYPE_IMAGE);
        bundle.putString(CONTENT_ARG,content);
        bundle.putInt(IMG_RES_ARG,resId);
        commonDialog.setArguments(bundle);
        return commonDialog;
    }


    /**
     * 创建弹窗
     */
    public static QuJiaoCommonDialog newTypeInstance(int type,String name){
        // Stores only the name, which suits the types that read just the name; types 4 and 5 also
        // read the second name, which is then missing and shows as empty brackets.
        QuJiaoCommonDialog commonDialog = new QuJiaoCommonDialog();
        Bundle bundle = new Bundle();
        bundle.putString(NAME_ARG,name);
        bundle.putInt(TYPE_ARG,type);
        commonDialog.setArguments(bundle);
        return commonDialog;
    }

    /**
     * Same as newTypeInstance.
     */
    public static QuJiaoCommonDialog newInstance(int type,String name){
        return newTypeInstance(type, name);
    }

    /**
     * 创建弹窗
     */
    public static QuJiaoCommonDialog newMoveInstance(int type,String familyName,String newFamilyName){
        // For TYPE_MOVE_CONFIRM the first name fills the first brackets and the second name the
        // second; TYPE_MOVE_TO_FAMILY shows only the second.
        QuJiaoCommonDialog commonDialog = new QuJiaoCommonDialog();
        Bundle bundle = new Bundle();
        bundle.putString(NAME_ARG,familyName);
        bundle.putString(MOVE_NAME_ARG,newFamilyName);
        bundle.putInt(TYPE_ARG,type);
        commonDialog.setArguments(bundle);
        return commonDialog;
    }



    /**
     * Same as newMoveInstance; the student name is stored under the move-name key.
     */
    public static QuJiaoCommonDialog newInstanceWithStudent(int type,String familyName,String studentName){
        return newMoveInstance(type, familyName, studentName);
    }

    /**
     * 创建自定义内容的弹窗
     * @param btnText 按钮文字
     * @param content 内容
     */
    public static QuJiaoCommonDialog newCustomInstance(String btnText,String content){
        // A null button text or content falls back to "确定" or "" in addContentItem, because
        // Bundle.getString with a default returns the default when the stored value is null.
        QuJiaoCommonDialog commonDialog = new QuJiaoCommonDialog();
        Bundle bundle = new Bundle();
        bundle.putString(BTN_CONTENT_ARG,btnText);
        bundle.putInt(TYPE_ARG, TYPE_CUSTOM_CONTENT);
        bundle.putString(CONTENT_ARG,content);
        commonDialog.setArguments(bundle);
        return commonDialog;
    }


    /**
     * Same as newCustomInstance.
     */
    public static QuJiaoCommonDialog newInstance(String btnText,String content){
        return newCustomInstance(btnText, content);
    }

    /**
     * 创建图文弹窗
     * @param title 标题
     * @param content 内容
     * @param btnText 按钮文字
     */
    public static QuJiaoCommonDialog newTitleInstance(String title,String content,String btnText){
        // A null title shows "提示" and a null button text shows "确定", by the same Bundle default
        // rule.
        QuJiaoCommonDialog commonDialog = new QuJiaoCommonDialog();
        Bundle bundle = new Bundle();
        bundle.putString(BTN_CONTENT_ARG,btnText);
        bundle.putInt(TYPE_ARG, TYPE_TITLE_CONTENT);
        bundle.putString(CONTENT_ARG,content);
        bundle.putString(TITLE_ARG,title);
        commonDialog.setArguments(bundle);
        return commonDialog;
    }


    /**
     * 创建文字弹窗内容
     */
    private View createTextItemView(){
        // Shared by every text-only type; it holds the content view with id
        // tv_dialogitem_classmanager_content.
        View subView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_item_classmanager_text, null);
        subView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return subView;
    }


    /**
     * Layout for TYPE_TITLE_CONTENT, with separate title and content views.
     */
    private View createTitleTextItemView(){
        View subView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_item_titleandtext_layout, null);
        subView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return subView;
    }


    /**
     * 填充内容Item
     */
    private void addContentItem(){
        // With no arguments, type stays at the field default 0, which matches no case, so nothing
        // is added to the content area.
        Bundle bundle = getArguments();
        if(bundle!=null){
            // A missing type key means TYPE_REMOVE_FROM_CLASS.
            type = bundle.getInt(TYPE_ARG, TYPE_REMOVE_FROM_CLASS);
            name = bundle.getString(NAME_ARG, "");
        }

        View subView = null;
        String content ;

        // Example: newTypeInstance(TYPE_REMOVE_FROM_CLASS, "X") gives the text 确定将【X】移出班级 and the
        // button 确定. Every case sets the confirm label, so the layout's own label remains only
        // when no case matches.
        switch (type){
            case TYPE_REMOVE_FROM_CLASS:
                subView = createTextItemView();
                TextView tvContent = (TextView)subView.findViewById(R.id.tv_dialogitem_classmanager_content);
                StringBuilder nameBuilder = new StringBuilder();
                nameBuilder.append("确定将");
                nameBuilder.append("【").append(name).append("】");
                nameBuilder.append("移出班级");

                content = nameBuilder.toString();

                btnCommit.setText("确定");
                tvContent.setText(content);
                break;
            // Same text and button as TYPE_REMOVE_FROM_CLASS; only the type reported to onConfirm
            // differs.
            case TYPE_REMOVE_FROM_CLASS_ALT:
                subView = createTextItemView();

                tvContent = (TextView)subView.findViewById(R.id.tv_dialogitem_classmanager_content);
                nameBuilder = new StringBuilder();
                nameBuilder.append("确定将");
                nameBuilder.append("【").append(name).append("】");
                nameBuilder.append("移出班级");


                content = nameBuilder.toString();

                btnCommit.setText("确定");
                tvContent.setText(content);
                break;
            case TYPE_REMOVE_ALL_MEMBERS:
                // Uses the image layout but sets no image, so the image view keeps what the layout
                // gives it; the name argument is not shown.
                subView = createImageItemView();
                tvContent = (TextView)subView.findViewById(R.id.tv_dialogitem_classmanager_content);

                btnCommit.setText("确定");
                tvContent.setText("请确认是否将该家庭的成员全部移出班级");
                break;
            // Example: newMoveInstance(TYPE_MOVE_CONFIRM, "A", "B") gives 移动后【A】只能看到【B】家庭的作业，是否移动？
            case TYPE_MOVE_CONFIRM:

                subView = createTextItemView();
                tvContent = (TextView)subView.findViewById(R.id.tv_dialogitem_classmanager_content);

                nameBuilder = new StringBuilder();

                nameBuilder.append("移动后");
                nameBuilder.append("【").append(name).append("】");
                nameBuilder.append("只能看到");

                // Any case is reached only when type came from a non-null bundle, so reading
                // bundle directly here and in later cases happens only when it exists.
                nameBuilder.append("【").append(bundle.getString(MOVE_NAME_ARG, "")).append("】");

                nameBuilder.append("家庭的作业，是否移动？");

                content = nameBuilder.toString();

                btnCommit.setText("确定");
                tvContent.setText(content);
                break;
            case TYPE_MOVE_TO_FAMILY:

                // Shows only the second name; the first name is not used.
                subView = createTextItemView();
                tvContent = (TextView)subView.findViewById(R.id.tv_dialogitem_classmanager_content);

                nameBuilder = new StringBuilder();
                nameBuilder.append("确定将其移动至");
                nameBuilder.append("【").append(bundle.getString(MOVE_NAME_ARG, "")).append("】");

                nameBuilder.append("家庭");


                content = nameBuilder.toString();

                btnCommit.setText("确定");
                tvContent.setText(content);

                break;
            case TYPE_MOVE_OUT_CREATE:
                subView = createTextItemView();
                tvContent = (TextView)subView.findViewById(R.id.tv_dialogitem_classmanager_content);
                nameBuilder = new StringBuilder();
                // Ends with the bracketed name and no question, unlike the last-member variant
                // below.
                nameBuilder.append("确定将其移出并创建");
                nameBuilder.append("【").append(name).append("】");

                content = nameBuilder.toString();

                btnCommit.setText("确定");
                tvContent.setText(content);
                break;

            // Variant for moving out the last member; the text adds that the current family will
            // be deleted.
            case TYPE_MOVE_OUT_CREATE_LAST:
                subView = createTextItemView();
                tvContent = (TextView)subView.findViewById(R.id.tv_dialogitem_classmanager_content);
                nameBuilder = new StringBuilder();
                nameBuilder.append("确定将");
                nameBuilder.append("【").append(name).append("】");

                nameBuilder.append("移出并创建吗？该成员是最后一名家庭成员，移出将删除当前家庭");


                content = nameBuilder.toString();

                btnCommit.setText("确定");
                tvContent.setText(content);
                break;

            case TYPE_CUSTOM_CONTENT:
                subView = createTextItemView();
                tvContent = (TextView)subView.findViewById(R.id.tv_dialogitem_classmanager_content);

                // Content and button label fall back to "" and "确定" when absent or null.
                content = bundle.getString(CONTENT_ARG, "");

                btnCommit.setText(bundle.getString(BTN_CONTENT_ARG,"确定"));
                tvContent.setText(emptyIfNull(content));
                break;
            case TYPE_IMAGE:
                subView = createImageItemView();
                tvContent = (TextView)subView.findViewById(R.id.tv_dialogitem_classmanager_content);
                ImageView ivImg =  (ImageView)subView.findViewById(R.id.iv_dialogitem_classmanager);
                // Falls back to icon_success_check only when no resource id is stored.
                ivImg.setImageResource(bundle.getInt(IMG_RES_ARG,R.mipmap.icon_success_check));

                btnCommit.setText(bundle.getString(BTN_CONTENT_ARG,"确定"));
                tvContent.setText(bundle.getString(CONTENT_ARG,""));
                break;
            case TYPE_TITLE_CONTENT:
                subView = createTitleTextItemView();
                tvContent = (TextView)subView.findViewById(R.id.tv_dialog_content);
                content = bundle.getString(CONTENT_ARG, "");
                btnCommit.setText(bundle.getString(BTN_CONTENT_ARG,"确定"));
                TextView tvTitle = (TextView)subView.findViewById(R.id.tv_dialog_title);
                // Title defaults to "提示" when absent or null.
                tvTitle.setText(bundle.getString(TITLE_ARG,"提示"));
                tvContent.setText(content);
                break;
        }
        // subView stays null only when type matches no case, for example the default 0 with no
        // arguments.
        if(subView != null) {
            contentLayout.addView(subView);
        }
    }

    /**
     * 确定取消按钮
     */
    private void initButtons(ViewHolder holder){
        // Must run before addContentItem, which writes btnCommit's text and adds views to
        // contentLayout; bindViews calls them in that order.
        contentLayout = (LinearLayout)holder.findView(R.id.ll_content);
        btnCancel = (TextView)holder.findView(R.id.tv_dialog_cancle);
        btnCommit = (TextView)holder.findView(R.id.tv_dialog_commit);
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // The listener gets the current type, and the dialog then dismisses whether or not
                // a listener was set.
                if(confirmListener!=null){
                    confirmListener.onConfirm(type);
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Cancel gets no type and also dismisses in every case.
                if(cancelListener != null){
                    cancelListener.onCancel();
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_commonclassmanager_layout;
    }

    @Override
    public void bindViews(ViewHolder holder, BaseFragmentDialog dialog) {
        // Order matters: the views are looked up first, then the content is filled.
        initButtons(holder);
        addContentItem();
    }

    /**
     * Listeners are held only in fields; leaving one unset is allowed, since both click handlers
     * check for null.
     */
    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * 确定监听
     */
    public interface ConfirmListener{
        /**
         * Receives the dialog type: one of the TYPE_ constants, or whatever int the caller passed
         * to a factory.
         */
        void onConfirm(int type);
    }

    /**
     * 取消监听
     */
    public interface CancelListener{
        void onCancel();
    }

    /**
     * Replaces any earlier confirm listener; null turns the confirm callback off while the button
     * still dismisses.
     */
    public void setConfirmListener(ConfirmListener listener){
        confirmListener = listener;
    }


}
