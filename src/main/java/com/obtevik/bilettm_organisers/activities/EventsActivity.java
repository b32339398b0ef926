/*
 * Runs the main events screen: a two-column grid of all events and a horizontal coming-soon list,
 * each fed by LiveData from the view model, plus a search bar, a navigation drawer and
 * pull-to-refresh. Typing in the search bar replaces the grid's contents with the results of a
 * filtered query. Refreshing runs the view model's insertEvents on a background task after a
 * delay. The drawer handles language change and logout, and both these and the first-run language
 * dialog work through SharedPreferences, where "firstrun", "lang", "email" and "is_logged" are
 * kept. onStart sends the user to LoginActivity whenever "is_logged" is not "logged".
 */
package com.obtevik.bilettm_organisers.activities;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.obtevik.bilettm_organisers.R;
import com.obtevik.bilettm_organisers.Room.entities.EventsTable;
import com.obtevik.bilettm_organisers.Room.viewmodel.EventsViewModel;
import com.obtevik.bilettm_organisers.adapters.ComingSoonAdapter;
import com.obtevik.bilettm_organisers.adapters.EventsAdapter;
import com.obtevik.bilettm_organisers.models.ItemObject;
import com.obtevik.bilettm_organisers.models.ShowTime;
import com.obtevik.bilettm_organisers.util.GridSpacingItemDecoration;

import java.util.List;
import java.util.Locale;

