package nl.solleria.jimbo.tourism;

/**
 * Type of days we can select within {@link EventListActivity}
 * 
 */
public enum DayType {

    /**
     * Events today
     */
    TODAY,
    /**
     * Events tomorrow
     */
    TOMORROW,
    /**
     * Events on selected date
     */
    OTHER

}
