/*
 * Sends user and organisation requests to the server. Each method builds a fresh AjaxParams form,
 * fills it from its arguments, and posts it through the shared HttpUtil.getHttp() client to one
 * URL constant. Each request is tagged with an action name that mirrors the path, such as
 * user.login for user/login.do. Nothing is returned: the outcome reaches the caller only through
 * the ResultCallBack it passes in. The class keeps no fields, so each call depends only on its own
 * arguments.
 */
package com.rallarex.android.garvatra.bo;

import android.text.TextUtils;

import com.rallarex.android.common.http.HttpUtil;
import com.rallarex.android.common.http.ResultCallBack;

import java.io.File;
import java.io.FileNotFoundException;

import net.tsz.afinal.http.AjaxParams;

public class UserBo {

    /**
     * Only the callback is taken; an empty form goes to UPDATE_PARTNERKEY, and whatever the server
     * returns is handled inside the callback.
     */
    public static void updateUpdatePartnerkey(ResultCallBack callBack) {
        AjaxParams params = new AjaxParams();
        HttpUtil.getHttp().post(URL.UPDATE_PARTNERKEY, "update.partnerkey",
                params, callBack);
    }

    /**
     * 登陆
     *
     * @param loginName
     * @param passphrase
     * @param callBack
     */
    public static void login(String loginName, String passphrase,
                             ResultCallBack callBack) {
        // Unlike userInfoModity, this method makes no emptiness check, so both values are put into
        // the form exactly as given.
        AjaxParams params = new AjaxParams();
        params.put("loginName", loginName);
        params.put("passphrase", passphrase);
        HttpUtil.getHttp().post(URL.LOGIN, "user.login", params, callBack);
    }

    /**
     * 验证码
     *
     * @param phone
     * @param type
     * @param callBack
     */
    public static void captcha(String phone, String type,
                               ResultCallBack callBack) {
        // The type argument is forwarded as a form field named type.
        AjaxParams params = new AjaxParams();
        params.put("phone", phone);
        params.put("type", type);
        HttpUtil.getHttp().post(URL.CAPTCHA, "captcha.msg", params, callBack);
    }

    /**
     * 注册
     *
     * @param loginName
     * @param passphrase
     * @param captcha
     * @param callBack
     */
    public static void register(String loginName, String passphrase,
                                String captcha, ResultCallBack callBack) {
        // The captcha field is sent alongside the credentials in the same form.
        AjaxParams params = new AjaxParams();
        params.put("loginName", loginName);
        params.put("passphrase", passphrase);
        params.put("captcha", captcha);
        HttpUtil.getHttp().post(URL.REGISTER, "user.register", params, callBack);
    }

    /**
     * 忘记密码
     *
     * @param loginName
     * @param passphrase
     * @param captcha
     * @param callBack
     */
    public static void forgetPassword(String loginName, String passphrase,
                                      String captcha, ResultCallBack callBack) {
        // The fields are the same as in register; only the endpoint and the action name differ.
        AjaxParams params = new AjaxParams();
        params.put("loginName", loginName);
        params.put("passphrase", passphrase);
        params.put("captcha", captcha);
        HttpUtil.getHttp().post(URL.FORGET_PASSWORD, "user.pwd.forgot", params,
                callBack);
    }

    /**
     * 用户个人信息
     *
     * @param callBack
     */
    public static void userInfo(ResultCallBack callBack) {
        // The form is empty, so the request names no user itself.
        AjaxParams params = new AjaxParams();
        HttpUtil.getHttp().post(URL.USER_INFO, "user.info", params, callBack);
    }

