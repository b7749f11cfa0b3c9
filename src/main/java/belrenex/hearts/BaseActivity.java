/*
 * Hosts every screen as a fragment swapped into one container, and owns the Google Play Games
 * client that fragments use for sign-in, leaderboards and achievements. onCreate builds the
 * preferences wrapper, seeds the auto sign-in flag from it, builds the client, sets up
 * notifications and shows the splash screen only on a fresh launch. onStart connects when auto
 * sign-in is on, and onStop disconnects. A failed connection is resolved at most once per attempt,
 * and the result comes back through onActivityResult under the sign-in request code. A static
 * multiplayer flag, set when a fragment is loaded with a bundle, makes back ask whether to leave
 * and delete the shared room instead of popping.
 */
package belrenex.hearts;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.example.games.basegameutils.BaseGameUtils;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;

import belrenex.hearts.menu.MenuFragment;
import belrenex.hearts.receiver.NotificationUtils;
import belrenex.hearts.splash.SplashFragment;
import belrenex.hearts.util.Utility;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BaseActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request code for the leaderboard and achievement screens; onActivityResult acts on it only
     * for the reconnect response.
     */
    private static final int RC_UNUSED = 5001;
    /**
     * Request code handed to BaseGameUtils when resolving a failed connection; its result
     * re-enters through onActivityResult.
     */
    private static int RC_SIGN_IN = 9001;
    /**
     * Static, so it is shared by every instance and outlives activity recreation within the
     * process; set by addStackAndLoadFragmentWithBundle and cleared by multiGameExit.
     */
    public static boolean isAddedMultiFragment = false;
    private AppSharedPreferences preferences;
    private GoogleApiClient googleApiClient;
    /**
     * True while a resolution screen is pending, so further onConnectionFailed calls return early
     * until onActivityResult clears it.
     */
    private boolean resolvingConnectionFailure = false;
    /**
     * Allows the connect in onStart and a resolution attempt in onConnectionFailed; seeded from
     * the stored auto-login flag in onCreate.
     */
    private boolean autoStartSignInflow = true;
    private boolean signInClicked = false;

    public AppSharedPreferences getPreferences() {
        return preferences;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // An exception from super.onCreate is recorded as a Crashlytics custom key and setup
        // carries on.
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            GameApplication.mCrashlytics.setCustomKey("Base Activity onCreate() ", e.getMessage() );
        }

        setContentView(R.layout.activity_base);

        // Must come before reading autoStartSignInflow, which is taken from this store.
        preferences = new AppSharedPreferences(PreferenceManager.getDefaultSharedPreferences(this));

        ButterKnife.bind(this);

        autoStartSignInflow = preferences.isAutoLoginOpen();

        // Only built here; connecting happens later in onStart or signInClicked, which both need
        // the client to exist.
        initApiClient();

        initNotification();

        // A recreated activity keeps the screen its fragment manager restored.
        if (savedInstanceState == null)
            loadFragment(new SplashFragment());
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);

        // Both flags are reset on any outcome so a later failure can start a new resolution; on
        // success connect is called again to finish signing in.
        if (requestCode == RC_SIGN_IN) {
            signInClicked = false;
            resolvingConnectionFailure = false;
            if (responseCode == RESULT_OK) {
                googleApiClient.connect();
            } else {
                BaseGameUtils.showActivityResultError(this, requestCode, responseCode,
                        R.string.signin_other_error);
            }
        } else if (requestCode == RC_UNUSED) {
            // the games UI reports that a reconnect is required
            if (responseCode == 10001) {
                // Turning auto sign-in off keeps onStart from reconnecting until the user signs in
                // again.
                googleApiClient.disconnect();
                autoStartSignInflow = false;
                signInClicked = false;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (autoStartSignInflow)
            googleApiClient.connect();
    }

    private void initApiClient() {
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                .build();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // isConnected also covers a client that was never built.
        if (isConnected())
            googleApiClient.disconnect();
    }

    @Override
    public void onBackPressed() {
        // An empty back stack falls through to the default behaviour; while the multiplayer flag
        // is set, back shows the exit dialog instead of popping.
        if (getSupportFragmentManager().getBackStackEntryCount()==0)
            super.onBackPressed();
        else if(!isAddedMultiFragment)
            getSupportFragmentManager().popBackStack();
        else
            showMultiDialog();
    }

    public void multiGameExit(){
        // The flag is cleared before popping so back behaves normally on the screen underneath.
        isAddedMultiFragment = false;
        getSupportFragmentManager().popBackStack();
    }

    private boolean isMenuAndFullScreenOpen() {
        return getActiveFragment() instanceof MenuFragment && ((MenuFragment) getActiveFragment()).isFullScreenOpen();
    }

    private BaseFragment getActiveFragment() {
        // Casts whatever fills the container to BaseFragment, so every fragment placed there has
        // to extend it; null when the container is empty.
        return (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    public void addStackAndLoadFragment(BaseFragment fragment, String tag) {
        FragmentTransaction transaction =  getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    public void addStackAndLoadFragmentWithBundle(BaseFragment fragment, String tag, Bundle bundle) {
        // Set before the transaction so onBackPressed routes to the exit dialog while this
        // fragment is shown.
        isAddedMultiFragment = true;
        FragmentTransaction transaction =  getSupportFragmentManager().beginTransaction();
        fragment.setArguments(bundle);
        transaction.replace(R.id.fragment_container, fragment);
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    /**
     * Replaces without adding to the back stack, so back cannot return to the previous screen;
     * commitAllowingStateLoss lets this run even after state has been saved, though the change can
     * be lost if the activity is later restored.
     */
    public void loadFragment(BaseFragment fragment) {
        FragmentTransaction transaction =  getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Removes the shown fragment explicitly, then pops the back stack, which brings back the
     * previous entry if there is one.
     */
    public void popFragment() {
        FragmentTransaction transaction =  getSupportFragmentManager().beginTransaction();
        transaction.remove(getActiveFragment());
        transaction.commitAllowingStateLoss();
        getSupportFragmentManager().popBackStack();
    }

    public boolean isConnected() {
        return googleApiClient != null && googleApiClient.isConnected();
    }

    public void signInClicked() {
        // Marks the attempt as user-started so onConnectionFailed still resolves a failure when
        // automatic sign-in is off.
        signInClicked = true;
        googleApiClient.connect();

    }

    public void signOutClicked() {
        signInClicked = false;
        // Stored before disconnecting, so neither the next launch nor the next onStart signs in
        // automatically.
        preferences.setAutoLogin(false);
        autoStartSignInflow = false;
        // Games.signOut needs a connected client, so it runs only then; the stored flag and the
        // field are cleared either way.
        if (isConnected()) {
            Games.signOut(googleApiClient);
            googleApiClient.disconnect();
        }

    }

    @Override
    public void onConnected(Bundle connectionHint) {

        // A successful connection turns automatic sign-in back on, both for this session and in
        // storage for later launches.
        autoStartSignInflow = true;

        preferences.setAutoLogin(true);

        BaseFragment baseFragment = getActiveFragment();

        // Only the menu screen is told about the connection; other fragments get no notice.
        if (baseFragment instanceof MenuFragment)
            ((MenuFragment) baseFragment).onConnectedToApi();

    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects at once after any suspension, whatever the cause code.
        googleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

        if (resolvingConnectionFailure) {
            return;
        }

        // Both flags are cleared before resolving, so a further failure does not start a second
        // resolution; the helper's return value becomes the pending flag.
        if (signInClicked || autoStartSignInflow) {
            autoStartSignInflow = false;
            signInClicked = false;
            resolvingConnectionFailure = BaseGameUtils.resolveConnectionFailure(this,
                    googleApiClient, connectionResult,
                    RC_SIGN_IN, R.string.signin_other_error);
        }

    }

    public String getGoogleUserName() {

        // Stays empty when not connected or when no current player is returned.
        String returnValue = "";

        if (isConnected()) {
            Player currentPlayer = Games.Players.getCurrentPlayer(googleApiClient);

            if (currentPlayer != null) {
                // Keeps the text before the first space: "Red Fox" gives index 3 and returns
                // "Red", while a name with no space gives -1 and is returned whole.
                int strLength = currentPlayer.getDisplayName().indexOf(" ");

                if (strLength == -1 || currentPlayer.getDisplayName().length() < strLength) {
                    return currentPlayer.getDisplayName();
                } else {
                    return currentPlayer.getDisplayName().substring(0, strLength);
                }
            }
        }

        return returnValue;
    }

    public String getGoogleUuid() {
        // A fresh random UUID is the fallback whenever the player id cannot be read, so each such
        // call yields a different value.
        String uId = UUID.randomUUID().toString();

        if (isConnected()) {
            Player currentPlayer = Games.Players.getCurrentPlayer(googleApiClient);

            if (currentPlayer != null) {
                return currentPlayer.getPlayerId();
            }

            return uId;
        } else
            return uId;
    }

    public void onShowLeaderboardsRequested() {
        if (isConnected()) {
            startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(googleApiClient), RC_UNUSED);
        } else {
            // show a dialog telling the user that the leaderboards can't be shown.
            BaseGameUtils.makeSimpleDialog(this, getString(R.string.leaderboards_not_available)).show();
        }
    }

    public void unlockAchievement(int achievementId) {
        if (isConnected())
            Games.Achievements.unlock(googleApiClient, getString(achievementId));
    }

    /**
     * Submits the player's stored all-time public score plus one: a raw score of 41 submits 42,
     * and a valid load with no score submits 1. When not connected or when the load fails, nothing
     * is submitted and callback is never called.
     */
    public void submitScoreImmediate(final String leaderboardId, final ResultCallback<Leaderboards.SubmitScoreResult> callback) {

        if (!isConnected())
            return;

        try {
            Games.Leaderboards.loadCurrentPlayerLeaderboardScore(googleApiClient, leaderboardId,
                    LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
                    .setResultCallback(
                            new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
                                @Override
                                public void onResult(
                                        Leaderboards.LoadPlayerScoreResult scoreResult) {
                                    if (hasScoreResult(scoreResult)) {
                                        // record the score
                                        Games.Leaderboards.submitScoreImmediate(googleApiClient,
                                                leaderboardId,
                                                scoreResult.getScore().getRawScore() + 1).setResultCallback(callback);
                                    } else if (isResultValid(scoreResult)) {
                                        // no score was found
                                        if (scoreResult.getScore() == null) {
                                            // record the score
                                            Games.Leaderboards.submitScoreImmediate(googleApiClient,
                                                    leaderboardId, 1).setResultCallback(callback);
                                        }
                                    }
                                }
                            });
        } catch (SecurityException e) {
            // A SecurityException from starting the load is logged and otherwise ignored, so
            // callback is not invoked.
            GameApplication.mCrashlytics.log("SecurityException");
        }


    }

    /**
     * True only for an OK status that also carries a score.
     */
    public static boolean hasScoreResult(Leaderboards.LoadPlayerScoreResult scoreResult) {
        return isResultValid(scoreResult) && scoreResult.getScore() != null;
    }

    public static boolean isResultValid(
            Leaderboards.LoadPlayerScoreResult scoreResult) {
        // A null result counts as invalid rather than throwing.
        return scoreResult != null && scoreResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK;
    }

    public void onShowAchievementsRequested() {
        if (isConnected()) {
            startActivityForResult(Games.Achievements.getAchievementsIntent(googleApiClient), RC_UNUSED);
        } else {
            BaseGameUtils.makeSimpleDialog(this, getString(R.string.achievements_not_available)).show();
        }
    }

    /**
     * Loads up to 3 all-time public scores centred on the player's rank, forcing a reload, and
     * passes them to callback; nothing happens when not connected.
     */
    public void callCurrentScores(String id, ResultCallback<Leaderboards.LoadScoresResult> callback) {
        if (!isConnected())
            return;
        try {
            Games.Leaderboards.loadPlayerCenteredScores(googleApiClient, id,
                    LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC,
                    3, true).setResultCallback(callback);
        } catch (SecurityException e) {
            GameApplication.mCrashlytics.log("SecurityException");
        }
    }

    /**
     * Loads the top 3 all-time public scores for the leaderboard and passes them to callback.
     */
    public void callTopScores(String id, ResultCallback<Leaderboards.LoadScoresResult> callback) {
        if (!isConnected())
            return;
        try {
            Games.Leaderboards.loadTopScores(googleApiClient, id,
                    LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC,
                    3).setResultCallback(callback);
        } catch (SecurityException e) {
            GameApplication.mCrashlytics.log("SecurityException");
        }
    }

    /**
     * Starts only the current player's all-time public score load and hands its result to
     * callback.
     */
    public void setRankAndCallScores(String id, ResultCallback<Leaderboards.LoadPlayerScoreResult> callback,
                                     ResultCallback<Leaderboards.LoadScoresResult> scoresCallback, ResultCallback<Leaderboards.LoadScoresResult> topScoresCallback) {

        if (!isConnected())
            return;

        try {
            Games.Leaderboards.loadCurrentPlayerLeaderboardScore(googleApiClient, id,
                    LeaderboardVariant.TIME_SPAN_ALL_TIME,
                    LeaderboardVariant.COLLECTION_PUBLIC).setResultCallback(callback);
        } catch (SecurityException e) {
            GameApplication.mCrashlytics.log("SecurityException");
        }

    }

    private void initNotification() {
        // Stores the instance in a static field on NotificationUtils before setting up its
        // notifications.
        NotificationUtils.notificationUtilsInstance = new NotificationUtils(this);
        NotificationUtils.notificationUtilsInstance.setupAllNotifications();
    }

    private void showMultiDialog() {
        AlertDialog.Builder builder = Utility.getDialogTheme(this);
        builder.setMessage(R.string.multi_exit_dialog_desc);
        builder.setNegativeButton(R.string.multi_exit_dialog_no, null);
        // Yes deletes the room and leaves the multiplayer screen; No only closes the dialog.
        builder.setPositiveButton(R.string.multi_exit_dialog_yes, (dialog, which) -> {
            roomDelete();
            multiGameExit();
        });
        builder.show();
    }

    /**
     * Starts the field delete and the document delete one after the other without waiting on
     * either, using the static room and uuid keys held on BaseFragment.
     */
    private void roomDelete(){
        DocumentReference docRef = FirebaseFirestore.getInstance().collection("Hearts").document("Ready_Players")
                .collection("Suit").document(BaseFragment.roomKey);
        Map<String, Object> updates = new HashMap<>();
        updates.put(BaseFragment.uuidKey, FieldValue.delete());
        docRef.update(updates);
        docRef.delete();
    }

}
