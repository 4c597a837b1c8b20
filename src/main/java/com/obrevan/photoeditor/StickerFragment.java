/*
 * Shows one sticker category in a three-column grid and reports the picked sticker as a Bitmap
 * through StickerSelectListener. The 1-based category number comes from the arguments set by
 * newInstance. The adapter builds its path list once, in its constructor: first from server JSON
 * cached in the UserInfo preferences as remote URLs, otherwise from the category's asset folder.
 * Binding and clicking branch on isRemote, using Glide for URLs and AssetManager for asset paths.
 * When the list is empty, a refresh box is shown instead of stickers.
 */
package com.obrevan.photoeditor;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StickerFragment extends Fragment {
    static String ARG_BUNDLE_KEY = "ID_BUNDLE";
    int categoryIndex;
    StickerSelectListener callback;

    public StickerFragment() {
    }

    /**
     * Decodes an asset into a Bitmap; returns null when the asset cannot be opened, because the
     * IOException is swallowed, and also when decodeStream cannot decode the data.
     */
    public static Bitmap loadAssetBitmap(Context context, String path) {
        AssetManager assets = context.getAssets();
        Bitmap bitmap = null;
        try (InputStream in = assets.open(path)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException ignored) {
        }
        return bitmap;
    }

    /**
     * Stores the category number in the arguments bundle so it survives fragment re-creation;
     * onCreate reads it back.
     */
    public static StickerFragment newInstance(int position) {
        StickerFragment fragment = new StickerFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_BUNDLE_KEY, position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Has to be set before a sticker is clicked; StickerClickListener ignores clicks while it is
     * null.
     */
    public void setCallback(StickerSelectListener callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, categoryIndex stays 0; with arguments that lack the key, it defaults
        // to 1.
        if (getArguments() != null)
            this.categoryIndex = getArguments().getInt(ARG_BUNDLE_KEY, 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.sticker_fragment, container, false);
        android.support.v7.widget.RecyclerView rvSticker = rootView.findViewById(R.id.rvSticker);
        rvSticker.setLayoutManager(new GridLayoutManager(this.getActivity(), 3));
        // The adapter loads its list in its constructor, so getItemCount below already reflects
        // the data; this relies on onCreate having set categoryIndex first.
        StickerAdapter adapter = new StickerAdapter();
        rvSticker.setAdapter(adapter);

        LinearLayout refreshBox = rootView.findViewById(R.id.refresh_box);
        ImageView refresh = rootView.findViewById(R.id.refresh);
        // An empty list, for example when no remote entry or asset folder gives paths, shows the
        // refresh box and gives it a click handler.
        if (adapter.getItemCount() > 0) {
            refreshBox.setVisibility(View.GONE);
        } else {
            refreshBox.setVisibility(View.VISIBLE);
            refreshBox.setOnClickListener(new SpinClickListener(this, refresh, refreshBox));
        }

        return rootView;
    }

    public interface StickerSelectListener {
        void onCancel();
        void onStickerSelected(Bitmap bitmap);
    }

    public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
        /**
         * The enclosing fragment, reachable from the click listener for its callback and context.
         */
        final StickerFragment fragment = StickerFragment.this;
        /**
         * Decides how imagePaths are read: as URLs through Glide when true, and as asset paths
         * through AssetManager when false.
         */
        boolean isRemote;
        ArrayList<String> imagePaths;


        public StickerAdapter() {
            this.isRemote = false;
            this.imagePaths = new ArrayList();
            this.loadStickerList();
        }

        /**
         * Tries the cached server JSON first and falls back to the bundled assets; isRemote is set
         * to true up front and changed to false only on the asset path.
         */
        private boolean loadStickerList() {
            SharedPreferences prefs = StickerFragment.this.getContext().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
            // StickerData holds the server JSON; a null string, or one of five characters or
            // fewer, goes straight to the assets.
            String serverStickerData = prefs.getString("StickerData", null);
            this.imagePaths = new ArrayList();
            this.isRemote = true;
            JSONObject jsonData = null;

            if (serverStickerData != null && serverStickerData.length() > 5) {
                try {
                    jsonData = new JSONObject(serverStickerData);
                    JSONArray tmpArray = null;
                    String link = jsonData.optString("link", null);
                    // The JSON may hold link (a URL prefix), offline (per-category flags),
                    // cat_auto (per-category file_format and total) and cat (per-category file
                    // lists); each array is read at categoryIndex - 1.
                    boolean hasOffline = jsonData.has("offline");

                    int isOffline = 0;
                    if (hasOffline) {
                        tmpArray = jsonData.getJSONArray("offline");
                        // A nonzero offline flag for this category skips the remote lists and goes
                        // to the assets; a category past the end of the array counts as online.
                        if (tmpArray.length() >= StickerFragment.this.categoryIndex)
                            isOffline = tmpArray.getInt(StickerFragment.this.categoryIndex - 1);
                    }

                    if (isOffline == 0) {
                        // check if automatic category details is available
                        if (jsonData.has("cat_auto")) {
                            tmpArray = jsonData.getJSONArray("cat_auto");

                            if (tmpArray.length() >= StickerFragment.this.categoryIndex) {
                                JSONObject autoCategoryJson = tmpArray.getJSONObject(categoryIndex - 1);
                                String file_format = null;
                                int total = 0;

                                if (autoCategoryJson.has("file_format"))
                                    file_format = autoCategoryJson.optString("file_format", "");
                                if (autoCategoryJson.has("total")) {
                                    total = autoCategoryJson.optInt("total", 0);
                                }

                                // Generates total URLs by putting the number in place of each #:
                                // prefix P, format s#.png and total 3 give Ps1.png, Ps2.png and
                                // Ps3.png.
                                if (file_format != null && file_format.length() > 0 && total > 0) {
                                    for (int i = 1; i <= total; i++) {
                                        imagePaths.add(link + file_format.replace("#", "" + i));
                                    }

                                    return true;
                                }
                            }
                        }

                        // Used when cat_auto is absent, too short or has no usable format and
                        // total: an explicit list of file names for the category, each prefixed
                        // with link.
                        if (jsonData.has("cat")) {
                            tmpArray = jsonData.getJSONArray("cat");
                            if (tmpArray.length() >= StickerFragment.this.categoryIndex) {
                                JSONArray imagesJson = tmpArray.getJSONArray(categoryIndex - 1);
                                for (int i = 0; i < imagesJson.length(); i++) {
                                    String entry = imagesJson.getString(i);
                                    imagePaths.add(link + entry);
                                }
                                return true;
                            }
                        }

                        // Online remote data with no entry for this category returns an empty list
                        // with isRemote still true, and no asset fallback happens.
                        return false;
                    }

                } catch (JSONException e) {
                    // A JSON parse error falls through to the asset list below.
                    e.printStackTrace();
                }
            }

            try {
                this.isRemote = false;
                // Folder names come from DetailDialogFragment.stickerCategories at categoryIndex -
                // 1; paths are stored as folder/file so AssetManager.open can read them directly.
                String path = DetailDialogFragment.stickerCategories[StickerFragment.this.categoryIndex - 1];
                String files[] = StickerFragment.this.getContext()
                        .getAssets().list(path);

                // An empty or missing asset folder returns false and leaves the list empty.
                if(files.length > 0){
                    for (int i = 0; i < files.length; i++) {
                        // Skips entries with empty names.
                        if (files[i].length() > 0)
                            this.imagePaths.add(path + "/" + files[i]);
                    }
                }
                else{
                    return false;
                }
            } catch (IOException ignored) {
                return false;
            }

            return true;
        }

        @Override
        public int getItemCount() {
            return this.imagePaths.size();
        }

        @Override
        public void onBindViewHolder(StickerViewHolder holder, int position) {
            if (isRemote) {
                com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(fragment.getContext()).load(this.imagePaths.get(position));
                // Both binding and the click request use DiskCacheStrategy.ALL, so a downloaded
                // sticker can be served from the disk cache on its next load.
                com.bumptech.glide.RequestBuilder cachedRequest = (com.bumptech.glide.RequestBuilder) request.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
                cachedRequest.into(holder.imageView);
            } else {
                // Asset stickers are opened and decoded synchronously on each bind, and the stream
                // is closed afterwards.
                try (InputStream in = fragment.getContext().getAssets().open(this.imagePaths.get(position))) {

                    Drawable d = Drawable.createFromStream(in, null);

                    if(d!=null) {
                        holder.imageView.setImageDrawable(d);
                    }


                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.row_sticker, parent, false);
            return new StickerViewHolder(view);
        }

        class StickerViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            StickerViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.imgSticker);
                // Each holder gets one click listener when it is created; the listener looks up
                // the position at click time, so recycling the holder does not tie it to a stale
                // item.
                itemView.setOnClickListener(new StickerClickListener(this, StickerAdapter.this));
            }
        }
    }
}
