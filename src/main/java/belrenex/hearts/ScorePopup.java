/*
 * Shows the four players' names and scores after a round, and can switch to an end-of-game layout
 * with a new-game button. Callers fill it with setTextForRound, which can start a loading
 * animation. They later call setLeaderBoard to replace that animation with a list of top scores.
 * Closing it through dismiss reports onContinue to the ContinueListener, while the new-game button
 * reports onNewGame and closes without onContinue. show and dismiss log exceptions instead of
 * throwing them.
 */
package belrenex.hearts;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import belrenex.hearts.adapter.TopScoresAdapter;
import belrenex.hearts.model.ScoreItemGameServices;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pl.tajchert.sample.DotsTextView;

public class ScorePopup extends Dialog {

    /**
     * Positions in the players list passed to setTextForRound, each tied to an on-screen row:
     * bottom fills row 1, right row 2, top row 3 and left row 4.
     */
    public static final int PLAYER_RIGHT_INDEX = 1;
    public static final int PLAYER_LEFT_INDEX = 3;
    public static final int PLAYER_TOP_INDEX = 2;
    public static final int PLAYER_BOTTOM_INDEX = 0;
    @BindView(R.id.score_popup_title)
    TextView titleTextView;
    @BindView(R.id.dots)
    DotsTextView dotsTextView;
    @BindView(R.id.relativeLeaderBoard)
    LinearLayout relativeLeaderBoard;
    @BindString(R.string.score_title)
    String scoreString;
    @BindString(R.string.endOf_Game)
    String endGameString;
    @BindString(R.string.main_menu)
    String mainMenuString;
    @BindString(R.string.continue_play)
    String continueString;
    @BindView(R.id.score_popup_continue)
    Button continueButton;
    @BindView(R.id.score_popup_new)
    Button newGameButton;

    @BindView(R.id.score_popup_player1_name)
    TextView player1NameText;
    @BindView(R.id.score_popup_player1_score)
    TextView player1NameScore;
    @BindView(R.id.score_popup_player1_icon)
    ImageView player1Icon;


    @BindView(R.id.score_popup_player2_name)
    TextView player2NameText;
    @BindView(R.id.score_popup_player2_score)
    TextView player2NameScore;

    @BindView(R.id.score_popup_player3_name)
    TextView player3NameText;
    @BindView(R.id.score_popup_player3_score)
    TextView player3NameScore;

    @BindView(R.id.score_popup_player4_name)
    TextView player4NameText;
    @BindView(R.id.score_popup_player4_score)
    TextView player4NameScore;

    @BindView(R.id.listViewTopScores)
    ListView listViewTopScores;
    @BindView(R.id.top_score_popup_title)
    TextView topScoresHeader;
    @BindView(R.id.score_popup_turn)
    TextView turnText;
    ColorStateList defaultColor;
    private boolean isEndGame;
    private ContinueListener listener;

    public ScorePopup(Context context) {
        super(context);
        // The title feature has to be requested before setContentView, and ButterKnife can bind
        // only after the content exists.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_score);
        ButterKnife.bind(this);
        // A transparent window background lets the layout's own background shape show.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setListener(ContinueListener continueListener) {
        this.listener = continueListener;
    }

    @OnClick(R.id.score_popup_continue)
    public void continueClick() {
        this.dismiss();
    }

    @OnClick(R.id.score_popup_new)
    public void newClick() {
        if (this.listener != null)
            this.listener.onNewGame();
        // super.dismiss skips the override, so onContinue is not reported after onNewGame.
        super.dismiss();
    }

    public void toggleState() {
        // isEndGame starts false, so the first call switches to the end-of-game texts and shows
        // the new-game button, and the next call switches back.
        if (isEndGame) {
            isEndGame = false;
            this.titleTextView.setText(this.scoreString);
            this.continueButton.setText(this.continueString);
            this.newGameButton.setVisibility(View.GONE);
        } else {
            isEndGame = true;
            this.titleTextView.setText(this.endGameString);
            this.continueButton.setText(this.mainMenuString);
            this.newGameButton.setVisibility(View.VISIBLE);
        }
    }

    private void loadCurrentUserScoreOfLeaderBoardForAllTime(int playerScore) {
    }

