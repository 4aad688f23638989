package unnamed;

/** A variant of an analog film filter; counted with the analog film filters. */
public class AnalogFilmVariantItem extends FilterItem {
}
