/*
 * Lists Yazar entries as cards with a circular photo, a name and a title. onCreateViewHolder
 * inflates yazarlar_card, and the ViewHolder resolves its three views once. onBindViewHolder fills
 * the views from the list item at the bound position. It wires the photo and the name to open
 * YaziActivity with that item's YaziId. The caller's list is kept by reference, and its size is
 * the item count.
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

public class YazarCardAdapter  extends RecyclerView.Adapter<YazarCardAdapter.ViewHolder> {

    private Context mContext ;
    private List<Yazar> mData;

    public YazarCardAdapter(Context mContext, List<Yazar> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yazarlar_card,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder h, final int position) {
        // circleCropTransform crops the photo to a circle before it is drawn into the
        // CircleImageView. No disk strategy is set here, so Glide's default caching applies.
        Glide.with(mContext)
                .load(mData.get(position).getYazarImage())
                .apply(RequestOptions.circleCropTransform())
                .into(h.yazar_image);

        // Name and title are shown as the model returns them, without formatting.
        h.yazar_name.setText(mData.get(position).getYazarName());
        h.yazar_title.setText(mData.get(position).getYazarTitle());

        // Only the photo builds the intent. The name forwards its tap here, and the title gets no
        // click listener in this adapter.
        h.yazar_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext,YaziActivity.class);
                i.putExtra("YaziId",mData.get(position).getYaziId());
                mContext.startActivity(i);
            }
        });

        h.yazar_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick runs the photo's listener, so the name opens the same entry.
                h.yazar_image.performClick();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * The casts require the three ids in yazarlar_card to be two TextViews and a CircleImageView,
     * or the constructor throws ClassCastException.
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
