/*
 * Inflates the vertical item layout through view binding and fills it from a
 * VerticalItemAViewBlueprint. The root takes the layout hint, margin, border-width padding,
 * elevation, background and click state. elementsContainer takes the inner padding and a rounded
 * clip inset by the border. The image and text views get their appearance, margin and content, and
 * the image is fetched through ImageLoader with a placeholder colour and a fallback aspect ratio.
 */
package li.yapp.sdk.features.atom.presentation.view.builder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LifecycleCoroutineScope

import java.security.InvalidParameterException

import li.yapp.sdk.core.domain.util.Ratio
import li.yapp.sdk.core.domain.util.dp
import li.yapp.sdk.core.presentation.di.FragmentViewLifecycleScope
import li.yapp.sdk.core.presentation.extension.clipToRoundedCorner
import li.yapp.sdk.core.presentation.extension.setMargin
import li.yapp.sdk.core.presentation.extension.setPadding
import li.yapp.sdk.databinding.ViewAtomVerticalItemABinding
import li.yapp.sdk.features.atom.presentation.entity.VerticalItemAViewBlueprint
import li.yapp.sdk.features.atom.presentation.entity.ViewBlueprint
import li.yapp.sdk.features.atom.presentation.view.builder.extension.applyAppearance
import li.yapp.sdk.features.atom.presentation.view.builder.util.BackgroundLoader
import li.yapp.sdk.features.atom.presentation.view.builder.util.ImageLoader
import li.yapp.sdk.features.atom.presentation.viewmodel.AtomInterface

class VerticalItemAViewBuilder(
    private val context: Context,
    @FragmentViewLifecycleScope private val viewLifecycleScope: LifecycleCoroutineScope,
    private val backgroundLoader: BackgroundLoader,
    private val imageLoader: ImageLoader,
) : ViewBuilder {

    /**
     * Throws InvalidParameterException unless the blueprint is a VerticalItemAViewBlueprint, and
     * returns the binding's root.
     */
    override fun build(blueprint: ViewBlueprint, layoutParamsHint: ViewGroup.LayoutParams, atom: AtomInterface): View {

        val verticalItemABlueprint = (blueprint as? VerticalItemAViewBlueprint) ?: run {
            throw InvalidParameterException("VerticalItemAViewBuilder only supports VerticalItemAViewBlueprint.")
        }

        // Inflated with no parent, so the hint assigned below supplies the root's layout params.
        val views = ViewAtomVerticalItemABinding.inflate(LayoutInflater.from(context))

        views.apply {
            root.apply {
                layoutParams = layoutParamsHint
                setMargin(verticalItemABlueprint.margin)
                // Border width becomes padding on the root, keeping elementsContainer inside the
                // border drawn by the background loader.
                setPadding(verticalItemABlueprint.borderWidth)
                elevation = verticalItemABlueprint.elevation.toPixel(resources)
            }

            backgroundLoader.loadBackground(
                view = root,
                scope = viewLifecycleScope,
                color = verticalItemABlueprint.backgroundColor,
                imageUri = verticalItemABlueprint.backgroundImageUri,
                borderColor = verticalItemABlueprint.borderColor,
                borderWidth = verticalItemABlueprint.borderWidth,
                cornerRadius = verticalItemABlueprint.cornerRadius
            )

            // With an action, the root is enabled and calls it with its context on click. Without
            // one, the root is disabled and its listener cleared. Unlike LinearLayoutBuilder, no
            // ripple is added here.
            verticalItemABlueprint.doAction?.let { doAction ->
                root.isEnabled = true
                root.setOnClickListener {
                    doAction(root.context)
                }
            } ?: run {
                root.isEnabled = false
                root.setOnClickListener(null)
            }

            elementsContainer.apply {
                // The container is stretched only when the parent asks for full height; otherwise
                // it keeps the height from the inflated layout.
                if (layoutParamsHint.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                    layoutParams = layoutParams.apply {
                        height = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                }

                setPadding(verticalItemABlueprint.padding)

                // set rounded clipper for children, with radius = cornerRadius - borderWidth
                if (verticalItemABlueprint.borderWidth.isSet && verticalItemABlueprint.cornerRadius > 0.dp) {
                    // For example, a cornerRadius of 8dp and a smallest border side of 1dp clip
                    // the container's children at a 7dp radius.
                    val deltaToAddToBackground = verticalItemABlueprint.cornerRadius - verticalItemABlueprint.borderWidth.min
                    clipToRoundedCorner(deltaToAddToBackground.toPixel(resources))
                }
            }

            image.apply {
                applyAppearance(verticalItemABlueprint.imageAppearance)
                setMargin(verticalItemABlueprint.imageViewMargin)
            }

            // aspectRatioIfNoImage sizes the placeholder when there is no image. A configured
            // ratio such as 16:9 passes through unchanged.
            imageLoader.loadImage(
                imageView = image,
                imageUri = verticalItemABlueprint.imageUri,
                placeholderColor = verticalItemABlueprint.imageAppearance.noImageBackgroundColor,
                aspectRatioIfNoImage = verticalItemABlueprint.imageAppearance.aspectRatio.takeIf { it != Ratio.AUTO }
                        ?: Ratio(1f, 1f) // AUTO is replaced with a 1:1 ratio
            )

            // The appearance is applied before the text is set, and the margin is applied on top
            // of the inflated layout params.
            text.apply {
                applyAppearance(verticalItemABlueprint.textAppearance)
                setMargin(verticalItemABlueprint.textViewMargin)
                setText(verticalItemABlueprint.text)
            }
        }

        return views.root

    }
}
