/*
 * Shows the seats picked for one event showtime and sends them to the server as a purchase.
 * onCreate reads the event id, showtime and display strings from the intent extras and fills the
 * header. It then observes the locally stored selection (TicketBoxTable rows) through
 * EventsViewModel. Each emission of that selection rebuilds the seat list, the total price and the
 * JSON payload held in ticketsArray. The buy button sends that payload through purchaseTickets,
 * which on a 401 logs in again with stored credentials, saves the new token and retries, and on a
 * 200 opens TicketDateMembers with the same extras.
 */
package com.obtevik.bilettm_organisers.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.r0adkll.slidr.Slidr;
import com.squareup.picasso.Picasso;
import com.obtevik.bilettm_organisers.Api.RetrofitClient;
import com.obtevik.bilettm_organisers.R;
import com.obtevik.bilettm_organisers.Room.entities.EventsTable;
import com.obtevik.bilettm_organisers.Room.entities.TicketBoxTable;
import com.obtevik.bilettm_organisers.Room.viewmodel.EventsViewModel;
import com.obtevik.bilettm_organisers.responses.DefaultResponse;
import com.obtevik.bilettm_organisers.responses.LoginResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reads the extras event_id, event_ticket_showtime, event_title, event_time and event_date;
 * event_ticket_showtime is both the selection filter and the text setdate parses as yyyy-MM-dd
 * HH:mm:ss.
 */
public class TicketValidationActivity extends AppCompatActivity {
    TextView seats, title, time, date, day, month, price;

    /**
     * Kept as a field because the success branch of purchaseTickets reads the extras again to
     * forward them to the next screen.
     */
    Bundle extras;
    int event_id;

    ImageView validation_back_btn, validation_img;
    String ticket_date, event_title, event_time, event_date;
    EventsViewModel eventsViewModel;

    Button buy_btn;

    /**
     * Purchase payload rebuilt on every selection change; it is null before the first non-empty
     * emission and after the selection empties, and the buy button checks for that.
     */
    JSONArray ticketsArray;
    /**
     * Distinct ticket ids in order of first appearance; cleared and refilled on each emission so
     * ids from an earlier selection do not linger.
     */
    List<String> ticketsList = new ArrayList<>();
    ProgressBar validation_progress;

