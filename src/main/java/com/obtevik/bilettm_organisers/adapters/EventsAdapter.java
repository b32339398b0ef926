/*
 * Shows events as image tiles with a title in the language saved in default shared preferences
 * under "lang". Tapping an image opens EventsDetailsActivity for that event, passing its id and
 * its title in the same language. setEvents must supply the list and the Context first, since
 * binding reads preferences through that Context and taps start the activity with it.
 */
package com.obtevik.bilettm_organisers.adapters;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.obtevik.bilettm_organisers.R;
import com.obtevik.bilettm_organisers.Room.entities.EventsTable;
import com.obtevik.bilettm_organisers.activities.EventsDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds one event row per item in itemList and opens its details screen on tap.
 */
public class EventsAdapter extends RecyclerView.Adapter<EventsAdapter.EventsViewHolder>{

    private List<EventsTable> itemList = new ArrayList<>();
    private List<EventsTable> filterItemList = new ArrayList<>();
    private Context mCtx;
    long DURATION = 500;
    private boolean on_attach = true;


    @NonNull
    @Override
    public EventsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_events, parent, false);
        return new EventsViewHolder(view, mCtx, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull final EventsViewHolder holder, final int position) {

        // Preferences are read on every bind, so a language change shows on rows as they are next
        // bound.
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        final String lang = preferences.getString("lang","");

        // Only "tk" and "ru" set the title; any other value, including the empty default, leaves
        // the text view as it was.
        if(lang.equals("tk")) {
            holder.eventsName.setText(itemList.get(position).getTitle_tk());
        }else if(lang.equals("ru")) {
            holder.eventsName.setText(itemList.get(position).getTitle_ru());
        }

        String image_url = itemList.get(position).getImageURL();

        // The image loads with Picasso, which shows the placeholder until the download finishes.
        Picasso.get().load(image_url)
                .placeholder(R.mipmap.placeholder2)
                .into(holder.eventsIcon);


        holder.eventsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent carries event_id always, and event_title only when the language is
                // "tk" or "ru".
                Intent intent = new Intent(mCtx.getApplicationContext(), EventsDetailsActivity.class);
                intent.putExtra("event_id", itemList.get(position).getEvent_id());
                if(lang.equals("tk")) {
                    intent.putExtra("event_title", itemList.get(position).getTitle_tk());
                }else if(lang.equals("ru")){
                    intent.putExtra("event_title", itemList.get(position).getTitle_ru());
                }
                // The activity is started through the Context from setEvents, not the application
                // context used to build the intent.
                mCtx.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * itemList becomes the caller's list itself, with no copy.
     */
    public void setEvents(List<EventsTable> eventsList, final Context context){
        this.itemList=eventsList;
        mCtx=context;

        // Appends rather than replacing, so each call adds the new events to those already in
        // filterItemList.
        this.filterItemList.addAll(eventsList);

        notifyDataSetChanged();
    }

    /**
     * Holds the title and image views, found once per holder.
     */
    public class EventsViewHolder extends RecyclerView.ViewHolder{
        TextView eventsName;
        ImageView eventsIcon;
        View mView;
        public Context context;
        public EventsViewHolder(@NonNull View itemView, Context ctx, int viewType) {
            super(itemView);
            mView=itemView;
            context=ctx;

            eventsName = mView.findViewById(R.id.events_name);
            eventsIcon = mView.findViewById(R.id.events_image);
        }

    }


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                Log.d("Constraints", "onScrollStateChanged: Called " + newState);
                on_attach = false;
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        super.onAttachedToRecyclerView(recyclerView);
    }

    private void setAnimation(View viewToAnimate, int i){

        if(!on_attach){
            i=-1;
        }
        boolean isNotFirstItem =i==-1;
        i++;
        viewToAnimate.setAlpha(0.f);

        AnimatorSet mAnimatorSet = new AnimatorSet();

        ObjectAnimator fadeInAnim = ObjectAnimator.ofFloat(viewToAnimate, "alpha", 0.f, 0.5f, 1.0f);
        ObjectAnimator fadeOutAnim = ObjectAnimator.ofFloat(viewToAnimate, "alpha", 0f);
        fadeOutAnim.start();
        fadeInAnim.setStartDelay(isNotFirstItem ? DURATION /2 : (i * DURATION /3));
        fadeInAnim.setDuration(DURATION);

        mAnimatorSet.play(fadeInAnim);
        fadeInAnim.start();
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
