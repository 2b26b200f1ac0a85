package brisavik.sms.webforms.utils;

import android.app.Fragment;

import butterknife.Unbinder;

/**
 * Base fragment: holds the view binding a subclass makes in onCreateView and releases it when the
 * view is destroyed.
 */
public class BaseFragment extends Fragment {

    /**
     * Set by subclasses from ButterKnife.bind. It is cleared after unbinding, since a second
     * unbind throws.
     */
    protected Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
