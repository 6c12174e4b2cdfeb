/*
 * Checks the desktop weather widget against a local stub HTTP server, which is started as a
 * python3 process before each test and destroyed after it. Setup points the weather_url preference
 * at that server and adds and lays out the widget. Each test then fakes a GPS fix, taps the widget
 * and polls the main looper until the answer fetched off the main thread reaches the widget. The
 * field a holds the MainActivity that every helper works on.
 */
package com.calroro.ubuntu.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calroro.ubuntu.util.AppUtils;
import com.themesmaster.ubuntu.ui.launcher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    /**
     * The permission asked for before the first fetch, which the tests grant.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION};
    private Process server;
    private MainActivity a;

    @Before
    public void startDesktopWithWeatherWidgetAndService() throws Exception {
        server = new ProcessBuilder("python3", "stubs/weather/server.py", "0").start();
        // The server writes its port as its first line of output. readLine blocks until that line
        // arrives, so the URL below is built with the real port.
        String port = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        a = Launcher.start();
        PreferenceManager.getDefaultSharedPreferences(a).edit()
                .putString("weather_url", "http://127.0.0.1:" + port + "/data/2.5/weather").apply();
        // Adds the widget views, then refreshAppGrid and idling lay them out so the widget has a
        // position that can be tapped.
        a.addWidgetViews(219, 10004, false);
        a.desktopView.refreshAppGrid();
        Launcher.idle();
    }

    @After
    public void stopService() {
        // Runs even when a test fails, so no server outlives its test. When a test has already
        // stopped the server, the process has nothing left to end.
        server.destroy();
    }

    private void tapWeatherAt(Location location) {
        // The shadow LocationManager returns this fix as the last known GPS location, and null
        // stands for no fix.
        shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        // The tap goes to the centre of the container's parent, with its x and y taken as desktop
        // coordinates. A parent at (100, 40) sized 200x80 is tapped at (200, 80).
        View v = (View) a.weatherWidget.getViewContainer().getParent();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and an up at the same point with the current uptime go through
            // dispatchTouchEvent, so the desktop's own touch handling decides what was tapped.
            a.desktopView.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action,
                    v.getX() + v.getWidth() / 2, v.getY() + v.getHeight() / 2, 0));
        }
        Launcher.idle();
    }

    private static Location at(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        return location;
    }

    private String shown(int id) {
        return ((TextView) a.weatherWidget.getViewContainer().findViewById(id)).getText().toString();
    }

    private void awaitPlace(String place) throws InterruptedException {
        // Polls up to 200 times, 50 ms apart, which is about 10 seconds. Each round idles the main
        // looper so that results posted from the network thread are applied before the label is
        // checked again.
        for (int i = 0; i < 200 && !place.equals(shown(R.id.tv_weather_loc)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Repeated after the loop so that a timeout fails with both the expected place and the
        // shown place.
        assertEquals(place, shown(R.id.tv_weather_loc));
    }

    private void awaitToast(String text) throws InterruptedException {
        // Uses the same 200 × 50 ms polling as awaitPlace, but on the text of the latest toast.
        for (int i = 0; i < 200 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weatherWidgetShowsTheWeatherWhereThePhoneIs() throws Exception {
        tapWeatherAt(at(48.9, 2.3));
        // The first tap must ask for fine location. Granting it on the shadow application and then
        // reporting the grant to the activity lets the fetch go ahead.
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals(LOCATION[0], request.requestedPermissions[0]);
        shadowOf(a.getApplication()).grantPermissions(LOCATION);
        a.onRequestPermissionsResult(request.requestCode, LOCATION, new int[]{PackageManager.PERMISSION_GRANTED});
        awaitPlace("Paris");
        assertEquals("18°C", shown(R.id.tv_temp));
        assertEquals("clear sky", shown(R.id.tv_weather_cond));
        ImageView icon = (ImageView) a.weatherWidget.getViewContainer().findViewById(R.id.iv_weather_cond);
        // The shadow drawable records the resource it was created from, which proves that the
        // sunny icon was chosen.
        assertEquals(R.drawable.weather_icon_sunny, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // The permission is now held, so this tap fetches straight away with no request.
        tapWeatherAt(at(35.6, 139.7));
        awaitPlace("Tokyo");
        assertEquals("23°C", shown(R.id.tv_temp));
        assertEquals("moderate rain", shown(R.id.tv_weather_cond));
        // The last answer is also stored, so RetriveWeatherInfo reads Tokyo.
        assertEquals("Tokyo", AppUtils.RetriveWeatherInfo(a).getLocation());

        // Opening the start menu exposes the Fahrenheit toggle. Its effect is asserted at once,
        // with no idling, and the place must stay Tokyo.
        a.findViewById(R.id.start_button).performClick();
        a.findViewById(R.id.tb_fahrenheit).performClick();
        assertEquals("74°F", shown(R.id.tv_temp));
        assertEquals("Tokyo", shown(R.id.tv_weather_loc));
    }

    @Test
    public void noLocationOrNoAnswerToastsAndLeavesTheWidget() throws Exception {
        // Granted up front, so no permission request interrupts the taps.
        shadowOf(a.getApplication()).grantPermissions(LOCATION);
        tapWeatherAt(at(48.9, 2.3));
        awaitPlace("Paris");

        tapWeatherAt(null);
        // A missing fix toasts at once, so this is checked without waiting.
        assertEquals("Location is not available", ShadowToast.getTextOfLatestToast());
        server.destroy();
        // waitFor makes sure the process has exited before the next tap, so the request fails
        // instead of reaching a server that is shutting down.
        server.waitFor();
        tapWeatherAt(at(35.6, 139.7));
        awaitToast("Weather is not available");
        // The failed fetch must leave the widget and the stored info both on Paris.
        assertEquals("Paris", shown(R.id.tv_weather_loc));
        assertEquals("18°C", shown(R.id.tv_temp));
        assertEquals("Paris", AppUtils.RetriveWeatherInfo(a).getLocation());
    }
}
