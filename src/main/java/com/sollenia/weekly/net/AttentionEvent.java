/*
 * Event bus signal with no payload and a fixed tag of 0.
 */
package com.sollenia.weekly.net;

import oa.library.event.IBus;

/**
 * 关注页面刷新事件
 */
public class AttentionEvent implements IBus.IEvent {

    @Override
    public int getTag() {
        return 0;
    }
}
