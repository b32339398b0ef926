/*
 * Room DAO over the local cache of events, tickets, seats, dates and attendees. Insert methods
 * write whole lists, and a row that clashes on a key replaces the stored one, so saving a fresh
 * download again refreshes rows instead of failing. Read queries return LiveData, which Room emits
 * again when the tables they read change, so observers follow later inserts, updates and deletes.
 * Update and delete methods run their SQL directly.
 */
package com.obtevik.bilettm_organisers.Room.DAO;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.obtevik.bilettm_organisers.Room.entities.AttendeesTable;
import com.obtevik.bilettm_organisers.Room.entities.EventsTable;
import com.obtevik.bilettm_organisers.Room.entities.SeatsTable;
import com.obtevik.bilettm_organisers.Room.entities.TicketBoxTable;
import com.obtevik.bilettm_organisers.Room.entities.TicketDatesTable;
import com.obtevik.bilettm_organisers.Room.entities.TicketShowTimesTable;

import java.util.List;

@Dao
public interface EventsDAO {

    /**
     * With REPLACE, an incoming row that conflicts on its primary key or a unique constraint
     * deletes the old row before inserting, so saving the same event twice leaves one row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertEvents(List<EventsTable> eventsTableList);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertTickets(List<TicketBoxTable> ticketBoxTableList);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSeats(SeatsTable seatsTable);


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAttendees(List<AttendeesTable> attendeesTableList);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertTicketDates(List<TicketDatesTable> ticketDatesTableList);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertTicketShowTimes(List<TicketShowTimesTable> ticketShowTimesTables);


    /**
     * Only rows whose status is exactly 'LIVE' are returned, newest first because event_id sorts
     * descending.
     */
    @Query("select * from events_table where event_status = 'LIVE' order by event_id desc")
    LiveData<List<EventsTable>> getAllEvents();

    /**
     * The same as the live list but for status 'DRAFT'.
     */
    @Query("select * from events_table where event_status = 'DRAFT' order by event_id desc")
    LiveData<List<EventsTable>> getAllCominSoonEvents();

    @Query("select * from events_table where event_id =:event_id order by event_id desc")
    LiveData<List<EventsTable>> getAllEventDetails(int event_id);

    /**
     * The search text is wrapped in % on both sides, so "con" matches any name containing it;
     * SQLite LIKE ignores case for ASCII letters, and an empty search matches every non-null name.
     */
    @Query("select * from events_table where event_name like '%' || :searchString || '%' order by event_id desc")
    LiveData<List<EventsTable>> filterEvents(String searchString);

    /**
     * Rows are filtered on entry_person and sorted by date, then time, both ascending.
     */
    @Query("select * from tickets_table where entry_person =:entry_person order by date,time asc")
    LiveData<List<TicketBoxTable>> getAllTickets(int entry_person, String date);

    /**
     * The status literal is compared with =, so it must match the stored text exactly, letter case
     * included.
     */
    @Query("select * from attendees_table where ticket_status='Avaliable' and event_id=:event_id and event_date=:date")
    LiveData<List<AttendeesTable>> getAttendees(int event_id,String date);


    /**
     * Returns attendees marked as arrived for the event across all of its dates.
     */
    @Query("select * from attendees_table where event_id=:event_id and attendeeCame= 'yes'")
    LiveData<List<AttendeesTable>> getCameAttendees(int event_id);

    /**
     * Only sold tickets for the given event and date whose name contains the search text, in
     * ascending attendeeEntry order.
     */
    @Query("select * from attendees_table where event_id=:event_id and ticket_status = 'sold' and event_date=:date and attendee_name like '%' || :searchString || '%' order by attendeeEntry asc")
    LiveData<List<AttendeesTable>> filterAttendees(String searchString, int event_id,String date);

    /**
     * Uses the same filter as filterAttendees, so the count matches the length of that list for
     * the same arguments.
     */
    @Query("select count(*) from attendees_table where ticket_status = 'sold'and event_id=:event_id and event_date=:date and attendee_name like '%' || :searchString || '%' order by attendeeEntry asc")
    LiveData<Integer> getCount( String searchString, int event_id,String date);

    /**
     * Sets attendeeCame from the argument and writes the literal 'uploaded' into uploadStatus for
     * every row with that ticket_id.
     */
    @Query("update attendees_table set attendeeCame=:attendeCame,uploadStatus= 'uploaded' where ticket_id =:ticket_id")
    void updateAttendance(int ticket_id,String attendeCame,String uploadStatus);

    /**
     * Marks the ticket as arrived and sets uploadStatus to 'unUploaded', so such rows can be found
     * later by that value.
     */
    @Query("update attendees_table set attendeeCame='yes',uploadStatus= 'unUploaded' where ticket_id =:ticket_id")
    void updateAttendanceUploaded(String ticket_id);


    @Query("DELETE FROM events_table")
    void deleteAllEvents();

    @Query("DELETE FROM tickets_table")
    void deleteAllTickets();

    @Query("DELETE FROM attendees_table")
    void deleteAllAttendees();

    @Query("DELETE FROM ticket_dates_table ")
    void deleteAllTicketDates();

    /**
     * A row is deleted only when uuid, id and seat number all match, so other seats on the same
     * ticket stay.
     */
    @Query("DELETE FROM attendees_table WHERE ticket_uuid=:ticket_uuid and ticket_id = :ticket_id and seat_no = :seat_no")
    void deleteTicket(int ticket_id, String ticket_uuid, String seat_no);

    @Query("select * from attendees_table where ticket_id =:ticket_id")
    LiveData<List<AttendeesTable>> checkExistance(String ticket_id);

    /**
     * Seats are looked up by ticket and date together; a date with no seat rows yields an empty
     * list.
     */
    @Query("select * from seats_table where ticket_id =:ticket_id and ticket_date=:ticket_date")
    LiveData<List<SeatsTable>> getSeats(int ticket_id,String ticket_date);

    /**
     * Dates for one ticket, earliest first.
     */
    @Query("select * from ticket_dates_table where ticket_id =:ticket_id order by event_date asc")
    LiveData<List<TicketDatesTable>> getTicketDates(int ticket_id);

    /**
     * Show times for one ticket on one date, sorted by ticket_time ascending.
     */
    @Query("select * from tickets_table where ticket_date =:date and ticket_id =:ticket_id order by ticket_time asc")
    LiveData<List<TicketShowTimesTable>> getTicketDateTimes(int ticket_id, String date);

    @Query("select * from attendees_table where ticket_id =:ticketId")
    LiveData<List<AttendeesTable>> getAttendee(String ticketId);
}
