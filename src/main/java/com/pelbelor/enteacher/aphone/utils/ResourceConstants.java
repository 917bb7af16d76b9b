/*
 * Holds shared constants and pure lookup methods that turn numeric ids into Chinese display
 * labels. Most constants come in pairs of a dotted string key ("req.*" or "resp.*") and an int
 * type. Int types repeat across groups, so a type identifies a message only together with its key.
 * The lookup methods map grade, grade band, school stage and subject ids through fixed switch
 * tables. Ids outside a table give an empty string or a fixed default.
 */
package com.pelbelor.enteacher.aphone.utils;

/**
 * 常用常量
 */
public class ResourceConstants {


	/**
	 * TV key requests and responses take consecutive types from 3 to 11, and then the page-turn
	 * pairs below restart at 0, so types are not ordered by group.
	 */
	public static final int TV_BTN_LEFT_REQ_TYPE = 3;
	public static final String TV_BTN_LEFT_REQ_KEY = "req.tv.btnleft";
	public static final int TV_BTN_LEFT_RESP_TYPE = 4;
	public static final String TV_BTN_LEFT_RESP_KEY = "resp.tv.btnleft";
	
	public static final int TV_BTN_RIGHT_REQ_TYPE = 5;
	public static final String TV_BTN_RIGHT_REQ_KEY = "req.tv.btnright";
	public static final int TV_BTN_RIGHT_RESP_TYPE = 6;
	public static final String TV_BTN_RIGHT_RESP_KEY = "resp.tv.btnright";

	public static final int TV_BTN_CONFIRM_REQ_TYPE = 7;
	public static final String TV_BTN_CONFIRM_REQ_KEY = "req.tv.btnconfirm";
	public static final int TV_BTN_CONFIRM_RESP_TYPE = 8;
	public static final String TV_BTN_CONFIRM_RESP_KEY = "resp.tv.btnconfirm";

	public static final int TV_BTN_BACK_REQ_TYPE = 9;
	public static final String TV_BTN_BACK_REQ_KEY = "req.tv.btnback";
	public static final int TV_BTN_BACK_RESP_TYPE = 10;
	public static final String TV_BTN_BACK_RESP_KEY = "resp.tv.btnback";

	public static final int TV_PREPAGE_REQ_TYPE = 11;
	public static final String TV_PREPAGE_REQ_KEY = "req.tv.prepage";
	/**
	 * Response type 0 follows request type 11 and equals GET_CURRENT_CLASS_REQ_TYPE and
	 * SWITCH_CLASS_REQ_TYPE, so this value alone does not tell those pairs apart.
	 */
	public static final int TV_PREPAGE_RESP_TYPE = 0;
	public static final String TV_PREPAGE_RESP_KEY = "resp.tv.prepage";

	public static final int TV_NEXTPAGE_REQ_TYPE = 1;
	public static final String TV_NEXTPAGE_REQ_KEY = "req.tv.nextpage";
	public static final int TV_NEXTPAGE_RESP_TYPE = 2;
	public static final String TV_NEXTPAGE_RESP_KEY = "resp.tv.nextpage";


	public static final int NO_SELECTION_TYPE = -1;

	public static final String TIME_TODAY_22_LABEL = "当日 22:00";
	/**
	 * 0x20 is 32 in decimal; it is declared among the time labels, but nothing in this class ties
	 * it to any of them.
	 */
	public static final int DEFAULT_FLAG_VALUE = 0x20;

	public static final String TIME_NEXTDAY_22_LABEL = "次日 22:00";
	public static final int TIME_OPTION_TWO_TYPE = 2;

	public static final String TIME_ONE_WEEK_LABEL = "一周后";
	public static final int TIME_CUSTOM_TYPE = 3;
	public static final String TIME_CUSTOM_LABEL = "自选时间";


	public static final int CODE_EIGHTEEN = 18;


	public static final int DEFAULT_TIMEOUT_MS = 500;



	public static final String CHANGE_ADDRESS_KEY = "change_address";
	public static final int CHANGE_ADDRESS_TYPE = 2;


