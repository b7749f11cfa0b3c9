/*
 * Shows a screen with leaderboard and achievements buttons and a banner ad. onCreateView inflates
 * the layout, binds the views and click handlers, creates the analytics manager and starts the ad
 * load. Each button plays a click animation and, after a fixed delay, asks the root activity to
 * show the matching screen.
 */
package belrenex.hearts.gameservice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import belrenex.hearts.BaseFragment;
import belrenex.hearts.R;
import belrenex.hearts.analytics.FirebaseAnalyticsManager;

public class GameServiceFragment extends BaseFragment {
    /**
     * Delay in milliseconds between starting the click animation and calling the activity, giving
     * the animation that long to play first.
     */
    private static final int ANIMATION_DURATION = 200;

    private FirebaseAnalyticsManager analyticsManager;

    @BindView(R.id.game_service_ad_view) AdView adView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_game_services, container, false);
        ButterKnife.bind(this, rootView);

        // Created after binding but before any click can be delivered, so openLeaderboards always
        // finds it set; only the leaderboard click is reported to analytics.
        analyticsManager = new FirebaseAnalyticsManager(getRootActivity());

        loadAdBanner();

        return rootView;
    }

    @OnClick(R.id.game_service_leaderboard_button)
    public void openLeaderboards(final ImageButton button) {

        analyticsManager.clickLeaderBoard();

        final Animation animation = AnimationUtils.loadAnimation(getRootActivity(), R.anim.image_click);
        button.startAnimation(animation);
        // The runnable goes on the button's message queue and runs on the main thread after the
        // delay, while the click handler itself returns at once.
        button.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        getRootActivity().onShowLeaderboardsRequested();
                    }
                },
                ANIMATION_DURATION);
    }

    @OnClick(R.id.game_service_achievements_button)
    public void openAchievements(final ImageButton button) {
        final Animation animation = AnimationUtils.loadAnimation(getRootActivity(), R.anim.image_click);
        button.startAnimation(animation);
        button.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        getRootActivity().onShowAchievementsRequested();
                    }
                },
                ANIMATION_DURATION);


    }

    private void loadAdBanner() {
        // Any exception from building or loading the request is printed and swallowed, so a
        // failing ad never stops the fragment's view from being created.
        try {
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("8A60C101ED2DE50F1482987F919EA690").build();

            // Load banner ad
            adView.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
