package com.br.evvavel;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.br.evvavel.Common.Common;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Splash screen. It makes sure the signed-in user has an entry under "scores", then opens
 * LoadingActivity after 3 s.
 */
public class StartActivity extends AppCompatActivity {
    CountDownTimer mCountDown;
    /**
     * The progress bar moves one step per tick, so it reaches about 3 before the handoff.
     */
    static final long TIMEOUT = 20000;
    static final long INTERVAL = 1000;

    int progressValue=0;
    ProgressBar progressBar;

    private DatabaseReference db;
    FirebaseAuth mAuth;
    FirebaseUser user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        progressBar = findViewById(R.id.startProgressBar_id);
        Drawable drawable = getResources().getDrawable(R.drawable.customprogressbar);
        progressBar.setProgressDrawable(drawable);
        progressBar.setProgress(0);
        progressValue=0;

        db = FirebaseDatabase.getInstance().getReference().child("scores");
        mAuth = FirebaseAuth.getInstance();
        user = mAuth.getCurrentUser();

        check();

        // The 3000 ms handoff does not wait for the database check to answer.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Back has already finished this screen, so nothing opens after the user left.
                if (isFinishing()) {
                    return;
                }
                startActivity(new Intent(StartActivity.this, LoadingActivity.class));
                // mCountDown exists by now because onResume runs before this delay ends.
                mCountDown.cancel();
                finish();
            }
        },3000);
    }

    //Create the score entry for the current user
    public void createTablePointForThisUser() {

        // Requires a signed-in user; only reached through check(), which tests for null.
        DatabaseReference userTable = db.child(user.getUid());

        // Create initial structure
        userTable.child("answered").setValue("");
        // Values are stored as strings. ranksActivity reads "score" with Integer.valueOf, so it
        // must stay numeric text.
        userTable.child("score").setValue("0");
        userTable.child("joined").setValue("false");
    }

    //Check if we already create this table
    public void doesThisUserAlreadyExist() {

        // Matching the key to the uid returns either that one entry or nothing, read once. An empty
        // result means the user has no entry yet.
        db.orderByKey().equalTo(user.getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                // Common.userId is set only when a new entry is created here.
                if (!snapshot.exists()) // if user Id doesn't Exist
                {
                    // Finally, assign the current user to Common.userId
                    Common.userId = user.getUid();

                    createTablePointForThisUser();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    public void check() {
        // Without a signed-in user, no score entry can be keyed, so only a message is shown.
        if (user != null) { // If User is Already logged
            doesThisUserAlreadyExist();
        } else {
            Toast.makeText(StartActivity.this, "Can't Create Your Table Score", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume builds a fresh timer that continues from the current progressValue.
        mCountDown = new CountDownTimer(TIMEOUT, INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                progressBar.setProgress(progressValue); //Timer Ticks seconds
                progressValue++;
            }

            @Override
            public void onFinish() {

                mCountDown.cancel();
                progressValue=0;
            }
        };
        mCountDown.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume builds a new timer when the screen comes back.
        mCountDown.cancel();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mCountDown.cancel();
            finish();
        }

        return super.onKeyDown(keyCode,event);
    }
}
