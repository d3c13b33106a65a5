/*
 * Shows a grid of images for the category given in the "cat" intent extra, with a banner ad and an
 * up button that closes the screen. On pause it saves the first visible grid position under
 * "item_pos_preview_" plus the category.
 */
package style7.petswallpaper_7;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.wallpaper.AdHelper;
import app.wallpaper.ImageAdapter;
import app.wallpaper.LayoutGridListener;

public class ActivitySelectImage extends Activity {
    public RecyclerView recyclerView;
    public String category;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extra this is null. The adapter then gets null, and string concatenation turns
        // the preference key into "item_pos_preview_null".
        this.category = getIntent().getStringExtra("cat");
        setContentView(R.layout.main);
        findViewById(R.id.add).setVisibility(View.GONE);
        recyclerView = findViewById(R.id.rv);
        // No layout manager is set here, which is why onPause checks for null before reading the
        // position.
        recyclerView.setAdapter(new ImageAdapter(this, this.category, false));
        findViewById(R.id.root).addOnLayoutChangeListener(new LayoutGridListener(this, 0));
        AdHelper.loadBanner(findViewById(R.id.yandex_view), true);
        ActionBar bar = this.getActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any items, so the menu stays empty. The up button still
        // reaches onOptionsItemSelected.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (recyclerView.getLayoutManager() != null) {
            // The cast assumes a GridLayoutManager. When no item is visible,
            // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1), and that value
            // is stored unchanged.
            int firstVisible = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("item_pos_preview_" + this.category, firstVisible).apply();
        }
    }
}
