package com.veldalin.clock.bean;

public class UserReq extends SessionBean {
}
