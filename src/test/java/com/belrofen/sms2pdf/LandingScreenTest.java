package com.belrofen.sms2pdf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LandingScreenTest {

    @Test
    public void startsWithItsButtonsAndShowsRateFromTheSecondLaunch() {
        LandingScreen first = Robolectric.buildActivity(LandingScreen.class).setup().get();
        assertEquals(first.getString(R.string.app_name), first.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, first.findViewById(R.id.sms).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.smsStatistics).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.otherApps).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.rate).getVisibility());

        LandingScreen second = Robolectric.buildActivity(LandingScreen.class).setup().get();
        assertEquals(View.VISIBLE, second.findViewById(R.id.rate).getVisibility());

        second.findViewById(R.id.sms).performClick();
        assertEquals(SMS_screen.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }
}
