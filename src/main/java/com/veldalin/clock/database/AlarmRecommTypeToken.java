/*
 * Gson type token keeping ResData of AlarmRecommRes past generic erasure for parsing.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.AlarmRecommRes;
import com.veldalin.clock.bean.ResData;

class AlarmRecommTypeToken extends
		TypeToken<ResData<AlarmRecommRes>> {

}
