/*
 * Keeps a local copy of events, show times, ticket dates, seats, tickets and attendees in a Room
 * database, and exposes reads as LiveData lists. Every insert, delete and update runs inside its
 * own transaction and copies Java values into prepared SQL, with null strings stored as SQL NULL,
 * so a list insert either lands completely or not at all. Each read binds its arguments once and
 * runs on the database's query executor. It also registers an invalidation observer on the one
 * table it reads, so a committed write to that table makes active LiveData run the query again.
 * The insert adapters and shared statements are built once in the constructor and reused by every
 * call on the same database.
 */
package com.obtevik.bilettm_organisers.Room.DAO;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker.Observer;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obtevik.bilettm_organisers.Room.entities.AttendeesTable;
import com.obtevik.bilettm_organisers.Room.entities.EventsTable;
import com.obtevik.bilettm_organisers.Room.entities.SeatsTable;
import com.obtevik.bilettm_organisers.Room.entities.TicketBoxTable;
import com.obtevik.bilettm_organisers.Room.entities.TicketDatesTable;
import com.obtevik.bilettm_organisers.Room.entities.TicketShowTimesTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The adapter fields below are declared without type arguments, so calling insert on them is
 * unchecked; this annotation keeps those warnings quiet.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EventsDAO_Impl implements EventsDAO {
  // Every adapter, statement and LiveData in the class is tied to this one database: transactions,
  // the query executor and the invalidation tracker all come from it.
  private final RoomDatabase __db;

  // There is one insertion adapter per entity type. Each pairs the INSERT text from its
  // createQuery with a bind method that copies one entity's getters into the statement's numbered
  // slots. The matching insert method reuses it on every call.
  private final EntityInsertionAdapter __insertionAdapterOfEventsTable;

  private final EntityInsertionAdapter __insertionAdapterOfTicketShowTimesTable;

  private final EntityInsertionAdapter __insertionAdapterOfTicketDatesTable;

  private final EntityInsertionAdapter __insertionAdapterOfSeatsTable;

  private final EntityInsertionAdapter __insertionAdapterOfTicketBoxTable;

  private final EntityInsertionAdapter __insertionAdapterOfAttendeesTable;

  // These shared statements hold fixed DELETE and UPDATE texts. Each method wraps its use in
  // acquire and release, so repeated calls can reuse one compiled statement instead of compiling
  // the SQL each time.
  private final SharedSQLiteStatement __preparedStmtOfDeleteTicket;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllEvents;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllAttendees;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllTicketDates;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllTickets;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAttendance;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAttendanceUploaded;

  // Only builds objects. The SQL strings are handed to the database when a statement is first
  // acquired or an insert first runs, so constructing this class touches no table.
  public EventsDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEventsTable = new EntityInsertionAdapter<EventsTable>(__db) {
      @Override
      public String createQuery() {
        // There are twelve columns and twelve placeholders, and slot N binds the Nth column named
        // here. OR REPLACE means that when a new row clashes with a stored one on a unique key,
        // SQLite deletes the old row and writes the new one, so reinserting an event refreshes it.
        // nullif(?, 0) turns an id of 0 into NULL and leaves any other id unchanged: id 0 binds as
        // NULL, id 5 binds as 5.
        return "INSERT OR REPLACE INTO `EventsTable`(`id`,`event_id`,`title_tk`,`title_ru`,`imageURL`,`start_date`,`end_date`,`sales_volume`,`organiser_fees_volume`,`views`,`is_live`,`sold_count`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EventsTable value) {
        // Slot numbers follow the column list in createQuery. Reordering one without the other
        // would shift each value into its neighbour's column with no error.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getEvent_id());
        // Each text field is checked for null so that a missing value is stored as SQL NULL
        // instead of being passed to bindString.
        if (value.getTitle_tk() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle_tk());
        }
        if (value.getTitle_ru() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle_ru());
        }
        if (value.getImageURL() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImageURL());
        }
        if (value.getStart_date() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStart_date());
        }
        if (value.getEnd_date() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEnd_date());
        }
        if (value.getSales_volume() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSales_volume());
        }
        if (value.getOrganiser_fees_volume() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getOrganiser_fees_volume());
        }
        if (value.getViews() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getViews());
        }
        // is_live and sold_count go straight to bindLong with no null branch. getAllEvents selects
        // rows where is_live is 1, and getAllCominSoonEvents selects rows where it is 0.
        stmt.bindLong(11, value.getIs_live());
        stmt.bindLong(12, value.getSold_count());
      }
    };
    // Adapter for show time rows. Its tickets_date column is the one getTicketDateTimes filters
    // on.
    this.__insertionAdapterOfTicketShowTimesTable = new EntityInsertionAdapter<TicketShowTimesTable>(__db) {
      @Override
      public String createQuery() {
        // Uses the same replace-on-conflict and zero-id rules as the events adapter, over five
        // columns in this order.
        return "INSERT OR REPLACE INTO `TicketShowTimesTable`(`id`,`event_id`,`ticket_show_time`,`tickets_date`,`ticket_time`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TicketShowTimesTable value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getEvent_id());
        if (value.getTicket_show_time() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTicket_show_time());
        }
        if (value.getTickets_date() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTickets_date());
        }
        if (value.getTicket_time() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTicket_time());
        }
      }
    };
    // Adapter for per-event ticket dates, which getTicketDates reads back by event_id.
    this.__insertionAdapterOfTicketDatesTable = new EntityInsertionAdapter<TicketDatesTable>(__db) {
      @Override
      public String createQuery() {
        // A clashing row replaces the stored one. The day and month strings are stored exactly as
        // given, with no parsing.
        return "INSERT OR REPLACE INTO `TicketDatesTable`(`id`,`event_id`,`ticket_date`,`day`,`month`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TicketDatesTable value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getEvent_id());
        if (value.getTicket_date() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTicket_date());
        }
        if (value.getDay() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDay());
        }
        if (value.getMonth() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMonth());
        }
      }
    };
    // Adapter for seat rows, which getSeats reads back by event_id and ticket_date.
    this.__insertionAdapterOfSeatsTable = new EntityInsertionAdapter<SeatsTable>(__db) {
      @Override
      public String createQuery() {
        // The seats value is a single text field, stored and returned unchanged.
        return "INSERT OR REPLACE INTO `SeatsTable`(`id`,`event_id`,`ticket_date`,`seats`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SeatsTable value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getEvent_id());
        if (value.getTicket_date() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTicket_date());
        }
        if (value.getSeats() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSeats());
        }
      }
    };
    // Adapter for individual tickets. deleteTicket later matches rows on the event_id, ticket_date
    // and ticket_seat_no written here.
    this.__insertionAdapterOfTicketBoxTable = new EntityInsertionAdapter<TicketBoxTable>(__db) {
      @Override
      public String createQuery() {
        // There are seven columns, the last being the price. As with the other adapters, OR
        // REPLACE overwrites a clashing stored row.
        return "INSERT OR REPLACE INTO `TicketBoxTable`(`id`,`event_id`,`ticket_id`,`ticket_date`,`ticket_seat_no`,`ticket_sector`,`ticket_price`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TicketBoxTable value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getEvent_id());
        stmt.bindLong(3, value.getTicket_id());
        if (value.getTicket_date() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTicket_date());
        }
        if (value.getTicket_seat_no() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTicket_seat_no());
        }
        if (value.getTicket_sector() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTicket_sector());
        }
        // The price is bound with bindDouble and read back in getAllTickets with getFloat. The
        // float is widened on the way in and narrowed on the way out, so 12.5f is stored as 12.5
        // and returns as 12.5f.
        stmt.bindDouble(7, value.getTicket_price());
      }
    };
    // Adapter for attendees, the only adapter that ignores conflicts instead of replacing rows.
    this.__insertionAdapterOfAttendeesTable = new EntityInsertionAdapter<AttendeesTable>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes a new row that clashes on a unique key be dropped, and the stored row is
        // kept as it is. A reinserted attendee that is already stored therefore keeps the
        // has_arrived, arrival_time and uploaded_back values that updateAttendance and
        // updateAttendanceUploaded last wrote.
        return "INSERT OR IGNORE INTO `AttendeesTable`(`id`,`attendee_id`,`ticket_id`,`name`,`email`,`seat_no`,`has_arrived`,`arrival_time`,`qr_code_id`,`event_id`,`ticket_date`,`uploaded_back`,`ticket_no`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AttendeesTable value) {
        // There are thirteen slots. Numeric fields go to bindLong, and text fields pass through
        // the same null check as in the other adapters.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getAttendee_id());
        stmt.bindLong(3, value.getTicket_id());
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEmail());
        }
        if (value.getSeat_no() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSeat_no());
        }
        // has_arrived is stored as a number. getCameAttendees selects rows where it equals 1.
        stmt.bindLong(7, value.getHas_arrived());
        if (value.getArrival_time() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getArrival_time());
        }
        if (value.getQr_code_id() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getQr_code_id());
        }
        stmt.bindLong(10, value.getEvent_id());
        if (value.getTicket_date() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTicket_date());
        }
        // uploaded_back is stored as a number. updateAttendanceUploaded sets it to 1, and
        // getCameAttendees looks for 0.
        stmt.bindLong(12, value.getUploaded_back());
        if (value.getTicket_no() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getTicket_no());
        }
      }
    };
    // Removes a single ticket identified by event, date and seat.
    this.__preparedStmtOfDeleteTicket = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // All three values must match. A null date or seat binds NULL, and because NULL equals
        // nothing in SQL, such a call deletes no rows.
        final String _query = "DELETE FROM TicketBoxTable WHERE event_id = ? and ticket_date = ? and ticket_seat_no = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllEvents = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so live and upcoming events are removed alike.
        final String _query = "Delete from EventsTable";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllAttendees = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Empties every attendee row, including rows marked arrived but not yet flagged as
        // uploaded. getCameAttendees returns nothing for those rows afterwards.
        final String _query = "Delete from AttendeesTable";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllTicketDates = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from TicketShowTimesTable";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllTickets = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Empties every ticket row for every event and date.
        final String _query = "Delete from TicketBoxTable";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAttendance = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The WHERE clause tests only qr_code_id, so every row with that code is updated, whatever
        // its event or date.
        final String _query = "UPDATE AttendeesTable SET has_arrived = ?, arrival_time = ? WHERE qr_code_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAttendanceUploaded = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The value 1 is written into the SQL itself, so only the code is bound. Once a row is
        // set, it no longer appears in getCameAttendees.
        final String _query = "UPDATE AttendeesTable SET uploaded_back = 1 WHERE qr_code_id = ?";
        return _query;
      }
    };
  }

  // Inserts the whole list in one transaction. If any row throws, setTransactionSuccessful is
  // skipped and endTransaction rolls back every row from this call. An empty list commits an empty
  // transaction.
  @Override
  public void insertEvents(List<EventsTable> model) {
    // The transaction begins before try, so endTransaction in finally always pairs with a
    // transaction that actually started.
    __db.beginTransaction();
    try {
      __insertionAdapterOfEventsTable.insert(model);
      // Marking success is the last step inside try. endTransaction commits only if this point was
      // reached, and rolls back otherwise.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same all-or-nothing pattern as insertEvents, applied to show time rows.
  @Override
  public void insertTicketShowTimes(List<TicketShowTimesTable> model) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfTicketShowTimesTable.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same all-or-nothing pattern, applied to ticket date rows.
  @Override
  public void insertTicketDates(List<TicketDatesTable> model) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfTicketDatesTable.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Takes a single entity, so the transaction wraps one replace-on-conflict insert.
  @Override
  public void insertSeats(SeatsTable model) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfSeatsTable.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same all-or-nothing pattern, applied to ticket rows. Each clashing row replaces the stored
  // one.
  @Override
  public void insertTickets(List<TicketBoxTable> model) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfTicketBoxTable.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Rows that clash are skipped by OR IGNORE without raising an error, so the rest of the list
  // still commits in the same transaction.
  @Override
  public void insertAttendees(List<AttendeesTable> model) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfAttendeesTable.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes ticket rows matching one event, date and seat, and leaves the rest of the table alone.
  @Override
  public void deleteTicket(int event_id, String ticket_date, String ticket_seat_no) {
    // The statement is acquired before try and released in finally after endTransaction, so it
    // returns for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTicket.acquire();
    __db.beginTransaction();
    try {
      // Arguments bind in placeholder order: event_id, then ticket_date, then ticket_seat_no. For
      // example, deleteTicket(3, "d", "A1") removes only rows whose three values are 3, "d" and
      // "A1".
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, event_id);
      _argIndex = 2;
      if (ticket_date == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, ticket_date);
      }
      _argIndex = 3;
      if (ticket_seat_no == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, ticket_seat_no);
      }
      // The number of deleted rows is discarded, so the caller gets no signal about whether
      // anything matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release follows endTransaction, so the statement is handed back only after the transaction
      // is closed.
      __preparedStmtOfDeleteTicket.release(_stmt);
    }
  }

  // After commit, any active LiveData observing EventsTable runs its query again and receives an
  // empty list.
  @Override
  public void deleteAllEvents() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllEvents.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllEvents.release(_stmt);
    }
  }

  // After commit, every active attendee query in this class runs again, and getCount yields 0.
  @Override
  public void deleteAllAttendees() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllAttendees.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllAttendees.release(_stmt);
    }
  }

  @Override
  public void deleteAllTicketDates() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllTicketDates.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllTicketDates.release(_stmt);
    }
  }

  // After commit, getAllTickets observers run again and receive an empty list.
  @Override
  public void deleteAllTickets() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllTickets.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllTickets.release(_stmt);
    }
  }

  // Writes has_arrived and arrival_time exactly as given. Passing 0 with a null time stores 0 and
  // NULL, and a null qr_code_id binds NULL and updates no row.
  @Override
  public void updateAttendance(int has_arrived, String arrival_time, String qr_code_id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAttendance.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Slot order follows the SET clause and then the WHERE clause: has_arrived is 1,
      // arrival_time is 2, qr_code_id is 3.
      _stmt.bindLong(_argIndex, has_arrived);
      _argIndex = 2;
      if (arrival_time == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, arrival_time);
      }
      _argIndex = 3;
      if (qr_code_id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, qr_code_id);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAttendance.release(_stmt);
    }
  }

  // Flags every row with this qr_code_id as uploaded. A null code matches nothing, and calling it
  // twice leaves the value at 1.
  @Override
  public void updateAttendanceUploaded(String qr_code_id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAttendanceUploaded.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (qr_code_id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, qr_code_id);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAttendanceUploaded.release(_stmt);
    }
  }

  // The arguments are bound once, here, into a pooled query. Every later run of the returned
  // LiveData repeats that same bound query, so a different event or date needs a new call. Nothing
  // is read yet: the query first runs on the executor when the LiveData becomes active.
  @Override
  public LiveData<List<TicketBoxTable>> getAllTickets(int event_id, String ticket_date) {
    // == and = both test equality in SQLite, so the mixed forms in these queries behave the same.
    final String _sql = "Select * from TicketBoxTable where event_id == ? and ticket_date = ?";
    // The second argument reserves that many argument slots. It has to match the count of ? in the
    // SQL, which here is 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, event_id);
    _argIndex = 2;
    if (ticket_date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ticket_date);
    }
    // compute runs on the database's query executor rather than the caller's thread. Its return
    // value is posted to the LiveData that getLiveData hands back.
    return new ComputableLiveData<List<TicketBoxTable>>(__db.getQueryExecutor()) {
      private Observer _observer;

      @Override
      protected List<TicketBoxTable> compute() {
        // The observer is created only on the first compute and kept in this field. The field
        // holds it strongly while this holder lives, and the weak registration lets the tracker
        // drop it once the holder is gone.
        if (_observer == null) {
          _observer = new Observer("TicketBoxTable") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // A committed write to TicketBoxTable, such as insertTickets, deleteTicket or
              // deleteAllTickets, ends up here. It marks the result stale so compute runs again
              // while the LiveData is active.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Runs the bound query on the executor thread. The finally block closes the cursor even
        // when a column lookup or setter throws.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name once, before the loop. A missing column throws
          // IllegalArgumentException rather than silently reading the wrong field.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfEventId = _cursor.getColumnIndexOrThrow("event_id");
          final int _cursorIndexOfTicketId = _cursor.getColumnIndexOrThrow("ticket_id");
          final int _cursorIndexOfTicketDate = _cursor.getColumnIndexOrThrow("ticket_date");
          final int _cursorIndexOfTicketSeatNo = _cursor.getColumnIndexOrThrow("ticket_seat_no");
          final int _cursorIndexOfTicketSector = _cursor.getColumnIndexOrThrow("ticket_sector");
          final int _cursorIndexOfTicketPrice = _cursor.getColumnIndexOrThrow("ticket_price");
          // The list is presized to the row count. No match gives an empty list, never null.
          final List<TicketBoxTable> _result = new ArrayList<TicketBoxTable>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TicketBoxTable _item;
            _item = new TicketBoxTable();
            final int _tmpId;
            // Each row becomes a new entity filled through its setters, one column at a time. A
            // NULL text column comes back as a null string.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpEvent_id;
            _tmpEvent_id = _cursor.getInt(_cursorIndexOfEventId);
            _item.setEvent_id(_tmpEvent_id);
            final int _tmpTicket_id;
            _tmpTicket_id = _cursor.getInt(_cursorIndexOfTicketId);
            _item.setTicket_id(_tmpTicket_id);
            final String _tmpTicket_date;
            _tmpTicket_date = _cursor.getString(_cursorIndexOfTicketDate);
            _item.setTicket_date(_tmpTicket_date);
            final String _tmpTicket_seat_no;
            _tmpTicket_seat_no = _cursor.getString(_cursorIndexOfTicketSeatNo);
            _item.setTicket_seat_no(_tmpTicket_seat_no);
            final String _tmpTicket_sector;
            _tmpTicket_sector = _cursor.getString(_cursorIndexOfTicketSector);
            _item.setTicket_sector(_tmpTicket_sector);
            final float _tmpTicket_price;
            // Reads the price as a float, matching the entity's setter, even though the insert
            // bound it as a double.
            _tmpTicket_price = _cursor.getFloat(_cursorIndexOfTicketPrice);
            _item.setTicket_price(_tmpTicket_price);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query has to stay bound for every run of compute, so it goes back to the pool
      // only when this holder is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  // Lists events whose is_live is exactly 1. getAllCominSoonEvents takes the rows with 0, so a row
  // holding any other value appears in neither list.
  @Override
  public LiveData<List<EventsTable>> getAllEvents() {
    // No arguments are bound, so 0 slots are reserved, and the filter value 1 sits in the SQL text
    // itself.
    final String _sql = "Select * from EventsTable where is_live == 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<EventsTable>>(__db.getQueryExecutor()) {
      private Observer _observer;

      @Override
      protected List<EventsTable> compute() {
        if (_observer == null) {
          // Observes only EventsTable, so writes to the ticket or attendee tables do not make this
          // query run again.
          _observer = new Observer("EventsTable") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfEventId = _cursor.getColumnIndexOrThrow("event_id");
          final int _cursorIndexOfTitleTk = _cursor.getColumnIndexOrThrow("title_tk");
          final int _cursorIndexOfTitleRu = _cursor.getColumnIndexOrThrow("title_ru");
          final int _cursorIndexOfImageURL = _cursor.getColumnIndexOrThrow("imageURL");
          final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("start_date");
          final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("end_date");
          final int _cursorIndexOfSalesVolume = _cursor.getColumnIndexOrThrow("sales_volume");
          final int _cursorIndexOfOrganiserFeesVolume = _cursor.getColumnIndexOrThrow("organiser_fees_volume");
          final int _cursorIndexOfViews = _cursor.getColumnIndexOrThrow("views");
          final int _cursorIndexOfIsLive = _cursor.getColumnIndexOrThrow("is_live");
          final int _cursorIndexOfSoldCount = _cursor.getColumnIndexOrThrow("sold_count");
          // The entity is built from all twelve columns, in the same order the insert adapter
          // binds them.
          final List<EventsTable> _result = new ArrayList<EventsTable>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final EventsTable _item;
            _item = new EventsTable();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpEvent_id;
            _tmpEvent_id = _cursor.getInt(_cursorIndexOfEventId);
            _item.setEvent_id(_tmpEvent_id);
            final String _tmpTitle_tk;
            _tmpTitle_tk = _cursor.getString(_cursorIndexOfTitleTk);
            _item.setTitle_tk(_tmpTitle_tk);
            final String _tmpTitle_ru;
            _tmpTitle_ru = _cursor.getString(_cursorIndexOfTitleRu);
            _item.setTitle_ru(_tmpTitle_ru);
            final String _tmpImageURL;
            _tmpImageURL = _cursor.getString(_cursorIndexOfImageURL);
            _item.setImageURL(_tmpImageURL);
            final String _tmpStart_date;
            _tmpStart_date = _cursor.getString(_cursorIndexOfStartDate);
            _item.setStart_date(_tmpStart_date);
            final String _tmpEnd_date;
            _tmpEnd_date = _cursor.getString(_cursorIndexOfEndDate);
            _item.setEnd_date(_tmpEnd_date);
            final String _tmpSales_volume;
            _tmpSales_volume = _cursor.getString(_cursorIndexOfSalesVolume);
            _item.setSales_volume(_tmpSales_volume);
            final String _tmpOrganiser_fees_volume;
            _tmpOrganiser_fees_volume = _cursor.getString(_cursorIndexOfOrganiserFeesVolume);
            _item.setOrganiser_fees_volume(_tmpOrganiser_fees_volume);
            final String _tmpViews;
            _tmpViews = _cursor.getString(_cursorIndexOfViews);
            _item.setViews(_tmpViews);
            final int _tmpIs_live;
            _tmpIs_live = _cursor.getInt(_cursorIndexOfIsLive);
            _item.setIs_live(_tmpIs_live);
            final int _tmpSold_count;
            _tmpSold_count = _cursor.getInt(_cursorIndexOfSoldCount);
            _item.setSold_count(_tmpSold_count);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  // The counterpart of getAllEvents: only rows whose is_live is 0.
  @Override
  public LiveData<List<EventsTable>> getAllCominSoonEvents() {
    // Like getAllEvents, it uses no bound arguments. Only the literal in the WHERE clause differs.
    final String _sql = "Select * from EventsTable where is_live == 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<EventsTable>>(__db.getQueryExecutor()) {
      private Observer _observer;

      @Override
      protected List<EventsTable> compute() {
        if (_observer == null) {
          _observer = new Observer("EventsTable") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfEventId = _cursor.getColumnIndexOrThrow("event_id");
          final int _cursorIndexOfTitleTk = _cursor.getColumnIndexOrThrow("title_tk");
          final int _cursorIndexOfTitleRu = _cursor.getColumnIndexOrThrow("title_ru");
          final int _cursorIndexOfImageURL = _cursor.getColumnIndexOrThrow("imageURL");
          final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("start_date");
          final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("end_date");
          final int _cursorIndexOfSalesVolume = _cursor.getColumnIndexOrThrow("sales_volume");
          final int _cursorIndexOfOrganiserFeesVolume = _cursor.getColumnIndexOrThrow("organiser_fees_volume");
          final int _cursorIndexOfViews = _cursor.getColumnIndexOrThrow("views");
          final int _cursorIndexOfIsLive = _cursor.getColumnIndexOrThrow("is_live");
          final int _cursorIndexOfSoldCount = _cursor.getColumnIndexOrThrow("sold_count");
          final List<EventsTable> _result = new ArrayList<EventsTable>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final EventsTable _item;
            _item = new EventsTable();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpEvent_id;
            _tmpEvent_id = _cursor.getInt(_cursorIndexOfEventId);
            _item.setEvent_id(_tmpEvent_id);
            final String _tmpTitle_tk;
            _tmpTitle_tk = _cursor.getString(_cursorIndexOfTitleTk);
            _item.setTitle_tk(_tmpTitle_tk);
            final String _tmpTitle_ru;
            _tmpTitle_ru = _cursor.getString(_cursorIndexOfTitleRu);
            _item.setTitle_ru(_tmpTitle_ru);
            final String _tmpImageURL;
            _tmpImageURL = _cursor.getString(_cursorIndexOfImageURL);
            _item.setImageURL(_tmpImageURL);
            final String _tmpStart_date;
            _tmpStart_date = _cursor.getString(_cursorIndexOfStartDate);
            _item.setStart_date(_tmpStart_date);
            final String _tmpEnd_date;
            _tmpEnd_date = _cursor.getString(_cursorIndexOfEndDate);
            _item.setEnd_date(_tmpEnd_date);
            final String _tmpSales_volume;
            _tmpSales_volume = _cursor.getString(_cursorIndexOfSalesVolume);
            _item.setSales_volume(_tmpSales_volume);
            final String _tmpOrganiser_fees_volume;
            _tmpOrganiser_fees_volume = _cursor.getString(_cursorIndexOfOrganiserFeesVolume);
            _item.setOrganiser_fees_volume(_tmpOrganiser_fees_volume);
            final String _tmpViews;
            _tmpViews = _cursor.getString(_cursorIndexOfViews);
            _item.setViews(_tmpViews);
            final int _tmpIs_live;
            _tmpIs_live = _cursor.getInt(_cursorIndexOfIsLive);
            _item.setIs_live(_tmpIs_live);
            final int _tmpSold_count;
            _tmpSold_count = _cursor.getInt(_cursorIndexOfSoldCount);
            _item.setSold_count(_tmpSold_count);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  // Returns a list rather than one object. Every row sharing this event_id is included, and an
  // unknown id yields an empty list.
  @Override
  public LiveData<List<EventsTable>> getAllEventDetails(int event_id) {
    // Matches on the event_id column, not on the id column that the inserts fill through nullif.
    final String _sql = "Select * from EventsTable Where event_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, event_id);
    return new ComputableLiveData<List<EventsTable>>(__db.getQueryExecutor()) {
      private Observer _observer;

      @Override
      protected List<EventsTable> compute() {
        if (_observer == null) {
          _observer = new Observer("EventsTable") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfEventId = _cursor.getColumnIndexOrThrow("event_id");
          final int _cursorIndexOfTitleTk = _cursor.getColumnIndexOrThrow("title_tk");
          final int _cursorIndexOfTitleRu = _cursor.getColumnIndexOrThrow("title_ru");
          final int _cursorIndexOfImageURL = _cursor.getColumnIndexOrThrow("imageURL");
          final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("start_date");
          final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("end_date");
          final int _cursorIndexOfSalesVolume = _cursor.getColumnIndexOrThrow("sales_volume");
          final int _cursorIndexOfOrganiserFeesVolume = _cursor.getColumnIndexOrThrow("organiser_fees_volume");
          final int _cursorIndexOfViews = _cursor.getColumnIndexOrThrow("views");
          final int _cursorIndexOfIsLive = _cursor.getColumnIndexOrThrow("is_live");
          final int _cursorIndexOfSoldCount = _cursor.getColumnIndexOrThrow("sold_count");
          // Usually holds one entry or none. The size is simply however many rows share the
          // event_id.
          final List<EventsTable> _result = new ArrayList<EventsTable>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final EventsTable _item;
            _item = new EventsTable();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpEvent_id;
            _tmpEvent_id = _cursor.getInt(_cursorIndexOfEventId);
            _item.setEvent_id(_tmpEvent_id);
            final String _tmpTitle_tk;
            _tmpTitle_tk = _cursor.getString(_cursorIndexOfTitleTk);
            _item.setTitle_tk(_tmpTitle_tk);
            final String _tmpTitle_ru;
            _tmpTitle_ru = _cursor.getString(_cursorIndexOfTitleRu);
            _item.setTitle_ru(_tmpTitle_ru);
            final String _tmpImageURL;
            _tmpImageURL = _cursor.getString(_cursorIndexOfImageURL);
            _item.setImageURL(_tmpImageURL);
            final String _tmpStart_date;
            _tmpStart_date = _cursor.getString(_cursorIndexOfStartDate);
            _item.setStart_date(_tmpStart_date);
            final String _tmpEnd_date;
            _tmpEnd_date = _cursor.getString(_cursorIndexOfEndDate);
            _item.setEnd_date(_tmpEnd_date);
            final String _tmpSales_volume;
            _tmpSales_volume = _cursor.getString(_cursorIndexOfSalesVolume);
            _item.setSales_volume(_tmpSales_volume);
            final String _tmpOrganiser_fees_volume;
            _tmpOrganiser_fees_volume = _cursor.getString(_cursorIndexOfOrganiserFeesVolume);
            _item.setOrganiser_fees_volume(_tmpOrganiser_fees_volume);
            final String _tmpViews;
            _tmpViews = _cursor.getString(_cursorIndexOfViews);
            _item.setViews(_tmpViews);
            final int _tmpIs_live;
            _tmpIs_live = _cursor.getInt(_cursorIndexOfIsLive);
            _item.setIs_live(_tmpIs_live);
            final int _tmpSold_count;
            _tmpSold_count = _cursor.getInt(_cursorIndexOfSoldCount);
            _item.setSold_count(_tmpSold_count);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  // Lists every ticket date stored for one event. The rows come in whatever order SQLite returns
  // them, because the query has no ORDER BY.
  @Override
  public LiveData<List<TicketDatesTable>> getTicketDates(int event_id) {
    // One slot, bound to event_id. Writes to TicketDatesTable make it run again.
    final String _sql = "Select * from TicketDatesTable Where event_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, event_id);
    return new ComputableLiveData<List<TicketDatesTable>>(__db.getQueryExecutor()) {
      private Observer _observer;

      @Override
      protected List<TicketDatesTable> compute() {
        if (_observer == null) {
          _observer = new Observer("TicketDatesTable") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfEventId = _cursor.getColumnIndexOrThrow("event_id");
          final int _cursorIndexOfTicketDate = _cursor.getColumnIndexOrThrow("ticket_date");
          final int _cursorIndexOfDay = _cursor.getColumnIndexOrThrow("day");
          final int _cursorIndexOfMonth = _cursor.getColumnIndexOrThrow("month");
          // Each row is mapped to a TicketDatesTable with its day and month strings copied
          // unchanged.
          final List<TicketDatesTable> _result = new ArrayList<TicketDatesTable>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TicketDatesTable _item;
            _item = new TicketDatesTable();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpEvent_id;
            _tmpEvent_id = _cursor.getInt(_cursorIndexOfEventId);
            _item.setEvent_id(_tmpEvent_id);
            final String _tmpTicket_date;
            _tmpTicket_date = _cursor.getString(_cursorIndexOfTicketDate);
            _item.setTicket_date(_tmpTicket_date);
            final String _tmpDay;
            _tmpDay = _cursor.getString(_cursorIndexOfDay);
            _item.setDay(_tmpDay);
            final String _tmpMonth;
            _tmpMonth = _cursor.getString(_cursorIndexOfMonth);
            _item.setMonth(_tmpMonth);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  // Lists show times for one event on one date. A null tickets_date binds NULL and matches no row.
  @Override
  public LiveData<List<TicketShowTimesTable>> getTicketDateTimes(int event_id, String tickets_date) {
    // Filters on tickets_date, the column name this table uses, which differs from ticket_date in
    // the other tables.
    final String _sql = "Select * from TicketShowTimesTable Where event_id = ? and tickets_date == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, event_id);
    _argIndex = 2;
    if (tickets_date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tickets_date);
    }
    return new ComputableLiveData<List<TicketShowTimesTable>>(__db.getQueryExecutor()) {
      private Observer _observer;

      @Override
      protected List<TicketShowTimesTable> compute() {
        if (_observer == null) {
          _observer = new Observer("TicketShowTimesTable") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfEventId = _cursor.getColumnIndexOrThrow("event_id");
          final int _cursorIndexOfTicketShowTime = _cursor.getColumnIndexOrThrow("ticket_show_time");
          final int _cursorIndexOfTicketsDate = _cursor.getColumnIndexOrThrow("tickets_date");
          final int _cursorIndexOfTicketTime = _cursor.getColumnIndexOrThrow("ticket_time");
          final List<TicketShowTimesTable> _result = new ArrayList<TicketShowTimesTable>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TicketShowTimesTable _item;
            _item = new TicketShowTimesTable();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpEvent_id;
            _tmpEvent_id = _cursor.getInt(_cursorIndexOfEventId);
            _item.setEvent_id(_tmpEvent_id);
            final String _tmpTicket_show_time;
            _tmpTicket_show_time = _cursor.getString(_cursorIndexOfTicketShowTime);
            _item.setTicket_show_time(_tmpTicket_show_time);
            final String _tmpTickets_date;
            _tmpTickets_date = _cursor.getString(_cursorIndexOfTicketsDate);
            _item.setTickets_date(_tmpTickets_date);
            final String _tmpTicket_time;
            _tmpTicket_time = _cursor.getString(_cursorIndexOfTicketTime);
            _item.setTicket_time(_tmpTicket_time);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  // Lists attendees of one event on one date. The parameter named id is compared with event_id,
  // not with the row id column.
  @Override
  public LiveData<List<AttendeesTable>> getAttendees(int id, String date) {
    // Both conditions must hold. For example, getAttendees(4, "d") returns only rows whose
    // event_id is 4 and whose ticket_date is "d".
    final String _sql = "Select * from AttendeesTable Where event_id= ? and ticket_date = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    return new ComputableLiveData<List<AttendeesTable>>(__db.getQueryExecutor()) {
      private Observer _observer;

      @Override
      protected List<AttendeesTable> compute() {
        if (_observer == null) {
          _observer = new Observer("AttendeesTable") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfAttendeeId = _cursor.getColumnIndexOrThrow("attendee_id");
          final int _cursorIndexOfTicketId = _cursor.getColumnIndexOrThrow("ticket_id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
          final int _cursorIndexOfSeatNo = _cursor.getColumnIndexOrThrow("seat_no");
          final int _cursorIndexOfHasArrived = _cursor.getColumnIndexOrThrow("has_arrived");
          final int _cursorIndexOfArrivalTime = _cursor.getColumnIndexOrThrow("arrival_time");
          final int _cursorIndexOfQrCodeId = _cursor.getColumnIndexOrThrow("qr_code_id");
          final int _cursorIndexOfEventId = _cursor.getColumnIndexOrThrow("event_id");
          final int _cursorIndexOfTicketDate = _cursor.getColumnIndexOrThrow("ticket_date");
          final int _cursorIndexOfUploadedBack = _cursor.getColumnIndexOrThrow("uploaded_back");
          final int _cursorIndexOfTicketNo = _cursor.getColumnIndexOrThrow("ticket_no");
          final List<AttendeesTable> _result = new ArrayList<AttendeesTable>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AttendeesTable _item;
            _item = new AttendeesTable();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpAttendee_id;
            _tmpAttendee_id = _cursor.getInt(_cursorIndexOfAttendeeId);
            _item.setAttendee_id(_tmpAttendee_id);
            final int _tmpTicket_id;
            _tmpTicket_id = _cursor.getInt(_cursorIndexOfTicketId);
            _item.setTicket_id(_tmpTicket_id);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            _item.setEmail(_tmpEmail);
            final String _tmpSeat_no;
            _tmpSeat_no = _cursor.getString(_cursorIndexOfSeatNo);
            _item.setSeat_no(_tmpSeat_no);
            final int _tmpHas_arrived;
            _tmpHas_arrived = _cursor.getInt(_cursorIndexOfHasArrived);
            _item.setHas_arrived(_tmpHas_arrived);
            final String _tmpArrival_time;
            _tmpArrival_time = _cursor.getString(_cursorIndexOfArrivalTime);
            _item.setArrival_time(_tmpArrival_time);
            final String _tmpQr_code_id;
            _tmpQr_code_id = _cursor.getString(_cursorIndexOfQrCodeId);
            _item.setQr_code_id(_tmpQr_code_id);
            final int _tmpEvent_id;
            _tmpEvent_id = _cursor.getInt(_cursorIndexOfEventId);
            _item.setEvent_id(_tmpEvent_id);
            final String _tmpTicket_date;
            _tmpTicket_date = _cursor.getString(_cursorIndexOfTicketDate);
            _item.setTicket_date(_tmpTicket_date);
            final int _tmpUploaded_back;
            _tmpUploaded_back = _cursor.getInt(_cursorIndexOfUploadedBack);
            _item.setUploaded_back(_tmpUploaded_back);
            final String _tmpTicket_no;
            _tmpTicket_no = _cursor.getString(_cursorIndexOfTicketNo);
            _item.setTicket_no(_tmpTicket_no);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  // Shows existence as a list: it is empty when no attendee has this qr_code_id and holds every
  // matching row otherwise, across all events and dates.
  @Override
  public LiveData<List<AttendeesTable>> checkExistance(String qr_code_id) {
    // Filters only on the code. A null code binds NULL and always yields an empty list.
    final String _sql = "Select * from AttendeesTable Where qr_code_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (qr_code_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, qr_code_id);
    }
    return new ComputableLiveData<List<AttendeesTable>>(__db.getQueryExecutor()) {
      private Observer _observer;

      @Override
      protected List<AttendeesTable> compute() {
        if (_observer == null) {
          _observer = new Observer("AttendeesTable") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfAttendeeId = _cursor.getColumnIndexOrThrow("attendee_id");
          final int _cursorIndexOfTicketId = _cursor.getColumnIndexOrThrow("ticket_id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
          final int _cursorIndexOfSeatNo = _cursor.getColumnIndexOrThrow("seat_no");
          final int _cursorIndexOfHasArrived = _cursor.getColumnIndexOrThrow("has_arrived");
          final int _cursorIndexOfArrivalTime = _cursor.getColumnIndexOrThrow("arrival_time");
          final int _cursorIndexOfQrCodeId = _cursor.getColumnIndexOrThrow("qr_code_id");
          final int _cursorIndexOfEventId = _cursor.getColumnIndexOrThrow("event_id");
          final int _cursorIndexOfTicketDate = _cursor.getColumnIndexOrThrow("ticket_date");
          final int _cursorIndexOfUploadedBack = _cursor.getColumnIndexOrThrow("uploaded_back");
          final int _cursorIndexOfTicketNo = _cursor.getColumnIndexOrThrow("ticket_no");
          final List<AttendeesTable> _result = new ArrayList<AttendeesTable>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AttendeesTable _item;
            _item = new AttendeesTable();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpAttendee_id;
            _tmpAttendee_id = _cursor.getInt(_cursorIndexOfAttendeeId);
            _item.setAttendee_id(_tmpAttendee_id);
            final int _tmpTicket_id;
            _tmpTicket_id = _cursor.getInt(_cursorIndexOfTicketId);
            _item.setTicket_id(_tmpTicket_id);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            _item.setEmail(_tmpEmail);
            final String _tmpSeat_no;
            _tmpSeat_no = _cursor.getString(_cursorIndexOfSeatNo);
            _item.setSeat_no(_tmpSeat_no);
            final int _tmpHas_arrived;
            _tmpHas_arrived = _cursor.getInt(_cursorIndexOfHasArrived);
            _item.setHas_arrived(_tmpHas_arrived);
            final String _tmpArrival_time;
            _tmpArrival_time = _cursor.getString(_cursorIndexOfArrivalTime);
            _item.setArrival_time(_tmpArrival_time);
            final String _tmpQr_code_id;
            _tmpQr_code_id = _cursor.getString(_cursorIndexOfQrCodeId);
            _item.setQr_code_id(_tmpQr_code_id);
            final int _tmpEvent_id;
            _tmpEvent_id = _cursor.getInt(_cursorIndexOfEventId);
            _item.setEvent_id(_tmpEvent_id);
            final String _tmpTicket_date;
            _tmpTicket_date = _cursor.getString(_cursorIndexOfTicketDate);
            _item.setTicket_date(_tmpTicket_date);
            final int _tmpUploaded_back;
            _tmpUploaded_back = _cursor.getInt(_cursorIndexOfUploadedBack);
            _item.setUploaded_back(_tmpUploaded_back);
            final String _tmpTicket_no;
            _tmpTicket_no = _cursor.getString(_cursorIndexOfTicketNo);
            _item.setTicket_no(_tmpTicket_no);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  // Counts attendees matching a code, event and date at once, and the count updates as
  // AttendeesTable changes.
  @Override
  public LiveData<Integer> getCount(String qr_code_id, int event_id, String ticket_date) {
    // COUNT(*) with no GROUP BY always returns exactly one row. moveToFirst therefore succeeds,
    // and the value is a number: 0 when nothing matches, for example when any argument is null.
    final String _sql = "SELECT COUNT(*) FROM AttendeesTable Where qr_code_id = ? and event_id == ? and ticket_date = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (qr_code_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, qr_code_id);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, event_id);
    _argIndex = 3;
    if (ticket_date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ticket_date);
    }
    return new ComputableLiveData<Integer>(__db.getQueryExecutor()) {
      private Observer _observer;

      @Override
      protected Integer compute() {
        if (_observer == null) {
          _observer = new Observer("AttendeesTable") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final Integer _result;
          // This branch handles a query with no rows. For this COUNT query it is never taken, so
          // the LiveData holds an integer rather than null.
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            // Column 0 is the sole result column. An aggregate count is never NULL, so the null
            // branch stays unused here.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  // Lists rows for one event that updateAttendance set to has_arrived 1 and that
  // updateAttendanceUploaded has not yet set to 1. After that flag is written, the rows drop out
  // on the next run of the query.
  @Override
  public LiveData<List<AttendeesTable>> getCameAttendees(int event_id) {
    // Both flags are tested as literals in the SQL, so only event_id is bound. The rows are not
    // restricted to a single ticket date.
    final String _sql = "Select * from AttendeesTable Where event_id= ? and has_arrived = 1 and uploaded_back = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, event_id);
    return new ComputableLiveData<List<AttendeesTable>>(__db.getQueryExecutor()) {
      private Observer _observer;

      @Override
      protected List<AttendeesTable> compute() {
        if (_observer == null) {
          // updateAttendance and updateAttendanceUploaded each write AttendeesTable, so every
          // change to either flag makes this list run again.
          _observer = new Observer("AttendeesTable") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfAttendeeId = _cursor.getColumnIndexOrThrow("attendee_id");
          final int _cursorIndexOfTicketId = _cursor.getColumnIndexOrThrow("ticket_id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
          final int _cursorIndexOfSeatNo = _cursor.getColumnIndexOrThrow("seat_no");
          final int _cursorIndexOfHasArrived = _cursor.getColumnIndexOrThrow("has_arrived");
          final int _cursorIndexOfArrivalTime = _cursor.getColumnIndexOrThrow("arrival_time");
          final int _cursorIndexOfQrCodeId = _cursor.getColumnIndexOrThrow("qr_code_id");
          final int _cursorIndexOfEventId = _cursor.getColumnIndexOrThrow("event_id");
          final int _cursorIndexOfTicketDate = _cursor.getColumnIndexOrThrow("ticket_date");
          final int _cursorIndexOfUploadedBack = _cursor.getColumnIndexOrThrow("uploaded_back");
          final int _cursorIndexOfTicketNo = _cursor.getColumnIndexOrThrow("ticket_no");
          final List<AttendeesTable> _result = new ArrayList<AttendeesTable>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AttendeesTable _item;
            _item = new AttendeesTable();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpAttendee_id;
            _tmpAttendee_id = _cursor.getInt(_cursorIndexOfAttendeeId);
            _item.setAttendee_id(_tmpAttendee_id);
            final int _tmpTicket_id;
            _tmpTicket_id = _cursor.getInt(_cursorIndexOfTicketId);
            _item.setTicket_id(_tmpTicket_id);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            _item.setEmail(_tmpEmail);
            final String _tmpSeat_no;
            _tmpSeat_no = _cursor.getString(_cursorIndexOfSeatNo);
            _item.setSeat_no(_tmpSeat_no);
            final int _tmpHas_arrived;
            _tmpHas_arrived = _cursor.getInt(_cursorIndexOfHasArrived);
            _item.setHas_arrived(_tmpHas_arrived);
            final String _tmpArrival_time;
            _tmpArrival_time = _cursor.getString(_cursorIndexOfArrivalTime);
            _item.setArrival_time(_tmpArrival_time);
            final String _tmpQr_code_id;
            _tmpQr_code_id = _cursor.getString(_cursorIndexOfQrCodeId);
            _item.setQr_code_id(_tmpQr_code_id);
            final int _tmpEvent_id;
            _tmpEvent_id = _cursor.getInt(_cursorIndexOfEventId);
            _item.setEvent_id(_tmpEvent_id);
            final String _tmpTicket_date;
            _tmpTicket_date = _cursor.getString(_cursorIndexOfTicketDate);
            _item.setTicket_date(_tmpTicket_date);
            final int _tmpUploaded_back;
            _tmpUploaded_back = _cursor.getInt(_cursorIndexOfUploadedBack);
            _item.setUploaded_back(_tmpUploaded_back);
            final String _tmpTicket_no;
            _tmpTicket_no = _cursor.getString(_cursorIndexOfTicketNo);
            _item.setTicket_no(_tmpTicket_no);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  // Runs the same query as checkExistance: every attendee row with this code, whatever its event
  // or date.
  @Override
  public LiveData<List<AttendeesTable>> getAttendee(String q) {
    // The trailing space in the SQL changes nothing. A null q binds NULL and returns an empty
    // list.
    final String _sql = "Select * from AttendeesTable Where qr_code_id = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (q == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, q);
    }
    return new ComputableLiveData<List<AttendeesTable>>(__db.getQueryExecutor()) {
      private Observer _observer;

      @Override
      protected List<AttendeesTable> compute() {
        if (_observer == null) {
          _observer = new Observer("AttendeesTable") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfAttendeeId = _cursor.getColumnIndexOrThrow("attendee_id");
          final int _cursorIndexOfTicketId = _cursor.getColumnIndexOrThrow("ticket_id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
          final int _cursorIndexOfSeatNo = _cursor.getColumnIndexOrThrow("seat_no");
          final int _cursorIndexOfHasArrived = _cursor.getColumnIndexOrThrow("has_arrived");
          final int _cursorIndexOfArrivalTime = _cursor.getColumnIndexOrThrow("arrival_time");
          final int _cursorIndexOfQrCodeId = _cursor.getColumnIndexOrThrow("qr_code_id");
          final int _cursorIndexOfEventId = _cursor.getColumnIndexOrThrow("event_id");
          final int _cursorIndexOfTicketDate = _cursor.getColumnIndexOrThrow("ticket_date");
          final int _cursorIndexOfUploadedBack = _cursor.getColumnIndexOrThrow("uploaded_back");
          final int _cursorIndexOfTicketNo = _cursor.getColumnIndexOrThrow("ticket_no");
          final List<AttendeesTable> _result = new ArrayList<AttendeesTable>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AttendeesTable _item;
            _item = new AttendeesTable();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpAttendee_id;
            _tmpAttendee_id = _cursor.getInt(_cursorIndexOfAttendeeId);
            _item.setAttendee_id(_tmpAttendee_id);
            final int _tmpTicket_id;
            _tmpTicket_id = _cursor.getInt(_cursorIndexOfTicketId);
            _item.setTicket_id(_tmpTicket_id);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            _item.setEmail(_tmpEmail);
            final String _tmpSeat_no;
            _tmpSeat_no = _cursor.getString(_cursorIndexOfSeatNo);
            _item.setSeat_no(_tmpSeat_no);
            final int _tmpHas_arrived;
            _tmpHas_arrived = _cursor.getInt(_cursorIndexOfHasArrived);
            _item.setHas_arrived(_tmpHas_arrived);
            final String _tmpArrival_time;
            _tmpArrival_time = _cursor.getString(_cursorIndexOfArrivalTime);
            _item.setArrival_time(_tmpArrival_time);
            final String _tmpQr_code_id;
            _tmpQr_code_id = _cursor.getString(_cursorIndexOfQrCodeId);
            _item.setQr_code_id(_tmpQr_code_id);
            final int _tmpEvent_id;
            _tmpEvent_id = _cursor.getInt(_cursorIndexOfEventId);
            _item.setEvent_id(_tmpEvent_id);
            final String _tmpTicket_date;
            _tmpTicket_date = _cursor.getString(_cursorIndexOfTicketDate);
            _item.setTicket_date(_tmpTicket_date);
            final int _tmpUploaded_back;
            _tmpUploaded_back = _cursor.getInt(_cursorIndexOfUploadedBack);
            _item.setUploaded_back(_tmpUploaded_back);
            final String _tmpTicket_no;
            _tmpTicket_no = _cursor.getString(_cursorIndexOfTicketNo);
            _item.setTicket_no(_tmpTicket_no);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  // Lists seat rows for one event on one date, each carrying its seats text unchanged.
  @Override
  public LiveData<List<SeatsTable>> getSeats(int event_id, String ticket_date) {
    // Both arguments are bound once. A null ticket_date matches no row, because NULL equals
    // nothing.
    final String _sql = "Select * from SeatsTable Where event_id = ? and ticket_date == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, event_id);
    _argIndex = 2;
    if (ticket_date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ticket_date);
    }
    return new ComputableLiveData<List<SeatsTable>>(__db.getQueryExecutor()) {
      private Observer _observer;

      @Override
      protected List<SeatsTable> compute() {
        if (_observer == null) {
          _observer = new Observer("SeatsTable") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfEventId = _cursor.getColumnIndexOrThrow("event_id");
          final int _cursorIndexOfTicketDate = _cursor.getColumnIndexOrThrow("ticket_date");
          final int _cursorIndexOfSeats = _cursor.getColumnIndexOrThrow("seats");
          final List<SeatsTable> _result = new ArrayList<SeatsTable>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SeatsTable _item;
            _item = new SeatsTable();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpEvent_id;
            _tmpEvent_id = _cursor.getInt(_cursorIndexOfEventId);
            _item.setEvent_id(_tmpEvent_id);
            final String _tmpTicket_date;
            _tmpTicket_date = _cursor.getString(_cursorIndexOfTicketDate);
            _item.setTicket_date(_tmpTicket_date);
            final String _tmpSeats;
            _tmpSeats = _cursor.getString(_cursorIndexOfSeats);
            _item.setSeats(_tmpSeats);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  // Searches attendees of one event and date by a LIKE pattern passed in as given. No % is added,
  // so "ann" matches only the exact text ann, ignoring ASCII case, while "%ann%" also matches
  // Joanna.
  @Override
  public LiveData<List<AttendeesTable>> filterAttendees(String query, int event_id,
      String ticket_date) {
    // The parentheses keep the four LIKE tests inside the event and date filter. Without them, an
    // attendee from another event whose name matched would also be returned.
    final String _sql = "SELECT * FROM AttendeesTable WHERE event_id == ? and ticket_date == ? and (email LIKE ? or seat_no LIKE ? or ticket_no LIKE ? or name LIKE ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, event_id);
    _argIndex = 2;
    if (ticket_date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ticket_date);
    }
    _argIndex = 3;
    // The same query string fills all four LIKE slots, so a row matches if any of email, seat_no,
    // ticket_no or name matches. A null query makes every LIKE NULL, and no row is returned.
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 4;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 5;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 6;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    return new ComputableLiveData<List<AttendeesTable>>(__db.getQueryExecutor()) {
      private Observer _observer;

      @Override
      protected List<AttendeesTable> compute() {
        if (_observer == null) {
          _observer = new Observer("AttendeesTable") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfAttendeeId = _cursor.getColumnIndexOrThrow("attendee_id");
          final int _cursorIndexOfTicketId = _cursor.getColumnIndexOrThrow("ticket_id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
          final int _cursorIndexOfSeatNo = _cursor.getColumnIndexOrThrow("seat_no");
          final int _cursorIndexOfHasArrived = _cursor.getColumnIndexOrThrow("has_arrived");
          final int _cursorIndexOfArrivalTime = _cursor.getColumnIndexOrThrow("arrival_time");
          final int _cursorIndexOfQrCodeId = _cursor.getColumnIndexOrThrow("qr_code_id");
          final int _cursorIndexOfEventId = _cursor.getColumnIndexOrThrow("event_id");
          final int _cursorIndexOfTicketDate = _cursor.getColumnIndexOrThrow("ticket_date");
          final int _cursorIndexOfUploadedBack = _cursor.getColumnIndexOrThrow("uploaded_back");
          final int _cursorIndexOfTicketNo = _cursor.getColumnIndexOrThrow("ticket_no");
          final List<AttendeesTable> _result = new ArrayList<AttendeesTable>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AttendeesTable _item;
            _item = new AttendeesTable();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpAttendee_id;
            _tmpAttendee_id = _cursor.getInt(_cursorIndexOfAttendeeId);
            _item.setAttendee_id(_tmpAttendee_id);
            final int _tmpTicket_id;
            _tmpTicket_id = _cursor.getInt(_cursorIndexOfTicketId);
            _item.setTicket_id(_tmpTicket_id);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            _item.setEmail(_tmpEmail);
            final String _tmpSeat_no;
            _tmpSeat_no = _cursor.getString(_cursorIndexOfSeatNo);
            _item.setSeat_no(_tmpSeat_no);
            final int _tmpHas_arrived;
            _tmpHas_arrived = _cursor.getInt(_cursorIndexOfHasArrived);
            _item.setHas_arrived(_tmpHas_arrived);
            final String _tmpArrival_time;
            _tmpArrival_time = _cursor.getString(_cursorIndexOfArrivalTime);
            _item.setArrival_time(_tmpArrival_time);
            final String _tmpQr_code_id;
            _tmpQr_code_id = _cursor.getString(_cursorIndexOfQrCodeId);
            _item.setQr_code_id(_tmpQr_code_id);
            final int _tmpEvent_id;
            _tmpEvent_id = _cursor.getInt(_cursorIndexOfEventId);
            _item.setEvent_id(_tmpEvent_id);
            final String _tmpTicket_date;
            _tmpTicket_date = _cursor.getString(_cursorIndexOfTicketDate);
            _item.setTicket_date(_tmpTicket_date);
            final int _tmpUploaded_back;
            _tmpUploaded_back = _cursor.getInt(_cursorIndexOfUploadedBack);
            _item.setUploaded_back(_tmpUploaded_back);
            final String _tmpTicket_no;
            _tmpTicket_no = _cursor.getString(_cursorIndexOfTicketNo);
            _item.setTicket_no(_tmpTicket_no);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  // Searches live events by title, matching the pattern against either the title_ru or the
  // title_tk column.
  @Override
  public LiveData<List<EventsTable>> filterEvents(String query) {
    // The parentheses keep both LIKE tests under is_live == 1. Without them, an upcoming event
    // whose title_tk matched would also be returned.
    final String _sql = "SELECT * FROM EventsTable WHERE is_live == 1 and (title_ru LIKE ? or title_tk LIKE ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The same pattern fills both slots. For example, "%fest%" matches a live event whose title in
    // either column contains fest, ignoring ASCII case.
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 2;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    return new ComputableLiveData<List<EventsTable>>(__db.getQueryExecutor()) {
      private Observer _observer;

      @Override
      protected List<EventsTable> compute() {
        if (_observer == null) {
          _observer = new Observer("EventsTable") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfEventId = _cursor.getColumnIndexOrThrow("event_id");
          final int _cursorIndexOfTitleTk = _cursor.getColumnIndexOrThrow("title_tk");
          final int _cursorIndexOfTitleRu = _cursor.getColumnIndexOrThrow("title_ru");
          final int _cursorIndexOfImageURL = _cursor.getColumnIndexOrThrow("imageURL");
          final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("start_date");
          final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("end_date");
          final int _cursorIndexOfSalesVolume = _cursor.getColumnIndexOrThrow("sales_volume");
          final int _cursorIndexOfOrganiserFeesVolume = _cursor.getColumnIndexOrThrow("organiser_fees_volume");
          final int _cursorIndexOfViews = _cursor.getColumnIndexOrThrow("views");
          final int _cursorIndexOfIsLive = _cursor.getColumnIndexOrThrow("is_live");
          final int _cursorIndexOfSoldCount = _cursor.getColumnIndexOrThrow("sold_count");
          final List<EventsTable> _result = new ArrayList<EventsTable>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final EventsTable _item;
            _item = new EventsTable();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpEvent_id;
            _tmpEvent_id = _cursor.getInt(_cursorIndexOfEventId);
            _item.setEvent_id(_tmpEvent_id);
            final String _tmpTitle_tk;
            _tmpTitle_tk = _cursor.getString(_cursorIndexOfTitleTk);
            _item.setTitle_tk(_tmpTitle_tk);
            final String _tmpTitle_ru;
            _tmpTitle_ru = _cursor.getString(_cursorIndexOfTitleRu);
            _item.setTitle_ru(_tmpTitle_ru);
            final String _tmpImageURL;
            _tmpImageURL = _cursor.getString(_cursorIndexOfImageURL);
            _item.setImageURL(_tmpImageURL);
            final String _tmpStart_date;
            _tmpStart_date = _cursor.getString(_cursorIndexOfStartDate);
            _item.setStart_date(_tmpStart_date);
            final String _tmpEnd_date;
            _tmpEnd_date = _cursor.getString(_cursorIndexOfEndDate);
            _item.setEnd_date(_tmpEnd_date);
            final String _tmpSales_volume;
            _tmpSales_volume = _cursor.getString(_cursorIndexOfSalesVolume);
            _item.setSales_volume(_tmpSales_volume);
            final String _tmpOrganiser_fees_volume;
            _tmpOrganiser_fees_volume = _cursor.getString(_cursorIndexOfOrganiserFeesVolume);
            _item.setOrganiser_fees_volume(_tmpOrganiser_fees_volume);
            final String _tmpViews;
            _tmpViews = _cursor.getString(_cursorIndexOfViews);
            _item.setViews(_tmpViews);
            final int _tmpIs_live;
            _tmpIs_live = _cursor.getInt(_cursorIndexOfIsLive);
            _item.setIs_live(_tmpIs_live);
            final int _tmpSold_count;
            _tmpSold_count = _cursor.getInt(_cursorIndexOfSoldCount);
            _item.setSold_count(_tmpSold_count);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As in each query above, the bound statement goes back to the pool only once this holder is
      // collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }
}
