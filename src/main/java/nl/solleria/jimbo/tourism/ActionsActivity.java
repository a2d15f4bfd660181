/*
 * Lists offers (actions) and opens the matching detail screen when one is tapped. With a url extra
 * it fetches actions through ActionsRetrievalTask and shows only the one whose id matches the url.
 * Without it, it reads already loaded actions from TourismApplication, either for the category
 * that ActionsCategoryActivity stored there or for all categories together. updateCategory and
 * updateActions toggle the header and empty-state views, and a tap routes through
 * onActionSelection to a spot detail, an event detail or an external viewer.
 */
package nl.solleria.jimbo.tourism;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.solleria.jimbo.action.ActionFilter;
import nl.solleria.jimbo.action.ActionsRetrievalTask;
import nl.solleria.jimbo.client.ResultsCallBack;
import nl.solleria.jimbo.general.categorisation.Category;
import nl.solleria.jimbo.objects.Action;
import nl.solleria.jimbo.tourism.adapters.ActionAdapter;

/**
 * Shows available actions in the selected actionCategory (if any) or of all actions (if no actionCategory selected).
 */
public class ActionsActivity extends BaseActivity {
    private static final String TAG = "jimbo.actions";
    private ListView listView;
    private TextView categoryTitle;
    private TextView categoryDesc;
    private TextView noActions;
    private ActionAdapter actionAdapter;
    private ProgressBar progressBar;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actions);

        // retrieve url from extras
        String url = getIntent().getExtras() != null ? getIntent().getExtras().getString("url") : null;

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        noActions = (TextView) findViewById(R.id.no_actions);
        categoryTitle = (TextView) findViewById(R.id.categoryTitle);
        categoryDesc = (TextView) findViewById(R.id.categoryDescription);
        listView = (ListView) findViewById(R.id.actionList);
        // The views must be looked up before init runs, since both init and its async callbacks
        // write to them.
        init(url);
        initAreaStyling();
    }

    private void initAreaStyling() {
        setViewColorOnAreaBase(R.id.maincontentholder);
        setViewColorOnAreaLight(R.id.actionList);
        setViewColorOnAreaLight(R.id.categoryDescription);
        setViewColorOnAreaLight(R.id.categoryTitle);
        setViewColorOnAreaLight(R.id.no_actions);
    }

    // get and show available actions based on selected category or url
    private void init(String actionUrl) {
        // The progress bar stays hidden on the cached-data path; only the retrieval callbacks'
        // onStart and onEnd show and hide it.
        initNavigationHeader(this, getResources().getString(R.string.actions));
        progressBar.setVisibility(View.INVISIBLE);
        // if actionUrl filter present -> show only the action matching the given url
        if (actionUrl != null) {
            // The filter is final so the callback below can read its action id.
            final ActionFilter actionFilter = new ActionFilter(actionUrl);

            final ActionsRetrievalTask actionsRetrievalTask = new ActionsRetrievalTask(((TourismApplication) getApplication()).getActionsProvider(), new ResultsCallBack<List<Action>>() {
                @Override
                public void processError(String result) {
                    Log.d(TAG, "error retrieving actions");
                    Log.d(TAG, result);
                }

                @Override
                public void onStart() {
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onEnd() {
                    progressBar.setVisibility(View.INVISIBLE);
                }

                @Override
                public void processResults(List<Action> actionResults) {
                    // Every action whose id equals the filter's id replaces the list with a
                    // one-item list; when nothing matches, the list is never set and the
                    // empty-state text is left as the layout defines it.
                    for (Action action : actionResults) {
                        if (action.getId().equals(actionFilter.getActionId())) {
                            updateActions(Arrays.asList(action));
                        }
                    }
                }

            });
            //noinspection unchecked
            actionsRetrievalTask.execute(actionFilter);
        } else {
            // no actionUrl given
            // try getting actions by category or show all
            Category category = ((TourismApplication) this.getApplication()).getSelectedActionCategory();
            // No selected category means all actions: the per-category lists from the application
            // map are merged into one list, in the map's iteration order.
            if (category == null) {
                List<Action> actions = new ArrayList<Action>();
                for (List<Action> actns : ((TourismApplication) this.getApplication()).getActions().values()) {
                    actions.addAll(actns);
                }
                updateActions(actions);
                // Called after updateActions so the category header ends up hidden even when the
                // merged list is not empty.
                updateCategory(null);
            } else {
                // The header is set before the list, so an empty list can still hide it again
                // inside updateActions.
                updateCategory(category);
                updateActions(((TourismApplication) this.getApplication()).getActions().get(category));
            }
        }
    }

    @Override
    public void areaChanged(Area area) {
        // Re-applies the colours of the newly selected area to the same views styled in onCreate.
        initAreaStyling();
    }

    /**
     * A spot link opens the POI detail and an event link opens the event detail, both passing the
     * href from getSpotUrl as the url extra. Any other action with a url opens it in an external
     * viewer through ACTION_VIEW, and one without a url is ignored.
     */
    public void onActionSelection(Action action) {
        Intent intent = null;
        if (action.hasSpotLink()) {
            intent = new Intent(this, ActionPoiDetailActivity.class);
            intent.putExtra("url", action.getSpotUrl().getHref());
        } else if (action.hasEventLink()) {
            intent = new Intent(this, ActionEventDetailActivity.class);
            intent.putExtra("url", action.getSpotUrl().getHref());
        } else {
            if (action.getSpotUrl() == null)
                return;

            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(action.getSpotUrl().getHref()));
        }

        startActivity(intent);
    }

    // show given category info
    private void updateCategory(Category category) {
        if (category == null) {
            this.categoryDesc.setVisibility(View.GONE);
            this.categoryTitle.setVisibility(View.GONE);
        } else {
            this.categoryTitle.setVisibility(View.VISIBLE);
            this.categoryDesc.setVisibility(View.VISIBLE);
            this.categoryTitle.setText(category.getId());
            this.categoryDesc.setText(category.getDescription().getLocalizedValue());
        }
    }

    // show list of actions
    private void updateActions(List<Action> actions) {
        // A non-empty list gets a fresh adapter and click handler on each call; an empty one shows
        // the no-actions text and hides the category header.
        if (actions.size() > 0) {
            this.noActions.setVisibility(View.GONE);
            actionAdapter = new ActionAdapter(this, R.layout.action_item, actions);
            this.listView.setAdapter(actionAdapter);

            this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Looks the action up through the adapter field, which by then holds the
                    // adapter set just above.
                    Action action = actionAdapter.getItem(position);
                    onActionSelection(action);
                }
            });
        } else {
            this.noActions.setVisibility(View.VISIBLE);
            this.categoryDesc.setVisibility(View.GONE);
            this.categoryTitle.setVisibility(View.GONE);
        }
    }

}