    /**
     * 用户个人信息修改
     *
     * @param callBack
     */
    public static void userInfoModity(String name, String files, String phone,
                                      String gender, String hometown, String hRegionId, String nowin, String nRegionId, String email, ResultCallBack callBack) {
        // Only arguments that are not empty are added, and TextUtils.isEmpty treats null and ""
        // the same way. So a call with name "A" and every other argument null or "" posts a form
        // holding just name. This lets a caller send only the fields that changed.
        AjaxParams params = new AjaxParams();
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);

        }
        if (!TextUtils.isEmpty(files)) {
            try {
                // The files string is treated as a path. The File overload of put declares
                // FileNotFoundException; if it is thrown, the trace is printed and the file field
                // is dropped, but the request is still posted with the other fields.
                params.put("files", new File(files));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(phone)) {
            params.put("phone", phone);
        }
        if (!TextUtils.isEmpty(email)) {
            params.put("email", email);
        }
        if (!TextUtils.isEmpty(gender)) {
            params.put("gender", gender);
        }
        if (!TextUtils.isEmpty(hometown)) {
            params.put("hometown", hometown);
        }
        if (!TextUtils.isEmpty(hRegionId)) {
            params.put("hRegionId", hRegionId);
        }
        if (!TextUtils.isEmpty(nowin)) {
            params.put("nowin", nowin);
        }
        if (!TextUtils.isEmpty(nRegionId)) {
            params.put("nRegionId", nRegionId);
        }

        // The post is reached even when every argument was empty, in which case an empty form is
        // sent.
        HttpUtil.getHttp().post(URL.USER_INFO_MODIFY, "user.info.modify",
                params, callBack);
    }

    /**
     * 用户修改密码
     *
     * @param oldpwd
     * @param newpwd
     * @param callBack
     */
    public static void userUpdatePwd(String oldpwd, String newpwd,
                                     ResultCallBack callBack) {
        AjaxParams params = new AjaxParams();
        params.put("oldpwd", oldpwd);
        params.put("newpwd", newpwd);
        HttpUtil.getHttp().post(URL.USER_PWD_MODIFY, "user.pwd.modify", params,
                callBack);
    }

    /**
     * 组织搜索
     *
     * @param page
     * @param pageSize
     * @param callBack
     */
    public static void searchNgo(int page, int pageSize, ResultCallBack callBack) {
        AjaxParams params = new AjaxParams();
        // page and pageSize are put as ints without any bounds check, so whatever the caller
        // passes reaches the server unchanged.
        params.put("page", page);
        params.put("pageSize", pageSize);
        HttpUtil.getHttp().post(URL.GROUP_SEARCH_NGO, "group.search.ngo", params,
                callBack);
    }

    /**
     * 组织搜索
     *
     * @param page
     * @param pageSize
     * @param callBack
     */
    public static void searchGov(int page, int pageSize, ResultCallBack callBack) {
        AjaxParams params = new AjaxParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        // This method differs from searchNgo only in its URL constant and action name.
        HttpUtil.getHttp().post(URL.GROUP_SEARCH_GOV, "group.search.gov", params,
                callBack);
    }

    /**
     * 组织搜索
     *
     * @param page
     * @param pageSize
     * @param callBack
     */
    public static void searchCpad(int page, int pageSize, ResultCallBack callBack) {
        AjaxParams params = new AjaxParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        // This method follows the same pattern, using the cpad endpoint and the group.search.cpad
        // action.
        HttpUtil.getHttp().post(URL.GROUP_SEARCH_CPAD, "group.search.cpad",
                params, callBack);
    }


    /**
     * 获取用户参数
     *
     * @param callBack
     */
    public static void getGroupId(ResultCallBack callBack) {
        AjaxParams params = new AjaxParams();
        // An empty form is posted to USER_PARAMETERS under the user.parameters action; any value
        // the caller needs is read from the response inside the callback.
        HttpUtil.getHttp().post(URL.USER_PARAMETERS, "user.parameters", params,
                callBack);
    }

    /**
     * 用户关注的组织
     *
     * @param page
     * @param pageSize
     * @param callBack
     */
    public static void GroupFous(int page, int pageSize, ResultCallBack callBack) {
        AjaxParams params = new AjaxParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        // USER_GROUP is used here; URL.GROUP_FOUS holds the same address, so the request would be
        // identical with either constant.
        HttpUtil.getHttp().post(URL.USER_GROUP, "user.group.focus", params,
                callBack);
    }


}
