/*
 * Shows one calendar event as read-only detail text and lets the user edit it or delete it from
 * the toolbar menu. The event arrives as a Serializable extra. onCreate binds the views, registers
 * with EventBus, then runs initData to read the entity and initView to build the menu and fill the
 * views. initContentView is the one place that writes the event into the views, and it runs again
 * when an EventChangedEvent of type 1 brings a new entity. A type 2 event with no entity closes
 * the screen after re-posting the entity this screen held.
 */
package com.pelbelor.enteacher.aphone.activity.calendar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.dialog.DeleteDialog;
import com.pelbelor.enteacher.aphone.entity.EventEntity;
import com.pelbelor.enteacher.aphone.eventbus.EventChangedEvent;
import com.pelbelor.enteacher.aphone.utils.CalendarUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.base.BaseToolBarActivity;

/**
 * 描述：日历模块事件详情界面
 */
public class EventInfoActivity extends BaseToolBarActivity {
    /**
     * Intent key under which start stores the entity and initData reads it back.
     */
    public static final String EXTRA_EVENT = "event";

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_remind)
    TextView mTvRemind;
    @BindView(R.id.tv_remark)
    TextView mTvRemark;
    @BindView(R.id.tv_repeat)
    TextView mTvRepeat;
    @BindView(R.id.ll_remark)
    LinearLayout mLlRemark;
    /**
     * The entity on display; onEventEvent replaces it, and the delete menu and edit button read it
     * at click time, so both act on the latest version.
     */
    private EventEntity event;

    /**
     * Importance 1 to 3 puts that many exclamation marks in a coloured font, plus two non-breaking
     * spaces, before the title. For example, importance 2 with "Meeting" gives a coloured "!!"
     * then "Meeting". Importance 0 keeps the plain title, and any other value yields an empty
     * title.
     */
    private CharSequence formatTitle(String title) {
        CharSequence tvTitle = title;
        switch (event.getImportance()) {
            case 3:
                tvTitle = Html.fromHtml("<font color=\"#05b9d3\">!!!&nbsp&nbsp</font>" + title);
                break;
            case 2:
                tvTitle = Html.fromHtml("<font color=\"#05b9d3\">!!&nbsp&nbsp</font>" + title);
                break;
            case 1:
                tvTitle = Html.fromHtml("<font color=\"#05b9d3\">!&nbsp&nbsp</font>" + title);
                break;
            case 0:
                break;
            default:
                tvTitle = "";
        }
        return tvTitle;
    }

    private void setupToolbarMenu() {
        Toolbar tb = getToolbar();
        tb.inflateMenu(R.menu.menu_delete);
        // Any item of the inflated menu opens the delete dialog with the displayed event's id,
        // because the item id is never checked; returning false reports the click as not consumed.
        tb.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = event.getId();
                DeleteDialog.newInstance(id).show(getSupportFragmentManager());
                return false;
            }
        });
    }

    public static void start(Context context,EventEntity event) {
        Intent intent = new Intent(context, EventInfoActivity.class);
        intent.putExtra(EXTRA_EVENT,event);
        context.startActivity(intent);
    }

    /**
     * For a same-day event, the first line holds the date with weekday and the second holds "全天"
     * or a "start-end" hour range. For an event spanning days, the two lines are labelled 开始 and
     * 结束, with hours added only when the event is not all-day. isAllDay counts as all-day only
     * when it equals 1.
     */
    private void initContentView() {
        mTvTitle.setText(formatTitle(event.getTitle()));
        if (CalendarUtils.isSameDay(event.getStartTime(), event.getEndTime())) {
            mTvDate.setText(CalendarUtils.formatDateWithWeekday(event.getStartTime()));
            if (event.getIsAllDay() == 1) {
                mTvTime.setText("全天");
            } else {
                mTvTime.setText(CalendarUtils.formatHourMinute(event.getStartTime()) + "-" + CalendarUtils.formatHourMinute(event.getEndTime()));
            }
        } else {
            if (event.getIsAllDay() == 1) {
                mTvDate.setText("开始：" + CalendarUtils.formatDateWithWeekday(event.getStartTime()));
                mTvTime.setText("结束：" + CalendarUtils.formatDateWithWeekday(event.getEndTime()));
            } else {
                mTvDate.setText("开始：" + CalendarUtils.formatDateWithWeekday(event.getStartTime()) + " " + CalendarUtils.formatHourMinute(event.getStartTime()));
                mTvTime.setText("结束：" + CalendarUtils.formatDateWithWeekday(event.getEndTime()) + " " + CalendarUtils.formatHourMinute(event.getEndTime()));
            }
        }
        // getRemindLabel is given remindType, which initData derives from remindTime before the
        // first call.
        mTvRemind.setText(CalendarUtils.getRemindLabel(event.getRemindType()));
        mTvRepeat.setText(CalendarUtils.getRepeatLabel(event.getRepeat()) + "重复");

        // Visibility is set in both branches because this method reruns on updates, so a remark
        // added or removed later shows or hides the row.
        if(TextUtils.isEmpty(event.getContent())){
            mLlRemark.setVisibility(View.GONE);
        }else {
            mLlRemark.setVisibility(View.VISIBLE);
            mTvRemark.setText(event.getContent());
        }
    }

    @Override
    public void initData() {
        event = (EventEntity) getIntent().getSerializableExtra(EXTRA_EVENT);
        // remindType is filled from remindTime here so that initContentView can show its label.
        event.setRemindType(CalendarUtils.getRemindType(event.getRemindTime()));
        if(event == null) {
            toast("数据有误，请重试");
            finish();
        }
    }

    @Override
    public void initView() {
        setupToolbarMenu();
        initContentView();
        setTitleText("事件详情");
    }

    @OnClick(R.id.iv_edit)
    public void onViewClicked() {
        AddEventActivity.startForEdit(this,event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before initData and initView because initContentView writes to them; the
        // register call here pairs with the unregister in onDestroy.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_info);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventEvent(EventChangedEvent event){
        if(event!=null){
            switch (event.getType()){
                case 1:
                    this.event = event.getEntity();
                    initContentView();
                    break;
                case 2:
                    if(event.getEntity() == null){
                        // This screen is still registered and may receive this re-post too, but
                        // the re-post carries a non-null entity, so the type 2 branch does nothing
                        // with it.
                        EventBus.getDefault().post(new EventChangedEvent(2,this.event));
                        finish();
                    }
                    break;
            }
        }
    }
}
