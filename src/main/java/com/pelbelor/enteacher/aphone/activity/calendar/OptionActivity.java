/*
 * Shows one list of choices, chosen by the type extra, and reports the pick in one of three ways
 * depending on type. Remind, repeat and stage lists are built locally and shown at once. Book,
 * title, job and category lists come from requests; the matching onSuccess branch turns the
 * returned entities into labels and calls showOptions. Remind and repeat picks are posted as an
 * OptionEvent, title, job, category and stage picks go back through setResult, and a book pick
 * updates the user through the presenter. The entity lists are kept so that a picked position can
 * be mapped back to its id.
 */
package com.pelbelor.enteacher.aphone.activity.calendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.MainActivity;
import com.pelbelor.enteacher.aphone.base.UserInfoPresenter;
import com.pelbelor.enteacher.aphone.entity.BookEntity;
import com.pelbelor.enteacher.aphone.entity.me.TeacherPropertyEntity;
import com.pelbelor.enteacher.aphone.entity.me.TeacherStageEntity;
import com.pelbelor.enteacher.aphone.entity.me.TeacherTitleEntity;
import com.pelbelor.enteacher.aphone.entity.me.TeacherTypeEntity;
import com.pelbelor.enteacher.aphone.entity.me.UserEntity;
import com.pelbelor.enteacher.aphone.eventbus.EventBundle;
import com.pelbelor.enteacher.aphone.eventbus.OptionEvent;
import com.pelbelor.enteacher.aphone.ui.CardCheckBoxView;
import com.pelbelor.enteacher.aphone.ui.CheckView;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;

/**
 * 描述：日历模块选项设置
 */
public class OptionActivity extends BaseToolBarActivity implements CardCheckBoxView.OnOptionsCheckedListener, RequestCallback2 {

    @BindView(R.id.check_box)
    CardCheckBoxView mCheckBox;
    /**
     * Holds one of the TYPE_ constants and falls back to TYPE_REMIND when the extra is absent.
     */
    private int type;
    public static final int TYPE_REMIND = 0;  // 提醒
    public static final int TYPE_REPEAT = 1;  // 重复
    public static final int TYPE_TITLE = 3;  // 职称
    public static final int TYPE_JOB = 4;   // 职务
    public static final int TYPE_CATEGORY = 5;  // 类型
    /**
     * Has the same value as REQUEST_CODE_STAGE.
     */
    public static final int TYPE_STAGE = 103;  // 学段
    public static final int TYPE_BOOK = 2; // 教材
    /**
     * Label of the checked choice: passed in by the caller, pre-checked by showOptions and
     * overwritten on each pick.
     */
    private String option;
    /**
     * Label arrays handed to CardCheckBoxView. Book, title, job, category and stage each use a
     * single array whose index i matches entry i of the entity list it was built from.
     */
    private List<String[]> options;
    public static final int REQUEST_CODE_DEFAULT = 100;
    public static final int REQUEST_CODE_JOB = 101;
    public static final int REQUEST_CODE_CATEGORY = 102;
    public static final int REQUEST_CODE_STAGE = 103;
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_OPTION = "option";
    public static final String EXTRA_ENTITY = "entity";
    private List<BookEntity> books;
    private List<TeacherTitleEntity> titles;
    private UserInfoPresenter presenter;
    private UserEntity user;
    /**
     * Stays false until showOptions has pre-checked the caller's option, so a check reported while
     * that state is being restored is not taken as a pick.
     */
    private boolean optionsReady;
    private List<TeacherPropertyEntity> properties;
    private List<TeacherTypeEntity> categories;
    private List<TeacherStageEntity> stages;

    /**
     * Local types fill options and show them at once. Remote types only send a request here,
     * identified by a type number that onSuccess switches on. A type with no case leaves options
     * empty and shows nothing.
     */
    private void loadOptions() {
        options = new ArrayList<>();
        switch (type) {
            case TYPE_REMIND: // 提醒
                options.add(getResources().getStringArray(R.array.option_no));
                // Remind offers two arrays in this order: option_no first, then option_remind.
                options.add(getResources().getStringArray(R.array.option_remind));
                showOptions();
                break;
            case TYPE_REPEAT: // 重复
                options.add(getResources().getStringArray(R.array.option_repeat));
                showOptions();
                break;
            case TYPE_BOOK:   // 用户教材
                executeRequest(RequestFactory.create(34), this);
                break;
            case TYPE_TITLE:
                executeRequest(RequestFactory.create(220),this);
                break;
            case TYPE_JOB:
                executeRequest(RequestFactory.create(231),this);
                break;
            case TYPE_CATEGORY:
                executeRequest(RequestFactory.create(530),this);
                break;
            case TYPE_STAGE:
                // Stage ids do not follow display order: position 0 is id 7 and positions 1 to 3
                // are ids 1 to 3, so the id must be read from stages rather than derived from the
                // position.
                stages = new ArrayList<>();
                stages.add(new TeacherStageEntity(7,"幼儿"));
                stages.add(new TeacherStageEntity(1,"小学"));
                stages.add(new TeacherStageEntity(2,"初中"));
                stages.add(new TeacherStageEntity(3,"高中"));
                options = new ArrayList<>();
                String[] stageNames = new String[stages.size()];
                for (int i = 0; i < stages.size(); i++) {
                    stageNames[i] = stages.get(i).name;
                }
                options.add(stageNames);
                showOptions();
                break;
        }
    }

