/*
 * Registers the app-wide Glide module and turns off scanning the manifest for other Glide modules.
 */
package com.obdafen.commonlib.utils;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class CommonAppGlideModule extends AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
