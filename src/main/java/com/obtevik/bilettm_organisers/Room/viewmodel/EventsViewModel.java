/*
 * Connects the organiser screens to a local Room store of events, attendees, ticket dates, seats
 * and ticket-box rows. Most methods hand their arguments straight to EventsRepository.
 * insertEvents and insertAttendee fetch data from the API with a token kept in default
 * SharedPreferences, turn the responses into table rows and write them through the same
 * repository. On a 401 reply they log in again with the saved email and password, store the new
 * token and call themselves again. Other failures stop the given SwipeRefreshLayout and show a
 * snackbar on the given view.
 */
package com.obtevik.bilettm_organisers.Room.viewmodel;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obtevik.bilettm_organisers.Api.RetrofitClient;
import com.obtevik.bilettm_organisers.R;
import com.obtevik.bilettm_organisers.Room.entities.AttendeesTable;
import com.obtevik.bilettm_organisers.Room.entities.EventsTable;
import com.obtevik.bilettm_organisers.Room.entities.SeatsTable;
import com.obtevik.bilettm_organisers.Room.entities.TicketBoxTable;
import com.obtevik.bilettm_organisers.Room.entities.TicketDatesTable;
import com.obtevik.bilettm_organisers.Room.entities.TicketShowTimesTable;
import com.obtevik.bilettm_organisers.Room.repository.EventsRepository;
import com.obtevik.bilettm_organisers.models.Attendees;
import com.obtevik.bilettm_organisers.models.ItemObject;
import com.obtevik.bilettm_organisers.models.ShowTime;
import com.obtevik.bilettm_organisers.models.Tickets;
import com.obtevik.bilettm_organisers.responses.AttendanceResponse;
import com.obtevik.bilettm_organisers.responses.EventsResponse;
import com.obtevik.bilettm_organisers.responses.LoginResponse;
import com.obtevik.bilettm_organisers.responses.SeatsResponse;
import com.obtevik.bilettm_organisers.util.ShowSnackbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extends AndroidViewModel so the Application is available to build the repository. The Context
 * passed to the sync methods is used separately, for preferences, string resources and snackbars.
 */
public class EventsViewModel extends AndroidViewModel {
    private EventsRepository repository;
    /**
     * Taken once in the constructor, so getAllData returns this same LiveData on every call, while
     * the other queries ask the repository afresh each time.
     */
    private LiveData<List<EventsTable>> allData;

    /**
     * Overwritten by each successful events response and read only inside that response handler.
     */
    private List<ItemObject> eventList = new ArrayList<>();
    /**
     * Reassigned to the current event's ticket dates on each pass of the events loop, so after a
     * sync it holds the dates of the last event that had any.
     */
    private List<ShowTime> showTimeList = new ArrayList<>();

    /**
     * Replaced by each successful attendance response before it is mapped to table rows.
     */
    List<Attendees> attendeesList = new ArrayList<>();

    /**
     * Holds the LiveData last returned by the Map-based getTickets; each call replaces it.
     */
    private MutableLiveData<SeatsResponse> mDetails;

    public EventsViewModel(Application application) {
        super(application);
        repository = new EventsRepository(application);
        allData = repository.getAllEvents();
    }

    /**
     * The repository builds and returns the LiveData for the online ticket lookup; the query map
     * is passed along unchanged.
     */
    public LiveData<SeatsResponse> getTickets(int eventId, Map<String,String> data) {
        mDetails = repository.getTicketsOnline(eventId, data);
        return mDetails;
    }

    public void insert(List<EventsTable> events) {
        repository.insertEvents(events);
    }

    public void insertTicketShowTimes(List<TicketShowTimesTable> showTimes) {
        repository.insertTicketShowTimes(showTimes);
    }

    public void insertTicketDates(List<TicketDatesTable> tickets) {
        repository.insertTicketDates(tickets);
    }

    public void insertSeats(SeatsTable seats) {
        repository.insertSeats(seats);
    }

