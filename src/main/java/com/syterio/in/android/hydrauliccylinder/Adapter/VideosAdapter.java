/*
 * Turns a JSON video list into rows that each show a title over a downloaded thumbnail. The
 * constructor parses at once: each entry of items is read from its snippet (title, description,
 * high thumbnail URL, resourceId.videoId) into a map under the key constants and appended to the
 * static list mylist. Since mylist is static, building a new adapter clears and refills the rows
 * seen by any other instance, and getCount and getView read from it.
 */
package com.syterio.in.android.hydrauliccylinder.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.renderscript.Element;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syterio.in.android.hydrauliccylinder.R;
import com.syterio.in.android.hydrauliccylinder.Utils.MyCustomTextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;

public class VideosAdapter extends BaseAdapter {
    /**
     * A single list shared by every instance and by any code that reads it through the class.
     */
    public static final ArrayList<HashMap<String, String>> mylist = new ArrayList<>();
    public static final String TITLE = "TITLE";
    public static final String IMGURL = "IMGURL";
    public static final String MEDIAURL = "MEDIAURL";
    public static final String VIDEO_DESC = "VIDEO_DESC";
    public static final String VIDEO_DETAILS_IMGURL = "VIDEO_DETAILS_IMGURL";
    public static final String VIDEO_DURATION = "VIDEO_DURATION";
    private String json = null;
    private Context mContext;
    private LayoutInflater mInflater;
    private Document doc = null;
    private Element eTest;
    private ImageDownloader imageDownloader = new ImageDownloader();
    private HashMap<String, String> map;

    public VideosAdapter(Context context, String json, Document document) {

        this.mContext = context;
        this.json = json;
        this.doc = document;

        // After ListData the field holds the last row added, or stays null if no row was parsed.
        map = ListData();

        mContext = context;
    }

    public int getCount() {
        return mylist.size();
    }

    public Object getItem(int position) {

        // Returns the boxed position rather than the row's map, so callers read row data from
        // mylist themselves.
        return position;
    }

    public long getItemId(int position) {

        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        ViewHolder holder;

        // A new row is inflated only when there is no view to reuse; reused rows get their holder
        // back from the tag.
        if (convertView == null) {
            vi = ((LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.video_row, null);

            holder = new ViewHolder();

            holder.text = (MyCustomTextView) vi
                    .findViewById(R.id.videotitle);

            holder.icon = (ImageView) vi.findViewById(R.id.videoimg);
            holder.ly = (LinearLayout) vi.findViewById(R.id.title_ly);

            vi.setTag(holder);

        } else {
            holder = (ViewHolder) vi.getTag();
        }

        Drawable resImg = mContext.getResources().getDrawable(R.drawable.video_txt_bg);
        // 180 out of 255 makes the title background about 70 percent opaque.
        resImg.setAlpha(180);
        // setBackground exists from API 16 (Jelly Bean); older devices use setBackgroundDrawable.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {

            holder.ly.setBackground(resImg);
        } else
            holder.ly.setBackgroundDrawable(resImg);

        holder.text.setText(mylist.get(position).get(TITLE));
        // The row's thumbnail URL and its icon view are handed to the image downloader.
        imageDownloader.download(mylist.get(position).get(IMGURL), holder.icon);

        return vi;
    }

    /**
     * Clearing first means each parse replaces the rows instead of adding to them.
     */
    private HashMap<String, String> ListData() {
        mylist.clear();
        try {
            JSONObject myJSONObject = null;
            // A missing key or wrong type throws JSONException, which stops parsing; rows added
            // before it stay in the list. A reply without items, such as an error, lists nothing.
            myJSONObject = new JSONObject(json);

            JSONArray videos = myJSONObject.getJSONArray("items");

            for (int i = 0; i < videos.length(); i++) {

                // This local json hides the field of the same name inside the loop.
                JSONObject json = videos.getJSONObject(i);

                JSONObject jsonTemp = json.getJSONObject("snippet");

                String title = jsonTemp.getString("title");
                String desc = jsonTemp.getString("description");
                JSONObject images = jsonTemp.getJSONObject("thumbnails");
                JSONObject image = images.getJSONObject("high");
                String imgurl = image.getString("url");

                JSONObject media = jsonTemp.getJSONObject("resourceId");
                String mediaurl = media.getString("videoId");
                // A fresh map for each row keeps every list entry a separate object.
                map = new HashMap<>();
                map.put(TITLE, title);
                map.put(IMGURL, imgurl);
                map.put(MEDIAURL, mediaurl);
                map.put(VIDEO_DESC, desc);
                mylist.add(map);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The returned value is the last map created, or the field's earlier value if no row was
        // added before parsing stopped.
        return map;

    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        MyCustomTextView text;
        ImageView icon;
        TextView textDuration;
        LinearLayout ly;
    }
}
