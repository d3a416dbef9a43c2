/*
 * Handles a settled selection whose index is looked up in the CityPicker's district codes. When
 * the index changes it updates selectedCode. It then passes the province, city and selected text
 * to the picker's listener and posts message 1 to the picker's handler.
 */
package com.veldalin.clock.city;

import android.os.Message;

class CityPickerSelectHandler implements ScrollerNumberPicker.OnValueSelectListener
{
	
	CityPickerSelectHandler(CityPicker picker)
	{
		cityPicker = picker;
	}

	@Override
	public void onScrolling(int index, String text)
	{
	}

	@Override
	public void onSelected(int selectedValue, String selectedValStr)
	{
		// A null or empty text means nothing is selected, so the code, lastSelectedIndex and the
		// listener are all left untouched.
		if (selectedValStr == null || selectedValStr.equals("")) {
            return;
        }
        // If the province or city has no value, the method returns early and lastSelectedIndex
        // stays unchanged, so the same index counts as new on the next selection.
        if (cityPicker.lastSelectedIndex != selectedValue) {
            String str = cityPicker.provincePicker.getSelectedValue();
            if (str == null || str.equals(""))
                return;
            String s1 = cityPicker.cityPicker.getSelectedValue();
            if (s1 == null || s1.equals(""))
                return;

            cityPicker.selectedCode = (String) cityPicker.codeUtil.getDistrictCodes().get(selectedValue);
            int currSelectedVal = cityPicker.districtPicker.getCount();
            // An index past the end moves the selection to the last district.
            if (selectedValue > currSelectedVal)
                cityPicker.districtPicker.setSelectedIndex(currSelectedVal - 1);
        }
        cityPicker.lastSelectedIndex = selectedValue;
        if (null != cityPicker.onSelectingListener)
            cityPicker.onSelectingListener.onCitySelected(cityPicker.provincePicker.getSelectedValue(), cityPicker.cityPicker.getSelectedValue(), selectedValStr);
        Message msg = new Message();
        msg.what = 1;
        cityPicker.handler.sendMessage(msg);
    	
	}
	
	final CityPicker cityPicker;
}
