package belrenex.hearts.menu;

import static belrenex.hearts.MenuRun.idle;
import static belrenex.hearts.game.multiplayer.MultiGameFragmentTest.client;
import static belrenex.hearts.game.multiplayer.MultiGameFragmentTest.game;
import static belrenex.hearts.game.multiplayer.MultiGameFragmentTest.menu;
import static belrenex.hearts.game.multiplayer.MultiGameFragmentTest.roomDocs;
import static belrenex.hearts.game.multiplayer.MultiGameFragmentTest.rooms;
import static belrenex.hearts.game.multiplayer.MultiGameFragmentTest.seat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.firebase.firestore.FirestoreStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import belrenex.hearts.BaseActivity;

/** The multiplayer entry's room choice: a room with a free seat, else a new room. */
@RunWith(RobolectricTestRunner.class)
public class MenuFragmentRoomTest {

    @Test
    public void joinsARoomWithASeatElseCreatesOneAndSearchesAgainWhenTheSeatIsTaken() {
        FirestoreStore.clear();
        Map<String, Object> three = new HashMap<>();
        for (int i = 0; i < 3; i++) three.putAll(seat("o" + i, "O" + i, String.valueOf(i)));
        rooms().document("a").set(three);
        BaseActivity ann = client("id-Ann", "Ann");
        BaseActivity bob = client("id-Bob", "Bob");
        BaseActivity cem = client("id-Cem", "Cem");
        idle(3000);

        // Ann and Bob both see the last seat of room a; Ann takes it, so Bob searches again and,
        // finding no free seat, opens a room of his own, where Cem then joins him.
        menu(ann).menuStartMultiplayerText.performClick();
        menu(bob).menuStartMultiplayerText.performClick();
        idle(1000);
        menu(cem).menuStartMultiplayerText.performClick();
        idle(1000);

        Map<String, Map<String, Object>> docs = roomDocs();
        assertEquals("a", game(ann).roomId);
        assertEquals("3", place(docs.get("a"), "id-Ann"));
        String bobRoom = game(bob).roomId;
        assertNotEquals("a", bobRoom);
        assertEquals(bobRoom, game(cem).roomId);
        assertEquals("0", place(docs.get(bobRoom), "id-Bob"));
        assertEquals("1", place(docs.get(bobRoom), "id-Cem"));
        assertEquals(2, docs.get(bobRoom).size());
    }

    private static Object place(Map<String, Object> room, String id) {
        return ((Map<?, ?>) room.get(id)).get("myPlaceNumber");
    }
}
