/*
 * Checks how BaseRvAdapter expands and collapses rows that implement IExpandable, using an outer
 * row whose sub rows are "o1" and an inner row with its own sub rows "i1" and "i2". The return
 * values of expand, collapse and expandAll are the numbers of rows inserted or removed.
 */
package com.ixletro.ui.extension.adapter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Expandable rows: expanding inserts the sub rows (nested ones with expandAll), collapsing removes them all. */
@RunWith(RobolectricTestRunner.class)
public class BaseRvAdapterTest {

    /**
     * A test row with a fixed list of sub rows and an expanded flag that the adapter reads and
     * sets.
     */
    static class Row implements IExpandable<Object> {
        final String name;
        final List<Object> subs;
        boolean expanded;

        Row(String name, Object... subs) {
            this.name = name;
            this.subs = Arrays.asList(subs);
        }

        @Override
        public boolean isExpanded() {
            return expanded;
        }

        @Override
        public void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }

        @Override
        public List<Object> getSubItems() {
            return subs;
        }
    }

    @Test
    public void expandAndCollapseNestedRows() {
        BaseRvAdapter<Object, BaseViewHolder> adapter = new BaseRvAdapter<Object, BaseViewHolder>() {
            @Override
            protected void convert(BaseViewHolder helper, Object item) {
            }
        };
        Row inner = new Row("inner", "i1", "i2");
        Row outer = new Row("outer", "o1", inner);
        adapter.setData(new ArrayList<>(Arrays.asList(outer, "last")));

        // Expanding outer at position 0 inserts its two sub rows, o1 and inner, just after it.
        assertEquals(2, adapter.expand(0));
        assertEquals(Arrays.asList(outer, "o1", inner, "last"), adapter.getData());
        // getParentPosition gives the position of the row whose sub rows include the given one:
        // outer, at 0.
        assertEquals(0, adapter.getParentPosition(inner));

        // inner sits at position 2, and expanding it inserts i1 and i2 after it.
        assertEquals(2, adapter.expand(2));
        // Collapsing the outer row also takes away the rows of the expanded inner one.
        assertEquals(4, adapter.collapse(0));
        assertEquals(Arrays.asList(outer, "last"), adapter.getData());

        // Four rows are inserted: o1 and inner, then i1 and i2, because the inner row is expanded
        // as well.
        assertEquals(4, adapter.expandAll(0, false, true));
        // Six rows: outer, o1, inner, i1, i2 and last.
        assertEquals(6, adapter.getRealItemCount());
        // A top-level row has no parent, so -1 comes back.
        assertEquals(-1, adapter.getParentPosition("last"));
    }
}
