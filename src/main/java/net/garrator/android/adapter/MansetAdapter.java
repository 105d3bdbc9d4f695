/*
 * Binds Manset items to cards that show a center-cropped news image and a title.
 * onCreateViewHolder inflates the mansetler layout, and the ViewHolder looks up its two views
 * once. onBindViewHolder fills both views from the list entry at the bound position and wires them
 * to open NewsActivity with that entry's news id. The caller's list is kept by reference, and its
 * size is the item count.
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

import net.garrator.android.NewsActivity;
import net.garrator.android.R;
import net.garrator.android.model.Manset;

public class MansetAdapter  extends RecyclerView.Adapter<MansetAdapter.ViewHolder> {

    private Context mContext ;
    private List<Manset> mData;

    public MansetAdapter(Context mContext, List<Manset> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mansetler,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder h, final int position) {
        // centerCropTransform scales the image to fill the view and trims what overflows. ALL disk
        // caching keeps both the original and the cropped result.
        Glide.with(mContext)
                .load(mData.get(position).getNewsImage())
                .apply(RequestOptions.centerCropTransform())
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .into(h.news_image);
        h.news_title.setText(mData.get(position).getNewsTitle());

        // Sends getNewsId of the item bound at this position as the "NewsId" extra, and starts the
        // activity from the stored context.
        h.news_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, NewsActivity.class);
                i.putExtra("NewsId",mData.get(position).getNewsId());
                mContext.startActivity(i);
            }
        });

        h.news_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwarding to the image's click keeps intent building in a single handler.
                h.news_image.performClick();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * The casts require news_title and news_image in the mansetler layout to be a TextView and an
     * ImageView.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView news_title ;
        public ImageView news_image;

        public ViewHolder(@NonNull View view) {
            super(view);

            news_title = (TextView) view.findViewById(R.id.news_title);
            news_image = (ImageView) view.findViewById(R.id.news_image);
        }
    }
}
