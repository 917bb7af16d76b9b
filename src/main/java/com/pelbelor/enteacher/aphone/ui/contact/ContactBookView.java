/*
 * Lets the user walk down a tree of Contact organizations and pick one of them. A horizontal list
 * holds the path of opened levels from the root, and a vertical list shows the children of the
 * last opened level. Both lists live in levelData and detailData, which click handlers change in
 * place before notifying their adapters. Opening a child appends it to the path, and tapping an
 * earlier path entry cuts the path back to it; either move clears the pick. Picking a row marks it
 * as the single choice, shows its name and enables confirm, which hands the choice to the
 * ConfirmClickListener. setNewData must load a root before anything shows.
 */
package com.pelbelor.enteacher.aphone.ui.contact;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.contact.Contact;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 组织结构选择视图：上方为已展开的级别路径，下方为当前级别的组织列表
 */
public class ContactBookView extends FrameLayout {


    /**
     * Horizontal list of the opened path, bound to levelAdapter.
     */
    private RecyclerView levelRecyclerView;
    private RecyclerView detailRecyclerView;
    private TextView organizationNameView;
    private TextView confirmView;

    /**
     * Root last passed to setNewData.
     */
    private Contact rootContact;
    /**
     * Current pick from the detail list; null means nothing is picked, which keeps confirm
     * disabled.
     */
    private Contact selectedContact;

    private MyLevelAdapter levelAdapter;
    private MyDetailAdapter detailAdapter;

    private ItemClickListener levelItemListener;
    private ItemClickListener detailItemListener;

    private ConfirmClickListener confirmClickListener;
    private NextLevelClickListener nextLevelClickListener;

    // 级别数据
    private List<Contact> levelData;
    // 当前级别的组织数据
    private List<Contact> detailData;

    /**
     * Receives the picked contacts when confirm is tapped; the list is built fresh on each tap.
     */
    public interface ConfirmClickListener {
        void onConfirmClick(List<Contact> selectedItems);
    }

    /**
     * Used for both path taps and row picks; entity is the Contact tied to the tapped view.
     */
    public interface ItemClickListener {
        void onItemClick(View view, Contact entity);
    }

    public interface NextLevelClickListener {
        void onNextLevelClick(View view, Contact entity);
    }

    /**
     * Each constructor creates the two backing lists before initView, because the adapters are
     * built from them there.
     */
    public ContactBookView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        levelData = new ArrayList<>();
        detailData = new ArrayList<>();

        initView(context);

    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ContactBookView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        levelData = new ArrayList<>();
        detailData = new ArrayList<>();

