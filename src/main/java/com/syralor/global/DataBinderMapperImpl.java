/*
 * Maps the app's six data-binding layouts to their generated binding classes for the Android
 * data-binding runtime. LAYOUT_IDS turns a resource layout id into a local index from 1 to 6,
 * which also indexes NAMES. getDataBinder switches on that index, checks the root view's tag
 * against "layout/<name>_0" and builds the matching binding. The array overload serves the layouts
 * whose binding accepts several root views. collectDependencies adds the base-adapters mapper
 * alongside this one.
 */
package com.syralor.global;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.ActivityWebBindingImpl;
import app.binding.ViewLoadingDotsBindingImpl;
import app.binding.ViewModalInAppMessageBindingImpl;
import app.binding.ViewPullToRefreshBindingImpl;
import app.binding.ViewSlideUpInAppMessageBindingImpl;
import app.binding.ViewToastBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keyed by R.layout id and valued by local index; a missing key reads as 0, which the lookups
     * treat as unknown.
     */
    private static final SparseIntArray LAYOUT_IDS;

    static {
        LAYOUT_IDS = new SparseIntArray(6);
        LAYOUT_IDS.put(R.layout.activity_web, 1);
        LAYOUT_IDS.put(R.layout.view_loading_dots, 2);
        LAYOUT_IDS.put(R.layout.view_modal_in_app_message, 3);
        LAYOUT_IDS.put(R.layout.view_pull_to_refresh, 4);
        LAYOUT_IDS.put(R.layout.view_slide_up_in_app_message, 5);
        LAYOUT_IDS.put(R.layout.view_toast, 6);
    }

    /** Layout tag ("layout/<name>_0") to layout id, for the layouts above; 0 when unknown. */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        for (int i = 0; i < LAYOUT_IDS.size(); i++) {
            int layoutId = LAYOUT_IDS.keyAt(i);
            // Scans the six entries linearly and rebuilds each expected tag from NAMES; e.g.
            // "layout/view_toast_0" returns R.layout.view_toast.
            if (tag.equals("layout/" + NAMES[LAYOUT_IDS.valueAt(i)] + "_0")) {
                return layoutId;
            }
        }
        return 0;
    }

    /** The BR ids the bindings notify with (message=1, title=2, subtitle=3, progress=4). */
    @Override
    public String convertBrIdToString(int id) {
        return id >= 0 && id < BR_NAMES.length ? BR_NAMES[id] : null;
    }

    /**
     * Index 0 is unused because local indices start at 1.
     */
    private static final String[] NAMES = {null, "activity_web", "view_loading_dots", "view_modal_in_app_message",
            "view_pull_to_refresh", "view_slide_up_in_app_message", "view_toast"};
    /**
     * Indexed by BR id, with _all at 0.
     */
    private static final String[] BR_NAMES = {"_all", "message", "title", "subtitle", "progress"};

    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> dependencies = new ArrayList<>(1);
        dependencies.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return dependencies;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // An unknown layout id gives 0, and the method returns null.
        int localId = LAYOUT_IDS.get(layoutId);
        if (localId <= 0) {
            return null;
        }
        Object tag = view.getTag();
        // The tag is what confirms that the view was inflated from the expected layout, so it must
        // be present.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Cases 2, 4 and 5 wrap the view in a one-element array because those bindings take an
        // array of roots. A tag that names another layout throws rather than returning a
        // mismatched binding.
        switch (localId) {
            case 1:
                if ("layout/activity_web_0".equals(tag)) {
                    return new ActivityWebBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_web is invalid. Received: " + tag);
            case 2:
                if ("layout/view_loading_dots_0".equals(tag)) {
                    return new ViewLoadingDotsBindingImpl(bindingComponent, new View[]{view});
                }
                throw new IllegalArgumentException("The tag for view_loading_dots is invalid. Received: " + tag);
            case 3:
                if ("layout/view_modal_in_app_message_0".equals(tag)) {
                    return new ViewModalInAppMessageBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for view_modal_in_app_message is invalid. Received: " + tag);
            case 4:
                if ("layout/view_pull_to_refresh_0".equals(tag)) {
                    return new ViewPullToRefreshBindingImpl(bindingComponent, new View[]{view});
                }
                throw new IllegalArgumentException("The tag for view_pull_to_refresh is invalid. Received: " + tag);
            case 5:
                if ("layout/view_slide_up_in_app_message_0".equals(tag)) {
                    return new ViewSlideUpInAppMessageBindingImpl(bindingComponent, new View[]{view});
                }
                throw new IllegalArgumentException("The tag for view_slide_up_in_app_message is invalid. Received: " + tag);
            case 6:
                if ("layout/view_toast_0".equals(tag)) {
                    return new ViewToastBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for view_toast is invalid. Received: " + tag);
        }
        // Reached only if LAYOUT_IDS holds an index outside 1 to 6.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        int localId;
        // A null or empty array, or an unknown layout id, yields null. Short-circuiting means
        // localId is assigned only when views is non-empty.
        if (views == null || views.length == 0 || (localId = LAYOUT_IDS.get(layoutId)) <= 0) {
            return null;
        }
        // Only the first root's tag is checked.
        Object tag = views[0].getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        } else if (localId == 2) {
            if ("layout/view_loading_dots_0".equals(tag)) {
                return new ViewLoadingDotsBindingImpl(bindingComponent, views);
            }
            throw new IllegalArgumentException("The tag for view_loading_dots is invalid. Received: " + tag);
        } else if (localId == 4) {
            if ("layout/view_pull_to_refresh_0".equals(tag)) {
                return new ViewPullToRefreshBindingImpl(bindingComponent, views);
            }
            throw new IllegalArgumentException("The tag for view_pull_to_refresh is invalid. Received: " + tag);
        } else if (localId != 5) {
            return null;
        } else {
            if ("layout/view_slide_up_in_app_message_0".equals(tag)) {
                return new ViewSlideUpInAppMessageBindingImpl(bindingComponent, views);
            }
            throw new IllegalArgumentException("The tag for view_slide_up_in_app_message is invalid. Received: " + tag);
        }
    }
}
