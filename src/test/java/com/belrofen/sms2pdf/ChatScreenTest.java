/*
 * Robolectric tests for ChatScreen opened on SMS thread 7: which messages it lists and how each
 * row looks, and how the export button checks the file name, asks for storage, writes the PDF,
 * opens it and can offer it by email. setUp runs background tasks inline, registers the SQLite
 * providers, grants READ_SMS and seeds two threads. Tests open the screen through openThread7 and
 * drive exports through exportAs, which clicks and then drains the main looper. Outcomes are read
 * from the shadow's started intents and toasts and from the file on the emulated external storage.
 */
package com.belrofen.sms2pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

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
        // Inserted out of time order so the screen must sort them; the draft (type 3) and thread 8
        // must both stay out of thread 7's view.
        Phone.addSms(7, "+15550001", "Sure, at noon", fivepast1pm + 60000, 2);
        Phone.addSms(7, "+15550001", "Lunch?", fivepast1pm, 1);
        Phone.addSms(7, "+15550001", "a draft", fivepast1pm + 120000, 3);
        Phone.addSms(8, "5550002", "another thread", fivepast1pm, 1);
    }

    private ChatScreen openThread7() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatScreen.class)
                .putExtra("threadID", "7").putExtra("name", "Alice").putExtra("number", "+15550001");
        // setup takes the activity through create, start and resume, so its intent extras are read
        // as on a normal launch.
        ChatScreen chat = Robolectric.buildActivity(ChatScreen.class, intent).setup().get();
        // Drains the main looper so posted work is finished before the test reads the screen.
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
        // Two rows: thread 7's received and sent messages, with its draft left out.
        assertEquals(2, messages.getCount());

        View received = messages.getView(0, null, list);
        assertEquals("Alice", text(received, R.id.chat_label));
        assertEquals("Lunch?", text(received, R.id.chat_message_messageBody));
        assertEquals("05 Mar 2024 13:05", text(received, R.id.chat_message_messages_time));
        // Only sent messages get a background on the body, which tells the two kinds of row apart.
        assertNull(received.findViewById(R.id.chat_message_messageBody).getBackground());

        View sent = messages.getView(1, null, list);
        assertEquals("Me", text(sent, R.id.chat_label));
        assertEquals("Sure, at noon", text(sent, R.id.chat_message_messageBody));
        assertNotNull(sent.findViewById(R.id.chat_message_messageBody).getBackground());
    }

    /**
     * Types the name, presses the export button and drains the main looper, then returns where the
     * PDF is expected, whether or not it was written.
     */
    private static File exportAs(ChatScreen chat, String name) {
        ((EditText) chat.findViewById(R.id.input_fileName)).setText(name);
        chat.findViewById(R.id.generatePDF).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return new File(appFolder(chat), name + ".pdf");
    }

    private static File appFolder(ChatScreen chat) {
        return new File(Environment.getExternalStorageDirectory(), chat.getString(R.string.app_name));
    }

    @Test
    public void aBadNameOrADeniedStorageWritesNothing() {
        ChatScreen chat = openThread7();
        EditText field = (EditText) chat.findViewById(R.id.input_fileName);
        // An empty name, one with a space and one with a path step are each refused with the same
        // field error.
        for (String badName : new String[]{"", "my report", "../report"}) {
            field.setError(null);
            exportAs(chat, badName);
            assertEquals(chat.getString(R.string.incorrect_fileName), String.valueOf(field.getError()));
        }
        // No refused name gets as far as asking for storage.
        assertNull(shadowOf(chat).getLastRequestedPermission());

        exportAs(chat, "report");
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(chat).getLastRequestedPermission().requestedPermissions[0]);
        // The shadow does not answer permission requests, so the test delivers the denial itself.
        chat.onRequestPermissionsResult(4, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(chat.getString(R.string.write_permission), ShadowToast.getTextOfLatestToast());
        // A denial leaves the app folder uncreated.
        assertFalse(appFolder(chat).exists());
    }

    @Test
    public void aGoodNameWritesTheConversationToAPdfAndOpensIt() throws Exception {
        ChatScreen chat = openThread7();
        Phone.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<Runnable> background = new ArrayList<>();
        // From here background tasks are queued instead of run, so the export can be held in
        // flight.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        File pdf = exportAs(chat, "report");
        // A second press while the first export is still queued only shows the wait toast.
        chat.findViewById(R.id.generatePDF).performClick();
        assertEquals(chat.getString(R.string.wait), ShadowToast.getTextOfLatestToast());
        // Runs the one queued export; the looper idle then delivers its completion on the main
        // thread.
        background.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();

        String text = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getPath()), 1);
        assertTrue(text, text.contains(chat.getString(R.string.report_title)));
        // The header prints the contact name followed by the number in spaced parentheses.
        assertTrue(text, text.contains(chat.getString(R.string.conversation_detail) + " Alice( +15550001 )"));
        assertTrue(text, text.contains("Lunch?"));
        assertTrue(text, text.contains("Sure, at noon"));
        assertFalse(text, text.contains("a draft"));

        Intent viewer = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(Uri.fromFile(pdf), viewer.getData());
        assertEquals("application/pdf", viewer.getType());
        // Exactly one activity, the viewer, is started for one finished export.
        assertNull(shadowOf(chat).getNextStartedActivity());
        assertEquals(chat.getString(R.string.created_success), ShadowToast.getTextOfLatestToast());
        // The button shows the generate label again once the export is done.
        assertEquals(chat.getString(R.string.generate),
                ((TextView) chat.findViewById(R.id.generatePDF)).getText().toString());
    }

    @Test
    public void withSendEmailCheckedItAlsoOffersThePdfByEmail() {
        ChatScreen chat = openThread7();
        Phone.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((CheckBox) chat.findViewById(R.id.sendEmail)).setChecked(true);
        File pdf = exportAs(chat, "report");

        // The viewer is started last, and the shadow hands out the latest start first.
        assertEquals(Intent.ACTION_VIEW, shadowOf(chat).getNextStartedActivity().getAction());
        // The email offer comes as a chooser wrapping an ACTION_SEND with the PDF attached as a
        // stream.
        Intent chooser = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        assertEquals(Uri.fromFile(pdf), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aFailedExportShowsNoSuccessMessage() throws Exception {
        ChatScreen chat = openThread7();
        Phone.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A file in the folder's place, then a folder in the PDF's place, stop the export.
        assertTrue(appFolder(chat).createNewFile());
        exportAs(chat, "report");
        assertTrue(appFolder(chat).delete());
        assertTrue(new File(appFolder(chat), "report.pdf").mkdirs());
        exportAs(chat, "report");

        // Neither failed export shows a toast or starts an activity.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(chat).getNextStartedActivity());
    }
}
