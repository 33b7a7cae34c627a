/*
 * Hosts the detail fragment for the selected menu item and keeps it across recreation. On first
 * creation, onCreate adds a new fragment built from the launching intent's extras. On recreation
 * it gets the existing fragment back from the state that onSaveInstanceState stored under the same
 * key. Each onResume registers a one-shot layout listener that passes the container's measured
 * size to the RotateAndAnimateView. Leaving through an options item or the back button carries the
 * current rotation angle along, so the next screen can start from it.
 */
package com.synoro.infoapp;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class ItemDetailActivity extends AppCompatActivity {

    /**
     * Key under which the fragment reference is saved to the instance state and looked up again.
     */
    public static final String ITEM_DETAIL_ACTIVITY_FRAGMENT = "ida_fragment";
    public ItemDetailFragment itemDetailFragment;
    private int mHeight;
    private int mWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.detail_toolbar);
        setSupportActionBar(toolbar);

        if (savedInstanceState == null) {
            // Create the detail fragment and add it to the activity
            // using a fragment transaction.
            itemDetailFragment = new ItemDetailFragment();
            itemDetailFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.item_detail_container, itemDetailFragment)
                    .commit();
        } else {
            // A recreated activity takes the fragment back from the fragment manager instead of
            // adding a second copy to the container.
            itemDetailFragment = (ItemDetailFragment) getSupportFragmentManager().getFragment(savedInstanceState, ITEM_DETAIL_ACTIVITY_FRAGMENT);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        //Layout sizes are only known once the container has been laid out
        final FrameLayout containerView = (FrameLayout)findViewById(R.id.item_detail_container);
        ViewTreeObserver vto = containerView.getViewTreeObserver();
        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The sizes are read here because getHeight and getWidth return 0 before the first
                // layout pass.
                mHeight = containerView.getHeight();
                mWidth = containerView.getWidth();
                RotateAndAnimateView rotateAndAnimateView = (RotateAndAnimateView) findViewById(R.id.item_detail);
                rotateAndAnimateView.setAreaHeight(mHeight);
                rotateAndAnimateView.setAreaWidth(mWidth);
                rotateAndAnimateView.resetViewSizes();
                // Removed after the first call so later layout passes do not resize the views
                // again; a new listener is added on every resume.
                containerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        };
        vto.addOnGlobalLayoutListener(listener);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the fragment so the else branch of onCreate can find it after recreation.
        getSupportFragmentManager().putFragment(outState, ITEM_DETAIL_ACTIVITY_FRAGMENT,  itemDetailFragment);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Options the helper can handle are passed to it.
        // Remaining options go to the default handling.
        if (ActivitySwitchingHelper.isValidOptionItem(item.getItemId())) {
            // These extras come from the intent that started this activity and are forwarded, with
            // the angle added, to the next screen.
            Bundle extrasToPass = getIntent().getExtras();

            //Get current item rotation amount and send it
            int initialAngle = itemDetailFragment.getRotateAndAnimateView().getCurrentAngle();
            // The angle travels as a String under ItemDetailFragment.INITIAL_ANGLE, while
            // onBackPressed sends an int under a different key. Receivers must read the matching
            // type.
            extrasToPass.putString(ItemDetailFragment.INITIAL_ANGLE, String.valueOf(initialAngle));

            //Make sure any running loading tasks for this activity are taken care of
            itemDetailFragment.cleanUp();

            ActivitySwitchingHelper.handleOptionsItemSelected(item.getItemId(), this, extrasToPass);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The list screen is started explicitly with the angle and the selected item id, then this
        // activity finishes so it does not stay on the back stack.
        super.onBackPressed();

        Log.d("back","back pressed");
        Intent i = new Intent(this, ItemListActivity.class);
        Bundle extras = new Bundle();
        extras.putInt(ItemListActivity.INITIAL_ANGLE_KEY, itemDetailFragment.getRotateAndAnimateView().getCurrentAngle());
        // The id is read from the shared static field in MenuContent.
        extras.putInt(ItemListActivity.SELECTED_ITEM_KEY, MenuContent.currentlySelectedItemID);
        i.putExtras(extras);
        startActivity(i);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.top_bar, menu);

        // The titles of these three submenu headers are recoloured with the primary colour.
        int[] headerIds = {R.id.draw_interactive_header, R.id.swipe_interactive_header, R.id.video_header};
        SpannableString s;
        // The headers are looked up inside the submenu of the first top-level item of top_bar.
        MenuItem settingsMenuItem = menu.getItem(0);
        SubMenu subMenu = settingsMenuItem.getSubMenu();

        for (int i=0; i<headerIds.length; i++) {
            MenuItem item = subMenu.findItem(headerIds[i]);
            s = new SpannableString(item.getTitle());

            // Resources.getColor with a theme argument exists from API 23; older versions use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The span covers the whole title, from 0 to its length.
                s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary, null)), 0, s.length(), 0);
            } else {
                s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), 0, s.length(), 0);
            }
            item.setTitle(s);
        }


        return true;
    }

    @Override
    protected void onDestroy() {
        // The fragment reference is dropped before the base teardown runs.
        itemDetailFragment = null;
        super.onDestroy();
        Log.d("states","item detail activity onDestroy");
    }
}
