/*
 * Shows a class's students, each standing for one family, in an A–Z list with an index bar, and
 * lets the class admin add students and move family members between families. Each load sends
 * request 594. The reply is turned into ClassMemberEntity rows in onRequestResult. It is then
 * narrowed to the given groups in group mode and passed to showMembers, which fills in pinyin
 * letters, sorts the rows and hands them to the adapter. Search text re-filters the loaded members
 * in filterMembers. A move confirmed in a dialog sends request 600, whose success triggers a fresh
 * load. EventBus events from other screens also trigger a reload.
 */
package com.pelbelor.enteacher.aphone.activity.classmanage;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.GuideVideoActivity;
import com.pelbelor.enteacher.aphone.activity.camera.CameraActivity;
import com.pelbelor.enteacher.aphone.activity.invite.InviteStudentActivity;
import com.pelbelor.enteacher.aphone.adapter.classmanage.FamilyMemberAdapter;
import com.pelbelor.enteacher.aphone.dialog.classmanager.FamilyMemberAddDialog;
import com.pelbelor.enteacher.aphone.dialog.classmanager.FamilyMemberMoveDialog;
import com.pelbelor.enteacher.aphone.dialog.classmanager.QuJiaoCommonDialog;
import com.pelbelor.enteacher.aphone.dialog.popup.CustomPopupWindow;
import com.pelbelor.enteacher.aphone.entity.ClassMemberEntity;
import com.pelbelor.enteacher.aphone.entity.SubjectEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassGroupEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.FamilyMemberEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.StudentFamilyEntity;
import com.pelbelor.enteacher.aphone.eventbus.FamilyEvent;
import com.pelbelor.enteacher.aphone.eventbus.IntHolderEvent;
import com.pelbelor.enteacher.aphone.eventbus.StatusEvent;
import com.pelbelor.enteacher.aphone.ui.RecyclerViewNoBugLinearLayoutManager;
import com.pelbelor.enteacher.aphone.ui.fastscroll.FastScrollrRecyclerView;
import com.pelbelor.enteacher.aphone.utils.EventTracker;
import com.pelbelor.enteacher.aphone.utils.PermissionRequester;
import com.pelbelor.enteacher.aphone.utils.PinyinUtils;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;
import com.pelbelor.live.ui.util.DensityUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.request.Request2;

/**
 * Network replies come back through RequestCallback2 and are told apart by request id: 594 loads
 * the student list and 600 moves a family member.
 */
public class FamilyStudentManagerActivity extends BaseToolBarActivity implements RequestCallback2 {
    @BindView(R.id.fastRecyclerView)
    FastScrollrRecyclerView mRecyclerView;

    @BindView(R.id.edit_search_member)
    EditText editText;

    @BindView(R.id.tv_addfamily_member)
    TextView tv_addfamily_member;
    @BindView(R.id.rl_familystudent_add)
    RelativeLayout rl_familystudent_add;

    Unbinder unbinder;
    /**
     * Read from the "data" extra in onCreate before initView and initData run, because initData
     * and every request dereference it, and its class_id goes into both request ids.
     */
    ClassListEntity classInfo;             /** 班级基本数据 */
    private FamilyMemberAdapter memberAdapter;
    /**
     * The full, unfiltered student list, rebuilt in place on each 594 reply; filterMembers always
     * searches this list, never the adapter's current rows.
     */
    private List<ClassMemberEntity> members;
    private List<ClassGroupEntity> groups;
    /**
     * The raw 594 result, kept so the edit, add and move screens can be given every family of the
     * class.
     */
    private ArrayList<StudentFamilyEntity> studentFamilies;
    private RxPermissions rxPermissions;


    /**
     * Built on first use and reused, so repeated rationale prompts show the same dialog.
     */
    private AlertDialog permissionTipDialog;  /** 确认打开摄像头权限 */
    /**
     * Rebuilt on each call to showPermissionSettingDialog; kept in a field so its own button
     * handlers can dismiss it.
     */
    private AlertDialog permissionSettingDialog;

    ArrayList<SubjectEntity> subjects;
    /**
     * True only when launched through startGroup with the flag set; it hides the add bar, changes
     * the title, and limits the list to families found in groups.
     */
    private boolean isGroupIn = false;
    /**
     * Set when the class's admin teacher id equals the signed-in user id; it controls the add bar
     * and is passed on to the edit screen.
     */
    private boolean isAdmin = false;
    /**
     * Created once in showAddDialog and reused, so its click listener and the highlighted option
     * persist between showings.
     */
    FamilyMemberAddDialog addDialog;
    /**
     * The option last tapped in the add dialog; selectView uses it to restore the previous
     * option's white background.
     */
    private View selectedView;

