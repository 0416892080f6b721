/*
 * Wraps detail, list and write requests for projects, actions, votes and appeals as static calls
 * that follow one pattern. Each builds an AjaxParams, converts string ids to int with
 * Integer.parseInt, adds any paging or form fields, then posts to a gateway URL with the matching
 * SRV command and the caller's callback. No state is kept between calls, so they can be made in
 * any order. A malformed id throws NumberFormatException before post is reached, and in that case
 * the callback is never handed over.
 */
package com.rallarex.android.garvatra.bo;

import android.text.TextUtils;

import com.rallarex.android.common.http.HttpUtil;
import com.rallarex.android.common.http.ResultCallBack;

import net.tsz.afinal.http.AjaxParams;

public class ProjectBo {

    /**
     * The class has no fields and every method is static, so an instance carries nothing.
     */
    public ProjectBo() {
    }

    /**
     * 项目详情
     *
     * @param projectId
     */
    public static void projectDetail(String projectId, ResultCallBack callBack) {
        AjaxParams params = new AjaxParams();
        // parseInt turns "42" into 42. A null, "", "4a" or anything above 2147483647 throws
        // NumberFormatException here, before any request is built, and the same holds for every id
        // parsed below.
        params.put("id", Integer.parseInt(projectId));
        HttpUtil.getHttp().post("https://api.example/gateway/project/detail.do", SRV.PROJECT_DETAIL, params, callBack);
    }



    /**
     * 活动详情
     *
     * @param actionId
     */
    public static void actionDetail(String actionId, ResultCallBack callBack) {
        AjaxParams params = new AjaxParams();
        params.put("id", Integer.parseInt(actionId));
        HttpUtil.getHttp().post("https://api.example/gateway/action/detail.do", SRV.ACTION_DETAIL, params, callBack);
    }

    /**
     * 投票详情
     *
     * @param voteId
     */
    public static void voteDetail(String voteId, ResultCallBack callBack) {
        AjaxParams params = new AjaxParams();
        params.put("id", Integer.parseInt(voteId));
        HttpUtil.getHttp().post("https://api.example/gateway/vote/detail.do", SRV.VOTE_DETAIL, params, callBack);
    }

    /**
     * 投诉详情
     *
     * @param appealId
     */
    public static void appealDetail(String appealId, ResultCallBack callBack) {
        AjaxParams params = new AjaxParams();
        params.put("id", Integer.parseInt(appealId));
        HttpUtil.getHttp().post("https://api.example/gateway/appeal/detail.do", SRV.APPEAL_DETAIL, params, callBack);
    }


    /**
     * 项目捐赠记录服务：
     *
     * @param id        nonull项目ID
     * @param page      页码
     * @param pageSize  页容量
     * @param callBack
     */
    public static void projectDetailDonatian(String id, int page, int pageSize, ResultCallBack callBack) {
        AjaxParams params = new AjaxParams();
        params.put("id", Integer.parseInt(id));
        // page and pageSize are sent as given with no bounds check, so 0 or negative values reach
        // the server unchanged.
        params.put("page", page);
        params.put("pageSize", pageSize);
        HttpUtil.getHttp().post("https://api.example/gateway/project/detail/donation.do", SRV.PROJECT_DETAIL_DONATION, params, callBack);
    }


    /**
     * 项目财务情况
     *
     * @param projectId
     * @param page
     * @param pageSize
     */
    public static void projectFinanceDetail(String projectId, int page, int pageSize, ResultCallBack callBack) {
        AjaxParams params = new AjaxParams();
        // Same id-plus-paging shape as projectDetailDonatian, but it goes to the finance list
        // endpoint. projectDetailFinance below is a different call: it uses key projectId and a
        // different command.
        params.put("id", Integer.parseInt(projectId));
        params.put("page", page);
        params.put("pageSize", pageSize);
        HttpUtil.getHttp().post("https://api.example/gateway/project/detail/finance.do", SRV.PROJECT_DETAIL_FINANCE, params, callBack);
    }

    /**
     * 财务详情
     *
     * @param projectId
     * @param reportId nullable 费用汇总才需要
     * @param typeOne
     * @param callBack
     */
    public static void projectDetailFinance(String projectId, String reportId, String typeOne, ResultCallBack callBack) {
        AjaxParams params = new AjaxParams();
        params.put("projectId", Integer.parseInt(projectId));
        // reportId is optional. A null or empty value omits the key, while a non-empty value must
        // parse as an int or this throws before posting.
        if(!TextUtils.isEmpty(reportId)) {
            params.put("reportId", Integer.parseInt(reportId));
        }
        // typeOne goes as a string, unparsed and unchecked.
        params.put("typeOne", typeOne);
        HttpUtil.getHttp().post("https://api.example/gateway/project/finance/detail.do", SRV.PROJECT_FINANCE_DETAIL, params, callBack);
    }

    /**
     * 项目进展信息
     * @param id
     * @param page
     * @param pageSize
     * @param callBack
     */
    public static void projectProgress(String id, int page, int pageSize, ResultCallBack callBack) {
        AjaxParams params = new AjaxParams();
        params.put("id", Integer.parseInt(id));
        params.put("page", page);
        params.put("pageSize", pageSize);
        HttpUtil.getHttp().post("https://api.example/gateway/project/progress.do", SRV.PROJECT_PROGRESS, params, callBack);
    }

    /**
     * 进展详情
     * @param id
     * @param callBack
     */
    public static void projectProgressDetail(String id, ResultCallBack callBack) {
        AjaxParams params = new AjaxParams();
        params.put("id", Integer.parseInt(id));
        HttpUtil.getHttp().post("https://api.example/gateway/project/progress/detail.do", SRV.PROJECT_PROGRESS_DETAIL, params, callBack);
    }

