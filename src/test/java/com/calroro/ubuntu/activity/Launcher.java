package com.calroro.ubuntu.activity;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Set;

import billing.Billing;

import static org.robolectric.Shadows.shadowOf;

// Test helper: starts the desktop as SplashActivity hands on to it and lets the main looper run.
public class Launcher {

    public static ActivityController<MainActivity> controller(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller;
    }

    public static MainActivity start() {
        return controller(new Intent()).get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    // a purchase is recorded for one test only: the billing stand-in keeps it in a static set
    public static void forgetPurchases() {
        ((Set<?>) ReflectionHelpers.getStaticField(Billing.class, "sPurchased")).clear();
        MainActivity.isAdRemoved = false;
    }
}
