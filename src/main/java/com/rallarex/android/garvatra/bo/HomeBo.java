/*
 * Builds the home-screen requests: each static method fills an AjaxParams and hands it to
 * HttpUtil's post together with a gateway URL, an SRV command and the caller's callback.
 */
package com.rallarex.android.garvatra.bo;

import com.rallarex.android.common.http.HttpUtil;
import com.rallarex.android.common.http.ResultCallBack;

import net.tsz.afinal.http.AjaxParams;

public class HomeBo {
    /**
     * 热点分区
     * @param callBack
     */
    public static void homeBooth(ResultCallBack callBack){
        AjaxParams params = new AjaxParams();
        HttpUtil.getHttp().post("https://api.example/gateway/home/booth.do", SRV.HOME_BOOTH, params, callBack);
    }

    /**
     * 各组活动首页推荐
     * @param groupId
     */
    public static void homeProjectGroup(int groupId,ResultCallBack callBack){
        AjaxParams params = new AjaxParams();
        // The int group id is sent unchanged under key id, with no range check, so 0 or a negative
        // value goes out as given.
        params.put("id", groupId);
        HttpUtil.getHttp().post("https://api.example/gateway/home/project/group.do", SRV.HOME_GROUP, params, callBack);
    }
}
