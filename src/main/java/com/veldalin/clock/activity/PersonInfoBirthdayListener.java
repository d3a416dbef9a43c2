/*
 * Handles the date picked for a birthday: it builds a year-month-day string, compares it with the
 * activity's calendar date, and either shows a toast when the pick is later or, after a network
 * check, starts UpdateBirthdayTask with that string.
 */
package com.veldalin.clock.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.utils.TimeUtils;

import java.util.Calendar;

/**
 * 分类：个人信息编辑的生日监听器
 * 
 * 
 */
class PersonInfoBirthdayListener implements DatePickerDialog.OnDateSetListener {

final PersonInfoEditorActivity activity;
	
	PersonInfoBirthdayListener(PersonInfoEditorActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * DatePicker months are zero-based, so monthOfYear + 1 is used; picking 5 March 2020 gives
	 * monthOfYear 2 and the string "2020-3-5", with no zero padding.
	 */
	@Override
	public void onDateSet(DatePicker view, int year,
						  int monthOfYear, int dayOfMonth) {
		// 获取所选日期
		String birthday = new StringBuilder().append(year)
									.append("-").append((monthOfYear + 1))
									.append("-").append(dayOfMonth)
									.toString();
		
		// 获取当前日期
		int yearNow = activity.calendar.get(Calendar.YEAR);
		// Calendar.MONTH is also zero-based; the same +1 and unpadded format keep both strings
		// comparable for TimeUtils.isAfter.
		int monthNow = activity.calendar.get(Calendar.MONTH) + 1;
		int dayNow = activity.calendar.get(Calendar.DAY_OF_MONTH);
		String dateNow = new StringBuilder().append(yearNow)
											.append("-").append(monthNow)
											.append("-").append(dayNow)
											.toString();
		
		// 比较当前日期和所选日期，如果所选日期大于当前日期，则不可选择
		if (TimeUtils.isAfter(birthday, dateNow)) {
			// A later date is only rejected with this toast; no task starts and nothing is saved.
			Toast.makeText(activity.activity, R.string.more_than_birthday,
					Toast.LENGTH_SHORT).show();
		} else {
			// 所选日期不能为空
			if (!ClockHelper.isBlank(birthday)) {
				// 检测网络状态
				if (NetworkUtils.checkNetworkWithToast(activity.activity)) {
					// 网络可用，提交服务器并将生日进行更新
					activity.new UpdateBirthdayTask().execute(birthday);
				}
			}
		}
	}
}
