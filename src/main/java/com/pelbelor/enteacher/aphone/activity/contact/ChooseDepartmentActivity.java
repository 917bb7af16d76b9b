/*
 * Lets the user walk an organisation tree one level at a time, pick a single agency and return it
 * to the caller. start passes a starting id and the breadcrumb path. onCreate binds views, reads
 * these extras, sets up a horizontal breadcrumb list and a vertical list of the current level's
 * children, then requests that level. Each load is request type 609, and its reply replaces
 * departments in onRequestSucceeded. Tapping a breadcrumb truncates path, tapping a row's
 * next-level control extends it, and tapping a row toggles the one selection that the confirm
 * button sends back with result code 321.
 */
package com.pelbelor.enteacher.aphone.activity.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.contact.DepartmentListAdapter;
import com.pelbelor.enteacher.aphone.adapter.contact.DepartmentPathAdapter;
import com.pelbelor.enteacher.aphone.entity.contact.AgencyEntity;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

/**
 * @func 机构架构页面
 */
public class ChooseDepartmentActivity extends BaseActivity implements RequestCallback2 {

    /**
     * Set by ButterKnife.bind in onCreate and released in onDestroy.
     */
    Unbinder unbinder;

    /**
     * Extra keys written by start and read back in readIntentExtras.
     */
    public static final String EXTRA_DEPART_ID = "KEY_DEPART_ID";
    public static final String EXTRA_PATH = "KEY_PATH";
    @BindView(R.id.rv_org_struc_level)
    RecyclerView rvOrgStrucLevel;
    @BindView(R.id.rv_current_level_detail)
    RecyclerView rvCurrentLevelDetail;
    @BindView(R.id.tv_org_name)
    TextView tvOrgName;
    @BindView(R.id.tv_join)
    TextView tvConfirm;
    /**
     * Starting agency id; readIntentExtras overwrites it from the intent, with -1 when the extra
     * is absent.
     */
    private int departId = 100001;
    private DepartmentPathAdapter pathAdapter;
    private DepartmentListAdapter listAdapter;
    /**
     * Breadcrumb from the root down to the level on screen; its size decides whether an id is sent
     * as parentId or agencyId, and the breadcrumb adapter is built on this list.
     */
    private List<AgencyEntity> path;
    /**
     * Agency that confirm will return; while it is null the confirm button stays disabled.
     */
    private AgencyEntity selected;
    /**
     * Children of the level on screen, given to listAdapter; each 609 reply with a payload clears
     * and refills it.
     */
    private List<AgencyEntity> departments = new ArrayList<>();

    /**
     * With only the root in path, departId goes in as parentId; deeper paths send it as agencyId,
     * the same split the breadcrumb click uses.
     */
    private void loadCurrentLevel() {
        if (path.size() == 1) {
            //根机构，加载第一层
            loadAgencyLevel(departId, 0);
        } else {
            //加载当前层
            loadAgencyLevel(0, departId);
        }
    }

    private void readIntentExtras() {
        departId = getIntent().getIntExtra(EXTRA_DEPART_ID, -1);
        // getParcelableArrayListExtra returns null when the extra is absent, and initView calls
        // path.size(), so a path must always be supplied through start.
        path = getIntent().getParcelableArrayListExtra(EXTRA_PATH);
    }

    /**
     * Shows the progress dialog and sends request type 609 with this activity as callback; both
     * the failure and the success callback hide the dialog.
     */
    private void loadAgencyLevel(int parentId, int agencyId) {
        showProgressDialog();
        sendRequest(RequestFactory.create(609, parentId, agencyId), this);
    }

    public static void start(Context context, int departId, List<AgencyEntity> path) {
        Intent intent = new Intent(context, ChooseDepartmentActivity.class);
        intent.putExtra(EXTRA_DEPART_ID, departId);
        // The cast needs path to be an ArrayList at runtime; any other List type throws
        // ClassCastException here.
        intent.putParcelableArrayListExtra(EXTRA_PATH, (ArrayList<? extends Parcelable>) path);
        context.startActivity(intent);
    }