    public void insertAttendees(List<AttendeesTable> attendees) {
        repository.insertAttendees(attendees);
    }

    public LiveData<List<EventsTable>> getAllData() {
        return allData;
    }

    public LiveData<List<EventsTable>> getAllComingSoonEvents() {
        return repository.getAllComingSoonEvents();
    }

    public LiveData<List<EventsTable>> getAllDetails( int event_id) {
        return repository.getAllDetails(event_id);
    }

    public LiveData<List<TicketDatesTable>> getAllTickets(int event_id) {
        return repository.getAllTicketDates(event_id);
    }

    public LiveData<List<TicketShowTimesTable>> getAllTicketDateTimes(int event_id, String ticket_date) {
        return repository.getAllTicketDateTimes(event_id, ticket_date);
    }

    public LiveData<List<AttendeesTable>> getAllAttendees(int event_id, String ticket_date) {
        return repository.getAllAttendees(event_id, ticket_date);
    }

    public LiveData<List<AttendeesTable>> checkExistance(String ticket_no) {
        return repository.checkExistance(ticket_no);
    }

    public LiveData<Integer> getCount(String qr_code_id, int event_id, String ticket_date) {
        return repository.getCount(qr_code_id, event_id, ticket_date);
    }

    /**
     * The arrival flag is turned into its decimal string before it reaches the repository, so 1
     * becomes "1".
     */
    public void updateAttendees(int has_arrived, String arrival_time, String id) {
        repository.updateAttendees(String.valueOf(has_arrived), arrival_time, id);
    }

    public LiveData<List<AttendeesTable>> getAllCameAttendees(int event_id) {
        return repository.getAllCameAttendees(event_id);
    }

    public void updateAttendeesUploaded(String id) {
        repository.updateAttendeesUploaded(id);
    }

    public LiveData<List<AttendeesTable>> getAttendee(String id) {
        return repository.getAttendee(id);
    }

    public LiveData<List<AttendeesTable>> filterAttendees(String query, int event_id, String ticket_date){
        return repository.filterAttendees(query, event_id, ticket_date);
    }

    public LiveData<List<EventsTable>> filterEvents(String search){
        return repository.filterEvents(search);
    }

    public LiveData<List<SeatsTable>> getSeats(int event_id,  String ticket_date){
        return repository.getSeats(event_id, ticket_date);
    }

    public LiveData<List<Tickets>> getTicketDetails(int event_id, String ticket_date) {
        return repository.getTicketDetails(event_id, ticket_date);
    }

