/*
 * Holds the server endpoint addresses as string constants. Most are formed by appending a path
 * ending in ".do" to the private HOST base, so editing HOST moves every such endpoint together;
 * PAY_RETURN and AGREEMENT are written out in full and ignore HOST. UserBo passes these constants
 * to HttpUtil's post together with a dotted action name that mirrors the path. All fields are
 * static final Strings built only from literals and other constants, so they are compile-time
 * constants and are inlined into the classes that use them; after changing one, those callers must
 * be recompiled too.
 */
package com.rallarex.android.garvatra.bo;

public class URL {

	/**
	 * The base ends in a slash, so every path below is appended without a leading one. For
	 * example, HOST + "user/login.do" gives the base followed directly by user/login.do. Because
	 * HOST is private, callers only ever see the composed constants.
	 */
	private static final String HOST = "https://app-gateway.example/gateway/";
	/**
	 * This is a full address that is not built from HOST, so changing HOST leaves it as it is.
	 */
	public static final String PAY_RETURN = "http://app-gateway.example//third/alipay/return";

	/**
	 * These two are short tokens rather than addresses and carry no HOST prefix.
	 */
	public final static String PAY_SUCCESS = "callback_success";
	public final static String PAY_FAILURE = "callback_fail";

	// -----------------------user.center----------------------------------------
	public final static String USER_CENTER = HOST + "user/center.do";//用户中心
	// -----------------------common-----------------------------
	public static final String REGION_SELECT = HOST + "region/select.do";// 地区选择
	/**
	 * The path sits directly under HOST with no category segment, unlike most of its neighbours.
	 */
	public final static String SITY = HOST + "sity.do";//获取定位city

	// ------------------------label----------------------------
	public final static String LABEL_LOAD = HOST + "label/load.do";// 标签

	// ------------------alipay------
	public final static String DONATE_SCHEMA = HOST + "donate/schema.do";//获取支付信息
	public final static String DONATE = HOST + "donate.do";//选择有关支付信息后获取交易号，用于支付宝付款
	/**
	 * UserBo.updateUpdatePartnerkey posts an empty form here.
	 */
	public final static String UPDATE_PARTNERKEY = HOST
			+ "update/partnerkey.do";//获取公钥

	// -----------------home----------------------------------------------------
	public final static String HOME_GROUP = HOST + "home/project/group.do";//附近组织
	/**
	 * The home endpoints share the home/ prefix, and the "near" ones add a second near/ segment.
	 */
	public final static String HOME_RECOMMENDED = HOST + "home/recommended.do"; // 推荐项目
	public final static String HOME_PROJECT = HOST + "home/near/project.do"; // 附近项目
	public final static String HOME_BOOTH = HOST + "home/booth.do"; // booth
	public final static String HOME_ACTOIN = HOST + "home/near/active.do"; // action

	// ------------------------group----------------------------
	public final static String GROUP_ALL = HOST + "group/all.do";//全部
	/**
	 * GROUP_FOLLOW and GROUP_UNFOLLOW are a pair that differ only in the last segment.
	 */
	public final static String GROUP_FOLLOW = HOST + "group/follow.do"; //关注
	public final static String GROUP_UNFOLLOW = HOST + "group/unfollow.do";//取消关注
	public final static String GROUP_INFO = HOST + "group/info.do";//基本信息
	public final static String GROUP_INDEX_RECOMMEND = HOST + "group/index/recommend.do"; //主页(项目推荐)
	public final static String GROUP_INDEX_POST = HOST + "group/index/post.do"; //主页（组织公告）
	public final static String GROUP_PROJECT = HOST + "group/project.do"; //项目
	public final static String GROUP_APPEAL = HOST + "group/appeal.do"; //求助
	public final static String GROUP_ACTION = HOST + "group/action.do"; //活动
	public final static String GROUP_VOTE = HOST + "group/vote.do"; //投票

