/*
 * Lets the user pick a school from server-side school searches and, for class flows, a grade
 * afterwards. The search region comes from the user's stored province, city and area names, from
 * device geocoding, or from a manual region dialog; a drill-down of province, city and area lists
 * is also available. Every request reports back to onRequestSucceeded or onRequestFailed, keyed by
 * request id, which sets level and refills displayedEntities, the list the adapter shows. A tapped
 * item is written into the UserEntity, and pageType then decides what follows: a server update,
 * the certificate page, or the grade dialog leading to ChooseClassActivity. onCreate runs initData
 * before initView.
 */
package com.pelbelor.enteacher.aphone.activity.register;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.classmanage.ChooseClassActivity;
import com.pelbelor.enteacher.aphone.adapter.SortAdapter;
import com.pelbelor.enteacher.aphone.adapter.homework.ReciteCategoryDialogAdapter;
import com.pelbelor.enteacher.aphone.base.UserInfoPresenter;
import com.pelbelor.enteacher.aphone.dialog.ChooseSchoolDialog;
import com.pelbelor.enteacher.aphone.entity.DistanceEntity;
import com.pelbelor.enteacher.aphone.entity.InitialsEntity;
import com.pelbelor.enteacher.aphone.entity.SchoolInfoEntity;
import com.pelbelor.enteacher.aphone.entity.me.UserEntity;
import com.pelbelor.enteacher.aphone.eventbus.EventBundle;
import com.pelbelor.enteacher.aphone.eventbus.MarkerEventS;
import com.pelbelor.enteacher.aphone.location.LocationHelper;
import com.pelbelor.enteacher.aphone.qiaokao.keyboard.KeyboardUtils;
import com.pelbelor.enteacher.aphone.qiaokao.utils.PermissionRequester;
import com.pelbelor.enteacher.aphone.ui.SideBar;
import com.pelbelor.enteacher.aphone.utils.EventTracker;
import com.pelbelor.enteacher.aphone.utils.InitialsComparator;
import com.pelbelor.enteacher.aphone.utils.PinyinUtils;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.CommonDialog;
import zhl.common.base.dialog.ViewConvertListener;
import zhl.common.base.dialog.ViewHolder;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.utils.PrefsUtils;

/**
 * description: 姓名列表，目前被多处使用 <p>
 * 1.注册使用的时候 只传入type 和 user(让其自己去定位)<p>
 * 2.选择学校的时候，请传入type user(让其使用locationaddress定位，如果定位失败了让其手动修改)<p>
 */

