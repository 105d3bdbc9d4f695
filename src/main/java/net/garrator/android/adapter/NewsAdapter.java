/*
 * Shows News items as cards. Every tap on a card first passes a stored counter check before
 * NewsActivity opens. onCreateViewHolder calls adsSetup, which loads the garratorData preferences
 * and an editor into fields. A holder is always created before it can be bound and tapped, so
 * ShowFullScreenAd finds those fields set. A tap on the image or the title reaches
 * ShowFullScreenAd, and any exception it throws falls back to openDetail.
 */
package net.garrator.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import net.garrator.android.NewsActivity;
import net.garrator.android.R;
import net.garrator.android.model.News;

/**
 * Main news list. Every tap passes through a tap counter stored in the "garratorData" preferences
 * before NewsActivity may open.
 */
public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<News> news;
    Context context;
    private SharedPreferences settings;
    private SharedPreferences.Editor settingsEditor;

    public NewsAdapter(Context context, List<News> news) {
        this.news = news;
        this.context = context;

    }

    @Override
    public int getItemCount() {
        return news.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Refreshes the preference fields before a card exists that could use them.
        adsSetup();

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_card, parent, false);
        return new NewsViewHolder(itemView);


    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {

        NewsViewHolder newsViewHolder = (NewsViewHolder) viewHolder;

            final News newsClass = news.get(position);
            newsViewHolder.news_title.setText(newsClass.getTitle());
            // An OutOfMemoryError while starting the image load is caught and printed, so the bind
            // still completes with the title already set.
            try {
                Glide.with(context)
                        .load(news.get(position).getImage())
                        .apply(RequestOptions.noTransformation())
                        .apply(RequestOptions.centerCropTransform())
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC))
                        .into(newsViewHolder.news_image);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

            // The position used here is the one captured when the card was bound.
            newsViewHolder.news_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // If adcount is missing or holds no number, parseInt throws before anything is
                    // saved, and this catch opens the detail directly. The empty default value
                    // takes this path.
                    try {
                        ShowFullScreenAd(position);
                    } catch (Exception e) {
                        openDetail(position);
                    }

                }
            });

            newsViewHolder.news_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    newsViewHolder.news_image.performClick();

                }
            });

    }

    private void ShowFullScreenAd(int position) {

        // Stored tap counter; every fifth tap does not open the detail page
        int count = Integer.parseInt(settings.getString("adcount", "")) + 1;
        // For example, a stored "4" becomes 5, and 5 % 5 is 0, so no detail opens but "5" is still
        // saved. The next tap gives 6 and opens the detail.
        if (count % 5 != 0) {
            openDetail(position);
        }

        // The count is saved whether or not the detail opened. commit writes synchronously, so the
        // next tap reads the new value.
        settingsEditor.putString("adcount",String.valueOf(count));
        settingsEditor.commit();

    }

    /**
     * Starts NewsActivity with the item's nid as "NewsId". This is also the fallback when the
     * counter step throws.
     */
    private void openDetail(int position) {

        Intent i = new Intent(context,NewsActivity.class);
        i.putExtra("NewsId",news.get(position).getNid());
        context.startActivity(i);

    }

    /**
     * The cv field is looked up but never read in this adapter. Only the image and the title are
     * bound.
     */
    public class NewsViewHolder extends RecyclerView.ViewHolder {

        CardView cv;
        TextView news_title ;
        ImageView news_image;

        NewsViewHolder(View itemView) {
            super(itemView);

            cv = (CardView)itemView.findViewById(R.id.card_view);
            news_image = (ImageView)itemView.findViewById(R.id.news_image);
            news_title = (TextView)itemView.findViewById(R.id.news_title);

        }

    }

    /**
     * Runs on every onCreateViewHolder and replaces both fields each time. ShowFullScreenAd
     * depends on it having run at least once.
     */
    private void adsSetup(){
        settings = context.getSharedPreferences("garratorData",Context.MODE_PRIVATE);
        settingsEditor = settings.edit();
    }

}
