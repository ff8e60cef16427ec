/* Stand-in for desugar's ThrowableExtension (not served; a build-tool helper): prints a stack trace. */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
