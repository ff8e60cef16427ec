/*
 * Data-binding id table; only the catch-all _all entry is defined.
 */
package com.sollenia.oa;

public class BR {
  public static final int _all = 0;
}
