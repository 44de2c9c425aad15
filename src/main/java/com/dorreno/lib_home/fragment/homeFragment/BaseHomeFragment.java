/*
 * Base for home pages that a parent asks to reload and to report when the reload is done.
 */
package com.dorreno.lib_home.fragment.homeFragment;

import com.dorreno.lib_base.base.BaseRxFragment;
import com.dorreno.lib_home.api.RefreshCallback;

public abstract class BaseHomeFragment extends BaseRxFragment {

    public abstract void refreshData();

    public abstract void refreshCallback(RefreshCallback refreshCallback);

}
