/* Part of the backend stand-in (see Backend): the endpoints of the app shell (main screen, home, feed, app centre, to-do). */
package oa.stub;

class OaPart implements Backend.Part {

    @Override
    public void register(Backend backend) {
    }
}
