/*
 * Concrete stock binding that turns the view model's itemData LiveData into an in-stock or
 * out-of-stock message. Bit 0x1 marks a new itemData value, 0x2 a new view model and 0x4 a full
 * invalidate; setViewModel and onFieldChange set these bits, and executeBindings reads and clears
 * them. Every bit falls inside the 0x7 mask, so any change recomputes the text from scratch.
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
import li.yapp.sdk.features.ecconnect.domain.entity.components.ProductDetailInfo;
import li.yapp.sdk.viewmodel.fragment.YLEcConnectDetailViewModel;

public class ContentEcconnectDetailStockBindingImpl extends ContentEcconnectDetailStockBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final LinearLayout mboundView0;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ContentEcconnectDetailStockBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ContentEcconnectDetailStockBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares one observed field, local id 0, which is the itemData LiveData registered in
        // executeBindings.
        super(bindingComponent, root, 1,
                (TextView) bindings[1]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.stockText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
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
            // Bit 0x2 triggers a rebind; notifyPropertyChanged lets listeners of this binding see
            // the new view model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelItemData(fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelItemData(int fieldId) {
        // Only a change of the whole value counts. Returning true tells the binding to schedule a
        // rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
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
        MutableLiveData<ProductDetailInfo> viewModelItemData = null;
        String viewModelItemDataStockText = null;
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                // read viewModel.itemData
                viewModelItemData = viewModel.getItemData();
            }
            // Moves the observer to the current itemData, or drops it when the view model is null.
            updateLiveDataRegistration(0, viewModelItemData);
            ProductDetailInfo viewModelItemDataGetValue = viewModelItemData != null ? viewModelItemData.getValue() : null;
            // Without a value, the text stays null and is cleared below. With a value, a quantity
            // of 3, for example, picks ec_connect_detail_in_stock and 0 picks
            // ec_connect_detail_no_stock, and the string is read from the root view's resources.
            if (viewModelItemDataGetValue != null) {
                // a quantity of zero or less is out of stock
                viewModelItemDataStockText = getRoot().getResources().getString(
                        viewModelItemDataGetValue.getStock().getQuantity() > 0
                                ? R.string.ec_connect_detail_in_stock : R.string.ec_connect_detail_no_stock);
            }
            TextViewBindingAdapter.setText(this.stockText, viewModelItemDataStockText);
        }
    }
}
