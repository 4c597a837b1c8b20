/*
 * Stand-in for biz.laenger ViewPagerBottomSheet's pager set-up (vpbs BottomSheetUtils.setupViewPager, not served).
 * The support library's BottomSheetBehavior takes the first nested-scrolling view it finds when it lays the sheet
 * out, which is a page that may not be the one shown, so the shown page's list could not scroll. Here only the shown
 * page keeps nested scrolling on, and the sheet is laid out again when the page changes, so the behaviour finds the
 * shown page's list.
 */
package biz.laenger.android.vpbs;

import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.ScrollingView;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public final class BottomSheetUtils {
    private BottomSheetUtils() {
    }

    public static void setupViewPager(ViewPager viewPager) {
        ShownPageTracker tracker = new ShownPageTracker(viewPager);
        viewPager.addOnPageChangeListener(tracker);
        viewPager.addOnLayoutChangeListener(tracker);
    }

    private static class ShownPageTracker extends ViewPager.SimpleOnPageChangeListener implements View.OnLayoutChangeListener {
        private final ViewPager pager;

        ShownPageTracker(ViewPager pager) {
            this.pager = pager;
        }

        @Override
        public void onPageSelected(int position) {
            markShownPage();
            // a new layout pass makes the sheet's behaviour look for its scrolling child again
            pager.requestLayout();
        }

        /** Runs inside the sheet's layout, before the behaviour looks for the scrolling child. */
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            markShownPage();
        }

        private void markShownPage() {
            int pageWidth = pager.getWidth() - pager.getPaddingLeft() - pager.getPaddingRight() + pager.getPageMargin();
            if (pageWidth <= 0) return;
            int shown = pager.getCurrentItem();
            for (int i = 0; i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
                if (((ViewPager.LayoutParams) child.getLayoutParams()).isDecor) continue;
                // pages sit side by side, one page width apart, in page order
                int page = Math.round((child.getLeft() - pager.getPaddingLeft()) / (float) pageWidth);
                setNestedScrolling(child, page == shown);
            }
        }

        private static void setNestedScrolling(View view, boolean enabled) {
            if (view instanceof NestedScrollingChild || view instanceof ScrollingView) {
                ViewCompat.setNestedScrollingEnabled(view, enabled);
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    setNestedScrolling(group.getChildAt(i), enabled);
                }
            }
        }
    }
}
