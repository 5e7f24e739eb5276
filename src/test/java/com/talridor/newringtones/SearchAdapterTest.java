/*
 * Builds SearchFragment as an activity only to have a Context, binds a SearchAdapter to a
 * RecyclerView made by hand, and checks one row per string and the position reported on click. The
 * second test checks the content that the SearchFragment activity sets as its screen.
 */
package com.talridor.newringtones;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchAdapterTest {

    @Test
    public void showsOneRowPerStringAndReportsClickedPosition() {
        Activity activity = Robolectric.buildActivity(SearchFragment.class).setup().get();
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        SearchAdapter adapter = new SearchAdapter(activity,
                new ArrayList<>(Arrays.asList("Rock", "Jazz", "Pop")));
        List<Integer> clicked = new ArrayList<>();
        // The listener collects the clicked positions in the order the clicks happen.
        adapter.setOnItemClickListener(clicked::add);
        recycler.setAdapter(adapter);
        // The exact 480x800 measure and layout make the RecyclerView create its row views; without
        // them getChildCount() would be 0.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 800);

        assertEquals(3, recycler.getChildCount());
        String[] expected = {"Rock", "Jazz", "Pop"};
        for (int i = 0; i < 3; i++) {
            TextView name = recycler.getChildAt(i).findViewById(R.id.searchName);
            assertEquals(expected[i], name.getText().toString());
        }
        // Clicking row 2 and then row 0 gives [2, 0], so the listener must report the position of
        // each row and not just count clicks.
        recycler.getChildAt(2).findViewById(R.id.searchName).performClick();
        recycler.getChildAt(0).findViewById(R.id.searchName).performClick();
        assertEquals(Arrays.asList(2, 0), clicked);
    }

    @Test
    public void searchScreenShowsActivitySearchLayout() {
        Activity activity = Robolectric.buildActivity(SearchFragment.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content view holds a single TextView showing the title_search string.
        assertEquals(1, content.getChildCount());
        TextView root = (TextView) content.getChildAt(0);
        assertEquals(activity.getString(R.string.title_search), root.getText().toString());
    }
}
