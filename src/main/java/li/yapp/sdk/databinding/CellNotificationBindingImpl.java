/*
 * Writes a notification cell's title, summary, date, image and read state into the row's views and
 * sends taps on the row back to the cell. setCell or invalidateAll records what changed as bits in
 * mDirtyFlags and asks for a rebind. executeBindings then takes and clears those bits and updates
 * only the views that depend on them. The row's click listener is installed once, on the full
 * bind, and reads mCell at tap time, so a cell set later still receives the taps.
 */
package li.yapp.sdk.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.generated.callback.OnClickListener;
import li.yapp.sdk.model.data.YLNotificationCell;
import li.yapp.sdk.support.YLGlideSupport;
import li.yapp.sdk.util.YLImageUtil;

public class CellNotificationBindingImpl extends CellNotificationBinding implements OnClickListener.Listener {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Only date_container is found by its id; the other bound views are located through their
        // layout tags, which the constructor clears afterwards.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.date_container, 6);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    private final View.OnClickListener mCallback1;

    /**
     * Bit 0x1 marks a new cell and bit 0x2 a full rebind; the constructor's invalidateAll replaces
     * this all-ones start value with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public CellNotificationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root at 0, then image, title, summary, readMarker and date at 1 to 5,
        // and dateContainer at 6, matching the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private CellNotificationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (TextView) bindings[5],
                (LinearLayout) bindings[6],
                (ImageView) bindings[1],
                (ImageView) bindings[4],
                (TextView) bindings[3],
                (TextView) bindings[2]);
        // The layout tags used to locate these views are no longer needed once they are mapped, so
        // they are removed; setRootTag then stores this binding on the root view.
        this.date.setTag(null);
        this.image.setTag(null);
        this.readMarker.setTag(null);
        this.summary.setTag(null);
        this.title.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Source id 1 comes back to _internalCallbackOnClick, which ignores it because the row is
        // the only click source.
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment, not an OR: a pending 0x1 is absorbed because 0x2 already
            // triggers every update that 0x1 would.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true only for BR.cell; passing an object that is not a YLNotificationCell under
        // that id fails at the cast.
        if (BR.cell == variableId) {
            setCell((YLNotificationCell) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setCell(@Nullable YLNotificationCell cell) {
        // The cell is stored before the flag is set, so the rebind that follows reads the new
        // cell; a null cell is accepted and blanks the row.
        this.mCell = cell;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.cell);
        super.requestRebind();
    }

    /**
     * The layout observes no fields, so no field change ever asks for a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // mCell is read once after the flags are taken, so every view in this pass comes from the
        // same cell.
        YLNotificationCell cell = mCell;
        String cellTitle = null;
        String cellSummary = null;
        String cellDateText = null;
        String cellImageUrl = null;
        boolean cellIsRead = false;
        boolean cellImageUrlIsEmpty = true;
        int cellImageUrlIsEmptyViewGONEViewVISIBLE = 0;
        Drawable cellIsReadReadMarkerDrawable = null;

        // Mask 0x3 covers both a new cell and a full rebind. With a null cell every value keeps
        // its default: no texts, the image hidden and the unread marker drawable chosen.
        if ((dirtyFlags & 0x3L) != 0) {
            if (cell != null) {
                cellTitle = cell.getTitle();
                cellSummary = cell.getSummary();
                cellDateText = cell.getDateText();
                cellImageUrl = cell.getImageUrl();
                cellIsRead = cell.isRead();
            }
            // A null or empty URL gives GONE and clears the drawable below; any other string gives
            // VISIBLE and starts a load.
            cellImageUrlIsEmpty = cellImageUrl == null || cellImageUrl.isEmpty();
            cellImageUrlIsEmptyViewGONEViewVISIBLE = cellImageUrlIsEmpty ? View.GONE : View.VISIBLE;
            cellIsReadReadMarkerDrawable = cellIsRead
                    ? getDrawableFromResource(readMarker, R.drawable.notification_read)
                    : getDrawableFromResource(readMarker, R.drawable.notification_unread);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.date, cellDateText);
            this.image.setVisibility(cellImageUrlIsEmptyViewGONEViewVISIBLE);
            // the entry's image, loaded at the size its URL announces (YLImageUtil)
            if (cellImageUrlIsEmpty) {
                this.image.setImageDrawable(null);
            } else {
                YLGlideSupport.Companion.with(this.image.getContext()).load(cellImageUrl, this.image,
                        YLImageUtil.parseImageUrlToSize(this.image.getContext(), cellImageUrl));
            }
            ImageViewBindingAdapter.setImageDrawable(this.readMarker, cellIsReadReadMarkerDrawable);
            TextViewBindingAdapter.setText(this.summary, cellSummary);
            TextViewBindingAdapter.setText(this.title, cellTitle);
        }
        // Only the full rebind (0x2) installs the listener. A later setCell sets just 0x1 and
        // leaves the listener in place, which is enough because the listener looks up mCell when
        // tapped.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView0.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // The cell is read at tap time; a tap while no cell is set does nothing.
        YLNotificationCell cell = mCell;
        if (cell != null) {
            cell.onClick();
        }
    }
}
