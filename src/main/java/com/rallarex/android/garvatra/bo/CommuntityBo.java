package com.rallarex.android.garvatra.bo;

import android.text.TextUtils;

import com.rallarex.android.common.http.HttpUtil;
import com.rallarex.android.common.http.ResultCallBack;

import net.tsz.afinal.http.AjaxParams;

public class CommuntityBo {
    /**
     * 
     * Methods: search <br>
     * Description: 获取群组列表 <br>
     * 
     * @param keyword
     * @param page
     * @param pageSize
     * @param callBack
     */
    public static void search(String keyword, Integer page, Integer pageSize, ResultCallBack callBack) {
        AjaxParams params = new AjaxParams();
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        params.put("page", page);
        params.put("pageSize", pageSize);
        HttpUtil.getHttp().post(
                "https://app-server.example/gateway/group/search.do",
                "group.search", params, callBack);
    }

    /**
     * 
     * Methods: search <br>
     * Description: 搜索、获取群组列表 <br>
     * 
     * @param keyword
     * @param page
     * @param pageSize
     * @param type
     * @param callBack
     */
    public static void search(String keyword, Integer page, Integer pageSize, String type,
        ResultCallBack callBack) {
        AjaxParams params = new AjaxParams();
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("type", type);
        HttpUtil.getHttp().post(
                "https://app-server.example/gateway/group/search.do",
                "group.search", params, callBack);
    }

    /**
     * 
     * Methods: groupIndexRecommend <br>
     * Description: 获取首页推荐 <br>
     * 
     * @param callBack
     */
    public static void groupIndexRecommend(ResultCallBack callBack) {
        AjaxParams params = new AjaxParams();
        HttpUtil.getHttp().post(
                "https://app-server.example/gateway/group/index/recommend.do",
                "group.index.recommend", params, callBack);
    }

    /**
     * 
     * Methods: groupAll <br>
     * Description: 获取群组动态 <br>
     * 
     * @param id
     * @param page
     * @param pageSize
     * @param callBack
     */
    public static void groupAll(int id ,int page, int pageSize, ResultCallBack callBack) {
        AjaxParams params = new AjaxParams();
        params.put("id", id);
        params.put("page", page);
        params.put("pageSize", pageSize);
        HttpUtil.getHttp().post("https://app-server.example/gateway/group/all.do",
                "group.all", params, callBack);
    }

    /**
     * 
     * Methods: groupAppeal <br>
     * Description: 获取群组援助列表 <br>
     * 
     * @param id
     * @param page
     * @param pageSize
     * @param callBack
     */
    public static void groupAppeal(int id, int page, int pageSize, ResultCallBack callBack) {
        AjaxParams params = new AjaxParams();
        params.put("id", id);
        params.put("page", page);
        params.put("pageSize", pageSize);
        HttpUtil.getHttp().post("https://app-server.example/gateway/group/appeal.do",
                "group.appeal", params, callBack);
    }

    /**
     * 
     * Methods: groupAction <br>
     * Description: 获取群组活动列表 <br>
     * 
     * @param id
     * @param page
     * @param pageSize
     * @param callBack
     */
    public static void groupAction(int id, int page, int pageSize, ResultCallBack callBack) {
        AjaxParams params = new AjaxParams();
        params.put("id", id);
        params.put("page", page);
        params.put("pageSize", pageSize);
        HttpUtil.getHttp().post("https://app-server.example/gateway/group/action.do",
                "group.action", params, callBack);
    }

    /**
     * 
     * Methods: groupVote <br>
     * Description: 获取群组投票列表 <br>
     * 
     * @param id
     * @param page
     * @param pageSize
     * @param callBack
     */
    public static void groupVote(int id, int page, int pageSize, ResultCallBack callBack) {
        AjaxParams params = new AjaxParams();
        params.put("id", id);
        params.put("page", page);
        params.put("pageSize", pageSize);
        HttpUtil.getHttp().post("https://app-server.example/gateway/group/vote.do",
                "group.vote", params, callBack);
    }

    /**
     * 
     * Methods: groupProject <br>
     * Description: 获取群组相关项目列表 <br>
     * 
     * @param id
     * @param page
     * @param pageSize
     * @param callBack
     */
    public static void groupProject(int id, int page, int pageSize, ResultCallBack callBack) {
        AjaxParams params = new AjaxParams();
        params.put("id", id);
        params.put("page", page);
        params.put("pageSize", pageSize);
        HttpUtil.getHttp().post("https://app-server.example/gateway/group/project.do",
                "group.project", params, callBack);
    }

    /**
     * 
     * Methods: userGroup <br>
     * Description: 获取用户关注的群组 <br>
     * 
     * @param page
     * @param pageSize
     * @param callBack
     */
    public static void userGroup(int page, int pageSize, ResultCallBack callBack) {
        AjaxParams params = new AjaxParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        HttpUtil.getHttp().post(
                "https://app-server.example/gateway/user/group/focus.do", "user.group.focus",
                params, callBack);
    }

    /**
     * 
     * Methods: groupPost <br>
     * Description: 首页帖子加载 <br>
     * 
     * @param page
     * @param pageSize
     * @param callBack
     */
    public static void groupPost(int page, int pageSize, ResultCallBack callBack) {
        AjaxParams params = new AjaxParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        HttpUtil.getHttp().post(
                "https://app-server.example/gateway/group/index/post.do", "group.index.post",
                params, callBack);
    }

    /**
     * 
     * Methods: homeRecommended <br>
     * Description: 首页推荐列表 <br>
     * 
     * @param page
     * @param pageSize
     * @param callBack
     */
    public static void homeRecommended(int page, int pageSize, ResultCallBack callBack) {
        AjaxParams params = new AjaxParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        HttpUtil.getHttp().post(
                "https://app-server.example/gateway/home/recommended.do", "home.recommended",
                params, callBack);
    }

    /**
     * 
     * Methods: groupInfo <br>
     * Description: 获取社区信息 <br>
     * 
     * @param id
     * @param callBack
     */
    public static void groupInfo(int id, ResultCallBack callBack) {
        AjaxParams params = new AjaxParams();
        params.put("id", id);
        HttpUtil.getHttp().post(
                "https://app-server.example/gateway/group/info.do", "group.info",
                params, callBack);
    }
    /**
     * 
     * Methods: groupFollow <br>
     * Description: 收藏群组(关注) <br>
     * 
     * @param id
     * @param callBack
     */
    public static void groupFollow(int id, ResultCallBack callBack) {
        AjaxParams params = new AjaxParams();
        params.put("id", id);
        HttpUtil.getHttp().post(
                "https://app-server.example/gateway/group/follow.do", "group.follow",
                params, callBack);
    }

    /**
     * 
     * Methods: groupFollow <br>
     * Description: 收藏群组(关注) <br>
     * 
     * @param ids
     * @param callBack
     */
    public static void groupFollow(int[] ids, ResultCallBack callBack) {
        AjaxParams params = new AjaxParams();
        params.put("ids", ids);
        HttpUtil.getHttp().post(
                "https://app-server.example/gateway/group/follow.do", "group.follow",
                params, callBack);
    }

    /**
     * 
     * Methods: groupExit <br>
     * Description: 退出社区 <br>
     * 
     * @param id
     * @param callBack
     */
    public static void groupExit(int id, ResultCallBack callBack) {
        AjaxParams params = new AjaxParams();
        params.put("id", id);
        HttpUtil.getHttp().post(
                "https://app-server.example/gateway/group/unfollow.do", "group.unfollow",
                params, callBack);
    }
}
