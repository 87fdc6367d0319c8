/*
 * Turns a YLCouponDetailViewModel into the coupon detail screen. Each rebind takes a snapshot of
 * the dirty bits and re-reads the cell when it or the view model changed. It writes the cell's
 * fixed values only when a new cell arrived, and updates each LiveData-backed value only when its
 * own slot, a new cell or the full rebind bit is set. The favorite flag depends on the view model
 * alone, and favorite and use clicks go to the view model current at click time.
 */
package li.yapp.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.generated.callback.OnClickListener;
import li.yapp.sdk.model.data.YLCouponDetailCell;
import li.yapp.sdk.support.YLGlideSupport;
import li.yapp.sdk.viewmodel.fragment.YLCouponDetailViewModel;

/**
 * Binds a coupon's detail: the view model's cell (its fixed values, and its LiveDatas), the favorite flag and the
 * clicks of the favorite and use buttons. Each LiveData that the layout reads has its local field (its slot, which
 * is also its dirty bit); a new view model or cell re-reads and re-registers the LiveDatas that hang from it.
 */
public class FragmentCouponDetailBindingImpl extends FragmentCouponDetailBinding implements OnClickListener.Listener {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The only view found by id. It takes slot 21, after the root at 0 and the twenty bound
        // views at 1 to 20.
        sViewsWithIds.put(R.id.coupon_detail_informations, 21);
    }

    // local fields: the LiveDatas observed
    private static final int CELL = 0;
    /**
     * The favorite flag comes from the view model, not the cell. Each slot number is also its
     * dirty bit's position, so USED_DATE, slot 4, is bit 0x10.
     */
    private static final int IS_FAVORITE = 1;
    private static final int EXPIRATION_CONTAINER_VISIBILITY = 2;
    private static final int EXPIRATION_DATE = 3;
    private static final int USED_DATE = 4;
    private static final int USED_LABEL_TEXT = 5;
    private static final int USE_BUTTON_VISIBILITY = 6;
    private static final int USE_BUTTON_ALPHA = 7;
    private static final int USE_BUTTON_ELEVATION = 8;
    private static final int START_DATE_WAIT_TEXT_VISIBILITY = 9;
    private static final int COUNTDOWN_REMAIN = 10;
    private static final int COUNTDOWN_VISIBILITY = 11;
    private static final int EXPIRATION_DATE_COLOR = 12;
    private static final int COUNTDOWN_TIME_COLOR = 13;
    /**
     * Sizes the observer slots handed to the superclass and bounds onFieldChange. Slots use bits 0
     * to 13, so a new slot must stay below this count, and VIEW_MODEL and ALL must move up with
     * it.
     */
    private static final int LOCAL_FIELD_COUNT = 14;

    // the dirty bits of the variable and of invalidateAll
    private static final long VIEW_MODEL = 1L << 14;
    /**
     * ALL is 0x8000 and VIEW_MODEL is 0x4000, just above the fourteen slot bits.
     */
    private static final long ALL = 1L << 15;
    /** The bits after which the cell's values are read again: a new cell or a new view model. */
    private static final long NEW_CELL = (1L << CELL) | VIEW_MODEL;

    @NonNull
    private final ScrollView mboundView0;
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback2;

    /**
     * The constructor's invalidateAll replaces this all-ones start with ALL before the first pass.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentCouponDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 slots: the root, twenty bound views and the one view found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }

    private FragmentCouponDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the constructor parameter in the same position. For example,
        // bindings[18] is the countdown remain text and bindings[17] the countdown title.
        super(bindingComponent, root, LOCAL_FIELD_COUNT,
                (LinearLayout) bindings[14],
                (LinearLayout) bindings[15],
                (ImageView) bindings[16],
                (TextView) bindings[18],
                (TextView) bindings[17],
                (LinearLayout) bindings[1],
                (ImageView) bindings[3],
                (LinearLayout) bindings[7],
                (TextView) bindings[10],
                (LinearLayout) bindings[8],
                (TextView) bindings[9],
                (ImageView) bindings[5],
                (LinearLayout) bindings[21],
                (TextView) bindings[4],
                (TextView) bindings[19],
                (TextView) bindings[6],
                (ImageView) bindings[2],
                (Button) bindings[20],
                (TextView) bindings[13],
                (TextView) bindings[12],
                (LinearLayout) bindings[11]);
        this.couponDetailCountdown.setTag(null);
        this.couponDetailCountdownContent.setTag(null);
        this.couponDetailCountdownImage.setTag(null);
        this.couponDetailCountdownRemain.setTag(null);
        this.couponDetailCountdownTitle.setTag(null);
        this.couponDetailCoupon.setTag(null);
        this.couponDetailCouponImage.setTag(null);
        this.couponDetailExpiration.setTag(null);
        this.couponDetailExpirationDate.setTag(null);
        this.couponDetailExpirationRow.setTag(null);
        this.couponDetailExpirationTitle.setTag(null);
        this.couponDetailFavorite.setTag(null);
        this.couponDetailNoImageTitle.setTag(null);
        this.couponDetailStartWait.setTag(null);
        this.couponDetailTitle.setTag(null);
        this.couponDetailTitleImage.setTag(null);
        this.couponDetailUseButton.setTag(null);
        this.couponDetailUsedDate.setTag(null);
        this.couponDetailUsedLabel.setTag(null);
        this.couponDetailUsedRow.setTag(null);
        // couponDetailInformations is left out of the calls above because it is found through
        // sViewsWithIds.
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Ids 1 and 2 select the favorite and use branches in _internalCallbackOnClick.
        mCallback1 = new OnClickListener(this, 1);
        mCallback2 = new OnClickListener(this, 2);
        // The first pass runs with ALL set, so every branch of executeBindings runs and the
        // listeners get attached.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = ALL;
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
            setViewModel((YLCouponDetailViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable YLCouponDetailViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= VIEW_MODEL;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only the whole-value change BR._all of a known slot dirties its bit. For example, slot
        // 10, the countdown remain, sets 0x400, and returning true lets a rebind follow.
        if (localFieldId < LOCAL_FIELD_COUNT && fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    /** Observes liveData in the local field slot and gives its value (null without a LiveData). */
    private <T> T observe(int slot, @Nullable LiveData<T> liveData) {
        // Moves this slot's observer to liveData and drops any observer on the LiveData held
        // before. null leaves the slot unobserved.
        updateLiveDataRegistration(slot, liveData);
        // The value can still be null when the LiveData has none yet; callers supply their own
        // fallback.
        return liveData != null ? liveData.getValue() : null;
    }

    /** Whether any of the bits of slot, what it hangs from, or invalidateAll is dirty. */
    private static boolean dirty(long dirtyFlags, int slot, long hangsFrom) {
        // Example: with flags 0x10 (USED_DATE), slot 4 with NEW_CELL tests 0x10 | 0x1 | 0x4000 |
        // 0x8000 and is true. Slot 3 tests 0x8 | 0x1 | 0x4000 | 0x8000 and is false.
        return (dirtyFlags & ((1L << slot) | hangsFrom | ALL)) != 0;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and cleared under the lock, so a change that arrives during this
        // pass sets fresh bits for the next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        YLCouponDetailViewModel viewModel = mViewModel;
        YLCouponDetailCell cell = null;
        // The cell or the view model changed, so slot 0 is re-registered on the view model's
        // current cell LiveData.
        if (dirty(dirtyFlags, CELL, VIEW_MODEL)) {
            cell = observe(CELL, viewModel != null ? viewModel.getCell() : null);
        } else if (viewModel != null) {
            // Nothing about the cell changed, so its value is read without touching the slot 0
            // registration.
            cell = viewModel.getCell().getValue();
        }
        // null whenever the cell is null. The color LiveDatas below then get no LiveData to
        // observe.
        YLCouponDetailCell.DesignConfig designConfig = cell != null ? cell.getDesignConfig() : null;

        // Runs even when the cell is null, so a cell that goes back to null hides the whole
        // coupon.
        if ((dirtyFlags & (NEW_CELL | ALL)) != 0) {
            // nothing of the coupon shows until it is loaded
            this.couponDetailCoupon.setVisibility(cell != null ? View.VISIBLE : View.GONE);
        }
        // Needs a non-null cell. When the cell later turns null, these values stay on the views
        // but are hidden by the container above.
        if ((dirtyFlags & (NEW_CELL | ALL)) != 0 && cell != null) {
            // the cell's fixed values
            ViewGroup.LayoutParams params = this.couponDetailCoupon.getLayoutParams();
            // Only MarginLayoutParams carry margins; with other params the layout is left as it
            // was.
            if (params instanceof ViewGroup.MarginLayoutParams) {
                // One value is used for all four sides, so a cell margin of 16 gives 16 on the
                // left, top, right and bottom.
                int margin = cell.getCellMargin();
                ((ViewGroup.MarginLayoutParams) params).setMargins(margin, margin, margin, margin);
                // Setting the params back makes the view lay out again with the new margins.
                this.couponDetailCoupon.setLayoutParams(params);
            }
            loadImage(this.couponDetailTitleImage, cell.getTitleImage());
            this.couponDetailTitleImage.setVisibility(cell.getTitleImageVisibility());
            this.couponDetailCouponImage.setImageResource(cell.getCouponImage());
            this.couponDetailCouponImage.setBackgroundColor(designConfig.getCellBackgroundImageBackgroundColor());
            this.couponDetailCouponImage.setVisibility(cell.getCouponImageVisibility());
            this.couponDetailNoImageTitle.setText(cell.getTitle());
            this.couponDetailNoImageTitle.setTextColor(designConfig.getTitleNoImageColor());
            this.couponDetailNoImageTitle.setVisibility(cell.getCouponImageVisibility());
            this.couponDetailFavorite.setVisibility(cell.getFavoriteVisibility());
            this.couponDetailTitle.setText(cell.getTitle());
            this.couponDetailTitle.setTextColor(designConfig.getTitleColor());
            this.couponDetailTitle.setBackgroundColor(designConfig.getCellBackgroundColor());
            this.couponDetailTitle.setVisibility(cell.getTitleVisibility());
            this.couponDetailExpirationRow.setVisibility(cell.getEndDateVisibility());
            this.couponDetailExpirationTitle.setText(cell.getExpirationDateTitle());
            this.couponDetailExpirationTitle.setTextColor(designConfig.getExpirationDateTitleColor());
            this.couponDetailExpirationTitle.setVisibility(cell.getUsedTitleVisibility());
            this.couponDetailExpirationDate.setVisibility(cell.getUseDateVisibility());
            this.couponDetailUsedRow.setVisibility(cell.getUsedDateTitleVisibility());
            this.couponDetailUsedLabel.setTextColor(designConfig.getUsedLabelTextColor());
            this.couponDetailUsedDate.setTextColor(designConfig.getUsedTextColor());
            this.couponDetailCountdown.setBackgroundColor(designConfig.getCountdownFrameBackgroundColor());
            this.couponDetailCountdownContent.setVisibility(cell.getCountdownContentVisibility());
            loadImage(this.couponDetailCountdownImage, cell.getCountdownImage());
            this.couponDetailCountdownImage.setVisibility(cell.getCountdownImageVisibility());
            this.couponDetailCountdownTitle.setText(cell.getCountdownTitle());
            this.couponDetailCountdownTitle.setTextColor(designConfig.getCountdownTitleColor());
            this.couponDetailCountdownTitle.setVisibility(cell.getCountdownTitleVisibility());
            this.couponDetailUseButton.setText(cell.getDescriptionText());
            this.couponDetailUseButton.setTextColor(designConfig.getUseButtonTextColor());
            this.couponDetailUseButton.setBackgroundColor(designConfig.getUseButtonBackgroundColor());
            this.couponDetailUseButton.setEnabled(cell.getUseButtonEnabled());
        }
        // Each block below re-observes its slot and applies the value. With a null cell the slot
        // ends up unobserved and the view falls back: GONE for a visibility, null text, or 0 for a
        // number.
        if (dirty(dirtyFlags, EXPIRATION_CONTAINER_VISIBILITY, NEW_CELL)) {
            this.couponDetailExpiration.setVisibility(visibility(observe(EXPIRATION_CONTAINER_VISIBILITY, cell != null ? cell.getExpirationContainerVisibility() : null)));
        }
        if (dirty(dirtyFlags, EXPIRATION_DATE, NEW_CELL)) {
            this.couponDetailExpirationDate.setText(observe(EXPIRATION_DATE, cell != null ? cell.getExpirationDate() : null));
        }
        if (dirty(dirtyFlags, USED_DATE, NEW_CELL)) {
            this.couponDetailUsedDate.setText(observe(USED_DATE, cell != null ? cell.getUsedDate() : null));
        }
        if (dirty(dirtyFlags, USED_LABEL_TEXT, NEW_CELL)) {
            this.couponDetailUsedLabel.setText(observe(USED_LABEL_TEXT, cell != null ? cell.getUsedLabelText() : null));
        }
        if (dirty(dirtyFlags, USE_BUTTON_VISIBILITY, NEW_CELL)) {
            this.couponDetailUseButton.setVisibility(visibility(observe(USE_BUTTON_VISIBILITY, cell != null ? cell.getUseButtonVisibility() : null)));
        }
        if (dirty(dirtyFlags, USE_BUTTON_ALPHA, NEW_CELL)) {
            Float alpha = observe(USE_BUTTON_ALPHA, cell != null ? cell.getUseButtonAlpha() : null);
            // Without a value the button stays fully opaque, at 1f.
            this.couponDetailUseButton.setAlpha(alpha != null ? alpha : 1f);
        }
        if (dirty(dirtyFlags, USE_BUTTON_ELEVATION, NEW_CELL)) {
            // safeUnbox gives an elevation of 0f while the LiveData has no value.
            this.couponDetailUseButton.setElevation(safeUnbox(observe(USE_BUTTON_ELEVATION, cell != null ? cell.getUseButtonElevation() : null)));
        }
        if (dirty(dirtyFlags, START_DATE_WAIT_TEXT_VISIBILITY, NEW_CELL)) {
            this.couponDetailStartWait.setVisibility(visibility(observe(START_DATE_WAIT_TEXT_VISIBILITY, cell != null ? cell.getStartDateWaitTextVisibility() : null)));
        }
        if (dirty(dirtyFlags, COUNTDOWN_REMAIN, NEW_CELL)) {
            this.couponDetailCountdownRemain.setText(observe(COUNTDOWN_REMAIN, cell != null ? cell.getCountdownRemain() : null));
        }
        if (dirty(dirtyFlags, COUNTDOWN_VISIBILITY, NEW_CELL)) {
            this.couponDetailCountdown.setVisibility(visibility(observe(COUNTDOWN_VISIBILITY, cell != null ? cell.getCountdownVisibility() : null)));
        }
        if (dirty(dirtyFlags, EXPIRATION_DATE_COLOR, NEW_CELL)) {
            // These colors come from the design config. A missing color unboxes to 0, which is
            // fully transparent.
            this.couponDetailExpirationDate.setTextColor(safeUnbox(observe(EXPIRATION_DATE_COLOR, designConfig != null ? designConfig.getExpirationDateColor() : null)));
        }
        if (dirty(dirtyFlags, COUNTDOWN_TIME_COLOR, NEW_CELL)) {
            this.couponDetailCountdownRemain.setTextColor(safeUnbox(observe(COUNTDOWN_TIME_COLOR, designConfig != null ? designConfig.getCountdownTimeColor() : null)));
        }
        // Only a new view model or a full rebind re-registers slot 1. For example, flags 0x1 (a
        // new cell) meet the mask 0x2 | 0x4000 | 0x8000 and leave the favorite alone.
        if (dirty(dirtyFlags, IS_FAVORITE, VIEW_MODEL)) {
            boolean isFavorite = safeUnbox(observe(IS_FAVORITE, viewModel != null ? viewModel.isFavorite() : null));
            this.couponDetailFavorite.setSelected(isFavorite);
            // The icon and the selected state are always switched together from the same flag.
            this.couponDetailFavorite.setImageResource(isFavorite ? R.drawable.ic_coupon_favorite_selected : R.drawable.ic_coupon_favorite);
        }
        // The listeners are attached on the full rebind only; later passes keep them.
        if ((dirtyFlags & ALL) != 0) {
            this.couponDetailFavorite.setOnClickListener(mCallback1);
            this.couponDetailUseButton.setOnClickListener(mCallback2);
        }
    }

    /** Loads the image at url into imageView; an empty url clears it. */
    private static void loadImage(ImageView imageView, String url) {
        if (url.isEmpty()) {
            imageView.setImageDrawable(null);
        } else {
            YLGlideSupport.Companion.with(imageView.getContext()).centerCrop(url, imageView);
        }
    }

    /** A visibility LiveData's value; GONE until it has one. */
    private static int visibility(@Nullable Integer value) {
        return value != null ? value : View.GONE;
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Read once, so one click uses one view model. Without a view model the click is ignored.
        YLCouponDetailViewModel viewModel = mViewModel;
        if (viewModel == null) {
            return;
        }
        switch (sourceId) {
            case 1:
                viewModel.toggleFavorite();
                break;
            case 2:
                viewModel.requestUse();
                break;
        }
    }
}
