/*
 * The status block of a schedule, parsed by Convert from the status object. The three times are
 * kept as strings exactly as the server sends them. punchStatus is a primitive int, so it is 0
 * when the key is absent.
 */
package com.sollenia.daka.po;

import java.io.Serializable;

public class StatusModel implements Serializable {

    private String flexibleInTime;
    private String firstInTime;
    private String lastInTime;
    private int punchStatus;

    public String getFlexibleInTime() {
        return flexibleInTime;
    }

    public void setFlexibleInTime(String flexibleInTime) {
        this.flexibleInTime = flexibleInTime;
    }

    public String getFirstInTime() {
        return firstInTime;
    }

    public void setFirstInTime(String firstInTime) {
        this.firstInTime = firstInTime;
    }

    public String getLastInTime() {
        return lastInTime;
    }

    public void setLastInTime(String lastInTime) {
        this.lastInTime = lastInTime;
    }

    public int getPunchStatus() {
        return punchStatus;
    }

    public void setPunchStatus(int punchStatus) {
        this.punchStatus = punchStatus;
    }
}
