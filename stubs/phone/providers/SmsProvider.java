// Stand-in for the phone's SMS provider (content://sms, authority "sms"), backed by SQLite. Tests
// and runs register it with Robolectric.setupContentProvider(SmsProvider.class, "sms").
package phone.providers;

public class SmsProvider extends SqliteProvider {
    public SmsProvider() {
        // The phone's SMS table has many more columns.
        super("sms", "_id INTEGER PRIMARY KEY, thread_id INTEGER, address TEXT, body TEXT,"
                + " date INTEGER, type INTEGER");
    }
}
