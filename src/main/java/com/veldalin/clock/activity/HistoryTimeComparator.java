/*
 * Sorts records by numeric time in descending order, whatever their alarm id; the stored activity
 * is never consulted.
 */
package com.veldalin.clock.activity;

import com.veldalin.clock.bean.RecordListBean;
import com.veldalin.clock.utils.ClockHelper;

import java.util.Comparator;

/**
 * Compares two {@link RecordListBean}
 */
class HistoryTimeComparator implements Comparator {
    final RecordHistoryActivity activity;

    HistoryTimeComparator(RecordHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return this.compareRecordsByTime((RecordListBean) o1, (RecordListBean) o2);
    }

    public int compareRecordsByTime(final RecordListBean record1, final RecordListBean record2) {
        int ret = 0;
        Long tempTime1 = Long.parseLong(ClockHelper.orZeroIfBlank(record1.getTime())); // 设置初始值，防止NullException
        Long tempTime2 = Long.parseLong(ClockHelper.orZeroIfBlank(record2.getTime()));
        // The order is reversed: times 300 and 100 give -1, so 300 is placed first.
        if (tempTime1 > tempTime2) {
            ret = -1;
        } else if (tempTime1 == tempTime2) {
            ret = 0;
        } else if (tempTime1 < tempTime2) {
            ret = 1;
        }
        return ret;
    }
}
