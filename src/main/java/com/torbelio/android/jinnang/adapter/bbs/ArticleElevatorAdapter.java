/*
 * List adapter for the floor picker. The constructor hands the floor list to the base adapter,
 * onCreateViewHolder inflates the single row layout, and each FloorHolder puts its
 * ArticleElevator's value into tvFloor.
 */
package com.torbelio.android.jinnang.adapter.bbs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixletro.ui.adapter.ExLvAdapter;
import com.ixletro.ui.adapter.ExLvViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.bbs.ArticleElevator;

import java.util.List;

/**
 * The floors of a thread in the "elevator" pop-up: one row a floor, its title.
 */
public class ArticleElevatorAdapter extends ExLvAdapter<ArticleElevatorAdapter.FloorHolder, ArticleElevator> {

    /**
     * The rows follow the order of the list passed in.
     */
    public ArticleElevatorAdapter(List<ArticleElevator> floors) {
        setData(floors);
    }

    @Override
    public FloorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FloorHolder(inflateLayout(parent, R.layout.item_article_elevator));
    }

    /**
     * Finds tvFloor once when the holder is created and refills it through invalidateItemView each
     * time the row is reused.
     */
    static class FloorHolder extends ExLvViewHolder<ArticleElevator> {

        private final TextView tvFloor;

        FloorHolder(View itemView) {
            super(itemView);
            tvFloor = itemView.findViewById(R.id.tvFloor);
        }

        @Override
        public void invalidateItemView(int position, ArticleElevator item) {
            tvFloor.setText(item.getI());
        }
    }
}
