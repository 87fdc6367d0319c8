/*
 * Shows a YLBioCarouselCell in the carousel row: setCell sets bit 0x1 and invalidateAll sets bit
 * 0x2. On either bit, executeBindings loads the background image, sets carousel paging and passes
 * a scroll position. Nothing is observed, so later changes inside the cell reach the views only
 * when setCell or invalidateAll is called again.
 */
package li.yapp.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.model.data.YLBioCarouselCell;
import li.yapp.sdk.view.binding.YLBindingAdapterKt;
import li.yapp.sdk.view.custom.YLRepeatImageView;

public class CellBioCarouselBindingImpl extends CellBioCarouselBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // invisibleCarousel has no binding expression, so it is found by id at index 3 and
        // executeBindings never touches it.
        sViewsWithIds.put(R.id.invisibleCarousel, 3);
    }

    @NonNull
    private final FrameLayout mboundView0;

    private long mDirtyFlags = 0xffffffffffffffffL;

    public CellBioCarouselBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four views: the root at 0, backgroundImage at 1, carousel at 2 and invisibleCarousel at
        // 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private CellBioCarouselBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (YLRepeatImageView) bindings[1],
                (RecyclerView) bindings[2],
                (FrameLayout) bindings[3]);
        this.backgroundImage.setTag(null);
        this.carousel.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only this method sets 0x2, and executeBindings treats 0x2 the same as the 0x1 bit of
            // setCell, so invalidateAll redoes all of the work.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.cell == variableId) {
            setCell((YLBioCarouselCell) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setCell(@Nullable YLBioCarouselCell cell) {
        this.mCell = cell;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.cell);
        super.requestRebind();
    }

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
        YLBioCarouselCell cell = mCell;
        String cellBackgroundImageUrl = null;
        boolean cellBackgroundImageLoop = false;
        boolean cellIsPaging = false;

        // Every setting depends on the cell alone, so one mask, 0x3, covers them all; a null cell
        // gives a null URL, no looping and no paging.
        if ((dirtyFlags & 0x3L) != 0) {
            if (cell != null) {
                cellBackgroundImageUrl = cell.getBackgroundImageUrl();
                cellBackgroundImageLoop = cell.getBackgroundImageLoop();
                cellIsPaging = cell.isPaging();
            }
            YLBindingAdapterKt.loadImage(this.backgroundImage, cellBackgroundImageUrl, cellBackgroundImageLoop);
            YLBindingAdapterKt.setCarouselPaging(this.carousel, cellIsPaging);
            // Runs on every rebind, including a setCell with the same cell, passing position 0 and
            // offset 0 each time.
            YLBindingAdapterKt.setScrollPosition(this.carousel, 0, 0);
        }
    }
}
