/* Stand-in for Getui's GTCmdMessage (not served): the answer to a command sent to the push service. */
package com.igexin.sdk.message;

public class GTCmdMessage extends GTPushMessage {

    private final int action;

    public GTCmdMessage(String appid, String clientId, int action) {
        super(appid, null, null, null, clientId);
        this.action = action;
    }

    @Override
    public String toString() {
        return "GTCmdMessage{action=" + action + ", clientId=" + getClientId() + "}";
    }
}
