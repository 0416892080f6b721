// Stand-in for ShareSDK's Sina Weibo platform; the Weibo client is not installed here.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    @Override
    protected Throwable clientMissing() {
        return new Throwable("Sina Weibo client is not installed");
    }
}
