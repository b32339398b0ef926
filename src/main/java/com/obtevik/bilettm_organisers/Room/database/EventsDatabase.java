/*
 * Room database that holds the six cached tables at schema version 3 and hands out one shared
 * instance through getDatabase. Callers reach every query through eventsDAO on that instance.
 */
package com.obtevik.bilettm_organisers.Room.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.obtevik.bilettm_organisers.Room.DAO.EventsDAO;
import com.obtevik.bilettm_organisers.Room.entities.AttendeesTable;
import com.obtevik.bilettm_organisers.Room.entities.EventsTable;
import com.obtevik.bilettm_organisers.Room.entities.SeatsTable;
import com.obtevik.bilettm_organisers.Room.entities.TicketBoxTable;
import com.obtevik.bilettm_organisers.Room.entities.TicketDatesTable;
import com.obtevik.bilettm_organisers.Room.entities.TicketShowTimesTable;

@Database(entities = {EventsTable.class, TicketBoxTable.class, AttendeesTable.class, SeatsTable.class, TicketDatesTable.class, TicketShowTimesTable.class}, version = 3, exportSchema = false)
public abstract class EventsDatabase extends RoomDatabase {

    // Built on first request and then reused for the rest of the process.
    private static EventsDatabase eventsInstance;

    // synchronized keeps two threads from both finding null and building two databases.
    public static synchronized EventsDatabase getDatabase(Context context) {
        if (eventsInstance == null) {
            // On a schema version change with no migration, fallbackToDestructiveMigration drops
            // and recreates the tables, so cached rows are lost; allowMainThreadQueries turns off
            // Room's check that blocks the non-LiveData methods on the main thread.
            eventsInstance = Room.databaseBuilder(context,
                    EventsDatabase.class,
                    "events_database"
            ).fallbackToDestructiveMigration().allowMainThreadQueries().build();
        }
        return eventsInstance;
    }

    // Room generates the implementation of this method and of the DAO it returns.
    public abstract EventsDAO eventsDAO();
}
