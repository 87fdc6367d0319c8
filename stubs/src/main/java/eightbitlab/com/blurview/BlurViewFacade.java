/*
 * Stand-in for BlurView's BlurViewFacade (com.eightbitlab:blurview is not served; see BlurView): the settings of a
 * BlurView after setupWith.
 */
package eightbitlab.com.blurview;

public interface BlurViewFacade {
    BlurViewFacade setBlurAlgorithm(BlurAlgorithm algorithm);

    /**
     * True when the BlurView never moves or scales relative to its root: where it lies is then measured only once.
     */
    BlurViewFacade setHasFixedTransformationMatrix(boolean hasFixedTransformationMatrix);
}
