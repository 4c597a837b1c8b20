/*
 * Feeds a RecyclerView a fixed list of editing tools, each a label, an icon and an EditTool built
 * once in the constructor. Each view holder binds its label and icon by position and registers a
 * ToolViewClickListener. That listener reads the adapter's package-visible tools list and listener
 * fields, so a row click reaches the ToolSelectListener with that row's EditTool.
 */
package com.obrevan.photoeditor.tools;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevan.photoeditor.R;

import java.util.ArrayList;
import java.util.List;

public class ToolsAdapter extends RecyclerView.Adapter<ToolsAdapter.ToolViewHolder> {
    /**
     * Insertion order is display order; only the constructor adds entries, so there are six rows
     * and SAVE has none.
     */
    List<ToolItem> tools = new ArrayList<>();
    ToolSelectListener listener;

    /**
     * Labels are resolved from the context once here, not at bind time.
     */
    public ToolsAdapter(Context context, ToolSelectListener listener) {
        this.listener = listener;
        tools.add(new ToolItem(context.getString(R.string.label_brush), R.drawable.ic_brush, EditTool.BRUSH));
        tools.add(new ToolItem(context.getString(R.string.label_eraser), R.drawable.ic_eraser, EditTool.ERASER));
        tools.add(new ToolItem(context.getString(R.string.label_text), R.drawable.ic_text, EditTool.TEXT));
        tools.add(new ToolItem(context.getString(R.string.label_filter), R.drawable.ic_photo_filter, EditTool.FILTER));
        tools.add(new ToolItem(context.getString(R.string.label_emoji), R.drawable.ic_insert_emoticon, EditTool.EMOJI));
        tools.add(new ToolItem(context.getString(R.string.label_sticker), R.drawable.ic_sticker, EditTool.STICKER));
    }

    @Override
    public int getItemCount() {
        return tools.size();
    }

    @Override
    public void onBindViewHolder(ToolViewHolder holder, int position) {
        ToolItem item = tools.get(position);
        holder.label.setText(item.label);
        holder.icon.setImageResource(item.iconRes);
    }

    @Override
    public ToolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the RecyclerView attach the row itself, while the
        // parent still supplies layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_editing_tools, parent, false);
        return new ToolViewHolder(view);
    }

    class ToolViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView label;

        ToolViewHolder(View itemView) {
            super(itemView);
            this.icon = (ImageView) itemView.findViewById(R.id.imgToolIcon);
            this.label = (TextView) itemView.findViewById(R.id.txtTool);
            // The click listener is set once per holder, not per bind; it looks the item up at
            // click time, so a recycled holder reports its current row.
            itemView.setOnClickListener(new ToolViewClickListener(this, ToolsAdapter.this));
        }
    }


    /**
     * Holds the label, icon resource and EditTool of one row; only tool is read outside this
     * adapter.
     */
    class ToolItem {
        private int iconRes;
        private String label;
        EditTool tool;

        ToolItem(String tool_label, int icon_resource, EditTool tool) {
            this.label = tool_label;
            this.iconRes = icon_resource;
            this.tool = tool;
        }
    }

    public interface ToolSelectListener {
        void onToolSelected(EditTool tool);
    }

}
