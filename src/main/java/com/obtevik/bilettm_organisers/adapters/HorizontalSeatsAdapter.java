/*
 * Shows one row of seats for a sector as a horizontal list and lets the user pick, unpick or
 * cancel seats. setSeats supplies the row label, the inclusive seat number range, the event data,
 * the reserved and booked lists and the view model. setTickets supplies the seats already picked.
 * Each bind colours a seat from these lists and stores its state in the image tag. A tap on a free
 * seat inserts a ticket through the view model and a tap on a picked seat deletes it. A long press
 * on a booked seat asks to cancel it on the server, logging in again when the token is rejected.
 */
package com.obtevik.bilettm_organisers.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.obtevik.bilettm_organisers.Api.RetrofitClient;
import com.obtevik.bilettm_organisers.R;
import com.obtevik.bilettm_organisers.Room.entities.TicketBoxTable;
import com.obtevik.bilettm_organisers.Room.viewmodel.EventsViewModel;
import com.obtevik.bilettm_organisers.activities.TicketsPurchaseActivity;
import com.obtevik.bilettm_organisers.models.Booked;
import com.obtevik.bilettm_organisers.models.Reserved;
import com.obtevik.bilettm_organisers.responses.DefaultResponse;
import com.obtevik.bilettm_organisers.responses.LoginResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HorizontalSeatsAdapter extends RecyclerView.Adapter<HorizontalSeatsAdapter.HorizontalSeatsViewHolder> {
    private Context mCtx;
    /**
     * start_no and end_no are the first and last seat numbers of the row, both included.
     */
    int start_no, end_no, event_id,ticket_id;
    String row;
    EventsViewModel eventsViewModel;
    String ticket_date, sector_name, price;
    /**
     * Position of the most recent tap, read through returnPosition; it stays 0 until the first
     * tap.
     */
    int clickedPosition;
    /**
     * Seats already picked, as given to setTickets; a seat id found here is drawn as selected.
     */
    List<TicketBoxTable> ticketBoxTables = new ArrayList<>();
    List<Reserved> reservedList = new ArrayList<>();
    List<Booked> bookedList = new ArrayList<>();
    ProgressBar progressBar;

    @NonNull
    @Override
    public HorizontalSeatsAdapter.HorizontalSeatsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_seat, parent, false);
        return new HorizontalSeatsAdapter.HorizontalSeatsViewHolder(v, mCtx, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull HorizontalSeatsAdapter.HorizontalSeatsViewHolder holder, final int position) {

        // Seat image tag: "0" free, "1" selected, "-1" reserved, "-2" booked
        final String seat_no = row + "-" + (start_no + position);
        // The scans run in the order reserved, booked, picked, so a later list wins when a seat is
        // in more than one. A seat in none of them keeps the tag its view already has.
        for (int i = 0; i < reservedList.size(); i++) {
            if (reservedList.get(i).getSeat_no().equals(seat_no)) {
                holder.seat_img.setTag("-1");
                holder.seat_img.setColorFilter(Color.parseColor("#072F37"));
                holder.seat_no.setTextColor(Color.WHITE);
            }
        }
        for (int i = 0; i < bookedList.size(); i++) {
            if (bookedList.get(i).getSeat_no().equals(seat_no)) {
                holder.seat_img.setTag("-2");
                holder.seat_img.setColorFilter(Color.parseColor("#AA053D"));
                holder.seat_no.setTextColor(Color.WHITE);
            }
        }
        for (int i = 0; i < ticketBoxTables.size(); i++) {
            if (ticketBoxTables.get(i).getTicket_seat_no().equals(seat_no)) {
                holder.seat_img.setTag("1");
                holder.seat_img.setColorFilter(Color.WHITE);
                holder.seat_no.setTextColor(Color.BLACK);
            }
        }
        // Holds the ticket built by a tap; a new list is made on every bind.
        List<TicketBoxTable> pickedTickets = new ArrayList<>();
        holder.seat_no.setText(String.valueOf(start_no + position));
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag set by binding or by an earlier tap decides what this tap does.
                Object tag = holder.seat_img.getTag();
                clickedPosition = position;

                // Free seat: it is marked selected at once, without waiting for the stored row to
                // come back through setTickets.
                if (tag.equals("0")) {
                    holder.seat_img.setTag("1");
                    holder.seat_img.setColorFilter(Color.WHITE);
                    holder.seat_no.setTextColor(Color.BLACK);

                    TicketBoxTable ticketBoxTable = new TicketBoxTable();
                    ticketBoxTable.setEvent_id(event_id);
                    ticketBoxTable.setTicket_id(ticket_id);
                    ticketBoxTable.setTicket_date(ticket_date);
                    ticketBoxTable.setTicket_sector(sector_name);
                    // price must parse as a float, otherwise Float.valueOf throws
                    // NumberFormatException.
                    ticketBoxTable.setTicket_price(Float.valueOf(price));
                    ticketBoxTable.setTicket_seat_no(seat_no);
                    pickedTickets.add(ticketBoxTable);

                    eventsViewModel.insertTickets(pickedTickets);
                    notifyDataSetChanged();


                } else if (tag.equals("1")) {

                    // Picked seat: it goes back to free, and the stored ticket is removed by event
                    // id, date and seat id.
                    holder.seat_img.setTag("0");
                    holder.seat_img.setColorFilter(Color.parseColor("#135667"));
                    holder.seat_no.setTextColor(Color.WHITE);

                    eventsViewModel.deleteTickets(event_id, ticket_date, seat_no);
                    notifyDataSetChanged();


                }else if(tag.equals("-1")){
                      // Reserved and booked seats only show a message; their tag is left
                      // unchanged.
                      Toast.makeText(mCtx.getApplicationContext(), mCtx.getResources().getString(R.string.reserved_already), Toast.LENGTH_SHORT).show();
                }else if(tag.equals("-2")){
                    Toast.makeText(mCtx.getApplicationContext(), mCtx.getResources().getString(R.string.booked_already), Toast.LENGTH_SHORT).show();
                }
            }
        });
        holder.mView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Only booked seats offer cancelling. Returning true consumes the long press on
                // every seat, so no tap follows it.
                if(holder.seat_img.getTag().equals("-2")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mCtx);
                    builder.setTitle(mCtx.getResources().getString(R.string.cancel) + "  " + seat_no);
                    builder.setCancelable(true);
                    builder.setPositiveButton(mCtx.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                                // The cancel runs asynchronously, so the dialog closes before the
                                // server replies.
                                cancelTickets(seat_no, holder.seat_img,holder.seat_no);
                                dialogInterface.cancel();
                        }
                    });
                    builder.setNegativeButton(mCtx.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                        }
                    });
                    builder.create().show();
                }
                return true;
            }
        });
    }
    /**
     * Asks the server to cancel one booked seat and updates the passed views when it succeeds. The
     * token comes from the default shared preferences, empty if none was saved. The progress bar
     * stays visible until a reply or a failure arrives.
     */
    private void cancelTickets(String seat_no, ImageView seat_img,TextView seat_no_text) {
        progressBar.setVisibility(View.VISIBLE);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        String token = preferences.getString("token", "");
        Call<DefaultResponse> defaultResponseCall = RetrofitClient.getmInstance().getApi().cancelTickets(event_id, seat_no, token, String.valueOf(ticket_id));
        defaultResponseCall.enqueue(new Callback<DefaultResponse>() {
            @Override
            public void onResponse(Call<DefaultResponse> call, Response<DefaultResponse> response) {
                // Token expired: log in again with the stored credentials and retry
                if(response.code() == 401){
                    // Stored credentials default to empty strings when absent.
                    String email = preferences.getString("email","");
                    String password = preferences.getString("password","");
                    Call<LoginResponse> loginResponseCall = RetrofitClient.getmInstance().getApi().loginuser(email,password);
                    loginResponseCall.enqueue(new Callback<LoginResponse>() {
                        @Override
                        public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                            if(response.code() == 200){
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mCtx).edit();
                                editor.putString("token",response.body().getToken());
                                editor.apply();
                                // Retries the whole cancel with the new token, which shows the
                                // progress bar again.
                                cancelTickets(seat_no,seat_img,seat_no_text);
                            } else {
                                Toast.makeText(mCtx.getApplicationContext(), mCtx.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<LoginResponse> call, Throwable t) {
                            Toast.makeText(mCtx.getApplicationContext(), mCtx.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                if(response.code() == 200) {
                    // On success the seat is drawn free and the screen is rebuilt with recreate.
                    // mCtx must be a TicketsPurchaseActivity for that cast, otherwise it throws
                    // ClassCastException.
                    seat_img.setTag("0");
                    seat_img.setColorFilter(Color.parseColor("#135667"));
                    seat_no_text.setTextColor(Color.WHITE);
                    ((TicketsPurchaseActivity)mCtx).recreate();
                    Toast.makeText(mCtx.getApplicationContext(), mCtx.getResources().getString(R.string.cancel_success), Toast.LENGTH_SHORT).show();
                } else if (response.code() != 401) {
                    Toast.makeText(mCtx.getApplicationContext(), mCtx.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                }
                // Hidden after every reply, including a 401, before any retry shows it again.
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(Call<DefaultResponse> call, Throwable t) {
                Toast.makeText(mCtx.getApplicationContext(), mCtx.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The range is inclusive: seats 1 to 20 give 20 items.
        return end_no - start_no + 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type equals the position, so each holder is pooled under its own position and
        // is only rebound to that same seat.
        return position;
    }

    /**
     * Returns the position of the last tapped seat.
     */
    public int returnPosition() {
        return this.clickedPosition;
    }

    /**
     * Must run before the list is bound, since binding reads the row, the lists, the context and
     * the view model stored here. end_num comes before start_num in the arguments. The passed
     * lists replace the empty defaults and are kept as given.
     */
    public void setSeats(int end_num, int start_num, String row, Context ctx, EventsViewModel viewModel, int event_id, String ticket_date, String sector_name, String price, List<Reserved> reservedList, List<Booked> bookedList,int ticket_id,ProgressBar progressBar) {
        this.end_no = end_num;
        this.start_no = start_num;
        this.row = row;
        this.mCtx = ctx;
        this.eventsViewModel = viewModel;
        this.event_id = event_id;
        this.ticket_date = ticket_date;
        this.sector_name = sector_name;
        this.price = price;
        this.reservedList = reservedList;
        this.bookedList = bookedList;
        this.ticket_id = ticket_id;
        this.progressBar = progressBar;
        notifyDataSetChanged();
        Log.d("purchase", "setSeats: ");
    }

    /**
     * Replaces the picked seats and rebinds every seat so that the selected marks follow the new
     * list.
     */
    public void setTickets(List<TicketBoxTable> ticketBoxTables) {
        this.ticketBoxTables = ticketBoxTables;
        notifyDataSetChanged();
        Log.d("purchase", "setTickets: Horizontal");
    }

    public class HorizontalSeatsViewHolder extends RecyclerView.ViewHolder {
        View mView;
        public Context context;
        TextView seat_no;
        ImageView seat_img;

        public HorizontalSeatsViewHolder(View itemView, Context context, int position) {
            super(itemView);
            this.mView = itemView;
            this.context = context;
            seat_img = mView.findViewById(R.id.seat_img);
            seat_no = mView.findViewById(R.id.seat_no);
        }
    }
}
