/*
 * Keeps, per event name, a concurrent queue of listeners and calls them in insertion order when
 * that name is emitted, passing the emitted arguments through. on adds a listener, off removes the
 * first match, and once wraps a listener so it unregisters itself on its first call. removeAll
 * drops one name and clear drops every name. Every mutator returns the bus so calls can be
 * chained.
 */
package app.events;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;

public class EventBus {
    private ConcurrentMap<String, ConcurrentLinkedQueue<Listener>> listeners = new ConcurrentHashMap();

    public interface Listener {
        void call(Object... argArray);
    }

    // Removes itself from the bus before forwarding its first call
    private class OnceListener implements Listener {
        public final String eventName;
        public final EventBus.Listener listener;

        public OnceListener(String eventName, EventBus.Listener listener) {
            this.eventName = eventName;
            this.listener = listener;
        }

        public void call(Object... argArray) {
            // Removing before forwarding means an emit of the same name from inside the wrapped
            // listener no longer reaches this wrapper.
            EventBus.this.off(this.eventName, this);
            this.listener.call(argArray);
        }
    }

    /**
     * Lets off match either the wrapper itself, as OnceListener passes it, or the listener a
     * caller originally gave to once; listeners that do not override equals match only by
     * identity.
     */
    private static boolean isSameListener(Listener listener1, Listener listener2) {

        if (listener1.equals(listener2))
            return true;

        if (listener2 instanceof OnceListener) {
            OnceListener listener = (OnceListener) listener2;
            return listener1.equals(listener.listener);
        }

        return false;
    }

    /**
     * The queue's iterator is weakly consistent, so listeners may call on or off during an emit
     * without a ConcurrentModificationException; an unknown name does nothing.
     */
    public EventBus emit(String msgType, Object... msgData) {
        ConcurrentLinkedQueue callbackQueue = this.listeners.get(msgType);

        if (callbackQueue != null) {
            Iterator iterator = callbackQueue.iterator();

            while (iterator.hasNext()) {
                ((Listener) iterator.next()).call(msgData);
            }
        }

        return this;
    }

    public EventBus clear() {
        this.listeners.clear();

        return this;
    }

    public EventBus removeAll(String msgType) {
        this.listeners.remove(msgType);

        return this;
    }

    /**
     * Only the first match is removed, so a listener added twice under one name needs two off
     * calls.
     */
    public EventBus off(String msgType, Listener listener) {
        ConcurrentLinkedQueue callbackQueue = this.listeners.get(msgType);

        if (callbackQueue != null) {
            Iterator iterator = callbackQueue.iterator();

            while (iterator.hasNext()) {
                if (isSameListener(listener, (Listener) iterator.next())) {
                    iterator.remove();

                    break;
                }
            }
        }

        return this;
    }

    public EventBus on(String msgType, Listener listener) {
        ConcurrentLinkedQueue callbackQueue = this.listeners.get(msgType);

        if (callbackQueue == null) {
            callbackQueue = new ConcurrentLinkedQueue();

            // If another thread installed a queue between the get and here, putIfAbsent returns
            // that queue and the listener joins it instead of the discarded one.
            ConcurrentLinkedQueue current = this.listeners.putIfAbsent(msgType, callbackQueue);

            if (current != null) {
                callbackQueue = current;
            }
        }

        callbackQueue.add(listener);

        return this;
    }


    public EventBus once(String msgType, Listener listener) {
        return this.on(msgType, new OnceListener(msgType, listener));
    }

}
