/*
 * Shows a list of attendees whose rows can be tapped to mark each one as arrived or not arrived,
 * and which can be narrowed by search text. setAttendees must supply the list, the Context and the
 * EventsViewModel before rows are bound, since binding and taps use all three. A tap sends the new
 * arrival flag and a timestamp to the view model and updates the shared attendee object so the row
 * redraws. Two search paths share the two lists: filterItems diffs and replaces the shown list by
 * ticket number, and getFilter rebuilds it in the background from filterItemList.
 */
package com.obtevik.bilettm_organisers.adapters;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.obtevik.bilettm_organisers.R;
import com.obtevik.bilettm_organisers.Room.entities.AttendeesTable;
import com.obtevik.bilettm_organisers.Room.viewmodel.EventsViewModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AttendeesAdapter extends RecyclerView.Adapter<AttendeesAdapter.AttendeesViewHolder> implements Filterable{

    /**
     * Rows currently shown; every position used by binding, taps and the item count indexes into
     * this list.
     */
    private List<AttendeesTable> itemList = new ArrayList<>();
    /**
     * Source list for getFilter and scratch list for filterItems, which overwrites it with its
     * latest matches.
     */
    private List<AttendeesTable> filterItemList = new ArrayList<>();
    private Context mCtx;
    private long DURATION = 500;
    private boolean on_attach = true;
    private EventsViewModel eventsViewModel;

    /**
     * Last text passed to filterItems; it is only read inside that method.
     */
    private String filter = "";

    @NonNull
    @Override
    public AttendeesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_attendance, parent, false);
        // viewType is the position (see getItemViewType), so each holder is created for one
        // position and only reused for that same position.
        return new AttendeesViewHolder(view, mCtx, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull final AttendeesViewHolder holder, final int position) {

        // Captured once per bind; the click listener below reads this copy, not the live item.
        final int is_arrived = itemList.get(position).getHas_arrived();
        // Only 1 and 0 are handled; any other value leaves the icons and background as the holder
        // last had them.
        if(is_arrived==1){
            holder.attendee_arrived_not.setVisibility(View.INVISIBLE);
            holder.attendee_arrived.setVisibility(View.VISIBLE);
            holder.attendee_view.setBackground(mCtx.getDrawable(R.drawable.events_view_x));
        }else{

            if(is_arrived==0){
                holder.attendee_arrived_not.setVisibility(View.VISIBLE);
                holder.attendee_arrived.setVisibility(View.INVISIBLE);
                holder.attendee_view.setBackground(mCtx.getDrawable(R.drawable.events_view));
            }
        }


        holder.attendeeName.setText(itemList.get(position).getName());
        holder.attendeeEmail.setText(itemList.get(position).getEmail());
        holder.attendeeSeatNumber.setText(itemList.get(position).getSeat_no());
        holder.attendeeTicketNo.setText(itemList.get(position).getTicket_no());

        // Tapping a row toggles the attendee's arrival state
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Local time in the form year-month-day hours:minutes:seconds, stored as the
                // arrival time.
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
                // The direction of the toggle comes from the value captured when the row was
                // bound; the row is kept and rebound with its new state.
                if(is_arrived==0){
                    // The view model is told by QR code id; setting the flag on the item too means
                    // the rebind from notifyItemChanged reads 1 and captures it for the next tap.
                    eventsViewModel.updateAttendees(1,time, itemList.get(position).getQr_code_id());
                    holder.attendee_arrived_not.setVisibility(View.INVISIBLE);
                    holder.attendee_arrived.setVisibility(View.VISIBLE);
                    itemList.get(position).setHas_arrived(1);
                    notifyItemChanged(position);
                    holder.attendee_view.setBackground(mCtx.getDrawable(R.drawable.events_view_x));
                }else{
                    if(is_arrived==1){
                        // Un-marking stores the literal "no_time" in place of a timestamp.
                        eventsViewModel.updateAttendees(0,"no_time", itemList.get(position).getQr_code_id());
                        holder.attendee_arrived_not.setVisibility(View.VISIBLE);
                        holder.attendee_arrived.setVisibility(View.INVISIBLE);
                        holder.attendee_view.setBackground(mCtx.getDrawable(R.drawable.events_view));
                        itemList.get(position).setHas_arrived(0);
                        notifyItemChanged(position);
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }


    /**
     * Narrows the currently shown list, not the full one, so each call can only keep or drop rows
     * already visible.
     */
    public void filterItems(String filt){
        filter=filt;
        filterItemList.clear();

        // String.contains is case-sensitive here, and an empty filter matches every item, so
        // filterItems("") keeps all shown rows.
        for(AttendeesTable item : itemList){
            if(item.getTicket_no().contains(filter)){
                filterItemList.add(item);
            }
        }
        // The diff must run while itemList still holds the old rows; replacing it first would diff
        // the new list against itself and send no updates.
        calcDiff();
        // A copy, so the next call's clear of filterItemList leaves the shown rows untouched.
        itemList = new ArrayList<>(filterItemList);
    }

    /**
     * Diffs itemList as the old list against filterItemList as the new one, matching items by
     * ticket number only, and sends the inserts, removals and moves to this adapter; filterItems
     * then shows the new list.
     */
    private void calcDiff(){

        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return itemList.size();

            }

            @Override
            public int getNewListSize() {
                return filterItemList.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // Two attendees with the same ticket number count as the same item, so duplicates
                // can be matched to each other.
                return itemList.get(oldItemPosition).getTicket_no().equals(filterItemList.get(newItemPosition).getTicket_no());
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                // This repeats the identity test, so matched items are never reported as changed
                // and a row whose other fields differ is not rebound by the diff.
                return itemList.get(oldItemPosition).getTicket_no().equals(filterItemList.get(newItemPosition).getTicket_no());
            }
        }).dispatchUpdatesTo(this);
    }
    @Override
    public Filter getFilter() {
        // Builds the shown list from filterItemList, which holds the attendees last passed to
        // setAttendees, off the main thread; itemList is replaced on the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // toLowerCase() with no argument uses the default locale; for example "  AB "
                // becomes "ab", which matches ticket "XAB1".
                String charString = charSequence.toString();

                charString = charString.toLowerCase().trim();

                List<AttendeesTable> filtered = new ArrayList<>();

                // Blank or all-space input restores every attendee in filterItemList.
                if(charString.length()==0){
                    filtered.addAll(filterItemList);
                }else{

                    for (AttendeesTable item : filterItemList) {

                        // An item matches if any of ticket number, email, name or seat number
                        // contains the text; each field is lowercased in the default locale.
                        if (item.getTicket_no().toLowerCase(Locale.getDefault()).contains(charString)
                                || item.getEmail().toLowerCase(Locale.getDefault()).contains(charString)
                                || item.getName().toLowerCase(Locale.getDefault()).contains(charString)
                                || item.getSeat_no().toLowerCase(Locale.getDefault()).contains(charString)
                                ) {
                            filtered.add(item);
                        }
                    }

                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;



            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The filtered list becomes the shown list, and the whole list is redrawn because
                // no diff is computed on this path.
                itemList = (List<AttendeesTable>) results.values;
                notifyDataSetChanged();

            }
        };
    }

    /**
     * Holds the row's views, looked up once when the holder is created so that binding does no
     * lookups.
     */
    public class AttendeesViewHolder extends RecyclerView.ViewHolder{
        TextView attendeeName, attendeeEmail, attendeeSeatNumber, attendeeTicketNo;
        ImageView attendee_arrived;
        ImageView attendee_arrived_not;
        RelativeLayout attendee_view;
        View mView;
        public Context context;
        public AttendeesViewHolder(@NonNull View itemView, Context ctx, int viewType) {
            super(itemView);
            mView=itemView;
            context=ctx;

            attendeeEmail = mView.findViewById(R.id.attendee_email);
            attendeeName = mView.findViewById(R.id.attendee_name);
            attendeeSeatNumber = mView.findViewById(R.id.attendee_seat_number);
            attendee_arrived = mView.findViewById(R.id.attendee_arrived);
            attendee_arrived_not = mView.findViewById(R.id.attendee_arrived_x);
            attendee_view = mView.findViewById(R.id.attendee_view);
            attendeeTicketNo = mView.findViewById(R.id.attendee_ticket_no);
        }
    }


    /**
     * The given list becomes itemList itself, and a copy of it replaces filterItemList.
     */
    public void setAttendees(List<AttendeesTable> ticketCheckList, final Context context, EventsViewModel eventsViewModel){
        // Later arrival toggles change the AttendeesTable objects in this list, which
        // filterItemList shares because its copy only copies references.
        this.itemList=ticketCheckList;
        mCtx=context;
        this.eventsViewModel=eventsViewModel;
        // filterItemList gets its own list so that filterItems can clear it without emptying the
        // caller's list.
        this.filterItemList = new ArrayList<>(ticketCheckList);
        notifyDataSetChanged();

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
