/*
 * Binds a YLMusicChildViewModel to a motion layout that holds an album list, a full player and a
 * player bar. The constructor maps 37 views, builds eight click callbacks and calls invalidateAll,
 * which sets the full-bind bit and asks for a rebind. A rebind runs executeBindings: it takes the
 * dirty bits under the lock, re-reads only the LiveData whose bit is set, registers each one in
 * its slot, and then writes values, icons and colours to the views. A later LiveData change comes
 * back through onFieldChange as one bit, and a new view model comes through setViewModel as 0x100.
 * Every click goes through _internalCallbackOnClick, which reads mViewModel at click time.
 */
package li.yapp.sdk.databinding;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.generated.callback.OnClickListener;
import li.yapp.sdk.model.data.YLMusicCell;
import li.yapp.sdk.view.binding.YLBindingAdapterKt;
import li.yapp.sdk.view.custom.YLMediaPlayerMotionLayout;
import li.yapp.sdk.viewmodel.fragment.YLMusicChildViewModel;
import li.yapp.sdk.viewmodel.fragment.YLMusicViewModel;

/**
 * Eight LiveData of YLMusicChildViewModel drive the texts, images and colours of the album list, the player and the
 * player bar; eight buttons pass their clicks to the same view model.
 */
public class FragmentMusicPlayerToListBindingImpl extends FragmentMusicPlayerToListBinding implements OnClickListener.Listener {
    /**
     * No layouts are included, so mapBindings gets null for them.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of eight views that executeBindings never touches to slots 29 to 36 of the
     * bindings array. They follow the 29 views it does touch in slots 0 to 28, and together they
     * fill the 37 slots passed to mapBindings.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.album_image_container, 29);
        sViewsWithIds.put(R.id.player_container, 30);
        sViewsWithIds.put(R.id.player_prev_button_image, 31);
        sViewsWithIds.put(R.id.player_skip_button_image, 32);
        sViewsWithIds.put(R.id.player_bar_seek_bar, 33);
        sViewsWithIds.put(R.id.player_bar_prev_button_image, 34);
        sViewsWithIds.put(R.id.player_bar_skip_button_image, 35);
        sViewsWithIds.put(R.id.player_bar_button_image, 36);
    }

    /**
     * Each callback carries this binding and its id, 1 to 8, and forwards a click to
     * _internalCallbackOnClick. The fields are final, so every full bind hands the same objects to
     * the views.
     */
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback3;
    @Nullable
    private final View.OnClickListener mCallback4;
    @Nullable
    private final View.OnClickListener mCallback5;
    @Nullable
    private final View.OnClickListener mCallback6;
    @Nullable
    private final View.OnClickListener mCallback7;
    @Nullable
    private final View.OnClickListener mCallback8;

