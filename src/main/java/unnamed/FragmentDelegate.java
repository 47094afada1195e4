/*
 * Adds fragments on top of one another in a container and removes them, using the activity's
 * support FragmentManager. It routes the back key to the most recently added BaseFragment.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Fragment handling of a BaseFragmentActivity: fragments are added on top of each other and back is
 * offered to the top-most one first.
 */
public class FragmentDelegate {

    protected final FragmentActivity activity;

    public FragmentDelegate(FragmentActivity activity) {
        this.activity = activity;
    }

    protected FragmentManager getFragmentManager() {
        return activity.getSupportFragmentManager();
    }

    protected void removeFragment(BaseFragment fragment) {
        // commitAllowingStateLoss also works after the activity has saved its state, but the
        // change can be lost if the activity is recreated.
        getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    public void showFragment(int containerId, BaseFragment fragment) {
        // add, not replace, keeps the fragments below alive underneath the new one.
        getFragmentManager().beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }

    public boolean handleBackPressed() {
        List<Fragment> fragments = getFragmentManager().getFragments();
        // Walks from the end of the list to reach the most recently added fragment first.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof BaseFragment) {
                // Only the top-most BaseFragment is asked; its answer is returned as is, even
                // false, and fragments below are never asked.
                return ((BaseFragment) fragments.get(i)).onBackPressed();
            }
        }
        // Without any BaseFragment the key stays unhandled, so the activity can handle it.
        return false;
    }
}
