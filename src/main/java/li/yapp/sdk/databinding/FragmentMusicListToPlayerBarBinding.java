/*
 * Holds the views of fragment_music_list_to_player_bar, all inside a YLMediaPlayerMotionLayout.
 * The views are an album header, a music list and a player bar. The album header has an image, a
 * blurred image, an overlay, and marquee title and artist texts. The player bar has a track image,
 * title and index texts, a progress bar and prev, play and skip buttons. Each field is set once in
 * the constructor from views the subclass has already found. A YLMusicChildViewModel is kept in
 * mViewModel for getViewModel to return, and setViewModel is left to the subclass. inflate builds
 * the layout and bind wraps an inflated root; both use the default binding component.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import li.yapp.sdk.view.custom.YLMultiMarqueeTextView;
import li.yapp.sdk.viewmodel.fragment.YLMusicChildViewModel;

/**
 * The binding of fragment_music_list_to_player_bar: the album list that folds into the player bar. Its fields are the
 * layout's views with ids, in the compiler's (alphabetical) order.
 */
public abstract class FragmentMusicListToPlayerBarBinding extends ViewDataBinding {
    /**
     * Typed as YLMultiMarqueeTextView rather than TextView, so callers can use that class's own
     * members without a cast; albumTitleText is typed the same way.
     */
    @NonNull
    public final YLMultiMarqueeTextView albumArtistNameText;

    /**
     * The LinearLayout around the artist text is a separate field from the text itself.
     */
    @NonNull
    public final LinearLayout albumArtistNameTextContainer;

    /**
     * The album art has three separate ImageView fields: albumImage, albumImageBlur and
     * albumImageOverlay.
     */
    @NonNull
    public final ImageView albumImage;

    @NonNull
    public final ImageView albumImageBlur;

    @NonNull
    public final ConstraintLayout albumImageContainer;

    @NonNull
    public final ImageView albumImageOverlay;

    @NonNull
    public final ConstraintLayout albumTextContainer;

    @NonNull
    public final YLMultiMarqueeTextView albumTitleText;

    @NonNull
    public final LinearLayout albumTitleTextContainer;

    /**
     * Typed as the custom YLMediaPlayerMotionLayout, so its own members are reachable without a
     * cast.
     */
    @NonNull
    public final YLMediaPlayerMotionLayout motionLayout;

    /**
     * The only RecyclerView in this binding.
     */
    @NonNull
    public final RecyclerView musicList;

    @NonNull
    public final ConstraintLayout musicListBackground;

    @NonNull
    public final ConstraintLayout parentContainer;

    @NonNull
    public final ConstraintLayout playerBackground;

    @NonNull
    public final LinearLayout playerBarBorder;

    @NonNull
    public final ConstraintLayout playerBarButton;

    /**
     * Each player bar button is split into a ConstraintLayout field and an ImageView field: play,
     * prev and skip, plus the plain playerBarButton pair.
     */
    @NonNull
    public final ImageView playerBarButtonImage;

    @NonNull
    public final ConstraintLayout playerBarControlContainer;

    @NonNull
    public final ImageView playerBarMusicImage;

    @NonNull
    public final ConstraintLayout playerBarMusicTitleContainer;

    /**
     * Unlike the album texts, the player bar's title and index are plain TextViews.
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
     * Typed as ProgressBar, not SeekBar, so only ProgressBar members are reachable through this
     * field.
     */
    @NonNull
    public final ProgressBar playerBarSeekBar;

    @NonNull
    public final ConstraintLayout playerBarSkipButton;

    @NonNull
    public final ImageView playerBarSkipButtonImage;

    @Bindable
    protected YLMusicChildViewModel mViewModel;

