/*
 * Lists students for oral communication under a search header. Adapter position 0 is the header,
 * and each later position p shows students[p - 1]. Student rows show a letter header only where
 * the first letter changes, and tag their item view with one of the three TAG_SECTION values. They
 * also set the letter as the row's content description. The header forwards each edit of its
 * search box to StudentActionListener.onSearchTextChanged. Its grid shows headList through a
 * TeacherRosterAdapter wired to the listener given in setHeadList. getPositionForSection and
 * getSectionForPosition convert between letter codes and adapter positions using the same one-row
 * offset.
 */
package com.pelbelor.enteacher.aphone.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.classmanage.TeacherRosterInfoEntity;
import com.pelbelor.enteacher.aphone.ui.NoScrollGridView;

import java.util.List;

/**
 * @description : 口头交际查看学生的adapter
 */

public class KtbStudentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns HEAD only for position 0 and ITEM for every other position.
     */
    private final int VIEW_TYPE_HEAD = 0;
    private final int VIEW_TYPE_ITEM = 1;
    private final int VIEW_TYPE_SPARE = 2;
    /**
     * Tags placed on student row views: VISIBLE on the first student, CHANGED where the letter
     * differs from the previous student, HIDDEN where it repeats.
     */
    public static final int TAG_SECTION_VISIBLE = 1;
    public static final int TAG_SECTION_CHANGED = 2;
    public static final int TAG_SECTION_HIDDEN = 3;
    private List<TeacherRosterInfoEntity> students;
    private List<TeacherRosterInfoEntity> headList;
    private Context context;
    private StudentActionListener listener;
    /**
     * Stored by setHeadList and handed to every TeacherRosterAdapter created when the header
     * binds.
     */
    private TeacherRosterAdapter.RosterSelectListener headListener;

    public KtbStudentAdapter(List<TeacherRosterInfoEntity> datas, Context context, StudentActionListener listener) {
        this.students = datas;
        this.context = context;
        this.listener = listener;
    }

    private void bindStudentItem(final StudentItemViewHolder viewHolder, int realPosition) {
        // realPosition counts the header row, so adapter position 3 shows students.get(2).
        final int position = realPosition - 1;
        final TeacherRosterInfoEntity entity = students.get(position);
        viewHolder.nameView.setText(entity.real_name);
        if (position == 0) {
            viewHolder.stickyHeader.setVisibility(View.VISIBLE);
            viewHolder.stickyHeader.setText(entity.firstLetter);
            viewHolder.itemView.setTag(TAG_SECTION_VISIBLE);

        } else if (!TextUtils.equals(entity.firstLetter, students.get(position - 1).firstLetter)) {
            viewHolder.stickyHeader.setVisibility(View.VISIBLE);
            viewHolder.stickyHeader.setText(entity.firstLetter);
            viewHolder.itemView.setTag(TAG_SECTION_CHANGED);

        } else {
            // GONE is set explicitly because a recycled holder may still show the header from an
            // earlier bind.
            viewHolder.stickyHeader.setVisibility(View.GONE);
            viewHolder.itemView.setTag(TAG_SECTION_HIDDEN);
        }
        viewHolder.itemView.setContentDescription(entity.firstLetter);
        // Only the name view takes the click, and a null listener is allowed.
        viewHolder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStudentClick(entity);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Only stores the values; the grid changes only when position 0 is bound again.
     */
    public void setHeadList(List<TeacherRosterInfoEntity> headList, TeacherRosterAdapter.RosterSelectListener listener) {
        this.headList = headList;
        // 注册监听
        this.headListener = listener;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty student list still yields a count of 1 and
        // shows the header alone.
        return students.size() + 1;
    }


    /**
     * section is a character code. The method returns the adapter position (index + 1) of the
     * first student whose uppercased first letter matches, or -1 if none does. Example: letters B,
     * C and section 'C' match index 1 and return 2. Every student checked needs a non-empty
     * firstLetter, since charAt(0) is read.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < students.size(); i++) {
            if (students.get(i).firstLetter.toUpperCase().charAt(0) == section) {
                return i + 1;
            }
        }
        return -1;
    }

    public int getSectionForPosition(int position) {
        // The first character is returned as stored, with no case change; a student at position 1
        // with letter "a" gives 97. Position 0 (the header) or below returns the position itself.
        if (position > 0) {
            return students.get(position - 1).firstLetter.charAt(0);
        }
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_HEAD) {
            SearchHeaderViewHolder headerViewHolder = (SearchHeaderViewHolder) holder;
            // The old watcher is removed first; otherwise each rebind would add another watcher
            // and one edit would call onSearchTextChanged several times.
            if (headerViewHolder.searchWatcher != null) {
                headerViewHolder.searchEdit.removeTextChangedListener(headerViewHolder.searchWatcher);
            }
            headerViewHolder.searchWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Fires after every change to the box, passing its whole current text.
                    if (listener != null) {
                        listener.onSearchTextChanged(s.toString());
                    }

                }
            };
            headerViewHolder.searchEdit.addTextChangedListener(headerViewHolder.searchWatcher);
            if (headList == null || headList.isEmpty()) {
                // 没有姓名列表/姓名列表为空，隐藏掉
                headerViewHolder.nameGrid.setVisibility(View.GONE);
            } else {
                // 显示姓列表
                TeacherRosterAdapter adapter = new TeacherRosterAdapter(headList, context, headListener, headerViewHolder.searchEdit);
                headerViewHolder.nameGrid.setAdapter(adapter);
            }

        } else {
            bindStudentItem((StudentItemViewHolder) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than HEAD inflates a student row.
        if (viewType == VIEW_TYPE_HEAD) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.head_student_ktb, parent, false);
            return new SearchHeaderViewHolder(v);
        } else {
            // viewType == VIEW_TYPE_ITEM
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student_ktb, parent, false);
            return new StudentItemViewHolder(v);
        }
    }

    static class SearchHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        EditText searchEdit;
        NoScrollGridView nameGrid;
        /**
         * Kept so the next bind can detach this exact watcher from searchEdit.
         */
        TextWatcher searchWatcher;


        public SearchHeaderViewHolder(View view) {
            super(view);
            searchEdit = (EditText) view.findViewById(R.id.et_search_name);
            nameGrid = (NoScrollGridView) view.findViewById(R.id.gv_xing);

        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    static class StudentItemViewHolder extends RecyclerView.ViewHolder {
        TextView stickyHeader;
        TextView nameView;

        public StudentItemViewHolder(View view) {
            super(view);
            stickyHeader = (TextView) view.findViewById(R.id.tv_sticky_header_view);
            nameView = (TextView) view.findViewById(R.id.tv_name);
        }

    }


    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_HEAD;
        }
        return VIEW_TYPE_ITEM;
    }


    /**
     * Every call site checks the listener for null first, so passing null simply disables both
     * callbacks.
     */
    public interface StudentActionListener {
        // 学生条目点击
        void onStudentClick(TeacherRosterInfoEntity student);

        // 搜索框文字变化
        void onSearchTextChanged(String searchText);
    }
}
