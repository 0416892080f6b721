package com.rallarex.android.garvatra.bo;

import android.text.TextUtils;

import com.rallarex.android.common.http.HttpUtil;
import com.rallarex.android.common.http.ResultCallBack;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class CenterBo
{
	/**
	 * 
	 * Methods: userCenter <br>
	 * Description: 用户中心 <br>
	 * 
	 * @param callBack
	 */
	public static void userCenter(ResultCallBack callBack)
	{
		AjaxParams params = new AjaxParams();
		HttpUtil.getHttp().post(
				"https://app-server.example/gateway/user/center.do",
				"user.center", params, callBack);
	}

	/**
	 * 
	 * Methods: userDonation <br>
	 * Description: 我捐赠 <br>
	 * 
	 * @param page
	 * @param pageSize
	 * @param callBack
	 */
	public static void userDonation(int page, int pageSize,
			ResultCallBack callBack)
	{
		AjaxParams params = new AjaxParams();
		params.put("page", page);
		params.put("pageSize", pageSize);
		HttpUtil.getHttp().post(
				"https://app-server.example/gateway/user/project/donated.do",
				"user.project.donated", params, callBack);
	}

	/**
	 * 
	 * Methods: getMyAction <br>
	 * Description: 获取我的活动 <br>
	 * 
	 * @param page
	 * @param pageSize
	 * @param callBack
	 */
	public static void getMyAction(int page, int pageSize, ResultCallBack callBack)
	{
		AjaxParams params = new AjaxParams();
		params.put("page", page);
		params.put("pageSize", pageSize);
		HttpUtil.getHttp().post(
				"https://app-server.example/gateway/user/action.do",
				"user.action", params, callBack);
	}
	
	/**
	 * 
	 * Methods: getMyCreateAction <br>
	 * Description: 获取我创建的活动 <br>
	 * 
	 * @param page
	 * @param pageSize
	 * @param callBack
	 */
	public static void getMyCreateAction(int page, int pageSize, ResultCallBack callBack)
	{
		AjaxParams params = new AjaxParams();
		params.put("page", page);
		params.put("pageSize", pageSize);
		HttpUtil.getHttp().post(
				"https://app-server.example/gateway/user/create/action.do",
				"user.create.action", params, callBack);
	}

	/**
	 * 
	 * Methods: getMyActionFollowed <br>
	 * Description: 获取收藏的所有活动 <br>
	 * 
	 * @param callBack
	 */
	public static void getMyActionFollowed(ResultCallBack callBack)
	{
		AjaxParams params = new AjaxParams();
		HttpUtil.getHttp().post(
				"https://app-server.example/gateway/user/action/followed.do",
				"user.action.followed", params, callBack);
	}

	/**
	 * 
	 * Methods: actionFollow <br>
	 * Description: 收藏活动 <br>
	 * 
	 * @param id
	 * @param callBack
	 */
	public static void actionFollow(String id, ResultCallBack callBack)
	{
		AjaxParams params = new AjaxParams();
		params.put("id", Integer.parseInt(id));
		HttpUtil.getHttp().post(
				"https://app-server.example/gateway/action/follow.do",
				"action.follow", params, callBack);
	}

	/**
	 * 
	 * Methods: actionUnfollow <br>
	 * Description: 取消收藏活动 <br>
	 * 
	 * @param id
	 * @param callBack
	 */
	public static void actionUnfollow(String id, ResultCallBack callBack)
	{
		AjaxParams params = new AjaxParams();
		params.put("id", Integer.parseInt(id));
		HttpUtil.getHttp().post(
				"https://app-server.example/gateway/action/unfollow.do",
				"action.unfollow", params, callBack);
	}

	/**
	 * 
	 * Methods: actionUnfollow <br>
	 * Description: 取消收藏活动 <br>
	 * 
	 * @param ids
	 * @param callBack
	 */
	public static void actionUnfollow(List<Integer> ids, ResultCallBack callBack)
	{
		AjaxParams params = new AjaxParams();
		params.put("ids", ids);
		HttpUtil.getHttp().post(
				"https://app-server.example/gateway/action/unfollow.do",
				"action.unfollow", params, callBack);
	}

	/**
	 * 
	 * Methods: getMyProjectFollowed <br>
	 * Description: 获取收藏的所有项目 <br>
	 * 
	 * @param callBack
	 */
	public static void getMyProjectFollowed(ResultCallBack callBack)
	{
		AjaxParams params = new AjaxParams();
		HttpUtil.getHttp().post(
				"https://app-server.example/gateway/user/project/followed.do",
				"user.project.followed", params, callBack);
	}

	/**
	 * 
	 * Methods: projectFollow <br>
	 * Description: 收藏项目 <br>
	 * 
	 * @param id
	 * @param callback
	 */
	public static void projectFollow(String id, ResultCallBack callback)
	{
		AjaxParams params = new AjaxParams();
		params.put("id", Integer.parseInt(id));
		HttpUtil.getHttp().post(
				"https://app-server.example/gateway/project/follow.do",
				"project.follow", params, callback);
	}

	/**
	 * 
	 * Methods: projectUnfollow <br>
	 * Description: 取消收藏项目 <br>
	 * 
	 * @param id
	 * @param callback
	 */
	public static void projectUnfollow(String id, ResultCallBack callback)
	{
		AjaxParams params = new AjaxParams();
		params.put("id", Integer.parseInt(id));
		HttpUtil.getHttp().post(
				"https://app-server.example/gateway/project/unfollow.do",
				"project.unfollow", params, callback);
	}

	/**
	 * 
	 * Methods: projectUnfollow <br>
	 * Description: 取消收藏项目 <br>
	 * 
	 * @param ids
	 * @param callback
	 */
	public static void projectUnfollow(List<Integer> ids, ResultCallBack callback)
	{
		AjaxParams params = new AjaxParams();
		params.put("ids", ids);
		HttpUtil.getHttp().post(
				"https://app-server.example/gateway/project/unfollow.do",
				"project.unfollow", params, callback);
	}

	/**
	 * 
	 * Methods: feedback <br>
	 * Description: 意见反馈 <br>
	 * 
	 * @param content
	 * @param contact
	 * @param callBack
	 */
	public static void feedback(String content, String contact,
			ResultCallBack callBack)
	{
		AjaxParams params = new AjaxParams();
		params.put("content", content);
		params.put("contact", contact);
		HttpUtil.getHttp().post(
				"https://app-server.example/gateway/user/feedback.do",
				"user.feedback", params, callBack);
	}

	/**
	 * 
	 * Methods: getMessage <br>
	 * Description: 获取推送消息列表 <br>
	 * 
	 * @param page
	 * @param pageSize
	 * @param callBack
	 */
	public static void getMessage(int page, int pageSize, ResultCallBack callBack)
	{
		AjaxParams params = new AjaxParams();
		params.put("page", page);
		params.put("pageSize", pageSize);
		HttpUtil.getHttp().post(
				"https://app-server.example/gateway/user/message.do",
				"user.message", params, callBack);
	}

	/**
	 * 
	 * Methods: applyInvoice <br>
	 * Description: 捐赠发票申请 <br>
	 * 
	 * @param id
	 * @param invoiceTitle
	 * @param add
	 * @param recname
	 * @param contact
	 * @param remark
	 * @param callBack
	 */
	public static void applyInvoice(int id, String invoiceTitle, String add,
			String recname, String contact, String remark, ResultCallBack callBack)
	{
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		params.put("invoiceTitle", invoiceTitle);
		params.put("add", add);
		params.put("recname", recname);
		params.put("contact", contact);
		if (!TextUtils.isEmpty(remark))
		{
			params.put("remark", remark);
		}
		HttpUtil.getHttp().post(
				"https://app-server.example/gateway/invoice/apply.do",
				"invoice.apply", params, callBack);
	}
    /**
     * 
     * Methods: evaluationProject <br>
     * Description: 评价项目 <br>
     * 
     * @param projectId
     * @param content
     * @param score
     * @param callBack
     */
    public static void evaluationProject(int projectId, String content, String score,
            ResultCallBack callBack)
    {
        AjaxParams params = new AjaxParams();
        params.put("projectId", projectId);
        params.put("content", content);
        params.put("score", score);
        HttpUtil.getHttp().post(
                "https://app-server.example/gateway/project/judge.do",
                "project.judge", params, callBack);
    }

	/**
	 * 
	 * Methods: getInvoiceInfo <br>
	 * Description: 发票相关问题获取 <br>
	 *
	 * @param id
	 * @param callBack
	 */
	public static void getInvoiceInfo(int id, ResultCallBack callBack)
	{
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		HttpUtil.getHttp().post(
				"https://app-server.example/gateway/invoice/user/info.do",
				"invoice.user.info", params, callBack);
	}
	/**
	 * 
	 * Methods: getMyHelp <br>
	 * Description: 获取我的援助 <br>
	 *
	 * @param page
	 * @param pageSize
	 * @param callback
	 */
	public static void getMyHelp(int page,int pageSize,ResultCallBack callback)
	{
		AjaxParams params = new AjaxParams();
		params.put("page", page);
		params.put("pageSize", pageSize);
		HttpUtil.getHttp().post(
				"https://app-server.example/gateway/user/appeal.do",
				"user.appeal", params, callback);
	}

	/**
	 * 
	 * Methods: getActionInfo <br>
	 * Description: 获取活动详情 <br>
	 *
	 * @param id
	 * @param callback
	 */
	public static void getActionInfo(int id,ResultCallBack callback)
	{
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		HttpUtil.getHttp().post(
				"https://app-server.example/gateway/action/info.do",
				"action.info", params, callback);
	}
	
	/**
	 * 
	 * Methods: getMyVote <br>
	 * Description: 获取我的投票列表 <br>
	 *
	 * @param page
	 * @param pageSize
	 * @param callback
	 */
	public static void getMyVote(int page,int pageSize,ResultCallBack callback)
	{
		AjaxParams params = new AjaxParams();
		params.put("page", page);
		params.put("pageSize", pageSize);
		HttpUtil.getHttp().post(
				"https://app-server.example/gateway/user/vote.do",
				"user.vote", params, callback);
	}
	
	/**
	 * 
	 * Methods: getMyCreateVote <br>
	 * Description: 获取我创建的投票列表 <br>
	 *
	 * @param page
	 * @param pageSize
	 * @param callback
	 */
	public static void getMyCreateVote(int page,int pageSize,ResultCallBack callback)
	{
		AjaxParams params = new AjaxParams();
		params.put("page", page);
		params.put("pageSize", pageSize);
		HttpUtil.getHttp().post(
				"https://app-server.example/gateway/user/create/vote.do",
				"user.create.vote", params, callback);
	}
	
	/**
	 * 
	 * Methods: cancelAction <br>
	 * Description: 撤销活动 <br>
	 *
	 * @param id
	 * @param content
	 * @param callback
	 */
	public static void cancelAction(int id,String content,ResultCallBack callback)
	{
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		params.put("content", content);
		HttpUtil.getHttp().post(
				"https://app-server.example/gateway/action/cancel.do",
				"action.cancel", params, callback);
	}
	
	/**
	 * 
	 * Methods: actionFeedback <br>
	 * Description: 活动反馈 <br>
	 *
	 * @param id 活动id
	 * @param subject 标题
	 * @param content 内容
	 * @param files 文件列表
	 * @param fileDesc
	 * @param callback
	 */
	public static void actionFeedback(int id,String subject,String content,List<String> files,List<String> fileDesc,ResultCallBack callback)
	{
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		params.put("subject", subject);
		params.put("content", content);
		if(fileDesc.size()>0)
		{
			params.put("fileDesc", fileDesc);
		}
		if(files.size()>0)
		{
			for (int i = 0; i < files.size(); i++)
			{
				try
				{
					params.put("file"+(i+1),new File(files.get(i)));
				}
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
				}
			}
		}
		HttpUtil.getHttp().post(
				"https://app-server.example/gateway/action/feedback/new.do",
				"action.feedback.new", params, callback);
	}
	
	/**
	 * 
	 * Methods: signIn <br>
	 * Description: 签到 <br>
	 *
	 * @param parameters
	 * @param locationX
	 * @param locationY
	 * @param callback
	 */
	public static void signIn(String parameters,String locationX,String locationY,ResultCallBack callback)
	{
		AjaxParams params = new AjaxParams();
		params.put("parameters",parameters);
		params.put("locationX", locationX);
		params.put("locationY", locationY);
		HttpUtil.getHttp().post(
				"https://app-server.example/gateway/action/sign.do",
				"action.sign", params, callback);
	}
}
