/*
 * Sorts CircleMessage objects by reversed string order of getTime. For example, with "0830" first
 * and "0905" second, "0905".compareTo("0830") is positive, so "0905" comes first. A null time or a
 * non-CircleMessage argument throws at runtime.
 */
package com.veldalin.clock.database;

import com.veldalin.clock.bean.CircleMessage;

import java.util.Comparator;

class CircleMessageTimeComparator2 implements Comparator {
    final DbManager owner;

    CircleMessageTimeComparator2(DbManager dbmanager) {
        super();
        owner = dbmanager;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return compareTime((CircleMessage) obj, (CircleMessage) obj1);
    }

    // Newest first: compares the second message's time against the first's
    public int compareTime(CircleMessage circlemessage, CircleMessage circlemessage1) {
        String s1 = circlemessage.getTime();
        return circlemessage1.getTime().compareTo(s1);
    }
}
