/*
 * Runs a 14-page introductory pager whose order is mirrored for non-English languages: English
 * starts at page 0 and moves forward, and the others start at page 13 and move backward. Page
 * callbacks update a row of 13 dot indicators and swap Skip/Next for Done on the last content
 * page. They close the activity when the extra page past it is reached. The static appContext and
 * localeSettings are set in onCreate, read by the pager adapter when it builds fragments, and
 * cleared in onDestroy. Button typefaces come from MainActivity.fontProvider, which must already
 * be set.
 */
package com.obtalin.apps.btsufhestimation;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentPagerAdapter;

import com.obtalin.apps.btsufhestimation.Utility.SettingsManager;
import com.obtalin.apps.btsufhestimation.screens.FirstPageFragment;
import com.obtalin.apps.btsufhestimation.screens.Screen1Fragment;
import com.obtalin.apps.btsufhestimation.screens.Screen2Fragment;
import com.obtalin.apps.btsufhestimation.screens.Screen3Fragment;
import com.obtalin.apps.btsufhestimation.screens.Screen4Fragment;
import com.obtalin.apps.btsufhestimation.screens.Screen5Fragment;
import com.obtalin.apps.btsufhestimation.screens.Screen6Fragment;
import com.obtalin.apps.btsufhestimation.screens.Screen7Fragment;
import com.obtalin.apps.btsufhestimation.screens.Screen8Fragment;
import com.obtalin.apps.btsufhestimation.screens.Screen9Fragment;
import com.obtalin.apps.btsufhestimation.screens.Screen10Fragment;
import com.obtalin.apps.btsufhestimation.screens.Screen11Fragment;
import com.obtalin.apps.btsufhestimation.screens.Screen12Fragment;
import com.obtalin.apps.btsufhestimation.screens.Screen13Fragment;
import com.crashlytics.android.Crashlytics;

import java.util.Locale;

import app.compat.ViewPropertyCompat;

public class WelcomeActivity extends AppCompatActivity {


    /**
     * Read by WelcomePagerAdapter.getItem to build fragments; it is null after onDestroy.
     */
    public static Context appContext;
    public static SettingsManager localeSettings;
    ViewPager pager;
    PagerAdapter pagerAdapter;
    LinearLayout circlesLayout;
    Button skipButton, nextButton, doneButton;
    /**
     * True while the pager's opaque background color is in place and false once it has been made
     * transparent; it keeps the color from being set again on every scroll callback.
     */
    boolean isBackgroundCleared = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Crashlytics.log("WelcomeActivity: onCreate");

        // Lets the window be laid out over the full screen, ignoring the decorations around its
        // border such as the status bar.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        );

        appContext = this;
        // Built from this activity; its language decides the page direction here and in every
        // callback below.
        localeSettings = new SettingsManager(appContext);
        Locale locale = new Locale(localeSettings.getLanguage());
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        // Instantiate a ViewPager and a PagerAdapter.
        setContentView(R.layout.welcome_layout);
        pager = findViewById(R.id.pager);
        pagerAdapter = new WelcomePagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        // Set before the listener is added, so no onPageSelected fires for the start page;
        // addCircleIndicators highlights its dot instead.
        pager.setCurrentItem(localeSettings.isEnglish() ? 0 : 13);
        pager.setPageTransformer(true, new FadePageTransformer());

