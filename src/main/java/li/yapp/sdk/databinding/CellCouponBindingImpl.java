/*
 * Keeps one coupon's views in step with the LiveDatas of its YLCouponCell and of the view model's
 * favorite set, and sends clicks on the favorite icon to the view model. onFieldChange sets a
 * slot's bit (0 to 26) when that LiveData emits. Bits 27 and 28 mark a new cell or view model, and
 * bit 29 marks a full invalidation. requestRebind schedules executeBindings, which snapshots and
 * clears the flags under the lock, then refreshes only the sections whose bits are set. Each
 * refreshed section registers its LiveData again so the slot follows the current object.
 */
package li.yapp.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import java.util.Set;

import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.generated.callback.OnClickListener;
import li.yapp.sdk.model.data.YLCouponCell;
import li.yapp.sdk.support.YLGlideSupport;
import li.yapp.sdk.viewmodel.fragment.YLCouponViewModel;

/**
 * Binds a coupon of the coupon list. Each LiveData that the layout reads has its local field (its slot, which is
 * also its dirty bit); a new cell or view model re-reads and re-registers the LiveDatas that hang from it.
 */
public class CellCouponBindingImpl extends CellCouponBinding implements OnClickListener.Listener {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // local fields: the LiveDatas observed
    private static final int FAVORITE_IDS = 0;
    private static final int IMAGE_URL = 1;
    private static final int IMAGE_VISIBILITY = 2;
    private static final int TEXT_ONLY_IMAGE_ID = 3;
    private static final int TEXT_ONLY_IMAGE_VISIBILITY = 4;
    private static final int TITLE = 5;
    private static final int TITLE_VISIBILITY = 6;
    private static final int FAVORITE_VISIBILITY = 7;
    private static final int EXPIRATION_DATE_LABEL = 8;
    private static final int EXPIRATION_DATE = 9;
    private static final int USED_DATE = 10;
    private static final int USED_VISIBILITY = 11;
    private static final int USED_LABEL_TEXT = 12;
    private static final int MASK_VISIBILITY = 13;
    private static final int REGISTRATION_VISIBILITY = 14;
    private static final int TITLE_BACKGROUND_COLOR = 15;
    private static final int TITLE_COLOR = 16;
    private static final int TITLE_NO_IMAGE_COLOR = 17;
    private static final int EXPIRATION_BACKGROUND_COLOR = 18;
    private static final int EXPIRATION_LABEL_COLOR = 19;
    private static final int EXPIRATION_DATE_COLOR = 20;
    private static final int USED_LABEL_COLOR = 21;
    private static final int USED_DATE_COLOR = 22;
    private static final int MASK_COLOR = 23;
    private static final int REGISTRATION_BACKGROUND_COLOR = 24;
    private static final int REGISTRATION_MESSAGE_COLOR = 25;
    private static final int REGISTRATION_LINK_COLOR = 26;
    /**
     * Also the bound checked in onFieldChange; a new LiveData needs a slot below this count, and
     * the variable bits must stay above it.
     */
    private static final int LOCAL_FIELD_COUNT = 27;

    // the dirty bits of the variables and of invalidateAll
    private static final long CELL = 1L << 27;
    private static final long VIEW_MODEL = 1L << 28;
    /**
     * Every bit stays below 64, so one long holds them all; for example slot 26 is 0x4000000 and
     * ALL is 0x20000000.
     */
    private static final long ALL = 1L << 29;