    /**
     * Guarded by this object's lock; onFieldChange sets bit n for LiveData slot n (0 to 7). The
     * all-ones start lasts only until the constructor's invalidateAll replaces it with 0x200.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * mapBindings walks the root view and fills a 37-slot array, putting the views of
     * sViewsWithIds in their listed slots, before the private constructor casts each slot.
     */
    public FragmentMusicPlayerToListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }

    private FragmentMusicPlayerToListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 8 is the count of LiveData slots, matching slots 0 to 7 in updateLiveDataRegistration
        // and the range check in onFieldChange. Slot 0 of bindings is the motion layout root, and
        // slots 29 to 36 come from sViewsWithIds.
        super(bindingComponent, root, 8,
                (TextView) bindings[4],
                (ImageView) bindings[2],
                (ImageView) bindings[6],
                (ConstraintLayout) bindings[29],
                (ImageView) bindings[7],
                (TextView) bindings[3],
                (YLMediaPlayerMotionLayout) bindings[0],
                (RecyclerView) bindings[5],
                (ConstraintLayout) bindings[1],
                (TextView) bindings[10],
                (TextView) bindings[11],
                (View) bindings[20],
                (ConstraintLayout) bindings[28],
                (ImageView) bindings[36],
                (ConstraintLayout) bindings[19],
                (ImageView) bindings[21],
                (TextView) bindings[22],
                (TextView) bindings[23],
                (ConstraintLayout) bindings[25],
                (ImageView) bindings[26],
                (ConstraintLayout) bindings[24],
                (ImageView) bindings[34],
                (ProgressBar) bindings[33],
                (ConstraintLayout) bindings[27],
                (ImageView) bindings[35],
                (ConstraintLayout) bindings[30],
                (TextView) bindings[13],
                (ImageView) bindings[8],
                (TextView) bindings[9],
                (ConstraintLayout) bindings[16],
                (ImageView) bindings[17],
                (ConstraintLayout) bindings[15],
                (ImageView) bindings[31],
                (TextView) bindings[14],
                (SeekBar) bindings[12],
                (ConstraintLayout) bindings[18],
                (ImageView) bindings[32]);
        // Each view that mapBindings placed has its tag cleared, which frees the tag once the
        // mapping is done.
        this.albumArtistNameText.setTag(null);
        this.albumImage.setTag(null);
        this.albumImageBlur.setTag(null);
        this.albumImageOverlay.setTag(null);
        this.albumTitleText.setTag(null);
        this.motionLayout.setTag(null);
        this.musicList.setTag(null);
        this.musicListBackground.setTag(null);
        this.playerAlbumTitleText.setTag(null);
        this.playerArtistNameText.setTag(null);
        this.playerBarBorder.setTag(null);
        this.playerBarButton.setTag(null);
        this.playerBarContainer.setTag(null);
        this.playerBarMusicImage.setTag(null);
        this.playerBarMusicTitleIndex.setTag(null);
        this.playerBarMusicTitleText.setTag(null);
        this.playerBarPlayButton.setTag(null);
        this.playerBarPlayButtonImage.setTag(null);
        this.playerBarPrevButton.setTag(null);
        this.playerBarSkipButton.setTag(null);
        this.playerCurrentTimeText.setTag(null);
        this.playerMusicImage.setTag(null);
        this.playerMusicTitleText.setTag(null);
        this.playerPlayButton.setTag(null);
        this.playerPlayButtonImage.setTag(null);
        this.playerPrevButton.setTag(null);
        this.playerRestTimeText.setTag(null);
        this.playerSeekBar.setTag(null);
        this.playerSkipButton.setTag(null);
        // Records this binding on the root view so it can be found from that view later.
        setRootTag(root);
        // listeners: the player's prev, play and skip (1-3), the bar (4), the bar's prev, play and skip (5-7), the
        // bar's button (8)
        mCallback1 = new OnClickListener(this, 1);
        mCallback2 = new OnClickListener(this, 2);
        mCallback3 = new OnClickListener(this, 3);
        mCallback4 = new OnClickListener(this, 4);
        mCallback5 = new OnClickListener(this, 5);
        mCallback6 = new OnClickListener(this, 6);
        mCallback7 = new OnClickListener(this, 7);
        mCallback8 = new OnClickListener(this, 8);
        // Click listeners are set only while 0x200 is dirty, so this first full invalidation is
        // what attaches them.
        invalidateAll();
    }

    /**
     * Assigning 0x200 instead of OR-ing it in is enough, because every mask in executeBindings
     * contains 0x200 (for example 0x301 & 0x200 is nonzero). All blocks run, and other bits would
     * add nothing.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    /**
     * True while any bit waits for executeBindings, which clears all bits at its start.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Only BR.viewModel is accepted; any other id returns false and changes nothing. A value of
     * another type makes the cast throw ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((YLMusicChildViewModel) variable);
            return true;
        }
        return false;
    }

    /**
     * The field is written outside the lock and then 0x100 is ORed in. Each LiveData mask (0x301
     * to 0x380) contains 0x100, so the next pass re-reads all eight LiveData from the new model
     * and moves every observer to it. The listeners, set only under 0x200, stay in place and reach
     * the new model at click time.
     */
    @Override
    public void setViewModel(@Nullable YLMusicChildViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * A change in slot n sets bit 1 << n. For example, a new current time text in slot 5 sets
     * 0x20, so only the 0x320 blocks re-read and rewrite playerCurrentTimeText. A slot outside 0
     * to 7, or a field id other than BR._all, returns false and sets nothing.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration in executeBindings
        if (localFieldId >= 0 && localFieldId < 8 && fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    /**
     * The bits are copied and cleared in one locked step, so a change that arrives while views are
     * being written sets fresh bits for a later pass instead of being lost. mViewModel is read
     * once, so the whole pass uses one model.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        YLMusicChildViewModel viewModel = mViewModel;
        // Locals start as null or false. With no view model or no LiveData they stay that way, and
        // the matching views receive null.
        LiveData<String> viewModelAlbumImageUrl = null;
        String viewModelAlbumImageUrlGetValue = null;
        LiveData<String> viewModelAlbumNameText = null;
        String viewModelAlbumNameTextGetValue = null;
        LiveData<String> viewModelArtistNameText = null;
        String viewModelArtistNameTextGetValue = null;
        LiveData<YLMusicCell> viewModelCurrentCell = null;
        YLMusicCell viewModelCurrentCellGetValue = null;
        String viewModelCurrentCellImageUrl = null;
        String viewModelCurrentCellIndexString = null;
        String viewModelCurrentCellTitle = null;
        LiveData<YLMusicCell.PlayState> viewModelCurrentCellPlayState = null;
        boolean viewModelCurrentCellPlayStatePlay = false;
        Drawable viewModelCurrentCellPlayStatePlayIcoStopIcoPlay = null;
        Drawable viewModelCurrentCellPlayStatePlayIcoStopBarIcoPlayBar = null;
        LiveData<String> viewModelCurrentTimeText = null;
        String viewModelCurrentTimeTextGetValue = null;
        LiveData<YLMusicViewModel.DesignConfig> viewModelDesignConfig = null;
        YLMusicViewModel.DesignConfig viewModelDesignConfigGetValue = null;
        LiveData<String> viewModelRestTimeText = null;
        String viewModelRestTimeTextGetValue = null;

        // flags: the view model's LiveData 0x1-0x80 (albumImageUrl, albumNameText, artistNameText, currentCell,
        // currentCell.playState, currentTimeText, designConfig, restTimeText), the view model 0x100, all 0x200
        if ((dirtyFlags & 0x301L) != 0) {
            // With no view model the LiveData stays null, and passing null to
            // updateLiveDataRegistration drops whatever slot 0 observed before.
            if (viewModel != null) {
                // read viewModel.albumImageUrl
                viewModelAlbumImageUrl = viewModel.getAlbumImageUrl();
            }
            // Once registered, a change to this LiveData returns through onFieldChange as slot 0,
            // bit 0x1.
            updateLiveDataRegistration(0, viewModelAlbumImageUrl);
            if (viewModelAlbumImageUrl != null) {
                viewModelAlbumImageUrlGetValue = viewModelAlbumImageUrl.getValue();
            }
        }
        if ((dirtyFlags & 0x302L) != 0) {
            if (viewModel != null) {
                // read viewModel.albumNameText
                viewModelAlbumNameText = viewModel.getAlbumNameText();
            }
            updateLiveDataRegistration(1, viewModelAlbumNameText);
            if (viewModelAlbumNameText != null) {
                viewModelAlbumNameTextGetValue = viewModelAlbumNameText.getValue();
            }
        }
        if ((dirtyFlags & 0x304L) != 0) {
            if (viewModel != null) {
                // read viewModel.artistNameText
                viewModelArtistNameText = viewModel.getArtistNameText();
            }
            updateLiveDataRegistration(2, viewModelArtistNameText);
            if (viewModelArtistNameText != null) {
                viewModelArtistNameTextGetValue = viewModelArtistNameText.getValue();
            }
        }
        // the play state is reached through the current cell, so a new cell re-reads it too
        if ((dirtyFlags & 0x318L) != 0) {
            if (viewModel != null) {
                // read viewModel.currentCell
                viewModelCurrentCell = viewModel.getCurrentCell();
            }
            updateLiveDataRegistration(3, viewModelCurrentCell);
            if (viewModelCurrentCell != null) {
                viewModelCurrentCellGetValue = viewModelCurrentCell.getValue();
            }
            // Without a current cell, the image, index, title and play state stay null, so slot 4
            // is released and both buttons show the play icons.
            if (viewModelCurrentCellGetValue != null) {
                // read viewModel.currentCell.getValue().imageUrl, .indexString, .title, .playState
                viewModelCurrentCellImageUrl = viewModelCurrentCellGetValue.getImageUrl();
                viewModelCurrentCellIndexString = viewModelCurrentCellGetValue.getIndexString();
                viewModelCurrentCellTitle = viewModelCurrentCellGetValue.getTitle();
                viewModelCurrentCellPlayState = viewModelCurrentCellGetValue.getPlayState();
            }
            // Slot 4 follows the play state of whichever cell is current, so a new cell moves the
            // observer off the old cell's state.
            updateLiveDataRegistration(4, viewModelCurrentCellPlayState);
            // the stop icon shows while the state is Play; no cell or no state shows the play icon
            viewModelCurrentCellPlayStatePlay = viewModelCurrentCellPlayState != null
                    && viewModelCurrentCellPlayState.getValue() == YLMusicCell.PlayState.Play;
            // Both drawables come from one boolean, so the player and the bar always show matching
            // icons. Each drawable is loaded with its own image view's context.
            viewModelCurrentCellPlayStatePlayIcoStopIcoPlay = viewModelCurrentCellPlayStatePlay
                    ? AppCompatResources.getDrawable(playerPlayButtonImage.getContext(), R.drawable.ico_stop)
                    : AppCompatResources.getDrawable(playerPlayButtonImage.getContext(), R.drawable.ico_play);
            viewModelCurrentCellPlayStatePlayIcoStopBarIcoPlayBar = viewModelCurrentCellPlayStatePlay
                    ? AppCompatResources.getDrawable(playerBarPlayButtonImage.getContext(), R.drawable.ico_stop_bar)
                    : AppCompatResources.getDrawable(playerBarPlayButtonImage.getContext(), R.drawable.ico_play_bar);
        }
        if ((dirtyFlags & 0x320L) != 0) {
            if (viewModel != null) {
                // read viewModel.currentTimeText
                viewModelCurrentTimeText = viewModel.getCurrentTimeText();
            }
            updateLiveDataRegistration(5, viewModelCurrentTimeText);
            if (viewModelCurrentTimeText != null) {
                viewModelCurrentTimeTextGetValue = viewModelCurrentTimeText.getValue();
            }
        }
        if ((dirtyFlags & 0x340L) != 0) {
            if (viewModel != null) {
                // read viewModel.designConfig
                viewModelDesignConfig = viewModel.getDesignConfig();
            }
            updateLiveDataRegistration(6, viewModelDesignConfig);
            if (viewModelDesignConfig != null) {
                viewModelDesignConfigGetValue = viewModelDesignConfig.getValue();
            }
        }
        if ((dirtyFlags & 0x380L) != 0) {
            if (viewModel != null) {
                // read viewModel.restTimeText
                viewModelRestTimeText = viewModel.getRestTimeText();
            }
            updateLiveDataRegistration(7, viewModelRestTimeText);
            if (viewModelRestTimeText != null) {
                viewModelRestTimeTextGetValue = viewModelRestTimeText.getValue();
            }
        }

        // the sharp album image in the list, the blurred one behind the player
        if ((dirtyFlags & 0x301L) != 0) {
            YLBindingAdapterKt.loadImage(this.albumImage, viewModelAlbumImageUrlGetValue);
            YLBindingAdapterKt.loadImageWithDisplaySizeBlur(this.albumImageBlur, viewModelAlbumImageUrlGetValue);
        }
        if ((dirtyFlags & 0x302L) != 0) {
            TextViewBindingAdapter.setText(this.albumTitleText, viewModelAlbumNameTextGetValue);
            TextViewBindingAdapter.setText(this.playerAlbumTitleText, viewModelAlbumNameTextGetValue);
        }
        if ((dirtyFlags & 0x304L) != 0) {
            TextViewBindingAdapter.setText(this.albumArtistNameText, viewModelArtistNameTextGetValue);
            TextViewBindingAdapter.setText(this.playerArtistNameText, viewModelArtistNameTextGetValue);
        }
        // image, number and title follow the cell (0x8); the play buttons' images its play state as well (0x10)
        if ((dirtyFlags & 0x308L) != 0) {
            // A play-state change alone skips this block: with dirty 0x10, 0x10 & 0x308 is 0 but
            // 0x10 & 0x318 is 0x10. Only the icons below are redrawn, even though the cell was
            // re-read.
            YLBindingAdapterKt.loadImage(this.playerMusicImage, viewModelCurrentCellImageUrl);
            TextViewBindingAdapter.setText(this.playerMusicTitleText, viewModelCurrentCellTitle);
            YLBindingAdapterKt.loadImage(this.playerBarMusicImage, viewModelCurrentCellImageUrl);
            TextViewBindingAdapter.setText(this.playerBarMusicTitleIndex, viewModelCurrentCellIndexString);
            TextViewBindingAdapter.setText(this.playerBarMusicTitleText, viewModelCurrentCellTitle);
        }
        if ((dirtyFlags & 0x318L) != 0) {
            this.playerPlayButtonImage.setImageDrawable(viewModelCurrentCellPlayStatePlayIcoStopIcoPlay);
            this.playerBarPlayButtonImage.setImageDrawable(viewModelCurrentCellPlayStatePlayIcoStopBarIcoPlayBar);
        }
        if ((dirtyFlags & 0x320L) != 0) {
            // The current and rest time texts have separate slots, so either one can change
            // without rewriting the other.
            TextViewBindingAdapter.setText(this.playerCurrentTimeText, viewModelCurrentTimeTextGetValue);
        }
        if ((dirtyFlags & 0x380L) != 0) {
            TextViewBindingAdapter.setText(this.playerRestTimeText, viewModelRestTimeTextGetValue);
        }
        // a null design leaves the colours as they are
        if ((dirtyFlags & 0x340L) != 0 && viewModelDesignConfigGetValue != null) {
            // Some colours serve several views: the time text colour paints both time texts, the
            // bar title colour paints the index and the title, and the list border colour paints
            // the bar's border. Each seek bar tint is a one-colour ColorStateList, the same in
            // every state.
            YLMusicViewModel.DesignConfig designConfig = viewModelDesignConfigGetValue;
            this.musicListBackground.setBackground(new ColorDrawable(designConfig.getContentBackGroundColor()));
            this.albumTitleText.setTextColor(designConfig.getListAlbumTitleColor());
            this.albumArtistNameText.setTextColor(designConfig.getListArtistNameColor());
            this.musicList.setBackground(new ColorDrawable(designConfig.getListBackgroundColor()));
            this.albumImageOverlay.setBackground(new ColorDrawable(designConfig.getAlbumImageOverlay()));
            this.playerMusicTitleText.setTextColor(designConfig.getPlayerMusicTitleColor());
            this.playerAlbumTitleText.setTextColor(designConfig.getPlayerAlbumTitleColor());
            this.playerArtistNameText.setTextColor(designConfig.getPlayerArtistNameColor());
            this.playerSeekBar.setProgressTintList(ColorStateList.valueOf(designConfig.getPlayerSeekBarProgressTintColor()));
            this.playerSeekBar.setProgressBackgroundTintList(ColorStateList.valueOf(designConfig.getPlayerSeekBarBackgroundTintColor()));
            this.playerSeekBar.setThumbTintList(ColorStateList.valueOf(designConfig.getPlayerSeekBarThumbColor()));
            this.playerCurrentTimeText.setTextColor(designConfig.getPlayerTimeTextColor());
            this.playerRestTimeText.setTextColor(designConfig.getPlayerTimeTextColor());
            this.playerBarContainer.setBackground(new ColorDrawable(designConfig.getPlayerBarBackgroundColor()));
            this.playerBarBorder.setBackground(new ColorDrawable(designConfig.getListBorderColor()));
            this.playerBarMusicTitleIndex.setTextColor(designConfig.getPlayerBarMusicTitleColor());
            this.playerBarMusicTitleText.setTextColor(designConfig.getPlayerBarMusicTitleColor());
        }
        // Listeners are set only on a full bind. A new view model needs no update here, because
        // _internalCallbackOnClick reads mViewModel at click time.
        if ((dirtyFlags & 0x200L) != 0) {
            this.playerPrevButton.setOnClickListener(mCallback1);
            this.playerPlayButton.setOnClickListener(mCallback2);
            this.playerSkipButton.setOnClickListener(mCallback3);
            this.playerBarContainer.setOnClickListener(mCallback4);
            this.playerBarPrevButton.setOnClickListener(mCallback5);
            this.playerBarPlayButton.setOnClickListener(mCallback6);
            this.playerBarSkipButton.setOnClickListener(mCallback7);
            this.playerBarButton.setOnClickListener(mCallback8);
        }
    }

    /**
     * sourceId is the id given to the OnClickListener, so the player and bar versions of prev,
     * play and skip (1 and 5, 2 and 6, 3 and 7) reach the same view model method. Without a view
     * model, or with an id outside 1 to 8, a click does nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        YLMusicChildViewModel viewModel = mViewModel;
        if (viewModel == null) {
            return;
        }
        switch (sourceId) {
            case 1:
            case 5:
                viewModel.onPrevButtonClick();
                break;
            case 2:
            case 6:
                viewModel.onPlayButtonClick();
                break;
            case 3:
            case 7:
                viewModel.onSkipButtonClick();
                break;
            case 4:
                viewModel.onPlayerBarClick();
                break;
            case 8:
                viewModel.onPlayerBarButtonClick();
                break;
        }
    }
}
