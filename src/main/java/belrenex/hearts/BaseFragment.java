package belrenex.hearts;

import androidx.fragment.app.Fragment;

/**
 * Base of every screen fragment. The room and player keys are static, so BaseActivity's exit
 * dialog can still remove the player from the current multiplayer room.
 */
public class BaseFragment extends Fragment {
    /**
     * Set by MultiGameFragment when it enters a room; null until then.
     */
    public static String roomKey;
    public static String uuidKey;

    /**
     * Null while the fragment is not attached to its activity.
     */
    public BaseActivity getRootActivity() {
        return (BaseActivity) getActivity();
    }
}
