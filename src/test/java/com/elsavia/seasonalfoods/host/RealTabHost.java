package com.elsavia.seasonalfoods.host;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets TabHost run its own code, so tab indicators are in the view tree as on a device. */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
    /** Same for its tab specs. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
