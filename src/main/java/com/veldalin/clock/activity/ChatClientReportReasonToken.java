/*
 * Gson TypeToken whose generic argument captures List<ReportReasonBean>, which keeps the element
 * type that List.class alone would lose; the activity field is never read.
 */
package com.veldalin.clock.activity;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.ReportReasonBean;

import java.util.List;

class ChatClientReportReasonToken extends
		TypeToken<List<ReportReasonBean>> {
	final ChatClientActivity activity;

	ChatClientReportReasonToken(ChatClientActivity activity) {
		this.activity = activity;
	}
}
