/* Part of the backend stand-in (see Backend): the endpoints of com.sollenia.approval, daka, personnel and work. */
package oa.stub;

class ApprovalPart implements Backend.Part {

    @Override
    public void register(Backend backend) {
    }
}
