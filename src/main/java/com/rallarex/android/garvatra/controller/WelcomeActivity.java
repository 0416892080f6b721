/*
 * Splash screen that starts background loads and then sends the user on to the main screen.
 * onCreate fires the label request, and the region request when none is cached, without waiting
 * for either, then branches on whether a user is cached. A cached user goes through updataUser,
 * which saves the refreshed partner keys and then either opens PerfectInfoActivity or moves on to
 * updateGroupId. updateGroupId uses the cached GROUPID or asks the server through getGroupId.
 * Every path to MainActivity waits 1500 ms and finishes this activity, and it passes an ID extra
 * only when a group id is known.
 */
package com.rallarex.android.garvatra.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.cache.StringCache;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.garvatra.bo.LoadBo;
import com.rallarex.android.garvatra.bo.UserBo;
import com.rallarex.android.garvatra.cache.UserCache;
import com.rallarex.android.garvatra.controller.home.MainActivity;
import com.rallarex.android.garvatra.controller.user.PerfectInfoActivity;
import com.rallarex.android.garvatra.entity.User;

import java.util.Map;

/**
 * 欢迎界面
 * 
 */
public class WelcomeActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		labelLoad();
		// The region list is fetched only when none is cached yet, and the request does not
		// hold up the rest of the start-up.
		if (StringCache.isEmpty("region.select")) {
			regionSelect();
		}
		// A cached user gets its partner keys fetched first; without one the main screen opens
		// after a 1500 ms pause.
		if (!UserCache.isLoggedOut()) {
			updataUser();
		} else {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(mActivity, MainActivity.class);
					startActivity(intent);
					mActivity.finish();
				}
			}, 1500);
		}
	}
	
	/**
	 * 更新用户信息
	 */
	private void updataUser() {
		UserBo.updateUpdatePartnerkey(new ResultCallBack() {
			@Override
			public void onSuccess(Result result) {
				// On success the server's privateKey and partner overwrite the cached user's
				// fields and the user is written back, so later requests read the new keys. A
				// groupsChose of exactly "true" opens PerfectInfoActivity without finishing this
				// screen. Any other value, or a failed request, continues to group id resolution.
				if(result.isSuccess()) {
					Map<String, String> data = result.getMap();
					String privateKey = data.get("privateKey");
					String partner = data.get("partner");
					User user = UserCache.getUser();
					user.setPrivateKey(privateKey);
					user.setPartner(partner);
					UserCache.putUser(user);
					String groupsChose = data.get("groupsChose");
					if("true".equals(groupsChose)) {
						Intent intentUpdate = new Intent(mActivity, PerfectInfoActivity.class);
						startActivity(intentUpdate);
					} else {
						updateGroupId();
					}
				} else {
					updateGroupId();
				}
			}
		});
	}
	
	/**
	 * 读取缓存的社群id，没有则重新获取
	 */
	private void updateGroupId() {
		// The cached id is a string and is parsed with Integer.parseInt, so a value such as "12"
		// arrives in MainActivity as the int extra ID = 12.
		final String groupId = StringCache.get("GROUPID");
		if(TextUtils.isEmpty(groupId)) {
			getGroupId();
		} else {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					Intent intent = new Intent(mActivity, MainActivity.class);
					intent.putExtra("ID", Integer.parseInt(groupId));
					startActivity(intent);
					mActivity.finish();
				}
			}, 1500);
		}
	}
	
	/**
	 * 获取社群id
	 */
	private void getGroupId() {
		UserBo.getGroupId(new ResultCallBack() {
			@Override
			public void onSuccess(final Result result) {
				if (result.isSuccess()) {
					new Handler().postDelayed(new Runnable() {
						public void run() {
							int communtiyId = Integer.parseInt(result.getMap().get("groupId"));
							Intent intent = new Intent(mActivity, MainActivity.class);
							intent.putExtra("ID", communtiyId);
							startActivity(intent);
							mActivity.finish();
						}
					}, 1500);
				} else {
					// Failing to fetch the group id still opens MainActivity after the same delay,
					// only without the ID extra.
					result.printError();
					new Handler().postDelayed(new Runnable() {
						public void run() {
							Intent intent = new Intent(mActivity, MainActivity.class);
							startActivity(intent);
							mActivity.finish();
						}
					}, 1500);
				}
			}
		});
	}
	
	/**
	 * 文字标签获取
	 */
	private void labelLoad() {
		LoadBo.labelLoad(null, new ResultCallBack() {
			@Override
			public void onSuccess(Result result) {
				if(result.isSuccess()) {
					Map<String, String> map = result.getMap();
					for(String key : map.keySet()) {
						// Keys are upper-cased before caching, so a label returned as "home.title"
						// is read back under "HOME.TITLE".
						StringCache.put(key.toUpperCase(), map.get(key));
					}
				} 
			}
		});
	}
	
	/**
	 * 区域选择列表
	 */
	private void regionSelect() {
		LoadBo.regionSelect("330100", new ResultCallBack() {
			@Override
			public void onSuccess(Result result) {
				if(result.isSuccess()) {
					String items = result.getMap().get("items");
					StringCache.put("region.select", items);
					StringCache.put("CITY_NAME", "杭州");
					StringCache.put("CITY_CODE", "330100");
				}
			}
		});
	}
	
}
