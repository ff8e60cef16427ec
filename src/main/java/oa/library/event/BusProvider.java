/*
 * Lazily builds one shared EventBus3Impl; volatile plus double-checked locking keeps threads from
 * seeing or creating a second one.
 */
package oa.library.event;

public class BusProvider {
    private static volatile EventBus3Impl bus;

    public static EventBus3Impl getEventBus3() {
        if (bus == null) {
            synchronized (BusProvider.class) {
                if (bus == null) {
                    bus = new EventBus3Impl();
                }
            }
        }
        return bus;
    }
}
