/*
 * Holds the command strings sent alongside each gateway request, one public static final String
 * per server operation. In every call shown across the request classes, the command equals the
 * gateway URL path with slashes turned into dots and the .do suffix dropped; for example,
 * /project/finance/detail.do pairs with project.finance.detail. The values, not the names, are
 * what post receives. As compile-time constants they are inlined into the calling classes, so
 * those must be recompiled when a value changes.
 */
package com.rallarex.android.garvatra.bo;

/**
 * 命令列表
 */
public class SRV {

    /**
     * 首页热点分区
     */
    public static final String HOME_BOOTH = "home.booth";

    /**
     * 各组活动首页推荐
     */
    public static final String HOME_GROUP = "home.project.group";

    /**
     * 附近活动
     */
    public static final String HOME_ACTION = "home.near.active";

    /**
     * 附近项目
     */
    public static final String HOME_PROJECT = "home.near.project";

    /**
     * 附近投诉
     */
    public static final String NEAR_APPEAL = "home.near.appeal";

    /**
     * 热点分区
     */
    public static final String HOME_RECOMMENDED = "home.recommended";

    /**
     * 检索我关注的英雄榜
     */
    public static final String GROUP_FOUS = "user.group.focus";

    /**
     * 获取标签
     */
    public static final String LABEL_LOAD = "label.load";

    /**
     * 地区查询
     */
    public static final String REGION_SELECT = "region.select";

    /**
     * 验证码
     */
    public static final String CAPTCHA = "captcha.msg";

    /**
     * 验证
     */
    public static final String USER_VERIFY = "user.verify";

    /**
     * 登陆
     */
    public static final String LOGIN = "user.login";

    /**
     * 注册
     */
    public static final String REGISTER = "user.register";

    /**
     * 忘记密码
     */
    public static final String FORGET_PASSWORD = "user.pwd.forgot";

    /**
     * 消息
     */
    public static final String MESSAGE = "user.message";

    /**
     * 我的求助
     */
    public static final String MY_HELP = "user.appeal";

    /**
     * 项目详情:根据游客身份显示的项目详情
     */
    public static final String PROJECT_DETAIL_ALL = "project.detail.all";

    /**
     * 项目详情(游客)
     */
    public static final String PROJECT_DETAIL = "project.detail";
    /**
     * 项目详情(普通用户)
     */
    public static final String PROJECT_DETAIL_NORMAL = "project.detail.normal";
    /**
     * 项目详情(有效用户)
     */
    public static final String PROJECT_DETAIL_EXCELLENT = "project.detail.excellent";
    /**
     * 项目详情(无效用户)
     */
    public static final String PROJECT_DETAIL_WORSE = "project.detail.worse";

    /**
     * 项目捐赠记录
     */
    public static final String PROJECT_DETAIL_DONATION = "project.detail.donation";

    /**
     * 项目财务情况
     */
    public static final String PROJECT_DETAIL_FINANCE = "project.detail.finance";

    /**
     * 财务详情
     */
    public static final String PROJECT_FINANCE_DETAIL = "project.finance.detail";


    /**
     * 查询用户捐赠过的项目
     */
    public static final String USER_DONATION = "user.project.donated";


    /**
     * 项目评价
     */
    public static final String PROJECT_EVALUATION = "project.judge";


    /**
     * 项目进展列表
     */
    public static final String PROJECT_PROGRESS = "project.progress";


    /**
     * 项目进展详情
     */
    public static final String PROJECT_PROGRESS_DETAIL = "project.progress.detail";


    /**
     * 我要捐助
     */
    public static final String DONATE_SCHEMA = "donate.schema";
    /**
     * DONATE and DONATE_SCHEMA differ only by a suffix. ProjectBo.donate posts with this one to
     * /donate.do, and donateSchema posts with the other to /donate/schema.do.
     */
    public static final String DONATE = "donate";

    /**
     * 感谢卡
     */
    public static final String USER_PROJECT_THANKSCARD = "user.project.thankscard";


    /**
     * 本人-查询黄色关注地图标注
     */
    public static final String PROJECT_FOLLOWED = "user.project.followed";

    /**
     * 本人-黄色关注地图标注取消关注接口
     */
    public static final String PROJECT_UNFOLLOW = "project.unfollow";

    /**
     * 本人-项目关注
     */
    public static final String PROJECT_FOLLOW = "project.follow";

    /**
     * 查询投诉详情
     */
    public static final String APPEAL_DETAIL = "appeal.detail";
    /**
     * 投诉详情-已受理反映列表服务：
     */
    public static final String APPEAL_SOLVE = "appeal.solve";





    /**
     * 活动详情
     */
    public static final String ACTION_DETAIL = "action.detail";
    /**
     * 活动填写反馈
     */
    public static final String ACTION_FEEDBACK = "action.feedback.new";
    /**
     * 查询回复留言
     */
    public static final String ACTION_REPLY_DETAIL = "action.reply.detail";

    /**
     * 根据关键字查询分组、项目、活动、投票信息
     */

    public static final String SEARCH = "group.search";
    /**
     * 行动-本人-黄色关注聚合检索接口
     * 参数：时间范围、距离、行动状态
     */
    public static final String USER_ACTION = "user.action";
    /**
     * 查询反馈详情
     */
    public static final String ACTION_FEEDBACK_DETAIL = "action.feedback.detail";




    /**
     * 查询与我相关的所有组织列表
     * 非用户检索我的英雄榜
     */
    public static final String USER_GROUP = "user.group.focus";

