/*
 * Bottom sheet that shows the emoji strings from PhotoEditor.getEmojis in a five-column grid.
 * setupDialog inflates the layout and hooks SheetStateCallback, so a sheet dragged hidden
 * dismisses the fragment. It also wires the close and OK icons, and both of them only dismiss.
 * Tapping a cell goes through EmojiItemClickListener, which passes the emoji to the listener set
 * with setListener and then dismisses.
 */
package com.obrevan.photoeditor;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import ja.burhanrashid52.photoeditor.PhotoEditor;

public class EmojiDialogFragment extends BottomSheetDialogFragment {
    /**
     * Read only when a cell is tapped, so it can be set after the sheet is already showing.
     */
    OnEmojiSelectedListener listener;
    /**
     * One callback per fragment, attached to the sheet behavior in setupDialog.
     */
    private BottomSheetBehavior.BottomSheetCallback sheetCallback = new SheetStateCallback(this);

    public class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.EmojiViewHolder> {
        final EmojiDialogFragment dialog = EmojiDialogFragment.this;
        /**
         * Filled once when the adapter is constructed in setupDialog. The list is not refreshed
         * after that.
         */
        ArrayList<String> emojis = PhotoEditor.getEmojis(EmojiDialogFragment.this.getActivity());

        class EmojiViewHolder extends RecyclerView.ViewHolder {
            final EmojiAdapter adapter = EmojiAdapter.this;
            TextView label;

            EmojiViewHolder(View itemView) {
                super(itemView);
                label = (TextView) itemView.findViewById(R.id.txtEmoji);
                // The emoji is resolved from getAdapterPosition when the tap happens, not when the
                // holder is bound.
                itemView.setOnClickListener(new EmojiItemClickListener(this, EmojiAdapter.this));
            }
        }

        @Override
        public int getItemCount() {
            return emojis.size();
        }

        @Override
        public EmojiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new EmojiViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_emoji, parent, false));
        }

        @Override
        public void onBindViewHolder(EmojiViewHolder holder, int position) {
            holder.label.setText(emojis.get(position));
        }
    }

    public interface OnEmojiSelectedListener {
        void onEmojiSelected(String emoji);
    }

    public void setListener(OnEmojiSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    @SuppressLint({"RestrictedApi"})
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.fragment_bottom_emoji_dialog, null);
        dialog.setContentView(contentView);
        // The inflated view's parent is the sheet container supplied by the dialog, and its
        // CoordinatorLayout params carry the behavior. The callback is attached only when that
        // behavior is a BottomSheetBehavior.
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams()).getBehavior();
        if (behavior != null && (behavior instanceof BottomSheetBehavior)) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(sheetCallback);
        }
        ((View) contentView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        RecyclerView rvEmoji = (RecyclerView) contentView.findViewById(R.id.rvEmoji);
        rvEmoji.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        rvEmoji.setAdapter(new EmojiAdapter());
        ((TextView) contentView.findViewById(R.id.text_title)).setText(R.string.label_emoji);
        ImageView imgClose = (ImageView) contentView.findViewById(R.id.imgClose);
        ImageView imgOk = (ImageView) contentView.findViewById(R.id.imgOk);
        imgClose.setOnClickListener(new CloseClickListener(this));
        // OK closes the sheet without choosing anything. An emoji is selected only by tapping a
        // cell.
        imgOk.setOnClickListener(new OkClickListener(this));
    }
}
