/*
 * Lets the user browse an organisation tree of departments and staff and tick people, holding the
 * whole tree in rootAgency and showing one level at a time. The tree arrives either from request
 * 609 in onLoadSucceeded or from showRootAgency, and markStaffChoices then sets each node's type
 * and selection state. pathList (the breadcrumb) and currentLevelList (the detail list) back the
 * two adapters, and each navigation rebuilds them from a findAgency lookup into the tree.
 * Selection lives in each node's isChoose field (0 none, 1 chosen, 2 already present).
 * setSubtreeChoose spreads it down the tree, updateChoiceCount counts it from the root, and
 * EventBus UpdateListEvent messages keep it in step with other screens.
 */
package com.pelbelor.enteacher.aphone.fragment.contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.contact.ChooseAgencyForCreateActivity;
import com.pelbelor.enteacher.aphone.adapter.contact.AgencyStrucListAdapter;
import com.pelbelor.enteacher.aphone.adapter.contact.DepartmentPathAdapter;
import com.pelbelor.enteacher.aphone.entity.contact.AgencyEntity;
import com.pelbelor.enteacher.aphone.eventbus.contact.UpdateListEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.base.BaseFragment;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class OrgStructureFragment extends BaseFragment implements RequestCallback2 {


    @BindView(R.id.rv_org_struc_level)
    RecyclerView rvOrgStrucLevel;
    @BindView(R.id.rv_current_level_detail)
    RecyclerView rvCurrentLevelDetail;
    @BindView(R.id.ll_choice_all)
    View llChooseAll;
    @BindView(R.id.iv_choice_all)
    ImageView ivChooseAll;
    @BindView(R.id.tv_choice_num)
    TextView tvChoiceNum;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.et_test)
    EditText etTest;
    @BindView(R.id.tv_agency)
    TextView tvAgency;
    private DepartmentPathAdapter departmentPathAdapter;
    private AgencyStrucListAdapter agencyStrucListAdapter;
    /* 机构及下属机构、人员lists */
    private List<AgencyEntity> pathList = new ArrayList<>();//用于记录访问路径
    /**
     * Scratch output of findAgency: it holds the nodes entered on the way to the match. A match
     * found among a node's staff or direct children is not added itself.
     */
    private List<AgencyEntity> visitedPath = new ArrayList<>();//访问过的路径
    /**
     * Backing list for AgencyStrucListAdapter. It holds the same AgencyEntity objects as the tree,
     * so changing isChoose on a visible item changes the tree node too.
     */
    private List<AgencyEntity> currentLevelList = new ArrayList<>();//当前级别数据列表

    /* 已经存在的數據列表 */
    private List<AgencyEntity> alreadyExistList = new ArrayList<>();
    /* 已经选择了的数据列表 */
    private List<AgencyEntity> selectedList = new ArrayList<>();
    /* 当前的机构数据对象 */
    private AgencyEntity currentAgency;
    /*请求回来的数据对象*/
    private AgencyEntity rootAgency;
    Unbinder unbinder;
    private int agencyId;

    private ChooseAgencyForCreateActivity parentActivity;

    /**
     * Writes option into agency and, depth first, into the staff and child departments below it.
     * Entries in state 2 are skipped so people already present stay fixed, and the subtree of a
     * skipped department is not visited. Example: option 1 on a department whose staff are [0, 2]
     * leaves them [1, 2].
     */
    private void setSubtreeChoose(AgencyEntity agency, int option) {
        agency.isChoose = option;
        List<AgencyEntity> staff_list = agency.staff_list;
        if (staff_list != null && staff_list.size() > 0) {
            for (AgencyEntity agencyEntity : staff_list) {
                if (agencyEntity.isChoose != 2) {
                    agencyEntity.isChoose = option;
                }
            }
        }
        List<AgencyEntity> child_list = agency.child_list;
        if (child_list != null && child_list.size() > 0) {
            for (AgencyEntity agencyEntity : child_list) {
                if (agencyEntity.isChoose != 2) {
                    setSubtreeChoose(agencyEntity, option);
                }
            }
        }
    }

    /**
     * 判断当前节点下的员工和子部门是否都已选择
     */
    private boolean isAllChosen(AgencyEntity agencyEntity) {
        // A node counts as fully chosen when none of its direct staff or direct child departments
        // is in state 0, so states 1 and 2 both pass. A node with no staff and no children returns
        // true. Grandchildren are not examined; each child's own isChoose stands for its subtree.
        boolean isAllChosen = true;
        List<AgencyEntity> staff_list = agencyEntity.staff_list;
        if (staff_list != null && staff_list.size() > 0) {
            for (AgencyEntity entity : staff_list) {
                if (entity.isChoose == 0) {
                    isAllChosen = false;
                    break;
                }
            }
        }
        List<AgencyEntity> child_list = agencyEntity.child_list;
        if (child_list != null && child_list.size() > 0) {
            for (AgencyEntity entity : child_list) {
                if (entity.isChoose == 0) {
                    isAllChosen = false;
                    break;
                }
            }
        }
        return isAllChosen;
    }

    /**
     * @param isFirst 对于判断是不是从root开始遍历，如果是则清空记录的路径重新记录，否则连续保存记录路径
     * @param parent  从那开始遍历，但是退出递归后，要从现场恢复
     */
    private AgencyEntity findAgency(boolean isFirst, AgencyEntity parent, int id, int type) {
        // Depth-first search from parent. Each visited node is matched on agency_id, its staff on
        // id unless type is 1, and its direct children on id unless type is 2, before it recurses
        // into each child. visitedPath is cleared only on the top call, and a node whose subtree
        // fails is removed again. Example: root R has child department D, which holds staff S with
        // id 9, and no agency_id equals 9. findAgency(true, R, 9, 2) enters R, skips direct child
        // ids, enters D and matches S, leaving visitedPath as [R, D]. Returns null when nothing
        // matches.
        if (isFirst) {
            visitedPath.clear();
        }
        visitedPath.add(parent);
        /* 当前父节点是不是要找的机构 */
        AgencyEntity result = null;
        result = (parent.agency_id == id) ? parent : null;
        if (result != null) {
            return result;
        }
        /* 当前父节点字节点有没有要找的机构 */
        if (type != 1) {
            List<AgencyEntity> staff_list = parent.staff_list;
            if (staff_list != null && staff_list.size() > 0) {
                for (AgencyEntity agency : staff_list) {
                    result = (agency.id == id) ? agency : null;
                    if (result != null) {
                        break;
                    }
                }
            }
        }

        if (result != null) {
            return result;
        }
        /* 在child_list中遍历是否有要找的符合要求的结构 */
        List<AgencyEntity> child_list = parent.child_list;
        if (child_list != null && child_list.size() > 0) {
            for (AgencyEntity agency : child_list) {
                if (type != 2) {
                    result = (agency.id == id) ? agency : null;
                    if (result != null) {
                        break;
                    }
                }
                result = findAgency(false, agency, id, type);
                if (result != null) {
                    break;
                }
            }
        }
        if (result != null) {
            return result;
        } else {
            visitedPath.remove(parent);
        }
        return null;
    }

    /**
     * Gathers staff, never departments, from this node and all its descendants. Both newly chosen
     * (1) and already present (2) entries count. Order is depth first: a node's own staff come
     * before those of its children.
     */
    private List<AgencyEntity> collectChosenStaff(AgencyEntity agencyEntity) {
        List<AgencyEntity> resultList = new ArrayList<>();
        //收集当前节点下staff
        List<AgencyEntity> staff_list = agencyEntity.staff_list;
        if (staff_list != null && staff_list.size() > 0) {
            for (AgencyEntity agency : staff_list) {
                if (agency.isChoose == 1 || agency.isChoose == 2) {
                    resultList.add(agency);
                }
            }
        }
        //收集各child_list 中staff
        List<AgencyEntity> child_list = agencyEntity.child_list;
        if (child_list != null && child_list.size() > 0) {
            for (AgencyEntity agency : child_list) {
                List<AgencyEntity> staffCollecteds = collectChosenStaff(agency);
                resultList.addAll(staffCollecteds);
            }
        }
        return resultList;
    }

    /**
     * Same traversal as collectChosenStaff but keeps only state 1, so people who were already
     * present are neither counted nor reported.
     */
    private List<AgencyEntity> collectSelectedStaff(AgencyEntity agencyEntity) {
        List<AgencyEntity> resultList = new ArrayList<>();
        //收集当前节点下staff
        List<AgencyEntity> staff_list = agencyEntity.staff_list;
        if (staff_list != null && staff_list.size() > 0) {
            for (AgencyEntity agency : staff_list) {
                if (agency.isChoose == 1) {
                    resultList.add(agency);
                }
            }
        }
        //收集各child_list 中staff
        List<AgencyEntity> child_list = agencyEntity.child_list;
        if (child_list != null && child_list.size() > 0) {
            for (AgencyEntity agency : child_list) {
                List<AgencyEntity> staffCollecteds = collectSelectedStaff(agency);
                resultList.addAll(staffCollecteds);
            }
        }
        return resultList;
    }


    private void initAgencyId() {
        // Read from the logged-in user's info each time the view is created.
        agencyId = App.getUserInfo().agency_id;
    }

    private void setupRecyclerViews() {
        // Choose-all stays disabled until showRootAgency supplies a tree, because its handler
        // reads currentAgency.
        llChooseAll.setEnabled(false);

        LinearLayoutManager pathLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvOrgStrucLevel.setLayoutManager(pathLayoutManager);
        departmentPathAdapter = new DepartmentPathAdapter(getActivity(), pathList);
        departmentPathAdapter.setItemClickListener(new DepartmentPathAdapter.PathItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                AgencyEntity clickedAgencyEntity = pathList.get(position);
                // The first breadcrumb is the root, which findAgency matches through agency_id;
                // deeper entries are departments matched through id.
                if (position == 0) {
                    currentAgency = findAgency(true, rootAgency, clickedAgencyEntity.agency_id, clickedAgencyEntity.type);
                } else {
                    currentAgency = findAgency(true, rootAgency, clickedAgencyEntity.id, clickedAgencyEntity.type);
                    // For a department found as a direct child, findAgency leaves visitedPath
                    // ending at its parent, so the clicked department is appended to complete the
                    // breadcrumb. In the root case the path already includes it.
                    visitedPath.add(currentAgency);
                }
                // Replacing pathList with the search path drops every breadcrumb after the clicked
                // one.
                pathList.clear();
                pathList.addAll(visitedPath);
                //更新路径列表
                departmentPathAdapter.notifyDataSetChanged();
                //滚动组织结构层级至最后一条记录
                rvOrgStrucLevel.smoothScrollToPosition(pathList.size() - 1);
                // Child departments are listed first, then staff. The divider is shown when either
                // list is non-empty.
                currentLevelList.clear();
                if (currentAgency.child_list != null && currentAgency.child_list.size() > 0) {
                    currentLevelList.addAll(currentAgency.child_list);
                    agencyStrucListAdapter.setShowDivider(true);
                } else {
                    agencyStrucListAdapter.setShowDivider(false);
                }
                if (currentAgency.staff_list != null && currentAgency.staff_list.size() > 0) {
                    currentLevelList.addAll(currentAgency.staff_list);
                    agencyStrucListAdapter.setShowDivider(true);
                }
                agencyStrucListAdapter.notifyDataSetChanged();
                updateChooseAllIcon();
            }
        });
        rvOrgStrucLevel.setAdapter(departmentPathAdapter);

        LinearLayoutManager currentLevelLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvCurrentLevelDetail.setLayoutManager(currentLevelLayoutManager);
        agencyStrucListAdapter = new AgencyStrucListAdapter(getActivity(), currentLevelList);
        agencyStrucListAdapter.setDepartItemClickListener(new AgencyStrucListAdapter.DepartItemClickListener() {
            @Override
            public void onDepartItemClick(View view, AgencyEntity originAgencyEntity, int position) {
                AgencyEntity clickedAgencyEntity = currentLevelList.get(position);
                // Only states 0 and 1 toggle. An entry in state 2 keeps its state, and
                // setSubtreeChoose then receives 2.
                int currentState = clickedAgencyEntity.isChoose;
                if (currentState == 1) {
                    clickedAgencyEntity.isChoose = 0;
                } else if (currentState == 0) {
                    clickedAgencyEntity.isChoose = 1;
                }
                // The new state is applied to the matching tree node so everything under a
                // department follows it.
                AgencyEntity searchedAgency = findAgency(true, rootAgency, originAgencyEntity.id, originAgencyEntity.type);
                setSubtreeChoose(searchedAgency, clickedAgencyEntity.isChoose);
                if (currentAgency.staff_list != null && currentAgency.staff_list.size() > 0) {
                    agencyStrucListAdapter.setShowDivider(true);
                }
                agencyStrucListAdapter.notifyDataSetChanged();
                // true also posts the new selection to EventBus subscribers.
                updateChoiceCount(true);
                updateChooseAllIcon();
            }
        });
        agencyStrucListAdapter.setNextLevelClickListener(new AgencyStrucListAdapter.NextLevelClickListener() {
            @Override
            public void onNextLevelClick(View view, AgencyEntity originAgencyEntity, int position) {
                // Drilling into a department appends one breadcrumb instead of rebuilding the path
                // from visitedPath.
                currentAgency = findAgency(true, rootAgency, originAgencyEntity.id, originAgencyEntity.type);
                pathList.add(currentAgency);
                //更新路径列表
                departmentPathAdapter.notifyDataSetChanged();
                //滚动组织结构层级至最后一条记录
                rvOrgStrucLevel.smoothScrollToPosition(pathList.size() - 1);
                currentLevelList.clear();
                if (currentAgency.child_list != null && currentAgency.child_list.size() > 0) {
                    currentLevelList.addAll(currentAgency.child_list);
                    agencyStrucListAdapter.setShowDivider(true);
                } else {
                    agencyStrucListAdapter.setShowDivider(false);
                }
                if (currentAgency.staff_list != null && currentAgency.staff_list.size() > 0) {
                    currentLevelList.addAll(currentAgency.staff_list);
                }
                agencyStrucListAdapter.notifyDataSetChanged();
                updateChooseAllIcon();
            }
        });
        rvCurrentLevelDetail.setAdapter(agencyStrucListAdapter);

    }

    /**
     * Shows the progress dialog that onFailed or onLoadSucceeded hides. The response comes back as
     * request type 609.
     */
    private void requestDepartment(int agencyId, int departId) {
        showProgressDialog();
        Request2 request2 = RequestFactory.create(609, agencyId, departId);
        sendRequest(request2, this);
    }

    /**
     * Creates the fragment with an empty argument Bundle. The tree, the parent activity and the
     * existing list are supplied afterwards through the public methods.
     */
    public static OrgStructureFragment newInstance() {
        OrgStructureFragment fragment = new OrgStructureFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Prepares a freshly received tree recursively. Each staff entry gets type 2, and each child
     * department gets type 1 and state 0. A staff entry becomes 2 when its tim_uid or uid matches
     * an entry of alreadyExistList, otherwise 0. With a null or empty list, all staff start at 0.
     * The root keeps its own type and state.
     */
    private void markStaffChoices(AgencyEntity parent, List<AgencyEntity> alreadyExistList) {
        List<AgencyEntity> staff_list = parent.staff_list;
        if (staff_list != null && staff_list.size() > 0) {
            for (AgencyEntity agencyEntity : staff_list) {
                agencyEntity.type = 2;
                if (alreadyExistList != null && alreadyExistList.size() > 0) {
                    for (AgencyEntity existedAgency : alreadyExistList) {
                        if (agencyEntity.tim_uid.equals(existedAgency.tim_uid)
                                || agencyEntity.uid == existedAgency.uid) {
                            agencyEntity.isChoose = 2;
                            break;
                        }
                        agencyEntity.isChoose = 0;
                    }
                } else {
                    agencyEntity.isChoose = 0;
                }
            }
        }

        List<AgencyEntity> child_list = parent.child_list;
        if (child_list != null && child_list.size() > 0) {
            for (AgencyEntity agencyEntity : child_list) {
                agencyEntity.type = 1;
                agencyEntity.isChoose = 0;
                markStaffChoices(agencyEntity, alreadyExistList);
            }
        }
    }

    /**
     * 刷新已选择的数量 选择的数量需要从根节点展开遍历数据
     */
    public void updateChoiceCount(boolean isPostMessage) {
        // Posted to the counter view, so it runs on the UI thread after the current handler
        // returns. The count is rebuilt from rootAgency, not from the visible level, so selections
        // made in other branches are included. businessId 1, 2 and 3 all collect the same state-1
        // staff, and any other id leaves the list empty.
        tvChoiceNum.post(new Runnable() {
            @Override
            public void run() {
                selectedList.clear();
                if (parentActivity.businessId == 1) {
                    selectedList.addAll(collectSelectedStaff(rootAgency));

                } else if (parentActivity.businessId == 3) {
                    selectedList.addAll(collectSelectedStaff(rootAgency));
                } else if (parentActivity.businessId == 2) {
                    selectedList.addAll(collectSelectedStaff(rootAgency));
                }
                if (isPostMessage) {
                    // Tagged 2; updateData in this class acts only on events tagged 1.
                    EventBus.getDefault().post(new UpdateListEvent(2, selectedList));
                }
                int size = selectedList.size();
                tvChoiceNum.setText("已选择：" + size + "人");
                tvConfirm.setBackgroundResource(R.drawable.tv_join_drawable_style_4);
                tvConfirm.setEnabled(true);
                tvChoiceNum.setTextColor(context.getResources().getColor(R.color.color_333333));
            }
        });
    }

    /*刷新全选按钮状态*/
    public void updateChooseAllIcon() {
        // Besides setting the icon, this writes the result back into currentAgency.isChoose, which
        // the choose-all toggle reads to pick its next state. Because it runs posted, it sees
        // state changes made just before the call.
        ivChooseAll.post(new Runnable() {
            @Override
            public void run() {
                if (isAllChosen(currentAgency)) {
                    ivChooseAll.setBackgroundResource(R.drawable.icon_mutiple_selected);
                    currentAgency.isChoose = 1;
                } else {
                    ivChooseAll.setBackgroundResource(R.drawable.icon_unselect);
                    currentAgency.isChoose = 0;
                }
            }
        });
    }

    @Override
    public void onFailed(Request2 request2, String errorMessage) {
        hideProgressDialog();
        showToast(errorMessage);
    }

    @Override
    public void onLoadSucceeded(Request2 request2, AbsResult result) {
        // A false result flag shows the server message. A true one is handled only for request
        // type 609.
        if (result.getR()) {
            if (request2.getRequestType() == 609) {
                rootAgency = (AgencyEntity) result.getT();
                if (rootAgency != null) {
                    // The tree is marked before it is displayed, so list items show existing
                    // members as state 2.
                    markStaffChoices(rootAgency, alreadyExistList);
                    /* 装配最根部的组织结构在路径最后一级和detail列表中 */
                    currentAgency = rootAgency;
                    pathList.add(currentAgency);
                    //更新路径列表
                    departmentPathAdapter.notifyDataSetChanged();
                    //滚动组织结构层级至最后一条记录
                    rvOrgStrucLevel.smoothScrollToPosition(pathList.size() - 1);
                    currentLevelList.clear();
                    if (currentAgency.child_list != null && currentAgency.child_list.size() > 0) {
                        currentLevelList.addAll(currentAgency.child_list);
                    }

                    agencyStrucListAdapter.notifyDataSetChanged();
                    // false shows the initial count without posting an event.
                    updateChoiceCount(false);
                } else {
                    showToast("没有组织信息");
                }
                hideProgressDialog();
            }
        } else {
            hideProgressDialog();
            showToast(result.getMsg());
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agency_struc, container, false);
        // Registered here and unregistered in onDestroyView, so updateData receives events only
        // while the view exists.
        EventBus.getDefault().register(this);
        unbinder = ButterKnife.bind(this, view);
        initAgencyId();
        setupRecyclerViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }


    /**
     * Bound by the generated ViewBinding to confirm, search and choose-all taps.
     */
    @OnClick({R.id.tv_confirm, R.id.btn_search, R.id.ll_choice_all})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                // businessId 1 confirms with collectChosenStaff, so already present people are
                // passed along with new ones, and a result of exactly one entry brings up a
                // prompt. businessId 3 rejects an empty selection, and businessId 2 passes
                // selectedList as it is.
                if (parentActivity.businessId == 1) {
                    List<AgencyEntity> agencyEntities = collectChosenStaff(rootAgency);
                    if (agencyEntities.size() == 1) {
                        showToast("请选择联系人");
                        return;
                    }
                    parentActivity.handleSelectedAgencies(agencyEntities);
                } else if (parentActivity.businessId == 3) {
                    if (selectedList.size() == 0) {
                        showToast("请选择联系人");
                        return;
                    }
                    parentActivity.handleSelectedAgencies(selectedList);
                } else if (parentActivity.businessId == 2) {
                    parentActivity.handleSelectedAgencies(selectedList);
                }
                break;
            case R.id.ll_choice_all:
                //切换当前节点的全选状态
                int currentState = currentAgency.isChoose;
                if (currentState == 1) {
                    currentAgency.isChoose = 0;

                } else if (currentState == 0) {
                    currentAgency.isChoose = 1;
                }
                // The visible items are updated directly. setSubtreeChoose then repeats the value
                // deeper so nested departments and their staff follow.
                for (AgencyEntity agencyEntity : currentLevelList) {
                    if (agencyEntity.isChoose != 2) {
                        agencyEntity.isChoose = currentAgency.isChoose;
                    }
                }
                setSubtreeChoose(currentAgency, currentAgency.isChoose);
                updateChoiceCount(true);
                // Recomputed after the subtree change, so the icon and currentAgency.isChoose
                // reflect the new states of the children.
                updateChooseAllIcon();
                agencyStrucListAdapter.notifyDataSetChanged();
                break;

        }
    }


    /**
     * Handles selection changes tagged 1 from elsewhere, using only the first entry of
     * choosedList, and ignores entries in state 2. The staff node is found in the tree by id with
     * type 2 and its state is copied, and the visible copy is matched by tim_uid. The staff
     * member's first department is then set to 1 or 0 from isAllChosen.
     */
    @Subscribe
    public void updateData(UpdateListEvent updateListEvent) {
        if (updateListEvent.whoWillBeUpdated == 1) {
            List<AgencyEntity> list = updateListEvent.choosedList;
            if (list != null && list.size() > 0) {
                if (list.get(0).isChoose != 2) {
                    AgencyEntity staffEntity = findAgency(true, rootAgency, list.get(0).id, 2);
                    staffEntity.isChoose = list.get(0).isChoose;
                    for (int i = 0; i < currentLevelList.size(); i++) {
                        AgencyEntity agencyEntity = currentLevelList.get(i);
                        if (list.get(0).tim_uid.equals(agencyEntity.tim_uid)) {
                            agencyEntity.isChoose = list.get(0).isChoose;
                            break;
                        }
                    }
                    AgencyEntity prentDepartEntity = findAgency(true, rootAgency, list.get(0).department_list.get(0).id, 1);
                    if (isAllChosen(prentDepartEntity)) {
                        prentDepartEntity.isChoose = 1;
                    } else {
                        prentDepartEntity.isChoose = 0;
                    }
                    // false keeps this refresh from posting an event back.
                    updateChoiceCount(false);
                    updateChooseAllIcon();
                    agencyStrucListAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 装配传入的根节点数据
     */
    public void showRootAgency(AgencyEntity organization) {
        // Enables choose-all, which setupRecyclerViews disabled. As on the request path, the root
        // level lists only child departments, not the root's own staff.
        rootAgency=organization;
        llChooseAll.setEnabled(true);
        markStaffChoices(organization, alreadyExistList);
        /* 装配最根部的组织结构在路径最后一级和detail列表中 */
        currentAgency = organization;
        pathList.add(currentAgency);
        //更新路径列表
        departmentPathAdapter.notifyDataSetChanged();
        //滚动组织结构层级至最后一条记录
        rvOrgStrucLevel.smoothScrollToPosition(pathList.size() - 1);
        currentLevelList.clear();
        if (currentAgency.child_list != null && currentAgency.child_list.size() > 0) {
            currentLevelList.addAll(currentAgency.child_list);
        }
        agencyStrucListAdapter.notifyDataSetChanged();
        updateChoiceCount(false);
    }

    /**
     * Must be set before any count update or confirm tap, since both read
     * parentActivity.businessId.
     */
    public void setParentActivity(ChooseAgencyForCreateActivity parentActivity) {
        this.parentActivity = parentActivity;
    }

    /**
     * Must be set before the tree arrives, because markStaffChoices reads it only when the tree is
     * marked.
     */
    public void setAlreadyExistList(List<AgencyEntity> alreadyExistList) {
        this.alreadyExistList = alreadyExistList;
    }
}
