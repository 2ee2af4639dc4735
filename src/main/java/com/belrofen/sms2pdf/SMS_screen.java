/*
 * Lists one row per SMS conversation thread and opens ChatScreen for the tapped thread. On
 * creation it shares the "showInterstitial" launch counter with LandingScreen and loads a banner.
 * On API level M and later it then asks for READ_SMS and READ_CONTACTS one at a time. Once both
 * are held, processSMS reads the SMS provider grouped by thread and looks up each address in
 * contacts for a display name and photo URI. It fills smsList, which backs SMS_Adapter, and taps
 * come back through clickforDetailView with a row position that indexes the same list.
 */
package com.belrofen.sms2pdf;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.belrofen.sms2pdf.Model.SMSDetail;

import java.util.ArrayList;
import java.util.List;

public class SMS_screen extends AppCompatActivity implements SMS_Adapter.OnClickListenerItem {
    /**
     * Filled only by processSMS and read both by the adapter and by clickforDetailView, so list
     * positions and screen positions match.
     */
    private List<SMSDetail> smsList = new ArrayList<SMSDetail>();
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private SMS_Adapter sms_adapter;
    /**
     * Colour strings cycled by processSMS; it indexes entries 0 to 34, so the array needs at least
     * 35.
     */
    private String[] colorArray;

    /**
     * Request codes that tell onRequestPermissionsResult which of the two permissions an answer is
     * for.
     */
    private static final int PERMISSIONS_REQUEST_READ_SMS = 1;
    private static final int PERMISSIONS_REQUEST_READ_CONTACTS = 2;

    private InterstitialAd mInterstitialAd;

