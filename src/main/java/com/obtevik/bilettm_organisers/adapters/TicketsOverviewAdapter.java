/*
 * Shows the seat ids of the picked tickets in each sector named in the constructor. The sector
 * list is fixed at construction and sets the row count. setTicketsOverview replaces the ticket
 * list, and each bind scans all tickets for those matching the row's sector.
 */
package com.obtevik.bilettm_organisers.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtevik.bilettm_organisers.R;
import com.obtevik.bilettm_organisers.Room.entities.TicketBoxTable;

import java.util.ArrayList;
import java.util.List;

public class TicketsOverviewAdapter extends RecyclerView.Adapter<TicketsOverviewAdapter.TicketsOverviewViewHolder> {
    private Context mCtx;
     private List<TicketBoxTable> itemList = new ArrayList<>();
     private List<String> sectorList = new ArrayList<>();


    public TicketsOverviewAdapter(List<String> sectorList) {
        this.sectorList = sectorList;
    }

    @NonNull
    @Override
    public TicketsOverviewAdapter.TicketsOverviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_tickets_overview, parent, false);
        return new TicketsOverviewAdapter.TicketsOverviewViewHolder(v, mCtx, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull TicketsOverviewAdapter.TicketsOverviewViewHolder holder, final int position) {
         // Joins matching seat ids with ", " in list order: tickets "A-1" and "A-3" in the row's
         // sector give "A-1, A-3"; a sector with no tickets shows empty text.
         String s = "";
           for(int i = 0; i< itemList.size(); i++){

                   if(sectorList.get(position).equals(itemList.get(i).getTicket_sector())) {
                       if(!s.isEmpty())
                           s = s +", ";
                      s = s + itemList.get(i).getTicket_seat_no();
                       Log.d("Constraints", "onChanged: "+ s);
                   }
           }
           holder.seats.setText(s);
    }

    @Override
    public int getItemCount() {
        // The row count comes from the sectors, not from the tickets.
        return sectorList.size();
    }

    /**
     * Replaces the tickets and the context, then rebinds every sector row.
     */
    public void setTicketsOverview(List<TicketBoxTable> ticketBoxTables, Context ctx) {
        this.itemList = ticketBoxTables;
        this.mCtx = ctx;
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

    public class TicketsOverviewViewHolder extends RecyclerView.ViewHolder {
        View mView;
        public Context context;

        TextView seats;

        public TicketsOverviewViewHolder(View itemView, Context context, int position) {
            super(itemView);
            this.mView = itemView;
            this.context = context;
            seats = mView.findViewById(R.id.val_seats);
        }
    }
}
