/*
 * Gson type token describing a List of CircleFile for JSON parsing.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.CircleFile;

import java.util.List;

class CircleFileListType extends
		TypeToken<List<CircleFile>> {

}
