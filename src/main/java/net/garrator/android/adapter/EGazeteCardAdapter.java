/*
 * Fills a RecyclerView with EGazete cards from the caller's list. onCreateViewHolder inflates the
 * egazete_card layout into a ViewHolder that looks up its name and image views once.
 * onBindViewHolder loads the photo with Glide, sets the name, and makes both views open
 * PdfViewEGazete for that item. The adapter keeps the caller's list by reference, so getItemCount
 * and every bind read whatever the list holds at that moment.
 */
package net.garrator.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import net.garrator.android.PdfViewEGazete;
import net.garrator.android.R;
import net.garrator.android.model.EGazete;

public class EGazeteCardAdapter  extends RecyclerView.Adapter<EGazeteCardAdapter.ViewHolder> {

    /**
     * Serves both as the Glide request scope and as the context that starts PdfViewEGazete.
     */
    private Context mContext;
    private List<EGazete> eData;

    public EGazeteCardAdapter(Context mContext, List<EGazete> eData) {
        this.mContext = mContext;
        this.eData = eData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.egazete_card,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder h, final int position) {

        // DiskCacheStrategy.ALL stores both the downloaded source and the resized result on disk,
        // so a recycled card can reload the photo without fetching it again.
        Glide.with(mContext)
                .load(eData.get(position).getPhoto())
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .into(h.egazete_image);

        h.egazete_name.setText(eData.get(position).getName());

        // The handler reads the list at the position captured when this card was bound, and passes
        // that item's url and fileName as the extras "url" and "fileName".
        h.egazete_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext,PdfViewEGazete.class);
                i.putExtra("url",eData.get(position).getUrl());
                i.putExtra("fileName",eData.get(position).getFileName());
                mContext.startActivity(i);

            }
        });

        h.egazete_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap on the name replays the image's click, so both views share the one handler
                // that builds the intent.
                h.egazete_image.performClick();

            }
        });

    }

    @Override
    public int getItemCount() {
        return eData.size();
    }

    /**
     * Resolves its two views by id once per inflated card, so binds only touch the cached
     * references.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView egazete_name;
        public ImageView egazete_image;

        public ViewHolder(@NonNull View view) {
            super(view);
            egazete_name = (TextView) view.findViewById(R.id.egazete_name);
            egazete_image = (ImageView) view.findViewById(R.id.egazete_image);
        }

    }
}
