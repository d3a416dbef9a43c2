/*
 * Orders history records so that local-only entries (alarm id "-1") come before server entries,
 * and server entries run newest first by their numeric time. The stored activity is never
 * consulted.
 */
package com.veldalin.clock.activity;

import com.veldalin.clock.bean.RecordListBean;
import com.veldalin.clock.utils.ClockHelper;

import java.util.Comparator;

class HistoryAlarmFirstComparator implements Comparator {
    final RecordHistoryActivity activity;

    HistoryAlarmFirstComparator(RecordHistoryActivity activity) {
        this.activity = activity;
    }
    @Override
    public int compare(Object lhs, Object rhs) {
        return this.compareRecordsAlarmFirst((RecordListBean)lhs,(RecordListBean)rhs);
    }

    public int compareRecordsAlarmFirst(final RecordListBean record1, final RecordListBean record2) {
        int ret = 0;
        Long tempTime1 = Long.parseLong(ClockHelper.orZeroIfBlank(record1.getTime())); // 设置初始值，防止NullException
        Long tempTime2 = Long.parseLong(ClockHelper.orZeroIfBlank(record2.getTime()));
        // When both are server records, a larger time sorts earlier: times 200 and 100 give -1, so
        // 200 is placed first.
        if (!record1.getAlarmId().equals("-1") && !record2.getAlarmId().equals("-1")) {
            if (tempTime1 > tempTime2) {
                ret = -1;
            } else if (tempTime1 == tempTime2) {
                ret = 0;
            } else if (tempTime1 < tempTime2) {
                ret = 1;
            }
        } else if (record1.getAlarmId().equals("-1")) {
            // Records kept only on the device (alarm id -1) stay ahead of the server's.
            ret = record2.getAlarmId().equals("-1") ? 0 : -1;
        } else {
            // Only record2 is local in this branch, so record1 sorts after it.
            ret = 1;
        }
        return ret;
    }
}
