/*
 * Connects the product detail layout to YLEcConnectDetailViewModel: the header text follows the
 * name inside the view model's item data LiveData, and a click on the buy button container goes to
 * the view model. Three dirty bits drive executeBindings: 0x1 when the observed item data changes,
 * 0x2 when a new view model is set, and 0x4 for a full invalidation. Any of them refreshes the
 * header text, while only 0x4 attaches the click listener.
 */
package li.yapp.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.features.ecconnect.domain.entity.components.ProductDetailInfo;
import li.yapp.sdk.generated.callback.OnClickListener;
import li.yapp.sdk.viewmodel.fragment.YLEcConnectDetailViewModel;

public class FragmentEcConnectItemDetailBindingImpl extends FragmentEcConnectItemDetailBinding implements OnClickListener.Listener {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views found by id take slots 3 to 8. Slots 1 and 2 go to the header text and the buy
        // button container, which carry binding tags, and slot 0 holds the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scroll_view, 3);
        sViewsWithIds.put(R.id.header_container, 4);
        sViewsWithIds.put(R.id.detail_container, 5);
        sViewsWithIds.put(R.id.buy_button_background, 6);
        sViewsWithIds.put(R.id.buy_button, 7);
        sViewsWithIds.put(R.id.progress_bar, 8);
    }

    @NonNull
    private final FrameLayout mboundView0;
    /**
     * A single listener, created in the constructor and reused; its id 1 routes clicks to
     * _internalCallbackOnClick.
     */
    @Nullable
    private final View.OnClickListener mCallback1;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentEcConnectItemDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private FragmentEcConnectItemDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields: the item data LiveData in slot 0.
        super(bindingComponent, root, 1,
                (TextView) bindings[7],
                (ImageView) bindings[6],
                (View) bindings[2],
                (LinearLayout) bindings[5],
                (View) bindings[4],
                (TextView) bindings[1],
                (ProgressBar) bindings[8],
                (ScrollView) bindings[3]);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.headerText.setTag(null);
        this.buyButtonContainer.setTag(null);
        setRootTag(root);
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 alone is enough, because executeBindings treats any bit in 0x7 as a reason to
            // reread the item data, and 0x4 also attaches the click listener.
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
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        // Only bit 0x2 is added, so the click listener is not attached again. It reads mViewModel
        // when clicked, so it serves the new model anyway.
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
        // Only a whole-value change of the LiveData marks the header dirty; returning true tells
        // the base class to schedule a rebind.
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
        String viewModelItemDataName = null;
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                // read viewModel.itemData
                viewModelItemData = viewModel.getItemData();
            }
            // Registering a null LiveData drops the observer on a previous view model's item data,
            // so slot 0 follows the current model.
            updateLiveDataRegistration(0, viewModelItemData);
            // Example: with no view model, or with item data that holds null, the name stays null
            // and the header text is set to null.
            ProductDetailInfo viewModelItemDataGetValue = viewModelItemData != null ? viewModelItemData.getValue() : null;
            if (viewModelItemDataGetValue != null) {
                viewModelItemDataName = viewModelItemDataGetValue.getName();
            }
            TextViewBindingAdapter.setText(this.headerText, viewModelItemDataName);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.buyButtonContainer.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        switch (sourceId) {
            case 1: {
                YLEcConnectDetailViewModel viewModel = mViewModel;
                // A click before any view model is set, or after it is cleared to null, does
                // nothing.
                if (viewModel != null) {
                    viewModel.onClickBuyButton(callbackArg_0);
                }
                break;
            }
        }
    }
}
