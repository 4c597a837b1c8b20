/*
 * Forwards a click on a picker row to the adapter's listener. It reads the row's adapter position
 * at click time and passes on the PhotoFilter paired with that item.
 */
package com.obrevan.photoeditor.picker;

import android.util.Pair;
import android.view.View;

import ja.burhanrashid52.photoeditor.PhotoFilter;

class ToolClickForwarder implements View.OnClickListener
{
    final PickerAdapter.Holder holder;
    final PickerAdapter adapter;

    ToolClickForwarder(PickerAdapter.Holder holder, PickerAdapter adapter)
    {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view)
    {
        ToolClickListener listener = this.adapter.listener;
        Pair<String, PhotoFilter> tool = this.adapter.items.get(this.holder.getAdapterPosition());
        listener.onToolClicked(tool.second);
    }
}
