/*
 * Keeps a static registry of IPage entries keyed by their integer value and launches pages from
 * it. Lookups log when a key is unregistered and return null, and fragment and bottom-sheet pages
 * are created by reflection through their no-argument constructor. Fragment pages open inside a
 * host activity, BackActivity or, for page type 1, BackWhiteActivity, with the page key and a
 * nested argument bundle in the intent. Activity pages are started directly, with the bundle
 * merged into the intent extras. register must run before any lookup by key.
 */
package com.dorreno.lib_base.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import com.dorreno.lib_base.activity.BackActivity;
import com.dorreno.lib_base.activity.BackWhiteActivity;
import com.dorreno.lib_base.utils.Logger;
import com.dorreno.lib_base.widget.dialog.BaseBottomSheetDialog;

public class BasePageUtil {
    private static final String TAG = "BasePage";
    /**
     * SparseArray maps int keys without boxing; a later page registered with the same value
     * replaces the earlier one.
     */
    private static final SparseArray<IPage> pageArray = new SparseArray<>();

    /**
     * An empty array registers nothing; a null array or a null element throws.
     */
    public static void register(IPage[] pages) {
        for (IPage page : pages) {
            pageArray.put(page.getValue(), page);
        }
    }

    public static IPage getPage(int value) {
        return pageArray.get(value);
    }

    public static Class getPageClass(int value) {
        IPage page = BasePageUtil.getPage(value);
        if (page == null) {
            Logger.e(TAG, "页面未找到是否未注册\tCODE=" + value);
        }

        return page == null ? null : page.getClz();
    }

    public static Fragment getFragmentPage(int value) {
        IPage page = BasePageUtil.getPage(value);
        if (page == null) {
            Logger.e(TAG, "页面未找到是否未注册\tCODE=" + value);
        }

        if (page != null) {
            try {
                // Each call builds a new instance. Reflection failures are printed and yield null,
                // and a class that is not a Fragment fails the cast.
                return (Fragment) page.getClz().newInstance();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
            return null;
        }

        return null;
    }

    public static BaseBottomSheetDialog getBaseBottomSheetDialog(int value) {
        IPage page = BasePageUtil.getPage(value);
        if (page == null) {
            Logger.e(TAG, "页面未找到是否未注册\tCODE=" + value);
        }

        if (page != null) {
            try {
                // Same reflective creation as getFragmentPage, cast to BaseBottomSheetDialog.
                return (BaseBottomSheetDialog) page.getClz().newInstance();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
            return null;
        }

        return null;
    }

    /**
     * Intent extra keys: one holds the page's int value, the other the caller's bundle stored as a
     * single nested Bundle extra.
     */
    public static final String BUNDLE_KEY_PAGE = "BUNDLE_KEY_PAGE";
    public static final String BUNDLE_KEY_ARGS = "BUNDLE_KEY_ARGS";

    /**
     * The white variants pass page type 1 so the page opens in BackWhiteActivity.
     */
    public static void gotoFragmentWhitePage(Context context, IPage page) {
        gotoFragmentPage(context, page, null, false, 1);
    }

    public static void gotoFragmentWhitePage(Context context, IPage page, Bundle bundle) {
        gotoFragmentPage(context, page, bundle, false, 1);
    }

    public static void gotoFragmentPage(Context context, IPage page) {
        gotoFragmentPage(context, page, null);
    }

    public static void gotoFragmentPage(Context context, IPage page, Bundle bundle) {
        gotoFragmentPage(context, page, bundle, false, 0);
    }

    /**
     * pageType 1 picks BackWhiteActivity, and any other value keeps BackActivity. A null context
     * returns without launching.
     */
    public static void gotoFragmentPage(Context context, IPage page, Bundle bundle, boolean newTask, int pageType) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, BackActivity.class);
        if (pageType == 1) {
            intent = new Intent(context, BackWhiteActivity.class);
        }

        intent.putExtra(BasePageUtil.BUNDLE_KEY_PAGE, page.getValue());
        if (bundle != null) {
            // Nested under one key, unlike in gotoActivityPage, so the caller's keys cannot
            // collide with BUNDLE_KEY_PAGE.
            intent.putExtra(BasePageUtil.BUNDLE_KEY_ARGS, bundle);
        }
        if (newTask) {
            // setFlags replaces any flags set before. NEW_TASK is needed when the context is not
            // an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void gotoActivityPage(Context context, IPage page) {
        gotoActivityPage(context, page, null);
    }

    public static void gotoActivityPage(Context context, IPage page, Bundle bundle) {
        gotoActivityPage(context, page, bundle, false);
    }

    public static void gotoActivityPage(Context context, IPage page, Bundle bundle, boolean newTask) {
        if (context == null) {
            return;
        }

        // The registered class itself is launched, so it must be an Activity declared in the
        // manifest.
        Intent intent = new Intent(context, page.getClz());
        if (bundle != null) {
            // putExtras copies each bundle entry into the intent's top-level extras.
            intent.putExtras(bundle);
        }
        if (newTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void gotoActivityForResult(Activity activity, IPage page, int requestCode) {
        gotoActivityForResult(activity, page, null, requestCode);
    }

    public static void gotoActivityForResult(Activity activity, IPage page, Bundle bundle, int requestCode) {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, page.getClz());
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        // The result comes back to this activity's onActivityResult with requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    public static void gotoFragmentPageForResult(Fragment fragment, IPage page, Bundle bundle, boolean newTask, int pageType, int requestCode) {
        if (fragment == null) {
            return;
        }

        // The fragment's activity supplies the Intent context; starting through the fragment
        // routes the result to the fragment's onActivityResult.
        Intent intent = new Intent(fragment.getActivity(), BackActivity.class);
        if (pageType == 1) {
            intent = new Intent(fragment.getActivity(), BackWhiteActivity.class);
        }

        intent.putExtra(BasePageUtil.BUNDLE_KEY_PAGE, page.getValue());
        if (bundle != null) {
            intent.putExtra(BasePageUtil.BUNDLE_KEY_ARGS, bundle);
        }
        if (newTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Shorthand for page type 1 (BackWhiteActivity), without a new task.
     */
    public static void gotoFragmentWhitePageForResult(Fragment fragment, IPage page, Bundle bundle, int requestCode) {
        gotoFragmentPageForResult(fragment, page, bundle, false, 1, requestCode);
    }

    /**
     * Shorthand for page type 0 (BackActivity), without a new task.
     */
    public static void gotoFragmentBlackPageForResult(Fragment fragment, IPage page, Bundle bundle, int requestCode) {
        gotoFragmentPageForResult(fragment, page, bundle, false, 0, requestCode);
    }
}
