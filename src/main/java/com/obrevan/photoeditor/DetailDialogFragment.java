/*
 * Shows a bottom-sheet dialog holding a tabbed pager of eight sticker category pages, and passes
 * the picked sticker bitmap to a registered listener before closing. onCreateView builds the
 * pager, binds the tab strip to it, sets the tab icons, and hooks up the close and ok buttons and
 * a show listener. Each category page gets a StickerPickerAdapter: a pick goes to deliverBitmap
 * and a cancel goes to dismiss. Call setListener before a pick for the bitmap to reach anyone;
 * with no listener set, the dialog still closes.
 */
package com.obrevan.photoeditor;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class DetailDialogFragment extends biz.laenger.android.vpbs.ViewPagerBottomSheetDialogFragment {
    /**
     * Package-visible and set once in the constructor to a HiddenSheetCallback bound to this
     * dialog.
     */
    BottomSheetBehavior.BottomSheetCallback bottomSheetCallback;
    private StickerSelectedListener listener;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Eight asset folder paths, the same count as the category pages that setupPager adds.
     */
    static String[] stickerCategories = {
            "stickers/cat1",
            "stickers/cat2",
            "stickers/cat3",
            "stickers/cat4",
            "stickers/cat5",
            "stickers/cat6",
            "stickers/cat7",
            "stickers/cat8"
    };


    public interface StickerSelectedListener {
        void onBitmapSelected(Bitmap bitmap);
    }


    public DetailDialogFragment() {
        this.bottomSheetCallback = new HiddenSheetCallback(this);
    }

    public void setListener(StickerSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Serves pages from two parallel lists filled by addFragment, and getItem expects a position
     * below the list size. getPageTitle returns null, so tabs carry no text, only the icons set in
     * styleTabIcons; the stored titles are not read here.
     */
    class StickerPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
        final List<Fragment> fragments = new ArrayList<>();
        final List<String> pageTitles = new ArrayList<>();

        public StickerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        /**
         * Appends to both lists together, so index i of fragments lines up with index i of
         * pageTitles.
         */
        public void addFragment(Fragment fragment, String title) {
            this.fragments.add(fragment);
            this.pageTitles.add(title);
        }
    }

    /**
     * Categories are numbered from 1. The callback lets the page call deliverBitmap or dismiss on
     * this dialog.
     */
    private Fragment createCategoryFragment(int category) {
        StickerFragment fragment = StickerFragment.newInstance(category);
        fragment.setCallback(new StickerPickerAdapter(this));
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params on the layout's root element are not applied
        // at this point.
        final View contentView = View.inflate(getContext(), R.layout.fragment_bottom_sticker_dialog, null);

        this.viewPager = (ViewPager) contentView.findViewById(R.id.viewpager);
        // The adapter must be set before setupWithViewPager, because the tab layout builds one tab
        // per adapter page; styleTabIcons then relies on finding eight tabs.
        setupPager(viewPager);
        tabLayout = (TabLayout) contentView.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        styleTabIcons();


        // Library setup that ties the bottom sheet to this pager; it runs after the adapter is in
        // place.
        biz.laenger.android.vpbs.BottomSheetUtils.setupViewPager(this.viewPager);

        // getDialog() is non-null here because a dialog fragment creates its dialog before
        // onCreateView when it shows as a dialog.
        getDialog().setOnShowListener(new BottomSheetShowListener(this, contentView));

        TextView textTitle = (TextView) contentView.findViewById(R.id.text_title);
        textTitle.setText(R.string.label_sticker);

        ImageView btnClose = (ImageView) contentView.findViewById(R.id.imgClose);
        ImageView btnOk = (ImageView) contentView.findViewById(R.id.imgOk);

        btnClose.setOnClickListener(new DialogDismissClickListener(this));
        btnOk.setOnClickListener(new StickerSheetOkListener(this));
        return contentView;
    }

    private void setupPager(ViewPager viewPager) {
        StickerPagerAdapter adapter = new StickerPagerAdapter(getChildFragmentManager());
        adapter.addFragment(createCategoryFragment(1), "");
        adapter.addFragment(createCategoryFragment(2), "");
        adapter.addFragment(createCategoryFragment(3), "");
        adapter.addFragment(createCategoryFragment(4), "");
        adapter.addFragment(createCategoryFragment(5), "");
        adapter.addFragment(createCategoryFragment(6), "");
        adapter.addFragment(createCategoryFragment(7), "");
        adapter.addFragment(createCategoryFragment(8), "");

        viewPager.setAdapter(adapter);

    }

    /**
     * Walks from child up through its ancestors and returns the first view whose layout params are
     * CoordinatorLayout params with a behavior attached. A null behavior fails the instanceof
     * test, so such views are skipped. The walk ends with null once a parent is not a View, such
     * as the view root. Example: a sheet with a BottomSheetBehavior inside a coordinator returns
     * the sheet itself, not the coordinator.
     */
    static View findCoordinatorParent(View child) {
        View parent = child;
        while (parent != null) {
            ViewGroup.LayoutParams lp = parent.getLayoutParams();
            if (lp instanceof CoordinatorLayout.LayoutParams) {
                if (((CoordinatorLayout.LayoutParams) lp).getBehavior() instanceof CoordinatorLayout.Behavior) {
                    return parent;
                }
            }
            ViewParent viewParent = parent.getParent();
            parent = viewParent != null && (viewParent instanceof View) ? (View) viewParent : null;
        }
        return null;
    }

    /**
     * Styles only when at least eight tabs exist, so with fewer pages no icon is set at all.
     * SRC_IN keeps each icon's alpha shape and replaces its color with the gray parsed above.
     */
    private void styleTabIcons() {
        final int tabCount = tabLayout.getTabCount();
        final String defaultDrawableColor = "#818181";
        final int color1 = Color.parseColor(defaultDrawableColor);
        if (tabCount >= 8) {
            tabLayout.getTabAt(0).setIcon(R.drawable.st_tab1);
            tabLayout.getTabAt(1).setIcon(R.drawable.st_tab2);
            tabLayout.getTabAt(2).setIcon(R.drawable.st_tab3);
            tabLayout.getTabAt(3).setIcon(R.drawable.st_tab4);
            tabLayout.getTabAt(4).setIcon(R.drawable.st_tab5);
            tabLayout.getTabAt(5).setIcon(R.drawable.st_tab6);
            tabLayout.getTabAt(6).setIcon(R.drawable.st_tab7);
            tabLayout.getTabAt(7).setIcon(R.drawable.st_tab8);

            // getIcon() is read back after setIcon, so the icon must be set first or this throws a
            // NullPointerException.
            tabLayout.getTabAt(0).getIcon().setColorFilter(color1, PorterDuff.Mode.SRC_IN);
            tabLayout.getTabAt(1).getIcon().setColorFilter(color1, PorterDuff.Mode.SRC_IN);
            tabLayout.getTabAt(2).getIcon().setColorFilter(color1, PorterDuff.Mode.SRC_IN);
            tabLayout.getTabAt(3).getIcon().setColorFilter(color1, PorterDuff.Mode.SRC_IN);
            tabLayout.getTabAt(4).getIcon().setColorFilter(color1, PorterDuff.Mode.SRC_IN);
            tabLayout.getTabAt(5).getIcon().setColorFilter(color1, PorterDuff.Mode.SRC_IN);
            tabLayout.getTabAt(6).getIcon().setColorFilter(color1, PorterDuff.Mode.SRC_IN);
            tabLayout.getTabAt(7).getIcon().setColorFilter(color1, PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Reached through StickerPickerAdapter when a sticker is picked. It forwards to the listener
     * if there is one and then always dismisses, so a pick with no listener just closes the sheet.
     */
    public void deliverBitmap(Bitmap bitmap) {
        if (this.listener != null) {
            this.listener.onBitmapSelected(bitmap);
        }
        dismiss();
    }
}