        pager.addOnPageChangeListener((new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Crashlytics.log("WelcomeActivity: onCreate: Pager: addOnPageChangeListener");
                // Only while dragging from the last content page toward the closing page (English
                // 12 toward 13, mirrored 1 toward 0, reported as position 0 with an offset) does
                // the pager background turn transparent. Every other position restores the color.
                if (position == (localeSettings.isEnglish() ? 12 : 0) && positionOffset > 0) {
                    if (isBackgroundCleared) {
                        pager.setBackgroundColor(Color.TRANSPARENT);
                        isBackgroundCleared = false;
                    }
                } else {
                    if (!isBackgroundCleared) {
                        pager.setBackgroundColor(getResources().getColor(android.R.color.primary_text_light));
                        isBackgroundCleared = true;
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                Crashlytics.log("WelcomeActivity: onCreate: onPageSelectred");
                updateCircleIndicator(position);
                // The last content page is 12 in English and 1 in mirrored order, and it shows
                // only Done.
                int lastPage = localeSettings.isEnglish() ? 12 : 1;
                if (position == lastPage) {
                    skipButton.setVisibility(View.GONE);
                    nextButton.setVisibility(View.GONE);
                    doneButton.setVisibility(View.VISIBLE);
                } else if (localeSettings.isEnglish() ? position < 12 : position > 1) {
                    skipButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                    doneButton.setVisibility(View.GONE);
                } else if (position == (localeSettings.isEnglish() ? 13 : 0)) {
                    closeWelcome();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        }));
        skipButton = findViewById(R.id.btn_skip);
        skipButton.setTypeface(localeSettings.isEnglish() ? MainActivity.fontProvider.getEnglishTypeface() : MainActivity.fontProvider.getLocalTypeface());
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWelcome();
            }
        });
        nextButton = findViewById(R.id.btn_next);
        nextButton.setTypeface(localeSettings.isEnglish() ? MainActivity.fontProvider.getEnglishTypeface() : MainActivity.fontProvider.getLocalTypeface());
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves one page forward in reading order: index plus 1 in English, minus 1 when
                // mirrored.
                pager.setCurrentItem(localeSettings.isEnglish() ? pager.getCurrentItem() + 1 : pager.getCurrentItem() - 1, true);
            }
        });
        doneButton = findViewById(R.id.done);
        doneButton.setTypeface(localeSettings.isEnglish() ? MainActivity.fontProvider.getEnglishTypeface() : MainActivity.fontProvider.getLocalTypeface());
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWelcome();
            }
        });
        // Must run before any page change, because updateCircleIndicator reads circlesLayout,
        // which is only assigned here.
        addCircleIndicators();
    }

    /**
     * Colors the dot for the page in reading order and clears all others: English uses the
     * position directly, and mirrored uses 13 − position, so start page 13 lights dot 0. The
     * closing page (13 English, 0 mirrored) maps to 13, which matches no dot, so all 13 are
     * cleared. Every pager position passes the < 14 check.
     */
    private void updateCircleIndicator(int position) {

        if (position < 14) {
            for (int i = 0; i < 13; i++) {
                ImageView circle = (ImageView) circlesLayout.getChildAt(i);

                if (i == (localeSettings.isEnglish() ? position : (13 - position))) {

                    circle.setColorFilter(getResources().getColor(R.color.text_selected));
                } else {

                    circle.setColorFilter(getResources().getColor(R.color.transparent_bg));
                }

            }
        }

    }


    private void addCircleIndicators() {
        circlesLayout = findViewById(R.id.circles);
        // 1 dp converted to pixels and rounded down after adding 0.5; at density 2.625 this is
        // (int) 3.125 = 3 px, used as each dot's left and right padding.
        int p = (int) (1 * getResources().getDisplayMetrics().density + 0.5f);
        int currentPosition = localeSettings.isEnglish() ? 0 : 13;

        // 13 dots, one per content page; the closing page has none.
        for (int i = 0; i < 13; i++) {
            ImageView circle = new ImageView(this);
            circle.setImageResource(R.drawable.ic_checkbox_blank_circle_white_18dp);
            // The integer resource is used directly as a pixel size for both width and height.
            circle.setLayoutParams(new ViewGroup.LayoutParams(getResources().getInteger(R.integer.circle_size), getResources().getInteger(R.integer.circle_size)));
            circle.setAdjustViewBounds(true);
            circle.setPadding(p, 0, p, 0);
            circlesLayout.addView(circle);
        }

        updateCircleIndicator(currentPosition);
    }

    private void closeWelcome() {
        // The fade pair replaces the default exit animation and has to be called right after
        // finish to take effect.
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Removes the page callbacks and drops the static references so they stop pointing at this
        // destroyed activity.
        if (pager != null)
            pager.clearOnPageChangeListeners();
        appContext = null;
        localeSettings = null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * FragmentPagerAdapter keeps the fragments it has created in the FragmentManager and calls
     * getItem only for a position that has none yet.
     */
    private class WelcomePagerAdapter extends FragmentPagerAdapter {

        public WelcomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Pages run in reverse order when the layout is not English.
            switch (!localeSettings.isEnglish() ? 13 - position : position) {
                // Mirrored example: position 13 maps to 0 and builds FirstPageFragment, while
                // position 0 maps to 13 and falls into default.
                case 0:
                    return FirstPageFragment.newInstance(appContext);

                case 1:
                    return Screen1Fragment.newInstance(appContext);

                case 2:
                    return Screen2Fragment.newInstance(appContext);

                case 3:
                    return Screen3Fragment.newInstance(appContext);

                case 4:
                    return Screen4Fragment.newInstance(appContext);

                case 5:
                    return Screen5Fragment.newInstance(appContext);

                case 6:
                    return Screen6Fragment.newInstance(appContext);

                case 7:
                    return Screen7Fragment.newInstance(appContext);

                case 8:
                    return Screen8Fragment.newInstance(appContext);

                case 9:
                    return Screen9Fragment.newInstance(appContext);

                case 10:
                    return Screen10Fragment.newInstance(appContext);

                case 11:
                    return Screen11Fragment.newInstance(appContext);

                case 12:
                    return Screen12Fragment.newInstance(appContext);

                default:
                    return Screen13Fragment.newInstance(appContext);
            }
        }

        @Override
        public int getCount() {
            // Fourteen pages: thirteen content pages plus the closing page that triggers
            // closeWelcome.
            return 14;
        }

    }

    // Holds each page in place while it is swiped and fades its content in or out.
    public class FadePageTransformer implements ViewPager.PageTransformer {
        /**
         * Shifting a page by pageWidth × −position cancels the pager's own horizontal movement, so
         * pages stay in place and only fade. Example: at position 0.25 a page moves back a quarter
         * width and its welcome_fragment view gets alpha 0.75. Pages at or beyond ±1 are left
         * untouched, and the settled page at 0 keeps whatever alpha it already has.
         */
        @Override
        public void transformPage(View view, float position) {

            int pageWidth = view.getWidth();
            View backgroundView = view.findViewById(R.id.welcome_fragment);

            if (0 <= position && position < 1) {
                ViewPropertyCompat.setTranslationXCompat(view, pageWidth * -position);
            }
            if (-1 < position && position < 0) {
                ViewPropertyCompat.setTranslationXCompat(view, pageWidth * -position);
            }

            if (position <= -1.0f || position >= 1.0f) {
            } else if (position != 0.0f && backgroundView != null) {
                ViewPropertyCompat.setAlphaCompat(backgroundView, 1 - Math.abs(position));
            }
        }
    }

}
