/*
 * Loads the question whose key equals Common.question_id from the "questions" node into
 * Common.question, then opens PlayActivity after three seconds. The read is asynchronous while the
 * hand-off uses a fixed delay, so if the data has not arrived by then, PlayActivity finds an empty
 * list and closes with its message. Loading runs only when the list is empty, and PlayActivity
 * clears it in onDestroy.
 */
package com.br.evvavel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.br.evvavel.Common.Common;
import com.br.evvavel.Model.Question;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class UploadActivity extends AppCompatActivity {
    DatabaseReference db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);

        db = FirebaseDatabase.getInstance().getReference();

        //Get Question
        if (Common.question.size() == 0){
            loadQuestion();
        }

        // The delay is fixed and does not wait for loadQuestion's callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(UploadActivity.this, PlayActivity.class));
                finish();
            }
        },3000);

    }

    public void loadQuestion() {

        // Clearing only matters when this method is called directly, since onCreate calls it only
        // for an empty list.
        if (Common.question.size() > 0) {
            Common.question.clear();
        }

        // Filtering on the key yields at most one child, so the list holds zero or one question,
        // and PlayActivity reads index 0. It is read once, so a later change cannot add it again.
        db.child("questions").orderByKey().equalTo(Common.question_id)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                        if (snapshot.exists()) {
                            for (DataSnapshot ds : snapshot.getChildren()) {

                                // Each field is read as a String; a missing child gives null,
                                // which PlayActivity treats as empty for the answers and hides
                                // that button.
                                Common.question.add(new Question(
                                        ds.getKey(),
                                        ds.child("question").getValue(String.class),
                                        ds.child("a").getValue(String.class),
                                        ds.child("b").getValue(String.class),
                                        ds.child("c").getValue(String.class),
                                        ds.child("r").getValue(String.class),
                                        ds.child("number").getValue(String.class),
                                        ds.child("type").getValue(String.class),
                                        ds.child("idol").getValue(String.class),
                                        ds.child("picture").getValue(String.class)));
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
    }
}
