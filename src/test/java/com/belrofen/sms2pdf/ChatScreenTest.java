package com.belrofen.sms2pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {
    private long fivepast1pm;

    @Before
    public void setUp() {
        // The screen's background tasks run at once, on the test's thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Phone.registerProviders();
        Phone.grant(Manifest.permission.READ_SMS);
        Calendar calendar = Calendar.getInstance();
        calendar.set(2024, Calendar.MARCH, 5, 13, 5, 0);
        fivepast1pm = calendar.getTimeInMillis();
        Phone.addSms(7, "+15550001", "Sure, at noon", fivepast1pm + 60000, 2);
        Phone.addSms(7, "+15550001", "Lunch?", fivepast1pm, 1);
        Phone.addSms(7, "+15550001", "a draft", fivepast1pm + 120000, 3);
        Phone.addSms(8, "5550002", "another thread", fivepast1pm, 1);
    }

    private ChatScreen openThread7() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatScreen.class)
                .putExtra("threadID", "7").putExtra("name", "Alice").putExtra("number", "+15550001");
        ChatScreen chat = Robolectric.buildActivity(ChatScreen.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return chat;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheThreadsReceivedAndSentMessagesOldestFirst() {
        ListView list = (ListView) openThread7().findViewById(R.id.list_view_messages);
        ListAdapter messages = list.getAdapter();
        assertEquals(2, messages.getCount());

        View received = messages.getView(0, null, list);
        assertEquals("Alice", text(received, R.id.chat_label));
        assertEquals("Lunch?", text(received, R.id.chat_message_messageBody));
        assertEquals("05 Mar 2024 13:05", text(received, R.id.chat_message_messages_time));
        assertNull(received.findViewById(R.id.chat_message_messageBody).getBackground());

        View sent = messages.getView(1, null, list);
        assertEquals("Me", text(sent, R.id.chat_label));
        assertEquals("Sure, at noon", text(sent, R.id.chat_message_messageBody));
        assertNotNull(sent.findViewById(R.id.chat_message_messageBody).getBackground());
    }
}
