/*
 * Loads one organisation tree with a single request when the screen opens, flattens every staff
 * member of it and its nested departments into staff, then filters that list in memory on each
 * edit of the search box. results and the adapter's rows are filled together in the same order, so
 * a tapped row's position indexes the matching entity, whose phone and tim_uid open
 * ContactInfoActivity. Typing before the answer arrives shows nothing until onSuccess reapplies
 * the box's text.
 */
package com.pelbelor.enteacher.aphone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.contact.ContactInfoActivity;
import com.pelbelor.enteacher.aphone.entity.contact.AgencyEntity;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;

/**
 * Searches the staff of an organisation (609) by name or phone; a result opens the contact.
 */
public class SearchActivity extends BaseActivity implements RequestCallback2 {

    /**
     * Key shared by start and onCreate; a missing extra reads as agency id 0.
     */
    private static final String EXTRA_AGENCY_ID = "KEY_FIRST";

    /**
     * Flat list built once by collectStaff; search only reads it.
     */
    private final List<AgencyEntity> staff = new ArrayList<>();
    private final List<AgencyEntity> results = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private EditText etSearch;

    public static void start(Context context, int agencyId) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(EXTRA_AGENCY_ID, agencyId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_contact);
        etSearch = findViewById(R.id.et_search_contact);
        ListView listView = findViewById(R.id.lv_search_contact);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            AgencyEntity entity = results.get(position);
            ContactInfoActivity.start(this, entity.phone, entity.tim_uid);
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim());
            }
        });
        showProgressDialog();
        sendRequest(RequestFactory.create(609, getIntent().getIntExtra(EXTRA_AGENCY_ID, 0), 0), this);
    }

    /**
     * Depth-first: a unit's own staff_list comes before its departments', recursively, so results
     * keep that order. Either list may be null and is then skipped.
     */
    private void collectStaff(AgencyEntity entity) {
        if (entity.staff_list != null) {
            staff.addAll(entity.staff_list);
        }
        if (entity.department_list != null) {
            for (AgencyEntity department : entity.department_list) {
                collectStaff(department);
            }
        }
    }

    private void search(String keyword) {
        results.clear();
        adapter.clear();
        // An empty or all-space keyword (the caller trims it) leaves the list empty rather than
        // listing all staff.
        if (keyword.isEmpty()) {
            return;
        }
        for (AgencyEntity entity : staff) {
            // Plain case-sensitive substring match on either field; a null field never matches.
            if ((entity.real_name != null && entity.real_name.contains(keyword)) || (entity.phone != null && entity.phone.contains(keyword))) {
                results.add(entity);
                // Row text is real_name, two spaces, then the phone, with a null phone shown as
                // nothing.
                adapter.add(entity.real_name + "  " + (entity.phone == null ? "" : entity.phone));
            }
        }
    }

    @Override
    public void onSuccess(Request2 request, AbsResult result) {
        hideProgressDialog();
        if (result.getR() && result.getT() != null) {
            collectStaff((AgencyEntity) result.getT());
            // Applies whatever was typed while the request ran, since the earlier searches saw an
            // empty staff list.
            search(etSearch.getText().toString().trim());
        } else {
            showToast(result.getMsg());
        }
    }

    @Override
    public void onFailure(Request2 request, String errMsg) {
        hideProgressAndShowToast(errMsg);
    }
}