public class EventsActivity extends AppCompatActivity {
    TextView event_already_txt,events_text,events_coming_soon_text;
    EditText search_text;
    ImageView searchBtn,event_drawer;
    RelativeLayout search_open_view;
    private EventsViewModel eventsViewModel;
    RecyclerView eventsView,comingSoonView;
    ConstraintLayout constraintLayout;
    EventsAdapter eventsAdapter;
    /**
     * LiveData of the current search query, kept so its observer can be removed when the text
     * changes again.
     */
    LiveData<List<EventsTable>> searchResults;
    ComingSoonAdapter comingSoonAdapter;
    GridLayoutManager manager;
    Button button;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Decides which way the search button toggles; openSearchView sets it and closeSearchView
     * clears it.
     */
    boolean search_view_opened = false;
    private List<ShowTime> showTimeList;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;
    /**
     * Default preferences, loaded in onCreate and read for the first-run flag and the drawer
     * email.
     */
    SharedPreferences prefs = null;
    private List<ItemObject> eventList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events);
        // Only API 26 leaves the orientation unspecified; every other version is locked to
        // portrait.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // The flag defaults to true, so the non-cancelable language dialog (type 1) appears until
        // a language is picked. It appears again after logout clears all preferences.
        if (prefs.getBoolean("firstrun", true)) {
            showChangeLanguageAlert(1);

        }
        // Applies the stored language. A choice made in the dialog takes effect through
        // restartActivity, which recreates the screen.
        loadLocale();
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        navigationView = findViewById(R.id.navigation_view);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener()
        {
            @Override
            public boolean onNavigationItemSelected(MenuItem item)
            {
                int id = item.getItemId();
                // Adding events only shows an unavailable message. Logout and language change both
                // fall through to return true, marking the item as handled.
                switch (id){
                    case R.id.nav_add_event:
                        Toast.makeText(getApplicationContext(), R.string.unavailable, Toast.LENGTH_SHORT).show();
                        return true;
                     case R.id.nav_logout:
                        logOutUser();
                         break;
                    case R.id.nav_change_language:
                        showChangeLanguageAlert(2);

                        break;
                }


                return true;
            }
        });
        View navigationDrawerHeaderView = navigationView.getHeaderView(0);
        TextView email = navigationDrawerHeaderView.findViewById(R.id.user_email);
        email.setText(prefs.getString("email",""));



        events_text =findViewById(R.id.event_text);
        events_coming_soon_text = findViewById(R.id.event_coming_soon_txt);
        event_already_txt = findViewById(R.id.event_already_txt);
        search_text = findViewById(R.id.search_input_text);
        searchBtn = findViewById(R.id.event_search);
        comingSoonView = findViewById(R.id.event_coming_soon_view);
        search_open_view = findViewById(R.id.search_open_view);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        event_drawer = findViewById(R.id.event_drawer);
        eventsView = findViewById(R.id.events_view);
        constraintLayout = findViewById(R.id.layout_events);

        // Two columns, so each row holds two event cards.
        manager = new GridLayoutManager(this,2);
        eventsView.setLayoutManager(manager);
        eventsView.addItemDecoration(new GridSpacingItemDecoration(2,0,false));

        eventsViewModel = ViewModelProviders.of(this).get(EventsViewModel.class);
        eventsViewModel.getAllData().observe(this, new Observer<List<EventsTable>>() {
            @Override
            public void onChanged(List<EventsTable> events) {

                // A new adapter is built on every emission. The search observer below writes into
                // whichever adapter is current at the time it fires.
                eventsAdapter = new EventsAdapter();
                eventsView.setAdapter(eventsAdapter);
                eventsAdapter.setEvents(events,EventsActivity.this);
                // INVISIBLE keeps the heading's space in the layout, unlike the GONE used for the
                // coming-soon heading.
                if(events.isEmpty()){
                    event_already_txt.setVisibility(View.INVISIBLE);
                }else {
                    event_already_txt.setVisibility(View.VISIBLE);
                }
            }

        });
        eventsViewModel.deleteTickets();

        // Keeps the keyboard hidden when the screen opens; openSearchView shows it on demand.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

       event_drawer.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               drawerLayout.openDrawer(Gravity.START);
           }
       });
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(search_view_opened){
                    closeSearchView();
                }else{
                    openSearchView();
                }
            }
        });

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false);

        comingSoonView.setLayoutManager(layoutManager);
        comingSoonAdapter = new ComingSoonAdapter();
        comingSoonView.setAdapter(comingSoonAdapter);
        // Unlike the grid's adapter, this one is created once and only given new lists.
        eventsViewModel.getAllComingSoonEvents().observe(this, new Observer<List<EventsTable>>() {
            @Override
            public void onChanged(List<EventsTable> events) {

                comingSoonAdapter.setEvents(events,EventsActivity.this);
                if(events.isEmpty()){
                    events_coming_soon_text.setVisibility(View.GONE);
                }else {
                    events_coming_soon_text.setVisibility(View.VISIBLE);
                }

            }
        });

        // Places the refresh spinner between 0 and 100 pixels from the top.
        swipeRefresh.setProgressViewOffset(false, 0, 100);
        // A refresh schedules two separate tasks on the main thread. The grid scrolls to the top
        // after 1000 ms and insertEvents starts after 2000 ms, so the scroll happens first even
        // though it is posted second. Nothing here stops the spinner; swipeRefresh is handed on to
        // the view model through InsertTask.
        swipeRefresh.setOnRefreshListener(() -> {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                   insertEvents();

                }
            },2000);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                        eventsView.scrollToPosition(0);
                }
            },1000);


        });
        search_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String event = s.toString();

                // Wraps the text in % wildcards, as used by SQL LIKE, so the typed text may match
                // anywhere in the compared value. For example, typing "fest" queries "%fest%".
                String event_name = "%" + event + "%";

                // Only the latest query is followed, so an earlier one can't overwrite its results.
                if (searchResults != null) {
                    searchResults.removeObservers(EventsActivity.this);
                }
                searchResults = eventsViewModel.filterEvents(event_name);
                // Null emissions are skipped; otherwise the results replace the grid's list
                // through the current eventsAdapter.
                searchResults.observe(EventsActivity.this, events -> {
                    if (events == null) {
                        return;
                    }
                    eventsAdapter.setEvents(events,EventsActivity.this);



                });
            }
        });
    }

    /**
     * Type 1 is the first run: the dialog can't be dismissed without a choice, and a choice also
     * clears the first-run flag. Type 2 comes from the drawer and can be cancelled. Either choice
     * stores the language and restarts the screen.
     */
    private void showChangeLanguageAlert(int type) {
        //Creating an array
        String[]
                categories = new String[2];
        categories[0] = "Türkmen";
        categories[1] = "Русский";

        //Creating the instance of AlertDialog
        final AlertDialog.Builder builder
                = new AlertDialog
                .Builder(this);

        if(type == 1){
            builder.setCancelable(false);
        }

        // Set the dialog title
        builder
                .setTitle("Dil saýlaň / Выберите язык")

                // Initially no categories are selected.
                .setSingleChoiceItems(categories, -1, (dialog, which) -> {

                    // The indexes match the categories array: 0 selects "tk" and 1 selects "ru".
                    if (which==0) {
                        setLocale("tk");
                        if(type == 1){
                            changeFirstTime();
                        }
                        restartActivity();


                    } else if (which==1) {
                        setLocale("ru");
                        if(type == 1){
                            changeFirstTime();
                        }
                        restartActivity();

                    }


                    // Runs after restartActivity has already called finish, closing the dialog
                    // that belongs to the finishing instance.
                    dialog.dismiss();
                });

        // Create the dialog and show it
        builder
                .create()
                .show();
    }

    /**
     * Stores firstrun as false so later onCreate calls skip the dialog; apply writes it
     * asynchronously.
     */
    private void changeFirstTime() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(EventsActivity.this).edit();
        editor.putBoolean("firstrun",false);
        editor.apply();

    }



    /**
     * Paints the text with a two-colour gradient from the origin to (textMeasurement, text size).
     * Beyond that point the end colours are clamped.
     */
    private void makeTextviewGradient(float textMeasurement, TextView events_coming_soon_text) {
        Shader textShader=new LinearGradient(0, 0, textMeasurement, events_coming_soon_text.getTextSize(),
                new int[]{Color.parseColor("#A4B1C3"), Color.parseColor("#CEDBE8")},
                null, Shader.TileMode.CLAMP);
        events_coming_soon_text.getPaint().setShader(textShader);
    }

    /**
     * Shows the search bar with a circular reveal centred on the search button, growing from
     * radius 0 to the bar's width. For example, a button spanning x 900 to 1000 gives cx 950. The
     * field is cleared first, which runs the text watcher again.
     */
    private void openSearchView() {

        search_text.setText("");
        search_text.setVisibility(View.VISIBLE);
        search_open_view.setVisibility(View.VISIBLE);
        events_text.setVisibility(View.INVISIBLE);

        // get the center for the clipping circle
        int cx = (searchBtn.getRight() + searchBtn.getLeft()) / 2;
        int cy = (searchBtn.getTop() + searchBtn.getBottom()) / 2;

        // get the final radius for the clipping circle
        int finalRadius = search_open_view.getWidth();

        // create the animator for this view (the start radius is zero)
        Animator anim =
                ViewAnimationUtils.createCircularReveal
                        (search_open_view, cx, cy, 0, finalRadius);
        // The start delay is in milliseconds.
        anim.setStartDelay(50);
        anim.start();
        // Set as soon as the animation starts rather than when it ends, so a second tap during the
        // reveal closes the bar.
        search_view_opened = true;
        search_text.requestFocus();
        // Forces the keyboard open for the focused search field.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);





    }
    /**
     * Hides the keyboard, then builds a shrinking reveal around the same centre, from the bar's
     * width down to 0. The final hidden state, with the flag cleared, the text emptied and the bar
     * gone, is applied at the end of this method without waiting for the animation.
     */
    private void closeSearchView() {
       search_text.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(search_text.getWindowToken(), 0);
        search_open_view.setVisibility(View.VISIBLE);
        events_text.setVisibility(View.VISIBLE);
        // get the center for the clipping circle
        int cx = (searchBtn.getRight() + searchBtn.getLeft()) / 2;
        int cy = (searchBtn.getTop() + searchBtn.getBottom()) / 2;

        // get the initial radius for the clipping circle
        int initialRadius = search_open_view.getWidth();

        // create the animation (the final radius is zero)
        Animator anim =
                ViewAnimationUtils.createCircularReveal(search_open_view, cx, cy, initialRadius, 0);
        anim.setStartDelay(50000);
        anim.start();
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                search_text.setText("");
                search_text.setVisibility(View.GONE);
                search_open_view.setVisibility(View.GONE);
                events_text.setVisibility(View.VISIBLE);
                search_view_opened = false;
                anim.removeAllListeners();
            }
        });




        search_view_opened = false;
        search_text.setText("");
        search_text.setVisibility(View.GONE);
        search_open_view.setVisibility(View.GONE);
    }

    /**
     * Runs InsertTask; the refresh handler calls this 2000 ms after a pull.
     */
    public void insertEvents() {
       new InsertTask().execute();
    }


    /**
     * Checked on every start, including returns from other activities. Clearing the task while
     * starting LoginActivity means back won't return to this screen.
     */
    @Override
    protected void onStart() {
        super.onStart();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(EventsActivity.this);
        String loginState = prefs.getString("is_logged", "");
       if(!loginState.equals("logged")){
           Intent intent = new Intent(this,LoginActivity.class);
           intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
           startActivity(intent);
       }
    }

    /**
     * Sets the process-wide default locale and the base context's resource configuration, then
     * saves the code under "lang".
     */
    private void setLocale(String lang) {

        Locale myLocale = new Locale(lang);

        Locale.setDefault(myLocale);
        android.content.res.Configuration config = new android.content.res.Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(EventsActivity.this).edit();
        editor.putString("lang", lang);
        editor.apply();

    }
    /**
     * Reads "lang" and reapplies it through setLocale, which writes it back unchanged.
     */
    private void loadLocale(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(EventsActivity.this);
        String language = prefs.getString("lang", "");
        setLocale(language);
    }
    /**
     * Finishes this instance and starts the same intent again, so the layout is rebuilt under the
     * newly set locale.
     */
    public void restartActivity() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    /**
     * Clears every preference, not just the login state. Afterwards is_logged no longer reads
     * "logged", and firstrun reads as true again, so the language dialog returns. Stored events
     * are deleted through the view model before LoginActivity replaces the task.
     */
    private void logOutUser() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(EventsActivity.this).edit();
        editor.clear();
        editor.apply();
        eventsViewModel.deleteEvents();
        Intent intent = new Intent(this,LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * doInBackground runs the view model's insertEvents off the main thread, passing this
     * activity, the layout and the refresh view along. The pre and post steps only call super, and
     * the result is always null.
     */
    private class InsertTask extends AsyncTask<Void, Void, Object> {
        @Override
        protected Object doInBackground(Void... voids) {
            eventsViewModel.insertEvents(EventsActivity.this,constraintLayout,swipeRefresh);

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
        }
    }


}
