/*
 * Lets the user pick an offer category before ActionsActivity lists its offers. Categories are
 * loaded through TourismApplication.updateActionCategories from a URL held in resources, and the
 * callback fills the list adapter and wires the all-categories button. A list tap and the button
 * both hand the choice over by storing it as the application's selected action category, which
 * ActionsActivity reads on start, and then start that activity.
 */
package nl.solleria.jimbo.tourism;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.List;

import nl.solleria.jimbo.client.ResultsCallBack;
import nl.solleria.jimbo.general.categorisation.Category;
import nl.solleria.jimbo.tourism.adapters.ActionCategoryListAdapter;

/**
 * Shows the list of action categories, with a button to show the actions of all categories.
 */

public class ActionsCategoryActivity extends BaseActivity {
    private static final String TAG = "jimbo.actions";
    private ListView subCategoryListView;
    private View allCategoryButtonView;
    private ActionCategoryListAdapter adapter;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.action_select_category);
        this.allCategoryButtonView = findViewById(R.id.allcategoryButton);
        this.subCategoryListView = (ListView) findViewById(R.id.categoryList);
        // initSubCategories relies on both views found just above.
        initSubCategories();
        initAreaStyling();
    }

    private void initAreaStyling() {
        setViewColorOnAreaBase(R.id.maincontentholder);
        setViewColorOnAreaDark(R.id.secondHeader);
        setViewColorOnAreaLight(R.id.listholder);
    }

    @Override
    public void areaChanged(Area area) {
        initAreaStyling();
    }


    private void initSubCategories() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        String actionCategoriesUrl = getResources().getString(R.string.ACTION_CATEGORY_URL);
        this.initNavigationHeader(this, getResources().getString(R.string.aanbiedingen));

        // The selected category is stored on the application before starting ActionsActivity,
        // because that activity takes it from there rather than from the intent.
        subCategoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TourismApplication drentheApp = (TourismApplication) getApplication();
                drentheApp.setSelectedActionCategory(adapter.getItem(position));

                Intent intent = new Intent(ActionsCategoryActivity.this, ActionsActivity.class);
                startActivity(intent);

            }
        });

        ((TourismApplication) getApplication()).updateActionCategories(actionCategoriesUrl, new ResultsCallBack<List<Category>>() {
            @Override
            public void processResults(List<Category> categories) {
                // The adapter is kept in a field because the item click listener reads the tapped
                // category from it by position.
                ActionsCategoryActivity.this.adapter = new ActionCategoryListAdapter(ActionsCategoryActivity.this, categories.toArray(new Category[categories.size()]));
                ActionsCategoryActivity.this.subCategoryListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // The all-categories button only reacts once categories have arrived; it clears
                // the selection so ActionsActivity merges the actions of every category.
                allCategoryButtonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((TourismApplication) getApplication()).setSelectedActionCategory(null);
                        Intent intent = new Intent(ActionsCategoryActivity.this, ActionsActivity.class);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void processError(String result) {
                // On failure only a debug log is written; the list stays empty and the
                // all-categories button gets no click handler.
                Log.d(TAG, "error retrieving actions");
                Log.d(TAG, result);
            }

            @Override
            public void onStart() {
                // onStart and onEnd show and hide the progress bar around the retrieval.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onEnd() {
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
        ((ProgressBar) findViewById(R.id.progressBar)).setVisibility(View.INVISIBLE);
    }

}