    /**
     * Schedules the sync of attendees for one event and ticket date, then of the seats for the
     * same pair; nothing is saved by the time this returns. Results arrive later in the Retrofit
     * callbacks, which clear refreshLayout or show a snackbar on v. The token is read at call
     * time, so a retry after re-login sends the new one.
     */
    public void insertAttendee(String ticket_date, int event_id, Context context, View v, SwipeRefreshLayout refreshLayout){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // An absent token is sent as an empty string; a 401 reply to it goes through the re-login
        // branch below.
        String token = mPrefs.getString("token", "");
        // The same map is reused later for the seats request, so both calls carry this token and
        // ticket date.
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("ticket_date", ticket_date);
        Call<AttendanceResponse> call = RetrofitClient
                .getmInstance().getApi().getAttendance(event_id, params);
        call.enqueue(new Callback<AttendanceResponse>() {
            @Override
            public void onResponse(Call<AttendanceResponse> call, Response<AttendanceResponse> response) {
                if(response.code() == 401){
                    // Token expired: log in again and retry
                    String mEmail = mPrefs.getString("email", "");
                    String mPassword = mPrefs.getString("password", "");
                    // Credentials come from the same preferences, and absent ones are sent as
                    // empty strings.
                    Call<LoginResponse> loginCall = RetrofitClient
                            .getmInstance().getApi().loginuser(mEmail, mPassword);
                    loginCall.enqueue(new Callback<LoginResponse>() {
                        @Override
                        public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                            // Only a 200 login stores the token. apply writes to disk in the
                            // background but updates the in-memory preferences at once, so the
                            // recursive call below already reads the new value.
                            if (response.code() == 200){
                                SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
                                SharedPreferences.Editor editor = mPrefs.edit();
                                editor.putString("token", response.body().getToken());
                                editor.apply();
                                // Restarts the whole attendee sync with the fresh token, including
                                // the seats request.
                                insertAttendee(ticket_date, event_id, context, v, refreshLayout);

                            } else {
                                // Any non-200 login reply ends the refresh and reports a generic
                                // error.
                                refreshLayout.setRefreshing(false);
                                ShowSnackbar showSnackbar = new ShowSnackbar();
                                showSnackbar.show(v, context.getResources().getString(R.string.error_occured));
                            }
                        }

                        @Override
                        public void onFailure(Call<LoginResponse> call, Throwable t) {
                            refreshLayout.setRefreshing(false);
                            ShowSnackbar showSnackbar = new ShowSnackbar();
                            showSnackbar.show(v, context.getResources().getString(R.string.no_internet));
                        }
                    });

                }
                // This is a separate if, not an else-if. A 401 handled above fails this test and
                // also fails the else-if below, so no error snackbar appears while the re-login
                // runs.
                if(response.code() == 200){
                    attendeesList = response.body().getAttendeesList();

                    List<AttendeesTable> attendeesTableList = new ArrayList<>();
                        // Each server attendee becomes one row. The row is tagged with the
                        // requested event_id and ticket_date, which come from the arguments and
                        // not from the attendee.
                        for(int i = 0; i < attendeesList.size(); i++){
                            AttendeesTable attendeesTable = new AttendeesTable();
                            attendeesTable.setAttendee_id(attendeesList.get(i).getId());
                            attendeesTable.setTicket_id( attendeesList.get(i).getTicket_id());
                            // The full name is the first and last names joined by one space, e.g.
                            // "A" and "B" give "A B".
                            attendeesTable.setName(attendeesList.get(i).getFirst_name() + " " + attendeesList.get(i).getLast_name());
                            attendeesTable.setEmail( attendeesList.get(i).getEmail());
                            attendeesTable.setSeat_no(attendeesList.get(i).getSeat_no());
                            // The private reference number is stored in the qr_code_id column,
                            // which getCount takes as its first argument.
                            attendeesTable.setQr_code_id(attendeesList.get(i).getPrivate_reference_number());
                            attendeesTable.setHas_arrived(attendeesList.get(i).getHas_arrived());
                            attendeesTable.setArrival_time( attendeesList.get(i).getArrival_time());
                            attendeesTable.setEvent_id(event_id);
                            attendeesTable.setTicket_date(ticket_date);
                            // The ticket number joins the order reference and the reference index
                            // with a hyphen, e.g. "R7" and 2 give "R7-2".
                            attendeesTable.setTicket_no(attendeesList.get(i).getOrder_reference() + "-" + attendeesList.get(i).getReference_index());

                            attendeesTableList.add(attendeesTable);

                        }
                    // The attendee rows are handed to the repository before the seats request is
                    // sent, so a failed seats call leaves them in place.
                    insertAttendees(attendeesTableList);
                    Call<SeatsResponse> callSeats = RetrofitClient
                            .getmInstance().getApi().getAttendanceSeats(event_id, params);
                    callSeats.enqueue(new Callback<SeatsResponse>() {
                        @Override
                        public void onResponse(Call<SeatsResponse> call, Response<SeatsResponse> response) {
                            // Same re-login as above, but a successful login reruns the full
                            // insertAttendee and so fetches the attendees again. A failed login
                            // here shows no message.
                            if(response.code() == 401){
                                String mEmail = mPrefs.getString("email", "");
                                String mPassword = mPrefs.getString("password", "");
                                Call<LoginResponse> loginCall = RetrofitClient
                                        .getmInstance().getApi().loginuser(mEmail, mPassword);
                                loginCall.enqueue(new Callback<LoginResponse>() {
                                    @Override
                                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                                        if (response.code() == 200){
                                            SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
                                            SharedPreferences.Editor editor = mPrefs.edit();
                                            editor.putString("token", response.body().getToken());
                                            editor.apply();
                                            insertAttendee(ticket_date, event_id, context, v, refreshLayout);

                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<LoginResponse> call, Throwable t) {
                                    }
                                });

                            }
                            if(response.code() == 200){
                                // Merge the seat arrays of all sections into one array string
                                int size = response.body().getTickets().size();
                                // The result starts as a lone opening bracket. The equals test
                                // below uses this to tell whether any seats have been added yet,
                                // which keeps a leading comma out.
                                String allSeats = "[";
                                for(int i = 0; i < size; i++){
                                    String seats = response.body().getTickets().get(i).getSection().getSeats();

                                    // Keeps the text between the first '[' and the last ']', so
                                    // brackets nested inside survive. For example, ["A1","A2"]
                                    // yields "A1","A2".
                                    String lastString = seats.substring(seats.indexOf("[") + 1, seats.lastIndexOf("]"));

                                    // A section without seats adds nothing, not an empty element
                                    if(!lastString.trim().isEmpty()){
                                        // Trace with sections ["A1"], [] and ["B1"]: the first
                                        // adds "A1" with no comma, giving ["A1". The empty one is
                                        // skipped. The third adds ", " and "B1", giving ["A1",
                                        // "B1". The closing bracket then completes ["A1", "B1"].
                                        allSeats += (allSeats.equals("[") ? "" : ", ") + lastString;
                                    }
                                }
                                allSeats += "]";
                                Log.d("seats", "onResponse: "+ allSeats);

                                // One SeatsTable row per event and ticket date holds the whole
                                // merged string.
                                SeatsTable seatsTable = new SeatsTable();
                                seatsTable.setEvent_id(event_id);
                                seatsTable.setTicket_date(ticket_date);
                                seatsTable.setSeats(allSeats);

                                insertSeats(seatsTable);

                            } else if (response.code() == 400){
                                // Only a 400 gets a snackbar here. Other codes apart from 200 and
                                // 401 pass without a message.
                                ShowSnackbar showSnackbar = new ShowSnackbar();
                                showSnackbar.show(v, context.getResources().getString(R.string.error_occured));
                            }
                        }

                        @Override
                        public void onFailure(Call<SeatsResponse> call, Throwable t) {
                            ShowSnackbar showSnackbar = new ShowSnackbar();
                            showSnackbar.show(v, context.getResources().getString(R.string.no_internet));
                        }
                    });
                    // This runs right after the seats request is queued, so the spinner stops
                    // before the seats are saved; the seats callbacks never touch refreshLayout.
                    refreshLayout.setRefreshing(false);

                } else if (response.code() != 401){
                    // Any status other than 200 or 401 ends the refresh with a generic error.
                    refreshLayout.setRefreshing(false);
                    ShowSnackbar showSnackbar = new ShowSnackbar();
                    showSnackbar.show(v, context.getResources().getString(R.string.error_occured));
                }
            }

            @Override
            public void onFailure(Call<AttendanceResponse> call, Throwable t) {
                // Network-level failures show the no-internet message instead of the generic
                // error.
                refreshLayout.setRefreshing(false);
                ShowSnackbar showSnackbar = new ShowSnackbar();
                showSnackbar.show(v, context.getResources().getString(R.string.no_internet));
            }
        });
    }

    /**
     * Downloads the organiser's events. Each event becomes one EventsTable row, and each of its
     * ticket dates adds one show-time row and one date row. The rows are written after the loop in
     * three batched inserts. Token handling, re-login and snackbars work as in insertAttendee.
     */
    public void insertEvents(Context context, View v, SwipeRefreshLayout refreshLayout){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        String token = mPrefs.getString("token", "");
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        Call<EventsResponse> call = RetrofitClient
                .getmInstance().getApi().getEvents(params);
        call.enqueue(new Callback<EventsResponse>() {
            @Override
            public void onResponse(Call<EventsResponse> call, Response<EventsResponse> response) {
                if (response.code() == 401){
                    // Token expired: log in again and retry
                    String mEmail = mPrefs.getString("email", "");
                    String mPassword = mPrefs.getString("password", "");
                    Call<LoginResponse> loginCall = RetrofitClient
                            .getmInstance().getApi().loginuser(mEmail, mPassword);
                    loginCall.enqueue(new Callback<LoginResponse>() {
                        @Override
                        public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                            if (response.code() == 200){
                                SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
                                SharedPreferences.Editor editor = mPrefs.edit();
                                editor.putString("token", response.body().getToken());
                                editor.apply();
                                // Reruns the event sync with the token just saved.
                                insertEvents(context, v, refreshLayout);

                            } else {
                                refreshLayout.setRefreshing(false);
                                ShowSnackbar showSnackbar = new ShowSnackbar();
                                showSnackbar.show(v, context.getResources().getString(R.string.error_occured));
                            }
                        }

                        @Override
                        public void onFailure(Call<LoginResponse> call, Throwable t) {
                            refreshLayout.setRefreshing(false);
                            ShowSnackbar showSnackbar = new ShowSnackbar();
                            showSnackbar.show(v, context.getResources().getString(R.string.no_internet));
                        }
                    });

                }
                // As in insertAttendee, a 401 fails this test and the else-if below, so only the
                // re-login path acts on it.
                if(response.code() == 200){
                    eventList = response.body().getData();
                    List<EventsTable> data = new ArrayList<>();
                    List<TicketShowTimesTable> showTimesTables = new ArrayList<>();
                    List<TicketDatesTable> ticketDatesTables = new ArrayList<>();
                    for(int i = 0; i < eventList.size(); i++){
                        EventsTable eventsTable = new EventsTable();
                        eventsTable.setEvent_id(eventList.get(i).getId());
                        eventsTable.setTitle_tk(eventList.get(i).getTitle_tk());
                        eventsTable.setTitle_ru(eventList.get(i).getTitle_ru());
                        // The stored image URL is the server's image path appended to a fixed base
                        // address.
                        eventsTable.setImageURL("https://tickets.example/" + eventList.get(i).getImage_url());
                        eventsTable.setStart_date(eventList.get(i).getStart_date());
                        eventsTable.setEnd_date(eventList.get(i).getEnd_date());
                        eventsTable.setOrganiser_fees_volume(eventList.get(i).getOrganiser_fees_volume());
                        eventsTable.setViews(eventList.get(i).getViews());
                        eventsTable.setSales_volume(eventList.get(i).getSales_volume());
                        eventsTable.setIs_live(eventList.get(i).getIs_live());
                        eventsTable.setSold_count(eventList.get(i).getSold_count());

                        data.add(eventsTable);

                        // Events with an empty ticket-date list still get an event row but add no
                        // show-time or date rows.
                        if(!eventList.get(i).getTicket_dates().isEmpty()){
                            showTimeList = eventList.get(i).getTicket_dates();

                            for(int j = 0; j < showTimeList.size(); j++){
                                TicketShowTimesTable showTimesTable = new TicketShowTimesTable();
                                // A new formatter is made on each pass and parses timestamps of
                                // the form yyyy-MM-dd HH:mm:ss using the device's default locale.
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                Calendar cal = Calendar.getInstance();
                                try {
                                    // If parsing fails, the stack trace is printed and cal keeps
                                    // the current time from getInstance, so that show is stored
                                    // with the present day and time.
                                    cal.setTime(format.parse(showTimeList.get(j).getTicket_date()));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                int hours = cal.get(Calendar.HOUR_OF_DAY);
                                int min = cal.get(Calendar.MINUTE);
                                int day = cal.get(Calendar.DAY_OF_MONTH);
                                // Calendar months start at 0, so January is 0; theMonth indexes
                                // its array with this value directly.
                                int month = cal.get(Calendar.MONTH);
                                String monthString = theMonth(month);

                                showTimesTable.setEvent_id(showTimeList.get(j).getEvent_id());
                                // The raw timestamp is kept as the show time, and the two derived
                                // fields hold display forms. Day 7, month index 2, hour 18 and
                                // minute 5 give "07 March" and "18:05".
                                showTimesTable.setTicket_show_time(showTimeList.get(j).getTicket_date());
                                showTimesTable.setTickets_date(convertDate(day) + " " + monthString);
                                showTimesTable.setTicket_time(convertDate(hours) + ":" + convertDate(min));

                                showTimesTables.add(showTimesTable);

                                TicketDatesTable ticketDatesTable = new TicketDatesTable();
                                ticketDatesTable.setEvent_id(showTimeList.get(j).getEvent_id());
                                // Uses the same "dd Month" text as the show-time row built just
                                // above for this date.
                                ticketDatesTable.setTicket_date(convertDate(day) + " " + monthString);
                                ticketDatesTable.setDay(convertDate(day));
                                ticketDatesTable.setMonth(convertDate(month));

                                ticketDatesTables.add(ticketDatesTable);
                            }
                        }
                    }
                    // The three inserts run only after every event has been processed, one
                    // repository call per table.
                    insert(data);
                    insertTicketShowTimes(showTimesTables);
                    insertTicketDates(ticketDatesTables);

                    refreshLayout.setRefreshing(false);

                } else if (response.code() != 401){
                    refreshLayout.setRefreshing(false);
                    ShowSnackbar showSnackbar = new ShowSnackbar();
                    showSnackbar.show(v, context.getResources().getString(R.string.error_occured));
                }
            }

            @Override
            public void onFailure(Call<EventsResponse> call, Throwable t) {
                refreshLayout.setRefreshing(false);
                // The failure message is logged before the no-internet snackbar is shown.
                Log.d("ViewModel", "onFailure: " + t.getMessage());
                ShowSnackbar showSnackbar = new ShowSnackbar();
                showSnackbar.show(v, context.getResources().getString(R.string.no_internet));
            }
        });
    }