    private void clearTextViews() {
        // turnText's colours act as the default, resetting any highlight on the eight name and
        // score texts.
        defaultColor = turnText.getTextColors();
        this.player1NameText.setTextColor(defaultColor);
        this.player1NameScore.setTextColor(defaultColor);
        this.player2NameText.setTextColor(defaultColor);
        this.player2NameScore.setTextColor(defaultColor);
        this.player3NameText.setTextColor(defaultColor);
        this.player3NameScore.setTextColor(defaultColor);
        this.player4NameText.setTextColor(defaultColor);
        this.player4NameScore.setTextColor(defaultColor);
        this.player1Icon.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            Log.i("SCORE", "show: score popup");
        }
    }

    @Override
    public void dismiss() {
        try {
            // Any dismissal, including one started outside this class, notifies onContinue first.
            if (listener != null)
                listener.onContinue();
            super.dismiss();
        } catch (Exception e) {
            Log.i("SCORE", "dismiss: score exception");
        }

    }

    public void setTextForRound(List<Map.Entry<String, Integer>> players, boolean isLoading, boolean isLeaderboardEnable) {
        clearTextViews();
        // While loading, the top-scores list is hidden, and the dots animation runs only when the
        // leaderboard is enabled.
        if (isLoading) {
            player1Icon.setVisibility(View.VISIBLE);
            listViewTopScores.setVisibility(View.GONE);
            topScoresHeader.setVisibility(View.GONE);
            if (isLeaderboardEnable)
                showLoadingAnim(true);
            else
                showLoadingAnim(false);
        }
        // players needs at least four entries. A shorter list, or null, throws inside the try,
        // which leaves earlier rows filled and records the message as a Crashlytics custom key.
        try {
            this.player1NameText.setText(players.get(PLAYER_BOTTOM_INDEX).getKey());
            this.player1NameScore.setText(String.valueOf(players.get(PLAYER_BOTTOM_INDEX).getValue()));

            this.player2NameText.setText(players.get(PLAYER_RIGHT_INDEX).getKey());
            this.player2NameScore.setText(String.valueOf(players.get(PLAYER_RIGHT_INDEX).getValue()));

            this.player3NameText.setText(players.get(PLAYER_TOP_INDEX).getKey());
            this.player3NameScore.setText(String.valueOf(players.get(PLAYER_TOP_INDEX).getValue()));

            this.player4NameText.setText(players.get(PLAYER_LEFT_INDEX).getKey());
            this.player4NameScore.setText(String.valueOf(players.get(PLAYER_LEFT_INDEX).getValue()));
        } catch (Exception e) {
            GameApplication.mCrashlytics.setCustomKey("Score popup setTextForRound() ", e.getMessage());
        }

    }

    private void showLoadingAnim(boolean isLoading) {
        // The dots and the leaderboard container are shown or hidden together.
        if (isLoading) {
            if (dotsTextView != null)
                dotsTextView.showAndPlay();
            if (relativeLeaderBoard != null)
                relativeLeaderBoard.setVisibility(View.VISIBLE);
        } else {
            if (dotsTextView != null)
                dotsTextView.hideAndStop();
            if (relativeLeaderBoard != null)
                relativeLeaderBoard.setVisibility(View.GONE);
        }
    }

    public void setLeaderBoard(ArrayList<ScoreItemGameServices> scoreItemGameServices) {
        // A null or empty list leaves the loading state as it is; a non-empty one stops the dots
        // and shows the list through a new adapter.
        if (scoreItemGameServices != null) {
            if (scoreItemGameServices.size() > 0) {
                showLoadingAnim(false);
                listViewTopScores.setVisibility(View.VISIBLE);
                topScoresHeader.setVisibility(View.VISIBLE);
                TopScoresAdapter topScoresAdapter = new TopScoresAdapter(getContext(), scoreItemGameServices);
                listViewTopScores.setAdapter(topScoresAdapter);
            }
        }
    }

    public void hideLeaderBoardList() {
        listViewTopScores.setVisibility(View.GONE);
        topScoresHeader.setVisibility(View.GONE);
    }

    public interface ContinueListener {
        void onContinue();

        void onNewGame();
    }
}
