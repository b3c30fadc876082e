/*
 * Gives an XRecyclerView a vertical LinearLayoutManager; setDecoration does the same through
 * setNoDecoration and then adds a vertical divider between rows.
 */
package cn.fenmerix.fly.utils;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * Sets up a vertical list, with or without row dividers.
 */
public class RXUtils {
    public static void setDecoration(Context context, XRecyclerView recyclerView) {
        setNoDecoration(context, recyclerView);
        // Each call adds one more decoration, so calling setDecoration twice on one list draws two
        // dividers per row.
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
    }

    public static void setNoDecoration(Context context, XRecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }
}
