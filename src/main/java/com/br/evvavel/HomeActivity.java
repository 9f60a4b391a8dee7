/*
 * Shows the loaded questions from the shared Common.questions list in a six-column grid under a
 * banner ad. onCreate loads the ad and builds the adapter, onResume attaches it to the grid, and
 * the back key empties the shared list so the next load starts from nothing.
 */
package com.br.evvavel;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.br.evvavel.Adapter.HomeViewAdapter;
import com.br.evvavel.Common.Common;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class HomeActivity extends AppCompatActivity {

    AdView adView;
    RecyclerView recyclerView;
    HomeViewAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // The ad SDK is set up with the app id from the string resources before the first ad
        // request is built.
        MobileAds.initialize(this,getString(R.string.app_id));
        adView = findViewById(R.id.adView_home);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        recyclerView = findViewById(R.id.recyclerView_id);
        // The adapter is built only when questions are loaded. Otherwise the field stays null and
        // onResume closes the screen.
        if(Common.questions.size() > 0) {
            adapter = new HomeViewAdapter(Common.questions,this);
        }

    }
    public void setAdapter(){
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // Six columns per row, so with 12 questions the grid shows two full rows.
        recyclerView.setLayoutManager(new GridLayoutManager(this,6));
        recyclerView.setAdapter(adapter);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onResume() {
        super.onResume();
        // An empty list means the load returned nothing or back already cleared it, so the screen
        // shows a message and closes.
        if(Common.questions.size() <1) {
            Toast.makeText(this, "We Are Sorry, Something Went Wrong !! Please Try Again", Toast.LENGTH_SHORT).show();
            finish();
        }
        setAdapter();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){


            // The list is shared with LoadingActivity; emptying it marks that no questions are
            // loaded, which onResume treats as a failure.
            Common.questions.clear();
            finish();

        }
        return super.onKeyDown(keyCode, event);
    }
}
