/*
 * Lists the show times of one date for an event and opens TicketDateMembers for the time the user
 * taps. setTicketDateTimes supplies the times, the context, the event title and the date. The
 * click handler copies these, plus the tapped row's event id and show time, into the intent
 * extras.
 */
package com.obtevik.bilettm_organisers.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtevik.bilettm_organisers.R;
import com.obtevik.bilettm_organisers.Room.entities.TicketShowTimesTable;
import com.obtevik.bilettm_organisers.activities.TicketDateMembers;

import java.util.ArrayList;
import java.util.List;

public class TicketDateTimesAdapter extends RecyclerView.Adapter<TicketDateTimesAdapter.TicketTimesViewHolder> {
    private Context mCtx;
    private List<TicketShowTimesTable> itemList = new ArrayList<>();
    String show_date;
    private String event_title;

    @NonNull
    @Override
    public TicketDateTimesAdapter.TicketTimesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_ticket_times, parent, false);
        return new TicketDateTimesAdapter.TicketTimesViewHolder(v, mCtx, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull TicketDateTimesAdapter.TicketTimesViewHolder holder, final int position) {
        // Nothing is bound while the list is empty.
        if (itemList.isEmpty())
            return;
        holder.ticketDate.setText(itemList.get(position).getTicket_time());

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The extras are read from the current list at tap time, using the position
                // captured when the row was bound.
                Intent intent = new Intent(mCtx.getApplicationContext(), TicketDateMembers.class);
                intent.putExtra("event_id",itemList.get(position).getEvent_id());
                intent.putExtra("event_ticket_showtime",itemList.get(position).getTicket_show_time());
                // event_ticket_date joins the date and the time with two spaces, while event_date
                // and event_time carry them separately.
                intent.putExtra("event_ticket_date",show_date+"  "+itemList.get(position).getTicket_time());
                intent.putExtra("event_title",event_title);
                intent.putExtra("event_time",itemList.get(position).getTicket_time());
                intent.putExtra("event_date",show_date);
                mCtx.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type equals the position, so holders are only reused for the same row.
        return position;
    }

    /**
     * Must run before binding, because the click handler needs the context, title and date stored
     * here.
     */
    public void setTicketDateTimes(List<TicketShowTimesTable> ticketShowTimes, Context ctx,String event_title,String date) {
        this.itemList = ticketShowTimes;
        this.mCtx = ctx;
        this.event_title = event_title;
        this.show_date = date;
        notifyDataSetChanged();
    }

    public class TicketTimesViewHolder extends RecyclerView.ViewHolder {
        View mView;
        public Context context;
        TextView ticketDate;

        public TicketTimesViewHolder(View itemView, Context context, int position) {
            super(itemView);
            this.mView = itemView;
            this.context = context;
            ticketDate = mView.findViewById(R.id.ticket_time);
        }
    }
}
