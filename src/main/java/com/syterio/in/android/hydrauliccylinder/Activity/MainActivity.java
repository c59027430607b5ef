/*
 * Dashboard screen that opens one of five screens from tiles and runs a side drawer menu of app
 * actions. onCreate makes sure a unit preference exists and stores device metrics in Constants. It
 * then calls initUI, which binds the views, sets up the toolbar, the drawer toggle and the side
 * menu list, and wires the tiles. Each tile click goes through its own Blocker before starting its
 * screen with FLAG_ACTIVITY_CLEAR_TOP. SideMenuAdapter reports row taps back through onItemClick,
 * which closes the drawer and picks an action by position, so the menu icon order and that switch
 * must stay aligned.
 */
package com.syterio.in.android.hydrauliccylinder.Activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syterio.in.android.hydrauliccylinder.Adapter.SideMenuAdapter;
import com.syterio.in.android.hydrauliccylinder.R;
import com.syterio.in.android.hydrauliccylinder.Utils.Blocker;
import com.syterio.in.android.hydrauliccylinder.Utils.Constants;
import com.syterio.in.android.hydrauliccylinder.Utils.MyCustomTextView;
import com.syterio.in.android.hydrauliccylinder.Utils.OnRecycleViewItemClickListener;
import com.syterio.in.android.hydrauliccylinder.Utils.Utils;

public class MainActivity extends AppCompatActivity implements OnRecycleViewItemClickListener {
    private static final int VERTICAL_ITEM_SPACE = 48;
    private long lastClickTime = 0;
    private SideMenuAdapter sideMenuAdapter;
    private DrawerLayout drawerDashboard;
    private RecyclerView mRecyclerView;
    private RelativeLayout cylinder_btn,motor_btn,piping_btn,pump_btn,pressuredrop_btn;
    private MyCustomTextView text1,text2,text3,text4,text5;
    private ImageView img1,img2,img3,img4,img5;
    private SharedPreferences sharedPrefrences;
    private String[] sidemenu_names;
    /**
     * Icons for the side menu, passed with sidemenu_names to SideMenuAdapter. onItemClick acts by
     * position, so reordering these entries or the names array changes which action each row
     * triggers. There are seven entries, and position 0 has no case, so tapping it only closes the
     * drawer.
     */
    Integer[] imgid={
            R.drawable.home,
            R.drawable.settings,
            R.drawable.share,
            R.drawable.more_apps,
            R.drawable.videos,
            R.drawable.contact_us,
            R.drawable.ic_third_party,

    };
    String[] mobileArray = {"Pressure","Displacement","Flow Rate","Speed","Torque","Power"};


    /**
     * Starts the dashboard from any activity with a plain intent, with no flags and no transition
     * override.
     */
    public static void openMe(Activity activity) {
        Intent in = new Intent(activity, MainActivity.class);
        activity.startActivity(in);
    }

