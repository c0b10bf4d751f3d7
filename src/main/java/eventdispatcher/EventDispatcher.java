/*
 * Keeps one process-wide registry from event names to listener lists: addListener creates a name's
 * list on first use, removeListener drops one registration, and notifyListenerEvents calls every
 * listener under the name in the order added, each with the same data.
 */
package eventdispatcher;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands named events to the listeners added under that name. A listener may remove itself while
 * it is being notified.
 */
public class EventDispatcher {
	public interface EventListener {
		void handleEvent(String eventName, Object data);
	}

	private static final EventDispatcher instance = new EventDispatcher();
	private final Map<String, List<EventListener>> listeners = new ConcurrentHashMap<>();

	public static EventDispatcher getInstance() {
		return instance;
	}

	public void addListener(String eventName, EventListener listener) {
		// computeIfAbsent creates the list atomically, so two first adds under one name share a
		// list; adding the same listener twice registers it twice.
		listeners.computeIfAbsent(eventName, name -> new CopyOnWriteArrayList<>()).add(listener);
	}

	public void removeListener(String eventName, EventListener listener) {
		List<EventListener> list = listeners.get(eventName);
		if (list != null) {
			list.remove(listener);
		}
	}

	public void notifyListenerEvents(String eventName, Object data) {
		List<EventListener> list = listeners.get(eventName);
		if (list != null) {
			for (EventListener listener : list) {
				listener.handleEvent(eventName, data);
			}
		}
	}
}
