/*
 * Concrete binding for the book reader screen: it maps the layout's views into an array, keeps a
 * bit mask of what changed, and on rebind pushes the page label, title, progress visibility and
 * recommended cover into views. setViewModel, setLoadedData and LiveData notifications only set
 * bits in mDirtyFlags and ask for a rebind. executeBindings later takes and clears the mask under
 * the lock and updates only the view groups whose bits are set. The view model's page label
 * LiveData is observed as local field 0, so its changes come back through onFieldChange.
 */
package li.yapp.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import eightbitlab.com.blurview.BlurView;
import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.model.data.YLBookPagesData;
import li.yapp.sdk.support.YLGlideSupport;
import li.yapp.sdk.view.YLViewPager;
import li.yapp.sdk.viewmodel.activity.YLBookReaderViewModel;

public class ActivityBookReaderBindingImpl extends ActivityBookReaderBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Gives each id-bearing view its slot in the bindings array that mapBindings fills; slots
        // 0 to 4 hold the root, progress bar, two text views and cover image, which the
        // constructor reads by index.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_pager, 5);
        sViewsWithIds.put(R.id.recommend_frame, 6);
        sViewsWithIds.put(R.id.recommend_background, 7);
        sViewsWithIds.put(R.id.header, 8);
        sViewsWithIds.put(R.id.close_button, 9);
        sViewsWithIds.put(R.id.footer, 10);
        sViewsWithIds.put(R.id.seek_bar, 11);
    }

    /**
     * These views have no id-backed field: slot 2 shows the title and slot 4 the page position
     * label.
     */
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView4;

    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 0x8 before the
     * first executeBindings.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityBookReaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the slot count, matching indexes 0 through 11 used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private ActivityBookReaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields: only the page label LiveData, id 0.
        super(bindingComponent, root, 1,
                (Button) bindings[9],
                (LinearLayout) bindings[10],
                (LinearLayout) bindings[8],
                (ProgressBar) bindings[1],
                (BlurView) bindings[7],
                (MotionLayout) bindings[6],
                (ImageView) bindings[3],
                (SeekBar) bindings[11],
                (YLViewPager) bindings[5]);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.progressBar.setTag(null);
        this.recommendImage.setTag(null);
        // The child views' tags are cleared now that they sit in fields, and setRootTag ties the
        // root view to this binding.
        setRootTag(root);
        // Sets the full-invalidation bit so that the first pass fills every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 alone is enough, because both group checks in executeBindings, 0xb and 0xc,
            // include it.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, that is, until executeBindings has cleared the mask.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for variable ids this layout does not declare, so the caller can tell the
        // value was not applied.
        if (BR.viewModel == variableId) {
            setViewModel((YLBookReaderViewModel) variable);
            return true;
        }
        if (BR.loadedData == variableId) {
            setLoadedData((YLBookReaderViewModel.State.Loaded) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable YLBookReaderViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // 0x2 falls only under the 0xb check, so a new view model redoes the page label but
            // not the title, progress bar or cover.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLoadedData(@Nullable YLBookReaderViewModel.State.Loaded loadedData) {
        this.mLoadedData = loadedData;
        synchronized (this) {
            // 0x4 falls only under the 0xc check, so the title, progress bar and cover are redone
            // but not the page label.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.loadedData);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the page label registered in executeBindings; any other id returns
        // false and sets no bit.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelPagePositionLabel(fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelPagePositionLabel(int fieldId) {
        // Only a whole-value change marks the label dirty; any other field id is ignored.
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
        // The mask is copied and reset under the lock, so a change arriving during this pass sets
        // bits for the next pass instead of being lost.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        YLBookReaderViewModel viewModel = mViewModel;
        YLBookReaderViewModel.State.Loaded loadedData = mLoadedData;
        LiveData<String> viewModelPagePositionLabel = null;
        String viewModelPagePositionLabelGetValue = null;
        String loadedDataTitle = null;
        YLBookPagesData.RecommendBook loadedDataRecommendBook = null;
        String loadedDataRecommendBookImageUrl = null;
        int loadedDataJavaLangObjectNullViewVISIBLEViewGONE = 0;

        // 0xb: the label's LiveData 0x1, the view model 0x2, full invalidation 0x8
        if ((dirtyFlags & 0xbL) != 0) {
            if (viewModel != null) {
                // read viewModel.pagePositionLabel
                viewModelPagePositionLabel = viewModel.getPagePositionLabel();
            }
            // Called even with null, which drops the observer on a previous view model's label; a
            // non-null label is observed and reports back as local field 0.
            updateLiveDataRegistration(0, viewModelPagePositionLabel);
            if (viewModelPagePositionLabel != null) {
                // read viewModel.pagePositionLabel.getValue()
                viewModelPagePositionLabelGetValue = viewModelPagePositionLabel.getValue();
            }
            // With no view model or no value yet, the label text is set to null.
            TextViewBindingAdapter.setText(this.mboundView4, viewModelPagePositionLabelGetValue);
        }
        // 0xc: loadedData 0x4, full invalidation 0x8
        if ((dirtyFlags & 0xcL) != 0) {
            // the loading progress shows until the book is loaded
            loadedDataJavaLangObjectNullViewVISIBLEViewGONE = loadedData == null ? View.VISIBLE : View.GONE;
            // With loadedData null, the title and image url stay null, so the title is cleared and
            // the cover emptied below.
            if (loadedData != null) {
                // read loadedData.title
                loadedDataTitle = loadedData.getTitle();
                // read loadedData.recommendBook
                loadedDataRecommendBook = loadedData.getRecommendBook();
            }
            if (loadedDataRecommendBook != null) {
                // read loadedData.recommendBook.imageUrl
                loadedDataRecommendBookImageUrl = loadedDataRecommendBook.getImageUrl();
            }
            this.progressBar.setVisibility(loadedDataJavaLangObjectNullViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.mboundView2, loadedDataTitle);
            // app:imageUrl: the recommended book's cover
            if (loadedDataRecommendBookImageUrl != null && !loadedDataRecommendBookImageUrl.isEmpty()) {
                YLGlideSupport.Companion.with(this.recommendImage.getContext())
                        .fitCenter(loadedDataRecommendBookImageUrl, this.recommendImage, null, null);
            } else {
                // Clearing here keeps a book with no recommendation, or an empty url, from showing
                // a previous cover.
                this.recommendImage.setImageDrawable(null);
            }
        }
    }
}