	public static final String LOGIN_BY_QRCODE_ACTION = "zhl:loginbyqrcode";
	public static final int LOGIN_BY_QRCODE_TYPE = 1;

	/**
	 * 获取当前班群
	 */
	public static final String GET_CURRENT_CLASS_REQ_KEY = "req.group.getcurrentclass";
	public static final int GET_CURRENT_CLASS_REQ_TYPE = 0;

	public static final String GET_CURRENT_CLASS_RESP_KEY = "resp.group.getcurrentclass";
	public static final int GET_CURRENT_CLASS_RESP_TYPE = 1;

	/**
	 * 切换班级
	 */
	public static final String SWITCH_CLASS_REQ_KEY = "req.group.switchclass";
	/**
	 * Switching class has a request type but no response type, and the token pair below has keys
	 * only.
	 */
	public static final int SWITCH_CLASS_REQ_TYPE = 0;

	public static final String SWITCH_CLASS_RESP_KEY = "resp.group.switchclass";
	
	/**
	 * 获取token
	 **/
	public static final String GET_TOKEN_INFO_REQ_KEY = "req.auth.gettokeninfo";
	public static final String GET_TOKEN_INFO_RESP_KEY = "resp.auth.gettokeninfo";

	/**
	 * 调节音量+1
	 */
	public static final String ADD_VOLUME_REQ_KEY = "req.volume.addvolume";
	/**
	 * The PREF_KEY_* strings are interleaved with the volume and page keys; each doc comment above
	 * a group documents only the declaration that directly follows it.
	 */
	public static final String PREF_KEY_FIRST = "KEY_FIRST";

	public static final String ADD_VOLUME_RESP_KEY = "resp.volume.addvolume";

	/**
	 * 调节音量-1
	 */
	public static final String MINUS_VOLUME_REQ_KEY = "req.volume.minusvolume";
	public static final String PREF_KEY_SECOND = "KEY_SECOND";

	public static final String MINUS_VOLUME_RESP_KEY = "resp.volume.minusvolume";

	/**
	 * 上一页
	 */
	public static final String PREV_PAGE_REQ_KEY = "req.page.prevpage";
	public static final String PREF_KEY_THIRD = "KEY_THIRD";

	public static final String PREV_PAGE_RESP_KEY = "resp.page.prevpage";
	public static final String PREF_KEY_FIFTH = "KEY_FIFTH";

	/**
	 * 下一页
	 */
	public static final String NEXT_PAGE_REQ_KEY = "req.page.nextpage";
	public static final String PREF_KEY_FOURTH = "KEY_FOURTH";
	public static final String PREF_KEY_SIX = "KEY_SIX";

	/**
	 * Among the volume and page groups, only next page has an int type. Its value 7 is also used
	 * by TV_BTN_CONFIRM_REQ_TYPE and ORAL_SHOW_DETAIL_REQ_TYPE.
	 */
	public static final int NEXT_PAGE_RESP_TYPE = 7;
	public static final String NEXT_PAGE_RESP_KEY = "resp.page.nextpage";


	/**
	 * 同步图片
	 */
	public static final int SYNC_IMAGE_REQ_TYPE = 1;
	public static final String SYNC_IMAGE_REQ_KEY = "req.media.syncimage";
	
	public static final int SYNC_IMAGE_RESP_TYPE = 2;
	public static final String SYNC_IMAGE_RESP_KEY = "resp.media.syncimage";

	/**
	 * 连接结束
	 */
	public static final int CONNECTION_FINISH_RESP_TYPE = 3;
	public static final String CONNECTION_FINISH_RESP_KEY = "resp.connection.finish";


	/**
	 * 连接中断
	 */
	public static final int CONNECTION_INTERRUPT_REQ_TYPE = 1;
	public static final String CONNECTION_INTERRUPT_REQ_KEY = "req.connection.interrupt";

	/**
	 * 心跳包
	 */
	public static final int PING_TYPE = 2;
	public static final String PING_KEY = "ping";


