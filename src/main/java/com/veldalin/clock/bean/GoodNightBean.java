/*
 * Declares no fields or methods, so an instance carries no data of its own.
 */
package com.veldalin.clock.bean;

public class GoodNightBean {
}
