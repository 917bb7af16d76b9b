/*
 * Shows one level of an organization tree and lets the user walk it. A horizontal list holds the
 * breadcrumb path passed in by the caller, and a vertical list holds the current level's
 * sub-groups followed by its staff. Every move, whether drilling into a group or tapping an
 * earlier crumb, edits the shared path list and sends request 609 for the new level;
 * onRequestSucceeded then rebuilds currentLevelList from the reply. Tapping a staff member opens
 * ContactInfoActivity instead. onCreate reads the extras before initView, because both adapters
 * and the first request use the path.
 */
package com.pelbelor.enteacher.aphone.activity.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.contact.DepartmentPathAdapter;
import com.pelbelor.enteacher.aphone.adapter.contact.DepartmentStructureAdapter;
import com.pelbelor.enteacher.aphone.entity.contact.AgencyEntity;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;

public class AgencyStructureActivity extends BaseActivity implements RequestCallback2 {

  private static final String DEPART_ID_EXTRA = "KEY_DEPART_ID";
  private static final String PATH_EXTRA = "KEY_PATH";
  @BindView(R.id.rv_org_struc_level)
  RecyclerView rvOrgStrucLevel;
  @BindView(R.id.rv_current_level_detail)
  RecyclerView rvCurrentLevelDetail;
  Unbinder unbinder;

  //起始结构id
  private int departId;
  //到达当前结构所经过的路径
  private List<AgencyEntity> path;

  private DepartmentPathAdapter pathAdapter;
  private DepartmentStructureAdapter structureAdapter;
  /**
   * Owned here and handed to DepartmentStructureAdapter; the reply handler clears and refills this
   * same list rather than replacing it.
   */
  private List<AgencyEntity> currentLevelList = new ArrayList<>();

  /**
   * path must be an ArrayList at runtime, because the cast only checks that, and it must hold at
   * least one entry, since initView and loadInitialLevel index its last element.
   */
  public static void start(Context context, int departId, List<AgencyEntity> path) {

    Intent intent = new Intent(context, AgencyStructureActivity.class);
    intent.putExtra(DEPART_ID_EXTRA, departId);
    intent.putParcelableArrayListExtra(PATH_EXTRA, (ArrayList<? extends Parcelable>) path);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_organization_structure);
    unbinder = ButterKnife.bind(this);

    readIntentExtras();
    initView();

    loadInitialLevel();

  }

  @Override
  protected void onDestroy() {
    if (unbinder != null) {
      unbinder.unbind();
    }
    super.onDestroy();
  }

  @OnClick(R.id.iv_back)
  public void onViewClick(View v) {
    switch (v.getId()) {
      case R.id.iv_back:
        finish();
        break;
    }
  }

  @Override
  public void onRequestFailed(Request2 request, String message) {
    hideProgressDialog();
    showToast(message);
  }

  @Override
  public void onRequestSucceeded(Request2 request, AbsResult result) {
    hideProgressDialog();
    // When getR() is false the server's message is shown and the displayed level stays as it was.
    if (result.getR()) {
      if (request.getRequestId() == 609) {
        AgencyEntity entity = (AgencyEntity) result.getT();
        if (entity != null) {
          // The list is rebuilt in place with groups first, tagged type 1, then staff, tagged type
          // 2, the value the item click handler checks for.
          currentLevelList.clear();
          List<AgencyEntity> childList = entity.child_list;
          if (childList != null && childList.size() > 0) {
            for (AgencyEntity agencyEntity : entity.child_list) {
              agencyEntity.type = 1;
            }
            currentLevelList.addAll(entity.child_list);
            // The divider flag is true only when this level has at least one sub-group.
            structureAdapter.setShowDivider(true);
          } else {
            structureAdapter.setShowDivider(false);
          }
          List<AgencyEntity> staffList = entity.staff_list;
          if (staffList != null && staffList.size() > 0) {
            for (AgencyEntity agencyEntity : entity.staff_list) {
              agencyEntity.type = 2;
            }
            currentLevelList.addAll(entity.staff_list);
          }
          // Same list object the adapter already holds; setNewData is still called so the adapter
          // refreshes.
          structureAdapter.setNewData(currentLevelList);
        }
      }
    } else {
      showToast(result.getMsg());
    }
  }

  private void initView() {
    LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
    rvOrgStrucLevel.setLayoutManager(layoutManager);
    pathAdapter = new DepartmentPathAdapter(getBaseContext(), path);
    pathAdapter.setItemClickListener(new DepartmentPathAdapter.PathItemClickListener() {
      @Override
      public void onItemClick(View view, int pos) {

        // Truncates the path to the tapped crumb. Example: path [A, B, C] and pos 1 gives [A, B]
        // and requests (0, B.id); tapping pos 0 leaves [A] and requests (A.id, 0).
        List<AgencyEntity> temp = new ArrayList<>();
        for (int i = 0; i <= pos; i++) {
          temp.add(path.get(i));
        }
        path.clear();
        path.addAll(temp);
        pathAdapter.setNewData(path);

        AgencyEntity agencyEntity = path.get(path.size() - 1);
        if (path.size() == 1) {
          //代表顶级结构
          requestStructure(agencyEntity.id, 0);
        } else {
          //代表其他结构
          requestStructure(0, agencyEntity.id);
        }
      }
    });
    rvOrgStrucLevel.setAdapter(pathAdapter);
    // Scrolls the breadcrumb to its last entry; path must be non-empty here.
    rvOrgStrucLevel.smoothScrollToPosition(path.size() - 1);

    layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    rvCurrentLevelDetail.setLayoutManager(layoutManager);
    structureAdapter = new DepartmentStructureAdapter(getBaseContext(), currentLevelList);
    structureAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // position indexes currentLevelList, the list the adapter displays, so the two stay
        // aligned.
        AgencyEntity entity = currentLevelList.get(position);
        //员工
        if (entity.getItemType() == 2) {
          ContactInfoActivity.start(AgencyStructureActivity.this, entity.phone, entity.tim_uid);
        } else {
          // The group is appended to the path right away; the detail list keeps showing the old
          // level until the reply arrives.
          path.add(entity);
          pathAdapter.notifyDataSetChanged();
          requestStructure(0, entity.id);
        }
      }
    });
    rvCurrentLevelDetail.setAdapter(structureAdapter);
  }

  private void loadInitialLevel() {
    // A one-entry path means the activity opened at the top level, so departId goes in the first
    // request slot; otherwise in the second, the same rule the crumb handler uses.
    if (path.size() == 1) {
      //代表顶级结构
      requestStructure(departId, 0);
    } else {
      //代表其他结构
      requestStructure(0, departId);
    }
  }

  private void readIntentExtras() {
    // If the caller left the extra out, departId is -1 and is sent as it is.
    departId = getIntent().getIntExtra(DEPART_ID_EXTRA, -1);

    path = getIntent().getParcelableArrayListExtra(PATH_EXTRA);
  }

  private void requestStructure(int agencyId, int departId) {
    // The progress dialog is hidden by whichever of onRequestSucceeded or onRequestFailed fires.
    // Both ids go under request id 609, the id the reply handler filters on.
    showProgressDialog();
    sendRequest(RequestFactory.create(609, agencyId, departId), this);
  }
}
