/*
 * Binds a music-list-to-player-bar layout to a YLMusicChildViewModel. Values from the view model's
 * LiveData (album image URL, current cell and its play state, design colours, artist text and
 * album text) are copied into views, and four click listeners send taps back to the view model.
 * setViewModel, invalidateAll and the onChange handlers record pending work as bits in
 * mDirtyFlags. executeBindings takes and clears those bits under the object's lock, then reapplies
 * only the views tied to the set bits. LiveData observations are registered under local ids 0 to
 * 5, which onFieldChange maps back to the matching flag bit.
 */
package li.yapp.sdk.databinding;

import android.graphics.drawable.ColorDrawable;
import androidx.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;

import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.generated.callback.OnClickListener;
import li.yapp.sdk.view.binding.TextViewBindingAdapterKt;
import li.yapp.sdk.view.binding.YLBindingAdapterKt;

public class FragmentMusicListToPlayerBarBindingV23Impl extends FragmentMusicListToPlayerBarBinding implements OnClickListener.Listener {

    /**
     * Maps the layout ids of views that have an id but no binding expression to their slots in the
     * array that mapBindings fills. The bound views use slots 0 to 18 and these ten use 19 to 28,
     * which is why the constructor asks for 29 slots.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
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
    // click listeners
    public final android.view.View.OnClickListener mCallback4;
    /**
     * The four click callbacks, including mCallback4 above, each wrap this binding with a source
     * id from 1 to 4 that _internalCallbackOnClick switches on; they are created once and attached
     * to views only when the full-rebind bit 0x80 is set.
     */
    public final android.view.View.OnClickListener mCallback1;
    public final android.view.View.OnClickListener mCallback2;
    public final android.view.View.OnClickListener mCallback3;
    // runtime flags
    public long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root view and fills a 29-slot array with the views it finds, locating
     * unbound ones through sViewsWithIds; the private constructor then casts each slot into the
     * matching superclass field.
     */
    public FragmentMusicListToPlayerBarBindingV23Impl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, null, sViewsWithIds));
    }
    private FragmentMusicListToPlayerBarBindingV23Impl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of local field ids observed here, slots 0 to 5, matching the cases
        // in onFieldChange; each cast must use the slot number that matches its view, for example
        // bindings[0] is the motion layout at the root.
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
        // Clears each bound view's tag once mapBindings has used it to find the view.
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
        // Ties this binding to the root view so that the binding can later be looked up from the
        // view.
        setRootTag(root);
        // listeners
        mCallback4 = new OnClickListener(this, 4);
        mCallback1 = new OnClickListener(this, 1);
        mCallback2 = new OnClickListener(this, 2);
        mCallback3 = new OnClickListener(this, 3);
        // Requests the first full pass; because 0x80 is inside every mask that executeBindings
        // tests, all views get values and listeners on that pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR is enough here: 0x80 is included in 0xc1, 0xc2,
                // 0xc6, 0xc8, 0xd0 and 0xe0, so every block runs anyway.
                mDirtyFlags = 0x80L;
        }
        // Schedules executeBindings to run later instead of binding straight away.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the -1L that mDirtyFlags starts with and
            // the 0x80 from invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Only BR.viewModel is accepted; any other id returns false so the caller knows the
        // variable was not handled, while a value of the wrong type would fail the cast.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((li.yapp.sdk.viewmodel.fragment.YLMusicChildViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(li.yapp.sdk.viewmodel.fragment.YLMusicChildViewModel ViewModel) {
        // The field is stored before the flag is raised so that the next pass reads the new model;
        // bit 0x40 is in every value mask, so all six LiveData values are re-read and their
        // observations move to the new model, while listeners (0x80) are not reattached because
        // clicks read mViewModel at click time.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.viewModel);
        // Schedules executeBindings so the views pick up the new model.
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateLiveDataRegistration in executeBindings;
        // each case sets that slot's bit, for example slot 2 sets 0x4 for the play state, and an
        // unknown slot returns false so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeAlbumImageUrl(fieldId);
            case 1 :
                return onChangeCurrentCell(fieldId);
            case 2 :
                return onChangePlayState(fieldId);
            case 3 :
                return onChangeDesignConfig(fieldId);
            case 4 :
                return onChangeArtistNameText(fieldId);
            case 5 :
                return onChangeAlbumNameText(fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change (BR._all) marks bit 0x1 and returns true to request a rebind; any
     * other field id is ignored.
     */
    public final boolean onChangeAlbumImageUrl(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern as above for the current cell, setting bit 0x2.
     */
    public final boolean onChangeCurrentCell(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern for the current cell's play state, setting bit 0x4; that alone refreshes only
     * the play icon.
     */
    public final boolean onChangePlayState(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern for the design config, setting bit 0x8.
     */
    public final boolean onChangeDesignConfig(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern for the artist name text, setting bit 0x10.
     */
    public final boolean onChangeArtistNameText(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern for the album name text, setting bit 0x20.
     */
    public final boolean onChangeAlbumNameText(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The bits are copied and cleared under the lock, so a change that arrives during this
        // pass sets fresh bits for the next pass and is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String albumArtistNameTextGetValue = null;
        int designConfigListArtistNameColor = 0;
        int designConfigListBackgroundColor = 0;
        android.graphics.drawable.Drawable playerBarPlayButtonImageAndroidDrawableDrawablePlayStatePlayIcoStopBarPlayerBarPlayButtonImageAndroidDrawableDrawablePlayStatePlayIcoPlayBa = null;
        java.lang.String currentCellIndexString = null;
        // The view model is read into a local once so that the whole pass uses one model even if
        // setViewModel runs meanwhile.
        li.yapp.sdk.viewmodel.fragment.YLMusicChildViewModel viewModel = mViewModel;
        int designConfigPlayerBarBackgroundColor = 0;
        int designConfigContentBackGroundColor = 0;
        int designConfigAlbumImageOverlay = 0;
        java.lang.String albumImageUrlGetValue = null;
        int designConfigListBorderColor = 0;
        java.lang.String currentCellImageUrl = null;
        int designConfigListAlbumTitleColor = 0;
        li.yapp.sdk.model.data.YLMusicCell.PlayState playStateValue = null;
        java.lang.String albumNameTextGetValue = null;
        int designConfigPlayerBarMusicTitleColor = 0;
        li.yapp.sdk.model.data.YLMusicCell currentCellGetValue = null;
        java.lang.String currentCellTitle = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> albumImageUrl = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> albumNameText = null;
        li.yapp.sdk.viewmodel.fragment.YLMusicViewModel.DesignConfig designConfigValue = null;
        androidx.lifecycle.MutableLiveData<li.yapp.sdk.viewmodel.fragment.YLMusicViewModel.DesignConfig> designConfig = null;
        androidx.lifecycle.MutableLiveData<li.yapp.sdk.model.data.YLMusicCell> currentCell = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> artistNameText = null;
        androidx.lifecycle.MutableLiveData<li.yapp.sdk.model.data.YLMusicCell.PlayState> playState = null;
        boolean playState2 = false;

        // 0xc1 means album image URL (0x1), a new view model (0x40) or a full rebind (0x80).
        if ((dirtyFlags & 0xc1L) != 0) {


                if (viewModel != null) {
                    // read viewModel.albumImageUrl
                    albumImageUrl = viewModel.getAlbumImageUrl();
                }
                // When there is no view model the null LiveData is still registered, which
                // replaces any earlier observation in slot 0.
                updateLiveDataRegistration(0, albumImageUrl);


                if (albumImageUrl != null) {
                    // read viewModel.albumImageUrl.getValue()
                    albumImageUrlGetValue = albumImageUrl.getValue();
                }
        }
        // 0xc6 adds the play state bit 0x4 to the current cell bit 0x2: the play state LiveData
        // belongs to the current cell, so the cell must be re-read even when only the play state
        // changed.
        if ((dirtyFlags & 0xc6L) != 0) {


                if (viewModel != null) {
                    // read viewModel.currentCell
                    currentCell = viewModel.getCurrentCell();
                }
                updateLiveDataRegistration(1, currentCell);


                if (currentCell != null) {
                    // read viewModel.currentCell.getValue()
                    currentCellGetValue = currentCell.getValue();
                }
            // The narrower mask 0xc2 leaves out 0x4, so a change to the play state alone skips the
            // title, index and image reads.
            if ((dirtyFlags & 0xc2L) != 0) {

                    if (currentCellGetValue != null) {
                        // read viewModel.currentCell.getValue().imageUrl
                        currentCellImageUrl = currentCellGetValue.getImageUrl();
                        // read viewModel.currentCell.getValue().indexString
                        currentCellIndexString = currentCellGetValue.getIndexString();
                        // read viewModel.currentCell.getValue().title
                        currentCellTitle = currentCellGetValue.getTitle();
                    }
            }
                if (currentCellGetValue != null) {
                    // read viewModel.currentCell.getValue().playState
                    playState = currentCellGetValue.getPlayState();
                }
                // Re-registering slot 2 each pass moves the observation to the play state of
                // whichever cell is current now.
                updateLiveDataRegistration(2, playState);


                // playState2 is true only when the value equals Play; a null cell, a null LiveData
                // or a null value all give false, which selects ico_play_bar, while Play selects
                // ico_stop_bar.
                if (playState != null) {
                    // read viewModel.currentCell.getValue().playState.getValue()
                    playStateValue = playState.getValue();
                }


                // read viewModel.currentCell.getValue().playState.getValue() == PlayState.Play
                playState2 = ((playStateValue) == (li.yapp.sdk.model.data.YLMusicCell.PlayState.Play));
            // Records the chosen icon branch in the local copy as 0x200 for Play or 0x100
            // otherwise, following the flag mapping at the end of the class.
            if((dirtyFlags & 0xc6L) != 0) {
                if(playState2) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }

                    // read playState2 ? @drawable/ico_stop_bar : @drawable/ico_play_bar
                    playerBarPlayButtonImageAndroidDrawableDrawablePlayStatePlayIcoStopBarPlayerBarPlayButtonImageAndroidDrawableDrawablePlayStatePlayIcoPlayBa = playState2 ? AppCompatResources.getDrawable(playerBarPlayButtonImage.getContext(), R.drawable.ico_stop_bar) : AppCompatResources.getDrawable(playerBarPlayButtonImage.getContext(), R.drawable.ico_play_bar);
        }
        // 0xc8 is the design config bit 0x8 plus a new view model or a full rebind.
        if ((dirtyFlags & 0xc8L) != 0) {


                if (viewModel != null) {
                    // read viewModel.designConfig
                    designConfig = viewModel.getDesignConfig();
                }
                updateLiveDataRegistration(3, designConfig);


                if (designConfig != null) {
                    // read viewModel.designConfig.getValue()
                    designConfigValue = designConfig.getValue();
                }


                // With no design config every colour stays 0 and is applied as is, so the
                // backgrounds and text colours become fully transparent ARGB 0.
                if (designConfigValue != null) {
                    // read viewModel.designConfig.getValue().listArtistNameColor
                    designConfigListArtistNameColor = designConfigValue.getListArtistNameColor();
                    // read viewModel.designConfig.getValue().listBackgroundColor
                    designConfigListBackgroundColor = designConfigValue.getListBackgroundColor();
                    // read viewModel.designConfig.getValue().playerBarMusicTitleColor
                    designConfigPlayerBarMusicTitleColor = designConfigValue.getPlayerBarMusicTitleColor();
                    // read viewModel.designConfig.getValue().playerBarBackgroundColor
                    designConfigPlayerBarBackgroundColor = designConfigValue.getPlayerBarBackgroundColor();
                    // read viewModel.designConfig.getValue().albumImageOverlay
                    designConfigAlbumImageOverlay = designConfigValue.getAlbumImageOverlay();
                    // read viewModel.designConfig.getValue().contentBackGroundColor
                    designConfigContentBackGroundColor = designConfigValue.getContentBackGroundColor();
                    // read viewModel.designConfig.getValue().listBorderColor
                    designConfigListBorderColor = designConfigValue.getListBorderColor();
                    // read viewModel.designConfig.getValue().listAlbumTitleColor
                    designConfigListAlbumTitleColor = designConfigValue.getListAlbumTitleColor();
                }
        }
        // 0xd0 covers the artist name bit 0x10; the value read here is applied to
        // albumArtistNameText further down.
        if ((dirtyFlags & 0xd0L) != 0) {


                if (viewModel != null) {
                    // read viewModel.artistNameText
                    artistNameText = viewModel.getArtistNameText();
                }
                updateLiveDataRegistration(4, artistNameText);


                if (artistNameText != null) {
                    // read viewModel.artistNameText.getValue()
                    albumArtistNameTextGetValue = artistNameText.getValue();
                }
        }
        // 0xe0 covers the album name bit 0x20; its value is applied to albumTitleText.
        if ((dirtyFlags & 0xe0L) != 0) {


                if (viewModel != null) {
                    // read viewModel.albumNameText
                    albumNameText = viewModel.getAlbumNameText();
                }
                updateLiveDataRegistration(5, albumNameText);


                if (albumNameText != null) {
                    // read viewModel.albumNameText.getValue()
                    albumNameTextGetValue = albumNameText.getValue();
                }
        }
        // batch finished
        if ((dirtyFlags & 0xd0L) != 0) {

            // Views are written only after every value has been read, each under the same mask
            // that guarded its read.
            TextViewBindingAdapter.setText(this.albumArtistNameText, albumArtistNameTextGetValue);
        }
        // Every colour write shares mask 0xc8, so any design change repaints all of them together.
        if ((dirtyFlags & 0xc8L) != 0) {

            TextViewBindingAdapterKt.setTextColor(this.albumArtistNameText, designConfigListArtistNameColor, null, null);
            // The content background colour is used twice, here and for musicListBackground, so
            // both areas always match.
            this.albumImageContainer.setBackground(new ColorDrawable(designConfigContentBackGroundColor));
            this.albumImageOverlay.setBackground(new ColorDrawable(designConfigAlbumImageOverlay));
            TextViewBindingAdapterKt.setTextColor(this.albumTitleText, designConfigListAlbumTitleColor, null, null);
            this.musicList.setBackground(new ColorDrawable(designConfigListBackgroundColor));
            this.musicListBackground.setBackground(new ColorDrawable(designConfigContentBackGroundColor));
            this.playerBackground.setBackground(new ColorDrawable(designConfigPlayerBarBackgroundColor));
            this.playerBarBorder.setBackground(new ColorDrawable(designConfigListBorderColor));
            TextViewBindingAdapterKt.setTextColor(this.playerBarMusicTitleIndex, designConfigPlayerBarMusicTitleColor, null, null);
            TextViewBindingAdapterKt.setTextColor(this.playerBarMusicTitleText, designConfigPlayerBarMusicTitleColor, null, null);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            // One URL feeds two views, once loaded normally and once blurred to the display size.
            YLBindingAdapterKt.loadImage(this.albumImage, albumImageUrlGetValue);
            YLBindingAdapterKt.loadImageWithDisplaySizeBlur(this.albumImageBlur, albumImageUrlGetValue);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            TextViewBindingAdapter.setText(this.albumTitleText, albumNameTextGetValue);
        }
        // Listeners are attached only on a full rebind; setViewModel alone (0x40) does not
        // reattach them, which works because the click handler reads the current model on each
        // click.
        if ((dirtyFlags & 0x80L) != 0) {

            this.playerBarButton.setOnClickListener(mCallback4);
            this.playerBarPlayButton.setOnClickListener(mCallback2);
            this.playerBarPrevButton.setOnClickListener(mCallback1);
            this.playerBarSkipButton.setOnClickListener(mCallback3);
        }
        // The player bar image, index and title follow the current cell only, so 0xc2 leaves them
        // untouched when only the play state changes.
        if ((dirtyFlags & 0xc2L) != 0) {

            YLBindingAdapterKt.loadImage(this.playerBarMusicImage, currentCellImageUrl);
            TextViewBindingAdapter.setText(this.playerBarMusicTitleIndex, currentCellIndexString);
            TextViewBindingAdapter.setText(this.playerBarMusicTitleText, currentCellTitle);
        }
        // The icon uses the wider mask 0xc6, so a play-state-only change (0x4) still swaps between
        // ico_stop_bar and ico_play_bar.
        if ((dirtyFlags & 0xc6L) != 0) {

            this.playerBarPlayButtonImage.setImageDrawable(playerBarPlayButtonImageAndroidDrawableDrawablePlayStatePlayIcoStopBarPlayerBarPlayButtonImageAndroidDrawableDrawablePlayStatePlayIcoPlayBa);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the number given to each OnClickListener: 1 previous, 2 play, 3 skip, 4
        // player bar. Each case reads mViewModel into a local once so the null check and the call
        // see the same object; a click with no model or with an unknown id does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel
                li.yapp.sdk.viewmodel.fragment.YLMusicChildViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // The previous button, wired through mCallback1.
                    viewModel.onPrevButtonClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel
                li.yapp.sdk.viewmodel.fragment.YLMusicChildViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // The play button, wired through mCallback2; the icon change that follows
                    // comes back through the play state LiveData, not from this call.
                    viewModel.onPlayButtonClick();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // viewModel
                li.yapp.sdk.viewmodel.fragment.YLMusicChildViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // The skip button, wired through mCallback3.
                    viewModel.onSkipButtonClick();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // viewModel
                li.yapp.sdk.viewmodel.fragment.YLMusicChildViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // The whole player bar button, wired through mCallback4.
                    viewModel.onPlayerBarButtonClick();
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.albumImageUrl
        flag 1 (0x2L): viewModel.currentCell
        flag 2 (0x4L): viewModel.currentCell.playState
        flag 3 (0x8L): viewModel.designConfig
        flag 4 (0x10L): viewModel.artistNameText
        flag 5 (0x20L): viewModel.albumNameText
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): full rebind (click listeners)
        flag 8 (0x100L): play state is not Play (ico_play_bar)
        flag 9 (0x200L): play state is Play (ico_stop_bar)
    flag mapping end*/
}
