/*
 * Adds no fields, so it carries only what it inherits from SessionBean under a type of its own.
 */
package com.veldalin.clock.bean;

public class SetCollectNameReq extends SessionBean {
}
