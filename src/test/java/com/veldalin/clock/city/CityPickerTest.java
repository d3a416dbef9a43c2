/*
 * Checks that the three-level city picker starts on the first province's first city and district.
 * It also checks that choosing another province reloads the lower wheels and reports all three
 * names to the select listener.
 */
package com.veldalin.clock.city;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CityPickerTest {
	private String chosen;

	@Test
	public void choosingAProvinceReloadsItsCitiesAndDistricts() {
		// Built straight on the application context with a null second argument, outside any
		// activity.
		CityPicker picker = new CityPicker(RuntimeEnvironment.getApplication(), null);
		assertEquals("北京市", picker.getProvince());
		assertEquals("北京市", picker.getCity());
		assertEquals("东城区", picker.getDistrict());
		picker.setOnCitySelectListener(new CityPicker.OnCitySelectListener() {
			@Override
			public void onCitySelected(String province, String city, String district) {
				chosen = province + "," + city + "," + district;
			}
		});

		// What releasing the province wheel on its fourth entry does.
		picker.provincePicker.setSelectedIndex(3);
		picker.provincePicker.listener.onSelected(3, picker.provincePicker.getSelectedValue());

		// The listener receives province, city and district joined with commas. The lower wheels
		// have moved to their first entries.
		assertEquals("广东省,广州市,荔湾区", chosen);
		assertEquals("广州市", picker.getCity());
		assertEquals("荔湾区", picker.getDistrict());
	}
}
