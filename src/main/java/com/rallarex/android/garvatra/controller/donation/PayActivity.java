/*
 * Shows a donation project's header from launch extras, then asks ProjectBo.donateSchema for the
 * project's description and optional unit amount. The answer picks the layout: a count stepper
 * priced by the unit amount, or a free amount with preset buttons and a text field. Both layouts
 * write the payable amount into totalPriceTv, which is what Pay reads. Pay rejects amounts under
 * 100 with a toast; otherwise it calls ProjectBo.donate, keeps the returned donateId and opens
 * PayWebActivity for a result. When that returns RESULT_OK, this activity hands donateId back to
 * its caller and finishes.
 */
package com.rallarex.android.garvatra.controller.donation;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.WebViewActivity;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.common.utils.IMGUtil;
import com.rallarex.android.common.utils.PrintUtil;
import com.rallarex.android.garvatra.bo.ProjectBo;

import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class PayActivity extends BaseActivity {

	@ViewInject(id = R.id.photo)
	private ImageView photoIv;
	@ViewInject(id = R.id.title)
	private TextView titleTv;
	@ViewInject(id = R.id.target_amount)
	private TextView targetAmountTv;
	@ViewInject(id = R.id.love)
	private TextView loveTv;
	@ViewInject(id = R.id.group)
	private TextView groupTv;
	@ViewInject(id = R.id.description)
	private TextView descriptionTv;

	@ViewInject(id = R.id.agreement)
	private LinearLayout agreementLl;
	@ViewInject(id = R.id.pay)
	private Button payBtn;

	@ViewInject(id = R.id.unittAmount)
	private TextView unittAmountTv;
	@ViewInject(id = R.id.number)
	private TextView numberTv;
	@ViewInject(id = R.id.totalAmount)
	private EditText totalAmountEt;
	@ViewInject(id = R.id.totalPrice)
	private TextView totalPriceTv;
	@ViewInject(id = R.id.onebucks)
	private Button onebucksBtn;
	@ViewInject(id = R.id.threebucks)
	private Button threebucksBtn;
	@ViewInject(id = R.id.fivebucks)
	private Button fivebucksBtn;
	@ViewInject(id = R.id.count)
	private TextView countTv;
	@ViewInject(id = R.id.minus)
	private TextView minusTv;
	@ViewInject(id = R.id.add)
	private TextView addTv;
	@ViewInject(id = R.id.anonymous)
	private CheckBox anonymousCb;

	@ViewInject(id = R.id.hasUnittAmount)
	private RelativeLayout hasUnittAmountLl;
	@ViewInject(id = R.id.noUnittAmount)
	private LinearLayout noUnittAmountLl;
	@ViewInject(id = R.id.padding)
	private View paddingV;

	/**
	 * Project id from the "id" extra, sent to both donateSchema and donate.
	 */
	private String id;
	/**
	 * Unit price from the schema; it stays 0.0 when the schema has no unitAmount, so stepper
	 * totals would be 0.0.
	 */
	private double unittAmoun;
	/**
	 * Step count, re-read from countTv on every step rather than trusted between clicks.
	 */
	private int num = 1;
	/**
	 * Filled by the donate callback and returned to the caller only after the payment page reports
	 * success.
	 */
	private String donateId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		initView();

		payBtn.setOnClickListener(clickListener);
		minusTv.setOnClickListener(clickListener);
		addTv.setOnClickListener(clickListener);
		agreementLl.setOnClickListener(clickListener);
		onebucksBtn.setOnClickListener(clickListener);
		threebucksBtn.setOnClickListener(clickListener);
		fivebucksBtn.setOnClickListener(clickListener);
		// The watcher copies every edit into totalPriceTv, so typed amounts and preset buttons
		// (which set the EditText text) both reach the Pay check.
		totalAmountEt.addTextChangedListener(textWatcher);
	}

	private void initView() {
		final Intent intent = mActivity.getIntent();
		String title = intent.getStringExtra("subject");
		String expectedAmount = intent.getStringExtra("expectedAmount");
		String totalRaiseTimes = intent.getStringExtra("totalRaiseTimes");
		String group = intent.getStringExtra("group");
		String url = intent.getStringExtra("url");
		id = intent.getStringExtra("id");

		IMGUtil.getUtils().displayImage(url, photoIv);
		titleTv.setText("【涓助】" + title);
		targetAmountTv.setText("目标" + expectedAmount + "元");
		loveTv.setText("共" + totalRaiseTimes + "份爱心");
		groupTv.setText(group);

		// Asynchronous, so which layout is visible is only settled once the callback runs.
		ProjectBo.donateSchema(id, new ResultCallBack() {
			@Override
			public void onSuccess(Result result) {
				Map<String, String> schemaMap = result.getMap();
				descriptionTv.setText(schemaMap.get("description"));
				final String unitAmoun = schemaMap.get("unitAmount");
				// Seeds the payable amount with one unit's price; if the key is absent,
				// String.valueOf gives the text "null", which Pay parses as 0.
				totalPriceTv.setText(String.valueOf(unitAmoun));
				if (!TextUtils.isEmpty(unitAmoun)) {
					unittAmountTv.setText(unitAmoun);
					PayActivity.this.unittAmoun = Double.parseDouble(unitAmoun);
					hasUnittAmountLl.setVisibility(View.VISIBLE);
					noUnittAmountLl.setVisibility(View.GONE);
					paddingV.setVisibility(View.VISIBLE);
				} else {
					// INVISIBLE keeps the stepper block's space in the layout, while GONE on the
					// padding removes it.
					hasUnittAmountLl.setVisibility(View.INVISIBLE);
					noUnittAmountLl.setVisibility(View.VISIBLE);
					paddingV.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful payment result closes this screen; the launching intent is reused to
		// carry donateId back.
		if (resultCode == RESULT_OK) {
			Intent intent = getIntent();
			intent.putExtra("donateId", donateId);
			setResult(RESULT_OK, intent);
			this.mActivity.finish();
		}
	}


	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.agreement:
				Intent intent = new Intent(mActivity, WebViewActivity.class);
				intent.putExtra("URL",
						"http://donate-app.example/res/file/agreement.html");
				intent.putExtra("TITLE", "涓涓声明");
				startActivity(intent);
				break;
			case R.id.onebucks:
				// The watcher then mirrors this, e.g. pressing the middle preset makes
				// totalPriceTv read "300".
				totalAmountEt.setText("100");
				break;
			case R.id.threebucks:
				totalAmountEt.setText("300");
				break;
			case R.id.fivebucks:
				totalAmountEt.setText("500");
				break;
			case R.id.minus:
				minusCount();
				break;
			case R.id.add:
				addCount();
				break;
			case R.id.pay:
				// Reads the mirrored total rather than the EditText, so stepper totals such as
				// "150.0" are checked the same way as typed ones.
				String totalPrice = totalPriceTv.getText().toString();
				// an empty or non-numeric amount counts as too small
				double amount;
				try {
					amount = Double.parseDouble(totalPrice);
				} catch (NumberFormatException e) {
					amount = 0;
				}
				// Inclusive threshold: "100" and "300.0" proceed, while "99.5", "" and "null"
				// (parsed as 0) show the toast.
				if (amount >= 100) {
					// Sends the displayed string unchanged, so a stepper total goes out with a
					// decimal part, e.g. "150.0".
					ProjectBo.donate(id, totalPrice, anonymousCb.isChecked(),
							new ResultCallBack() {
								@Override
								public void onSuccess(Result result) {
									if (result.isSuccess()) {
										Map<String, String> payMap = result
												.getMap();
										// Stored before launching the payment page so
										// onActivityResult can return it.
										donateId = payMap.get("donateId");
										Intent intent = new Intent(mActivity,
												PayWebActivity.class);
										intent.putExtra("URL",
												payMap.get("url"));
										// onActivityResult does not look at this request code,
										// only at the result code.
										startActivityForResult(intent, 1);
									} else {
										result.printError();
									}
								}
							});
				} else {
					PrintUtil.ToastMakeText("涓赠金额必须大于100元");
				}
				break;
			}
		}
	};

	/**
	 * With unit 50 and count 2, the count becomes 3, the label becomes " × 3 = " and the total
	 * becomes "150.0"; if the count was already below 0, the step is undone and the views keep
	 * their text.
	 */
	private void addCount() {
		// countTv must hold integer text, or parseInt throws.
		num = Integer.parseInt(countTv.getText().toString());
		num++;
		if (num < 1) {
			num--;
		} else {
			countTv.setText(String.valueOf(num));
			numberTv.setText(" × " + num + " = ");
			double totalPrice = unittAmoun * num;
			totalPriceTv.setText(String.valueOf(totalPrice));
		}
	}

	/**
	 * Keeps the count at 1 or more: from 1 it drops to 0, is put back to 1, and the views are left
	 * unchanged.
	 */
	private void minusCount() {
		num = Integer.parseInt(countTv.getText().toString());
		num--;
		if (num < 1) {
			num++;
		} else {
			countTv.setText(String.valueOf(num));
			numberTv.setText(" × " + num + " = ");
			double totalPrice = unittAmoun * num;
			totalPriceTv.setText(String.valueOf(totalPrice));
		}
	}

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Runs on every keystroke; clearing the field leaves totalPriceTv empty, which Pay
			// treats as 0.
			totalPriceTv.setText(s.toString());
			PrintUtil.log(s.toString());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

}
