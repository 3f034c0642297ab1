/*
 * Hosts the list of wallpapers for one category in a titled page with a back button. launch puts
 * the category id in the intent, and onCreate hands it to a ContentFragment of the category type.
 */
package com.prinotia.resshare.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.prinotia.resshare.R;
import com.prinotia.resshare.ui.fragment.ContentFragment;

/**
 * The wallpapers of one category.
 */
public class ContentActivity extends FragmentActivity {

    private static final String KEY_CATEGORY_ID = "key_category_id";

    /**
     * The id is the only extra; started without one, the fragment receives null.
     */
    public static void launch(Context context, String categoryId) {
        context.startActivity(new Intent(context, ContentActivity.class).putExtra(KEY_CATEGORY_ID, categoryId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.category_list_title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // After recreation the fragment manager restores the fragment itself, so adding again
        // would stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_container,
                    ContentFragment.newInstance(ContentFragment.TYPE_CATEGORY, getIntent().getStringExtra(KEY_CATEGORY_ID)))
                    .commit();
        }
    }
}
