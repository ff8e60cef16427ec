/* Part of the backend stand-in (see Backend): the endpoints of sign-in: password, SMS code, WeChat binding, device registration. */
package oa.stub;

class AccountPart implements Backend.Part {

    @Override
    public void register(Backend backend) {
    }
}
