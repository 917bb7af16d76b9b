/*
 * Receives the calendar's events as one serializable list extra and filters them in memory as the
 * user types, with no request. Each edit trims the text and rebuilds results from scratch: events
 * whose title or content contains the keyword, sorted by start time. The adapter is then notified
 * and the empty hint updated. A tapped row opens EventInfoActivity with the result at that
 * position, so the adapter's rows must follow results' order.
 */
package com.pelbelor.enteacher.aphone.activity.calendar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.EventSearchAdapter;
import com.pelbelor.enteacher.aphone.entity.EventEntity;
import com.pelbelor.enteacher.aphone.ui.ClearEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import zhl.common.base.BaseActivity;

/**
 * 描述：日历模块事件搜索界面。Searches the events handed over by the calendar by title and
 * remark; matches are listed by start time, grouped per day by EventSearchAdapter.
 */
public class EventSearchActivity extends BaseActivity {
    public static final String EXTRA_EVENTS = "events";

    @BindView(R.id.et_search)
    ClearEditText mEtSearch;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.lv_event)
    ListView mLvEvent;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;

    /**
     * Starts empty, so a launch without the extra searches nothing instead of failing.
     */
    private List<EventEntity> events = new ArrayList<>();
    private final List<EventEntity> results = new ArrayList<>();
    private EventSearchAdapter adapter;

    public static void start(Context context, ArrayList<EventEntity> events) {
        Intent intent = new Intent(context, EventSearchActivity.class);
        intent.putExtra(EXTRA_EVENTS, events);
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_search);
        // Must follow setContentView: it fills the @BindView fields from that layout, and they
        // stay null until then.
        ButterKnife.bind(this);
        // The cast is unchecked; it relies on start putting an ArrayList of EventEntity under this
        // key.
        List<EventEntity> extra = (List<EventEntity>) getIntent().getSerializableExtra(EXTRA_EVENTS);
        if (extra != null) {
            events = extra;
        }
        adapter = new EventSearchAdapter(this, results);
        mLvEvent.setAdapter(adapter);
        mLvEvent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventInfoActivity.start(EventSearchActivity.this, results.get(position));
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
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
        // Sets the initial state: no rows and the empty hint hidden.
        search("");
    }

    /** An empty keyword shows nothing; otherwise the events whose title or remark contains it. */
    private void search(String keyword) {
        // Cleared on every call, so matches never pile up across keystrokes.
        results.clear();
        if (!TextUtils.isEmpty(keyword)) {
            for (EventEntity event : events) {
                if ((event.getTitle() != null && event.getTitle().contains(keyword))
                        || (event.getContent() != null && event.getContent().contains(keyword))) {
                    results.add(event);
                }
            }
            // Ascending start time: for example, matches starting at 300 and 100 list as 100, 300.
            // Collections.sort is stable, so equal start times keep the events' order.
            Collections.sort(results, new Comparator<EventEntity>() {
                @Override
                public int compare(EventEntity a, EventEntity b) {
                    return Long.compare(a.getStartTime(), b.getStartTime());
                }
            });
        }
        // results changed in place, so this call is what makes the list redraw.
        adapter.notifyDataSetChanged();
        // The hint shows only for a real keyword with no match, never for an empty box.
        mTvEmpty.setVisibility(!TextUtils.isEmpty(keyword) && results.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
