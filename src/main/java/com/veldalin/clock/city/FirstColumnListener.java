/*
 * Handles a pick in a CityPicker's province column. When the index differs from
 * picker.provinceIndex, it reloads the city column from codeUtil for that province and reloads the
 * district column from the first city code, resetting both columns to their first entry. It then
 * records the index, reports the three selected values to onSelectingListener and posts a what-1
 * message to the picker's handler.
 */
package com.veldalin.clock.city;

import android.os.Message;

class FirstColumnListener implements ScrollerNumberPicker.OnValueSelectListener {
	final CityPicker picker;

	FirstColumnListener(CityPicker cityPicker) {
		picker = cityPicker;
	}

	public void onSelected(int index, String value) {
		System.out.println("id-->" + index + "text----->" + value);
		if (value == null || value.equals(""))
			return;

		if (picker.provinceIndex != index) {
			System.out.println("endselect");
			String selectCity = picker.cityPicker.getSelectedValue();
			// If the city or district column has no row in its selection band, the method returns
			// before provinceIndex is updated, so the next pick of this same index reloads again.
			if (selectCity == null || selectCity.equals(""))
				return;
			String selectDistrict = picker.districtPicker.getSelectedValue();
			if (selectDistrict == null || selectDistrict.equals(""))
				return;
			picker.cityPicker.setValues(picker.codeUtil.getCityList(picker.cityMap,
					(String) picker.codeUtil.getProvinceCodes().get(index)));
			picker.cityPicker.setSelectedIndex(0);
			picker.districtPicker.setValues(picker.codeUtil.getDistrictList(picker.districtMap,
					(String) picker.codeUtil.getCityCodes().get(0)));
			picker.districtPicker.setSelectedIndex(0);
			int count = Integer.valueOf(picker.provincePicker.getCount());
			if (index > count) {
				picker.provincePicker.setSelectedIndex(count - 1);
			}
		}

		picker.provinceIndex = index;

		if (picker.onSelectingListener != null) {
			picker.onSelectingListener.onCitySelected(value, picker.cityPicker.getSelectedValue(),
					picker.districtPicker.getSelectedValue());
		}
		Message msg = new Message();
		msg.what = 1;
		picker.handler.sendMessage(msg);

	}

	public void onScrolling(int id, String text) {

	}

}
