/*
 * Fills the searchHistory TextView from a YLEcConnectSearchHistoryCell's keyword and routes taps
 * on that TextView to the cell's onClickHistory. setHistory sets dirty bit 0x1 and invalidateAll
 * sets 0x2. Each executeBindings pass takes and clears the bits under the lock, rewrites the text
 * when either bit is set, and attaches the click listener only on 0x2. The FrameLayout root
 * carries no binding of its own.
 */
package li.yapp.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import li.yapp.sdk.BR;
import li.yapp.sdk.generated.callback.OnClickListener;
import li.yapp.sdk.model.data.YLEcConnectSearchHistoryCell;

public class CellEcConnectSearchHistoryItemBindingImpl extends CellEcConnectSearchHistoryItemBinding implements OnClickListener.Listener {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final FrameLayout mboundView0;
    @Nullable
    private final View.OnClickListener mCallback1;
    /**
     * All bits are set at first, then replaced by 0x2 from the constructor's invalidateAll, so the
     * first pass sets both the text and the listener.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public CellEcConnectSearchHistoryItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two views: index 0 is the FrameLayout root and index 1 is the searchHistory TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private CellEcConnectSearchHistoryItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (TextView) bindings[1]);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Drops the tags mapBindings matched on.
        this.searchHistory.setTag(null);
        setRootTag(root);
        // Click source id 1, matched in _internalCallbackOnClick; executeBindings sets this
        // listener on searchHistory, not on the root.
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.history is accepted; any other id returns false, and a value of another type
        // fails the cast.
        if (BR.history == variableId) {
            setHistory((YLEcConnectSearchHistoryCell) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setHistory(@Nullable YLEcConnectSearchHistoryCell history) {
        this.mHistory = history;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding, then schedules a rebind.
        notifyPropertyChanged(BR.history);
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
            // Taking and zeroing the bits under the lock lets a setHistory made during this pass
            // mark a new pass instead of being lost.
            mDirtyFlags = 0;
        }
        YLEcConnectSearchHistoryCell history = mHistory;
        String historyKeyword = null;
        // A null history leaves historyKeyword null, which clears the text.
        if ((dirtyFlags & 0x3L) != 0) {
            if (history != null) {
                historyKeyword = history.getKeyword();
            }
            TextViewBindingAdapter.setText(this.searchHistory, historyKeyword);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.searchHistory.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        switch (sourceId) {
            case 1: {
                YLEcConnectSearchHistoryCell history = mHistory;
                // Checked at tap time: with no history bound, a tap does nothing.
                if (history != null) {
                    history.onClickHistory();
                }
                break;
            }
        }
    }
}
