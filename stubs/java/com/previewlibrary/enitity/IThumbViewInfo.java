// Stand-in for ZoomPreviewPicture's IThumbViewInfo (com.previewlibrary; the package name's spelling
// is the library's), which no registry serves under this package: one picture to preview.
package com.previewlibrary.enitity;

import android.graphics.Rect;
import android.os.Parcelable;

public interface IThumbViewInfo extends Parcelable {
    /** Address of the picture. */
    String getUrl();

    /** Where its thumbnail sits on screen; may be null. */
    Rect getBounds();
}