    /**
     * Picks the request code from type so the caller can tell the returned lists apart. Job gives
     * 101, category 102 and stage 103; every other type, title included, gives 100.
     */
    public static void startForResult(Activity context, int type, String option) {
        Intent intent = new Intent(context, OptionActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_OPTION, option);

        int requestCode = REQUEST_CODE_DEFAULT;
        switch (type){
            case TYPE_JOB:
                requestCode = REQUEST_CODE_JOB;
                break;
            case TYPE_CATEGORY:
                requestCode = REQUEST_CODE_CATEGORY;
                break;
            case TYPE_STAGE:
                requestCode = REQUEST_CODE_STAGE;
                break;
        }
        context.startActivityForResult(intent, requestCode);
    }

    private void setTitleForType() {
        switch (type) {
            case TYPE_REMIND: // 提醒
                setTitleText("提醒");
                break;
            case TYPE_REPEAT: // 重复
                setTitleText("重复");
                break;
            case TYPE_BOOK:   // 用户教材
                setTitleText("选择教材");
                break;
            case TYPE_TITLE:
                setTitleText("选择职称");
                break;
            case TYPE_JOB:
                setTitleText("选择职务");
                break;
            case TYPE_CATEGORY:
                setTitleText("选择类型");
                break;
            case TYPE_STAGE:
                setTitleText("学段选择");
                break;
        }

    }


    /**
     * Starts without awaiting a result; remind and repeat picks are posted on EventBus and need
     * none.
     */
    public static void start(Context context, int type, String option) {
        Intent intent = new Intent(context, OptionActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_OPTION, option);
        context.startActivity(intent);
    }

