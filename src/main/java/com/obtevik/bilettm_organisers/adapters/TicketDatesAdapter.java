/*
 * Lists an event's days, and each row holds its own nested list of show times. setTicketDates
 * supplies the days, the context, the event title and the view model together, and it must run
 * before any row is bound. onBindViewHolder then fills in the day and month and starts a per-row
 * observation, whose results go to a fresh TicketDateTimesAdapter along with the title and that
 * row's date.
 */
package com.obtevik.bilettm_organisers.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtevik.bilettm_organisers.R;
import com.obtevik.bilettm_organisers.Room.entities.TicketDatesTable;
import com.obtevik.bilettm_organisers.Room.viewmodel.EventsViewModel;
import com.obtevik.bilettm_organisers.activities.TicketDateMembers;

import java.util.ArrayList;
import java.util.List;

/**
 * One item per ticket date: its day and month name, and inside it that date's show times, read
 * through the view model for the screen that shows the list.
 */
public class TicketDatesAdapter extends RecyclerView.Adapter<TicketDatesAdapter.TicketDatesViewHolder> {
    /**
     * Used both as a Context and, on bind, cast to LifecycleOwner. The context passed in must
     * therefore be a lifecycle owner such as the hosting activity, or binding throws
     * ClassCastException.
     */
    private Context mCtx;
    /**
     * Starts empty, so the item count is 0 until setTicketDates runs.
     */
    private List<TicketDatesTable> itemList = new ArrayList<>();
    private String event_title;
    private EventsViewModel eventsViewModel;

    @NonNull
    @Override
    public TicketDatesAdapter.TicketDatesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_ticket_dates, parent, false);
        return new TicketDatesAdapter.TicketDatesViewHolder(v, mCtx, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull TicketDatesAdapter.TicketDatesViewHolder holder, final int position) {
        final TicketDatesTable ticketDate = itemList.get(position);
        holder.ticketDay.setText(ticketDate.getDay());
        // The month column holds a zero-based number as text, parsed here, so a stored 11 stands
        // for the twelfth month. A non-numeric value throws NumberFormatException.
        holder.ticketMonth.setText(TicketDateMembers.theMonth(Integer.parseInt(ticketDate.getMonth()), mCtx));

        holder.ticketTimesView.setLayoutManager(new LinearLayoutManager(mCtx));
        final TicketDateTimesAdapter ticketDateTimesAdapter = new TicketDateTimesAdapter();
        holder.ticketTimesView.setAdapter(ticketDateTimesAdapter);
        // Each bind builds a new inner adapter and observes this row's event and date with the
        // screen as owner, so updates stop once that screen is destroyed. Each update hands the
        // inner adapter the current list together with the title and this row's date.
        eventsViewModel.getAllTicketDateTimes(ticketDate.getEvent_id(), ticketDate.getTicket_date())
                .observe((LifecycleOwner) mCtx, ticketShowTimes -> ticketDateTimesAdapter
                        .setTicketDateTimes(ticketShowTimes, mCtx, event_title, ticketDate.getTicket_date()));
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Keeps the given list itself rather than a copy. notifyDataSetChanged rebinds every row, and
     * each bound row starts a new observation.
     */
    public void setTicketDates(List<TicketDatesTable> ticketDates, Context ctx, String event_title, EventsViewModel eventsViewModel) {
        this.itemList = ticketDates;
        this.mCtx = ctx;
        this.event_title = event_title;
        this.eventsViewModel = eventsViewModel;
        notifyDataSetChanged();
    }

    public class TicketDatesViewHolder extends RecyclerView.ViewHolder {
        View mView;
        public Context context;
        TextView ticketDay, ticketMonth;
        RecyclerView ticketTimesView;

        public TicketDatesViewHolder(View itemView, Context context, int position) {
            super(itemView);
            this.mView = itemView;
            this.context = context;
            ticketDay = mView.findViewById(R.id.ticket_day);
            ticketMonth = mView.findViewById(R.id.ticket_month);
            ticketTimesView = mView.findViewById(R.id.ticket_times_view);
        }
    }
}
