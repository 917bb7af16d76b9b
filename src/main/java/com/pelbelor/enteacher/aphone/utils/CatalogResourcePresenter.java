/*
 * Routes a course catalog resource to the detail screen that matches its source code, fetching
 * extra data first when that screen needs it. loadResource stores the resource in currentResource
 * and then takes one of three paths. It calls jumpToResourceDetail at once (sources 1 to 3, and 4
 * or 8 with question guids), opens VideoActivity itself (source 9), or sends request 216, 217 or
 * 218 with this object as callback. onRequestSuccess saves the reply's list on currentResource and
 * then calls jumpToResourceDetail. release clears both fields, and every entry point and callback
 * returns early once activity is null.
 */
package com.pelbelor.enteacher.aphone.utils;

import android.text.TextUtils;

import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.activity.homework.SentenceDetailActivity;
import com.pelbelor.enteacher.aphone.activity.homework.course.VideoActivity;
import com.pelbelor.enteacher.aphone.activity.homework.course.WatchQueActivity;
import com.pelbelor.enteacher.aphone.activity.homework.course.WordsActivity;
import com.pelbelor.enteacher.aphone.entity.MaterialEntity;
import com.pelbelor.enteacher.aphone.entity.homework.course.CatalogResourceEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QInfoEntity;
import com.pelbelor.enteacher.aphone.utils.homework.WebPageLauncher;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestManager;

public class CatalogResourcePresenter implements RequestCallback2 {
	/**
	 * The resource being shown, set by loadResource and read again by the request callbacks. A
	 * second loadResource before a reply arrives therefore makes that reply fill and open the
	 * newer resource.
	 */
	private CatalogResourceEntity currentResource;

	private BaseActivity activity;


	public CatalogResourcePresenter(BaseActivity mActivity) {
		this.activity = mActivity;
	}
	private void jumpToResourceDetail() {
		if (activity == null)
			return;
		// Reads currentResource, so loadResource must have set it. Sources 4 and 8 expect
		// qInfoEntities to be filled already, and 5, 6, 7 and 10 expect sentenceDataList; any
		// other source, 9 included, does nothing here.
		switch (currentResource.source) {
			case 1:
				WordsActivity.start(activity, currentResource);
				break;

			case 2:
				WatchQueActivity.launch(activity, currentResource);
				break;

			case 3:
				VideoActivity.launch(activity, currentResource);
				break;
			case 4:
			case 8:
				if (currentResource.qInfoEntities == null || currentResource.qInfoEntities.size() <= 0) {
					ToastUtils.showTextToast("暂时没有资源请稍候再试");
					return;
				}
				ArrayList<String> question_guids = new ArrayList<>();   // 题目guid列表
				if (currentResource.qInfoEntities != null) {
					for (int i = 0; i < currentResource.qInfoEntities.size(); i++) {
						question_guids.add(currentResource.qInfoEntities.get(i).question_guid);
					}
				}
				WebPageLauncher.getInstance().openQuestionBank(activity, App.getCurrentUser().business_id, question_guids, App.getCurrentUser().homework_edition_id);
				break;

			// The sentence list shown here is the one stored by onRequestSuccess from request 217
			// (sources 5 and 6) or 218 (sources 7 and 10).
			case 5:
				// 闯关详情
				SentenceDetailActivity.launch(activity, "闯关详情", currentResource.sentenceDataList,1);
				break;

			case 6:
				// 练口语详情
				SentenceDetailActivity.launch(activity, "练口语详情", currentResource.sentenceDataList,1);
				break;

			case 10:
				// 熟读详情
				SentenceDetailActivity.launch(activity, "熟读详情", currentResource.sentenceDataList,1);
				break;


			case 7:
				// 背诵详情
				SentenceDetailActivity.launch(activity, "背诵详情", currentResource.sentenceDataList,1);
				break;
		}
	}

