/*
 * Drops down a list of strings for a Spinner with its own row layout, highlighting the row whose
 * index equals the public field selectedItem. That row gets white text on turquoise and the others
 * get turquoise on white. The closed spinner still uses ArrayAdapter's default view built from
 * textViewResourceId.
 */
package com.syterio.in.android.hydrauliccylinder.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.syterio.in.android.hydrauliccylinder.R;
import com.syterio.in.android.hydrauliccylinder.Utils.MyCustomTextView;

public class SpinnerSelectionAdapter extends ArrayAdapter<String> {
    /**
     * The caller sets this field; -1 matches no position, so no row is highlighted until it
     * changes.
     */
    public int selectedItem = -1;
    Context mycontext;
    private String[] objects;

    public SpinnerSelectionAdapter(Context context,
                                   int textViewResourceId, String[] objects) {
        super(context, textViewResourceId, objects);
        this.mycontext = context;
        this.objects = objects;

    }

    public View getDropDownView(int position,
                                View cnvtView,
                                ViewGroup prnt) {
        // The recycled view is passed on, but getCustomView ignores it and inflates a new row
        // every time.
        return getCustomView(position, cnvtView, prnt);
    }

    public View getCustomView(int position,
                              View convertView,
                              ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) mycontext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mySpinner = inflater.inflate(R.layout.spinner_text_view, parent,
                false);

        MyCustomTextView mMyMainTextView = (MyCustomTextView) mySpinner
                .findViewById(R.id.spinneritem);
        mMyMainTextView.setText(objects[position]);

        // For example, with selectedItem 2 only the third row is drawn inverted.
        if (position == selectedItem) {
            mMyMainTextView.setTextColor(mycontext.getResources().getColor(R.color.white));
            mMyMainTextView.setBackgroundColor(mycontext.getResources().getColor(R.color.turquise_blue));
        } else {
            mMyMainTextView.setTextColor(mycontext.getResources().getColor(R.color.turquise_blue));
            mMyMainTextView.setBackgroundColor(mycontext.getResources().getColor(R.color.white));

        }


        return mySpinner;
    }



}
