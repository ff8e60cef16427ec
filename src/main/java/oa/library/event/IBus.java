/*
 * Event bus contract: subscribers register and unregister; events, posted plain or sticky, expose
 * an int tag.
 */
package oa.library.event;

public interface IBus {

    void register(Object subscriber);

    void unregister(Object subscriber);

    void post(IEvent event);

    void postSticky(IEvent event);

    void registerSticky(Object subscriber);

    interface IEvent {
        int getTag();
    }

}
