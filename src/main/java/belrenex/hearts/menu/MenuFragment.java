/*
 * Drives the main menu. It inflates a data-bound layout, slides in four heart cards, loads an ad
 * banner and wires the buttons for single play, settings, help, game services and sign-in or
 * sign-out. A Remote Config flag decides whether the multiplayer entry views are shown. Joining
 * multiplayer reads every room under Hearts/Ready_Players/Suit and picks the first room with fewer
 * than four player entries, or creates a new one. It then writes this player's OnlinePlayers
 * entry, keyed by the Google id, and opens MultiGameFragment with the room id and uuid in a
 * Bundle.
 */
package belrenex.hearts.menu;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Transaction;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import belrenex.hearts.BaseFragment;
import belrenex.hearts.R;
import belrenex.hearts.analytics.FirebaseAnalyticsManager;
import belrenex.hearts.databinding.FragmentMenuBinding;
import belrenex.hearts.game.GameFragment;
import belrenex.hearts.game.multiplayer.MultiGameFragment;
import belrenex.hearts.gameservice.GameServiceFragment;
import belrenex.hearts.info.InformationFragment;
import belrenex.hearts.model.OnlinePlayers;
import belrenex.hearts.settings.SettingsFragment;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import zenlanex.otherapps.OurOtherAppsButton;
import zenlanex.otherapps.utility.Constants;

public class MenuFragment extends BaseFragment {
    public static final String KEY_ROOM_ID = "room_id";
    public static final String KEY_MY_UUID = "my_uuid";
    /**
     * Replaced in onCreateView by the activity's Google id before any click listener is set. It is
     * the field name of this player's entry inside a room document, so it identifies a returning
     * player in registerRoom.
     */
    private String myUuid = "";//google id of user

    private boolean isFullScreenOpen;

    private FirebaseFirestore firebaseFirestore;
    /**
     * Holds the snapshot listener on the chosen room between findRoom and registerRoom, which
     * removes it on the first existing snapshot.
     */
    private ListenerRegistration registration;
    private FragmentMenuBinding binding;
    /**
     * Delay in milliseconds between starting the image_click animation on a tapped view and
     * loading the next fragment, so the tap feedback is seen first.
     */
    private static final int ANIMATION_DURATION = 200;

    private FirebaseAnalyticsManager analyticsManager;

    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    public boolean isFullScreenOpen() {
        return isFullScreenOpen;
    }

    public MenuFragment() {}

    @Override
    public void onStart() {

        super.onStart();

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The binding must exist before ButterKnife.bind, initRemoteConfig and animCards, because
        // each of them reaches views through binding or its root, some in delayed callbacks.
        binding = DataBindingUtil.inflate(inflater,R.layout.fragment_menu,container,false);
        binding.setLifecycleOwner(getViewLifecycleOwner());

        ButterKnife.bind(this,binding.getRoot());

        // Created before clickListener because every open* handler except openGameServices logs
        // through it.
        analyticsManager = new FirebaseAnalyticsManager(getRootActivity());

        initRemoteConfig();

        firebaseFirestore = FirebaseFirestore.getInstance();
        // Set before clickListener so that any tap on a multiplayer view already has the Google id
        // to write into a room.
        myUuid = getRootActivity().getGoogleUuid();
        loadAdBanner();
        animCards();
        clickListener();
        return binding.getRoot();
    }

    private void animCards() {
        // After 700 ms the four hearts become visible and animate. Hearts 14 and 13 start 90 px to
        // the right and end tilted -10 and -15 degrees; hearts 12 and 11 start 90 px to the left
        // and end tilted 10 and 15 degrees.
        new Handler().postDelayed(() -> {
            binding.menuLayout.heart11.setVisibility(View.VISIBLE);
            binding.menuLayout.heart12.setVisibility(View.VISIBLE);
            binding.menuLayout.heart13.setVisibility(View.VISIBLE);
            binding.menuLayout.heart14.setVisibility(View.VISIBLE);

            heartsAnim(binding.menuLayout.heart14, true, -10);
            heartsAnim(binding.menuLayout.heart13, true, -15);
            heartsAnim(binding.menuLayout.heart12, false, 10);
            heartsAnim(binding.menuLayout.heart11, false, 15);
        },700);
    }

