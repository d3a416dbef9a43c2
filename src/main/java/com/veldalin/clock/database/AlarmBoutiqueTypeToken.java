/*
 * Gson type token keeping ResData of AlarmBoutiqueRes past generic erasure for parsing.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.AlarmBoutiqueRes;
import com.veldalin.clock.bean.ResData;

class AlarmBoutiqueTypeToken extends
		TypeToken<ResData<AlarmBoutiqueRes>> {

}
