package unnamed;

/** An analog film filter; all of them count as one recent filter. */
public class AnalogFilmFilterItem extends FilterItem {
}
