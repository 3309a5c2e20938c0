package com.pelsavia.quizmo.Fragment;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
    /**
     * Returns {@code true} when this fragment handles the back press itself.
     */
    public boolean onBackPressed() {
        // Default false, so back handling stays with the caller unless overridden.
        return false;
    }
}
