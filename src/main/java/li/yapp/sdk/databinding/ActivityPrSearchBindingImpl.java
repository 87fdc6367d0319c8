/*
 * Concrete binding for the PrSearch screen: it observes two LiveData values of the view model,
 * progress visibility and result count text, routes two clicks back to the view model, and
 * attaches editor-action and focus listeners to the search text field. Setters and LiveData
 * callbacks set bits in mDirtyFlags and request a rebind; executeBindings takes and clears the
 * mask, computes values for each dirty group, then applies them to views group by group. Click
 * listeners are set on full invalidation and dispatch through _internalCallbackOnClick by source
 * id, while two listener wrappers are reused across rebinds and point at the current view model.
 */
package li.yapp.sdk.databinding;

import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.generated.callback.OnClickListener;
import li.yapp.sdk.viewmodel.activity.YLPrSearchViewModel;

public class ActivityPrSearchBindingImpl extends ActivityPrSearchBinding implements OnClickListener.Listener {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Only the search bar and result list carry ids here; slots 0 to 4 are the root, text
        // field, cancel button, result count and progress view, read by index in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.search_bar, 5);
        sViewsWithIds.put(R.id.result_list, 6);
    }

    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Click sources 1 (cancel button) and 2 (result count); both end in _internalCallbackOnClick.
     */
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback2;
    /**
     * Created on first need and reused; each rebind repoints them at the current view model.
     */
    private OnEditorActionListenerImpl mViewModelOnSearchBarEditorActionAndroidWidgetTextViewOnEditorActionListener;
    private OnFocusChangeListenerImpl mViewModelOnSearchBarFocusChangeAndroidViewViewOnFocusChangeListener;

    // 0x1 viewModel.progressVisibility, 0x2 viewModel.resultCountText, 0x4 viewModel, 0x8 all
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityPrSearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots, for indexes 0 through 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ActivityPrSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observed local fields: 0 for progress visibility, 1 for result count text.
        super(bindingComponent, root, 2,
                (Button) bindings[2],
                (LottieAnimationView) bindings[4],
                (TextView) bindings[3],
                (RecyclerView) bindings[6],
                (FrameLayout) bindings[5],
                (EditText) bindings[1]);
        this.cancelButton.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progress.setTag(null);
        this.resultCount.setTag(null);
        this.searchBarText.setTag(null);
        setRootTag(root);
        // Created once; ids 1 and 2 select the view model method in _internalCallbackOnClick.
        mCallback1 = new OnClickListener(this, 1);
        mCallback2 = new OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is covered by every group mask (0xd, 0xe, 0xc and 0x8), so the first pass sets
            // every bound view.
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
            setViewModel((YLPrSearchViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable YLPrSearchViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // 0x4 feeds all three view-model groups but not the 0x8-only click wiring, which does
            // not depend on the view model.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // These local field ids match the updateLiveDataRegistration slots used in
        // executeBindings.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelProgressVisibility(fieldId);
            case 1:
                return onChangeViewModelResultCountText(fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelProgressVisibility(int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelResultCountText(int fieldId) {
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
        YLPrSearchViewModel viewModel = mViewModel;
        LiveData<Integer> viewModelProgressVisibility = null;
        int viewModelProgressVisibilityGetValue = 0;
        LiveData<String> viewModelResultCountText = null;
        String viewModelResultCountTextGetValue = null;
        boolean viewModelResultCountTextIsEmpty = true;
        int viewModelResultCountTextIsEmptyViewGONEViewVISIBLE = 0;
        OnEditorActionListenerImpl viewModelOnSearchBarEditorAction = null;
        OnFocusChangeListenerImpl viewModelOnSearchBarFocusChange = null;

        // With no bit set, no values are read and every later check fails as well.
        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd covers the progress LiveData 0x1, the view model 0x4 and full invalidation 0x8.
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    viewModelProgressVisibility = viewModel.getProgressVisibility();
                }
                // Passing null drops the old observer; a non-null LiveData is observed as field 0.
                updateLiveDataRegistration(0, viewModelProgressVisibility);
                if (viewModelProgressVisibility != null) {
                    // safeUnbox turns a null Integer into 0, which equals View.VISIBLE, so a
                    // missing value shows the progress animation.
                    viewModelProgressVisibilityGetValue =
                            ViewDataBinding.safeUnbox(viewModelProgressVisibility.getValue());
                }
            }
            // 0xe covers the result text 0x2, the view model 0x4 and full invalidation 0x8.
            if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    viewModelResultCountText = viewModel.getResultCountText();
                }
                updateLiveDataRegistration(1, viewModelResultCountText);
                if (viewModelResultCountText != null) {
                    viewModelResultCountTextGetValue = viewModelResultCountText.getValue();
                }
                // Example: null or an empty string gives GONE, while "12" gives VISIBLE and that
                // text.
                viewModelResultCountTextIsEmpty = viewModelResultCountTextGetValue == null
                        || viewModelResultCountTextGetValue.isEmpty();
                viewModelResultCountTextIsEmptyViewGONEViewVISIBLE =
                        viewModelResultCountTextIsEmpty ? View.GONE : View.VISIBLE;
            }
            // 0xc covers the view model 0x4 and full invalidation 0x8; the listeners depend only
            // on which view model is set.
            if ((dirtyFlags & 0xcL) != 0) {
                // With no view model both locals stay null, and the text field's listeners are
                // removed further down.
                if (viewModel != null) {
                    viewModelOnSearchBarEditorAction =
                            (((mViewModelOnSearchBarEditorActionAndroidWidgetTextViewOnEditorActionListener == null)
                                    ? (mViewModelOnSearchBarEditorActionAndroidWidgetTextViewOnEditorActionListener = new OnEditorActionListenerImpl())
                                    : mViewModelOnSearchBarEditorActionAndroidWidgetTextViewOnEditorActionListener).setValue(viewModel));
                    viewModelOnSearchBarFocusChange =
                            (((mViewModelOnSearchBarFocusChangeAndroidViewViewOnFocusChangeListener == null)
                                    ? (mViewModelOnSearchBarFocusChangeAndroidViewViewOnFocusChangeListener = new OnFocusChangeListenerImpl())
                                    : mViewModelOnSearchBarFocusChangeAndroidViewViewOnFocusChangeListener).setValue(viewModel));
                }
            }
        }
        // Click wiring does not depend on the view model, so it runs only on full invalidation; a
        // missing model is handled when a click arrives.
        if ((dirtyFlags & 0x8L) != 0) {
            this.cancelButton.setOnClickListener(mCallback1);
            this.resultCount.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // The LiveData value is used directly as a visibility constant.
            this.progress.setVisibility(viewModelProgressVisibilityGetValue);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.resultCount, viewModelResultCountTextGetValue);
            this.resultCount.setVisibility(viewModelResultCountTextIsEmptyViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.searchBarText.setOnEditorActionListener(viewModelOnSearchBarEditorAction);
            this.searchBarText.setOnFocusChangeListener(viewModelOnSearchBarFocusChange);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        YLPrSearchViewModel viewModel = mViewModel;
        // Clicks before a view model is set, or after it is cleared, do nothing.
        if (viewModel == null) {
            return;
        }
        // Any other source id falls through without a call.
        switch (sourceId) {
            case 1:
                viewModel.onCancelClick();
                break;
            case 2:
                viewModel.onResultCountClick();
                break;
        }
    }

    /**
     * Kept across rebinds, so the text field holds the same listener object while its target view
     * model changes.
     */
    public static class OnEditorActionListenerImpl implements TextView.OnEditorActionListener {
        private YLPrSearchViewModel value;

        public OnEditorActionListenerImpl setValue(YLPrSearchViewModel value) {
            this.value = value;
            // Returns itself only for a non-null model; null lets the caller clear the listener.
            return value == null ? null : this;
        }

        @Override
        public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
            // The view model's result tells the text field whether the action was consumed.
            return this.value.onSearchBarEditorAction(arg0, arg1, arg2);
        }
    }

    /**
     * Same reuse pattern as the editor action wrapper, for focus changes on the search text field.
     */
    public static class OnFocusChangeListenerImpl implements View.OnFocusChangeListener {
        private YLPrSearchViewModel value;

        public OnFocusChangeListenerImpl setValue(YLPrSearchViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onFocusChange(View arg0, boolean arg1) {
            this.value.onSearchBarFocusChange(arg0, arg1);
        }
    }
}
