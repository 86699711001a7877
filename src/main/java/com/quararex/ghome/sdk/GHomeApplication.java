/*
 * Declares an Application subclass that adds no behaviour of its own.
 */
package com.quararex.ghome.sdk;

import android.app.Application;

public class GHomeApplication extends Application {
}