//    Ticket BOX

    public void insertTickets(List<TicketBoxTable> tickets) {
        repository.insertTickets(tickets);
    }

    /**
     * Removes the ticket-box rows that match an event, a date and a seat number. The no-argument
     * deleteTickets below uses a separate repository call.
     */
    public void deleteTickets(int event_id, String ticket_date, String seat_no) {
        repository.deleteTickets(event_id, ticket_date, seat_no);
    }

    /**
     * Overloads getTickets(int, Map). This one returns ticket-box rows for an event day from the
     * repository, while the Map overload goes through getTicketsOnline.
     */
    public LiveData<List<TicketBoxTable>> getTickets(int event_id, String event_day) {
        return repository.getTickets(event_id, event_day);
    }

    public void deleteTickets() {
        repository.deleteTickets();
    }

    public void deleteEvents() {
        repository.deleteEvents();
    }

    /**
     * Pads single-digit values with a leading zero for display: 7 gives "07" and 12 stays "12".
     */
    private String convertDate(int value){
        if(value < 10 ){
            return "0" + value;
        } else {
            return String.valueOf(value);
        }
    }

    /**
     * Maps a zero-based Calendar month to its English name: 0 gives January and 11 gives December.
     * Values outside 0 to 11 throw ArrayIndexOutOfBoundsException.
     */
    private static String theMonth(int month){
        String[] monthNames = {
                "January", "February", "March", "April", "May",
                "June", "July", "August", "September",
                "October", "November", "December"};
        return monthNames[month];
    }

}
