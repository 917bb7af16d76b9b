/*
 * Collects a user's real name, area and team before saving them to the profile. Picking an area in
 * ChooseAreaDialog sets the level and area code. Those two values are the extras for
 * ChooseTeamActivity, and its result fills selectedAgency. Next validates the inputs, copies the
 * name and agency onto the current user, and submits them through UserInfoPresenter. Choosing a
 * new area clears any team already picked, so the team must be chosen after the area.
 */
package com.pelbelor.enteacher.aphone.activity.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.base.UserInfoPresenter;
import com.pelbelor.enteacher.aphone.dialog.ChooseAreaDialog;
import com.pelbelor.enteacher.aphone.entity.DistanceEntity;
import com.pelbelor.enteacher.aphone.entity.contact.AgencyEntity;
import com.pelbelor.enteacher.aphone.entity.me.UserEntity;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;

public class WritePersonalInfoActivity extends BaseActivity
{
	Unbinder unbinder;
	@BindView(R.id.sv_page_two)
	ScrollView svPageTwo;
	@BindView(R.id.ll_page_two)
	View llPageTwo;
	@BindView(R.id.tv_name_tag)
	TextView tvNameTag;
	@BindView(R.id.et_real_name)
	EditText etRealName;
	@BindView(R.id.tv_area_tag)
	TextView tvAreaTag;
	@BindView(R.id.tv_area)
	TextView tvArea;
	@BindView(R.id.tv_org_type_tag)
	TextView tvOrgTypeTag;
	@BindView(R.id.tv_org_type)
	TextView tvOrgType;
	@BindView(R.id.tv_team_tag)
	TextView tvTeamTag;
	@BindView(R.id.tv_team)
	TextView tvTeam;
	@BindView(R.id.btn_next)
	TextView btnNext;

	/**
	 * Number of entries in the latest area selection, passed as KEY_LEVEL; it stays 0 until an
	 * area is picked.
	 */
	private int selectedLevel = 0;
	/**
	 * Code of the last entry in the latest area selection; while it is empty, the team picker
	 * cannot be opened.
	 */
	private String selectedAreaCode = "";

	/**
	 * Sends the entity, and on success saves that same entity through App.saveUserInfo and closes
	 * the screen. On failure it shows the message and re-enables Next after 200 ms, because the
	 * click handler disabled the button before validating.
	 */
	private void submitUserInfo(final UserEntity userEntity)
	{
		showProgressDialog();
		UserInfoPresenter presenter = new UserInfoPresenter();
		presenter.updateUserSilently(userEntity, new RequestCallback2()
		{
			@Override
			public void onFailure(Request2 r, String msg)
			{
				hideProgressDialog();
				showToast(msg);
				btnNext.postDelayed(() -> setNextButtonEnabled(true), 200);
			}

			@Override
			public void onSuccess(Request2 r, AbsResult result)
			{
				hideProgressDialog();
				App.saveUserInfo(userEntity);
				finish();
			}
		});
	}

	/**
	 * Enabled state and background are switched together, so the button's look matches whether it
	 * can be clicked.
	 */
	private void setNextButtonEnabled(boolean enabled)
	{
		btnNext.setEnabled(enabled);
		if (enabled)
		{
			btnNext.setBackgroundResource(R.drawable.tv_join_drawable);
		}
		else
		{
			btnNext.setBackgroundResource(R.drawable.tv_join_invalid_drawable_style_2);
		}
	}

