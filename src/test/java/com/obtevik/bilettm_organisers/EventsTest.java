/*
 * Robolectric tests of the events screen: syncing after a stale token, the one-time language
 * picker, the search over both titles, and the drawer's email and logout. Each test starts from
 * TestSupport.reset, signs in with loggedIn and opens the screen through syncedEvents. Results are
 * read from list views, shared preferences, the DAO, and the latest dialog or toast.
 */
package com.obtevik.bilettm_organisers;

import static com.obtevik.bilettm_organisers.TestSupport.EVENT_ID;
import static com.obtevik.bilettm_organisers.TestSupport.await;
import static com.obtevik.bilettm_organisers.TestSupport.count;
import static com.obtevik.bilettm_organisers.TestSupport.dao;
import static com.obtevik.bilettm_organisers.TestSupport.item;
import static com.obtevik.bilettm_organisers.TestSupport.loggedIn;
import static com.obtevik.bilettm_organisers.TestSupport.next;
import static com.obtevik.bilettm_organisers.TestSupport.open;
import static com.obtevik.bilettm_organisers.TestSupport.settle;
import static com.obtevik.bilettm_organisers.TestSupport.syncedEvents;
import static com.obtevik.bilettm_organisers.TestSupport.text;
import static com.obtevik.bilettm_organisers.TestSupport.value;
import static com.obtevik.bilettm_organisers.TestSupport.watchers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.obtevik.bilettm_organisers.Room.entities.TicketShowTimesTable;
import com.obtevik.bilettm_organisers.activities.EventsActivity;
import com.obtevik.bilettm_organisers.activities.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void pullToRefreshLogsInAgainOnAnExpiredTokenAndStoresTheEvents() throws Exception {
        // The check below that the token no longer reads "stale" shows that the sync logged in
        // again.
        SharedPreferences prefs = loggedIn(true);
        EventsActivity events = syncedEvents();
        assertNotEquals("stale", prefs.getString("token", ""));
        assertEquals("Konsert", text(item(events, R.id.events_view, 0), R.id.events_name));
        await(() -> count(events, R.id.event_coming_soon_view) == 1);

        // The stored show time keeps the server's full date and time, while ticket_time keeps only
        // hours and minutes. The event has two stored dates.
        List<TicketShowTimesTable> times = value(dao().getTicketDateTimes(EVENT_ID, "20 December"));
        assertEquals(1, times.size());
        assertEquals("19:00", times.get(0).getTicket_time());
        assertEquals("2026-12-20 19:00:00", times.get(0).getTicket_show_time());
        assertEquals(2, value(dao().getTicketDates(EVENT_ID)).size());
    }

    @Test
    public void firstScreenAfterLoginAsksTheLanguageAndTitlesFollowIt() throws Exception {
        SharedPreferences prefs = loggedIn(false);
        // Removing firstrun makes the screen ask for a language on its next start.
        prefs.edit().remove("firstrun").commit();
        EventsActivity events = syncedEvents();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        ListView languages = picker.getListView();
        // Choosing the second entry stores "ru" and restarts the screen, whose list then shows the
        // Russian title.
        languages.performItemClick(languages.getChildAt(1), 1, 1);

        assertEquals("ru", prefs.getString("lang", ""));
        assertTrue(events.isFinishing());
        EventsActivity restarted = next(EventsActivity.class);
        await(() -> item(restarted, R.id.events_view, 0) != null);
        assertEquals("Концерт", text(item(restarted, R.id.events_view, 0), R.id.events_name));
        // The latest dialog is still the first picker, so the restarted screen did not ask again.
        assertTrue(ShadowDialog.getLatestDialog() == picker);
    }

    @Test
    public void searchNarrowsTheLiveEventsByEitherTitle() throws Exception {
        loggedIn(false);
        EventsActivity events = syncedEvents();
        // The search field opens on a click, and settle lets it appear before any text is typed.
        events.findViewById(R.id.event_search).performClick();
        settle();
        EditText search = events.findViewById(R.id.search_input_text);
        int watching = watchers(events);
        // The Cyrillic queries match one title and the Latin queries match the other. Each query
        // replaces the last, and the row counts go 0, 1, 1, 0.
        search.setText("зон");
        await(() -> count(events, R.id.events_view) == 0);
        search.setText("онц");
        await(() -> count(events, R.id.events_view) == 1);
        search.setText("Kons");
        await(() -> count(events, R.id.events_view) == 1);
        search.setText("Teatr");
        await(() -> count(events, R.id.events_view) == 0);
        // Only the latest query is followed.
        assertEquals(watching, watchers(events));
    }

    @Test
    public void drawerShowsTheEmailAndLogsOut() throws Exception {
        SharedPreferences prefs = loggedIn(false);
        EventsActivity events = syncedEvents();
        events.findViewById(R.id.event_drawer).performClick();
        NavigationView drawer = events.findViewById(R.id.navigation_view);
        assertEquals(TestSupport.EMAIL, text(drawer.getHeaderView(0), R.id.user_email));

        // Adding an event only shows a toast.
        drawer.getMenu().performIdentifierAction(R.id.nav_add_event, 0);
        assertEquals("Not available yet", ShadowToast.getTextOfLatestToast());

        // Logging out clears every preference, opens the login screen and empties the events list.
        drawer.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        assertTrue(prefs.getAll().isEmpty());
        next(LoginActivity.class);
        await(() -> count(events, R.id.events_view) == 0);
    }
}
