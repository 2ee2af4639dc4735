/*
 * Fills a list with the names from one string resource array and, when a row is tapped, opens the
 * store entry of the package at the same position in a second array. onCreate must run first,
 * since it loads that package array into the field onItemClick indexes.
 */
package com.belrofen.sms2pdf;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists the maker's other apps, held in resources; a tap opens that app's store page.
 */
public class Other_Apps extends AppCompatActivity implements AdapterView.OnItemClickListener {
    private String[] appPackages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_apps);

        Toolbar mActionBarToolbar = (Toolbar) findViewById(R.id.toolBar);
        mActionBarToolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
        setSupportActionBar(mActionBarToolbar);
        getSupportActionBar().setTitle(R.string.other_apps);

        // Index-matched with otherAppNames: each name needs a package at the same position, or a
        // tap opens the wrong entry or indexes past the end.
        appPackages = getResources().getStringArray(R.array.otherAppPackages);
        ListView appList = (ListView) findViewById(R.id.otherAppsList);
        appList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.otherAppNames)));
        appList.setOnItemClickListener(this);
    }

    /**
     * position is the tapped row, which is also the array index because the adapter lists the
     * names in array order.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // As on LandingScreen: the Play Store app first, else its web page.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackages[position])));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackages[position])));
        }
    }
}
