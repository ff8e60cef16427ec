package com.sollenia.workbench.model;

import java.io.Serializable;

/**
 * Schedule share list (Retrofit type only).
 */
public class ShareListModel implements Serializable {
}
