/*
 * Abstract base over BaseRxFragment; subclasses must accept a RefreshCallback and implement
 * refreshData.
 */
package com.dorreno.lib_community.fragment.base;

import com.dorreno.lib_base.base.BaseRxFragment;
import com.dorreno.lib_community.api.RefreshCallback;

public abstract class BaseCommunityFragment extends BaseRxFragment {
    public abstract void refreshCallback(RefreshCallback refreshCallback);
    public abstract void refreshData();
}
