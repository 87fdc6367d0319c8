/*
 * Concrete binding for a product tile that also handles its own root clicks. The constructor takes
 * ten views from the layout, four through the id map and the rest through tags, creates one click
 * callback and asks for a full refresh. Each binding pass copies the cell's title, subtitle,
 * price, tax text and favourite flag into the views when the cell changed or everything is
 * invalid. The click callback is attached only on a full refresh, and a tap returns through
 * _internalCallbackOnClick, which passes the tapped view to the current cell.
 */
package li.yapp.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.generated.callback.OnClickListener;
import li.yapp.sdk.model.data.YLEcConnectCell;
import li.yapp.sdk.view.custom.YLLottieSwitchView;

public class CellEcConnectListGridBindingImpl extends CellEcConnectListGridBinding implements OnClickListener.Listener {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Indices 6 to 9 come from ids and 0 to 5 from layout tags; the casts in the private
        // constructor depend on both numberings.
        sViewsWithIds.put(R.id.item_image, 6);
        sViewsWithIds.put(R.id.skeleton_image, 7);
        sViewsWithIds.put(R.id.new_icon, 8);
        sViewsWithIds.put(R.id.sale_icon, 9);
    }

    @NonNull
    private final ConstraintLayout mboundView0;
    @Nullable
    private final View.OnClickListener mCallback1;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public CellEcConnectListGridBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private CellEcConnectListGridBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (YLLottieSwitchView) bindings[5],
                (ImageView) bindings[6],
                (TextView) bindings[1],
                (TextView) bindings[3],
                (TextView) bindings[2],
                (TextView) bindings[8],
                (TextView) bindings[9],
                (View) bindings[7],
                (TextView) bindings[4]);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.itemName.setTag(null);
        this.itemSubName.setTag(null);
        this.itemPrice.setTag(null);
        this.taxLabel.setTag(null);
        this.favorite.setTag(null);
        setRootTag(root);
        // Built before invalidateAll so the first binding pass finds a listener to attach to the
        // root.
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A full refresh sets only bit 0x2; bit 0x1 marks a new cell from setItem.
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
            setItem((YLEcConnectCell) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setItem(@Nullable YLEcConnectCell item) {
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
        YLEcConnectCell item = mItem;
        String itemTitle = null;
        String itemSubTitle = null;
        String itemPrice = null;
        String itemTaxText = null;
        // These defaults apply when the cell is null: the texts are cleared and the switch is
        // turned off.
        boolean itemIsFavorite = false;
        // Example: on the first pass the flags are 0x2 and 0x2 & 0x3 = 2, so all five values are
        // written, and the 0x2 check below then attaches the listener.
        if ((dirtyFlags & 0x3L) != 0) {
            if (item != null) {
                itemTitle = item.getTitle();
                itemSubTitle = item.getSubTitle();
                itemPrice = item.getPrice();
                itemTaxText = item.getTaxText();
                itemIsFavorite = item.isFavorite();
            }
            TextViewBindingAdapter.setText(this.itemName, itemTitle);
            TextViewBindingAdapter.setText(this.itemSubName, itemSubTitle);
            TextViewBindingAdapter.setText(this.itemPrice, itemPrice);
            TextViewBindingAdapter.setText(this.taxLabel, itemTaxText);
            // changeSwitchStatus runs on every qualifying pass, with false when the cell is null.
            this.favorite.changeSwitchStatus(itemIsFavorite);
        }
        // After a plain setItem the flags are 0x1, so this check fails and the existing listener
        // is kept.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView0.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        switch (sourceId) {
            case 1: {
                YLEcConnectCell item = mItem;
                if (item != null) {
                    // The tapped root view is handed to the cell; with no cell set, the tap is
                    // dropped.
                    item.onClickItem(callbackArg_0);
                }
                break;
            }
        }
    }
}
