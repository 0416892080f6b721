/*
 * A centered dialog shows a QR code image that IMGUtil loads from a url.
 */
package com.rallarex.android.garvatra.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.BaseDialog;
import com.rallarex.android.common.utils.IMGUtil;

public class QrCodeDialog extends BaseDialog {

	/**
	 * The image address that is kept when setUrl gets a null or empty url.
	 */
	private String url = "http://cdn.example/qrcode.jpg";
	
	private ImageView qrcodeIv;
	public QrCodeDialog(BaseActivity activity) {
		super(activity);
	}

	@Override
	protected void onCreate() {
		setContentView(R.layout.dialog_qr_code, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		setGravity(Gravity.CENTER);
		qrcodeIv = (ImageView) findViewById(R.id.qrcode);
	}
	
	/**
	 * Loads into the view found in onCreate, so call this after onCreate has run. Each call
	 * reloads the image.
	 */
	public void setUrl(String url) {
		if (!TextUtils.isEmpty(url)) {
			this.url = url;
		}
		IMGUtil.getUtils().displayImage(this.url, qrcodeIv);
	}

}
