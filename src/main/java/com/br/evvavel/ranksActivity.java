/*
 * Reads every entry under "scores" once, builds a Score for each and shows them in a one-column
 * list from highest to lowest score. Entries with more than two children take their name and
 * joined values from the data. The others show "Solider" with joined "false". Ordering sorts a
 * separate list of points in descending order, then for each point moves the first Score with that
 * value from scores into ordered.
 */
package com.br.evvavel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.br.evvavel.Adapter.RankViewAdapter;
import com.br.evvavel.Model.Score;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ranksActivity extends AppCompatActivity {
    DatabaseReference db;
    RecyclerView recyclerView;
    RankViewAdapter adapter;
    /**
     * scores holds entries in read order, points their values and ordered the ranked result given
     * to the adapter; setAdapter empties scores while filling ordered.
     */
    List<Score> scores, ordered;
    List<Integer> points;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranks);

        db = FirebaseDatabase.getInstance().getReference().child("scores");

        recyclerView = findViewById(R.id.rankRecyclerView_id);

        scores = new ArrayList<>();
        points = new ArrayList<>();
        ordered = new ArrayList<>();

        getScores();
    }

    public void getScores() {
        // The results are sorted again in setAdapter, so the query order does not decide the
        // ranking.
        db.orderByChild("score").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                if(snapshot.exists()){
                    for (DataSnapshot ds : snapshot.getChildren()) {

                        if (!(TextUtils.isEmpty(ds.getKey()))) {

                            // More than two children is taken to mean name and joined are present;
                            // otherwise fixed defaults stand in.
                            if (ds.getChildrenCount() > 2){
                                String name = ds.child("name").getValue(String.class);

                                scores.add(new Score(
                                        ds.getKey(),
                                        name,
                                        Integer.valueOf(ds.child("score").getValue(String.class)),
                                        ds.child("joined").getValue(String.class)));
                            }else {
                                scores.add(new Score(
                                        ds.getKey(),
                                        "Solider",
                                        Integer.valueOf(ds.child("score").getValue(String.class)),
                                        "false"));
                            }
                            // Each value is stored alongside its Score, so points and scores have
                            // the same length before sorting.
                            points.add(Integer.valueOf(ds.child("score").getValue(String.class)));
                        }
                    }
                }

                // Runs even when nothing exists, so the list is shown empty instead of never being
                // set.
                setAdapter();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }
    public void setAdapter(){
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // A span count of 1 makes the grid a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(ranksActivity.this, 1));

        //Order by descending
        Collections.sort(points, Collections.reverseOrder());

        // Each value moves the first matching Score out of scores, so equal scores fill separate
        // slots; with A=30, B=50, C=30 and points [50, 30, 30], ordered becomes B, A, C.
        for (int i = 0; i<points.size(); i++){
            for (int k =0; k<scores.size(); k++){
                if (scores.get(k).getScore() == points.get(i)){
                    ordered.add(scores.get(k));
                    scores.remove(k);
                    break;
                }
            }
        }

        adapter = new RankViewAdapter(ordered, ranksActivity.this);
        recyclerView.setAdapter(adapter);
    }
}
