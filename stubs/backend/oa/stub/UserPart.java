/* Part of the backend stand-in (see Backend): the endpoints of com.sollenia.user (profile, settings, archives, points). */
package oa.stub;

class UserPart implements Backend.Part {

    @Override
    public void register(Backend backend) {
    }
}
