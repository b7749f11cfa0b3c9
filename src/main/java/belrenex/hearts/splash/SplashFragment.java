/*
 * Runs the splash screen: when the view is created it queues a drop-out animation on the light
 * image, logs the Firebase instance token and shows the four heart images. When the animation
 * ends, a handler waits 800 ms and then swaps in MenuFragment through the root activity. The
 * fields handlerFinish, rope and isExit are shared between that animation chain and onDestroy,
 * which sets the exit flag, clears the pending delay, stops the animation and removes the queued
 * runnable, so nothing fires after the fragment is gone.
 */
package belrenex.hearts.splash;

import android.animation.Animator;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import belrenex.hearts.BaseFragment;
import belrenex.hearts.R;
import belrenex.hearts.databinding.FragmentSplashBinding;
import belrenex.hearts.menu.MenuFragment;

public class SplashFragment extends BaseFragment {
    private FragmentSplashBinding binding;
    private Handler handlerFinish;
    private boolean isExit;
    private YoYo.YoYoString rope;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_splash, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        // Posting to the view queues lightRunnable on the UI thread, so the animation starts after
        // the current creation pass; onDestroy removes it if it has not run yet.
        binding.splashLightImage.post(lightRunnable);
        getFirebaseToken();
        binding.layoutMenuAppText.heart11.setVisibility(View.VISIBLE);
        binding.layoutMenuAppText.heart12.setVisibility(View.VISIBLE);
        binding.layoutMenuAppText.heart13.setVisibility(View.VISIBLE);
        binding.layoutMenuAppText.heart14.setVisibility(View.VISIBLE);
        return binding.getRoot();
    }

    /**
     * The token is only written to the log; a failed task is ignored and nothing else uses the
     * result.
     */
    private void getFirebaseToken() {
        FirebaseInstanceId.getInstance().getInstanceId().
                addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        InstanceIdResult result = task.getResult();
                        String token = result.getToken();
                        Log.i("FCMTOKEN", token);
                    }
                });
    }

    private Runnable lightRunnable = new Runnable() {
        @Override
        public void run() {
            // The returned handle is kept in rope so onDestroy can stop an animation that is still
            // running.
            rope = YoYo.with(Techniques.DropOut)
                    .duration(1000)
                    .withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // The handler is created here, inside the end callback on the UI
                            // thread, so handlerFinish stays null until the first animation
                            // finishes, which is why onDestroy checks it for null.
                            handlerFinish = new Handler();
                            handlerFinish.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The flag covers a callback that was already dispatched when
                                    // onDestroy ran; without it a destroyed fragment could still
                                    // replace itself with the menu.
                                    if (!isExit)
                                        getRootActivity().loadFragment(new MenuFragment());
                                }
                            }, 800);

                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    })
                    .playOn(binding.splashLightImage);
        }
    };

    @Override
    public void onDestroy() {
        // Set first so that any delayed runnable that still gets to run sees the exit and skips
        // loading the menu.
        isExit = true;

        if (handlerFinish != null) {
            handlerFinish.removeCallbacksAndMessages(null);
        }

        if (rope != null) {
            rope.stop(true);
        }
        // getHandler returns null once the view is detached, in which case there is nothing to
        // remove.
        if (binding.splashLightImage != null && binding.splashLightImage.getHandler() != null) {
            binding.splashLightImage.getHandler().removeCallbacks(lightRunnable);
        }
        super.onDestroy();
    }
}
