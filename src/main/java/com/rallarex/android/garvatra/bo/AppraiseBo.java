package com.rallarex.android.garvatra.bo;

import android.text.TextUtils;

import com.rallarex.android.common.http.HttpUtil;
import com.rallarex.android.common.http.ResultCallBack;

import net.tsz.afinal.http.AjaxParams;

public class AppraiseBo {
    /**
     * 
     * Methods: projectDetailAll <br>
     * Description: 获取评论列表 <br>
     * 
     * @param id
     * @param page
     * @param pageSize
     * @param callBack
     */
    public static void projectDetailAll(String id, int page, int pageSize,
            ResultCallBack callBack) {
        AjaxParams params = new AjaxParams();
        params.put("id", Integer.parseInt(id));
        params.put("page", page);
        params.put("pageSize", pageSize);
        HttpUtil.getHttp().post(
                "https://app-server.example/gateway/project/detail/all.do",
                "project.detail.all", params, callBack);
    }

    /**
     * 
     * Methods: projectDetailExcellent <br>
     * Description: 获取评论列表 <br>
     * 
     * @param id
     * @param page
     * @param pageSize
     * @param callBack
     */
    public static void projectDetailExcellent(String id, int page,
            int pageSize, ResultCallBack callBack) {
        AjaxParams params = new AjaxParams();
        params.put("id", Integer.parseInt(id));
        params.put("page", page);
        params.put("pageSize", pageSize);
        HttpUtil.getHttp()
                .post("https://app-server.example/gateway/project/detail/excellent.do",
                        "project.detail.excellent", params, callBack);
    }

    /**
     * 
     * Methods: projectDetailNormal <br>
     * Description: 获取评论列表 <br>
     * 
     * @param id
     * @param page
     * @param pageSize
     * @param callBack
     */
    public static void projectDetailNormal(String id, int page, int pageSize,
            ResultCallBack callBack) {
        AjaxParams params = new AjaxParams();
        params.put("id", Integer.parseInt(id));
        params.put("page", page);
        params.put("pageSize", pageSize);
        HttpUtil.getHttp()
                .post("https://app-server.example/gateway/project/detail/normal.do",
                        "project.detail.normal", params, callBack);
    }

    /**
     * 
     * Methods: projectDetailWorse <br>
     * Description: 获取评论列表 <br>
     * 
     * @param id
     * @param page
     * @param pageSize
     * @param callBack
     */
    public static void projectDetailWorse(String id, int page, int pageSize,
            ResultCallBack callBack) {
        AjaxParams params = new AjaxParams();
        params.put("id", Integer.parseInt(id));
        params.put("page", page);
        params.put("pageSize", pageSize);
        HttpUtil.getHttp()
                .post("https://app-server.example/gateway/project/detail/worse.do",
                        "project.detail.worse", params, callBack);
    }

    /**
     * 
     * Methods: userProJectJudge <br>
     * Description: 获取已评论 <br>
     * 
     * @param id
     * @param judgerId
     * @param page
     * @param pageSize
     * @param callBack
     */
    public static void userProJectJudge(String id, String judgerId, int page,
            int pageSize, ResultCallBack callBack) {
        AjaxParams params = new AjaxParams();
        params.put("id", Integer.parseInt(id));
        if (!TextUtils.isEmpty(judgerId)) {
            params.put("memberId", Integer.parseInt(judgerId));
        }
        params.put("page", page);
        params.put("pageSize", pageSize);
        HttpUtil.getHttp()
                .post("https://app-server.example/gateway/user/project/judge.do",
                        "user.project.judge", params, callBack);
    }
}
