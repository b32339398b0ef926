/*
 * Shows one row per seat row, each holding a nested horizontal list driven by
 * HorizontalSeatsAdapter. setVerticalSeats stores the rows plus the event, date, sector, price,
 * reserved and booked lists and a progress bar. onBindViewHolder passes all of these into a fresh
 * nested adapter on every bind. setTickets supplies ticket box entries that are passed in as well
 * and used to scroll each row. Both setters replace the list references and refresh the whole
 * list, so call setVerticalSeats before expecting any rows.
 */
package com.obtevik.bilettm_organisers.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtevik.bilettm_organisers.R;
import com.obtevik.bilettm_organisers.Room.entities.TicketBoxTable;
import com.obtevik.bilettm_organisers.Room.viewmodel.EventsViewModel;
import com.obtevik.bilettm_organisers.models.Booked;
import com.obtevik.bilettm_organisers.models.Reserved;
import com.obtevik.bilettm_organisers.models.Seat;

import java.util.ArrayList;
import java.util.List;

public class VerticalSeatsAdapter extends RecyclerView.Adapter<VerticalSeatsAdapter.VerticalSeatsViewHolder> {

    /**
     * Null until setVerticalSeats runs; onBindViewHolder hands it to the nested layout manager and
     * adapter.
     */
    private Context mCtx;
    /**
     * The lists start empty rather than null, so getItemCount returns 0 and the isEmpty checks
     * pass safely before any setter runs.
     */
    List<Seat>seatRows = new ArrayList<>();
    List<TicketBoxTable>ticketBoxTables = new ArrayList<>();
    List<Reserved>reservedList = new ArrayList<>();
    List<Booked>bookedList = new ArrayList<>();
    EventsViewModel eventsViewModel;
    int event_id;
    String ticket_date,sector_name,price;
    int ticket_id;
    ProgressBar progressBar;

    @NonNull
    @Override
    public VerticalSeatsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_seats_horizontal,parent,false);
        return new VerticalSeatsViewHolder(view,mCtx,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VerticalSeatsViewHolder holder, int position) {

        // A new layout manager and nested adapter are made on every bind, so no nested state
        // carries over between rows or rebinds.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mCtx,LinearLayoutManager.HORIZONTAL,false);
        holder.seats_horizontal_view.setLayoutManager(layoutManager);
        HorizontalSeatsAdapter horizontalSeatsAdapter = new HorizontalSeatsAdapter();
        holder.seats_horizontal_view.setAdapter(horizontalSeatsAdapter);

        if (!seatRows.isEmpty()){
            // The seat numbers are strings parsed here; a non-numeric value throws
            // NumberFormatException. The end number is passed before the start number.
            horizontalSeatsAdapter.setSeats(Integer.valueOf(seatRows.get(position).getEnd_no()),
                    Integer.valueOf(seatRows.get(position).getStart_no()),seatRows.get(position).getRow(),mCtx,eventsViewModel,
                    event_id,ticket_date,sector_name,price,reservedList,bookedList,ticket_id,progressBar);
        }

        // Tickets are applied after setSeats, so the nested adapter already has its seat range
        // when returnPosition picks the scroll target.
        if (!ticketBoxTables.isEmpty()){
            horizontalSeatsAdapter.setTickets(ticketBoxTables);
            holder.seats_horizontal_view.smoothScrollToPosition(horizontalSeatsAdapter.returnPosition());
        }

        // Not guarded like the block above, but getItemCount ties position to seatRows, so a bound
        // position always exists in the list.
        holder.seat_row_name.setText(seatRows.get(position).getRow());

    }

    @Override
    public int getItemCount() {
        return seatRows.size();
    }

    @Override
    public long getItemId(int position) {
        setHasStableIds(true);
        return position;
    }

    /**
     * Keeps the caller's lists by reference, so later changes to them show on the next bind;
     * notifyDataSetChanged rebinds every row.
     */
    public void setVerticalSeats(List<Seat>seatRows, Context mCtx, EventsViewModel eventsViewModel,
                                 int event_id, String ticket_date, String sector_name, String price,
                                 List<Reserved>reservedList, List<Booked>bookedList, int ticket_id,
                                 ProgressBar progressBar) {
        this.seatRows = seatRows;
        this.mCtx = mCtx;
        this.eventsViewModel = eventsViewModel;
        this.event_id = event_id;
        this.ticket_date = ticket_date;
        this.sector_name = sector_name;
        this.price = price;
        this.reservedList = reservedList;
        this.bookedList = bookedList;
        this.ticket_id = ticket_id;
        this.progressBar = progressBar;
        notifyDataSetChanged();
        Log.d("purchase","setVerticalSeats: ");
    }

    /**
     * Replaces only the ticket list; every row rebinds, and each one passes the full list to its
     * nested adapter.
     */
    public void setTickets(List<TicketBoxTable>ticketBoxTables){
        this.ticketBoxTables = ticketBoxTables;
        notifyDataSetChanged();
        Log.d("purchase","setTickets: ");
    }

    public class VerticalSeatsViewHolder extends RecyclerView.ViewHolder{

        public Context context;
        View mView;
        RecyclerView seats_horizontal_view;
        TextView seat_row_name;

        public VerticalSeatsViewHolder(@NonNull View mView, Context context, int viewType) {
            super(mView);
            this.mView = mView;
            this.context = context;
            seats_horizontal_view = mView.findViewById(R.id.seats_horizontal_view);
            seat_row_name = mView.findViewById(R.id.seat_row_name);
        }
    }

    /**
     * Each position is its own view type, so a holder is only ever reused for the same row
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
