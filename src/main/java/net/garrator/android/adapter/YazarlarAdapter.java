/*
 * Shows Yazar entries in rows built from the yazarlar layout, each with a circular photo, a name
 * and a title. Binding follows YazarCardAdapter, but here all three views are clickable. Every tap
 * ends in the photo's listener, which opens YaziActivity with the row item's YaziId.
 * onCreateViewHolder inflates the row, and the ViewHolder caches its three views. The caller's
 * list is held by reference, and its size is the item count.
 */
package net.garrator.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import net.garrator.android.R;
import net.garrator.android.YaziActivity;
import net.garrator.android.model.Yazar;

public class YazarlarAdapter  extends RecyclerView.Adapter<YazarlarAdapter.ViewHolder> {

    private Context mContext ;
    private List<Yazar> mData;

    public YazarlarAdapter(Context mContext, List<Yazar> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @NonNull
    @Override
    public YazarlarAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yazarlar,parent,false);
        return new YazarlarAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final YazarlarAdapter.ViewHolder h, final int position) {

        // The circle crop happens in Glide before the image reaches the CircleImageView. Default
        // disk caching applies because no strategy is given.
        Glide.with(mContext)
                .load(mData.get(position).getYazarImage())
                .apply(RequestOptions.circleCropTransform())
                .into(h.yazar_image);

        h.yazar_name.setText(mData.get(position).getYazarName());
        h.yazar_title.setText(mData.get(position).getYazarTitle());

        // The title forwards its tap to the photo. Unlike YazarCardAdapter, a tap on the title
        // opens the entry too.
        h.yazar_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                h.yazar_image.performClick();
            }
        });

        // Each bind replaces all three listeners, so a recycled row never keeps the previous
        // item's position.
        h.yazar_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, YaziActivity.class);
                // YaziId comes from the item at the position captured when this row was bound.
                i.putExtra("YaziId",mData.get(position).getYaziId());
                mContext.startActivity(i);

            }
        });

        h.yazar_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The name also delegates to the photo, keeping intent building in one handler.
                h.yazar_image.performClick();
            }
        });
    }

    @Override
    public int getItemCount() {

        return mData.size();

    }

    /**
     * The casts require the yazarlar layout's three ids to be two TextViews and a CircleImageView.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView yazar_name;
        public TextView yazar_title;
        public CircleImageView yazar_image;

        public ViewHolder(@NonNull View view) {
            super(view);
            yazar_name = (TextView) view.findViewById(R.id.yazar_name);
            yazar_title = (TextView) view.findViewById(R.id.yazar_title);
            yazar_image = (CircleImageView) view.findViewById(R.id.yazar_image);
        }
    }

}
