/*
 * Captures ResData<CircleComment> so that a reply envelope carrying a comment deserializes with
 * its type argument intact.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.CircleComment;
import com.veldalin.clock.bean.ResData;

class CircleCommentResToken extends TypeToken<ResData<CircleComment>> {

    final ClockApi owner;

    CircleCommentResToken(ClockApi clockapi) {
        super();
        owner = clockapi;
    }
}
