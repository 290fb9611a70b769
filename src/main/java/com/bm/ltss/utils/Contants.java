/*
 * Holds app-wide constants: the server base address and relative endpoint paths, broadcast action
 * strings, request codes, sport and content type codes, server result codes and list load states.
 * Several values are plain statics rather than finals, so any code can reassign them at run time:
 * the base address, storage path, debug switch, the three arrays, the result codes and every path
 * in Code. The remind type codes here are the same strings MyReceiver checks when a push
 * notification is opened.
 */
package com.bm.ltss.utils;

import android.os.Environment;

import com.bm.ltss.activity.R;

public class Contants {
	public static String HOST_URL = "http://203.0.113.10/LETU";  //服务器正式
	/**
	 * Evaluated once when the class loads, from the external storage root, and ends in a slash so
	 * a file name can be appended directly.
	 */
	public static String SDPATH = Environment.getExternalStorageDirectory() + "/LeTuSaiShi/";
	public static boolean DEBUG = false;

	/**
	 * Broadcast actions match by exact string, so a sender and its receiver must both use the same
	 * constant.
	 */
	public static final String UPDATE_INDEX_FREE_CUSTOM_ACTION = "com.letu.update.free.index.custom.action";// 免费自定义广播的Action
	public static final String UPDATE_INDEX_FREE_REMIND_ACTION = "com.letu.update.free.index.remind.action";// 免费提醒广播的Action
	public static final String CANCEL_FREE_REMIND_ACTION = "com.letu.cancel.free.remind.action";// 取消免费提醒的广播Action
	public static final String CANCEL_FREE_COLLECT_ACTION = "com.letu.cancel.free.collect.action";// 取消免费收藏的广播Action
	public static final String UPDATE_USERINFO_ACTION = "com.letu.update.userinfo.action";// 更新个人信息的广播Action
	public static final String UPDATE_BIRTHDAY_ACTION = "com.letu.update.birthday.action";// 更新生日的广播Action
	public static final String UPDATE_INDEX_MAJOR_CUSTOM_ACTION = "com.letu.update.major.index.custom.action";// 乐途赛事自定义提醒的广播Action
	public static final String UPDATE_CUSTOM_ACTION = "com.letu.update.remind.action";// 更新自定义的广播Action
	public static final String UPDATE_MAJOR_REMIND_STATE_ACTION = "com.letu.update.major.remind.state.action";// 更新乐途赛事提醒状态的广播Action

	/**
	 * Request codes only need to differ from each other within the activity that checks them.
	 */
	public static final int GET_SCREEN_TAG = 1; // 表示在activity中响应luncher回调的Tag
	public static final int GET_DATE = 4;

	/**
	 * The three arrays are parallel: index i of titles, ids and icons describes one sport, e.g.
	 * index 1 is football with id "4" and ic_football.
	 */
	public static String[] INTETEST_TITLES = new String[] { "高尔夫", "足球", "网球", "篮球" };

	/**
	 * The ids follow the title order rather than rising, so look them up by index; do not assume
	 * an id equals its position plus one.
	 */
	public static String[] INTETEST_IDS = new String[] { "1", "4", "3", "2" };

	public static int[] INTETEST_ICONS = new int[] { R.drawable.ic_golf, R.drawable.ic_football, R.drawable.ic_tennis, R.drawable.ic_basketball, };

	/**
	 * These match INTETEST_IDS; OTHERS "5" has no entry in the arrays. They are also the project
	 * types MyReceiver sends for amateur codes 15 to 19.
	 */
	public static final String GOLF = "1";
	public static final String FOOTBALL = "4";
	public static final String TENNIS = "3";
	public static final String BASKETBALL = "2";
	public static final String OTHERS = "5";

	public static final String SPECIALTY = "0";// 特别注意 这些值的设置不能改变，否则很多地方需要修改

	/**
	 * Values repeat across groups (MAJOR and GOLF are both "1"), so a value's meaning depends on
	 * which field it was read from.
	 */
	public static final String FREE = "2";
	public static final String MAJOR = "1";// 乐途免费

