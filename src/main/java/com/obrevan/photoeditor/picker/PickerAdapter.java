/*
 * Backs the editor's filter strip with a fixed, ordered list of label and PhotoFilter pairs built
 * in the constructor. Binding sets only the label and a shared icon. Each holder wires its click
 * handler once in its own constructor, passing itself and this adapter to ToolClickForwarder. Row
 * positions map directly onto indexes in items.
 */
package com.obrevan.photoeditor.picker;

import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevan.photoeditor.R;

import java.util.ArrayList;
import java.util.List;

import ja.burhanrashid52.photoeditor.PhotoFilter;

/**
 * Fixed list of photo filters for the filter panel, each a label and the filter a tap reports to
 * the listener given at construction. The adapter is made before the activity has a context, so
 * the labels are plain text here and each row reuses the editing tools' row with the filter icon.
 */
public class PickerAdapter extends RecyclerView.Adapter<PickerAdapter.Holder>
{
    /**
     * Each pair holds the shown label and the filter to report on tap. The list index equals the
     * adapter position.
     */
    List<Pair<String, PhotoFilter>> items = new ArrayList<>();
    /**
     * This is the target for filter taps. It travels with the adapter reference given to each
     * holder's click forwarder.
     */
    ToolClickListener listener;

    public PickerAdapter(ToolClickListener listener)
    {
        this.listener = listener;
        // The insertion order here is the display order. NONE restores the original picture.
        items.add(new Pair<>("None", PhotoFilter.NONE));
        items.add(new Pair<>("Auto Fix", PhotoFilter.AUTO_FIX));
        items.add(new Pair<>("Brightness", PhotoFilter.BRIGHTNESS));
        items.add(new Pair<>("Contrast", PhotoFilter.CONTRAST));
        items.add(new Pair<>("Black White", PhotoFilter.BLACK_WHITE));
        items.add(new Pair<>("Due Tone", PhotoFilter.DUE_TONE));
        items.add(new Pair<>("Fill Light", PhotoFilter.FILL_LIGHT));
        items.add(new Pair<>("Fish Eye", PhotoFilter.FISH_EYE));
        items.add(new Pair<>("Grain", PhotoFilter.GRAIN));
        items.add(new Pair<>("Rotate", PhotoFilter.ROTATE));
        items.add(new Pair<>("Saturate", PhotoFilter.SATURATE));
        items.add(new Pair<>("Temperature", PhotoFilter.TEMPERATURE));
        items.add(new Pair<>("Tint", PhotoFilter.TINT));
        items.add(new Pair<>("Vignette", PhotoFilter.VIGNETTE));
    }

    @Override
    public int getItemCount()
    {
        // There are fourteen rows, one for each entry the constructor adds.
        return items.size();
    }

    @Override
    public void onBindViewHolder(Holder holder, int position)
    {
        holder.label.setText(items.get(position).first);
        // Only the label varies between rows; the icon is the same for all of them.
        holder.icon.setImageResource(R.drawable.ic_photo_filter);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // With attachToRoot false the RecyclerView adds the row itself, while the parent still
        // supplies its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_editing_tools, parent, false);
        return new Holder(view);
    }

    class Holder extends RecyclerView.ViewHolder
    {
        ImageView icon;
        TextView label;

        Holder(View itemView)
        {
            super(itemView);
            // These ids come from the shared editing-tools row layout that onCreateViewHolder
            // inflates.
            this.icon = (ImageView) itemView.findViewById(R.id.imgToolIcon);
            this.label = (TextView) itemView.findViewById(R.id.txtTool);
            // The filter is looked up when clicked, so a recycled holder reports the one it shows.
            itemView.setOnClickListener(new ToolClickForwarder(this, PickerAdapter.this));
        }
    }
}
