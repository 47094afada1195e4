package unnamed;

import android.support.v4.app.Fragment;

/**
 * Base of the boost fragments; the delegate shows and removes them.
 */
public class BaseFragment extends Fragment {

    protected FragmentDelegate delegate;

    public BaseFragment() {
    }

    public BaseFragment(FragmentDelegate delegate) {
        this.delegate = delegate;
    }

    public boolean onBackPressed() {
        return false;
    }
}
