package cn.fenmerix.fly;

import android.view.View;

/**
 * Row click of the list adapters; position is the adapter position of the clicked row.
 */
public interface MyItemClickListener {
    void onItemClick(View view, int position);
}
