// Stand-in for SensorsData's auto-track helper (com.sensorsdata.analytics.android.sdk): the SDK's build
// plugin inserted these calls into click handlers and fragment callbacks. Each one records an
// $AppClick / $AppViewScreen event in SensorsDataAPI when auto tracking of that type is on.
package com.sensorsdata.analytics.android.sdk;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsDataAutoTrackHelper {

    private static void record(SensorsDataAPI.AutoTrackEventType type, String event, String key, Object value) {
        SensorsDataAPI api = SensorsDataAPI.current();
        if (api == null || !api.isAutoTrackEnabled(type)) {
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            properties.put(key, value);
        } catch (JSONException ignored) {
            // key is never null
        }
        api.track(event, properties);
    }

    private static void click(String elementType, Object element) {
        // Type and id are joined into one $element_type value, whereas SensorsData sends the view
        // id as $element_id, along with further element and screen properties.
        record(SensorsDataAPI.AutoTrackEventType.APP_CLICK, "$AppClick", "$element_type", elementType + ":" + element);
    }

    private static String viewId(View view) {
        if (view == null) {
            return "";
        }
        try {
            return view.getId() == View.NO_ID ? view.getClass().getName()
                    : view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return String.valueOf(view.getId());
        }
    }

    public static void trackViewOnClick(View view) {
        click(view == null ? "View" : view.getClass().getSimpleName(), viewId(view));
    }

    public static void trackDialog(DialogInterface dialog, int which) {
        click("Dialog", which);
    }

    public static void trackRadioGroup(RadioGroup group, int checkedId) {
        click("RadioGroup", viewId(group) + "/" + checkedId);
    }

    public static void trackListView(AdapterView<?> parent, View view, int position) {
        click("ListView", viewId(parent) + "/" + position);
    }

    public static void trackExpandableListViewOnChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition) {
        click("ExpandableListView", viewId(parent) + "/" + groupPosition + "/" + childPosition);
    }

    public static void trackTabLayoutSelected(Object listener, Object tab) {
        click("TabLayout", tab);
    }

    public static void trackTabHost(String tabName) {
        click("TabHost", tabName);
    }

    private static void screen(Object fragment) {
        record(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN, "$AppViewScreen", "$screen_name",
                fragment == null ? "" : fragment.getClass().getName());
    }

    public static void onFragmentViewCreated(Object fragment, View rootView, Bundle savedInstanceState) {
    }

    public static void trackFragmentResume(Object fragment) {
        screen(fragment);
    }

    public static void trackFragmentSetUserVisibleHint(Object fragment, boolean isVisibleToUser) {
        if (isVisibleToUser) {
            screen(fragment);
        }
    }

    public static void trackOnHiddenChanged(Object fragment, boolean hidden) {
        if (!hidden) {
            screen(fragment);
        }
    }
}
