package com.veldalin.clock.task;

import java.util.Map;

/**
 * Pairs a fixed id given at construction with a replaceable map; data stays null until setData is
 * called.
 */
public class DataHolder {
    
    private int id;
    private Map<String, Object> data;

    public DataHolder(int id) {
        this.id = id;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    public int getId() {
        return id;
    }

}
