/*
 * An Activity subclass with no behaviour of its own.
 */
package com.calroro.ubuntu.activity;

import android.app.Activity;

public class FakeLauncher extends Activity {}
