/*
 * Robolectric tests for SMS_screen: it asks for READ_SMS and then READ_CONTACTS, and lists one row
 * per thread with the contact's name or the bare number. A tapped row opens ChatScreen with that
 * thread's extras, and a denial shows a toast and sets no list. setUp registers the providers,
 * adds one contact, and seeds one received and one sent message in two threads at the same time.
 */
package com.belrofen.sms2pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.amulyakhare.textdrawable.TextDrawable;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SmsScreenTest {
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private long fivepast1pm;

    @Before
    public void setUp() {
        Phone.registerProviders();
        // Only thread 7's number has a contact, and the lookup here matches the exact string, so
        // thread 9 shows its bare number.
        Phone.addContact("Alice", "+15550001");
        Calendar calendar = Calendar.getInstance();
        calendar.set(2024, Calendar.MARCH, 5, 13, 5, 0);
        fivepast1pm = calendar.getTimeInMillis();
        Phone.addSms(7, "+15550001", "Lunch?", fivepast1pm, 1);
        Phone.addSms(9, "5550002", "On my way", fivepast1pm, 2);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static RecyclerView listShown(SMS_screen screen) {
        // Drains the main looper first, so rows bound after loading are in place.
        shadowOf(Looper.getMainLooper()).idle();
        return (RecyclerView) screen.findViewById(R.id.id_ClassesD_RecyclerView);
    }

    @Test
    public void asksForSmsThenContactsAndListsOneRowPerThread() {
        SMS_screen screen = Robolectric.buildActivity(SMS_screen.class).setup().get();
        assertEquals(Manifest.permission.READ_SMS, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        Phone.grant(Manifest.permission.READ_SMS);
        // Delivered by hand, since the shadow does not answer requests; the screen asks for
        // contacts only after the SMS grant.
        screen.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_SMS}, new int[]{GRANTED});
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        Phone.grant(Manifest.permission.READ_CONTACTS);
        screen.onRequestPermissionsResult(2, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{GRANTED});

        RecyclerView list = listShown(screen);
        // One row per thread: threads 7 and 9.
        assertEquals(2, list.getChildCount());
        View known = list.getChildAt(0);
        assertEquals("Alice", text(known, R.id.userNameNumber));
        assertEquals("Lunch?", text(known, R.id.messageBody));
        assertEquals("7", text(known, R.id.threadID));
        // 24-hour time, as ChatScreen shows the same date.
        assertEquals("13:05:00 05-03-2024", text(known, R.id.messageTime));
        assertTrue(((ImageView) known.findViewById(R.id.userImage)).getDrawable() instanceof TextDrawable);
        assertEquals("5550002", text(list.getChildAt(1), R.id.userNameNumber));
    }

    @Test
    public void aTapOpensTheConversationWithItsThreadNameAndNumber() {
        // Both permissions are held before creation, so the screen asks nothing and lists at once.
        Phone.grant(Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS);
        SMS_screen screen = Robolectric.buildActivity(SMS_screen.class).setup().get();
        listShown(screen).getChildAt(0).performClick();

        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatScreen.class.getName(), intent.getComponent().getClassName());
        // The same three extras ChatScreenTest passes when it opens thread 7 itself.
        assertEquals("7", intent.getStringExtra("threadID"));
        assertEquals("Alice", intent.getStringExtra("name"));
        assertEquals("+15550001", intent.getStringExtra("number"));
    }

    @Test
    public void aDenialShowsTheSettingsToastAndNoList() {
        SMS_screen screen = Robolectric.buildActivity(SMS_screen.class).setup().get();
        screen.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_SMS},
                new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals(screen.getString(R.string.action_settings), ShadowToast.getTextOfLatestToast());
        assertNull(listShown(screen).getAdapter());
    }
}
