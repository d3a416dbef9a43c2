/*
 * Gson type token for reading one CircleFile object from JSON.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.CircleFile;

class CircleSourceToken extends
		TypeToken<CircleFile> {

}
