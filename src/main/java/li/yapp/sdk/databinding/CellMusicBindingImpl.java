/*
 * Binds a YLMusicCell to a track row and keeps it in step with the cell's play-state LiveData.
 * Three dirty bits drive executeBindings: a play-state change (0x1) only swaps the index text and
 * the playing animation. A new cell (0x2) also redraws texts and colours, and a full invalidate
 * (0x4) also attaches the root's click listener. The LiveData sits in local field slot 0, and
 * updateLiveDataRegistration moves its observer whenever the cell changes. A change event comes
 * back through onFieldChange as bit 0x1, and taps on the root call the cell's onClick.
 */
package li.yapp.sdk.databinding;

import android.graphics.drawable.ColorDrawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.airbnb.lottie.LottieAnimationView;

import li.yapp.sdk.BR;
import li.yapp.sdk.generated.callback.OnClickListener;
import li.yapp.sdk.model.data.YLMusicCell;

public class CellMusicBindingImpl extends CellMusicBinding implements OnClickListener.Listener {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final ConstraintLayout mboundView0;
    @Nullable
    private final View.OnClickListener mCallback1;

    /**
     * All ones at first; invalidateAll in the constructor overwrites this with 0x4.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public CellMusicBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 is the ConstraintLayout root, 1 is musicIndexText, 2 is playingIcon and 3
        // is musicTitleText.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private CellMusicBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, used by the play-state LiveData.
        super(bindingComponent, root, 1,
                (TextView) bindings[1],
                (TextView) bindings[3],
                (LottieAnimationView) bindings[2]);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.musicIndexText.setTag(null);
        this.musicTitleText.setTag(null);
        this.playingIcon.setTag(null);
        setRootTag(root);
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 sets off every block in executeBindings, since each mask (0x7, 0x6, 0x4)
            // contains it.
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
        // Only BR.cell is handled; other ids return false.
        if (BR.cell == variableId) {
            setCell((YLMusicCell) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setCell(@Nullable YLMusicCell cell) {
        this.mCell = cell;
        synchronized (this) {
            // 0x2 reruns the play-state and text blocks but not the listener block, so the
            // listener set on the first pass stays.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.cell);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot; any other id returns false and causes no rebind.
        switch (localFieldId) {
            case 0:
                return onChangeCellPlayState(fieldId);
        }
        return false;
    }

    private boolean onChangeCellPlayState(int fieldId) {
        // A LiveData change arrives with BR._all; marking 0x1 and returning true asks for a rebind
        // that redoes only the visibility swap.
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
        YLMusicCell cell = mCell;
        LiveData<YLMusicCell.PlayState> cellPlayState = null;
        boolean cellPlayStateNotSelect = true;
        String cellIndexString = null;
        String cellTitle = null;
        YLMusicCell.DesignConfig cellDesignConfig = null;
        int cellDesignConfigBackgroundColor = 0;
        int cellDesignConfigTitleColor = 0;

        // flags: cell.playState 0x1, cell 0x2, all 0x4
        if ((dirtyFlags & 0x7L) != 0) {
            if (cell != null) {
                // read cell.playState
                cellPlayState = cell.getPlayState();
            }
            // Passing null drops the observer from slot 0, and a different LiveData replaces the
            // old one, so only the current cell's play state triggers rebinds. The LiveData is
            // observed only while a lifecycle owner is set on this binding.
            updateLiveDataRegistration(0, cellPlayState);
            // a track not chosen (or whose state isn't known yet) shows its number, a chosen one the animation
            cellPlayStateNotSelect = cellPlayState == null || cellPlayState.getValue() == null
                    || cellPlayState.getValue() == YLMusicCell.PlayState.NotSelect;
            // INVISIBLE rather than GONE, so the hidden view still holds its space and the row
            // does not shift when the state flips.
            this.musicIndexText.setVisibility(cellPlayStateNotSelect ? View.VISIBLE : View.INVISIBLE);
            this.playingIcon.setVisibility(cellPlayStateNotSelect ? View.INVISIBLE : View.VISIBLE);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            if (cell != null) {
                // read cell.indexString, cell.title, cell.designConfig
                cellIndexString = cell.getIndexString();
                cellTitle = cell.getTitle();
                cellDesignConfig = cell.getDesignConfig();
            }
            // Without a design config both colours stay 0, so the background becomes a transparent
            // ColorDrawable and both texts become transparent too.
            if (cellDesignConfig != null) {
                cellDesignConfigBackgroundColor = cellDesignConfig.getBackgroundColor();
                cellDesignConfigTitleColor = cellDesignConfig.getTitleColor();
            }
            // A new ColorDrawable is made on every pass through this block.
            this.mboundView0.setBackground(new ColorDrawable(cellDesignConfigBackgroundColor));
            TextViewBindingAdapter.setText(this.musicIndexText, cellIndexString);
            this.musicIndexText.setTextColor(cellDesignConfigTitleColor);
            TextViewBindingAdapter.setText(this.musicTitleText, cellTitle);
            this.musicTitleText.setTextColor(cellDesignConfigTitleColor);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // sourceId is not checked: the one callback here, id 1, always reaches this code, which
        // reads the cell at tap time and skips onClick when none is bound.
        YLMusicCell cell = mCell;
        if (cell != null) {
            cell.onClick();
        }
    }
}
