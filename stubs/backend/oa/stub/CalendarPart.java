/* Part of the backend stand-in (see Backend): the endpoints of com.sollenia.calendar, contacts and weekly. */
package oa.stub;

class CalendarPart implements Backend.Part {

    @Override
    public void register(Backend backend) {
    }
}