    /**
     * Views are passed in the same order as the fields are declared. Several neighbours share a
     * type, such as the run of ConstraintLayouts from playerBackground onward. A swapped argument
     * among them would still compile but would leave a field pointing at the wrong view.
     * _localFieldCount tells the base class how many observable fields the subclass tracks.
     */
    protected FragmentMusicListToPlayerBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
            YLMultiMarqueeTextView albumArtistNameText,
            LinearLayout albumArtistNameTextContainer,
            ImageView albumImage,
            ImageView albumImageBlur,
            ConstraintLayout albumImageContainer,
            ImageView albumImageOverlay,
            ConstraintLayout albumTextContainer,
            YLMultiMarqueeTextView albumTitleText,
            LinearLayout albumTitleTextContainer,
            YLMediaPlayerMotionLayout motionLayout,
            RecyclerView musicList,
            ConstraintLayout musicListBackground,
            ConstraintLayout parentContainer,
            ConstraintLayout playerBackground,
            LinearLayout playerBarBorder,
            ConstraintLayout playerBarButton,
            ImageView playerBarButtonImage,
            ConstraintLayout playerBarControlContainer,
            ImageView playerBarMusicImage,
            ConstraintLayout playerBarMusicTitleContainer,
            TextView playerBarMusicTitleIndex,
            TextView playerBarMusicTitleText,
            ConstraintLayout playerBarPlayButton,
            ImageView playerBarPlayButtonImage,
            ConstraintLayout playerBarPrevButton,
            ImageView playerBarPrevButtonImage,
            ProgressBar playerBarSeekBar,
            ConstraintLayout playerBarSkipButton,
            ImageView playerBarSkipButtonImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.albumArtistNameText = albumArtistNameText;
        this.albumArtistNameTextContainer = albumArtistNameTextContainer;
        this.albumImage = albumImage;
        this.albumImageBlur = albumImageBlur;
        this.albumImageContainer = albumImageContainer;
        this.albumImageOverlay = albumImageOverlay;
        this.albumTextContainer = albumTextContainer;
        this.albumTitleText = albumTitleText;
        this.albumTitleTextContainer = albumTitleTextContainer;
        this.motionLayout = motionLayout;
        this.musicList = musicList;
        this.musicListBackground = musicListBackground;
        this.parentContainer = parentContainer;
        this.playerBackground = playerBackground;
        this.playerBarBorder = playerBarBorder;
        this.playerBarButton = playerBarButton;
        this.playerBarButtonImage = playerBarButtonImage;
        this.playerBarControlContainer = playerBarControlContainer;
        this.playerBarMusicImage = playerBarMusicImage;
        this.playerBarMusicTitleContainer = playerBarMusicTitleContainer;
        this.playerBarMusicTitleIndex = playerBarMusicTitleIndex;
        this.playerBarMusicTitleText = playerBarMusicTitleText;
        this.playerBarPlayButton = playerBarPlayButton;
        this.playerBarPlayButtonImage = playerBarPlayButtonImage;
        this.playerBarPrevButton = playerBarPrevButton;
        this.playerBarPrevButtonImage = playerBarPrevButtonImage;
        this.playerBarSeekBar = playerBarSeekBar;
        this.playerBarSkipButton = playerBarSkipButton;
        this.playerBarSkipButtonImage = playerBarSkipButtonImage;
    }

    public abstract void setViewModel(@Nullable YLMusicChildViewModel viewModel);

    @Nullable
    public YLMusicChildViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * When attachToRoot is true, the inflated tree is added to root; root may be null.
     */
    @NonNull
    public static FragmentMusicListToPlayerBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return ViewDataBinding.<FragmentMusicListToPlayerBarBinding>inflateInternal(inflater,
                R.layout.fragment_music_list_to_player_bar, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * view must be the root of a fragment_music_list_to_player_bar layout, because the result of
     * the base bind is cast to this type.
     */
    public static FragmentMusicListToPlayerBarBinding bind(@NonNull View view) {
        return (FragmentMusicListToPlayerBarBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.fragment_music_list_to_player_bar);
    }
}
