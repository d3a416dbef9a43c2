package com.veldalin.clock.bean;

public class AccountBindBean extends SessionBean {
}
