/*
 * All the work runs in onCreate. It reads the question id, the answered list and the score that
 * earlier screens left in Common, writes two children of the player's entry, starts ranksActivity
 * and finishes, so Back does not return here.
 */
package com.br.evvavel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.br.evvavel.Common.Common;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

/**
 * Records a right answer in the player's entry under "scores", then opens the leaderboard.
 */
public class UpdateActivity extends AppCompatActivity {
    DatabaseReference db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        db = FirebaseDatabase.getInstance().getReference().child("scores").child(Common.userId);

        // Stored in the forms LoadingActivity reads back: ids joined by commas, score as numeric text.
        Common.answered.add(Common.question_id);
        // The id is added before joining, so with answered [q1] and question q2 the stored text is
        // "q1,q2".
        db.child("answered").setValue(TextUtils.join(",", Common.answered));
        db.child("score").setValue(String.valueOf(Common.score));

        startActivity(new Intent(UpdateActivity.this, ranksActivity.class));
        finish();
    }
}
