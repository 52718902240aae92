// Part of the server stand-in for the Bukkit server API, which no registry here serves (see README.md).
package org.bukkit.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a listener method that takes one event. With ignoreCancelled, an event that is already
 * cancelled does not reach it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventHandler {

	boolean ignoreCancelled() default false;
}
