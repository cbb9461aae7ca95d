// Stand-in for the later support library's ViewPager, which fills its pages at its first measure
// rather than inside setAdapter. The served support-v4 r7 fills them at once, and a pager set up
// in a fragment's onViewCreated then re-enters the FragmentManager's running transaction.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

public class DeferredViewPager extends ViewPager {

    private PagerAdapter pendingAdapter;

    public DeferredViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        pendingAdapter = adapter;
        requestLayout();
    }

    @Override
    public PagerAdapter getAdapter() {
        return pendingAdapter != null ? pendingAdapter : super.getAdapter();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (pendingAdapter != null) {
            PagerAdapter adapter = pendingAdapter;
            pendingAdapter = null;
            super.setAdapter(adapter);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
