/*
 * Shows a tree of Contact nodes for picking several users at once: a horizontal breadcrumb of the
 * groups from the root down to the current group, and a vertical list of the current group's
 * children. setNewData seeds both lists from a root. Tapping a group's next-level link pushes that
 * group onto the breadcrumb, and tapping a breadcrumb entry cuts the path back to it; either way
 * the detail list is swapped for that group's children. Choice flags live on the Contact objects
 * themselves. Selecting or clearing a group cascades down its subtree, the current group's
 * select-all flag is recomputed from its children, and the user total is recounted from the root
 * to drive the confirm button.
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
import java.util.List;

public class MutipleChoiceContactBookView extends FrameLayout {
    public MutipleChoiceContactBookView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MutipleChoiceContactBookView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MutipleChoiceContactBookView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private RecyclerView levelRecycler;
    private RecyclerView detailRecycler;
    private TextView choiceNumText, confirmText;
    private View choiceAllLayout;
    private ImageView choiceAllIcon;
    private TextView choiceAllText;
    /**
     * The group whose children fill the detail list and on which the select-all button acts; it
     * stays null until setNewData runs, and both the select-all handler and toggleItem read it.
     */
    private Contact currentContact;
    /**
     * Last total from updateChoiceCount; it counts flagged users only, never groups.
     */
    private int choiceCount = 0;
    /**
     * Top of the tree; updateChoiceCount always counts from here, so the total covers choices made
     * at every level, not just the level on screen.
     */
    private Contact rootContact;

    private void initView(Context context) {
        // attachToRoot is true, so the inflated views become children of this view and are looked
        // up through it.
        View rootView = LayoutInflater.from(context).inflate(R.layout.mutiple_choice_contact_book_view, this, true);
        levelRecycler = rootView.findViewById(R.id.rv_org_struc_level);
        detailRecycler = rootView.findViewById(R.id.rv_current_level_detail);
        choiceNumText = rootView.findViewById(R.id.tv_choice_num);
        confirmText = rootView.findViewById(R.id.tv_confirm);
        choiceAllLayout = rootView.findViewById(R.id.ll_choice_all);
        choiceAllIcon = rootView.findViewById(R.id.iv_choice_all);
        choiceAllText = rootView.findViewById(R.id.tv_choice_all);
        // Acts on the whole subtree of the current group: if the group is flagged, it and all its
        // descendants are cleared, else all are flagged. updateAllChoiceState then recomputes the
        // group's own flag from its children, so for a group with no children the flag ends up
        // false and the icon unselected.
        choiceAllLayout.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (currentContact.isChoiced) {
                    unselectContact(currentContact);
                    choiceAllIcon.setBackgroundResource(R.drawable.icon_unselect);
                } else {
                    selectContact(currentContact);
                    choiceAllIcon.setBackgroundResource(R.drawable.icon_selected);
                }
                updateAllChoiceState(currentContact);
                updateChoiceCount();
                // Every row is redrawn because the cascade may have changed the icon of any child.
                detailAdapter.notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Starting state before any data: no count text, the confirm button disabled with its
        // inactive background, and an empty select-all box.
        choiceNumText.setText("");
        confirmText.setBackgroundResource(R.drawable.tv_join_invalid_drawable);
        confirmText.setEnabled(false);
        choiceAllIcon.setBackgroundResource(R.drawable.icon_unselect);

        LinearLayoutManager levelLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        levelRecycler.setLayoutManager(levelLayoutManager);
        levelAdapter = new MyLevelAdapter(context, levelContacts);
        levelRecycler.setAdapter(levelAdapter);

        LinearLayoutManager detailLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        detailRecycler.setLayoutManager(detailLayoutManager);
        detailAdapter = new MyDetailAdapter(context, detailContacts);
        detailRecycler.setAdapter(detailAdapter);
    }

    /**
     * Flags the contact and, when it is a group (item type 1), every descendant reached through
     * subOrganizationList. The contact's own flag is set before the null and empty child checks,
     * so an empty group still ends up flagged. Nodes of other types are flagged but not descended
     * into.
     */
    public void selectContact(Contact contact) {
        if (null == contact) {
            return;
        }

        contact.isChoiced = true;

        if (contact.getItemType() == 1) {//判断是否是分组,是分组，则递归子项并设置选中状态
            List<Contact> subContactList = contact.subOrganizationList;
            if (null == subContactList) {
                return;
            }

            if (subContactList.size() <= 0) {
                return;
            }

            for (Contact subContact : subContactList) {
                selectContact(subContact);
            }
        }
    }

    /**
     * Counts flagged users (item type 2) in the subtree. A node of any other type is walked
     * through its children and is never counted itself. For example, root with group A holding u1
     * (flagged) and u2, plus user u3 (flagged), gives 1 from A plus 1 from u3, so 2, whatever the
     * flags on root or A.
     */
    public int countChoiced(Contact contact) {
        int count = 0;
        if (null == contact) {
            return count;
        }

        if (contact.getItemType() != 2) {//指定的联系人不是用户，才需要递归
            List<Contact> subContactList = contact.subOrganizationList;
            if (null == subContactList) {
                return count;
            }

            if (subContactList.size() <= 0) {
                return count;
            }

            for (Contact subContact : subContactList) {
                count += countChoiced(subContact);
            }
        } else {//指定的联系人是用户，直接返回传入时的选中状态
            if (contact.isChoiced) {
                return 1;
            } else {
                return 0;
            }
        }

        return count;
    }

    /**
     * Returns true as soon as one entry is a group (item type 1); a null, empty or users-only list
     * gives false. bindDetailItem uses this result to decide whether a group row gets a next-level
     * link.
     */
    public boolean hasSubOrganization(List<Contact> contactList) {
        boolean hasItemCluster = false;
        if (null == contactList) {
            return hasItemCluster;
        }

        if (contactList.size() <= 0) {
            return hasItemCluster;
        }

        for (Contact contact : contactList) {
            if (contact.getItemType() == 1) {
                hasItemCluster = true;
                break;
            }
        }

        return hasItemCluster;
    }

    /**
     * Mirrors selectContact: clears the flag on the contact and, for a group, on every descendant,
     * recursing only through type-1 nodes.
     */
    public void unselectContact(Contact contact) {
        if (null == contact) {
            return;
        }

        contact.isChoiced = false;
        if (contact.getItemType() == 1) {//是分组，才需要层级递归
            List<Contact> subContactList = contact.subOrganizationList;
            if (null == subContactList) {
                return;
            }

            if (subContactList.size() <= 0) {
                return;
            }

            for (Contact subContact : subContactList) {
                unselectContact(subContact);
            }
        }
    }

    /**
     * The breadcrumb path from the root to currentContact, in order. The level click handler
     * truncates it by adapter position, so index i must match the row at position i. This list and
     * detailContacts are only changed with add, clear and addAll and are never reassigned. Their
     * initializers run before any constructor body calls initView, so both exist when the adapters
     * are built.
     */
    private List<Contact> levelContacts = new ArrayList<>();
    private MyLevelAdapter levelAdapter;
    /**
     * Children of currentContact; these are the rows of the detail list.
     */
    private List<Contact> detailContacts = new ArrayList<>();
    private MyDetailAdapter detailAdapter;
    /**
     * Callbacks supplied by the host; each one is checked for null before use, so any of them may
     * be left unset.
     */
    private ContactBookView.NextLevelClickListener nextLevelClickListener;
    private ContactBookView.ItemClickListener levelItemListener;
    private ContactBookView.ItemClickListener detailItemListener;

    public void notifyDetailChanged() {
        detailAdapter.notifyDataSetChanged();
    }

    public void notifyLevelChanged() {
        levelAdapter.notifyDataSetChanged();
    }

    public void setDetailItemListener(ContactBookView.ItemClickListener detailItemListener) {
        this.detailItemListener = detailItemListener;
    }

    public void setLevelItemListener(ContactBookView.ItemClickListener levelItemListener) {
        this.levelItemListener = levelItemListener;
    }

    /**
     * Makes the given root current: it becomes a breadcrumb entry and its children fill the detail
     * list. rootContact and its subOrganizationList must be non-null, since both are read
     * directly.
     */
    public void setNewData(Contact rootContact) {
        this.rootContact = rootContact;
        this.currentContact = rootContact;
        levelContacts.add(rootContact);
        detailContacts.addAll(rootContact.subOrganizationList);
        levelAdapter.notifyDataSetChanged();
        detailAdapter.notifyDataSetChanged();
    }

    public void setOnOrgNextLevelClickListener(ContactBookView.NextLevelClickListener nextLevelClickListener) {
        this.nextLevelClickListener = nextLevelClickListener;
    }

    /**
     * Flags the given group only if it has at least one child and every child is flagged, and
     * shows the matching select-all icon. For example, children [flagged, unflagged, flagged] stop
     * at the second child and give false, while an empty list keeps the starting false. Only this
     * one group is recomputed; an ancestor is recomputed when it becomes current again through the
     * breadcrumb.
     */
    public void updateAllChoiceState(Contact currentContact) {
        if (null == currentContact) {
            return;
        }

        boolean choiceAll = false;
        List<Contact> subOrganizationList = currentContact.subOrganizationList;
        for (Contact contact : subOrganizationList) {//如果子分组中包含一个没有选中的项，则不是全选
            if (contact.isChoiced) {
                choiceAll = true;
            } else {
                choiceAll = false;
                break;
            }
        }
        currentContact.isChoiced = choiceAll;
        if (currentContact.isChoiced) {
            choiceAllIcon.setBackgroundResource(R.drawable.icon_selected);
        } else {
            choiceAllIcon.setBackgroundResource(R.drawable.icon_unselect);
        }
    }

    /**
     * Recounts from rootContact and shows the total followed by 人. A count of 0 shows "0人" and
     * keeps confirm disabled with the inactive background; a count of 3 shows "3人" and enables it.
     */
    public void updateChoiceCount() {
        choiceCount = countChoiced(rootContact);
        choiceNumText.setText(choiceCount + "人");

        if (choiceCount <= 0) {
            confirmText.setBackgroundResource(R.drawable.tv_join_invalid_drawable);
            confirmText.setEnabled(false);
        } else {
            confirmText.setBackgroundResource(R.drawable.tv_join_drawable_style_4);
            confirmText.setEnabled(true);
        }
    }

    /**
     * 级别adapter
     */
    public class MyLevelAdapter extends BaseQuickAdapter<Contact, BaseViewHolder> {
        private Context context;

        public MyLevelAdapter(Context context, @Nullable List<Contact> data) {
            super(R.layout.rv_contact_level, data);
            this.context = context;
        }

        /**
         * Hides the arrow on the root entry and draws the unfolded entry, which marks the current
         * group, in grey; other entries use the highlight color.
         */
        @Override
        protected void convert(BaseViewHolder helper, final Contact item) {
            ImageView arrowIcon = helper.getView(R.id.iv_arrow);
            TextView organizationNameTextView = helper.getView(R.id.tv_organization_name);
            if (item.isRoot) {
                arrowIcon.setVisibility(View.GONE);
            } else {
                arrowIcon.setVisibility(View.VISIBLE);
            }

            organizationNameTextView.setText(item.name);
            if (item.unfold) {
                organizationNameTextView.setClickable(false);
                organizationNameTextView.setTextColor(context.getResources().getColor(R.color.color_666666));
            } else {
                organizationNameTextView.setClickable(true);
                organizationNameTextView.setTextColor(context.getResources().getColor(R.color.themecolor_text_hightlight));
            }
            // The tag carries the bound contact so that the click handler can pass it to
            // levelItemListener.
            organizationNameTextView.setTag(item);
            organizationNameTextView.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    ToastUtils.showTextToast(item.name + "被点击了");
                    // getLayoutPosition is read at click time, so it gives the row's current place
                    // in the breadcrumb. Entries 0 through that position are kept and later ones
                    // are dropped. For example, path [root, A, B] with A tapped (position 1)
                    // becomes [root, A], with A marked unfolded and root not.
                    int clickPosition = helper.getLayoutPosition();//从这个位置的下一个起删除
                    List<Contact> reseves = new ArrayList<>();
                    for (int i = 0; i <= clickPosition; i++) {
                        reseves.add(levelContacts.get(i));
                        if (i < clickPosition) {
                            levelContacts.get(i).unfold = false;
                        } else {
                            levelContacts.get(i).unfold = true;
                        }
                    }
                    levelContacts.clear();
                    levelContacts.addAll(reseves);
                    // The tapped entry, now last, becomes current; its flag is recomputed because
                    // choices made deeper down may have changed its children's flags.
                    currentContact = levelContacts.get(levelContacts.size() - 1);
                    updateAllChoiceState(currentContact);
                    levelAdapter.notifyDataSetChanged();
                    detailContacts.clear();
                    // The detail list is refilled from the new current group's children so that it
                    // matches the truncated breadcrumb.
                    detailContacts.addAll(levelContacts.get(levelContacts.size() - 1).subOrganizationList);
                    detailAdapter.notifyDataSetChanged();
                    if (levelItemListener != null) {
                        // The listener gets the contact from the view's tag, which is the item
                        // bound in convert.
                        levelItemListener.onItemClick(v, (Contact) v.getTag());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public interface ContactClickListener {
        public void onItemClick(View v, Contact contact);
    }

    /**
     * 组织架构详情适配器
     */
    public class MyDetailAdapter extends BaseMultiItemQuickAdapter<Contact, BaseViewHolder> {
        private Context context;

        public MyDetailAdapter(Context context, List<Contact> data) {
            super(data);
            // Groups (type 1) and users (type 2) have a layout registered here.
            addItemType(1, R.layout.rv_item_organization_structure_level_detail_style_2);
            addItemType(2, R.layout.rv_item_contact_list);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder holder, final Contact item) {
            if (null == item) {
                return;
            }

            // Only groups and users are bound; entries of other types get no data set here.
            if (item.getItemType() == 1) {
                bindDetailItem(holder, item);
            } else if (item.getItemType() == 2) {
                bindUserItem(holder, item);
            }
        }

        /**
         * Tapping a user toggles it, then refreshes the current level's select-all state and the
         * total, as a group's choice box does.
         */
        public void bindUserItem(BaseViewHolder helper, final Contact item) {
            ImageView choiceIcon = helper.getView(R.id.iv_choice);
            TextView nameText = helper.getView(R.id.tv_member_name);
            choiceIcon.setBackgroundResource(item.isChoiced ? R.drawable.icon_selected : R.drawable.icon_unselect);
            nameText.setText(item.name);
            helper.itemView.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    toggleItem(v, item);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        /**
         * Toggles the item with its whole subtree, then refreshes the current level's select-all
         * state and the total, as the select-all button does, and tells the item listener.
         */
        private void toggleItem(View v, Contact item) {
            // The toggle cascades over the item's subtree; for a user it changes only that user's
            // flag.
            if (item.isChoiced) {
                unselectContact(item);
            } else {
                selectContact(item);
            }
            // item is a row of the detail list, which holds currentContact's children, so only
            // currentContact's select-all flag needs recomputing here.
            updateAllChoiceState(currentContact);
            updateChoiceCount();
            // The full refresh is needed because a group toggle changes the flags of its
            // descendants as well as its own.
            detailAdapter.notifyDataSetChanged();
            if (null != detailItemListener) {
                detailItemListener.onItemClick(v, item);
            }
        }

        /**
         * Binds a group row: its choice box, its name with a count, and the link that opens the
         * group as the next level.
         */
        public void bindDetailItem(BaseViewHolder helper, final Contact item) {
            View choiceView = helper.getView(R.id.ll_choice);
            ImageView choiceIcon = helper.getView(R.id.iv_choice);
            TextView organizationNameText = helper.getView(R.id.tv_org_name);
            TextView memberText = helper.getView(R.id.tv_member_num);
            View goToNextLevelLayout = helper.getView(R.id.ll_next_level);

            if (item.isChoiced) {
                choiceIcon.setBackgroundResource(R.drawable.icon_selected);
            } else {
                choiceIcon.setBackgroundResource(R.drawable.icon_unselect);
            }

            //1.设置数据
            organizationNameText.setText(item.name);
            // The count and the link depend on whether any child is itself a group. A group with
            // children [group, user, user] shows "(3)" and the link; a group whose children are
            // all users shows "(0)" and no link.
            if (hasSubOrganization(item.subOrganizationList)) {
                memberText.setText("(" + item.subOrganizationList.size() + ")");
                goToNextLevelLayout.setVisibility(VISIBLE);
            } else {
                memberText.setText("(0)");
                goToNextLevelLayout.setVisibility(GONE);
            }
            choiceView.setTag(item);
            choiceView.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    ToastUtils.showTextToast(item.name);
                    // The choice box reads its contact back from the tag set at bind time, then
                    // toggles it as a user row would.
                    toggleItem(v, (Contact) choiceView.getTag());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            goToNextLevelLayout.setTag(item);
            goToNextLevelLayout.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    ToastUtils.showTextToast(item.name + "的下级");
                    // Only one breadcrumb entry is unfolded at a time: all entries are cleared
                    // first, then the tapped group, which is appended as the new last entry, is
                    // marked.
                    for (Contact contact : levelContacts) {
                        contact.unfold = false;
                    }
                    item.unfold = true;
                    currentContact = item;//当前点击的分组，设置为当前的数据源
                    // The group's flag is recomputed from its children before the rows are
                    // swapped, so the select-all icon matches the list that is about to be shown.
                    updateAllChoiceState(currentContact);
                    levelContacts.add(item);
                    levelAdapter.notifyDataSetChanged();
                    detailContacts.clear();
                    detailContacts.addAll(item.subOrganizationList);
                    detailAdapter.notifyDataSetChanged();
                    if (null != nextLevelClickListener) {
                        nextLevelClickListener.onNextLevelClick(v, (Contact) goToNextLevelLayout.getTag());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public interface ContactSelectListener {
        void onItemSelected(View view, Contact unSelectContact);
    }
}
