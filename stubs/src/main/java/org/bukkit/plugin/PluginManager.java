// Part of the server stand-in for the Bukkit server API, which no registry here serves (see README.md).
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Hands each event to every registered handler method whose parameter fits it, in the order they
 * were registered.
 */
public class PluginManager {

	private final List<Object[]> handlers = new ArrayList<Object[]>();

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1) {
				handlers.add(new Object[] { listener, method });
			}
		}
	}

	/**
	 * A handler with ignoreCancelled is skipped once an earlier one has cancelled the event.
	 */
	public void callEvent(Event event) {
		for (Object[] handler : handlers) {
			Method method = (Method) handler[1];
			if (!method.getParameterTypes()[0].isInstance(event) || (event.isCancelled() && method.getAnnotation(EventHandler.class).ignoreCancelled())) {
				continue;
			}
			try {
				method.invoke(handler[0], event);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName() + " to " + method, e);
			}
		}
	}
}
