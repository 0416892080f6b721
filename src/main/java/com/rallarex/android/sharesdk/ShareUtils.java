/*
 * Shares through ShareSDK to WeChat chat, WeChat Moments or Sina Weibo. Both WeChat targets send a
 * web-page card that webPage builds from a title, text, image and link. Weibo sends only text and
 * an image. Every path ends in share, which looks the platform up by name, attaches the caller's
 * listener and only then starts the share, so the callbacks for that share reach the listener.
 */
package com.rallarex.android.sharesdk;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 分享: WeChat chat, WeChat Moments and Sina Weibo. The outcome (including a missing client)
 * reaches the listener, possibly on a background thread.
 */
public class ShareUtils {

	public static void wechat(String title, String text, String imageUrl, String url,
			PlatformActionListener listener) {
		share(Wechat.NAME, webPage(title, text, imageUrl, url), listener);
	}

	public static void wechatmoments(String title, String text, String imageUrl, String url,
			PlatformActionListener listener) {
		share(WechatMoments.NAME, webPage(title, text, imageUrl, url), listener);
	}

	public static void sinaWeibo(String text, String imageUrl, PlatformActionListener listener) {
		Platform.ShareParams params = new Platform.ShareParams();
		params.setText(text);
		params.setImageUrl(imageUrl);
		// Weibo gets no share type, title or URL, only the text and the image.
		share(SinaWeibo.NAME, params, listener);
	}

	private static Platform.ShareParams webPage(String title, String text, String imageUrl, String url) {
		Platform.ShareParams params = new Platform.ShareParams();
		// The web-page type makes the target show the title, text and image as a card that opens
		// the URL.
		params.setShareType(Platform.SHARE_WEBPAGE);
		params.setTitle(title);
		params.setText(text);
		params.setImageUrl(imageUrl);
		params.setUrl(url);
		return params;
	}

	private static void share(String name, Platform.ShareParams params, PlatformActionListener listener) {
		Platform platform = ShareSDK.getPlatform(name);
		// The listener is attached before share() so that it is in place for any callback of this
		// share.
		platform.setPlatformActionListener(listener);
		platform.share(params);
	}
}
