package com.rallarex.android.common.http;

import com.rallarex.android.common.utils.JSONUtil;
import com.rallarex.android.common.utils.PrintUtil;
import com.rallarex.android.garvatra.cache.UserCache;
import com.rallarex.android.garvatra.entity.User;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class HttpUtil {
	private FinalHttp finalHttp;
	private static volatile HttpUtil httpUtil;
	
	/**
	 * Lazily created shared instance, so the timeout set below applies to every request.
	 */
	public static HttpUtil getHttp(){
		if(httpUtil == null){
			synchronized (HttpUtil.class) {
				if (httpUtil == null) {
					httpUtil = new HttpUtil();
				}
			}
		}
		return httpUtil;
	}
	
	private HttpUtil() {
		if(finalHttp == null){
			finalHttp= new FinalHttp();
			finalHttp.configTimeout(10000);
		}
	}
	
	/**
	 * 封装请求数据
	 * @param params
	 * @param service
	 * @return
	 */
	private AjaxParams setParams(AjaxParams params, String service){
		String partner= "00000000000000000000";
		String privateKey = null;
		String version= "1.0";
		String context= "{}";
		
		// The caller's parameters reach the server only as this JSON string; their own keys are
		// not sent separately.
		String requestData= JSONUtil.toString(params.getUrlParams());
		User user= UserCache.getUser();
		// With no cached user, the default partner and a null private key are used for signing.
		if(user != null){
			partner= user.getPartner();
			privateKey = user.getPrivateKey();
		}
		
		AjaxParams request= new AjaxParams();
		request.put("service", service);				//服务范围名
		request.put("requestData", requestData);		//请求参数json格式
		request.put("partner", partner);				//用户id
		request.put("version", version);				//版本
		request.put("context", context);				//上下文参数
		request.put("timestamp", String.valueOf(System.currentTimeMillis()));		//时间戳
		
		// The signature covers every field put so far, including the timestamp. It must stay after
		// the last request.put and before "sign" is added, so the sign field is not part of its own
		// input.
		String sign= SignUtil.getSign(request.getUrlParams(), privateKey);//签名
		
		request.put("sign", sign);
		// File parameters are attached after signing, so they are never covered by the signature.
		request.setFileParams(params.getFileParams());
		return request;
	}
	
	/**
	 * get 请求
	 * @param url
	 * @param service
	 * @param params
	 * @param callBack
	 */
	public void get(String url,String service, AjaxParams params, AjaxCallBack<? extends Object> callBack){
		AjaxParams ajaxParams= setParams(params, service);
		PrintUtil.httpParam(url, ajaxParams);
		finalHttp.get(url, ajaxParams, callBack);
	}
	/**
	 * post 请求
	 * @param url
	 * @param service
	 * @param params
	 * @param callBack
	 */
	public void post(String url, String service, AjaxParams params, AjaxCallBack<? extends Object> callBack){
		AjaxParams ajaxParams= setParams(params, service);
		PrintUtil.httpParam(url, ajaxParams);
		finalHttp.post(url, ajaxParams, callBack);
	}
	
	public FinalHttp getFinalHttp() {
		return finalHttp;
	}
}
