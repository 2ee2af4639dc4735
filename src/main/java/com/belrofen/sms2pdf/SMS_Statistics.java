/*
 * Counts the distinct conversations and the received and sent messages in one pass over the SMS
 * provider, and writes the three totals through formatted string resources. onCreate counts at
 * once when READ_SMS is held or the platform predates runtime permissions, and otherwise asks for
 * it. onRequestPermissionsResult then counts on a grant or shows a toast on a denial.
 */
package com.belrofen.sms2pdf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashSet;

/**
 * Shows how many conversations, received and sent messages the SMS provider holds. The figures
 * are read only once READ_SMS is granted.
 */
public class SMS_Statistics extends AppCompatActivity {
    /**
     * Sent with the request and matched in onRequestPermissionsResult; results for other request
     * codes are ignored there.
     */
    private static final int PERMISSIONS_REQUEST_READ_SMS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sms_statistics);

        Toolbar mActionBarToolbar = (Toolbar) findViewById(R.id.toolBar);
        mActionBarToolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
        setSupportActionBar(mActionBarToolbar);
        getSupportActionBar().setTitle(R.string.sms_statistics);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_SMS)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_SMS},
                    PERMISSIONS_REQUEST_READ_SMS);
        } else {
            showStatistics();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_READ_SMS) {
            // An empty grantResults, which Android gives for a cancelled request, is treated as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showStatistics();
            } else {
                Toast.makeText(this, getResources().getString(R.string.action_settings), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showStatistics() {
        // A set, so each thread_id counts once however many messages it has.
        HashSet<String> threads = new HashSet<String>();
        int received = 0;
        int sent = 0;
        Cursor c = getContentResolver().query(Uri.parse("content://sms"),
                new String[]{"thread_id", "type"}, null, null, null);
        // Rows of any other type, such as drafts, still add their thread but go into neither
        // total: rows (7, received), (7, sent), (9, received), (9, draft) give 2 conversations, 2
        // received and 1 sent.
        while (c.moveToNext()) {
            threads.add(c.getString(0));
            // "1" is a received message and "2" a sent one, as in ChatScreen.
            String type = c.getString(1);
            if (type.equals("1")) {
                received++;
            } else if (type.equals("2")) {
                sent++;
            }
        }
        c.close();
        ((TextView) findViewById(R.id.conversations)).setText(getString(R.string.conversations, threads.size()));
        ((TextView) findViewById(R.id.received)).setText(getString(R.string.received, received));
        ((TextView) findViewById(R.id.sent)).setText(getString(R.string.sent, sent));
    }
}
