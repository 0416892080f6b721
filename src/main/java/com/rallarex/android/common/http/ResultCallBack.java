/*
 * Turns afinal's string response into a Result and passes every outcome, network failures
 * included, to the abstract onSuccess(Result), so implementations must check isSuccess. onStart
 * and onLoading do nothing.
 */
package com.rallarex.android.common.http;

import android.text.TextUtils;

import com.rallarex.android.common.utils.JSONUtil;
import com.rallarex.android.common.utils.PrintUtil;
import com.rallarex.android.garvatra.cache.UserCache;

import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

public abstract class ResultCallBack extends AjaxCallBack<String>{

	public abstract void onSuccess(Result result);
	
	@Override
	public void onStart() {
	}

	@Override
	public void onLoading(long count, long current) {
	}

	@Override
	public void onSuccess(String result) {
		PrintUtil.log(result);
		Result result2 = null;
		Map<String, String> infoMap = JSONUtil.getMapStr(result);
		if(infoMap != null){
			// A "success" envelope with non-empty responseData is parsed as the Result itself. Any
			// other envelope copies its resultCode and resultView, and code "6004" also clears
			// UserCache.
			if("success".equals(infoMap.get("result")) && !TextUtils.isEmpty(infoMap.get("responseData"))){
				result2 = JSONUtil.getObj(infoMap.get("responseData"), Result.class);
			}else{
				result2 = new Result();
				result2.setResultCode(infoMap.get("resultCode"));
				result2.setResultView(infoMap.get("resultView"));
				if("6004".equals(result2.getResultCode())){
					UserCache.clean();
				}
			}
		}
		// Still null when the body is not a JSON object or responseData did not parse, which gives
		// code "10001".
		if(result2 == null){
			result2 = new Result();
			result2.setResultCode("10001");
			result2.setResultView("数据请求错误，请稍后再试");
		}else{
			result2.setJson(infoMap.get("responseData"));
		}
		onSuccess(result2);
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		PrintUtil.log(errorNo + " - " + strMsg);
		Result result = new Result();
		// The code holds strMsg, not errorNo; a null message becomes the text "null".
		result.setResultCode(String.valueOf(strMsg));
		result.setResultView("网络请求失败，请稍后再试");
		onSuccess(result);
	}
}
