/*
 * Generic item-click callback that carries the clicked View, its position and an untyped data
 * object.
 */
package es.dorlavex.impl;

import android.view.View;

public interface RecyclerViewItemClick {
    public void  onItemClick(View btnView, int position, Object data);
}