    public static final String TAG = "validation";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_validation);

        // Without extras, event_id stays 0 and every string stays null.
        extras = getIntent().getExtras();

        if (extras != null) {
            event_id = extras.getInt("event_id");
            ticket_date = extras.getString("event_ticket_showtime");
            event_title = extras.getString("event_title");
            event_time = extras.getString("event_time");
            event_date = extras.getString("event_date");
        }

        seats = findViewById(R.id.val_seats);
        title = findViewById(R.id.val_title);
        price = findViewById(R.id.val_price);
        time = findViewById(R.id.val_time);
        date = findViewById(R.id.val_date);
        day = findViewById(R.id.val_day);
        month = findViewById(R.id.val_month);
        validation_back_btn = findViewById(R.id.validation_back_btn);
        validation_img = findViewById(R.id.validation_img);
        buy_btn = findViewById(R.id.val_buy);
        validation_progress = findViewById(R.id.validation_progress);

        title.setText(event_title);
        time.setText(event_time);

        // Must run after the findViewById calls above, since it writes into the date, month and
        // day views.
        setdate();

        eventsViewModel = ViewModelProviders.of(this).get(EventsViewModel.class);

        // Follows the rows stored for this event and showtime, so the summary, price and payload
        // update whenever the selection changes while the screen is open.
        eventsViewModel.getTickets(event_id, ticket_date).observe(this, new Observer<List<TicketBoxTable>>() {
            @Override
            public void onChanged(List<TicketBoxTable> ticketBoxTables) {
                Log.d(TAG, "onChanged: " + ticketBoxTables.size());
                if (!ticketBoxTables.isEmpty()) {
                    String seatsText = "";

                    // The separator is added only between items, so seat numbers 5, 6 and 7 give
                    // "5, 6, 7" with no trailing comma.
                    for (int i = 0; i < ticketBoxTables.size(); i++) {
                        seatsText += ticketBoxTables.get(i).getTicket_seat_no();

                        Log.d(TAG, "onChanged: " + seatsText);
                        if (i != ticketBoxTables.size() - 1) {
                            seatsText += ", ";
                        }
                    }
                    seats.setText(seatsText);

                    float priceText = 0;

                    for (int i = 0; i < ticketBoxTables.size(); i++) {
                        priceText += ticketBoxTables.get(i).getTicket_price();
                    }

                    // Rounds the sum to two decimals and prints it as a double: three tickets at
                    // 2.5 sum to 7.5, Math.round(750.0) is 750, 750 / 100.0 is 7.5, shown as "7.5
                    // m".
                    price.setText(Math.round(priceText * 100.0) / 100.0 + " m");

                    // Rows that share a ticket id (several seats bought under one ticket type)
                    // collapse to one entry here, which later becomes one JSON object.
                    ticketsList.clear();
                    for (int i = 0; i < ticketBoxTables.size(); i++) {
                        String array_id = String.valueOf(ticketBoxTables.get(i).getTicket_id());
                        if (!ticketsList.contains(array_id)) {
                            ticketsList.add(array_id);
                        }
                    }

                    // Builds one object per distinct id with every seat of that id: rows (id 3,
                    // seat A), (id 3, seat B), (id 4, seat C) give
                    // [{"id":"3","seats":[A,B]},{"id":"4","seats":[C]}].
                    ticketsArray = new JSONArray();

                    for (int i = 0; i < ticketsList.size(); i++) {

                        JSONObject jsonObject = new JSONObject();

                        try {
                            jsonObject.put("id", String.valueOf(ticketsList.get(i)));

                            JSONArray jsonArray = new JSONArray();

                            for (int j = 0; j < ticketBoxTables.size(); j++) {
                                if (ticketsList.get(i).equals(String.valueOf(ticketBoxTables.get(j).getTicket_id()))) {
                                    jsonArray.put(ticketBoxTables.get(j).getTicket_seat_no());
                                }
                            }

                            jsonObject.put("seats", jsonArray);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Appended even if a put above threw, so the object may lack its seats
                        // field in that case.
                        ticketsArray.put(jsonObject);
                    }

                    Log.d("test", "onChanged: " + ticketsArray.toString());
                } else {
                    // Nothing is selected any more, so nothing is left to show or buy.
                    seats.setText("");
                    price.setText("");
                    ticketsArray = null;
                }
            }
        });

        eventsViewModel.getAllDetails(event_id).observe(this, new Observer<List<EventsTable>>() {
            @Override
            public void onChanged(List<EventsTable> eventsTables) {
                // Only the first event row is used; the placeholder shows until Picasso finishes
                // loading the image.
                Picasso.get().load(eventsTables.get(0).getImageURL()).placeholder(R.mipmap.placeholder2).into(validation_img);
            }
        });

        validation_back_btn.setOnClickListener(view -> finish());

        buy_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the payload as it was last built by the tickets observer, once there is one.
                if (ticketsArray == null) {
                    return;
                }
                // The spinner shown here is hidden again in both callbacks of purchaseTickets.
                validation_progress.setVisibility(View.VISIBLE);
                purchaseTickets(event_id, ticketsArray.toString());
            }
        });

        Slidr.attach(this);
    }

    /**
     * id and tickets are final so the retry after a fresh login can pass the same values back in;
     * the token comes from default SharedPreferences under "token", or an empty string if none is
     * saved.
     */
    private void purchaseTickets(final int id, final String tickets) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        final String token = preferences.getString("token", "");

        RetrofitClient.getmInstance().getApi().purchaseTickets(id, tickets, token).enqueue(new Callback<DefaultResponse>() {
            @Override
            public void onResponse(Call<DefaultResponse> call, Response<DefaultResponse> response) {
                // Three codes are handled: 401 triggers a re-login and retry, 200 moves on, 400
                // shows an error; any other code only hides the spinner below.
                if (response.code() == 401) {
                    // Credentials are read from the same default preferences under "email" and
                    // "password", with empty strings when missing.
                    String email = preferences.getString("email", "");
                    String password = preferences.getString("password", "");

                    // Token expired: log in again and retry the purchase
                    RetrofitClient.getmInstance().getApi().loginuser(email, password).enqueue(new Callback<LoginResponse>() {
                        @Override
                        public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                            if (response.code() == 200) {
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(TicketValidationActivity.this).edit();
                                editor.putString("token", response.body().getToken());
                                // apply() updates the in-memory preferences at once, so the
                                // retried call below already reads the new token even though the
                                // disk write is asynchronous.
                                editor.apply();

                                purchaseTickets(id, tickets);
                            } else {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<LoginResponse> call, Throwable t) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else if (response.code() == 200) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.successful), Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent(TicketValidationActivity.this, TicketDateMembers.class);
                    // CLEAR_TOP brings an existing TicketDateMembers back and closes the
                    // activities above it in the back stack, including this one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("event_id", extras.getInt("event_id"));
                    intent.putExtra("event_ticket_showtime", extras.getString("event_ticket_showtime"));
                    intent.putExtra("event_time", extras.getString("event_time"));
                    // event_ticket_date is forwarded although this activity never reads it; it
                    // arrives from TicketsPurchaseActivity and is passed on unchanged.
                    intent.putExtra("event_ticket_date", extras.getString("event_ticket_date"));
                    intent.putExtra("event_title", extras.getString("event_title"));
                    intent.putExtra("event_date", extras.getString("event_date"));
                    startActivity(intent);

                } else if (response.code() == 400) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
                }
                // Runs for every code, including 401, so the spinner is hidden while the re-login
                // and retry are still in flight.
                validation_progress.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<DefaultResponse> call, Throwable t) {
                validation_progress.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Splits the showtime into a two-digit day of month, a month label and a short weekday label,
     * all resolved from string resources.
     */
    private void setdate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        try {
            // When parsing fails, cal keeps Calendar.getInstance()'s current time, so the labels
            // then show today's date.
            cal.setTime(simpleDateFormat.parse(ticket_date));
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // The 7th becomes "07"; days from 10 upward are shown as is.
        String dateString = convertDate(cal.get(Calendar.DAY_OF_MONTH));
        date.setText(dateString);
        // Calendar.MONTH is zero-based (0 is January), which matches the index in theMonth.
        String monthString = theMonth(cal.get(Calendar.MONTH), this);

        Log.d(TAG, "setdate: " + monthString + "   " + monthString.length());

        // Month names of at most four characters are cut to their first three; longer names are
        // shown in full.
        String monthText = monthString.length() <= 4 ? monthString.substring(0, 3) : monthString;
        month.setText(monthText);

        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); the switch maps each to its localized
        // name, and any other value leaves it empty.
        int day_id = cal.get(Calendar.DAY_OF_WEEK);
        String dayOfWeek = "";
        switch (day_id) {
            case Calendar.SUNDAY:
                dayOfWeek = getResources().getString(R.string.Sunday);
                break;

            case Calendar.MONDAY:
                dayOfWeek = getResources().getString(R.string.Monday);
                break;

            case Calendar.TUESDAY:
                dayOfWeek = getResources().getString(R.string.Tuesday);
                break;

            case Calendar.WEDNESDAY:
                dayOfWeek = getResources().getString(R.string.Wednesday);
                break;

            case Calendar.THURSDAY:
                dayOfWeek = getResources().getString(R.string.Thursday);
                break;

            case Calendar.FRIDAY:
                dayOfWeek = getResources().getString(R.string.Friday);
                break;

            case Calendar.SATURDAY:
                dayOfWeek = getResources().getString(R.string.Saturday);
                break;

            default:
                break;
        }
        // A weekday name longer than four characters is cut to three; otherwise the first four
        // characters are used only when the month label was short, and the label stays empty in
        // the remaining case.
        String daytext = "";
        if (dayOfWeek.length() > 4) {
            daytext = dayOfWeek.substring(0, 3);
        } else if (monthString.length() <= 4) {
            daytext = dayOfWeek.substring(0, 4);
        }
        day.setText(daytext);
    }

    /**
     * Left-pads a single digit with one zero: 3 gives "03", 12 gives "12".
     */
    private String convertDate(int value) {
        String str = "";
        if (value < 10) {
            str = "0" + value;
        } else {
            str = String.valueOf(value);
        }
        return str;
    }

    /**
     * The index is Calendar.MONTH, 0 to 11; the names are looked up from resources on each call,
     * so they follow the current locale.
     */
    private static String theMonth(int month, Context context) {
        String[] monthNames = {
                context.getResources().getString(R.string.January),
                context.getResources().getString(R.string.February),
                context.getResources().getString(R.string.March),
                context.getResources().getString(R.string.April),
                context.getResources().getString(R.string.May),
                context.getResources().getString(R.string.June),
                context.getResources().getString(R.string.July),
                context.getResources().getString(R.string.August),
                context.getResources().getString(R.string.September),
                context.getResources().getString(R.string.October),
                context.getResources().getString(R.string.November),
                context.getResources().getString(R.string.December)
        };
        return monthNames[month];
    }

    private static String theDayOfWeek(int day, Context context) {
        String[] day_arr = {
                context.getResources().getString(R.string.Monday),
                context.getResources().getString(R.string.Tuesday),
                context.getResources().getString(R.string.Wednesday),
                context.getResources().getString(R.string.Thursday),
                context.getResources().getString(R.string.Friday),
                context.getResources().getString(R.string.Saturday),
                context.getResources().getString(R.string.Sunday)
        };
        return day_arr[day];
    }
}
