// Stand-in for the support library's android.support.v7.widget.GridLayout, which no reachable
// registry serves: the platform's GridLayout does the layout.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class GridLayout extends android.widget.GridLayout {

    public GridLayout(Context context) {
        super(context);
    }

    public GridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class LayoutParams extends android.widget.GridLayout.LayoutParams {
    }
}