    private SharedPreferences sharedPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sms_screen);

        Toolbar mActionBarToolbar = (Toolbar) findViewById(R.id.toolBar);
        try {
            mActionBarToolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
            setSupportActionBar(mActionBarToolbar);
            getSupportActionBar().setTitle(R.string.app_name);
        } catch (Exception err) {

        }

        // **************************SharedPreferences
        sharedPreference = PreferenceManager.getDefaultSharedPreferences(this);
        Integer alertCounterInt = sharedPreference.getInt("showInterstitial",
                0);
        SharedPreferences.Editor prefsEditr = sharedPreference.edit();
        // Same rule and key as LandingScreen: an ad on even values from 2, then the stored value
        // grows by one.
        if (alertCounterInt % 2 == 0 && alertCounterInt>1) {
            showFullScreenAd();
        }
        prefsEditr.putInt("showInterstitial", alertCounterInt + 1).commit();
        requestForAds();

        colorArray = getResources().getStringArray(R.array.colorRangeArray);
        mRecyclerView = (RecyclerView) findViewById(R.id.id_ClassesD_RecyclerView);
        mRecyclerView.setHasFixedSize(true);
        // Created here but attached only in processSMS, once at least one thread has been read.
        layoutManager = new LinearLayoutManager(this);

        // Permissions are asked one at a time, READ_SMS first and READ_CONTACTS after that is
        // granted; below API level M they are granted at install time and the list loads at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_SMS)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_SMS},
                    PERMISSIONS_REQUEST_READ_SMS);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED){
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                    PERMISSIONS_REQUEST_READ_CONTACTS);
        }else{
            processSMS();
        }


    }

    private void requestForAds() {
        final AdView mAdView = (AdView) findViewById(R.id.ad_sms_list);
        // The banner starts as GONE and only becomes visible once an ad has loaded, so a
        // failed load leaves no empty space.
        mAdView.setVisibility(View.GONE);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                try {
                    if (mAdView.getVisibility() == View.GONE) {
                        mAdView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception er) {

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

    private void showFullScreenAd() {

        // Create an InterstitialAd object
        mInterstitialAd = new InterstitialAd(this);
        // Set the adUnitId (defined in values/strings.xml)
        mInterstitialAd.setAdUnitId(getString(R.string.app_Interstitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(adRequest);
        // As in LandingScreen, only onAdLoaded is handled, so a failed load shows nothing.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                showInterstitial();
            }
        });
    }

    private void showInterstitial() {

        // Show ads
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /*
                Remind User if Permission Denied
             */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        System.out.println(requestCode);
        // Each branch reads only the first result, matching the one-permission requests; an empty
        // result array, which the platform sends when a request is interrupted, counts as a
        // denial.
        if (requestCode == PERMISSIONS_REQUEST_READ_SMS) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // processSMS checks both permissions again, so after READ_SMS is granted it asks
                // for READ_CONTACTS if that is still missing, and this method runs a second time.
                processSMS();
            } else {
                // A denial only shows a short toast; the list stays empty until the screen is
                // created again.
                Toast.makeText(this, getResources().getString(R.string.action_settings), Toast.LENGTH_SHORT).show();
            }
        }else if (requestCode == PERMISSIONS_REQUEST_READ_CONTACTS) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                processSMS();
            } else {
                Toast.makeText(this, getResources().getString(R.string.action_settings), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /*
        Called to access the SMS Content Provider and fetch SMS data
         */
    private void processSMS() {
        // Checking again here lets the permission callbacks call this method without knowing which
        // permission is still missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_SMS)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_SMS},
                    PERMISSIONS_REQUEST_READ_SMS);
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_CONTACTS ) != PackageManager.PERMISSION_GRANTED ){
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                    PERMISSIONS_REQUEST_READ_CONTACTS);
        } else {
            String[] reqCols = new String[]{"DISTINCT thread_id", "_id", "address",
                    "body", "date"}; // columns to grab
            Uri uri = Uri.parse("content://sms"); // all sms
            // DISTINCT in the first column name and the selection that closes its own parenthesis
            // and opens a new one rely on the provider wrapping the selection in parentheses,
            // giving WHERE (address IS NOT NULL) GROUP BY (thread_id).
            Cursor c = getContentResolver().query(uri, reqCols, "address IS NOT NULL) GROUP BY ("
                    + "thread_id", null, null); // one row per conversation thread

            // Index into colorArray; it runs from 0 to 34 and then wraps, so the 1st and 36th
            // threads get the same colour.
            int counter=0;
            if (c.moveToFirst()) {
                do {
                    SMSDetail smsDetail = new SMSDetail();
                    String address = c.getString(c.getColumnIndex("address"));
                    List<String> name_ImageUri=getContactNameFromNumberTemp(address);
                    String senderName=null;
                    String image = null;
                    // On a normal return the lookup gives the contact name, or the address when no
                    // contact matches, followed by the photo URI or null. An empty list comes from
                    // an exception, and then the raw address stands in as the name.
                    if(name_ImageUri.size()>0) {
                        senderName = name_ImageUri.get(0);
                        image = name_ImageUri.get(1);
                    }else{
                        senderName=address;
                    }

                    if(counter==35){
                        counter=0;
                    }
                    smsDetail.setColorCode(colorArray[counter]);
                    counter++;
                    smsDetail.set_senderNumber(address);
                    //add contact name
                    //add imageUrl

                    smsDetail.set_senderName(senderName);
                    smsDetail.setImageURL(image);
                    smsDetail.set_messageBody(c.getString(c.getColumnIndex("body")));
                    // The date column holds epoch milliseconds as text, shown in 24-hour time
                    // as ChatScreen shows it.
                    String time = c.getString(c
                            .getColumnIndex("date"));
                    // Format the dateString
                    String dateFormat = "HH:mm:ss dd-MM-yyyy";
                    // Formats the epoch milliseconds parsed from the text column; HH is 24-hour,
                    // so a message at 3:05 pm shows as 15:05:00 followed by day-month-year.
                    String newDate = DateFormat.format(dateFormat,
                            Long.parseLong(time)).toString();
                    smsDetail.set_time(newDate);
                    String threadID = c.getString(c
                            .getColumnIndex("thread_id"));
                    smsDetail.set_threadID(threadID);

                    smsList.add(smsDetail);
                } while (c.moveToNext());

                System.out.println();
                // Reached only when the cursor had at least one row; with no threads neither the
                // layout manager nor an adapter is set, and the list stays blank.
                mRecyclerView.setLayoutManager(layoutManager);
                if (smsList != null) {
                    sms_adapter = new SMS_Adapter(
                            smsList, this, getApplicationContext());
                    mRecyclerView.setAdapter(sms_adapter);
                }
            }
            c.close();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sms_screen, menu);
        // Returning false keeps the inflated menu from being shown on this screen.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns two entries, the contact's display name and photo URI (null if none), or the given
     * number and null when the query gives no cursor or no match. If any step throws, the
     * exception is swallowed and whatever was added so far is returned, which can be an empty
     * list.
     */
    public List<String> getContactNameFromNumberTemp(String local) {

        ContentResolver cr = getApplicationContext().getContentResolver();

        Cursor cursor = null;
        List<String> tempList=new ArrayList<String>();
        try {
            // Uri.encode escapes characters such as '+' and spaces so the number travels as one
            // path segment of the PhoneLookup filter URI.
            Uri uri = Uri.withAppendedPath(
                    ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(local));
            cursor = cr.query(
                    uri,
                    new String[] { PhoneLookup.DISPLAY_NAME, PhoneLookup.PHOTO_URI},
                    null, null, null);
            if (cursor == null) {
                tempList.add(local);
                tempList.add(null);
                return tempList;
            }
            if (cursor.moveToFirst()) {
                tempList.add(cursor.getString(cursor
                        .getColumnIndex(PhoneLookup.DISPLAY_NAME)));
                String image_uri = cursor.getString(cursor
                        .getColumnIndexOrThrow(PhoneLookup.PHOTO_URI));
                if (image_uri != null) {
                    tempList.add(image_uri);
                } else {
                    tempList.add(null);
                }
            }else{
                tempList.add(local);
                tempList.add(null);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return tempList;
    }

    @Override
    public void clickforDetailView(int position) {
        // The position comes from getAdapterPosition and indexes smsList directly, which works
        // because the adapter was built on this same list.
        SMSDetail smsDetail= smsList.get(position);
        System.out.print("..");
        Intent intent=new Intent(this,ChatScreen.class);
        // ChatScreen receives the thread id, the name shown in the row (the number itself when no
        // contact matched) and the raw address.
        intent.putExtra("threadID",smsDetail.get_threadID());
        intent.putExtra("name",smsDetail.get_senderName());
        intent.putExtra("number", smsDetail.get_senderNumber());
        startActivity(intent);
    }
}
