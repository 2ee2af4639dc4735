// Stand-in for the phone's contacts phone lookup
// (content://com.android.contacts/phone_lookup/<number>), backed by SQLite: a query returns the
// contacts whose number is the last path segment. Tests and runs register it with
// Robolectric.setupContentProvider(PhoneLookupProvider.class, ContactsContract.AUTHORITY).
package phone.providers;

import android.database.Cursor;
import android.net.Uri;

public class PhoneLookupProvider extends SqliteProvider {
    public PhoneLookupProvider() {
        super("contacts", "_id INTEGER PRIMARY KEY, display_name TEXT, photo_uri TEXT, number TEXT");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only an exact string match here; the phone's lookup matches numbers loosely, across
        // formats.
        return db.query(table, projection, "number = ?", new String[]{uri.getLastPathSegment()},
                null, null, sortOrder);
    }
}
