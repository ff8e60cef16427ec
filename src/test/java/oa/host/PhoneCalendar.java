/*
 * Serves an in-memory list of calendar events through a content provider. onCreate seeds two rows,
 * and insert appends one to the same list. query hands back every row, whatever URI, projection,
 * selection or sort order it gets. update and delete change nothing and report zero rows.
 */
package oa.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the phone's calendar provider (com.android.calendar, which Robolectric lacks): the
 * events on the phone, two to begin with; apps may add more.
 */
public class PhoneCalendar extends ContentProvider {

    /**
     * Each row is an array in this column order, because MatrixCursor.addRow matches values by
     * position.
     */
    private static final String[] COLUMNS = {CalendarContract.Events._ID, CalendarContract.Events.CALENDAR_ID,
            CalendarContract.Events.TITLE, CalendarContract.Events.EVENT_LOCATION, CalendarContract.Events.DESCRIPTION,
            CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND, CalendarContract.Events.ALL_DAY,
            CalendarContract.Events.ORGANIZER, CalendarContract.Events.EVENT_END_TIMEZONE, CalendarContract.Events.DURATION,
            CalendarContract.Events.RRULE, CalendarContract.Events.RDATE};

    private final List<Object[]> events = new ArrayList<>();

    @Override
    public boolean onCreate() {
        // Rounds now down to midnight UTC, e.g. 90000000 ms becomes 86400000. The first event runs
        // tomorrow from 10:00 to 11:00 UTC.
        long day = System.currentTimeMillis() / 86400000L * 86400000L;
        events.add(new Object[]{1L, 1L, "牙医预约", "口腔医院", "带上病历", day + 86400000L + 10 * 3600000L,
                day + 86400000L + 11 * 3600000L, 0, "me@phone", "UTC", null, null, null});
        // All-day event (ALL_DAY 1) from three to four days after today's midnight.
        events.add(new Object[]{2L, 1L, "妈妈生日", "", "", day + 3 * 86400000L, day + 4 * 86400000L, 1,
                "me@phone", "UTC", null, null, null});
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        for (Object[] event : events) {
            cursor.addRow(event);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Ids follow the list size, so the first insert after the two seeded rows gets id 3.
        long id = events.size() + 1;
        // Only title, location, description, start and end come from values. The calendar id is
        // fixed at 1, ALL_DAY is 0 and the rest are null.
        events.add(new Object[]{id, 1L, values.getAsString(CalendarContract.Events.TITLE),
                values.getAsString(CalendarContract.Events.EVENT_LOCATION), values.getAsString(CalendarContract.Events.DESCRIPTION),
                values.getAsLong(CalendarContract.Events.DTSTART), values.getAsLong(CalendarContract.Events.DTEND),
                0, null, null, null, null, null});
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
