/*
 * Lists ticket sectors with their prices and highlights one as chosen. checkedPosition holds the
 * chosen row. Binding draws that row with the selected background and brighter text and draws all
 * others dimmed. A tap highlights the tapped row at once and rebinds the previously chosen one.
 * setSectors must supply the list and context before binding, because binding loads drawables
 * through the context.
 */
package com.obtevik.bilettm_organisers.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obtevik.bilettm_organisers.R;
import com.obtevik.bilettm_organisers.models.Tickets;

import java.util.ArrayList;
import java.util.List;

public class SectorsAdapter extends RecyclerView.Adapter<SectorsAdapter.SectorsViewHolder> {
    private Context mCtx;
    private List<Tickets> itemList = new ArrayList<>();
    /**
     * Starts at 0, so the first sector is highlighted until another is tapped; -1 draws every row
     * unselected.
     */
    private int checkedPosition = 0;


    @NonNull
    @Override
    public SectorsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_sector, parent, false);
        return new SectorsViewHolder(v, mCtx, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull SectorsViewHolder holder, final int position) {

        holder.sectorName.setText(itemList.get(position).getTitle());
        // The price is shown with " m" appended, so a price of 50 appears as "50 m".
        holder.sector_price.setText(itemList.get(position).getPrice()+" m");

        if (checkedPosition == -1) {
            holder.mView.setBackground(ContextCompat.getDrawable(mCtx, R.drawable.rounded_secter_bg));
            // The colours are ARGB: alpha 0x4D gives dim white text, 0xCC a brighter white.
            holder.sectorName.setTextColor(Color.parseColor("#4DFFFFFF"));
            holder.sector_price.setTextColor(Color.parseColor("#4DFFFFFF"));
        } else {
            if (checkedPosition == position) {
                holder.mView.setBackground(ContextCompat.getDrawable(mCtx, R.drawable.rounded_selected_sector_bg));
                holder.sectorName.setTextColor(Color.parseColor("#CCFFFFFF"));
                holder.sector_price.setTextColor(Color.parseColor("#CCFFFFFF"));
            } else {
                holder.mView.setBackground(ContextCompat.getDrawable(mCtx, R.drawable.rounded_secter_bg));
                holder.sectorName.setTextColor(Color.parseColor("#4DFFFFFF"));
                holder.sector_price.setTextColor(Color.parseColor("#4DFFFFFF"));
            }
        }
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped row is restyled directly instead of waiting for a rebind.
                holder.mView.setBackground(ContextCompat.getDrawable(mCtx, R.drawable.rounded_selected_sector_bg));
                holder.sectorName.setTextColor(Color.parseColor("#CCFFFFFF"));
                holder.sector_price.setTextColor(Color.parseColor("#CCFFFFFF"));
                // notifyItemChanged schedules a rebind rather than running it now, so by the time
                // the old row rebinds, checkedPosition already holds the new value and the old row
                // is drawn dimmed. Tapping the chosen row again changes nothing.
                if (checkedPosition != position) {
                    notifyItemChanged(checkedPosition);
                    checkedPosition = position;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Replaces the sectors and the context used for drawables, then rebinds all rows.
     */
    public void setSectors(List<Tickets> sectors, Context ctx) {
        this.itemList = sectors;
        this.mCtx = ctx;
        notifyDataSetChanged();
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

    public class SectorsViewHolder extends RecyclerView.ViewHolder {
        View mView;
        public Context context;

        TextView sectorName,sector_price;

        public SectorsViewHolder(View itemView, Context context, int position) {
            super(itemView);
            this.mView = itemView;
            this.context = context;
            sectorName = mView.findViewById(R.id.sector_name);
            sector_price = mView.findViewById(R.id.sector_price);
        }
    }
}
