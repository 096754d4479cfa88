/*
 * An empty Activity subclass that adds no behavior of its own.
 */
package net.prisator;

import android.app.Activity;

public class BaseActivity extends Activity {
}