        initView(context);
    }

    public ContactBookView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        levelData = new ArrayList<>();
        detailData = new ArrayList<>();

        initView(context);
    }

    /**
     * Inflates the layout into this view, looks up its parts, sets the confirm state and wires
     * both lists to their layout managers and adapters; it must run after levelData and detailData
     * exist.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.contact_book_view, this, true);


        levelRecyclerView = (RecyclerView) this.findViewById(R.id.rv_org_struc_level);
        detailRecyclerView = (RecyclerView) this.findViewById(R.id.rv_current_level_detail);
        organizationNameView = (TextView) this.findViewById(R.id.tv_organization_name);
        confirmView = (TextView) this.findViewById(R.id.tv_confirm);


        // Same confirm state as setSelectedContact gives; selectedContact is still null here, so
        // the button starts disabled with an empty name.
        if (selectedContact == null) {
            organizationNameView.setText("");
            confirmView.setBackgroundResource(R.drawable.tv_join_invalid_drawable);
            confirmView.setEnabled(false);
        } else {
            organizationNameView.setText(selectedContact.name);
            confirmView.setBackgroundResource(R.drawable.tv_join_drawable_style_4);
            confirmView.setEnabled(true);
        }


        confirmView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                if (confirmClickListener != null) {
                    // The list holds selectedContact alone; since confirm is disabled while it is
                    // null, a tap normally delivers one contact.
                    List<Contact> selectedItems = new ArrayList<>();
                    selectedItems.add(selectedContact);
                    confirmClickListener.onConfirmClick(selectedItems);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        // 级别recyclerview
        LinearLayoutManager levelLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        levelRecyclerView.setLayoutManager(levelLayoutManager);

        levelAdapter = new MyLevelAdapter(context, levelData);
        levelRecyclerView.setAdapter(levelAdapter);


        // 详情recyclerview
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        detailRecyclerView.setLayoutManager(linearLayoutManager);


        detailAdapter = new MyDetailAdapter(context, detailData);
        detailRecyclerView.setAdapter(detailAdapter);
    }

    /**
     * Returns true as soon as one entry has item type 1, the only type the detail adapter binds; a
     * null or empty list gives false.
     */
    public boolean hasDetailItem(List<Contact> entityList) {
        if (entityList != null && entityList.size() > 0) {
            for (Contact entity : entityList) {
                int itemType = entity.getItemType();
                if (itemType == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Draws each path entry: the root has no leading arrow, and the entry marked unfold (the open
     * level) is grey and not clickable while earlier entries are highlighted.
     */
    public class MyLevelAdapter extends BaseQuickAdapter<Contact, BaseViewHolder> {

        private Context context;


        public MyLevelAdapter(Context context, @Nullable List<Contact> data) {
            super(R.layout.rv_contact_level, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, Contact item) {
            ImageView arrow = (ImageView) helper.getView(R.id.iv_arrow);
            TextView organizationName = (TextView) helper.getView(R.id.tv_organization_name);

            if (item.isRoot) {
                arrow.setVisibility(GONE);
            } else {
                arrow.setVisibility(VISIBLE);
            }


            organizationName.setText(item.name);

            if (item.unfold) {
                organizationName.setClickable(false);
                organizationName.setTextColor(context.getResources().getColor(R.color.color_666666));

            } else {
                organizationName.setClickable(true);
                organizationName.setTextColor(context.getResources().getColor(R.color.themecolor_text_hightlight));

            }

            // The tag carries the Contact so the listener below can pass it on.
            organizationName.setTag(item);
            organizationName.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {


                    ToastUtils.showTextToast(item.name + "被点击了");

                    // Position in the path; for the path [root, A, B], tapping A gives 1.
                    int layoutPosition = helper.getLayoutPosition();

                    // 只保留到被点击的级别，并将其设为展开
                    List<Contact> newList = new ArrayList<>();
                    // Keeps entries 0 to position; with position 1 the new path is [root, A], root
                    // gets unfold false, A gets unfold true and B is dropped.
                    for (int i = 0; i <= layoutPosition; i++) {
                        newList.add(levelData.get(i));

                        if (i < layoutPosition) {
                            levelData.get(i).unfold = false;
                        } else {
                            levelData.get(i).unfold = true;
                        }

                    }

                    // The path list is refilled in place rather than replaced.
                    levelData.clear();
                    levelData.addAll(newList);
                    levelAdapter.notifyDataSetChanged();

                    detailData.clear();
                    // The last path entry is now the tapped one, so the detail list shows its
                    // children.
                    detailData.addAll(levelData.get(levelData.size() - 1).subOrganizationList);
                    detailAdapter.notifyDataSetChanged();

                    // Changing level drops any pick, which disables confirm.
                    setSelectedContact(null);


                    if (levelItemListener != null) {
                        levelItemListener.onItemClick(v, (Contact) v.getTag());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                }
            });
        }

    }

    /**
     * Binds detail rows; only item type 1 has a layout, and convert skips null items and other
     * types.
     */
    public class MyDetailAdapter extends BaseMultiItemQuickAdapter<Contact, BaseViewHolder> {

        private Context context;


        public MyDetailAdapter(Context context, List<Contact> data) {
            super(data);

            addItemType(1, R.layout.rv_item_organization_structure_level_detail_style_2);

            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, Contact item) {

            if (item == null) {
                return;
            }

            int itemType = item.getItemType();

            if (itemType == 1) {
                bindDetailItem(helper, item);
            }
        }

        /**
         * Shows the check state, the name and a count, then wires the two tap targets: the choice
         * area picks this row and the next-level area opens it.
         */
        public void bindDetailItem(BaseViewHolder helper, Contact entity) {

            View album_select_view = helper.getView(R.id.ll_choice);
            ImageView selectiveBox = (ImageView) helper.getView(R.id.iv_choice);
            TextView organizationName = (TextView) helper.getView(R.id.tv_organization_name);
            TextView memberNum = (TextView) helper.getView(R.id.tv_member_num);
            View nextLevelLayout = helper.getView(R.id.ll_next_level);


            if (entity.isChoiced) {
                selectiveBox.setBackgroundResource(R.drawable.icon_selected);
            } else {
                selectiveBox.setBackgroundResource(R.drawable.icon_unselect);
            }

            organizationName.setText(entity.name);

            // The count is the full size of subOrganizationList, but it and the next-level entry
            // only show when at least one child has item type 1; otherwise (0) is shown and the
            // entry is hidden.
            if (hasDetailItem(entity.subOrganizationList)) {
                memberNum.setText("(" + entity.subOrganizationList.size() + ")");

                nextLevelLayout.setVisibility(VISIBLE);
            } else {
                memberNum.setText("(0)");

                nextLevelLayout.setVisibility(GONE);
            }


            album_select_view.setTag(entity);
            album_select_view.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {


                    ToastUtils.showTextToast(entity.name);

                    // Updates the name label and enables confirm before the check marks are
                    // redrawn.
                    setSelectedContact(entity);

                    // Clearing every row first keeps at most one row checked.
                    for (Contact e : detailData) {
                        e.isChoiced = false;
                    }
                    entity.isChoiced = true;
                    detailAdapter.notifyDataSetChanged();

                    if (detailItemListener != null) {

                        detailItemListener.onItemClick(v, (Contact) album_select_view.getTag());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                }
            });

            nextLevelLayout.setTag(entity);
            nextLevelLayout.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {

                    ToastUtils.showTextToast(entity.name + "的下级");

                    // Every level already in the path loses unfold, so only the appended one
                    // counts as open.
                    for (Contact entity : levelData) {
                        entity.unfold = false;
                    }
                    entity.unfold = true;
                    // Appending makes the opened row the last path entry, which is the entry a
                    // later level tap can cut back to.
                    levelData.add(entity);
                    levelAdapter.notifyDataSetChanged();


                    // Detail now lists the opened row's children; its subOrganizationList must not
                    // be null, since addAll would throw.
                    detailData.clear();
                    detailData.addAll(entity.subOrganizationList);
                    detailAdapter.notifyDataSetChanged();


                    // A row from the old level cannot stay picked.
                    setSelectedContact(null);

                    if (nextLevelClickListener != null) {
                        nextLevelClickListener.onNextLevelClick(v, (Contact) nextLevelLayout.getTag());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * For callers that change Contact fields themselves; redraws the list without touching the
     * data.
     */
    public void refreshDetail() {
        detailAdapter.notifyDataSetChanged();
    }


    public void refreshLevel() {
        levelAdapter.notifyDataSetChanged();
    }


    /**
     * Single place that keeps the label and the confirm button in step with the pick; null empties
     * the label and disables confirm.
     */
    public void setSelectedContact(Contact choicedItem) {
        this.selectedContact = choicedItem;

        if (selectedContact == null) {
            organizationNameView.setText("");
            confirmView.setBackgroundResource(R.drawable.tv_join_invalid_drawable);
            confirmView.setEnabled(false);
        } else {
            organizationNameView.setText(choicedItem.name);
            confirmView.setBackgroundResource(R.drawable.tv_join_drawable_style_4);
            confirmView.setEnabled(true);
        }
    }

    public void setDetailItemListener(ItemClickListener detailItemListener) {
        this.detailItemListener = detailItemListener;
    }

    public void setLevelItemListener(ItemClickListener levelItemListener) {
        this.levelItemListener = levelItemListener;
    }

    /**
     * 从根节点开始设置数据
     */
    public void setNewData(Contact data) {
        // Resets the path to just data and the detail list to its children; data and its
        // subOrganizationList must not be null. The current pick and the check marks are left as
        // they are.
        this.rootContact = data;

        levelData.clear();
        detailData.clear();
        levelData.add(data);
        detailData.addAll(data.subOrganizationList);

        levelAdapter.notifyDataSetChanged();
        detailAdapter.notifyDataSetChanged();
    }

    public void setOnConfirmClickListener(ConfirmClickListener onConfirmClickListener) {
        this.confirmClickListener = onConfirmClickListener;
    }

    public void setOnOrgNextLevelClickListener(NextLevelClickListener nextLevelClickListener) {
        this.nextLevelClickListener = nextLevelClickListener;
    }
}
