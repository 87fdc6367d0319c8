/*
 * Copies a YLBioSearchBarCell into the search bar views and writes typed text back into the cell.
 * Two dirty bits drive it: setCell sets 0x1 and invalidateAll sets 0x2. requestRebind schedules
 * executeBindings, which takes and clears the bits under the object lock. When either bit is set
 * it pushes every cell value to the views, and it attaches the text watcher only when 0x2 is set.
 * No field inside the cell is observed, so a change there reaches the views only after setCell or
 * invalidateAll.
 */
package li.yapp.sdk.databinding;

import android.graphics.Rect;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import li.yapp.sdk.BR;
import li.yapp.sdk.model.data.YLBioCell;
import li.yapp.sdk.model.data.YLBioSearchBarCell;
import li.yapp.sdk.view.binding.YLBindingAdapterKt;
import li.yapp.sdk.view.custom.YLBorderLayout;
import li.yapp.sdk.view.custom.YLSearchBarAutoCompleteTextView;

public class CellBioSearchBarBindingImpl extends CellBioSearchBarBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = null;
    }


    /**
     * Two-way half of the text binding. On each text change it reads search's current string and
     * stores it in whatever cell is bound at that moment; with no cell bound, the typed text is
     * dropped.
     */
    private InverseBindingListener searchandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(search);
            YLBioSearchBarCell cell = mCell;
            if (cell != null) {
                cell.setSearchText(callbackArg_0);
            }
        }
    };

    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it with 0x2; zero
     * means nothing is waiting to be bound.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public CellBioSearchBarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the layout's three bound views into an array whose indexes the
        // private constructor relies on.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private CellBioSearchBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index 0 is the border root, 1 the container and 2 the search field; the superclass takes
        // them as border, search, container, so the indexes are not in order.
        super(bindingComponent, root, 0,
                (YLBorderLayout) bindings[0],
                (YLSearchBarAutoCompleteTextView) bindings[2],
                (FrameLayout) bindings[1]);
        // Clears the binding tags that mapBindings used to locate these views.
        this.border.setTag(null);
        this.search.setTag(null);
        this.searchContainer.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills every view and attaches the
        // text watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment rather than OR also drops a pending 0x1 bit, which is harmless because
            // executeBindings treats 0x2 as covering the cell too.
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
        // Any other variable id returns false, telling the caller this layout has no such
        // variable.
        if (BR.cell == variableId) {
            setCell((YLBioSearchBarCell) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setCell(@Nullable YLBioSearchBarCell cell) {
        this.mCell = cell;
        synchronized (this) {
            // The bit is set under the same lock executeBindings uses to copy and clear the flags,
            // so a cell set during a pass is kept for the next one.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.cell);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so every field change is reported as not handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and zeroing in one locked step means a setCell arriving after this point
            // sets a fresh bit and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        YLBioSearchBarCell cell = mCell;
        Rect cellBorderWidth = null;
        int cellBorderColor = 0;
        float cellCellAppearanceCornerRadius = 0f;
        String cellImageUrl = null;
        float cellInputTextSize = 0f;
        int cellInputTextColor = 0;
        String cellHint = null;
        int cellHintTextColor = 0;
        String cellSearchText = null;
        TextView.OnEditorActionListener cellOnEditorActionListener = null;
        AdapterView.OnItemClickListener cellOnItemClickListener = null;
        Rect cellCellAppearancePadding = null;

        // Either a new cell (0x1) or invalidateAll (0x2) rewrites every view at once; there is no
        // bit per property.
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null cell the locals keep their defaults, so the views are reset: zero
            // border, padding, text size and colors, and null text, hint and listeners.
            if (cell != null) {
                cellBorderWidth = cell.getBorder().getWidth();
                cellBorderColor = cell.getBorder().getColor();
                cellCellAppearanceCornerRadius = cell.getCellAppearance().getCornerRadius();
                cellImageUrl = cell.getImageUrl();
                cellInputTextSize = cell.getInputTextSize();
                cellInputTextColor = cell.getInputTextColor();
                cellHint = cell.getHint();
                cellHintTextColor = cell.getHintTextColor();
                cellSearchText = cell.getSearchText();
                cellOnEditorActionListener = cell.getOnEditorActionListener();
                cellOnItemClickListener = cell.getOnItemClickListener();
                cellCellAppearancePadding = cell.getCellAppearance().getPadding();
            }
            // Each side of the border width Rect is passed separately; for example Rect(2, 0, 2,
            // 4) gives left 2, top 0, right 2, bottom 4, and a missing Rect gives 0 on every side.
            YLBindingAdapterKt.setBorderAndColor(this.border,
                    cellBorderWidth != null ? cellBorderWidth.left : 0,
                    cellBorderWidth != null ? cellBorderWidth.top : 0,
                    cellBorderWidth != null ? cellBorderWidth.right : 0,
                    cellBorderWidth != null ? cellBorderWidth.bottom : 0,
                    cellBorderColor);
            // The cell appearance's one corner radius feeds both the view's corner and its
            // border's corner, so the two stay in step.
            this.border.setCornerRadiusPercent(cellCellAppearanceCornerRadius);
            this.border.setBorderCornerRadiusPercent(cellCellAppearanceCornerRadius);
            YLBindingAdapterKt.loadImage(this.border, cellImageUrl, false, true);
            TextViewBindingAdapter.setTextSize(this.search, cellInputTextSize);
            this.search.setTextColor(cellInputTextColor);
            this.search.setHint(cellHint);
            this.search.setHintTextColor(cellHintTextColor);
            // On the first pass this runs before the watcher below is attached, so filling in the
            // saved text does not call back into the cell.
            TextViewBindingAdapter.setText(this.search, cellSearchText);
            YLBindingAdapterKt.setEditorActionListener(this.search, cellOnEditorActionListener);
            YLBindingAdapterKt.setOnItemClickListener(this.search, cellOnItemClickListener);
            // The appearance padding goes on the container, not on the border, and each side falls
            // back to 0 when there is no Rect.
            ViewBindingAdapter.setPaddingLeft(this.searchContainer, cellCellAppearancePadding != null ? cellCellAppearancePadding.left : 0);
            ViewBindingAdapter.setPaddingTop(this.searchContainer, cellCellAppearancePadding != null ? cellCellAppearancePadding.top : 0);
            ViewBindingAdapter.setPaddingRight(this.searchContainer, cellCellAppearancePadding != null ? cellCellAppearancePadding.right : 0);
            ViewBindingAdapter.setPaddingBottom(this.searchContainer, cellCellAppearancePadding != null ? cellCellAppearancePadding.bottom : 0);
        }
        // Only invalidateAll sets 0x2, so the watcher is attached once per full invalidation
        // rather than on every setCell. It reads mCell when it fires, so it follows later cells
        // without being reattached.
        if ((dirtyFlags & 0x2L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.search, null, null, null, searchandroidTextAttrChanged);
        }
    }
}