	/**
	 * 发送奖励
	 */
	public static final int REWARD_REQ_TYPE = 3;
	public static final String REWARD_REQ_KEY = "req.reward.rewardstudent";

	public static final int REWARD_RESP_TYPE = 4;
	public static final String REWARD_RESP_KEY = "resp.reward.rewardstudent";

	/**
	 * 获取当前页列表
	 */
	public static final int ORAL_PAGELIST_REQ_TYPE = 5;
	public static final String ORAL_PAGELIST_REQ_KEY = "req.oral.currentpagelist";

	public static final int ORAL_PAGELIST_RESP_TYPE = 6;
	public static final String  ORAL_PAGELIST_RESP_KEY = "resp.oral.currentpagelist";


	/**
	 * 展示该页详情
	 */
	public static final int ORAL_SHOW_DETAIL_REQ_TYPE = 7;
	public static final String ORAL_SHOW_DETAIL_REQ_KEY = "req.oral.showdetailpage";

	public static final int ORAL_SHOW_DETAIL_RESP_TYPE = 8;
	public static final String ORAL_SHOW_DETAIL_RESP_KEY = "resp.oral.showdetailpage";



	/**
	 * 结束口语测试
	 */
	public static final int ORAL_FINISH_REQ_TYPE = 9;
	public static final String ORAL_FINISH_REQ_KEY = "req.oral.finishoraltest";

	public static final int ORAL_FINISH_RESP_TYPE = 10;
	public static final String ORAL_FINISH_RESP_KEY = "resp.oral.finishoraltest";


	/**
	 * 收起详情页
	 */
	public static final int ORAL_CLOSE_DETAIL_REQ_TYPE = 12;
	public static final String ORAL_CLOSE_DETAIL_REQ_KEY = "req.oral.closedetailpage";

	public static final int ORAL_CLOSE_DETAIL_RESP_TYPE = 15;
	public static final String ORAL_CLOSE_DETAIL_RESP_KEY = "resp.oral.closedetailpage";



	/**
	 * TV 上键
	 */
	public static final int TV_BTN_TOP_REQ_TYPE = 19;
	public static final String TV_BTN_TOP_REQ_KEY = "req.tv.btntop";
	public static final int TV_BTN_TOP_RESP_TYPE = 13;
	public static final String  TV_BTN_TOP_RESP_KEY = "resp.tv.btntop";


	/**
	 * TV 下键
	 */
	public static final int TV_BTN_BOTTOM_REQ_TYPE = 1;
	public static final String TV_BTN_BOTTOM_REQ_KEY = "req.tv.btnbottom";
	public static final int TV_BTN_BOTTOM_RESP_TYPE = 2;
	public static final String  TV_BTN_BOTTOM_RESP_KEY = "resp.tv.btnbottom";

	/**
	 * 根据年级获取年级的名字 例如：一年级上册 二年级
	 */
	public static String getGradeVolumeName(int grade_id,int volume){
		// Builds the grade name plus a volume suffix. Grade ids 0 to 9 have names and any other id
		// gives an empty grade part; volume 1 adds "上册", 2 adds "下册", and anything else adds
		// nothing. For example, (3, 2) gives "三年级下册", (0, 1) gives "全部年级上册" and (12, 1) gives just
		// "上册".
		String tempString = "";
		String gradeName = "";
		String volumeName = "";
		switch (grade_id) {
			case 0:
				gradeName = "全部年级";
				break;
			case 1:
				gradeName = "一年级";
				break;
			case 2:
				gradeName = "二年级";
				break;
			case 3:
				gradeName = "三年级";
				break;
			case 4:
				gradeName = "四年级";
				break;
			case 5:
				gradeName = "五年级";
				break;
			case 6:
				gradeName = "六年级";
				break;
			case 7:
				gradeName = "七年级";
				break;
			case 8:
				gradeName = "八年级";
				break;
			case 9:
				gradeName = "九年级";
				break;
			default:
				break;
		}

		if (volume == 1) {
			volumeName = "上册";
		} else if (volume == 2) {
			volumeName = "下册";
		}

		tempString = gradeName + volumeName;
		return tempString;
	}


