/*
 * Robolectric tests for the landing screen's buttons and menu: where each one leads, the rate
 * button that appears from the second launch and disappears once used, the premium dialog, and the
 * two screens reached from it, Other_Apps and SMS_Statistics. launch builds a fresh activity each
 * time, while the count of launches and a rate tap persist between launches within one test, which
 * the rate tests rely on. started presses a button or menu item and returns the intent it started.
 */
package com.belrofen.sms2pdf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LandingScreenTest {
    /**
     * Prefix of the store-app links the store buttons build; the package id follows it.
     */
    private static final String STORE = "market://details?id=";

    private static LandingScreen launch() {
        return Robolectric.buildActivity(LandingScreen.class).setup().get();
    }

    private static Intent started(LandingScreen screen, int buttonOrMenuItem, boolean menu) {
        if (menu) {
            shadowOf(screen).clickMenuItem(buttonOrMenuItem);
        } else {
            screen.findViewById(buttonOrMenuItem).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Gives null when nothing was started.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void startsWithItsButtonsAndShowsRateFromTheSecondLaunch() {
        LandingScreen first = launch();
        assertEquals(first.getString(R.string.app_name), first.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, first.findViewById(R.id.sms).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.smsStatistics).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.otherApps).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.rate).getVisibility());

        LandingScreen second = launch();
        assertEquals(View.VISIBLE, second.findViewById(R.id.rate).getVisibility());
        assertEquals(SMS_screen.class.getName(), started(second, R.id.sms, false).getComponent().getClassName());
    }

    @Test
    public void rateOpensTheAppsStorePageAndHidesItselfForGood() {
        // Made only to count as a launch, so the next one shows the rate button.
        launch();
        LandingScreen second = launch();
        assertEquals(STORE + "com.belrofen.sms2pdf", started(second, R.id.rate, false).getDataString());

        LandingScreen third = launch();
        // Tapping rate on the second launch keeps it hidden on the third, though the menu entry
        // still leads to the same page.
        assertEquals(View.GONE, third.findViewById(R.id.rate).getVisibility());
        assertEquals(STORE + "com.belrofen.sms2pdf", started(third, R.id.rateAPP, true).getDataString());
    }

    @Test
    public void tryPremiumsOpenButtonOpensThePremiumAppsStorePage() {
        LandingScreen screen = launch();
        // The menu item opens a dialog rather than the store; only the dialog's positive button
        // leads there.
        shadowOf(screen).clickMenuItem(R.id.tryPremium);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.premiumFeatureDetails),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(STORE + "com.belrofen.pdfexporterpremium", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void otherAppsListsTheMakersAppsAndATapOpensItsStorePage() {
        LandingScreen screen = launch();
        Intent fromMenu = started(screen, R.id.otherApps, true);
        assertEquals(Other_Apps.class.getName(), fromMenu.getComponent().getClassName());
        // R.id.otherApps serves as both a menu item and a button id; the button's intent is used
        // to build the Other_Apps activity it would start.
        Other_Apps otherApps = Robolectric.buildActivity(Other_Apps.class, started(screen, R.id.otherApps, false))
                .setup().get();
        ListView list = (ListView) otherApps.findViewById(R.id.otherAppsList);
        // Idled so the list lays out its rows before getChildAt reads them.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("PDF Exporter Premium", ((TextView) list.getChildAt(0)).getText().toString());

        shadowOf(list).performItemClick(0);
        // Row 0's package is the premium app, so its store link matches the dialog's.
        assertEquals(STORE + "com.belrofen.pdfexporterpremium", shadowOf(otherApps).getNextStartedActivity().getDataString());
    }

    @Test
    public void smsStatisticsCountsConversationsReceivedAndSentMessages() {
        Phone.registerProviders();
        // Thread 7 holds a received and a sent message, and thread 9 a received one and a draft: 2
        // conversations, 2 received, 1 sent.
        Phone.addSms(7, "+15550001", "Lunch?", 1000, 1);
        Phone.addSms(7, "+15550001", "Sure", 2000, 2);
        Phone.addSms(9, "5550002", "Hi", 3000, 1);
        Phone.addSms(9, "5550002", "a draft", 4000, 3);
        Intent intent = started(launch(), R.id.smsStatistics, false);
        assertEquals(SMS_Statistics.class.getName(), intent.getComponent().getClassName());

        // Built without READ_SMS, so it asks instead of counting; the denial is delivered by hand
        // with request code 1.
        SMS_Statistics denied = Robolectric.buildActivity(SMS_Statistics.class, intent).setup().get();
        denied.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_SMS},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(denied.getString(R.string.action_settings), ShadowToast.getTextOfLatestToast());

        Phone.grant(Manifest.permission.READ_SMS);
        // With the grant held, onCreate counts at once.
        SMS_Statistics statistics = Robolectric.buildActivity(SMS_Statistics.class, intent).setup().get();
        // The expected texts use the same format strings, so only the numbers are checked.
        assertEquals(statistics.getString(R.string.conversations, 2), text(statistics, R.id.conversations));
        assertEquals(statistics.getString(R.string.received, 2), text(statistics, R.id.received));
        assertEquals(statistics.getString(R.string.sent, 1), text(statistics, R.id.sent));
    }

    private static String text(SMS_Statistics screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
