/*
 * Stand-in for the desugar runtime's ThrowableExtension (Android build tools, not served by Maven
 * Central). The desugared code calls it in place of Throwable.printStackTrace().
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
