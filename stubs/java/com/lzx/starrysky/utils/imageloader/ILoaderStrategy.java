// Stand-in for StarrySky's pluggable image loader (com.lzx:StarrySkyJava), which no registry serves
// under this package: the app implements it (ArtworkLoader) and hands it to MusicManager.
package com.lzx.starrysky.utils.imageloader;

public interface ILoaderStrategy {
    void loadImage(LoaderOptions options);
}
