/*
 * Shows one event's stats and ticket dates from the local view model and uploads the attendees
 * marked as arrived to the server. onCreate reads the event id and title from the intent extras,
 * applies the saved language and observes the event details and ticket dates LiveData. The upload
 * button sets upload_clicked and calls uploadAttendance. That method observes the arrived
 * attendees, sends them as JSON with the saved bearer token, logs in again on a 401 and retries,
 * and on a 200 marks each attendee as uploaded. onResume clears upload_clicked, so only a button
 * press can start a send.
 */
package com.obtevik.bilettm_organisers.activities;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.r0adkll.slidr.Slidr;
import com.squareup.picasso.Picasso;
import com.obtevik.bilettm_organisers.Api.RetrofitClient;
import com.obtevik.bilettm_organisers.R;
import com.obtevik.bilettm_organisers.Room.entities.AttendeesTable;
import com.obtevik.bilettm_organisers.Room.entities.EventsTable;
import com.obtevik.bilettm_organisers.Room.entities.TicketDatesTable;
import com.obtevik.bilettm_organisers.Room.viewmodel.EventsViewModel;
import com.obtevik.bilettm_organisers.adapters.TicketDatesAdapter;
import com.obtevik.bilettm_organisers.responses.DefaultResponse;
import com.obtevik.bilettm_organisers.responses.LoginResponse;
import com.obtevik.bilettm_organisers.util.ShowSnackbar;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventsDetailsActivity extends AppCompatActivity {
    TextView event_title, event_viewed, organiser_sales_fee, sales_volume, event_tickets;
    String event_name;
    int event_id;
    ImageView event_image, event_back_btn, uploadBtn;
    RecyclerView ticketDatesView;
    TicketDatesAdapter ticketDatesAdapter;
    private EventsViewModel eventsViewModel;
    LiveData<List<AttendeesTable>> cameAttendees;
    /**
     * Set to 1 by the upload button and back to 0 in onResume; the attendee observer only sends
     * when it is 1, so LiveData updates that arrive after a resume post nothing.
     */
    int upload_clicked = 0;
    ProgressBar progressBar;
    ConstraintLayout constraintLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events_details);
        // Only API level 26 leaves the orientation unlocked; every other level is locked to
        // portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        event_title = findViewById(R.id.event_title);
        event_image = findViewById(R.id.event_image);
        event_viewed = findViewById(R.id.event_viewed);
        organiser_sales_fee = findViewById(R.id.organiser_sales_fee);
        sales_volume = findViewById(R.id.sales_volume);
        event_tickets = findViewById(R.id.event_tickets);
        ticketDatesView = findViewById(R.id.event_ticket_dates_view);
        event_back_btn = findViewById(R.id.event_back_btn);
        uploadBtn = findViewById(R.id.upload_btn);
        progressBar = findViewById(R.id.spin_kit_event_details);
        constraintLayout = findViewById(R.id.layout_details);
        //setting up the recycler adapter
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager
                (this, RecyclerView.HORIZONTAL, false);
        // Ticket dates scroll sideways in a single row.
        ticketDatesView.setLayoutManager(linearLayoutManager);
        ticketDatesAdapter = new TicketDatesAdapter();
        ticketDatesView.setAdapter(ticketDatesAdapter);
        //get intent
        Bundle extras = getIntent().getExtras();
        // Without extras, event_id keeps its default 0 and event_name stays null, and both are
        // passed on to the view model queries and the adapter.
        if (extras != null) {
            event_id = extras.getInt("event_id");
            event_name = extras.getString("event_title");
        }
        // Runs before the observers and snackbars, so the string resources they use come from the
        // saved language.
        loadLocale();
        eventsViewModel = ViewModelProviders.of(this).get(EventsViewModel.class);
        // Fires again on each change to the stored details; only the first row of the list is
        // shown.
        eventsViewModel.getAllDetails(event_id).observe(this, new Observer<List<EventsTable>>() {
            @Override
            public void onChanged(@Nullable List<EventsTable> eventsTables) {
                String views = eventsTables.get(0).getViews();
                SharedPreferences sharedPreferences = PreferenceManager
                        .getDefaultSharedPreferences(EventsDetailsActivity.this);
                // The title is set only for "tk" or "ru"; any other saved value leaves the title
                // text from the layout.
                String language = sharedPreferences.getString("lang", "");
                if (language.equals("tk")) {
                    event_title.setText(eventsTables.get(0).getTitle_tk());
                }
                if (language.equals("ru")) {
                    event_title.setText(eventsTables.get(0).getTitle_ru());
                }
                if (views != null) {
                    event_viewed.setText(eventsTables.get(0).getViews());
                }
                organiser_sales_fee.setText(eventsTables.get(0).getOrganiser_fees_volume());
                sales_volume.setText(eventsTables.get(0).getSales_volume());
                // String.valueOf turns the count into text; if the count is an int, passing it
                // straight to setText would be read as a string resource id.
                event_tickets.setText(String.valueOf(eventsTables.get(0).getSold_count()));
                //set image
                Picasso.get().load(eventsTables.get(0).getImageURL())
                        .placeholder(R.mipmap.placeholder2)
                        .into(event_image);
            }
        });
        eventsViewModel.getAllTickets(event_id).observe(this, new Observer<List<TicketDatesTable>>() {
            @Override
            public void onChanged(@Nullable List<TicketDatesTable> ticketDatesTables) {
                // An empty list leaves the adapter's previous dates in place.
                if (!ticketDatesTables.isEmpty()) {
                    ticketDatesAdapter.setTicketDates(ticketDatesTables,
                            EventsDetailsActivity.this,
                            event_name,
                            eventsViewModel);
                }
            }
        });
        event_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        uploadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressBar.setVisibility(View.VISIBLE);
                // The flag must be set before uploadAttendance, because its observer checks it on
                // the first emission.
                upload_clicked = 1;
                uploadAttendance();
            }
        });
        // Slidr lets a swipe close the activity, as the back button does.
        Slidr.attach(this);
    }

    /**
     * Sends the arrived attendees once per emission of the LiveData while upload_clicked is 1; it
     * calls itself again after a successful re-login so the retry uses the new token.
     */
    private void uploadAttendance() {
        // Shown here as well as in the click handler because the re-login retry enters this method
        // directly.
        progressBar.setVisibility(View.VISIBLE);
        // One upload follows the arrivals at a time; a second press or a retry replaces it.
        if (cameAttendees != null) {
            cameAttendees.removeObservers(this);
        }
        // A fresh LiveData is fetched each call, and the old observers are removed just above, so
        // only one observer sends at a time.
        cameAttendees = eventsViewModel.getAllCameAttendees(event_id);
        cameAttendees.observe(this, new Observer<List<AttendeesTable>>() {
            @Override
            public void onChanged(@Nullable List<AttendeesTable> attendeesTables) {
                // Each attendee becomes one object with both values as strings, e.g. attendee id 7
                // with arrival time 1500 gives [{"id":"7","arrival_time":"1500"}].
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonObject;
                for (int i = 0; i < attendeesTables.size(); i++) {
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("id", String.valueOf(attendeesTables.get(i).getAttendee_id()));
                        jsonObject.put("arrival_time", String.valueOf(attendeesTables.get(i).getArrival_time()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(jsonObject);

                }
                // With the flag cleared, an emission only hides the progress bar.
                if (upload_clicked == 1) {
                    final SharedPreferences sharedPreferences = PreferenceManager
                            .getDefaultSharedPreferences(EventsDetailsActivity.this);
                    // An empty string is sent as the bearer if no token was saved.
                    String bearer = sharedPreferences.getString("token", "");
                    // With no arrived attendees nothing is sent and the progress bar is hidden.
                    if (attendeesTables.size() > 0) {
                        if (upload_clicked == 1) {
                            Call<DefaultResponse> call = RetrofitClient
                                    .getmInstance()
                                    .getApi()
                                    .updateAttendance(event_id, jsonArray.toString(), bearer);
                            call.enqueue(new Callback<DefaultResponse>() {
                                @Override
                                public void onResponse(Call<DefaultResponse> call, Response<DefaultResponse> response) {
                                    // A 401 logs in again with the email and password saved by the
                                    // login screen; the progress bar stays visible until the retry
                                    // or the login fails.
                                    if (response.code() == 401) {

                                        String email = sharedPreferences.getString("email", "");
                                        String password = sharedPreferences.getString("password", "");
                                        Call<LoginResponse> login = RetrofitClient.getmInstance().
                                                getApi().loginuser(email, password);
                                        login.enqueue(new Callback<LoginResponse>() {
                                            @Override
                                            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                                                if (response.code() == 200) {
                                                    SharedPreferences sharedPreferences = PreferenceManager
                                                            .getDefaultSharedPreferences(EventsDetailsActivity.this);
                                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                                    // The new token replaces the old one before the
                                                    // retry, which reads it from the same preferences.
                                                    editor.putString("token",
                                                            response.body().getToken());
                                                    editor.apply();
                                                    uploadAttendance();
                                                } else {
                                                    progressBar.setVisibility(View.INVISIBLE);
                                                    ShowSnackbar showSnackbar = new ShowSnackbar();
                                                    showSnackbar.show(constraintLayout, getResources().getString(R.string.error_occured));
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<LoginResponse> call, Throwable t) {
                                                progressBar.setVisibility(View.INVISIBLE);
                                                ShowSnackbar showSnackbar = new ShowSnackbar();
                                                showSnackbar.show(constraintLayout, getResources().getString(R.string.no_internet));
                                            }
                                        });
                                    }
                                    // The sent list is the same attendeesTables captured by this
                                    // callback, so exactly the attendees in the payload are marked
                                    // as uploaded, by their QR code id.
                                    if (response.code() == 200) {
                                        for (int i = 0; i < attendeesTables.size(); i++) {
                                            eventsViewModel.updateAttendeesUploaded(attendeesTables
                                                    .get(i).getQr_code_id());
                                        }
                                        progressBar.setVisibility(View.INVISIBLE);
                                        ShowSnackbar showSnackbar = new ShowSnackbar();
                                        showSnackbar.show(constraintLayout, getResources().getString(R.string.successful));

                                    } else if (response.code() != 401) {
                                        progressBar.setVisibility(View.INVISIBLE);
                                        ShowSnackbar showSnackbar = new ShowSnackbar();
                                        showSnackbar.show(constraintLayout, getResources().getString(R.string.error_occured));
                                    }
                                }

                                @Override
                                public void onFailure(Call<DefaultResponse> call, Throwable t) {
                                    progressBar.setVisibility(View.INVISIBLE);
                                    ShowSnackbar showSnackbar = new ShowSnackbar();
                                    showSnackbar.show(constraintLayout, getResources().getString(R.string.no_internet));
                                }
                            });
                        } else {
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                }else {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs after onCreate, so the flag starts at 0 and coming back to the screen never
        // resends without a new press.
        upload_clicked = 0;
        // Runs on every return to the foreground, including the first start.
        eventsViewModel.deleteTickets();
    }

    //set locale and save it
    private void setLocale(String lang) {
        // Sets the JVM default locale and the base context's resources to the given code, then
        // saves the code under "lang" so later reads of the preference agree with it.
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        getBaseContext().getResources().updateConfiguration(configuration,
                getBaseContext().getResources().getDisplayMetrics());
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("lang", lang);
        editor.apply();
    }

    //load the saved locale
    private void loadLocale() {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        // Re-applies the saved code through setLocale, which also writes the same value back.
        String language = sharedPreferences.getString("lang", "");
        setLocale(language);
    }
}
