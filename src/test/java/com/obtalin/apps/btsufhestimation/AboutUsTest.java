/*
 * Opens the about-us screen from the main menu of a launched app, with the intro set aside, and
 * checks what the screen shows and what each contact row starts. The click helper taps a row and
 * returns the next intent the activity started, so each call uses up one started intent. The rows
 * are tapped one after another on a single activity instance.
 */
package com.obtalin.apps.btsufhestimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 6: about us. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {

    private static AboutUsActivity aboutUs() {
        // The welcome intent that a first run starts is cleared first, so follow finds the
        // about-us intent as the next one.
        return AppLauncher.openFromMenu(AppLauncher.startMainScreenWithoutIntro(), R.id.action_about_us, AboutUsActivity.class);
    }

    private static Intent click(AboutUsActivity about, int row) {
        about.findViewById(row).performClick();
        return shadowOf(about).getNextStartedActivity();
    }

    @Test
    public void titlePagesMapAndContactRows() {
        AboutUsActivity about = aboutUs();
        // The title is the Persian string, so these runs use the app's non-English language
        // setting.
        assertEquals("درباره ما", ((TextView) about.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("file:///android_asset/htmls/about.html", shadowOf((WebView) about.findViewById(R.id.about_wv)).getLastLoadedUrl());
        assertEquals("file:///android_asset/htmls/address.html", shadowOf((WebView) about.findViewById(R.id.address_wv)).getLastLoadedUrl());

        // The map holds a single marker, and the camera is centred on the marker's latitude at
        // zoom 14.
        GoogleMap map = ((SupportMapFragment) about.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        assertEquals(1, map.markers.size());
        MarkerOptions marker = map.markers.get(0).options;
        assertEquals("Example Company", marker.title);
        assertEquals(33.063934, marker.position.latitude, 0);
        assertEquals(51.489989, marker.position.longitude, 0);
        assertEquals(33.063934, map.camera.target.latitude, 0);
        assertEquals(14f, map.camera.zoom, 0);

        // The website row and the about row both open the same address with ACTION_VIEW.
        Intent website = click(about, R.id.website_layout);
        assertEquals(Intent.ACTION_VIEW, website.getAction());
        assertEquals("http://company.example", website.getDataString());
        assertEquals("http://company.example", click(about, R.id.about_layout).getDataString());
        // Mail is wrapped in a chooser: the send intent travels as its EXTRA_INTENT, with the
        // address as the first entry of EXTRA_EMAIL.
        Intent mail = click(about, R.id.email_layout);
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        Intent send = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("info@company.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        Intent dial = click(about, R.id.phone_layout);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550100", dial.getDataString());
        // The address row opens a geo URI at the marker's coordinates, followed by a query.
        assertTrue(click(about, R.id.address_layout).getDataString().startsWith("geo:33.063934,51.489989?q="));

        // Home in the action bar finishes the activity.
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }

    @Test
    public void withoutAMailAppTheEmailRowShowsAToast() {
        AboutUsActivity about = aboutUs();
        // checkActivities(true) makes startActivity throw when no activity resolves the intent,
        // and the screen is expected to catch that and show send_mail_error as a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        about.findViewById(R.id.email_layout).performClick();
        assertEquals(about.getString(R.string.send_mail_error), ShadowToast.getTextOfLatestToast());
    }
}
