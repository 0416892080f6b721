/*
 * Server response in app form: resultCode, the resultView message, a data JSON string and the raw
 * responseData JSON. The typed getters parse data again through JSONUtil on each call.
 * ResultCallBack also builds instances by hand for errors, and those leave data unset.
 */
package com.rallarex.android.common.http;

import android.text.TextUtils;

import com.rallarex.android.common.utils.JSONUtil;
import com.rallarex.android.common.utils.PrintUtil;

import java.util.List;
import java.util.Map;

public class Result {
	private String resultCode;// 返回编码
	private String resultView;// 返回描述
	private String data;		//返回数据Json
	private String json;		//保存  返回的总json
	
	public boolean isSuccess() {
		// Only the exact code "100" counts as success, so "10001", network failure codes and a
		// null code all give false.
		return "100".equals(this.resultCode);
	}
	
	/** 打印错误信息 */
	public void printError() {
		// Shows a toast only when there is a message; a null or empty resultView stays silent.
		if (!TextUtils.isEmpty(this.resultView)) {
			PrintUtil.ToastMakeText(resultView);
		}
	}
	
	/** 单个对象 */
	public <T> T getObj(Class<T> clazz) {
		return JSONUtil.getObj(data, clazz);
	}
	
	/** 列表 */
	public <T> List<T> getListObj(Class<T> clazz) {
		return JSONUtil.getListObj(data, clazz);
	}
	
	/** map */
	public Map<String, String> getMap(){
		return JSONUtil.getMapStr(this.data);
	}
	/** map List */
	public List<Map<String, String>> getListMap(){
		return JSONUtil.getListMapStr(this.data);
	}
	
	public String getResultCode() {
		return resultCode;
	}
	
	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
	
	public String getResultView() {
		return resultView;
	}
	
	public void setResultView(String resultView) {
		this.resultView = resultView;
	}
	
	public String getData() {
		return data;
	}
	
	public void setData(String data) {
		this.data = data;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}
}
