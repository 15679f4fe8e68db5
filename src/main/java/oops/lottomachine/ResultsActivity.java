/*
 * Shows saved draw results from a local SQLite table in a list, lets the user copy or delete them,
 * and manages an adaptive banner ad below the list. onCreate builds the database helper and
 * adapter, wires the item-click and delete-all dialogs, then fills the adapter from RESULT_LIST.
 * Only when at least one row was read does it call comeOnAdmob, which adds the AdView and waits
 * for the first layout before loading a banner. Two flags shared by every handler and by onResume
 * decide the ad's visibility: isShowingMessage hides it while a dialog is up, and isNoContents
 * keeps it hidden once the list has been emptied.
 */
package oops.lottomachine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Activity whose ad view exists only when the result table had rows at start, so each ad access
 * checks adView for null.
 */
public class ResultsActivity extends Activity {

    private CustomAdapter2 m_Adapter;
    private DBManager2 dbManager;
    private SQLiteDatabase db;
    private ListView m_ListView;
    /**
     * Set true for each row read in onCreate; it decides whether the ad is created at all.
     */
    private boolean hasContents = false;
    /**
     * Set true when a delete leaves the list empty and never reset in this class, so after that no
     * handler or onResume makes the ad visible again.
     */
    private boolean isNoContents = false;

