/*
 * Stand-in for the support library popup menu's item click listener under its shrunk name
 * (the support library is not served).
 */
package android.support.v7.widget;

import android.view.MenuItem;

public interface c {
	boolean a(MenuItem item);
}