    /**
     * 我要助捐方式服务
     * @param projectId
     * @param callBack
     */
    public static void donateSchema(String projectId, ResultCallBack callBack) {
        AjaxParams params = new AjaxParams();
        // This endpoint takes the id under key projectId, not id.
        params.put("projectId", Integer.parseInt(projectId));
        HttpUtil.getHttp().post("https://api.example/gateway/donate/schema.do", SRV.DONATE_SCHEMA, params, callBack);
    }

    /**
     * 我要帮捐
     * @param projectId
     * @param callBack
     */
    public static void donate(String projectId, String amount, boolean isAnymous, ResultCallBack callBack) {
        AjaxParams params = new AjaxParams();
        params.put("projectId", Integer.parseInt(projectId));
        // amount is sent as the caller's string, e.g. "10.50", with no numeric parsing or
        // validation here.
        params.put("amount", amount);
        // The payment type is a fixed literal, so callers cannot choose it.
        params.put("type", "支付宝");
        // The boolean becomes "Y" for true and "N" for false.
        params.put("anonymous", isAnymous?"Y":"N");
        HttpUtil.getHttp().post("https://api.example/gateway/donate.do", SRV.DONATE, params, callBack);
    }

    /**
     * Requests the thank-you card for one donation record; donateId must parse as an int and is
     * sent under key id.
     */
    public static void userProjectThanksCard(String donateId,ResultCallBack callBack) {
        AjaxParams params = new AjaxParams();
        params.put("id", Integer.parseInt(donateId));
        HttpUtil.getHttp().post("https://api.example/gateway/user/project/thankscard.do", SRV.USER_PROJECT_THANKSCARD, params, callBack);

    }



    /**
     * 查询反馈详情
     * @param id
     * @param callBack
     */
    public static void actiontProgressDetail(String id, ResultCallBack callBack) {
        AjaxParams params = new AjaxParams();
        // Fetches the feedback detail for the parsed id through ACTION_FEEDBACK_DETAIL, not a
        // progress endpoint.
        params.put("id", Integer.parseInt(id));
        HttpUtil.getHttp().post("https://api.example/gateway/action/feedback/detail.do", SRV.ACTION_FEEDBACK_DETAIL, params, callBack);
    }

    /**
     * 查看回复留言详情
     * @param id
     * @param callBack
     */
    public static void actiontReplyDetail(String id, ResultCallBack callBack) {
        AjaxParams params = new AjaxParams();
        params.put("id", Integer.parseInt(id));
        HttpUtil.getHttp().post("https://api.example/gateway/action/reply/detail.do", SRV.ACTION_REPLY_DETAIL, params, callBack);
    }

    /**
     * 报名活动
     * @param id   活动id
     * @param remark 报名留言
     * @param callBack
     */
    public static void actionApply(String id,String remark, ResultCallBack callBack) {
        AjaxParams params = new AjaxParams();
        params.put("id", Integer.parseInt(id));
        // remark, the sign-up message, is put without an emptiness check.
        params.put("remark", remark);
        HttpUtil.getHttp().post("https://api.example/gateway/action/apply.do", SRV.ACTION_APPLY, params, callBack);

    }

    /**
     * Posts a message against an action: the parsed action id goes under id and the text under
     * content, which is not checked for emptiness.
     */
    public static void actionLeave(String id,String content, ResultCallBack callBack) {
        AjaxParams params = new AjaxParams();
        params.put("id", Integer.parseInt(id));
        params.put("content", content);
        HttpUtil.getHttp().post("https://api.example/gateway/action/leave.do", SRV.ACTION_LEAVE, params, callBack);
    }

    /**
     * 参与投票
     * @param id
     * @param optionId
     * @param content nullable
     * @param callBack
     */
    public static void vote(String id, String optionId, String content,ResultCallBack callBack) {
        AjaxParams params = new AjaxParams();
        // Both the vote id and optionId must parse as ints, or this throws before post. content,
        // documented as nullable, is put as given.
        params.put("id", Integer.parseInt(id));
        params.put("optionId", Integer.parseInt(optionId));
        params.put("content", content);
        HttpUtil.getHttp().post("https://api.example/gateway/vote.do", SRV.VOTE, params, callBack);
    }

    /**
     * Pages through the results of one vote: the id is parsed to int, and page and pageSize pass
     * through unchanged.
     */
    public static void voteResult(String voteId, int page, int pageSize, ResultCallBack callBack){
        AjaxParams params = new AjaxParams();
        params.put("id", Integer.parseInt(voteId));
        params.put("page", page);
        params.put("pageSize", pageSize);
        HttpUtil.getHttp().post("https://api.example/gateway/vote/results.do", SRV.VOTE_RESULTS, params, callBack);
    }

    /**
     * 投诉详情-已受理反映列表服务：
     *
     * @param id        nonull投诉Id
     * @param page      页码
     * @param pageSize  页容量
     * @param callBack
     */
    public static void appealSolve(String id, int page, int pageSize, ResultCallBack callBack) {
        AjaxParams params = new AjaxParams();
        // Same id-and-paging shape as the other list calls, posting to the appeal solve endpoint.
        params.put("id", Integer.parseInt(id));
        params.put("page", page);
        params.put("pageSize", pageSize);
        HttpUtil.getHttp().post("https://api.example/gateway/appeal/solve.do", SRV.APPEAL_SOLVE, params, callBack);
    }


}
