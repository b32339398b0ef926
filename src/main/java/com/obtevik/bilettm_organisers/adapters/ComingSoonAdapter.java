/*
 * Shows a row of event images for upcoming events, each loaded from its URL with Picasso, using a
 * placeholder image until it loads. setEvents supplies the list and the Context and redraws
 * everything.
 */
package com.obtevik.bilettm_organisers.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.obtevik.bilettm_organisers.R;
import com.obtevik.bilettm_organisers.Room.entities.EventsTable;

import java.util.ArrayList;
import java.util.List;

public class ComingSoonAdapter extends RecyclerView.Adapter<ComingSoonAdapter.ComingSoonViewHolder>{

    private List<EventsTable> itemList = new ArrayList<>();
    private Context mCtx;

    @NonNull
    @Override
    public ComingSoonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_coming_soon_items, parent, false);
        // viewType equals the position (see getItemViewType), so each holder serves only one
        // position.
        return new ComingSoonAdapter.ComingSoonViewHolder(view, mCtx, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull final ComingSoonAdapter.ComingSoonViewHolder holder, final int position) {
        String image_url = itemList.get(position).getImageURL();
        // Clips the image to its view's outline, so a shaped background also shapes the picture.
        holder.eventsIcon.setClipToOutline(true);
        // Picasso shows the placeholder until the download finishes, then sets the bitmap on the
        // view.
        Picasso.get().load(image_url)
                .placeholder(R.mipmap.placeholder2)
                .into(holder.eventsIcon);

        holder.eventsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public class ComingSoonViewHolder extends RecyclerView.ViewHolder{

        ImageView eventsIcon;
        View mView;
        public Context context;
        public ComingSoonViewHolder(@NonNull View itemView, Context ctx, int viewType) {
            super(itemView);
            mView=itemView;
            context=ctx;

            eventsIcon = mView.findViewById(R.id.coming_soon_img);
        }

    }

    /**
     * Keeps a reference to the caller's list rather than a copy; the Context is kept for holders
     * created later.
     */
    public void setEvents(List<EventsTable> eventsList, final Context context){
        this.itemList=eventsList;
        mCtx=context;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