	// 乐途资讯提醒，收藏类型
	public static final String SPECIALTY_REMIND_GOLF = "11";// 乐途专业高尔夫
	/**
	 * MyReceiver routes 11 to the race detail screen and 12 to 14 to the info screen; it does not
	 * route the collect code 21.
	 */
	public static final String SPECIALTY_REMIND_BASKETBALL = "12";// 乐途专业篮球
	public static final String SPECIALTY_REMIND_TENNIS = "13";// 乐途专业网球
	public static final String SPECIALTY_REMIND_FOOTBALL = "14";// 乐途专业足球
	public static final String SPECIALTY_COLLECT = "21"; // 乐途专业资讯收藏

	// 业余提醒，收藏类型
	public static final String AMATEUR_REMIND_GOLF = "15";// 业余高尔夫
	/**
	 * MyReceiver turns 15 to 19 into a project type by subtracting 14, e.g. 16 gives "2", which is
	 * BASKETBALL.
	 */
	public static final String AMATEUR_REMIND_BASKETBALL = "16";// 业余篮球
	public static final String AMATEUR_REMIND_TENNIS = "17";// 业余网球
	public static final String AMATEUR_REMIND_FOOTBALL = "18";// 业余足球
	public static final String AMATEUR_REMIND_OTHERS = "19";// 业余其他
	public static final String AMATEUR_COLLECT = "22"; // 业余资讯收藏

	// 我的点赞评论，回复，举报沽价。。。。。
	public static final String USER_PRAISE = "31";// 用户点赞
	/**
	 * 41 is the only user code that MyReceiver routes, to the custom action detail screen.
	 */
	public static final String USER_CUSTOM = "41";// 用户自定义
	public static final String USER_FEEDBACK = "51";// 用户意见反馈

	public static final String ISDELETE = "1";

	/**
	 * These are Strings, so compare them with equals rather than ==.
	 */
	public static String HTTP_SUCCESS = "000000";
	public static String HTTP_ERROR = "999999";
	public static String HTTP_NO_DATA = "111111";

	/**
	 * Several keys share one path, e.g. USER_ACTIONS, COLLECT_REMIND, DIAN_ZAN and
	 * DELETE_INDEX_RACE all name addAction.mobi, so editing one key leaves the others unchanged.
	 */
	public static class Code {
		public static String REGISTER_AUTH_CODE = "/mobi/member/MobiMemberMobiAction/sendMessage.mobi";// 用户注册获取验证码
		public static String REGISTER_NEXT = "/mobi/member/MobiMemberMobiAction/RegisterInfo.mobi";// 注册下一步
		public static String LOGIN = "/mobi/member/MobiMemberMobiAction/LoginInfo.mobi";// 登录接口
		public static String FIND_PWD_NEXT = "/mobi/member/MobiMemberMobiAction/sendCheckMsm.mobi";// 找回密码获取验证码
		public static String COMFIRM_PWD = "/mobi/member/MobiMemberMobiAction/updatePwd.mobi";// 修改密码

