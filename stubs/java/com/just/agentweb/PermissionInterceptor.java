/* Stand-in for AgentWeb's PermissionInterceptor (not served): asked before a permission-needing action; true stops it. */
package com.just.agentweb;

public interface PermissionInterceptor {

    boolean intercept(String url, String[] permissions, String action);
}
