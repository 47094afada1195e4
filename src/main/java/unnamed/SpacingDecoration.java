/*
 * Reserves a fixed gap of sizePx pixels after every RecyclerView item and can paint it:
 * getItemOffsets reserves the space and onDraw fills the same strips with the paint color. Both
 * methods read the orientation and size fixed in the constructor.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gap after each item: below it for VERTICAL (1), to its right otherwise. A color of 0 draws
 * nothing in the gap.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private final boolean vertical;
    private final int size;
    private final Paint paint = new Paint();

    public SpacingDecoration(Context context, int orientation, int sizePx, int color) {
        // Any value other than VERTICAL, HORIZONTAL included, gives right-hand gaps.
        this.vertical = orientation == RecyclerView.VERTICAL;
        this.size = sizePx;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (vertical) {
            // Only the bottom inset is set, so the last item gets a gap too.
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (paint.getColor() == 0) {
            return;
        }
        // Only attached children are visited, so gaps are painted just for the items laid out now.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (vertical) {
                // The strip starts at the child's bottom edge, where the offset left room: for
                // size 8 and bottom 100 it covers 100 to 108.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            }
        }
    }
}
