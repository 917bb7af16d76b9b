/*
 * Shows a list of subordinate contacts that the user can select, and hands the chosen ones to the
 * hosting ChooseAgencyForCreateActivity. Contacts arrive either from request 608 or through
 * appendContacts. Each is tagged in isChoose as 0 (not chosen), 1 (chosen here) or 2 (already
 * present in existList). A tap toggles between 0 and 1 and broadcasts the tapped contact as an
 * UpdateListEvent with target 1, while an UpdateListEvent with target 2 rewrites the 0/1 marks
 * from a selection made elsewhere. setParentActivity must be called before any data arrives or any
 * tap, because updateSelectionUi reads the parent's businessId, and setExistList must come before
 * loading so that existing contacts get mark 2.
 */
package com.pelbelor.enteacher.aphone.fragment.contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.contact.ChooseAgencyForCreateActivity;
import com.pelbelor.enteacher.aphone.adapter.contact.ContactListAdapter;
import com.pelbelor.enteacher.aphone.entity.contact.AgencyEntity;
import com.pelbelor.enteacher.aphone.eventbus.contact.UpdateListEvent;
import com.pelbelor.enteacher.aphone.ui.contact.EmptyHintView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.base.BaseFragment;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class ContactListFragment extends BaseFragment implements RequestCallback2 {

    private static final String AGENCY_ID_KEY = "AGENCY_ID";

    //所在的activity
    private ChooseAgencyForCreateActivity parentActivity;

    @BindView(R.id.rv_contact_list)
    RecyclerView rvContactList;

    @BindView(R.id.tv_choose_num)
    TextView tvChooseNum;

    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    @BindView(R.id.empty_hint_view)
    EmptyHintView emptyHintView;

    //下级联系人
    private ContactListAdapter contactAdapter;

    //已存在的联系人
    private List<AgencyEntity> existList = new ArrayList<>();
    //列表中被选中的联系人
    private List<AgencyEntity> selectedList = new ArrayList<>();
    //下级联系人列表
    private List<AgencyEntity> contactList = new ArrayList<>();

    /**
     * Overwritten with the current organisation's agency_id when the list is set up.
     */
    private int agencyId;

    /**
     * Set in onCreateView; onDestroyView releases the view bindings through it only when it is
     * non-null.
     */
    Unbinder unbinder;


    /**
     * Shows the progress dialog and sends request 608 for the given agency with this fragment as
     * callback; onResponse and onFailure hide the dialog again.
     */
    private void loadAgencies(int agencyId) {
        showProgressDialog();
        sendRequest(RequestFactory.create(608, agencyId, null, null), this);
    }


    private void initRecyclerView() {
        this.agencyId = App.getCurrentOrg().agency_id;
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvContactList.setLayoutManager(layoutManager);
        // The adapter is given contactList itself, so new rows reach the screen through addAll on
        // that list followed by a notify call.
        contactAdapter = new ContactListAdapter(getActivity(), contactList);
        contactAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // A contact with mark 2 is left unchanged by a tap, but its row is still refreshed
                // and it is still broadcast.
                AgencyEntity entity = contactList.get(position);
                if (entity.isChoose == 1) {
                    entity.isChoose = 0;
                } else if (entity.isChoose == 0) {
                    entity.isChoose = 1;
                }
                contactAdapter.notifyItemChanged(position);
                updateSelectionUi();

                // Only the tapped contact is sent, carrying its new mark, so listeners receive one
                // change per tap rather than the whole selection.
                List<AgencyEntity> choosedList = new ArrayList<>();
                choosedList.add(contactList.get(position));
                EventBus.getDefault().post(new UpdateListEvent(1, choosedList));
            }
        });
        rvContactList.setAdapter(contactAdapter);

    }

    public static ContactListFragment newInstance() {
        return new ContactListFragment();
    }

    @Override
    protected void onUserVisible() {

    }


    /**
     * Swaps the list for the empty hint; INVISIBLE rather than GONE keeps the hidden view's layout
     * space.
     */
    private void updateEmptyState(boolean empty) {
        if (empty) {
            rvContactList.setVisibility(View.INVISIBLE);
            emptyHintView.setVisibility(View.VISIBLE);
        } else {
            rvContactList.setVisibility(View.VISIBLE);
            emptyHintView.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Takes both mark 1 and mark 2, that is contacts chosen here plus existing ones; marks [2,1,0]
     * give two entries.
     */
    public List<AgencyEntity> getCheckedAgencies() {
        List<AgencyEntity> checkedAgencies = new ArrayList<>();
        for (AgencyEntity agency : contactList) {
            if (agency.isChoose == 1 || agency.isChoose == 2) {
                checkedAgencies.add(agency);
            }
        }
        return checkedAgencies;
    }


    /**
     * Takes only mark 1; marks [2,1,0] give one entry, and this is the count that
     * updateSelectionUi shows.
     */
    public List<AgencyEntity> getNewlyCheckedAgencies() {
        List<AgencyEntity> checkedAgencies = new ArrayList<>();
        for (AgencyEntity agency : contactList) {
            if (agency.isChoose == 1) {
                checkedAgencies.add(agency);
            }
        }
        return checkedAgencies;
    }


    /**
     * Marks each incoming contact against existList and then appends it to the shown list; earlier
     * entries are kept, so a contact passed twice appears twice.
     */
    public void appendContacts(List<AgencyEntity> list) {
        //已存在的联系人标记为2，其余为未选中
        for (AgencyEntity agencyEntity : list) {
            if (existList != null && existList.size() > 0) {
                for (AgencyEntity entity : existList) {
                    // A contact matches when either uid or tim_uid is equal, and the first match
                    // sets 2 and stops. With existList uids [5,9], an incoming uid 9 is set to 0
                    // on the uid-5 pass and then to 2, while uid 7 ends at 0.
                    if (agencyEntity.uid == entity.uid || agencyEntity.tim_uid.equals(entity.tim_uid)) {
                        agencyEntity.isChoose = 2;
                        break;
                    } else {
                        agencyEntity.isChoose = 0;
                    }
                }
            } else {
                agencyEntity.isChoose = 0;
            }
        }
        contactList.addAll(list);
        contactAdapter.notifyDataSetChanged();
        updateSelectionUi();
    }


    /**
     * A failed request still shows the list view, possibly empty, not the empty hint.
     */
    @Override
    public void onFailure(Request2 request, String errorMsg) {
        hideProgressDialog();
        showToast(errorMsg);

        updateEmptyState(false);
    }


    @Override
    public void onResponse(Request2 request, AbsResult result) {
        hideProgressDialog();
        // Repeats the marking done in appendContacts; a successful but empty result leaves the
        // empty-state views as they were.
        if (result.getR()) {
            if (request.getRequestType() == 608) {
                // For request 608 the result payload is cast to a list of AgencyEntity.
                List<AgencyEntity> list = (List<AgencyEntity>) result.getT();
                for (AgencyEntity agencyEntity : list) {
                    if (existList != null && existList.size() > 0) {
                        for (AgencyEntity entity : existList) {
                            if (agencyEntity.uid == entity.uid || agencyEntity.tim_uid.equals(entity.tim_uid)) {
                                agencyEntity.isChoose = 2;
                                break;
                            } else {
                                agencyEntity.isChoose = 0;
                            }
                        }
                    } else {
                        agencyEntity.isChoose = 0;
                    }
                }
                contactList.addAll(list);
                contactAdapter.notifyDataSetChanged();

                updateSelectionUi();
            }

        } else {
            // An unsuccessful result shows the empty hint in place of the list.
            updateEmptyState(true);
        }
    }


    public void setParentActivity(ChooseAgencyForCreateActivity parentActivity) {
        this.parentActivity = parentActivity;
    }

    /**
     * Keeps the given list reference and does not copy it; it affects only contacts marked after
     * this call.
     */
    public void setExistList(List<AgencyEntity> existList) {
        this.existList = existList;
    }


    /**
     * Shows how many contacts were newly chosen (mark 1) for business types 1, 2 and 3; for any
     * other type the count text stays as it was. The confirm button is re-enabled on every call,
     * whatever the count.
     */
    public void updateSelectionUi() {
        int type = parentActivity.businessId;
        if (type == 2) {
            tvChooseNum.setText(getNewlyCheckedAgencies().size() + "人");
        } else if (type == 3) {
            tvChooseNum.setText(getNewlyCheckedAgencies().size() + "人");
        } else if (type == 1) {
            tvChooseNum.setText(getNewlyCheckedAgencies().size() + "人");
        }

        tvConfirm.setBackgroundResource(R.drawable.tv_join_drawable_style_4);
        tvConfirm.setEnabled(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveBundle) {

        View rootView = inflater.inflate(R.layout.fragment_contact_list, container, false);

        // Registered here and unregistered in onDestroyView, so the subscription lasts as long as
        // the view.
        EventBus.getDefault().register(this);

        unbinder = ButterKnife.bind(this, rootView);

        // Must follow binding, because initRecyclerView uses the bound RecyclerView.
        initRecyclerView();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Unregistering first keeps updateData from running after the bound views are cleared.
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @OnClick({R.id.tv_confirm})
    public void onViewClick(View v) {
        int viewID = v.getId();
        if (viewID == R.id.tv_confirm) {
            // Emptied on each confirm so that contacts from an earlier press are not passed again.
            selectedList.clear();
            int start_create_type = parentActivity.businessId;
            // Type 3 passes only newly chosen contacts and refuses an empty selection. Types 1 and
            // 2 pass every chosen contact, including existing ones, even when there are none.
            // Other types do nothing.
            if (start_create_type == 3) {
                selectedList.addAll(getNewlyCheckedAgencies());
                if (selectedList.size() == 0) {
                    showToast("请选择联系人");
                } else {
                    parentActivity.handleSelectedAgencies(selectedList);
                }
            } else if (start_create_type == 1) {
                parentActivity.handleSelectedAgencies(getCheckedAgencies());
            } else if (start_create_type == 2) {
                selectedList.addAll(getCheckedAgencies());
                parentActivity.handleSelectedAgencies(selectedList);
            }
        }
    }

    @Subscribe
    public void updateData(UpdateListEvent event) {
        if (event.whoWillBeUpdated == 2) {
            if (event.choosedList != null && event.choosedList.size() > 0) {
                // Chosen ids are joined with "-" and matched as whole dash-delimited ids. For example, ids "12"
                // and "3" give "12-3-".
                String choosedIds = new String();
                for (int i = 0; i < event.choosedList.size(); i++) {
                    String choosed_id = event.choosedList.get(i).tim_uid;
                    choosedIds += choosed_id + "-";
                }
                for (int i = 0; i < contactList.size(); i++) {
                    AgencyEntity agencyEntity = contactList.get(i);
                    if (agencyEntity.isChoose != 2) {
                        // Dashes on both sides block partial matches: with "-12-3-", tim_uid "2"
                        // looks for "-2-" and is not found, while "3" looks for "-3-" and is
                        // found.
                        if (("-" + choosedIds).contains("-" + agencyEntity.tim_uid + "-")) {
                            agencyEntity.isChoose = 1;
                        } else {
                            agencyEntity.isChoose = 0;
                        }
                    }
                }
            } else {
                // An empty or null chosen list resets every mark 1 to 0.
                for (int i = 0; i < contactList.size(); i++) {
                    AgencyEntity agencyEntity = contactList.get(i);
                    if (agencyEntity.isChoose != 2) {
                        agencyEntity.isChoose = 0;
                    }
                }
            }
            updateSelectionUi();
            contactAdapter.notifyDataSetChanged();
        }

    }
}
