package com.obtevik.bilettm_organisers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obtevik.bilettm_organisers.Api.RetrofitClient;
import com.obtevik.bilettm_organisers.Room.DAO.EventsDAO;
import com.obtevik.bilettm_organisers.Room.database.EventsDatabase;
import com.obtevik.bilettm_organisers.activities.EventsActivity;
import com.obtevik.bilettm_organisers.activities.TicketDateMembers;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.ApiStandIn;

/** Shared set-up: the API stand-in, a logged-in organiser, waiting for the app, finding views. */
final class TestSupport {

    static final String EMAIL = "organiser@example.com";
    static final String PASSWORD = "secret123";
    static final int EVENT_ID = 7;
    static final String SHOW_TIME = "2026-12-20 19:00:00";

    /** The stand-in's data; fresh for every test, behind one server for the whole run. */
    static ApiStandIn api;
    /** Room's LiveData is only weakly held by the database, so tests hold what they follow. */
    private static final List<LiveData<?>> followed = new ArrayList<>();
    private static HttpServer server;
    private static int port;

    private TestSupport() {
    }

    /** Fresh stand-in data and a new database; the app's server setting points at the stand-in. */
    static void reset() throws IOException {
        api = new ApiStandIn(Paths.get("stubs/api-server/seed.json"));
        followed.clear();
        if (server == null) {
            startServer();
        }
        EventsDatabase database = ReflectionHelpers.getStaticField(EventsDatabase.class, "eventsInstance");
        if (database != null) {
            database.close();
            ReflectionHelpers.setStaticField(EventsDatabase.class, "eventsInstance", null);
        }
        // Each test has a new application; view models are to get it, and their database its folder.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        // Android installs the manifest's providers at the app's start; Robolectric leaves it out.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.obtevik.bilettm_organisers.com.squareup.picasso");
    }

    static void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> api.handle(exchange));
        server.start();
        port = server.getAddress().getPort();
        System.setProperty("bilettm.api_url", "http://127.0.0.1:" + port + "/");
    }

    static void stopServer() {
        server.stop(0);
        server = null;
    }

    /** Preferences as a login leaves them, the language picked; "stale" stands for an expired token. */
    static SharedPreferences loggedIn(boolean staleToken) throws IOException {
        String token = staleToken ? "stale" : RetrofitClient.getmInstance().getApi()
                .loginuser(EMAIL, PASSWORD).execute().body().getToken();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putString("email", EMAIL).putString("password", PASSWORD).putString("token", token)
                .putString("is_logged", "logged").putString("lang", "tk").putBoolean("firstrun", false).commit();
        return prefs;
    }

    static EventsDAO dao() {
        return EventsDatabase.getDatabase(RuntimeEnvironment.getApplication()).eventsDAO();
    }

    /** Runs the main looper, and the clock, until the condition holds. */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            idle(100);
        }
    }

    /** Lets background work that is already under way finish. */
    static void settle() {
        for (int i = 0; i < 10; i++) {
            idle(50);
        }
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Follows what the LiveData holds, from its first value on, for the rest of the test. */
    static <T> AtomicReference<T> observe(LiveData<T> data) {
        AtomicReference<T> value = new AtomicReference<>();
        followed.add(data);
        data.observeForever(value::set);
        await(() -> value.get() != null);
        return value;
    }

    static <T> T value(LiveData<T> data) {
        return observe(data).get();
    }

    /** How many observers follow the screen's lifecycle, the LiveData observers among them. */
    static int watchers(AppCompatActivity activity) {
        return ((LifecycleRegistry) activity.getLifecycle()).getObserverCount();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the screen the app last started, which must be of the given type. */
    static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    static void pullToRefresh(Activity activity, int refreshLayout) {
        SwipeRefreshLayout layout = activity.findViewById(refreshLayout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
    }

    static int count(Activity activity, int recyclerView) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(recyclerView)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    static View item(Activity activity, int recyclerView, int position) {
        return item(activity.getWindow().getDecorView(), recyclerView, position);
    }

    static View item(View parent, int recyclerView, int position) {
        return ((RecyclerView) parent.findViewById(recyclerView)).getLayoutManager().findViewByPosition(position);
    }

    static String text(Activity activity, int textView) {
        return text(activity.getWindow().getDecorView(), textView);
    }

    static String text(View parent, int textView) {
        return ((TextView) parent.findViewById(textView)).getText().toString();
    }

    static String snackbar(Activity activity) {
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** The events screen after a pull to refresh has synced the events. */
    static EventsActivity syncedEvents() {
        EventsActivity events = open(EventsActivity.class, null);
        pullToRefresh(events, R.id.swipeRefresh);
        await(() -> count(events, R.id.events_view) == 1 && item(events, R.id.events_view, 0) != null);
        return events;
    }

    /** The intent a tap on the first show time of the live event sends, as the details screen builds it. */
    static Intent showTime() {
        return new Intent(RuntimeEnvironment.getApplication(), TicketDateMembers.class)
                .putExtra("event_id", EVENT_ID)
                .putExtra("event_ticket_showtime", SHOW_TIME)
                .putExtra("event_ticket_date", "20 December  19:00")
                .putExtra("event_title", "Konsert")
                .putExtra("event_time", "19:00")
                .putExtra("event_date", "20 December");
    }

    /** The attendees screen of the first show time after a pull to refresh has fetched them. */
    static TicketDateMembers syncedAttendees() {
        TicketDateMembers members = open(TicketDateMembers.class, showTime());
        pullToRefresh(members, R.id.attendees_refresh);
        await(() -> count(members, R.id.attendees_view) == 2 && item(members, R.id.attendees_view, 1) != null);
        return members;
    }
}
