/*
 * Loads a whole organization tree with a single request, then browses it locally. Request 609 is
 * sent once for the top agency, and the reply is kept as rootEntity, with every staff entry tagged
 * type 2 and every sub-group type 1. Depending on business, the view opens at the root or at the
 * group whose id came in the intent, which a depth-first search finds. After that, taps on crumbs
 * or groups find the node again in the stored tree and refill pathList and levelList, the lists
 * both adapters hold, without another request; taps on staff open ContactInfoActivity.
 */
package com.pelbelor.enteacher.aphone.activity.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

public class AgencyStructureNewActivity extends BaseActivity implements RequestCallback2 {

  private static final String AGENCY_ID_EXTRA = "KEY_AGENCY_ID";
  private static final String DEPART_ID_EXTRA = "KEY_DEPART_ID";
  private static final String BUSINESS_EXTRA = "KEY_BUSINESS";

  /**
   * Values for business: MODE_ROOT opens at the top of the tree, MODE_LOCATE at the group given by
   * departId.
   */
  public static final int MODE_ROOT = 0;
  public static final int MODE_LOCATE = 1;

  @BindView(R.id.rv_org_struc_level)
  RecyclerView rvOrgStrucLevel;
  @BindView(R.id.rv_current_level_detail)
  RecyclerView rvCurrentLevelDetail;
  Unbinder unbinder;

  //顶层结构id
  private int agencyId;
  //指定结构
  private int departId;
  //0:根目录，1:定位
  private int business = MODE_ROOT;

  private DepartmentPathAdapter pathAdapter;
  private DepartmentStructureAdapter structureAdapter;

  /**
   * Tree from the last reply; every later tap searches it, so it has to be loaded before any tap
   * is handled.
   */
  private AgencyEntity rootEntity;
  //当前分组
  private AgencyEntity currentEntity;
  //路径
  private List<AgencyEntity> pathList = new ArrayList<>();
  //子属分组
  private List<AgencyEntity> levelList = new ArrayList<>();

  //查找时经过的节点
  private List<AgencyEntity> pathEntities = new ArrayList<>();

  /**
   * Depth-first search from agencyEntity for searchId that records the nodes it walks in
   * pathEntities. Each call's start node matches on agency_id; its staff (skipped when type is 1)
   * and child groups (tested only when type is not 2) match on id. A node is pushed on entry and
   * removed when nothing below it matches, so after a hit the list runs from the root to the hit's
   * parent; an id match itself is not recorded. Example: root R, group G (id 7) holding group H
   * (id 9), search 9 with type 1 leaves [R, G] and returns H.
   */
  private AgencyEntity findEntityInTree(boolean isBegin, AgencyEntity agencyEntity, int searchId, int type) {
    if (isBegin) {
      // Only outside calls pass true; recursive calls pass false so the recorded path keeps
      // growing.
      pathEntities.clear();
    }
    pathEntities.add(agencyEntity);
    AgencyEntity targetEntity = null;

    if (agencyEntity.agency_id == searchId) {
      targetEntity = agencyEntity;
    }

    if (targetEntity != null) {
      return targetEntity;
    }

    if (type != 1) {
      //type!=1才查询staff_list
      if (agencyEntity.staff_list != null && agencyEntity.staff_list.size() > 0) {
        for (AgencyEntity person : agencyEntity.staff_list) {
          if (person.id == searchId) {
            targetEntity = person;
            break;
          }
        }
      }
    }

    if (targetEntity != null) {
      return targetEntity;
    }

    if (agencyEntity.child_list != null && agencyEntity.child_list.size() > 0) {
      for (AgencyEntity group : agencyEntity.child_list) {
        if (type != 2) {
          //type!=2,查找根节点和分组，否则只查找人
          if (group.id == searchId) {
            targetEntity = group;
          }
          if (targetEntity != null) {
            break;
          }
        }
        // With type 2 child groups are descended without testing their id, so below the root only
        // staff can match by id.
        targetEntity = findEntityInTree(false, group, searchId, type);
        if (targetEntity != null) {
          break;
        }
      }
    }
    if (targetEntity != null) {
      return targetEntity;
    } else {
      // Backtracking: a subtree with no match drops out of the recorded path.
      pathEntities.remove(agencyEntity);
      return null;
    }
  }