    /**
     * Created in initUI and registered as the drawer listener; syncState there aligns its
     * indicator with the drawer's current open or closed state.
     */
    ActionBarDrawerToggle mDrawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // Logs the number of live threads in this thread group each time the activity is created,
        // which includes every rotation.
        Log.i("Thread counts", "" + Thread.activeCount());
        // Keeps the soft keyboard hidden when the dashboard opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The file name and key must match what Settings reads and writes. For DIMENSION_UNIT, 0
        // means Metric and 1 means Inch. Metric is stored only as the default, so a unit chosen
        // in Settings survives a restart or rotation.
        sharedPrefrences=this.getSharedPreferences("Hydraulic_Prefrences", Context.MODE_PRIVATE);
        if (!sharedPrefrences.contains("DIMENSION_UNIT")) {
            SharedPreferences.Editor editor=sharedPrefrences.edit();
            editor.putInt("DIMENSION_UNIT", 0);//0 -Metric 1-Inch
            // commit writes synchronously, so the default is stored before any later screen reads
            // it.
            editor.commit();
        }
        // FontStyle reads the screen size from here.
        Constants.dm = Utils.getDeviceMetrics(this);
        // Must run after setContentView, because it looks up views from activity_dashboard, and
        // after Constants.dm is set.
        initUI();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only a press made while the drawer is closed leaves
        // the dashboard.
        if (drawerDashboard.isDrawerOpen(Gravity.START)) {
            drawerDashboard.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initUI() {
        drawerDashboard = (DrawerLayout) findViewById(R.id.DrawerLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.ham_burger_dashboard);
        // The RecyclerView shows nothing until it has a layout manager, so this is set before the
        // adapter is attached.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        drawerDashboard = (DrawerLayout) findViewById(R.id.DrawerLayout);
        sidemenu_names = getResources().getStringArray(R.array.sidemenu_names);
        cylinder_btn=(RelativeLayout) findViewById(R.id.cylinder);
        motor_btn=(RelativeLayout) findViewById(R.id.motor);
        piping_btn=(RelativeLayout) findViewById(R.id.piping);
        pump_btn=(RelativeLayout) findViewById(R.id.pump);
        pressuredrop_btn=(RelativeLayout) findViewById(R.id.pressuredrop);

        text1=(MyCustomTextView) findViewById(R.id.text1);
        text2=(MyCustomTextView) findViewById(R.id.text2);
        text3=(MyCustomTextView) findViewById(R.id.text3);
        text4=(MyCustomTextView) findViewById(R.id.text4);
        text5=(MyCustomTextView) findViewById(R.id.text5);

        img1=(ImageView) findViewById(R.id.picture1);
        img2=(ImageView) findViewById(R.id.picture2);
        img3=(ImageView) findViewById(R.id.picture3);
        img4=(ImageView) findViewById(R.id.picture4);
        img5=(ImageView) findViewById(R.id.picture5);

        Toolbar toolbar = (Toolbar) findViewById(R.id.title_toolbar);
        // Zero insets let the custom toolbar content start right at the left edge.
        toolbar.setContentInsetsAbsolute(0, 0);

        // The toolbar is installed only when the theme supplies no action bar. Home/up and the
        // title are then turned off, so the toolbar shows just its own views and img_left_icon
        // acts as the menu button.
        if (getSupportActionBar() == null) {
            setSupportActionBar(toolbar);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        }
        ImageView mMenuImage = (ImageView) findViewById(R.id.img_left_icon);

        mMenuImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The toolbar icon opens the side menu drawer.
                drawerDashboard.openDrawer(Gravity.LEFT);
            }
        });


        // Zero string ids are given for the open and close accessibility descriptions. Both
        // callbacks only defer to the base class, so the toggle just tracks drawer state.
        mDrawerToggle = new ActionBarDrawerToggle(this, drawerDashboard, 0, 0) {
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }
        };
        drawerDashboard.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();

        // Passing this as the listener routes row taps to onItemClick.
        sideMenuAdapter = new SideMenuAdapter(this, this, imgid, sidemenu_names);
        mRecyclerView.setAdapter(sideMenuAdapter);
        // Reads the theme's list divider and insets it 56 px on the left and right, so dividers
        // stop short of the row edges. The TypedArray is recycled only after the drawable has been
        // taken from it.
        TypedArray a = obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        Drawable divider = a.getDrawable(0);
        InsetDrawable insetDivider = new InsetDrawable(divider, 56, 0, 56, 0);
        a.recycle();

        // add divider
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL) {
            // Reserves divider space below every row except the last, so no gap is added under the
            // final menu item. For example, with seven items, position 6 gets an empty offset.
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                //skip last item
                if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                    outRect.setEmpty();
                } else {
                    super.getItemOffsets(outRect, view, parent, state);
                }
            }
        };
        itemDecoration.setDrawable(insetDivider);
        mRecyclerView.addItemDecoration(itemDecoration);
        // Each tile has its own Blocker, so a quick tap on one tile does not throttle another. The
        // screen opens only when block(400) returns false.
        cylinder_btn.setOnClickListener(new View.OnClickListener() {
            private Blocker mBlocker = new Blocker();
            @Override
            public void onClick(View v) {
                if (!mBlocker.block(400)) {
                    Intent myintent = new Intent(MainActivity.this, HydraulicCylinderActivity.class);
                    // CLEAR_TOP closes any activities above an existing instance of the target in
                    // this task, rather than adding to them.
                    myintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(myintent);
                }

            }
        });
        motor_btn.setOnClickListener(new View.OnClickListener() {
            private Blocker mBlocker = new Blocker();
            @Override
            public void onClick(View v) {
                if (!mBlocker.block(400)) {
                    Intent myintent = new Intent(MainActivity.this, MotorActivity.class);
                    myintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(myintent);
                }

            }
        });
        piping_btn.setOnClickListener(new View.OnClickListener() {
            private Blocker mBlocker = new Blocker();
            @Override
            public void onClick(View v) {
                if (!mBlocker.block(400)) {
                    Intent myintent = new Intent(MainActivity.this, PipingActivity.class);
                    myintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(myintent);
                }

            }
        });
        pump_btn.setOnClickListener(new View.OnClickListener() {
            private Blocker mBlocker = new Blocker();
            @Override
            public void onClick(View v) {
                if (!mBlocker.block(400)) {
                    Intent myintent = new Intent(MainActivity.this, PumpActivity.class);
                    myintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(myintent);
                }

            }
        });
        // The tiles share this same pattern and differ only in the screen they start.
        pressuredrop_btn.setOnClickListener(new View.OnClickListener() {
            private Blocker mBlocker = new Blocker();
            @Override
            public void onClick(View v) {
                if (!mBlocker.block(400)) {
                    Intent myintent = new Intent(MainActivity.this, PressureDropActivity.class);
                    myintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(myintent);
                }

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onItemClick(int position) {
        // The drawer closes on every tap, including position 0 and any position without a case,
        // which then do nothing more.
        drawerDashboard.closeDrawers();
        switch (position) {
            case 1:
                Settings.openMe(this);
                break;
            case 2:
                // Shares a plain-text message built from two string resources through the system
                // chooser.
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                String shareBody = getResources().getString(R.string.share_app)
                        + getResources().getString(R.string.share_msg);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                shareIntent.setType("text/plain");
                try {
                    startActivity(Intent.createChooser(shareIntent, "Share with"));
                } catch (ActivityNotFoundException e) {
                    // A missing handler is logged, and the tap is otherwise ignored.
                    Log.d("Share Intent chooser", e.getLocalizedMessage());
                }

                break;
            case 3:
                // When offline, a dialog from Utils is shown instead of opening the Play Store
                // search.
                if (!Utils.isNetworkAvailable(this)) {
                    Utils.createDialog(this);
                } else {
                    Intent viewIntent =
                            new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/search?q=Example%20Vendor%20apps&c=apps"));

                    startActivity(viewIntent);
                }
                break;
            // Positions 4 to 6 open the videos, contact and license screens through each screen's
            // openMe.
            case 4:
                VideosActivity.openMe(this);
                break;
            case 5:
                ContactUsActivity.openMe(this);
                break;
            case 6:
                LicenseActivity.openMe(this);
                break;
            default:
                break;
        }

    }


}
