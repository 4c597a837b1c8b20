/*
 * Full-screen dialog for entering caption text. showWithText packs the starting text, colour and
 * typeface into the fragment arguments, and onViewCreated reads them back into the EditText. A
 * colour seek bar restored from the UserInfo preferences, four font-group buttons and a horizontal
 * font list each update the dialog's fields through separate listener classes. FontAdapter lists
 * typefaces loaded from font files under the app's data directory. When the done button is
 * pressed, ConfirmTextListener hands the typeface, text and colour to whatever OnTextAddedListener
 * was set through setOnTextAddedListener.
 */
package com.obrevan.photoeditor;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obrevan.photoeditor.c.AppLogger;
import com.obrevan.photoeditor.c.LocaleHelper;
import com.obrevan.view.AutoResizeTextView;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class AddTextDialog extends DialogFragment {
    /**
     * Fragment tag that showWithText uses when it adds the dialog to the activity's fragment
     * manager.
     */
    public static final String TAG;
    EditText input;
    InputMethodManager inputMethodManager;
    private TextView doneButton;
    /**
     * Current text colour as an ARGB int. It starts from the arguments and is read by
     * ConfirmTextListener when the text is confirmed.
     */
    int colorCode;
    /**
     * May stay null. ConfirmTextListener checks for null, so in that case the confirmed text is
     * simply dropped.
     */
    OnTextAddedListener listener;
    FontAdapter fontAdapter;
    /**
     * Typeface shown on the input. It is replaced when a font row is tapped and is passed to the
     * listener on confirm.
     */
    Typeface typeface;
    SharedPreferences prefs;

    static {
        TAG = "bc";
    }

    public interface OnTextAddedListener {
        void onTextAdded(Typeface typeface, String text, int colorCode);
    }

    /**
     * Carries a Typeface through a Bundle. The field is transient, so Java serialization does not
     * write it, and the value survives only while the same wrapper object is handed back.
     */
    public static class SerializableTypeface implements Serializable {
        private transient Typeface typeface;

        public SerializableTypeface(Typeface typeface) {
            this.typeface = typeface;
        }

        public Typeface getTypeface() {
            return this.typeface;
        }
    }

    /**
     * Backs the font list with two parallel lists: fontNames holds the row labels and
     * fontTypefaces the previews. Every add goes to both lists, so they stay equal in length and
     * aligned by index.
     */
    public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
        final AddTextDialog dialog = AddTextDialog.this;
        ArrayList<String> fontNames = new ArrayList<>();
        ArrayList<Typeface> fontTypefaces = new ArrayList<>();
        class FontViewHolder extends RecyclerView.ViewHolder {
            final FontAdapter adapter = FontAdapter.this;
            AutoResizeTextView fontPreview;
            TextView fontName;

            FontViewHolder(View itemView) {
                super(itemView);
                fontPreview = (AutoResizeTextView) itemView.findViewById(R.id.tvFont);
                fontName = (TextView) itemView.findViewById(R.id.tvName);
                // The click listener reads getAdapterPosition when the tap happens, so a holder
                // that has been rebound to another row still selects the right font.
                itemView.setOnClickListener(new FontItemClickListener(this, FontAdapter.this));
            }
        }

        public FontAdapter() {
            // Starts with every group loaded, ordered by the app language. This calls getContext,
            // so the adapter can only be built once the fragment is attached.
            reloadFonts("font/all");
        }

        /**
         * Appends one entry per file found in dataDir/subfolder. If the folder is missing or
         * empty, listFiles gives null or length zero, and the method returns false without adding
         * anything. DEFAULT is added only while the lists are still empty, so it appears once, at
         * index 0, even when two folders are loaded one after the other.
         */
        private boolean loadFonts(String subfolder) {
            String fontPath = getContext().getApplicationInfo().dataDir + '/' + subfolder;
            File[] files = new File(fontPath).listFiles();
            if (files == null || files.length <= 0) {
                return false;

            } else {
                if (fontNames.size() == 0) {
                    fontNames.add("DEFAULT");
                    fontTypefaces.add(Typeface.DEFAULT);
                }
                for (int i = 0; i < files.length; i += 1) {
                    fontNames.add(files[i].getName());
                    // A file that fails to load still gets a row showing Typeface.DEFAULT, which
                    // keeps both lists the same length.
                    fontTypefaces.add(createTypeface(files[i]));
                }
                return true;
            }
        }

        /**
         * Replaces both lists with new empty ones, then fills them from a single folder or, for
         * "font/all", from fa and en. The folder for the app language comes first. Example: with
         * language fa the order is DEFAULT, then the fa fonts, then the en fonts. The result is
         * true whatever loadFonts returns, and callers must call notifyDataSetChanged afterwards.
         */
        boolean reloadFonts(String groupName) {
            fontNames = new ArrayList<>();
            fontTypefaces = new ArrayList<>();
            if (groupName.equals("font/all")) {
                String defaultLanguage = LocaleHelper.getLanguage(App.getInstance());
                if (defaultLanguage.equals("fa")) {
                    loadFonts("font/fa");
                    loadFonts("font/en");
                } else {
                    loadFonts("font/en");
                    loadFonts("font/fa");
                }
            } else {
                loadFonts(groupName);
            }
            return true;
        }

        @Override
        public int getItemCount() {
            return fontNames.size();
        }

        /**
         * Any exception while parsing the file is logged, and the fallback is the default
         * typeface.
         */
        Typeface createTypeface(File file) {
            try {
                return Typeface.createFromFile(file);
            } catch (Exception e) {
                AppLogger.logDebug("AAA", "can not find font.");
                return Typeface.DEFAULT;
            }
        }

        @Override
        public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FontViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_font, parent, false));
        }

        @Override
        public void onBindViewHolder(FontViewHolder holder, int position) {
            // The same position indexes both lists, which relies on their alignment.
            holder.fontPreview.setTypeface(fontTypefaces.get(position));
            holder.fontName.setText(fontNames.get(position));
        }
    }

    /**
     * Opens an empty dialog with white text and the default typeface.
     */
    public static AddTextDialog show(AppCompatActivity appCompatActivity) {
        return showWithText(appCompatActivity, "", ContextCompat.getColor(appCompatActivity, R.color.white), Typeface.DEFAULT);
    }

    /**
     * The starting state goes into the arguments, where onViewCreated reads it through
     * getArguments. The dialog is shown at once and returned so the caller can attach a listener.
     */
    public static AddTextDialog showWithText(AppCompatActivity appCompatActivity, String inputText, int colorCode, Typeface typeface) {
        SerializableTypeface serialTf = new SerializableTypeface(typeface);
        Bundle args = new Bundle();
        args.putString("extra_input_text", inputText);
        args.putInt("extra_color_code", colorCode);
        args.putSerializable("extra_type_face", serialTf);
        AddTextDialog textEditorDialogFragment = new AddTextDialog();
        textEditorDialogFragment.setArguments(args);
        textEditorDialogFragment.show(appCompatActivity.getSupportFragmentManager(), TAG);
        return textEditorDialogFragment;
    }

    public void setOnTextAddedListener(OnTextAddedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_text_dialog, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The window fills the screen and is fully transparent, so only the layout's own background shows.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This is the same UserInfo preferences file that the consent listeners write to. Here
        // only the two colour bar positions are read from it.
        prefs = getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);

        input = (EditText) view.findViewById(R.id.add_text_edit_text);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        doneButton = (TextView) view.findViewById(R.id.add_text_done_tv);

        ColorSeekBar colorSeekBar = (ColorSeekBar) view.findViewById(R.id.colorSlider);
        // Restores the saved colour and alpha bar positions, which default to 40 and 0 when
        // nothing has been stored.
        colorSeekBar.setColorBarPosition(prefs.getInt("colorBarPosition", 40));
        colorSeekBar.setAlphaBarPosition(prefs.getInt("alphaBarPosition", 0));
        colorSeekBar.setOnColorChangeListener(new ColorSeekListener(this, colorSeekBar));

        Bundle args = getArguments();
        input.setText(args.getString("extra_input_text"));
        colorCode = args.getInt("extra_color_code");
        // The cast assumes the arguments were built by showWithText.
        typeface = ((SerializableTypeface) args.getSerializable("extra_type_face")).getTypeface();
        input.setTypeface(typeface);
        input.setTextColor(colorCode);
        input.requestFocus();

        colorSeekBar.setColor(colorCode);

        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

        doneButton.setOnClickListener(new ConfirmTextListener(this));

        // The Persian and Arabic buttons both reload the "font/fa" folder.
        TextView fontAllButton = (TextView) view.findViewById(R.id.btn_font_all);
        TextView fontPersianButton = (TextView) view.findViewById(R.id.btn_font_persian);
        TextView fontEnglishButton = (TextView) view.findViewById(R.id.btn_font_english);
        TextView fontArabicButton = (TextView) view.findViewById(R.id.btn_font_arabic);

        fontAllButton.setOnClickListener(new FontAllClickListener(this));
        fontPersianButton.setOnClickListener(new FontPersianClickListener(this));
        fontEnglishButton.setOnClickListener(new FontEnglishClickListener(this));
        fontArabicButton.setOnClickListener(new FontArabicClickListener(this));

        RecyclerView rvFont = (RecyclerView) view.findViewById(R.id.rvFont);
        // The font list scrolls horizontally, one row per typeface.
        rvFont.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter is created here, after the view exists, because its constructor reads the
        // context's data directory. The font-group listeners reach it through this field.
        this.fontAdapter = new FontAdapter();
        rvFont.setAdapter(this.fontAdapter);
    }
}
