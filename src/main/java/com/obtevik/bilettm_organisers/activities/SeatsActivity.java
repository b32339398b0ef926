/*
 * Shows the seat layout for one event date and can fetch attendance seats from the server.
 * onCreate reads the event id, date and time from the launching intent. It then observes two
 * EventsViewModel queries: one gives the event's title and image, the other gives the stored seat
 * JSON. That JSON is parsed into Seat objects, sorted and handed to VerticalSeatsAdapter.
 * insertAttendee is a separate network path: it sends the stored token and ticket date to the
 * attendance seats endpoint, logs in again and calls itself after a 401, and on success parses the
 * first ticket's section seats in the same way. Both paths read the default SharedPreferences keys
 * "token", "lang", "email" and "password".
 */
package com.obtevik.bilettm_organisers.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.obtevik.bilettm_organisers.Api.RetrofitClient;
import com.obtevik.bilettm_organisers.R;
import com.obtevik.bilettm_organisers.Room.entities.EventsTable;
import com.obtevik.bilettm_organisers.Room.entities.SeatsTable;
import com.obtevik.bilettm_organisers.Room.viewmodel.EventsViewModel;
import com.obtevik.bilettm_organisers.adapters.VerticalSeatsAdapter;
import com.obtevik.bilettm_organisers.models.Seat;
import com.obtevik.bilettm_organisers.responses.LoginResponse;
import com.obtevik.bilettm_organisers.responses.SeatsResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SeatsActivity extends AppCompatActivity {
    /**
     * Event whose details and seats are loaded; stays 0 when the intent has no extras or no
     * "event_id" key.
     */
    int event_id;
    ImageView seat_img, seats_back_btn;
    TextView event_title, event_time;
    RecyclerView verticalSeatsView;
    VerticalSeatsAdapter verticalSeatsAdapter;
    EventsViewModel eventsViewModel;
    /**
     * ticket_date selects which date's seat record getSeats returns; ticket_time comes from the
     * "event_time" extra and is shown unchanged.
     */
    String ticket_date, ticket_time;
    String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seats);
        // Extras are read before the queries are set up because both queries are keyed on event_id
        // and ticket_date.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            event_id = bundle.getInt("event_id");
            ticket_date = bundle.getString("ticket_date");
            ticket_time = bundle.getString("event_time");
        }

        seat_img = findViewById(R.id.seats_image);
        event_title = findViewById(R.id.seats_event_title);
        event_time = findViewById(R.id.seats_event_time);
        seats_back_btn = findViewById(R.id.seats_back_btn);
        verticalSeatsView = findViewById(R.id.seats_vertical_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SeatsActivity.this,
                LinearLayoutManager.VERTICAL, false);
        verticalSeatsView.setLayoutManager(linearLayoutManager);
        verticalSeatsAdapter = new VerticalSeatsAdapter();
        // ViewModelProviders.of scopes the view model to this activity, so it outlives
        // configuration changes.
        eventsViewModel = ViewModelProviders.of(SeatsActivity.this).get(EventsViewModel.class);
        // Fires on each change to the details query, and only the first row is read.
        eventsViewModel.getAllDetails(event_id).observe(SeatsActivity.this, new Observer<List<EventsTable>>() {
            @Override
            public void onChanged(List<EventsTable> eventEntries) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SeatsActivity.this);
                // The title is set only for "tk" or "ru"; any other saved value leaves the
                // layout's title text unchanged.
                String lang = sharedPreferences.getString("lang", "");

                if (lang.equals("tk"))
                    event_title.setText(eventEntries.get(0).getTitle_tk());

                if (lang.equals("ru"))
                    event_title.setText(eventEntries.get(0).getTitle_ru());

                event_time.setText(ticket_time);
                // Picasso shows placeholder2 until the image at the event's URL has loaded.
                Picasso.get().load(eventEntries.get(0).getImageURL()).placeholder(R.mipmap.placeholder2).into(seat_img);
            }
        });
        // Seats for this event and date; when the result is empty the list gets no adapter.
        eventsViewModel.getSeats(event_id, ticket_date).observe(SeatsActivity.this, new Observer<List<SeatsTable>>() {
            @Override
            public void onChanged(List<SeatsTable> seatsTables) {
                if (!seatsTables.isEmpty()) {
                    // The first row's seats column holds a JSON array of objects whose string
                    // fields are row, start_no and end_no.
                    String s = seatsTables.get(0).getSeats();
                    JSONArray jsonArray = null;
                    Log.d("SEATS", "onChanged: " + s);
                    try {
                        // For example, [{"row":"1","start_no":"1","end_no":"20"}] yields one Seat
                        // with row "1", start "1" and end "20".
                        jsonArray = new JSONArray(s);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    List seatList = new ArrayList<>();
                    Log.d("SEATS", "onChanged: " + jsonArray.length());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject seatObject = null;
                        try {
                            seatObject = jsonArray.getJSONObject(i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A field that fails to parse stays unset on the Seat, and the Seat is
                        // still added to the list.
                        Seat seat = new Seat();
                        try {
                            seat.setRow(seatObject.getString("row"));
                            seat.setStart_no(seatObject.getString("start_no"));
                            seat.setEnd_no(seatObject.getString("end_no"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        seatList.add(seat);
                    }
                    // Collections.sort uses the elements' natural ordering, so the display order
                    // is whatever Seat's compareTo defines.
                    Collections.sort(seatList);
                    // Only the seats, activity, view model, event id and date carry values here;
                    // the remaining arguments are null, two empty lists and 0. The adapter gets
                    // its data before it is attached, and this happens again on each change.
                    verticalSeatsAdapter.setVerticalSeats(seatList, SeatsActivity.this, eventsViewModel, event_id,
                            ticket_date, null, null, new ArrayList<>(), new ArrayList<>(), 0, null);
                    verticalSeatsView.setAdapter(verticalSeatsAdapter);
                }
            }
        });
        seats_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * The ticket_date and event_id parameters shadow the fields of the same names, so a retry
     * reuses the caller's values rather than the activity's.
     */
    public void insertAttendee(String ticket_date, int event_id, final Context context) {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The stored login token, or an empty string when none is saved.
        String token = sharedPreferences.getString("token", "");

        // The token and ticket date travel with the request as a string map.
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("token", token);
        stringMap.put("ticket_date", ticket_date);


        Call<SeatsResponse> seatsResponseCall = RetrofitClient
                .getmInstance()
                .getApi()
                .getAttendanceSeats(event_id, stringMap);

        seatsResponseCall.enqueue(new Callback<SeatsResponse>() {
            @Override
            public void onResponse(Call<SeatsResponse> call, Response<SeatsResponse> response) {
                if (response.code() == 401) {
                    // Token expired: log in again with the stored credentials and retry
                    final String email = sharedPreferences.getString("email", "");
                    String password = sharedPreferences.getString("password", "");
                    // The credentials come from preferences. The retry runs only inside the
                    // login's 200 branch, so a failed login or a login that returns another status
                    // ends the chain.
                    Call<LoginResponse> loginResponseCall = RetrofitClient.getmInstance().getApi().loginuser(email, password);
                    loginResponseCall.enqueue(new Callback<LoginResponse>() {
                        @Override
                        public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                            // Shows the login response's HTTP status code.
                            Toast.makeText(SeatsActivity.this, "" + response.code(), Toast.LENGTH_SHORT).show();
                            if (response.code() == 200) {
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                                // The new token is saved before the recursive call, because the
                                // retry reads the token from preferences again. apply updates the
                                // in-memory preferences at once.
                                editor.putString("token", response.body().getToken());
                                editor.apply();
                                insertAttendee(ticket_date, event_id, context);
                            }
                        }

                        @Override
                        public void onFailure(Call<LoginResponse> call, Throwable t) {

                        }
                    });
                }
                // A 401 response skips this block. Only a 200 with at least one ticket is parsed.
                if (response.code() == 200 && !response.body().getTickets().isEmpty()) {
                    // Only the first ticket's section is read.
                    String s = response.body().getTickets().get(0).getSection().getSeats();
                    JSONArray jsonArray = null;
                    Log.d("SEATS", "onResponse: " + s);
                    try {
                        jsonArray = new JSONArray(s);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Parsed with the same steps as the seat observer in onCreate.
                    List seatList = new ArrayList();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject seatObject = null;
                        try {
                            seatObject = jsonArray.getJSONObject(i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Seat seat = new Seat();
                        try {
                            seat.setRow(seatObject.getString("row"));
                            seat.setStart_no(seatObject.getString("start_no"));
                            seat.setEnd_no(seatObject.getString("end_no"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        seatList.add(seat);
                    }
                    // Shows the first parsed seat's row, when there is one.
                    if (!seatList.isEmpty()) {
                        Toast.makeText(context, ((Seat) seatList.get(0)).getRow(), Toast.LENGTH_SHORT).show();
                    }


                }
            }

            @Override
            public void onFailure(Call<SeatsResponse> call, Throwable t) {
                // A network failure shows the throwable's message and is not retried.
                Toast.makeText(context, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
