/*
 * Concrete binding for a related product cell. The constructor picks up five views, price and tax
 * through the id map and the root, image and name through tags, then requests a full refresh.
 * setItem stores the summary and flags it dirty. executeBindings then sets the name text and loads
 * the thumbnail into the image through the app's Glide helper, clearing the image when no
 * thumbnail is given.
 */
package li.yapp.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.features.ecconnect.domain.entity.components.ProductSummaryInfo;
import li.yapp.sdk.support.YLGlideSupport;

public class CellEcConnectRelatedItemBindingImpl extends CellEcConnectRelatedItemBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.price, 3);
        sViewsWithIds.put(R.id.tax, 4);
    }

    @NonNull
    private final LinearLayout mboundView0;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public CellEcConnectRelatedItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 root, 1 image and 2 name from tags, 3 price and 4 tax from ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private CellEcConnectRelatedItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (ImageView) bindings[1],
                (TextView) bindings[2],
                (TextView) bindings[3],
                (TextView) bindings[4]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.image.setTag(null);
        this.name.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 0x2 is set on a full refresh; setItem adds bit 0x1, and either bit triggers
            // the name and image update.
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
        if (BR.item == variableId) {
            setItem((ProductSummaryInfo) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setItem(@Nullable ProductSummaryInfo item) {
        this.mItem = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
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
        ProductSummaryInfo item = mItem;
        // These stay null when the summary is null, which clears the name and the image below.
        String itemName = null;
        String itemThumbnail = null;
        if ((dirtyFlags & 0x3L) != 0) {
            if (item != null) {
                itemName = item.getName();
                itemThumbnail = item.getThumbnail();
            }
            TextViewBindingAdapter.setText(this.name, itemName);
            // Example: with a thumbnail string the helper loads it fit-center into image; with a
            // null summary or a null thumbnail the old drawable is removed, so the view does not
            // keep an earlier picture.
            if (itemThumbnail != null) {
                // The context is taken from the image view itself, and the two trailing arguments
                // are passed as null.
                YLGlideSupport.Companion.with(this.image.getContext()).fitCenter(itemThumbnail, this.image, null, null);
            } else {
                this.image.setImageDrawable(null);
            }
        }
    }
}
