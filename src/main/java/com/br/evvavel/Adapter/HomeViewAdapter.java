/*
 * Binds a list of questions to RecyclerView rows, using the shared static state in Common to
 * decide how each row behaves. Rows whose id is in Common.answered show the question's picture
 * through Picasso and ignore taps. Other rows show a status label, and a tap stores the question
 * id in Common.question_id before starting UploadActivity.
 */
package com.br.evvavel.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.br.evvavel.Common.Common;
import com.br.evvavel.Model.Question;
import com.br.evvavel.R;
import com.br.evvavel.UploadActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HomeViewAdapter extends RecyclerView.Adapter<HomeViewAdapter.viewHolder> {

    /**
     * Held by reference as passed in; getItemCount and binding both read this same list.
     */
    private List<Question> questions;
    private Context context;

    public HomeViewAdapter(List<Question> questions, Context context) {
        this.questions = questions;
        this.context = context;
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView attaches the row itself while the parent's
        // layout params still apply.
        View view = LayoutInflater.from(context).inflate(R.layout.question,parent,false);
        return new viewHolder(view);
    }

    @SuppressLint({"SetTextI18n", "ResourceAsColor"})
    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Only unanswered questions get a click listener. Answered ones instead load their picture
        // and hide the status label. A reused holder may still hold another row's picture, label
        // and listener, so each is set again here.
        Picasso.get().cancelRequest(holder.img);
        // Along with the cancelled request above, clearing the drawable keeps a late or earlier
        // picture from showing in a recycled row.
        holder.img.setImageDrawable(null);
        // A linear scan of the answered id list, run once per bind.
        if (!Common.answered.contains(questions.get(position).getId())) {
            holder.status.setVisibility(View.VISIBLE);
            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is handed over through a static field, not an Intent extra, so it
                    // must be set before the activity starts.
                    Common.question_id = questions.get(position).getId();
                    context.startActivity(new Intent(context, UploadActivity.class));
                }
            });
        }
        else{
            holder.card.setOnClickListener(null);
            // TextUtils.isEmpty treats null and "" alike, so with no picture the image stays
            // cleared.
            if (!TextUtils.isEmpty(Common.questions.get(position).getPicture())) {
                Picasso.get().load(Common.questions.get(position).getPicture()).into(holder.img);
            }
            holder.status.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return questions.size();
    }

    /**
     * Caches the three view lookups so binding does not repeat findViewById.
     */
    static class viewHolder extends RecyclerView.ViewHolder{

        ImageView img;
        TextView status;
        ConstraintLayout card;

        private viewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.question_imgView);
            status = itemView.findViewById(R.id.status_textView);
            card = itemView.findViewById(R.id.question_id);

        }
    }
}
