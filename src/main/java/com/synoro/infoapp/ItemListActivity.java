/*
 * Shows the menu as a RecyclerView list built from the static MenuContent.ITEMS list and, on
 * layouts that contain a detail container, shows the chosen entry's ItemDetailFragment beside it;
 * on other layouts a click starts ItemDetailActivity and closes this screen. The selection lives
 * in the static MenuContent.currentlySelectedItemID, a 1-based id that onCreate takes from the
 * intent, setupTwoPane defaults on each resume, and the adapter both highlights and updates on
 * click. The detail fragment is built only after layout, so it can be given the container's
 * measured size. The selection and the current rotation angle are passed on through intent extras
 * when the options menu switches screens.
 */
package com.synoro.infoapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * An activity representing a list of Items. This activity
 * has different presentations for handset and tablet-size devices. On
 * handsets, the activity presents a list of items, which when touched,
 * lead to a {@link ItemDetailActivity} representing
 * item details. On tablets, the activity presents the list of items and
 * item details side-by-side using two vertical panes.
 */
public class ItemListActivity extends AppCompatActivity {

    /**
     * Whether or not the activity is in two-pane mode, i.e. running on a tablet
     * device.
     */
    public boolean mTwoPane;
    /**
     * Detail fragment shown in two-pane mode. It is null until the first layout pass after a
     * resume builds one, and it is replaced on every two-pane click. Its rotation angle is read
     * both for the next fragment and for the extras of a screen switch.
     */
    public ItemDetailFragment fragment;
    /**
     * Intent extra keys written by onOptionsItemSelected and read back by onCreate and
     * setupTwoPane.
     */
    public final static String INITIAL_ANGLE_KEY = "item_list_initial_angle";
    public final static String SELECTED_ITEM_KEY = "selected_item";
    private RecyclerView mRecyclerView;
    /**
     * Measured pixel size of the detail container, filled in by the global layout listener in
     * setupTwoPane and zero until then.
     */
    private int heightOfDetailArea;
    private int widthOfDetailArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("states", "itemlist onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getTitle());
        //reset menu item ID to the one handed back, if any (the static menu state may outlive this activity)
        MenuContent.currentlySelectedItemID = getIntent().getIntExtra(SELECTED_ITEM_KEY, -1);
        //add menu entries one time only
        if (MenuContent.ITEMS.size() == 0) {
            // Entries with a null video name and a null rotation prefix become headers. List order
            // sets the 1-based ids, so inserting an entry shifts every later id, including the
            // tablet default of 2 ("Ribs") and any id passed through SELECTED_ITEM_KEY.
            MenuContent.addItem("Rotate and Animate", null, null, null, null);
            MenuContent.addItem("Ribs", "ribs_heart_ant_beating_large", null, null, "ribs_and_heart");
            MenuContent.addItem("Muscular", "ext_heart_ant_beating_large_cropped",
                    "ext_heart_rotating_large_000", "port_label_externalhrt", null);
            MenuContent.addItem("Arteries", "thrt_coro_art_ant_beating", "thrt_coro_art_rotating_large_000", "port_label_coronaryarteries", null);
            MenuContent.addItem("Veins", "thrt_coro_veins_ant_beating", "thrt_coro_veins_rotating_large_000", "port_label_coronaryveins", null);
            MenuContent.addItem("Perfusion", "thrt_coro_perf_ant_beating", "thrt_coro_perf_rotating_large_000", "port_label_perfusion", null);
            MenuContent.addItem("Electrical", "thrt_elecsys_ant_beating_large", "thrt_elecsys_rotating_large_000", "port_label_electrical", null);
            MenuContent.addItem("Valves", "thrt_valves_ant_beating_large", "thrt_valves_rotating_large_000", "port_label_valves", null);
            MenuContent.addItem("Left Chambers", "thrt_leftchambers_ant_beating_large", "thrt_leftchambers_rotating_large_000", "port_label_leftcast", null);
            MenuContent.addItem("Right Chambers", "thrt_rightchambers_ant_beating_large", "thrt_rightchambers_rotating_large_000", "port_label_rightcast", null);
            MenuContent.addItem("All Chambers", "thrt_allchambers_ant_beating_large", "thrt_allchambers_rotating_large_000", "port_label_rightleft_cast", null);
            MenuContent.addItem("Normal", null, null, null, null);
            MenuContent.addItem("Left Blood Flow", "left_bloodflow_new_large", "left_bloodflow_new_frame_large", "land_label_left_bloodflow", null);
            MenuContent.addItem("Right Blood Flow", "right_bloodflow_new_large", "right_bloodflow_new_frame_large", "land_label_right_bloodflow", null);
            MenuContent.addItem("Four Chambers", "normal_new_large", "normal_new_frame_large", "land_label_4chambers", null);
            MenuContent.addItem("Vascular", null, null, null, null);
            MenuContent.addItem("Heart Attack", "heartattack_new_large", "heartattack_new_frame_large", "land_label_heartattack", null);
            MenuContent.addItem("Muscular", null, null, null, null);
            MenuContent.addItem("Heart Failure", "heartfailure_new_large", "heartfailure_new_frame_large", "land_label_heartfailure", null);
            MenuContent.addItem("Valves", null, null, null, null);
            MenuContent.addItem("Mitral Valve Prolapse", "mvp_new_large", "mvp_new_frame_large", "land_label_mitralprolapse", null);
            MenuContent.addItem("Electrical", null, null, null, null);
            MenuContent.addItem("Atrial Fibrillation", "afib_new_large", "afib_new_frame_large", "land_label_atrialfibrillation", null);
            MenuContent.addItem("Ventricular Fibrillation", "vfib_new_large", "vfib_new_frame_large", "land_label_ventfibrillation", null);
        }
        mRecyclerView = (RecyclerView) findViewById(R.id.item_list);
        mRecyclerView.setHasFixedSize(true);
        // The adapter must exist before onResume, because setupTwoPane casts
        // mRecyclerView.getAdapter() to set the default selection.
        setupRecyclerView();
    }

