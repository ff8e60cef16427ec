/* Part of the backend stand-in (see Backend): the endpoints of com.sollenia.train and recruitment. */
package oa.stub;

class TrainPart implements Backend.Part {

    @Override
    public void register(Backend backend) {
    }
}