    private void clickListener() {
        // Both the single-play button and its icon lead to openGame, and all three multiplayer
        // views lead to openMultiGame, including menuStartSingleLine2.
        binding.menuStartButton.setOnClickListener(this::openGame);

        binding.menuIcStartSingle.setOnClickListener(this::openGame);

        binding.menuStartMultiplayerText.setOnClickListener(view -> openMultiGame());
        binding.menuIcStartMultiplayer.setOnClickListener(view -> openMultiGame());

        binding.menuStartSingleLine2.setOnClickListener(view -> openMultiGame());

        binding.menuSettingsButton.setOnClickListener(this::openSettings);
        binding.menuHelpButton.setOnClickListener(this::openHelp);
        binding.menuGameServicesButton.setOnClickListener(this::openGameServices);

        binding.menuSignInButton.setOnClickListener(v -> signIn());
        binding.menuSignOutButton.setOnClickListener(v -> signOut());
    }

    private void initRemoteConfig() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // The minimum fetch interval limits how often fetchAndActivate actually contacts the
        // server; inside that interval the cached values are used.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(Constants.FIREBASE_FETCH_SECOND)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        // The XML defaults supply the multiplayer flag until a fetch has been activated, and also
        // when the fetch fails.
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        fetchRemoteConfig();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Shows the sign-out button only if the activity already reports a connection; otherwise
        // the layout's initial visibility stays until onConnectedToApi runs.
        if (getRootActivity().isConnected()) {
            toggleSignButtons(true);
        }
    }

    /**
     * Fetch new data from Remote Config services.
     */
    private void fetchRemoteConfig(){
        // The callback runs on failure as well, so the flag is read in either case and falls back
        // to the last activated value or the XML default.
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                mFirebaseRemoteConfig.activate();
            }
            // Lowercasing makes "TRUE" or "True" count as true. Any other value hides the same
            // three views that viewClickable toggles.
            String isOpenMulti = mFirebaseRemoteConfig.getString(Constants.FIREBASE_IS_OPEN_MULTI).toLowerCase();
            if (isOpenMulti.equals("true")){
                binding.menuStartMultiplayerText.setVisibility(View.VISIBLE);
                binding.menuIcStartMultiplayer.setVisibility(View.VISIBLE);
                binding.menuStartSingleLine2.setVisibility(View.VISIBLE);
            } else {
                binding.menuStartMultiplayerText.setVisibility(View.GONE);
                binding.menuIcStartMultiplayer.setVisibility(View.GONE);
                binding.menuStartSingleLine2.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Logs the single-game event, plays the click animation on the tapped view, and pushes
     * GameFragment onto the back stack after ANIMATION_DURATION ms through that view's
     * postDelayed.
     */
    public void openGame(View view) {

        analyticsManager.gameSingle();

        Animation animation = AnimationUtils.loadAnimation(getRootActivity(), R.anim.image_click);
        view.startAnimation(animation);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                getRootActivity().addStackAndLoadFragment(new GameFragment(),"gamefragment");
            }
        }, ANIMATION_DURATION);
    }

    private void openMultiGame() {

        // Every branch below turns clickability back on, so a tap that arrives while the room
        // query is in flight cannot start a second query.
        viewClickable(false);

        if (getRootActivity().isConnected()) {

            analyticsManager.gameOnline();

            Animation animation = AnimationUtils.loadAnimation(getRootActivity(), R.anim.image_click);
            binding.menuStartMultiplayerText.startAnimation(animation);

            // One get reads all room documents at once; findRoom then scans them in the order
            // Firestore returned them.
            firebaseFirestore.collection("Hearts").document("Ready_Players").collection("Suit").get()
                    .addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {//eğer odalar çekilebilirse
                            viewClickable(true);
                            // With no rooms at all, findRoom finds no free seat and creates the
                            // first room.
                            findRoom(task.getResult().getDocuments());//su anki oyuncunun gireceği odayı belirler
                        } else {//odalar çekilemedi
                            viewClickable(true);
                            Toast.makeText(getRootActivity(),"Bağlantınızı kontrol edin",Toast.LENGTH_LONG).show();
                        }
                    });
        } else {
            viewClickable(true);
            // Without a connection there is no Google id to key a room entry, so the sign-in flow
            // is started instead.
            signIn();
            Toast.makeText(getRootActivity(),R.string.have_to_sign_in,Toast.LENGTH_SHORT).show();
        }
    }

    private void viewClickable(Boolean isClickable) {
        binding.menuStartMultiplayerText.setClickable(isClickable);
        binding.menuIcStartMultiplayer.setClickable(isClickable);
        binding.menuStartSingleLine2.setClickable(isClickable);
    }

    //burada hangi odaya gireceğimize karar veriyoruz
    private void findRoom(List<DocumentSnapshot> rooms) {
        String roomName = null;//boş room
        int myPlace = 0;
        for (DocumentSnapshot documentSnapshot : rooms) {//daha önce oluşturulmuş olan odaları dolaşıyoruz
            if (documentSnapshot.exists()) {
                if (documentSnapshot.getData().size() < 4) {//oyuncu sayısı 4 ten küçükse
                    roomName = documentSnapshot.getId();//oda adını atıyoruz
                    myPlace = documentSnapshot.getData().size();//oyuncunun kaçıncı sırada olacağını belirliyoruz
                    break;
                }
            }
        }

        if (roomName != null) {//bir oda var ise
            // Copies are needed because the listener lambda may only capture effectively final
            // locals, and roomName and myPlace are reassigned in the loop.
            int finalPlace = myPlace;
            String finalRoomName = roomName;
            registration = firebaseFirestore.collection("Hearts").document("Ready_Players").collection("Suit").document(roomName)//firestore dan listener isteriz
                    .addSnapshotListener((snapshot, e) -> {
                        // A listener error or a missing document ends this attempt; the buttons
                        // are re-enabled so the user can tap again.
                        if (e != null) {//hata var ise
                            viewClickable(true);
                            return;
                        }
                        if (snapshot != null && snapshot.exists()) {//oyuncularda bir aktiflik varsa
                            registerRoom(snapshot, finalPlace, finalRoomName);//odaya yer bulma listenera düşüyor
                        } else {//oyuncularda bir aktiflik yok
                            viewClickable(true);
                        }
                    });
        } else {//hiç boş oda yok
            // A new room id comes from a random UUID. set() creates the document with this player
            // alone at seat "0".
            roomName = UUID.randomUUID().toString();//rastgele bir id üretiliyor

            DocumentReference documentReference = firebaseFirestore.collection("Hearts").document("Ready_Players")
                    .collection("Suit").document(roomName);

            Map<String, Object> temp = new HashMap<>();

            // The Bundle is filled before the write so the success lambda can capture it;
            // MultiGameFragment receives the room id and this player's uuid under KEY_ROOM_ID and
            // KEY_MY_UUID.
            Bundle bundle = new Bundle();
            bundle.putString(KEY_ROOM_ID,roomName);
            bundle.putString(KEY_MY_UUID,myUuid);

            documentReference.set(sendFirstData(temp,"0"))
                    .addOnSuccessListener(aVoid -> {//men burada odam var deniyor
                        // Each success path waits 200 ms on menuStartMultiplayerText before
                        // opening MultiGameFragment.
                        binding.menuStartMultiplayerText.postDelayed(() -> {
                            getRootActivity().addStackAndLoadFragmentWithBundle(new MultiGameFragment(),"multigamefragment",bundle);
                        },200);
                    })
                    .addOnFailureListener(e -> {
                        Toast.makeText(getRootActivity(),e.getMessage(),Toast.LENGTH_LONG).show();
                    });
        }
    }

    /**
     * Handles two cases. A player already listed in the room keeps the seat number stored under
     * their uuid and only refreshes their entry. A new player claims a seat inside a transaction
     * that re-reads the document, so two players who saw the same count cannot both take that
     * seat.
     */
    private void registerRoom(DocumentSnapshot snapshot, int myPlace, String roomName) {
        Bundle bundle = new Bundle();
        Map<String, Object> temp = new HashMap<>();//google ID li kişinin bilgilerini son aşamada buraya kaydedeceğiz
        //roomname altındaki dökümenlerin key i google id leri temsil ediycek
        if (snapshot.getData().containsKey(myUuid)) {//önceden bir kayıt girmiş ise
            // The listener is removed before writing, because the write itself changes the
            // document and would fire the listener again, re-entering registerRoom.
            registration.remove();
            // The stored entry comes back as a nested map, and its myPlaceNumber field is read as
            // a String, matching the String that sendFirstData writes.
            String id = (String) ((Map) snapshot.getData().get(myUuid)).get("myPlaceNumber");
            DocumentReference documentReference = firebaseFirestore.collection("Hearts").document("Ready_Players")
                    .collection("Suit").document(roomName);

            bundle.putString(KEY_ROOM_ID,roomName);
            bundle.putString(KEY_MY_UUID,myUuid);

            // update replaces only this player's field, so the other players' entries in the room
            // stay as they are.
            documentReference.update(sendFirstData(temp, id))
                    .addOnSuccessListener(aVoid -> {//men burada odam var deniyor
                        binding.menuStartMultiplayerText.postDelayed(() -> {
                            getRootActivity().addStackAndLoadFragmentWithBundle(new MultiGameFragment(),"multigamefragment",bundle);
                        },200);
                    })
                    .addOnFailureListener(e -> {
                        Toast.makeText(getRootActivity(),e.getMessage(),Toast.LENGTH_LONG).show();
                    });
        } else {
            registration.remove();

            DocumentReference sfDocRef = firebaseFirestore.collection("Hearts").document("Ready_Players")
                    .collection("Suit").document(roomName);

            bundle.putString(KEY_ROOM_ID,roomName);
            bundle.putString(KEY_MY_UUID,myUuid);

            firebaseFirestore.runTransaction(new Transaction.Function<Void>() {

                        @Override
                        public Void apply(Transaction transaction) throws FirebaseFirestoreException {
                            // Get the data
                            DocumentSnapshot snapshot1 = transaction.get(sfDocRef);
                            // The seat is recounted from the snapshot read inside the transaction,
                            // not taken from findRoom. Firestore reruns the function if the
                            // document changes before commit. For example, 3 entries give seat
                            // "3", and the next joiner sees 4 and aborts.
                            int value = snapshot1.getData().size();
                            if (value >= 4) {
                                throw new FirebaseFirestoreException("Population too high",
                                        FirebaseFirestoreException.Code.ABORTED);
                            }
                            transaction.update(sfDocRef, sendFirstData(temp, String.valueOf(value)));
                            // Success
                            return null;
                        }
                    }).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    binding.menuStartMultiplayerText.postDelayed(() -> {
                        getRootActivity().addStackAndLoadFragmentWithBundle(new MultiGameFragment(),"multigamefragment",bundle);
                    },200);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    Log.w("TAG", "Transaction failure.", e);
                    // Any failure, including the ABORTED full-room case, restarts the whole
                    // search. The new room list then skips the full room or leads to a new one.
                    openMultiGame();
                }
            });


        }
    }

    /**
     * Puts a fresh OnlinePlayers under the key myUuid into the given map and returns that same
     * map. Apart from the user name, uuid and seat number, the entry holds empty lists, empty or
     * "0" strings and false flags. Writing this map makes the document field name equal the Google
     * id.
     */
    private Map<String, Object> sendFirstData(Map<String, Object> map, String myPlaceNumber) {
        OnlinePlayers onlinePlayers =
                new OnlinePlayers(false, getRootActivity().getGoogleUserName(), myUuid,
                        Collections.emptyList(),Collections.emptyList(),"",myPlaceNumber,
                        Collections.emptyList(),"0","0",false,false, new HashMap<>());
        map.put(myUuid,onlinePlayers);
        return map;
    }

    /**
     * Same tap pattern as openGame: log, animate, then push SettingsFragment after
     * ANIMATION_DURATION ms.
     */
    public void openSettings(View view) {
        analyticsManager.clickSettings();
        Animation animation = AnimationUtils.loadAnimation(getRootActivity(), R.anim.image_click);
        view.startAnimation(animation);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                getRootActivity().addStackAndLoadFragment(new SettingsFragment(),"settingsfragment");
            }
        }, ANIMATION_DURATION);
    }

    /**
     * Logs the help event, animates the tapped view, and then pushes InformationFragment after the
     * same delay.
     */
    public void openHelp(View view) {
        analyticsManager.clickHelp();
        Animation animation = AnimationUtils.loadAnimation(getRootActivity(), R.anim.image_click);
        view.startAnimation(animation);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                getRootActivity().addStackAndLoadFragment(new InformationFragment(),"informationfragment");
            }
        }, ANIMATION_DURATION);
    }

    /**
     * Follows the same animate-then-push pattern as openGame but logs no analytics event;
     * GameServiceFragment is pushed under the tag "informationfragment".
     */
    public void openGameServices(View view) {
        Animation animation = AnimationUtils.loadAnimation(getRootActivity(), R.anim.image_click);
        view.startAnimation(animation);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                getRootActivity().addStackAndLoadFragment(new GameServiceFragment(),"informationfragment");
            }
        }, ANIMATION_DURATION);
    }

    /**
     * ButterKnife wires this to R.id.button with a debouncing listener; the tap is logged and then
     * handed to the otherButton view's dialog.
     */
    @OnClick(R.id.button)
    public void openOtherGame(View view) {
        analyticsManager.clickOthers();
        binding.otherButton.openDialog();
    }

    /**
     * Loads Ad banner.
     */
    private void loadAdBanner() {
        // Any exception while building or loading the request is printed, and the menu carries on
        // without an ad.
        try {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("8A60C101ED2DE50F1482987F919EA690")
                    .build();
            binding.menuAdView.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Sign-in Buttons

    public void signIn() {

        // Only starts the flow in the activity; the buttons switch once the activity calls
        // onConnectedToApi.
        getRootActivity().signInClicked();
    }

    public void signOut() {

        // The buttons are switched right after delegating, without waiting for the activity to
        // report that sign-out finished.
        getRootActivity().signOutClicked();
        toggleSignButtons(false);
    }

    /**
     * Keeps exactly one of the sign-in and sign-out buttons visible.
     */
    private void toggleSignButtons(boolean isSignedIn) {
        if (isSignedIn) {
            binding.menuSignInButton.setVisibility(View.GONE);
            binding.menuSignOutButton.setVisibility(View.VISIBLE);
        } else {
            binding.menuSignInButton.setVisibility(View.VISIBLE);
            binding.menuSignOutButton.setVisibility(View.GONE);
        }
    }

    /**
     * Called from outside this class once the activity reports a connection, and shows the
     * sign-out button.
     */
    public void onConnectedToApi() {
        toggleSignButtons(true);
    }



    public void heartsAnim(View which, boolean goRight, float angle) {
        float temp;

        // temp is the starting horizontal offset in pixels: 90 when goRight is true, -90
        // otherwise. The card always slides back to 0.
        if (goRight == false) temp = -90;
        else temp = 90;

            AnimatorSet animatorSet = new AnimatorSet();

            // Rotation from 0 to angle and translation from temp to 0 run together, so the card
            // tilts while it slides in.
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(which, View.ROTATION, 0, angle),
                    ObjectAnimator.ofFloat(which, View.TRANSLATION_X, temp, 0)
            );

            animatorSet.setDuration(400).start();

    }

}
