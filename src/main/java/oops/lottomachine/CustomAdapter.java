/*
 * Backs a list of saved draw settings: each entry holds a title, the count to pick and the pool
 * size for one or two pools, a bonus count, a draw case and zero-inclusion flags. getView builds
 * each row's summary line from the in-memory list that add fills. A tap starts GameActivity with
 * the entry's settings as extras. A long press asks whether to delete the entry; if confirmed, the
 * OWN_LIST2 row is removed through the DBManager and the entry is removed from the list. While
 * that dialog is open, MainActivity.isShowingMessage is true and the optional ad view is hidden,
 * and each way out of the dialog restores both.
 */
package oops.lottomachine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class CustomAdapter extends BaseAdapter {
    DBManager dbManager;
    AdView adView;
    /**
     * Optional; if it is never set, the long-press dialog leaves ad visibility alone because every
     * use checks for null.
     */
    public void setAdView(AdView adView){
        this.adView = adView;
    }

    public CustomAdapter(DBManager dbManager){
        this.dbManager = dbManager;
        m_List = new ArrayList<ListContents>();
    }

    /**
     * Entries in display order, so a list-view position is also the index here.
     */
    private ArrayList<ListContents> m_List;



    /**
     * Cached child views of one row, stored as the row's tag so that a recycled row skips
     * findViewById.
     */
    private class CustomHolder{
        TextView m_TextView;
        LinearLayout layout;
    }

    /**
     * One saved setting as stored in OWN_LIST2; include1 and include2 are 1 when that pool's
     * numbers start at zero, and any other value means they start at one.
     */
    public class ListContents{
        long id;
        String title;
        int sel1;
        int from1;
        int bonus;
        int sel2;
        int from2;
        int drawcase;
        int include1;
        int include2;
        ListContents(long id, String title, int sel1, int from1, int bonus, int sel2, int from2, int drawcase, int include1, int include2){
            this.id = id;
            this.title = title;
            this.sel1 = sel1;
            this.from1 = from1;
            this.bonus = bonus;
            this.sel2 = sel2;
            this.from2 = from2;
            this.drawcase = drawcase;
            this.include1 = include1;
            this.include2 = include2;
        }
    }

    public void add(long id, String title, int sel1, int from1, int bonus, int sel2, int from2, int drawcase, int include1, int include2){
        m_List.add(new ListContents(id, title, sel1, from1, bonus, sel2, from2, drawcase, include1, include2));
    }

    /**
     * Takes an index into the list; callers must call notifyDataSetChanged afterwards so the view
     * refreshes, as the delete handler does.
     */
    public void remove(int position){
        m_List.remove(position);
    }

    public void clear(){
        m_List.clear();
    }

    @Override
    public int getCount(){
        return m_List.size();
    }

    @Override
    public ListContents getItem(int position) {
        return m_List.get(position); }

    /**
     * Returns the position itself, not the database id, which lives in the entry.
     */
    @Override
    public long getItemId(int position){
        return position;
    }

    @Override
    public View getView(final int pos, View convertView, final ViewGroup parent){
        View rowView;
        final Context context = parent.getContext();
        CustomHolder holder = null;
        // A new row is inflated only when no recycled view is passed in; the black background is
        // set once here and kept when the row is reused.
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.activity_chatitem, parent, false);
            holder = new CustomHolder();
            holder.layout = rowView.findViewById(R.id.layout);
            holder.m_TextView = rowView.findViewById(R.id.text);
            rowView.setTag(holder);
            rowView.setBackgroundColor(Color.BLACK);
        } else {
            rowView = convertView;
            holder = (CustomHolder)convertView.getTag();
        }
        // Builds the summary from the title, then sel1/from1, then a range chosen by draw case.
        // For example, title Lotto, sel1 6, from1 45, include1 0, drawcase 2 and bonus 1 give
        // "Lotto\n6/45(1~45)+1"; with include1 set to 1 the range becomes (0~44).
        String text = m_List.get(pos).title + "\n" + m_List.get(pos).sel1 + "/" + m_List.get(pos).from1;
        int drawcase = m_List.get(pos).drawcase;
        int include1 = m_List.get(pos).include1;
        int include2 = m_List.get(pos).include2;
        // Without braces, each inner else binds to the nearest if, so the outer else-if chain
        // still tests drawcase. A draw case outside 1 to 4 leaves only the title and sel1/from1.
        if (drawcase == 1)
            if (include1 == 1)
                text += "(0~" + (m_List.get(pos).from1-1) + ")";
            else
                text += "(1~" + (m_List.get(pos).from1) + ")";
        else if (drawcase == 2)
            if (include1 == 1)
                text += "(0~" + (m_List.get(pos).from1-1) + ")" + "+" + m_List.get(pos).bonus;
            else
                text += "(1~" + (m_List.get(pos).from1) + ")" + "+" + m_List.get(pos).bonus;
        else if (drawcase == 3) {
            // Case 3 adds a second pool after a comma, such as ", 1/10(1~10)", using its own zero
            // flag.
            if (include1 == 1)
                text += "(0~" + (m_List.get(pos).from1-1) + ")" + ", " +
                        m_List.get(pos).sel2 + "/" + m_List.get(pos).from2;
            else
                text += "(1~" + (m_List.get(pos).from1) + ")" + ", " +
                        m_List.get(pos).sel2 + "/" + m_List.get(pos).from2;

            if (include2 == 1)
                text += "(0~" + (m_List.get(pos).from2-1) + ")";
            else
                text += "(1~" + (m_List.get(pos).from2) + ")";
        }
        else if (drawcase == 4) {
            // Case 4 combines the bonus from case 2 with the second pool from case 3.
            if (include1 == 1)
                text += "(0~" + (m_List.get(pos).from1-1) + ")" + "+" +
                        m_List.get(pos).bonus + ", " +
                        m_List.get(pos).sel2 + "/" + m_List.get(pos).from2;
            else
                text += "(1~" + (m_List.get(pos).from1) + ")" + "+" +
                        m_List.get(pos).bonus + ", " +
                        m_List.get(pos).sel2 + "/" + m_List.get(pos).from2;
            if (include2 == 1)
                text += "(0~" + (m_List.get(pos).from2-1) + ")";
            else
                text += "(1~" + (m_List.get(pos).from2) + ")";
        }

        // Text, background and gravity are set on every bind, because a recycled row still shows
        // the previous entry's values.
        holder.m_TextView.setText(text);
        holder.m_TextView.setBackgroundResource(R.drawable.ninepatchbox);
        holder.layout.setGravity(Gravity.CENTER);
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GameActivity receives the setting under the keys sel1, fr1, bon, sel2, fr2,
                // drawcase and tit, with the integer zero flags turned into the booleans phazero1
                // and phazero2.
                Intent intent = new Intent(context, GameActivity.class);

                intent.putExtra("sel1", m_List.get(pos).sel1);
                intent.putExtra("fr1", m_List.get(pos).from1);
                intent.putExtra("bon", m_List.get(pos).bonus);
                intent.putExtra("sel2", m_List.get(pos).sel2);
                intent.putExtra("fr2", m_List.get(pos).from2);
                intent.putExtra("drawcase", m_List.get(pos).drawcase);
                intent.putExtra("tit", m_List.get(pos).title);
                if (m_List.get(pos).include1 == 1)
                    intent.putExtra("phazero1", true);
                else
                    intent.putExtra("phazero1", false);

                if (m_List.get(pos).include2 == 1)
                    intent.putExtra("phazero2", true);
                else
                    intent.putExtra("phazero2", false);

                context.startActivity(intent);
            }
        });

        rowView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Set before the dialog appears and cleared on each exit path below, so other code
                // reading this static flag knows a message is showing.
                MainActivity.isShowingMessage = true;
                if (adView != null)
                    adView.setVisibility(View.GONE);
                new AlertDialog.Builder(context).setMessage(context.getString(R.string.delmessage)
                        + " " + m_List.get(pos).title + "?")
                        .setPositiveButton(context.getString(R.string.deldialog), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletes every OWN_LIST2 row whose _id matches the entry, then
                                // drops the entry at the same position from the list.
                                dbManager.delete("delete from OWN_LIST2 where _id = '"
                                        + m_List.get(pos).id + "';");
                                remove(pos);
                                notifyDataSetChanged();
                                // Reads the first visible position and its top offset and applies
                                // them again, so the list keeps its scroll spot after the data
                                // change.
                                ListView listview = (ListView) parent;
                                int index = listview.getFirstVisiblePosition();
                                View v = listview.getChildAt(0);
                                int top = (v == null) ? 0 : v.getTop();
                                listview.setSelectionFromTop(index, top);
                                MainActivity.isShowingMessage = false;
                                if (adView != null)
                                    adView.setVisibility(View.VISIBLE);
                            }
                        }).setNegativeButton(context.getString(R.string.canceldialog), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MainActivity.isShowingMessage = false;
                        if (adView != null)
                            adView.setVisibility(View.VISIBLE);
                        // cancel also fires the cancel listener below, so the flag and the ad are
                        // reset a second time there to the same values.
                        dialog.cancel();
                    }
                }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Back dismisses rather than cancels, so the cancel listener does not run
                        // and the reset happens here; returning true consumes every key event the
                        // dialog receives, not only back.
                        if(keyCode == KeyEvent.KEYCODE_BACK){
                            dialog.dismiss();
                            MainActivity.isShowingMessage = false;
                            if (adView != null)
                                adView.setVisibility(View.VISIBLE);
                        }
                        return true;
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    // Runs whenever the dialog is cancelled, including through the negative
                    // button.
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        MainActivity.isShowingMessage = false;
                        if (adView != null)
                            adView.setVisibility(View.VISIBLE);
                    }
                }).show();
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            }
        });

        return rowView;
    }
}
