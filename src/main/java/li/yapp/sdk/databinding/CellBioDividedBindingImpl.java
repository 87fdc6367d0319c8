/*
 * Shows a YLBioDividedCell in the divided row. setCell sets bit 0x1 and invalidateAll sets bit
 * 0x2; on either bit, executeBindings first reads every setting from the cell into locals. It then
 * applies the border, corner radii, column weights and padding, and sets the title, body and
 * accessory texts on the views. The click listener on the border is set only on 0x2, and it reads
 * the current cell at click time. Whatever the bits, each run ends by executing the bindings of
 * the video stub's layout once that layout is inflated.
 */
package li.yapp.sdk.databinding;

import android.graphics.Rect;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewStubProxy;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.joooonho.SelectableRoundedImageView;

import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.generated.callback.OnClickListener;
import li.yapp.sdk.model.data.YLBioCell;
import li.yapp.sdk.model.data.YLBioDividedCell;
import li.yapp.sdk.view.binding.YLBindingAdapterKt;
import li.yapp.sdk.view.custom.YLBorderLayout;

public class CellBioDividedBindingImpl extends CellBioDividedBinding implements OnClickListener.Listener {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The video ViewStub has no binding expression of its own, so it is found by id at index
        // 10.
        sViewsWithIds.put(R.id.video, 10);
    }

    @Nullable
    private final View.OnClickListener mCallback1;

    /**
     * Starts with every bit set so the binding counts as pending until the constructor's
     * invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public CellBioDividedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: the border root at 0, the other views at 1 to 9 and the stub at 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private CellBioDividedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root itself is the YLBorderLayout at index 0, so there is no separate root field;
        // each index comes from mapBindings, so, for example, accessory is 7 while row is 1.
        super(bindingComponent, root, 0,
                (LinearLayout) bindings[7],
                (ImageView) bindings[8],
                (TextView) bindings[9],
                (SelectableRoundedImageView) bindings[3],
                (TextView) bindings[6],
                (YLBorderLayout) bindings[0],
                (FrameLayout) bindings[2],
                (LinearLayout) bindings[1],
                (LinearLayout) bindings[4],
                (TextView) bindings[5],
                new ViewStubProxy((ViewStub) bindings[10]));
        this.accessory.setTag(null);
        this.accessoryImage.setTag(null);
        this.accessoryText.setTag(null);
        this.backgroundImageOnce.setTag(null);
        this.body.setTag(null);
        this.border.setTag(null);
        this.imageColumn.setTag(null);
        this.row.setTag(null);
        this.textColumn.setTag(null);
        this.title.setTag(null);
        // Ties the stub's binding, once inflated, to this one, so that executeBindings can run it.
        this.video.setContainingBinding(this);
        setRootTag(root);
        // Id 1 comes back as sourceId and is ignored, as the border is the only clickable view
        // bound here.
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
            setCell((YLBioDividedCell) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setCell(@Nullable YLBioDividedCell cell) {
        this.mCell = cell;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.cell);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered here, so there is never a field change to accept.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        YLBioDividedCell cell = mCell;
        Rect cellBorderWidth = null;
        // These are the defaults used when the cell or a part of it is null. Color 0 is fully
        // transparent, visibility 0 is View.VISIBLE and gravity 0 is Gravity.NO_GRAVITY, so a
        // missing title shows as an empty, visible view.
        int cellBorderColor = 0;
        float cellCellAppearanceCornerRadius = 0f;
        float cellImageCornerRadius = 0f;
        float cellPrimaryColumnWidthFraction = 0f;
        Rect cellCellAppearancePadding = null;
        String cellTitleString = null;
        float cellTitleSize = 0f;
        int cellTitleColor = 0;
        int cellTitleGravity = 0;
        int cellTitleVisibility = 0;
        String cellBodyString = null;
        float cellBodySize = 0f;
        int cellBodyColor = 0;
        int cellBodyGravity = 0;
        int cellBodyVisibility = 0;
        YLBioCell.Accessory cellAccessory = null;
        boolean cellAccessoryHasBackground = false;
        int cellAccessoryVisibility = 0;
        String cellAccessoryTextString = null;
        float cellAccessoryTextSize = 0f;
        int cellAccessoryTextColor = 0;
        int cellAccessoryTextGravity = 0;
        int cellAccessoryTextVisibility = 0;

        // All values depend on the cell alone, so one 0x3 mask covers them; after setCell the
        // flags are 0x1 and every view below is rewritten.
        if ((dirtyFlags & 0x3L) != 0) {
            if (cell != null) {
                cellBorderWidth = cell.getBorder().getWidth();
                cellBorderColor = cell.getBorder().getColor();
                cellCellAppearanceCornerRadius = cell.getCellAppearance().getCornerRadius();
                cellImageCornerRadius = cell.getImageCornerRadius();
                cellPrimaryColumnWidthFraction = cell.getPrimaryColumnWidthFraction();
                cellCellAppearancePadding = cell.getCellAppearance().getPadding();
                YLBioCell.Text cellTitle = cell.getTitle();
                if (cellTitle != null) {
                    cellTitleString = cellTitle.getString();
                    cellTitleSize = cellTitle.getSize();
                    cellTitleColor = cellTitle.getColor();
                    cellTitleGravity = cellTitle.getGravity();
                    cellTitleVisibility = cellTitle.getVisibility();
                }
                YLBioCell.Text cellBody = cell.getBody();
                if (cellBody != null) {
                    cellBodyString = cellBody.getString();
                    cellBodySize = cellBody.getSize();
                    cellBodyColor = cellBody.getColor();
                    cellBodyGravity = cellBody.getGravity();
                    cellBodyVisibility = cellBody.getVisibility();
                }
                cellAccessory = cell.getAccessory();
                if (cellAccessory != null) {
                    cellAccessoryHasBackground = cellAccessory.getHasBackground();
                    cellAccessoryVisibility = cellAccessory.getVisibility();
                    YLBioCell.Text cellAccessoryText = cellAccessory.getText();
                    if (cellAccessoryText != null) {
                        cellAccessoryTextString = cellAccessoryText.getString();
                        cellAccessoryTextSize = cellAccessoryText.getSize();
                        cellAccessoryTextColor = cellAccessoryText.getColor();
                        cellAccessoryTextGravity = cellAccessoryText.getGravity();
                        cellAccessoryTextVisibility = cellAccessoryText.getVisibility();
                    }
                }
            }
            // A null width Rect sets all four border sides to 0 with color 0. A Rect of (2, 0, 2,
            // 4) puts 2 on the left and right, none on top and 4 on the bottom.
            YLBindingAdapterKt.setBorderAndColor(this.border,
                    cellBorderWidth != null ? cellBorderWidth.left : 0,
                    cellBorderWidth != null ? cellBorderWidth.top : 0,
                    cellBorderWidth != null ? cellBorderWidth.right : 0,
                    cellBorderWidth != null ? cellBorderWidth.bottom : 0,
                    cellBorderColor);
            // One corner radius serves both the layout's corners and its border corners, so the
            // two stay matched.
            this.border.setCornerRadiusPercent(cellCellAppearanceCornerRadius);
            this.border.setBorderCornerRadiusPercent(cellCellAppearanceCornerRadius);
            // The two weights always sum to 1: a fraction of 0.35 gives the image column 0.35 and
            // the text column 0.65, while a null cell gives 0 and 1.
            YLBindingAdapterKt.setWeight(this.imageColumn, cellPrimaryColumnWidthFraction);
            YLBindingAdapterKt.setWeight(this.textColumn, 1f - cellPrimaryColumnWidthFraction);
            YLBindingAdapterKt.setCornerRadiusPercent(this.backgroundImageOnce, cellImageCornerRadius);
            // Padding goes on the row inside the border, one side at a time, with 0 for every side
            // when there is no padding Rect.
            ViewBindingAdapter.setPaddingLeft(this.row, cellCellAppearancePadding != null ? cellCellAppearancePadding.left : 0);
            ViewBindingAdapter.setPaddingTop(this.row, cellCellAppearancePadding != null ? cellCellAppearancePadding.top : 0);
            ViewBindingAdapter.setPaddingRight(this.row, cellCellAppearancePadding != null ? cellCellAppearancePadding.right : 0);
            ViewBindingAdapter.setPaddingBottom(this.row, cellCellAppearancePadding != null ? cellCellAppearancePadding.bottom : 0);
            TextViewBindingAdapter.setText(this.title, cellTitleString);
            TextViewBindingAdapter.setTextSize(this.title, cellTitleSize);
            this.title.setTextColor(cellTitleColor);
            this.title.setGravity(cellTitleGravity);
            this.title.setVisibility(cellTitleVisibility);
            TextViewBindingAdapter.setText(this.body, cellBodyString);
            TextViewBindingAdapter.setTextSize(this.body, cellBodySize);
            this.body.setTextColor(cellBodyColor);
            this.body.setGravity(cellBodyGravity);
            this.body.setVisibility(cellBodyVisibility);
            // The accessory background takes the accessory text's color, so with no accessory text
            // it gets color 0.
            YLBindingAdapterKt.setAccessoryBackground(this.accessory, cellAccessoryHasBackground, cellAccessoryTextColor);
            this.accessory.setVisibility(cellAccessoryVisibility);
            // Gets the whole Accessory object, which is null when the cell has none.
            YLBindingAdapterKt.loadAccessoryImage(this.accessoryImage, cellAccessory);
            TextViewBindingAdapter.setText(this.accessoryText, cellAccessoryTextString);
            TextViewBindingAdapter.setTextSize(this.accessoryText, cellAccessoryTextSize);
            this.accessoryText.setTextColor(cellAccessoryTextColor);
            this.accessoryText.setGravity(cellAccessoryTextGravity);
            this.accessoryText.setVisibility(cellAccessoryTextVisibility);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Only invalidateAll attaches the listener; setCell leaves it in place, since the
            // callback fetches mCell itself.
            this.border.setOnClickListener(mCallback1);
        }
        // Runs outside the dirty checks, so the stub's binding is flushed on every rebind of this
        // one; before inflation getBinding gives null and nothing runs.
        if (video.getBinding() != null) {
            executeBindingsOn(video.getBinding());
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        YLBioDividedCell cell = mCell;
        if (cell != null) {
            cell.onClick();
        }
    }
}
