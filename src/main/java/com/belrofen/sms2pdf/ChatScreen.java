/*
 * Shows one SMS conversation and exports it as a PDF. On creation a background loader reads the
 * thread named by the starting intent from the SMS provider into mChatList, builds the adapter off
 * the main thread and attaches it to the list on the UI thread. A button click then runs a chain:
 * file name check, storage permission check, and a background generator that writes the PDF with
 * iText from the same mChatList into an app folder, optionally opens an email chooser, and opens a
 * viewer. The isProcessing and processSuccess flags link that chain to its final UI reset. Banner
 * and interstitial ads are loaded alongside.
 */
package com.belrofen.sms2pdf;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.belrofen.sms2pdf.Model.Chatting;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChatScreen extends AppCompatActivity implements View.OnClickListener{

    /**
     * Request code for READ_SMS. onRequestPermissionsResult tells this request apart from the
     * storage request (code 4) by this value.
     */
    private final static int PERMISSIONS_REQUEST_READ_SMS = 1;

    /**
     * Both come from the starting intent's "name" and "number" extras and form the PDF heading.
     * contactName also labels each incoming message in the PDF.
     */
    String phoneNumber,contactName;
    /**
     * Copied from the "name" extra in onCreate and used as the sender name of every incoming
     * Chatting entry in the on-screen list.
     */
    private String senderNameText;
    private CoordinatorLayout coordinatorLayout;
    private AppCompatButton generatePDFButton;
    private AppCompatCheckBox sendEmail;
    private EditText editText_inputFileName;
    /**
     * isProcessing blocks a second generation until onPostExecute clears it. processSuccess is set
     * true at start and cleared by failures; the success message is shown only while it holds.
     */
    private Boolean isProcessing = false, processSuccess = false;
    /**
     * Holds the validated name without extension. createPdfFile joins it to the folder path.
     */
    private String fileName = "";
    private InterstitialAd mInterstitialAd;
    private SharedPreferences sharedPreference;

    /**
     * Fonts are static, so all instances share them. smallItalic prints the generation time and
     * tinyItalic prints the disclaimers.
     */
    private static Font smallItalic = new Font(Font.FontFamily.TIMES_ROMAN, 9, Font.ITALIC);
    private static Font tinyItalic = new Font(Font.FontFamily.TIMES_ROMAN, 7, Font.ITALIC);
    /**
     * The receiver fonts draw the user's own ("Me") messages, which are right-aligned.
     */
    private static Font receiverName = new Font(Font.FontFamily.TIMES_ROMAN, 13, Font.BOLDITALIC, new BaseColor(0, 109, 142));
    private static Font receiverText = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.ITALIC, new BaseColor(0, 109, 142));
    private static Font receiverTextTime= new Font(Font.FontFamily.TIMES_ROMAN, 7, Font.ITALIC, new BaseColor(0, 109, 142));

    /**
     * The sender fonts, in black, draw the contact's messages, which are left-aligned.
     */
    private static Font senderName = new Font(Font.FontFamily.TIMES_ROMAN, 13, Font.BOLDITALIC,new BaseColor(0, 0, 0));
    private static Font senderText = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.ITALIC,new BaseColor(0, 0, 0));
    private static Font senderTextTime= new Font(Font.FontFamily.TIMES_ROMAN, 7, Font.ITALIC,new BaseColor(0, 0, 0));

    /**
     * titleFont is for the report title on the first page and innerTitleFont is for the
     * conversation heading above the messages.
     */
    private static Font titleFont = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD);
    private static Font innerTitleFont = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLDITALIC, new BaseColor(0, 109, 142));

    private ProgressDialog pDialog;
    private ListView listViewMessages;
    private ChatScreenAdapter adapter;
    private List<Chatting> mChatList;
    /**
     * Read once in onCreate. showSnackBar shows a Toast when it is true and a Snackbar when it is
     * false.
     */
    private boolean internetConnection = false;
    private Menu menu;
    /**
     * Replaced with a new formatter on every call to convertMilliSecondsToDate.
     */
    SimpleDateFormat df;
    /**
     * Holds only the entered name after validation. createPdfFile then replaces it with the full
     * folder path, which sendEmail reads.
     */
    private String pdfPathWithoutExtension = "";


    /**
     * Each call makes a new interstitial. The listener shows it as soon as loading completes, so
     * it appears whenever the load finishes, not at a fixed point in the screen's use.
     */
    private void showFullScreenAd() {
        mInterstitialAd = new InterstitialAd(this);
        // set the ad unit ID
        mInterstitialAd.setAdUnitId(getString(R.string.app_Interstitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                showInterstitial();
            }

        });
    }
    private void showInterstitial() {
        // show() is reached only once the ad reports itself loaded, which the onAdLoaded callback
        // has just signalled.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    private void requestForAds() {
        AdView mAdView = (AdView) findViewById(R.id.ad_sms_details);
        // The banner starts hidden. Only onAdLoaded reveals it, so a failed load leaves no empty
        // ad space.
        mAdView.setVisibility(View.GONE);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                try {
                    if (mAdView.getVisibility() == View.GONE) {
                        mAdView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLeftApplication() {
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_mainscreen);

        generatePDFButton = (AppCompatButton) findViewById(R.id.generatePDF);
        generatePDFButton.setOnClickListener(this);
        /*Check Internet connection*/
        internetConnection = checkInternetConnection();
        coordinatorLayout = (CoordinatorLayout)findViewById(R.id.coordinatorLayout);
        /*Send the PDF by email*/
        sendEmail = (AppCompatCheckBox)findViewById(R.id.sendEmail);
        /*user filename*/
        editText_inputFileName = (EditText)findViewById(R.id.input_fileName);

        /*Contact name and number*/
        Toolbar mActionBarToolbar = (Toolbar) findViewById(R.id.toolBar);
        // If any step in the try block throws, the steps after it are skipped. tempName then keeps
        // whatever it held at that point, starting from "".
        String tempName= "";
        try {
            mActionBarToolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(),R.color.colorWhite));
            setSupportActionBar(mActionBarToolbar);

            /*get name and number from the starting intent*/
            tempName = getIntent().getStringExtra("name");
            this.getSupportActionBar().setTitle(tempName);
            phoneNumber = getIntent().getStringExtra("number");
            contactName = tempName;

        }catch (Exception e){
        }

        sharedPreference = PreferenceManager.getDefaultSharedPreferences(this);
        // show an interstitial on every second opening, starting from the third
        Integer alertCounterInt = sharedPreference.getInt("showInterstitial", 0);
        SharedPreferences.Editor prefsEditr = sharedPreference.edit();
        // Trace: stored counter 0 gives no ad (even but not above 1) and stores 1; 1 is odd; 2
        // shows the ad and stores 3; 4 shows it again.
        if(alertCounterInt % 2 == 0){
            if(alertCounterInt > 1){
                showFullScreenAd();
            }
        }
        // commit writes synchronously, so the incremented count is saved before the screen goes on
        // loading.
        prefsEditr.putInt("showInterstitial", alertCounterInt+1).commit();

        // Request for Ads
        requestForAds();

        /**SMS messages*/
        listViewMessages = (ListView) findViewById(R.id.list_view_messages);
        // Created only here. Each later loader run appends to this same list.
        mChatList = new ArrayList<Chatting>();

        senderNameText = tempName;

        // The loader reads the SMS provider off the main thread. Its onPostExecute attaches the
        // adapter that getAllMessages builds.
        ListViewMessageLogsLoader listViewMessageLogsLoader = new ListViewMessageLogsLoader(getApplicationContext());
        listViewMessageLogsLoader.execute();
    }

    /**
     * Returns true as soon as any network reports CONNECTED. An empty array gives false, and so
     * does any exception, such as a missing connectivity service.
     */
    private Boolean checkInternetConnection() {
        /*check for internet connection*/
        try{
            ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext().getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo[] internetConnectionInfo = connectivity.getAllNetworkInfo();
            for(int i=0 ; i<internetConnectionInfo.length;i++) {
                if (internetConnectionInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }catch (Exception e){
            return false;
        }
        return false;
    }

    public void getAllMessages() {
        // Without READ_SMS this asks for it and returns at once. mChatList stays empty and adapter
        // stays null, so the list shows nothing until a grant loads it again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_SMS},
                        PERMISSIONS_REQUEST_READ_SMS);
                return;
            }
        }

        Uri uriSms = Uri.parse("content://sms");
        String whereCondition = " thread_id= ?";
        // String.valueOf turns a missing "threadID" extra into the text "null", which is passed as
        // the query argument.
        String[] whereArgs = new String[]{String.valueOf(getIntent().getStringExtra("threadID"))};

        // The order of this projection fixes the indexes read below: 2 is date, 3 is body and 4 is
        // type. Ascending date order puts the oldest message first.
        Cursor cursor = this.getContentResolver().query(
                uriSms,
                new String[]{"thread_id", "address", "date", "body", "type"},
                whereCondition,
                whereArgs,
                "date ASC");
        String previousTime = "";
        try {
            // If the query returns null, moveToNext throws. The catch prints the error and the
            // list stays empty.
            while (cursor.moveToNext()) {

                String name = senderNameText;
                String messageTime = cursor.getString(2);
                // Skip messages repeating the previous message's timestamp
                if(!previousTime.equalsIgnoreCase(messageTime)) {
                    String type = cursor.getString(4);
                    // Type 1 is a received message and type 2 a sent one, following the Telephony
                    // constants. Every other type is skipped and does not update previousTime.
                    if (type.equals("2") || type.equals("1") ) {
                        previousTime = messageTime;
                        // Replaces the two-character text backslash-n, not a real newline, with a
                        // CRLF line break.
                        String body = cursor.getString(3).replace("\\n", "\r\n");
                        Boolean self = false;
                        if (type.equals("2")) {
                            self = true;
                            name = "Me";
                        }
                        // A non-numeric date throws inside convertMilliSecondsToDate. The outer
                        // catch then ends the whole loop, keeping only the messages already added.
                        String currentTime = convertMilliSecondsToDate(messageTime);

                        Chatting m = new Chatting(name, body, self, currentTime);
                        mChatList.add(m);
                    }
                }
            }
        } catch (Exception e) {
            System.out.println(e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        // Constructor for Adapter
        adapter = new ChatScreenAdapter(this, mChatList);
    }

    @Override
    public void onClick(View v) {
        // Only the generate button is routed here. Other views do not use this listener.
        switch (v.getId()){
            case R.id.generatePDF:
                if(isProcessing){
                    showSnackBar(getString(R.string.wait),true);
                }else{
                    /*Method for all the validations*/
                    validation();
                }
                break;
        }
    }

    private void validation(){
        // Trace: " chat_01 " is trimmed to "chat_01" and passes. "my file" fails on the space. An
        // empty field fails the length check even though the pattern would match it.
        String pattern = "^[a-zA-Z0-9_]*$";
        String enteredName;
        /*For final file name*/
        fileName = "";

        enteredName = editText_inputFileName.getText().toString().trim();
        if(enteredName.length()>0 && enteredName.matches(pattern)) {
            fileName = enteredName;
            // This is only the bare name for now. createPdfFile later prefixes the folder path.
            pdfPathWithoutExtension = enteredName;
            /*Check permission*/
            verifyPermissions();
        }else {
            // error info
            editText_inputFileName.requestFocus();
            editText_inputFileName.setError(getString(R.string.incorrect_fileName),ContextCompat.getDrawable(getApplicationContext(), R.drawable.error_icon));
        }
    }

    private final static int PERMISSIONS_REQUEST_EXTERNAL_STORAGE = 4;
    /**
     * Below API 23 the permission comes with installation, so the code goes straight to
     * generation. Otherwise a missing grant asks for it and returns, and
     * onRequestPermissionsResult reruns validation after a grant.
     */
    private void verifyPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = ActivityCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_EXTERNAL_STORAGE);
                return;
            }
        }
        // Both flags are set before the task starts. A click during generation then gets the wait
        // message, and the generator's failure paths can clear processSuccess.
        isProcessing = true;
        processSuccess = true;

        /*disable clicking*/
        sendEmail.setClickable(false);

        // This shows the busy state. onPostExecute restores the default background and text.
        generatePDFButton.setBackgroundResource(R.drawable.round_shape_selected2);

        try {
            pDialog = new ProgressDialog(this, R.style.DefaultTheme_blue);
            pDialog.setMessage(getResources().getString(R.string.wait));
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.show();
        }catch (Exception e){
            // If building or showing the dialog throws, any partial dialog is dismissed.
            // Generation still goes on without one.
            if(pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
        }

        /*to create PDF*/
        SpecificCallLogGenerator specificCallLogGenerator = new SpecificCallLogGenerator(getApplicationContext());
        // The serial executor makes this wait behind the message loader, so the PDF reads the
        // whole list and never while it is being filled.
        specificCallLogGenerator.execute();
    }

    /**
     * isError only matters on the Snackbar path. The Toast path shows the text the same way for
     * errors and successes.
     */
    private void showSnackBar(String snackBarText, boolean isError){
        if(internetConnection) {
            Toast.makeText(this, snackBarText, Toast.LENGTH_SHORT).show();
        }else{
            Snackbar snackbar = Snackbar.make(coordinatorLayout, snackBarText, Snackbar.LENGTH_LONG);
            View view = snackbar.getView();
            view.setPadding(0,0,0,0);
            // Looks up the Snackbar's text view by the design library's own id so that its colours
            // can be changed.
            TextView tv = (TextView) view.findViewById(android.support.design.R.id.snackbar_text);
            tv.setTextColor(Color.WHITE);
            // isError true gives the red error background, and false gives the success colour.
            if(isError){
                tv.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.colorRed));
            }else{
                tv.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.buttonSelection));
            }
            snackbar.show();
        }
    }

    // converting milliseconds to normal datetimes
    public String convertMilliSecondsToDate(String milliSeconds) {
        df = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.getDefault());

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(Long.parseLong(milliSeconds));
        return df.format(cal.getTime());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == PERMISSIONS_REQUEST_READ_SMS){
            // Any result other than granted closes the screen, because the conversation cannot be
            // read. A grant loads the messages again.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                finish();
            }else{
                // The first loader returned before adding anything, so this run fills the
                // still-empty mChatList and sets the adapter.
                new ListViewMessageLogsLoader(getApplicationContext()).execute();
            }
        }

        if(requestCode == PERMISSIONS_REQUEST_EXTERNAL_STORAGE){
            // After a grant the whole validation runs again and rereads the file name field.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                validation();
            }else{
                Toast.makeText(this, getString(R.string.write_permission), Toast.LENGTH_SHORT).show();
            }
        }
    }

    // to get the contact name
    public String getContactNameFromNumberTemp(String localNumber) {
        ContentResolver cr = getApplicationContext().getContentResolver();
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(localNumber));
        Cursor cursor = cr.query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.PHOTO_URI}, null, null, null);
        if (cursor != null) {
            List<String> contactIdName = new ArrayList<>();
            if (cursor.moveToFirst()) {
                localNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                contactIdName.add(cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID)));

                String image_uri = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.PHOTO_URI));
                if (image_uri != null) {
                    try {
                        MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(image_uri));

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return localNumber;
        }
        return null;
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sms_screen, menu);
        this.menu = menu;
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
    //-----------------------------------------------------------------------
    // Overriding on back button, to close this activity
    //-----------------------------------------------------------------------
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Makes a folder named after the app under the external storage root. mkdirs returns false
     * when the folder already exists, so exists() decides the result: the path, or null.
     */
    private String createPdf_Folder(){
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        File myDir = new File(root + "/"+ getString(R.string.app_name));
        myDir.mkdirs();
        if(myDir.exists()){
            return myDir.toString();
        }
        return null;
    }

    /**
     * Builds the whole PDF in order: bind the writer to the output file, open, add metadata and
     * the title page, then messages and disclaimer, then close. After that it hands the file to
     * email and a viewer.
     */
    private void createPdfFile(String folderName) throws FileNotFoundException, DocumentException {
        Document document = new Document();
        try{
            /*Change TextView text*/
            runOnUiThread(new Runnable() {
                public void run() {
                    // createPdfFile runs on the generator's background thread, so the button text
                    // has to change on the UI thread.
                    generatePDFButton.setText(getString(R.string.generating));
                }
            });
            // sendEmail reads this full path, without its extension, so it is set first.
            pdfPathWithoutExtension = folderName + "/" + fileName.trim();
            // Trace: folder F and name "chat_01" give F/chat_01.pdf. A FileOutputStream replaces
            // an existing file with the same name.
            File myFile = new File(pdfPathWithoutExtension+".pdf");
            PdfWriter.getInstance(document, new FileOutputStream(myFile));
            document.open();
            addMetaData(document);
            addTitlePage(document);

            printSpecificSMSConversation(document);
            addDisclaimer(document);
            document.close();

            // The email chooser is started before the viewer intent, and both get the same file.
            if(sendEmail.isChecked()){
               sendEmail();
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(myFile), "application/pdf");
            startActivity(intent);
        }catch (Exception e){
            processSuccess = false;
            document.close();
        }
    }

    // Add disclaimer
    private void addDisclaimer(Document document)throws DocumentException{
        // These two lines go after the message table, at the end of the document.
        document.add(Chunk.NEWLINE);
        document.add(new Paragraph("* Error and ommission expected", tinyItalic));
        document.add(new Paragraph("** Samplesoft is not responsible for any kind of data loss", tinyItalic));
    }


    /**
     * The attachment is the file at pdfPathWithoutExtension plus ".pdf", shared as a file Uri.
     */
    private void sendEmail(){
        // The path is trimmed again before the extension is added. It must match the path
        // createPdfFile wrote.
        File file_location = new File(pdfPathWithoutExtension.trim()+".pdf");
        Uri path = Uri.fromFile(file_location);
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("application/pdf");
        // e-mail address of the receiver
        String[] to = {"recipient@mail.example"};
        emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
        emailIntent.putExtra(Intent.EXTRA_STREAM, path);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
        startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }

    /**
     * Writes a borderless one-column heading with the contact name and number, then a one-column
     * table at 90% page width. Each message becomes three rows (name, body, time), so three
     * messages give nine rows.
     */
    private void printSpecificSMSConversation(Document document) throws DocumentException{
        float[] columnWidths = new float[]{3};
        PdfPTable headingTable = new PdfPTable(columnWidths);
        headingTable.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
        headingTable.setWidthPercentage(100);

        PdfPCell headingCell = new PdfPCell(new Paragraph(getString(R.string.conversation_detail) + " " + contactName + "( "+ phoneNumber +" )", innerTitleFont));
        headingCell.setBorder(Rectangle.NO_BORDER);
        headingCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        headingTable.addCell(headingCell);
        document.add(headingTable);


        PdfPCell cell;
        // Adding table to add sms details

        PdfPTable table = new PdfPTable(1);
        table.setWidthPercentage(90);
        // Adding message into table
        for(Chatting chat: mChatList) {
            if(!chat.isSelf()) {
                // Labels incoming messages with contactName from the intent, not with the name
                // stored in the Chatting entry.
                cell = new PdfPCell(new Phrase(contactName, senderName));
                cell.setPadding(0);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.setPaddingTop(6);
                table.addCell(cell);
                cell = new PdfPCell(new Phrase(chat.getMessage(), senderText));
                cell.setPadding(0);
                cell.setPaddingTop(4);
                cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
                cell.setBorder(Rectangle.NO_BORDER);
                // After zero padding, a 200-point right padding keeps the contact's text on the
                // left side of the table.
                cell.setPaddingRight(200);
                table.addCell(cell);
                cell = new PdfPCell(new Phrase(chat.getMessageTime(), senderTextTime));
                cell.setPadding(0);
                cell.setPaddingTop(4);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setBorder(Rectangle.NO_BORDER);
                table.addCell(cell);
            } else if(chat.isSelf()){
                cell = new PdfPCell(new Phrase("Me", receiverName));
                cell.setPadding(0);
                cell.setPaddingTop(6);
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.NO_BORDER);
                table.addCell(cell);
                // The user's body cell skips setPadding(0), so the sides not set here keep iText's
                // default cell padding. The 200-point left padding pushes the text to the right
                // side.
                cell = new PdfPCell(new Phrase(chat.getMessage(), receiverText));
                cell.setPaddingLeft(200);
                cell.setPaddingTop(4);
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.NO_BORDER);
                table.addCell(cell);
                cell = new PdfPCell(new Phrase(chat.getMessageTime(), receiverTextTime));
                cell.setPadding(0);
                cell.setPaddingTop(4);
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.NO_BORDER);
                table.addCell(cell);
            }
        }
        document.add(table);
    }

    /**
     * Appends number paragraphs that each hold a single space. Zero or a negative count adds
     * nothing.
     */
    private static void addEmptyLine(Paragraph paragraph, int number) {
        for (int i = 0; i < number; i++) {
            paragraph.add(new Paragraph(" "));
        }
    }

    /**
     * Sets the PDF document properties for title, subject, keywords, author and creator.
     */
    private void addMetaData(Document document) {
        document.addTitle(getString(R.string.app_name));
        document.addSubject(getString(R.string.report_title));
        document.addKeywords(getString(R.string.app_name));
        document.addAuthor("Samplesoft");
        document.addCreator("Samplesoft");
    }

    /**
     * Turns the drawable into PNG bytes, since iText's Image reads encoded image data. The image
     * is scaled to 75 by 75 points and centred above a borderless table holding the title and
     * disclaimer. A preface then follows with the generation time and one blank line.
     */
    private void addTitlePage(Document document) throws DocumentException {

        Image image = null;
        try {
            Drawable d = ContextCompat.getDrawable(this, R.drawable.contact_pdf);
            Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] bitmapData = stream.toByteArray();
            image = Image.getInstance(bitmapData);
        } catch (IOException e) {
            e.printStackTrace();
        }

        image.scaleAbsolute(75f, 75f);
        image.setAlignment(Element.ALIGN_CENTER);
        document.add(image);

        float[] columnWidths = new float[]{3};
        PdfPTable titleTable = new PdfPTable(columnWidths);
        titleTable.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
        titleTable.setWidthPercentage(100);


        PdfPCell titleCell = new PdfPCell(new Paragraph(getString(R.string.report_title),titleFont));
        titleCell.setBorder(Rectangle.NO_BORDER);
        titleCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        titleTable.addCell(titleCell);

        PdfPCell disclaimerCell = new PdfPCell(new Paragraph(getString(R.string.disclaimer), tinyItalic));
        disclaimerCell.setBorder(Rectangle.NO_BORDER);
        disclaimerCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        titleTable.addCell(disclaimerCell);
        document.add(titleTable);

        Paragraph preface = new Paragraph();
        // Concatenating with "" uses Date.toString, so the timestamp is in the JVM's default
        // format, not the pattern used for messages.
        preface.add(new Paragraph(""+ new Date(), smallItalic));
        addEmptyLine(preface, 1);
        document.add(preface);
    }

    /*class for processing to run on background*/
    private class SpecificCallLogGenerator extends AsyncTask<Void, Void, Void> {
        private Context mContext;
        public SpecificCallLogGenerator(Context context) {
            mContext = context;
        }

        @Override
        protected Void doInBackground(Void... params) {
            runOnUiThread(new Runnable() {
                public void run() {
                    generatePDFButton.setText(getString(R.string.collecting_data));
                }
            });

            // createPdf_Folder returns null when the folder cannot be made. No file is written
            // then, so the export has failed, and onPostExecute only resets the button.
            String folderName = createPdf_Folder();
            /*If folder name is not equals null*/
            if(folderName != null) {
                try{
                    createPdfFile(folderName);
                }catch (Exception e){
                    processSuccess = false;
                    System.out.print("exception");
                }
            }else{
                processSuccess = false;
            }
            System.out.print("");
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        /**
         * onPostExecute already runs on the UI thread, so runOnUiThread runs the block at once.
         */
        @Override
        protected void onPostExecute(Void result) {
            runOnUiThread(new Runnable() {
                public void run() {
                    /*Change TextView text*/
                    generatePDFButton.setBackgroundResource(R.drawable.button_buttondefault);
                    generatePDFButton.setText(R.string.generate);
                    generatePDFButton.setClickable(true);
                    // Clearing this lets the next click start a new generation instead of showing
                    // the wait message.
                    isProcessing = false;
                    sendEmail.setClickable(true);
                    /*show success message*/
                    if(processSuccess) {
                        showSnackBar(getString(R.string.created_success), false);
                    }
                    if(pDialog != null) {
                        pDialog.dismiss();
                        pDialog = null;
                    }
                }
            });
        }
    }


    /*class for processing to run on background*/
    private class ListViewMessageLogsLoader extends AsyncTask<Void, Void, Void> {
        private Context mContext;
        String threadID;
        public ListViewMessageLogsLoader(Context context) {
            mContext = context;
        }

        @Override
        protected Void doInBackground(Void... params) {
            /*To load all messages of the conversation*/
            getAllMessages();
            if(pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The adapter is null when READ_SMS had to be requested, and the list stays empty
            // until the grant runs a new loader.
            listViewMessages.setAdapter(adapter);
        }
    }
}