		public static String SPECIALTY_GOLF_TITLE = "/mobi/race/MobiRaceAction/getRaceTypeList.mobi";// 免费通过type访问获取Fragment标题
		/**
		 * Same path as MAJOR_GOLFTENNIS_EVENT_LIST.
		 */
		public static String GOLF_LIST = "/mobi/race/MobiRaceAction/getSpecialtyGolfRaceList.mobi";
		public static String MAJOR_DETAIL_VIDEO_LIST = "/mobi/race/MobiRaceAction/getGolfDetailVedioList.mobi";// 乐途免费高尔夫视频详情
		public static String MAJOR_DETAIL_GOLF = "/mobi/race/MobiRaceAction/getGolfDetail.mobi";// 乐途免费高尔夫详情
		public static String MAJOR_BBALLFBALL_EVENT_LIST = "/mobi/race/MobiRaceAction/getSpecialtyUnGolfRaceList.mobi";// 乐途免费篮球足球赛事列表
		public static String MAJOR_GOLFTENNIS_EVENT_LIST = "/mobi/race/MobiRaceAction/getSpecialtyGolfRaceList.mobi";// 乐途免费高尔夫网球赛事列表
		public static String MAJOR_UNGOLF_EVENT_DETAIL = "/mobi/race/MobiRaceAction/getUnGolfDetail.mobi";// 乐途免费其他赛事详情
		public static String NEWS_LIST = "/mobi/consult/ConsultAction/queryConsultList.mobi";// 资讯列表
		public static String MAJOR_NEWS_DETAIL = "/mobi/consult/ConsultAction/getConsultDetail.mobi";// 免费资讯详情
		public static String MAJOR_GOLF_SEARCH = "/mobi/race/MobiRaceAction/searchGolfList.mobi";// 乐途免费高尔夫搜索
		public static String MAJOR_UNGOLF_SEARCH = "/mobi/race/MobiRaceAction/searchUnGolfList.mobi";// 乐途免费其他搜索
		public static String MAJOR_TENNIS_NEXT_LIST = "/mobi/race/MobiRaceAction/getSpecialtyTennisRaceList.mobi";
		public static String MAJOR_SEARCH_TEAM_INFO = "/mobi/race/MobiRaceAction/searchTeamList.mobi";

		public static String AMATUTER_PICS = "/mobi/racamateur/MobiRacAmateurAction/getImgsByAid.mobi";// 业余赛事图片集
		public static String AMATUTER_EVENT_LIST = "/mobi/racemateur/MobiRaceMateurAction/getMateurRaceList.mobi";// 业余赛事列表
		public static String AMATUTER_EVENT_DETAIL = "/mobi/racemateur/MobiRaceMateurAction/getMateurRaceById.mobi";// 业余赛事详情

		public static String UNPAY_ORDER_NUM = "/mobi/racemateur/MobiRaceMateurOrderAction/getOrderNum.mobi";// 获取未支付的个数
		public static String PERSON_INFO = "/mobi/member/MobiAmateurMemberAction/findAmateurMemberById.mobi";// 个人资料
		public static String MY_COLLECT_INFO = "/mobi/consult/ConsultAction/queryMyCollectConsultList.mobi";// 我的收藏
		/**
		 * This path already carries a query string, so any further parameters must be joined with
		 * an ampersand.
		 */
		public static String FEED_BACK = "/mobi/member/MobiAmateurMemberAction/addSuggest.mobi?disInfo=你是一个好人";// 意见反馈
		public static String PERSON_UPDATE_PWD = "/mobi/member/MobiAmateurMemberAction/updatePass.mobi";// 个人中心修改密码
		public static String ORDER_LIST = "/mobi/member/MobiAmateurMemberAction/findAll.mobi";// 我的订单
		public static String ORDER_DETAIL = "/mobi/member/MobiAmateurMemberAction/findById.mobi"; // 订单详情
		public static String UPDATE_PERSON_HOBBY = "/mobi/member/MobiAmateurMemberAction/ChooseItem.mobi";// 编辑兴趣
		public static String USER_ACTIONS = "/mobi/member/MobiUserOprAction/addAction.mobi";// 收藏、点赞、回复
																																										// （11-19）
		public static String CALENDER_CUSTOM = "/mobi/member/MobiAmateurMemberAction/addUserAction.mobi";// 添加自定义
																																	// （41）
		public static String USER_SIGN_UP = "/mobi/racemateur/MobiRaceMateurOrderAction/addEntryForm.mobi?";// 乐途行动报名
		public static String USER_PAY = "/mobi/racemateur/MobiRaceMateurOrderAction/addPayWay.mobi";

		public static String USER_PIC_NAME = "/mobi/member/MobiAmateurMemberAction/updateNameorHeadImg.mobi";// 修改昵称、头像

