/*
 * Gson type token describing a List of TopicBean for JSON parsing.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.TopicBean;

import java.util.List;

class CircleTopicType extends
		TypeToken<List<TopicBean>> {

}
