/*
 * A TypeToken subclass whose getType() returns List<ReportReasonBean>, the type
 * ReportCommentHandler hands to Gson.
 */
package com.veldalin.clock.activity;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.ReportReasonBean;

import java.util.List;

class ReportReasonListType extends TypeToken<List<ReportReasonBean>>
{
    final ReportCommentHandler handler;

    ReportReasonListType(ReportCommentHandler handler)
    {
        this.handler = handler;
    }
}
