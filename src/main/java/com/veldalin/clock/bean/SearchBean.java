package com.veldalin.clock.bean;

public class SearchBean extends SessionBean {
}
