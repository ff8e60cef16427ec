/* Part of the backend stand-in (see Backend): the endpoints of com.sollenia.moment, notice and referral. */
package oa.stub;

class MomentPart implements Backend.Part {

    @Override
    public void register(Backend backend) {
    }
}
