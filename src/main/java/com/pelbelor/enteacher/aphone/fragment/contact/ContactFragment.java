package com.pelbelor.enteacher.aphone.fragment.contact;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.MainActivity;
import com.pelbelor.enteacher.aphone.activity.contact.AddActivity;
import com.pelbelor.enteacher.aphone.activity.contact.AgencyStructureNewActivity;
import com.pelbelor.enteacher.aphone.activity.contact.ContactInfoActivity;
import com.pelbelor.enteacher.aphone.activity.contact.MyGroupsActivity;
import com.pelbelor.enteacher.aphone.activity.live.LiveHomePageActivity;
import com.pelbelor.enteacher.aphone.adapter.contact.FrequentContactAdapter;
import com.pelbelor.enteacher.aphone.base.UserInfoPresenter;
import com.pelbelor.enteacher.aphone.entity.contact.AgencyEntity;
import com.pelbelor.enteacher.aphone.entity.me.UserEntity;
import com.pelbelor.enteacher.aphone.eventbus.MarkerEventT;
import com.pelbelor.enteacher.aphone.eventbus.contact.AgencySelectEvent;
import com.pelbelor.enteacher.aphone.eventbus.contact.RefreshEvent;
import com.pelbelor.enteacher.aphone.ui.contact.EmptyHintView;
import com.pelbelor.enteacher.aphone.ui.contact.OrgSwitchPopup;

import image.fresco.FrescoHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.base.BaseFragment;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

/**
 * Contacts tab: shows the current organization and department, the frequent contacts and the
 * unread join-apply badge. The fragment is the RequestCallback2 for every request it sends, so
 * onRequestSucceeded tells results apart by request id.
 */
public class ContactFragment extends BaseFragment implements RequestCallback2{
    private static final String KEY_TITLE = "title";

    @BindView(R.id.tv_unread_join_apply_num) TextView tvUnreadApplyNum;
    @BindView(R.id.sdv_company_logo) SimpleDraweeView sdvCompanyLogo;
    @BindView(R.id.tv_company_logo) TextView tvCompanyLogo;
    @BindView(R.id.tv_company_name) TextView tvCompanyName;
    @BindView(R.id.tv_department_name) TextView tvDepartName;
    @BindView(R.id.ll_org) View llOrg;
    @BindView(R.id.rv_frequent_contacts)RecyclerView rvFrequentContact;
    @BindView(R.id.ehv_frequent_contacts)EmptyHintView ehvFrequentContact;//常用联系人缺省页
    @BindView(R.id.ehv_contact)EmptyHintView ehvHintView;//缺省页
    private MainActivity mainActivity;
    private List<AgencyEntity> agencies = new ArrayList<>();
    private List<AgencyEntity> frequentContacts = new ArrayList<>();

    private AgencyEntity currentAgency;//当前组织
    private AgencyEntity currentDepartment;//当前部门
    private AgencyEntity pendingAgency;//待切换到的组织
    private OrgSwitchPopup agencySwitchPopup;

    private FrequentContactAdapter frequentContactAdapter;
    Unbinder unbinder;
    /**
     * This is set once the add-contact entry is tapped and is never reset here. While it is true,
     * the unread badge stays hidden on resume, on unhide and when a 625 result arrives.
     */
    private boolean contactAdded = false;

    private void loadAgencies(){
        showProgressDialog();
        sendRequest(RequestFactory.create(604), this); //获取所在的组织列表
    }

    private void loadFrequentContacts(){
        showProgressDialog();
        sendRequest(RequestFactory.create(617), this); //获取常用联系人列表
    }

    private void loadUnreadApplyCount(){
        // Only managers get the unread count; for anyone else the badge keeps its current state.
        // It needs currentAgency to be non-null, which its only caller, showCompanyInfo, checks.
        if(currentAgency.if_manager == 1)
            sendRequest(RequestFactory.create(625, currentAgency.agency_id), this); //获取未读入群申请数量
    }

