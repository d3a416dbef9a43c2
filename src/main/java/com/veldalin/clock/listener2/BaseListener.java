/*
 * Declares an empty marker interface that carries no methods or state.
 */
package com.veldalin.clock.listener2;

public interface BaseListener {}
