/*
 * Static helpers that prepare the phone around the app. registerProviders installs the SQLite
 * providers under the SMS and contacts authorities. addSms and addContact insert rows through the
 * application's content resolver, and grant gives the application runtime permissions. The add
 * methods need registerProviders first, since their inserts go to whichever provider holds those
 * authorities.
 */
package com.belrofen.sms2pdf;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import phone.providers.PhoneLookupProvider;
import phone.providers.SmsProvider;

/** The phone around the app in tests: the provider stand-ins of stubs/, and its permissions. */
final class Phone {
    private Phone() {
    }

    static void registerProviders() {
        Robolectric.setupContentProvider(SmsProvider.class, "sms");
        Robolectric.setupContentProvider(PhoneLookupProvider.class, ContactsContract.AUTHORITY);
    }

    /**
     * type uses the codes the screens read, 1 received and 2 sent; the tests pass 3 for drafts.
     */
    static void addSms(int threadId, String address, String body, long date, int type) {
        ContentValues values = new ContentValues();
        values.put("thread_id", threadId);
        values.put("address", address);
        values.put("body", body);
        values.put("date", date);
        values.put("type", type);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://sms"), values);
    }

    static void addContact(String name, String number) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.PhoneLookup.DISPLAY_NAME, name);
        values.put(ContactsContract.PhoneLookup.NUMBER, number);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, values);
    }

    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }
}
