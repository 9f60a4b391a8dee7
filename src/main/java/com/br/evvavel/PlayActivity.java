/*
 * Shows one quiz question from the shared Common.question list, with its answers on shuffled
 * buttons and a 20-second countdown. onResume builds a fresh CountDownTimer and then calls
 * showQuestion, which starts it, so the timer must exist before showQuestion runs; onPause cancels
 * it. A click cancels the timer, locks all three buttons and compares the button text with the
 * question's getR value. A match adds 10 to Common.score after two seconds and opens
 * UpdateActivity, while a miss clears the list and closes the screen after one second. Back,
 * timeout and onDestroy also end the screen, and back and onDestroy empty the shared list.
 */
package com.br.evvavel;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.br.evvavel.Common.Common;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayActivity extends AppCompatActivity implements View.OnClickListener {
    public Button btnA, btnB, btnC;
    public TextView question_textView, type_textView, counter_textView;
    /**
     * Position in Common.question that showQuestion and onClick read; nothing in this class
     * changes it, so the first entry is the one shown and checked.
     */
    int index = 0;

    /**
     * Parent whose children are matched to answers by position in showQuestion; a child that is
     * not a Button gets no answer.
     */
    ViewGroup layout;
    ImageView img_question;
    LinearLayout img_layout;

    AdView adView;

    //Timer
    CountDownTimer mCountDown;
    /**
     * 20000 ms counted in 1000 ms steps gives about 20 ticks per question.
     */
    static final long TIMEOUT = 20000;
    static final long INTERVAL = 1000;

    /**
     * Counts onTick calls and is set back to 0 when the timer finishes.
     */
    int progressValue = 0;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);

        //AdMob
        MobileAds.initialize(this, getString(R.string.app_id));
        adView = findViewById(R.id.adView_play);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        btnA = findViewById(R.id.buttonA);
        btnB = findViewById(R.id.buttonB);
        btnC = findViewById(R.id.buttonC);
        layout = findViewById(R.id.linearBtnLayout);

        img_layout = findViewById(R.id.img_linearLayout);

        question_textView = findViewById(R.id.question_textView);
        type_textView = findViewById(R.id.type_textView);
        img_question = findViewById(R.id.thisQuestion_ImgView);

        counter_textView = findViewById(R.id.counter_textView);
        // Placeholder until the first tick writes the remaining seconds.
        counter_textView.setText("00:19");

        btnA.setOnClickListener(this);
        btnB.setOnClickListener(this);
        btnC.setOnClickListener(this);
    }

    @SuppressLint("SetTextI18n")
    private void showQuestion(final int pos) {
        // An empty list leaves nothing to show at pos, so the screen shows a message and closes
        // instead of reading the list.
        if (Common.question.size() != 0) {

            //Check if this question has a Photo
            if (!TextUtils.isEmpty(Common.question.get(pos).getIdol())) {
                Picasso.get().load(Common.question.get(pos).getIdol()).into(img_question);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        question_textView.setVisibility(View.GONE);
                        img_layout.setVisibility(View.VISIBLE);
                    }
                }, 5000);

            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        img_layout.setVisibility(View.GONE);
                        question_textView.setVisibility(View.VISIBLE);
                    }
                }, 5000);
            }
            // The text is set at once, so it is what shows during the first 5 seconds.
            question_textView.setText(Common.question.get(pos).getQuestion());
            type_textView.setText(Common.question.get(pos).getType());
            // Answers are added as A, C, B and then shuffled, so the button a value lands on does
            // not follow its letter.
            List<String> answer = new ArrayList<>();
            answer.add(Common.question.get(pos).getA());
            answer.add(Common.question.get(pos).getC());
            answer.add(Common.question.get(pos).getB());
            Collections.shuffle(answer);

            // Answer i goes to child i of layout; an empty or null answer hides that button, so a
            // question with only two filled answers shows two buttons.
            for (int i = 0; i < answer.size(); i++) {
                View view = layout.getChildAt(i);

                if (view instanceof Button) {

                    Button btnAnswer = (Button) view;

                    if (!TextUtils.isEmpty(answer.get(i))) {
                        btnAnswer.setVisibility(View.VISIBLE);
                        btnAnswer.setText(answer.get(i));
                    } else {
                        btnAnswer.setVisibility(View.GONE);
                    }
                }
            }
            // mCountDown was built in onResume just before this call, so it is set here.
            mCountDown.start();
        } else {
            Toast.makeText(PlayActivity.this, "No Connection, Try Again", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View view) {

        // The cast holds because this listener is set only on btnA, btnB and btnC in onCreate.
        final Button clickedButton = (Button) view;
        clickedButton.setEnabled(false);
        clickedButton.setBackgroundColor(getResources().getColor(R.color.colorFocusedButton));
        // Cancelling first keeps onFinish from closing the screen during the one- and two-second
        // feedback delays.
        mCountDown.cancel();

        // Locking every button stops a second answer from being taken while the delayed steps are
        // pending.
        btnA.setEnabled(false);
        btnB.setEnabled(false);
        btnC.setEnabled(false);

        // The check is by displayed text, so the r value must match one of a, b or c exactly; for
        // example, if r is "Paris" and the clicked button shows "Paris", it turns right-coloured
        // at 1 s and scores at 2 s.
        if ((clickedButton.getText()).equals(Common.question.get(index).getR())){
            // If correct
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickedButton.setBackgroundColor(getResources().getColor(R.color.colorRight));
                    clickedButton.setEnabled(true);
                }
            }, 1000);

            // At 2 s the score rises by 10, for example from 30 to 40, the button colour and
            // enabled states are restored, and update replaces this screen.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Common.score += 10;
                    clickedButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    btnA.setEnabled(true);
                    btnB.setEnabled(true);
                    btnC.setEnabled(true);
                    update();
                }
            }, 2000);

        } else {

            // A wrong answer turns the button red after 1 s, empties the shared question list and
            // closes the screen, with the score left unchanged.
            Toast.makeText(this, "Incorrect!!", Toast.LENGTH_SHORT).show();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickedButton.setBackgroundColor(getResources().getColor(R.color.colorWrong));
                    Common.question.clear();
                    finish();
                }
            }, 1000);
        }
    }

    /**
     * Finishing after starting UpdateActivity removes this screen, so back does not return to the
     * answered question.
     */
    private void update() {
        Intent intent = new Intent(this, UpdateActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the list on every destroy lets UploadActivity's size check fetch the question
        // again next time.
        Common.question.clear();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Back cancels the timer and clears the list before finishing, and the event is still
        // passed to the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mCountDown.cancel();
            Common.question.clear();
            finish();
        }

        return super.onKeyDown(keyCode,event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops this question's clock while away; onResume starts a new one.
        mCountDown.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Because a new timer is made on each resume and showQuestion starts it, coming back to
        // the screen restarts the full 20 seconds and replays the 5-second view switch.
        mCountDown = new CountDownTimer(TIMEOUT, INTERVAL) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {

                // For example 19500 ms left, divided by 1000, shows "00:19". Single
                // digits are not padded, so 5 seconds shows "00:5".
                counter_textView.setText("00:"+millisUntilFinished/1000);
                progressValue++;
            }

            @Override
            public void onFinish() {

                // Only runs when time runs out, since a click or back cancels the timer first; the
                // screen closes with no score change.
                mCountDown.cancel();
                progressValue = 0;
                Toast.makeText(PlayActivity.this, "TimeOut", Toast.LENGTH_SHORT).show();
                finish();
            }
        };

        showQuestion(index);
    }
}
