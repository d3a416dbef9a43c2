/*
 * Handles a pick in a CityPicker's city column. For a new index it reloads the district column
 * from codeUtil's city code at that index and resets it to the first district. It then records
 * cityIndex, reports province, city and district to onSelectingListener and posts a what-1 message
 * to the picker's handler.
 */
package com.veldalin.clock.city;

import android.os.Message;

class SecondColumnListener implements
		ScrollerNumberPicker.OnValueSelectListener {
	final CityPicker picker;

	SecondColumnListener(CityPicker cityPicker) {
		picker = cityPicker;
	}

	public void onSelected(int index, String value) {
		if (value == null || value.equals(""))
			return;

		if (picker.cityIndex != index) {
			String selectProvince = picker.provincePicker.getSelectedValue();
			// An empty province or district selection stops here, leaving cityIndex unchanged.
			if (selectProvince == null || selectProvince.equals(""))
				return;
			String selectDistrict = picker.districtPicker.getSelectedValue();
			if (selectDistrict == null || selectDistrict.equals(""))
				return;
			picker.districtPicker.setValues(picker.codeUtil.getDistrictList(picker.districtMap,
					(String) picker.codeUtil.getCityCodes().get(index)));
			picker.districtPicker.setSelectedIndex(0);
			int count = Integer.valueOf(picker.cityPicker.getCount());
			if (index > count) {
				picker.cityPicker.setSelectedIndex(count - 1);
			}
		}

		picker.cityIndex = index;
		if (picker.onSelectingListener != null) {
			picker.onSelectingListener.onCitySelected(picker.provincePicker.getSelectedValue(), value,
					picker.districtPicker.getSelectedValue());
		}
		Message msg = new Message();
		msg.what = 1;
		picker.handler.sendMessage(msg);
	}

	public void onScrolling(int id, String text) {

	}
}
