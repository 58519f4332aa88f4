package com.velralio.jywh.hot.atlas;

import com.previewlibrary.view.BasePhotoFragment;

/**
 * One picture page of the atlas preview (passed to AtlasNavigator.setUserFragment). It keeps the
 * library page as it is: the picture, drag to close and tap to close as the navigator sets them.
 * It keeps the implicit public no-arg constructor: pages are created by reflection.
 */
public class AtlasUserFragment extends BasePhotoFragment {
}
