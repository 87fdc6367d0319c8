/*
 * Declares the views of the fragment_music_list_to_player layout as final fields and holds the
 * bindable view model, while leaving setViewModel to a subclass.
 * FragmentMusicListToPlayerBindingImpl in this document is that subclass: it maps the layout into
 * an array and passes each view to the protected constructor, which only stores them. Callers
 * obtain an instance through inflate or bind and then call setViewModel. After that, getViewModel
 * returns whatever was last set, or null before the first call.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.R;
import li.yapp.sdk.view.custom.YLMediaPlayerMotionLayout;
import li.yapp.sdk.viewmodel.fragment.YLMusicChildViewModel;

/**
 * The binding of fragment_music_list_to_player: the album list that opens the player. Its
 * fields are the layout's views with ids, in the compiler's (alphabetical) order.
 */
public abstract class FragmentMusicListToPlayerBinding extends ViewDataBinding {
    /**
     * Shows the view model's artistNameText, which is the same value given to
     * playerArtistNameText; its text colour comes from the design config's list artist name
     * colour.
     */
    @NonNull
    public final TextView albumArtistNameText;

    @NonNull
    public final ImageView albumImage;

    /**
     * Receives the same album image URL as albumImage, but the Impl loads it through the blurred
     * display-size image loader.
     */
    @NonNull
    public final ImageView albumImageBlur;

    /**
     * Has an id but no binding expression, so the Impl neither clears its tag nor writes to it; it
     * fills array slot 29.
     */
    @NonNull
    public final ConstraintLayout albumImageContainer;

    /**
     * Only its background is set, as a plain colour drawable made from the design config's album
     * image overlay value.
     */
    @NonNull
    public final ImageView albumImageOverlay;

    @NonNull
    public final TextView albumTitleText;

    /**
     * Slot 0 of the mapped array, so it is the layout's root view, the one the Impl passes to
     * setRootTag.
     */
    @NonNull
    public final YLMediaPlayerMotionLayout motionLayout;

    /**
     * The binding sets only this list's background colour; it binds no items or adapter.
     */
    @NonNull
    public final RecyclerView musicList;

    @NonNull
    public final ConstraintLayout musicListBackground;

    @NonNull
    public final TextView playerAlbumTitleText;

    @NonNull
    public final TextView playerArtistNameText;

    @NonNull
    public final View playerBarBorder;

    /**
     * Its click is source id 8, which calls onPlayerBarButtonClick on the current view model.
     */
    @NonNull
    public final ConstraintLayout playerBarButton;

    @NonNull
    public final ImageView playerBarButtonImage;

    /**
     * Gets both a background colour from the design config and the click listener with source id
     * 4, which calls onPlayerBarClick.
     */
    @NonNull
    public final ConstraintLayout playerBarContainer;

    @NonNull
    public final ImageView playerBarMusicImage;

    /**
     * Shows the current cell's indexString, and is null when no cell is set.
     */
    @NonNull
    public final TextView playerBarMusicTitleIndex;

    @NonNull
    public final TextView playerBarMusicTitleText;

    @NonNull
    public final ConstraintLayout playerBarPlayButton;

    @NonNull
    public final ImageView playerBarPlayButtonImage;

    @NonNull
    public final ConstraintLayout playerBarPrevButton;

    @NonNull
    public final ImageView playerBarPrevButtonImage;

    /**
     * Declared as a ProgressBar, unlike playerSeekBar, and it sits among the id-only views that
     * the Impl never writes to.
     */
    @NonNull
    public final ProgressBar playerBarSeekBar;

    @NonNull
    public final ConstraintLayout playerBarSkipButton;

    @NonNull
    public final ImageView playerBarSkipButtonImage;

    @NonNull
    public final ConstraintLayout playerContainer;

    @NonNull
    public final TextView playerCurrentTimeText;

    @NonNull
    public final ImageView playerMusicImage;

    @NonNull
    public final TextView playerMusicTitleText;

    @NonNull
    public final ConstraintLayout playerPlayButton;

    @NonNull
    public final ImageView playerPlayButtonImage;

    @NonNull
    public final ConstraintLayout playerPrevButton;

    @NonNull
    public final ImageView playerPrevButtonImage;

    /**
     * Shows restTimeText and uses the same time colour as playerCurrentTimeText.
     */
    @NonNull
    public final TextView playerRestTimeText;

    /**
     * The Impl sets its progress, progress background and thumb tints, each from a separate design
     * config colour.
     */
    @NonNull
    public final SeekBar playerSeekBar;

    @NonNull
    public final ConstraintLayout playerSkipButton;

    @NonNull
    public final ImageView playerSkipButtonImage;

    /**
     * Written only by the subclass's setViewModel; executeBindings and the click handler copy it
     * into a local before using it.
     */
    @Bindable
    protected YLMusicChildViewModel mViewModel;

