/*
 * Configures Glide's disk cache as an LRU cache of at most 100 MB, stored in a glideCache folder
 * under the path SDCardUtil.getSDCachePath returns; no extra components are registered.
 */
package com.velnenex.servicestewardsimple.GlideModule;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;
import com.velnenex.servicestewardsimple.util.SDCardUtil;

import java.io.File;

/**
 * 自定义Glide的缓存图片缓存目录以及缓存大小
 */
public class CustomCachingGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 1024 * 1024 * 100 = 104,857,600 bytes.
        int cacheSize100MegaBytes = 1024 * 1024 * 100;
        builder.setDiskCache(
                new DiskLruCacheFactory(SDCardUtil.getSDCachePath() + File.separator + "glideCache", cacheSize100MegaBytes));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }
}