	public static void start(Context context)
	{
		context.startActivity(new Intent(context, WritePersonalInfoActivity.class));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 321 is handled and the request code is not checked; a missing KEY_TEAM
		// hides the tag and empties the team text.
		if (resultCode == 321)
		{
			selectedAgency = data.getParcelableExtra("KEY_TEAM");
			if (selectedAgency != null)
			{
				tvTeamTag.setVisibility(View.VISIBLE);
				tvTeam.setText(selectedAgency.agency_name);
			}
			else
			{
				tvTeamTag.setVisibility(View.GONE);
				tvTeam.setText("");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write_personal_info);
		unbinder = ButterKnife.bind(this);
	}

	@Override
	protected void onDestroy()
	{
		if (unbinder != null) unbinder.unbind();
		super.onDestroy();
	}

	@OnClick({R.id.iv_back, R.id.rl_area, R.id.rl_team, R.id.btn_next})
	public void onViewClick(View v)
	{
		switch (v.getId())
		{
			case R.id.iv_back:
				finish();
				break;
			case R.id.rl_area:
				List<DistanceEntity> datas = new ArrayList<>();
				ChooseAreaDialog.newInstance(false, App.getCurrentUser(), false).show(getSupportFragmentManager(), datas, new ChooseAreaDialog.CheckedCallback()
				{
					@Override
					public void onChecked(List<DistanceEntity> resultList)
					{
						// A null or empty result leaves the previous area, level and team
						// untouched.
						if (resultList != null && resultList.size() > 0)
						{
							StringBuffer sb = new StringBuffer();
							selectedLevel = resultList.size();
							// The team list depends on area code and level, so a team chosen for
							// an earlier area is discarded.
							selectedAgency = null;
							tvTeamTag.setVisibility(View.GONE);
							tvTeam.setText("");
							// Example: entries A (code a) then B (code b) give area text "AB",
							// selectedAreaCode b and selectedLevel 2.
							for (DistanceEntity distanceEntity : resultList)
							{
								sb.append(distanceEntity.name);
								selectedAreaCode = distanceEntity.code;
							}
							String area = sb.toString();
							if (!TextUtils.isEmpty(area))
							{
								tvAreaTag.setVisibility(View.VISIBLE);
							}
							else
							{
								tvAreaTag.setVisibility(View.GONE);
							}
							tvArea.setText(area);

							String org = "";
							// Sizes 1, 2 and 3 each map to a unit-level label; any other size
							// leaves org empty, which hides its tag.
							switch (resultList.size())
							{
								case 1:
									org = "省级单位";
									break;
								case 2:
									org = "市级单位";
									break;
								case 3:
									org = "县区级单位";
									break;
							}
							if (!TextUtils.isEmpty(org))
							{
								tvOrgTypeTag.setVisibility(View.VISIBLE);
							}
							else
							{
								tvOrgTypeTag.setVisibility(View.GONE);
							}
							tvOrgType.setText(org);
						}
					}
				});
				break;
			case R.id.rl_team:
				// If no area has been picked yet, tapping the team row does nothing.
				if (!TextUtils.isEmpty(selectedAreaCode))
				{
					Intent intent = new Intent(this, ChooseTeamActivity.class);
					intent.putExtra("KEY_LEVEL", selectedLevel);
					intent.putExtra("KEY_CODE", selectedAreaCode);
					startActivityForResult(intent, 123);
				}
				break;
			case R.id.btn_next:
				// The button is disabled first to block repeated taps, and each failed check
				// re-enables it after 200 ms.
				setNextButtonEnabled(false);
				String realName = etRealName.getText().toString().trim();
				String area = tvArea.getText().toString().trim();
				String org = tvOrgType.getText().toString().trim();
				String team = tvTeam.getText().toString().trim();
				if (TextUtils.isEmpty(realName))
				{
					showToast("请输入您的名字");
					btnNext.postDelayed(() -> setNextButtonEnabled(true), 200);
					return;
				}
				if (TextUtils.isEmpty(area))
				{
					showToast("请选择所在地区");
					btnNext.postDelayed(() -> setNextButtonEnabled(true), 200);
					return;
				}
				// Team text is set non-empty only from a non-null selectedAgency, and a new area
				// clears both together, so selectedAgency is non-null below.
				if (TextUtils.isEmpty(team))
				{
					showToast("请选择教研组");
					btnNext.postDelayed(() -> setNextButtonEnabled(true), 200);
					return;
				}
				// The current user object is changed in place before it is sent, so its fields
				// hold the new values even if the request fails.
				UserEntity userEntity = App.getCurrentUser();
				userEntity.real_name = realName;
				userEntity.agency_id = selectedAgency.agency_id;
				userEntity.agency_name = selectedAgency.agency_name;
				submitUserInfo(userEntity);
				break;
		}
	}

	/**
	 * Set from the ChooseTeamActivity result and cleared whenever a new area is chosen.
	 */
	private AgencyEntity selectedAgency;
}