    /**
     * 分组检索-英雄榜-活动服务：
     */
    public static final String GROUP_ACTION = "group.action";

    /**
     * 分组检索-英雄榜服务：
     */
    public static final String GROUP_ALL = "group.all";

    /**
     * 分组检索-英雄榜-上诉请求检索接口：
     */
    public static final String GROUP_APPEAL = "group.appeal";

    /**
     * 分组检索-英雄榜-投票服务：
     */
    public static final String GROUP_VOTE = "group.vote";


    /**
     * 活动-分组-搜索请求
     */
    public static final String ACTION_SEARCH = "action.advanced.search";

    /**
     * 分组活动-分组活动收藏接口：
     */
    public static final String ACTION_FOLLOWED = "user.action.followed";

    /**
     * 分组活动-新建分组活动请求
     */
    public static final String CREATE_ACTION = "user.create.action";

    /**
     * 分组活动-活动创建信息服务：
     */
    public static final String NEW_ACTION = "group.action.new";

    /**
     * 分组投诉创建信息服务
     */
    public static final String NEW_APPEAL = "group.appeal.new";

    /**
     * 组织添加分组活动检索Cpad服务：
     */
    public static final String GROUP_SEARCH_CPAD = "group.search.cpad";

    /**
     * 组织添加我的分组活动检索非政府组织接口：
     */
    public static final String GROUP_SEARCH_NGO = "group.search.ngo";

    /**
     * 组织添加我的分组活动检索政府组织接口：
     */
    public static final String GROUP_SEARCH_GOV = "group.search.gov";




    /**
     * 分组取消关注接口
     */
    public static final String GROUP_UNFOLLOW = "group.unfollow";


    /**
     * 投票-分组投票创建信息服务：
     */
    public static final String NEW_VOTE = "group.vote.new";

    /**
     * 投票-分组检索-英雄榜服务：
     */
    public static final String GROUP_PROJECT = "group.project";


    /**
     * 投票-分组关注服务：
     */
    public static final String GROUP_FOLLOW = "group.follow";

    /**
     * 活动详情
     */
    public static final String ACTION_INFO = "action.info";

    /**
     * 报名
     */
    public static final String ACTION_APPLY = "action.apply";


    /**
     *按时间检索活动接口：
     */
    public static final String ACTION_SIGN = "action.sign";

    /**
     * 行动-本人-黄色关注取消关注接口
     */
    public static final String CANCEL_ACTION = "action.cancel";

    /**
     * 项目-项目检索-高级检索条件AJAX更新接口：
     */
    public static final String  SITY= "sity";

    /**
     * 黄色关注聚合视图检索接口
     */
    public static final String  USER_VOTE= "user.vote";


    /**
     * 行动-本人-黄色关注接口
     */
    public static final String  ACTION_FOLLOW= "action.follow";


    /**
     * 行动-本人-黄色关注取消关注接口
     */
    public static final String  ACTION_UNFOLLOW= "action.unfollow";


    /**
     * 详细信息
     */
    public static final String USER_INFO = "user.info";

    /**
     * 修改用户信息
     */
    public static final String USER_INFO_MODIFY = "user.info.modify";


    /**
     * 分组投票-投票服务：
     */
    public static final String VOTE = "vote";

    /**
     * 留言信息
     */
    public static final String ACTION_LEAVE = "action.leave";


    /**
     * 请求投诉接口：
     */
    public static final String GROUP_INFO = "group.info";




    /**
     * 遗留问题反馈
     */
    public static final String FEEDBACK = "user.feedback";

    /**
     * 投票结果
     */
    public static final String VOTE_RESULTS = "vote.results";

    /**
     * 投票详情
     */
    public static final String VOTE_DETAIL = "vote.detail";


    /**
     * 提交发票
     */
    public static final String INVOICE_APPLY = "invoice.apply";

    /**
     * 获取发票
     */
    public static final String INVOICE_INFO = "invoice.user.info";


    /**
     * 根据更新图片
     */
    public static final String UPDATE_PARTNERKEY = "update.partnerkey";

    /**
     * 获取个人中心信息
     */
    public static final String USER_CENTER = "user.center";

    /**
     * 本人-黄色关注聚合检索接口，需要用到token的查询
     */
    public static final String USER_PARAMETERS = "user.parameters";


    /**
     * 项目搜索的高级接口
     */
    public static final String PROJECT_SEARCH = "project.advanced.search";


    /**
     * 首页组织检索分组信息
     */
    public static final String GROUP_INDEX_RECOMMEND = "group.index.recommend";

    /**
     * 分组首页信息公告
     */
    public static final String GROUP_INDEX_POST = "group.index.post";

    /**
     * 用户创建活动
     */
    public static final String USER_CREATE_ACTION = "user.create.action";

    /**
     * 用户创建投票
     */
    public static final String USER_CREATE_VOTE = "user.create.vote";


    /**
     * 用户修改密码
     */
    public static final String USER_PWD_MODIFY = "user.pwd.modify";

    /**
     * Some values repeat, so each pair below names the same command: GROUP_FOUS and USER_GROUP are
     * both user.group.focus, and CREATE_ACTION and USER_CREATE_ACTION are both user.create.action.
     * Other values look alike but are distinct commands. PROJECT_DETAIL_FINANCE
     * (project.detail.finance) is used by projectFinanceDetail, and PROJECT_FINANCE_DETAIL
     * (project.finance.detail) by projectDetailFinance. This user.project.judge also differs from
     * PROJECT_EVALUATION, which is project.judge.
     */
    public static final String USER_PROJECT_JUDGE = "user.project.judge";


}