    private PermissionRequester permissionHelper;

    TextView helpView;
    CustomPopupWindow popupWindow;
    /**
     * Holds the latest move dialog so that both confirmation dialogs can close it after a move
     * request is sent.
     */
    FamilyMemberMoveDialog moveDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_familystudent_layout);
        // Binding must come before initView, because the listeners attached there use the bound
        // views.
        unbinder = ButterKnife.bind(this);
        // Registers the three @Subscribe handlers below; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        classInfo = (ClassListEntity) getIntent().getSerializableExtra("data");
        // initView only wires listeners, while initData needs classInfo and ends by starting the
        // first load.
        initView();
        initData();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {

        // Re-filters on every keystroke through onTextChanged; the other two callbacks are left
        // empty.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterMembers(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



        tv_addfamily_member.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Analytics failures are swallowed so that they cannot stop the add dialog from
                // opening.
                try {
                    HashMap<String, String> param = new HashMap<>();
                    param.put("TeacherID", "" + OauthApplicationLike.getUserId());
                    EventTracker.trackEventWithParams("QuJiaoClassMgtStudentListAddBtn", param);
                } catch (Exception ignored) {
                }

                //弹出对话框
                showAddDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void initData() {
        isGroupIn = getIntent().getBooleanExtra("isGroupIn", false);
        // Only present when launched via startGroup; in group mode the code below calls
        // groups.size(), so that extra must be supplied whenever isGroupIn is true.
        groups = (List<ClassGroupEntity>) getIntent().getSerializableExtra("studentLists");
        isAdmin = classInfo.admin_teacher_id == OauthApplicationLike.getUserId() ? true : false;
        // With exactly one group its name becomes the title; with several groups the title is not
        // set here. The add bar is hidden in group mode whatever isAdmin is.
        if (isGroupIn) {
            if (groups.size() == 1)
                setTitleText(groups.get(0).group_name);
            rl_familystudent_add.setVisibility(View.GONE);
        } else {
            if (isAdmin) {
                rl_familystudent_add.setVisibility(View.VISIBLE);
            } else {
                rl_familystudent_add.setVisibility(View.GONE);
            }
            setTitleText("学生列表");
        }
        // The toolbar's right text view is given an icon and a guide-video click handler, then
        // hidden at the end of this block, so the handler only fires if something makes it visible
        // again.
        helpView = getRightTextView();
        setRightIcon(R.mipmap.icon_familymember_right);
        ViewGroup.LayoutParams params = helpView.getLayoutParams();
        helpView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                EventTracker.trackEvent("问号按钮");
                GuideVideoActivity.launch(FamilyStudentManagerActivity.this, GuideVideoActivity.MODE_FIRST, "学生管理讲解视频");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        helpView.setVisibility(View.GONE);
        editText.setHint("请输入学生姓名或手机号搜索");
        // First load; the adapter does not exist until its reply reaches showMembers, so searches
        // typed before then do nothing.
        requestStudentList(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void editFamilyMemberEvent(FamilyEvent familyEvent) {
        // Clearing the search box fires onTextChanged, which calls filterMembers("") and shows all
        // current members before the reload replaces them.
        editText.setText("");
        requestStudentList(false);
    }

    @Override
    public void onRequestFailed(Request2 request, String error) {
        hideLoadingDialog();
        // When the list request fails, the members already loaded are shown again; if none were
        // ever loaded, showMembers receives null and shows the empty view.
        if (request.getRequestId() == 594) {
            showMembers(false, (ArrayList<ClassMemberEntity>) members);
        } else {
            ToastUtils.showTextToast(error);
        }
    }

    @Override
    public void onRequestResult(Request2 request, AbsResult result) {
        hideLoadingDialog();
        // Replies with a false result flag are dropped without a message, and the loading dialog
        // is already hidden.
        if (result.getR()) {
            if (request.getRequestId() == 600) {
                // A successful move changes family membership on the server, so the whole list is
                // fetched again rather than patched locally.
                requestStudentList(false);
            } else if (request.getRequestId() == 594) {
                studentFamilies = (ArrayList<StudentFamilyEntity>) result.getT();
                // The existing list object is cleared rather than replaced, so every holder of
                // this same list sees the new contents.
                if (members != null) {
                    members.clear();
                } else {
                    members = new ArrayList<>();
                }
                if (studentFamilies != null) {
                    for (int i = 0; i < studentFamilies.size(); i++) {
                        ClassMemberEntity memberEntity = new ClassMemberEntity();
                        // Each family is stamped with the current class id so that screens which
                        // receive studentFamilies know its class.
                        studentFamilies.get(i).class_id = classInfo.class_id;
                        memberEntity.setReal_name(studentFamilies.get(i).student_name);
                        // The family gid is stored as the row's uid; removeUnmatchedMembers
                        // matches it against the gids of the groups' families.
                        memberEntity.setUid(studentFamilies.get(i).gid);
                        memberEntity.setData(studentFamilies.get(i));
                        members.add(memberEntity);
                    }
                    // Narrowing happens before showMembers, so in group mode members and the
                    // search only ever hold families from the given groups.
                    if (isGroupIn)
                        removeUnmatchedMembers();
                }
                showMembers(false, (ArrayList<ClassMemberEntity>) members);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void NotifyData(IntHolderEvent intHolderEvent) {
        requestStudentList(false);
    }


    /**
     * 过滤成员列表
     */
    private void filterMembers(String filter) {
        // Nothing to filter until the first list reply has created the adapter and the member
        // list.
        if (memberAdapter == null)
            return;
        if (members == null)
            return;
        if (isGroupIn)
            EventTracker.trackEvent("搜索结果");
        List<ClassMemberEntity> filteredList = new ArrayList<>();
        // An empty filter uses the members list itself, not a copy, so the sort below reorders
        // members in place and the adapter is given that same list.
        if (TextUtils.isEmpty(filter)) {
            filteredList = members;
        } else {
            filteredList.clear();
            for (ClassMemberEntity entity : members) {
                String name = entity.getReal_name();
                // A row matches if its name contains the filter, its pinyin starts with it, or any
                // parent phone contains it, all ignoring case. For example, "zh" matches pinyin
                // "zhangsan", and "138" matches a parent phone containing 138. An exception from
                // any check, such as a null name or pinyin, drops that row silently.
                try {
                    if (name.toUpperCase().indexOf(filter.toString().toUpperCase()) != -1
                            || entity.getPinyin().toUpperCase().startsWith(filter.toUpperCase())
                            || matchesPhone(entity, filter)) {
                        filteredList.add(entity);
                    }
                } catch (Exception e) {
                }
            }
        }
        // 根据A-Z排序
        Collections.sort(filteredList, new Comparator<ClassMemberEntity>() {
            @Override
            public int compare(ClassMemberEntity lhs, ClassMemberEntity rhs) {
                return compareMembers(lhs, rhs);
            }
        });
        // The cast holds because both branches give an ArrayList: members is always created as one
        // in onRequestResult, and filteredList is otherwise a new ArrayList.
        ArrayList<ClassMemberEntity> memberEntities = (ArrayList<ClassMemberEntity>) filteredList;
        // Section headers are recomputed for the filtered rows, so the first row of each letter in
        // the results gets a header even if it had none in the full list.
        updateFirstTitles(memberEntities);
        memberAdapter.setNewData(memberEntities);
    }


    /**
     * 请求
     *
     * @param isTeacher
     */
    private void requestStudentList(boolean isTeacher) {
        // The boolean argument is not read. The loading dialog shown here is hidden by whichever
        // of onRequestResult or onRequestFailed receives the reply.
        showLoadingDialog();
        int class_id = classInfo.class_id;
        int subject_id = App.getCurrentSubject().subject_id;
        sendRequest(RequestFactory.createRequest(594, class_id, 1, subject_id), this);
    }

    /**
     * 通过学生gid查找家庭组
     *
     * @param gid
     */
    private StudentFamilyEntity findFamilyByGid(long gid) {
        // Searches every family of every passed group and returns the first whose gid equals the
        // argument, or null. groups must be non-null, which removeUnmatchedMembers checks before
        // calling.
        StudentFamilyEntity family = null;
        boolean finded = false;
        for (ClassGroupEntity group : groups) {
            List<StudentFamilyEntity> families = group.family_group_entities;
            if (families != null) {
                for (StudentFamilyEntity entity : families) {
                    if (entity.gid == gid) {
                        family = entity;
                        finded = true;
                        break;
                    }
                }
            }
            // The flag lets the outer loop stop as well, because the inner break only leaves the
            // family loop.
            if (finded)
                break;
        }
        return family;
    }

    /**
     * 搜索匹配到号码,判断家长号码是否相同
     */
    private boolean matchesPhone(ClassMemberEntity entity, String filter) {
        // Rows without a family, or families without members, never match by phone.
        if (entity.getData() == null)
            return false;
        StudentFamilyEntity familyEntity = (StudentFamilyEntity) entity.getData();
        if (familyEntity == null)
            return false;
        ArrayList<FamilyMemberEntity> familyMemberEntities = familyEntity.member_list;
        if (familyMemberEntities == null || familyMemberEntities.size() == 0)
            return false;
        boolean matched = false;
        // Stops at the first parent whose phone contains the filter, ignoring case. A null phone
        // throws, and filterMembers catches that by dropping the row.
        for (FamilyMemberEntity member : familyEntity.member_list) {
            String phone = member.phone;
            if (phone.toUpperCase().indexOf(filter.toString().toUpperCase()) != -1) {
                matched = true;
                break;
            }
        }
        /**
         * 只要家庭成员手机号搜索到一个与之匹配,即成为搜索结果
         */
        return matched;
    }

    /**
     * 请求移动到家庭组
     */
    private void requestMoveMember(int mid, long gid, int isNew) {
        // mid is the family member id and gid the target family; the callers pass gid 0 with isNew
        // 1 to move the member out into a new family, or a real gid with isNew 0 to join an
        // existing one. Success triggers a reload through request 600.
        showLoadingDialog();
        Request2 request = RequestFactory.createRequest(600, classInfo.class_id, gid, App.getCurrentSubject().subject_id, mid, isNew);
        sendRequest(request, this);
    }

    /**
     * 请求照相权限
     */
    private void requestCameraPermission() {
        // Created lazily once and then reused for every later request from this activity.
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        // requestEachCombined emits one Permission for all three: granted only if every one is
        // granted, and showing the rationale if any denied one still allows being asked again.
        rxPermissions.requestEachCombined(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // The camera screen gets classInfo so that it can add the photographed
                            // list to this class.
                            CameraActivity.start3(FamilyStudentManagerActivity.this, classInfo);
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            //// 禁止但没有选择禁止后不再询问
                            showPermissionTip();
                        } else {
                            //// 禁止且选择禁止后不再询问
                            showPermissionSettingDialog();
                        }
                    }
                });
    }


    /**
     * Derives the sort key from a name. An empty name only gets "#" as its first letter, with
     * name, initials and pinyin left unset. Otherwise the first letter is the upper-cased first
     * pinyin character when it is A–Z, else "#". For example, pinyin "li" gives "L", and pinyin
     * that starts with a digit gives "#".
     */
    private void fillNameFields(String name, ClassMemberEntity entity) {
        if (TextUtils.isEmpty(name)) {
            entity.setFirstLetter("#");
            return;
        }
        entity.setName(name);
        entity.setInitials(PinyinUtils.toFirstLetters(name));
        String pinyin = PinyinUtils.toPinyin(name);
        entity.setPinyin(pinyin);
        if (TextUtils.isEmpty(pinyin)) {
            entity.setFirstLetter("#");
        } else {
            String initial = pinyin.substring(0, 1).toUpperCase();

            if (initial.matches("[A-Z]"))
                entity.setFirstLetter(initial);
            else
                entity.setFirstLetter("#");


        }
    }


    /**
     * 修改是否显示FirstLetter
     */
    private void updateFirstTitles(ArrayList<ClassMemberEntity> memberEntities) {
        // Sets the first-title flag on the first row of each run of equal first letters, so this
        // must run on a sorted list. For example, letters A, A, B, # give true, false, true, true.
        if (memberEntities == null)
            return;
        ClassMemberEntity entity;
        String name = null;
        for (int i = 0; i < memberEntities.size(); i++) {
            entity = memberEntities.get(i);
            String str = entity.getFirstLetter();
            // The first row always starts a section.
            if (name == null) {
                name = str;
                entity.setFirstTitle(true);
                continue;
            } else {
                if (name.equals(str)) {
                    entity.setFirstTitle(false);
                } else {
                    name = str;
                    entity.setFirstTitle(true);
                }
            }
        }
    }


    /**
     * 展示成员
     *
     * @param isTeacher 是否展示老师
     */
    private void showMembers(boolean isTeacher, ArrayList<ClassMemberEntity> memberEntities) {
        // A null list is treated as empty, so the adapter is still created and the empty view
        // appears.
        if (memberEntities == null) {
            memberEntities = new ArrayList<>();
        }
        fillAllNameFields(memberEntities);
        // Rows keyed "#" are moved to the end before sorting; compareMembers also sorts
        // non-letters after letters, and since Collections.sort is stable, the "#" rows keep their
        // order.
        moveEmptyFirstLetterToEnd(memberEntities);
        // 根据A-Z排序
        Collections.sort(memberEntities, new Comparator<ClassMemberEntity>() {
            @Override
            public int compare(ClassMemberEntity lhs, ClassMemberEntity rhs) {
                return compareMembers(lhs, rhs);
            }
        });
        // Headers are computed after the sort, when rows with the same letter sit next to each
        // other.
        updateFirstTitles(memberEntities);
        // The adapter gets a copy, so later in-place changes to members do not reach it through
        // this path.
        ArrayList<ClassMemberEntity> arrayList = new ArrayList<>();
        arrayList.addAll(memberEntities);
        // Only the first call builds the adapter, empty view and index bar; later calls just swap
        // the data.
        if (memberAdapter == null) {
            memberAdapter = new FamilyMemberAdapter(R.layout.item_family_member_layout, arrayList, this, subjects, classInfo);
            View emptyView = LayoutInflater.from(this).inflate(R.layout.student_empty_view, null, false);
            ((TextView) emptyView.findViewById(R.id.tv_tip)).setText("暂无数据");
            memberAdapter.setEmptyView(emptyView);
            mRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
            mRecyclerView.setAdapter(memberAdapter);
            // Sets up the side A–Z index bar: looks, size and margin, with the letter preview
            // bubble turned off.
            mRecyclerView.setIndexTextSize(10);
            mRecyclerView.setIndexBarColor("#33334c");
            mRecyclerView.setIndexbarMargin(DensityUtil.dip2px(this, 10.0F));
            mRecyclerView.setIndexBarCornerRadius(0);
            mRecyclerView.setIndexBarTransparentValue(0.4f);
            mRecyclerView.setIndexbarWidth(40);
            mRecyclerView.setPreviewPadding(0);
            mRecyclerView.setIndexBarTextColor("#999999");
            mRecyclerView.setPreviewTextSize(24);
            mRecyclerView.setPreviewColor("#33334c");
            mRecyclerView.setPreviewTextColor("#FFFFFF");
            mRecyclerView.setPreviewTransparentValue(0.6f);
            mRecyclerView.setIndexBarVisibility(true);
            mRecyclerView.setPreviewVisibility(false);
            mRecyclerView.setIndexBarStrokeVisibility(true);
            mRecyclerView.setIndexBarStrokeWidth(1);
            mRecyclerView.setIndexBarStrokeColor("#000000");
            mRecyclerView.setIndexbarHighLightTextColor(R.color.white);
            mRecyclerView.setIndexBarHighLightTextVisibility(true);
            mRecyclerView.getLayoutManager().scrollToPosition(0);
            // A whole-row tap does nothing here; taps are handled through the member click
            // listener below.
            memberAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                }
            });
            memberAdapter.setMemberClickListener(new FamilyMemberAdapter.FamilyMemberClickListener() {
                @Override
                public void onChildSelected(FamilyMemberEntity familyMemberEntity, StudentFamilyEntity studentFamilyEntity) {
                    // Tapping a family member inside a student's row opens the move dialog for
                    // that member and family.
                    showMoveDialog(familyMemberEntity, studentFamilyEntity);

                }

                @Override
                public void onPositionSelected(int position) {
                    // Tapping a student opens the edit screen for that student's family, together
                    // with all families and the admin flag.
                    ClassMemberEntity entity = memberAdapter.getItem(position);
                    EditFamilyMemberActivity.start(context, studentFamilies, (StudentFamilyEntity) entity.getData(), isAdmin);

                }
            });

        } else {
            memberAdapter.setNewData(arrayList);
        }
    }

    /**
     * 为所有成员填充姓名、拼音及首字母
     */
    private void fillAllNameFields(ArrayList<ClassMemberEntity> memberEntities) {
        // Each row's sort key comes from real_name, which onRequestResult set from the student
        // name.
        for (ClassMemberEntity entity : memberEntities) {
            String name = entity.getReal_name();
            fillNameFields(name, entity);
        }
    }

    /**
     * 去除不在分组之内的家庭
     */
    private void removeUnmatchedMembers() {
        // Nothing to narrow without members, and with no groups every member is kept.
        if (members == null || members.size() == 0)
            return;
        if (groups == null || groups.size() == 0)
            return;
        // Rows are gathered first and removed afterwards, because removing from members while
        // iterating it with for-each would throw ConcurrentModificationException.
        ArrayList<ClassMemberEntity> toDelete = new ArrayList<>();
        for (ClassMemberEntity entity : members) {
            StudentFamilyEntity familyForMember = findFamilyByGid(entity.getUid());
            if (familyForMember == null) {
                toDelete.add(entity);
            }
        }
        for (ClassMemberEntity entity : toDelete) {
            members.remove(entity);
        }

    }

    /**
     * 删除家庭成员
     *
     * @param isLast
     * @param memberEntity
     */
    private void showRemoveMemberDialog(boolean isLast, FamilyMemberEntity memberEntity) {
        // isLast picks the dialog variant for removing a family's only member; the member's
        // display name is shown in the text.
        QuJiaoCommonDialog confirmDialog = QuJiaoCommonDialog.newTypeInstance(isLast ? QuJiaoCommonDialog.TYPE_MOVE_OUT_CREATE_LAST : QuJiaoCommonDialog.TYPE_MOVE_OUT_CREATE, memberEntity.show_name);
        confirmDialog.setConfirmListener(new QuJiaoCommonDialog.ConfirmListener() {
            @Override
            public void onConfirm(int id) {
                // Gid 0 with isNew 1 asks the server to move this member out into a new family.
                requestMoveMember(memberEntity.id, 0L, 1);
                confirmDialog.dismiss();
                // The move dialog behind the confirmation is closed as well; moveDialog is set
                // because this dialog only opens from showMoveDialog.
                moveDialog.dismiss();
            }
        });
        confirmDialog.setCancelOutside(true).setDimAmount(0.5f);
        confirmDialog.show(getSupportFragmentManager());
    }

    /**
     * 选择动态添加dialog 拍摄 手动， 快速邀请
     */
    private void showAddDialog() {
        // Built and configured once; later taps show the same instance.
        if (addDialog == null) {
            addDialog = FamilyMemberAddDialog.newInstance();
            addDialog.setClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // The tapped option is highlighted before acting on it; because the dialog is
                    // reused, the highlight is still there the next time it opens.
                    selectView(v);
                    switch (v.getId()) {
                        case R.id.tv_photoadd:
                            EventTracker.trackAction("拍摄学生名单添加");
                            requestCameraPermission();
                            break;
                        // Manual add opens the edit screen in add mode with a new, empty family
                        // stamped with this class id, along with all existing families.
                        case R.id.tv_manualadd:
                            //跳转到手动添加界面
                            EventTracker.trackAction("手动添加");
                            ClassMemberEntity entity = new ClassMemberEntity();
                            StudentFamilyEntity familyEntity = new StudentFamilyEntity();
                            familyEntity.class_id = classInfo.class_id;
                            entity.setData(familyEntity);
                            EditFamilyMemberActivity.startForAdd(FamilyStudentManagerActivity.this, studentFamilies, familyEntity, true, true);
                            break;
                        case R.id.tv_fastinvite:
                            EventTracker.trackAction("快速邀请");
                            InviteStudentActivity.start(FamilyStudentManagerActivity.this, classInfo);
                            break;
                    }
                    // The dialog closes after any option, including ids not listed in the switch.
                    addDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            addDialog.setCancelOutside(true).setFullScreen(true).setDimAmount(0.5f);
        }
        addDialog.show(getSupportFragmentManager());
    }

    /**
     * 选择移动
     *
     * @param memberEntity
     * @param family
     */
    private void showMoveDialog(FamilyMemberEntity memberEntity, StudentFamilyEntity family) {
        // A new dialog is built each time for this member and list of families, and stored so that
        // the confirmation dialogs can dismiss it.
        moveDialog = FamilyMemberMoveDialog.newInstance(studentFamilies, memberEntity);
        moveDialog.setAddClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_addnew_familymember:
                        // isLast is true when the member is the family's only member; member_list
                        // is expected to be non-null here.
                        boolean isLast = family.member_list.size() == 1;
                        showRemoveMemberDialog(isLast, memberEntity);
                        break;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Choosing a target family opens a confirmation dialog instead of moving right away.
        moveDialog.setMoveListener(new FamilyMemberMoveDialog.MoveMemberListener() {
            @Override
            public void onSelect(StudentFamilyEntity entity) {
                boolean isLast = family.member_list.size() == 1;
                showMoveConfirmDialog(isLast, memberEntity, entity);
            }
        });
        moveDialog.setCancelOutside(true).setFullScreen(true).setDimAmount(0.5f);
        moveDialog.show(getSupportFragmentManager());
    }

    private void showMoveConfirmDialog(boolean isLast, FamilyMemberEntity memberEntity, StudentFamilyEntity entity) {
        // isLast picks the dialog variant for moving a family's only member; the text names the
        // member and the target student.
        QuJiaoCommonDialog confirmDialog = QuJiaoCommonDialog.newMoveInstance(isLast ? QuJiaoCommonDialog.TYPE_MOVE_TO_FAMILY : QuJiaoCommonDialog.TYPE_MOVE_CONFIRM, memberEntity.show_name, entity.student_name);
        confirmDialog.setConfirmListener(new QuJiaoCommonDialog.ConfirmListener() {
            @Override
            public void onConfirm(int id) {
                // isNew 0 with the target family's gid joins the member to that existing family.
                requestMoveMember(memberEntity.id, entity.gid, 0);
                confirmDialog.dismiss();
                moveDialog.dismiss();
            }
        });
        confirmDialog.setCancelOutside(true).setDimAmount(0.5f);
        confirmDialog.show(getSupportFragmentManager());
    }

    /**
     * 请求摄像头权限提示框
     */
    private void showPermissionTip() {
        // Built once and then re-shown on each call.
        if (permissionTipDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Cannot be dismissed by back or an outside tap; its only button closes it.
            builder.setCancelable(false);
            builder.setMessage(getString(R.string.permission_tip_ktb));
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    permissionTipDialog.dismiss();
                    // Asks again; if the user denies again, the same tip or the settings dialog
                    // follows.
                    requestCameraPermission();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            permissionTipDialog = builder.create();
        }
        permissionTipDialog.show();
    }


    /**
     * pop提示说明
     */
    private void showDescPopup() {
        // The popup is built once, and its dismiss listener restores the background alpha to full.
        if (popupWindow == null) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.pop_familymember_dsec_layout, null);
            popupWindow = new CustomPopupWindow.Builder(context)
                    .setContentView(inflate)
                    .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            popupWindow.setBackgroundAlpha(1.0F);
                        }
                    })
                    .build();
        }
        // Anchored below the help view at x offset 0 and y offset -10.
        popupWindow.showAsDropDownAt(helpView, 0, -10);
    }


    /**
     * 去设置界面设置权限提示框
     */
    private void showPermissionSettingDialog() {
        // Lists the permissions still denied, for the message. For example, a denied camera plus
        // denied storage give "相机、存储", and only storage gives "存储".
        StringBuffer permissionBuffer = new StringBuffer();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissionBuffer.append("相机");
        }
        // Read and write storage count as one item and are listed once if either is denied.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (TextUtils.isEmpty(permissionBuffer)) {
                permissionBuffer.append("存储");
            } else {
                permissionBuffer.append("、存储");
            }
        }
        String permission = permissionBuffer.toString();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        // The message resource is filled with the app name and the list built above.
        builder.setMessage(getString(R.string.request_permission_setting_ktb, getString(R.string.app_name), permission));
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(DialogInterface dialog, int which) {
                permissionSettingDialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(DialogInterface dialog, int which) {
                permissionSettingDialog.dismiss();
                // Opens this app's system details page, where the user can grant the permissions
                // by hand.
                Uri packageURI = Uri.parse("package:" + getPackageName());
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        // The field is set before show so that the button handlers above can dismiss this dialog.
        permissionSettingDialog = builder.create();
        permissionSettingDialog.show();
    }


    /**
     * Launches the full class list: no groups and group mode off, so initData takes the non-group
     * branch.
     */
    public static void start(Context context, ClassListEntity classListEntity) {
        Intent intent = new Intent(context, FamilyStudentManagerActivity.class);
        intent.putExtra("data", classListEntity);
        context.startActivity(intent);
    }

    /**
     * Launches group mode; the groups list must be non-null when isGroup is true, because initData
     * reads its size.
     */
    public static void startGroup(Context context, ClassListEntity classListEntity, ArrayList<ClassGroupEntity> studentEntities, boolean isGroup) {
        Intent intent = new Intent(context, FamilyStudentManagerActivity.class);
        intent.putExtra("data", classListEntity);
        intent.putExtra("studentLists", studentEntities);
        intent.putExtra("isGroupIn", isGroup);
        context.startActivity(intent);
    }

    /**
     * Sort order for first letters. Letters A–Z sort alphabetically, and any non-letter sorts
     * after every letter; two non-letters compare equal. A null or empty first letter throws, and
     * the catch returns 1. For example, "B" against "#" returns -1, so B comes first.
     */
    private int compareMembers(ClassMemberEntity lhs, ClassMemberEntity rhs) {
        try {
            char opK = lhs.getFirstLetter().toUpperCase().charAt(0);
            char opV = rhs.getFirstLetter().toUpperCase().charAt(0);
            // A non-letter on the left goes after a letter on the right (returns 1) and ties with
            // another non-letter (returns 0).
            if (opK < 'A' || opK > 'Z') {
                return (opV < 'A' || opV > 'Z') ? 0 : 1;
            }
            // A letter on the left against a non-letter on the right stays in front.
            if (opV < 'A' || opV > 'Z') {
                return -1;
            }
            if (lhs.getFirstLetter().equals("#")) {
                return -1;
            }
            return lhs.getFirstLetter().compareTo(rhs.getFirstLetter());
        } catch (Exception e) {
            return 1;
        }
    }

    /**
     * Keeps one highlighted option: the previous one is reset to white and the new one is shaded
     * light grey.
     */
    private void selectView(View view) {
        if (selectedView != null) {
            selectedView.setBackgroundColor(Color.WHITE);
        }
        selectedView = view;
        view.setBackgroundColor(Color.parseColor("#E6E6E6"));
    }


    /**
     * Moves every row whose first letter is "#" to the end, keeping their relative order. For
     * example, rows keyed #, A, #, B become A, B, #, #. Rows are removed by object; a null first
     * letter would throw here.
     */
    private void moveEmptyFirstLetterToEnd(ArrayList<ClassMemberEntity> memberEntities) {
        ArrayList<Integer> nullIndexes = new ArrayList<>();
        ArrayList<ClassMemberEntity> memberEntities1 = new ArrayList<>();
        for (int i = 0; i < memberEntities.size(); i++) {
            ClassMemberEntity entity = memberEntities.get(i);
            if (entity.getFirstLetter().equals("#")) {
                nullIndexes.add(i);
                memberEntities1.add(memberEntities.get(i));
            }
        }
        // The rows are removed one by one by object, then appended together below.
        for (int i = 0; i < memberEntities1.size(); i++) {
            memberEntities.remove(memberEntities1.get(i));
        }
        memberEntities.addAll(memberEntities1);
    }

    /**
     * Reloads only when the event reports status 1; other statuses are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBatchAddSuccessEvent(StatusEvent addEvent) {
        if (addEvent.getStatus() == 1)
            requestStudentList(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded only when a PermissionRequester has been set on the field.
        if (permissionHelper != null)
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Builds rows from families using real_name, with the sort key filled in right away, unlike
     * onRequestResult, which uses student_name and leaves the sort key to showMembers.
     */
    private ArrayList<ClassMemberEntity> toMemberEntities(ArrayList<StudentFamilyEntity> familyEntities) {
        ArrayList<ClassMemberEntity> memberEntities = new ArrayList<>();
        for (StudentFamilyEntity familyEntity : familyEntities) {
            ClassMemberEntity memberEntity = new ClassMemberEntity();
            memberEntity.setData(familyEntity);
            fillNameFields(familyEntity.real_name, memberEntity);
            memberEntities.add(memberEntity);
        }
        return memberEntities;
    }

    /**
     * Teacher rows carry name, avatar, subjects and the raw info, but no sort key, so they need
     * fillAllNameFields before sorting.
     */
    private ArrayList<ClassMemberEntity> teacherInfoToMembers(ArrayList<ClassListEntity.TeacherInfo> teacherInfos) {
        ArrayList<ClassMemberEntity> memberEntities = new ArrayList<>();
        for (ClassListEntity.TeacherInfo teacherInfo : teacherInfos) {
            ClassMemberEntity memberEntity = new ClassMemberEntity();
            memberEntity.setReal_name(teacherInfo.teacher_name);
            memberEntity.setAvatar_url(teacherInfo.avatar_url);
            memberEntity.setData(teacherInfo);
            memberEntity.setVice_subject_list(teacherInfo.vice_subject_list);
            memberEntities.add(memberEntity);
        }
        return memberEntities;
    }
}