    @NonNull
    private final FrameLayout mboundView0;
    /**
     * The one click listener for the favorite icon, created with id 1 and attached on a full
     * invalidation.
     */
    @Nullable
    private final View.OnClickListener mCallback1;

    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to ALL, which still
     * passes every dirty check on the first pass.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public CellCouponBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Sixteen bound views: the root at index 0 and the fifteen public views at indexes 1 to
        // 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private CellCouponBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indexes follow layout order, not the superclass argument order; for example couponImage
        // is index 1, couponTitle 5 and couponRegistrationLink 15.
        super(bindingComponent, root, LOCAL_FIELD_COUNT,
                (LinearLayout) bindings[6],
                (TextView) bindings[8],
                (TextView) bindings[7],
                (ImageView) bindings[4],
                (ImageView) bindings[1],
                (View) bindings[12],
                (LinearLayout) bindings[13],
                (TextView) bindings[15],
                (TextView) bindings[14],
                (ImageView) bindings[2],
                (TextView) bindings[3],
                (TextView) bindings[5],
                (LinearLayout) bindings[9],
                (TextView) bindings[11],
                (TextView) bindings[10]);
        this.couponExpiration.setTag(null);
        this.couponExpirationDate.setTag(null);
        this.couponExpirationLabel.setTag(null);
        this.couponFavorite.setTag(null);
        this.couponImage.setTag(null);
        this.couponMask.setTag(null);
        this.couponRegistration.setTag(null);
        this.couponRegistrationLink.setTag(null);
        this.couponRegistrationMessage.setTag(null);
        this.couponTextOnlyImage.setTag(null);
        this.couponTextOnlyTitle.setTag(null);
        this.couponTitle.setTag(null);
        this.couponUsed.setTag(null);
        this.couponUsedDate.setTag(null);
        this.couponUsedLabel.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Must exist before invalidateAll's pass attaches it to couponFavorite.
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces pending bits rather than adding to them, since ALL alone makes every
            // section of executeBindings run.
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
        // Any other variable id returns false, so callers know this layout does not use it.
        if (BR.cell == variableId) {
            setCell((YLCouponCell) variable);
            return true;
        }
        if (BR.viewModel == variableId) {
            setViewModel((YLCouponViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setCell(@Nullable YLCouponCell cell) {
        this.mCell = cell;
        synchronized (this) {
            // CELL makes every section re-read its LiveData from the new cell, moving the slot
            // registrations off the old cell's LiveDatas.
            mDirtyFlags |= CELL;
        }
        notifyPropertyChanged(BR.cell);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable YLCouponViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // VIEW_MODEL only reaches the favorite section, the one place that reads the view
            // model.
            mDirtyFlags |= VIEW_MODEL;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-value changes (BR._all) of a known slot mark it dirty; for example an
        // emission in slot 9 sets bit 0x200, so just the expiration date is rewritten. Returning
        // true lets the base class schedule the rebind.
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
        // Registering a null or different LiveData replaces what the slot watched before, so a
        // slot stops following a previous cell's data.
        updateLiveDataRegistration(slot, liveData);
        return liveData != null ? liveData.getValue() : null;
    }

    /** Whether any of the bits of slot, the variable it hangs from, or invalidateAll is dirty. */
    private static boolean dirty(long dirtyFlags, int slot, long variable) {
        // For example, with only bit 9 set, slot 9 passes and slot 10 does not; with CELL set,
        // every slot checked against CELL passes.
        return (dirtyFlags & ((1L << slot) | variable | ALL)) != 0;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so bits set by a LiveData or a setter during this
        // pass trigger another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        YLCouponCell cell = mCell;
        YLCouponViewModel viewModel = mViewModel;
        // Read once per pass; the color sections below take their LiveDatas from it.
        YLCouponCell.DesignConfig designConfig = cell != null ? cell.getDesignConfig() : null;

        // Margins come from the cell itself, not a LiveData, and all four sides get the same
        // value. They are skipped while the cell is null, so the earlier margins stay, and params
        // that are not MarginLayoutParams are left alone.
        if ((dirtyFlags & (CELL | ALL)) != 0 && cell != null) {
            ViewGroup.LayoutParams params = mboundView0.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).setMargins(cell.getMargin(), cell.getMargin(), cell.getMargin(), cell.getMargin());
                // Setting the params back makes the view lay out again with the new margins.
                mboundView0.setLayoutParams(params);
            }
        }
        if (dirty(dirtyFlags, IMAGE_URL, CELL)) {
            // A null or empty URL clears the image instead of leaving the previous picture;
            // otherwise the image is loaded center-cropped.
            String imageUrl = observe(IMAGE_URL, cell != null ? cell.getImageUrl() : null);
            if (imageUrl == null || imageUrl.isEmpty()) {
                this.couponImage.setImageDrawable(null);
            } else {
                YLGlideSupport.Companion.with(this.couponImage.getContext()).centerCrop(imageUrl, this.couponImage);
            }
        }
        if (dirty(dirtyFlags, IMAGE_VISIBILITY, CELL)) {
            // A visibility with no value yet, or a null cell, hides the image.
            this.couponImage.setVisibility(visibility(observe(IMAGE_VISIBILITY, cell != null ? cell.getImageVisibility() : null)));
        }
        if (dirty(dirtyFlags, TEXT_ONLY_IMAGE_ID, CELL)) {
            // safeUnbox turns a missing resource id into 0.
            this.couponTextOnlyImage.setImageResource(safeUnbox(observe(TEXT_ONLY_IMAGE_ID, cell != null ? cell.getTextOnlyImageId() : null)));
        }
        if (dirty(dirtyFlags, TEXT_ONLY_IMAGE_VISIBILITY, CELL)) {
            // One value drives both the text-only image and the text-only title, so they appear
            // and disappear together.
            int textOnlyImageVisibility = visibility(observe(TEXT_ONLY_IMAGE_VISIBILITY, cell != null ? cell.getTextOnlyImageVisibility() : null));
            this.couponTextOnlyImage.setVisibility(textOnlyImageVisibility);
            this.couponTextOnlyTitle.setVisibility(textOnlyImageVisibility);
        }
        if (dirty(dirtyFlags, TITLE, CELL)) {
            // The same title fills both title views; which one is visible is decided by their own
            // visibility values.
            String title = observe(TITLE, cell != null ? cell.getTitle() : null);
            this.couponTextOnlyTitle.setText(title);
            this.couponTitle.setText(title);
        }
        if (dirty(dirtyFlags, TITLE_VISIBILITY, CELL)) {
            this.couponTitle.setVisibility(visibility(observe(TITLE_VISIBILITY, cell != null ? cell.getTitleVisibility() : null)));
        }
        if (dirty(dirtyFlags, FAVORITE_VISIBILITY, CELL)) {
            this.couponFavorite.setVisibility(visibility(observe(FAVORITE_VISIBILITY, cell != null ? cell.getFavoriteVisibility() : null)));
        }
        // Depends on both variables: the cell gives the coupon id and icons, and the view model
        // gives the favorite ids. A new cell, a new view model or a new favorite set each re-runs
        // it.
        if (dirty(dirtyFlags, FAVORITE_IDS, CELL | VIEW_MODEL)) {
            Set<String> favoriteIds = observe(FAVORITE_IDS, viewModel != null ? viewModel.getFavoriteIds() : null);
            // For example, favorite ids {"a", "b"} with coupon id "b" give true; a null cell, or a
            // set that has not emitted yet, gives false.
            boolean isFavorite = cell != null && favoriteIds != null && favoriteIds.contains(cell.getCoupon().getId());
            // With no cell the icon is empty, which falls back to the built-in drawable below.
            String icon = cell == null ? "" : isFavorite ? cell.getIconSelected() : cell.getIcon();
            this.couponFavorite.setSelected(isFavorite);
            // An empty icon string picks the built-in favorite drawable matching the favorite
            // state; otherwise the cell's icon is loaded fit-centered.
            if (icon.isEmpty()) {
                this.couponFavorite.setImageResource(isFavorite ? R.drawable.ic_coupon_favorite_selected : R.drawable.ic_coupon_favorite);
            } else {
                YLGlideSupport.Companion.with(this.couponFavorite.getContext()).fitCenter(icon, this.couponFavorite, null, true);
            }
        }
        if (dirty(dirtyFlags, EXPIRATION_DATE_LABEL, CELL)) {
            this.couponExpirationLabel.setText(observe(EXPIRATION_DATE_LABEL, cell != null ? cell.getExpirationDateLabel() : null));
        }
        if (dirty(dirtyFlags, EXPIRATION_DATE, CELL)) {
            this.couponExpirationDate.setText(observe(EXPIRATION_DATE, cell != null ? cell.getExpirationDate() : null));
        }
        if (dirty(dirtyFlags, USED_DATE, CELL)) {
            this.couponUsedDate.setText(observe(USED_DATE, cell != null ? cell.getUsedDate() : null));
        }
        if (dirty(dirtyFlags, USED_VISIBILITY, CELL)) {
            this.couponUsed.setVisibility(visibility(observe(USED_VISIBILITY, cell != null ? cell.getUsedVisibility() : null)));
        }
        if (dirty(dirtyFlags, USED_LABEL_TEXT, CELL)) {
            this.couponUsedLabel.setText(observe(USED_LABEL_TEXT, cell != null ? cell.getUsedLabelText() : null));
        }
        if (dirty(dirtyFlags, MASK_VISIBILITY, CELL)) {
            this.couponMask.setVisibility(visibility(observe(MASK_VISIBILITY, cell != null ? cell.getMaskVisibility() : null)));
        }
        if (dirty(dirtyFlags, REGISTRATION_VISIBILITY, CELL)) {
            this.couponRegistration.setVisibility(visibility(observe(REGISTRATION_VISIBILITY, cell != null ? cell.getRegistrationVisibility() : null)));
        }
        if (dirty(dirtyFlags, TITLE_BACKGROUND_COLOR, CELL)) {
            // The colors from here on come from the cell's design config; with no config the
            // LiveData is null, safeUnbox gives 0, and color 0 is fully transparent.
            this.couponTitle.setBackgroundColor(safeUnbox(observe(TITLE_BACKGROUND_COLOR, designConfig != null ? designConfig.getTitleBackgroundColor() : null)));
        }
        if (dirty(dirtyFlags, TITLE_COLOR, CELL)) {
            this.couponTitle.setTextColor(safeUnbox(observe(TITLE_COLOR, designConfig != null ? designConfig.getTitleColor() : null)));
        }
        if (dirty(dirtyFlags, TITLE_NO_IMAGE_COLOR, CELL)) {
            this.couponTextOnlyTitle.setTextColor(safeUnbox(observe(TITLE_NO_IMAGE_COLOR, designConfig != null ? designConfig.getTitleNoImageColor() : null)));
        }
        if (dirty(dirtyFlags, EXPIRATION_BACKGROUND_COLOR, CELL)) {
            this.couponExpiration.setBackgroundColor(safeUnbox(observe(EXPIRATION_BACKGROUND_COLOR, designConfig != null ? designConfig.getExpirationBackgroundColor() : null)));
        }
        if (dirty(dirtyFlags, EXPIRATION_LABEL_COLOR, CELL)) {
            this.couponExpirationLabel.setTextColor(safeUnbox(observe(EXPIRATION_LABEL_COLOR, designConfig != null ? designConfig.getExpirationLabelColor() : null)));
        }
        if (dirty(dirtyFlags, EXPIRATION_DATE_COLOR, CELL)) {
            this.couponExpirationDate.setTextColor(safeUnbox(observe(EXPIRATION_DATE_COLOR, designConfig != null ? designConfig.getExpirationDateColor() : null)));
        }
        if (dirty(dirtyFlags, USED_LABEL_COLOR, CELL)) {
            this.couponUsedLabel.setTextColor(safeUnbox(observe(USED_LABEL_COLOR, designConfig != null ? designConfig.getUsedLabelColor() : null)));
        }
        if (dirty(dirtyFlags, USED_DATE_COLOR, CELL)) {
            this.couponUsedDate.setTextColor(safeUnbox(observe(USED_DATE_COLOR, designConfig != null ? designConfig.getUsedDateColor() : null)));
        }
        if (dirty(dirtyFlags, MASK_COLOR, CELL)) {
            this.couponMask.setBackgroundColor(safeUnbox(observe(MASK_COLOR, designConfig != null ? designConfig.getMaskColor() : null)));
        }
        if (dirty(dirtyFlags, REGISTRATION_BACKGROUND_COLOR, CELL)) {
            this.couponRegistration.setBackgroundColor(safeUnbox(observe(REGISTRATION_BACKGROUND_COLOR, designConfig != null ? designConfig.getRegistrationBackgroundColor() : null)));
        }
        if (dirty(dirtyFlags, REGISTRATION_MESSAGE_COLOR, CELL)) {
            this.couponRegistrationMessage.setTextColor(safeUnbox(observe(REGISTRATION_MESSAGE_COLOR, designConfig != null ? designConfig.getRegistrationMessageColor() : null)));
        }
        if (dirty(dirtyFlags, REGISTRATION_LINK_COLOR, CELL)) {
            this.couponRegistrationLink.setTextColor(safeUnbox(observe(REGISTRATION_LINK_COLOR, designConfig != null ? designConfig.getRegistrationLinkColor() : null)));
        }
        // Attached only on a full invalidation, because mCallback1 never changes and reads the
        // current cell and view model when clicked.
        if ((dirtyFlags & ALL) != 0) {
            this.couponFavorite.setOnClickListener(mCallback1);
        }
    }

    /** A visibility LiveData's value; GONE until it has one. */
    private static int visibility(@Nullable Integer value) {
        // For example 0 (VISIBLE) or 4 (INVISIBLE) pass through unchanged, and null becomes GONE
        // (8).
        return value != null ? value : View.GONE;
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        YLCouponViewModel viewModel = mViewModel;
        YLCouponCell cell = mCell;
        // A click before both variables are set does nothing.
        if (viewModel == null || cell == null) {
            return;
        }
        // The icon does not change here; it updates only when the favorite-id LiveData emits and
        // marks slot 0 dirty.
        viewModel.toggleFavorite(cell);
    }
}
