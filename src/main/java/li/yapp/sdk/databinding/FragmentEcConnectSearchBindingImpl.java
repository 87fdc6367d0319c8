/*
 * Connects the search screen's views to a YLEcConnectSearchViewModel. The search bar text follows
 * the view model's keyword LiveData both ways, and the bar's focus listener comes from the view
 * model. Four views forward their clicks to the view model's handlers. Each change sets a bit in
 * mDirtyFlags under the object's lock: 0x1 for a keyword change, 0x2 for a new view model and 0x4
 * for a full rebind. executeBindings takes and clears these bits, then reads the view model. Only
 * the 0x4 case attaches the text watcher and the click listeners.
 */
package li.yapp.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.generated.callback.OnClickListener;
import li.yapp.sdk.view.custom.YLHistoryLayout;
import li.yapp.sdk.view.custom.YLScrollViewWithListener;
import li.yapp.sdk.viewmodel.fragment.YLEcConnectSearchViewModel;

/**
 * Implements OnClickListener.Listener so that the four mCallback instances, each built with its
 * own id, all route into _internalCallbackOnClick.
 */
public class FragmentEcConnectSearchBindingImpl extends FragmentEcConnectSearchBinding implements OnClickListener.Listener {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps ids of views that have no binding expression to their slots in the bindings array.
        // Slots 0 to 3, 11 and 12 are found through their tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.search_history_container, 4);
        sViewsWithIds.put(R.id.search_history_group, 5);
        sViewsWithIds.put(R.id.parent_container, 6);
        sViewsWithIds.put(R.id.sort_type_container, 7);
        sViewsWithIds.put(R.id.sort_type, 8);
        sViewsWithIds.put(R.id.search_filter_list, 9);
        sViewsWithIds.put(R.id.button_area, 10);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback3;
    @Nullable
    private final View.OnClickListener mCallback4;
    /**
     * Runs when the search bar's text changes. With a null view model or a null keyword LiveData,
     * the typed text is dropped without error.
     */
    @NonNull
    private final InverseBindingListener searchBarAndroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // the text typed goes into viewModel.keyword
            String callbackArg_0 = TextViewBindingAdapter.getTextString(searchBar);
            YLEcConnectSearchViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<String> viewModelKeyword = viewModel.getKeyword();
                if (viewModelKeyword != null) {
                    viewModelKeyword.setValue(callbackArg_0);
                }
            }
        }
    };
    /**
     * Starts with every bit set, so hasPendingBindings reports true until the constructor's
     * invalidateAll narrows the value to 0x4.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentEcConnectSearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the size of the bindings array: slot 0 for the root plus slots 1 to 12 for the
        // views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private FragmentEcConnectSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count; slot 0 is the keyword LiveData registered in
        // executeBindings. Array slots go to the parent constructor by position, so slot 10
        // becomes buttonArea, slot 3 cancelLink and slot 1 searchBar.
        super(bindingComponent, root, 1,
                (View) bindings[10],
                (TextView) bindings[3],
                (TextView) bindings[11],
                (ImageView) bindings[2],
                (YLScrollViewWithListener) bindings[6],
                (EditText) bindings[1],
                (TextView) bindings[12],
                (LinearLayout) bindings[9],
                (LinearLayout) bindings[4],
                (YLHistoryLayout) bindings[5],
                (TextView) bindings[8],
                (View) bindings[7]);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tags that mapBindings used to find the root and the bound views.
        this.mboundView0.setTag(null);
        this.searchBar.setTag(null);
        this.keywordClearButton.setTag(null);
        this.cancelLink.setTag(null);
        this.clearButton.setTag(null);
        this.searchButton.setTag(null);
        // Stores this binding on the root view, so looking up the binding for that root later
        // returns this instance.
        setRootTag(root);
        // Each callback carries an id from 1 to 4, and that id selects its branch in
        // _internalCallbackOnClick.
        mCallback1 = new OnClickListener(this, 1);
        mCallback2 = new OnClickListener(this, 2);
        mCallback3 = new OnClickListener(this, 3);
        mCallback4 = new OnClickListener(this, 4);
        // Sets the full-rebind bit, so the first executeBindings attaches all the listeners even
        // before a view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. 0x4 alone is enough because every mask tested in
            // executeBindings (0x7, 0x6 and 0x4) contains that bit.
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
            setViewModel((YLEcConnectSearchViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable YLEcConnectSearchViewModel viewModel) {
        // Only the flag update is synchronized; the field itself is written outside the lock. Bit
        // 0x2 makes the next pass re-read both the focus listener and the keyword LiveData.
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the keyword LiveData registered in executeBindings; no other ids are
        // tracked.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelKeyword(fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelKeyword(int fieldId) {
        // Only a BR._all notification marks the keyword dirty (0x1). Returning true asks the base
        // class to schedule a rebind.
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
        // Reads and clears the flags in one locked step. A change that arrives while bindings run
        // then sets fresh bits for another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        YLEcConnectSearchViewModel viewModel = mViewModel;
        MutableLiveData<String> viewModelKeyword = null;
        String viewModelKeywordGetValue = null;
        View.OnFocusChangeListener viewModelOnFocusChangeListener = null;
        // Example: a keyword change alone gives 0x1. That passes the 0x7 test but not 0x6, so only
        // the keyword value is re-read and the focus listener is left as it was.
        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x6L) != 0 && viewModel != null) {
                // read viewModel.onFocusChangeListener
                viewModelOnFocusChangeListener = viewModel.getOnFocusChangeListener();
            }
            if (viewModel != null) {
                // read viewModel.keyword
                viewModelKeyword = viewModel.getKeyword();
            }
            // Moves observation slot 0 to the current LiveData, replacing any earlier one. With a
            // null view model nothing is observed and the search bar is given a null value.
            updateLiveDataRegistration(0, viewModelKeyword);
            if (viewModelKeyword != null) {
                viewModelKeywordGetValue = viewModelKeyword.getValue();
            }
        }
        // With a null view model this sets a null listener, which drops any earlier one.
        if ((dirtyFlags & 0x6L) != 0) {
            this.searchBar.setOnFocusChangeListener(viewModelOnFocusChangeListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // setText leaves an equal text as it is, so typing doesn't loop through the keyword
            TextViewBindingAdapter.setText(this.searchBar, viewModelKeywordGetValue);
        }
        // Listeners are attached only on a full rebind. They read mViewModel at click time, so a
        // later view model change needs no re-attachment.
        if ((dirtyFlags & 0x4L) != 0) {
            // Only the inverse-binding slot is filled; the before, on and after text callbacks
            // stay null.
            TextViewBindingAdapter.setTextWatcher(this.searchBar, null, null, null, searchBarAndroidTextAttrChanged);
            this.keywordClearButton.setOnClickListener(mCallback1);
            this.cancelLink.setOnClickListener(mCallback2);
            this.clearButton.setOnClickListener(mCallback3);
            this.searchButton.setOnClickListener(mCallback4);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // The ids match mCallback1 to mCallback4: 1 keyword clear, 2 cancel link, 3 clear, 4
        // search. Only 3 and 4 pass the clicked view on. Each branch reads mViewModel once and
        // does nothing when it is null.
        switch (sourceId) {
            case 1: {
                YLEcConnectSearchViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onClickKeywordClear();
                }
                break;
            }
            case 2: {
                YLEcConnectSearchViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onClickCancelLink();
                }
                break;
            }
            case 3: {
                YLEcConnectSearchViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onClickClear(callbackArg_0);
                }
                break;
            }
            case 4: {
                YLEcConnectSearchViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onClickSearch(callbackArg_0);
                }
                break;
            }
        }
    }
}
