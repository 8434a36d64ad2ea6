/*
 * Removes list items on a left swipe and offers undo through a snackbar. A swipe removes the item
 * at once, and undo puts it back at its old position. A dismissal without undo is reported once to
 * the listener with the removed item and its position. Pending callbacks are kept so onBackPressed
 * can report them early, and onChildDraw paints a red strip and a delete icon behind the sliding
 * item.
 */
package ru.seltevo.myprovider.viewBeans;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import ru.seltevo.myprovider.R;
import ru.seltevo.myprovider.beans.Id;

public class SimpleCallbackOnLeftSwipeForRemove<T extends Id> extends ItemTouchHelper.SimpleCallback {
    private BaseListAdapter<?, T> adapter;
    private Bitmap icon;
    private String deleteMessage;
    private Paint backgroundPaint = new Paint();
    private Paint clearPaint = new Paint();
    /**
     * Held weakly, so once the listener is collected, dismissals are no longer reported.
     */
    private WeakReference<OnSnackbarDismissedCallback<T>> weakReference;
    /**
     * Holds the dismissal callbacks that have been neither undone nor reported. Removing a
     * callback from this set is what limits each report to one.
     */
    private Set<Snackbar.Callback> callbackSet = new HashSet<>();

    public interface OnSnackbarDismissedCallback<T> {
        void snackbarDismissed(Snackbar snackbar, int event, T deleted, int position);
    }

    public SimpleCallbackOnLeftSwipeForRemove(BaseListAdapter<?, T> adapter,
                                   String deleteMessage,
                                   OnSnackbarDismissedCallback<T> listener) {
        // There are no drag directions, and onMove returns false, so items can only be swiped
        // left.
        super(0, ItemTouchHelper.LEFT);
        this.adapter = adapter;
        this.deleteMessage = deleteMessage;
        weakReference = new WeakReference<>(listener);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // The position is read before removal, because undo and the listener both need it.
        final int deletedPosition = viewHolder.getAdapterPosition();
        if (direction == ItemTouchHelper.LEFT) {
            final T deleted = adapter.removeItem(deletedPosition);
            // showing snack bar with Undo option
            final Snackbar.Callback onDismissed = new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar transientBottomBar, int event) {
                    OnSnackbarDismissedCallback<T> listener = weakReference.get();
                    // If onBackPressed already reported this callback, the later real dismissal
                    // finds it gone from the set and is ignored.
                    if (listener != null && callbackSet.remove(this)) listener.snackbarDismissed(transientBottomBar, event, deleted, deletedPosition);
                }
            };
            final Snackbar snackbar = Snackbar
                    .make(viewHolder.itemView, deleteMessage, Snackbar.LENGTH_LONG);
            snackbar.setAction("Отмена", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removing the callback from both the set and the snackbar keeps an undone
                    // removal from ever reaching the listener.
                    callbackSet.remove(onDismissed);
                    snackbar.removeCallback(onDismissed);
                    adapter.addItem(deleted, deletedPosition);
                }
            });
            snackbar.addCallback(onDismissed);
            callbackSet.add(onDismissed);
            snackbar.setActionTextColor(Color.YELLOW);
            snackbar.show();
        }

    }

    public void onBackPressed() {
        // A copy is walked, because each reported callback removes itself from the set.
        for (Snackbar.Callback snackbarCallback : new HashSet<>(callbackSet)) {
            // The snackbar passed here is null, so listeners must handle that.
            snackbarCallback.onDismissed(null, Snackbar.Callback.DISMISS_EVENT_MANUAL);
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // draw a red background with a delete icon behind the swiped item
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE){
            View itemView = viewHolder.itemView;
            float height = itemView.getBottom() - itemView.getTop();
            // The icon's side is a third of the item height. With a height of 150, it fills a 50
            // by 50 square from right-100 to right-50, 50 pixels in from the top and bottom.
            float width = height / 3;

            // The item is back at rest after a cancelled swipe, so this draws with clearPaint,
            // hands off as not active, and skips the red strip.
            if (dX == 0 && !isCurrentlyActive) {
                c.drawRect(itemView.getRight() + dX, itemView.getTop(), itemView.getRight(), itemView.getBottom(), clearPaint);
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, false);
                return;
            }

            if (dX < 0) {
                backgroundPaint.setColor(Color.parseColor("#D32F2F"));
                int offset = 40;
                // The strip follows the swipe but is shifted 40 pixels left; a right edge of 1080
                // and a dX of -200 give a strip from 840 to 1040.
                RectF background = new RectF(
                        itemView.getRight() + dX - offset,
                        itemView.getTop(),
                        itemView.getRight() - offset,
                        itemView.getBottom());
                c.drawRect(background, backgroundPaint);
                // The icon appears only after more than 60 pixels of travel, and it is decoded
                // once and then cached.
                if (dX < -60) {
                    if (icon == null) {
                        icon = BitmapFactory.decodeResource(recyclerView.getResources(), R.drawable.baseline_delete_black_36);
                    }
                    RectF iconDest = new RectF(
                            itemView.getRight() - 2 * width,
                            itemView.getTop() + width,
                            itemView.getRight() - width,
                            itemView.getBottom() - width);
                    c.drawBitmap(icon, null, iconDest, backgroundPaint);
                }
            }

        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

}
