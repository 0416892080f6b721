/*
 * Lets the user pick a day from a list of 365 days starting at today's midnight, plus an hour and
 * a minute. The pickers start at the time given in the incoming extra. On confirm, the chosen time
 * is rebuilt from firstDay plus the picked day offset, hour and minute; firstDay is shared between
 * onCreate and the click listener. The result has minute precision.
 */
package com.rallarex.android.garvatra.controller.sponsor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.utils.TimeUtil;

import java.util.Calendar;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 日期时间选择: date (today and the next 364 days), hour and minute pickers.
 * In: "DATETIME" (TimeUtil.DATETIME, null = now). Out: RESULT_OK with "DATETIME".
 */
public class DateTimeActivity extends BaseActivity {
	private static final int DAYS = 365;

	@ViewInject(id = R.id.np_date)
	private NumberPicker dateNp;
	@ViewInject(id = R.id.np_hour)
	private NumberPicker hourNp;
	@ViewInject(id = R.id.np_minute)
	private NumberPicker minuteNp;
	@ViewInject(id = R.id.confirm)
	private View confirmBtn;
	@ViewInject(id = R.id.cancel)
	private View cancelBtn;
	// midnight of the first day offered
	private Calendar firstDay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_date_time);

		Calendar chosen = Calendar.getInstance();
		String dateTime = getIntent().getStringExtra("DATETIME");
		if (dateTime != null) {
			chosen.setTime(TimeUtil.parseDate(dateTime));
		}
		// firstDay is cut to midnight so that each added day offset lands on the start of a day,
		// and the comparison with chosen below works per day.
		firstDay = Calendar.getInstance();
		firstDay.set(Calendar.HOUR_OF_DAY, 0);
		firstDay.set(Calendar.MINUTE, 0);
		firstDay.set(Calendar.SECOND, 0);
		firstDay.set(Calendar.MILLISECOND, 0);

		String[] days = new String[DAYS];
		Calendar day = (Calendar) firstDay.clone();
		int dateIndex = 0;
		for (int i = 0; i < DAYS; i++) {
			days[i] = TimeUtil.parseString("MM月dd日 EEE", day.getTime());
			// dateIndex ends on the last day whose midnight is not after chosen, which is the
			// chosen day itself. For example, if chosen is today at 14:00, day 0 qualifies and day
			// 1 does not, giving 0. A time before today gives 0, and one past the range gives 364.
			if (!day.after(chosen)) {
				dateIndex = i;
			}
			day.add(Calendar.DAY_OF_YEAR, 1);
		}
		dateNp.setMinValue(0);
		dateNp.setMaxValue(DAYS - 1);
		dateNp.setDisplayedValues(days);
		// The date list stops at its ends instead of wrapping from the last day back to today.
		dateNp.setWrapSelectorWheel(false);
		dateNp.setValue(dateIndex);
		// Hours run 0..23 and minutes 0..59, starting at the chosen time's own values.
		initPicker(hourNp, 23, chosen.get(Calendar.HOUR_OF_DAY));
		initPicker(minuteNp, 59, chosen.get(Calendar.MINUTE));

		confirmBtn.setOnClickListener(clickListener);
		cancelBtn.setOnClickListener(clickListener);
	}

	private void initPicker(NumberPicker picker, int max, int value) {
		picker.setMinValue(0);
		picker.setMaxValue(max);
		picker.setFormatter(new NumberPicker.Formatter() {
			@Override
			public String format(int value) {
				// Pads the shown value to two digits, so 5 appears as "05".
				return String.format("%02d", value);
			}
		});
		picker.setValue(value);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.confirm) {
				Calendar c = (Calendar) firstDay.clone();
				// Adding to DAY_OF_YEAR carries over month and year ends, so offset 40 from 25
				// December lands in early February.
				c.add(Calendar.DAY_OF_YEAR, dateNp.getValue());
				c.set(Calendar.HOUR_OF_DAY, hourNp.getValue());
				c.set(Calendar.MINUTE, minuteNp.getValue());
				Intent data = new Intent();
				// The result is formatted in TimeUtil.DATETIME, so the caller can read it back
				// with TimeUtil.parseDate.
				data.putExtra("DATETIME", TimeUtil.parseString(TimeUtil.DATETIME, c.getTime()));
				setResult(RESULT_OK, data);
			} else {
				setResult(RESULT_CANCELED);
			}
			finish();
		}
	};
}
