/*
 * Opens Android raw resources as AssetFileDescriptor objects, closes them again, and builds one of
 * several loader objects chosen by an integer resource type. The one-argument constructor fixes
 * the type at 1 and keeps the application context rather than the given one.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;

import h9.o_2;
import h9.s_2;
import h9.t_2;
import h9.z_2;

import java.io.IOException;

public final class AssetFileDescriptorLoaderFactory implements t_2, h9.g_2, d2.d_2 {

    public final int resourceType;
    public final Context context;

    public AssetFileDescriptorLoaderFactory(Context context, int i) {
        this.resourceType = i;
        this.context = context;
    }

    public AssetFileDescriptorLoaderFactory(Context context) {
        this.resourceType = 1;
        this.context = context.getApplicationContext();
    }

    @Override
    public Class a() {
        return AssetFileDescriptor.class;
    }

    @Override
    public Object b(Resources resources, int resId, Resources.Theme theme) {
        return resources.openRawResourceFd(resId);
    }

    @Override
    public void d(Object data) throws IOException {
        ((AssetFileDescriptor) data).close();
    }

    @Override
    public s_2 p(z_2 multiFactory) {
        // Type 2 passes this object to h9.b_2, and type 4 passes a loader taken from multiFactory
        // for Integer to AssetFileDescriptor. Type 3 builds o_2 with 0, and any other type,
        // including the default 1, builds o_2 with 2.
        switch (this.resourceType) {
            case 2:
                return new h9.b_2(this.context, this);
            case 3:
                return new o_2(this.context, 0);
            case 4:
                return new h9.b_2(this.context, multiFactory.a(Integer.class, AssetFileDescriptor.class));
            default:
                return new o_2(this.context, 2);
        }
    }
}
