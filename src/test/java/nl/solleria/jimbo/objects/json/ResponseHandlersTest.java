/*
 * Feeds hand-written JSON responses to the spot, event, categorisation, visuals and
 * action-category handlers and checks the objects they build. One spot fixture is shared by the
 * spot, event and categorisation tests, so its role and address must stay consistent across all
 * three. Each test calls process on a fresh handler with an in-memory stream and inspects the
 * returned list or object.
 */
package nl.solleria.jimbo.objects.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import nl.solleria.jimbo.general.categorisation.Categorisation;
import nl.solleria.jimbo.general.categorisation.CategorisationResponseJsonHandler;
import nl.solleria.jimbo.general.categorisation.Category;
import nl.solleria.jimbo.general.categorisation.CategoryRoleFilter;
import nl.solleria.jimbo.objects.ActionCategory;
import nl.solleria.jimbo.objects.EventResult;
import nl.solleria.jimbo.objects.Spot;
import nl.solleria.jimbo.objects.SpotResult;
import nl.solleria.jimbo.services.VisualsResponseJsonHandler;
import nl.solleria.jimbo.tourism.Visual;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The responses of the web API as the providers hand them to the first commit's handlers.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseHandlersTest {

	/**
	 * Lets the JSON literals use single quotes, which are swapped for double quotes before
	 * encoding as UTF-8. As a result, no fixture value can contain a real apostrophe.
	 */
	private static InputStream json(String s) {
		return new ByteArrayInputStream(s.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * One spot whose role museum is matched by the categorisation test's RoleFilter. It has both
	 * an image URL and a thumbnail URL, so the tests can tell which of the two a getter returns.
	 */
	private static final String SPOT = "{'usoId':'s1','name':[{'language':'nl','value':'Hunebed D27'}],"
			+ "'address':{'street':'Hunebedstraat 1','localityName':'Borger'},'location':{'lat':52.92,'lng':6.79},"
			+ "'contactInfo':{'phone':'0599-123456','websiteUrl':'http://example.org'},"
			+ "'roles':[{'_clazz':'museum'}],'images':[{'imageUrl':'http://h/i.png','thumbnailUrl':'http://h/t.png'}]}";

	@Test
	public void spotsResponse() throws Exception {
		List<SpotResult> results = new SpotResponseJsonHandler.ListResponseJsonHandler()
				.process(json("{'count':1,'spots':[{'distance':3.456,'spot':" + SPOT + "}]}"));
		assertEquals(1, results.size());
		SpotResult result = results.get(0);
		assertEquals(3.456, result.getDistance(), 1e-9);
		// The distance 3.456 is shown with one decimal as "3.5 km". The comma is replaced so the
		// check passes in locales that use a decimal comma.
		assertEquals("3.5 km", result.getDistanceAsString().replace(',', '.'));
		Spot spot = result.getSpot();
		assertEquals("Hunebed D27", spot.getName());
		assertEquals("Hunebedstraat 1", spot.getAddress().getStreet());
		assertEquals("Borger", spot.getAddress().getLocalityName());
		assertEquals(52.92, spot.getLocation().getLat(), 1e-9);
		assertEquals(6.79, spot.getLocation().getLng(), 1e-9);
		assertEquals("0599-123456", spot.getContactInfo().getPhone());
		assertEquals("http://example.org", spot.getContactInfo().getWebsiteUrl());
		// Of the two image URLs, the thumbnail one is returned here.
		assertEquals("http://h/t.png", spot.getThumbNailImageUrl());
	}

	@Test
	public void eventsResponse() throws Exception {
		List<EventResult> results = new EventsResponseJsonHandler().process(json("{'events':[{'distance':0.25,"
				+ "'event':{'usoId':7,'name':[{'language':'nl','value':'Markt'}],'link':{'rel':'event','href':'http://h/events/7'},"
				+ "'spot':" + SPOT + "}}],'count':1}"));
		assertEquals(1, results.size());
		assertEquals(0.25, results.get(0).getDistance(), 1e-9);
		assertEquals("Markt", results.get(0).getEvent().getName());
		// The numeric usoId 7 in the JSON comes back as the string "7".
		assertEquals("7", results.get(0).getEvent().getUsoId());
		assertEquals("http://h/events/7", results.get(0).getEvent().getLink().getHref());
		assertEquals("Borger", results.get(0).getEvent().getSpot().getAddress().getLocalityName());
	}

	@Test
	public void categorisationWithRoleFilter() throws Exception {
		// The first root carries a filter with the RoleFilter _clazz. Its child filter has no
		// _clazz, and the second root's filter has a different _clazz. This lets the test see
		// which filters become CategoryRoleFilter.
		Categorisation categorisation = new CategorisationResponseJsonHandler.ObjectResponseJsonHandler().process(json(
				"{'id':'c','name':'main','rootCategories':["
				+ "{'id':'cultuur','verbose_name':[{'language':'nl','value':'Cultuur'}],"
				+ "'filters':[{'name':'roles','value':'museum','_clazz':'uso.db.categorization.RoleFilter'}],"
				+ "'categories':[{'id':'musea','filters':[{'name':'roles','value':'museum'}]}]},"
				+ "{'id':'natuur','filters':[{'_clazz':'other','name':'roles','value':'park'}]}]}"));
		Category[] roots = categorisation.getRootCategories();
		assertEquals(2, roots.length);
		assertEquals("Cultuur", roots[0].getDescription().getLocalizedValue());
		assertTrue(roots[0].getFilters()[0] instanceof CategoryRoleFilter);
		assertEquals("museum", roots[0].getFilters()[0].getValue());
		assertEquals("roles", roots[0].getFilters()[0].getName());
		// A filter whose _clazz is anything other than the RoleFilter class is not turned into a
		// CategoryRoleFilter, even though its name is also roles.
		assertTrue(!(roots[1].getFilters()[0] instanceof CategoryRoleFilter));
		// musea is a child of a root, not a root itself, so contains looks below the root level. A
		// freshly built Category with only that id is enough to match.
		assertTrue(categorisation.contains(new Category("musea")));

		Spot spot = new SpotResponseJsonHandler.ObjectResponseJsonHandler().process(json(SPOT));
		// The spot's museum role matches the cultuur root's role filter, and the very same root
		// instance is returned.
		assertSame(roots[0], categorisation.getCategoryForSpot(spot));
	}

	@Test
	public void visualsWithImageAndLink() throws Exception {
		List<Visual> visuals = new VisualsResponseJsonHandler().process(json(
				"[{'image':{'imageUrl':'http://h/v1.png'},'link':{'rel':'action','href':'http://h/actions/200'}},"
				+ "{'image':{'imageUrl':'http://h/v2.png'}}]"));
		assertEquals(2, visuals.size());
		assertEquals("http://h/v1.png", visuals.get(0).getImage().getImage_url());
		assertEquals("action", visuals.get(0).getLink().getRel());
		assertEquals("http://h/actions/200", visuals.get(0).getLink().getHref());
		// A visual without a link object gets a null link rather than an empty one.
		assertNull(visuals.get(1).getLink());
	}

	@Test
	public void actionCategoriesWithActionIds() throws Exception {
		List<Category> categories = new ActionCategoriesResponseJsonHandler().process(json(
				"[{'name':'eten','description':'Eten en drinken','actions':[{'id':200},{'id':3}]},"
				+ "{'name':'leeg','description':'Niets'}]"));
		assertEquals(2, categories.size());
		ActionCategory first = (ActionCategory) categories.get(0);
		assertEquals("eten", first.getId());
		assertEquals("Eten en drinken", first.getDescription().getLocalizedValue());
		// Action ids keep their order from the JSON.
		assertEquals(Arrays.asList(200, 3), first.getActionIds());
		// A category with no actions array has null action ids, not an empty list.
		assertNull(((ActionCategory) categories.get(1)).getActionIds());
	}
}
