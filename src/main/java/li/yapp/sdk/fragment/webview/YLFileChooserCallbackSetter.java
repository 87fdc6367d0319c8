package li.yapp.sdk.fragment.webview;

import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * Keeps a web page's pending file chooser: the callback that receives the chosen files and the URI that a photo
 * taken with the camera will be written to.
 */
public interface YLFileChooserCallbackSetter {
    void setUploadMessage(ValueCallback<Uri[]> filePathCallback, Uri cameraUri);
}
