/*
 * An image view that draws one playing card and moves it with two Rebound springs, one for x and
 * one for y, whose updates are written straight into the view's position. Callers store a rest
 * position in the hand and a throw position on the table, then call dealAnimation, throwCard,
 * moveTo or moveWithAnim to animate between them. Touch input has two phases, chosen by
 * GameManager.isCardsChanged. Before it is set, taps add the card to the passing selection or
 * remove it, through CardListener. Afterwards, taps or upward flings raise and play the card. The
 * card image is a drawable looked up by a name built from the Card, and the view tilts by its
 * horizontal distance from a fixed centre.
 */
package belrenex.hearts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringListener;
import com.facebook.rebound.SpringSystem;

import belrenex.hearts.core.Card;
import belrenex.hearts.core.GameManager;
import belrenex.hearts.util.Utility;

public class CardView extends AppCompatImageView implements SpringListener, View.OnClickListener {
    /**
     * Rest position in the hand; throwCard, dealAnimation and moveWithAnim use it as one end of
     * their motion, and turnPosition returns the card here.
     */
    public int position_start_x = 0;
    public int position_start_y = 0;
    /**
     * Target on the table when the card is played, and also the origin that dealAnimation starts
     * from.
     */
    public int position_throw_x = 0;
    public int position_throw_y = 0;
    public boolean isThrewForChange = false;
    /**
     * Slot in the passing selection, or -1 when the card is not selected; onTouchEvent uses it to
     * choose between selecting the card and sending it back.
     */
    public int changeIndex = -1;
    /**
     * Reference x for the tilt computed in onDraw; constructors without this parameter use 0.
     */
    private final int BASE_CENTER_CARD_POSITION_X;
    private Spring springY, springX;
    private Card card;
    private CardListener cardListener;
    private boolean isFront = false;
    private boolean isDraggable = false;
    private boolean isPlayed = false;
    private boolean isMovable = false;
    private boolean isCanMove = false;
    /**
     * Cleared for 500 ms after a card is selected for passing, so a quick second tap cannot send
     * it straight back.
     */
    private boolean isCanTouch = true;

    public interface CardListener {
        void onThrowCard(Card card);

        void onThrowCardForChange(CardView cardView);

        void onThrowBackCardForChange(CardView cardView);

        void onCardFront(Card card);
    }

    public CardView(Context context, int baseCenterCardPositionX) {
        super(context);
        BASE_CENTER_CARD_POSITION_X = baseCenterCardPositionX;
        init();
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        BASE_CENTER_CARD_POSITION_X = 0;
        init();
    }

