/*
 * Keeps the favorite switch in step with the view model: its on or off state follows the view
 * model's isFavorite LiveData, and its tap handler comes from favoriteClickListener. mDirtyFlags
 * records which of three sources changed. executeBindings consumes those flags and re-reads only
 * what depends on them. LiveData updates reach onFieldChange only while the binding observes
 * isFavorite, which needs a lifecycle owner set on the binding.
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
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager.widget.ViewPager;

import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.view.custom.YLCircleIndicator;
import li.yapp.sdk.view.custom.YLLottieSwitchView;
import li.yapp.sdk.viewmodel.fragment.YLEcConnectDetailViewModel;

public class ContentEcconnectDetailImageBindingImpl extends ContentEcconnectDetailImageBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image_pager, 2);
        sViewsWithIds.put(R.id.image_indicator, 3);
        sViewsWithIds.put(R.id.left_arrow, 4);
        sViewsWithIds.put(R.id.right_arrow, 5);
        sViewsWithIds.put(R.id.image_comment, 6);
    }

    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * 0x1 means isFavorite emitted a value, 0x2 a new view model and 0x4 a full rebind; the
     * constructor's invalidateAll replaces the all-ones start with 0x4.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ContentEcconnectDetailImageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ContentEcconnectDetailImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: slot 0 is the observed isFavorite LiveData. Only favorite, at index 1,
        // is found through its layout tag; the other five views come from sViewsWithIds.
        super(bindingComponent, root, 1,
                (YLLottieSwitchView) bindings[1],
                (TextView) bindings[6],
                (YLCircleIndicator) bindings[3],
                (ViewPager) bindings[2],
                (ImageView) bindings[4],
                (ImageView) bindings[5]);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.favorite.setTag(null);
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
        // The model is stored before 0x2 is flagged, so the rebind reads both the new listener and
        // the new LiveData.
        this.mViewModel = viewModel;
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
                return onChangeViewModelIsFavorite(fieldId);
        }
        return false;
    }

    /**
     * Only BR._all, which a LiveData change reports, marks the switch dirty. Any other field id
     * returns false, so no rebind is requested.
     */
    private boolean onChangeViewModelIsFavorite(int fieldId) {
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
        MutableLiveData<Boolean> viewModelIsFavorite = null;
        boolean viewModelIsFavoriteGetValue = false;
        View.OnClickListener viewModelFavoriteClickListener = null;
        // Mask 0x7 means any change refreshes the switch state. Example: isFavorite emits true,
        // the flags become 0x1, the switch is set on, and the listener block below is skipped.
        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x6L) != 0 && viewModel != null) {
                // read viewModel.favoriteClickListener
                viewModelFavoriteClickListener = viewModel.getFavoriteClickListener();
            }
            if (viewModel != null) {
                // read viewModel.isFavorite
                viewModelIsFavorite = viewModel.isFavorite();
            }
            // Registers the observation at local field 0 again on every pass, so a new view
            // model's LiveData replaces the old one; passing null when there is no view model
            // drops it.
            updateLiveDataRegistration(0, viewModelIsFavorite);
            if (viewModelIsFavorite != null) {
                // safeUnbox turns a null value into false, so a LiveData with no value yet shows
                // the switch off.
                viewModelIsFavoriteGetValue = safeUnbox(viewModelIsFavorite.getValue());
            }
            this.favorite.changeSwitchStatus(viewModelIsFavoriteGetValue);
        }
        // Limited to 0x6 because the listener is read only for a new view model or a full rebind.
        // On a pass with just 0x1 the local stays null and must not overwrite the installed
        // listener.
        if ((dirtyFlags & 0x6L) != 0) {
            this.favorite.setOnClickListener(viewModelFavoriteClickListener);
        }
    }
}