    /**
     * Runs on every resume. It detects two-pane mode from the layout, picks a default selection if
     * none is stored, and schedules a fresh detail fragment for after the next layout pass.
     * mTwoPane is only ever set to true here and is never cleared.
     */
    private void setupTwoPane() {
        if (findViewById(R.id.item_detail_container) != null) {
            // The detail container view will be present only in the
            // large-screen layouts.
            // If this view is present, then the
            // activity should be in two-pane mode.
            mTwoPane = true;
        }

        if (mTwoPane) {
            // If either key is missing from the extras, selectedItemID stays at -1 and the angle
            // stays at 0, which the fragment receives as the string "0".
            Bundle extras = getIntent().getExtras();
            int selectedItemID = -1;
            int initialAngle = 0;
            if (extras != null) {
                if (extras.containsKey(SELECTED_ITEM_KEY)) {
                    selectedItemID = extras.getInt(SELECTED_ITEM_KEY);
                }
                if (extras.containsKey(INITIAL_ANGLE_KEY)) {
                    initialAngle = extras.getInt(INITIAL_ANGLE_KEY);
                }
            }
            // The selection is only chosen when none is stored. onCreate resets it to the item
            // handed back, or -1, so this normally applies on the first resume after creation.
            if (MenuContent.currentlySelectedItemID == -1) {
                // Example: with nothing stored and no extra, id 2 is selected. The adapter
                // highlights it at position 1, the first content entry after the header at
                // position 0.
                if (selectedItemID == -1) {
                    //default for tablets
                    ((SimpleItemRecyclerViewAdapter) mRecyclerView.getAdapter()).updateSelectedMenuItem(2);
                } else {
                    ((SimpleItemRecyclerViewAdapter) mRecyclerView.getAdapter()).updateSelectedMenuItem(selectedItemID);
                }
            }
            //set up initial fragment
            final int finalInitialAngle = initialAngle;
            final FrameLayout containerView = (FrameLayout) findViewById(R.id.item_detail_container);

            // ViewTreeObserver is called after layout, when heights are known
            containerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // These are the laid-out pixel sizes; reading them directly in onResume,
                    // before the first layout, would give zero.
                    heightOfDetailArea = containerView.getHeight();
                    widthOfDetailArea = containerView.getWidth();

                    Bundle arguments = new Bundle();
                    // Values go in as strings under ItemDetailFragment's keys, not this
                    // activity's INITIAL_ANGLE_KEY.
                    arguments.putString(ItemDetailFragment.TWO_PANE_ID, String.valueOf(mTwoPane));
                    arguments.putString(ItemDetailFragment.AREA_HEIGHT, String.valueOf(heightOfDetailArea));
                    arguments.putString(ItemDetailFragment.AREA_WIDTH, String.valueOf(widthOfDetailArea));
                    arguments.putString(ItemDetailFragment.INITIAL_ANGLE, String.valueOf(finalInitialAngle));
                    // The field is set before the commit, so later clicks and
                    // onOptionsItemSelected read the angle from this fragment. replace() swaps out
                    // whatever the container already holds, so repeated resumes do not stack
                    // fragments.
                    fragment = new ItemDetailFragment();
                    fragment.setArguments(arguments);
                    getSupportFragmentManager().beginTransaction().replace(R.id.item_detail_container, fragment).commit();

                    //only do it one time
                    containerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The fragment is dropped as super saves state, so it is not restored later; setupTwoPane
        // builds a fresh one on the next resume. Recent platforms save state after onStop, when a
        // plain commit() throws.
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        super.onSaveInstanceState(outState);
        Log.d("states", "onSaveInstanceState ItemList");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("states", "itemlist onResume: " + MenuContent.currentlySelectedItemID);
        // Calling this from onResume rather than onCreate rebuilds the detail fragment that
        // onSaveInstanceState dropped whenever the activity returns to the foreground.
        setupTwoPane();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("states", "itemlist onStop");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("states", "itemlist onDestroy");
    }

    private void setupRecyclerView() {

        // The adapter wraps the same static list object that onCreate filled.
        mRecyclerView.setAdapter(new SimpleItemRecyclerViewAdapter(MenuContent.ITEMS));
    }

    /**
     * Renders ITEMS with a header row layout and a content row layout, and highlights the entry
     * whose id matches the stored selection. Clicks either show a side-by-side fragment or open a
     * new activity. As an inner class it can use the activity's mTwoPane, its fragment field and
     * its views.
     */
    public class SimpleItemRecyclerViewAdapter
            extends RecyclerView.Adapter<SimpleItemRecyclerViewAdapter.ViewHolder> {

        private final List<MenuContent.MenuItem> mValues;

        public SimpleItemRecyclerViewAdapter(List<MenuContent.MenuItem> items) {
            mValues = items;
        }

        /**
         * View type values returned by getItemViewType and checked in onCreateViewHolder to choose
         * the row layout.
         */
        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ITEM = 1;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == TYPE_HEADER) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_list_header, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_list_content, parent, false);
            }

            return new ViewHolder(view);
        }

        @Override
        public int getItemViewType(int position) {
            // Reads MenuContent.ITEMS directly; this matches mValues because setupRecyclerView
            // passes that same list.
            if (MenuContent.ITEMS.get(position) instanceof MenuContent.MenuItemHeader) {
                return TYPE_HEADER;
            } else {
                return TYPE_ITEM;
            }
        }

        /**
         * Stores the 1-based id in the static field and rebinds every row, which clears the old
         * highlight and draws the new one.
         */
        public void updateSelectedMenuItem(int menuItemId) {
            MenuContent.currentlySelectedItemID = menuItemId;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            holder.mItem = mValues.get(position);
            holder.mContentView.setText(mValues.get(position).getName());


            // Header rows get neither a background colour nor a click listener, so only content
            // entries can be selected.
            if (mValues.get(position) instanceof MenuContent.MenuItemContent) {
                // Ids are position + 1, so the stored id 3 highlights the row at position 2.
                if (position == MenuContent.currentlySelectedItemID - 1) {
                    holder.mView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.selectedMenuItem));
                } else {
                    holder.mView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.nonSelectedMenuItem));
                }

                holder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The reverse of the highlight check: a click on position 4 stores id 5.
                        updateSelectedMenuItem(holder.getAdapterPosition() + 1);
                        if (mTwoPane) {
                            final Bundle arguments = new Bundle();
                            arguments.putString(ItemDetailFragment.TWO_PANE_ID, String.valueOf(mTwoPane));
                            // The container's size is read at click time, when layout has already
                            // happened.
                            arguments.putString(ItemDetailFragment.AREA_HEIGHT, String.valueOf(findViewById(R.id.item_detail_container).getHeight()));
                            arguments.putString(ItemDetailFragment.AREA_WIDTH, String.valueOf(findViewById(R.id.item_detail_container).getWidth()));
                            // Without an existing fragment no angle is passed, and the new
                            // fragment gets no INITIAL_ANGLE entry.
                            if (fragment != null) {
                                //used to keep display same through animation changes
                                arguments.putString(ItemDetailFragment.INITIAL_ANGLE, String.valueOf(fragment.getRotateAndAnimateView().getCurrentAngle()));
                            }
                            fragment = new ItemDetailFragment();
                            fragment.setArguments(arguments);
                            getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.item_detail_container, fragment)
                                    .commit();
                        } else {
                            Context context = v.getContext();
                            Intent intent = new Intent(context, ItemDetailActivity.class);
                            Bundle arguments = new Bundle();
                            arguments.putString(ItemDetailFragment.TWO_PANE_ID, String.valueOf(mTwoPane));
                            //send the height and width of display area for scaling purposes
                            arguments.putString(ItemDetailFragment.AREA_HEIGHT, String.valueOf(findViewById(R.id.frameLayout).getHeight()));
                            arguments.putString(ItemDetailFragment.AREA_WIDTH, String.valueOf(findViewById(R.id.frameLayout).getWidth()));

                            intent.putExtras(arguments);

                            startActivity(intent);
                            // finish() closes the list, so the detail screen replaces it rather
                            // than sitting on top of it.
                            finish();
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return mValues.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public final View mView;
            public final TextView mContentView;
            public MenuContent.MenuItem mItem;

            /**
             * Both row layouts need a TextView with id content, because the holder looks it up for
             * either view type.
             */
            public ViewHolder(View view) {
                super(view);
                mView = view;
                mContentView = (TextView) view.findViewById(R.id.content);
            }


            @Override
            public String toString() {
                return super.toString() + " '" + mContentView.getText() + "'";
            }
        }
    }

    /**
     * Colours the titles of three entries inside the first top-level item's submenu with
     * colorPrimary. Each title is replaced by a span that covers its full length.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.top_bar, menu);
        int[] headerIds = {R.id.draw_interactive_header, R.id.swipe_interactive_header, R.id.video_header};
        Menu nav = menu.getItem(0).getSubMenu();
        for (int headerId :
                headerIds) {
            MenuItem menuItem = nav.findItem(headerId);
            SpannableString spanString = new SpannableString(menuItem.getTitle());
            //requires Marshmallow so we have overloaded method
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The two-argument getColor takes a theme, and null means no theme; older devices
                // use the one-argument form.
                spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary, null)), 0, spanString.length(), 0);
            } else {
                spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), 0, spanString.length(), 0);
            }
            menuItem.setTitle(spanString);
        }

        return true;
    }

    private Drawable resizeImage(int image, int width, int height) {
        Bitmap imageBitmap = BitmapFactory.decodeResource(getResources(), image);
        int oldWidth = imageBitmap.getWidth();
        int oldHeight = imageBitmap.getHeight();
        float scaleWidth = ((float) width) / oldWidth;
        float scaleHeight = ((float) height) / oldHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        imageBitmap = Bitmap.createBitmap(imageBitmap, 0, 0, oldWidth, oldHeight, matrix, true);
        return new BitmapDrawable(imageBitmap);
    }

    /**
     * For ids the helper accepts, it gathers the selection and, if a fragment exists, its current
     * angle; this happens only in two-pane mode, and phones pass null arguments. It then calls the
     * fragment's cleanUp and lets ActivitySwitchingHelper switch screens. Any other id goes to the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (ActivitySwitchingHelper.isValidOptionItem(id)) {
            Bundle arguments = null;
            if (mTwoPane) {
                arguments = new Bundle();
                // onCreate and setupTwoPane read these same keys, so an intent back to this
                // activity that carries them restores the same entry and rotation angle.
                arguments.putInt(SELECTED_ITEM_KEY, MenuContent.currentlySelectedItemID);
                if (fragment != null) {
                    arguments.putInt(INITIAL_ANGLE_KEY, fragment.getRotateAndAnimateView().getCurrentAngle());
                }
            }
            if (fragment != null) {
                fragment.cleanUp();
            }
            ActivitySwitchingHelper.handleOptionsItemSelected(id, this, arguments);
            return true;
        }


        return super.onOptionsItemSelected(item);
    }


}
