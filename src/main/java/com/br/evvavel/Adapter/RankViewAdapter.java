/*
 * Shows score entries as ranking rows, each with a display name, a numeric score and a Yes/No
 * joined label. Missing names fall back to a label built from the shared Common.userId.
 */
package com.br.evvavel.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.br.evvavel.Common.Common;
import com.br.evvavel.Model.Score;
import com.br.evvavel.R;

import java.util.List;

public class RankViewAdapter extends RecyclerView.Adapter<RankViewAdapter.viewHolder>{

    private List<Score> ranks;
    private Context context;

    public RankViewAdapter(List<Score> ranks, Context context) {
        this.ranks = ranks;
        this.context = context;
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.rank,parent,false);
        return new viewHolder(view);
    }

    @SuppressLint({"SetTextI18n", "ResourceAsColor"})
    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, @SuppressLint("RecyclerView") int position) {

        // Fallback order: the entry's own name, then "ITZy-" plus part of the current user's id,
        // then plain "ITZy".
        if (!TextUtils.isEmpty(ranks.get(position).getName())){
            holder.name.setText(ranks.get(position).getName());
        }
        else if (!TextUtils.isEmpty(Common.userId)){
            // substring(7,9) takes the characters at indexes 7 and 8. For example, "abcdefghij"
            // gives "ITZy-hi". An id shorter than 9 characters makes substring throw
            // StringIndexOutOfBoundsException.
            holder.name.setText("ITZy-"+Common.userId.substring(7,9));
        }
        else{
            holder.name.setText("ITZy");
        }

        // String.valueOf is needed because setText(int) would treat the score as a resource id.
        holder.score.setText(String.valueOf(ranks.get(position).getScore()));
        String text= "No";
        // The match against "true" is exact and case-sensitive, and any other value shows "No". A
        // null joined throws NullPointerException here.
        if (ranks.get(position).getJoined().equals("true")){
            text= "Yes";
        }
        holder.status.setText(text);
    }


    @Override
    public int getItemCount() {
        return ranks.size();
    }

    static class viewHolder extends RecyclerView.ViewHolder{

        TextView name, score,status;
        LinearLayout card;

        private viewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.rankerName_textView);
            score = itemView.findViewById(R.id.rankerScore_textView);
            status = itemView.findViewById(R.id.rankerGrad_textView);
            card = itemView.findViewById(R.id.ranker_id);

        }
    }
}
