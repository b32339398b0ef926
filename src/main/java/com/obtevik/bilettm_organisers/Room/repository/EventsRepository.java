/*
 * Single entry point to the local Room database and to the remote ticket endpoint. Reads return
 * LiveData straight from the DAO, so observers get new rows whenever the tables change. Writes go
 * to small static AsyncTask subclasses that each hold the DAO and call one DAO method off the main
 * thread. The two network methods start an asynchronous Retrofit call and return a MutableLiveData
 * at once, which gets the server data only if the reply has status "success". The deleteTickets
 * overload that takes arguments is the one write that calls the DAO directly on the caller's
 * thread.
 */
package com.obtevik.bilettm_organisers.Room.repository;

import android.app.Application;
import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.obtevik.bilettm_organisers.Api.Api;
import com.obtevik.bilettm_organisers.Api.RetrofitClient;
import com.obtevik.bilettm_organisers.Room.DAO.EventsDAO;
import com.obtevik.bilettm_organisers.Room.database.EventsDatabase;
import com.obtevik.bilettm_organisers.Room.entities.AttendeesTable;
import com.obtevik.bilettm_organisers.Room.entities.EventsTable;
import com.obtevik.bilettm_organisers.Room.entities.SeatsTable;
import com.obtevik.bilettm_organisers.Room.entities.TicketBoxTable;
import com.obtevik.bilettm_organisers.Room.entities.TicketDatesTable;
import com.obtevik.bilettm_organisers.Room.entities.TicketShowTimesTable;
import com.obtevik.bilettm_organisers.models.Tickets;
import com.obtevik.bilettm_organisers.responses.SeatsResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventsRepository {

    /**
     * Taken from the shared database in the constructor and passed to every background task.
     */
    private EventsDAO eventsDAO;
    /**
     * Fetched once in the constructor, so every getAllEvents call returns this same LiveData
     * instance.
     */
    private LiveData<List<EventsTable>> allEvents;
    /**
     * Overwritten with a new service on each getTicketsOnline call; fillTickets takes its service
     * from the client singleton instead.
     */
    private Api api;
    /**
     * Shared by all getTicketDetails calls: it is cleared at the start of each call and handed out
     * as that call's first value.
     */
    private List<Tickets> dataList = new ArrayList<>();

    public EventsRepository(Application application) {
        EventsDatabase database = EventsDatabase.getDatabase(application);
        eventsDAO = database.eventsDAO();
        allEvents = eventsDAO.getAllEvents();
    }

    /**
     * Returns before the request finishes, and details is sent as the request's form fields. If
     * the call fails or the status is not "success", the LiveData never gets a value, so observers
     * see nothing rather than an error.
     */
    public MutableLiveData<SeatsResponse> getTicketsOnline(int id, Map<String, String> details) {

        api = RetrofitClient.createService(Api.class);
        MutableLiveData<SeatsResponse> ticketsData = new MutableLiveData<>();
        Call<SeatsResponse> call = api.getTicketDetails(id, details);
        call.enqueue(new Callback<SeatsResponse>() {
            @Override
            public void onResponse(Call<SeatsResponse> call, Response<SeatsResponse> response) {
                // Retrofit gives a null body for error HTTP codes, so the null check has to come
                // before the status is read.
                if (response.body() != null && response.body().getStatus().equals("success")) {
                    ticketsData.setValue(response.body());
                }
            }

            @Override
            public void onFailure(Call<SeatsResponse> call, Throwable t) {

            }
        });

        return ticketsData;
    }

    public LiveData<List<EventsTable>> getAllEvents() {
        return allEvents;
    }

    public LiveData<List<EventsTable>> getAllDetails(int id) {
        return eventsDAO.getAllEventDetails(id);
    }

    public LiveData<List<TicketDatesTable>> getAllTicketDates(int id) {
        return eventsDAO.getTicketDates(id);
    }

    public LiveData<List<TicketShowTimesTable>> getAllTicketDateTimes(int id, String ticketdate) {
        return eventsDAO.getTicketDateTimes(id, ticketdate);
    }

    public LiveData<List<AttendeesTable>> getAllAttendees(int id, String ticketdate) {
        return eventsDAO.getAttendees(id, ticketdate);
    }

    public LiveData<List<AttendeesTable>> checkExistance(String qrcode) {
        return eventsDAO.checkExistance(qrcode);
    }

    public LiveData<Integer> getCount(String qr_code_id, int events_id, String ticketdate) {
        return eventsDAO.getCount(qr_code_id, events_id, ticketdate);
    }

    public LiveData<List<AttendeesTable>> getAllCameAttendees(int id) {
        return eventsDAO.getCameAttendees(id);
    }

    public LiveData<List<AttendeesTable>> getAttendee(String qr) {
        return eventsDAO.getAttendee(qr);
    }

    public LiveData<List<EventsTable>> getAllComingSoonEvents() {
        return eventsDAO.getAllCominSoonEvents();
    }

    public LiveData<List<SeatsTable>> getSeats(int event_id, String ticketdate) {
        return eventsDAO.getSeats(event_id, ticketdate);
    }

    /**
     * Every insert goes through AsyncTask.execute, which by default runs tasks one at a time in
     * the order they were submitted, so a delete submitted before an insert finishes first.
     */
    public void insertEvents(List<EventsTable> list) {
        new EventInsertion(eventsDAO).execute(list);
    }

    public void insertTicketShowTimes(List<TicketShowTimesTable> list) {
        new TicketShowTimeInsertion(eventsDAO).execute(list);
    }

    public void insertTicketDates(List<TicketDatesTable> list) {
        new TicketDatesInsertion(eventsDAO).execute(list);
    }

    public void insertAttendees(List<AttendeesTable> list) {
        new AttendeesInsertions(eventsDAO).execute(list);
    }

    // the first value is parsed as an integer in the background task
    public void updateAttendees(String arrived, String arrival_time, String qr_code_id) {
        // The task reads the values by position: index 0 is the arrived value, 1 the arrival time
        // and 2 the QR code. A non-numeric first value such as "yes" makes Integer.valueOf throw
        // on the background thread, and no update is made.
        new AttendeesUpdate(eventsDAO).execute(arrived, arrival_time, qr_code_id);
    }

    /**
     * The id goes to the DAO as a string, without parsing.
     */
    public void updateAttendeesUploaded(String id) {
        new AttendeesUploadedUpdate(eventsDAO).execute(id);
    }

    public LiveData<List<AttendeesTable>> filterAttendees(String query, int event_id, String ticketdate) {
        return eventsDAO.filterAttendees(query, event_id, ticketdate);
    }

    public LiveData<List<EventsTable>> filterEvents(String name) {
        return eventsDAO.filterEvents(name);
    }

    /**
     * Empties both the events and the attendees tables in a single background task.
     */
    public void deleteEvents() {
        new EventDelete(eventsDAO).execute();
    }

    public void insertSeats(SeatsTable seatsTable) {
        new SeatsInsertion(eventsDAO).execute(seatsTable);
    }

    /**
     * Observers first get dataList, which is empty here because it was just cleared and nothing
     * adds to it. If the request succeeds, the callback then replaces that value with the server's
     * list. For example, event 5 returning 12 tickets gives an empty list first, then a 12-item
     * list.
     */
    public MutableLiveData<List<Tickets>> getTicketDetails(int event_id, String ticketdate) {
        dataList.clear();
        MutableLiveData<List<Tickets>> data = new MutableLiveData<>();
        fillTickets(event_id, ticketdate, data);
        data.setValue(dataList);
        return data;
    }

    private void fillTickets(int event_id, String date, MutableLiveData<List<Tickets>> data) {

        Map<String, String> formFields = new HashMap<>();
        // The date is the only form field in this request.
        formFields.put("ticket_date", date);

        RetrofitClient.getmInstance().getApi().getTicketDetails(event_id, formFields).enqueue(new Callback<SeatsResponse>() {
            @Override
            public void onResponse(Call<SeatsResponse> call, Response<SeatsResponse> response) {

                if (response.body() != null && response.body().getStatus().equals("success")) {
                    Log.d("tickets", "onResponse: " + response.body().getTickets().size());
                    data.setValue(response.body().getTickets());
                }
            }

            @Override
            public void onFailure(Call<SeatsResponse> call, Throwable t) {

            }
        });

    }

    public void insertTickets(List<TicketBoxTable> list) {
        new TicketsInsertion(eventsDAO).execute(list);
    }

    /**
     * Runs the DAO delete on the calling thread instead of in a task, so the caller must already
     * be off the main thread unless the database allows main-thread queries.
     */
    public void deleteTickets(int event_id, String ticket_date, String seat_no) {
        eventsDAO.deleteTicket(event_id, ticket_date, seat_no);
    }

    public LiveData<List<TicketBoxTable>> getTickets(int event_id, String ticketdate) {
        return eventsDAO.getAllTickets(event_id, ticketdate);
    }

    /**
     * The overload with no arguments removes every ticket row through a background task.
     */
    public void deleteTickets() {
        new TicketsDelete(eventsDAO).execute();
    }

    /**
     * Ignores any arguments passed to execute and removes all ticket rows.
     */
    private static class TicketsDelete extends AsyncTask<TicketBoxTable, Void, Void> {

        private EventsDAO eventsDAO;

        private TicketsDelete(EventsDAO eventsDAO) {
            this.eventsDAO = eventsDAO;
        }

        @Override
        protected Void doInBackground(TicketBoxTable... ticketBoxTables) {
            eventsDAO.deleteAllTickets();
            return null;
        }

    }

    /**
     * Only the first list given to execute is inserted; the repository always passes exactly one.
     */
    private static class TicketsInsertion extends AsyncTask<List<TicketBoxTable>, Void, Void> {

        private EventsDAO eventsDAO;

        private TicketsInsertion(EventsDAO eventsDAO) {
            this.eventsDAO = eventsDAO;
        }

        @Override
        protected Void doInBackground(List<TicketBoxTable>... lists) {
            eventsDAO.insertTickets(lists[0]);
            return null;
        }

    }

    private static class SeatsInsertion extends AsyncTask<SeatsTable, Void, Void> {

        private EventsDAO eventsDAO;

        private SeatsInsertion(EventsDAO eventsDAO) {
            this.eventsDAO = eventsDAO;
        }

        @Override
        protected Void doInBackground(SeatsTable... seatsTables) {
            // Inserts a single seat row per task.
            eventsDAO.insertSeats(seatsTables[0]);
            return null;
        }

    }

    private static class EventDelete extends AsyncTask<EventsTable, Void, Void> {

        private EventsDAO eventsDAO;

        private EventDelete(EventsDAO eventsDAO) {
            this.eventsDAO = eventsDAO;
        }

        @Override
        protected Void doInBackground(EventsTable... eventsTables) {
            // Events are removed before attendees, both in the same task; the ticket, seat and
            // date tables are left as they are.
            eventsDAO.deleteAllEvents();
            eventsDAO.deleteAllAttendees();
            return null;
        }
    }

    private static class AttendeesUploadedUpdate extends AsyncTask<String, Void, Void> {

        private EventsDAO eventsDAO;

        private AttendeesUploadedUpdate(EventsDAO eventsDAO) {
            this.eventsDAO = eventsDAO;
        }

        @Override
        protected Void doInBackground(String... strings) {
            eventsDAO.updateAttendanceUploaded(strings[0]);
            return null;
        }
    }

    private static class AttendeesUpdate extends AsyncTask<String, Void, Void> {

        private EventsDAO eventsDAO;

        private AttendeesUpdate(EventsDAO eventsDAO) {
            this.eventsDAO = eventsDAO;
        }

        @Override
        protected Void doInBackground(String... strings) {
            // Turns the first string back into the int the DAO update expects.
            eventsDAO.updateAttendance(Integer.valueOf(strings[0]), strings[1], strings[2]);
            return null;
        }
    }

    private static class AttendeesInsertions extends AsyncTask<List<AttendeesTable>, Void, Void> {

        private EventsDAO eventsDAO;

        private AttendeesInsertions(EventsDAO eventsDAO) {
            this.eventsDAO = eventsDAO;
        }

        @Override
        protected Void doInBackground(List<AttendeesTable>... lists) {
            eventsDAO.insertAttendees(lists[0]);
            return null;
        }
    }

    private static class TicketDatesInsertion extends AsyncTask<List<TicketDatesTable>, Void, Void> {

        private EventsDAO eventsDAO;

        private TicketDatesInsertion(EventsDAO eventsDAO) {
            this.eventsDAO = eventsDAO;
        }

        @Override
        protected Void doInBackground(List<TicketDatesTable>... lists) {
            eventsDAO.insertTicketDates(lists[0]);
            return null;
        }
    }

    private static class TicketShowTimeInsertion extends AsyncTask<List<TicketShowTimesTable>, Void, Void> {

        private EventsDAO eventsDAO;

        private TicketShowTimeInsertion(EventsDAO eventsDAO) {
            this.eventsDAO = eventsDAO;
        }

        @Override
        protected Void doInBackground(List<TicketShowTimesTable>... lists) {
            eventsDAO.insertTicketShowTimes(lists[0]);
            return null;
        }
    }

    private static class EventInsertion extends AsyncTask<List<EventsTable>, Void, Void> {

        private EventsDAO eventsDAO;

        private EventInsertion(EventsDAO eventsDAO) {
            this.eventsDAO = eventsDAO;
        }

        @Override
        protected Void doInBackground(List<EventsTable>... lists) {
            eventsDAO.insertEvents(lists[0]);
            return null;
        }
    }

}
