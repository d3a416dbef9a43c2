/*
 * Gson type token preserving the generic List of WallBean for deserialising.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.WallBean;

import java.util.List;

class WallListToken extends
		TypeToken<List<WallBean>> {

}
