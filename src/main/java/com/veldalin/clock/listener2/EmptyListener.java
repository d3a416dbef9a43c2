/*
 * Declares an empty interface with no methods, usable only as a type marker.
 */
package com.veldalin.clock.listener2;

public interface EmptyListener {
}
