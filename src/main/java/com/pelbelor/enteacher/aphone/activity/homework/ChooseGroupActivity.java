/*
 * Lets the teacher pick which students in one class, arranged by class group, receive homework.
 * The class arrives as a serialized ClassListEntity in the start intent. initData requests the
 * class's group list, and onRequestSuccess passes it to applyGroupList, which carries over earlier
 * student selections and fills the adapter. Tapping a group row toggles all its eligible students,
 * and tapping its range area opens ChooseStudentActivity; a changed group returned with
 * RESULT_CODE_GROUP_CHANGED replaces the matching one. Which students count follows the per-user
 * homework setting stored by ChooseHomeworkSettingActivity, and the next button sends the updated
 * entity back.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.base.RecyclerBaseAdapter;
import com.pelbelor.enteacher.aphone.adapter.homework.ChooseGroupAdapter;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassGroupEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassGroupFamilyEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.StudentFamilyEntity;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;
import com.pelbelor.enteacher.aphone.utils.RecyclerViewCommonItemDecoration;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;
import zhl.common.utils.PrefsUtils;

public class ChooseGroupActivity extends BaseToolBarActivity implements RequestCallback2 {

	@BindView(R.id.recyclerView)
	RecyclerView mRecyclerView;
	@BindView(R.id.toolbar_title)
	TextView mToolbarTitle;
	@BindView(R.id.bt_next)
	Button mBtNext;
	@BindView(R.id.rl_loading)
	RequestLoadingView mRlLoading;
	/**
	 * The class being edited: applyGroupList and onActivityResult replace its group list, and the
	 * next button returns it.
	 */
	private ClassListEntity classListEntity;
	private ChooseGroupAdapter adapter;

	public static final String INTENT_CONTENT_KEY = "intent_content";
	/**
	 * Request code used by startForResult; onActivityResult handles only results that carry this
	 * code.
	 */
	public static final int REQUEST_CODE_CHOOSE_GROUP = 1000;
	/**
	 * Result code set when this screen finishes with data, and also the code onActivityResult
	 * requires before it accepts a returned group.
	 */
	public static final int RESULT_CODE_GROUP_CHANGED = 2000;

	/**
	 * Recounts selected students across all groups under the adapter's setting type, then updates
	 * classListEntity.isSelect and the button label. Example: with SETTING_WITH_NUMBER and a group
	 * holding three selected students, two of whom have a student number, the count is 2 and the
	 * label shows 2 selected.
	 */
	private void updateSelectedCount() {
		int selectCount = 0;
		int type = adapter.getSettingType();

		for (ClassGroupEntity cgentity:adapter.getData()) {
			// Groups without a student list add nothing to the count.
			if(cgentity.family_group_entities == null) continue;
			for (StudentFamilyEntity bean:cgentity.family_group_entities) {
				if(type == ChooseHomeworkSettingActivity.SETTING_WITH_NUMBER) {
					if(!TextUtils.isEmpty(bean.student_no) && bean.isSelect == 1) {
						selectCount ++;
					}
				} else if(type == ChooseHomeworkSettingActivity.SETTING_WITHOUT_NUMBER) {
					if(TextUtils.isEmpty(bean.student_no) && bean.isSelect == 1) {
						selectCount ++;
					}
				} else {
					if(bean.isSelect == 1) {
						selectCount ++;
					}
				}
			}
		}

		// With no student selected, the class is marked unselected and the label drops the count.
		if (selectCount == 0) {
			classListEntity.isSelect = false;
			mBtNext.setText("确定");
		} else {
			classListEntity.isSelect = true;
			mBtNext.setText("确定（已选" + selectCount + "个学生）");
		}
	}

	/**
	 * Merges the fresh group list from the server with the selections already held in
	 * classListEntity, matching students by gid, then shows the result. If the class had no group
	 * list yet, every student in every incoming group is selected. Otherwise only students whose
	 * gid was selected before are selected again, and their group is marked selected.
	 */
	private void applyGroupList(List<ClassGroupEntity> rangeList) {
		List<Long> selectRangeList = new ArrayList<>();
		// 从已有区间中找到选中学生，添加到列表存储
		if(classListEntity != null && classListEntity.getClass_group_list() != null) {
			for (ClassGroupEntity cgentity:classListEntity.getClass_group_list()) {
				if (cgentity.family_group_entities != null) {
					for(StudentFamilyEntity bean:cgentity.family_group_entities) {
						if(bean.isSelect == 1) {
							selectRangeList.add(bean.gid);
						}
					}
				}
			}
		} else if(classListEntity.getClass_group_list() == null) {
			// Null here means there is no earlier state, which makes the loop below select every
			// student, whatever the setting type.
			selectRangeList = null;
		}

		// A null list leaves the loading view and the adapter untouched.
		if (null == rangeList) {
			return;
		}

		// 应用已选
		for (ClassGroupEntity cgentity:rangeList) {
			if (cgentity.family_group_entities != null) {
				for(StudentFamilyEntity bean:cgentity.family_group_entities) {
					if (selectRangeList == null) {
						bean.isSelect = 1;
						cgentity.isSelect = true;
					} else {
						if (selectRangeList.contains(bean.gid)) {
							cgentity.isSelect = true;
							bean.isSelect = 1;
						}
					}
				}
			}
		}

		// The merged list becomes the class's group list, so it is what the next button returns.
		classListEntity.setClass_group_list(rangeList);
		mRlLoading.hideLoading();
		adapter.setData(rangeList);
		updateSelectedCount();
	}

	private void initListener() {
		adapter.setItemClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				// Only the range area inside a row opens the student picker; that view's tag holds
				// the row position.
				switch (v.getId()) {
					case R.id.rl_chooseGroup_range:
						ClassGroupEntity groupEntity = adapter.getItem((Integer) v.getTag());
						ChooseStudentActivity.start(ChooseGroupActivity.this, groupEntity);
						break;
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		adapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int pos) {
				// Toggles the group and copies its new state onto the students the current setting
				// covers; other students keep their selection. Example: with
				// SETTING_WITHOUT_NUMBER, selecting a group sets isSelect to 1 only for students
				// with an empty student number.
				ClassGroupEntity groupEntity = adapter.getData().get(pos);
				// 设置学生选中状态
				if(groupEntity.isSelect) {
					groupEntity.isSelect = false;
				} else {
					groupEntity.isSelect = true;
				}
				if(groupEntity.family_group_entities != null) {
					// Reads the same per-user key the adapter was built with, defaulting to all
					// students.
					int type = PrefsUtils.getInt(ChooseGroupActivity.this, "KEY_HOMEWORK_SETTING" + OauthApplicationLike.getUserId(), ChooseHomeworkSettingActivity.SETTING_ALL_STUDENTS);
					for (StudentFamilyEntity entity:groupEntity.family_group_entities) {
						if(type == ChooseHomeworkSettingActivity.SETTING_WITH_NUMBER) {
							if(!TextUtils.isEmpty(entity.student_no)) {
								entity.isSelect = groupEntity.isSelect ? 1 : 0;
							}
						} else if(type == ChooseHomeworkSettingActivity.SETTING_WITHOUT_NUMBER) {
							if(TextUtils.isEmpty(entity.student_no)) {
								entity.isSelect = groupEntity.isSelect ? 1 : 0;
							}
						} else {
							entity.isSelect = groupEntity.isSelect ? 1 : 0;
						}
					}
				}

				adapter.notifyDataSetChanged();
				updateSelectedCount();
			}
		});
	}

	private void setupRecyclerView() {
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		// The adapter keeps the setting type read here, and updateSelectedCount counts with it.
		int type = PrefsUtils.getInt(this, "KEY_HOMEWORK_SETTING" + OauthApplicationLike.getUserId(), ChooseHomeworkSettingActivity.SETTING_ALL_STUDENTS);
		adapter = new ChooseGroupAdapter(this, type);
		mRecyclerView.addItemDecoration(new RecyclerViewCommonItemDecoration(this));
		mRecyclerView.setAdapter(adapter);

		// The listeners need the adapter, so they are attached only after it exists.
		initListener();
	}

	private void requestGroupList() {
		mRlLoading.showLoading();
		// This activity is the callback, so the reply arrives in onRequestSuccess or
		// onRequestFailed.
		sendRequest(RequestFactory.create(599, classListEntity.class_id, true), this);
	}

	private void refreshAdapter() {
		adapter.notifyDataSetChanged();
		updateSelectedCount();
	}

	/**
	 * ctx must be an Activity, because it is cast in order to start for a result; the entity
	 * travels as a Serializable extra.
	 */
	public static void startForResult(Context ctx, ClassListEntity bean) {
		Intent intent = new Intent(ctx, ChooseGroupActivity.class);
		intent.putExtra(INTENT_CONTENT_KEY, bean);
		((Activity)ctx).startActivityForResult(intent, REQUEST_CODE_CHOOSE_GROUP);
	}

	@Override
	public void initData() {
		classListEntity = (ClassListEntity) getIntent().getSerializableExtra(INTENT_CONTENT_KEY);

		if(classListEntity == null) {
			mRlLoading.showRequestError();
		}

		setTitleText(classListEntity.getClassName());
		// Lets the loading view retry the same group request after a failure.
		mRlLoading.setOnReloadListener(() -> requestGroupList());
		requestGroupList();
	}

	@Override
	public void onRequestFailed(Request2 request, String errorMsg) {
		mRlLoading.showRequestError();
	}

	@Override
	public void onRequestSuccess(Request2 request, AbsResult result) {
		// A reply flagged unsuccessful shows the server message; a missing body or a missing group
		// list shows the empty state.
		if (result.getR()) {
			ClassGroupFamilyEntity range = (ClassGroupFamilyEntity) result.getT();
			if(range != null) {
				if (range.class_group_list != null) {
					applyGroupList(range.class_group_list);
				} else {
					mRlLoading.showEmpty(null);
				}
			} else {
				mRlLoading.showEmpty(null);
			}
		} else {
			mRlLoading.showErrorMessage(result.getMsg());
		}
	}

	@Override
	public void initView() {
		setupRecyclerView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_CODE_CHOOSE_GROUP:
				if(resultCode == RESULT_CODE_GROUP_CHANGED) {
					if(data != null) {
						ClassGroupEntity group = (ClassGroupEntity) data.getSerializableExtra("data");
						// Finds the returned group by group_id and puts it back at the same index.
						// If no group matches, the list stays as it is but is still redrawn and
						// recounted.
						int index = -1;
						for (int i=0;i<adapter.getData().size();i++) {
							if(adapter.getData().get(i).group_id == group.group_id) {
								index = i;
								break;
							}
						}
						if(index != -1) {
							adapter.getData().remove(index);
							adapter.getData().add(index, group);
						}
					}
					refreshAdapter();
					// Keeps classListEntity pointing at the adapter's list, so the entity returned
					// later reflects the change.
					classListEntity.setClass_group_list(adapter.getData());
				}
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@OnClick(R.id.bt_next)
	public void onClickView(View view) {
		switch (view.getId()) {
			case R.id.bt_next:
				Intent intent = new Intent();
				// Returns the whole class entity, including its isSelect flag and group list, to
				// the caller.
				intent.putExtra("data", classListEntity);
				setResult(RESULT_CODE_GROUP_CHANGED, intent);
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homework_choosegroup);
		// Views must be bound before initView builds the adapter, and initView must run before
		// initData because the response path uses that adapter.
		ButterKnife.bind(this);
		initView();
		initData();
	}
}
