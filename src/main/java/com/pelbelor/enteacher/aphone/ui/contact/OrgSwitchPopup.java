/*
 * Builds a full-width popup that lists agencies and shows the entry whose if_current is 1 in a
 * header with its logo and name. The constructor builds everything through __initContentView. When
 * a row is tapped, the caller's listener receives the row view with the chosen AgencyEntity set as
 * its tag, and the popup then dismisses itself. updateCurrentAgency refreshes only the header from
 * a new list. The close button and a touch released above the inner root layout also dismiss the
 * popup.
 */
package com.pelbelor.enteacher.aphone.ui.contact;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.contact.AgencyListAdapter;
import com.pelbelor.enteacher.aphone.entity.contact.AgencyEntity;

import image.fresco.FrescoHelper;

import java.util.ArrayList;
import java.util.List;

public class OrgSwitchPopup extends PopupWindow {
    public OrgSwitchPopup(Context context, final List<AgencyEntity> agencyList, final View.OnClickListener listener) {
        super();
        this.context = context;
        __initContentView(context, agencyList, listener);
    }

    private Context context;
    private View popupView;
    private ImageView closeButton;
    private View currentOrgLayout;
    private SimpleDraweeView orgLogo;
    private TextView orgNameText;
    private RecyclerView orgRecycler;
    /**
     * Holds its own shallow copy of the constructor's list; the adapter and the item click handler
     * work on agencyList itself.
     */
    private List<AgencyEntity> agencyEntities = new ArrayList<>();
    private AgencyListAdapter agencyAdapter;

    /**
     * The scan covers allAgencyList. If no entry matches, currentAgency keeps its earlier value.
     */
    public void updateCurrentAgency(List<AgencyEntity> allAgencyList) {
        if (null == allAgencyList) {
            return;
        }

        if (allAgencyList.size() <= 0) {
            return;
        }

        // type is set to 3 on each entry the scan reaches. The scan stops at the first entry with
        // if_current 1, so entries after it keep their type.
        for (AgencyEntity agencyEntity : allAgencyList) {
            agencyEntity.type = 3;
            if (agencyEntity.if_current == 1) {
                currentAgency = agencyEntity;
                break;
            }
        }

        // The header is only shown or refreshed here, never hidden, and the list rows are not
        // rebound.
        if (null != currentAgency) {
            currentOrgLayout.setVisibility(View.VISIBLE);
            orgLogo.setImageURI(FrescoHelper.httpUri(currentAgency.logo_url));
            orgNameText.setText(currentAgency.agency_name);
        }
    }

    /**
     * Stays null until an entry with if_current 1 is found; later scans can replace it but never
     * reset it to null.
     */
    private AgencyEntity currentAgency;

    /**
     * 初始化popup
     */
    private void __initContentView(Context context, final List<AgencyEntity> agencyList,
                                   final View.OnClickListener listener) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the popup window hosts this view once setContentView runs at
        // the end.
        popupView = inflater.inflate(R.layout.switch_org_popupwindow, null, false);
        closeButton = popupView.findViewById(R.id.iv_close);
        currentOrgLayout = popupView.findViewById(R.id.ll_current_org);
        orgLogo = popupView.findViewById(R.id.sdv_org_logo);
        orgNameText = popupView.findViewById(R.id.tv_org_name);
        orgRecycler = popupView.findViewById(R.id.rv_org);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        agencyEntities.addAll(agencyList);

        // With an empty list no adapter is attached, and the header keeps whatever visibility the
        // layout gives it.
        if (null != agencyList && agencyList.size() > 0) {
            for (AgencyEntity agencyEntity : agencyList) {
                agencyEntity.type = 3;
                if (agencyEntity.if_current == 1) {
                    currentAgency = agencyEntity;
                    break;
                }
            }

            if (null != currentAgency) {
                currentOrgLayout.setVisibility(View.VISIBLE);
                orgLogo.setImageURI(FrescoHelper.httpUri(currentAgency.logo_url));
                orgNameText.setText(currentAgency.agency_name);
            } else {
                currentOrgLayout.setVisibility(View.GONE);
            }

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            orgRecycler.setLayoutManager(linearLayoutManager);
            agencyAdapter = new AgencyListAdapter(context, agencyList);
            agencyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The row view carries the chosen AgencyEntity as its tag, which is how a
                    // plain OnClickListener receives it; dismiss runs after the callback returns.
                    view.setTag(agencyList.get(position));
                    listener.onClick(view);
                    dismiss();
                }
            });
            orgRecycler.setAdapter(agencyAdapter);
        }

        setOutsideTouchable(true);
        // On release, a touch whose y in popupView coordinates lies above ll_root_layout's getTop
        // dismisses the popup. Returning true consumes every touch on this view.
        popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View menuText = popupView.findViewById(R.id.ll_root_layout);
                int menuScreenView = menuText.getTop();
                int screenViewFresh = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (screenViewFresh < menuScreenView) {
                        dismiss();
                    }
                }

                return true;
            }
        });
        setContentView(popupView);  //设置popupWindow的填充视图
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);      //设置宽高
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With clipping disabled the window may extend past the screen edges; setFocusable(true)
        // lets the popup take key input.
        setClippingEnabled(false);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xB0000000));   //设置顶层布局背景  有背景色 但有一定透明度
    }
}
