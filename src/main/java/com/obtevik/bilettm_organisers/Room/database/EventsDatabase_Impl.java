/*
 * Room database implementation that owns the SQLite schema for six tables: events, show times,
 * ticket dates, attendees, seats and ticket box. createOpenHelper wires a RoomOpenHelper delegate
 * into the platform open helper, and Room calls the delegate to create, drop, open and check the
 * schema. The invalidation tracker watches the same six tables, so observers are told when any of
 * them changes. clearAllTables empties every table in one transaction and then compacts the file.
 * The single EventsDAO is built lazily on first request and shared by every caller.
 */
package com.obtevik.bilettm_organisers.Room.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.obtevik.bilettm_organisers.Room.DAO.EventsDAO;
import com.obtevik.bilettm_organisers.Room.DAO.EventsDAO_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Each table name appears in four places: createAllTables, dropAllTables, validateMigration and
 * createInvalidationTracker; clearAllTables lists them a fifth time, so adding or renaming a table
 * means editing all five.
 */
public final class EventsDatabase_Impl extends EventsDatabase {
  /**
   * Volatile so that a thread reading a non-null value in eventsDAO without taking the lock sees a
   * fully constructed EventsDAO_Impl.
   */
  private volatile EventsDAO _eventsDAO;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries schema version 2; the two hash strings passed after it must stay in
    // step with the identity hash written into room_master_table by createAllTables, since
    // RoomOpenHelper compares the stored value when the database is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Only id is autoincremented; event_id is a separate NOT NULL key made unique by the index
        // below, so a second row with the same event_id is rejected unless the DAO chooses a
        // conflict strategy.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EventsTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `event_id` INTEGER NOT NULL, `title_tk` TEXT, `title_ru` TEXT, `imageURL` TEXT, `start_date` TEXT, `end_date` TEXT, `sales_volume` TEXT, `organiser_fees_volume` TEXT, `views` TEXT, `is_live` INTEGER NOT NULL, `sold_count` INTEGER NOT NULL)");
        // The index has no IF NOT EXISTS, so this method can only run against a database where the
        // table is absent; dropping a table in SQLite also drops its indexes, which keeps the
        // drop-then-create path working.
        _db.execSQL("CREATE UNIQUE INDEX `index_EventsTable_event_id` ON `EventsTable` (`event_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TicketShowTimesTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `event_id` INTEGER NOT NULL, `ticket_show_time` TEXT, `tickets_date` TEXT, `ticket_time` TEXT)");
        // Uniqueness is on the pair, so one event may have many show times but each time only
        // once; SQLite treats NULLs as distinct in unique indexes, so several rows with a null
        // ticket_show_time and the same event_id are allowed.
        _db.execSQL("CREATE UNIQUE INDEX `index_TicketShowTimesTable_event_id_ticket_show_time` ON `TicketShowTimesTable` (`event_id`, `ticket_show_time`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TicketDatesTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `event_id` INTEGER NOT NULL, `ticket_date` TEXT, `day` TEXT, `month` TEXT)");
        _db.execSQL("CREATE UNIQUE INDEX `index_TicketDatesTable_event_id_ticket_date` ON `TicketDatesTable` (`event_id`, `ticket_date`)");
        // Booleans are stored here as NOT NULL INTEGER columns, for example has_arrived and
        // uploaded_back, so a row cannot be inserted without them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AttendeesTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `attendee_id` INTEGER NOT NULL, `ticket_id` INTEGER NOT NULL, `name` TEXT, `email` TEXT, `seat_no` TEXT, `has_arrived` INTEGER NOT NULL, `arrival_time` TEXT, `qr_code_id` TEXT, `event_id` INTEGER NOT NULL, `ticket_date` TEXT, `uploaded_back` INTEGER NOT NULL, `ticket_no` TEXT)");
        // qr_code_id is nullable yet unique, so two attendees can never share a non-null code,
        // while any number of rows may have a null code.
        _db.execSQL("CREATE UNIQUE INDEX `index_AttendeesTable_qr_code_id` ON `AttendeesTable` (`qr_code_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SeatsTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `event_id` INTEGER NOT NULL, `ticket_date` TEXT, `seats` TEXT)");
        _db.execSQL("CREATE UNIQUE INDEX `index_SeatsTable_event_id_ticket_date` ON `SeatsTable` (`event_id`, `ticket_date`)");
        // TicketBoxTable has no unique index, so identical ticket rows can be inserted any number
        // of times; ticket_price is a NOT NULL REAL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TicketBoxTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `event_id` INTEGER NOT NULL, `ticket_id` INTEGER NOT NULL, `ticket_date` TEXT, `ticket_seat_no` TEXT, `ticket_sector` TEXT, `ticket_price` REAL NOT NULL)");
        // The master table stores the schema identity hash under a fixed id; INSERT OR REPLACE
        // keeps exactly one row there, even if this method runs again after a drop.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"9f20972e3d343119837b5bcc8bba4023\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the six data tables are dropped; room_master_table survives, and its row is
        // overwritten when createAllTables runs next.
        _db.execSQL("DROP TABLE IF EXISTS `EventsTable`");
        _db.execSQL("DROP TABLE IF EXISTS `TicketShowTimesTable`");
        _db.execSQL("DROP TABLE IF EXISTS `TicketDatesTable`");
        _db.execSQL("DROP TABLE IF EXISTS `AttendeesTable`");
        _db.execSQL("DROP TABLE IF EXISTS `SeatsTable`");
        _db.execSQL("DROP TABLE IF EXISTS `TicketBoxTable`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered with the database builder, hence
        // the guard before looping.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is stored and the invalidation tracker initialised before any user callback
        // runs, so callbacks that query or observe tables see a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after migrations to confirm the on-disk schema matches what the entities expect; the
      // first table that differs throws IllegalStateException, so later tables are not checked.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Column arguments are name, SQL type, NOT NULL flag and primary key position; id is
        // position 1 and every other column 0, meaning not part of the key.
        final HashMap<String, TableInfo.Column> _columnsEventsTable = new HashMap<String, TableInfo.Column>(12);
        _columnsEventsTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsEventsTable.put("event_id", new TableInfo.Column("event_id", "INTEGER", true, 0));
        _columnsEventsTable.put("title_tk", new TableInfo.Column("title_tk", "TEXT", false, 0));
        _columnsEventsTable.put("title_ru", new TableInfo.Column("title_ru", "TEXT", false, 0));
        _columnsEventsTable.put("imageURL", new TableInfo.Column("imageURL", "TEXT", false, 0));
        _columnsEventsTable.put("start_date", new TableInfo.Column("start_date", "TEXT", false, 0));
        _columnsEventsTable.put("end_date", new TableInfo.Column("end_date", "TEXT", false, 0));
        _columnsEventsTable.put("sales_volume", new TableInfo.Column("sales_volume", "TEXT", false, 0));
        _columnsEventsTable.put("organiser_fees_volume", new TableInfo.Column("organiser_fees_volume", "TEXT", false, 0));
        _columnsEventsTable.put("views", new TableInfo.Column("views", "TEXT", false, 0));
        _columnsEventsTable.put("is_live", new TableInfo.Column("is_live", "INTEGER", true, 0));
        _columnsEventsTable.put("sold_count", new TableInfo.Column("sold_count", "INTEGER", true, 0));
        // Expected foreign keys are empty, so a migration that adds a foreign key to this table
        // makes the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysEventsTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEventsTable = new HashSet<TableInfo.Index>(1);
        // An index matches only when its name, uniqueness flag and ordered column list all agree
        // with the one read from the database.
        _indicesEventsTable.add(new TableInfo.Index("index_EventsTable_event_id", true, Arrays.asList("event_id")));
        final TableInfo _infoEventsTable = new TableInfo("EventsTable", _columnsEventsTable, _foreignKeysEventsTable, _indicesEventsTable);
        // TableInfo.read inspects the live table through SQLite metadata; if a migration forgot to
        // create the table, the result has no columns and the comparison fails.
        final TableInfo _existingEventsTable = TableInfo.read(_db, "EventsTable");
        // The exception text prints both descriptions, so a failed migration shows the expected
        // and found schema side by side.
        if (! _infoEventsTable.equals(_existingEventsTable)) {
          throw new IllegalStateException("Migration didn't properly handle EventsTable(com.obtevik.bilettm_organisers.Room.entities.EventsTable).\n"
                  + " Expected:\n" + _infoEventsTable + "\n"
                  + " Found:\n" + _existingEventsTable);
        }
        final HashMap<String, TableInfo.Column> _columnsTicketShowTimesTable = new HashMap<String, TableInfo.Column>(5);
        _columnsTicketShowTimesTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTicketShowTimesTable.put("event_id", new TableInfo.Column("event_id", "INTEGER", true, 0));
        _columnsTicketShowTimesTable.put("ticket_show_time", new TableInfo.Column("ticket_show_time", "TEXT", false, 0));
        _columnsTicketShowTimesTable.put("tickets_date", new TableInfo.Column("tickets_date", "TEXT", false, 0));
        _columnsTicketShowTimesTable.put("ticket_time", new TableInfo.Column("ticket_time", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTicketShowTimesTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTicketShowTimesTable = new HashSet<TableInfo.Index>(1);
        // Column order in the list matters: an index on (ticket_show_time, event_id) would not
        // match this one.
        _indicesTicketShowTimesTable.add(new TableInfo.Index("index_TicketShowTimesTable_event_id_ticket_show_time", true, Arrays.asList("event_id","ticket_show_time")));
        final TableInfo _infoTicketShowTimesTable = new TableInfo("TicketShowTimesTable", _columnsTicketShowTimesTable, _foreignKeysTicketShowTimesTable, _indicesTicketShowTimesTable);
        final TableInfo _existingTicketShowTimesTable = TableInfo.read(_db, "TicketShowTimesTable");
        if (! _infoTicketShowTimesTable.equals(_existingTicketShowTimesTable)) {
          throw new IllegalStateException("Migration didn't properly handle TicketShowTimesTable(com.obtevik.bilettm_organisers.Room.entities.TicketShowTimesTable).\n"
                  + " Expected:\n" + _infoTicketShowTimesTable + "\n"
                  + " Found:\n" + _existingTicketShowTimesTable);
        }
        final HashMap<String, TableInfo.Column> _columnsTicketDatesTable = new HashMap<String, TableInfo.Column>(5);
        _columnsTicketDatesTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTicketDatesTable.put("event_id", new TableInfo.Column("event_id", "INTEGER", true, 0));
        _columnsTicketDatesTable.put("ticket_date", new TableInfo.Column("ticket_date", "TEXT", false, 0));
        _columnsTicketDatesTable.put("day", new TableInfo.Column("day", "TEXT", false, 0));
        _columnsTicketDatesTable.put("month", new TableInfo.Column("month", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTicketDatesTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTicketDatesTable = new HashSet<TableInfo.Index>(1);
        _indicesTicketDatesTable.add(new TableInfo.Index("index_TicketDatesTable_event_id_ticket_date", true, Arrays.asList("event_id","ticket_date")));
        final TableInfo _infoTicketDatesTable = new TableInfo("TicketDatesTable", _columnsTicketDatesTable, _foreignKeysTicketDatesTable, _indicesTicketDatesTable);
        final TableInfo _existingTicketDatesTable = TableInfo.read(_db, "TicketDatesTable");
        if (! _infoTicketDatesTable.equals(_existingTicketDatesTable)) {
          throw new IllegalStateException("Migration didn't properly handle TicketDatesTable(com.obtevik.bilettm_organisers.Room.entities.TicketDatesTable).\n"
                  + " Expected:\n" + _infoTicketDatesTable + "\n"
                  + " Found:\n" + _existingTicketDatesTable);
        }
        // The capacity hint of 13 equals the number of columns put into the map below; the same
        // holds for every table's map.
        final HashMap<String, TableInfo.Column> _columnsAttendeesTable = new HashMap<String, TableInfo.Column>(13);
        _columnsAttendeesTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAttendeesTable.put("attendee_id", new TableInfo.Column("attendee_id", "INTEGER", true, 0));
        _columnsAttendeesTable.put("ticket_id", new TableInfo.Column("ticket_id", "INTEGER", true, 0));
        _columnsAttendeesTable.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsAttendeesTable.put("email", new TableInfo.Column("email", "TEXT", false, 0));
        _columnsAttendeesTable.put("seat_no", new TableInfo.Column("seat_no", "TEXT", false, 0));
        _columnsAttendeesTable.put("has_arrived", new TableInfo.Column("has_arrived", "INTEGER", true, 0));
        _columnsAttendeesTable.put("arrival_time", new TableInfo.Column("arrival_time", "TEXT", false, 0));
        _columnsAttendeesTable.put("qr_code_id", new TableInfo.Column("qr_code_id", "TEXT", false, 0));
        _columnsAttendeesTable.put("event_id", new TableInfo.Column("event_id", "INTEGER", true, 0));
        _columnsAttendeesTable.put("ticket_date", new TableInfo.Column("ticket_date", "TEXT", false, 0));
        _columnsAttendeesTable.put("uploaded_back", new TableInfo.Column("uploaded_back", "INTEGER", true, 0));
        _columnsAttendeesTable.put("ticket_no", new TableInfo.Column("ticket_no", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAttendeesTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAttendeesTable = new HashSet<TableInfo.Index>(1);
        // Must match the unique qr_code_id index created in createAllTables, or every open after a
        // migration fails here.
        _indicesAttendeesTable.add(new TableInfo.Index("index_AttendeesTable_qr_code_id", true, Arrays.asList("qr_code_id")));
        final TableInfo _infoAttendeesTable = new TableInfo("AttendeesTable", _columnsAttendeesTable, _foreignKeysAttendeesTable, _indicesAttendeesTable);
        final TableInfo _existingAttendeesTable = TableInfo.read(_db, "AttendeesTable");
        if (! _infoAttendeesTable.equals(_existingAttendeesTable)) {
          throw new IllegalStateException("Migration didn't properly handle AttendeesTable(com.obtevik.bilettm_organisers.Room.entities.AttendeesTable).\n"
                  + " Expected:\n" + _infoAttendeesTable + "\n"
                  + " Found:\n" + _existingAttendeesTable);
        }
        final HashMap<String, TableInfo.Column> _columnsSeatsTable = new HashMap<String, TableInfo.Column>(4);
        _columnsSeatsTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSeatsTable.put("event_id", new TableInfo.Column("event_id", "INTEGER", true, 0));
        _columnsSeatsTable.put("ticket_date", new TableInfo.Column("ticket_date", "TEXT", false, 0));
        _columnsSeatsTable.put("seats", new TableInfo.Column("seats", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSeatsTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSeatsTable = new HashSet<TableInfo.Index>(1);
        _indicesSeatsTable.add(new TableInfo.Index("index_SeatsTable_event_id_ticket_date", true, Arrays.asList("event_id","ticket_date")));
        final TableInfo _infoSeatsTable = new TableInfo("SeatsTable", _columnsSeatsTable, _foreignKeysSeatsTable, _indicesSeatsTable);
        final TableInfo _existingSeatsTable = TableInfo.read(_db, "SeatsTable");
        if (! _infoSeatsTable.equals(_existingSeatsTable)) {
          throw new IllegalStateException("Migration didn't properly handle SeatsTable(com.obtevik.bilettm_organisers.Room.entities.SeatsTable).\n"
                  + " Expected:\n" + _infoSeatsTable + "\n"
                  + " Found:\n" + _existingSeatsTable);
        }
        final HashMap<String, TableInfo.Column> _columnsTicketBoxTable = new HashMap<String, TableInfo.Column>(7);
        _columnsTicketBoxTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTicketBoxTable.put("event_id", new TableInfo.Column("event_id", "INTEGER", true, 0));
        _columnsTicketBoxTable.put("ticket_id", new TableInfo.Column("ticket_id", "INTEGER", true, 0));
        _columnsTicketBoxTable.put("ticket_date", new TableInfo.Column("ticket_date", "TEXT", false, 0));
        _columnsTicketBoxTable.put("ticket_seat_no", new TableInfo.Column("ticket_seat_no", "TEXT", false, 0));
        _columnsTicketBoxTable.put("ticket_sector", new TableInfo.Column("ticket_sector", "TEXT", false, 0));
        // ticket_price is the only REAL column in the schema; declaring it with another type in a
        // migration would fail this check.
        _columnsTicketBoxTable.put("ticket_price", new TableInfo.Column("ticket_price", "REAL", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTicketBoxTable = new HashSet<TableInfo.ForeignKey>(0);
        // An empty expected set here matches the absence of any CREATE INDEX for TicketBoxTable in
        // createAllTables.
        final HashSet<TableInfo.Index> _indicesTicketBoxTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTicketBoxTable = new TableInfo("TicketBoxTable", _columnsTicketBoxTable, _foreignKeysTicketBoxTable, _indicesTicketBoxTable);
        final TableInfo _existingTicketBoxTable = TableInfo.read(_db, "TicketBoxTable");
        if (! _infoTicketBoxTable.equals(_existingTicketBoxTable)) {
          throw new IllegalStateException("Migration didn't properly handle TicketBoxTable(com.obtevik.bilettm_organisers.Room.entities.TicketBoxTable).\n"
                  + " Expected:\n" + _infoTicketBoxTable + "\n"
                  + " Found:\n" + _existingTicketBoxTable);
        }
      }
    }, "9f20972e3d343119837b5bcc8bba4023", "ddec7b51f085c94be0e30227c71f192c");
    // The file name comes from the Room configuration; with a null name the open helper uses an
    // in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder configuration, so the SQLite implementation can be
    // swapped without changing this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Every table the DAO reads or writes must be listed here, or observers of that table are
    // never notified of changes.
    return new InvalidationTracker(this, "EventsTable", "TicketShowTimesTable", "TicketDatesTable", "AttendeesTable", "SeatsTable", "TicketBoxTable");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes and the VACUUM below can block
    // for a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All six deletes share one transaction: if any execSQL throws, setTransactionSuccessful is
      // skipped and endTransaction rolls back, leaving every table intact.
      super.beginTransaction();
      // DELETE does not reset the AUTOINCREMENT counters, so after clearing, a table that had
      // reached id 50 hands out 51 next, not 1.
      _db.execSQL("DELETE FROM `EventsTable`");
      _db.execSQL("DELETE FROM `TicketShowTimesTable`");
      _db.execSQL("DELETE FROM `TicketDatesTable`");
      _db.execSQL("DELETE FROM `AttendeesTable`");
      _db.execSQL("DELETE FROM `SeatsTable`");
      _db.execSQL("DELETE FROM `TicketBoxTable`");
      super.setTransactionSuccessful();
    } finally {
      // The finally block runs on failure too, so the checkpoint and VACUUM also run after a
      // rolled-back clear.
      super.endTransaction();
      // The cursor is closed at once; the query runs only for its side effect of writing the
      // write-ahead log back into the main file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when this call was nested in an
      // outer transaction that is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked locking: after the first call, the fast path returns the cached instance
   * without locking. If two threads both see null, only the first inside the lock constructs the
   * DAO; the second finds it set and returns the same object.
   */
  @Override
  public EventsDAO eventsDAO() {
    if (_eventsDAO != null) {
      return _eventsDAO;
    } else {
      synchronized(this) {
        if(_eventsDAO == null) {
          _eventsDAO = new EventsDAO_Impl(this);
        }
        return _eventsDAO;
      }
    }
  }
}
