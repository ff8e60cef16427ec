package com.sollenia.approval.dialog;

/**
 * Punch result handed back by AdjustmentReasonDialog; the tree reads no member of it.
 */
public class DakaResultModel {
}
