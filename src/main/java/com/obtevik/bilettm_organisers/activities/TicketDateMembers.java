/*
 * Lists the attendees of one event showtime and lets the organiser search them, refresh the list,
 * scan tickets or open ticket purchases. onCreate reads the event id, title and dates from the
 * intent. It then observes the view model's attendee query, keyed by event_id and ticket_date;
 * typing in the search field swaps in a filtered query with the same keys. Pull-to-refresh runs
 * insertAttendee on an AsyncTask after a delay, handing the view model this activity, its layout
 * and the refresh view. The saved "lang" preference is reapplied on each create, and onResume asks
 * the view model to delete tickets.
 */
package com.obtevik.bilettm_organisers.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.obtevik.bilettm_organisers.Room.entities.AttendeesTable;
import com.obtevik.bilettm_organisers.Room.viewmodel.EventsViewModel;
import com.obtevik.bilettm_organisers.adapters.AttendeesAdapter;
import com.obtevik.bilettm_organisers.models.Attendees;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TicketDateMembers extends AppCompatActivity {

    int event_id;
    String event_ticket_date;
    String ticket_date;
    String ticket_title;
    RecyclerView attendees_view;
    TextView tickets_title, tickets_date;
    AttendeesAdapter attendeesAdapter;
    ImageView tickets_back_btn, attendee_seats_btn, ticket_scanner_box;
    ConstraintLayout constraintLayout;
    List<Attendees> attendeesList = new ArrayList<>();
    private EventsViewModel eventsViewModel;
    /**
     * LiveData of the current search, kept so its observer can be removed before the next search
     * replaces it.
     */
    LiveData<List<AttendeesTable>> searchResults;
    EditText attendee_search;
    /**
     * Request code passed with the camera permission request.
     */
    private static final int RC_PERMISSION = 10;
    /**
     * Recomputed on every scanner tap, so it reflects the permission state at that tap only.
     */
    private boolean mPermissionGranted;

    SwipeRefreshLayout attendees_refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_date_members);
        attendees_view = findViewById(R.id.attendees_view);
        tickets_title = findViewById(R.id.tickets_title);
        tickets_date = findViewById(R.id.tickets_date);
        tickets_back_btn = findViewById(R.id.tickets_back_btn);
        attendee_seats_btn = findViewById(R.id.attendee_seats_btn);
        ticket_scanner_box = findViewById(R.id.attendee_scanner);
        attendee_search = findViewById(R.id.attendee_search_view);
        constraintLayout = findViewById(R.id.layout_attendees);
        // ticket_date holds "event_ticket_showtime", and that value is what the queries, the
        // scanner and the refresh use. event_ticket_date is only displayed.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            event_id = bundle.getInt("event_id");
            event_ticket_date = bundle.getString("event_ticket_date");
            ticket_title = bundle.getString("event_title");
            ticket_date = bundle.getString("event_ticket_showtime");
        }
        // Applies the saved language to the base context's resources and writes it back under
        // "lang".
        loadLocale();
        tickets_title.setText(ticket_title);
        tickets_date.setText(event_ticket_date);
        attendees_view.setLayoutManager(new LinearLayoutManager(TicketDateMembers.this));
        attendeesAdapter = new AttendeesAdapter();
        attendees_view.setAdapter(attendeesAdapter);
        eventsViewModel = ViewModelProviders.of(TicketDateMembers.this).get(EventsViewModel.class);
        // This observer and the search observer feed the same adapter, so the list shown is from
        // whichever LiveData emitted last.
        eventsViewModel.getAllAttendees(event_id, ticket_date).observe(TicketDateMembers.this, new Observer<List<AttendeesTable>>() {
            @Override
            public void onChanged(List<AttendeesTable> attendeesTables) {
                attendeesAdapter.setAttendees(attendeesTables, TicketDateMembers.this, eventsViewModel);
            }
        });

        tickets_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ticket_scanner_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Below Android 6 (M), the camera permission is granted at install, so there is no
                // runtime request.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        mPermissionGranted = false;
                        // A tap that triggers the request ends with mPermissionGranted false, so
                        // the scanner does not open on that tap.
                        requestPermissions(new String[]{Manifest.permission.CAMERA},
                                RC_PERMISSION);
                    } else {
                        mPermissionGranted = true;
                    }
                } else {
                    mPermissionGranted = true;
                }

                if (mPermissionGranted) {
                    Intent intent = new Intent(TicketDateMembers.this,
                            CodeScannerActivity.class);
                    intent.putExtra("event_id", event_id);
                    // The scanner receives the showtime value under the key "ticket_date".
                    intent.putExtra("ticket_date", ticket_date);
                    startActivity(intent);

                }
            }
        });

        attendee_seats_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TicketDateMembers.this,
                        TicketsPurchaseActivity.class);
                // The extras are forwarded straight from the launching bundle, including
                // event_time and event_date, which this activity does not read itself.
                intent.putExtra("event_id", bundle.getInt("event_id"));
                intent.putExtra("event_ticket_showtime", bundle.getString("event_ticket_showtime"));
                intent.putExtra("event_ticket_date", bundle.getString("event_ticket_date"));
                intent.putExtra("event_title", bundle.getString("event_title"));
                intent.putExtra("event_time", bundle.getString("event_time"));
                intent.putExtra("event_date", bundle.getString("event_date"));
                startActivity(intent);
            }
        });

        attendee_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // LIKE pattern matching the text anywhere
                String query = "%" + s.toString() + "%";

                // Only the latest query is followed, so an earlier one can't overwrite its results.
                if (searchResults != null) {
                    searchResults.removeObservers(TicketDateMembers.this);
                }
                // Typing "an" produces "%an%", which filters within the same event and showtime as
                // the full list.
                searchResults = eventsViewModel.filterAttendees(query, event_id, ticket_date);
                searchResults.observe(TicketDateMembers.this, attendeesTables -> {
                    // Null emissions are ignored, so the list on screen stays as it was.
                    if (attendeesTables == null)
                        return;
                    attendeesAdapter.setAttendees(attendeesTables, TicketDateMembers.this, eventsViewModel);
                });
            }
        });

        attendees_refresh = findViewById(R.id.attendees_refresh);
        // The spinner starts at offset 0 and ends at offset 100.
        attendees_refresh.setProgressViewOffset(false, 0, 100);
        // The scroll to the top is posted for 1000 ms, before the reload at 2000 ms. Both run on
        // the main thread's Handler because the listener is called there.
        attendees_refresh.setOnRefreshListener(() -> {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    insertAttendee();
                }
            }, 2000);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    attendees_view.scrollToPosition(0);
                }
            }, 1000);

        });

        // Keeps the keyboard hidden on entry even though the screen has a search field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Slidr lets the user swipe this activity away.
        Slidr.attach(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate.
        eventsViewModel.deleteTickets();
    }

    /**
     * Each call starts a new task, so repeated refreshes can overlap.
     */
    final void insertAttendee() {
        new InsertTask().execute();
    }

    /**
     * Moves the view model's insertAttendee call off the main thread; onPreExecute and
     * onPostExecute only call super.
     */
    private class InsertTask extends AsyncTask<Void, Void, Object> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Void... voids) {
            // Passes the showtime, event id, activity, layout and refresh view, in the order the
            // view model's method takes them. The task returns null, so onPostExecute receives
            // nothing to act on.
            eventsViewModel.insertAttendee(ticket_date, event_id, TicketDateMembers.this, constraintLayout, attendees_refresh);
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
        }
    }

    /**
     * Sets the JVM default locale and the base context's configuration to the code, then saves the
     * code under "lang", the key SeatsActivity reads to choose a title language.
     */
    private void setLocale(String code) {
        Locale locale = new Locale(code);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(TicketDateMembers.this).edit();
        editor.putString("lang", code);
        editor.apply();
    }

    private void loadLocale() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(TicketDateMembers.this);
        String language = sharedPreferences.getString("lang", "");
        setLocale(language);
    }

    /**
     * month is zero-based: 0 gives the January string and 11 gives December. Any other value
     * throws ArrayIndexOutOfBoundsException. The names are read from the context's resources on
     * each call, so they follow its current locale.
     */
    public static String theMonth(int month, Context context) {
        String[] monthNames = {context.getResources().getString(R.string.January), context.getResources().getString(R.string.February),
                context.getResources().getString(R.string.March), context.getResources().getString(R.string.April),
                context.getResources().getString(R.string.May), context.getResources().getString(R.string.June),
                context.getResources().getString(R.string.July), context.getResources().getString(R.string.August), context.getResources().getString(R.string.September),
                context.getResources().getString(R.string.October), context.getResources().getString(R.string.November), context.getResources().getString(R.string.December)};
        return monthNames[month];
    }
}
