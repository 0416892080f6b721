/*
 * Bottom sheet for sharing to WeChat chat, WeChat Moments and Sina Weibo through ShareUtils, plus
 * a QR-code option handed back to the caller. Share content starts from built-in defaults that
 * setShareData can partly override, and each share button dismisses the dialog right after
 * starting its share. Results come back through one PlatformActionListener, which only logs
 * success and cancel and turns two WeChat errors into toasts posted through the dialog's handler.
 */
package com.rallarex.android.garvatra.dialog;

import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;
import cn.sharesdk.wechat.utils.WechatTimelineNotSupportedException;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.BaseDialog;
import com.rallarex.android.common.utils.PrintUtil;
import com.rallarex.android.sharesdk.ShareUtils;

import java.util.HashMap;

/**
 * 分享
 *
 */
public class ShareDialog extends BaseDialog {
    public static final int QR_CODE = 16;
    /**
     * Created with the dialog, so it is bound to the looper of the constructing thread; onError
     * shows its toasts through it.
     */
    private Handler handler = new Handler();
    private View wechatBtn;
    private View wechatMomentsBtn;
    private View sinaWeiboBtn;
    private View qrCode;
    private String title = "小桥公益";
    private String text = "小桥公益，帮助用户透明便捷做公益的专业平台，上面活跃着各种“小而美”的公益项目和行动；社区、校园、企业、扶贫部门可以组建各种公益互助圈，在圈子里透明捐赠、在线求助、发起公益行动和投票，与此同时，用户还能得到一份可靠的互助保障！";
    private String imgUrl = "http://images.example/logo.png";
    private String url = "http://www.app.example/down.html";
    /**
     * Stays null until setQrCodeCallback is called; the QR button treats null and empty alike.
     */
    private String qrCodeUrl;
    private QrCodeCallback qrCodeCallback;

    public ShareDialog(BaseActivity activity) {
        super(activity);
    }

    /**
     * Null or empty arguments keep the current value, so callers can override only some fields;
     * for example setShareData(null, "Hi", null, null) changes just the text.
     */
    public void setShareData(String title, String text, String imgUrl, String url) {

        if (!TextUtils.isEmpty(title)) {
            this.title = title;
        }
        if (!TextUtils.isEmpty(text)) {
            this.text = text;
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            this.imgUrl = imgUrl;
        }
        if (!TextUtils.isEmpty(url)) {
            this.url = url;
        }
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dialog_share, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setAnimations(R.style.DialogAnimBottom);
        setGravity(Gravity.BOTTOM);

        wechatBtn = findViewById(R.id.wechat);
        wechatMomentsBtn = findViewById(R.id.wechat_moments);
        sinaWeiboBtn = findViewById(R.id.sina_weibo);
        qrCode = findViewById(R.id.qr_code);
        wechatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.wechat(title, text, imgUrl, url, actionListener);
                dismiss();
            }
        });
        wechatMomentsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.wechatmoments(title, text, imgUrl, url, actionListener);
                dismiss();
            }
        });
        sinaWeiboBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Weibo takes a single text, built as a hash, the title, a hash, then the text and
                // the url with no spaces: title "A", text "B", url "u" give "#A#Bu".
                ShareUtils.sinaWeibo("#" + title +"#" + text + url, imgUrl, actionListener);
                dismiss();
            }
        });
        qrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set the button does nothing and the dialog stays open; with a
                // callback but no URL it shows a toast and also stays open.
                if (qrCodeCallback != null) {
                    if (TextUtils.isEmpty(qrCodeUrl)) {
                        PrintUtil.ToastMakeText("没有二维码");
                    } else {
                        qrCodeCallback.showQrCodeDialog(qrCodeUrl);
                        dismiss();
                    }
                }
            }
        });
    }

    /**
     * Both values are stored together and read only when the QR button is tapped, so this can be
     * called after onCreate.
     */
    public void setQrCodeCallback(QrCodeCallback qrCodeCallback, String qrCodeUrl) {
        this.qrCodeCallback = qrCodeCallback;
        this.qrCodeUrl = qrCodeUrl;
    }

    /**
     * Shared by all three share buttons; onError does its UI work through handler rather than
     * directly, so the toast runs on the thread that built the dialog.
     */
    private PlatformActionListener actionListener = new PlatformActionListener() {
        @Override
        public void onError(Platform platform, int action, final Throwable t) {
            PrintUtil.log("error---" + t);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Only these two exception types show the user a toast, both with the same
                    // message; any other error is just logged above.
                    if (t instanceof WechatClientNotExistException) {
                        PrintUtil.ToastMakeText(mActivity, "目前您的微信版本过低或未安装微信，需要安装最新版微信才能使用");
                    } else if (t instanceof WechatTimelineNotSupportedException) {
                        PrintUtil.ToastMakeText(mActivity, "目前您的微信版本过低或未安装微信，需要安装最新版微信才能使用");
                    }
                }
            });
        }

        @Override
        public void onComplete(Platform platform, int action,
                               HashMap<String, Object> res) {
            PrintUtil.log("complete---" + res);
        }

        @Override
        public void onCancel(Platform platform, int action) {
            PrintUtil.log("cancel---" + action);
        }
    };
    public interface QrCodeCallback {
        void showQrCodeDialog(String qrCodeUrl);
    }
}