    public CardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        BASE_CENTER_CARD_POSITION_X = 0;
        init();
    }

    /**
     * Only this constructor registers the click listener and a CardListener; with the other
     * constructors cardListener stays null.
     */
    public CardView(Context context, CardListener cardListener, int baseCenterCardPositionX) {
        this(context, baseCenterCardPositionX);
        setOnClickListener(this);
        this.cardListener = cardListener;
    }

    public void setIsMovable(boolean isMovable) {
        this.isMovable = isMovable;
    }

    public void setIsCanMove(boolean isCanMove) {
        this.isCanMove = isCanMove;
        // Cards that cannot be played are dimmed by multiplying with pale_gray; playable ones have
        // the filter removed.
        if (!isCanMove)
            setColorFilter(ContextCompat.getColor(getContext(), R.color.pale_gray), PorterDuff.Mode.MULTIPLY);
        else
            clearColorFilter();
    }

    public void setIsPlayed(boolean b) {
        isPlayed = b;
    }

    public boolean isPlayed() {
        return isPlayed;
    }

    /**
     * Each view gets its own SpringSystem; the horizontal flag in each config lets the shared
     * listener tell which axis a spring drives.
     */
    public void init() {
        SpringSystem springSystem = SpringSystem.create();
        springX = springSystem.createSpring();
        springX.setSpringConfig(new MySpringConfig(true));
        springX.addListener(this);

        springY = springSystem.createSpring();
        springY.setSpringConfig(new MySpringConfig(false));
        springY.addListener(this);
    }


    @Override
    public void onClick(View v) {
        // Reached only through super.onTouchEvent, which runs when cards are exchanged and the
        // view is not draggable, so tap control and drag control exclude each other. A first tap
        // raises the card 30 dp and reports onCardFront; a second tap plays it.
        if (isMovable && !isPlayed) {
            if (!isDraggable && isCanMove) {
                if (!isFront) {
                    isFront = true;
                    moveTo(position_start_x, position_start_y - Utility.dpToPx(30));
                    if (cardListener != null)
                        cardListener.onCardFront(card);
                } else if (isFront) {
                    isFront = false;
                    // Shifts the throw target 35 dp lower before the throw.
                    position_throw_y = position_throw_y + Utility.dpToPx(35);
                    throwCard();
                    if (cardListener != null) {
                        Utility.logD("onClick");
                        cardListener.onThrowCard(card);
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed by returning true, so clicks fire only where super.onTouchEvent
        // is called.
        if ((event.getAction() == MotionEvent.ACTION_UP) && !GameManager.isCardsChanged) {
            // while choosing cards to pass, a tap toggles the card in or out of the selection
            if (changeIndex != -1) {
                Utility.logD("throwBack");
                if (isCanTouch)
                    cardListener.onThrowBackCardForChange(this);
            } else {
                Utility.logD("throw");
                isCanTouch = false;
                cardListener.onThrowCardForChange(this);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isCanTouch = true;
                    }
                }, 500);
            }
            return true;
        } else if (GameManager.isCardsChanged) {
            if (isMovable && !isPlayed && isDraggable && isCanMove) {
                // Pressing arms the drag; later move events set both springs' targets to the
                // finger so the card follows it.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isFront = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // On release the card is sent back to rest first, so a slow release simply
                    // returns it to the hand.
                    springX.setEndValue(position_start_x);
                    springY.setEndValue(position_start_y);
                    // a fast upward fling plays the card
                    if (springY.getVelocity() < -600) {
                        isFront = false;
                        position_throw_y = position_throw_y + Utility.dpToPx(35);
                        // throwCard snaps both springs to the rest position before aiming them at
                        // the throw target, so the flight starts from the hand and not from where
                        // the finger let go.
                        throwCard();
                        if (cardListener != null) {
                            Utility.logD("onTouchEvent");
                            cardListener.onThrowCard(card);
                        }
                    }
                } else {
                    if (isFront) {
                        // Raw coordinates minus half the size centre the card on the finger; a 300
                        // px wide card touched at raw x 500 gets target x 350.
                        int x = (int) (event.getRawX() - (getWidth() / 2));
                        int y = (int) (event.getRawY() - (getHeight() / 2));
                        springX.setEndValue(x);
                        springY.setEndValue(y);
                    }
                }
            } else
                super.onTouchEvent(event);
            return true;
        } else {
            // Outside the exchanged phase only ACTION_UP does anything; all other events are
            // swallowed.
            return true;
        }
    }

    public void turnPosition() {
        // A card selected for passing stays raised.
        if (isFront && !isThrewForChange) {
            isFront = false;
            moveTo(position_start_x, position_start_y);
        }
    }

    public void turnPositionFromChange() {
        moveTo(position_start_x, position_start_y);
    }

    private void rotate(float angle) {
        setPivotX(getWidth() / 2);
        setPivotY(getHeight() / 2);
        setRotation(angle);
    }

    public Card getCard() {
        return card;
    }

    public void setCard(Card card) {
        this.card = card;
        int id = 0;
        // The drawable name is the lower-cased denomination followed by the rank. 'ı' is replaced
        // by 'i' because lower-casing under a Turkish default locale turns 'I' into a dotless 'ı'.
        // A null card, or a name with no matching drawable, gives id 0.
        if (card != null)
            id = GameApplication.getInstance().getResources().getIdentifier(card.getDenomation().toString().toLowerCase().replace('ı', 'i') + card.getRank(), "drawable", GameApplication.getInstance().getPackageName());
        setImageResource(id);
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        // Works only with springs configured by MySpringConfig; its flag chooses whether the value
        // moves the view's x or its y.
        if (((MySpringConfig) spring.getSpringConfig()).horizontal)
            setX((float) spring.getCurrentValue());
        else
            setY((float) spring.getCurrentValue());
        invalidate();
    }

    @Override
    public void onSpringAtRest(Spring spring) {

    }

    @Override
    public void onSpringActivate(Spring spring) {

    }

    @Override
    public void onSpringEndStateChange(Spring spring) {

    }

    public void setDraggable(boolean draggable) {
        this.isDraggable = draggable;
    }

    public void collectCard(int startx, int starty, int x, int y) {
        // Setting the current value jumps the card to the start point at once, and the end value
        // then animates it to the target; throwCard, dealAnimation and moveFromTo follow the same
        // pattern.
        springX.setCurrentValue(startx);
        springY.setCurrentValue(starty);

        springX.setEndValue(x);
        springY.setEndValue(y);
    }

    public void throwCard() {
        springX.setCurrentValue(position_start_x);
        springY.setCurrentValue(position_start_y);

        springX.setEndValue(position_throw_x);
        springY.setEndValue(position_throw_y);
        // Once marked played, the card ignores clicks and drags, and CardViewComparator sorts it
        // after unplayed cards.
        isPlayed = true;
        shineOut();
    }

    public void dealAnimation() {
        springX.setCurrentValue(position_throw_x);
        springY.setCurrentValue(position_throw_y);

        springX.setEndValue(position_start_x);
        springY.setEndValue(position_start_y);
    }

    /**
     * Only the targets change, so the card springs from wherever it currently is.
     */
    public void moveTo(int x, int y) {
        springX.setEndValue(x);
        springY.setEndValue(y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The tilt is one degree per 40 px from the centre: with centre 540 and x 340, -(540 -
        // 340) / 40 = -5 degrees.
        float rotation = -(BASE_CENTER_CARD_POSITION_X - getX()) / 40;
        setRotation(rotation);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always 104 x 140 dp, whatever the parent's measure specs.
        setMeasuredDimension(Utility.dpToPx(104), Utility.dpToPx(140));
    }

    public void setEndPositions(int endX, int endY) {
        this.position_throw_x = endX;
        this.position_throw_y = endY;
    }

    public void moveFromTo(int fromX, int fromY, int toX, int toY) {
        springX.setCurrentValue(fromX);
        springY.setCurrentValue(fromY);

        springX.setEndValue(toX);
        springY.setEndValue(toY);
    }

    public void setPositions(int currentX, int currentY, int endX, int endY) {
        this.position_start_x = currentX;
        this.position_start_y = currentY;

        this.position_throw_x = endX;
        this.position_throw_y = endY;
    }

    class MySpringConfig extends SpringConfig {
        boolean horizontal;

        public MySpringConfig(boolean horizontal) {
            // Both axes share tension 400 and friction 30.
            super(400, 30);
            this.horizontal = horizontal;
        }
    }

    public void moveWithAnim(int duration) {
        springX.setCurrentValue(position_start_x);
        springY.setCurrentValue(position_start_y);

        // Each animator slides the spring's target from the rest position to the throw position
        // over duration ms, so the spring trails a moving target and the card travels smoothly
        // instead of heading straight for the end.
        ValueAnimator trlXAnim = ValueAnimator.ofFloat((float) springX.getCurrentValue(), position_throw_x);
        trlXAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                double val = ((Float) animation.getAnimatedValue()).doubleValue();
                springX.setEndValue(val);
            }
        });
        trlXAnim.setDuration(duration);
        trlXAnim.start();

        ValueAnimator trlYAnim = ValueAnimator.ofFloat((float) springY.getCurrentValue(), position_throw_y);
        trlYAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                double val = ((Float) animation.getAnimatedValue()).doubleValue();
                springY.setEndValue(val);
            }
        });
        trlYAnim.setDuration(duration);
        trlYAnim.start();

        shineOut();
    }

    public void shineOut() {
        bringToFront();
        // Before KitKat the parent has to be laid out and redrawn again for the changed child
        // order to show.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getParent().requestLayout();
            ((View) getParent()).invalidate();
        }
    }

}
