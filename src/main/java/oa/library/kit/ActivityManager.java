package oa.library.kit;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stack of the open activities (BaseActivity pushes in onCreate and pops in onDestroy).
 */
public class ActivityManager {

    private static ActivityManager instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        activities.add(activity);
    }

    /** Removes the activity from the stack without finishing it. */
    public void popActivityNotFinish(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every open activity. */
    public void popAllActivity() {
        List<Activity> all = new ArrayList<>(activities);
        activities.clear();
        for (Activity activity : all) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** The top activity, or null. */
    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** Finishes every open activity of the given class. */
    public void finishActivity(Class<?> cls) {
        Iterator<Activity> it = activities.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (activity.getClass().equals(cls)) {
                it.remove();
                activity.finish();
            }
        }
    }
}
