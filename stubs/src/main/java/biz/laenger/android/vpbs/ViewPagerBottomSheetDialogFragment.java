/*
 * Stand-in for biz.laenger ViewPagerBottomSheet's dialog fragment (vpbs ViewPagerBottomSheetDialogFragment, not
 * served): a bottom-sheet dialog fragment on the support library's BottomSheetDialogFragment. The pager inside it is
 * set up with BottomSheetUtils.setupViewPager, which keeps the sheet's scrolling child on the page shown.
 */
package biz.laenger.android.vpbs;

import android.support.design.widget.BottomSheetDialogFragment;

public class ViewPagerBottomSheetDialogFragment extends BottomSheetDialogFragment {
}
