/*
 * Holds two static, process-wide lists: one of short-sample audio buffers and one of maps from
 * names to item values.
 */
package com.veldalin.clock.media;

import java.util.ArrayList;
import java.util.Map;

public class PlaybackData {

    public static ArrayList<short[]> audioBuffers = new ArrayList<short[]>();
    public static ArrayList<Map<String, Object>> mapItems = new ArrayList<Map<String, Object>>();

}
