/*
 * Drives a music screen that combines a player bar and an album/track list from one view model
 * that exposes six LiveData sources. Each source is registered under a local id from 0 to 5, and
 * onFieldChange turns a change in source n into dirty bit n. Replacing the model sets bit 6, and a
 * full invalidation sets bit 7. executeBindings takes and clears the bits, re-reads and
 * re-registers only the sources whose masks match, then pushes text, images, colors and the
 * play/stop icon to the views. Clicks on four buttons come through one callback, which dispatches
 * on its source id to the model's handlers.
 */
package li.yapp.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.generated.callback.OnClickListener;
import li.yapp.sdk.model.data.YLMusicCell;

public class FragmentMusicListToPlayerBarBindingImpl extends FragmentMusicListToPlayerBarBinding implements li.yapp.sdk.generated.callback.OnClickListener.Listener {

    /**
     * Views that carry no binding expression take slots 19 to 28 of the bindings array; slots 0 to
     * 18 are filled from the tagged views in the layout.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.parent_container, 19);
        sViewsWithIds.put(R.id.player_bar_seek_bar, 20);
        sViewsWithIds.put(R.id.player_bar_music_title_container, 21);
        sViewsWithIds.put(R.id.player_bar_control_container, 22);
        sViewsWithIds.put(R.id.player_bar_prev_button_image, 23);
        sViewsWithIds.put(R.id.player_bar_skip_button_image, 24);
        sViewsWithIds.put(R.id.player_bar_button_image, 25);
        sViewsWithIds.put(R.id.album_text_container, 26);
        sViewsWithIds.put(R.id.album_title_text_container, 27);
        sViewsWithIds.put(R.id.album_artist_name_text_container, 28);
    }

    public FragmentMusicListToPlayerBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 29 equals the 19 tagged slots plus the 10 id-mapped ones, so every cast in the private
        // constructor has a slot to read.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, null, sViewsWithIds));
    }

    private FragmentMusicListToPlayerBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 here is the number of observable slots; it matches the registration ids 0 to 5
        // used in executeBindings and the six cases of onFieldChange.
        super(bindingComponent, root, 6
                , (li.yapp.sdk.view.custom.YLMultiMarqueeTextView) bindings[16]
                , (android.widget.LinearLayout) bindings[28]
                , (android.widget.ImageView) bindings[10]
                , (android.widget.ImageView) bindings[11]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
                , (android.widget.ImageView) bindings[13]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[26]
                , (li.yapp.sdk.view.custom.YLMultiMarqueeTextView) bindings[15]
                , (android.widget.LinearLayout) bindings[27]
                , (li.yapp.sdk.view.custom.YLMediaPlayerMotionLayout) bindings[0]
                , (androidx.recyclerview.widget.RecyclerView) bindings[18]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
                , (android.widget.LinearLayout) bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
                , (android.widget.ImageView) bindings[25]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
                , (android.widget.ImageView) bindings[12]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
                , (android.widget.ImageView) bindings[8]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
                , (android.widget.ImageView) bindings[23]
                , (android.widget.ProgressBar) bindings[20]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
                , (android.widget.ImageView) bindings[24]
        );
        this.albumArtistNameText.setTag(null);
        this.albumImage.setTag(null);
        this.albumImageBlur.setTag(null);
        this.albumImageContainer.setTag(null);
        this.albumImageOverlay.setTag(null);
        this.albumTitleText.setTag(null);
        this.motionLayout.setTag(null);
        this.musicList.setTag(null);
        this.musicListBackground.setTag(null);
        this.playerBackground.setTag(null);
        this.playerBarBorder.setTag(null);
        this.playerBarButton.setTag(null);
        this.playerBarMusicImage.setTag(null);
        this.playerBarMusicTitleIndex.setTag(null);
        this.playerBarMusicTitleText.setTag(null);
        this.playerBarPlayButton.setTag(null);
        this.playerBarPlayButtonImage.setTag(null);
        this.playerBarPrevButton.setTag(null);
        this.playerBarSkipButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback7 = new OnClickListener(this, 1);
        mCallback8 = new OnClickListener(this, 2);
        mCallback9 = new OnClickListener(this, 3);
        mCallback10 = new OnClickListener(this, 4);
        // The closing invalidation makes the first pass bind every view and attach all four
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x80 (flag 7) is included in every section mask (0xc1, 0xc6, 0xc8, 0xd0, 0xe0,
            // 0xc2), so it alone forces a full rebind, and it is the only bit that attaches the
            // click listeners.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((li.yapp.sdk.viewmodel.fragment.YLMusicChildViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(li.yapp.sdk.viewmodel.fragment.YLMusicChildViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Flag 6 (0x40) is also in every data mask, so a new model causes all six sources to
            // be re-read and re-registered against the new model.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateLiveDataRegistration; a true result tells the base
        // class that a rebind is due. An unknown id returns false and changes nothing.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelAlbumImageUrl(fieldId);
            case 1:
                return onChangeViewModelCurrentCell(fieldId);
            case 2:
                return onChangeViewModelCurrentCellPlayState(fieldId);
            case 3:
                return onChangeViewModelDesignConfig(fieldId);
            case 4:
                return onChangeViewModelArtistNameText(fieldId);
            case 5:
                return onChangeViewModelAlbumNameText(fieldId);
        }
        return false;
    }

    public final boolean onChangeViewModelAlbumImageUrl(int fieldId) {
        // Only the BR._all notification marks the source dirty; a LiveData value change arrives
        // this way, and any other field id is reported as unhandled.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeViewModelCurrentCell(int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeViewModelCurrentCellPlayState(int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeViewModelDesignConfig(int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeViewModelArtistNameText(int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeViewModelAlbumNameText(int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }


    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveData<java.lang.String> viewModelAlbumImageUrl = null;
        LiveData<java.lang.String> viewModelArtistNameText = null;
        YLMusicCell viewModelCurrentCell = null;
        java.lang.String viewModelCurrentCellImageUrl = null;
        LiveData<YLMusicCell.PlayState> viewModelCurrentCellPlayState = null;
        java.lang.String viewModelArtistNameTextGetValue = null;
        LiveData<java.lang.String> viewModelAlbumNameText = null;
        java.lang.String viewModelCurrentCellTitle = null;
        java.lang.String viewModelCurrentCellIndexString = null;
        java.lang.String viewModelAlbumImageUrlGetValue = null;
        LiveData<li.yapp.sdk.viewmodel.fragment.YLMusicViewModel.DesignConfig> viewModelDesignConfig = null;
        YLMusicCell.PlayState viewModelCurrentCellPlayStateGetValue = null;
        boolean viewModelCurrentCellPlayStateGetValuePlay = false;
        int viewModelDesignConfigListArtistNameColor = 0;
        int viewModelDesignConfigListBackgroundColor = 0;
        int viewModelDesignConfigPlayerBarMusicTitleColor = 0;
        int viewModelDesignConfigPlayerBarBackgroundColor = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelDesignConfigListArtistNameColor = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelDesignConfigListBackgroundColor = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelDesignConfigPlayerBarMusicTitleColor = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelDesignConfigPlayerBarBackgroundColor = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelDesignConfigAlbumImageOverlay = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelDesignConfigContentBackGroundColor = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelDesignConfigListBorderColor = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelDesignConfigListAlbumTitleColor = 0;
        android.graphics.drawable.Drawable viewModelCurrentCellPlayStatePlayPlayStopImageViewAndroidC = null;
        li.yapp.sdk.viewmodel.fragment.YLMusicViewModel.DesignConfig viewModelDesignConfigGetValue = null;
        java.lang.String viewModelAlbumNameTextGetValue = null;
        int viewModelDesignConfigAlbumImageOverlay = 0;
        int viewModelDesignConfigContentBackGroundColor = 0;
        int viewModelDesignConfigListBorderColor = 0;
        int viewModelDesignConfigListAlbumTitleColor = 0;
        LiveData<YLMusicCell> viewModelCurrentCell2 = null;

        li.yapp.sdk.viewmodel.fragment.YLMusicChildViewModel viewModel = mViewModel;
        // 0xff is any of flags 0 to 7; flags 8 and 9 are set only during this pass, never stored
        // in mDirtyFlags.
        if ((dirtyFlags & 0xffL) != 0) {


            if ((dirtyFlags & 0xc1L) != 0) {

                if (viewModel != null) {
                    viewModelAlbumImageUrl = viewModel.getAlbumImageUrl();
                }
                // Registration runs even when the source is null; it moves the observer from the
                // previous LiveData to the current one, so later changes reach onFieldChange case
                // 0.
                updateLiveDataRegistration(0, viewModelAlbumImageUrl);


                if (viewModelAlbumImageUrl != null) {
                    // read ViewModel.albumImageUrl.getValue()
                    viewModelAlbumImageUrlGetValue = viewModelAlbumImageUrl.getValue();
                }
            }
            // 0xc6 includes the play-state bit 0x4 because the play state is read from the current
            // cell; a change to the play state alone therefore re-reads the cell as well.
            if ((dirtyFlags & 0xc6L) != 0) {

                if (viewModel != null) {
                    viewModelCurrentCell2 = viewModel.getCurrentCell();
                }
                // Re-registering slot 1 here keeps the observer on the LiveData of whichever model
                // is current after a setViewModel.
                updateLiveDataRegistration(1, viewModelCurrentCell2);


                if (viewModelCurrentCell2 != null) {
                    // read ViewModel.currentCell.getValue()
                    viewModelCurrentCell = viewModelCurrentCell2.getValue();
                }


                // Example: a play-state-only change gives dirty bits 0x4, and 0x4 & 0xc2 is 0, so
                // the cell's image, index and title are left as they are, while the icon below is
                // still updated.
                if ((dirtyFlags & 0xc2L) != 0) {

                    if (viewModelCurrentCell != null) {
                        // read ViewModel.currentCell.getValue().imageUrl
                        viewModelCurrentCellImageUrl = viewModelCurrentCell.getImageUrl();
                        // read ViewModel.currentCell.getValue().indexString
                        viewModelCurrentCellIndexString = viewModelCurrentCell.getIndexString();
                        // read ViewModel.currentCell.getValue().title
                        viewModelCurrentCellTitle = viewModelCurrentCell.getTitle();
                    }
                }
                if ((dirtyFlags & 0xc6L) != 0) {

                    if (viewModelCurrentCell != null) {
                        // read ViewModel.currentCell.getValue().playState
                        viewModelCurrentCellPlayState = viewModelCurrentCell.getPlayState();
                    }
                    // The play state is a LiveData owned by the cell, so registering slot 2
                    // against the current cell's instance moves observation off the previous cell
                    // whenever currentCell changes.
                    updateLiveDataRegistration(2, viewModelCurrentCellPlayState);


                    if (viewModelCurrentCellPlayState != null) {
                        // read ViewModel.currentCell.getValue().playState.getValue()
                        viewModelCurrentCellPlayStateGetValue = viewModelCurrentCellPlayState.getValue();
                    }


                    // read ViewModel.currentCell.getValue().playState.getValue() == PlayState.Play
                    viewModelCurrentCellPlayStateGetValuePlay = (viewModelCurrentCellPlayStateGetValue) == (YLMusicCell.PlayState.Play);
                    // Bit 0x200 records the Play branch and bit 0x100 the non-Play branch, in the
                    // local copy only.
                    if ((dirtyFlags & 0xc6L) != 0) {
                        if (viewModelCurrentCellPlayStateGetValuePlay) {
                            dirtyFlags |= 0x200L;
                        } else {
                            dirtyFlags |= 0x100L;
                        }
                    }


                    // read ViewModel.currentCell.getValue().playState.getValue() == PlayState.Play ? R.drawable.ico_stop_bar : R.drawable.ico_play_bar
                    viewModelCurrentCellPlayStatePlayPlayStopImageViewAndroidC = (viewModelCurrentCellPlayStateGetValuePlay) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(playerBarPlayButtonImage.getContext(), R.drawable.ico_stop_bar)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(playerBarPlayButtonImage.getContext(), R.drawable.ico_play_bar));
                }
            }
            if ((dirtyFlags & 0xc8L) != 0) {

                if (viewModel != null) {
                    viewModelDesignConfig = viewModel.getDesignConfig();
                }
                updateLiveDataRegistration(3, viewModelDesignConfig);


                if (viewModelDesignConfig != null) {
                    // read ViewModel.designConfig.getValue()
                    viewModelDesignConfigGetValue = viewModelDesignConfig.getValue();
                }


                // With no design config every color stays 0; passed to ColorDrawable or the text
                // color adapter, 0 is a fully transparent color int.
                if (viewModelDesignConfigGetValue != null) {
                    // read ViewModel.designConfig.getValue().listArtistNameColor
                    viewModelDesignConfigListArtistNameColor = viewModelDesignConfigGetValue.getListArtistNameColor();
                    // read ViewModel.designConfig.getValue().listBackgroundColor
                    viewModelDesignConfigListBackgroundColor = viewModelDesignConfigGetValue.getListBackgroundColor();
                    // read ViewModel.designConfig.getValue().playerBarMusicTitleColor
                    viewModelDesignConfigPlayerBarMusicTitleColor = viewModelDesignConfigGetValue.getPlayerBarMusicTitleColor();
                    // read ViewModel.designConfig.getValue().playerBarBackgroundColor
                    viewModelDesignConfigPlayerBarBackgroundColor = viewModelDesignConfigGetValue.getPlayerBarBackgroundColor();
                    // read ViewModel.designConfig.getValue().albumImageOverlay
                    viewModelDesignConfigAlbumImageOverlay = viewModelDesignConfigGetValue.getAlbumImageOverlay();
                    // read ViewModel.designConfig.getValue().contentBackGroundColor
                    viewModelDesignConfigContentBackGroundColor = viewModelDesignConfigGetValue.getContentBackGroundColor();
                    // read ViewModel.designConfig.getValue().listBorderColor
                    viewModelDesignConfigListBorderColor = viewModelDesignConfigGetValue.getListBorderColor();
                    // read ViewModel.designConfig.getValue().listAlbumTitleColor
                    viewModelDesignConfigListAlbumTitleColor = viewModelDesignConfigGetValue.getListAlbumTitleColor();
                }


                // unbox the design colors
                androidxDatabindingViewDataBindingSafeUnboxViewModelDesignConfigListArtistNameColor = ViewDataBinding.safeUnbox(viewModelDesignConfigListArtistNameColor);
                // These unboxed values are the ones handed to the views below; each is the same
                // int read from the config, or 0.
                androidxDatabindingViewDataBindingSafeUnboxViewModelDesignConfigListBackgroundColor = ViewDataBinding.safeUnbox(viewModelDesignConfigListBackgroundColor);
                androidxDatabindingViewDataBindingSafeUnboxViewModelDesignConfigPlayerBarMusicTitleColor = ViewDataBinding.safeUnbox(viewModelDesignConfigPlayerBarMusicTitleColor);
                androidxDatabindingViewDataBindingSafeUnboxViewModelDesignConfigPlayerBarBackgroundColor = ViewDataBinding.safeUnbox(viewModelDesignConfigPlayerBarBackgroundColor);
                androidxDatabindingViewDataBindingSafeUnboxViewModelDesignConfigAlbumImageOverlay = ViewDataBinding.safeUnbox(viewModelDesignConfigAlbumImageOverlay);
                androidxDatabindingViewDataBindingSafeUnboxViewModelDesignConfigContentBackGroundColor = ViewDataBinding.safeUnbox(viewModelDesignConfigContentBackGroundColor);
                androidxDatabindingViewDataBindingSafeUnboxViewModelDesignConfigListBorderColor = ViewDataBinding.safeUnbox(viewModelDesignConfigListBorderColor);
                androidxDatabindingViewDataBindingSafeUnboxViewModelDesignConfigListAlbumTitleColor = ViewDataBinding.safeUnbox(viewModelDesignConfigListAlbumTitleColor);
            }
            if ((dirtyFlags & 0xd0L) != 0) {

                if (viewModel != null) {
                    viewModelArtistNameText = viewModel.getArtistNameText();
                }
                updateLiveDataRegistration(4, viewModelArtistNameText);


                if (viewModelArtistNameText != null) {
                    // read ViewModel.artistNameText.getValue()
                    viewModelArtistNameTextGetValue = viewModelArtistNameText.getValue();
                }
            }
            // 0xe0 is the album-name bit 0x20 together with the model and full-invalidation bits.
            if ((dirtyFlags & 0xe0L) != 0) {

                if (viewModel != null) {
                    viewModelAlbumNameText = viewModel.getAlbumNameText();
                }
                updateLiveDataRegistration(5, viewModelAlbumNameText);


                if (viewModelAlbumNameText != null) {
                    // read ViewModel.albumNameText.getValue()
                    viewModelAlbumNameTextGetValue = viewModelAlbumNameText.getValue();
                }
            }
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.albumArtistNameText, viewModelArtistNameTextGetValue);
        }
        // One config value can color two views: the content background goes to both
        // albumImageContainer and musicListBackground, and the player-bar title color goes to both
        // the index and the title text.
        if ((dirtyFlags & 0xc8L) != 0) {

            li.yapp.sdk.view.binding.TextViewBindingAdapterKt.setTextColor(this.albumArtistNameText, androidxDatabindingViewDataBindingSafeUnboxViewModelDesignConfigListArtistNameColor, null, null);
            // A new ColorDrawable is created on each pass, replacing whatever background the view
            // had before.
            this.albumImageContainer.setBackground(new android.graphics.drawable.ColorDrawable(androidxDatabindingViewDataBindingSafeUnboxViewModelDesignConfigContentBackGroundColor));
            this.albumImageOverlay.setBackground(new android.graphics.drawable.ColorDrawable(androidxDatabindingViewDataBindingSafeUnboxViewModelDesignConfigAlbumImageOverlay));
            li.yapp.sdk.view.binding.TextViewBindingAdapterKt.setTextColor(this.albumTitleText, androidxDatabindingViewDataBindingSafeUnboxViewModelDesignConfigListAlbumTitleColor, null, null);
            this.musicList.setBackground(new android.graphics.drawable.ColorDrawable(androidxDatabindingViewDataBindingSafeUnboxViewModelDesignConfigListBackgroundColor));
            this.musicListBackground.setBackground(new android.graphics.drawable.ColorDrawable(androidxDatabindingViewDataBindingSafeUnboxViewModelDesignConfigContentBackGroundColor));
            this.playerBackground.setBackground(new android.graphics.drawable.ColorDrawable(androidxDatabindingViewDataBindingSafeUnboxViewModelDesignConfigPlayerBarBackgroundColor));
            this.playerBarBorder.setBackground(new android.graphics.drawable.ColorDrawable(androidxDatabindingViewDataBindingSafeUnboxViewModelDesignConfigListBorderColor));
            li.yapp.sdk.view.binding.TextViewBindingAdapterKt.setTextColor(this.playerBarMusicTitleIndex, androidxDatabindingViewDataBindingSafeUnboxViewModelDesignConfigPlayerBarMusicTitleColor, null, null);
            li.yapp.sdk.view.binding.TextViewBindingAdapterKt.setTextColor(this.playerBarMusicTitleText, androidxDatabindingViewDataBindingSafeUnboxViewModelDesignConfigPlayerBarMusicTitleColor, null, null);
        }
        // The same album URL is loaded twice, once plain into albumImage and once blurred at
        // display size into albumImageBlur, so both views always show the same source image.
        if ((dirtyFlags & 0xc1L) != 0) {

            li.yapp.sdk.view.binding.YLBindingAdapterKt.loadImage(this.albumImage, viewModelAlbumImageUrlGetValue);
            li.yapp.sdk.view.binding.YLBindingAdapterKt.loadImageWithDisplaySizeBlur(this.albumImageBlur, viewModelAlbumImageUrlGetValue);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.albumTitleText, viewModelAlbumNameTextGetValue);
        }
        // The listeners are set only on a full invalidation; replacing the model does not require
        // reattaching them, since the dispatcher reads mViewModel at click time.
        if ((dirtyFlags & 0x80L) != 0) {

            this.playerBarButton.setOnClickListener(mCallback10);
            this.playerBarPlayButton.setOnClickListener(mCallback8);
            this.playerBarPrevButton.setOnClickListener(mCallback7);
            this.playerBarSkipButton.setOnClickListener(mCallback9);
        }
        // Driven by bit 0x2 (the cell itself); with a null cell all three values are null, which
        // clears the texts and passes null to the image loader.
        if ((dirtyFlags & 0xc2L) != 0) {

            li.yapp.sdk.view.binding.YLBindingAdapterKt.loadImage(this.playerBarMusicImage, viewModelCurrentCellImageUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.playerBarMusicTitleIndex, viewModelCurrentCellIndexString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.playerBarMusicTitleText, viewModelCurrentCellTitle);
        }
        // Applies the drawable chosen above; the mask matches the block that computed it, so a
        // stale drawable is never set.
        if ((dirtyFlags & 0xc6L) != 0) {

            this.playerBarPlayButtonImage.setImageDrawable(viewModelCurrentCellPlayStatePlayPlayStopImageViewAndroidC);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        li.yapp.sdk.viewmodel.fragment.YLMusicChildViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel != null
        boolean viewModelJavaLangObjectNull1 = false;
        // viewModel != null
        boolean viewModelJavaLangObjectNull2 = false;
        // viewModel != null
        boolean viewModelJavaLangObjectNull3 = false;


        // mViewModel is read once into a local before the switch, so a concurrent setViewModel
        // cannot swap it between the null check and the call. Each case ignores the click when no
        // model is set, and an unknown sourceId does nothing.
        switch (sourceId) {
            case 1: {
                viewModelJavaLangObjectNull1 = (viewModel) != (null);
                if (viewModelJavaLangObjectNull1) {


                    viewModel.onPrevButtonClick();
                }
                break;
            }
            case 2: {
                viewModelJavaLangObjectNull2 = (viewModel) != (null);
                if (viewModelJavaLangObjectNull2) {


                    viewModel.onPlayButtonClick();
                }
                break;
            }
            case 3: {
                viewModelJavaLangObjectNull3 = (viewModel) != (null);
                if (viewModelJavaLangObjectNull3) {


                    viewModel.onSkipButtonClick();
                }
                break;
            }
            case 4: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onPlayerBarButtonClick();
                }
                break;
            }
        }
    }

    /**
     * These four listeners are created once in the constructor and are reused; the views pick them
     * up in executeBindings under the full-invalidation bit.
     */
    public final android.view.View.OnClickListener mCallback10;
    public final android.view.View.OnClickListener mCallback7;
    public final android.view.View.OnClickListener mCallback8;
    public final android.view.View.OnClickListener mCallback9;
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.albumImageUrl
        flag 1 (0x2L): viewModel.currentCell
        flag 2 (0x4L): viewModel.currentCell.playState
        flag 3 (0x8L): viewModel.designConfig
        flag 4 (0x10L): viewModel.artistNameText
        flag 5 (0x20L): viewModel.albumNameText
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): null
        flag 8 (0x100L): viewModel.currentCell.playState != PlayState.Play
        flag 9 (0x200L): viewModel.currentCell.playState == PlayState.Play
    flag mapping end*/
}