    /**
     * Stores each view unchanged; the argument order must match the order the Impl passes the
     * array slots in, or views of the same type would be swapped silently.
     */
    protected FragmentMusicListToPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView albumArtistNameText,
            ImageView albumImage,
            ImageView albumImageBlur,
            ConstraintLayout albumImageContainer,
            ImageView albumImageOverlay,
            TextView albumTitleText,
            YLMediaPlayerMotionLayout motionLayout,
            RecyclerView musicList,
            ConstraintLayout musicListBackground,
            TextView playerAlbumTitleText,
            TextView playerArtistNameText,
            View playerBarBorder,
            ConstraintLayout playerBarButton,
            ImageView playerBarButtonImage,
            ConstraintLayout playerBarContainer,
            ImageView playerBarMusicImage,
            TextView playerBarMusicTitleIndex,
            TextView playerBarMusicTitleText,
            ConstraintLayout playerBarPlayButton,
            ImageView playerBarPlayButtonImage,
            ConstraintLayout playerBarPrevButton,
            ImageView playerBarPrevButtonImage,
            ProgressBar playerBarSeekBar,
            ConstraintLayout playerBarSkipButton,
            ImageView playerBarSkipButtonImage,
            ConstraintLayout playerContainer,
            TextView playerCurrentTimeText,
            ImageView playerMusicImage,
            TextView playerMusicTitleText,
            ConstraintLayout playerPlayButton,
            ImageView playerPlayButtonImage,
            ConstraintLayout playerPrevButton,
            ImageView playerPrevButtonImage,
            TextView playerRestTimeText,
            SeekBar playerSeekBar,
            ConstraintLayout playerSkipButton,
            ImageView playerSkipButtonImage) {
        // _localFieldCount is the number of observable slots; the Impl passes 8, one for each
        // LiveData it registers.
        super(_bindingComponent, _root, _localFieldCount);
        this.albumArtistNameText = albumArtistNameText;
        this.albumImage = albumImage;
        this.albumImageBlur = albumImageBlur;
        this.albumImageContainer = albumImageContainer;
        this.albumImageOverlay = albumImageOverlay;
        this.albumTitleText = albumTitleText;
        this.motionLayout = motionLayout;
        this.musicList = musicList;
        this.musicListBackground = musicListBackground;
        this.playerAlbumTitleText = playerAlbumTitleText;
        this.playerArtistNameText = playerArtistNameText;
        this.playerBarBorder = playerBarBorder;
        this.playerBarButton = playerBarButton;
        this.playerBarButtonImage = playerBarButtonImage;
        this.playerBarContainer = playerBarContainer;
        this.playerBarMusicImage = playerBarMusicImage;
        this.playerBarMusicTitleIndex = playerBarMusicTitleIndex;
        this.playerBarMusicTitleText = playerBarMusicTitleText;
        this.playerBarPlayButton = playerBarPlayButton;
        this.playerBarPlayButtonImage = playerBarPlayButtonImage;
        this.playerBarPrevButton = playerBarPrevButton;
        this.playerBarPrevButtonImage = playerBarPrevButtonImage;
        this.playerBarSeekBar = playerBarSeekBar;
        this.playerBarSkipButton = playerBarSkipButton;
        this.playerBarSkipButtonImage = playerBarSkipButtonImage;
        this.playerContainer = playerContainer;
        this.playerCurrentTimeText = playerCurrentTimeText;
        this.playerMusicImage = playerMusicImage;
        this.playerMusicTitleText = playerMusicTitleText;
        this.playerPlayButton = playerPlayButton;
        this.playerPlayButtonImage = playerPlayButtonImage;
        this.playerPrevButton = playerPrevButton;
        this.playerPrevButtonImage = playerPrevButtonImage;
        this.playerRestTimeText = playerRestTimeText;
        this.playerSeekBar = playerSeekBar;
        this.playerSkipButton = playerSkipButton;
        this.playerSkipButtonImage = playerSkipButtonImage;
    }

    /**
     * The implementation records the model, marks the bindings dirty and schedules a rebind,
     * rather than updating the views immediately.
     */
    public abstract void setViewModel(@Nullable YLMusicChildViewModel viewModel);

    /**
     * Returns null until setViewModel has been called with a non-null model.
     */
    @Nullable
    public YLMusicChildViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * With attachToRoot false, root only supplies layout parameters and the returned binding's
     * root is not added to it.
     */
    @NonNull
    public static FragmentMusicListToPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return ViewDataBinding.<FragmentMusicListToPlayerBinding>inflateInternal(inflater, R.layout.fragment_music_list_to_player, root,
                attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Expects the root view of an inflated fragment_music_list_to_player layout, and casts the
     * result to this type.
     */
    public static FragmentMusicListToPlayerBinding bind(@NonNull View view) {
        return (FragmentMusicListToPlayerBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_music_list_to_player);
    }
}
