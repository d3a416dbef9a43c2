/*
 * Builds a horizontal row of three ScrollerNumberPicker columns from the parsed asset, and fills
 * each column from the first code of the column before it. CodeUtil turns CityInfo lists into the
 * names shown and, as a side effect, stores the matching codes, which the next lookup reads.
 * Because of that, the columns must be filled in province, city, district order. Each column's
 * listener is built with this picker, whose maps, codeUtil and selectedCode are package-private.
 */
package com.veldalin.clock.city;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Three wheels for province, city and district, filled from assets/city.json. Choosing a province
 * reloads the cities and districts, choosing a city reloads the districts; every choice is passed
 * to the OnCitySelectListener.
 */
public class CityPicker extends LinearLayout {
	static final String CITY_FILE = "city.json";

	ScrollerNumberPicker provincePicker;
	ScrollerNumberPicker cityPicker;
	ScrollerNumberPicker districtPicker;
	int provinceIndex = 0;
	int cityIndex = 0;
	int lastSelectedIndex = 0;
	String selectedCode;
	/**
	 * Holds the codes of what each column now shows, so index i of a column's values and of its
	 * code list name the same place.
	 */
	CodeUtil codeUtil = new CodeUtil();
	/**
	 * cityMap is keyed by province code and districtMap by city code; both stay empty when the
	 * asset does not parse.
	 */
	HashMap<String, List<CityInfo>> cityMap = new HashMap<String, List<CityInfo>>();
	HashMap<String, List<CityInfo>> districtMap = new HashMap<String, List<CityInfo>>();
	OnCitySelectListener onSelectingListener;

	/**
	 * new Handler() binds to the looper of the thread that builds the picker, so message 1 redraws
	 * there and other messages are ignored.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				invalidate();
			}
		}
	};

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		// A null parse result leaves all three columns empty instead of failing.
		CityData data = new Gson().fromJson(AssetReader.readAsset(context, CITY_FILE), CityData.class);
		List<CityInfo> provinces = new ArrayList<CityInfo>();
		if (data != null) {
			provinces = data.provinces;
			cityMap = data.cities;
			districtMap = data.districts;
		}
		// Order matters: each get...List call refills its code list, and the next line reads that
		// list's first code. For example, provinces A(11) and B(12) show the cities of 11, then
		// the districts of 11's first city.
		provincePicker = addColumn(codeUtil.getProvinceList(provinces));
		cityPicker = addColumn(codeUtil.getCityList(cityMap, first(codeUtil.getProvinceCodes())));
		districtPicker = addColumn(codeUtil.getDistrictList(districtMap, first(codeUtil.getCityCodes())));
		selectedCode = first(codeUtil.getDistrictCodes());
		provincePicker.setOnValueChangeListener(new FirstColumnListener(this));
		cityPicker.setOnValueChangeListener(new SecondColumnListener(this));
		districtPicker.setOnValueChangeListener(new CityPickerSelectHandler(this));
	}

	private static String first(List<String> codes) {
		// Avoids get(0) when a column has no entries.
		return codes.isEmpty() ? "" : codes.get(0);
	}

	private ScrollerNumberPicker addColumn(ArrayList<String> values) {
		ScrollerNumberPicker picker = new ScrollerNumberPicker(getContext(), null);
		// Zero width with weight 1 makes the three columns share the row equally.
		addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		picker.setValues(values);
		if (!values.isEmpty()) {
			picker.setSelectedIndex(0);
		}
		return picker;
	}

	public void setOnCitySelectListener(OnCitySelectListener listener) {
		onSelectingListener = listener;
	}

	public String getProvince() {
		return provincePicker.getSelectedValue();
	}

	public String getCity() {
		return cityPicker.getSelectedValue();
	}

	public String getDistrict() {
		return districtPicker.getSelectedValue();
	}

	public interface OnCitySelectListener {
		void onCitySelected(String province, String city, String district);
	}

	/**
	 * The file's three parts: the provinces, the cities of each province code and the districts of
	 * each city code.
	 */
	static class CityData {
		/**
		 * Gson fills these by field name, so the file's top-level keys must match them.
		 */
		List<CityInfo> provinces;
		HashMap<String, List<CityInfo>> cities;
		HashMap<String, List<CityInfo>> districts;
	}

	/**
	 * Turns CityInfo lists into the names a column shows, keeping the codes of the column's current
	 * entries in the same order.
	 */
	static class CodeUtil {
		private final ArrayList<String> provinceCodes = new ArrayList<String>();
		private final ArrayList<String> cityCodes = new ArrayList<String>();
		private final ArrayList<String> districtCodes = new ArrayList<String>();

		ArrayList<String> getProvinceList(List<CityInfo> provinces) {
			return names(provinces, provinceCodes);
		}

		ArrayList<String> getCityList(HashMap<String, List<CityInfo>> cityMap, String provinceCode) {
			return names(cityMap.get(provinceCode), cityCodes);
		}

		ArrayList<String> getDistrictList(HashMap<String, List<CityInfo>> districtMap, String cityCode) {
			return names(districtMap.get(cityCode), districtCodes);
		}

		ArrayList<String> getProvinceCodes() {
			return provinceCodes;
		}

		ArrayList<String> getCityCodes() {
			return cityCodes;
		}

		ArrayList<String> getDistrictCodes() {
			return districtCodes;
		}

		/**
		 * Clears codes first, so a missing map entry (null infos) empties both the names and the
		 * codes instead of keeping stale codes.
		 */
		private static ArrayList<String> names(List<CityInfo> infos, ArrayList<String> codes) {
			ArrayList<String> names = new ArrayList<String>();
			codes.clear();
			if (infos != null) {
				for (CityInfo info : infos) {
					names.add(info.getCityName());
					codes.add(info.getCityId());
				}
			}
			return names;
		}
	}
}
