/*
 * Collects a short question description, a template side, a subject and a grade, and validates
 * them. It then asks for camera permission and opens TakePhotoActivity. The accepted values are
 * left in public static fields, which convertView resets to zero or null each time the view is
 * built. Subject and grade lists come from PrefsUtils when cached, or else from two requests run
 * one after the other. Once both lists are present, setupRecyclerViews builds two three-column
 * pickers backed by ConfigAdapter and restores any selection kept by onSaveInstanceState. Every
 * request is tagged with the dialog and cancelled in onDetach.
 */
package com.pelbelor.enteacher.aphone.qiaokao.dialog;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.activity.QkBaseActivity;
import com.pelbelor.enteacher.aphone.qiaokao.activity.TakePhotoActivity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.ConfigData;
import com.pelbelor.enteacher.aphone.qiaokao.utils.EmojiUtils;
import com.pelbelor.enteacher.aphone.qiaokao.utils.PermissionRequester;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.List;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestManager;
import zhl.common.request.Request2;
import zhl.common.utils.PrefsUtils;

public class PhotoInfoDialog extends BaseFragmentDialog implements RequestCallback2, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.et_subject_info)
    EditText etSubjectInfo;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.rv_subject_panel)
    RecyclerView rvSubjectPanel;
    @BindView(R.id.rv_grade_panel)
    RecyclerView rvGradePanel;
    @BindView(R.id.tv_subject_info)
    TextView tvSubjectInfo;
    @BindView(R.id.tv_subject_of)
    TextView tvSubjectOf;
    @BindView(R.id.tv_grade)
    TextView tvGrade;
    @BindView(R.id.tv_subject_template)
    TextView tvSubjectTemplate;
    @BindView(R.id.rb_template_left)
    RadioButton rbTemplateLeft;
    @BindView(R.id.rb_template_right)
    RadioButton rbTemplateRight;
    /**
     * Holds 1 for a left template, 2 for a right one, and 0 while none is checked; onCheckedChange
     * sets it.
     */
    public static int templateType;
    @BindView(R.id.template_left)
    LinearLayout templateLeft;
    @BindView(R.id.rb_template_right_top)
    RadioButton rbTemplateRightTop;
    @BindView(R.id.rb_template_left_top)
    RadioButton rbTemplateLeftTop;

    public static int gradeId;
    public static int subjectId;
    public static String subjectInfo;
    private ConfigAdapter subjectAdapter;
    private ConfigAdapter gradeAdapter;
    private PermissionRequester permissionHelper;
    private QkBaseActivity activity;

    Unbinder unbinder;
    /**
     * These are the selections read back from saved state in onCreateView. A value of 0 means none
     * was saved, and setupRecyclerViews then picks the first item.
     */
    private int savedSubjectId;
    private int savedGradeId;
    private boolean savedTemplateRight;
    private List<ConfigData> subjectList;
    private List<ConfigData> gradeList;

    @OnClick({R.id.btn_confirm, R.id.iv_close})
    public void onViewClicked(View view) {
        // Every button press hides the keyboard first, before validating or closing.
        hideSoftInput();
        switch (view.getId()) {
            case R.id.btn_confirm:
                submitInfo();
                break;
            case R.id.iv_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    private void submitInfo() {
        // The static fields are written before validation, so they change even when a check below
        // fails and shows a toast.
        subjectInfo = etSubjectInfo.getText().toString().trim();
        gradeId = gradeAdapter != null ? gradeAdapter.getSelectedTypeId() : 0;
        subjectId = subjectAdapter != null ? subjectAdapter.getSelectedTypeId() : 0;
        if (TextUtils.isEmpty(subjectInfo)) {
            ToastUtils.showTextToast("题目描述可不为空");
            return;
        }
        if (EmojiUtils.containsEmoji(subjectInfo)) {
            ToastUtils.showTextToast( "题目描述包含不支持字符");
            return;
        }
        // length counts UTF-16 units, so exactly 20 characters pass and 21 fail.
        if (subjectInfo.length() > 20) {
            ToastUtils.showTextToast("题目描述不可超过20个字符");
            return;
        }
        // templateType stays 0 until a template button is checked, which setupRecyclerViews does
        // only once both lists have loaded.
        if (templateType <= 0) {
            ToastUtils.showTextToast("请选择题目模板");
            return;
        }
        // A selection of 0 means the list was empty, since setupRecyclerViews otherwise selects an
        // item.
        if (subjectId <= 0) {
            ToastUtils.showTextToast("请选择所属学科");
            return;
        }
        if (gradeId <= 0) {
            ToastUtils.showTextToast("请选择所属年级");
            return;
        }
        // The helper is kept in a field so onRequestPermissionsResult can forward the grant result
        // to it. The camera screen opens and the dialog closes only inside the callback.
        permissionHelper = PermissionRequester.requestPermission(getActivity(), Manifest.permission.CAMERA, "相机", "拍照", new Runnable() {
            @Override
            public void run() {
                TakePhotoActivity.start(getActivity());
                dismiss();
            }
        });
    }

    private void hideSoftInput() {
        // Runs only while the activity, the dialog and its window all exist. The keyboard is
        // hidden using the dialog's decor view token, not the activity's.
        if (getActivity() != null && getDialog() != null && getDialog().getWindow() != null) {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = getDialog().getWindow().peekDecorView();
            if (view != null) {
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            etSubjectInfo.clearFocus();
        }
    }

    private void setupRecyclerViews() {
        rvSubjectPanel.setLayoutManager(new GridLayoutManager(getContext(), 3));
        subjectAdapter = new ConfigAdapter(R.layout.qk_item_photo_info_dialog, subjectList);
        subjectAdapter.setOnItemClickListener(this);
        subjectAdapter.setOnItemChildClickListener(this);
        rvSubjectPanel.setAdapter(subjectAdapter);
        // An empty list leaves the selection at 0, which submitInfo later rejects.
        if (subjectList.size() > 0) {
            if (savedSubjectId > 0) {
                subjectAdapter.setSelectedTypeId(savedSubjectId);
            } else {
                subjectAdapter.setSelectedTypeId(subjectList.get(0).type_id);
            }
        }

        rvGradePanel.setLayoutManager(new GridLayoutManager(getContext(), 3));
        gradeAdapter = new ConfigAdapter(R.layout.qk_item_photo_info_dialog, gradeList);
        gradeAdapter.setOnItemClickListener(this);
        gradeAdapter.setOnItemChildClickListener(this);
        rvGradePanel.setAdapter(gradeAdapter);
        if (gradeList.size() > 0) {
            if (savedGradeId > 0) {
                gradeAdapter.setSelectedTypeId(savedGradeId);
            } else {
                gradeAdapter.setSelectedTypeId(gradeList.get(0).type_id);
            }
        }

        // Checking a template button here fires onCheckedChange, which sets templateType to 2 or 1
        // and syncs the paired top button.
        if (savedTemplateRight) {
            rbTemplateRight.setChecked(true);
        } else {
            rbTemplateLeft.setChecked(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Null until submitInfo has asked for the permission.
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void loadData() {
        activity = (QkBaseActivity) getActivity();
        // The cast requires a QkBaseActivity host, and with no activity nothing loads.
        if (activity == null) return;
        // If subjects are missing, the 552 request starts, and its success also fetches grades. If
        // only grades are missing, just 551 runs, without showing progress.
        if (subjectList == null || subjectList.size() == 0) {
            activity.showDefaultProgress();
            // 552: subject list
            Request2 request2 = RequestFactory.getHomeworkInfoRequest(552);
            // The tag lets RequestManager.cancel(this) in onDetach drop these requests.
            request2.setTag(this);
            RequestManager.execute(request2, this);
        } else if (gradeList == null || gradeList.size() == 0) {
            // 551: grade list
            Request2 request2 = RequestFactory.getHomeworkInfoRequest(551);
            request2.setTag(this);
            RequestManager.execute(request2, this);
        } else {
            setupRecyclerViews();
        }
    }


    @Override
    public int intLayoutId() {
        setOutCancel(false);
        return R.layout.qk_dialog_photo_info;
    }


    public static PhotoInfoDialog newInstance() {
        return new PhotoInfoDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound with ButterKnife before convertView runs, because loadData and
        // setupRecyclerViews use the bound fields.
        View view = inflater.inflate(layoutId, container, false);
        unbinder = ButterKnife.bind(this, view);

        if (savedInstanceState != null) {
            savedGradeId = savedInstanceState.getInt("KEY_GRADE_ID");
            savedSubjectId = savedInstanceState.getInt("KEY_SUBJECT_ID");
            // The fallback reads the freshly inflated button, so the default is whatever the
            // layout declares.
            savedTemplateRight = savedInstanceState.getBoolean("KEY_TEMPLATE_RIGHT_CHECKED", rbTemplateRight.isChecked());
        }

        convertView(ViewHolder.create(view), this);
        // With cancelling off, the dialog closes only through iv_close or after the camera
        // permission callback.
        setCancelable(false);
        return view;
    }

    @Override
    public void convertView(ViewHolder holder, BaseFragmentDialog dialog) {
        //  每次初次进入 清空数据
        gradeId = 0;
        subjectId = 0;
        templateType = 0;
        subjectInfo = null;
        //  题目所属年级和学科缓存，无缓存调取接口
        subjectList = (List<ConfigData>) PrefsUtils.getObject(getContext(), "KEY_QK_HOME_SUBJECT_LIST_DATA");
        gradeList = (List<ConfigData>) PrefsUtils.getObject(getContext(), "KEY_QK_HOME_GRADE_LIST_DATA");
        loadData();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Selection is stored as type_id rather than position. Items sharing a type_id would all
        // show as checked.
        ConfigAdapter configAdapter = (ConfigAdapter) adapter;
        configAdapter.setSelectedTypeId(configAdapter.getData().get(position).type_id);
    }

    /**
     * Needed because convert registers cb_item as a child click target, so taps on the checkbox
     * arrive here rather than in onItemClick.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ConfigAdapter configAdapter = (ConfigAdapter) adapter;
        configAdapter.setSelectedTypeId(configAdapter.getData().get(position).type_id);
    }

    @OnCheckedChanged({R.id.rb_template_left, R.id.rb_template_left_top, R.id.rb_template_right, R.id.rb_template_right_top})
    public void onCheckedChange(RadioButton radioButton, boolean isCheck) {
        hideSoftInput();
        // Uncheck events are ignored, so only the newly checked button decides templateType.
        if (isCheck) {
            switch (radioButton.getId()) {
                case R.id.rb_template_right:
                case R.id.rb_template_right_top:
                    templateType = 2;
                    updateTemplateChecks(radioButton);
                    break;
                case R.id.rb_template_left:
                case R.id.rb_template_left_top:
                    templateType = 1;
                    updateTemplateChecks(radioButton);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Keeps the left pair and the right pair checked together. Each setChecked(true) re-enters
     * onCheckedChange for the partner button, which calls this again. By then every button is
     * already in place, so those calls change nothing and the recursion stops.
     */
    private void updateTemplateChecks(RadioButton radioButton) {
        switch (radioButton.getId()) {
            case R.id.rb_template_right:
            case R.id.rb_template_right_top:
                rbTemplateRight.setChecked(true);
                rbTemplateLeft.setChecked(false);
                rbTemplateLeftTop.setChecked(false);
                rbTemplateRightTop.setChecked(true);
                break;
            case R.id.rb_template_left:
            case R.id.rb_template_left_top:
                rbTemplateRight.setChecked(false);
                rbTemplateLeft.setChecked(true);
                rbTemplateLeftTop.setChecked(true);
                rbTemplateRightTop.setChecked(false);

                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onLoadSucceeded(Request2 request2, AbsResult result) {
        // A response whose getR() is false shows its message and hides progress without loading
        // anything.
        if (result.getR()) {
            switch (request2.getType()) {
                // Success of 552 chains 551. Progress is hidden after 551 succeeds or in onFailed.
                case 552:
                    // Fetched lists are kept only in fields; nothing here writes them to
                    // PrefsUtils.
                    subjectList = (List<ConfigData>) result.getT();
                    Request2 request = RequestFactory.getHomeworkInfoRequest(551);
                    request.setTag(this);
                    RequestManager.execute(request, this);
                    break;
                case 551:
                    gradeList = (List<ConfigData>) result.getT();
                    setupRecyclerViews();
                    if (null != activity)
                        activity.hideProgress();
                    break;
                default:
                    break;
            }
        } else {
            ToastUtils.showTextToast( result.getMsg());
            if (null != activity)
                activity.hideProgress();
        }
    }

    @Override
    public void onFailed(Request2 request2, String msg) {
        // A failure at either step stops the chain before setupRecyclerViews, so no pickers are
        // shown.
        ToastUtils.showTextToast( msg);
        if (null != activity)
            activity.hideProgress();
    }

    /**
     * Single-choice adapter: the selection is one type_id, with 0 for none, and each rebind checks
     * the item whose type_id matches.
     */
    private class ConfigAdapter extends BaseQuickAdapter<ConfigData, BaseViewHolder> {
        private int selectedTypeId;

        ConfigAdapter(@LayoutRes int layoutResId, @Nullable List<ConfigData> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ConfigData item) {
            CheckBox cb = helper.getView(R.id.cb_item);
            helper.setText(R.id.cb_item, item.name);
            cb.setChecked(item.type_id == selectedTypeId);
            helper.addOnClickListener(R.id.cb_item);
        }

        int getSelectedTypeId() {
            return selectedTypeId;
        }

        void setSelectedTypeId(int checkTypeId) {
            this.selectedTypeId = checkTypeId;
            // A full rebind is needed so the previously checked item is unchecked too.
            notifyDataSetChanged();
        }
    }

    /**
     * Returns this so the call can be chained onto newInstance().
     */
    public PhotoInfoDialog show(FragmentActivity activity) {
        showDialog(activity.getSupportFragmentManager());
        return this;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The adapters exist only after both lists have loaded. Before that no ids are saved, so
        // the restore reads 0.
        if (gradeAdapter != null) {
            outState.putInt("KEY_GRADE_ID", gradeAdapter.getSelectedTypeId());
        }
        if (subjectAdapter != null) {
            outState.putInt("KEY_SUBJECT_ID", subjectAdapter.getSelectedTypeId());
        }
        outState.putBoolean("KEY_TEMPLATE_RIGHT_CHECKED", rbTemplateRight.isChecked());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (null != activity)
            activity.hideProgress();
        // Cancels every request tagged with this dialog, so no callback touches its views after
        // detach.
        RequestManager.cancel(this);
    }
}
