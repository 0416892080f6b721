/*
 * Collects invoice details for one donation, given by the int id extra, and submits them through
 * CenterBo.applyInvoice. On start it shows the amount extra and prefills title, address,
 * recipient, phone and note from the server's default invoice info. A successful submission
 * returns RESULT_OK, which the caller uses to reload its list.
 */
package com.rallarex.android.garvatra.controller.center;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.common.utils.JSONUtil;
import com.rallarex.android.common.utils.PrintUtil;
import com.rallarex.android.common.utils.Validate;
import com.rallarex.android.garvatra.bo.CenterBo;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 发票
 * 
 */
public class InvoiceActivity extends BaseActivity {

	@ViewInject(id = R.id.submit)
	private Button submitBtn;
	@ViewInject(id = R.id.money)
	private TextView moneyTv;
	@ViewInject(id = R.id.title)
	private EditText titleEt;
	@ViewInject(id = R.id.address)
	private EditText addressEt;
	@ViewInject(id = R.id.name)
	private EditText nameEt;
	@ViewInject(id = R.id.phone)
	private EditText phoneEt;
	@ViewInject(id = R.id.note)
	private EditText noteEt;
	private Map<String, String> data;
	private int id;
	private String amount;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoice);
		
		// invoice is declared below onCreate but assigned here, before getInvoiceInfo can replace
		// it with data from the response.
		invoice = new HashMap<String, String>();
		data = new HashMap<String, String>();
		id = getIntent().getIntExtra("id", -1);
		amount = getIntent().getStringExtra("amount");
		moneyTv.setText("发票金额" + amount + "元");

		getInvoiceInfo();

		submitBtn.setOnClickListener(clickListener);

	};

	// 获取默认发票资料

	private Map<String, String> invoice;

	private void getInvoiceInfo() {
		CenterBo.getInvoiceInfo(id, new ResultCallBack() {

			@Override
			public void onSuccess(Result result) {
				if (result.isSuccess()) {
					// The response data is a JSON object whose defaultinfo value is itself a JSON
					// string, so it is parsed twice; the five prefilled fields come from that
					// inner map.
					data = JSONUtil.getMapStr(result.getData());
					String defaultinfo = data.get("defaultinfo");
					invoice = JSONUtil.getMapStr(defaultinfo);

					titleEt.setText(invoice.get("invoiceTitle"));
					addressEt.setText(invoice.get("add"));
					nameEt.setText(invoice.get("recname"));
					phoneEt.setText(invoice.get("contact"));
					noteEt.setText(invoice.get("remark"));

				} else {
					result.printError();
				}
			}
		});

	}

	private void submit() {

		String title = titleEt.getText().toString().trim();
		String address = addressEt.getText().toString().trim();
		String name = nameEt.getText().toString().trim();
		String phone = phoneEt.getText().toString().trim();
		String note = noteEt.getText().toString().trim();

		// Title, address, name and phone each go through a Validate check, and any check returning
		// true stops submission; the note is sent without a check.
		if (Validate.isInvoice(title) || Validate.isAddress(address)
				|| Validate.isNickname(name) || Validate.isMobileNo(phone)) {

		} else {
			CenterBo.applyInvoice(id, title, address, name, phone, note,
					new ResultCallBack() {

						@Override
						public void onSuccess(Result result) {
							if (result.isSuccess()) {
								PrintUtil.ToastMakeText("申请成功");
								// No data intent is needed, because the caller reloads from page 1
								// on RESULT_OK.
								setResult(RESULT_OK);
								finish();
							} else {
								result.printError();

							}
						}
					});
		}
	}

	// 点击事件

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.submit:
				submit();

				break;

			default:
				break;
			}

		}
	};
}
