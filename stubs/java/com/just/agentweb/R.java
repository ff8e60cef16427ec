/* Stand-in for AgentWeb's generated R (not served): its default error page, kept in src/main/res. */
package com.just.agentweb;

public final class R {

    public static final class layout {
        public static final int agentweb_error_page = oa.library.R.layout.agentweb_error_page;
    }
}
