package com.sollenia.recruitment.model;

import java.io.Serializable;

/**
 * One item of an approval detail.
 */
public class ReimbursementTaskInfo implements Serializable {
}