    /**
     * Opens the book list and carries the user whose book fields a pick will overwrite.
     */
    public static void startWithUser(Context context, UserEntity user) {
        Intent intent = new Intent(context, OptionActivity.class);
        intent.putExtra(EXTRA_TYPE, TYPE_BOOK);
        intent.putExtra(EXTRA_ENTITY, user);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        presenter = new UserInfoPresenter();
        type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_REMIND);
        option = getIntent().getStringExtra(EXTRA_OPTION);
        user = (UserEntity) getIntent().getSerializableExtra(EXTRA_ENTITY);
        // The book flow needs a user to copy the chosen book into, so it closes before any request
        // is sent.
        if (type == TYPE_BOOK && user == null) {
            toast("数据错误，请重试");
            finish();
            return;
        }
        loadOptions();
    }

    @Override
    public void onFailure(Request2 request, String msg) {
        hideLoadingDialog();
        ToastUtils.showTextToast(msg);
    }

    /**
     * The listener is attached before setChecked, and optionsReady turns true only afterwards. A
     * check reported during setChecked therefore reaches onOptionChecked while the flag is still
     * false and is dropped.
     */
    public void showOptions() {
        mCheckBox.setOptions(options);
        mCheckBox.setOnOptionsCheckedListener(this);
        mCheckBox.refresh();
        mCheckBox.setChecked(option);
        optionsReady = true;
    }

    @Override
    public void onSuccess(Request2 request, AbsResult result) {
        // When getR is false, the server message is shown. Otherwise the branch follows the
        // request type number: 34, 220, 231 and 530 from loadOptions, or 206.
        if (result.getR()) {
            switch (request.getRequestType()) {
                case 34:
                    hideLoadingDialog();
                    books = (List<BookEntity>) result.getT();
                    // An empty or missing book list closes the screen; the title, job and category
                    // branches instead leave the screen open with no choices.
                    if (books != null && !books.isEmpty()) {
                        options = new ArrayList<>();
                        String[] strings = new String[books.size()];
                        for (int i = 0; i < books.size(); i++) {
                            // Each label is the business name and the book name joined by one
                            // space.
                            strings[i] = books.get(i).business_name + " " + books.get(i).book_name;
                        }
                        options.add(strings);
                        showOptions();
                    } else {
                        ToastUtils.showTextToast("书籍列表数据有误，请重试");
                        finish();
                    }
                    break;
                case 206:
                    hideLoadingDialog();
                    // Saves the user object that the book branch of onOptionChecked edited before
                    // sending it.
                    OauthApplicationLike.saveUser(user);
                    MainActivity.start(this);
                    // Type 5 is the value onCertificateEvent closes on.
                    EventBus.getDefault().post(new EventBundle(5));
                    finish();
                    break;
                case 220:
                    hideLoadingDialog();
                    titles = (List<TeacherTitleEntity>) result.getT();
                    if(titles != null && !titles.isEmpty()){
                        options = new ArrayList<>();
                        String[] strings = new String[titles.size()];
                        for (int i = 0; i < titles.size(); i++) {
                            strings[i] = titles.get(i).title_name;
                        }
                        options.add(strings);
                        showOptions();
                    }
                    break;
                case 231:
                    hideLoadingDialog();
                    properties = (List<TeacherPropertyEntity>) result.getT();
                    if(properties != null && !properties.isEmpty()){
                        options = new ArrayList<>();
                        String[] strings = new String[properties.size()];
                        for (int i = 0; i < properties.size(); i++) {
                            strings[i] = properties.get(i).name;
                        }
                        options.add(strings);
                        showOptions();
                    }
                    break;
                case 530:
                    hideLoadingDialog();
                    categories = (List<TeacherTypeEntity>) result.getT();
                    if(categories != null && !categories.isEmpty()){
                        options = new ArrayList<>();
                        String[] strings = new String[categories.size()];
                        for (int i = 0; i < categories.size(); i++) {
                            strings[i] = categories.get(i).name;
                        }
                        options.add(strings);
                        showOptions();
                    }
                    break;
            }
        } else {
            hideLoadingDialog();
            ToastUtils.showTextToast(result.getMsg());
        }
    }

    @Override
    public void initView() {
        setTitleForType();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_option);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    @Override
    public void onOptionChecked(CheckView checkedView, int position, String option) {
        if (!optionsReady) {
            return;
        }
        this.option = option;
        switch (type) {
            case TYPE_REMIND: // 提醒
            case TYPE_REPEAT: // 重复
                EventBus.getDefault().post(new OptionEvent(type, position, option));
                finish();
                break;
            case TYPE_BOOK: // 选择教材
                // Copies six book fields onto the user before sending it; the screen stays open
                // here and is finished only by the 206 success branch.
                BookEntity book = books.get(position);
                user.book_type = book.book_type;
                user.business_id = book.business_id;
                user.business_name = book.business_name;
                user.book_name = book.book_name;
                user.exercise_type = book.exercise_type;
                user.grade_id = book.grade_id;
                presenter.updateUser(user, this, this, null);
                break;
            case TYPE_TITLE:
                if(titles != null){
                    Intent data = new Intent();
                    // Titles supply title_id, while the job, category and stage branches read a
                    // field named id.
                    data.putExtra("KEY_JOB_ID", titles.get(position).title_id);
                    data.putExtra("KEY_JOB_TITLE", option);
                    // Every list type returns its id under KEY_JOB_ID and its label under
                    // KEY_JOB_TITLE.
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
            case TYPE_JOB:
                if (properties != null) {
                    Intent data = new Intent();
                    data.putExtra("KEY_JOB_ID", properties.get(position).id);
                    data.putExtra("KEY_JOB_TITLE", option);
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
            case TYPE_CATEGORY:
                if (categories != null) {
                    Intent data = new Intent();
                    data.putExtra("KEY_JOB_ID", categories.get(position).id);
                    data.putExtra("KEY_JOB_TITLE", option);
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
            case TYPE_STAGE:
                    if (stages != null) {
                        Intent data = new Intent();
                        data.putExtra("KEY_JOB_ID", stages.get(position).id);
                        data.putExtra("KEY_JOB_TITLE", option);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                break;
        }
    }

    /**
     * Closes the screen on an EventBundle of type 5, the type onSuccess posts after request 206;
     * other types and null are ignored.
     */
    @Subscribe
    public void onCertificateEvent(EventBundle event){
        if(event!=null){
            if(event.type == 5){
                finish();
            }
        }
    }
}
