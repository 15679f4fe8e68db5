/*
 * Main settings screen of a lottery draw machine: the user picks how many balls to draw from how
 * large a pool, with optional bonus balls and an optional second phase, then either starts
 * GameActivity or saves the setup as a named entry in a SQLite-backed list shown through
 * CustomAdapter. Settings are read from SharedPreferences in onCreate and written back in onPause.
 * Ads wait for consent: requestConsentForm leads to initializeMobileAdsSdk, which runs comeOnAdmob
 * at most once, and the banner loads on the container's first layout. Each spinner touch and
 * dialog hides the banner and sets the shared isShowingMessage flag, and its exit paths show the
 * banner again.
 */
package oops.lottomachine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Fields hold the live form state; the spinner and checkbox listeners keep them current, so
 * goDrawMachine, saveButtonDialog and saveSetting read the fields rather than the widgets.
 */
public class MainActivity extends Activity {

    /**
     * Balls drawn in the first phase. The spinner offers 20 down to 1, or 10 down to 1 in
     * two-phase mode, and validation requires it to stay below from1.
     */
    private int select1;
    /**
     * Highest number of the first-phase pool, 1 to 100; with zero included the range shown becomes
     * 0 to from1 - 1.
     */
    private int from1;
    /**
     * Bonus balls, 1 or 2. When bonus is on, validation requires from1 - select1 to be at least
     * this value.
     */
    private int bonusball;
    /**
     * Balls drawn in the second phase, 1 to 10; validation requires it to stay below from2.
     */
    private int select2;
    private int from2;
    /**
     * Mode code sent to GameActivity and stored with saved entries: 1 plain, 2 with bonus, 3
     * two-phase, 4 two-phase with bonus. It is recomputed from isBonus and is2Phase before each
     * use.
     */
    private int drawCase = 1;
    private boolean isBonus;
    private boolean is2Phase;
    private Spinner sp_select1;
    private Spinner sp_from1;
    private Spinner sp_bonus;
    private Spinner sp_select2;
    private Spinner sp_from2;
    private CheckBox bonusCheckBox;
    private CheckBox twoPhaseCheckBox;
    private CheckBox include0CheckBox1;
    private CheckBox include0CheckBox2;
    /**
     * Adapters over descending string lists, so a value v sits at index max - v. adapter10 is
     * shared by sp_select1 in two-phase mode and by sp_select2, and adapter100 by both pool
     * spinners.
     */
    private ArrayAdapter<String> adapter2;
    private ArrayAdapter<String> adapter10;
    private ArrayAdapter<String> adapter20;
    private ArrayAdapter<String> adapter100;
    private ArrayList<String> select10;
    private ArrayList<String> select20;
    private ArrayList<String> from100;
    private ArrayList<String> bonus2;
    /**
     * dbManager backs the list adapter, the insert and the delete-all; db is the readable handle
     * used to load saved rows in onCreate.
     */
    private DBManager dbManager;
    private CustomAdapter m_Adapter;
    private ListView m_ListView;
    private SQLiteDatabase db;
    public static boolean isShowingMessage = false; // Message or Dialog showing when true
    private static final String TAG = "MyActivity";
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    /**
     * Whether phase one (and, next line, phase two) numbers start at 0 instead of 1. They change
     * the range in titles and are passed to GameActivity and stored with entries.
     */
    boolean isPhaseIncludeZero1;
    boolean isPhaseIncludeZero2;
    private AdView adView;
    private FrameLayout adContainerView;
    private ConsentInformation consentInformation;
    /**
     * Guards initializeMobileAdsSdk, because consent can allow ads both in the synchronous check
     * and in the asynchronous callback.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    /**
     * Set on the first global layout of the ad container so that loadBanner runs once despite
     * later layout passes.
     */
    private boolean initialLayoutComplete = false;

