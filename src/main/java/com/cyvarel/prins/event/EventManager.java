/*
 * Routes every call to the process-wide default EventBus, giving callers static methods to
 * subscribe objects and to post or clear plain and sticky BaseEvent instances.
 */
package com.cyvarel.prins.event;

import org.greenrobot.eventbus.EventBus;

public class EventManager {

	public static void register(Object object) {
		// Checking isRegistered first keeps a second register call from reaching EventBus; any
		// exception thrown while registering is swallowed.
		if (!EventBus.getDefault().isRegistered(object)) {
			try {
				EventBus.getDefault().register(object);
			} catch (Exception e) {
			}
		}
	}

	public static void unregister(Object object) {
		if (EventBus.getDefault().isRegistered(object)) {
			EventBus.getDefault().unregister(object);
		}
	}

	public static void emit(Events.BaseEvent event) {
		EventBus.getDefault().post(event);
	}

	public static void emitSticky(Events.BaseEvent event) {
		EventBus.getDefault().postSticky(event);
	}

	public static void removeSticky(Events.BaseEvent event) {
		EventBus.getDefault().removeStickyEvent(event);
	}

	public static void removeSticky(Class<? extends Events.BaseEvent> baseEventClass) {
		EventBus.getDefault().removeStickyEvent(baseEventClass);
	}

}