	public final static String VOTE_RESULTS = HOST + "vote/results.do";//投票结果展示
	/**
	 * VOTE sits at the top level, while VOTE_RESULTS and VOTE_DETAIL sit under vote/.
	 */
	public final static String VOTE = HOST + "vote.do";//组织的投票投票结果统计
	public final static String VOTE_DETAIL = HOST + "vote/detail.do";//投票详情
	/**
	 * The three publish endpoints live under group/<kind>/new.do, next to the group/<kind>.do
	 * listing for the same kind.
	 */
	public final static String NEW_ACTION = HOST + "group/action/new.do";//发表Action
	public final static String NEW_APPEAL = HOST + "group/appeal/new.do";//发表求助
	public final static String NEW_VOTE = HOST + "group/vote/new.do";//发表投票

	/**
	 * These three paths differ only in the final segment, and searchNgo, searchGov and searchCpad
	 * in UserBo each use one of them.
	 */
	public final static String GROUP_SEARCH_NGO = HOST + "group/search/ngo.do";//组织列表
	public final static String GROUP_SEARCH_GOV = HOST + "group/search/gov.do";//组织列表
	public final static String GROUP_SEARCH_CPAD = HOST + "group/search/cpad.do";//组织列表
	public final static String SEARCH = HOST + "group/search.do";//组织搜索

	// ----------------------user-------------------------------------------
	public final static String LOGIN = HOST + "user/login.do";//登陆
	/**
	 * REGISTER is under user/, but the CAPTCHA value it relies on is fetched from a separate
	 * captcha/ path.
	 */
	public final static String REGISTER = HOST + "user/register.do";// 注册
	public final static String CAPTCHA = HOST + "captcha/msg.do";// 验证码
	public final static String FORGET_PASSWORD = HOST + "user/pwd/forgot.do"; // 忘记密码
	public final static String USER_INFO = HOST + "user/info.do"; // 用户个人信息
	public final static String USER_INFO_MODIFY = HOST + "user/info/modify.do"; // 用户个人信息修改
	public final static String USER_PWD_MODIFY = HOST + "user/pwd/modify.do"; // 用户修改密码
	/**
	 * UserBo.getGroupId reads this endpoint.
	 */
	public final static String USER_PARAMETERS = HOST + "user/parameters.do"; // 用户参数

	public final static String USER_VOTE = HOST + "user/vote.do";//用户参与的投票
	public final static String USER_CREATE_VOTE = HOST + "user/create/vote.do";//用户创建的投票
	/**
	 * USER_GROUP and GROUP_FOUS compose the identical string, and UserBo uses USER_GROUP. Editing
	 * one of them does not change the other.
	 */
	public final static String USER_GROUP = HOST + "user/group/focus.do";//用户关注的组织
	public final static String GROUP_FOUS = HOST + "user/group/focus.do";//用户关注的组织

	public final static String USER_VERIFY = HOST + "user/verify.do";//发送验证码
	public final static String USER_ACTION = HOST + "user/action.do";//Published Action＆Appeal
	/**
	 * USER_CREATE_ACTION and CREATE_ACTION also compose the identical string and must be kept in
	 * step by hand.
	 */
	public final static String USER_CREATE_ACTION = HOST
			+ "user/create/action.do";//已发布的action和appeal
	public final static String CREATE_ACTION = HOST
			+ "user/create/action.do";//已发布的action和appeal
	public final static String MY_HELP = HOST + "user/appeal.do"; // 我的求助

	public final static String PROJECT_FOLLOWED = HOST
			+ "user/project/followed.do";//用户相关项目
	public final static String USER_DONATION = HOST
			+ "user/project/donated.do"; // 用户认捐的项目
	public final static String MESSAGE = HOST + "user/message.do"; // 消息中心
	public final static String FEEDBACK = HOST + "user/feedback.do"; //反馈
	/**
	 * This path is under user/project/, whereas PROJECT_EVALUATION further down uses
	 * project/judge.do. They are distinct endpoints even though they carry the same label.
	 */
	public final static String USER_PROJECT_JUDGE = HOST
			+ "user/project/judge.do";//项目评分
	public final static String USER_PROJECT_THANKSCARD = HOST
			+ "user/project/thankscard.do";//项目感谢信

