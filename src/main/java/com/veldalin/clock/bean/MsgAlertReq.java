package com.veldalin.clock.bean;

/**
 * Message alert settings to save: the fields of MsgAlertRes; a field left null is not sent and
 * keeps its saved value.
 */
public class MsgAlertReq extends MsgAlertRes {
}
