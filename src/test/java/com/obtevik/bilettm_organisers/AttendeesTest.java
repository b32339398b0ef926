/*
 * Robolectric tests of the attendee screen, its QR scanner and the attendee adapter's filtering.
 * Each test starts from TestSupport.reset and a signed-in state, opens the attendee list through
 * syncedAttendees, and drives it with clicks, typed text and fake camera frames. Writes are
 * checked by observing the stored attendee through the DAO and waiting with await. settle then
 * lets pending work finish before a check that nothing changed later.
 */
package com.obtevik.bilettm_organisers;

import static com.obtevik.bilettm_organisers.TestSupport.await;
import static com.obtevik.bilettm_organisers.TestSupport.count;
import static com.obtevik.bilettm_organisers.TestSupport.dao;
import static com.obtevik.bilettm_organisers.TestSupport.item;
import static com.obtevik.bilettm_organisers.TestSupport.loggedIn;
import static com.obtevik.bilettm_organisers.TestSupport.next;
import static com.obtevik.bilettm_organisers.TestSupport.observe;
import static com.obtevik.bilettm_organisers.TestSupport.settle;
import static com.obtevik.bilettm_organisers.TestSupport.syncedAttendees;
import static com.obtevik.bilettm_organisers.TestSupport.text;
import static com.obtevik.bilettm_organisers.TestSupport.watchers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.model.KeyPath;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obtevik.bilettm_organisers.Room.entities.AttendeesTable;
import com.obtevik.bilettm_organisers.activities.CodeScannerActivity;
import com.obtevik.bilettm_organisers.activities.TicketDateMembers;
import com.obtevik.bilettm_organisers.adapters.AttendeesAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AttendeesTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        loggedIn(false);
    }

    @Test
    public void refreshListsTheShowTimesAttendeesTapTogglesArrivalAndSearchNarrows() {
        // The first row, Aman, has not arrived (the cross is shown), while the second row has; the
        // toggle steps below start from this state.
        TicketDateMembers members = syncedAttendees();
        assertEquals("Konsert", text(members, R.id.tickets_title));
        assertEquals("20 December  19:00", text(members, R.id.tickets_date));
        View aman = item(members, R.id.attendees_view, 0);
        assertEquals("Aman Amanov", text(aman, R.id.attendee_name));
        assertEquals("aman@example.com", text(aman, R.id.attendee_email));
        assertEquals("A-4", text(aman, R.id.attendee_seat_number));
        assertEquals("ORD7A-1", text(aman, R.id.attendee_ticket_no));
        assertEquals(View.VISIBLE, aman.findViewById(R.id.attendee_arrived_x).getVisibility());
        assertEquals(View.VISIBLE, item(members, R.id.attendees_view, 1).findViewById(R.id.attendee_arrived).getVisibility());

        // Observed before the click, so the write can be awaited through the stored row rather
        // than through the list.
        AtomicReference<List<AttendeesTable>> stored = observe(dao().getAttendee("QR-7-101"));
        aman.performClick();
        // Laid out again before the stored change comes back, the row stays and shows the arrival.
        relayout(members.findViewById(R.id.attendees_view));
        assertEquals("Aman Amanov", text(item(members, R.id.attendees_view, 0), R.id.attendee_name));
        assertEquals(View.VISIBLE, item(members, R.id.attendees_view, 0).findViewById(R.id.attendee_arrived).getVisibility());
        // The click only starts the write. The check after settle confirms the list still shows
        // the arrival once the stored change has come back.
        await(() -> stored.get().get(0).getHas_arrived() == 1);
        settle();
        assertEquals(View.VISIBLE, item(members, R.id.attendees_view, 0).findViewById(R.id.attendee_arrived).getVisibility());
        // A second tap on the same row undoes the arrival, and the stored arrival time goes back
        // to "no_time".
        item(members, R.id.attendees_view, 0).performClick();
        await(() -> stored.get().get(0).getHas_arrived() == 0);
        settle();
        assertEquals(View.VISIBLE, item(members, R.id.attendees_view, 0).findViewById(R.id.attendee_arrived_x).getVisibility());
        assertEquals("no_time", stored.get().get(0).getArrival_time());

        EditText search = members.findViewById(R.id.attendee_search_view);
        // The count from watchers before searching, compared after the loop, where four queries
        // may add only one.
        int watching = watchers(members);
        // Each pair is a query and the single name it must leave. They cover email in a different
        // case, seat, a lower-case ticket-number prefix and surname, so matching ignores case
        // across all four fields.
        for (String[] query : new String[][]{{"MAYA@", "Maya Berdiyeva"}, {"a-4", "Aman Amanov"}, {"ord7b", "Maya Berdiyeva"}, {"Amanov", "Aman Amanov"}}) {
            search.setText(query[0]);
            await(() -> count(members, R.id.attendees_view) == 1 && item(members, R.id.attendees_view, 0) != null
                    && text(item(members, R.id.attendees_view, 0), R.id.attendee_name).equals(query[1]));
            settle();
        }
        // Only the latest query is followed.
        assertEquals(watching + 1, watchers(members));
    }

    /**
     * Scanning a valid, not-yet-arrived ticket shows its details and the check animation but
     * leaves has_arrived at 0 after settle. Only the back press writes the arrival, and it also
     * finishes the scanner.
     */
    @Test
    public void scannedTicketShowsTheAttendeeAndBackWritesTheArrival() throws Exception {
        CodeScannerActivity scanner = openScanner();
        AtomicReference<List<AttendeesTable>> aman = observe(dao().getAttendee("QR-7-101"));
        scan(scanner, "QR-7-101");
        await(() -> "Aman Amanov".equals(text(scanner, R.id.attendee_extra_name)));
        assertEquals("A-4", text(scanner, R.id.attendee_extra_seat_number));
        assertEquals("aman@example.com", text(scanner, R.id.attendee_extra_email));
        assertEquals("ORD7A-1", text(scanner, R.id.attendee_extra_ticket_no));
        assertEquals(View.VISIBLE, scanner.findViewById(R.id.scanner_message_view).getVisibility());
        assertPlaying(scanner, "check");
        settle();
        assertEquals(0, aman.get().get(0).getHas_arrived());

        scanner.onBackPressed();
        await(() -> aman.get().get(0).getHas_arrived() == 1);
        assertTrue(scanner.isFinishing());
    }

    /**
     * QR-7-102 is refused as already checked in, with the alert animation and the message view
     * gone. A tap on the scanner view hides the attendee details so the next frame can be read.
     * QR-7-103 matches no stored row. After a valid scan, a tap (not only back) writes the
     * arrival.
     */
    @Test
    public void scannerRefusesArrivedAndUnknownTicketsAndATapWritesTheQueue() throws Exception {
        CodeScannerActivity scanner = openScanner();
        View scannerView = scanner.findViewById(R.id.scanner_view);
        scan(scanner, "QR-7-102");
        await(() -> "Ticket already checked in".equals(text(scanner, R.id.scanner_error_text)));
        assertEquals(View.GONE, scanner.findViewById(R.id.scanner_message_view).getVisibility());
        assertPlaying(scanner, "alert");

        scannerView.performClick();
        assertEquals(View.INVISIBLE, scanner.findViewById(R.id.attendee_extra_view).getVisibility());
        scan(scanner, "QR-7-103");
        await(() -> "Ticket doesn't exist".equals(text(scanner, R.id.scanner_error_text)));
        assertPlaying(scanner, "error");

        scannerView.performClick();
        AtomicReference<List<AttendeesTable>> aman = observe(dao().getAttendee("QR-7-101"));
        scan(scanner, "QR-7-101");
        await(() -> "Aman Amanov".equals(text(scanner, R.id.attendee_extra_name)));
        scannerView.performClick();
        await(() -> aman.get().get(0).getHas_arrived() == 1);
    }

    /**
     * The next code is scanned right after the tap, so the first code's arrival write finishes
     * while the second code's lookup is on screen. After settle, the error for QR-7-103 must still
     * be shown.
     */
    @Test
    public void anEarlierCodesResultsDoNotOverwriteTheNextCodesAnswer() throws Exception {
        CodeScannerActivity scanner = openScanner();
        AtomicReference<List<AttendeesTable>> aman = observe(dao().getAttendee("QR-7-101"));
        scan(scanner, "QR-7-101");
        await(() -> "Aman Amanov".equals(text(scanner, R.id.attendee_extra_name)));
        scanner.findViewById(R.id.scanner_view).performClick();
        scan(scanner, "QR-7-103");
        await(() -> aman.get().get(0).getHas_arrived() == 1);
        settle();
        assertEquals("Ticket doesn't exist", text(scanner, R.id.scanner_error_text));
        assertPlaying(scanner, "error");
    }

    @Test
    public void adapterFiltersShowTheirMatchesFromTheLatestAttendees() {
        AttendeesAdapter adapter = new AttendeesAdapter();
        // Both attendees share seat A-1, so the seat cannot tell them apart in these filters.
        List<AttendeesTable> stored = Arrays.asList(attendee("ORD7A-1", "Aman"), attendee("ORD7B-1", "Maya"));
        adapter.setAttendees(new ArrayList<>(stored), RuntimeEnvironment.getApplication(), null);
        List<AttendeesTable> shown = new ArrayList<>(stored);
        // The list from this second call is the one the adapter holds. The later check that it
        // still has two entries shows that filtering leaves the passed list untouched.
        adapter.setAttendees(shown, RuntimeEnvironment.getApplication(), null);

        adapter.getFilter().filter("maya");
        await(() -> adapter.getItemCount() == 1);
        assertEquals(2, shown.size());
        // An empty query brings back every attendee. The count is checked again after settle, so
        // no late result from the "maya" filter can shrink it.
        adapter.getFilter().filter("");
        await(() -> adapter.getItemCount() == 2);
        settle();
        assertEquals(2, adapter.getItemCount());

        // filterItems applies at once, with no await, whereas getFilter().filter publishes its
        // result later.
        adapter.filterItems("ORD7B");
        assertEquals(1, adapter.getItemCount());
    }

    private static AttendeesTable attendee(String ticketNo, String name) {
        AttendeesTable attendee = new AttendeesTable();
        attendee.setTicket_no(ticketNo);
        attendee.setName(name);
        attendee.setEmail(name.toLowerCase() + "@example.com");
        attendee.setSeat_no("A-1");
        return attendee;
    }

    /**
     * Measures at the list's current size exactly and lays it out at its current bounds. This
     * forces the RecyclerView to lay out and rebind its visible rows without any size change.
     */
    private static void relayout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    private static CodeScannerActivity openScanner() {
        TicketDateMembers members = syncedAttendees();
        // Granting the camera permission first lets the scanner open its camera without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        members.findViewById(R.id.attendee_scanner).performClick();
        return next(CodeScannerActivity.class);
    }

    /** Shows the camera a preview frame holding the QR code. */
    private static void scan(CodeScannerActivity scanner, String code) throws Exception {
        // Reads the scanner's private code-scanner field and its camera through reflection,
        // because the frame must reach that camera's preview callback.
        Camera camera = ReflectionHelpers.getField(ReflectionHelpers.getField(scanner, "mCodeScanner"), "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The QR code is a square as tall as the preview, placed at the top left of the frame.
        BitMatrix qr = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, size.height, size.height);
        // NV21 layout: a width-by-height luminance plane followed by half as many chroma bytes.
        // For example, a 640 by 480 preview gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // A luminance of 0xFF is white, so only the dark modules, written as 0 below, form the
        // code.
        Arrays.fill(frame, (byte) 0xFF);
        for (int y = 0; y < qr.getHeight(); y++) {
            for (int x = 0; x < qr.getWidth(); x++) {
                if (qr.get(x, y)) {
                    // Only the luminance plane is written, at index y times the preview width plus
                    // x.
                    frame[y * size.width + x] = 0;
                }
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
    }

    /** The animation view shows the raw animation whose layer has that name, and plays it. */
    private static void assertPlaying(CodeScannerActivity scanner, String animation) {
        LottieAnimationView view = scanner.findViewById(R.id.animation_checked);
        // Progress above 0 is taken as proof that playback has begun. The wait also covers the
        // composition still loading.
        await(() -> view.getComposition() != null && !view.resolveKeyPath(new KeyPath(animation)).isEmpty()
                && view.getProgress() > 0);
        assertEquals(View.VISIBLE, view.getVisibility());
    }
}