  public static void start(Context context, int agencyId, int departId, int business) {
    Intent intent = new Intent(context, AgencyStructureNewActivity.class);
    intent.putExtra(AGENCY_ID_EXTRA, agencyId);
    intent.putExtra(DEPART_ID_EXTRA, departId);
    // readIntentExtras requires departId to be set even for MODE_ROOT; -1 for either id makes the
    // activity finish.
    intent.putExtra(BUSINESS_EXTRA, business);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_organization_structure_new);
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
    if (result.getR()) {
      if (request.getRequestId() == 609) {
        rootEntity = (AgencyEntity) result.getT();
        if (rootEntity != null) {
          // Tags are applied over the whole tree once, so later searches and clicks can rely on
          // each entry's type.
          markEntityTypes(rootEntity);
          if (business == MODE_ROOT) {
            //当前位置设置为根目录
            currentEntity = rootEntity;
            pathList.add(currentEntity);
          } else if (business == MODE_LOCATE) {
            //当前位置设置为指定目录
            currentEntity = findEntityInTree(true, rootEntity, departId, 1);
            if (currentEntity == null) {
              // Group not in the tree: open at the root instead.
              currentEntity = rootEntity;
            }
            // The search does not record a node it found by id, so it is appended here; the
            // contains check avoids a duplicate when the result is the root, which the search
            // records itself, including the root fallback after a miss.
            if (!pathEntities.contains(currentEntity)) {
              pathEntities.add(currentEntity);
            }
            pathList.clear();
            pathList.addAll(pathEntities);
          }
          // Both adapters hold pathList and levelList directly, so these lists are only cleared
          // and refilled, never replaced.
          pathAdapter.notifyDataSetChanged();
          rvOrgStrucLevel.smoothScrollToPosition(pathList.size() - 1);
          levelList.clear();
          // A level shows its sub-groups first, then its staff.
          if (currentEntity.child_list != null && currentEntity.child_list.size() > 0) {
            levelList.addAll(currentEntity.child_list);
          }
          if (currentEntity.staff_list != null && currentEntity.staff_list.size() > 0) {
            levelList.addAll(currentEntity.staff_list);
          }
          structureAdapter.setNewData(levelList);
        } else {
          showToast("没有组织信息");
        }
      }
    } else {
      showToast(result.getMsg());
    }
  }

  private void markEntityTypes(AgencyEntity entity) {
    // The root keeps the type the server sent; only entries below it are tagged, recursively
    // through every sub-group.
    if (entity.staff_list != null && entity.staff_list.size() > 0) {
      for (AgencyEntity person : entity.staff_list) {
        person.type = 2;
      }
    }
    if (entity.child_list != null && entity.child_list.size() > 0) {
      for (AgencyEntity group : entity.child_list) {
        group.type = 1;
        markEntityTypes(group);
      }
    }
  }

  private void initView() {
    LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
    rvOrgStrucLevel.setLayoutManager(layoutManager);
    pathAdapter = new DepartmentPathAdapter(getBaseContext(), pathList);
    pathAdapter.setItemClickListener(new DepartmentPathAdapter.PathItemClickListener() {
      @Override
      public void onItemClick(View view, int pos) {
        // The tapped crumb is found again to rebuild the path up to it. Position 0 is the root,
        // matched on agency_id; deeper crumbs match on id with their stored type, and the result
        // is appended because the search leaves it out. Example: path [R, G, H], tapping G gives
        // pathEntities [R], then [R, G].
        currentEntity = pathList.get(pos);
        if (pos == 0) {
          currentEntity = findEntityInTree(true, rootEntity, currentEntity.agency_id, currentEntity.type);
        } else {
          currentEntity = findEntityInTree(true, rootEntity, currentEntity.id, currentEntity.type);
          pathEntities.add(currentEntity);
        }
        pathList.clear();
        pathList.addAll(pathEntities);
        pathAdapter.notifyDataSetChanged();
        rvOrgStrucLevel.smoothScrollToPosition(pathList.size() - 1);
        levelList.clear();
        if (currentEntity.child_list != null && currentEntity.child_list.size() > 0) {
          levelList.addAll(currentEntity.child_list);
          // The divider flag is true only when the level has sub-groups.
          structureAdapter.setShowDivider(true);
        } else {
          structureAdapter.setShowDivider(false);
        }
        if (currentEntity.staff_list != null && currentEntity.staff_list.size() > 0) {
          levelList.addAll(currentEntity.staff_list);
        }

        // levelList is the adapter's own list, so a plain notify redraws it.
        structureAdapter.notifyDataSetChanged();
      }
    });
    rvOrgStrucLevel.setAdapter(pathAdapter);

    layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    rvCurrentLevelDetail.setLayoutManager(layoutManager);
    structureAdapter = new DepartmentStructureAdapter(getBaseContext(), levelList);
    structureAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // position indexes levelList, the list the adapter displays.
        AgencyEntity entity = levelList.get(position);
        //员工
        if (entity.getItemType() == 2) {
          ContactInfoActivity.start(AgencyStructureNewActivity.this, entity.phone, entity.tim_uid);
        } else {
          // The tapped group is found again in rootEntity and pushed onto the path; unlike a crumb
          // tap, the path is extended instead of rebuilt from pathEntities.
          currentEntity = findEntityInTree(true, rootEntity, entity.id, entity.type);
          pathList.add(currentEntity);
          pathAdapter.notifyDataSetChanged();

          rvOrgStrucLevel.smoothScrollToPosition(pathList.size() - 1);
          levelList.clear();
          if (currentEntity.child_list != null && currentEntity.child_list.size() > 0) {
            levelList.addAll(currentEntity.child_list);
            structureAdapter.setShowDivider(true);
          } else {
            structureAdapter.setShowDivider(false);
          }
          if (currentEntity.staff_list != null && currentEntity.staff_list.size() > 0) {
            levelList.addAll(currentEntity.staff_list);
          }

          structureAdapter.notifyDataSetChanged();
        }
      }
    });
    rvCurrentLevelDetail.setAdapter(structureAdapter);
  }

  private void loadInitialLevel() {
    // Only the agency id is sent; the reply holds the whole tree, and departId is resolved locally
    // in MODE_LOCATE.
    requestStructure(agencyId, 0);
  }

  private void readIntentExtras() {
    agencyId = getIntent().getIntExtra(AGENCY_ID_EXTRA, -1);
    departId = getIntent().getIntExtra(DEPART_ID_EXTRA, -1);
    business = getIntent().getIntExtra(BUSINESS_EXTRA, -1);

    if (agencyId == -1 || departId == -1) {
      finish();
    }
  }

  private void requestStructure(int agencyId, int departId) {
    // The dialog is hidden by whichever callback answers.
    showProgressDialog();
    sendRequest(RequestFactory.create(609, agencyId, departId), this);
  }
}