		/**
		 * Same path as AMATEUR_SEARCH_INFO.
		 */
		public static String AMATEUR_SEARCH = "/mobi/racemateur/MobiRaceMateurAction/searchConsultList.mobi";// 业余搜索
		public static String COLLECT_AMATEUR_EVENT_LIST = "/mobi/racemateur/MobiRaceMateurAction/queryMyCollectAmaterurList.mobi";// 业余赛事收藏列表

		public static String COLLECT_REMIND = "/mobi/member/MobiUserOprAction/addAction.mobi";// 收藏
																																													// 提醒
		public static String DIAN_ZAN = "/mobi/member/MobiUserOprAction/addAction.mobi";// 点赞
		public static String INFO_REPLAY = "/mobi/consult/ConsultAction/addComment.mobi";// 资讯回复

		public static String GET_CITY = "/mobi/racemateur/MobiRaceMateurAction/queryCityList.mobi";
		public static String AMATEUR_SEARCH_GAME = "/mobi/racemateur/MobiRaceMateurAction/searchRaceList.mobi";
		/**
		 * Same path as AMATEUR_BANNER.
		 */
		public static String INDEX_BANNER = "/mobi/racamateur/MobiRacAmateurAction/getImgs.mobi";// 首页轮播图

		public static String GET_MY_ACTION = "/mobi/member/MobiAmateurMemberAction/getActionList.mobi";// 获取自定义
		public static String AMATEUR_SEARCH_INFO = "/mobi/racemateur/MobiRaceMateurAction/searchConsultList.mobi";// 业余搜索
		public static String AMATEUR_BANNER = "/mobi/racamateur/MobiRacAmateurAction/getImgs.mobi";// 业余首页轮播图
		public static String PAY = "/mobi/racemateur/MobiRaceMateurOrderAction/addPayWay.mobi?";// 支付
		public static String SET_USER_REMIND = "/mobi/member/MobiUserOprAction/setUserAlert.mobi";// 设置提醒
		public static String GET_USER_REMIND = "/mobi/member/MobiUserOprAction/getUserAlert.mobi";// 获取提醒
		public static String INDEX_GET_REMIND = "/mobi/member/MobiAmateurMemberAction/getRacList.mobi";// 获取首页提醒
		public static String THIRD_LOGIN = "/mobi/member/MobiMemberMobiAction/thirdLogin.mobi";// 第三方登陆
		public static String INDEX_PAGE = "/mobi/member/MobiAmateurMemberAction/getDateTimeList.mobi";// 首页
		public static String BANNER_DETAIL = "/mobi/advertisement/AdvertisementAction/detail.mobi";
		public static String INDEX_CUSTOM_DELETE = "/mobi/member/MobiAmateurMemberAction/delUserAction.mobi";
		public static String CUSTOM_DETAILS = "/mobi/member/MobiAmateurMemberAction/eventInfo.mobi";
		/**
		 * Same path as CALENDER_CUSTOM; DELETE_INDEX_CUSTOM likewise repeats INDEX_CUSTOM_DELETE.
		 */
		public static String MODIFY_CUSTOM_DETAILS = "/mobi/member/MobiAmateurMemberAction/addUserAction.mobi";
		public static String DELETE_INDEX_CUSTOM = "/mobi/member/MobiAmateurMemberAction/delUserAction.mobi";
		public static String DELETE_INDEX_RACE = "/mobi/member/MobiUserOprAction/addAction.mobi";
		public static String CALENDER_LIST = "/mobi/member/MobiAmateurMemberAction/getAllDateTimeList.mobi";
		public static String ABOUT_LETU = "/mobi/member/MobiAmateurMemberAction/aboutLetu.mobi";
		public static String MAJOR_VIDEO_LIST = "/mobi/race/MobiRaceAction/getDetailZVedioList.mobi";
	}

	// 列表加载状态
	public static class ListStatus {
		/**
		 * Only distinctness matters, so compare these with equality, not ordering.
		 */
		public static final int INIT = 3;
		public static final int LOAD = 2;
		public static final int REFRESH = 1;
	}

}
