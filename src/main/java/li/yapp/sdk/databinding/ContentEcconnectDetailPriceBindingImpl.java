/*
 * Concrete price binding that keeps the price label's text and colour in step with two LiveData
 * values of the view model. Dirty bits record what changed: 0x1 the price, 0x2 the colour, 0x4 the
 * view model itself and 0x8 a full invalidate. setViewModel and onFieldChange set these bits.
 * executeBindings reads and clears them, re-registers the observers and updates only the parts
 * whose mask matches.
 */
package li.yapp.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.viewmodel.fragment.YLEcConnectDetailViewModel;

public class ContentEcconnectDetailPriceBindingImpl extends ContentEcconnectDetailPriceBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the tax label is looked up by id. The price label fills slot 1 through its binding
        // tag, and the root takes slot 0.
        sViewsWithIds.put(R.id.tax_label, 2);
    }

    @NonNull
    private final LinearLayout mboundView0;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ContentEcconnectDetailPriceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ContentEcconnectDetailPriceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares two observed fields: local id 0 is the itemPrice LiveData and id 1 is the
        // priceColor LiveData, which match the cases in onFieldChange.
        super(bindingComponent, root, 2,
                (TextView) bindings[1],
                (TextView) bindings[2]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the binding tag on the price label once that label has been mapped.
        this.priceLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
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
        // Returns true only for the viewModel id, so a caller that sets variables by id can tell
        // that this layout has no other variable.
        if (BR.viewModel == variableId) {
            setViewModel((YLEcConnectDetailViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable YLEcConnectDetailViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 0x4 falls inside both masks in executeBindings, so a new view model refreshes
            // the text and the colour together.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelItemPrice(fieldId);
            case 1:
                return onChangeViewModelPriceColor(fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelItemPrice(int fieldId) {
        // Only a change of the whole LiveData value counts; any other field id returns false, and
        // no rebind follows.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelPriceColor(int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        YLEcConnectDetailViewModel viewModel = mViewModel;
        MutableLiveData<String> viewModelItemPrice = null;
        String viewModelItemPriceGetValue = null;
        MutableLiveData<Integer> viewModelPriceColor = null;
        Integer viewModelPriceColorGetValue = null;
        // Mask 0xd is 0x8|0x4|0x1. For example, a colour change alone leaves the flags at 0x2, and
        // 0x2 & 0xd is 0, so the text is not set again while the 0xe block below repaints the
        // colour.
        if ((dirtyFlags & 0xdL) != 0) {
            if (viewModel != null) {
                // read viewModel.itemPrice
                viewModelItemPrice = viewModel.getItemPrice();
            }
            // Re-registering on each pass moves the observer to the view model's current LiveData,
            // or drops it when there is none.
            updateLiveDataRegistration(0, viewModelItemPrice);
            if (viewModelItemPrice != null) {
                viewModelItemPriceGetValue = viewModelItemPrice.getValue();
            }
            TextViewBindingAdapter.setText(this.priceLabel, viewModelItemPriceGetValue);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            if (viewModel != null) {
                // read viewModel.priceColor
                viewModelPriceColor = viewModel.getPriceColor();
            }
            updateLiveDataRegistration(1, viewModelPriceColor);
            if (viewModelPriceColor != null) {
                viewModelPriceColorGetValue = viewModelPriceColor.getValue();
            }
            // no colour yet: the appearance's colour stays
            if (viewModelPriceColorGetValue != null) {
                this.priceLabel.setTextColor(viewModelPriceColorGetValue);
            }
        }
    }
}