    /**
     * Creates the banner view and defers loading until the container has been laid out, because
     * getAdSize reads the container's width. Completion of SDK initialization is not waited for.
     */
    void comeOnAdmob() {
        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

        // Since we're loading the banner based on the adContainerView size, we need to wait until this
        // view is laid out before we can get the width.
        adContainerView = findViewById(R.id.ad_view_container);

        // Step 1 - Create an AdView and add it to the container.
        adView = new AdView(this);
        // adView stops being null here. Every visibility change in this class checks for null
        // because, before consent allows ads, no banner exists.
        adContainerView.addView(adView);
        // Consent may come after onCreate has made the adapter, which then needs the banner too.
        if (m_Adapter != null) {
            m_Adapter.setAdView(adView);
        }

        // The listener stays registered; later layout passes find initialLayoutComplete true and
        // do nothing.
        adContainerView
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (!initialLayoutComplete) {
                                    initialLayoutComplete = true;
                                    loadBanner();
                                }
                            }
                        });
    }

    /**
     * The unit id and adaptive size must be set on the view before loadAd, which loads in the
     * background.
     */
    private void loadBanner() {
        adView.setAdUnitId(AD_UNIT_ID);

        // Step 2 - Determine the screen width (less decorations) to use for the ad width.
        AdSize adSize = getAdSize();

        // Step 3 - Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // Step 4 - Create an ad request to load the adView.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Step 5 - Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /**
     * Returns an anchored adaptive banner size for the current orientation, with the width
     * converted from pixels to dp by dividing by density. For example, 1080 px at density 2.75
     * gives 392.7, which becomes 392 after the int cast. API 30 and later use window metrics;
     * older versions use Display metrics.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Rect bounds = getWindowManager().getCurrentWindowMetrics().getBounds();
            // A width of zero means the container has not been measured yet.
            float adWidthPixels = adContainerView.getWidth();

            // If the ad hasn't been laid out, default to the full window width.
            if (adWidthPixels == 0) {
                adWidthPixels = bounds.width();
            }

            float density = getResources().getDisplayMetrics().density;
            int adWidth = (int) (adWidthPixels / density);

            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        }

        // Before API 30 the fallback width and density come from the default display's metrics,
        // with the same px-to-dp conversion.
        Display display = getWindowManager().getDefaultDisplay();  
        DisplayMetrics outMetrics = new DisplayMetrics();  
        display.getMetrics(outMetrics);  

        float density = outMetrics.density;  
        float adWidthPixels = adContainerView.getWidth();  

        // If the ad hasn't been laid out, default to the full screen width.  
        if (adWidthPixels == 0) {  
            adWidthPixels = outMetrics.widthPixels;  
        }

        int adWidth = (int) (adWidthPixels / density);  

        // Get adaptive ad size and return for setting on the ad view.  
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);      
    }

    /**
     * Asks UMP for the current consent state and shows the form if one is required. Ads start
     * either when the stored state already allows them or when the form flow ends in a state that
     * allows them.
     */
    private void requestConsentForm() {
        // Set tag for under age of consent. false means users are not under age  
        // of consent.  
        ConsentRequestParameters params = new ConsentRequestParameters  
            .Builder()  
            .setTagForUnderAgeOfConsent(false)  
            .build();  

        consentInformation = UserMessagingPlatform.getConsentInformation(this);  

        consentInformation.requestConsentInfoUpdate(  
            this,  
            params,  
            // ConsentInformation.OnConsentInfoUpdateSuccessListener  
            () -> {  
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(  
                    this,  
                    loadAndShowError -> {  
                        // A form error is only logged; canRequestAds is still checked below, since
                        // consent from an earlier session may still allow ads.
                        if (loadAndShowError != null) {  
                            // Consent gathering failed.  
                            Log.w(TAG, String.format("%s: %s",  
                                                     loadAndShowError.getErrorCode(),  
                                                     loadAndShowError.getMessage()));  
                        }

                        // Consent has been gathered.  
                        if (consentInformation.canRequestAds()) {  
                            initializeMobileAdsSdk();  
                        }  
                    }  
                );  
            },  
            // ConsentInformation.OnConsentInfoUpdateFailureListener  
            requestConsentError -> {  
                // Consent gathering failed.  
                Log.w(TAG, String.format("%s: %s",  
                                         requestConsentError.getErrorCode(),  
                                         requestConsentError.getMessage()));  
            });

        // Checked right after the update is requested, so consent from a previous session starts
        // ads without waiting for the callback. If the callback also succeeds,
        // initializeMobileAdsSdk ignores the second call.
        if (consentInformation.canRequestAds()) {  
            initializeMobileAdsSdk();  
        }
    }

    /**
     * getAndSet returns the previous value, so only the first caller sees false and goes on.
     */
    private void initializeMobileAdsSdk() {
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        // Initialize the Google Mobile Ads SDK.  
        comeOnAdmob();  
    }


    /**
     * Restores saved settings, starts the consent flow, wires every control to the fields, and
     * loads saved entries into the list. The banner may be created during this method or later,
     * depending on when consent allows ads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Same preference file and keys as saveSetting. The defaults give 6 out of 45, one bonus
        // ball, and 1 out of 26 for phase two.
        SharedPreferences shared = getSharedPreferences("SaveSate", MODE_PRIVATE);
        select1 = shared.getInt("select1", 6);
        from1 = shared.getInt("from1", 45);
        isBonus = shared.getBoolean("isbonus", false);
        bonusball = shared.getInt("bonusball", 1);
        is2Phase = shared.getBoolean("is2phase", false);
        select2 = shared.getInt("select2", 1);
        from2 = shared.getInt("from2", 26);
        isPhaseIncludeZero1 = shared.getBoolean("zero1", false);
        isPhaseIncludeZero2 = shared.getBoolean("zero2", false);

        // Keeps the display on while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // If consent already allows ads, comeOnAdmob runs inside this call while m_Adapter is
        // still null. In that case the banner is handed to the adapter at the end of onCreate
        // instead.
        requestConsentForm();  

        select10 = new ArrayList<>();
        select20 = new ArrayList<>();
        from100 = new ArrayList<>();
        bonus2 = new ArrayList<>();
        // Lists run from high to low (select20 is "20", "19", ..., "1"), which is why selections
        // are set as max - value.
        for (int i = 10; i > 0; i--) {
            select10.add(Integer.toString(i));
        }
        for (int i = 20; i > 0; i--) {
            select20.add(Integer.toString(i));
        }
        for (int i = 100; i > 0; i--) {
            from100.add(Integer.toString(i));
        }
        for (int i = 2; i > 0; i--) {
            bonus2.add(Integer.toString(i));
        }
        adapter10 = new ArrayAdapter<>(this, R.layout.spinner_item, select10);
        adapter20 = new ArrayAdapter<>(this, R.layout.spinner_item, select20);
        adapter100 = new ArrayAdapter<>(this, R.layout.spinner_item, from100);
        adapter2 = new ArrayAdapter<>(this, R.layout.spinner_item, bonus2);

        sp_select1 = findViewById(R.id.spinner1); // Spinner = number of balls for a lottery game
        // Two-phase mode limits phase one to 10 balls. For example, select1 = 6 gives index 10 - 6
        // = 4 in adapter10, or 20 - 6 = 14 in adapter20; both point at "6".
        if (is2Phase == true) {
            sp_select1.setAdapter(adapter10);
            sp_select1.setSelection(10 - select1);
        } else {
            sp_select1.setAdapter(adapter20);
            sp_select1.setSelection(20 - select1);
        }

        // Touching a spinner opens its dropdown, so the banner is hidden meanwhile. Returning
        // false lets the spinner still handle the touch.
        sp_select1.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    isShowingMessage = true;
                    if (adView != null) {
                        adView.setVisibility(View.GONE);
                    }
                    return false;
                }
            });

        // Parses the chosen string back to an int and ends the message state. It also runs for
        // selections made in code, such as after the adapter swap in the two-phase checkbox.
        sp_select1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    select1 = Integer.parseInt(adapterView.getItemAtPosition(i).toString());
                    isShowingMessage = false;
                    if (adView != null) {
                        adView.setVisibility(View.VISIBLE);
                    }
                }

                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

        sp_from1 = findViewById(R.id.spinner2); // Spinner = from number of balls for a lottery game
        sp_from1.setAdapter(adapter100);
        // The default from1 = 45 sits at index 100 - 45 = 55.
        sp_from1.setSelection(100 - from1);
        sp_from1.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    isShowingMessage = true;
                    if (adView != null) {
                        adView.setVisibility(View.GONE);
                    }
                    return false;
                }
            });

        sp_from1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    from1 = Integer.parseInt(adapterView.getItemAtPosition(i).toString());
                    isShowingMessage = false;
                    if (adView != null) {
                        adView.setVisibility(View.VISIBLE);
                    }
                }

                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

        sp_bonus = findViewById(R.id.spinner3); // Spinner = Bonus ball number (1 or 2)
        sp_bonus.setAdapter(adapter2);
        // Two entries, "2" then "1", so bonusball 1 is index 1.
        sp_bonus.setSelection(2 - bonusball);
        sp_bonus.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    isShowingMessage = true;
                    if (adView != null) {
                        adView.setVisibility(View.GONE);
                    }
                    return false;
                }
            });

        sp_bonus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    bonusball = Integer.parseInt(adapterView.getItemAtPosition(i).toString());
                    isShowingMessage = false;
                    if (adView != null) {
                        adView.setVisibility(View.VISIBLE);
                    }
                }

                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

        sp_select2 = findViewById(R.id.spinner4); // Spinner = number of balls for another lottery game
        sp_select2.setAdapter(adapter10);
        // The default select2 = 1 is index 9 of adapter10.
        sp_select2.setSelection(10 - select2);
        sp_select2.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    isShowingMessage = true;
                    if (adView != null) {
                        adView.setVisibility(View.GONE);
                    }
                    return false;
                }
            });

        sp_select2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    select2 = Integer.parseInt(adapterView.getItemAtPosition(i).toString());
                    isShowingMessage = false;
                    if (adView != null) {
                        adView.setVisibility(View.VISIBLE);
                    }
                }

                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

        sp_from2 = findViewById(R.id.spinner5); // Spinner = from number of balls for another lottery game
        sp_from2.setAdapter(adapter100);
        // The default from2 = 26 is index 100 - 26 = 74.
        sp_from2.setSelection(100 - from2);
        sp_from2.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    isShowingMessage = true;
                    if (adView != null) {
                        adView.setVisibility(View.GONE);
                    }
                    return false;
                }
            });

        sp_from2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    from2 = Integer.parseInt(adapterView.getItemAtPosition(i).toString());
                    isShowingMessage = false;
                    if (adView != null) {
                        adView.setVisibility(View.VISIBLE);
                    }
                }

                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

        bonusCheckBox = findViewById(R.id.checkBox1); // checkBox has the Bonus Ball on/off meaning.
        bonusCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b == true) {
                        isBonus = true;
                    } else {
                        isBonus = false;
                    }
                }
            });

        // The listener is attached before the saved state is applied, so if setChecked changes the
        // box it passes through the listener and writes the same value back.
        if (isBonus == true) {
            bonusCheckBox.setChecked(true);
        } else {
            bonusCheckBox.setChecked(false);
        }

        twoPhaseCheckBox = findViewById(R.id.checkBox2); // checkBox has two phase drawing machine on/off meaning.
        // Swapping adapters changes phase one's range. Entering two-phase mode with select1 of 10
        // or more selects index 0, which is "10", since 10 - select1 would be zero or negative (15
        // would give -5). Leaving it always fits, because select1 is then at most 10 and 20 -
        // select1 is a valid index.
        twoPhaseCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b == true) {
                        is2Phase = true;
                        sp_select1.setAdapter(adapter10);
                        if (select1 >= 10) {
                            sp_select1.setSelection(0);
                        } else {
                            sp_select1.setSelection(10 - select1);
                        }
                    } else {
                        is2Phase = false;
                        sp_select1.setAdapter(adapter20);
                        sp_select1.setSelection(20 - select1);
                    }
                }
            });

        // Repeats the adapter setup now that the checkbox reflects the saved state. A saved
        // select1 of 10 or more shows as "10" in two-phase mode, and the 20-item list is
        // reinstalled otherwise.
        if (is2Phase == true) {
            twoPhaseCheckBox.setChecked(true);
            if (select1 >= 10) {
                sp_select1.setAdapter(adapter10);
                sp_select1.setSelection(0);
            }
        } else {
            twoPhaseCheckBox.setChecked(false);
            sp_select1.setAdapter(adapter20);
            sp_select1.setSelection(20 - select1);
        }

        // Phase-one zero option; like the other boxes, its listener is attached before the saved
        // value is applied.
        include0CheckBox1 = findViewById(R.id.checkBox3);
        include0CheckBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b == true) {
                        isPhaseIncludeZero1 = true;
                    } else {
                        isPhaseIncludeZero1 = false;
                    }
                }
            });

        if (isPhaseIncludeZero1 == true) {
            include0CheckBox1.setChecked(true);
        } else {
            include0CheckBox1.setChecked(false);
        }
        include0CheckBox2 = findViewById(R.id.checkBox4);
        include0CheckBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b == true) {
                        isPhaseIncludeZero2 = true;
                    } else {
                        isPhaseIncludeZero2 = false;
                    }
                }
            });

        if (isPhaseIncludeZero2 == true) {
            include0CheckBox2.setChecked(true);
        } else {
            include0CheckBox2.setChecked(false);
        }

        Button resultsButton = findViewById(R.id.resultsButton); // results button goes to the results of past Drawing machine Games
        resultsButton.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent resultsIntent = new Intent(MainActivity.this, ResultsActivity.class);
                    startActivity(resultsIntent);
                }
            });

        Button drawButton = findViewById(R.id.drawButton);
        // Text size is given in dp, so it does not follow the user's font scale.
        drawButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);	// draw Intent to the GameActivities
        drawButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    goDrawMachine();
                }
            });

        Button saveButton = findViewById(R.id.saveButton);	// AlertDialogs for saving settings and items in ListView
        saveButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Same checks as goDrawMachine, so only a setup that could be drawn gets
                    // saved, and the first failing check supplies the message. For example, with
                    // bonus on, 44 out of 45 with 2 bonus balls leaves 45 - 44 = 1 ball, fewer
                    // than 2, so the bonus warning is shown.
                    boolean isValueOK = false;
                    String warningMessage = "";
                    if (isBonus == false && is2Phase == false) {	// for 1 phase Draw settings if wrong settings, greet a warning message
                        if (select1 >= from1) {
                            warningMessage = select1 +" out of "+ from1 + "\n" + getString(R.string.invalidvalue);
                            isValueOK = false;
                        } else {
                            isValueOK = true;
                        }
                    } else if (isBonus == true && is2Phase == false) {	// for 1 phase plus Bonus Draw settings if wrong settings, greet a warning message
                        if (select1 >= from1) {
                            warningMessage = select1 +" out of "+ from1 + "\n" +getString(R.string.invalidvalue);
                            isValueOK = false;
                        } else if ((from1 - select1) < bonusball) {
                            warningMessage = getString(R.string.bonusmust) +" "+ (from1 - select1) +" "+ getString(R.string.bonusmust2) + select1 +" out of "+ from1 + ")";
                            isValueOK = false;
                        } else {
                            isValueOK = true;
                        }
                    } else if (isBonus == false && is2Phase == true) { 	// for 2 phase Draw settings if wrong settings, greet a warning message
                        if (select1 >= from1) {
                            warningMessage = select1 +" out of "+ from1 + "\n" +getString(R.string.invalidvalue);
                            isValueOK = false;
                        } else if (select2 >= from2) {
                            warningMessage = select2 +" out of "+ from2 + "\n" +getString(R.string.invalidvalue);
                            isValueOK = false;
                        } else {
                            isValueOK = true;
                        }
                    } else if (isBonus == true && is2Phase == true) { // for 2 phase plus Bonus Draw settings if wrong settings, greet a warning message
                        if (select1 >= from1) {
                            warningMessage = select1 +" out of "+ from1 + "\n" +getString(R.string.invalidvalue);
                            isValueOK = false;
                        } else if ((from1 - select1) < bonusball) {
                            warningMessage = getString(R.string.bonusmust) +" "+ (from1 - select1) +" "+ getString(R.string.bonusmust2) + select1 +" out of "+ from1 + ")";
                            isValueOK = false;
                        } else if (select2 >= from2) {
                            warningMessage = select2 +" out of "+ from2 + "\n" +getString(R.string.invalidvalue);
                            isValueOK = false;
                        } else {
                            isValueOK = true;
                        }
                    } else {
                        isValueOK = false;
                    }
                    // Only a valid setup opens the naming dialog; otherwise the reason appears in
                    // a centered long toast.
                    if (isValueOK) {
                        saveButtonDialog();
                    } else {
                        Toast warningToast = Toast.makeText(getApplicationContext(), warningMessage, Toast.LENGTH_LONG);
                        warningToast.setGravity(Gravity.CENTER, 0, 0);
                        warningToast.show();
                    }
                }
            });

        // Opens a confirmation dialog before wiping every saved entry.
        ImageView eraseButton = findViewById(R.id.imageView3); // Erase button of the ListView
        eraseButton.setImageResource(R.drawable.deleteimage);
        eraseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isShowingMessage = true;
                    if (adView != null) {
                        adView.setVisibility(View.GONE);
                    }
                    AlertDialog.Builder messageBox = new AlertDialog.Builder(MainActivity.this);
                    messageBox.setMessage(getString(R.string.delmessage3));
                    messageBox.setPositiveButton(getString(R.string.deldialog), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Empties the visible list and then every database row, keeping
                                // the two in step.
                                m_Adapter.clear();	
                                m_Adapter.notifyDataSetChanged();
                                dbManager.deleteAll();
                                isShowingMessage = false;
                                if (adView != null) {
                                    adView.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    messageBox.setNegativeButton(getString(R.string.canceldialog), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                isShowingMessage = false;
                                if (adView != null) {
                                    adView.setVisibility(View.VISIBLE);
                                }
                                dialog.cancel();
                            }
                        });
                    // Back dismisses the box directly, so this branch restores the banner and the
                    // flag itself. The listener returns true for every key, consuming each one.
                    messageBox.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    dialog.dismiss();
                                    isShowingMessage = false;
                                    if (adView != null) {
                                        adView.setVisibility(View.VISIBLE);
                                    }
                                }
                                return true;
                            }
                        });
                    // Reached through dialog.cancel() from the negative button as well, so the
                    // banner is restored twice on that path, which changes nothing.
                    messageBox.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                isShowingMessage = false;
                                if (adView != null) {
                                    adView.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    messageBox.show();
                }
            });

        /**ListView settings menu*/
        final String[] settingNames = {getString(R.string.terms)};
        // One-entry menu shown through an AlertDialog. getView reuses row views through a
        // ViewHolder kept as the view tag, so findViewById runs only when a row is first inflated.
        ArrayAdapter<String> settingAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_row, settingNames){

            class ViewHolder{
                TextView title;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                ViewHolder holder;

                if(convertView == null){
                    // Inflated without a parent, so layout params from the root of list_row are
                    // not applied.
                    convertView = inflater.inflate(R.layout.list_row, null);
                    holder = new ViewHolder();
                    holder.title = convertView.findViewById(R.id.title);
                    convertView.setTag(holder);
                }
                else{
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.title.setText(settingNames[position]);

                return convertView;
            }
        };

        ImageView threeDotButton = findViewById(R.id.threedotbutton); // Button opening the settings menu
        threeDotButton.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v) {
                    isShowingMessage = true;
                    if (adView != null) {
                        adView.setVisibility(View.GONE);
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    // Any item opens the terms page through an ACTION_VIEW intent, which the
                    // system routes to whatever app handles the address.
                    builder.setAdapter(settingAdapter, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                                           Uri.parse("https://lottomachine.example/terms-of-service.html"));
                                startActivity(intent);
                                dialog.dismiss();
                                isShowingMessage = false;
                                if (adView != null) {
                                    adView.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                    AlertDialog alertDialog = builder.create();
                    Window window = alertDialog.getWindow();
                    if(window != null){
                        window.setGravity(Gravity.CENTER);
                    }
                    // A tap outside cancels the dialog, which reaches the cancel listener below
                    // and shows the banner again.
                    alertDialog.setCanceledOnTouchOutside(true); 
                    // Back dismisses without going through cancel, so the banner is restored here;
                    // every key is consumed.
                    alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    dialog.dismiss();
                                    isShowingMessage = false;
                                    if (adView != null) {
                                        adView.setVisibility(View.VISIBLE);
                                    }
                                }
                                return true;
                            }
                        });
                    alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
                            @Override
                            public void onCancel(DialogInterface alertDialog) {
                                isShowingMessage = false;
                                if (adView != null) {
                                    adView.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    alertDialog.show();  
                }
            });

        /**ListView Adapter*/
        dbManager = new DBManager(getApplicationContext(), "OwnList2.db", null, 1);

        // The same DBManager instance backs the adapter, the insert in saveButtonDialog and
        // deleteAll, and is closed in onDestroy.
        m_Adapter = new CustomAdapter(dbManager);
        m_ListView = findViewById(R.id.listView1);
        m_ListView.setAdapter(m_Adapter);

        db = dbManager.getReadableDatabase();

        Cursor cursor;

        // Columns are read by position in the argument order of add: time, title, the five counts,
        // drawCase, then the two zero flags as ints.
        cursor = db.rawQuery("select * from OWN_LIST2", null);
        while (cursor.moveToNext()) {
            m_Adapter.add(
                cursor.getLong(0),
                cursor.getString(1),
                cursor.getInt(2),
                cursor.getInt(3),
                cursor.getInt(4),
                cursor.getInt(5),
                cursor.getInt(6),
                cursor.getInt(7),
                cursor.getInt(8),
                cursor.getInt(9)
            );
        }
        // The cursor is closed once all rows are in the adapter; the db handle stays in its field.
        cursor.close();
        // Set the adView object(banner) to CustomAdapter
        m_Adapter.setAdView(adView);

    }

    /**
     * Asks for a title and, if it is not empty, stores the current setup in both the database and
     * the list, with the current time in milliseconds as the entry's first value.
     */
    public void saveButtonDialog() { // AlertDialog for saving items

        isShowingMessage = true;
        if (adView != null) {
            adView.setVisibility(View.GONE);
        }

        AlertDialog.Builder insertBox = new AlertDialog.Builder(MainActivity.this);
        insertBox.setTitle(getString(R.string.save));
        final EditText et = new EditText(this);
        et.setHint(getString(R.string.hint));
        insertBox.setView(et);
        insertBox.setPositiveButton(getString(R.string.savedialog), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Taken once so that the database and the adapter receive the same value.
                    long firstTime = System.currentTimeMillis();
                    String title = et.getText().toString();
                    // An empty title only warns and saves nothing; AlertDialog still closes after
                    // a button handler runs.
                    if (title.isEmpty()) {
                        Toast warningToast=Toast.makeText(getApplicationContext(), getString(R.string.emptywarning), Toast.LENGTH_LONG);
                        warningToast.setGravity(Gravity.CENTER, 0, 0);
                        warningToast.show();
                    } else {
                        // Same mapping as goDrawMachine; for example, bonus on and two-phase off
                        // gives 2.
                        if (isBonus == false && is2Phase == false) {	// for 1 phase Draw
                            drawCase = 1;
                        } else if (isBonus == true && is2Phase == false) {	// for 1 phase plus Bonus Draw
                            drawCase = 2;
                        } else if (isBonus == false && is2Phase == true) {	// for 2 phase Draw
                            drawCase = 3;
                        } else if (isBonus == true && is2Phase == true) {	// for 2 phase plus Bonus Draw
                            drawCase = 4;
                        }
                        // The adapter takes the zero flags as 0/1 ints, the same form onCreate
                        // reads back with getInt, while dbManager.insert is passed the booleans.
                        int inZero1 = 0;
                        int inZero2 = 0;
                        if (isPhaseIncludeZero1 == true) {
                            inZero1 = 1;
                        } else {
                            inZero1 = 0;
                        }

                        if (isPhaseIncludeZero2 == true) {
                            inZero2 = 1;
                        } else {
                            inZero2 = 0;
                        }

                        // SQLite
                        dbManager.insert(firstTime, title, select1, from1, bonusball, select2, from2, drawCase, isPhaseIncludeZero1, isPhaseIncludeZero2);
                        m_Adapter.add(firstTime, title, select1, from1, bonusball, select2, from2, drawCase, inZero1, inZero2);
                        m_Adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                    // Runs whether or not the entry was saved.
                    isShowingMessage = false;
                    if (adView != null) {
                        adView.setVisibility(View.VISIBLE);
                    }
                }
            });
        insertBox.setNegativeButton(getString(R.string.canceldialog), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    isShowingMessage = false;
                    if (adView != null) {
                        adView.setVisibility(View.VISIBLE);
                    }
                }
            });
        // Only Back is consumed; other keys reach the title field. dismiss() does not call the
        // cancel listener, so the Back branch restores the banner itself.
        insertBox.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        isShowingMessage = false;
                        if (adView != null) {
                            adView.setVisibility(View.VISIBLE);
                        }
                    }
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        // Covers cancellation paths other than the buttons and Back.
        insertBox.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    isShowingMessage = false;
                    if (adView != null) {
                        adView.setVisibility(View.VISIBLE);
                    }
                }
            });
        insertBox.show();
    }

    /**
     * Derives drawCase and a display title from the fields, checks the counts, and starts
     * GameActivity with everything as extras; invalid input shows a centered toast instead.
     */
    public void goDrawMachine() { // intent to Game Activities
        String warningMessage = "";
        String title = "";
        boolean isValueOK = false;
        if (isBonus == false && is2Phase == false) {	// for 1 phase Draw
            drawCase = 1;
            if (isPhaseIncludeZero1 == true) {
                // 6 out of 45 gives "6/45(1~45)", or "6/45(0~44)" with zero included.
                title = select1 + "/" + from1 + "(0~" + (from1 - 1) + ")";
            } else {
                title = select1 + "/" + from1 + "(1~" + from1 + ")";
            }
            if (select1 >= from1) {
                warningMessage = select1 +" out of "+ from1 + "\n" +getString(R.string.invalidvalue);
                isValueOK = false;
            } else {
                isValueOK = true;
            }
        } else if (isBonus == true && is2Phase == false) {	// for 1 phase plus Bonus Draw
            drawCase = 2;
            if (isPhaseIncludeZero1 == true) {
                // The bonus count follows a plus sign, e.g. "6/45(1~45)+1".
                title = select1 + "/" + from1 + "(0~" + (from1 - 1) + ")+" + bonusball;
            } else {
                title = select1 + "/" + from1 + "(1~" + from1 + ")+" + bonusball;
            }
            if (select1 >= from1) {
                warningMessage = select1 +" out of "+ from1 + "\n" +getString(R.string.invalidvalue);
                isValueOK = false;
            } else if ((from1 - select1) < bonusball) {
                warningMessage = getString(R.string.bonusmust) +" "+ (from1 - select1) +" "+ getString(R.string.bonusmust2) + select1 +" out of "+ from1 + ")";
                isValueOK = false;
            } else {
                isValueOK = true;
            }
        } else if (isBonus == false && is2Phase == true) {	// for 2 phase Draw
            drawCase = 3;
            if (isPhaseIncludeZero1 == true) {
                title = select1 + "/" + from1 + "(0~" + (from1 - 1) + ")";
            } else {
                title = select1 + "/" + from1 + "(1~" + from1 + ")";
            }
            if (isPhaseIncludeZero2 == true) {
                // The second phase is appended after a comma, e.g. "6/45(1~45), 1/26(1~26)".
                title += ", " + select2 + "/" + from2 + "(0~" + (from2 - 1) + ")";
            } else {
                title += ", " + select2 + "/" + from2 + "(1~" + from2 + ")";
            }

            if (select1 >= from1) {
                warningMessage = select1 +" out of "+ from1 + "\n" +getString(R.string.invalidvalue);
                isValueOK = false;
            } else if (select2 >= from2) {
                warningMessage = select2 +" out of "+ from2 + "\n" +getString(R.string.invalidvalue);
                isValueOK = false;
            } else {
                isValueOK = true;
            }
        } else if (isBonus == true && is2Phase == true) {	// for 2 phase plus Bonus Draw
            drawCase = 4;
            if (isPhaseIncludeZero1 == true) {
                title = select1 + "/" + from1 + "(0~" + (from1 - 1) + ")+" + bonusball;
            } else {
                title = select1 + "/" + from1 + "(1~" + from1 + ")+" + bonusball;
            }
            if (isPhaseIncludeZero2 == true) {
                title += ", " + select2 + "/" + from2 + "(0~" + (from2 - 1) + ")";
            } else {
                title += ", " + select2 + "/" + from2 + "(1~" + from2 + ")";
            }
            if (select1 >= from1) {
                warningMessage = select1 +" out of "+ from1 + "\n" +getString(R.string.invalidvalue);
                isValueOK = false;
            } else if ((from1 - select1) < bonusball) {
                warningMessage = getString(R.string.bonusmust)  +" "+ (from1 - select1) +" "+ getString(R.string.bonusmust2) + select1 +" out of "+ from1 + ")";
                isValueOK = false;
            } else if (select2 >= from2) {
                warningMessage = select2 +" out of "+ from2 + "\n" +getString(R.string.invalidvalue);
                isValueOK = false;
            } else {
                isValueOK = true;
            }
        }
        // All five counts and both zero flags are sent in every mode, including those the chosen
        // drawCase does not use.
        if (isValueOK) {
            Intent drawIntent = new Intent(MainActivity.this, GameActivity.class);
            drawIntent.putExtra("sel1", select1);
            drawIntent.putExtra("fr1", from1);
            drawIntent.putExtra("bon", bonusball);
            drawIntent.putExtra("sel2", select2);
            drawIntent.putExtra("fr2", from2);
            drawIntent.putExtra("drawcase", drawCase);
            drawIntent.putExtra("tit", title);
            drawIntent.putExtra("phazero1", isPhaseIncludeZero1);
            drawIntent.putExtra("phazero2", isPhaseIncludeZero2);
            startActivity(drawIntent);
        } else {
            Toast warningToast = Toast.makeText(getApplicationContext(), warningMessage, Toast.LENGTH_LONG);
            warningToast.setGravity(Gravity.CENTER, 0, 0);

            warningToast.show();
        }

    }

    /**
     * Writes every setting under the keys onCreate reads. apply() updates the in-memory
     * preferences at once and writes to disk in the background.
     */
    public void saveSetting() {

        SharedPreferences shared = getSharedPreferences("SaveSate", MODE_PRIVATE);
        SharedPreferences.Editor edit = shared.edit();
        edit.putInt("select1", select1);
        edit.putInt("from1", from1);
        edit.putBoolean("isbonus", isBonus);
        edit.putInt("bonusball", bonusball);
        edit.putBoolean("is2phase", is2Phase);
        edit.putInt("select2", select2);
        edit.putInt("from2", from2);
        edit.putBoolean("zero1", isPhaseIncludeZero1);
        edit.putBoolean("zero2", isPhaseIncludeZero2);
        edit.apply();

    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
    }

    @Override
    public void onStop(){
        super.onStop();
    }

    @Override
    public void onStart(){
        super.onStart();
    }

    @Override
    public void onRestart(){
        super.onRestart();
    }

    /**
     * Releases the banner if one was created and closes the database helper.
     */
    @Override
    public void onDestroy(){
        if (adView != null) {
            adView.destroy();
        }
        dbManager.close();
        super.onDestroy();
    }

    /**
     * Shows the banner again only when no spinner or dialog has set isShowingMessage, then resumes
     * the banner.
     */
    @Override
    public void onResume(){
        super.onResume();
        if (adView != null) {
            if (isShowingMessage == false) {
                adView.setVisibility(View.VISIBLE);
            }
            adView.resume();
        }
    }


    /**
     * Pauses the banner, then saves the settings, so changes made on this screen persist once it
     * leaves the foreground.
     */
    @Override
    public void onPause(){
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
        saveSetting();
    }



    /**
     * Back finishes the activity directly, and the event is still passed on to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
