/*
 * Checks BaseQuickAdapter on a real RecyclerView that is measured and laid out in a 480 by 800
 * box. The checks cover row binding through convert, how a header shifts adapter positions against
 * data positions in both getViewByPosition and the child-click callback, the item-click callback,
 * and the single empty-view row that appears when the data is null.
 */
package com.neusoft.qdrivezeusbase;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.neusoft.qdrivezeusbase.rvadapter.BaseQuickAdapter;
import com.neusoft.qdrivezeusbase.rvadapter.BaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuickAdapterTest {

    /**
     * Three rows, "a", "b" and "c", bound into the platform's one-line layout, whose root is the
     * text1 TextView itself.
     */
    static class NameAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        boolean childClicks;

        NameAdapter() {
            super(android.R.layout.simple_list_item_1, new ArrayList<>(Arrays.asList("a", "b", "c")));
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(android.R.id.text1, item);
            // childClicks must be set before the rows are bound, since convert registers the child
            // click only while binding.
            if (childClicks) {
                helper.addOnClickListener(android.R.id.text1);
            }
        }
    }

    private RecyclerView show(Activity activity, BaseQuickAdapter adapter) {
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
        activity.setContentView(rv);
        // Runs pending main-looper work first; the exact measure and layout then make the
        // RecyclerView create its rows without a window pass.
        shadowOf(activity.getMainLooper()).idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv;
    }

    @Test
    public void bindsRowsAndReportsDataPositionsBelowAHeader() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NameAdapter adapter = new NameAdapter();
        adapter.childClicks = true;
        final int[] clicked = {-1};
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                clicked[0] = position;
            }
        });
        // Added before show, so the header takes adapter position 0 and the data rows start at 1.
        adapter.addHeaderView(new TextView(activity));
        RecyclerView rv = show(activity, adapter);

        // One header plus three data rows.
        assertEquals(4, rv.getChildCount());
        // getViewByPosition takes a data position here: position 1 is "b", even though the header
        // sits above it.
        assertEquals("b", ((TextView) adapter.getViewByPosition(rv, 1, android.R.id.text1)).getText().toString());
        // Child 2 is the second data row. The text1 view is the row's root, so clicking it fires
        // the child-click listener with the data position.
        rv.getChildAt(2).performClick();
        assertEquals("row under the header is data position 1", 1, clicked[0]);
    }

    @Test
    public void itemClickAndEmptyView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NameAdapter adapter = new NameAdapter();
        final int[] clicked = {-1};
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                clicked[0] = position;
            }
        });
        RecyclerView rv = show(activity, adapter);
        // Without a header, the child index and the data position are the same: child 2 reports 2.
        rv.getChildAt(2).performClick();
        assertEquals(2, clicked[0]);

        TextView empty = new TextView(activity);
        adapter.setEmptyView(empty);
        // With an empty view set and the data cleared, the adapter shows one row of type
        // EMPTY_VIEW; the layout is run again after the change.
        adapter.setNewData(null);
        rv.layout(0, 0, 480, 800);
        assertEquals(1, adapter.getItemCount());
        assertEquals(BaseQuickAdapter.EMPTY_VIEW, adapter.getItemViewType(0));
    }
}
