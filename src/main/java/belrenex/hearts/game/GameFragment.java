/*
 * Runs one game of Hearts for four seats: the user at the bottom (seat 0) and three computer
 * players at left, top and right (seats 1 to 3). GameManager deals and picks whose turn it is,
 * calling back into onDealCard and onTurnChange. For each trick the fragment adds every thrown
 * card to mThrewCardList and its view to threwCardViews; at four cards checkTurn finds the winner
 * and collectCard scores the trick, then either returns control to the manager or ends the round
 * or game. In three of every four rounds the user first picks three cards into slots, and
 * changeCards swaps them with another seat. Round and game ends show ScorePopup, and a game end
 * also updates analytics, achievements, the leaderboard, ads and rating prompts. Almost all pacing
 * comes from Handler delays derived from gameSpeed.
 */
package belrenex.hearts.game;

import static android.view.View.ALPHA;
import static android.view.View.ROTATION;
import static android.view.View.SCALE_X;
import static android.view.View.SCALE_Y;
import static android.view.View.TRANSLATION_X;
import static android.view.View.TRANSLATION_Y;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import belrenex.hearts.BaseActivity;
import belrenex.hearts.BaseFragment;
import belrenex.hearts.CardView;
import belrenex.hearts.CardViewComparator;
import belrenex.hearts.GameApplication;
import belrenex.hearts.R;
import belrenex.hearts.ScorePopup;
import belrenex.hearts.analytics.FirebaseAnalyticsManager;
import belrenex.hearts.core.Card;
import belrenex.hearts.core.ComputerPlayer;
import belrenex.hearts.core.GameManager;
import belrenex.hearts.core.Player;
import belrenex.hearts.core.Suit;
import belrenex.hearts.model.ScoreItemGameServices;
import belrenex.hearts.util.Utility;

import hotchemi.android.rate.AppRate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import zenlanex.otherapps.utility.Constants;

/**
 * The manager's listener gets deals, turns and round and game ends, the card views' listener gets
 * throws and exchange picks, and the popup's listener gets continue and new-game choices; one
 * instance holds the whole table's view state.
 */
public class GameFragment extends BaseFragment implements GameManager.GameListener, CardView.CardListener, ScorePopup.ContinueListener {

    private static final String TAG = "GameFragment";
    /**
     * Seat indices run bottom, left, top, right; the seat loops and the modulo-4 passing in
     * changeCards depend on this order.
     */
    private static final int PLAYER_COUNT = 4;

    private static final int BOTTOM_PLAYER_POSITION = 0;
    private static final int LEFT_PLAYER_POSITION = 1;
    private static final int TOP_PLAYER_POSITION = 2;
    private static final int RIGHT_PLAYER_POSITION = 3;

    /**
     * A round that leaves any total above this value ends the game, so a total of 50 or more
     * finishes it and 49 does not.
     */
    private static final int FINISH_SCORE = 49;

    private Player playerBottom;
    private Player playerLeft;
    private Player playerTop;
    private Player playerRight;

    @BindView(R.id.game_sort_button) ImageView sortButton;
    @BindView(R.id.game_sound) CheckBox soundCheckBox;
    @BindView(R.id.linearLUserHand) LinearLayout linearLUserHand;

    @BindString(R.string.name_default) String defaultName;
    @BindString(R.string.leaderboard_game_winners) String leaderboardString;

    @BindView(R.id.game_bottom_pointer) ImageView bottomPointer;
    @BindView(R.id.game_right_pointer) ImageView rightPointer;
    @BindView(R.id.game_top_pointer) ImageView topPointer;
    @BindView(R.id.game_left_pointer) ImageView leftPointer;

    @BindView(R.id.game_bottom_score) TextView bottomScore;
    @BindView(R.id.game_right_score) TextView rightScore;
    @BindView(R.id.game_top_score) TextView topScore;
    @BindView(R.id.game_left_score) TextView leftScore;

    @BindView(R.id.game_bottom_card_size_text) TextView bottomCardSizeText;
    @BindView(R.id.game_right_card_size_text) TextView rightCardSizeText;
    @BindView(R.id.game_top_card_size_text) TextView topCardSizeText;
    @BindView(R.id.game_left_card_size_text) TextView leftCardSizeText;
    @BindView(R.id.user_hand_card_count) TextView textVUserHandCardCount;

    @BindView(R.id.layoutCardChange) LinearLayout layoutCardChange;
    @BindView(R.id.game_cards) RelativeLayout layoutCards;

    @BindView(R.id.textVCardChangeInfo) TextView textVCardChangeInfo;

    @BindView(R.id.buttonChangeCards) Button buttonChangeCards;
    @BindView(R.id.buttonUserHandOk) Button buttonUserHandOk;

    @BindView(R.id.cardV1) ImageView cardVChange1;
    @BindView(R.id.cardV2) ImageView cardVChange2;
    @BindView(R.id.cardV3) ImageView cardVChange3;

    @BindView(R.id.userhand_recycler_view) RecyclerView recyclerViewUserHand;

    @BindString(R.string.add_mob_fullscreen_id) String adMobId;

    /**
     * Created once in initViews and reused for every round and game end; toggleState switches it
     * between round and final display.
     */
    ScorePopup scorePopup;
    private FirebaseAnalyticsManager analyticsManager;
    private GameManager manager;
    /**
     * The user's hand views in layout order; sortCards reorders this list, changeCards removes and
     * re-adds the three exchanged views, and setUserCards binds the hand's cards to the first
     * hand-size entries.
     */
    private ArrayList<CardView> cardViews;
    /**
     * Cards on the table in the current trick, lead card first; findBiggestCard reads the suit
     * from index 0, and collectCard clears the list after scoring.
     */
    private List<Card> mThrewCardList;
    /**
     * Views on the table in the current trick; a computer throw that brings its size to four ends
     * the trick.
     */
    private ArrayList<CardView> threwCardViews;

    private static final float[] SCALE_VALUES = {0.2f, 2f, 0.2f};
    private static final float[] ALPHA_VALUES = {0.3f, 1f, 0f};
    /**
     * Pixel values set once in initCalculations from the display metrics and read by all layout
     * and animation code.
     */
    private int SCREEN_WIDTH;
    private int SCREEN_HEIGHT;
    private int BASE_CENTER_CARD_POSITION_X;
    private int BASE_CENTER_CARD_POSITION_Y;
    private int DECKS_TOP_HEIGHT;
    private int DECKS_BOTTOM_HEIGHT;

    /**
     * Number of views created for the user's hand, one for each card of a 13-card deal.
     */
    private static final int CARDS_INDEX = 13;
    /**
     * Given in dp and converted with Utility.dpToPx where used, whereas the padding below is
     * already in pixels.
     */
    public static final int DECKS_MARGIN = 35;
    public static final int DECKS_CARD_PADDING_MAX = Utility.dpToPx(60);

    MediaPlayer mediaPlayerRadio;
    MediaPlayer throwSoundMedia;

    /**
     * Base delay in milliseconds read from preferences; most postDelayed calls and animation
     * durations are this value, half of it or this value less 200.
     */
    private int gameSpeed; // GAME SPEED
    private int takeSpeed;
    private int bufferSpeed;
    private int roundSelectSpeed; // ROUND SELECT SPEED

    /**
     * Wins in a row counted by this instance from zero; saveConsecutiveWin writes it to
     * preferences and the streak achievements read it.
     */
    private int consecutiveWinCount;
    private int numberOfGamePlayed;

    /**
     * Set when the interstitial closes; onResume then restarts or leaves the game, depending on
     * isRestart, which onNewGame sets before showing the ad.
     */
    private boolean isAdClosed;
    private boolean isRestart;
    private boolean isPlayerWinLastGame;

    InterstitialAd mInterstitialAd;

    /**
     * Window coordinates of the three exchange slots, filled once after the first layout; they
     * stay zero until then and serve as targets for the exchange animations.
     */
    private final int[] changeCard1Location = new int[2];
    private final int[] changeCard2Location = new int[2];
    private final int[] changeCard3Location = new int[2];

    private ArrayList<ScoreItemGameServices> arrayListScoresAll;

    /**
     * Three spare card views made in initViews; changeCards makes them visible and
     * clearCardChangeLayout clears their isThrewForChange flags.
     */
    public List<CardView> cardViewListForChange = new ArrayList<>(3);
    /**
     * One flag per exchange slot, true while a card occupies it; checkButton enables the exchange
     * only when all three are true.
     */
    public List<Boolean> cardChangeLayoutList = new ArrayList<>(3);

    @BindString(R.string.endOf_Game) String endOfGameString;

    /**
     * Pool of three views reused for computer throws, since a trick holds at most three computer
     * cards; computerCardIndex picks the next one and wraps from 2 to 0.
     */
    List<CardView> computerViews;
    int computerCardIndex = 0;

    /**
     * Set once a total passes FINISH_SCORE; it changes what the popup shows and what onContinue
     * does, and only a new game in restartGame clears it.
     */
    private boolean isGameFinish = false;
    /**
     * Set only when the user takes all 26 points of a round; restartGame clears it.
     */
    private boolean isShootingTheMoon = false;
    /**
     * Cleared by the player-score callback when the user's rank is above 3, which makes the
     * top-scores callback also load the scores around the user.
     */
    private boolean isUserInFirst3 = true;

    @BindString(R.string.normal_value)
    String defaultSpeed;

    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    /**
     * True only for a result with status code 0 and at least one score; both score callbacks leave
     * the popup's list alone for any other result.
     */
    public static boolean hasCollectionBufferItem(Leaderboards.LoadScoresResult scoreResult) {
        return scoreResult != null && scoreResult.getStatus().getStatusCode() == 0
                && scoreResult.getScores() != null && scoreResult.getScores().getCount() > 0;
    }

