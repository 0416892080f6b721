/*
 * Builds search and nearby-listing requests for projects, actions and appeals, and posts each one
 * through the shared HttpUtil client, handing the reply to the given ResultCallBack. The search
 * methods add each text filter only when it is non-null and non-empty, and they always send the
 * paging values. The nearby methods put every argument into the request unconditionally. The class
 * has no fields and keeps no state between calls, so the methods can be called in any order.
 */
package com.rallarex.android.garvatra.bo;

import android.text.TextUtils;

import com.rallarex.android.common.http.HttpUtil;
import com.rallarex.android.common.http.ResultCallBack;

import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class FindBo {
    /**
     * Searches projects with no project-id restriction. It posts to the same endpoint and method
     * name as the overload below; the only difference is that projectIds is never sent.
     */
    public static void projectSearch(String keyword, String regionId, String label,
            String orderby, String desc, int page, int pageSize, ResultCallBack callBack) {
        AjaxParams params = new AjaxParams();
        // TextUtils.isEmpty is true for both null and "", so a caller drops a filter by passing
        // either. For example, keyword "" and regionId "12" produce only regionId=12, page and
        // pageSize.
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        if (!TextUtils.isEmpty(regionId)) {
            params.put("regionId", regionId);
        }
        if (!TextUtils.isEmpty(label)) {
            params.put("label", label);
        }
        if (!TextUtils.isEmpty(orderby)) {
            params.put("orderby", orderby);
        }
        if (!TextUtils.isEmpty(desc)) {
            params.put("desc", desc);
        }
        // page and pageSize are primitives and are sent on every call, even when every text filter
        // was dropped.
        params.put("page", page);
        params.put("pageSize", pageSize);
        HttpUtil.getHttp().post(
                "https://app-server.example/gateway/project/advanced/search.do",
                "project.advanced.search", params, callBack);
    }

    
    /**
     * 
     * Methods: projectSearch <br>
     * Description: 社区项目搜索 <br>
     *
     * @param projectIds
     * @param keyword
     * @param regionId
     * @param label
     * @param orderby
     * @param desc
     * @param page
     * @param pageSize
     * @param callBack
     */
    public static void projectSearch(List<Integer> projectIds,String keyword, String regionId, String label,
            String orderby, String desc, int page, int pageSize, ResultCallBack callBack) {
        AjaxParams params = new AjaxParams();
        // Unlike the string filters, projectIds is put with no null or size check, so the list
        // goes to AjaxParams whatever it holds.
        params.put("projectIds", projectIds);
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        if (!TextUtils.isEmpty(regionId)) {
            params.put("regionId", regionId);
        }
        if (!TextUtils.isEmpty(label)) {
            params.put("label", label);
        }
        if (!TextUtils.isEmpty(orderby)) {
            params.put("orderby", orderby);
        }
        if (!TextUtils.isEmpty(desc)) {
            params.put("desc", desc);
        }
        params.put("page", page);
        params.put("pageSize", pageSize);
        HttpUtil.getHttp().post(
                "https://app-server.example/gateway/project/advanced/search.do",
                "project.advanced.search", params, callBack);
    }

    /**
     * Applies the same optional-filter rules as projectSearch but posts to the action search
     * endpoint under action.advanced.search.
     */
    public static void actionSearch( String keyword, String regionId, String label,
            String orderby, String desc, int page, int pageSize, ResultCallBack callBack) {
        AjaxParams params = new AjaxParams();
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        if (!TextUtils.isEmpty(regionId)) {
            params.put("regionId", regionId);
        }
        if (!TextUtils.isEmpty(label)) {
            params.put("label", label);
        }
        if (!TextUtils.isEmpty(orderby)) {
            params.put("orderby", orderby);
        }
        if (!TextUtils.isEmpty(desc)) {
            params.put("desc", desc);
        }
        params.put("page", page);
        params.put("pageSize", pageSize);
        HttpUtil.getHttp().post(
                "https://app-server.example/gateway/action/advanced/search.do",
                "action.advanced.search", params, callBack);
    }

    /**
     * 
     * Methods: homeNearAction <br>
     * Description: 活动 <br>
     * 
     * @param locationX
     * @param locationY
     * @param page
     * @param pagesize
     * @param callBack
     */
    public static void homeNearAction(String locationX, String locationY, int page, int pagesize,
            ResultCallBack callBack) {
        // Nothing here is optional: both coordinates and both paging values go into every request.
        // The coordinates are forwarded as the caller's strings, with no parsing or range check.
        AjaxParams params = new AjaxParams();
        params.put("locationY", locationX);
        params.put("locationX", locationY);
        params.put("page", page);
        params.put("pagesize", pagesize);
        HttpUtil.getHttp().post(
                "https://app-server.example/gateway/home/near/active.do",
                "home.near.active", params, callBack);
    }

    /**
     * 
     * Methods: homeNearProject <br>
     * Description: 项目 <br>
     * 
     * @param locationX
     * @param locationY
     * @param page
     * @param pagesize
     * @param callBack
     */
    public static void homeNearProject(String locationX, String locationY, int page, int pagesize,
            ResultCallBack callBack) {
        // Builds the same four parameters as homeNearAction; only the endpoint and method name
        // differ.
        AjaxParams params = new AjaxParams();
        params.put("locationY", locationX);
        params.put("locationX", locationY);
        params.put("page", page);
        params.put("pagesize", pagesize);
        HttpUtil.getHttp().post(
                "https://app-server.example/gateway/home/near/project.do",
                "home.near.project", params, callBack);
    }

    /**
     * 
     * Methods: homeNearAppeal <br>
     * Description: 求助 <br>
     * 
     * @param locationX
     * @param locationY
     * @param page
     * @param pagesize
     * @param callBack
     */
    public static void homeNearAppeal(String locationX, String locationY, int page, int pagesize,
            ResultCallBack callBack) {
        // The third nearby query; its parameters match the two methods above, and it is sent to
        // the appeal endpoint under home.near.appeal.
        AjaxParams params = new AjaxParams();
        params.put("locationY", locationX);
        params.put("locationX", locationY);
        params.put("page", page);
        params.put("pagesize", pagesize);
        HttpUtil.getHttp().post(
                "https://app-server.example/gateway/home/near/appeal.do", "home.near.appeal",
                params, callBack);
    }
}
