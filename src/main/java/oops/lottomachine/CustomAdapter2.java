/*
 * Shows saved draw results newest first. Entries are appended in the order they are added, and
 * getItem and remove map each list-view position to the mirrored index. Each row shows the title,
 * one or two result strings chosen by draw case, and a date and time formatted from the entry's
 * id, read as milliseconds since the epoch.
 */
package oops.lottomachine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class CustomAdapter2 extends BaseAdapter {
    DBManager2 dbManager;

    public CustomAdapter2(DBManager2 dbManager){
        this.dbManager = dbManager;
        m_List = new ArrayList<ListContents>();
    }

    /**
     * Kept in insertion order, so position 0 in the view is the last element.
     */
    private ArrayList<ListContents> m_List;

    private class CustomHolder{
        LinearLayout layout;
        TextView m_TextView1, m_TextView2;
        TextView m_TextViewTitle;
        TextView m_TextViewDate;
    }

    public class ListContents{
        long id;
        String title;
        String pha1;
        String pha2;
        int drawcase;
        ListContents(long id, String title, String pha1, String pha2, int drawcase){
            this.id = id;
            this.title = title;
            this.pha1 = pha1;
            this.pha2 = pha2;
            this.drawcase = drawcase;
        }
    }

    public void add(long id, String title, String pha1, String pha2, int drawcase){
        m_List.add(new ListContents(id, title, pha1, pha2, drawcase));
    }

    public void remove(int position){
        // Mirrors the display position: with 3 entries, position 0 removes index 2 and position 2
        // removes index 0.
        int reversedPosition = getCount() - position - 1;
        m_List.remove(reversedPosition);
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
        // Uses the same mirroring as remove, so position 0 returns the entry added last.
        return m_List.get(getCount()-position-1); }

    @Override
    public long getItemId(int position){
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        CustomHolder holder = null;
        Context context = parent.getContext();
        View rowView = convertView;

        if(rowView == null){
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.resultslistviewrow, parent, false);
            holder = new CustomHolder();
            holder.layout = rowView.findViewById(R.id.layout2);
            holder.m_TextView1 = rowView.findViewById(R.id.textFirst);
            holder.m_TextView2 = rowView.findViewById(R.id.textSecond);
            holder.m_TextViewTitle = rowView.findViewById(R.id.textTitle);
            holder.m_TextViewDate = rowView.findViewById(R.id.textDate);
            rowView.setTag(holder);
        } else {
            holder = (CustomHolder)rowView.getTag();
        }
        holder.m_TextViewTitle.setText(getItem(position).title);
        int drawcase = getItem(position).drawcase;
        // Cases 1 and 2 show only the first result and blank the second view, which a recycled row
        // may still hold; case 3 and any other value show both.
        if (drawcase == 1) {
            holder.m_TextView1.setText(getItem(position).pha1);
            holder.m_TextView2.setText("");
        }
        else if (drawcase == 2){
            holder.m_TextView1.setText(getItem(position).pha1);
            holder.m_TextView2.setText("");
        }
        else if (drawcase == 3) {
            holder.m_TextView1.setText(getItem(position).pha1);
            holder.m_TextView2.setText(getItem(position).pha2);
        }
        else {
            holder.m_TextView1.setText(getItem(position).pha1);
            holder.m_TextView2.setText(getItem(position).pha2);
        }


        // The id is treated as a timestamp. The date uses the locale's short form and the time
        // uses a 12-hour clock with AM/PM, both in the default time zone, and the two are joined
        // by a comma.
        Date base_date = new Date(getItem(position).id);
        DateFormat dateformat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
        SimpleDateFormat dateTimeInGMT = new SimpleDateFormat("hh:mm a");

        String date = dateformat.format(base_date) + ", " + dateTimeInGMT.format(base_date);
        holder.m_TextViewDate.setText(date);

        return rowView;
    }
}