public class InitialsListActivity extends BaseToolBarActivity implements SideBar.OnLetterChangedListener, TextWatcher, RequestCallback2, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Depth of the drill-down held in level; onLevelItemClick uses it to decide what a tapped row
     * means. LEVEL_CLASS is not assigned anywhere in this class.
     */
    public static final int LEVEL_PROVINCE = 0;
    public static final int LEVEL_CITY = 1;
    public static final int LEVEL_AREA = 2;
    public static final int LEVEL_SCHOOL = 3;
    public static final int LEVEL_CLASS = 4;
    public final static String EXTRA_TYPE = "type";
    public final static String EXTRA_REGION = "region";
    public final static String EXTRA_SCHOOL = "school";
    public final static String EXTRA_CLASS = "class";
    public final static String EXTRA_KEY_NO_BID = "KEY_NO_BID";
    public final static String EXTRA_USER = "user";
    /**
     * Page types read from EXTRA_TYPE; the "school", "region" and "class" values of EXTRA_SCHOOL,
     * EXTRA_REGION and EXTRA_CLASS are also matched as page types in onLevelItemClick and
     * initData.
     */
    public final static String TYPE_NEW_CLASS = "new_class";
    public final static String TYPE_SELECT_SCHOOL = "SELECTSHOOL";
    private static final int REQUEST_CODE_LOCATION_SETTINGS = 10001;//打开定位设置返回
    /**
     * Used twice: as the deadline before an unfinished locate is marked failed, and as the wait in
     * onResume before location services are checked again after the settings screen.
     */
    private static final long LOCATION_TIMEOUT_MS = 5000;
    @BindView(R.id.sidebar)
    SideBar mSidebar;
    @BindView(R.id.lv_initials)
    RecyclerView mLvInitials;
    @BindView(R.id.tv_dialog)
    TextView mTvDialog;
    @BindView(R.id.rl_search)
    LinearLayout mRlSearch;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.img_clear_edit)
    ImageView img_clear_edit;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.tv_locationaddress_name)
    TextView tv_location_name;
    @BindView(R.id.tv_locationaddress_title)
    TextView tv_location_title;
    @BindView(R.id.tv_locationaddress_change)
    TextView tv_address_change;
    /**
     * Chooses the action after a school is picked; initData closes the page when it is empty, and
     * the right toolbar text switches it to EXTRA_CLASS.
     */
    private String pageType;

    private List<InitialsEntity> allEntities;//全部选择
    /**
     * The adapter is built over this list in initView, and every update clears and refills it in
     * place before notifyDataSetChanged.
     */
    private List<InitialsEntity> displayedEntities;
    private int level; // 当前层级
    private SortAdapter entityAdapter;
    private UserEntity user;
    /**
     * City code stored when a city row is tapped; loadAreas then lists the areas under it.
     */
    private long selectedCityId;
    /**
     * Zero-based page number sent with the school search; load-more increments it and a failed
     * load-more decrements it again.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    /**
     * True while the search is limited to the province, city and area names stored in user;
     * showLocationFailed clears it, and later searches then send empty region names.
     */
    private boolean useLocation = true;
    private UserInfoPresenter schoolChangeRequester;
    /**
     * Set by startWithoutBid; the province, city, area and school-list requests then send 0 in
     * place of user.business_id.
     */
    private boolean noBid;
    /**
     * Set when the user leaves for the system location settings, so that onResume knows to check
     * again on return.
     */
    private boolean awaitingLocationSettings = false;
    /**
     * True from the start of a locate until the geocoding callback fires; the timeout in
     * startLocating only reports failure while it is still set.
     */
    private boolean locating = false;
    /**
     * Kept as a field so onRequestPermissionsResult can pass the system's answer to it.
     */
    PermissionRequester permissionHelper;
    /**
     * Live search box handler: every change updates keyword, which load-more then reuses, but
     * typed text only runs a search through the keyboard search action.
     */
    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            keyword = charSequence.toString();
            // Clearing the box, by typing or with the clear icon, restarts paging at page 0 and
            // reloads the region's schools with no keyword.
            if (TextUtils.isEmpty(charSequence)) {
                img_clear_edit.setVisibility(View.GONE);
                pageIndex = 0;
                loadingMore = false;
                if (useLocation) {
                    //如果是使用当前地址进行的选择 那么显示UserEntity内存储的省市区数据
                    searchSchools(user.province_name, user.city_name, user.area_name, charSequence.toString(), 0, pageSize);
                } else {
                    // With no usable region there is nothing to list without a keyword, so the
                    // results are just emptied.
                    displayedEntities.clear();
                    entityAdapter.notifyDataSetChanged();
                }
            } else {
                img_clear_edit.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
    /**
     * Guards addSearchWatcher so the watcher is attached once even though initData and each
     * searchSchools call invoke it.
     */
    private boolean searchWatcherAdded = false;

    private void addSearchWatcher() {
        if (!searchWatcherAdded) {
            mEtName.addTextChangedListener(searchTextWatcher);
            searchWatcherAdded = true;
        }
    }


    /**
     * Asks for location in two stages: when the location service is off, a dialog that cannot be
     * dismissed offers the system settings; when it is on, the location permissions are requested
     * and startLocating runs once they are granted.
     */
    private void requestLocation() {
        if (!isLocationEnabled()) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            // The user must pick one of the two buttons, so each outcome is handled: settings, or
            // the failed-location text.
            dialog.setCancelable(false);

            dialog.setMessage(String.format(Locale.CHINA, "%s想要使用您的%s用于%s，是否去打开定位服务",
                    getResources().getString(R.string.app_name),
                    "定位服务", "获取位置信息"));
            dialog.setPositiveButton("去打开", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Set before the settings screen starts; onResume then waits
                    // LOCATION_TIMEOUT_MS and checks again.
                    awaitingLocationSettings = true;
                    try {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, REQUEST_CODE_LOCATION_SETTINGS);
                    } catch (Exception e) {
                    }

                }
            });
            // Declining leaves the search without a region: showLocationFailed clears useLocation.
            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    showLocationFailed();
                }
            });
            AlertDialog alertDialog = dialog.create();
            alertDialog.show();
        } else {
            // The Runnable runs only after permission is granted; a refusal reaches the cancel
            // listener below and marks the location as failed.
            permissionHelper = PermissionRequester.requestPermissions(InitialsListActivity.this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS},
                    "定位权限", "获取学校", new Runnable() {
                        @Override
                        public void run() {
                            startLocating();
                        }
                    });
            permissionHelper.setCancelListener(new PermissionRequester.CancelListener() {
                @Override
                public void onCancel() {
                    showLocationFailed();
                }
            });
        }
    }

    /**
     * Used by both the toolbar back button and onBackPressed, so the two close the page the same
     * way.
     */
    private void closePage() {
        this.finish();
    }

    /**
     * Current search text; the text watcher, the search action and resetPaging set it, and
     * load-more and the manual region change send it again.
     */
    private String keyword = "";

    /**
     * Called before every fresh search so the next response replaces the list instead of being
     * appended as a further page.
     */
    private void resetPaging() {
        keyword = "";
        loadingMore = false;
        pageIndex = 0;
    }

    /**
     * Local filter for the province, city and area lists; school results are filtered by the
     * server, so it returns at once at LEVEL_SCHOOL.
     */
    private void filterEntities(String searchString) {
        if (level == LEVEL_SCHOOL) {
            return;
        }
        // An empty search restores the full list for the level.
        if (TextUtils.isEmpty(searchString)) {
            displayedEntities.clear();
            displayedEntities.addAll(allEntities);
        } else {
            displayedEntities.clear();
            for (InitialsEntity entity : allEntities) {
                // Matches a name containing the text, or a pinyin or initials string starting with
                // it, ignoring case; for example "bj" matches an entity whose initials are "BJ".
                if (entity.getName().contains(searchString)
                        || entity.getPinyin().toUpperCase().startsWith(searchString.toUpperCase())
                        || entity.getInitials().toUpperCase().startsWith(searchString.toUpperCase())) {
                    displayedEntities.add(entity);
                }
            }
        }
        if (level != LEVEL_SCHOOL) {
            Collections.sort(displayedEntities, new InitialsComparator());
        }
        entityAdapter.notifyDataSetChanged();
    }

    /**
     * Request 32 lists the areas under the given code; the answer arrives in onRequestSucceeded,
     * which sets level to LEVEL_AREA.
     */
    private void loadAreas(long area_code) {
        Request2 request = RequestFactory.create(32, noBid ? 0 : user.business_id, String.valueOf(area_code));
        sendRequestWithProgress(request, this);
    }

    private void loadCities(long province_code) {
        Request2 request = RequestFactory.create(31, noBid ? 0 : user.business_id, String.valueOf(province_code));
        sendRequestWithProgress(request, this);
    }

    private void showSchoolOnly() {
        allEntities = new ArrayList<>();
        InitialsEntity entity = new InitialsEntity();
        entity.setName(user.school_name);
        allEntities.add(entity);
        displayedEntities.clear();
        displayedEntities.addAll(allEntities);
        entityAdapter.notifyDataSetChanged();
        mLvInitials.scrollTo(0, 0);
        gradeDialog.showDialog(InitialsListActivity.this.getSupportFragmentManager());
    }

    public static void start(Context context, String type, UserEntity user) {
        Intent intent = new Intent(context, InitialsListActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_USER, user);
        context.startActivity(intent);
    }

    // 以非智慧平台身份打开（请求时不带 business_id）
    public static void startWithoutBid(Context context, String type, UserEntity user) {
        Intent intent = new Intent(context, InitialsListActivity.class);
        intent.putExtra(EXTRA_KEY_NO_BID, true);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_USER, user);
        context.startActivity(intent);
    }

    /**
     * Converts region rows into sortable entities: pinyin and initials come from PinyinUtils, and
     * the first pinyin letter picks the side bar group.
     */
    private List<InitialsEntity> toInitialsEntities(List<DistanceEntity> entities) {
        List<InitialsEntity> entities1 = new ArrayList<>();
        for (DistanceEntity entity : entities) {
            InitialsEntity initialsEntity = new InitialsEntity();
            String name = entity.name;
            String pinyinName = PinyinUtils.toPinyin(name);
            String initial = PinyinUtils.toFirstLetters(name);
            initialsEntity.setName(name);
            // Each code must parse as a decimal int, or Integer.parseInt throws
            // NumberFormatException.
            initialsEntity.setId(Integer.parseInt(entity.code));
            // The pinyin must not be empty, since substring(0, 1) needs one character; any
            // character outside A to Z, such as a digit, is grouped under "#".
            String sortString = pinyinName.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                initialsEntity.setFirstLetter(sortString);
            } else {
                initialsEntity.setFirstLetter("#");
            }
            initialsEntity.setPinyin(pinyinName);
            initialsEntity.setInitials(initial.toUpperCase());
            entities1.add(initialsEntity);
        }
        return entities1;
    }

    /**
     * Wraps school rows for the shared adapter; schools keep the server's order, so the sort
     * fields get the fixed value "a" (initials "A") and no first letter is set.
     */
    private List<InitialsEntity> toSchoolEntities(List<SchoolInfoEntity> entities) {
        List<InitialsEntity> entities1 = new ArrayList<>();
        for (SchoolInfoEntity entity : entities) {
            InitialsEntity initialsEntity = new InitialsEntity();
            String name = entity.name;
            String sortString = "a";
            initialsEntity.setName(name);
            initialsEntity.setId(entity.id);
            initialsEntity.setPinyin(sortString);
            initialsEntity.setInitials(sortString.toUpperCase());
            entities1.add(initialsEntity);
        }
        return entities1;
    }

    /**
     * Request 30 starts the drill-down; onRequestSucceeded moves to LEVEL_PROVINCE only when the
     * list is non-empty.
     */
    private void loadProvinces() {
        Request2 request = RequestFactory.create(30, noBid ? 0 : user.business_id);
        sendRequestWithProgress(request, this);
    }

    /**
     * Request 33 carries the city code, area code and user.type.
     */
    private void loadSchools(long city_code, long area_code) {
        Request2 request = RequestFactory.create(33, noBid ? 0 : user.business_id, String.valueOf(city_code),
                String.valueOf(area_code), user.type);

        sendRequestWithProgress(request, this);
    }

    /**
     * Request 587 is the paged school search; its first parameter receives the province name from
     * every caller, and the arguments are reordered when the request is built.
     */
    private void searchSchools(String dstrict, String cityName, String areaName, String key_word, int pageNo, int pageSize) {
        addSearchWatcher();
        // The result comes back as request 587 in onRequestSucceeded, or in onRequestFailed, where
        // a failed page is rolled back.
        Request2 request = RequestFactory.create(587,
                areaName, user.type, cityName, key_word, pageNo, pageSize, dstrict, user.subject_id, user.business_id);
        // Sent without the progress dialog used by the list requests, since it also runs for
        // load-more and while typing.
        sendRequest(request, this);
    }

    /**
     * Side bar callback: scrolls the list to the first row whose group starts with the touched
     * letter; -1 means no such row, and the list then stays where it is.
     */
    @Override
    public void onLetterChanged(String initial) {
        if (entityAdapter != null) {
            int position = entityAdapter.getPositionForLetter(initial.charAt(0));
            if (position != -1) {
                mLvInitials.scrollToPosition(position);
            }
        }
    }

    /**
     * The activity's own TextWatcher methods are empty; showSearchResults registers the activity
     * as a watcher, but all search handling lives in searchTextWatcher.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    /**
     * Created by showGradeDialog only for the class page types, or when the right toolbar text is
     * tapped; it is shown after a school is picked.
     */
    private CommonDialog gradeDialog;
    private ReciteCategoryDialogAdapter gradeAdapter;
    private List<String> gradeNames;

    /**
     * Chooses the grade names from user.type: 2 and 3 have their own stage arrays, and every other
     * type uses option_grade.
     */
    private void initGradeList() {
        int gradeResId = R.array.option_grade;
        switch (user.type) {
            case 2: {
                gradeResId = R.array.option_grade_stage_2;
                break;
            }
            case 3: {
                gradeResId = R.array.option_grade_stage_3;
                break;
            }
        }
        // Arrays.asList gives a fixed-size list; onItemChildClick reads it by the tapped position.
        gradeNames = Arrays.asList(getResources().getStringArray(gradeResId));
        gradeAdapter = new ReciteCategoryDialogAdapter(this, gradeNames);
    }

    /**
     * Builds the grade dialog without showing it; onLevelItemClick shows it once a school is
     * chosen.
     */
    private void showGradeDialog() {
        initGradeList();
        gradeDialog = (CommonDialog) CommonDialog.newInstance().setLayoutId(R.layout.dialog_sel_grade)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convert(ViewHolder holder, final BaseFragmentDialog dialog) {
                        TextView closeBtn = (TextView) holder.findView(R.id.tv_close);
                        RecyclerView rv_grade = (RecyclerView) holder.findView(R.id.rv_grade);
                        // Grade rows report through onItemChildClick, which turns the position
                        // into a grade number.
                        gradeAdapter.setOnItemChildClickListener(InitialsListActivity.this);
                        rv_grade.setLayoutManager(new LinearLayoutManager(InitialsListActivity.this));
                        rv_grade.setAdapter(gradeAdapter);
                        closeBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                EventTracker.trackSelectChooseGradePopup("关闭");
                                dialog.dismiss();
                            }
                        });

                    }
                })
                .setOutCancel(true).setDimAmount(0.5f)
                .setDialogCancelable(true);
    }

    /**
     * Applies a geocoded address: it writes the names into user, shows them and starts a fresh
     * school search in that region.
     */
    private void applyLocation(String province, String city, String district) {
        // A missing district becomes an empty string, so the search sends "" instead of null and
        // the label shows only province and city.
        if (district == null) {
            district = "";
        }
        StringBuffer locationStringBuffer = new StringBuffer();
        locationStringBuffer.append(province);
        locationStringBuffer.append(city);
        locationStringBuffer.append(district);
        // With no user the label is not changed and no search is sent.
        if (user == null) {
            return;
        }
        useLocation = true;
        user.province_name = province;
        user.city_name = city;
        user.area_name = district;
        tv_location_name.setText(locationStringBuffer.toString());
        resetPaging();
        //此处任务地址已定好 直接去搜索附近有关的高中/初中
        searchSchools(province, city, district, "", 0, pageSize);
    }

    /**
     * Replaces the source list with converted region rows; callers set level first, because
     * refreshList reads it to choose between the side bar and the search box.
     */
    private void applyDistanceList(List<DistanceEntity> entities) {
        allEntities = toInitialsEntities(entities);
        refreshList();
    }

    /**
     * Handles a row tap according to level; each level clears all fields below it in user, so a
     * code or name from an earlier choice never stays with a new parent.
     */
    private void onLevelItemClick(int position) {
        switch (level) {
            //当前为选择省/市/区/学校 选择之后 存储已经选择的省市区名称ID，同时展示下一级内容
            case LEVEL_PROVINCE: {
                long province_code = displayedEntities.get(position).getId();
                user.province_code = String.valueOf(province_code);
                user.province_name = displayedEntities.get(position).getName();
                // Cleared codes are stored as the string "0" and cleared names as "".
                user.city_code = "0";
                user.city_name = "";
                user.area_code = "0";
                user.area_name = "";
                user.school_id = 0;
                user.school_name = "";
                loadCities(province_code);
                break;
            }
            case LEVEL_CITY: {
                selectedCityId = displayedEntities.get(position).getId();
                user.city_code = String.valueOf(selectedCityId);
                user.city_name = displayedEntities.get(position).getName();
                user.area_code = "0";
                user.area_name = "";
                user.school_id = 0;
                user.school_name = "";
                loadAreas(selectedCityId);
                break;
            }
            case LEVEL_AREA: {
                // The search is sent with the new area name, while province and city come from the
                // earlier choices.
                long area_Code = displayedEntities.get(position).getId();
                String name = displayedEntities.get(position).getName();
                user.area_code = String.valueOf(area_Code);
                user.area_name = displayedEntities.get(position).getName();
                user.school_id = 0;
                user.school_name = "";
                resetPaging();
                //此时查找是在已有区域名称的基础上
                searchSchools(user.province_name, user.city_name, name, "", 0, pageSize);
                break;
            }

            //返回最终选择之后的学校的ID 以及签学校名称/
            case LEVEL_SCHOOL: {
                // The id is cast to int for user.school_id.
                int schoolId = (int) displayedEntities.get(position).getId();
                user.school_id = schoolId;
                user.school_name = displayedEntities.get(position).getName();
                //这里再根据哪个页面开始识别到选择的事件 来对不同的逻辑进行精确的区分
                switch (pageType) {
                    // Both page types send the new school to the server with updateUser; the
                    // tracking call is wrapped so a failure there cannot stop the update.
                    case InitialsListActivity.TYPE_SELECT_SCHOOL:
                    case InitialsListActivity.EXTRA_SCHOOL:
                        try {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("SchoolID", String.valueOf(user.school_id));
                            map.put("SchoolName", user.school_name);
                            EventTracker.trackEventWithParams("QuJiaoClassManageButtonSelectSchool", map);
                        } catch (Exception e) {
                        }

                        // The activity is the callback, so the answer comes back through
                        // onRequestSucceeded or onRequestFailed.
                        schoolChangeRequester.updateUser(user, this, this, "正在修改");
                        break;
                    // Opens the certificate page with the updated user and closes this one.
                    case InitialsListActivity.EXTRA_REGION:
                        CertificateNewActivity.start(this, user);
                        finish();
                        break;
                    // Relies on gradeDialog having been built in initData for these page types, or
                    // by the right toolbar text, which also sets EXTRA_CLASS.
                    case InitialsListActivity.TYPE_NEW_CLASS:
                    case InitialsListActivity.EXTRA_CLASS:
                        gradeDialog.showDialog(InitialsListActivity.this.getSupportFragmentManager());
                        break;
                }
                break;
            }
        }
    }

    /**
     * Shows a page of school results, replacing the list for page 0 and appending for later pages.
     */
    private void showSearchResults(List<SchoolInfoEntity> entities) {
        mRlSearch.setVisibility(View.VISIBLE);
        mSidebar.setVisibility(View.GONE);
        // Adds the activity as another watcher on each call; its methods are empty, so this has no
        // effect on the search.
        mEtName.addTextChangedListener(this);
        allEntities = toSchoolEntities(entities);
        // loadingMore is false for any fresh search, so the earlier results are dropped here.
        if (!loadingMore) {
            displayedEntities.clear();
        }
        // A full page suggests more rows: with pageSize 20, a page of 20 keeps load-more on and a
        // page of 13 ends it.
        if (entities.size() < pageSize) {
            //没有更多
            hasMoreData = false;
        } else {
            hasMoreData = true;
        }
        // allEntities holds only the latest page; displayedEntities holds every page loaded so
        // far.
        displayedEntities.addAll(allEntities);
        entityAdapter.notifyDataSetChanged();
        mLvInitials.scrollTo(0, 0);
        showLocationText();
    }

    /**
     * Shows a province, city or area list, sorted by InitialsComparator, with the side bar visible
     * for every level except LEVEL_SCHOOL.
     */
    private void refreshList() {
        Collections.sort(allEntities, new InitialsComparator());
        displayedEntities.clear();
        displayedEntities.addAll(allEntities);
        mRlSearch.setVisibility(level == LEVEL_SCHOOL ? View.VISIBLE : View.GONE);
        mSidebar.setVisibility(level == LEVEL_SCHOOL ? View.GONE : View.VISIBLE);
        entityAdapter.notifyDataSetChanged();
        mLvInitials.scrollTo(0, 0);
    }

    /**
     * Rolls back a failed load-more page so the next scroll asks for the same page: pageIndex 2
     * fails, becomes 1, and the retry raises it to 2 again.
     */
    @Override
    public void onRequestFailed(Request2 request, String errMsg) {
        // For any other failed request only the adapter's load-more state is ended and the
        // progress dialog hidden.
        if (loadingMore && request.getRequestId() == 587) {
            pageIndex--;
            entityAdapter.loadMoreFail();
        } else {
            entityAdapter.loadMoreComplete();
        }
        hideProgressDialog();
    }

    /**
     * Routes each successful response by request id; when the result flag is false, only the
     * server message is shown and the list is left unchanged.
     */
    @Override
    public void onRequestSucceeded(Request2 request, AbsResult result) {
        hideProgressDialog();
        if (result.getR()) {
            switch (request.getRequestId()) {
                // An empty school page turns load-more off and clears the list only when it
                // answers a fresh search, so earlier pages stay on screen.
                case 587: {
                    entityAdapter.loadMoreComplete();
                    List<SchoolInfoEntity> entityList = (List<SchoolInfoEntity>) result.getT();
                    if (entityList != null && entityList.size() > 0) {
                        // Every non-empty search result moves the page back to school mode, hiding
                        // the side bar and showing the search box.
                        level = LEVEL_SCHOOL;
                        showSearchResults(entityList);
                    } else {
                        //如果保存不为空的时候，如果加载到空数据了就不选 否则清空保存的内容
                        hasMoreData = false;
                        if (!loadingMore) {
                            displayedEntities.clear();
                            entityAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                }
                // An empty province list is ignored without a message, while empty city and area
                // lists show a toast and keep the current level.
                case 30: {
                    List<DistanceEntity> entities = (List<DistanceEntity>) result.getT();
                    if (entities != null && entities.size() > 0) {
                        level = LEVEL_PROVINCE;
                        applyDistanceList(entities);
                    }
                    break;
                }
                case 31: {
                    List<DistanceEntity> entities = (List<DistanceEntity>) result.getT();
                    if (entities != null && entities.size() > 0) {
                        level = LEVEL_CITY;
                        applyDistanceList(entities);
                    } else {
                        ToastUtils.showTextToast("该选项下系统暂未录入数据");
                    }
                    break;
                }
                case 32: {
                    List<DistanceEntity> entities = (List<DistanceEntity>) result.getT();
                    if (entities != null && entities.size() > 0) {
                        level = LEVEL_AREA;
                        applyDistanceList(entities);
                    } else {
                        ToastUtils.showTextToast("该选项下系统暂未录入数据");
                    }
                    break;
                }
                // Success here stores the user locally and closes the page.
                case 206: {
                    App.saveUserInfo(user);
                    ToastUtils.showTextToast("修改成功");
                    finish();
                    break;
                }
                default:
                    break;
            }

        } else {
            ToastUtils.showTextToast(result.getMsg());
        }
    }

    /**
     * Reads and checks the extras, then starts the first school search: from the stored region
     * when the user has changed it by hand before, and otherwise from the device location.
     */
    @Override
    public void initData() {
        setTitleText("选择学校");
        schoolChangeRequester = new UserInfoPresenter();
        // pageType and user are checked before any request uses them; a failed check calls
        // finish() and shows a toast.
        noBid = getIntent().getBooleanExtra(EXTRA_KEY_NO_BID, false);
        pageType = getIntent().getStringExtra(EXTRA_TYPE);
        if (TextUtils.isEmpty(pageType)) {
            showToast("页面类型错误");
            finish();
        }
        user = (UserEntity) getIntent().getSerializableExtra(EXTRA_USER);
        if (user == null) {
            showToast("数据传入错误");
            finish();
        }
        //首次加载始终显示为学校
        level = LEVEL_SCHOOL;
        // The page always opens in school mode, so the side bar is hidden and the search watcher
        // is attached at once.
        mSidebar.setVisibility(View.GONE);
        addSearchWatcher();
        TextUtils.isEmpty(user.city_code);
        TextUtils.isEmpty(user.area_code);
        //如果已经切换过地址进行手动的地址切换的话，那么就不使用当前地址进行显示 而是显示当前UserEntity中存储的地址数据
        if (PrefsUtils.getBoolean(this, App.getCurrentUser().user_id + "change_address", false)) {
            showLocationText();
            resetPaging();
            searchSchools(user.province_name, user.city_name, user.area_name, "", 0, pageSize);
        } else {
            requestLocation();
        }
        // Only the class page types need the grade dialog, so only they build it here.
        switch (pageType) {
            case TYPE_NEW_CLASS: {
                showGradeDialog();
                break;
            }
            case EXTRA_CLASS: {
                showGradeDialog();
                break;
            }
        }
    }

    /**
     * Reports whether any location source is on: on KitKat and later, LOCATION_MODE must not be
     * off; earlier versions need a non-empty allowed-providers string.
     */
    public boolean isLocationEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = 0;
            try {
                locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }

            return locationMode != Settings.Secure.LOCATION_MODE_OFF;

        } else {
            String locationProviders = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * Builds the label from the stored names, each part only if the one before it is present:
     * province "P", empty city and area "A" shows just "P".
     */
    private void showLocationText() {
        if (useLocation) {
            StringBuffer locationStringBuffer = new StringBuffer();
            if (!TextUtils.isEmpty(user.province_name)) {
                locationStringBuffer.append(user.province_name);
                if (!TextUtils.isEmpty(user.city_name)) {
                    locationStringBuffer.append(user.city_name);
                    if (!TextUtils.isEmpty(user.area_name)) {
                        locationStringBuffer.append(user.area_name);
                    }
                }
            }
            tv_location_name.setText(locationStringBuffer.toString());
        }
    }

    /**
     * Uses only the first geocoded Address; a null or empty list counts as failure.
     */
    private void onAddressesResolved(List<Address> addresses) {
        if (addresses == null || addresses.size() <= 0) {
            showLocationFailed();
        } else {
            // Admin area, locality and sub-locality become province, city and district.
            Address address = addresses.get(0);
            applyLocation(address.getAdminArea(), address.getLocality(), address.getSubLocality());
        }
    }

    /**
     * Turns off region-limited search so later searches and load-more send empty region names, and
     * asks the user to change the region by hand.
     */
    private void showLocationFailed() {
        useLocation = false;
        tv_location_name.setText("定位失败，请手动修改");
    }

    /**
     * Wires the views and creates displayedEntities and the adapter; since it runs after initData,
     * initData must not touch either synchronously.
     */
    @Override
    public void initView() {
        tv_address_change.setOnClickListener(this);
        img_clear_edit.setOnClickListener(this);
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
        mSidebar.setTextView(mTvDialog);
        mSidebar.setOnTouchingLetterChangedListener(this);
        displayedEntities = new ArrayList<InitialsEntity>();
        // user.school_name goes to the adapter at construction.
        entityAdapter = new SortAdapter(R.layout.item_initials_list, displayedEntities, user.school_name);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mLvInitials.setLayoutManager(manager);
        mLvInitials.setAdapter(entityAdapter);

        // Shown by the adapter whenever the list is empty.
        View LoadmoreView = LayoutInflater.from(this).inflate(R.layout.student_empty_view, null, false);
        TextView type_textview = LoadmoreView.findViewById(R.id.tv_tip);
        type_textview.setText("暂无数据");
        entityAdapter.setEmptyView(LoadmoreView);
        // The loading, failed and ended states all map to the same view id, so the footer shows
        // the same view in every state.
        entityAdapter.setLoadMoreView(new LoadMoreView() {
            @Override
            public int getLayoutId() {
                return R.layout.load_more_view;
            }

            @Override
            protected int getLoadEndViewId() {
                return R.id.ll_loadview;
            }

            @Override
            protected int getLoadFailViewId() {
                return R.id.ll_loadview;
            }

            @Override
            protected int getLoadingViewId() {
                return R.id.ll_loadview;
            }
        });
        entityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                onLevelItemClick(position);
            }
        });
        entityAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more keeps the current keyword and, when region-limited search is off,
                // sends empty region names.
                if (hasMoreData) {
                    loadingMore = true;
                    pageIndex++;
                    if (useLocation) {
                        searchSchools(user.province_name, user.city_name, user.area_name, keyword, pageIndex, pageSize);
                    } else {
                        searchSchools("", "", "", keyword, pageIndex, pageSize);
                    }
                } else {
                    // Ends the adapter's load-more state: with loadMoreComplete the footer would be
                    // bound again and ask for the next page without end.
                    entityAdapter.loadMoreEnd();
                }
            }
        }, mLvInitials);
        // Keyboard search action: hides the keyboard and, for non-empty text, starts a fresh
        // search from page 0; empty text sends nothing.
        mEtName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 搜索按钮
                    EventTracker.trackChooseSchoolPage("搜索");
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        String name = mEtName.getText().toString();
                        if (!TextUtils.isEmpty(name)) {
                            keyword = name;
                            pageIndex = 0;
                            loadingMore = false;
                            if (!useLocation) {
                                searchSchools("", "", "", name.toString(), 0, pageSize);
                            } else {
                                searchSchools(user.province_name, user.city_name, user.area_name, name.toString(), 0, pageSize);
                            }
                        }
                    }
                }
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs.
                return false;
            }
        });
    }

    /**
     * Handles the region-change link, the clear icon and the right toolbar text; all other clicks
     * go to the base class first.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_locationaddress_change: {
                EventTracker.trackChooseSchoolPage("修改");
                ArrayList<DistanceEntity> entityList = new ArrayList<>();
                // The dialog's list argument starts empty; the callback receives the chosen
                // regions.
                ChooseSchoolDialog.newInstance("选择所在班级", false, user, noBid, useLocation).showWithCallback(getSupportFragmentManager(), entityList, new ChooseSchoolDialog.SelectionCallback() {
                    @Override
                    public void onSelected(List<DistanceEntity> entities) {
                        // Reads indexes 0, 1 and 2 as province, city and area, so the callback
                        // needs at least three entries in that order.
                        user.province_code = entities.get(0).code;
                        user.province_name = entities.get(0).name;
                        user.city_name = entities.get(1).name;
                        user.city_code = entities.get(1).code;
                        user.area_name = entities.get(2).name;
                        user.area_code = entities.get(2).code;
                        // The new region is sent to the server before any search; only a
                        // successful answer applies it to the page.
                        schoolChangeRequester.updateUser(user, InitialsListActivity.this, new RequestCallback2() {
                            @Override
                            public void onRequestFailed(Request2 request, String errMsg) {
                                hideProgressDialog();
                                if (!TextUtils.isEmpty(errMsg)) {
                                    showToast(errMsg);
                                }
                            }

                            @Override
                            public void onRequestSucceeded(Request2 request, AbsResult result) {
                                hideProgressDialog();
                                if (result.getR()) {
                                    useLocation = true;
                                    // Stored so later openings of this page skip locating and use
                                    // the stored region.
                                    PrefsUtils.putBoolean(InitialsListActivity.this, App.getCurrentUser().user_id + "change_address", true);
                                    App.saveUserInfo(user);
                                    StringBuffer stringBuffer = new StringBuffer();
                                    for (DistanceEntity entity : entities) {
                                        stringBuffer.append(entity.name);
                                    }
                                    tv_location_name.setText(stringBuffer.toString());
                                    // A fresh first-page search in the new region, still using the
                                    // current keyword.
                                    pageIndex = 0;
                                    loadingMore = false;
                                    searchSchools(user.province_name, user.city_name, user.area_name, keyword, 0, pageSize);
                                } else {
                                    if (!TextUtils.isEmpty(result.getMsg())) {
                                        showToast(result.getMsg());
                                    }
                                }
                            }
                        },"正在修改");
                    }
                });
                break;
            }
            case R.id.img_clear_edit: {
                // Clearing the text fires searchTextWatcher, which reloads the region's results.
                mEtName.setText("");
                KeyboardUtils.hide(this, mEtName);
                break;
            }
            // Switches to the class flow: a picked school will open the grade dialog, and the
            // province list is loaded for the drill-down.
            case R.id.am_right_tv: {
                pageType=EXTRA_CLASS;
                if (gradeDialog == null) {
                    showGradeDialog();
                }
                getRightTextView().setVisibility(View.GONE);
                loadProvinces();
                break;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Asks LocationHelper for addresses under a progress dialog, with a delayed task as deadline.
     */
    private void startLocating() {
        showProgressDialogWithMessage("正在定位");
        // Must be set before the request, since the delayed task checks it to see if the callback
        // has arrived.
        locating = true;
        LocationHelper.INSTANCE.getAddressList(this, new LocationHelper.LocationCallback() {
            @Override
            public void onAddressesResolved(List<Address> addresses) {
                locating = false;
                hideProgressDialog();
                InitialsListActivity.this.onAddressesResolved(addresses);
            }
        });
        // Fallback timeout
        tv_location_name.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The progress dialog is hidden in either case; a callback that arrives after the
                // deadline still applies its address and replaces the failure text.
                hideProgressDialog();
                if (locating && !isFinishing()) {
                    showLocationFailed();
                }
            }
        }, LOCATION_TIMEOUT_MS);
    }

    /**
     * Grade row tap: converts the position to a grade number, opens ChooseClassActivity with the
     * chosen school and closes this page.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        EventTracker.trackSelectChooseGradePopup("选择");
        if (user != null) {
            int grade;
            // The offset depends on the current user's type: with type 2, position 0 gives grade
            // 7; with type 3 it gives 10; with any other type it gives 1.
            switch (App.getCurrentUser().type) {
                case 2: {
                    grade = position + 7;
                    break;
                }
                case 3: {
                    grade = position + 10;
                    break;
                }
                default: {
                    grade = position + 1;
                    break;
                }
            }
            ChooseClassActivity.start(this, user.school_id, user.school_name, grade,gradeNames.get(position));
            // Posts a MarkerEventS on the default EventBus before this page closes.
            EventBus.getDefault().post(new MarkerEventS());
            if (gradeDialog != null) {
                gradeDialog.dismiss();
            }
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The system result is passed to the helper only if one was created, which happens when
        // requestLocation finds location on.
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * On return from the location settings screen, waits LOCATION_TIMEOUT_MS, then either asks
     * again, now through the permission path, or marks the location as failed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (awaitingLocationSettings) {
            showProgressDialogWithMessage("正在定位");
            tv_location_name.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The flag is cleared only when the delayed check runs.
                    awaitingLocationSettings = false;
                    if (isLocationEnabled()) {
                        requestLocation();
                    } else {
                        showLocationFailed();

                    }
                    hideProgressDialog();
                }
            }, LOCATION_TIMEOUT_MS);
        }
    }

    /**
     * Set from the size of each school page; load-more asks for another page only while it is
     * true.
     */
    private boolean hasMoreData = false;
    /**
     * True while a later page is being fetched; it makes responses append instead of replace, and
     * fresh searches set it to false again.
     */
    private boolean loadingMore = false;

    /**
     * The return from the location settings screen is handled in onResume through
     * awaitingLocationSettings, not here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        closePage();
    }

    /**
     * Unregisters from EventBus, which onCreate registered.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus subscriber: a bundle of type 5 closes the page; null and other types are ignored.
     */
    @Subscribe
    public void onCertificateEvent(EventBundle bundle) {
        if (bundle == null) {
            return;
        }
        switch (bundle.type) {
            case 5: {
                finish();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Binds the views before initData uses them, and registers for events before any request is
     * sent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initials_list);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // initData runs before initView.
        initData();
        initView();
    }
}