	/**
	 * 根据资源类型准备数据并跳转到详情
	 */
	public void loadResource(final CatalogResourceEntity disRes) {
		if (activity == null)
			return;

		// Stored before the switch because the asynchronous replies and jumpToResourceDetail read
		// the resource from this field rather than from the argument.
		currentResource = disRes;
		List<MaterialEntity> materialEntities = disRes.content;
		switch (disRes.source) {
			case 1:
				jumpToResourceDetail();
				break;

			case 2:
				jumpToResourceDetail();
				break;

			case 3:
				jumpToResourceDetail();
				break;
			case 4:
				if (!TextUtils.isEmpty(disRes.question_guids)) {
					// The guid string is split on the separator "¥_", so "a¥_b" yields two
					// QInfoEntity items holding only question_guid "a" and "b"; String.split drops
					// trailing empty pieces.
					String[] question_guids = currentResource.question_guids.split("¥_");
					ArrayList<QInfoEntity> list = new ArrayList<>();
					for (int i = 0; i < question_guids.length; i++) {
						QInfoEntity qInfoEntity = new QInfoEntity();
						qInfoEntity.question_guid = question_guids[i];
						list.add(qInfoEntity);
					}
					currentResource.qInfoEntities = list;
					jumpToResourceDetail();
				} else {
					activity.showToast("暂无详细数据");
				}
				break;

			case 5:
			case 6:
				// The dialog is shown before the material check, so the else branch must hide it;
				// otherwise onRequestSuccess or onRequestFailed hides it.
				activity.showProgressDialog();
				if (materialEntities!= null && materialEntities.size() > 0)
					// 闯关,口语,两个接口获取数据
				{
					// Only the first material's lesson_id is sent, even when content holds
					// several.
					RequestManager.send(RequestFactory.create(217, materialEntities.get(0).lesson_id),CatalogResourcePresenter.this);
				} else {
					activity.hideProgressDialog();
					ToastUtils.showTextToast("暂无详细数据");
				}
				break;

			case 7:
			case 10:
				activity.showProgressDialog();
				if (materialEntities!= null && materialEntities.size() > 0)
				{
					RequestManager.send(RequestFactory.create(218, materialEntities.get(0).lesson_id),CatalogResourcePresenter.this);
				} else {
					activity.hideProgressDialog();
					ToastUtils.showTextToast("暂无详细数据");
				}
				break;

			case 8:
				if (!TextUtils.isEmpty(disRes.question_guids ))
				{
					ArrayList<QInfoEntity> list = new ArrayList<>();
					String[] question_guids = currentResource.question_guids.split("¥_");
					for (int i = 0; i < question_guids.length; i++) {
						QInfoEntity qInfoEntity = new QInfoEntity();
						qInfoEntity.question_guid = question_guids[i];
						list.add(qInfoEntity);
					}
					currentResource.qInfoEntities = list;
					jumpToResourceDetail();
				} else if (materialEntities != null) {
					// Without question_guids, request 216 carries every material id plus the
					// single catalog id.
					List<Integer> materialIds = new ArrayList<>();
					for (int i = 0; i<materialEntities.size(); i++) {
						materialIds.add(materialEntities.get(i).material_id);
					}
					List<Integer> catalogIds = new ArrayList<>();
					catalogIds.add(disRes.course_catalog_id);
					activity.sendRequestWithProgress(RequestFactory.create(216, materialIds,catalogIds), this);
				} else {
					activity.showToast("暂无详细数据");
				}
				break;

			case 9:
				VideoActivity.launch(activity, disRes);
				break;
		}
	}



	@Override
	public void onRequestFailed(Request2 request, String msg) {
		// On failure the message is toasted and the dialog opened by loadResource is closed.
		if (activity == null)
			return;
		ToastUtils.showTextToast(msg);
		activity.hideProgressDialog();
	}

	@Override
	public void onRequestSuccess(Request2 request, AbsResult result) {
		if (activity == null)
			return;
		activity.hideProgressDialog();

		// When getR is false, only result.getMsg is shown and no screen opens.
		if (result.getR()) {
			switch (request.getRequestType()) {
				case 218:
				case 217:
					// The reply is read as a raw List and stored as is; a null or empty list shows
					// a toast instead of opening the screen.
					List sentenceDataEntities = (List) result.getT();
					if (sentenceDataEntities != null && sentenceDataEntities.size() > 0)
					{
						currentResource.sentenceDataList = sentenceDataEntities;
						jumpToResourceDetail();
					} else {
						ToastUtils.showTextToast("暂无详细数据");
					}
					break;
				case 216:
					List questionEntities = (List) result.getT();
					if (questionEntities != null && questionEntities.size() != 0) {
						// The dialog closed above is shown again while sub-questions load. The
						// listener hides it through App.postToMainThread but calls
						// jumpToResourceDetail on whichever thread delivers onQuestionsReady.
						activity.showProgressDialog();
						QuestionInfoUtils.QuestionUtils.loadSubQuestions(activity, questionEntities, new QuestionInfoUtils.QuestionUtils.QuestionsListener() {
							@Override
							public void onQuestionsReady(List<QInfoEntity> data) {
								// release may run while sub-questions load, so the listener checks
								// activity again before touching currentResource.
								if (activity == null)
									return;
								currentResource.qInfoEntities = data;
								App.postToMainThread(new Runnable() {
									@Override
									public void run() {
										if (activity != null)
											activity.hideProgressDialog();
									}
								});
								jumpToResourceDetail();
							}
						});
					} else {
						activity.showToast("暂无详细数据");
					}
					break;
			}
		} else {
			activity.showToast(result.getMsg());
		}

	}

	private void cleanup() {

	}

	/**
	 * After this, loadResource and any late callback return early because activity is null.
	 */
	public void release() {

		currentResource = null;
		activity = null;

	}
}
