package com.veldalin.clock.bean;

public class MsgAlertReq extends SessionBean {
}
