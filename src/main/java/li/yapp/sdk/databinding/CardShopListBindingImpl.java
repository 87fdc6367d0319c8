/*
 * Shows a YLShopListCardViewModel on the card. setViewModel or a LiveData change sets a dirty bit
 * and requests a rebind; executeBindings then takes and clears the bits under the lock and updates
 * only the views whose bits are set. observe registers each LiveData in its slot, so that
 * onFieldChange can later mark that slot. The design config is resolved first because the five
 * color slots read LiveDatas taken from it.
 */
package li.yapp.sdk.databinding;

import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import java.util.List;

import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.model.data.YLShopCell;
import li.yapp.sdk.view.custom.YLLottieSwitchView;
import li.yapp.sdk.viewmodel.view.YLShopListCardViewModel;

/**
 * Binds a shop's card. Each LiveData that the layout reads has its local field (its slot, which is also its dirty
 * bit); the colors hang from designConfig, itself a LiveData, so a new design config re-reads and re-registers them.
 * The tags, a plain list that setCell replaces along with shopName, are read again when the view model or shopName
 * changes (the rebind runs after setCell has returned).
 */
public class CardShopListBindingImpl extends CardShopListBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // local fields: the LiveDatas observed
    private static final int SHOP_NAME = 0;
    private static final int SHOP_ADDRESS = 1;
    private static final int SHOP_DISTANCE = 2;
    private static final int SHOW_FAVORITE = 3;
    private static final int CARD_ELEVATION = 4;
    private static final int DESIGN_CONFIG = 5;
    private static final int CONTENT_BACKGROUND_COLOR = 6;
    private static final int BACKGROUND_COLOR = 7;
    private static final int SHOP_NAME_COLOR = 8;
    private static final int SHOP_ADDRESS_COLOR = 9;
    private static final int SHOP_DISTANCE_COLOR = 10;
    /**
     * The slot count passed to the base constructor; every slot stays below 11, so its bit (1L <<
     * slot) cannot reach VIEW_MODEL at bit 11.
     */
    private static final int LOCAL_FIELD_COUNT = 11;

    // the dirty bits of the variable and of invalidateAll
    private static final long VIEW_MODEL = 1L << 11;
    /**
     * With ALL at bit 12 the flags use 13 of the 64 bits; a new slot or variable has to move these
     * two bits up in step.
     */
    private static final long ALL = 1L << 12;

    @NonNull
    private final FrameLayout mboundView0;

    private long mDirtyFlags = 0xffffffffffffffffL;

    public CardShopListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven views are mapped: the root at index 0 and the six bound views at 1 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private CardShopListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The indexes come from mapBindings: shopName is 3, shopDistance 4 and shopAddress 5,
        // which is not the order of the parameters.
        super(bindingComponent, root, LOCAL_FIELD_COUNT,
                (CardView) bindings[1],
                (YLLottieSwitchView) bindings[2],
                (TextView) bindings[5],
                (TextView) bindings[4],
                (TextView) bindings[3],
                (LinearLayout) bindings[6]);
        this.card.setTag(null);
        this.favoriteImage.setTag(null);
        this.shopAddress.setTag(null);
        this.shopDistance.setTag(null);
        this.shopName.setTag(null);
        this.tagList.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting only ALL, without OR-ing, drops the other bits; this loses nothing, since
            // ALL already makes every dirty check pass.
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
            setViewModel((YLShopListCardViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable YLShopListCardViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 11 is part of every check in executeBindings, so a new view model refreshes all
            // views and re-registers all slots.
            mDirtyFlags |= VIEW_MODEL;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only a whole-object change (BR._all) in a known slot marks its bit. For slot 5 that bit
        // is 1L << 5 = 32, which the color checks pick up through designConfigBits.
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
        // Registering a null LiveData clears what the slot watched before, so a removed view model
        // stops driving the card.
        updateLiveDataRegistration(slot, liveData);
        return liveData != null ? liveData.getValue() : null;
    }

    /** Whether any of the bits of slot, the variable or LiveData it hangs from, or invalidateAll is dirty. */
    private static boolean dirty(long dirtyFlags, int slot, long from) {
        // For SHOP_NAME with VIEW_MODEL the mask is 1 | 2048 | 4096 = 6145: flags of 0x800 from
        // setViewModel pass, while flags of 0x4 from a distance change do not.
        return (dirtyFlags & ((1L << slot) | from | ALL)) != 0;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing the flags together under the lock means a change that arrives
            // during this run sets fresh bits and gets a rebind of its own.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        YLShopListCardViewModel viewModel = mViewModel;
        // the colors hang from the view model and from its designConfig
        long designConfigBits = VIEW_MODEL | (1L << DESIGN_CONFIG);
        YLShopListCardViewModel.DesignConfig designConfig = null;
        // When the view model or the design config changed, the design config LiveData is
        // registered again. Otherwise its current value is only read and the earlier registration
        // stays, so the color slots still see the config they were bound to.
        if (dirty(dirtyFlags, DESIGN_CONFIG, VIEW_MODEL)) {
            designConfig = observe(DESIGN_CONFIG, viewModel != null ? viewModel.getDesignConfig() : null);
        } else if (viewModel != null) {
            designConfig = viewModel.getDesignConfig().getValue();
        }

        if (dirty(dirtyFlags, SHOP_NAME, VIEW_MODEL)) {
            this.shopName.setText(observe(SHOP_NAME, viewModel != null ? viewModel.getShopName() : null));
        }
        if (dirty(dirtyFlags, SHOP_ADDRESS, VIEW_MODEL)) {
            this.shopAddress.setText(observe(SHOP_ADDRESS, viewModel != null ? viewModel.getShopAddress() : null));
        }
        if (dirty(dirtyFlags, SHOP_DISTANCE, VIEW_MODEL)) {
            this.shopDistance.setText(observe(SHOP_DISTANCE, viewModel != null ? viewModel.getShopDistance() : null));
        }
        if (dirty(dirtyFlags, SHOW_FAVORITE, VIEW_MODEL)) {
            Integer showFavorite = observe(SHOW_FAVORITE, viewModel != null ? viewModel.getShowFavorite() : null);
            // A null visibility, from a missing view model or an unset LiveData, hides the
            // favorite switch with View.GONE.
            this.favoriteImage.setVisibility(showFavorite != null ? showFavorite : View.GONE);
        }
        if (dirty(dirtyFlags, CARD_ELEVATION, VIEW_MODEL)) {
            // safeUnbox turns a null elevation into 0.
            this.card.setCardElevation(safeUnbox(observe(CARD_ELEVATION, viewModel != null ? viewModel.getCardElevation() : null)));
        }
        if (dirty(dirtyFlags, CONTENT_BACKGROUND_COLOR, designConfigBits)) {
            Integer color = observe(CONTENT_BACKGROUND_COLOR, designConfig != null ? designConfig.getContentBackgroundColor() : null);
            // A null color leaves the background alone, so a card bound again keeps the color from
            // its earlier binding.
            if (color != null) {
                this.mboundView0.setBackgroundColor(color);
            }
        }
        if (dirty(dirtyFlags, BACKGROUND_COLOR, designConfigBits)) {
            Integer color = observe(BACKGROUND_COLOR, designConfig != null ? designConfig.getBackgroundColor() : null);
            if (color != null) {
                this.card.setCardBackgroundColor(color);
            }
        }
        if (dirty(dirtyFlags, SHOP_NAME_COLOR, designConfigBits)) {
            setTextColor(this.shopName, observe(SHOP_NAME_COLOR, designConfig != null ? designConfig.getShopNameColor() : null));
        }
        if (dirty(dirtyFlags, SHOP_ADDRESS_COLOR, designConfigBits)) {
            setTextColor(this.shopAddress, observe(SHOP_ADDRESS_COLOR, designConfig != null ? designConfig.getShopAddressColor() : null));
        }
        if (dirty(dirtyFlags, SHOP_DISTANCE_COLOR, designConfigBits)) {
            setTextColor(this.shopDistance, observe(SHOP_DISTANCE_COLOR, designConfig != null ? designConfig.getShopDistanceColor() : null));
        }
        // Runs after all text and colors. Because tags are not observed, a change of tags alone,
        // without a shopName change, leaves the old labels on screen.
        if (dirty(dirtyFlags, SHOP_NAME, VIEW_MODEL)) {
            setTags(this.tagList, viewModel != null ? viewModel.getTags() : null);
        }
    }

    /**
     * Same rule as the backgrounds: a null color keeps the text color already on the view.
     */
    private static void setTextColor(TextView textView, @Nullable Integer color) {
        if (color != null) {
            textView.setTextColor(color);
        }
    }

    /** A label (bg_shop_tag) for each tag, in their order. */
    private static void setTags(LinearLayout tagList, @Nullable List<YLShopCell.YLShopTag> tags) {
        // Clearing first keeps repeated rebinds from stacking labels; with null tags the list
        // simply stays empty.
        tagList.removeAllViews();
        if (tags == null) {
            return;
        }
        float density = tagList.getResources().getDisplayMetrics().density;
        // 4 dp in pixels, used for both the side padding and the end margin. At density 2.75 it is
        // round(11.0) = 11 px; at 1.5 it is 6 px.
        int padding = Math.round(4 * density);
        for (YLShopCell.YLShopTag tag : tags) {
            TextView label = new TextView(tagList.getContext());
            label.setText(tag.getName());
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            label.setBackgroundResource(R.drawable.bg_shop_tag);
            label.setPadding(padding, 0, padding, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMarginEnd(padding);
            tagList.addView(label, params);
        }
    }
}
