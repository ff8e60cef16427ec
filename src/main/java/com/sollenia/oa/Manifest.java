package com.sollenia.oa;

public final class Manifest {
  public static final class permission {
    /**
     * Custom permission string, suffixed with the application id com.sollenia.oa.
     */
    public static final String oa = "getui.permission.GetuiService.com.sollenia.oa";
  }
}