    private void initView() {
        //初始化顶部path
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvOrgStrucLevel.setLayoutManager(layoutManager);
        pathAdapter = new DepartmentPathAdapter(getBaseContext(), path);
        pathAdapter.setItemClickListener(new DepartmentPathAdapter.PathItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Keeps entries 0 through position, so for path [root, A, B, C] and position 1,
                // path becomes [root, A].
                List<AgencyEntity> temp = new ArrayList<>();
                for (int i = 0; i <= position; i++) {
                    temp.add(path.get(i));
                }
                // Refilled in place rather than reassigned, so the path field keeps referring to
                // the same list object.
                path.clear();
                path.addAll(temp);
                pathAdapter.setNewData(path);

                // The last remaining entry is the level to show: [root] loads with root's id as
                // parentId, and [root, A] loads with A's id as agencyId.
                AgencyEntity parent = path.get(path.size() - 1);
                if (path.size() == 1) {
                    loadAgencyLevel(parent.id, 0);
                } else {
                    loadAgencyLevel(0, parent.id);
                }
            }
        });
        rvOrgStrucLevel.setAdapter(pathAdapter);
        // Scrolls the breadcrumb so its deepest entry is visible.
        rvOrgStrucLevel.smoothScrollToPosition(path.size() - 1);
        //init当前层级机构列表
        LinearLayoutManager listLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvCurrentLevelDetail.setLayoutManager(listLayoutManager);
        listAdapter = new DepartmentListAdapter(getBaseContext(), departments);
        //点击列表项
        listAdapter.setItemClickListener(new DepartmentListAdapter.DepartmentItemClickListener() {
            @Override
            public void onDepartmentClick(View view, AgencyEntity departmentEntity, int position) {
                // Single-choice toggle: the tapped row flips between 1 and 0 and every other row
                // is reset to 0, so at most one row is chosen; tapping the chosen row again clears
                // selected.
                for (int i = 0; i < departments.size(); i++) {
                    AgencyEntity item = departments.get(i);
                    if (i == position) {//被点击项
                        if (item.isChoose == 1) {
                            setSelectedAgency(null);
                            item.isChoose = 0;
                        } else if (item.isChoose == 0) {
                            setSelectedAgency(item);
                            item.isChoose = 1;
                        }
                    } else {
                        item.isChoose = 0;
                    }
                }
                listAdapter.notifyDataSetChanged();
            }
        });
        //点击列表项次级项目
        listAdapter.setNextLevelClickListener(new DepartmentListAdapter.NextLevelClickListener() {
            @Override
            public void onNextLevelClick(View view, AgencyEntity item, int position) {
                // Only rows whose item type is 1 are entered: the agency is appended to path and
                // its children are requested with its id as agencyId.
                AgencyEntity agency = departments.get(position);
                if (agency.getItemType() == 1) {//有下级
                    path.add(agency);
                    pathAdapter.notifyDataSetChanged();
                    loadAgencyLevel(0, agency.id);
                }
            }
        });
        rvCurrentLevelDetail.setAdapter(listAdapter);
        // Starts with nothing selected, which disables the confirm button.
        setSelectedAgency(null);
    }

    public void setSelectedAgency(AgencyEntity agency) {
        selected = agency;
        // The view changes are posted to tvOrgName's queue, so they run on the UI thread after
        // this method returns, while selected is set at once.
        tvOrgName.post(new Runnable() {
            @Override
            public void run() {
                if (agency == null) {
                    tvOrgName.setText("");
                    tvOrgName.setTextColor(context.getResources().getColor(R.color.color_999999));
                    tvConfirm.setBackgroundResource(R.drawable.tv_join_invalid_drawable);
                    // A disabled view gets no clicks, so onViewClick's tv_join branch is never
                    // reached with a null selection.
                    tvConfirm.setEnabled(false);
                } else {
                    tvOrgName.setText("已选择：" + agency.name);
                    tvOrgName.setTextColor(context.getResources().getColor(R.color.color_333333));
                    tvConfirm.setBackgroundResource(R.drawable.tv_join_drawable_style_4);
                    tvConfirm.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onRequestFailed(Request2 request, String msg) {
        hideProgressDialog();
        showToast(msg);
    }

    @Override
    public void onRequestSucceeded(Request2 request, AbsResult result) {
        hideProgressDialog();
        // A false result flag shows the server's message and leaves the list as it was.
        if (result.getR()) {
            int max_ = request.getRequestType();
            if (max_ == 609) {
                AgencyEntity data = (AgencyEntity) result.getT();
                // A null payload leaves departments untouched; a payload with no children clears
                // the list and shows an empty level.
                if (data != null) {
                    departments.clear();
                    if (data.child_list != null && data.child_list.size() > 0) {
                        for (AgencyEntity item : data.child_list) {
                            // Every loaded child starts unchosen; selected is not touched here, so
                            // an earlier pick stays on the confirm bar.
                            item.type = 1;
                            item.isChoose = 0;
                        }
                        departments.addAll(data.child_list);
                    }
                    listAdapter.setNewData(departments);
                }
            }
        } else {
            showToast(result.getMsg());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_organization);
        unbinder = ButterKnife.bind(this);
        // Extras must be read before initView, which builds the breadcrumb from path;
        // loadCurrentLevel then needs both path and departId.
        readIntentExtras();
        initView();
        loadCurrentLevel();
    }

    @Override
    protected void onDestroy() {
        // The null check covers destruction before bind ran; unbind itself throws if it is called
        // a second time.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }


    @OnClick({R.id.iv_back, R.id.tv_join})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_join:
                // Returns the chosen agency under KEY_DEPARTMENT with result code 321.
                Intent intent = new Intent();
                intent.putExtra("KEY_DEPARTMENT", selected);
                setResult(321, intent);
                finish();
                break;
            default:
                break;
        }
    }
}
