/*
 * Shows the about screen. onCreate sets the layout, asks the map fragment for its map, and applies
 * the saved language and fonts from MainActivity's shared settings and font provider. It then
 * wires five rows to outside intents (browser, mail chooser, dialer, map app) and loads two
 * bundled HTML pages into web views. When the map is ready, onMapReady pins a marker at the same
 * coordinates the address row uses. Up navigation behaves like Back.
 */
package com.obtalin.apps.btsufhestimation;

import android.app.ActionBar;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import androidx.fragment.app.FragmentActivity;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Locale;

public class AboutUsActivity extends FragmentActivity implements OnMapReadyCallback {
    /**
     * These coordinates are shared by the address row's geo URI and the map marker, so both point
     * at the same place.
     */
    double latitude = 33.063934, longitude = 51.489989;
    private GoogleMap googleMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Crashlytics.log("AboutUsActivity: onCreate");
        // The layout must be set first so the map fragment and the views below can be found. The
        // getMapAsync call later calls onMapReady on this activity.
        setContentView(R.layout.about_us_layout);

        ((SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map)).getMapAsync(this);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");

        ((TextView) findViewById(R.id.toolbar_title)).setTypeface(MainActivity.settings.isEnglish() ? MainActivity.fontProvider.getLatinTypeface() : MainActivity.fontProvider.getLocalTypeface());
        ((TextView) findViewById(R.id.toolbar_title)).setTextColor(Color.WHITE);
        /*
        for changing language
         */
        Locale locale = new Locale(MainActivity.settings.getLanguage());
        // Changing the default locale and the base resources' configuration to the saved language
        // makes later resource lookups resolve in that language. This is why the toolbar title is
        // set only after this step.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.about_us);
        // The toolbar becomes the framework action bar, so getActionBar below returns it and the
        // up arrow reaches onNavigateUp.
        setActionBar(toolbar);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setDisplayShowHomeEnabled(true);
        getActionBar().setHomeAsUpIndicator(R.drawable.ic_navigate_left);
        // setDisplayOptions replaces the whole option mask with only DISPLAY_HOME_AS_UP, which
        // overrides the show-home flag set just above.
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP);

        /*
        In this part we initialize fonts of text views and the click actions of the layouts
         */
        ((TextView) findViewById(R.id.address_title_tv)).setTypeface(MainActivity.settings.isEnglish() ? MainActivity.fontProvider.getLatinTypeface() : MainActivity.fontProvider.getLocalTypeface());
        ((TextView) findViewById(R.id.about_title_tv)).setTypeface(MainActivity.settings.isEnglish() ? MainActivity.fontProvider.getLatinTypeface() : MainActivity.fontProvider.getLocalTypeface());
        ((TextView) findViewById(R.id.contact_title_tv)).setTypeface(MainActivity.settings.isEnglish() ? MainActivity.fontProvider.getLatinTypeface() : MainActivity.fontProvider.getLocalTypeface());
        ((TextView) findViewById(R.id.website_tv)).setTypeface(MainActivity.fontProvider.getLatinTypeface());
        ((TextView) findViewById(R.id.email_tv))    .setTypeface(MainActivity.fontProvider.getLatinTypeface());
        ((TextView) findViewById(R.id.phone_tv))    .setTypeface(MainActivity.settings.isEnglish() ? MainActivity.fontProvider.getLatinTypeface() : MainActivity.fontProvider.getLocalTypeface());

        ((LinearLayout) findViewById(R.id.about_layout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same web page as the website row, in whatever app handles ACTION_VIEW.
                Crashlytics.log("AboutUsActivity: onCreate: About: setOnClickListener");
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://company.example"));
                startActivity(i);
            }
        });
        ((LinearLayout) findViewById(R.id.website_layout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Crashlytics.log("AboutUsActivity: onCreate: Website: setOnClickListener");
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://company.example"));
                startActivity(i);
            }
        });
        ((LinearLayout) findViewById(R.id.email_layout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Crashlytics.log("AboutUsActivity: onCreate: email: setOnClickListener");
                // ACTION_SEND with the message/rfc822 type narrows the choice to mail apps. The
                // extras fill in the recipient and use the app name as the subject.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("message/rfc822");
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@company.example"});
                i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                // When no app can handle the chooser, a short toast is shown instead of letting
                // the exception propagate.
                try {
                    startActivity(Intent.createChooser(i, getString(R.string.send_mail)));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(AboutUsActivity.this, R.string.send_mail_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
        ((LinearLayout) findViewById(R.id.phone_layout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Crashlytics.log("AboutUsActivity: onCreate: Phone: setOnClickListener");
                // ACTION_DIAL only puts the number into the dialer and does not place the call.
                Intent i = new Intent(Intent.ACTION_DIAL);
                i.setData(Uri.parse("tel:5550100"));
                startActivity(i);
            }
        });
        ((LinearLayout) findViewById(R.id.address_layout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Crashlytics.log("AboutUsActivity: onCreate: Address: setOnClickListener");
                // Builds a URI of the form geo:lat,lng?q=lat,lng(label)&z=12. Uri.encode keeps the
                // comma, parentheses and spaces of the query intact, and 12 is the zoom level
                // handed to the map app.
                String uri1 = "geo:" + latitude + "," + longitude;
                Uri geoLocation = Uri.parse(uri1 + "?q=" + Uri.encode(latitude + "," + longitude + "(" + "Example Company" + ")") + "&z=" + String.valueOf(12));
                Intent i = new Intent(Intent.ACTION_VIEW, geoLocation);
                startActivity(i);
            }
        });

        final WebView about_wv = (WebView) findViewById(R.id.about_wv);
        // Picks the English or local page from the assets folder by the same isEnglish flag used
        // for the fonts.
        about_wv.loadUrl("file:///android_asset/htmls/" + (MainActivity.settings.isEnglish() ? "about_en.html" : "about.html"));
        about_wv.setBackgroundColor(0x00000000);
        about_wv.getSettings().setDefaultFontSize(14);
        about_wv.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        // A hardware layer caches the rendered page, and LOAD_NO_CACHE makes the web view bypass
        // its cache when loading.
        about_wv.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        about_wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        final WebView address_wv = (WebView) findViewById(R.id.address_wv);
        address_wv.loadUrl("file:///android_asset/htmls/" + (MainActivity.settings.isEnglish() ? "address_en.html" : "address.html"));
        address_wv.setBackgroundColor(0x00000000);
        address_wv.getSettings().setDefaultFontSize(14);
        address_wv.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        address_wv.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        address_wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

    }

    /**
     * Up in the action bar is handled as Back. Returning true marks the event as handled.
     */
    @Override
    public boolean onNavigateUp() {
        Crashlytics.log("AboutUsActivity: onNavigateUp");
        onBackPressed();
        return true;
    }


    /**
     * Called by the map fragment after the getMapAsync request in onCreate, possibly after
     * onCreate has returned.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        Crashlytics.log("AboutUsActivity: onMapReady");
        this.googleMap = googleMap;
        LatLng companyLocation = new LatLng(latitude, longitude);

        // The marker uses a drawable icon at half opacity. The camera then jumps without animation
        // to zoom 14, which is closer than the zoom 12 sent to outside map apps.
        googleMap.addMarker(new MarkerOptions().position(companyLocation).title("Example Company").icon(BitmapDescriptorFactory.fromResource(R.drawable.gps_point)).alpha(0.5f));
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(companyLocation, 14.0f));
    }
}