	/**
	 * 根据年级获取年级的名字 例如：一年级 二年级
	 */
	public static String getGradeName(int grade_id){
		// Uses the same grade table as getGradeVolumeName, without the volume part; ids outside 0
		// to 9 return an empty string, never null.
		String tempString = "";
		switch (grade_id) {
			case 0:
				tempString = "全部年级";
				break;
			case 1:
				tempString = "一年级";
				break;
			case 2:
				tempString = "二年级";
				break;
			case 3:
				tempString = "三年级";
				break;
			case 4:
				tempString = "四年级";
				break;
			case 5:
				tempString = "五年级";
				break;
			case 6:
				tempString = "六年级";
				break;
			case 7:
				tempString = "七年级";
				break;
			case 8:
				tempString = "八年级";
				break;
			case 9:
				tempString = "九年级";
				break;
			default:
				break;
		}

		return tempString;
	}

	/**
	 * 根据年级显示一二三
	 */
	public static String getGradeNumeral(int grade_id){

		// Only grades 1 to 9 have a numeral; 0, unlike in the other grade methods, falls to the
		// default and returns an empty string.
		String tempString = "";
		switch (grade_id) {
			case 1:
				tempString = "一";
				break;
			case 2:
				tempString = "二";
				break;
			case 3:
				tempString = "三";
				break;
			case 4:
				tempString = "四";
				break;
			case 5:
				tempString = "五";
				break;
			case 6:
				tempString = "六";
				break;
			case 7:
				tempString = "七";
				break;
			case 8:
				tempString = "八";
				break;
			case 9:
				tempString = "九";
				break;
			default:
				break;
		}

		return tempString;
	}


	/**
	 *  根据ID显示年级 ： 例如：高年级 中年级
	 */
	public static String getGradeLevelName(int grade_id){
		// These ids are grade bands, not single grades: 1, 2 and 3 map to low, middle and high, 0
		// maps to all grades, and any other id gives an empty string.
		String tempString = "";
		switch (grade_id) {
			case 0:
				tempString = "全部年级";
				break;
			case 1:
				tempString = "低年级";
				break;
			case 2:
				tempString = "中年级";
				break;
			case 3:
				tempString = "高年级";
				break;
			default:
				break;
		}
		return tempString;
	}
	/**
	 *  根据学段类型获取学段名称，默认小学
	 */
	public static String getStageName(int stage_type){
		// Unknown stage types and type 1 both give "小学", so the result is never empty; only 2, 3
		// and 7 give another stage.
		String tempString = "小学";
		switch (stage_type) {
			case 1:
				tempString = "小学";
				break;
			case 2:
				tempString = "初中";
				break;
			case 3:
				tempString = "高中";
				break;
			case 7:
				tempString = "幼儿";
				break;
			default:
				tempString = "小学";
				break;
		}

		return tempString;
	}


	/***
	 * 获取所有学科名称
	 * @param subjectId 学科id
	 * @return　学科名称
	 */
	public static String getSubjectName(int subjectId) {
		// Ids 11 and 14, and any id above 15 or below 1, fall to "其他". subjectName is assigned on
		// every branch, so it needs no initial value.
		String subjectName;
		switch (subjectId) {
			case 1:
				subjectName = "数学";
				break;
			case 2:
				subjectName = "英语";
				break;
			case 3:
				subjectName = "语文";
				break;
			case 4:
				subjectName = "物理";
				break;
			case 5:
				subjectName = "化学";
				break;
			case 6:
				subjectName = "生物";
				break;
			case 7:
				subjectName = "政治";
				break;
			case 8:
				subjectName = "地理";
				break;
			case 9:
				subjectName = "历史";
				break;
			case 10:
				subjectName = "音乐";
				break;
			case 12:
				subjectName = "美术";
				break;
			case 13:
				subjectName = "劳技";
				break;
			case 15:
				subjectName = "科学";
				break;
			default:
				subjectName = "其他";
		}
		return subjectName;
	}


}
