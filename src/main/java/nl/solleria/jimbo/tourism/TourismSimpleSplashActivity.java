package nl.solleria.jimbo.tourism;

/**
 * Splash screen that continues as soon as an area is known.
 */
public class TourismSimpleSplashActivity extends TourismSplashActivity {	

	/**
	 * Any area notification counts as having an area, then tries to continue.
	 */
	@Override
	public void areaChanged(Area area) {
		hasArea = true;
		goNextActivityIfPossible();
	}
}