    private AdView adView;
    /**
     * True while an item or delete dialog is open; onResume reads it so returning to the activity
     * does not show the ad over a dialog.
     */
    private boolean isShowingMessage = false;
    private FrameLayout adContainerView;
    /**
     * Guards loadBanner because the global layout listener is never removed and fires on every
     * layout pass.
     */
    private boolean initialLayoutComplete = false;
    private static final String AD_UNIT_ID2 = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    /**
     * Initializes the Mobile Ads SDK with an empty completion callback, adds a fresh AdView to the
     * container, and defers loading until the container has been laid out so its width can size
     * the banner.
     */
    void comeOnAdmob(){
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adContainerView = findViewById(R.id.ad_view_container2);
        adView = new AdView(this);
        adContainerView.addView(adView);

        ViewTreeObserver viewTreeObserver = adContainerView.getViewTreeObserver();

        viewTreeObserver.addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Only the first layout pass loads the banner; later passes fall through.
                        if (!initialLayoutComplete) {
                            initialLayoutComplete = true;
                            loadBanner();
                        }
                    }
                });
    }

    /**
     * The ad unit ID and size are set before loadAd, since an AdView needs both before it can
     * request an ad.
     */
    private void loadBanner() {

        adView.setAdUnitId(AD_UNIT_ID2);

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);
    }

    /**
     * Converts the available width from pixels to dp for an anchored adaptive banner. Example: a
     * container 1080 px wide at density 2.625 gives 411.43, truncated by the int cast to 411 dp.
     */
    private AdSize getAdSize() {

        // API 30 and above read the window bounds from WindowMetrics, while older versions fall
        // back to the display metrics.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = getWindowManager().getCurrentWindowMetrics();
            Rect bounds = windowMetrics.getBounds();

            float widthPixels = adContainerView.getWidth();

            // The container reports width 0 if it has not been measured yet, so the full window
            // width is used instead.
            if (widthPixels == 0) {
                widthPixels = bounds.width();
            }

            float density = getResources().getDisplayMetrics().density;
            int adWidth = (int) (widthPixels / density);

            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        } else {

            DisplayMetrics outMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

            float density = outMetrics.density;

            float widthPixels = adContainerView.getWidth();
            if (widthPixels == 0) {
                widthPixels = outMetrics.widthPixels;
            }

            int adWidth = (int) (widthPixels / density);

            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resultsactivity);

        // Keeps the screen on for as long as this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Opens the results database, file ResultList.db at schema version 1; the adapter receives
        // the same helper.
        dbManager = new DBManager2(getApplicationContext(),"ResultList.db", null, 1);
        m_Adapter = new CustomAdapter2(dbManager);

        m_ListView = findViewById(R.id.listView2);
        m_ListView.setAdapter(m_Adapter);

        m_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // Set before the dialog is built so an onResume during the dialog leaves the ad
                // hidden.
                isShowingMessage = true;

                if(adView!=null)
                    adView.setVisibility(View.GONE);

                final String numbers;
                // Draw cases 1 and 2 title the dialog with pha1 alone; case 3 and any other value
                // join pha1 and pha2, so A and B give "A,  B".
                int drawcase = m_Adapter.getItem(position).drawcase;
                if(drawcase == 1)
                    numbers = m_Adapter.getItem(position).pha1;
                else if(drawcase == 2)
                    numbers = m_Adapter.getItem(position).pha1;
                else if(drawcase == 3)
                    numbers = m_Adapter.getItem(position).pha1 + ",  " + m_Adapter.getItem(position).pha2;
                else
                    numbers = m_Adapter.getItem(position).pha1 + ",  " + m_Adapter.getItem(position).pha2;

                // The array order fixes the meaning of which in the click handler: 0 copies, 1
                // deletes this row, 2 deletes all.
                final CharSequence[] items = {getString(R.string.copyclipboardmessage),getString(R.string.deletemessage),getString(R.string.deleteall)};

                AlertDialog.Builder builder = new AlertDialog.Builder(ResultsActivity.this);
                builder.setTitle(numbers);
                builder.setItems(items, new DialogInterface.OnClickListener(){

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(which==0){
                            android.content.ClipData clip = ClipData.newPlainText("text", numbers);
                            ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setPrimaryClip(clip);
                            // Below Android 13 a toast confirms the copy; from Android 13 onward
                            // the system shows its own clipboard confirmation.
                            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
                                Toast.makeText(ResultsActivity.this, getString(R.string.textcopied), Toast.LENGTH_SHORT).show();

                            isShowingMessage = false;

                            if(adView!=null)
                                adView.setVisibility(View.VISIBLE);
                        }
                        else if(which==1){

                            // The row's id is read through getItem(position) before remove shifts
                            // the later items down, so the database delete and the adapter removal
                            // refer to the same entry.
                            dbManager.delete("delete from RESULT_LIST where _id = '" + m_Adapter.getItem(position).id +"';");
                            m_Adapter.remove(position);
                            m_Adapter.notifyDataSetChanged();
                            // Saves the first visible index and the top offset of the first child
                            // (0 when no child exists), then reapplies both so the list does not
                            // jump after the refresh.
                            int currentposition = m_ListView.getFirstVisiblePosition();
                            View v = m_ListView.getChildAt(0);
                            int toppos = (v == null) ? 0 : v.getTop();
                            m_ListView.setSelectionFromTop(currentposition, toppos);

                            //동적 광고 끄기01 시작
                            if(m_Adapter.getCount() == 0)
                                isNoContents = true;
                            // The count check above sets isNoContents when this delete removed the
                            // last item, so the ad is shown again only while rows remain.
                            isShowingMessage = false;
                            if(adView != null && !isNoContents)
                                adView.setVisibility(View.VISIBLE);
                            //동적 광고 끄기01 끝
                        }
                        else {
                            // Delete-all asks for confirmation in a second dialog with its own
                            // handlers, because the list dialog is dismissed right after this
                            // branch.
                            AlertDialog.Builder alert_confirm = new AlertDialog.Builder(ResultsActivity.this);
                            alert_confirm.setMessage(getString(R.string.delmessage2)).setPositiveButton(getString(R.string.deldialog), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The adapter is cleared and refreshed before the table is
                                    // emptied.
                                    m_Adapter.clear();
                                    m_Adapter.notifyDataSetChanged();
                                    dbManager.deleteAll();

                                    //동적 광고 끄기02 시작
                                    isNoContents = true;
                                    isShowingMessage = false;
                                    // INVISIBLE keeps the ad's space in the layout, unlike GONE
                                    // used while dialogs are open.
                                    if(adView!=null)
                                        adView.setVisibility(View.INVISIBLE);
                                    //동적 광고 끄기02 끝
                                }
                            }).setNegativeButton(getString(R.string.canceldialog),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            isShowingMessage = false;

                                            if(adView!=null)
                                                adView.setVisibility(View.VISIBLE);

                                            dialog.cancel();
                                        }
                                    })
                                    .setOnKeyListener(new DialogInterface.OnKeyListener() {
                                        @Override
                                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                            // Returning true for every key keeps the dialog's
                                            // default key handling from running; back alone is
                                            // handled here by dismissing and restoring the ad.
                                            if(keyCode==KeyEvent.KEYCODE_BACK){
                                                dialog.dismiss();

                                                isShowingMessage = false;

                                                if(adView!=null)
                                                    adView.setVisibility(View.VISIBLE);
                                            }
                                            return true;
                                        }
                                    })
                                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {

                                            isShowingMessage = false;

                                            if(adView!=null)
                                                adView.setVisibility(View.VISIBLE);

                                        }
                                    }).show();
                        }
                        // Runs after every choice; for delete-all the confirmation dialog has
                        // already been shown as a separate window.
                        dialog.dismiss();
                    }
                });

                AlertDialog alert = builder.create();
                // A touch outside cancels the dialog, which triggers the cancel listener below and
                // restores the ad.
                alert.setCanceledOnTouchOutside(true);

                // Same key rule as the confirmation dialog: every key is consumed, and back
                // dismisses the dialog and shows the ad again.
                alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if(keyCode==KeyEvent.KEYCODE_BACK){
                            dialog.dismiss();

                            isShowingMessage = false;

                            if(adView!=null)
                                adView.setVisibility(View.VISIBLE);
                        }
                        return true;
                    }
                });

                // Covers cancellation by an outside touch, making the ad visible again after the
                // dialog closes.
                alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                        isShowingMessage = false;

                        if(adView!=null)
                            adView.setVisibility(View.VISIBLE);

                    }
                });



                alert.show();
            }
        });

        // Image acting as a delete-all button; it reuses the same confirmation flow as the third
        // list-dialog item.
        ImageView imageView = findViewById(R.id.imageView4);
        imageView.setImageResource(R.drawable.deleteimage);
        imageView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                // Hides the ad with GONE while the confirmation is open, so the dialog is not
                // shown next to the banner.
                isShowingMessage = true;

                if(adView!=null)
                    adView.setVisibility(View.GONE);

                AlertDialog.Builder alert_confirm = new AlertDialog.Builder(ResultsActivity.this);
                // Confirming clears the adapter and the table, then marks the list as empty so no
                // later handler shows the ad.
                alert_confirm.setMessage(getString(R.string.delmessage2)).setPositiveButton(getString(R.string.deldialog), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        m_Adapter.clear();
                        m_Adapter.notifyDataSetChanged();
                        dbManager.deleteAll();

                        //동적 광고 끄기03 시작
                        isNoContents = true;
                        isShowingMessage = false;
                        if(adView!=null)
                            adView.setVisibility(View.INVISIBLE);
                        //동적 광고 끄기03 끝

                    }
                }).setNegativeButton(getString(R.string.canceldialog),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Unlike the list dialog's cancel path, the ad comes back here
                                // only if no earlier delete emptied the list.
                                isShowingMessage = false;

                                //동적 광고 켜기03 시작
                                if(adView!=null && !isNoContents)
                                    adView.setVisibility(View.VISIBLE);
                                //동적 광고 켜기03 끝

                                dialog.cancel();
                            }
                        })
                        .setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                // Back dismisses the dialog and restores the ad under the same
                                // empty-list check; every other key is consumed without effect.
                                if(keyCode==KeyEvent.KEYCODE_BACK){
                                    dialog.dismiss();

                                    isShowingMessage = false;

                                    //동적 광고 켜기04 시작
                                    if(adView!=null && !isNoContents)
                                        adView.setVisibility(View.VISIBLE);
                                    //동적 광고 켜기04 끝

                                }
                                return true;
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Cancellation by other means restores the ad under the same
                                // empty-list check.
                                isShowingMessage = false;

                                //동적 광고 켜기05 시작
                                if(adView!=null && !isNoContents)
                                    adView.setVisibility(View.VISIBLE);
                                //동적 광고 켜기05 끝

                            }
                        }).show();

            }

        });

        // The indexes assume select * returns a long id, three strings and an int in that column
        // order; each row read sets hasContents.
        db = dbManager.getReadableDatabase();
        Cursor cursor = db.rawQuery( "select * from RESULT_LIST" , null );
        while (cursor.moveToNext()) {
            m_Adapter.add(cursor.getLong(0),cursor.getString(1), cursor.getString(2),cursor.getString(3),cursor.getInt(4));
            hasContents = true;
        }
        cursor.close();

        // With no rows, comeOnAdmob is never called, adView stays null, and every null check below
        // skips ad handling.
        if(hasContents)
            comeOnAdmob();

    }

    @Override
    public void onStart(){
        super.onStart();
    }

    @Override
    public void onRestart(){
        super.onRestart();
    }

    @Override
    public void onStop(){
        super.onStop();
    }

    @Override
    public void onDestroy(){

        // The ad is destroyed and the database helper closed before the superclass tears the
        // activity down.
        if (adView != null) {
            adView.destroy();
        }
        dbManager.close();

        super.onDestroy();
    }

    @Override
    public void onResume(){
        super.onResume();
        // The ad becomes visible only when no dialog is open and the list was not emptied; it is
        // resumed either way.
        if(adView!=null){
            if(!isShowingMessage && !isNoContents)
                adView.setVisibility(View.VISIBLE);
            adView.resume();
        }
    }

    @Override
    public void onPause(){
        // The ad is paused before the superclass pauses the activity, mirroring the order used on
        // resume.
        if(adView!=null)
            adView.pause();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outstate){
        super.onSaveInstanceState(outstate);
    }

    /**
     * Back finishes the activity directly; every key, back included, is still passed on to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {

        switch(keycode) {
            case KeyEvent.KEYCODE_BACK:
                this.finish();
                break;
        }
        return super.onKeyDown(keycode, event); // 클래스에서 처리하지 않는 commen 키를 처리
    }
}
