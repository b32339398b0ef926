/*
 * Lets the user pick seats for one event showtime, section by section, and moves on to
 * TicketValidationActivity once a seat is selected. onCreate sets up a horizontal list of sectors
 * and a vertical list of seat rows. getTickets loads the sections for the showtime through
 * EventsViewModel, and setSeats turns the chosen section's seat JSON into sorted Seat rows for
 * VerticalSeatsAdapter. getSelectedTickets observes the locally stored selection on its own to
 * keep ticket_count, the footer count and the total price current, and the next button depends on
 * ticket_count. Pull-to-refresh reloads the sections after a delay and observes the selection
 * again, reusing the section index kept in pos.
 */
package com.obtevik.bilettm_organisers.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.r0adkll.slidr.Slidr;
import com.obtevik.bilettm_organisers.R;
import com.obtevik.bilettm_organisers.Room.entities.TicketBoxTable;
import com.obtevik.bilettm_organisers.Room.viewmodel.EventsViewModel;
import com.obtevik.bilettm_organisers.adapters.SectorsAdapter;
import com.obtevik.bilettm_organisers.adapters.VerticalSeatsAdapter;
import com.obtevik.bilettm_organisers.models.Seat;
import com.obtevik.bilettm_organisers.models.Tickets;
import com.obtevik.bilettm_organisers.responses.SeatsResponse;
import com.obtevik.bilettm_organisers.util.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketsPurchaseActivity extends AppCompatActivity {

    ImageView back_btn, info_btn, tickets_cinema_img;
    RelativeLayout next_btn;
    int event_id;
    String ticket_date, event_title, event_time, event_date, event_ticket_date;
    TextView purchase_tickets_title, purchase_tickets_seats_count, purchase_tickets_seats_price_count, purchase_ticket_time, purchase_ticket_date;
    TextView select_sector;
    RecyclerView sectorsView;
    RecyclerView verticalSeatsView;
    SectorsAdapter sectorsAdapter;
    VerticalSeatsAdapter verticalSeatsAdapter;

    EventsViewModel eventsViewModel;

    ConstraintLayout purchase_tickets_footer;

    ProgressBar progress_bar;

    /**
     * Sections from the latest server response; setSeats and the sector tap listener index into it
     * by position.
     */
    List<Tickets> ticketsList = new ArrayList<>();
    /**
     * Held so a refresh can detach the old observer before observing the selection again.
     */
    LiveData<List<TicketBoxTable>> selection;

    /**
     * ticket_count is set only by the selection observer; pos is the index of the section on show,
     * reused when sections reload.
     */
    int ticket_count = 0, pos = 0;

    SwipeRefreshLayout purchase_refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tickets_purchase);

        Bundle extras = getIntent().getExtras();

        // Without extras, event_id stays 0 and the strings stay null, which then go into the
        // request and into the next screen's extras.
        if (extras != null) {
            event_id = extras.getInt("event_id");
            ticket_date = extras.getString("event_ticket_showtime");
            event_title = extras.getString("event_title");
            event_time = extras.getString("event_time");
            event_date = extras.getString("event_date");
            event_ticket_date = extras.getString("event_ticket_date");
        }

        back_btn = findViewById(R.id.back_btn);
        info_btn = findViewById(R.id.info_btn);
        tickets_cinema_img = findViewById(R.id.tickets_cinema_img);
        next_btn = findViewById(R.id.next_btn);

        purchase_tickets_title = findViewById(R.id.purchase_tickets_movie_title);
        purchase_ticket_time = findViewById(R.id.purchase_ticket_time);
        purchase_ticket_time.setText(event_time);

        purchase_ticket_date = findViewById(R.id.purchase_ticket_date);
        purchase_ticket_date.setText(event_date);

        purchase_tickets_seats_count = findViewById(R.id.purchase_tickets_seats_count);
        purchase_tickets_seats_price_count = findViewById(R.id.purchase_tickets_seats_price_count);

        select_sector = findViewById(R.id.select_sector);

        sectorsView = findViewById(R.id.purchase_ticket_sector_selection_view);
        verticalSeatsView = findViewById(R.id.purchase_ticket_seats_view);

        purchase_tickets_footer = findViewById(R.id.purchase_tickets_footer);

        progress_bar = findViewById(R.id.progress_bar);

        purchase_refresh = findViewById(R.id.purchase_refresh);

        // Also sets the title text, since makeTextviewGradient writes event_title into the view.
        makeTextviewGradient(purchase_tickets_title.getWidth(), purchase_tickets_title);

        RecyclerView.LayoutManager sectorsLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        sectorsView.setLayoutManager(sectorsLayoutManager);
        sectorsAdapter = new SectorsAdapter();
        sectorsView.setAdapter(sectorsAdapter);

        RecyclerView.LayoutManager seatsLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        verticalSeatsView.setLayoutManager(seatsLayoutManager);
        verticalSeatsView.setHasFixedSize(true);
        verticalSeatsAdapter = new VerticalSeatsAdapter();
        verticalSeatsView.setAdapter(verticalSeatsAdapter);

        eventsViewModel = ViewModelProviders.of(this).get(EventsViewModel.class);

        // pos is still 0 here, so the first section's seats appear once the response arrives.
        getTickets(pos);

        sectorsView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rebuilds the seat rows for the tapped sector and records it in pos, so later
                // reloads keep that sector.
                setSeats(position);
            }
        }));

        getSelectedTickets();

        back_btn.setOnClickListener(view -> finish());
        info_btn.setOnClickListener(view -> {
            showInfoDialog();
        });

        next_btn.setOnClickListener(view -> {
            // ticket_count mirrors the stored selection, so the next screen opens only when at
            // least one seat is already saved.
            if (ticket_count == 0) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.select_to_continue), Toast.LENGTH_SHORT).show();
            } else if (ticket_count > 0) {
                Intent intent = new Intent(this, TicketValidationActivity.class);
                intent.putExtra("event_id", event_id);
                intent.putExtra("event_ticket_showtime", ticket_date);
                intent.putExtra("event_title", event_title);
                // Passed through so the validation screen can hand it on to TicketDateMembers
                // after a purchase.
                intent.putExtra("event_ticket_date", event_ticket_date);
                intent.putExtra("event_time", event_time);
                intent.putExtra("event_date", event_date);
                startActivity(intent);
            }
        });

        // Setup refresh listener which triggers new data loading
        purchase_refresh.setProgressViewOffset(false, 0, 100);
        // The sections reload after 2000 ms on the main thread's Handler, while the selection is
        // observed again at once; the spinner stops in getTickets' observer.
        purchase_refresh.setOnRefreshListener(() -> {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getTickets(pos);
                }
            }, 2000);
            getSelectedTickets();
        });

        Slidr.attach(this);
    }

    private void getSelectedTickets() {
        // Each emission replaces the count, the adapter's tickets and the footer. An empty
        // selection hides the footer and shows "x0".
        // A refresh follows the selection anew in place of the earlier observer.
        if (selection != null) {
            selection.removeObservers(this);
        }
        selection = eventsViewModel.getTickets(event_id, ticket_date);
        selection.observe(this, new Observer<List<TicketBoxTable>>() {
            @Override
            public void onChanged(List<TicketBoxTable> ticketBoxTables) {
                // Counted per stored row, so each selected seat counts once.
                ticket_count = ticketBoxTables.size();

                // The seat adapter receives the full current selection on every change.
                verticalSeatsAdapter.setTickets(ticketBoxTables);

                if (ticketBoxTables.isEmpty()) {
                    purchase_tickets_footer.setVisibility(View.GONE);
                    purchase_tickets_seats_count.setText("x0");
                } else if (!ticketBoxTables.isEmpty()) {
                    purchase_tickets_footer.setVisibility(View.VISIBLE);

                    purchase_tickets_seats_count.setText("x" + ticketBoxTables.size());

                    float priceText = 0;

                    for (int i = 0; i < ticketBoxTables.size(); i++) {
                        priceText += ticketBoxTables.get(i).getTicket_price();
                    }

                    // Same two-decimal rounding as the validation screen: two seats at 2.5 sum to
                    // 5.0, shown as "5.0 m".
                    purchase_tickets_seats_price_count.setText(Math.round(priceText * 100.0) / 100.0 + " m");
                }
            }
        });
    }

    /**
     * Sends the showtime as "ticket_date" in the request map; pos picks which section's seats are
     * drawn once the response arrives.
     */
    final void getTickets(final int pos) {
        Map<String, String> data = new HashMap<>();
        data.put("ticket_date", ticket_date);
        eventsViewModel.getTickets(event_id, data).observe(this, new Observer<SeatsResponse>() {
            @Override
            public void onChanged(SeatsResponse seatsResponse) {
                // Every response with a tickets list fills the list and hides the progress bar and
                // refresh spinner; an empty list hides the sector widgets.
                ticketsList.clear();
                if (seatsResponse.getTickets() != null) {
                    // Replaces the list with the response's own list, which then also backs the
                    // sectors adapter.
                    ticketsList = seatsResponse.getTickets();
                    sectorsAdapter.setSectors(ticketsList, TicketsPurchaseActivity.this);
                    if (!ticketsList.isEmpty()) {
                        tickets_cinema_img.setVisibility(View.VISIBLE);
                        select_sector.setVisibility(View.VISIBLE);
                        // Redraws the previously chosen section, so pos has to be a valid index
                        // into the new list.
                        setSeats(pos);
                        Log.d("seats", "onChanged: " + ticketsList.get(0).getSection().getSeats());
                    } else {
                        tickets_cinema_img.setVisibility(View.GONE);
                        select_sector.setVisibility(View.GONE);
                    }
                    progress_bar.setVisibility(View.GONE);
                    purchase_refresh.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Shows a legend dialog whose three icons are tinted with the colours used for reserved,
     * booked and selected seats.
     */
    private void showInfoDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        LayoutInflater inflater = LayoutInflater.from(TicketsPurchaseActivity.this);
        View dialogView = inflater.inflate(R.layout.dialog_info, null);
        dialogBuilder.setView(dialogView);

        ImageView dialog_close = dialogView.findViewById(R.id.dialog_close);
        ImageView dialog_reserved = dialogView.findViewById(R.id.dialog_reserved);
        ImageView dialog_booked = dialogView.findViewById(R.id.dialog_booked);
        ImageView dialog_selected = dialogView.findViewById(R.id.dialog_selected);

        dialog_reserved.setColorFilter(Color.parseColor("#072F37"));
        dialog_booked.setColorFilter(Color.parseColor("#AA053D"));
        dialog_selected.setColorFilter(Color.WHITE);

        final AlertDialog open_alertDialog = dialogBuilder.create();

        dialog_close.setOnClickListener(view -> {
            open_alertDialog.dismiss();
        });

        // Shown 100 ms later through a Handler rather than right away.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                open_alertDialog.show();
            }
        }, 100);
    }

    /**
     * The section's seats arrive as a JSON array string of objects with row, start_no and end_no;
     * for example [{"row":"2","start_no":"1","end_no":"10"}] becomes one Seat for row 2, numbers 1
     * to 10.
     */
    private void setSeats(int position) {
        String section_seats = ticketsList.get(position).getSection().getSeats();
        // Recorded before building the rows, so a later reload in getTickets redraws this same
        // section.
        pos = position;

        String price = ticketsList.get(pos).getPrice();

        Log.d("SEATS", "onChanged: " + section_seats);

        JSONArray array = null;
        try {
            array = new JSONArray(section_seats);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<Seat> seatsList = new ArrayList<>();

        Log.d("SEATS", "onChanged: " + array.length());

        for (int i = 0; i < array.length(); i++) {
            JSONObject object = null;

            try {
                object = array.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Seat seat = new Seat();

            try {
                seat.setRow(object.getString("row"));
                seat.setStart_no(object.getString("start_no"));
                // If an earlier field is missing, the fields after it are skipped, but the seat is
                // still added below with whatever was set.
                seat.setEnd_no(object.getString("end_no"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            seatsList.add(seat);
        }
        // Rows are ordered by Seat's own compareTo before they reach the adapter.
        Collections.sort(seatsList);

        // Hands the adapter the rows plus everything needed to store a pick: view model, event id,
        // showtime, section title, price, reserved and booked data, section id and the progress
        // bar.
        verticalSeatsAdapter.setVerticalSeats(seatsList, this, eventsViewModel, event_id, ticket_date, ticketsList.get(pos).getTitle(), price, ticketsList.get(pos).getReserved(), ticketsList.get(pos).getBooked(), ticketsList.get(pos).getId(), progress_bar);
    }

    private void makeTextviewGradient(float width, TextView text) {
        // The gradient runs from (0,0) to (width, text size); CLAMP repeats the end colours beyond
        // that span.
        LinearGradient gradient = new LinearGradient(0, 0, width, text.getTextSize(),
                new int[]{Color.parseColor("#A4B1C3"), Color.parseColor("#80FFFFFF")},
                null, Shader.TileMode.CLAMP);
        text.setText(event_title);
        text.getPaint().setShader(gradient);
    }
}
