/*
 * Sends lookup requests for labels, regions and the sity list. Each one pairs a gateway URL with
 * its SRV command and passes the caller's callback straight to HttpUtil's post.
 */
package com.rallarex.android.garvatra.bo;

import android.text.TextUtils;

import com.rallarex.android.common.http.HttpUtil;
import com.rallarex.android.common.http.ResultCallBack;

import net.tsz.afinal.http.AjaxParams;

public class LoadBo {
    /**
     * 获取标签
     * @param type
     * @param callBack
     */
    public static void labelLoad(String type,ResultCallBack callBack){
        AjaxParams params = new AjaxParams();
        // A null or empty type leaves the key out, so the request carries no type filter rather
        // than an empty one.
        if(!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }
        HttpUtil.getHttp().post("https://api.example/gateway/label/load.do", SRV.LABEL_LOAD, params, callBack);
    }


    /**
     * 地区查询
     * @param code nullable
     * @param callBack
     */
    public static void regionSelect(String code,ResultCallBack callBack){
        AjaxParams params = new AjaxParams();
        // Unlike type in labelLoad, code is put without any emptiness check.
        params.put("code", code);
        HttpUtil.getHttp().post("https://api.example/gateway/region/select.do", SRV.REGION_SELECT, params, callBack);
    }


    /**
     * 获取部分地区服务：
     * @param callBack
     */
    public static void sity(ResultCallBack callBack){
        AjaxParams params = new AjaxParams();
        HttpUtil.getHttp().post("https://api.example/gateway/sity.do", SRV.SITY, params, callBack);
    }
}
