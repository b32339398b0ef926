/*
 * Robolectric tests of the event details screen. The first follows a tap from the events list
 * through the figures, dates and show times to the attendee screen. The second checks that
 * uploading arrivals logs in again after an expired token and marks the rows uploaded. Both sign
 * in through TestSupport and wait on views and stored rows with await, and the second also asks
 * the server directly through RetrofitClient.
 */
package com.obtevik.bilettm_organisers;

import static com.obtevik.bilettm_organisers.TestSupport.EVENT_ID;
import static com.obtevik.bilettm_organisers.TestSupport.SHOW_TIME;
import static com.obtevik.bilettm_organisers.TestSupport.await;
import static com.obtevik.bilettm_organisers.TestSupport.count;
import static com.obtevik.bilettm_organisers.TestSupport.dao;
import static com.obtevik.bilettm_organisers.TestSupport.item;
import static com.obtevik.bilettm_organisers.TestSupport.loggedIn;
import static com.obtevik.bilettm_organisers.TestSupport.next;
import static com.obtevik.bilettm_organisers.TestSupport.observe;
import static com.obtevik.bilettm_organisers.TestSupport.open;
import static com.obtevik.bilettm_organisers.TestSupport.snackbar;
import static com.obtevik.bilettm_organisers.TestSupport.syncedAttendees;
import static com.obtevik.bilettm_organisers.TestSupport.syncedEvents;
import static com.obtevik.bilettm_organisers.TestSupport.text;
import static com.obtevik.bilettm_organisers.TestSupport.value;
import static com.obtevik.bilettm_organisers.TestSupport.watchers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import com.obtevik.bilettm_organisers.Api.RetrofitClient;
import com.obtevik.bilettm_organisers.Room.entities.AttendeesTable;
import com.obtevik.bilettm_organisers.activities.EventsActivity;
import com.obtevik.bilettm_organisers.activities.EventsDetailsActivity;
import com.obtevik.bilettm_organisers.activities.TicketDateMembers;
import com.obtevik.bilettm_organisers.models.Attendees;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class EventDetailsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void tappingAnEventShowsItsFiguresDatesAndShowTimes() throws Exception {
        loggedIn(false);
        EventsActivity events = syncedEvents();
        item(events, R.id.events_view, 0).findViewById(R.id.events_image).performClick();
        EventsDetailsActivity details = next(EventsDetailsActivity.class);
        // The screen fills in after its data arrives, so the title is awaited before the figures
        // are checked. The fee and volume show two decimals.
        await(() -> text(details, R.id.event_title).equals("Konsert"));
        assertEquals("340", text(details, R.id.event_viewed));
        assertEquals("62.50", text(details, R.id.organiser_sales_fee));
        assertEquals("1250.00", text(details, R.id.sales_volume));
        assertEquals("25", text(details, R.id.event_tickets));
        ImageView image = details.findViewById(R.id.event_image);
        // getCreatedFromResId reports which resource the drawable was made from, here the
        // placeholder2 mipmap.
        assertEquals(R.mipmap.placeholder2, shadowOf(image.getDrawable()).getCreatedFromResId());

        // Show times reach each date row through a separate per-row observation. The wait
        // therefore covers two date rows plus a first show-time row inside the first date.
        await(() -> count(details, R.id.event_ticket_dates_view) == 2
                && item(details, R.id.event_ticket_dates_view, 0) != null
                && item(item(details, R.id.event_ticket_dates_view, 0), R.id.ticket_times_view, 0) != null);
        View firstDate = item(details, R.id.event_ticket_dates_view, 0);
        assertEquals("20", text(firstDate, R.id.ticket_day));
        assertEquals("December", text(firstDate, R.id.ticket_month));
        View showTime = item(firstDate, R.id.ticket_times_view, 0);
        assertEquals("19:00", text(showTime, R.id.ticket_time));

        showTime.performClick();
        TicketDateMembers members = next(TicketDateMembers.class);
        assertEquals("Konsert", text(members, R.id.tickets_title));
        // The date line joins the day text and the time with two spaces.
        assertEquals("20 December  19:00", text(members, R.id.tickets_date));
    }

    @Test
    public void uploadSendsArrivalsLogsInAgainOnAnExpiredTokenAndMarksThemUploaded() throws Exception {
        SharedPreferences prefs = loggedIn(false);
        syncedEvents();
        TicketDateMembers members = syncedAttendees();
        // Observes the event's arrivals that are not yet uploaded. The tap below marks Aman,
        // bringing the count to two with the attendee who had already arrived.
        AtomicReference<List<AttendeesTable>> notUploaded = observe(dao().getCameAttendees(EVENT_ID));
        item(members, R.id.attendees_view, 0).performClick();
        await(() -> notUploaded.get().size() == 2);

        // Writes a token that forces the upload to log in again; the check that the token changed
        // comes later.
        prefs.edit().putString("token", "stale").commit();
        // Opened directly with the event id and title extras that the details screen reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventsDetailsActivity.class)
                .putExtra("event_id", EVENT_ID).putExtra("event_title", "Konsert");
        EventsDetailsActivity details = open(EventsDetailsActivity.class, intent);
        int watching = watchers(details);
        details.findViewById(R.id.upload_btn).performClick();
        details.findViewById(R.id.upload_btn).performClick();
        await(() -> "Done successfully".equals(snackbar(details)));
        // Success shows in the snackbar, and then the not-uploaded list empties as the rows are
        // marked.
        await(() -> notUploaded.get().isEmpty());
        assertNotEquals("stale", prefs.getString("token", ""));
        // A second press and the retry replace the upload under way; one follows the arrivals.
        assertEquals(watching + 1, watchers(details));

        // execute runs the call on the test thread and blocks for the answer. It uses the renewed
        // token, and the show time selects the attendance list to compare with the local row's
        // arrival time.
        List<Attendees> atServer = RetrofitClient.getmInstance().getApi().getAttendance(EVENT_ID,
                Map.of("token", prefs.getString("token", ""), "ticket_date", SHOW_TIME)).execute().body().getAttendeesList();
        assertEquals("Aman", atServer.get(0).getFirst_name());
        assertEquals(1, atServer.get(0).getHas_arrived());
        assertEquals(value(dao().getAttendee("QR-7-101")).get(0).getArrival_time(), atServer.get(0).getArrival_time());
    }
}
