/* Stand-in for Aliyun VOD's AliyunScreenMode (not served): small or full-screen player. */
package com.aliyun.vodplayerview.widget;

public enum AliyunScreenMode {
    Small, Full
}
