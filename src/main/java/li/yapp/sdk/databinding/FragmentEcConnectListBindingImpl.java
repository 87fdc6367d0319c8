/*
 * Binds the product list layout to YLEcConnectListViewModel. Both swipe-to-refresh layouts share
 * the view model's refresh listener, the total count text follows the totalCountView LiveData, and
 * three click listeners send the arrow, cart and filter buttons to the view model. Dirty bits
 * split the work in executeBindings: 0x1 marks a new count value, 0x2 a new view model and 0x4 a
 * full invalidation. The count text is refreshed on any bit, the refresh listeners on 0x2 or 0x4,
 * and the click listeners only on 0x4.
 */
package li.yapp.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.generated.callback.OnClickListener;
import li.yapp.sdk.viewmodel.fragment.YLEcConnectListViewModel;

public class FragmentEcConnectListBindingImpl extends FragmentEcConnectListBinding implements OnClickListener.Listener {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views found only by id take slots 7 to 10. Slots 1 to 6 go to the tagged views listed in
        // the base class comment, and slot 0 holds the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.list, 7);
        sViewsWithIds.put(R.id.header_container, 8);
        sViewsWithIds.put(R.id.header_image, 9);
        sViewsWithIds.put(R.id.header_background, 10);
    }

    @NonNull
    private final FrameLayout mboundView0;
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback3;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentEcConnectListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 11 covers slots 0 through 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private FragmentEcConnectListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1,
                (ImageView) bindings[4],
                (SwipeRefreshLayout) bindings[2],
                (ImageView) bindings[5],
                (View) bindings[10],
                (View) bindings[8],
                (ImageView) bindings[9],
                (RecyclerView) bindings[7],
                (SwipeRefreshLayout) bindings[1],
                (TextView) bindings[6],
                (ImageView) bindings[3]);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.refreshLayout.setTag(null);
        this.emptyRefreshLayout.setTag(null);
        this.upwardsArrow.setTag(null);
        this.cartButton.setTag(null);
        this.filterButton.setTag(null);
        this.totalCount.setTag(null);
        setRootTag(root);
        // Each listener carries the id that _internalCallbackOnClick switches on: 1 for the arrow,
        // 2 for the cart and 3 for the filter.
        mCallback1 = new OnClickListener(this, 1);
        mCallback2 = new OnClickListener(this, 2);
        mCallback3 = new OnClickListener(this, 3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting 0x4 alone still refreshes everything, since every check in executeBindings
            // includes that bit.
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
            setViewModel((YLEcConnectListViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable YLEcConnectListViewModel viewModel) {
        this.mViewModel = viewModel;
        // Adds 0x2, so the next pass rereads both the refresh listener and the count LiveData but
        // leaves the click listeners as they are; those look up mViewModel when clicked.
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelTotalCountView(fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelTotalCountView(int fieldId) {
        // Only a whole-value change counts. The resulting 0x1 updates the count text without
        // touching the refresh listeners.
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
        YLEcConnectListViewModel viewModel = mViewModel;
        SwipeRefreshLayout.OnRefreshListener viewModelRefreshListener = null;
        MutableLiveData<String> viewModelTotalCountView = null;
        String viewModelTotalCountViewGetValue = null;
        if ((dirtyFlags & 0x7L) != 0) {
            // Worked case: after a count change alone the flags are 0x1, and 0x1 & 0x6 is 0. So
            // the listener stays null here, and the block below that would install it is skipped
            // too.
            if ((dirtyFlags & 0x6L) != 0 && viewModel != null) {
                // read viewModel.refreshListener
                viewModelRefreshListener = viewModel.getRefreshListener();
            }
            if (viewModel != null) {
                // read viewModel.totalCountView
                viewModelTotalCountView = viewModel.getTotalCountView();
            }
            // Registering a null LiveData, as happens when the view model is null, removes any
            // observer left on the previous model's count.
            updateLiveDataRegistration(0, viewModelTotalCountView);
            if (viewModelTotalCountView != null) {
                viewModelTotalCountViewGetValue = viewModelTotalCountView.getValue();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // With a null view model the listener is null, which removes any earlier refresh
            // listener from both layouts.
            this.refreshLayout.setOnRefreshListener(viewModelRefreshListener);
            this.emptyRefreshLayout.setOnRefreshListener(viewModelRefreshListener);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.upwardsArrow.setOnClickListener(mCallback1);
            this.cartButton.setOnClickListener(mCallback2);
            this.filterButton.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // A null count value, from a missing view model or an unset LiveData, is passed on as
            // null text.
            TextViewBindingAdapter.setText(this.totalCount, viewModelTotalCountViewGetValue);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        switch (sourceId) {
            case 1: {
                YLEcConnectListViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onClickUpwardArrow();
                }
                break;
            }
            case 2: {
                YLEcConnectListViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onClickCart();
                }
                break;
            }
            case 3: {
                YLEcConnectListViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    // A click on the filter button goes to onClickSearch.
                    viewModel.onClickSearch();
                }
                break;
            }
        }
    }
}
