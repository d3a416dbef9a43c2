/*
 * Captures List<CircleComment>, the same parameterized list type that CircleCommentListToken
 * yields from getType.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.CircleComment;

import java.util.List;

class CircleCommentListToken2 extends TypeToken<List<CircleComment>> {
    final DbManager owner;

    CircleCommentListToken2(DbManager dbmanager) {
        super();
        owner = dbmanager;
    }
}
