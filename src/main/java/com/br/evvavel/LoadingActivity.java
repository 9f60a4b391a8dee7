/*
 * Fills the shared Common state from the Firebase Realtime Database while a progress bar fills,
 * then opens HomeActivity. onCreate empties Common.questions, starts a one-time read of the
 * questions node and, when a user id is set, of that user's entry under scores; both reads write
 * into Common asynchronously. Three seconds later it opens HomeActivity if questions have arrived,
 * or else callback asks for them again and opens HomeActivity at once. The count-down timer only
 * drives the bar, restarting on each resume and stopping on pause and back.
 */
package com.br.evvavel;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.br.evvavel.Common.Common;
import com.br.evvavel.Model.Question;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Arrays;

public class LoadingActivity extends AppCompatActivity {

    DatabaseReference db;
    /**
     * The timer runs 20000 ms with a tick every 100 ms, about 200 ticks, each raising
     * progressValue by one.
     */
    static final long TIMEOUT = 20000;
    static final long INTERVAL = 100;
    CountDownTimer mCountDown;
    /**
     * Reset only in onFinish, not when onResume makes a new timer, so after a pause the bar goes
     * on from where it stopped.
     */
    int progressValue = 0;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);

        progressBar = findViewById(R.id.uploadProgressBar_id);

        Drawable draw = getResources().getDrawable(R.drawable.customprogressbar);
        progressBar.setProgressDrawable(draw);

        progressBar.setProgress(0);

        // Emptying the list first makes the check below true, so each visit starts a fresh read.
        Common.questions.clear();

        db = FirebaseDatabase.getInstance().getReference();

        if(Common.questions.size() == 0) {
            loadQuestions();
        }
        // Scores are keyed by user id, so with no id set by MainActivity there is nothing to look
        // up.
        if(!TextUtils.isEmpty(Common.userId)) {
            loadScore();
        }

        // The check runs on the main thread 3000 ms later, by when the reads may or may not have
        // returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Back has already finished this screen, so nothing opens after the user left.
                if(isFinishing()) {
                    return;
                }
                if(Common.questions.size() > 0) {
                    startActivity(new Intent(LoadingActivity.this, HomeActivity.class));
                    finish();
                }
                else
                {
                    callback();
                }
            }
        },3000);
    }
    /**
     * Asks for the questions again if none have arrived, then opens HomeActivity without waiting
     * for the result; HomeActivity closes itself if the list is still empty when it resumes.
     */
    public void callback(){
        try {
        if(Common.questions.size() == 0) {
            loadQuestions();
        }
        startActivity(new Intent(LoadingActivity.this,HomeActivity.class));
        finish();
        }catch (Exception e){
            Toast.makeText(this, "We Are Very Sorry, Please Check Your Connection, And Try Again!", Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    public void loadQuestions(){
        if(Common.questions.size() > 0){
            Common.questions.clear();

        }
        // Read once, so later changes do not reach the list behind the grid. Each delivery
        // replaces the list, as callback may ask again while the first read is pending.
        db.child("questions").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                Common.questions.clear();

                if(snapshot.exists()) {
                    // Each child is one question keyed by its database key; its fields are read as
                    // strings, and a missing field gives null.
                    for(DataSnapshot ds : snapshot.getChildren()){
                        Question q = new Question(ds.getKey(),ds.child("question").getValue(String.class),ds.child("a").getValue(String.class),ds.child("b").getValue(String.class),ds.child("c").getValue(String.class),ds.child("r").getValue(String.class),ds.child("number").getValue(String.class),ds.child("type").getValue(String.class),ds.child("idol").getValue(String.class),ds.child("picture").getValue(String.class));
                        Common.questions.add(q);
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

    }

    public void loadScore(){

        // orderByKey().equalTo matches only the child whose key is the user id, so at most one
        // entry is delivered.
        db.child("scores").orderByKey().equalTo(Common.userId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if(snapshot.exists()) {
                    for(DataSnapshot ds : snapshot.getChildren()){

                        String answered = ds.child("answered").getValue(String.class);
                        // Score and joined are read only when answered holds text; an entry
                        // without answers leaves both unchanged.
                        if(!TextUtils.isEmpty(answered)) {
                            // answered is a comma-separated list, so "q1,q7" adds two ids; they
                            // are appended to what Common.answered already holds.
                            Common.answered.addAll(Arrays.asList(answered.split(",")));

                            if(!TextUtils.isEmpty(ds.child("score").getValue(String.class)))
                            Common.score = Integer.valueOf(ds.child("score").getValue(String.class));
                            if(ds.hasChild("joined"))
                                Common.joined = ds.child("joined").getValue(String.class);
                            else
                                Common.joined = "false";
                        }
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each tick sets the bar to the current value before raising it, so the first tick shows
        // 0.
        mCountDown = new CountDownTimer(TIMEOUT,INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                    progressBar.setProgress(progressValue);
                    progressValue++;
            }

            @Override
            public void onFinish() {
                mCountDown.cancel();

                progressValue = 0;

            }
        };

        mCountDown.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume starts a fresh timer when the screen comes back.
        mCountDown.cancel();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            mCountDown.cancel();
            finish();

        }
        return super.onKeyDown(keyCode, event);
    }
}