	// ------------------------project----------------------------
	public final static String PROJECT_PROGRESS = HOST
			+ "project/progress.do";//项目进展
	public final static String PROJECT_PROGRESS_DETAIL = HOST
			+ "project/progress/detail.do";//项目进展详情
	public final static String PROJECT_FINANCE_DETAIL = HOST
			+ "project/finance/detail.do"; // 财务详情
	public final static String PROJECT_FOLLOW = HOST + "project/follow.do"; // 项目关注
	public final static String PROJECT_UNFOLLOW = HOST
			+ "project/unfollow.do"; // 取消项目关注
	public final static String PROJECT_DETAIL = HOST + "project/detail.do"; // 项目详情
	/**
	 * The PROJECT_DETAIL_* constants all share the project/detail/ prefix and differ only in the
	 * last segment.
	 */
	public final static String PROJECT_DETAIL_ALL = HOST
			+ "project/detail/all.do"; //详情信息
	public final static String PROJECT_DETAIL_DONATION = HOST
			+ "project/detail/donation.do"; //详情认捐
	public final static String PROJECT_DETAIL_EXCELLENT = HOST
			+ "project/detail/excellent.do"; //详情进展报道
	public final static String PROJECT_DETAIL_FINANCE = HOST
			+ "project/detail/finance.do"; //详情财务信息
	public final static String PROJECT_DETAIL_NORMAL = HOST
			+ "project/detail/normal.do"; //详情进展最新
	public final static String PROJECT_DETAIL_WORSE = HOST
			+ "project/detail/worse.do"; //详情进展落后
	public final static String PROJECT_EVALUATION = HOST
			+ "project/judge.do";//项目评分
	public final static String PROJECT_SEARCH = HOST
			+ "project/advanced/search.do";//项目全站搜索

	// ----------------------active----------------------
	public final static String ACTION_APPLY = HOST + "action/apply.do"; // action申请
	public final static String ACTION_DETAIL = HOST + "action/detail.do"; // action详情
	public final static String ACTION_FOLLOW = HOST + "action/follow.do"; // action关注
	/**
	 * Although it sits in the action section, this path is under user/action/ rather than action/.
	 */
	public final static String ACTION_FOLLOWED = HOST
			+ "user/action/followed.do"; // 关注的action
	public final static String ACTION_INFO = HOST + "action/info.do"; // action信息
	public final static String ACTION_LEAVE = HOST + "action/leave.do"; // action留言
	public final static String ACTION_UNFOLLOW = HOST + "action/unfollow.do"; // 取消action关注
	public final static String ACTION_SEARCH = HOST
			+ "action/advanced/search.do"; // action查询
	public final static String CANCEL_ACTION = HOST + "action/cancel.do"; // 发起人取消action
	public final static String ACTION_SIGN = HOST + "action/sign.do"; // 发起人签到
	public final static String ACTION_FEEDBACK = HOST
			+ "action/feedback/new.do"; // action反馈
	public final static String ACTION_FEEDBACK_DETAIL = HOST
			+ "action/feedback/detail.do"; // action反馈详情
	public final static String ACTION_REPLY_DETAIL = HOST
			+ "action/reply/detail.do"; // 反馈回复详情

	// -----------------------appeal---------------------
	public final static String NEAR_APPEAL = HOST + "home/near/appeal.do";//附近求助
	/**
	 * APPEAL_DETAIL and APPEAL_SOLVE are under appeal/, while NEAR_APPEAL above is under
	 * home/near/.
	 */
	public final static String APPEAL_DETAIL = HOST + "appeal/detail.do"; // 求助详情
	public final static String APPEAL_SOLVE = HOST + "appeal/solve.do"; // solve求助

	// -----------------------invoice----
	public final static String INVOICE_INFO = HOST + "invoice/user/info.do"; // invoice信息
	/**
	 * INVOICE_APPLY is under invoice/, while INVOICE_INFO adds a user/ segment.
	 */
	public final static String INVOICE_APPLY = HOST + "invoice/apply.do"; // invoice申请

	// -----------------------file-----------------
	public final static String AGREEMENT = "http://app-gateway.example/res/file/agreement.html";//协议

}
