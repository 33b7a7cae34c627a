/*
 * Starts the splash activity and follows the intent it sends to the list screen. It checks each
 * visible row against MenuContent.ITEMS: the same text in order, the header colour on header rows
 * only, and click listeners on content rows only. The tall qualifier lets the RecyclerView lay out
 * all 24 rows at once, so child i is item i.
 */
package com.synoro.infoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 1: the launcher forwards to the list screen, which shows the toolbar and all menu entries.
 * Run alone, it prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class StartTest {

    @Test
    public void splashForwardsToTheListOfAllEntries() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ItemListActivity.class.getName(), next.getComponent().getClassName());
        // The splash screen must finish, so back cannot return to it.
        assertTrue(splash.isFinishing());

        ItemListActivity list = Robolectric.buildActivity(ItemListActivity.class, next).setup().get();
        // Idling lets the RecyclerView bind and lay out its rows before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = list.findViewById(R.id.toolbar);
        System.out.println("Screen: " + list.getClass().getSimpleName() + ", toolbar \"" + toolbar.getTitle() + "\"");

        RecyclerView rows = list.findViewById(R.id.item_list);
        assertEquals(24, MenuContent.ITEMS.size());
        assertEquals(24, rows.getChildCount());
        int headerColor = list.getColor(R.color.headerMenuItem);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = rows.getChildAt(i).findViewById(R.id.content);
            MenuContent.MenuItem item = MenuContent.ITEMS.get(i);
            boolean header = item instanceof MenuContent.MenuItemHeader;
            assertEquals(item.getName(), row.getText().toString());
            assertEquals(header, ((ColorDrawable) row.getBackground()).getColor() == headerColor);
            // Headers must have no click listener, so tapping them opens nothing.
            assertEquals(!header, row.hasOnClickListeners());
            System.out.println((header ? "== " : "   ") + row.getText());
        }
    }
}