    /**
     * Refreshes local state from the App-wide copies. Clearing agencies first keeps repeated calls
     * from stacking duplicates.
     */
    private void loadAgencyData(){
        currentAgency = App.getCurrentOrg();
        currentDepartment = App.getCurrentDepart();
        agencies.clear();
        if(App.getJoinedAgencyList() != null && App.getJoinedAgencyList().size() > 0){
            agencies.addAll(App.getJoinedAgencyList());
        }
    }

    /**
     * Does nothing when there is no current organization, leaving the empty hint to onResume. It
     * builds a new adapter on every call and then fires 617 and 625, so each AgencySelectEvent 2
     * reloads both.
     */
    private void showCompanyInfo(){
        if(currentAgency != null){
            setOrgVisible(false);
            //显示组织信息
            if (TextUtils.isEmpty(currentAgency.logo_url)){
                sdvCompanyLogo.setVisibility(View.GONE);
                tvCompanyLogo.setVisibility(View.VISIBLE);
                // The first character of the name stands in for a missing logo.
                String logo_text = currentAgency.agency_name.substring(0,1);
                tvCompanyLogo.setText(logo_text);
            }else {
                sdvCompanyLogo.setVisibility(View.VISIBLE);
                tvCompanyLogo.setVisibility(View.GONE);
                sdvCompanyLogo.setScaleType(ImageView.ScaleType.FIT_CENTER);
                sdvCompanyLogo.setImageURI(FrescoHelper.httpUri(currentAgency.logo_url));
            }
            tvCompanyName.setText(currentAgency.agency_name);
            // Without a department, the previously shown department text stays.
            if(currentDepartment != null)
                tvDepartName.setText(currentDepartment.full_name);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            rvFrequentContact.setLayoutManager(linearLayoutManager);
            frequentContactAdapter = new FrequentContactAdapter(getActivity(), frequentContacts);
            frequentContactAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    AgencyEntity entity = frequentContacts.get(position);
                    ContactInfoActivity.start(getActivity(), entity.phone, entity.tim_uid);
                }
            });
            rvFrequentContact.setAdapter(frequentContactAdapter);
            //加载常用联系人数据
            loadFrequentContacts();
            //加载未读入群申请数量
            loadUnreadApplyCount();
        }
    }

    /**
     * The activity is kept in a plain field, not in the arguments Bundle, so only the title
     * survives fragment recreation.
     */
    public static ContactFragment newInstance(MainActivity mainActivity, String title) {
        ContactFragment tabFragment = new ContactFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        tabFragment.setArguments(bundle);
        tabFragment.mainActivity = mainActivity;
        return tabFragment;
    }

    //无组织时显示缺省页
    private void setOrgVisible(boolean isShow){
        if(isShow){
            llOrg.setVisibility(View.INVISIBLE);
            ehvHintView.setVisibility(View.VISIBLE);
        }else{
            llOrg.setVisibility(View.VISIBLE);
            ehvHintView.setVisibility(View.INVISIBLE);
        }
    }

    //显示常用联系人
    private void setFrequentContactsVisible(boolean isShow){
        if(isShow){
            rvFrequentContact.setVisibility(View.INVISIBLE);
            ehvFrequentContact.setVisibility(View.VISIBLE);
        }else{
            rvFrequentContact.setVisibility(View.VISIBLE);
            ehvFrequentContact.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The popup is created once and reused. A 622 result pushes the new current organization into
     * it through updateCurrentAgency.
     */
    private void showAgencySwitcher(){
        if(agencySwitchPopup == null){
            agencySwitchPopup = new OrgSwitchPopup(getActivity(), agencies, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Each popup row carries its AgencyEntity as the tag. The choice is held as
                    // pending until the 622 switch request succeeds.
                    pendingAgency = (AgencyEntity) v.getTag();
                    loadAgencyDetail(pendingAgency.agency_id);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // The popup is anchored to the switch icon in the hosting activity, so that layout must
        // contain R.id.iv_switch.
        agencySwitchPopup.showAtLocation((View) getActivity().findViewById(R.id.iv_switch),
                Gravity.BOTTOM, 0, 0);//进行页面的定位
    }

    private void loadAgencyDetail(int agencyId){
        showProgressDialog();
        sendRequest(RequestFactory.create(622, agencyId), this);
    }

    //切换组织之后同步登录信息
    private void syncUserAgency(final UserEntity user){
        UserInfoPresenter accountPresenter = new UserInfoPresenter();
        accountPresenter.updateUserSilently(user, new RequestCallback2() {
            @Override
            public void onRequestFailed(Request2 request, String msg) {
                showToast(msg);
            }

            @Override
            public void onRequestSucceeded(Request2 request, AbsResult result) {
                App.saveUserInfo(user);
                EventBus.getDefault().post(new MarkerEventT());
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
        // A result whose getR() is false is dropped without a message; only the dialog is hidden.
        if(result.getR()){
            switch (request.getRequestId()){
                case 604://组织列表
                    List<AgencyEntity> structureDatas = (List<AgencyEntity>)result.getT();
                    if(structureDatas != null && structureDatas.size() > 0) {
                        agencies.addAll(structureDatas);
                        // Type 3 marks organization nodes. The loop stops at the first entry with
                        // if_current 1, so entries after it keep their previous type.
                        for (AgencyEntity agency:agencies) {
                            agency.type = 3;//设置节点类型
                            if(agency.if_current == 1){//1表示当前组织
                                currentAgency = agency;
                                // The first department becomes current. With no departments,
                                // currentDepartment keeps its prior value.
                                if(currentAgency.department_list != null && currentAgency.department_list.size() > 0)
                                    currentDepartment = currentAgency.department_list.get(0);
                                break;
                            }
                        }
                        App.setJoinedAgencyList(agencies);
                        if(currentAgency != null)
                            App.setCurrentOrg(currentAgency);
                        if(currentDepartment != null){
                            App.setCurrentDepart(currentDepartment);
                        }
                        // Event 2 makes orgChange in this fragment reload from App and redraw.
                        EventBus.getDefault().post(new AgencySelectEvent(2));
                    }
                    break;
                case 625://未读加群消息数量
                    Integer unreadNum = (Integer)result.getT();
                    // contactAdded hides the badge even when there are unread applications.
                    if(unreadNum > 0 && !contactAdded){
                        tvUnreadApplyNum.setVisibility(View.VISIBLE);
                        tvUnreadApplyNum.setText(unreadNum + "");
                    }else{
                        tvUnreadApplyNum.setVisibility(View.GONE);
                    }
                    break;
                case 622://切换当前组织
                    if(pendingAgency != null){
                        // Local state and App change only after the server accepts the switch.
                        // Then the popup gets the new current organization, the user record is
                        // synced, and event 2 redraws this tab.
                        currentAgency = pendingAgency;
                        if(currentAgency.department_list != null && currentAgency.department_list.size() > 0)
                            currentDepartment = currentAgency.department_list.get(0);
                        App.markCurrentAgency(pendingAgency);
                        if(null != currentAgency)
                            App.setCurrentOrg(currentAgency);
                        if(null != currentDepartment)
                            App.setCurrentDepart(currentDepartment);
                        if(agencySwitchPopup != null){
                            agencySwitchPopup.updateCurrentAgency(App.getJoinedAgencyList());
                        }
                        UserEntity currentUser = App.getCurrentUser();
                        currentUser.agency_id = pendingAgency.agency_id;
                        currentUser.agency_name = pendingAgency.agency_name;
                        syncUserAgency(currentUser);
                        //发送广播刷新
                        EventBus.getDefault().post(new AgencySelectEvent(2));
                    }
                    break;
                case 617://常用联系人列表
                    List<AgencyEntity> contacts = (List<AgencyEntity>)result.getT();
                    if(contacts != null && contacts.size() > 0){
                        // A null or empty result leaves the old list in place and only shows the
                        // hint.
                        frequentContacts.clear();
                        frequentContacts.addAll(contacts);
                        for (AgencyEntity enity:frequentContacts) {
                            // Type 2 marks contact entries.
                            enity.type = 2;//设置类型
                        }
                        frequentContactAdapter.notifyDataSetChanged();
                        setFrequentContactsVisible(false);
                    }else{
                        setFrequentContactsVisible(true);
                    }
                    break;
            }
        }else{
            hideProgressDialog();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact, container, false);
        // The fragment is registered on the bus here and unregistered in onDestroyView, so events
        // are handled only while the view exists. Binding must come before showCompanyInfo, which
        // touches bound views.
        EventBus.getDefault().register(this);
        unbinder = ButterKnife.bind(this, view);
        loadAgencyData();
        showCompanyInfo();
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        if (null != unbinder)
            unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if(!hidden){
            // Fetches the organization list only when App holds neither an organization nor a
            // department.
            if(App.getCurrentOrg() == null && App.getCurrentDepart() == null ){
                loadAgencies();
            }
            if(contactAdded) tvUnreadApplyNum.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //没有当前组织但有已加入的组织时弹出切换框
        if(currentAgency == null && agencies != null && agencies.size() > 0){
            showAgencySwitcher();
        }else if(currentAgency == null && (agencies == null || agencies.size() == 0)) {
            //无组织信息
            setOrgVisible(true);
        }
        if(contactAdded) tvUnreadApplyNum.setVisibility(View.GONE);
    }

    @OnClick({R.id.tv_add_contact, R.id.tv_initiate_live, R.id.rl_org, R.id.ll_org_structure, R.id.iv_switch, R.id.ll_my_groups})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add_contact:
                contactAdded = true;
                // -1 and an empty name tell AddActivity there is no current organization or
                // department.
                int agencyId = currentAgency != null ? currentAgency.agency_id : -1;
                String agencyName = currentAgency != null ? currentAgency.agency_name : "";
                int agencyIfManager = currentAgency != null ? currentAgency.if_manager : -1 ;
                int departmentId = currentDepartment != null ? currentDepartment.id : -1;
                AddActivity.start(getActivity(), agencyId, agencyName, agencyIfManager, departmentId);
                break;
            case R.id.tv_initiate_live://发起直播
                if(currentAgency == null){
                    showToast("请点击通讯录右上角“添加”按钮，加入组织后可正常使用该功能");
                }else {
                    LiveHomePageActivity.startLive(getActivity());
                }
                break;
            case R.id.rl_org://查看组织信息
                //跳转到组织节点
                if(currentAgency != null && currentDepartment != null){
                    AgencyEntity currentAgencyBean = new AgencyEntity();
                    currentAgencyBean.id = currentAgency.agency_id;
                    currentAgencyBean.name = currentAgency.agency_name;
                    List<AgencyEntity> currentAgencyPaths = new ArrayList<>();
                    currentAgencyPaths.add(currentAgencyBean);
                    // The last argument is 0 for the organization-info entry and 1 for the
                    // structure entry below.
                    AgencyStructureNewActivity.start(getActivity(), currentAgency.agency_id, currentDepartment.id, AgencyStructureNewActivity.MODE_ROOT);
                }
                break;
            case R.id.ll_org_structure://查看组织架构
                if(currentAgency != null && currentDepartment != null){
                    AgencyEntity currentAgencyBean = new AgencyEntity();
                    currentAgencyBean.id = currentAgency.agency_id;
                    currentAgencyBean.name = currentAgency.agency_name;
                    List<AgencyEntity> currentAgencyPaths = new ArrayList<>();
                    currentAgencyPaths.add(currentAgencyBean);
                    // currentDepartment.path must be non-null here.
                    currentAgencyPaths.addAll(currentDepartment.path);
                    AgencyStructureNewActivity.start(getActivity(), currentAgency.agency_id, currentDepartment.id, AgencyStructureNewActivity.MODE_LOCATE);
                }
                break;
            case R.id.iv_switch://组织切换
                showAgencySwitcher();
                break;
            case R.id.ll_my_groups://我的群聊
                MyGroupsActivity.start(getActivity());
                break;
            default:
                break;
        }
    }

    //消息通知
    @Subscribe
    public void orgChange(AgencySelectEvent event) {
        // Only businessId 2 is handled; other ids are ignored.
        switch (event.businessId) {
            case 2:
                loadAgencyData();
                showCompanyInfo();
                break;
        }
    }

    @Subscribe
    public void updateFrequentContacts(RefreshEvent refreshEvent){
        loadFrequentContacts();
    }
}
