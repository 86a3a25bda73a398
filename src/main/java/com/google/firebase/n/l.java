/*
 * Keeps heartbeat days in a private SharedPreferences file: each key is a user agent and each
 * value is a set of UTC days. e adds a day, c reads everything back as m objects with sorted
 * dates, and b wipes the file. All three are synchronized on the same instance, so a record never
 * interleaves with a read or a clear.
 */
package com.google.firebase.n;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Heartbeat storage, in the SharedPreferences file named after the persistence key: each user
 * agent keeps the set of days on which a heartbeat was recorded.
 */
public class l {
  private final SharedPreferences prefs;

  l(Context context, String persistenceKey) {
    prefs = context.getSharedPreferences(persistenceKey, Context.MODE_PRIVATE);
  }

  /** Records the day of millis under the user agent, unless that day is stored already. */
  synchronized void e(long millis, String userAgent) {
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    // The day is taken in UTC, not the device zone, so millis 0 always gives "1970-01-01".
    format.setTimeZone(TimeZone.getTimeZone("UTC"));
    String day = format.format(new Date(millis));
    // A day already stored under any agent stops the record, so each day is kept under one agent
    // only. Every stored value must be a set, or the cast throws.
    for (Object days : prefs.getAll().values()) {
      if (((Set<?>) days).contains(day)) {
        return;
      }
    }
    // Copied because Android forbids changing the set that getStringSet returns.
    Set<String> days = new HashSet<>(prefs.getStringSet(userAgent, new HashSet<>()));
    days.add(day);
    prefs.edit().putStringSet(userAgent, days).commit();
  }

  /** What is stored, one entry per user agent. */
  synchronized List<m> c() {
    List<m> heartBeats = new ArrayList<>();
    for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
      List<String> days = new ArrayList<>((Set<String>) entry.getValue());
      // Natural order: yyyy-MM-dd strings sort by date.
      days.sort(null);
      heartBeats.add(new m(entry.getKey(), days));
    }
    return heartBeats;
  }

  /** Removes everything stored. */
  synchronized void b() {
    prefs.edit().clear().commit();
  }
}
