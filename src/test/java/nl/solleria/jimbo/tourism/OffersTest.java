/*
 * Walks the offers part of the app as a user would and checks what each screen shows or opens.
 * categories() always starts again from AppRunner.home(), clicks funbtn and waits for the category
 * list; category(position) goes on from there by clicking one row and returning the
 * ActionsActivity that opens. The tests then follow actions into detail screens, catch the web
 * intent of a link action, or check the empty and all-actions lists. One test starts
 * ActionsActivity directly with a "url" extra, and one checks ActionFilter's id parsing with no
 * screen at all.
 */
package nl.solleria.jimbo.tourism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import nl.solleria.jimbo.action.ActionFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Offers, from the home's "fun" button to what an action opens; and a visual's action.
 */
@RunWith(RobolectricTestRunner.class)
public class OffersTest {

	private static ActionsCategoryActivity categories() throws Exception {
		AppRunner.home().findViewById(R.id.funbtn).performClick();
		ActionsCategoryActivity categories = AppRunner.next(ActionsCategoryActivity.class);
		final ListView list = (ListView) categories.findViewById(R.id.categoryList);
		// The wait is for exactly three rows, not just any row, so every category is bound before
		// the tests read or click them.
		AppRunner.runUntil(() -> list.getChildCount() == 3);
		return categories;
	}

	private static ActionsActivity category(int position) throws Exception {
		ActionsCategoryActivity categories = categories();
		// Positions count from 0: 0 is "eten", 1 is "uitjes" and 2 is "leeg", in the order the
		// first test checks.
		AppRunner.click((ListView) categories.findViewById(R.id.categoryList), position);
		return AppRunner.next(ActionsActivity.class);
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void categoryActionsOpenTheirSpotOrEvent() throws Exception {
		ActionsCategoryActivity categories = categories();
		// "leeg" is the category that categoryWithoutActionsSaysSo opens through category(2).
		assertEquals(List.of("eten", "uitjes", "leeg"), AppRunner.rows((ListView) categories.findViewById(R.id.categoryList), R.id.categorylabel));
		AppRunner.click((ListView) categories.findViewById(R.id.categoryList), 0);
		ActionsActivity actions = AppRunner.next(ActionsActivity.class);
		assertEquals("eten", text(actions, R.id.categoryTitle));
		assertEquals("Eten en uitgaan", text(actions, R.id.categoryDescription));
		ListView list = (ListView) actions.findViewById(R.id.actionList);
		assertEquals(List.of("Gratis koffie", "Korting op het concert"), AppRunner.rows(list, R.id.actionname));
		assertEquals("100%", ((TextView) list.getChildAt(0).findViewById(R.id.actiondiscount)).getText().toString());

		// Action 0 names a spot and opens the spot detail screen; action 1 names an event and
		// opens the event screen instead.
		AppRunner.click(list, 0);
		final ActionPoiDetailActivity spot = AppRunner.next(ActionPoiDetailActivity.class);
		assertEquals(spot.getString(R.string.aanbieding), text(spot, R.id.categorylabel));
		// The name appears only after the spot has loaded, so the test polls instead of asserting
		// at once.
		AppRunner.runUntil(() -> text(spot, R.id.detailpoiname).equals("Dolmen centre"));
		// opened by its url, the spot has no location to show
		assertFalse(spot.findViewById(R.id.showaddress_button).isEnabled());

		// This clicks the same actions list again, not anything on the spot screen.
		AppRunner.click(list, 1);
		final ActionEventDetailActivity event = AppRunner.next(ActionEventDetailActivity.class);
		assertEquals(event.getString(R.string.aanbieding), text(event, R.id.categorylabel));
		AppRunner.runUntil(() -> text(event, R.id.detailpoiname).equals("Concert in de Brink"));
	}

	@Test
	public void otherLinkOpensItsAddress() throws Exception {
		ActionsActivity actions = category(1);
		AppRunner.click((ListView) actions.findViewById(R.id.actionList), 0);
		// A link action opens no screen of the app; the next started activity is a VIEW intent for
		// a web address.
		Intent intent = shadowOf(actions).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://127.0.0.2/info/fietsroutes", intent.getDataString());
	}

	@Test
	public void categoryWithoutActionsSaysSo() throws Exception {
		ActionsActivity actions = category(2);
		assertEquals(View.VISIBLE, actions.findViewById(R.id.no_actions).getVisibility());
		// GONE, not INVISIBLE: the title takes no space when the category is empty.
		assertEquals(View.GONE, actions.findViewById(R.id.categoryTitle).getVisibility());
	}

	@Test
	public void allActions() throws Exception {
		categories().findViewById(R.id.allcategoryButton).performClick();
		ActionsActivity actions = AppRunner.next(ActionsActivity.class);
		// Three in all, against two in "eten" alone, so the list spans categories.
		assertEquals(3, ((ListView) actions.findViewById(R.id.actionList)).getAdapter().getCount());
	}

	@Test
	public void actionOfAUrlAboveCacheRange() throws Exception {
		AppRunner.serve();
		ActionsActivity actions = (ActionsActivity) AppRunner.start(new Intent(AppRunner.app(), ActionsActivity.class)
				.putExtra("url", "http://127.0.0.2/api/actions/200"));
		final ListView list = (ListView) actions.findViewById(R.id.actionList);
		AppRunner.runUntil(() -> list.getChildCount() == 1);
		assertEquals(List.of("Gratis koffie"), AppRunner.rows(list, R.id.actionname));
		// an id that no action has matches nothing
		assertEquals(0, ((TourismApplication) AppRunner.app()).getActionsProvider().getList(new ActionFilter("http://127.0.0.2/api/actions/999")).size());
	}

	@Test
	public void actionIdFromUrl() {
		// The id is the number after the last slash, so ".../actions/200" gives 200; a trailing
		// slash or a null URL gives null rather than throwing.
		assertEquals(Integer.valueOf(200), new ActionFilter("http://h/api/actions/200").getActionId());
		assertNull(new ActionFilter("http://h/api/actions/200/").getActionId());
		assertNull(new ActionFilter(null).getActionId());
	}
}
