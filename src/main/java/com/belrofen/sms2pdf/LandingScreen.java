/*
 * Start screen that sends button taps and menu choices to the SMS list, the statistics screen, the
 * other-apps screen or the store listing. Each time it is created it advances a launch counter in
 * default shared preferences under the key "showInterstitial", which SMS_screen also reads and
 * advances, and it shows a full-screen ad on even counts from 2 upward. A second preference,
 * "rateUs", decides whether the rate button is visible and is set to "done" once the user opens
 * the listing.
 */
package com.belrofen.sms2pdf;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class LandingScreen extends AppCompatActivity implements View.OnClickListener{
	private AppCompatButton smsStatistics;
	private AppCompatButton sms;
	private AppCompatButton otherApps;
	private AppCompatButton rateUs;

	/**
	 * Default preferences, also used by SMS_screen under the same counter key.
	 */
	private SharedPreferences sharedPreference;
	/**
	 * Assigned only when showFullScreenAd runs; showInterstitial reads it from the load callback.
	 */
	private InterstitialAd mInterstitialAd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.landing_screen);

		smsStatistics = (AppCompatButton) findViewById(R.id.smsStatistics);
		sms = (AppCompatButton) findViewById(R.id.sms);
		rateUs = (AppCompatButton) findViewById(R.id.rate);
		otherApps = (AppCompatButton) findViewById(R.id.otherApps);


		otherApps.setOnClickListener(this);
		rateUs.setOnClickListener(this);
		sms.setOnClickListener(this);
		smsStatistics.setOnClickListener(this);

		sharedPreference = PreferenceManager.getDefaultSharedPreferences(this);
		// Counter example: stored values 0 and 1 show nothing, 2 shows an ad and stores 3, 3 shows
		// nothing, and 4 shows an ad again. SMS_screen bumps the same value, so moving between the
		// two screens also advances it.
		Integer alertCounterInt = sharedPreference.getInt("showInterstitial",
				0);
		SharedPreferences.Editor prefsEditr = sharedPreference.edit();
		if (alertCounterInt % 2 == 0 && alertCounterInt>1) {
			showFullScreenAd();
		}
		// Written after the check, so the ad decision uses the value from before this launch;
		// commit() writes synchronously.
		prefsEditr.putInt("showInterstitial", alertCounterInt + 1).commit();

		Toolbar mActionBarToolbar = (Toolbar) findViewById(R.id.toolBar);
		// Failures while setting up the toolbar are swallowed, so the screen still opens without
		// the styled title bar.
		try {
			mActionBarToolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
			setSupportActionBar(mActionBarToolbar);
			getSupportActionBar().setTitle(R.string.app_name);
		} catch (Exception err) {
		}

		try{
			AdView adView = (AdView) findViewById(R.id.add_landingscreen);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}catch (Exception err){

		}

		// Three states: null on the first run hides the button and stores "-1", "-1" on later runs
		// shows it, and "done" hides it from then on.
		String rateUsString=sharedPreference.getString("rateUs", null);
		if (rateUsString!=null && !rateUsString.equalsIgnoreCase("done")) {
			rateUs.setVisibility(View.VISIBLE);
		}else{
			rateUs.setVisibility(View.GONE);
			if (rateUsString==null) {
				sharedPreference.edit().putString("rateUs", "-1").commit();
			}
		}
	}

	private void showAlertForE2PDFPremium(){
		AlertDialog.Builder builder = new AlertDialog.Builder(LandingScreen.this, R.style.AlertDialogStyleBlue);
		builder.setTitle(getResources().getString(R.string.premiumFeature));
		builder.setIcon(R.drawable.info);
		builder.setMessage(getResources().getString(R.string.premiumFeatureDetails));
		// The market: URI opens an installed store app; if nothing handles it,
		// ActivityNotFoundException falls through to the web address of the same listing.
		builder.setPositiveButton(getResources().getString(R.string.open), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.belrofen.pdfexporterpremium")));
				} catch (ActivityNotFoundException e) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.belrofen.pdfexporterpremium")));
				}
			}
		});
		builder.show();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_sms_screen,menu);
		// Returning true makes the menu visible on this screen.
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue=true;
		switch (item.getItemId()) {
		case R.id.otherApps:
			startActivity(new Intent(getApplicationContext(),Other_Apps.class));
			break;
		case R.id.tryPremium:
			showAlertForE2PDFPremium();
			break;
		case R.id.rateAPP:
			try {
				// "done" is stored before the intent starts, so the rate button stays hidden on
				// later launches even when the web fallback is used.
				sharedPreference.edit().putString("rateUs", "done").commit();
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.belrofen.sms2pdf")));
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.belrofen.sms2pdf")));
			}
			break;
		default:
			returnValue=super.onOptionsItemSelected(item);
		}
		return returnValue;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.sms:
			startActivity(new Intent(this, SMS_screen.class));

			break;

		case R.id.smsStatistics:
			startActivity(new Intent(this, SMS_Statistics.class));

			break;
		case R.id.otherApps:
			startActivity(new Intent(this, Other_Apps.class));

			break;
		case R.id.rate:
			try {
				// Same steps as the rateAPP menu item: mark rating as done, then try the store app
				// before the web page.
				sharedPreference.edit().putString("rateUs", "done").commit();
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=com.belrofen.sms2pdf")));
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id=com.belrofen.sms2pdf")));
			}
			break;


		default:
			
			break;
		}
	}

	private void showFullScreenAd() {

		// Create an InterstitialAd object
		mInterstitialAd = new InterstitialAd(this);
		// Set the adUnitId (defined in values/strings.xml)
		mInterstitialAd.setAdUnitId(getString(R.string.app_Interstitial));
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
		// When loading completes the ad is shown at once; only onAdLoaded is handled, so a failed
		// load shows nothing.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				showInterstitial();
			}
		});

	}

	// Shows the interstitial once it has finished loading
	private void showInterstitial() {
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}
}
