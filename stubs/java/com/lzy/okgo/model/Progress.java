/* Stand-in for com.lzy.okgo's Progress (not served): bytes done, bytes in all and speed of a download. */
package com.lzy.okgo.model;

public class Progress {
    public long currentSize;
    public long totalSize;
    /** Bytes per second. */
    public long speed;

    @Override
    public String toString() {
        return "Progress{currentSize=" + currentSize + ", totalSize=" + totalSize + ", speed=" + speed + "}";
    }
}
