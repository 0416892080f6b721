// Stand-in for ShareSDK: WeChat is not installed (or too old).
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Throwable {
}
