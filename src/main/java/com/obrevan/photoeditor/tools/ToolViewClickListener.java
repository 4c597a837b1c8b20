/*
 * Turns a click on a tool row into a ToolSelectListener call. It reads the holder's adapter
 * position when clicked to find that row's EditTool in the adapter's list.
 */
package com.obrevan.photoeditor.tools;

import android.view.View;

class ToolViewClickListener implements View.OnClickListener {
    final ToolsAdapter.ToolViewHolder holder;
    final ToolsAdapter adapter;

    ToolViewClickListener(ToolsAdapter.ToolViewHolder holder, ToolsAdapter toolsAdapter) {
        this.holder = holder;
        this.adapter = toolsAdapter;
    }

    @Override
    public void onClick(View view) {
        ToolsAdapter.ToolSelectListener listener = this.adapter.listener;
        EditTool tool = this.adapter.tools.get(this.holder.getAdapterPosition()).tool;
        listener.onToolSelected(tool);
    }
}
