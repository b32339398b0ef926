/*
 * Checks ticket sales and seat maps end to end: the purchase screen, the sale screen, booking
 * cancellation and the stored seat map, all against the local HTTP server. setUp logs in for real,
 * so preferences hold a token the server accepts. Tests reach the purchase screen through the
 * attendees screen (openPurchase) and pick seats by clicking views found by list position, then
 * poll with await until the asynchronous UI or server state catches up. Some tests call the API
 * directly with RetrofitClient to change server state behind the app's back, and they read the
 * outcome with bookedAtServer.
 */
package com.obtevik.bilettm_organisers;

import static com.obtevik.bilettm_organisers.TestSupport.EVENT_ID;
import static com.obtevik.bilettm_organisers.TestSupport.SHOW_TIME;
import static com.obtevik.bilettm_organisers.TestSupport.await;
import static com.obtevik.bilettm_organisers.TestSupport.count;
import static com.obtevik.bilettm_organisers.TestSupport.item;
import static com.obtevik.bilettm_organisers.TestSupport.loggedIn;
import static com.obtevik.bilettm_organisers.TestSupport.next;
import static com.obtevik.bilettm_organisers.TestSupport.observe;
import static com.obtevik.bilettm_organisers.TestSupport.open;
import static com.obtevik.bilettm_organisers.TestSupport.settle;
import static com.obtevik.bilettm_organisers.TestSupport.showTime;
import static com.obtevik.bilettm_organisers.TestSupport.syncedAttendees;
import static com.obtevik.bilettm_organisers.TestSupport.syncedEvents;
import static com.obtevik.bilettm_organisers.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.obtevik.bilettm_organisers.Api.RetrofitClient;
import com.obtevik.bilettm_organisers.Room.viewmodel.EventsViewModel;
import com.obtevik.bilettm_organisers.activities.SeatsActivity;
import com.obtevik.bilettm_organisers.activities.TicketDateMembers;
import com.obtevik.bilettm_organisers.activities.TicketValidationActivity;
import com.obtevik.bilettm_organisers.activities.TicketsPurchaseActivity;
import com.obtevik.bilettm_organisers.models.Booked;
import com.obtevik.bilettm_organisers.models.Tickets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class SeatsTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // loggedIn(false) logs in over HTTP, so this token is one the server knows, unlike
        // "stale".
        prefs = loggedIn(false);
    }

    @Test
    public void seatMapShowsSectorsAndRowsAndTapsPickAndFreeSeats() {
        TicketsPurchaseActivity purchase = openPurchase();
        assertEquals("Konsert", text(purchase, R.id.purchase_tickets_movie_title));
        assertEquals("19:00", text(purchase, R.id.purchase_ticket_time));
        assertEquals("20 December", text(purchase, R.id.purchase_ticket_date));
        // Sector position 1 is the balcony and position 0 the stalls.
        View balcony = item(purchase, R.id.purchase_ticket_sector_selection_view, 1);
        assertEquals("Balkon", text(balcony, R.id.sector_name));
        assertEquals("30 m", text(balcony, R.id.sector_price));
        assertEquals("B", text(item(purchase, R.id.purchase_ticket_seats_view, 1), R.id.seat_row_name));
        // Row A, seat 1 is free, seat 3 is reserved and seat 4 is booked; later tests rely on
        // these states.
        assertEquals("0", state(purchase, 0, 1));
        assertEquals("-1", state(purchase, 0, 3));
        assertEquals("-2", state(purchase, 0, 4));
        // The footer with count and price is hidden while nothing is picked.
        assertEquals(View.GONE, purchase.findViewById(R.id.purchase_tickets_footer).getVisibility());

        seat(purchase, 0, 1).performClick();
        // The count text and the seat tag update asynchronously, so both are polled together
        // before the price is read.
        await(() -> "x1".equals(text(purchase, R.id.purchase_tickets_seats_count)) && "1".equals(state(purchase, 0, 1)));
        // One stalls seat costs 50, and two cost 100.0 m on the sale screen.
        assertEquals("50.0 m", text(purchase, R.id.purchase_tickets_seats_price_count));
        assertEquals(View.VISIBLE, purchase.findViewById(R.id.purchase_tickets_footer).getVisibility());

        // A second click on a picked seat frees it again.
        seat(purchase, 0, 1).performClick();
        await(() -> "x0".equals(text(purchase, R.id.purchase_tickets_seats_count)) && "0".equals(state(purchase, 0, 1)));
        assertEquals(View.GONE, purchase.findViewById(R.id.purchase_tickets_footer).getVisibility());

        // The sector list reacts to touch events rather than to performClick, so the tap is sent
        // as a real down/up pair.
        tap(purchase.findViewById(R.id.purchase_ticket_sector_selection_view), balcony);
        // The balcony has one row, and seat 8 must be laid out before its row is read.
        await(() -> count(purchase, R.id.purchase_ticket_seats_view) == 1 && seat(purchase, 0, 8) != null);
        assertEquals("C", text(item(purchase, R.id.purchase_ticket_seats_view, 0), R.id.seat_row_name));
    }

    @Test
    public void takenSeatsNextWithoutSeatsAndTheLegendAnswer() {
        TicketsPurchaseActivity purchase = openPurchase();
        // Taps on reserved or booked seats only toast and never pick the seat.
        seat(purchase, 0, 3).performClick();
        assertEquals("This seat is reserved", ShadowToast.getTextOfLatestToast());
        seat(purchase, 0, 4).performClick();
        assertEquals("This seat is booked", ShadowToast.getTextOfLatestToast());
        purchase.findViewById(R.id.next_btn).performClick();
        assertEquals("Select a seat to continue", ShadowToast.getTextOfLatestToast());
        // openPurchase's call to next already took the intent that opened this screen, so null
        // here means the next button started nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        purchase.findViewById(R.id.info_btn).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog legend = ShadowDialog.getLatestDialog();
        legend.findViewById(R.id.dialog_close).performClick();
        assertFalse(legend.isShowing());
    }

    @Test
    public void longPressCancelsABookingLoggingInAgainOnAnExpiredToken() throws Exception {
        TicketsPurchaseActivity purchase = openPurchase();
        // A token the server does not know, so the first cancel request gets 401.
        prefs.edit().putString("token", "stale").commit();
        cancel(purchase, 4);
        await(() -> "Booking cancelled".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(purchase.isDestroyed());
        // The cancel went through after a new login, which the changed token in preferences
        // confirms.
        assertFalse(bookedAtServer().contains("A-4"));
        assertNotEquals("stale", prefs.getString("token", ""));
    }

    @Test
    public void cancellingASeatThatIsNoLongerBookedToastsAnError() throws Exception {
        TicketsPurchaseActivity purchase = openPurchase();
        // Cancels A-4 on the server first, so the app's own cancel finds the seat no longer booked
        // and gets 400.
        RetrofitClient.getmInstance().getApi().cancelTickets(EVENT_ID, "A-4", prefs.getString("token", ""), "11").execute();
        cancel(purchase, 4);
        await(() -> "Error".equals(ShadowToast.getTextOfLatestToast()));
        // On failure the purchase screen stays open.
        assertFalse(purchase.isDestroyed());
    }

    @Test
    public void pickedSeatsAreSoldOnceLoggingInAgainOnAnExpiredToken() throws Exception {
        // Two seats at 50 each give the 100.0 m total; day, month and weekday come from SHOW_TIME.
        TicketValidationActivity validation = saleOf(1, 2);
        assertEquals("100.0 m", text(validation, R.id.val_price));
        assertEquals("Konsert", text(validation, R.id.val_title));
        assertEquals("19:00", text(validation, R.id.val_time));
        assertEquals("20", text(validation, R.id.val_date));
        assertEquals("December", text(validation, R.id.val_month));
        assertEquals("Sun", text(validation, R.id.val_day));

        // Another seller takes A-2 first: the server refuses; once it is free again the sale goes through.
        String token = prefs.getString("token", "");
        // The server books an order only if every seat in it is free, so taking A-2 here makes the
        // app's whole order fail, and A-1 stays unbooked as well.
        RetrofitClient.getmInstance().getApi().purchaseTickets(EVENT_ID, "[{\"id\":11,\"seats\":[\"A-2\"]}]", token).execute();
        validation.findViewById(R.id.val_buy).performClick();
        await(() -> "An error occurred".equals(ShadowToast.getTextOfLatestToast()));
        // Frees A-2 again, so the retry below can succeed.
        RetrofitClient.getmInstance().getApi().cancelTickets(EVENT_ID, "A-2", token, "11").execute();

        // The retry also has to log in again, which tests that path for sales too.
        prefs.edit().putString("token", "stale").commit();
        validation.findViewById(R.id.val_buy).performClick();
        await(() -> "Done successfully".equals(ShadowToast.getTextOfLatestToast()));
        // A successful sale opens the attendees screen of the same show time.
        TicketDateMembers members = next(TicketDateMembers.class);
        assertEquals("20 December  19:00", text(members, R.id.tickets_date));
        assertTrue(bookedAtServer().containsAll(List.of("A-1", "A-2")));
    }

    @Test
    public void buySendsNothingOnceTheSelectionIsEmptied() throws Exception {
        TicketValidationActivity validation = saleOf(1);

        // Clearing the stored picks empties the sale screen, which follows that table.
        TestSupport.dao().deleteAllTickets();
        await(() -> text(validation, R.id.val_seats).isEmpty());
        assertEquals("", text(validation, R.id.val_price));
        validation.findViewById(R.id.val_buy).performClick();
        // settle lets any request the click started finish, so the checks below are not run too
        // early.
        settle();
        assertFalse(bookedAtServer().contains("A-1"));
        // No toast at all was shown in this test, including during the picks.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyWithoutTheServerSaysSoAndStopsTheProgress() throws Exception {
        TicketValidationActivity validation = saleOf(1);
        TestSupport.stopServer();
        try {
            validation.findViewById(R.id.val_buy).performClick();
            await(() -> "No internet connection".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.GONE, validation.findViewById(R.id.validation_progress).getVisibility());
        } finally {
            TestSupport.startServer();
        }
    }

    @Test
    public void aShowTimeWithoutTicketsStopsTheProgress() {
        // A different show time, for which the test relies on the server listing no tickets.
        Intent intent = showTime().setClass(RuntimeEnvironment.getApplication(), TicketsPurchaseActivity.class)
                .putExtra("event_ticket_showtime", "2026-12-22 19:00:00");
        TicketsPurchaseActivity purchase = open(TicketsPurchaseActivity.class, intent);
        // The progress bar must still hide when the ticket list comes back empty.
        await(() -> purchase.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertEquals(View.GONE, purchase.findViewById(R.id.select_sector).getVisibility());
    }

    @Test
    public void ticketDetailsOfAShowTimeComeFromTheServer() {
        EventsViewModel viewModel = new EventsViewModel(RuntimeEnvironment.getApplication());
        // observe keeps hold of the LiveData and waits for its first value, which may be an empty
        // list before the request ends, so the size is polled.
        AtomicReference<List<Tickets>> tickets = observe(viewModel.getTicketDetails(EVENT_ID, SHOW_TIME));
        await(() -> tickets.get().size() == 2);
        // Sectors keep the server's order, with the balcony second.
        assertEquals("Balkon", tickets.get().get(1).getTitle());
    }

    @Test
    public void storedSeatMapShowsTheEventAndTheRowsOfTheShowTime() {
        // The events and the attendees of SHOW_TIME are synced into the database first, since the
        // seat map reads stored data.
        syncedEvents();
        syncedAttendees();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeatsActivity.class)
                .putExtra("event_id", EVENT_ID).putExtra("ticket_date", SHOW_TIME).putExtra("event_time", "19:00");
        SeatsActivity seats = open(SeatsActivity.class, intent);
        // The rows A and B of the stalls and C of the balcony appear in one vertical list, three
        // rows in all.
        await(() -> count(seats, R.id.seats_vertical_view) == 3 && item(seats, R.id.seats_vertical_view, 2) != null);
        assertEquals("Konsert", text(seats, R.id.seats_event_title));
        assertEquals("19:00", text(seats, R.id.seats_event_time));
        assertEquals(R.mipmap.placeholder2, shadowOf(((ImageView) seats.findViewById(R.id.seats_image)).getDrawable()).getCreatedFromResId());
        for (int row = 0; row < 3; row++) {
            assertEquals("ABC".substring(row, row + 1), text(item(seats, R.id.seats_vertical_view, row), R.id.seat_row_name));
        }
        // Row C, at position 2, is the balcony row with 8 seats.
        assertEquals(8, ((RecyclerView) item(seats, R.id.seats_vertical_view, 2).findViewById(R.id.seats_horizontal_view)).getAdapter().getItemCount());
    }

    private static TicketsPurchaseActivity openPurchase() {
        TicketDateMembers members = open(TicketDateMembers.class, showTime());
        members.findViewById(R.id.attendee_seats_btn).performClick();
        TicketsPurchaseActivity purchase = next(TicketsPurchaseActivity.class);
        // The sector list and seat 6 of row B must be laid out before tests click views by
        // position.
        await(() -> count(purchase, R.id.purchase_ticket_sector_selection_view) == 2 && seat(purchase, 1, 6) != null);
        return purchase;
    }

    /** The sale screen once those seats of row A are picked, the events synced as the app has them. */
    private static TicketValidationActivity saleOf(int... seatsInRowA) {
        // The events are synced so the sale screen can show the event's title and date.
        syncedEvents();
        TicketsPurchaseActivity purchase = openPurchase();
        List<String> picked = new ArrayList<>();
        for (int number : seatsInRowA) {
            seat(purchase, 0, number).performClick();
            picked.add("A-" + number);
            String count = "x" + picked.size();
            // Each pick is awaited before the next click, so, for example, the second pick waits
            // for "x2".
            await(() -> count.equals(text(purchase, R.id.purchase_tickets_seats_count)));
        }
        purchase.findViewById(R.id.next_btn).performClick();
        TicketValidationActivity validation = next(TicketValidationActivity.class);
        // The sale screen lists picked seats joined by ", ", for example "A-1, A-2".
        await(() -> String.join(", ", picked).equals(text(validation, R.id.val_seats)));
        return validation;
    }

        /** The seat of that number in that row of the shown sector. */
    private static View seat(TicketsPurchaseActivity purchase, int row, int number) {
        View seats = item(purchase, R.id.purchase_ticket_seats_view, row);
        // Seat number n is at position n − 1; null while the row is not laid out yet, which lets
        // await calls poll for it.
        return seats == null ? null : item(seats, R.id.seats_horizontal_view, number - 1);
    }

    /** "0" free, "1" picked, "-1" reserved, "-2" booked. */
    private static String state(TicketsPurchaseActivity purchase, int row, int number) {
        return (String) seat(purchase, row, number).findViewById(R.id.seat_img).getTag();
    }

    private static void cancel(TicketsPurchaseActivity purchase, int seatInRowA) {
        // A long press asks for confirmation in an AlertDialog, and its positive button sends the
        // cancel request.
        seat(purchase, 0, seatInRowA).performLongClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private List<String> bookedAtServer() throws Exception {
        // Asks the server directly, bypassing the app; ticket 0 is the stalls, where row A lies.
        Tickets stalls = RetrofitClient.getmInstance().getApi().getTicketDetails(EVENT_ID, Map.of("ticket_date", SHOW_TIME))
                .execute().body().getTickets().get(0);
        return stalls.getBooked().stream().map(Booked::getSeat_no).collect(Collectors.toList());
    }

    /** A tap on the item, as the list's touch listeners see it. */
    private static void tap(RecyclerView list, View item) {
        long now = SystemClock.uptimeMillis();
        // getLeft and getTop are relative to the list, so the centre is in the list's own
        // coordinates, as dispatchTouchEvent expects.
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
