package com.sollenia.workbench.model;

import java.io.Serializable;

/**
 * A task message (Retrofit type only).
 */
public class DynamicListInfoModel implements Serializable {
}
