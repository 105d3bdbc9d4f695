/*
 * Lists Yazi entries as cards showing a title and a date. A tap on either opens YaziActivity with
 * that entry's id as "YaziId". onCreateViewHolder inflates yazilar_card into a yazilarViewHolder,
 * and onBindViewHolder casts back to that type. That cast holds only for holders this adapter
 * created itself. The caller's list is held by reference, and its size is the item count.
 */
package net.garrator.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.garrator.android.R;
import net.garrator.android.YaziActivity;
import net.garrator.android.model.Yazi;

public class YazilarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<Yazi> yazilar;
    Context context;

    public YazilarAdapter(Context context, List<Yazi> yazilar) {
        this.yazilar = yazilar;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return yazilar.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.yazilar_card,parent,false);
        return new yazilarViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        yazilarViewHolder holder = (yazilarViewHolder)viewHolder;

        // Both texts come straight from the model getters, so the date appears exactly as stored.
        holder.yazi_title.setText((yazilar.get(position).getTitle()));
        holder.yazi_date.setText((yazilar.get(position).getDate()));

        holder.yazi_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The activity is started from the clicked view's own context, using the id of the
                // item bound at this position.
                Intent i = new Intent(v.getContext(),YaziActivity.class);
                i.putExtra("YaziId",yazilar.get(position).getId());
                v.getContext().startActivity(i);

            }
        });

        holder.yazi_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The date forwards its tap to the title's listener, so the intent is built in one
                // place.
                holder.yazi_title.performClick();
            }
        });
    }

    /**
     * Looks up both text views once per inflated card. The ids must name TextViews in
     * yazilar_card.
     */
    public class yazilarViewHolder extends RecyclerView.ViewHolder {

        TextView yazi_title,yazi_date;

        yazilarViewHolder(View itemView) {
            super(itemView);

            yazi_date = (TextView)itemView.findViewById(R.id.yazi_date);
            yazi_title = (TextView)itemView.findViewById(R.id.yazi_title);

        }

    }
}