    /**
     * The order matters: names must exist before initViews writes them into labels, the screen
     * figures before card views take the center x, and every view the listener callbacks touch
     * must exist before manager.initGame is called.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_new, container, false);
        ButterKnife.bind(this, view);
        // Firebase analytics
        analyticsManager = new FirebaseAnalyticsManager(getRootActivity());
        // Firebase remote config
        initRemoteConfig();

        numberOfGamePlayed = getRootActivity().getPreferences().getNumberOfGamePlayed();
        // Set names
        setPlayerNames();
        // Setup rectangle for decks
        initCalculations();
        // Set view initial values
        initViews();
        // Create the game manager
        manager = new GameManager(PLAYER_COUNT, this);
        // Calculate card change position
        calculateCardChangeViewsPositions();
        // Initialize the game
        manager.initGame();
        return view;
    }

    /**
     * Writes the bitmap as a PNG to the public pictures folder, named with the current time in
     * milliseconds, then offers it by mail; on an IOException only a log entry is made and no mail
     * is offered.
     */
    public void saveBitmap(Bitmap bitmap) {

        String file_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "hearts_" + System.currentTimeMillis() + ".png";
        File file = new File(file_path);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            sendMail(file_path);
        } catch (IOException e) {
            Log.e("GREC", e.getMessage(), e);
        }
    }

    /**
     * Builds a send intent with an empty recipient list, a fixed subject and the image attached,
     * then opens the system chooser; the read-permission flag lets the receiving app open the
     * content URI.
     */
    public void sendMail(String file_path) {

        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{""});
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Hearts");
        intent.setType("image/png");
        // Shared through the app's FileProvider: a file:// URI handed to another app throws on
        // Android 7.0 and later.
        Uri myUri = FileProvider.getUriForFile(getRootActivity(), getRootActivity().getPackageName() + ".fileprovider", new File(file_path));
        intent.putExtra(android.content.Intent.EXTRA_STREAM, myUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Send mail..."));
    }

    /**
     * Registers a one-shot layout listener for each exchange slot that copies the slot's window
     * position into its array and then removes itself, because the position is only known after
     * the first layout pass; before Jelly Bean the older removal method is used.
     */
    private void calculateCardChangeViewsPositions() {
        cardVChange1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                cardVChange1.getLocationInWindow(changeCard1Location);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    //noinspection deprecation
                    cardVChange1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    cardVChange1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        cardVChange2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                cardVChange2.getLocationInWindow(changeCard2Location);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    //noinspection deprecation
                    cardVChange2.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    cardVChange2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        cardVChange3.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                cardVChange3.getLocationInWindow(changeCard3Location);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    //noinspection deprecation
                    cardVChange3.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    cardVChange3.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * Names the user after the signed-in game account, falling back to the stored player name,
     * then draws three computer names from the resource array. Each draw is given every name
     * chosen so far, joined with commas, so no two seats share a name.
     */
    private void setPlayerNames() {
        String[] names = getResources().getStringArray(R.array.gameNames);
        Random random = new Random();
        // Set name for bottom player
        String name = getRootActivity().getGoogleUserName();
        if (name.isEmpty()) {
            name = getRootActivity().getPreferences().getPlayerName(defaultName);
        }
        playerBottom = new Player(name);
        // Set computer player names
        // Collect used names, the user's first, so that no computer player shares it
        StringBuilder nameBuilder = new StringBuilder(name);
        String stringName;
        // Set right player's name
        stringName = getNameString(nameBuilder.toString(), names);
        nameBuilder.append(",");
        nameBuilder.append(stringName);
        playerRight = new ComputerPlayer(stringName);
        // Set top player's name
        stringName = getNameString(nameBuilder.toString(), names);
        nameBuilder.append(",");
        nameBuilder.append(stringName);
        playerTop = new ComputerPlayer(stringName);
        // Set left player's name
        stringName = getNameString(nameBuilder.toString(), names);
        playerLeft = new ComputerPlayer(stringName);
    }

    /**
     * Draws random names until one is not contained in the joined string. The test is on
     * substrings, so a candidate that appears inside an earlier name is also rejected; the loop
     * ends only when such a name is drawn, so the array must hold names beyond those already
     * taken.
     */
    private String getNameString(String nameBuilder, String[] names) {
        Random random = new Random();
        String stringName;
        stringName = names[random.nextInt(names.length)];
        while (nameBuilder.contains(stringName)) {
            stringName = names[random.nextInt(names.length)];
        }
        return stringName;
    }

    /**
     * Sets up ads, sounds, the score popup and all card views. The 13 hand views start hidden and
     * are bound to cards later by setUserCards; drag mode follows a preference that defaults to
     * off, while every hand view is made movable.
     */
    private void initViews() {
        // AdMob initialize
        initAdMob();
        // Cards have not been exchanged yet
        GameManager.isCardsChanged = false;
        // Initialize sound
        mediaPlayerRadio = MediaPlayer.create(getRootActivity(), R.raw.sound_radio_click);
        throwSoundMedia = MediaPlayer.create(getRootActivity(), R.raw.sound_throw);
        // Scoring popup
        scorePopup = new ScorePopup(getRootActivity());
        scorePopup.setCancelable(false);
        scorePopup.setListener(this);
        initCardComputerCards();
        bottomScore.setText(playerBottom.getPlayerName());
        cardViews = new ArrayList<>();
        mThrewCardList = new ArrayList<>();
        threwCardViews = new ArrayList<>();
        // Sound is on by default
        if (getRootActivity().getPreferences().isSoundOn(true)) {
            soundCheckBox.setChecked(true);
        }
        // Add cards to screen
        for (int i = 0; i < CARDS_INDEX; i++) {
            CardView card = new CardView(getRootActivity(), this, BASE_CENTER_CARD_POSITION_X);
            card.setVisibility(View.GONE);
            layoutCards.addView(card);
            cardViews.add(card);
        }
        // Set drag option
        for (CardView card : cardViews) {
            if (getRootActivity().getPreferences().isDraggable(false)) {
                card.setDraggable(true);
            }
            card.setIsMovable(true);
        }
        //changeCards
        for (int i = 0; i < 3; i++) {
            cardChangeLayoutList.add(false);
            cardViewListForChange.add(new CardView(getActivity(), i));
        }
    }

    /**
     * Fixes the screen size, the center x and y cards are thrown toward, and the heights of the
     * two hand rows; API 17 and above use the real metrics, which include the system bars.
     */
    private void initCalculations() {
        // Get screen points, positions
        DisplayMetrics metrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT < 17) {
            getRootActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        } else {
            getRootActivity().getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        }

        SCREEN_WIDTH = metrics.widthPixels;
        SCREEN_HEIGHT = metrics.heightPixels;
        BASE_CENTER_CARD_POSITION_X = (SCREEN_WIDTH / 2) - Utility.dpToPx(50);
        BASE_CENTER_CARD_POSITION_Y = Utility.dpToPx(90);
        // Space between top and bottom decks
        int between = SCREEN_HEIGHT - Utility.dpToPx(324);
        // On short screens the rows sit at fixed offsets; otherwise the space left after 324 dp
        // and a 230 dp band is split in half. For a screen 800 dp tall, (800 - 324 - 230) / 2 =
        // 123, so the top row sits at 447 dp and the bottom row 90 dp lower at 537 dp.
        if (between < Utility.dpToPx(230)) {
            DECKS_TOP_HEIGHT = Utility.dpToPx(324);
            DECKS_BOTTOM_HEIGHT = SCREEN_HEIGHT - Utility.dpToPx(150);
        } else {
            between = ((SCREEN_HEIGHT - Utility.dpToPx(324)) - Utility.dpToPx(230)) / 2;
            DECKS_TOP_HEIGHT = Utility.dpToPx(324) + between;
            DECKS_BOTTOM_HEIGHT = DECKS_TOP_HEIGHT + Utility.dpToPx(90);
        }
        // Set game speed
        gameSpeed = getRootActivity().getPreferences().getGameSpeed(Integer.parseInt(defaultSpeed));
        takeSpeed = gameSpeed / 2;
        bufferSpeed = gameSpeed / 2;
        roundSelectSpeed = gameSpeed * 2;
    }

    /**
     * Creates the three pooled computer views, all parked off the left edge until getCardView sets
     * positions for each throw, and writes the computer names into their labels.
     */
    private void initCardComputerCards() {
        // Add cards to screen for computers
        leftScore.setText(playerLeft.getPlayerName());
        computerViews = new ArrayList<>(3);
        CardView card = new CardView(getRootActivity(), BASE_CENTER_CARD_POSITION_X);
        addCardToLayout(card, Utility.dpToPx(-150), BASE_CENTER_CARD_POSITION_Y);
        computerViews.add(card);

        card = new CardView(getRootActivity(), BASE_CENTER_CARD_POSITION_X);
        addCardToLayout(card, Utility.dpToPx(-150), BASE_CENTER_CARD_POSITION_Y);
        computerViews.add(card);

        card = new CardView(getRootActivity(), BASE_CENTER_CARD_POSITION_X);
        addCardToLayout(card, Utility.dpToPx(-150), BASE_CENTER_CARD_POSITION_Y);
        computerViews.add(card);

        topScore.setText(playerTop.getPlayerName());
        rightScore.setText(playerRight.getPlayerName());
    }

    /**
     * The close listener only sets a flag; onResume does the follow-up when the fragment is shown
     * again.
     */
    private void initAdMob() {
        // Create interstitial mob
        mInterstitialAd = new InterstitialAd(getRootActivity());
        mInterstitialAd.setAdUnitId(adMobId);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                isAdClosed = true;
            }
        });
        requestNewInterstitial();
    }

    /**
     * initRemoteConfig for game rating or review
     */
    private void initRemoteConfig() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // Limits how often a fetch may reach the server to the configured number of seconds; the
        // XML defaults apply until a fetched config is activated.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(Constants.FIREBASE_FETCH_SECOND)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
    }

    /**
     * fetchRemoteConfig
     */
    private void fetchRemoteConfig(int numberOfGamePlayed) {
        // Runs after every finished game. Whether or not the fetch succeeds, the current value for
        // the games key is read, and the feedback dialog opens only when it parses to exactly the
        // number of games played; an empty value skips the check.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        mFirebaseRemoteConfig.activate();
                    }
                    final String numberOfGames = mFirebaseRemoteConfig.getString(Constants.FIREBASE_NUMBER_OF_GAMES);
                    if (numberOfGames != null && !numberOfGames.isEmpty()
                            && Integer.parseInt(numberOfGames) == numberOfGamePlayed) {
                        openFeedBackDialog();
                    }
                });
    }

    /**
     * Loads the next interstitial; onContinue and onNewGame check isLoaded before showing it.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("8A60C101ED2DE50F1482987F919EA690")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Adds a hidden, non-movable view and passes the given point and the table center to
     * setPositions.
     */
    private void addCardToLayout(CardView card, int x, int y) {
        card.setVisibility(View.GONE);
        card.setIsMovable(false);
        card.setPositions(x, y, BASE_CENTER_CARD_POSITION_X, BASE_CENTER_CARD_POSITION_Y);
        layoutCards.addView(card);
    }

    /**
     * Maps a seat index to its player; any value outside 0 to 3 gives null.
     */
    private Player getPlayer(int position) {
        Player player = null;
        switch (position) {
            case BOTTOM_PLAYER_POSITION: {
                player = playerBottom;
                break;
            }
            case LEFT_PLAYER_POSITION: {
                player = playerLeft;
                break;
            }
            case TOP_PLAYER_POSITION: {
                player = playerTop;
                break;
            }
            case RIGHT_PLAYER_POSITION: {
                player = playerRight;
                break;
            }
        }
        return player;
    }

    /**
     * Maps a seat index to its name-and-score label, or null outside 0 to 3.
     */
    private TextView getPlayerLabel(int position) {
        TextView label = null;
        switch (position) {
            case BOTTOM_PLAYER_POSITION: {
                label = bottomScore;
                break;
            }
            case LEFT_PLAYER_POSITION: {
                label = leftScore;
                break;
            }
            case TOP_PLAYER_POSITION: {
                label = topScore;
                break;
            }
            case RIGHT_PLAYER_POSITION: {
                label = rightScore;
                break;
            }
        }
        return label;
    }

    /**
     * Shows the player's points for the current round in the seat's count text.
     */
    private void setPlayerRoundScore(Player player, int position) {
        final TextView label = getCardSizeTextViewByIndex(position);
        if (label != null) {
            label.setVisibility(View.VISIBLE);
            label.setText(String.valueOf(player.getRoundScore()));
        }
    }

    /**
     * Maps a seat index to its count text; unknown indices give null, which setPlayerRoundScore
     * checks for.
     */
    private TextView getCardSizeTextViewByIndex(final int playerIndex) {
        TextView cardSizeTextView = null;
        switch (playerIndex) {
            case BOTTOM_PLAYER_POSITION:
                cardSizeTextView = bottomCardSizeText;
                break;
            case RIGHT_PLAYER_POSITION:
                cardSizeTextView = rightCardSizeText;
                break;
            case TOP_PLAYER_POSITION:
                cardSizeTextView = topCardSizeText;
                break;
            case LEFT_PLAYER_POSITION:
                cardSizeTextView = leftCardSizeText;
                break;
        }
        return cardSizeTextView;
    }

    /**
     * Marks the views of the current hand as unplayed and unmovable, so nothing can be thrown
     * until onPlayerTurn works out the playable cards.
     */
    private void setUserCards() {
        for (int i = 0; i < playerBottom.getUserHand().size(); i++) {
            CardView card = cardViews.get(i);
            card.setIsPlayed(false);
            card.setIsCanMove(false);
        }
    }

    /**
     * Binds the hand's cards to the first hand-size views in order and lays them out; before the
     * exchange the cards stay movable so the user can pick three to pass. Each view is revealed
     * with a deal animation at fixedDelay times its position plus one, so with 300 the cards
     * appear at 300, 600 and so on up to 3900 ms; onDealCard passes 0, so all are posted at once.
     */
    private void setUserCards(long fixedDelay) {
        for (int i = 0; i < playerBottom.getUserHand().size(); i++) {
            CardView card = cardViews.get(i);
            card.setCard(playerBottom.getUserHand().get(i));
            card.setIsPlayed(false);
            card.isThrewForChange = false;
            if (!GameManager.isCardsChanged) {
                card.setIsCanMove(true);
                card.setIsMovable(true);
            }
        }
        setCardsPosition();
        for (int i = 0; i < playerBottom.getUserHand().size(); i++) {
            CardView card = cardViews.get(i);
            final int pos = i;
            card.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CardView card = cardViews.get(pos);
                    card.setVisibility(View.VISIBLE);
                    card.dealAnimation();
                    card.shineOut();
                }
            }, fixedDelay * (i + 1));
        }
    }

    /**
     * Collects up to hand-size views that are bound and unplayed and splits them into two rows:
     * the top row takes half of the largest even number not above the total, and the bottom row
     * the rest. Thirteen cards give rows of 6 and 7, twelve give 6 and 6, one gives an empty top
     * row.
     */
    private void setCardsPosition() {
        List<CardView> userCards = new ArrayList<>();
        int cardCount = 0;
        for (CardView card : cardViews) {
            if (cardCount < playerBottom.getUserHand().size()) {
                if (!card.isPlayed() && card.getCard() != null) {
                    userCards.add(card);
                    cardCount++;
                }
            }
        }
        final int topTotalCards = userCards.size() % 2 == 0 ? userCards.size() : userCards.size() - 1;
        setPositionOfSubViews(userCards.subList(0, topTotalCards / 2), DECKS_TOP_HEIGHT);
        setPositionOfSubViews(userCards.subList(topTotalCards / 2, userCards.size()), DECKS_BOTTOM_HEIGHT);
        // sortCards re-lays the deck only when the order changed, and the re-lay calls back here
        // on an already sorted list, so the two calls do not keep recursing.
        sortCards();
    }

    /**
     * Spreads a row around the center x. The gap is the screen width less 120 dp, divided by the
     * number of gaps between cards and capped at DECKS_CARD_PADDING_MAX; a one-card row uses the
     * cap.
     */
    private void setPositionOfSubViews(List<CardView> list, int baseHeight) {
        int delta = DECKS_CARD_PADDING_MAX;
        if ((list.size() - 1) != 0) {
            delta = (SCREEN_WIDTH - Utility.dpToPx(120)) / (list.size() - 1);
            if (delta > DECKS_CARD_PADDING_MAX) {
                delta = DECKS_CARD_PADDING_MAX;
            }
        }

        // The first card sits half the row to the left, moved right by half a gap for even rows,
        // so 7 cards with a 60 dp gap span -180 to +180 dp around the center and 6 cards span -150
        // to +150 dp.
        int initPadding = BASE_CENTER_CARD_POSITION_X - (((list.size() / 2) * delta));
        if (list.size() % 2 == 0) {
            initPadding += delta / 2;
        }

        int center = BASE_CENTER_CARD_POSITION_X;
        int centerHeight = BASE_CENTER_CARD_POSITION_Y;

        boolean even = list.size() % 2 == 0;
        int lastHeight;
        for (int i = 0; i < list.size(); i++) {
            int width = initPadding + (i * delta);
            // Lowers each card 5 dp per step away from the middle to form an arc; in even rows the
            // second half gets one extra step, so six cards drop by 3, 2, 1, 1, 2, 3 steps and the
            // row stays symmetric.
            lastHeight = baseHeight + (Math.abs((list.size() / 2) - i) * Utility.dpToPx(5));
            if (even && i >= list.size() / 2) {
                lastHeight += Utility.dpToPx(5);
            }
            list.get(i).setPositions(width, lastHeight, center, centerHeight);
        }
    }

    /**
     * Maps a seat index to its turn marker, or null outside 0 to 3.
     */
    private ImageView getPointer(int index) {
        ImageView pointerView = null;
        switch (index) {
            case BOTTOM_PLAYER_POSITION: {
                pointerView = bottomPointer;
                break;
            }
            case LEFT_PLAYER_POSITION: {
                pointerView = leftPointer;
                break;
            }
            case TOP_PLAYER_POSITION: {
                pointerView = topPointer;
                break;
            }
            case RIGHT_PLAYER_POSITION: {
                pointerView = rightPointer;
                break;
            }
        }
        return pointerView;
    }

    /**
     * Begins the first trick of a round. The seat whose hand contains the two of clubs gets the
     * turn marker and is told through the manager's listener, with isFirst set, that it leads; the
     * loop expects exactly one hand to hold that card.
     */
    private void start() {
        // Initialize cards score labels
        bottomCardSizeText.setVisibility(View.VISIBLE);
        rightCardSizeText.setVisibility(View.VISIBLE);
        topCardSizeText.setVisibility(View.VISIBLE);
        leftCardSizeText.setVisibility(View.VISIBLE);

        setUserCards();
        Card target = new Card(Suit.CLUB, 2);
        int index = 0;
        ImageView pointer = null;
        for (int i = 0; i < PLAYER_COUNT; i++) {
            if (getPlayer(i).getUserHand().contains(target)) {
                Utility.logI(getPlayer(i).getPlayerName());
                Utility.logCardList(getPlayer(i).getUserHand(), "Hand");
                pointer = getPointer(i);
                index = i;
            }
        }
        pointer.setVisibility(View.VISIBLE);
        manager.listener.onTurnChange(index, true);
    }

    /**
     * Takes the next pooled computer view, records it as on the table, and positions it from
     * off-screen on the thrower's side to DECKS_MARGIN dp from the center on that side. It is
     * called for the three computer seats; for any other index nothing is positioned and null is
     * returned.
     */
    private CardView getCardView(int index) {
        CardView cardView = computerViews.get(computerCardIndex);
        threwCardViews.add(cardView);
        switch (index) {
            case LEFT_PLAYER_POSITION: {
                cardView.setPositions(Utility.dpToPx(-150), BASE_CENTER_CARD_POSITION_Y, BASE_CENTER_CARD_POSITION_X - Utility.dpToPx(DECKS_MARGIN), BASE_CENTER_CARD_POSITION_Y);
                break;
            }
            case TOP_PLAYER_POSITION: {
                cardView.setPositions(BASE_CENTER_CARD_POSITION_X, Utility.dpToPx(-150), BASE_CENTER_CARD_POSITION_X, BASE_CENTER_CARD_POSITION_Y - Utility.dpToPx(DECKS_MARGIN));
                break;
            }
            case RIGHT_PLAYER_POSITION: {
                cardView.setPositions(SCREEN_WIDTH + Utility.dpToPx(50), BASE_CENTER_CARD_POSITION_Y, BASE_CENTER_CARD_POSITION_X + Utility.dpToPx(DECKS_MARGIN), BASE_CENTER_CARD_POSITION_Y);
                break;
            }
            default:
                return null;
        }
        return cardView;
    }

    /**
     * Ends a trick. After gameSpeed every table view slides toward the winner's off-screen point,
     * while the trick is scored and both trick lists are cleared at once; each posted task holds
     * its own view reference, so clearing the list does not stop the slide.
     */
    private void collectCard(final Point point, final int playerIndex) {
        Utility.logI("Collect", String.valueOf(manager.getTurnCount()));
        final Handler handler = new Handler();
        int[] position = new int[]{point.x, point.y};
        for (int i = 0; i < threwCardViews.size(); i++) {
            final CardView cardView = threwCardViews.get(i);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    moveView(cardView, position, 0f);
                }
            }, gameSpeed);
        }
        calculateTurnScore(playerIndex);
        mThrewCardList.clear();
        threwCardViews.clear();
        Utility.logI("TURN COUNT", String.valueOf(manager.getTurnCount()));
        // A turn count of 12 marks the round's last trick. A player with all 26 round points (13
        // hearts plus 13 for the queen of spades) has 26 taken off a total that already includes
        // them, and every other player gets 26; a shooter who had 10 before the round went to 36
        // and returns to 10.
        if (manager.getTurnCount() == 12) {
            for (int i = 0; i < PLAYER_COUNT; i++) {
                Player player = getPlayer(i);
                if (player.getRoundScore() == 26) {
                    player.setScore(player.getScore() - 26);
                    if (i == 0) {
                        isShootingTheMoon = true;
                    }
                    for (int k = 0; k < PLAYER_COUNT; k++) {
                        Player p2 = getPlayer(k);
                        // The other players are found by name, which works because setPlayerNames
                        // gives every seat a different name.
                        if (!p2.getPlayerName().equals(player.getPlayerName())) {
                            p2.setScore(p2.getScore() + 26);
                        }
                    }
                }
            }
            setLabelsForNewRound();
            // Any total above 49 ends the game; otherwise the next round follows.
            if (playerBottom.getScore() > FINISH_SCORE || playerRight.getScore() > FINISH_SCORE || playerLeft.getScore() > FINISH_SCORE || playerTop.getScore() > FINISH_SCORE) {
                isGameFinish = true;
            }
            if (isGameFinish) {
                manager.listener.onGameFinish();
            } else {
                manager.listener.onRoundFinish();
            }
        } else {
            // Mid-round, the trick winner goes to the manager after gameSpeed, so the slide runs
            // before the next lead.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    manager.proceed(playerIndex, false, true);
                }
            }, gameSpeed);
        }
    }

    /**
     * Acts only once four cards are on the table: it picks a point 200 dp beyond the edge on the
     * winner's side and collects the trick after 300 ms.
     */
    private void checkTurn(final int playerIndex) {
        Point point = null;
        if (mThrewCardList.size() == PLAYER_COUNT) {
            /**
             * Find biggest card of the ground
             */
            final Card selectedCard = findBiggestCard();
            switch (selectedCard.getTurnIndex()) {
                case BOTTOM_PLAYER_POSITION: {
                    point = new Point(BASE_CENTER_CARD_POSITION_X, SCREEN_HEIGHT + Utility.dpToPx(200));
                    break;
                }
                case LEFT_PLAYER_POSITION: {
                    point = new Point(Utility.dpToPx(-200), BASE_CENTER_CARD_POSITION_Y);
                    break;
                }
                case TOP_PLAYER_POSITION: {
                    point = new Point(BASE_CENTER_CARD_POSITION_X, Utility.dpToPx(-200));
                    break;
                }
                case RIGHT_PLAYER_POSITION: {
                    point = new Point(SCREEN_WIDTH + Utility.dpToPx(200), BASE_CENTER_CARD_POSITION_Y);
                    break;
                }
            }
            final Point finalPoint = point;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    collectCard(finalPoint, selectedCard.getTurnIndex());
                }
            }, 300);
        }
    }

    /**
     * Starts from the lead card and replaces it only with a higher card of the same suit, so the
     * result is the highest card of the led suit and no other suit can win; its turn index tells
     * whose card it is.
     */
    private Card findBiggestCard() {
        /* find the max value int the list */
        Card card = mThrewCardList.get(0);
        for (Card cardItem : mThrewCardList) {
            if (card.getDenomation().name().equals(cardItem.getDenomation().name())) {
                if (card.getRank() < cardItem.getRank()) {
                    card = cardItem;
                }
            }
        }
        return card;
    }

    /**
     * Shows the user's marker, marks which cards the rules allow, and removes the touch block set
     * by lockCards.
     */
    private void onPlayerTurn(final int index, boolean isFirst) {
        getPointer(index).setVisibility(View.VISIBLE);
        playersCardCanPlay();
        unlockCards();
    }

    /**
     * Asks the manager, for each view, whether its card may be thrown given the hand, the lead
     * card (null when the user leads) and whether hearts have been played; views without a card
     * stay unmovable.
     */
    private void playersCardCanPlay() {
        if (cardViews != null && cardViews.size() > 0) {
            for (CardView card : cardViews) {
                Card firstCard = null;
                if (mThrewCardList.size() > 0) {
                    firstCard = mThrewCardList.get(0);
                }
                card.setIsCanMove(card.getCard() != null && manager.canThrow(card.getCard(), playerBottom.getUserHand(), firstCard, manager.isHeartPlayed()));
            }
        }
    }

    /**
     * Shows the seat's marker and, after gameSpeed less 200 ms, picks and throws the card. On the
     * first trick the two of clubs is taken from the hand; otherwise the player chooses using the
     * table cards (null if it leads), the first-turn and hearts flags and the lead card. A null
     * choice leaves the screen via back, a heart sets the hearts-played flag, and any exception is
     * recorded as a Crashlytics key instead of being thrown.
     */
    private void onComputerPlayerTurn(final int index, final boolean isFirst) {
        final CardView cardView = getCardView(index);
        final ImageView pointer = getPointer(index);
        pointer.setVisibility(View.VISIBLE);
        cardView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    pointer.setVisibility(View.INVISIBLE);
                    ComputerPlayer player = (ComputerPlayer) getPlayer(index);
                    Card throwedCard = null;
                    if (isFirst) {
                        for (Card card : player.getUserHand()) {
                            if (card.isClub2()) {
                                throwedCard = card;
                                player.getUserHand().remove(throwedCard);
                                break;
                            }
                        }
                    } else {
                        Card card = null;
                        List<Card> list = null;
                        if (mThrewCardList.size() > 0) {
                            card = mThrewCardList.get(0);
                            list = mThrewCardList;
                        }
                        throwedCard = player.throwCard(list, manager.isFirstTurn(), manager.isHeartPlayed(), card);
                        if (throwedCard == null) {
                            getActivity().onBackPressed();
                        } else {
                            if (throwedCard.isHeart()) {
                                manager.setIsHeartPlayed(true);
                            }
                        }
                    }
                    if (throwedCard != null) {
                        // A card with rank -1 or no suit is not thrown; a random card from the
                        // hand goes instead, and a failure there is logged to Crashlytics.
                        if (throwedCard.getRank() == -1 || throwedCard.getDenomation() == null) {
                            if (player.getUserHand().size() > 0) {
                                try {
                                    Random random = new Random();
                                    int i = random.nextInt(player.getUserHand().size());
                                    Card userCard = player.getUserHand().get(i);
                                    throwComputerCard(player, userCard, cardView, index);
                                } catch (Exception e) {
                                    GameApplication.mCrashlytics.log(e.getMessage());
                                }
                            }
                        } else {
                            throwComputerCard(player, throwedCard, cardView, index);
                        }
                    }
                } catch (Exception e) {
                    GameApplication.mCrashlytics.setCustomKey("onComputerPlayerTurn --> ", e.getMessage());
                }
            }
        }, gameSpeed - 200);
    }

    /**
     * Puts the card on the table and stamps the seat on it for findBiggestCard, then either passes
     * the turn on or, at the fourth table view, ends the trick.
     */
    private void throwComputerCard(Player player, Card card, CardView cardView, int index) {
        throwCard(card, cardView);
        card.setTurnIndex(index);
        Log.i(player.getPlayerName() + index + " throwCard: ", card.toString());
        if (threwCardViews.size() < 4) {
            manager.proceed(index, isGameFinish, false);
        } else {
            checkTurn(index);
        }
    }

    /**
     * Shows the pooled view with the card and plays the throw; advancing the pool index here means
     * the next computer throw uses the next view.
     */
    private void throwCard(Card card, CardView playerCard) {
        playerCard.setVisibility(View.VISIBLE);
        playerCard.setCard(card);
        playThrowSound();
        playerCard.throwCard();
        advanceComputerCardIndex();
        mThrewCardList.add(card);
    }

    /**
     * Cycles 0, 1, 2, 0 through the three pooled views.
     */
    private void advanceComputerCardIndex() {
        computerCardIndex += 1;
        computerCardIndex = computerCardIndex % 3;
    }

    /**
     * Hides the user's marker, freezes and unshades the hand, and hands the user's seat index to
     * manager.proceed.
     */
    private void changePlayerTurn(Card card) {
        Utility.logD("changePlayerTurn");
        bottomPointer.setVisibility(View.GONE);
        removePlayerCardsFilter();
        manager.proceed(BOTTOM_PLAYER_POSITION, isGameFinish, false);
    }

    private void removePlayerCardsFilter() {
        for (CardView card : cardViews) {
            card.setIsCanMove(false);
            card.clearColorFilter();
        }
    }

    /**
     * Recomputes row positions and moves each bound, unplayed view to its new start point.
     */
    private void reArrangeUserDeck() {
        setCardsPosition();
        for (CardView card : cardViews) {
            if (!card.isPlayed() && card.getCard() != null) {
                card.moveTo(card.position_start_x, card.position_start_y);
                card.shineOut();
            }
        }
    }

    /**
     * Resets the user's card views and hands the dealt cards to the player
     */
    @Override
    public void onDealCard(int playerIndex, List<Card> cards) {
        // Each deal call hides every hand view and marks it unplayed before the dealt seat's cards
        // are stored.
        for (CardView cardView : cardViews) {
            cardView.setIsPlayed(false);
            cardView.setVisibility(View.GONE);
        }
        // Every call clears the exchanged flag, so in the check below only the round count
        // decides.
        GameManager.isCardsChanged = false;
        getPlayer(playerIndex).setUserHand(cards);
        if (playerIndex == BOTTOM_PLAYER_POSITION) {
            setUserCards(0);
        }
        // When the right seat is dealt, a round whose count mod 4 is 3 skips the exchange: the
        // slots are hidden and play starts at once. In other rounds the exchange layout stays, and
        // start runs from changeCards instead.
        if (playerIndex == RIGHT_PLAYER_POSITION) {
            if (GameManager.isCardsChanged || (manager.getRoundCount() % 4 == 3)) {
                layoutCardChange.setVisibility(View.GONE);
                GameManager.isCardsChanged = true;
                start();
            }
        }
    }

    /**
     * Routes the turn to the user's handlers for seat 0 and to the computer flow for the others.
     */
    @Override
    public void onTurnChange(int playerIndex, boolean isFirst) {
        if (playerIndex == BOTTOM_PLAYER_POSITION) {
            onPlayerTurn(playerIndex, false);
        } else {
            onComputerPlayerTurn(playerIndex, isFirst);
        }
    }

    /**
     * Counts a win or resets the streak on a loss, then stores the count.
     */
    private void saveConsecutiveWin(boolean win) {
        if (win) {
            consecutiveWinCount++;
        } else {
            isPlayerWinLastGame = false;
            consecutiveWinCount = 0;
        }
        getRootActivity().getPreferences().setConsecutiveCount(consecutiveWinCount);
    }

    /**
     * Orders seats by ascending points, so the lowest score, the winner in Hearts, comes first;
     * the sort is stable, so ties keep the HashMap's iteration order.
     */
    private static List<Map.Entry<String, Integer>> sortByComparator(Map<String, Integer> unsortMap) {
        List<Map.Entry<String, Integer>> list = new LinkedList<>(unsortMap.entrySet());

        Collections.sort(list, new Comparator<Map.Entry<String, Integer>>() {
            public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
                return (o1.getValue()).compareTo(o2.getValue());
            }
        });

        return list;
    }

    /**
     * Fills the popup's leaderboard in up to three steps: the player-score callback notes whether
     * the user is outside the top three and requests top scores; the top-scores callback adds
     * those entries and either shows them or requests the scores around the user; that last
     * callback adds only ranks beyond 3. The list starts empty on each call, and all three
     * callbacks go to the activity, which starts the chain.
     */
    private void setLeaderBoardScores(final String leaderBoardId) {

        this.arrayListScoresAll = new ArrayList<>();

        final ResultCallback<Leaderboards.LoadScoresResult> currentScoreCallback = new ResultCallback<Leaderboards.LoadScoresResult>() {
            @Override
            public void onResult(Leaderboards.LoadScoresResult scoreResult) {
                if (hasCollectionBufferItem(scoreResult)) {
                    for (LeaderboardScore item : scoreResult.getScores()) {
                        if (item != null) {
                            if (item.getRank() > 3) {
                                ScoreItemGameServices scoreItem = new ScoreItemGameServices();
                                scoreItem.setRank(item.getRank());
                                scoreItem.setName(item.getScoreHolderDisplayName());
                                scoreItem.setScore(item.getRawScore());
                                scoreItem.setDotState(false);
                                arrayListScoresAll.add(scoreItem);
                            }
                        }
                    }

                    // If the entry after the first three is not rank 4, a dot placeholder goes in
                    // front of it to mark the gap, so ranks 1, 2, 3, 7 become 1, 2, 3, dot, 7.
                    if (arrayListScoresAll.size() > 3 && (arrayListScoresAll.get(3)).getRank() > 4) {
                        ScoreItemGameServices scoreItem = new ScoreItemGameServices();
                        scoreItem.setDotState(true);
                        arrayListScoresAll.add(3, scoreItem);
                    }
                    scorePopup.setLeaderBoard(arrayListScoresAll);
                }
            }
        };

        final ResultCallback<Leaderboards.LoadScoresResult> topscoreCallback = new ResultCallback<Leaderboards.LoadScoresResult>() {
            @Override
            public void onResult(Leaderboards.LoadScoresResult scoreResult) {
                if (hasCollectionBufferItem(scoreResult)) {
                    if (scoreResult.getScores() != null) {
                        for (LeaderboardScore item : scoreResult.getScores()) {
                            ScoreItemGameServices scoreItem = new ScoreItemGameServices();

                            scoreItem.setRank(item.getRank());
                            scoreItem.setName(item.getScoreHolderDisplayName());
                            scoreItem.setScore(item.getRawScore());
                            scoreItem.setDotState(false);
                            arrayListScoresAll.add(scoreItem);
                        }
                    }
                    if (isUserInFirst3) {
                        scorePopup.setLeaderBoard(arrayListScoresAll);
                    } else {
                        getRootActivity().callCurrentScores(leaderBoardId, currentScoreCallback);
                    }
                }
            }
        };

        final ResultCallback<Leaderboards.LoadPlayerScoreResult> playerScoreCallback = new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
            @Override
            public void onResult(final Leaderboards.LoadPlayerScoreResult scoreResult) {
                if (BaseActivity.hasScoreResult(scoreResult)) {
                    long currentPlayerRank = scoreResult.getScore().getRank();
                    if (currentPlayerRank > 3) {
                        isUserInFirst3 = false;
                    }
                    getRootActivity().callTopScores(leaderBoardId, topscoreCallback);
                } else {
                    getRootActivity().callTopScores(leaderBoardId, topscoreCallback);
                }
            }
        };
        getRootActivity().setRankAndCallScores(leaderBoardId, playerScoreCallback, topscoreCallback, currentScoreCallback);
    }

    private void unlockShootingTheMoon() {
        // Shooting the moon.
        getRootActivity().unlockAchievement(R.string.achievement_shooting_the_moon);
    }

    /**
     * Fires only at a streak of exactly 3; the 4 and 5 checks below work the same way, so each is
     * tried on the win that reaches its count.
     */
    private void unlockThreeWin() {
        if (consecutiveWinCount == 3) {
            // Win 3 wins.
            getRootActivity().unlockAchievement(R.string.achievement_win_3_games_in_a_row);
        }
    }

    private void unlockFourWin() {
        if (consecutiveWinCount == 4) {
            // Win 4 wins.
            getRootActivity().unlockAchievement(R.string.achievement_win_4_games_in_a_row);
        }
    }

    private void unlockFiveWin() {
        if (consecutiveWinCount == 5) {
            // Win 5 wins.
            getRootActivity().unlockAchievement(R.string.achievement_win_5_games_in_a_row);
        }
    }

    /**
     * If the user shot the moon, the popup's round column shows 0 for the user and 26 for each
     * other player, matching the total change made in collectCard. The round count is advanced
     * here, which sets the passing direction for the next round, and the popup appears after
     * gameSpeed.
     */
    @Override
    public void onRoundFinish() {
        // Check for shot the moon
        if (isShootingTheMoon) {
            unlockShootingTheMoon();
            playerBottom.setRoundScore(0);
            playerRight.setRoundScore(26);
            playerLeft.setRoundScore(26);
            playerTop.setRoundScore(26);
        }
        int bottomScore = playerBottom.getRoundScore();
        int rightScore = playerRight.getRoundScore();
        int topScore = playerTop.getRoundScore();
        int leftScore = playerLeft.getRoundScore();

        Map<String, Integer> unsortMap = new HashMap<String, Integer>();
        unsortMap.put(playerBottom.getPlayerName(), bottomScore);
        unsortMap.put(playerLeft.getPlayerName(), leftScore);
        unsortMap.put(playerTop.getPlayerName(), topScore);
        unsortMap.put(playerRight.getPlayerName(), rightScore);

        List<Map.Entry<String, Integer>> list = sortByComparator(unsortMap);
        scorePopup.setTextForRound(list, isGameFinish, getRootActivity().isConnected());

        int temp = manager.getRoundCount();
        manager.setRoundCount(temp + 1);
        new Handler().postDelayed(() -> scorePopup.show(), gameSpeed);
    }

    /**
     * Counts and stores the finished game, sorts final totals and decides the result. The user
     * wins only if the first sorted entry has the user's name and total, so a tie with a seat
     * sorted first counts as a loss. A win updates analytics, the streak and achievements and
     * submits to the leaderboard, loading the board only once the submit returns; a loss loads it
     * at once, and both loads require the fragment to be attached because they read a string
     * resource.
     */
    @Override
    public void onGameFinish() {
        isGameFinish = true;
        numberOfGamePlayed = numberOfGamePlayed + 1;
        getRootActivity().getPreferences().setNumberOfGamePlayed(numberOfGamePlayed);
        // Check for shot the moon
        if (isShootingTheMoon) {
            unlockShootingTheMoon();
            playerBottom.setRoundScore(0);
            playerRight.setRoundScore(26);
            playerLeft.setRoundScore(26);
            playerTop.setRoundScore(26);
        }
        int bottomScore = playerBottom.getScore();
        int rightScore = playerRight.getScore();
        int topScore = playerTop.getScore();
        int leftScore = playerLeft.getScore();

        Map<String, Integer> unsortMap = new HashMap<String, Integer>();
        unsortMap.put(playerBottom.getPlayerName(), bottomScore);
        unsortMap.put(playerLeft.getPlayerName(), leftScore);
        unsortMap.put(playerTop.getPlayerName(), topScore);
        unsortMap.put(playerRight.getPlayerName(), rightScore);

        List<Map.Entry<String, Integer>> list = sortByComparator(unsortMap);
        final ResultCallback<Leaderboards.SubmitScoreResult> submitCallback = new ResultCallback<Leaderboards.SubmitScoreResult>() {
            @Override
            public void onResult(Leaderboards.SubmitScoreResult result) {
                if (getActivity() != null && isAdded()) {
                    setLeaderBoardScores(getString(R.string.leaderboard_game_winners));
                }
            }
        };
        if (list.get(0).getKey().equalsIgnoreCase(playerBottom.getPlayerName()) && list.get(0).getValue() == playerBottom.getScore()) {
            // player win
            analyticsManager.gameWin();

            saveConsecutiveWin(true);
            unlockThreeWin();
            unlockFourWin();
            unlockFiveWin();
            // First game win.
            getRootActivity().unlockAchievement(R.string.achievement_first_win);
            getRootActivity().submitScoreImmediate(leaderboardString, submitCallback);
        } else {
            // player lost
            analyticsManager.gameLost();
            saveConsecutiveWin(false);
            if (getActivity() != null && isAdded()) {
                setLeaderBoardScores(getString(R.string.leaderboard_game_winners));
            }
        }
        scorePopup.setTextForRound(list, this.isGameFinish, getRootActivity().isConnected());
        scorePopup.toggleState();
        scorePopup.setTitle(endOfGameString);

        new Handler().postDelayed(() -> {
            scorePopup.show();
            // Offers the rate prompt after the 3rd, 6th and 9th game only.
            if (numberOfGamePlayed % 3 == 0 && numberOfGamePlayed <= 9) {
                rateApp();
            }
            fetchRemoteConfig(numberOfGamePlayed);
        }, gameSpeed);
    }

    /**
     * Handles the user's throw: touch stays blocked until the next user turn, the card is stamped
     * with seat 0 and removed from the hand, and both table lists grow by one. Fewer than four
     * cards passes the turn on; four ends the trick.
     */
    @Override
    public void onThrowCard(Card card) {
        Utility.logD("onThrowCard");
        lockCards();
        playThrowSound();
        bottomPointer.setVisibility(View.INVISIBLE);
        if (card.isHeart()) {
            manager.setIsHeartPlayed(true);
        }
        card.setTurnIndex(0);
        reArrangeUserDeck();
        playerBottom.getUserHand().remove(card);
        mThrewCardList.add(card);
        // The view is found by card equality; if no view holds the card, null is added.
        threwCardViews.add(findThrewCardView(card));
        if (mThrewCardList.size() < 4) {
            changePlayerTurn(card);
        } else {
            checkTurn(BOTTOM_PLAYER_POSITION);
        }
    }

    /**
     * Clears clickability and installs a touch listener that consumes every event, so taps and
     * drags on hand views do nothing; unlockCards removes it.
     */
    private void lockCards() {
        for (CardView card : cardViews) {
            card.setClickable(false);
            card.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    private void unlockCards() {
        for (CardView card : cardViews) {
            card.setClickable(true);
            card.setOnTouchListener(null);
        }
    }

    private CardView findThrewCardView(Card card) {
        CardView view = null;
        for (CardView temp : cardViews) {
            if (temp.getCard().equals(card)) {
                view = temp;
                break;
            }
        }
        return view;
    }

    /**
     * When one card comes to the front, every other bound, unplayed view is sent back to its
     * place; the test compares card references.
     */
    @Override
    public void onCardFront(Card card) {
        getBackCards(card);
    }

    /**
     * Puts a picked card in the first free slot: the slot is marked, its index is stored on the
     * view, the button is updated and the view flies there, and after half gameSpeed the slot
     * image changes. A view already in a slot, or a pick when all three are full, changes nothing.
     */
    @Override
    public void onThrowCardForChange(CardView card) {
        if (card.changeIndex == -1) {
            for (int k = 0; k < cardChangeLayoutList.size(); k++) {
                if (!cardChangeLayoutList.get(k)) {
                    cardChangeLayoutList.set(k, true);
                    card.changeIndex = k;
                    checkButton();
                    switch (k) {
                        case 0:
                            moveViewForChange(card, changeCard1Location, 0f);
                            break;
                        case 1:
                            moveViewForChange(card, changeCard2Location, 0f);
                            break;
                        case 2:
                            moveViewForChange(card, changeCard3Location, 0f);
                            break;
                    }
                    final int finalK = k;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            switch (finalK) {
                                case 0:
                                    cardVChange1.setImageResource(R.drawable.card_change_bg);
                                    break;
                                case 1:
                                    cardVChange2.setImageResource(R.drawable.card_change_bg);
                                    break;
                                case 2:
                                    cardVChange3.setImageResource(R.drawable.card_change_bg);
                                    break;
                            }
                        }
                    }, gameSpeed / 2);
                    return;
                }
            }
        }
    }

    /**
     * Returns a slotted card to the hand and re-checks the button, which then disables because a
     * slot is free.
     */
    @Override
    public void onThrowBackCardForChange(CardView card) {
        Utility.logD("onThrowBackCardForChange");
        card.setBackgroundColor(Color.TRANSPARENT);
        scaleView(card, 1.0f);
        throwBackCenterCards(card);
        checkButton();
    }

    /**
     * Frees the view's slot, restores the slot image and slides the view from the slot back to its
     * hand position; a view with index -1 is only rescaled.
     */
    private void throwBackCenterCards(CardView card) {
        card.setBackgroundColor(Color.TRANSPARENT);
        scaleView(card, 1.0f);
        switch (card.changeIndex) {
            case 0:
                cardVChange1.setImageResource(R.drawable.background_card_change);
                cardChangeLayoutList.set(0, false);
                card.moveFromTo(changeCard1Location[0], changeCard1Location[1], card.position_start_x, card.position_start_y);
                card.changeIndex = -1;
                break;
            case 1:
                cardVChange2.setImageResource(R.drawable.background_card_change);
                cardChangeLayoutList.set(1, false);
                card.moveFromTo(changeCard2Location[0], changeCard2Location[1], card.position_start_x, card.position_start_y);
                card.changeIndex = -1;
                break;
            case 2:
                cardVChange3.setImageResource(R.drawable.background_card_change);
                cardChangeLayoutList.set(2, false);
                card.moveFromTo(changeCard3Location[0], changeCard3Location[1], card.position_start_x, card.position_start_y);
                card.changeIndex = -1;
                break;
        }
    }

    /**
     * The button is enabled and opaque only when all three slots hold a card, and half transparent
     * otherwise.
     */
    private void checkButton() {
        boolean isEnable = true;
        for (int k = 0; k < 3; k++) {
            if (!cardChangeLayoutList.get(k)) {
                isEnable = false;
            }
        }
        if (isEnable) {
            buttonChangeCards.setAlpha(1);
            buttonChangeCards.setEnabled(true);
        } else {
            buttonChangeCards.setAlpha(.5f);
            buttonChangeCards.setEnabled(false);
        }
    }

    private void getBackCards(Card card) {
        for (CardView cardV : cardViews) {
            if (cardV.getCard() != null && !cardV.isPlayed() && cardV.getCard() != card) {
                cardV.turnPosition();
            }
        }
    }

    /**
     * Scores the finished trick for its winner: 1 per heart and 13 for the queen of spades, added
     * to both the round and the game total, so a trick with two hearts and the queen adds 15.
     */
    private void calculateTurnScore(int playerIndex) {
        Player player = getPlayer(playerIndex);
        player.setIsCollected(true);
        int score = 0;
        for (Card card : mThrewCardList) {
            if (card.isHeart()) {
                score += 1;
            }
            if (card.isQueenOfSpade()) {
                score += 13;
            }
        }
        player.setRoundScore(player.getRoundScore() + score);
        player.setScore(player.getScore() + score);
        setPlayerRoundScore(player, playerIndex);
    }

    /**
     * Writes bare totals into the name labels, whereas setLabelsForNewRound puts the name before
     * the total.
     */
    private void updateScoreLabels() {
        topScore.setText("" + playerTop.getScore());
        leftScore.setText("" + playerLeft.getScore());
        rightScore.setText("" + playerRight.getScore());
        bottomScore.setText("" + playerBottom.getScore());
    }

    /**
     * Hides the pooled views and unbinds every hand view; setCardsPosition and the playable check
     * skip unbound views until the next deal binds them.
     */
    private void clearCardViews() {
        for (CardView view : computerViews) {
            view.setVisibility(View.GONE);
        }
        for (CardView card : cardViews) {
            card.setCard(null);
            card.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the exchange area for a new round: the prompt and slots are shown with empty images,
     * and the button stays disabled until three cards are picked.
     */
    private void clearCardChangeLayout() {
        buttonChangeCards.setAlpha(.5f);
        buttonChangeCards.setEnabled(false);

        textVCardChangeInfo.setVisibility(View.VISIBLE);
        buttonChangeCards.setVisibility(View.VISIBLE);
        layoutCardChange.setVisibility(View.VISIBLE);
        cardVChange1.setVisibility(View.VISIBLE);
        cardVChange1.setBackgroundColor(Color.TRANSPARENT);
        cardVChange1.setImageResource(R.drawable.background_card_change);
        cardVChange2.setVisibility(View.VISIBLE);
        cardVChange2.setBackgroundColor(Color.TRANSPARENT);
        cardVChange2.setImageResource(R.drawable.background_card_change);
        cardVChange3.setVisibility(View.VISIBLE);
        cardVChange3.setBackgroundColor(Color.TRANSPARENT);
        cardVChange3.setImageResource(R.drawable.background_card_change);
        for (int k = 0; k < cardViewListForChange.size(); k++) {
            cardViewListForChange.get(k).isThrewForChange = false;
        }
    }

    /**
     * Shows each seat's name followed by its game total.
     */
    private void setLabelsForNewRound() {
        bottomScore.setText(playerBottom.getPlayerName() + " " + playerBottom.getScore());
        leftScore.setText(playerLeft.getPlayerName() + " " + playerLeft.getScore());
        topScore.setText(playerTop.getPlayerName() + " " + playerTop.getScore());
        rightScore.setText(playerRight.getPlayerName() + " " + playerRight.getScore());
    }

    /**
     * In both cases clears the table, exchange state and round scores. A new game also zeroes
     * totals and the end-of-game flags, resets the popup and restarts the manager; the next round
     * only asks the manager for a new round.
     */
    private void restartGame(boolean isNewGame) {
        mThrewCardList.clear();
        threwCardViews.clear();
        clearCardChangeLayout();

        isShootingTheMoon = false;
        unlockCards();

        if (isNewGame) {
            isRestart = false;
            isAdClosed = false;
            isGameFinish = false;
            playerBottom.setScore(0);
            playerRight.setScore(0);
            playerTop.setScore(0);
            playerLeft.setScore(0);
            scorePopup.hideLeaderBoardList();
            scorePopup.toggleState();
            manager.restart();
        } else {
            manager.startNewRound();
        }
        playerBottom.setRoundScore(0);
        playerRight.setRoundScore(0);
        playerTop.setRoundScore(0);
        playerLeft.setRoundScore(0);

        bottomCardSizeText.setText("0");
        rightCardSizeText.setText("0");
        topCardSizeText.setText("0");
        leftCardSizeText.setText("0");

        setLabelsForNewRound();
    }

    /**
     * Called from the popup: after a round it starts the next one; after the game it shows a
     * loaded interstitial, whose close makes onResume leave the screen, or goes back at once when
     * none is loaded.
     */
    @Override
    public void onContinue() {
        clearCardViews();
        if (!isGameFinish) {
            restartGame(false);
        } else {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                getRootActivity().onBackPressed();
            }
        }
    }

    /**
     * With an ad loaded, the restart waits until the ad closes and onResume sees isRestart;
     * without one it restarts at once.
     */
    @Override
    public void onNewGame() {
        clearCardViews();
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            isRestart = true;
        } else {
            restartGame(true);
        }
    }

    /**
     * Runs the exchange once three cards sit in the slots. The slotted views leave cardViews and
     * their cards leave the hand, and iterating a clone allows removal inside the loop. Each seat
     * then receives the current list while its own three highest cards become the next list.
     */
    @OnClick(R.id.buttonChangeCards)
    public void changeCards() {
        lockCards();
        List<Card> cardList = new ArrayList<>();
        List<Card> temp = new ArrayList<>();
        int[] before = new int[2];
        int[] after = new int[2];

        List<CardView> centerCardViews = new ArrayList<>();
        for (CardView cardView : (ArrayList<CardView>) cardViews.clone()) {
            if (cardView.changeIndex != -1) {
                centerCardViews.add(cardView);
                cardList.add(cardView.getCard());
                cardViews.remove(cardView);
                playerBottom.getUserHand().remove(cardView.getCard());
            }
        }

        // Round count mod 4 picks the direction. At 0, left gets the user's cards, top gets
        // left's, right gets top's and the user gets right's; at 1 it runs the other way, so right
        // gets the user's and the user gets left's; at 2 only the user and top swap; 3 has no
        // exchange. before is where received cards enter from and after is where passed cards
        // leave to.
        switch (manager.getRoundCount() % 4) {
            case 0:
                for (int i = 0; i < 4; i++) {
                    Player player = getPlayer((i + 1) % 4);
                    if (i != 3) {
                        temp = find3BiggestCard(player);
                    }
                    player.getUserHand().addAll(cardList);
                    cardList = temp;
                }
                before[0] = SCREEN_WIDTH + Utility.dpToPx(50);
                before[1] = BASE_CENTER_CARD_POSITION_Y;
                after[0] = Utility.dpToPx(-200);
                after[1] = BASE_CENTER_CARD_POSITION_Y;
                break;
            case 1:
                for (int i = 3; i >= 0; i--) {
                    Player player = getPlayer(i);
                    if (i != 0) {
                        temp = find3BiggestCard(player);
                    }
                    player.getUserHand().addAll(cardList);
                    cardList = temp;
                }
                before[0] = Utility.dpToPx(-50);
                before[1] = BASE_CENTER_CARD_POSITION_Y;
                after[0] = SCREEN_WIDTH + Utility.dpToPx(200);
                after[1] = BASE_CENTER_CARD_POSITION_Y;
                break;
            case 2:
                Player player2 = getPlayer(2);
                List<Card> topCards = find3BiggestCard(player2);
                player2.getUserHand().addAll(cardList);
                playerBottom.getUserHand().addAll(topCards);
                cardList = topCards;
                before[0] = BASE_CENTER_CARD_POSITION_X;
                before[1] = Utility.dpToPx(-50);
                after[0] = BASE_CENTER_CARD_POSITION_X;
                after[1] = Utility.dpToPx(-200);
                break;
        }

        setChangeLayoutForChange();
        GameManager.isCardsChanged = true;

        // The i-th picked view flies from slot i's location toward the receiving side.
        for (int i = 0; i < 3; i++) {
            centerCardViews.get(i).setBackgroundColor(Color.TRANSPARENT);
            switch (i) {
                case 0:
                    moveView(centerCardViews.get(i), changeCard1Location, after, 0f);
                    break;
                case 1:
                    moveView(centerCardViews.get(i), changeCard2Location, after, 0f);
                    break;
                case 2:
                    moveView(centerCardViews.get(i), changeCard3Location, after, 0f);
                    break;
            }
        }

        for (CardView view : cardViewListForChange){
            view.setVisibility(View.VISIBLE);
        }

        // After half gameSpeed the same three views are bound to the received cards, which
        // find3BiggestCard always supplies as three, put back into cardViews and flown in from the
        // giver's side to the slots.
        final List<Card> finalCardList = cardList;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 3; i++) {
                    centerCardViews.get(i).setCard(finalCardList.get(i));
                    cardViews.add(centerCardViews.get(i));
                    switch (i) {
                        case 0:
                            moveView(centerCardViews.get(i), before, changeCard1Location, 0f);
                            break;
                        case 1:
                            moveView(centerCardViews.get(i), before, changeCard2Location, 0f);
                            break;
                        case 2:
                            moveView(centerCardViews.get(i), before, changeCard3Location, 0f);
                            break;
                    }
                }
            }
        }, gameSpeed / 2);

        // Wait before the cards return to the hand: 1700 ms for speeds 500 to 999, 2500 ms for
        // exactly 1500 and 2000 ms otherwise; then the hand is sorted and play starts.
        int time = 2000;
        if (gameSpeed >= 500 && gameSpeed < 1000) {
            time = 1700;
        } else if (gameSpeed >= 1000 && gameSpeed < 1500) {
            time = 2000;
        } else if (gameSpeed == 1500) {
            time = 2500;
        }

        Handler handler1 = new Handler();
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (CardView e : centerCardViews) {
                    throwBackCenterCards(e);
                }
                sortCards();
                start();
            }
        }, time);
    }

    /**
     * Takes the three highest ranks from the hand, whatever the suit, removing each and returning
     * copies. After each pick the removed card's rank is set to -1, so the next scan starts from
     * that floor; ties go to the first card found.
     */
    private List<Card> find3BiggestCard(Player player) {
        List<Card> cardList = new ArrayList<>();
        Card temp = new Card(-1);
        for (int i = 0; i < 3; i++) {
            for (Card card : player.getUserHand()) {
                if (card.getRank() > temp.getRank()) {
                    temp = card;
                }
            }
            cardList.add(new Card(temp.getDenomation(), temp.getRank()));
            player.getUserHand().remove(temp);
            temp.setRank(-1);
        }
        return cardList;
    }

    /**
     * Used both by the sort button and at the end of setCardsPosition. An already sorted hand
     * returns at once with no sound or animation; otherwise the views are sorted with
     * CardViewComparator and moved to their new places.
     */
    @OnClick(R.id.game_sort_button)
    public void sortCards() {
        if (isSorted()) {
            return;
        }
        Animation anim = AnimationUtils.loadAnimation(getRootActivity(), R.anim.image_click);
        sortButton.startAnimation(anim);
        playRadioSound();
        Collections.sort(cardViews, new CardViewComparator());
        reArrangeUserDeck();
    }

    /**
     * Flips the stored preference; the checkbox toggles itself on click, and each play method
     * reads the preference before every sound.
     */
    @OnClick(R.id.game_sound)
    public void toggleSound() {
        if (getRootActivity().getPreferences().isSoundOn(true)) {
            getRootActivity().getPreferences().setSoundOn(false);
        } else {
            getRootActivity().getPreferences().setSoundOn(true);
        }
    }

    /**
     * Sorts a copy and compares it element by element, so the hand counts as sorted when the order
     * would not change.
     */
    private boolean isSorted() {
        List<CardView> temp = new ArrayList<>(cardViews);
        Collections.sort(temp, new CardViewComparator());
        return temp.equals(cardViews);
    }

    /**
     * Releases the previous player and creates a new one for each sound, so every throw starts the
     * sound from the beginning; failures go to Crashlytics and are not thrown.
     */
    private void playThrowSound() {
        if (getRootActivity().getPreferences().isSoundOn(true)) {
            try {
                stopPlayingThrow();
                throwSoundMedia = MediaPlayer.create(getRootActivity(), R.raw.sound_throw);
                throwSoundMedia.start();
            } catch (Exception e) {
                GameApplication.mCrashlytics.setCustomKey("playThrowSound() ", e.getMessage());
            }
        }
    }

    private void playRadioSound() {
        if (getRootActivity().getPreferences().isSoundOn(true)) {
            try {
                stopPlayingRadio();
                mediaPlayerRadio = MediaPlayer.create(getRootActivity(), R.raw.sound_radio_click);
                mediaPlayerRadio.start();
            } catch (Exception e) {
                GameApplication.mCrashlytics.setCustomKey("playRadioSound() ", e.getMessage());
            }
        }
    }

    /**
     * Stops and releases the player and drops the reference, so the null check lets onPause and
     * the next sound both call this.
     */
    private void stopPlayingThrow() {
        if (throwSoundMedia != null) {
            throwSoundMedia.stop();
            throwSoundMedia.release();
            throwSoundMedia = null;
        }
    }

    private void stopPlayingRadio() {
        if (mediaPlayerRadio != null) {
            mediaPlayerRadio.stop();
            mediaPlayerRadio.release();
            mediaPlayerRadio = null;
        }
    }

    /**
     * Hides the prompt, button and slots while the exchange animates; clearCardChangeLayout shows
     * them again at the next round.
     */
    private void setChangeLayoutForChange() {
        textVCardChangeInfo.setVisibility(View.INVISIBLE);
        buttonChangeCards.setVisibility(View.INVISIBLE);
        buttonChangeCards.setEnabled(false);
        cardVChange1.setBackgroundColor(Color.TRANSPARENT);
        cardVChange1.setImageResource(R.drawable.background_card_change);
        cardVChange2.setBackgroundColor(Color.TRANSPARENT);
        cardVChange2.setImageResource(R.drawable.background_card_change);
        cardVChange3.setBackgroundColor(Color.TRANSPARENT);
        cardVChange3.setImageResource(R.drawable.background_card_change);

        cardVChange1.setVisibility(View.INVISIBLE);
        cardVChange2.setVisibility(View.INVISIBLE);
        cardVChange3.setVisibility(View.INVISIBLE);

    }

    /**
     * Plays a 100 ms shrink from full size to 0.75, fading from full to 0.75 alpha and rotating
     * back to 0; with reverse it grows from 0.75 to 1, fades in and tilts to -20 degrees.
     */
    public void scaleView(View v, boolean reverse) {
        float from1 = 1, from2 = .75f, from3 = 1, from4 = .75f, from5 = 1, from6 = .75f;
        float rotation = 0;
        if (reverse) {
            from1 = .75f;
            from2 = 1;
            from4 = 1;
            from3 = .75f;
            from5 = .75f;
            from6 = 1;
            rotation = -20;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(v, ROTATION, rotation), //rotation
                ObjectAnimator.ofFloat(v, SCALE_X, from1, from2), //x
                ObjectAnimator.ofFloat(v, SCALE_Y, from3, from4), //y
                ObjectAnimator.ofFloat(v, ALPHA, from5, from6)
        );

        animatorSet.setDuration(100).start();
    }

    /**
     * Animates both scale axes from their current value to the given one over 100 ms.
     */
    public void scaleView(View v, float from) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(v, SCALE_X, from), //x
                ObjectAnimator.ofFloat(v, SCALE_Y, from) //y
        );
        animatorSet.setDuration(100).start();
    }

    /**
     * Moves the view from the given translation to the target less 9 dp on x and 10 dp on y, at
     * full alpha and the given rotation, over half of gameSpeed.
     */
    public void moveView(View v, int[] from, int[] to, float rotation) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(v, TRANSLATION_X, from[0], to[0] - Utility.dpToPx(9)), //x
                ObjectAnimator.ofFloat(v, TRANSLATION_Y, from[1], to[1] - Utility.dpToPx(10)), //y
                ObjectAnimator.ofFloat(v, ROTATION, rotation), //rotation
                ObjectAnimator.ofFloat(v, ALPHA, 1) //alpha
        );
        animatorSet.setDuration(gameSpeed / 2).start();
    }

    /**
     * Flies a picked card to a slot, shrinking it to 0.85 and speeding up toward the end, over
     * half of gameSpeed.
     */
    public void moveViewForChange(View v, int[] position, float rotation) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(v, TRANSLATION_X, position[0] - Utility.dpToPx(9)), //x
                ObjectAnimator.ofFloat(v, TRANSLATION_Y, position[1] - Utility.dpToPx(10)), //y
                ObjectAnimator.ofFloat(v, ROTATION, rotation), //rotation
                ObjectAnimator.ofFloat(v, ALPHA, 1), //alpha
                ObjectAnimator.ofFloat(v, SCALE_X, 0.85f),
                ObjectAnimator.ofFloat(v, SCALE_Y, 0.85f)
        );
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.setDuration(gameSpeed / 2).start();
    }

    /**
     * Works like the four-argument form but starts from the view's current translation.
     */
    public void moveView(View v, int[] to, float rotation) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(v, TRANSLATION_X, to[0] - Utility.dpToPx(9)), //x
                ObjectAnimator.ofFloat(v, TRANSLATION_Y, to[1] - Utility.dpToPx(10)), //y
                ObjectAnimator.ofFloat(v, ROTATION, rotation), //rotation
                ObjectAnimator.ofFloat(v, ALPHA, 1) //alpha
        );
        animatorSet.setDuration(gameSpeed / 2).start();
    }

    /**
     * Each seat image opens an overlay listing that computer player's hand together with its card
     * count.
     */
    @OnClick(R.id.imageLeft)
    public void showHandLeft() {
        showUserHand(playerLeft);
    }

    @OnClick(R.id.imageTop)
    public void showHandTop() {
        showUserHand(playerTop);
    }

    @OnClick(R.id.imageRight)
    public void showHandRight() {
        showUserHand(playerRight);
    }

    @OnClick(R.id.imageUserHandBottom)
    public void goneLayoutUserHand() {
        linearLUserHand.setVisibility(View.GONE);
    }

    /**
     * Fills the overlay's count and list from the chosen player's hand, then shows it until the
     * bottom image hides it again.
     */
    private void showUserHand(Player player) {
        textVUserHandCardCount.setText(String.valueOf(player.getUserHand().size()));
        recyclerViewUserHand.setAdapter(new UserHandAdapter(player.getUserHand()));
        linearLUserHand.setVisibility(View.VISIBLE);
    }

    /**
     * Acts only after an interstitial has closed: it restarts a new game if the ad came from
     * onNewGame and otherwise leaves the game screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        //Restart new game
        if (isAdClosed && isRestart) {
            restartGame(true);
        } else if (isAdClosed && !isRestart) {
            // Exit game view for Admob
            getRootActivity().popFragment();
        }
    }

    /**
     * Releases both sound players; the next sound creates them again.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopPlayingThrow();
        stopPlayingRadio();
    }

    //*********************************Open Feed back dialog*********************************************************//
    private void rateApp(){
        // Sets the library's install-day, launch and reminder thresholds to zero, then asks it to
        // show the rate dialog if its conditions are met.
        AppRate.with(getRootActivity())
                .setInstallDays(0)
                .setLaunchTimes(0)
                .setRemindInterval(0)
                .monitor();
        AppRate.showRateDialogIfMeetsConditions(getRootActivity());
    }

    /**
     * Yes opens the app's store page through Utility.goToPlayStore, and no just closes the dialog.
     */
    private void openFeedBackDialog() {
        AlertDialog.Builder dialogTheme = Utility.getDialogTheme(getRootActivity());
        dialogTheme.setTitle(R.string.feedback_dialog_title);
        dialogTheme.setMessage(R.string.feedback_dialog_desc);
        dialogTheme.setNegativeButton(R.string.feedback_dialog_no, null);
        dialogTheme.setPositiveButton(R.string.feedback_dialog_yes, (dialogInterface, i) -> {
            Utility.goToPlayStore(getRootActivity());
        });
        dialogTheme.show();
    }
}
