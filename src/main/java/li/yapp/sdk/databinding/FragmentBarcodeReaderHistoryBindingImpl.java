/*
 * Keeps the history list and its empty message in step with two visibility LiveDatas of the view
 * model, and forwards back clicks to it. A new view model re-reads both LiveDatas and moves the
 * observers in slots 0 and 1 onto them. A change in one LiveData sets only its own bit, so only
 * its view is updated. The back button listener is set once, on the full rebind.
 */
package li.yapp.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import li.yapp.sdk.BR;
import li.yapp.sdk.generated.callback.OnClickListener;
import li.yapp.sdk.viewmodel.fragment.YLBarcodeReaderHistoryViewModel;

public class FragmentBarcodeReaderHistoryBindingImpl extends FragmentBarcodeReaderHistoryBinding
        implements OnClickListener.Listener {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    private final View.OnClickListener mCallback1;

    // 0x1 viewModel.emptyMessageVisibility, 0x2 viewModel.historyListVisibility, 0x4 viewModel, 0x8 all
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentBarcodeReaderHistoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots from mapBindings: 0 is the root LinearLayout, 1 the back button, 2 the
        // history list and 3 the empty message. None comes from sViewsWithIds, which is null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentBarcodeReaderHistoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: slot 0 watches the empty message visibility and slot 1 the list
        // visibility, matching the cases in onFieldChange.
        super(bindingComponent, root, 2,
                (Button) bindings[1],
                (TextView) bindings[3],
                (RecyclerView) bindings[2]);
        this.backButton.setTag(null);
        this.emptyMessage.setTag(null);
        this.historyList.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is the full rebind bit. Every mask in executeBindings includes it, so the first
            // pass reads both LiveDatas and sets the listener.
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
        if (BR.viewModel == variableId) {
            setViewModel((YLBarcodeReaderHistoryViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable YLBarcodeReaderHistoryViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that was given to updateLiveDataRegistration. Returning true
        // reports that the change was taken, so a rebind follows.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelEmptyMessageVisibility(fieldId);
            case 1:
                return onChangeViewModelHistoryListVisibility(fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelEmptyMessageVisibility(int fieldId) {
        // Only BR._all, a change of the whole value, dirties the view; any other field id is
        // ignored.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelHistoryListVisibility(int fieldId) {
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
        YLBarcodeReaderHistoryViewModel viewModel = mViewModel;
        MutableLiveData<Integer> viewModelEmptyMessageVisibility = null;
        MutableLiveData<Integer> viewModelHistoryListVisibility = null;
        int viewModelEmptyMessageVisibilityGetValue = 0;
        int viewModelHistoryListVisibilityGetValue = 0;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is 0x1 | 0x4 | 0x8: the empty message LiveData changed, the view model changed,
            // or a full rebind was asked for. For example, if only the list LiveData fired, the
            // flags are 0x2, so 0x2 & 0xd is 0 and this block is skipped.
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    viewModelEmptyMessageVisibility = viewModel.getEmptyMessageVisibility();
                }
                // Registers slot 0 on the current LiveData and drops any observer on a previous
                // one. With no view model it passes null, which leaves the slot unobserved.
                updateLiveDataRegistration(0, viewModelEmptyMessageVisibility);
                if (viewModelEmptyMessageVisibility != null) {
                    // safeUnbox turns a LiveData that still has no value into 0, which is
                    // View.VISIBLE.
                    viewModelEmptyMessageVisibilityGetValue =
                            ViewDataBinding.safeUnbox(viewModelEmptyMessageVisibility.getValue());
                }
            }
            // 0xe is 0x2 | 0x4 | 0x8, the list's counterpart of the mask above.
            if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    viewModelHistoryListVisibility = viewModel.getHistoryListVisibility();
                }
                updateLiveDataRegistration(1, viewModelHistoryListVisibility);
                if (viewModelHistoryListVisibility != null) {
                    viewModelHistoryListVisibilityGetValue =
                            ViewDataBinding.safeUnbox(viewModelHistoryListVisibility.getValue());
                }
            }
        }
        // The listener is set only on a full rebind, and it reads mViewModel when clicked.
        if ((dirtyFlags & 0x8L) != 0) {
            this.backButton.setOnClickListener(mCallback1);
        }
        // Uses the same mask as the read above, so the view is only set from a value computed in
        // this pass.
        if ((dirtyFlags & 0xdL) != 0) {
            this.emptyMessage.setVisibility(viewModelEmptyMessageVisibilityGetValue);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            this.historyList.setVisibility(viewModelHistoryListVisibilityGetValue);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        YLBarcodeReaderHistoryViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.onBackButtonClick();
        }
    }
}
