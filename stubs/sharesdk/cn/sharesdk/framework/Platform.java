// Stand-in for ShareSDK: a share target. A share ends as on a phone without the platform's client
// app: the listener gets onError(platform, ACTION_SHARE, the platform's error) on a background thread.
package cn.sharesdk.framework;

public abstract class Platform {

    public static final int ACTION_SHARE = 9;
    public static final int SHARE_WEBPAGE = 4;

    private PlatformActionListener listener;

    /** What sharing fails with when the platform's client app is missing. */
    protected abstract Throwable clientMissing();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        final PlatformActionListener l = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                l.onError(Platform.this, ACTION_SHARE, clientMissing());
            }
        }).start();
    }

    /** What to share: title, text, image and link, and the share type (e.g. SHARE_WEBPAGE). */
    public static class ShareParams {

        private String title;
        private String text;
        private String imageUrl;
        private String url;
        private int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
