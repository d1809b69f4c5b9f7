/*
 * Declares an Activity subclass with no members or behavior of its own.
 */
package com.garsavo.com.garsavo.sip;

import android.app.Activity;

public class TempActivity extends Activity {
}
