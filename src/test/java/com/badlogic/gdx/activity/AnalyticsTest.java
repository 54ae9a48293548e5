/*
 * Checks that analytics events recorded by the game activity reach its local event database once
 * the activity pauses.
 */
package com.badlogic.gdx.activity;

import static org.junit.Assert.*;

import android.database.*;
import android.database.sqlite.*;

import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    CooYoUnityGameActivity activity = Robolectric.buildActivity(CooYoUnityGameActivity.class).setup().get();

    /**
     * Joins the stored event names with commas. Any failure, such as the database not existing
     * yet, gives an empty string so polling can continue.
     */
    String storedEvents() {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("ua.db").getPath(), null, 0)) {
            return DatabaseUtils.stringForQuery(db, "select group_concat(__e) from __et", null);
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void eventsReachUmeng() {
        activity.umengEvent("open_shop");
        activity.startLevel("level1");
        activity.onPause();
        assertTrue(GameTest.waitFor(() -> "open_shop,level".equals(storedEvents())));
    }
}
